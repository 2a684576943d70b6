/*
 * Shows a candidate friend's profile, read from the FriendsInfo that the host activity's intent
 * carries under "friend", and lets the user add that person. onCreateView builds the circular
 * avatar options first, then runs initView, then initData, because initData loads the avatar with
 * those options and writes into the views that initView found. Clicks all go through one onClick
 * switch: the avatar opens the fragment factory activity, the QR row shows a dialog, and the add
 * button posts a friend request. When the request succeeds, the contacts list opens and this
 * screen closes. onResume and onPause bracket page analytics under TAG.
 */
package com.dorderel.strive.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorderel.strive.R;
import com.dorderel.strive.activity.ContactsListActivity;
import com.dorderel.strive.activity.FragmentFactoryWhiteActivity;
import com.dorderel.strive.http.resp.HttpUtil;
import com.dorderel.strive.http.resp.Response;
import com.dorderel.strive.http.resp.data.FriendsInfo;
import com.dorderel.strive.http.resp.handler.BaseResponseHandler;
import com.dorderel.strive.util.CircleBitmapDisplayer;
import com.dorderel.strive.util.CreateQr;
import com.dorderel.strive.util.SessionUtil;
import com.dorderel.strive.util.ToastUtil;
import com.dorderel.strive.util.URLContainer;
import com.dorderel.strive.util.Utils;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;

public class AddOneFriend extends Fragment implements View.OnClickListener {

	/**
	 * Index that the fragment factory uses to pick this screen; the avatar click uses the same
	 * scheme with ShowFragment.INDEX.
	 */
	public static final int INDEX = 7;//fragment工厂

	public static final String TAG = AddOneFriend.class.getSimpleName();

	private ImageView imqr;
	private View addFriend;
	private Intent intent;
	private TextView title;
	private Bundle bundle;
	private LinearLayout back;
	private TextView backText;
	private ImageView user_icon;
	private TextView user_name;
	private TextView mUserId;
	private RelativeLayout mBtn, myQrCode;
	private DisplayImageOptions options;
	private FriendsInfo friend;
	private String uri;

	/**
	 * The avatar options must be built before initData runs, since initData passes them to the
	 * image loader.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		//加载布局
		addFriend = inflater.inflate(R.layout.fragment_addone_contacts_detail,
				null);
		// 拿用户头像
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.contacts_icon) // resource or
																// drawable
				.showImageForEmptyUri(R.drawable.contacts_icon) // resource or
																// drawable
				.showImageOnFail(R.drawable.contacts_icon) // resource or
															// drawable
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.displayer(new CircleBitmapDisplayer(0)).build();
		//初始化控件
		initView();
		//初始化数据
		initData();
		return addFriend;
	}

	
	//初始化控件
	private void initView() {
		// 拿控件
		back = (LinearLayout) addFriend.findViewById(R.id.title_ll_back);
		title = (TextView) addFriend.findViewById(R.id.person_tv_title);
		backText = (TextView) addFriend.findViewById(R.id.person_tv_back);
		mUserId = (TextView) addFriend.findViewById(R.id.person_tv_app_account);
		
		back.setOnClickListener(this);
		
		// The QR row and the avatar get their click listeners here; the add button gets its
		// listener in initData.
		myQrCode = (RelativeLayout) addFriend
				.findViewById(R.id.contacts_detail_rl_qr_code);
		user_icon = (ImageView) addFriend.findViewById(R.id.contacts_detail_iv_icon);
		user_icon.setVisibility(View.VISIBLE);
		user_name = (TextView) addFriend.findViewById(R.id.contacts_detail_tv_username);
		// 给控件赋值
		backText.setText("添加好友");
		mBtn = (RelativeLayout) addFriend
				.findViewById(R.id.contacts_detail_send_redpackages);
		
		myQrCode.setOnClickListener(this);
		user_icon.setOnClickListener(this);

	}

	private void initData() {
		// Requires the host activity's intent extras to hold a FriendsInfo under the key "friend".
		friend = (FriendsInfo) getActivity().getIntent().getExtras()
				.getSerializable("friend");
		uri = friend.getHeadimgurl();
		String username = friend.getNick_name();
		// Only an 11-digit phone-number nickname is masked: "13812345678" becomes "138" + "****" +
		// "5678".
		if(Utils.isMobileNO(username)){
			if(username.length()==11){
				username = username.substring(0, 3)+"****"+username.substring(7, 11);
			}
		}
		title.setText(username);
		user_name.setText(username);
		// Concatenating with "" turns the id into text for display.
		mUserId.setText(friend.getId() + "");
		ImageLoader.getInstance().displayImage(friend.getHeadimgurl(),
				user_icon, options);
		// 添加好友点击事件
		mBtn.setOnClickListener(this);
		
		back.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_ll_back:
			getActivity().finish();
			break;
		case R.id.contacts_detail_iv_icon:
			intent = new Intent(getActivity(),
					FragmentFactoryWhiteActivity.class);
			bundle = new Bundle();
			// The factory activity reads this key to choose ShowFragment, and that fragment gets
			// the avatar URL under "uri".
			bundle.putInt("com.dorderel.strive.fragment.INDEX", ShowFragment.INDEX);
			//头像地址
			bundle.putString("uri", uri);
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		case R.id.contacts_detail_rl_qr_code:
			showQrCode();
			break;
		case R.id.contacts_detail_send_redpackages:
			// Sends the id of the friend shown on this screen.
			addFriend(friend.getId());
			break;

		}
	}

	/**
	 * 展示好友二维码
	 */
	public void showQrCode() {
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.contacts_icon) // resource or
				// drawable
				.showImageForEmptyUri(R.drawable.contacts_icon) // resource or
				// drawable
				.showImageOnFail(R.drawable.contacts_icon) // resource or
				// drawable
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.displayer(new CircleBitmapDisplayer(0)).build();
		
		//在这里展示 自定义的 对话框
		//1 创建dialog
		//这里必须得指定一个 上下文  (要求传入一个 activity实例)
		final AlertDialog adb = new AlertDialog.Builder(getActivity())
				.create();
		// The dialog is shown before its window's layout is set, because AlertDialog installs its
		// own content when it is first created; a layout set earlier would be replaced.
		adb.show();
		//2 拿到window
		Window window = adb.getWindow();
		//3 直接给 window 设置布局
		window.setContentView(R.layout.item_person_qrcode);
		// These views live in the dialog's window, not in the fragment's layout, so they are
		// looked up through the window.
		ImageView mQrcodeIv = (ImageView) window.findViewById(R.id.iv_qrcode);
		TextView mUserName = (TextView) window.findViewById(R.id.tv_user_name);
		ImageView mUserIcon = (ImageView) window.findViewById(R.id.iv_user_icon);
		LinearLayout mQrcode = (LinearLayout) window.findViewById(R.id.ll_qrcode);
		
		ImageLoader.getInstance().displayImage(friend.getHeadimgurl(),
				mUserIcon, options);
		
		mUserName.setText(friend.getNick_name());
		

		WindowManager windowManager = getActivity().getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		// The code is drawn as a square as wide as the screen in pixels, for example 1080 x 1080
		// on a 1080-pixel-wide display.
		int frameWith = display.getWidth();
		int QR_WIDTH = frameWith;
		int QR_HEIGHT = QR_WIDTH;
		// The friend's id, as a string, is the content passed to CreateQr.
		CreateQr.createImage(friend.getId()+"", mQrcodeIv, QR_WIDTH, QR_HEIGHT);
		// Tapping anywhere on the dialog's container closes it.
		mQrcode.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				if (adb.isShowing() && adb != null) {
					adb.dismiss();
				}
			}
		} );
			
	}
	
	/**
	 * 添加好友
	 * @param frierd_id 要添加的好友id
	 */
	private void addFriend(long frierd_id) {
		// Posts the logged-in user's id and the target id under "friends", authenticated with the
		// session token.
		String url = URLContainer.URL_USER_ADD_FRIEND_ID;
		long user_id = SessionUtil.getUserId();
		String token = SessionUtil.getToken();
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", user_id + "");
		params.put("friends", frierd_id + "");
		HttpUtil.sendPost(getActivity(), url, token, params,
				new BaseResponseHandler<Object>() {
					public void onSuccess(int statusCode, Header[] headers,
							String json, Response<Object> response) {
						super.onSuccess(statusCode, headers, json, response);
						// A status of 0 means the server accepted the request; any other status
						// shows the server's message.
						if (response.getStatus() == 0) {
							ToastUtil.show("添加成功");
							// The response can arrive after the fragment has detached, so the
							// navigation is skipped once there is no activity; the toast has
							// already been shown.
							if (getActivity() == null) {
								return;
							}
							Intent intent = new Intent(getActivity(),
									ContactsListActivity.class);
							// Opens the contacts list and closes this screen, so Back does not
							// return to the add page.
							startActivity(intent);
							getActivity().finish();
						} else {
							ToastUtil.show("刷新失败：" + response.getMsg());
						}
					}

					public void onFailure(int statusCode, Header[] headers,
							Throwable e, String responseString,
							Response<Object> response) {
						super.onFailure(statusCode, headers, e, responseString,
								response);
						// Reached on transport or HTTP failure, as opposed to a server-side
						// rejection.
						ToastUtil.show("网络异常");
					};
				}.setTypeToken(new TypeToken<Response<Object>>() {
				}));
	}
	
	
	/**
	 * onPageStart here and onPageEnd in onPause keep the analytics page timing paired.
	 */
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(TAG);
	};

	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(TAG); 
	};
}
