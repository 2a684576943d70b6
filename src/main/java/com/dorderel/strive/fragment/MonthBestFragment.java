/*
 * Plain fragment that inflates the fragment_red_board layout and returns it as its view; initViews
 * does nothing yet.
 */
package com.dorderel.strive.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorderel.strive.R;

public class MonthBestFragment extends Fragment {
    private View monthBestFragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated with no parent, so the layout parameters of its root are not
        // applied.
        monthBestFragment = View.inflate(getActivity(), R.layout.fragment_red_board, null);
        initViews();
        return monthBestFragment;
    }

    private void initViews() {

    }


}
