/*
 * Shows the user's wealth page: profile row, VIP status, balance and red coin totals, plus a
 * three-row menu. initView sets the layout, setListener looks up the views and builds the avatar
 * image options, and processLogic wires click listeners and the menu adapter, relying on the
 * fields that setListener assigned. On each onResume, changeUserInfo and changeBalanceData redraw
 * from SessionUtil; getUserWealth then fetches fresh wealth data, stores it back in SessionUtil
 * and redraws the balance section on success. Most taps check login state and open either the
 * login screen or the target page.
 */
package com.dorderel.strive.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorderel.strive.AppContext;
import com.dorderel.strive.R;
import com.dorderel.strive.activity.FragmentFactoryActivity;
import com.dorderel.strive.activity.FragmentFactoryWhiteActivity;
import com.dorderel.strive.activity.LoginNewActivity;
import com.dorderel.strive.activity.MyDobkActivity;
import com.dorderel.strive.activity.MyGiftActivity;
import com.dorderel.strive.activity.MyIndentActivity;
import com.dorderel.strive.activity.PersonCenterActivity;
import com.dorderel.strive.activity.WealthSetActivity;
import com.dorderel.strive.adapter.ViewHolder;
import com.dorderel.strive.base.BaseFragment;
import com.dorderel.strive.http.resp.HttpUtil;
import com.dorderel.strive.http.resp.Response;
import com.dorderel.strive.http.resp.data.UserWealthInfo;
import com.dorderel.strive.http.resp.handler.BaseResponseHandler;
import com.dorderel.strive.util.CircleBitmapDisplayer;
import com.dorderel.strive.util.DateUtil;
import com.dorderel.strive.util.SessionUtil;
import com.dorderel.strive.util.URLContainer;
import com.dorderel.strive.view.MyListView;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

public class WealthFragment extends BaseFragment implements View.OnClickListener {
	public static final int INDEX = 25;
	/**
	 * The message code the handler below reacts to; it redraws both the profile and balance
	 * sections.
	 */
	public static final int UPDATA = 100;
	private static final String TAG = WealthFragment.class.getSimpleName();

	/**
	 * Parallel to mRes: MyAdapter draws row N from both arrays, and the item click switch maps
	 * positions 0, 1 and 2 to gift, goods and address pages.
	 */
	private static String[] mStr = { "我的礼品", "我的商品", "联系地址" };
	private static int[] mRes = { R.drawable.icon_w_gift, 
		R.drawable.icon_goods,
		R.drawable.icon_address
		};
	private LinearLayout mBack;
	private ImageView mVipLight;

	private MyListView mList;
	private ImageView mVIP;
	private TextView mVIPTime;
	private TextView userName;
	private Intent intent;
	private RelativeLayout rlBalance, rlRedCoins;
	private TextView banlance, redCoins;

	private ImageView wealthUserIcon;
	private LinearLayout wealthSet;
	private RelativeLayout wealthRlBg;
	private ImageView mVipBg;
	private DisplayImageOptions options; // DisplayImageOptions是用于设置图片显示的类

	/**
	 * Runs on the thread that built the fragment. Returning false lets Handler's own handleMessage
	 * run after the callback.
	 */
	@SuppressLint("NewApi")
	Handler handle = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {

			switch (msg.what) {
			case UPDATA:// 刷新用户信息和余额数据

				changeUserInfo();
				changeBalanceData();
				break;
			}
			return false;
		}
	});

	/**
	 * 页面初始化
	 * 
	 * @param savedInstanceState
	 */
	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.fragment_wealth);

	}

	/**
	 * 响应点击设置
	 */
	@Override
	protected void setListener() {

		mBack = getViewById(R.id.ll_back);
		mBack.setVisibility(View.VISIBLE);
		mVIP = getViewById(R.id.iv_vip);
		mVIPTime = getViewById(R.id.viptime);

		wealthSet = getViewById(R.id.title_ll_wealth_set);

		wealthUserIcon = getViewById(R.id.wealth_iv_icon);
		userName = getViewById(R.id.wealth_tv_username);
		mVipBg = getViewById(R.id.iv_vip_bg);
		mVipLight = getViewById(R.id.iv_vip_font);
		rlBalance = getViewById(R.id.wealth_rl_banlance);
		rlRedCoins = getViewById(R.id.wealth_rl_red_coins);
		wealthRlBg = getViewById(R.id.wealth_rl_bg);
		mList = getViewById(R.id.lv_listView);
		banlance = getViewById(R.id.wealth_tv_red_package_coin_account);
		redCoins = getViewById(R.id.wealth_red_coin_account);

		// A failed load shows the default user icon; loaded images are cached in memory and on
		// disk and drawn through CircleBitmapDisplayer.
		options = new DisplayImageOptions.Builder()
				.showImageOnFail(R.drawable.user_default_icon)
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.displayer(new CircleBitmapDisplayer(0)).build();

		mBack.setOnClickListener(new View.OnClickListener() {// 返回键

					@Override
					public void onClick(View v) {

						getActivity().finish();
					}
				});

	}

	/**
	 * 业务逻辑处理
	 * 
	 * @param savedInstanceState
	 */
	@Override
	protected void processLogic(Bundle savedInstanceState) {

		// Closes a loading dialog that may still be showing, before the listeners are attached.
		if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
			mLoadingDialog.dismiss();
		}

		wealthUserIcon.setOnClickListener(this);
		wealthRlBg.setOnClickListener(this);
		rlRedCoins.setOnClickListener(this);
		wealthSet.setOnClickListener(this);
		rlBalance.setOnClickListener(this);
		mVIP.setOnClickListener(this);
		mVipLight.setOnClickListener(this);
		mVipBg.setOnClickListener(this);

		MyAdapter adapter = new MyAdapter();
		mList.setAdapter(adapter);
		mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						switch (position) {
						case 0:
							intentPage(MyGiftActivity.class);
							break;
						case 1:
							intentPage(MyIndentActivity.class);
							break;
						case 2: {
							// Same login check as intentPage, but the address page needs an index
							// extra, so it builds its own Intent.
							if (SessionUtil.isLogin()) {
								intent = new Intent(getActivity(),
										FragmentFactoryWhiteActivity.class);
								intent.putExtra("com.dorderel.strive.fragment.INDEX", MyLocationFragment.INDEX);
								startActivity(intent);
							} else {
								intent = new Intent(getActivity(),
										LoginNewActivity.class);
								startActivity(intent);
							}
						}
							break;
						}
					}
				});

	}

	@Override
	protected void onUserVisible() {
	}

	/**
	 * Opens the given activity only when logged in; otherwise opens the login screen instead.
	 */
	public void intentPage(Class mActivity) {
		if (SessionUtil.isLogin()) {
			intent = new Intent(getActivity(), mActivity);
			startActivity(intent);
		} else {
			intent = new Intent(getActivity(), LoginNewActivity.class);
			startActivity(intent);
		}
	}

	/**
	 * 更新VIP状态以及余额、积分数据
	 */
	private void changeBalanceData() {
		// With no wealth data the VIP decorations are hidden, and the balance and red coin texts
		// keep whatever they showed before.
		if (SessionUtil.getUserWealthInfo() == null) {
			mVipBg.setVisibility(View.GONE);
			mVipLight.setVisibility(View.GONE);
		} else {
			// Turns milliseconds into seconds for DateUtil.getDays, e.g. a vip_expire of
			// 86,400,000 becomes 86,400.
			long time = SessionUtil.getUserWealthInfo().getVip_expire() / 1000;

			// time传入秒数，获取剩余天数
			long day = DateUtil.getDays(time);
			int level = SessionUtil.getUserWealthInfo().getLevel();

			// Decorations become visible first, and the level switch then picks their drawables; a
			// level other than 0, 1 or 2 keeps the previously set backgrounds.
			if (day > 0) {
				// 大于0为有效数据
				String unReceive = AppContext.APPLICATION_CONTEXT.getResources()
						.getString(R.string.time, day);
				mVipBg.setVisibility(View.VISIBLE);
				mVipLight.setVisibility(View.VISIBLE);
				mVIP.setBackgroundResource(R.drawable.icon_vip_yes);
				mVIPTime.setText(Html.fromHtml(unReceive));

				switch (level) {
				// 根据level值的不同，设置背景特效等
				case 0: {// 未开通会员特权
					mVIPTime.setVisibility(View.VISIBLE);
					mVipBg.setBackgroundResource(R.drawable.icon_no_vip_bg);
					mVipLight.setBackgroundResource(R.drawable.icon_no_vip_gray);
					break;
				}
				case 1: {
					mVIPTime.setVisibility(View.VISIBLE);
					mVipBg.setBackgroundResource(R.drawable.icon_vip_bg);
					mVipLight
							.setBackgroundResource(R.drawable.icon_vip_front_light);
					break;
				}
				case 2: {
					mVIPTime.setVisibility(View.VISIBLE);
					// mVipBg is already visible from above; only level 2 sets it again.
					mVipBg.setVisibility(View.VISIBLE);
					mVipBg.setBackgroundResource(R.drawable.menu_vip_bg_day);
					mVipLight.setBackgroundResource(R.drawable.menu_vip_day);

					break;

				}

				}

			}

			else {// 不大于0为过期数据
				mVipBg.setVisibility(View.GONE);
				mVipLight.setVisibility(View.GONE);
				mVIPTime.setText("成为VIP会员享受更多特权！");
				mVIP.setBackgroundResource(R.drawable.icon_vip_no);

			}

			// Each score item updates one field by type; types other than 0 and 1 are skipped, and
			// if a type appears twice the later item wins.
			List<UserWealthInfo.ScoreItem> score = SessionUtil.getUserWealthInfo().getScore();

			// 更新余额和积分的数据
			for (int i = 0; i < score.size(); i++) {
				UserWealthInfo.ScoreItem scoreItem = score.get(i);
				switch (scoreItem.getScore_type()) {
				case 0: {
					// 当前获取的余额，e.g  548，单位：分
					float money = scoreItem.getScore()/(float)100;
					banlance.setText("￥" + money);
					break;
				}
				case 1: {
					// Red coins are shown as the raw score, with no scaling.
					redCoins.setText(scoreItem.getScore() + "");
					break;
				}
				}
			}
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.wealth_iv_icon:// 用户信息

			/**
			 * 如果已经登录，跳转到个人中心页面
			 * 如果未登录，跳转到登录页
			 */
			intent = new Intent(getActivity(), LoginNewActivity.class);
			// Login here is judged by getUserInfo being non-null, while the background row below
			// uses isLogin; both lead to the same two pages.
			if (SessionUtil.getUserInfo() == null) {
				// Started on the host activity with request code 1, so the result reaches the
				// activity's onActivityResult, not this fragment's.
				getActivity().startActivityForResult(intent, 1);
			} else {
				intent = new Intent(getActivity(), PersonCenterActivity.class);
				startActivity(intent);
			}
			
			break;
		case R.id.wealth_rl_bg:// 用户信息

			/**
			 * 如果已经登录，跳转到个人中心页面
			 * 如果未登录，跳转到登录页
			 */
			intent = new Intent(getActivity(), LoginNewActivity.class);
			if (SessionUtil.isLogin()) {
				intent = new Intent(getActivity(), PersonCenterActivity.class);
				startActivity(intent);

			} else {
				getActivity().startActivityForResult(intent, 1);
			}

			break;

		// The three VIP views all open the VIP page through FragmentFactoryWhiteActivity with
		// VipFragement.INDEX.
		case R.id.iv_vip_bg:// 开通会员
			intent = new Intent(getActivity(),
					FragmentFactoryWhiteActivity.class);
			intent.putExtra("com.dorderel.strive.fragment.INDEX", VipFragement.INDEX);

			startActivity(intent);

			break;

		case R.id.iv_vip_font:// 开通会员
			intent = new Intent(getActivity(),
					FragmentFactoryWhiteActivity.class);
			intent.putExtra("com.dorderel.strive.fragment.INDEX", VipFragement.INDEX);
			startActivity(intent);

			break;

		case R.id.iv_vip:// 开通会员
			intent = new Intent(getActivity(),
					FragmentFactoryWhiteActivity.class);
			intent.putExtra("com.dorderel.strive.fragment.INDEX", VipFragement.INDEX);
			startActivity(intent);
			break;
		case R.id.wealth_rl_banlance:
		
			/**
			 * 如果已经登录，跳转到余额页面
			 * 如果未登录，跳转到登录页
			 */
			intent = new Intent(getActivity(), LoginNewActivity.class);
			// Balance and red coins open through FragmentFactoryActivity, unlike the VIP pages,
			// which use the white variant.
			if (SessionUtil.getUserInfo() != null) {
				intent = new Intent(getActivity(),
						FragmentFactoryActivity.class);
				intent.putExtra("com.dorderel.strive.fragment.INDEX", AllBillsFragment.INDEX);
				getActivity().startActivity(intent);
			} else {
				getActivity().startActivityForResult(intent, 1);
			}
			break;

		case R.id.wealth_rl_red_coins:
			/**
			 * 如果已经登录，跳转到积分页面
			 * 如果未登录，跳转到登录页
			 */
			intent = new Intent(getActivity(), LoginNewActivity.class);

			if (SessionUtil.isLogin()) {
				intent = new Intent(getActivity(),
						FragmentFactoryActivity.class);
				intent.putExtra("com.dorderel.strive.fragment.INDEX", RedCoinsFragment.INDEX);
				getActivity().startActivity(intent);
			} else {
				getActivity().startActivityForResult(intent, 1);
			}

			break;
		// Settings opens with no login check.
		case R.id.title_ll_wealth_set:
			intent = new Intent(getActivity(), WealthSetActivity.class);
			startActivity(intent);
			break;

		}

	}

	/**
	 * Logged out opens the login screen with a plain start; logged in opens MyDobkActivity on the
	 * host activity with request code 3.
	 */
	public void startYydb() {
		intent = new Intent(getActivity(), LoginNewActivity.class);

		if (!SessionUtil.isLogin()) {
			getActivity().startActivity(intent);
		} else {
			intent = new Intent(getActivity(), MyDobkActivity.class);
			getActivity().startActivityForResult(intent,3);
		}
	}

	class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {

			// Both branches yield mStr.length, so the list always has three rows.
			return mStr.length == 0 ? 0 : mStr.length;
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

			// A new ViewHolder is built on every call from the layout, parent and position, and
			// its getconvertView is what the list shows.
			ViewHolder viewHolder = new ViewHolder(AppContext.APPLICATION_CONTEXT,
					parent, R.layout.item_list_wealth, position);
			ImageView mIcon = (ImageView) viewHolder.getView(R.id.iv_icon);
			TextView mTitle = (TextView) viewHolder.getView(R.id.tv_title);
			TextView mVipUser = (TextView) viewHolder.getView(R.id.tv_vip);
			mIcon.setBackgroundResource(mRes[position]);
			mTitle.setText(mStr[position]);

			return viewHolder.getconvertView();
		}

	}

	/**
	 * 用户信息的更新
	 * 更新用户的头像昵称
	 */
	public void changeUserInfo() {
		// Logged-out state resets the name, avatar and VIP text and shows "0.00" for both totals,
		// with no currency sign.
		if (SessionUtil.getUserInfo() == null) {
			userName.setText("登录/注册");
			wealthUserIcon.setImageResource(R.drawable.user_default_icon);
			mVIPTime.setText("成为VIP会员享受更多特权！");
			mVIP.setBackgroundResource(R.drawable.icon_vip_no);

			banlance.setText("0.00");
			redCoins.setText("0.00");
		} else {
			// The user name falls back to the phone number when the stored name is empty.
			userName.setText(TextUtils.isEmpty(SessionUtil.getUserName()) ? SessionUtil.getUserInfo().getPhone()
					: SessionUtil.getUserName());

			// Loads the head image from SessionUtil's URL with the circular options; a failed load
			// falls back to the default icon.
			ImageLoader.getInstance().displayImage(SessionUtil.getUserHeadUrl(),
					wealthUserIcon, options);
		}
	}

	private void getUserWealth() {
		String url = URLContainer.URL_USER_WEALTH;

		long user_id = SessionUtil.getUserId();
		String token = SessionUtil.getToken();

		Map<String, String> params = new HashMap<String, String>();
		// The numeric user id is sent as a string query parameter, with the token passed
		// separately to sendGet.
		params.put("user_id", user_id + "");

		HttpUtil.sendGet(getActivity(), url, token, params,
				new BaseResponseHandler<UserWealthInfo>() {

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable e, String responseBody,
							Response<UserWealthInfo> response) {
						super.onFailure(statusCode, headers, e, responseBody,
								response);

					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseBody,
							Response<UserWealthInfo> response) {
						super.onSuccess(statusCode, headers, responseBody,
								response);

						// Only status 0 stores the data and redraws; any other status leaves the
						// stored wealth info and the screen unchanged.
						if (response.getStatus() == 0) {
							UserWealthInfo userWealthInfo = response.getData();
							SessionUtil.setUserWealthInfo(userWealthInfo);

							changeBalanceData();
						}
					}
				}
						.setTypeToken(new TypeToken<Response<UserWealthInfo>>() {
						}));
	}

	/**
	 * Each call creates and starts a new HandlerThread named TAG; its looper keeps running until
	 * the thread is quit.
	 */
	public void loadIntnet() {
		HandlerThread handlerThread = new HandlerThread(WealthFragment.TAG);
		handlerThread.start();
	}

	/**
	 * 同步加载用户头像
	 * @return
	 */
	public Bitmap getUserIcon() {
		String path = SessionUtil.getUserHeadUrl();

		// loadImageSync blocks the calling thread until the image loads or fails, and returns null
		// on failure.
		Bitmap imageSync = ImageLoader.getInstance().loadImageSync(path);
		if (imageSync == null) {
			Log.i(TAG, "imageSync:" + imageSync);
		} else {
			Log.i(TAG, "imageSync:" + imageSync);
		}

		return imageSync;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		Log.i(TAG, "onAttach");
	}

	@Override
	public void onStart() {
		super.onStart();
		Log.i(TAG, "onStart");

	}

	@Override
	public void onResume() {
		super.onResume();

		// Logged in, the redraw goes through the handler as an UPDATA message; logged out, it runs
		// at once.
		if (SessionUtil.isLogin()) {
			Message msg = handle.obtainMessage();
			msg.what = UPDATA;
			handle.sendMessage(msg);
		} else {
			changeUserInfo();
			changeBalanceData();
		}

		// Runs on every resume, logged in or not, with whatever user id and token SessionUtil
		// holds.
		getUserWealth();

		/**
		 * 友盟
		 */
		MobclickAgent.onPageStart(TAG);
	}

	@Override
	public void onPause() {
		super.onPause();
		/**
		 * 友盟
		 */
		MobclickAgent.onPageEnd(TAG);
	}

}
