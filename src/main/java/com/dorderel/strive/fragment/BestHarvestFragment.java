/*
 * Inflates a small board layout and sets its single text view to a fixed "today's best harvest"
 * caption.
 */
package com.dorderel.strive.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorderel.strive.R;

/**
 * 最佳收获
 */
public class BestHarvestFragment extends Fragment {
	/**
	 * Public no-argument constructor lets the framework recreate the fragment.
	 */
	public BestHarvestFragment() {}
	
	private View bestHarvest;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated with no parent, so no container layout params are applied.
		bestHarvest = View.inflate(getActivity(), R.layout.fragment_red_board, null);
		intiViews();
		return bestHarvest;
	}
	
	private void intiViews() {
		TextView tv= (TextView) bestHarvest.findViewById(R.id.text);
		tv.setText("今日最佳收获 ");
	}
}
