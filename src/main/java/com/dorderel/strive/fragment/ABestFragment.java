/*
 * Shows one text view from the red board layout with a fixed caption, and reports this page to
 * Umeng analytics while it is visible: the page starts in onResume and ends in onPause.
 */
package com.dorderel.strive.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorderel.strive.R;
import com.umeng.analytics.MobclickAgent;

public class ABestFragment extends Fragment {
	public static final String TAG = ABestFragment.class.getSimpleName();
	private View aBestFragment;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		// Inflated with no parent, so the fragment manager attaches the returned view to its
		// container itself.
		aBestFragment = View.inflate(getActivity(), R.layout.fragment_red_board, null);
		initViews();
		return aBestFragment;
	}

	private void initViews() {
		final TextView tv = (TextView) aBestFragment.findViewById(R.id.text);
		tv.setText("今日最佳发出 ");
		
	}
	
	

	@Override
	public void onResume() {
		super.onResume();
		// The same TAG must go to onPageStart and onPageEnd so the analytics page time is measured
		// between the two calls.
		MobclickAgent.onPageStart(TAG);
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(TAG);
	}
}
