/*
 * Builds the About screen: a title bar with a back link, the app name and version label, and four
 * rows. Each row and the back link report to the shared onClick, which opens the user guide, the
 * service agreement web page, the feedback screen, an external link, or finishes the host
 * activity. A logout request is also wired to a confirm-dialog listener. Page time goes to Umeng
 * analytics between onResume and onPause.
 */
package com.dorderel.strive.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorderel.strive.R;
import com.dorderel.strive.activity.SlotMachineActivity;
import com.dorderel.strive.activity.UserGuideActivity;
import com.dorderel.strive.http.resp.HttpUtil;
import com.dorderel.strive.http.resp.Response;
import com.dorderel.strive.http.resp.handler.BaseResponseHandler;
import com.dorderel.strive.util.Contacts;
import com.dorderel.strive.util.SessionUtil;
import com.dorderel.strive.util.URLContainer;
import com.dorderel.strive.widget.ConfirmDialog;
import com.dorderel.strive.widget.util.Env;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.FeedbackAgent;

import java.util.HashMap;
import java.util.Map;

public class AboutFragment extends Fragment implements View.OnClickListener {

	/**
	 * Fragment index of the kind AddFriendFragment sends to FragmentFactoryActivity in an index
	 * extra; it has to stay distinct from other fragments' INDEX values, such as 12 in
	 * AddFriendFragment.
	 */
	public static final int INDEX = 10;
	private static final String TAG = AboutFragment.class.getSimpleName();

	private View encourageView;
	private View advicelView;
	private View welcomeView;
	private View serviceView;
	private TextView title;
	private TextView backSet;
	private FeedbackAgent agent;
	private LinearLayout back; // 标题点返回
	private TextView logoTitle;
	private TextView versionTitle;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created in onCreate, before any view exists, so agent is ready when the advice row is
		// clicked.
		agent = new FeedbackAgent(getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated against container with attachToRoot false, so the layout params of the XML root
		// apply but the fragment manager does the attaching; views are looked up later in
		// onViewCreated.
		return inflater.inflate(R.layout.fragment_about, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		title = (TextView) view.findViewById(R.id.person_tv_title);
		backSet = (TextView) view.findViewById(R.id.person_tv_back);
		title.setText("关于");
		backSet.setText("设置");
		back = (LinearLayout) view.findViewById(R.id.title_ll_back);
		welcomeView = view.findViewById(R.id.about_fl_welcome_layout);
		serviceView = view.findViewById(R.id.about_fl_server_agreement);
		advicelView = view.findViewById(R.id.about_fl_advice);
		encourageView = view.findViewById(R.id.about_fl_encourage);
		
		logoTitle = (TextView) view.findViewById(R.id.logo_title);
		versionTitle = (TextView) view.findViewById(R.id.version_title);
		logoTitle.setText("红包夺宝");
		// The label is "Android " followed by Env.V_VERSION_NAME, e.g. a version name of 1.2 gives
		// "Android 1.2".
		versionTitle.setText("Android " + Env.V_VERSION_NAME);

		welcomeView.setOnClickListener(this);
		serviceView.setOnClickListener(this);
		advicelView.setOnClickListener(this);
		encourageView.setOnClickListener(this);
		back.setOnClickListener(this);

	}

	/**
	 * 退出登录
	 */
	private void loginOut() {

		// Sends a GET to the logout URL with the session token and user_id as the only parameter.
		// The handler overrides nothing, so no local session state is cleared here.
		long user_id = SessionUtil.getUserId();
		String token = SessionUtil.getToken();
		String url = URLContainer.URL_LOGIN_OUT;
		Map<String, String> params = new HashMap<String, String>();
		// Concatenation turns the long id into text, e.g. 42 becomes "42".
		params.put("user_id", "" + user_id);

		HttpUtil.sendGet(getActivity(), url, token, params, new BaseResponseHandler<Object>() {
		}.setTypeToken(new TypeToken<Response<Object>>() {
		}));
	}

	/**
	 * Confirming calls loginOut; cancel does nothing.
	 */
	ConfirmDialog.ConfirmDialogListener confirmDialogListener = new ConfirmDialog.ConfirmDialogListener() {
		@Override
		public void confirm() {
			loginOut();
		}

		@Override
		public void cancel() {
		}
	};

	@Override
	public void onClick(View v) {
		// Any other view id falls through the switch and is ignored.
		switch (v.getId()) {
		case R.id.about_fl_welcome_layout:
			Intent intent = new Intent(getActivity(), UserGuideActivity.class);
			// The extra tells UserGuideActivity that it was opened from this page.
			intent.putExtra("aboutPage", "aboutPage");
			startActivity(intent);
			break;
		case R.id.about_fl_server_agreement:
			// The agreement page is the HTML host plus a fixed path, opened in-app through
			// goToWebview.
			String url = Contacts.HTML_URL_HOST + "/pages/about.html";
			goToWebview(url);
			break;
		case R.id.about_fl_advice:
			agent.startFeedbackActivity();
			break;
		case R.id.about_fl_encourage:
			// An ACTION_VIEW intent with a web link, so whichever installed app handles that link
			// opens it.
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://a.app.qq.com/o/simple.jsp?pkgname=com.dorderel.strive")));
			break;
		case R.id.title_ll_back:
			getActivity().finish();
			break;
		}
	}

	/**
	 * Opens SlotMachineActivity with the page address and a title under the webview_url and
	 * webview_title keys. The title is always the service-agreement caption, whatever url is
	 * passed.
	 */
	public void goToWebview(String url) {
		Intent intent = new Intent(getActivity(), SlotMachineActivity.class);
		intent.putExtra("webview_url", url);
		intent.putExtra("webview_title", "服务协议");
		startActivity(intent);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(TAG);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(TAG);
	}
}
