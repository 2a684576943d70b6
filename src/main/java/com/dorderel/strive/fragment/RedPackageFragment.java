/*
 * Runs the home screen of red-packet activities: a banner carousel fed from the server or from a
 * local banner table, a grid of eight activity entries that open web pages or other screens, a
 * daily sign-in flow with a prize dialog, and a lucky-draw animation that walks a highlight around
 * the grid. Lifecycle drives it: onAttach prepares the fading action bar, onCreateView inflates
 * through it, and onResume wires the views and requests banners, while onStart and onStop run a
 * timer that steps the carousel. Network callbacks and the timer send message codes to one
 * Handler, which reloads banners from BannersDao and updates the gallery and its dots. The lucky
 * draw runs on its own thread, sleeps between steps and posts each highlight change back through
 * mHandler. The shared isStart flag blocks grid, banner and icon taps while a draw runs.
 */
package com.dorderel.strive.fragment;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorderel.strive.AppContext;
import com.dorderel.strive.R;
import com.dorderel.strive.activity.FragmentFactoryActivity;
import com.dorderel.strive.activity.FragmentFactoryWhiteActivity;
import com.dorderel.strive.activity.HappyRedPackageActivity;
import com.dorderel.strive.activity.LoginNewActivity;
import com.dorderel.strive.activity.RegisterActivity;
import com.dorderel.strive.activity.WebviewCartActivity;
import com.dorderel.strive.adapter.ViewpagerAdapter;
import com.dorderel.strive.database.BannersDao;
import com.dorderel.strive.http.resp.HttpUtil;
import com.dorderel.strive.http.resp.Response;
import com.dorderel.strive.http.resp.data.Banner;
import com.dorderel.strive.http.resp.data.ImgShow;
import com.dorderel.strive.http.resp.data.Ribbons;
import com.dorderel.strive.http.resp.data.UserInfo;
import com.dorderel.strive.http.resp.handler.BaseResponseHandler;
import com.dorderel.strive.util.SessionUtil;
import com.dorderel.strive.util.ToastUtil;
import com.dorderel.strive.util.URLContainer;
import com.dorderel.strive.util.Utils;
import com.dorderel.strive.util.nethelp.NetTools;
import com.dorderel.strive.view.fadingactionbar.FadingActionBarHelper;
import com.dorderel.strive.widget.AlertQiangAward;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.umeng.analytics.MobclickAgent;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class RedPackageFragment extends Fragment implements View.OnClickListener {

	/** RedPackageFragment */
	private String TAG = RedPackageFragment.class.getSimpleName();

	// 请求banner图处理成功handler常量
	private static final int SUCCESS = 77;

	@SuppressLint("SdCardPath")
	private static String imagePath = "/sdcard/strive/catch/clothes/";

	/** 请求banner图数据 */
	private ImgShow mImgShow;
	/** banner图队列 */
	private List<Banner> bannerList;
	/** banner存储类 */
	private BannersDao bannersDao;
	/** 根布局 */
	private View redPackage;
	/** viewPagr adapter */
	private ViewpagerAdapter adapter;
	/** banner图展示 */
	private Gallery gallery;
	/** 装载小点图标的组容器 */
	private LinearLayout pointGroup;
	/** 自动轮播的当前位置 */
	private int index = 0;
	/** 活动的名称 */
	private String[] strings;
	/** 活动图标 */
	private int[] images;
	/**
	 * Holds the last URL chosen by a banner tap or by startYydb. The grid and share handlers use
	 * local variables instead.
	 */
	private String url;
	/**
	 * Shared by several click paths that start screens. Each path overwrites it before use.
	 */
	private Intent intent;

	private ImageView myShare;

	private ImageView myVip;

	private RelativeLayout myGallery;

	private ImageView myFailIv;

	private GridView myGridView;

	/**
	 * Adapter for the activity grid. initImg notifies it when ribbon data arrives, so initView
	 * must have created it first.
	 */
	private MyGridViewAdapter myGridVIewAdapter;

	private MyGridViewAdapter gridadapter;

	private TextView signSucess;

	/**
	 * Sign-in progress popup, created by each sign() call and dismissed from either network
	 * callback.
	 */
	private PopupWindow popupWindow;

	private ProgressBar progressBar;

	/**
	 * Prize dialog built by showPrize. onClick dismisses it when its confirm button is pressed.
	 */
	private AlertDialog adb;

	private ActionBar actionBar;
	private AlertQiangAward alertQiangAward;
	private FadingActionBarHelper mFadingHelper;
	private Thread thread;
	/**
	 * The three prize counts parsed in showPrize. Because they are fields, they keep their earlier
	 * values (0 at first) if parsing fails.
	 */
	private int redMoney;
	private int lucy;
	private int tiger;
	/**
	 * Message code that ends the constant-speed phase of a spin: the handler picks a random stop
	 * value and passes it to stop(int).
	 */
	public static final int STOP_RORATE = 100;
	/**
	 * The current lucky-draw worker. translationAnimation replaces it before each spin, and start
	 * and stop act on it.
	 */
	private LuckyDrawRunnable mLuckyDrawRunnable;
	/**
	 * Message code for one carousel step. The handler applies the gallery position that ScrollTask
	 * already stored in index.
	 */
	private static final int AOTUGALLERY = 99;


	/**
	 * The helper is configured with the banner header layout and the grid content layout before
	 * onCreateView asks it for the view, so this must run first. initActionBar needs the host
	 * activity.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		int actionBarBg = R.drawable.title_main_bg;
		mFadingHelper = new FadingActionBarHelper().actionBarBackground(actionBarBg).headerLayout(R.layout.grallery_item)
				.contentLayout(R.layout.fragment_grad_red_package);
		mFadingHelper.initActionBar(activity);


	}

	/**
	 * Shows the placeholder image until the request succeeds. The response handler's own
	 * bannerList field shadows the fragment's field. As a result, the fragment's list is only
	 * refreshed later, when the SUCCESS message reloads it from the database.
	 */
	private void initImg() {
		myGallery.setVisibility(View.GONE);
		myFailIv.setVisibility(View.VISIBLE);
		String url = URLContainer.URL_BANNERS;
		int mobile_type = 1;
		Map<String, String> params = new HashMap<String, String>();
		params.put("mobile_type", mobile_type + "");
		HttpUtil.sendGet(getActivity(), url, params, new BaseResponseHandler<ImgShow>() {
			private List<ImgShow.Boxs> boxs;
			private List<Ribbons> ribbonsList;
			private List<Banner> bannerList;

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable e, String json,Response<ImgShow> response) {
				super.onFailure(statusCode, headers, e, json, response);
				Message msg=new Message();
				msg.what= SUCCESS;
				handler.sendMessage(msg);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String json,Response<ImgShow> response) {
				super.onSuccess(statusCode, headers, json, response);
				myGallery.setVisibility(View.VISIBLE);
				myFailIv.setVisibility(View.GONE);
				// Status 0 is the only success case. Any other status shows the server message in
				// a toast and posts nothing, so the carousel is not rebuilt.
				if (response.getStatus() == 0) {
					mImgShow = response.getData();
					bannerList = mImgShow.getBanners();
					ribbonsList = mImgShow.getRibbons();
					boxs = mImgShow.getBoxes();

					if (boxs != null && boxs.size() > 0) {
						SessionUtil.setBoxs(boxs);
					}
					// Ribbons are stored in SessionUtil because the grid adapter reads them from
					// there in getView. That is why the adapter is notified right after storing
					// them.
					if (ribbonsList != null && ribbonsList.size() > 0) {
						SessionUtil.setRibbons(ribbonsList);
						myGridVIewAdapter.notifyDataSetChanged();
					}
					if(bannerList!=null) {
						// The table is cleared and refilled so it holds exactly this response's
						// banners. With an empty list the table ends empty, and the handler shows
						// the fallback image.
						bannersDao.deleteAllInfo();//存储前先删除
						for (int i = 0; i < bannerList.size(); i++) {
							Banner banner = bannerList.get(i);
							bannersDao.addBanners(banner.getId(), banner.getImgurl(), banner.getAdurl(), banner.getPos());
						}
					}else{
						// A null banner list returns without posting SUCCESS, so the database and
						// the carousel keep their previous state.
						return;
					}
					Message msg=new Message();
					msg.what= SUCCESS;
					handler.sendMessage(msg);
				} else {
					ToastUtil.show("获取失败" + response.getMsg());
				}
			}
		}.setTypeToken(new TypeToken<Response<ImgShow>>() {
		}));
	}

	/**
	 * Looks up every view inside redPackage, so onCreateView must have run first. It is called on
	 * each onResume and replaces the listeners and the grid adapter each time. The label array and
	 * the icon array are parallel and are indexed by grid position.
	 */
	private void initView() {
		///////////////////////////banner图初始化
		pointGroup = (LinearLayout) redPackage.findViewById(R.id.ll_point_container);
		gallery = (Gallery) redPackage.findViewById(R.id.grad_red_package_viewpager);
		myGallery = (RelativeLayout) redPackage.findViewById(R.id.rl_gl);
		myFailIv = (ImageView) redPackage.findViewById(R.id.iv_gallery);
		bannersDao = BannersDao.getInstance(getActivity());
		///////////////////////////////////活动名称
		strings = new String[] { "红包", "零钱夺宝", "夺宝秘籍", "签到", "发红包","游戏","红包商城","VIP专场" };


		////////////////////////////////////////////活动图标
		images = new int[] {R.drawable.btn_hongbao, 
				R.drawable.btn_zhuanpan, R.drawable.btn_laohuji,R.drawable.btn_qiandao, R.drawable.icon_send_red,
				R.drawable.btn_huodong,R.drawable.btn_store,R.drawable.btn_vip
				};
		
		int height = com.dorderel.strive.view.fadingactionbar.Utils.getDisplayHeight(getActivity());
		int mHeight = height / 6;
		new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mHeight);
		
		/**
		 * vip 和 分享
		 */
		myVip = (ImageView) redPackage.findViewById(R.id.iv_vip);
		myShare = (ImageView) redPackage.findViewById(R.id.iv_share);
		myVip.setOnClickListener(this);
		myShare.setOnClickListener(this);

		//////////////////////////////////////////活动内容（gridView）
		myGridView = (GridView) redPackage.findViewById(R.id.gv_publish);
		
		gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Enables the dot at position modulo the banner count and disables the rest. For
				// example, with 3 banners, position 536870912 lights dot 2. This needs bannerList
				// and one dot per banner, which the SUCCESS handler sets up together.
				for (int i = 0; i < bannerList.size(); i++) {
					if (i == position % bannerList.size()) {
						pointGroup.getChildAt(position % bannerList.size()).setEnabled(true);
					} else {
						pointGroup.getChildAt(i).setEnabled(false);
					}
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		//设置条目点击事件
		gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position is reduced modulo the banner count in the same way as for the dots.
				String url = bannerList.get(position % bannerList.size()).getAdurl();
				RedPackageFragment.this.url = url;
				HashMap<String,String> mapRed=new HashMap<String, String>();
				mapRed.put("url",RedPackageFragment.this.url);
				// The click is logged before isStart is checked, so it is counted even while a
				// lucky draw is spinning.
				MobclickAgent.onEvent(getActivity(), "bannerClick");
				if(isStart&&url!=null){
					// One fixed address opens the native VIP screen instead of a web page. Every
					// other address opens in the web view with no title.
					if (url.equals("http://static.redpack.example/pages/vip.html")){
						Intent intent=new Intent(getActivity(),FragmentFactoryWhiteActivity.class);
						intent.putExtra("com.dorderel.strive.fragment.INDEX", OpenVIPFragment.INDEX);
						startActivity(intent);
					}else {
						goToWebview(url,null);
					}
				}
			}
		});

		myGridVIewAdapter = new MyGridViewAdapter(getActivity());

		myGridView.setAdapter(myGridVIewAdapter);

		// A fully transparent selector, colour 0, so pressed cells show no highlight.
		myGridView.setSelector(new ColorDrawable(0));
		myGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String url;
				// Positions follow the label array built above. Each case acts only while isStart
				// is true, that is, when no lucky draw is spinning.
				switch (position) {
				case 0:
					if(isStart){
						if (SessionUtil.isLogin()) {

							long user_id = SessionUtil.getUserId();
							String token = SessionUtil.getToken();

							// Unlike cases 2, 5 and 6, no question mark is added here: user_id and
							// token are appended straight to the constant.
							url = URLContainer.HTML_QIANG_HONGBAO + "user_id="+ user_id+"&token="+token;
							goToWebview(url,"欢乐抢红包");
						}else{
							intent=new Intent(getActivity(),LoginNewActivity.class);
							startActivity(intent);
						}
					}

					break;
				case 1:
					if (isStart) {
						startYydb();
					}
					break;
				case 2:
					if(isStart) {
						if (SessionUtil.isLogin()) {
							long user_id = SessionUtil.getUserId();
							String token = SessionUtil.getToken();
							// The cheats page opens with or without a session. Only the query
							// string differs.
							url = URLContainer.URL_WEBVIEW_YYDB_CHEATS + "?" + "user_id=" + user_id + "&token=" + token;
							goToWebview(url, "夺宝秘籍");
						} else {
							url = URLContainer.URL_WEBVIEW_YYDB_CHEATS;
							goToWebview(url, "夺宝秘籍");
						}
					}
					break;
				case 3:
					if(isStart){
						// The sign event is logged before sign() checks the session, so attempts
						// made while logged out are counted too.
						MobclickAgent.onEvent(getActivity(), "sign");
						sign();
					}

					break;
				case 4://发红包
					if(isStart){
						if (SessionUtil.isLogin()) {
							intent =new Intent(getActivity(),FragmentFactoryActivity.class);
							intent.putExtra("com.dorderel.strive.fragment.INDEX", ContactsListFragment.INDEX);
							startActivity(intent);
						}else{
							intent=new Intent(getActivity(),LoginNewActivity.class);
							startActivity(intent);

						}
					}
					break;
				case 5://游戏中心
					if (isStart) {
						if (SessionUtil.isLogin()) {
							// The game and shop entries follow the same pattern: credentials go in
							// the query only when a session exists, and the page opens either way.
							url = URLContainer.URL_HTML_GAME + "?user_id=" + SessionUtil.getUserId() + "&token=" + SessionUtil.getToken();
						} else {
							url = URLContainer.URL_HTML_GAME;
						}
						goToWebview(url,"游戏中心");
					}
					break;
				case 6://红币商城
					if (isStart) {
						if (SessionUtil.isLogin()) {
							url = URLContainer.URL_HTML_GO_SHOPPING + "?user_id=" + SessionUtil.getUserId() + "&token=" + SessionUtil.getToken();
						} else {
							url = URLContainer.URL_HTML_GO_SHOPPING;
						}
						goToWebview(url,"红币商城");
					}
					break;
				case 7:	//VIP专场
					if(isStart){
						intent=new Intent(getActivity(),FragmentFactoryWhiteActivity.class);
						intent.putExtra("com.dorderel.strive.fragment.INDEX", OpenVIPFragment.INDEX);
						startActivity(intent);
					}
					break;
				}
			}
		});

	}

	/**
	 * Opens the cart web view with only the URL; no title extra is set.
	 */
	public void goToWebviewCart(String url) {
		Intent intent = new Intent(getActivity(), WebviewCartActivity.class);
		intent.putExtra("webview_url", url);
		startActivity(intent);
		
	}

	/**
	 * Every web page opened from this screen goes through here. The caller's title travels as
	 * "title", while "webview_title" is always the same fixed label. The activity is started for a
	 * result with request code 5.
	 */
	public void goToWebview(String url,String title) {
		Intent intent = new Intent(getActivity(), HappyRedPackageActivity.class);
		intent.putExtra("title", title);
		intent.putExtra("webview_url", url);
		intent.putExtra("webview_title", "服务协议");
		startActivityForResult(intent, 5);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The helper wraps the header and content layouts set in onAttach. The result is kept in
		// redPackage for all later findViewById calls.
		redPackage = mFadingHelper.createView(inflater);
		return redPackage;
	}

	/**
	 * Network callbacks, ScrollTask and translationAnimation reach the carousel and the draw
	 * through this handler only by message code.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case SUCCESS:
				// The database is the single source for the carousel: the list is reloaded here
				// whether the request succeeded, failed or was never sent.
				bannerList = bannersDao.getBannerList();
				Log.i(TAG, bannerList.toString());
				if (bannerList == null || bannerList.size() == 0) {
					myGallery.setVisibility(View.GONE);
					myFailIv.setVisibility(View.VISIBLE);
					myFailIv.setBackgroundResource(R.drawable.icon_duobao_catch);
				} else {
					// Clearing first keeps exactly one dot per banner, since this case runs again
					// on every resume.
					pointGroup.removeAllViews();//每次都清空父容器中的所有子控件
					
					// 给线性布局的容器填充点
					myGallery.setVisibility(View.VISIBLE);
					myFailIv.setVisibility(View.GONE);

					for (int i = 0; i < bannerList.size(); i++) {
						ImageView point = new ImageView(AppContext.APPLICATION_CONTEXT);
						point.setBackgroundResource(R.drawable.point_bg);
						// Only the first dot starts enabled, which matches the starting selection
						// set below.
						if (i == 0) {
							point.setEnabled(true);//默认选中的效果
						} else {
							point.setEnabled(false);
						}
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
						params.leftMargin = 20;
						pointGroup.addView(point, params);
					}
				}
				adapter = new ViewpagerAdapter(getActivity(), bannerList);
				gallery.setAdapter(adapter);
				if (bannerList.size() > 0) {
					// Starts at the largest multiple of the banner count that does not exceed
					// MAX_VALUE/4. With 4 banners, 536870911 % 4 is 3, which gives 536870908,
					// whose remainder is 0. So the first banner and the first dot line up.
					gallery.setSelection((Integer.MAX_VALUE / 4) - (Integer.MAX_VALUE / 4) % bannerList.size());
				} else {
					gallery.setSelection(0);
				}
				
				break;
			case AOTUGALLERY:
				// index was computed by ScrollTask on the executor thread. It is only applied to
				// the gallery here.
				gallery.setSelection(index);
				break;
			case STOP_RORATE:
				// Utils.getRadom returns a string, which is parsed to an int. stop(int) stores it
				// as the end value and breaks the worker out of its full-speed laps.
				int radom = Integer.parseInt(Utils.getRadom(20, 60));
				stop(radom);
				break;
			}
		}
	};


	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

	}

	private ScheduledExecutorService scheduledExecutorService;

	/**
	 * A new executor is created on each start, because onStop shuts the old one down and a
	 * shut-down executor accepts no new tasks.
	 */
	@Override
	public void onStart() {

		// 当Activity显示出来后，每5秒切换一次图片显示
		scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
		// The first tick comes after 1 second, then one every 5 seconds.
		scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 1, 5, TimeUnit.SECONDS);
		super.onStart();
	}

	/**
	 * shutdown prevents further ticks; a tick already running still finishes.
	 */
	@Override
	public void onStop() {
		// 当Activity不可见的时候停止切换
		scheduledExecutorService.shutdown();
		super.onStop();
	}

	private void initData() {

	}

	/**
	 * banner图的自动轮播
	 */
	private class ScrollTask implements Runnable {

		/**
		 * Runs on the executor thread. It only computes index and messages the handler, leaving
		 * the gallery change to the main thread.
		 */
		public void run() {
			synchronized (gallery) {
				// 还没有banner数据时跳过本次轮播
				if (bannerList == null || bannerList.size() == 0) {
					return;
				}
				// Re-centres the carousel on every tick instead of growing index without bound.
				// Example with 3 banners: MAX_VALUE/4 is 536870911, (MAX_VALUE/4) % 3 is 1, so the
				// base is 536870910, which is a multiple of 3. The next index is that base plus
				// (index + 1) % 3. Because the base divides evenly by the count, position % size
				// still names the intended banner.
				index = (Integer.MAX_VALUE / 4) - (Integer.MAX_VALUE / 4) % bannerList.size() + (index + 1) % bannerList.size();
				Message msg = handler.obtainMessage();
				msg.what = AOTUGALLERY;
				// 通过Handler切换图片
				handler.sendMessage(msg);
			}
		}

	}


	/**
	 * Handles the VIP and share icons wired in initView, and the confirm button of the prize
	 * dialog wired in showPrize.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_vip:
			if (isStart) {
				intent = new Intent(getActivity(), FragmentFactoryWhiteActivity.class);
				intent.putExtra("com.dorderel.strive.fragment.INDEX", VipFragement.INDEX);
				startActivity(intent);
			}
			break;
		case R.id.iv_share:
		if (isStart) {
			// The share icon opens one fixed page through the same web view path.
			String url ="http://www.ih5.cn/idea/WNy1TSy";
			goToWebview(url,"抢红包");
		}
			break;
		case R.id.sign_in_btn_confirm:
			// adb is set by showPrize, which is also the only place this button's listener is
			// attached.
			adb.dismiss();
			ToastUtil.show("签到成功");
			break;
		default:
			break;
		}
	}

	/**
	 * Checks run in order: no session, then already signed according to SessionUtil.isSign, then
	 * the request. The token is sent both as a call argument and as a form parameter.
	 */
	private void sign() {
		if (SessionUtil.nonLogin()) {
			ToastUtil.show("未登录，请登录后在签到");
		} else if (SessionUtil.isSign()) {
			ToastUtil.show("已经签到了，请明天在签");
		} else {
			// The popup is shown over redPackage before the POST, so the progress bar is visible
			// while the request is pending.
			View containtView = View.inflate(getActivity(), R.layout.popupwindow_sign_in, null);
			progressBar = (ProgressBar) containtView.findViewById(R.id.sign_in_pb);
			signSucess = (TextView) containtView.findViewById(R.id.sign_in_tv_loading_desc);
			popupWindow = new PopupWindow(containtView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			popupWindow.showAtLocation(redPackage, Gravity.CENTER, 0, 0);
			String url = URLContainer.URL_SIGN_IN;
			long user_id = SessionUtil.getUserId();
			String token = SessionUtil.getToken();
			Map<String, String> params = new HashMap<String, String>();
			params.put("user_id", user_id + "");
			params.put("token", token);
			HttpUtil.sendPost(getActivity(), url, token, params, new BaseResponseHandler<UserInfo>() {

				@Override
				public void onFailure(int statusCode, Header[] headers, Throwable e, String json,Response<UserInfo> response) {
					super.onFailure(statusCode, headers, e, json, response);
					Log.i(TAG, "e--------->" + e);
					Log.i(TAG, "json--------->" + json);
					Log.i(TAG, "response--------->" + response);
					if (popupWindow != null) {
						popupWindow.dismiss();
					}
					ToastUtil.show("签到失败");
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers, String json,Response<UserInfo> response) {
					super.onSuccess(statusCode, headers, json, response);
					// On status 0 the session is marked as signed, so a second tap hits the isSign
					// branch. The raw response text then goes to showPrize for the prize counts.
					if (response.getStatus() == 0) {
						progressBar.setVisibility(View.GONE);
						signSucess.setText("签到成功");
						Log.i(TAG, "status :" + response.getStatus());
						if (popupWindow != null) {
							popupWindow.dismiss();
						}
						SessionUtil.setSign();
						showPrize(json);
					} else {
						if (popupWindow != null) {
							popupWindow.dismiss();
						}
						ToastUtil.show("签到失败：" + response.getMsg());
					}
				}
			}.setTypeToken(new TypeToken<Response<UserInfo>>() {
			}));
			
		}
	}

	/**
	 * The dialog is shown first, and its content is then replaced with the prize layout. Taps
	 * outside it do not close it.
	 */
	public void showPrize(String json) {
		View view = View.inflate(getActivity(), R.layout.popup_window_sign_in, null);
		adb = new AlertDialog.Builder(getActivity()).show();
		adb.setContentView(view);
		adb.setCanceledOnTouchOutside(false);
		TextView redCoins = (TextView) view.findViewById(R.id.tv_red_coins);
		TextView redSplot = (TextView) view.findViewById(R.id.tv_red_splot);
		TextView redLuckly = (TextView) view.findViewById(R.id.tv_luckly_wheel);
		try {
			// The body is URL-decoded with the one-argument decode, which uses the platform
			// default charset. The data member is then read as a string and parsed again as JSON
			// to get three integer counts.
			JSONObject jsonObject =new JSONObject(URLDecoder.decode(json));
			String data = jsonObject.getString("data");
			JSONObject dataJson =new JSONObject(data);
			redMoney = dataJson.getInt("红币");
			lucy = dataJson.getInt("幸运转盘");
			tiger=dataJson.getInt("老虎机");

		} catch (JSONException e) {
			e.printStackTrace();
		}
		redCoins.setVisibility(View.VISIBLE);
		String redCoinsSource="奖励红币"+redMoney+"个";
		String redLuckySource="奖励幸运大转盘"+lucy+"次";
		String redTigerSource="奖励老虎机"+tiger+"次";
		// The coin line is always shown. The wheel and slot lines are shown only for nonzero
		// counts.
		if(lucy!=0){
			redSplot.setVisibility(View.VISIBLE);
			// The offsets 7, 5 and 4 are the character lengths of each text's prefix before the
			// number, so each span starts at the count. For example, with 12 coins the coin text
			// is 7 characters long, and the span runs from 4 up to 6, covering the two digits.
			redSplot.setText(setStringSizeAndColor(7, redLuckySource));
		}
		if(tiger!=0){
			redLuckly.setVisibility(View.VISIBLE);
			redLuckly.setText(setStringSizeAndColor(5, redTigerSource));
		}
		redCoins.setText(setStringSizeAndColor(4, redCoinsSource));

		ImageButton mColase = (ImageButton) view.findViewById(R.id.ib_close);
		mColase.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (adb.isShowing() && adb != null) {
					adb.dismiss();
				}
			}
		});
		Button btnConfirm = (Button) view.findViewById(R.id.sign_in_btn_confirm);
		btnConfirm.setOnClickListener(this);
	}

	/**
	 * Colours the range from start to one before the end red and sets it to 50 pixels, which
	 * leaves the final unit character plain. start must not exceed length minus 1, or setSpan
	 * throws.
	 */
	private SpannableString setStringSizeAndColor(int start,String showString) {
		SpannableString sp = new SpannableString(showString);
		sp.setSpan(new ForegroundColorSpan(Color.RED),start,showString.length()-1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		sp.setSpan(new AbsoluteSizeSpan(50), start, showString.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return sp;
	}

	/**
	 * Shows the draw result dialog. Confirming sends users without a session to registration, and
	 * both buttons close the dialog.
	 */
	public void popAward() {
		alertQiangAward = new AlertQiangAward(getActivity(),null, 2);
		alertQiangAward.show();
		alertQiangAward.setDialogListenerOne(new AlertQiangAward.ConfirmDialogListenerOne() {
			@Override
			public void confirm() {
				if (!SessionUtil.isLogin()) {
					Intent intent = new Intent(getActivity(), RegisterActivity.class);
					startActivity(intent);
				}
				if (alertQiangAward.isShowing() && alertQiangAward != null) {
					alertQiangAward.dismiss();
				}
			}

			@Override
			public void close() {
				if (alertQiangAward.isShowing() && alertQiangAward != null) {
					alertQiangAward.dismiss();
				}
			}
		});

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Draws the eight activity cells from the fragment's label and icon arrays. It also shows a
	 * ribbon image over any cell whose position matches a ribbon's pos stored in SessionUtil.
	 */
	public class MyGridViewAdapter extends BaseAdapter  {
		class ViewHolder {
			ImageView itemSign;
			ImageView itemIcon;
			TextView itemName;
		}

		private Context mContext;
		private DisplayImageOptions options;

		private LayoutInflater inflater;
		private int selectPic=-1;
		public MyGridViewAdapter(Context context) {
			this.mContext = context;
			inflater = LayoutInflater.from(mContext);

		}

		@Override
		public int getCount() {
			// The count follows the label array, so the icon array must be at least as long, since
			// getView indexes both by position.
			return strings != null ? strings.length : 0;
		}

		public void setNotifyDataChange(int pos){
			selectPic=pos;
			notifyDataSetChanged();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
		    // The options use the same placeholder for loading, an empty URL and a failed load,
		    // and they cache images in memory and on disk.
		    options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.sign_identification)
					.showImageForEmptyUri(R.drawable.sign_identification)
					.showImageOnFail(R.drawable.sign_identification)
					.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
					.imageScaleType(ImageScaleType.EXACTLY_STRETCHED).build();

			ViewHolder viewHolder;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = inflater.inflate(R.layout.item_gridview_redpackage, null);
				viewHolder.itemSign = (ImageView) convertView.findViewById(R.id.iv_sign);
				viewHolder.itemIcon = (ImageView) convertView.findViewById(R.id.item_gv_iv);
				viewHolder.itemName = (TextView) convertView.findViewById(R.id.item_gv_tv);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			viewHolder.itemName.setText(strings[position]);
			SessionUtil.getBoxs();
			List<Ribbons> ribbons=SessionUtil.getRibbons();
			viewHolder.itemIcon.setBackgroundResource(images[position]);

			// The first ribbon whose pos equals this position is used; later matches are skipped
			// because of the break.
			if(ribbons!=null&&ribbons.size()>0){
				for (int k = 0; k < ribbons.size(); k++) {
					int id= ribbons.get(k).getPos();
					if(id==position){
						String imgurl= ribbons.get(k).getImgurl();
						viewHolder.itemSign.setVisibility(View.VISIBLE);
						ImageLoader.getInstance().displayImage(imgurl,viewHolder.itemSign,options);
								break;
					}
				}
			}
			return convertView;
		}

	}
	/**
	 * 主线程Handler
	 */
	private Handler mHandler = new Handler(); 
	/* 开始转圈的标识 */
	public boolean isStart = true;
	private static int SLEEP_TIME = 3000;
	/**
	 * Delay in milliseconds between starting a spin and posting STOP_RORATE.
	 */
	private static int SLEEP_TIME_TRA = 3000;


	/**
	 * Starts one lucky draw unless one is already running. It hides every ribbon overlay so the
	 * overlays can serve as the moving highlight, starts the worker thread and schedules the stop
	 * message. It needs all eight grid cells to be children of myGridView, because getChildAt only
	 * covers cells that are laid out.
	 */
	public void translationAnimation(){
		
		if(isStart){

			for(int i=0;i<images.length;i++){
				myGridView.getChildAt(i).findViewById(R.id.iv_sign).setVisibility(View.GONE);
			}
			mLuckyDrawRunnable = new LuckyDrawRunnable(mHandler, images, new OnLuckyDrawRotationListener() {
				@Override
				public void stopRotation() {
					for(int i=0;i<images.length;i++){
						// The listener runs on the main thread after the final step. It clears the
						// highlight, shows the award and re-enables taps. isStart returns to true
						// only if a visible overlay is found.
						if (myGridView.getChildAt(i).findViewById(R.id.iv_sign).getVisibility()==View.VISIBLE){
							myGridView.getChildAt(i).findViewById(R.id.iv_sign).setVisibility(View.GONE);
							popAward();
							isStart =true;
							break;
						}
					}
				}
			});
			start();
			handler.sendEmptyMessageDelayed(STOP_RORATE, SLEEP_TIME_TRA);
			isStart =false;
		}

	}

	/**
	 * Moves a highlight across the grid from a background thread. A spin is a first partial lap,
	 * then full laps until stop(int) sets isStop, then two more laps, a slowing phase and a final
	 * walk to the end value. Each step sleeps for mTimeInterval and posts its visual change to
	 * mHandler.
	 */
	private class LuckyDrawRunnable implements Runnable {

		private MyGridViewAdapter mAdapter;
		//控制最快速度

		private final int MIN_TIME_INTERVAL = 80;
		//控制最慢速度
		private final int MAX_TIME_INTERVAL = 700;
		//次数间隔时间
		private int mTimeInterval = 700;
		//终止位置
		private int mEnd;
		//Item列表
		private int[] mItems;
		/**
		 * Handler for the final callback. translationAnimation passes mHandler, so per-step
		 * updates and the final callback share one queue.
		 */
		private Handler mMainHandelr;
		//是否减速
		private boolean isDeceleration;
		//是否停止转动
		private boolean isStop;
		//转圈的次数
		private final int ROTATION_COUNT = 2;

		private OnLuckyDrawRotationListener mDrawStopListener;
		/**
		 * Cell chosen by fristRotationPrize, kept as a field so the posted Runnable can read it.
		 */
		private ImageView view;

		public LuckyDrawRunnable(Handler handler, int[] items,
								 OnLuckyDrawRotationListener l) {
			mDrawStopListener = l;
			mMainHandelr = handler;
			mItems = items;
			//初始间隔时间
			mTimeInterval = 700;
			isDeceleration = false;
		}


		/**
		 * Runs on the thread created by the fragment's start(). start() loops until stop(int) is
		 * called from the main thread, and then stop() finishes the spin.
		 */
		@Override
		public void run() {
			/* 开始转圈*/
			start();
			/* 停止圈圈*/
			stop();
		}

		private void start() {
			isStop = false;
			//第一圈的运动
			fristRotationPrize();

			// Full laps repeat until isStop becomes true. Each move sleeps, so the flag is checked
			// once per lap of eight steps.
			while (!isStop) {
				rotationPrize();
			}
		}

		/**
		 * 再转两圈后减速，走到停止的位置.
		 */
		private int stop() {
			//两圈
			for (int i = 0; i < 2; i++) {
				// Two more laps, still at full speed, because isDeceleration is not set yet.
				rotationPrize();
			}

			//开始减速
			isDeceleration = true;
			// Slowing adds one eighth of the interval on each step. From the 80 ms floor the
			// interval goes 80, 90, 101, 113 and so on, reaching 358 after 13 steps. The loop ends
			// once the interval is at least 350, half of MAX_TIME_INTERVAL.
			int count = 0;
			while (true) {
				move(count++ % mItems.length);
				if (mTimeInterval >= MAX_TIME_INTERVAL / 2) {
					int op = lastRotationPrize(mEnd);

					return op;
				}
			}

		}

		/**
		 * Called from the main thread through the handler. It only records the target and ends the
		 * full-speed loop; the worker does the rest.
		 */
		public void stop(int end) {
			isStop = true;
			mEnd = end;
		}


		//获取位置
		private void fristRotationPrize() {
			// Finds the first cell whose overlay is hidden, highlights it and runs the rest of the
			// first lap from there. After translationAnimation has hidden every overlay, this is
			// cell 0. If no overlay is hidden, it starts from 0.
			int index = -1;
			for (int i = 0; i < mItems.length; i++) {
				if (myGridView.getChildAt(i).findViewById(R.id.iv_sign).getVisibility()==View.GONE){
					view = (ImageView) myGridView.getChildAt(i).findViewById(R.id.iv_sign);
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							view.setVisibility(View.VISIBLE);
							view.setBackgroundResource(R.drawable.icon_add);
						}
					});
					index = i;
					break;
				}
			}
			if (index == -1) {
				index = 0;
			}
			// move takes a step number, not a cell number.
			for (int j = index; j < mItems.length; j++) {
				move(j);
		}
		}


		/**
		 * Maps step numbers to cells, so steps 0 to 7 visit cells 0, 1, 2, 3, 7, 6, 5, 4: the
		 * first four in order, then the last four in reverse.
		 */
		private void move(int i) {
			if (i==4){
				nextPrize(myGridView.getChildAt(7).findViewById(R.id.iv_sign));
			}else if (i==5){
				nextPrize(myGridView.getChildAt(6).findViewById(R.id.iv_sign));
			}else if (i==6){
				nextPrize(myGridView.getChildAt(5).findViewById(R.id.iv_sign));
			}else if (i==7){
				nextPrize(myGridView.getChildAt(4).findViewById(R.id.iv_sign));
			}else {
				nextPrize(myGridView.getChildAt(i).findViewById(R.id.iv_sign));
			}
		}

		/**
		 * 获取最后一次的位置.
		 */
		private int lastRotationPrize(int end) {
			// Reads the highlighted cell from the worker thread, using 0 if none is visible.
			int index = 0;
			for (int i = 0; i < mItems.length; i++) {
				if (myGridView.getChildAt(i).findViewById(R.id.iv_sign).getVisibility()==View.VISIBLE){
					index = i;
					break;
				}
			}

			Log.i(TAG,"当前位置:==========>>>>>>"+index);

				// The target is end % 8, a step from 0 to 7. For example, end 27 gives 3. From
				// cell 1 the walk is steps 2 and 3, while from cell 5 it runs steps 6 and 7, then
				// wraps and takes steps 0 to 3.
				if(index<end%mItems.length) {
					index=index+1;
					for (int i=index;i<=(end % mItems.length < mItems.length - 1 ? end % mItems.length : mItems.length - 1);i++){
						move(i);
					}

				}else {
					index=index+1;
					for(int j=index;j<mItems.length;j++) {
						move(j);
					}
					for (int k=0;k<=(end % mItems.length < mItems.length - 1 ? end % mItems.length : mItems.length - 1);k++){
						move(k);
					}
				}
			// This is posted to the same handler after the last highlight update, so the worker is
			// reset and the listener sees the final cell highlighted.
			if (mDrawStopListener != null) {
				mMainHandelr.post(new Runnable() {
					@Override
					public void run() {
						clean();
						mDrawStopListener.stopRotation();
					}
				});
			}

			return index;
		}

		private void rotationPrize() {
			for (int i = 0; i < mItems.length; i++) {
				move(i);
			}
		}

		/**
		 * Changes the delay by one eighth of itself, down to 80 ms while speeding up or up to 1400
		 * ms while slowing, and then sleeps the worker for that long. Only after the sleep is the
		 * UI update posted: all overlays are hidden, then this one is shown.
		 */
		private void nextPrize(View v) {
			if (!isDeceleration) {
				mTimeInterval -= mTimeInterval / mItems.length;
				if (mTimeInterval < MIN_TIME_INTERVAL) {
					mTimeInterval = MIN_TIME_INTERVAL;
				}
			} else {
				mTimeInterval += mTimeInterval / mItems.length;
				if (mTimeInterval > MAX_TIME_INTERVAL*2) {
					mTimeInterval = MAX_TIME_INTERVAL*2;
				}
			}
			try {
				Thread.sleep(mTimeInterval);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					cleanSelected();
					v.setVisibility(View.VISIBLE);
					v.setBackgroundResource(R.drawable.icon_add);
				}
			});

		}

		private void cleanSelected() {
			for (int i = 0; i < mItems.length; i++) {
				myGridView.getChildAt(i).findViewById(R.id.iv_sign).setVisibility(View.GONE);
			}
		}

		/**
		 * Resets the speed state so the runnable starts again from 700 ms and at full speed.
		 */
		private void clean() {
			isDeceleration = false;
			isStop = false;
			mTimeInterval = 700;
		}
	}

	private interface OnLuckyDrawRotationListener {
		void stopRotation();
	}
	/**
	 * Creates a new Thread for each spin, running the current mLuckyDrawRunnable.
	 */
	public void start() {
		thread = new Thread(mLuckyDrawRunnable);
		thread.start();
	}

	public void stop(int i){
		mLuckyDrawRunnable.stop(i);
	}
	/**
	 * Appends user_id and token whether or not a session exists, and stores the result in the url
	 * field.
	 */
	public void startYydb(){

			long user_id = SessionUtil.getUserId();
			String token = SessionUtil.getToken();
		url = URLContainer.URL_WEBVIEW_YYDB_LIST + "?" + "user_id=" + user_id + "&token=" + token;
		goToWebview(url, "零钱夺宝");
	}

	/**
	 * initView runs before the banner request because the request's callbacks use the grid adapter
	 * and views it sets up. Without a network the request is skipped, and SUCCESS is posted
	 * directly so cached banners are shown.
	 */
	@Override
	public void onResume() {
		super.onResume();
		initView();
		initData();

		if (NetTools.hasAvailableNetwork(getActivity())){
			initImg();
		}else {
			Message msg=new Message();
			msg.what=SUCCESS;
			handler.sendMessage(msg);
		}
		// Pairs with onPageEnd in onPause so that MobclickAgent tracks the time spent on this
		// screen.
		MobclickAgent.onPageStart(TAG);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(TAG);
	}

}
