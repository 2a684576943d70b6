/*
 * Builds the 发现 page in code as a vertical LinearLayout. It has a red, centred title row and two
 * white clickable rows, all added in order by addRow. One onClick routes the two row ids to their
 * activities. The page start and end are reported to Umeng on resume and pause.
 */
package com.dorderel.strive.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorderel.strive.R;
import com.dorderel.strive.activity.FragmentFactoryActivity;
import com.dorderel.strive.activity.RedBoardActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * "发现" tab of MainNewActivity: rows that open the red board and the contacts list.
 */
public class DiscoverFragment extends Fragment implements View.OnClickListener {

	public static final String TAG = DiscoverFragment.class.getSimpleName();

	private LinearLayout view;

	/**
	 * R has the rows' ids and strings but no layout for this page, so the rows are built here.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = new LinearLayout(getActivity());
		view.setOrientation(LinearLayout.VERTICAL);
		// The title row gets View.NO_ID and no listener, so it never reaches onClick.
		TextView title = addRow(View.NO_ID, R.string.discover_buttom_text);
		title.setGravity(Gravity.CENTER);
		title.setBackgroundResource(R.color.red);
		title.setTextColor(getResources().getColor(R.color.white));
		addRow(R.id.discover_tv_red_board, R.string.discover_red_board).setOnClickListener(this);
		addRow(R.id.discover_tv_contacts, R.string.discover_contacts).setOnClickListener(this);
		return view;
	}

	/**
	 * Appends to view, so view must exist before the first call. Rows appear in call order. Each
	 * row is 48dp high with 16dp side padding, and the row is returned so the caller can style it
	 * further.
	 */
	private TextView addRow(int id, int text) {
		TextView row = new TextView(getActivity());
		row.setId(id);
		row.setText(text);
		row.setGravity(Gravity.CENTER_VERTICAL);
		row.setPadding(dp2px(16), 0, dp2px(16), 0);
		row.setBackgroundResource(R.color.white);
		row.setTextColor(getResources().getColor(R.color.black));
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp2px(48));
		// The one-pixel gap under each row lets whatever is behind the layout show through as a
		// separator line.
		params.bottomMargin = 1;
		view.addView(row, params);
		return row;
	}

	private int dp2px(int dp) {
		// Converts dp to pixels using the screen density. At density 2.0, 48dp gives 96px; the
		// cast drops any fraction.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.discover_tv_red_board:
			startActivity(new Intent(getActivity(), RedBoardActivity.class));
			break;
		case R.id.discover_tv_contacts:
			Intent contactIntent = new Intent(getActivity(), FragmentFactoryActivity.class);
			// FragmentFactoryActivity picks the fragment to show from this INDEX extra, so the key
			// string must match what it reads.
			contactIntent.putExtra("com.dorderel.strive.fragment.INDEX", ContactsListFragment.INDEX);
			startActivity(contactIntent);
			break;
		default:
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// onPageStart here and onPageEnd in onPause are paired by the same TAG.
		MobclickAgent.onPageStart(TAG);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(TAG);
	}
}
