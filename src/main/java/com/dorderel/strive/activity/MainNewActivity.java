/*
 * Runs the home screen: four bottom tabs, each backed by one fragment, plus a publish button that
 * opens PublishActivity with a scale animation. initData builds the fragment array, picks the
 * starting tab from the intent and adds only that fragment. Later, switchTab hides the current
 * fragment, adds the target the first time it is picked and shows it, keeping currentTabIndex and
 * the tabs' selected state in step. Each onResume redraws the cached weather bar and, for a
 * logged-in user, asks the server for the unread count shown on the message tab.
 */
package com.dorderel.strive.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorderel.strive.R;
import com.dorderel.strive.base.BaseActivity;
import com.dorderel.strive.fragment.DiscoverFragment;
import com.dorderel.strive.fragment.MsgFragment;
import com.dorderel.strive.fragment.RedPackageFragment;
import com.dorderel.strive.fragment.WealthFragment;
import com.dorderel.strive.http.resp.HttpUtil;
import com.dorderel.strive.http.resp.Response;
import com.dorderel.strive.http.resp.data.MsgCount;
import com.dorderel.strive.http.resp.data.WealtherLocaData;
import com.dorderel.strive.http.resp.handler.BaseResponseHandler;
import com.dorderel.strive.util.SessionUtil;
import com.dorderel.strive.util.URLContainer;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;

/**
 * 主页面：底部四个tab（抢红包、消息、发现、我的）加中间的发布按钮。"activity_position"选开始的tab。
 */
public class MainNewActivity extends BaseActivity implements View.OnClickListener {

	private static final String TAG = MainNewActivity.class.getSimpleName();
	/**
	 * Indexed like fragments: tab i shows fragments[i], and onClick maps each tab id to that same
	 * index.
	 */
	private LinearLayout[] tabs;
	private Fragment[] fragments;
	/**
	 * Index of the fragment now shown and of the tab marked selected; it stays within 0 to 3 after
	 * initData.
	 */
	private int currentTabIndex;
	private TextView mMsgCount;
	private Button mPublish;
	private RelativeLayout mWeather;
	private TextView mTemperature, mMinTemperature, mWealther, mLocation, mPm;

	@Override
	protected void initView(Bundle savedInstanceState) {
		setLayoutId(R.layout.activity_main, 0);
	}

	@Override
	protected void initData() {
		tabs = new LinearLayout[4];
		tabs[0] = getViewById(R.id.main_ll_one);
		tabs[1] = getViewById(R.id.main_ll_two);
		tabs[2] = getViewById(R.id.main_ll_three);
		tabs[3] = getViewById(R.id.main_ll_four);
		mMsgCount = getViewById(R.id.tv_msg_count);
		mPublish = getViewById(R.id.btn_publish);
		mWeather = getViewById(R.id.main_rl_weather);
		mTemperature = getViewById(R.id.tv_temperature);
		mMinTemperature = getViewById(R.id.tv_min_temperature);
		mWealther = getViewById(R.id.tv_wealther);
		mLocation = getViewById(R.id.tv_location);
		mPm = getViewById(R.id.tv_pm);
		// Built before getCurrentPositon runs, because that method bounds the position by
		// fragments.length and would hit a null array otherwise.
		fragments = new Fragment[] { new RedPackageFragment(), new MsgFragment(), new DiscoverFragment(), new WealthFragment() };
		// Only the first tab shown is added; the others are added when first picked.
		currentTabIndex = getCurrentPositon();
		getSupportFragmentManager().beginTransaction().add(R.id.main_fragment, fragments[currentTabIndex]).commit();
		tabs[currentTabIndex].setSelected(true);
		showActionBar();
	}

	@Override
	protected void setListener() {
		for (LinearLayout tab : tabs) {
			tab.setOnClickListener(this);
		}
		mPublish.setOnClickListener(this);
	}

	/**
	 * Reads "activity_position" as a string; a missing, non-numeric or unknown tab gives 0.
	 */
	private int getCurrentPositon() {
		int position = 0;
		try {
			// A missing extra gives null, and Integer.parseInt throws NumberFormatException for
			// null or for text such as "abc", which the catch turns into 0.
			position = Integer.parseInt(getIntent().getStringExtra("activity_position"));
		} catch (Exception e) {
			// missing or not a number: the first tab
		}
		// For example "3" gives tab 3, while "4" or "-1" falls outside the four fragments and
		// gives 0.
		return position >= 0 && position < fragments.length ? position : 0;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.main_ll_one:
			switchTab(0);
			break;
		case R.id.main_ll_two:
			switchTab(1);
			break;
		case R.id.main_ll_three:
			switchTab(2);
			break;
		case R.id.main_ll_four:
			switchTab(3);
			break;
		case R.id.btn_publish:
			startActivity(new Intent(this, PublishActivity.class));
			// PublishActivity leaves with anim_scale_in_back/anim_scale_out_back.
			overridePendingTransition(R.anim.anim_scale_in, R.anim.anim_scale_out);
			break;
		default:
			break;
		}
	}

	private void switchTab(int index) {
		if (currentTabIndex != index) {
			// Example: going from tab 0 to tab 2 for the first time hides fragment 0, adds
			// fragment 2 and shows it; coming back later only hides and shows.
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			ft.hide(fragments[currentTabIndex]);
			// A fragment is added only on its first visit, and adding one that is already added
			// makes the FragmentManager throw, so this check is needed.
			if (!fragments[index].isAdded()) {
				ft.add(R.id.main_fragment, fragments[index]);
			}
			ft.show(fragments[index]).commit();
		}
		// Runs even when the tab is already current; the old index must be cleared before
		// currentTabIndex moves, or the previous tab would stay marked.
		tabs[currentTabIndex].setSelected(false);
		tabs[index].setSelected(true);
		currentTabIndex = index;
		showActionBar();
	}

	/**
	 * The ActionBar is RedPackageFragment's fading title bar; the other tabs have their own title bars.
	 */
	private void showActionBar() {
		if (currentTabIndex == 0) {
			getActionBar().show();
		} else {
			getActionBar().hide();
		}
	}

	/**
	 * 显示缓存的天气，没有缓存时不显示天气栏
	 */
	private void showWeather() {
		WealtherLocaData weather = SessionUtil.getMap();
		if (weather == null) {
			mWeather.setVisibility(View.GONE);
			return;
		}
		mWeather.setVisibility(View.VISIBLE);
		mLocation.setText(weather.getCity());
		mWealther.setText(weather.getNowTxt());
		mTemperature.setText(weather.getNowTem());
		mMinTemperature.setText(weather.getTemMin());
		mPm.setText(weather.getPm());
	}

	/**
	 * 获取未读消息个数，显示在消息tab上（系统消息和红包消息之和）
	 */
	private void getMsgCount() {
		String url = URLContainer.URL_GET_MSG_COUNT;
		long user_id = SessionUtil.getUserId();
		String token = SessionUtil.getToken();
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", user_id + "");
		params.put("sys_cursor", SessionUtil.getSysCursor());
		params.put("qhb_cursor", SessionUtil.getQhbCursor());
		HttpUtil.sendGet(this, url, token, params, new BaseResponseHandler<MsgCount>() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, String json, Response<MsgCount> response) {
				super.onSuccess(statusCode, headers, json, response);
				// A non-zero status or missing data leaves the badge as it was; for example 3
				// system and 98 red packet messages sum to 101, shown as "99+".
				if (response.getStatus() == 0 && response.getData() != null) {
					showMsgCount(response.getData().getSys_msg_count() + response.getData().getQhb_msg_count());
				}
			}
		}.setTypeToken(new TypeToken<Response<MsgCount>>() {
		}));
	}

	/** Same rule as MsgFragment's badges: 0 hides it, 100 or more shows "99+". */
	private void showMsgCount(long count) {
		if (count == 0) {
			mMsgCount.setVisibility(View.GONE);
		} else {
			mMsgCount.setVisibility(View.VISIBLE);
			mMsgCount.setText(count >= 100 ? "99+" : count + "");
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every return to this screen, so the weather bar and badge follow changes made
		// elsewhere; a logged-out user gets the badge hidden with no request sent.
		showWeather();
		if (SessionUtil.isLogin()) {
			getMsgCount();
		} else {
			showMsgCount(0);
		}
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart(TAG);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(TAG);
		MobclickAgent.onPause(this);
	}
}
