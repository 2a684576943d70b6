/*
 * Shows the signed-in user's name and a QR image of their user id. onCreateView inflates the
 * layout and initView fills it. The back text is hidden, the title is set, and the title bar's
 * back area finishes the host activity. Page start and end go to Umeng.
 */
package com.dorderel.strive.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorderel.strive.R;
import com.dorderel.strive.util.CreateQr;
import com.dorderel.strive.util.SessionUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * 我的二维码名片：名字和自己 user_id 的二维码
 */
public class MyQcCodeFragment extends Fragment implements View.OnClickListener {

	/** fragment的下标值 **/
	public static final int INDEX = 6;

	private static final String TAG = MyQcCodeFragment.class.getSimpleName();

	private View myQcCode;
	private LinearLayout back;
	private TextView backText;
	private TextView title;
	private TextView userName;
	private ImageView qcCode;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with no parent, so the root's layout params from the XML are not applied.
		myQcCode = View.inflate(getActivity(), R.layout.fragment_my_qccode, null);
		initView();
		return myQcCode;
	}

	private void initView() {
		back = (LinearLayout) myQcCode.findViewById(R.id.title_ll_back);
		backText = (TextView) myQcCode.findViewById(R.id.person_tv_back);
		title = (TextView) myQcCode.findViewById(R.id.person_tv_title);
		userName = (TextView) myQcCode.findViewById(R.id.tv_username);
		qcCode = (ImageView) myQcCode.findViewById(R.id.qccode_iv_qc);

		backText.setVisibility(View.GONE);
		title.setText("我的二维码");
		userName.setText(SessionUtil.getUserName());

		// 和好友详情的二维码一样：以屏幕宽为边长，只编码 user_id
		@SuppressWarnings("deprecation")
		int width = getActivity().getWindowManager().getDefaultDisplay().getWidth();
		// The screen width is passed for both sides, so a 1080px-wide screen gets a 1080 by 1080
		// code drawn into qcCode.
		CreateQr.createImage(SessionUtil.getUserId() + "", qcCode, width, width);

		back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Closes the host activity, since this page is its only content.
		case R.id.title_ll_back:
			getActivity().finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with onPageEnd in onPause under the same TAG.
		MobclickAgent.onPageStart(TAG);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(TAG);
	}
}
