/*
 * Runs the add-friend screen: it shows the user's ID and routes each tapped row through one
 * onClick. Taps lead to friend search, phone contacts, the QR scanner, a dialog with the user's
 * own QR code, or a share to WeChat, WeChat moments or QQ. Shares use a link built from the
 * session user id. onCreateView inflates the layout, then initView finds the views and initData
 * sets texts and listeners; initData must run second because it uses the fields that initView
 * fills. Each share tap records its channel in type, and every onResume sends that value to Umeng
 * analytics in a "share" event.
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
import android.widget.TextView;
import android.widget.Toast;

import com.dorderel.strive.R;
import com.dorderel.strive.activity.FragmentFactoryActivity;
import com.dorderel.strive.social.QQUtil;
import com.dorderel.strive.social.WXActionUtil;
import com.dorderel.strive.util.CircleBitmapDisplayer;
import com.dorderel.strive.util.Contacts;
import com.dorderel.strive.util.CreateQr;
import com.dorderel.strive.util.SessionUtil;
import com.dorderel.strive.util.ToastUtil;
import com.dorderel.strive.wxapi.WXEntryActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.tencent.connect.share.QQShare;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.umeng.analytics.MobclickAgent;
import com.zbar.lib.CaptureActivity;

import java.util.HashMap;

public class AddFriendFragment extends Fragment implements View.OnClickListener {

	/**
	 * Index of this fragment when hosted by FragmentFactoryActivity; like
	 * SearchFriendFragment.INDEX, it has to stay unique among fragment indexes.
	 */
	public static final int INDEX = 12;
	private View addFriend;
	private Intent intent;
	/**
	 * Rebuilt on every showQrCode call, then used for the avatar in the QR dialog.
	 */
	private DisplayImageOptions options;
	private LinearLayout mSearch;
	private LinearLayout mQrcode;
	private TextView mID; // 我的id
	private LinearLayout shareWX;
	private LinearLayout shareWXCircle;
	private LinearLayout shareQQ;
	private String shareIcon;
	private WXActionUtil mWXActionUtils;
	private QQUtil mQQUtil;
	private QQShare mQQShare;
	private TextView titleBar;
	private TextView backText;
	private LinearLayout back; // 标题点返回
	private LinearLayout add_friends_ll_sweep;
	private LinearLayout add_friends_by_search;//搜索用户
	private String TAG = AddFriendFragment.class.getSimpleName();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		addFriend = View.inflate(getActivity(), R.layout.fragment_add_friends, null);
		// Created before initView and initData, so the WeChat install check can use it as soon as
		// a share row is tapped.
		mWXActionUtils = new WXActionUtil(getActivity());
		initView();
		initData();
		return addFriend;

	}

	private void initView() {
		titleBar = (TextView) addFriend.findViewById(R.id.person_tv_title);
		backText = (TextView) addFriend.findViewById(R.id.person_tv_back);
		back = (LinearLayout) addFriend.findViewById(R.id.title_ll_back);
		add_friends_ll_sweep = (LinearLayout) addFriend.findViewById(R.id.add_friends_ll_sweep);
		mSearch = (LinearLayout) addFriend.findViewById(R.id.lv_search);
		mQrcode = (LinearLayout) addFriend.findViewById(R.id.lv_qrcode);
		mID = (TextView) addFriend.findViewById(R.id.tv_myid);
		shareWX = (LinearLayout) addFriend.findViewById(R.id.wechat_share_icon);
		shareWXCircle = (LinearLayout) addFriend.findViewById(R.id.circle_share_icon);
		shareQQ = (LinearLayout) addFriend.findViewById(R.id.qq_share_icon);
		add_friends_by_search = (LinearLayout) addFriend.findViewById(R.id.add_friends_ll_search);
		
		// Only these two listeners are set here; the other rows get theirs in initData, and all of
		// them go to the same onClick.
		mSearch.setOnClickListener(this);
		mQrcode.setOnClickListener(this);
	}

	private void initData() {
		titleBar.setText("添加好友");
		backText.setVisibility(View.GONE);
		add_friends_by_search.setOnClickListener(this);
		back.setOnClickListener(this);
		add_friends_ll_sweep.setOnClickListener(this);
		shareWX.setOnClickListener(this);
		shareWXCircle.setOnClickListener(this);
		shareQQ.setOnClickListener(this);
		// The numeric ID is shown only for a logged-in user; otherwise the label has no number.
		if (SessionUtil.isLogin()) {
			mID.setText("我的ID号:" + SessionUtil.getUserId());
		} else {
			mID.setText("我的ID号");
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lv_search:
			intent = new Intent(getActivity(), FragmentFactoryActivity.class);
			// The extra key names the fragment index that FragmentFactoryActivity receives; this
			// row opens SearchFriendFragment.
			intent.putExtra("com.dorderel.strive.fragment.INDEX", SearchFriendFragment.INDEX);
			getActivity().startActivity(intent);
			break;
		case R.id.lv_qrcode:
			// A guest's tap on the QR row does nothing.
			if (SessionUtil.isLogin()) {
				showQrCode();
			}
			break;
		case R.id.add_friends_ll_sweep:
			intent = new Intent(getActivity(), CaptureActivity.class);
			startActivity(intent);
			break;
		case R.id.add_friends_ll_search:
			intent = new Intent(getActivity(), FragmentFactoryActivity.class);
			// Despite its id, this row opens PhoneContactsFragment.
			intent.putExtra("com.dorderel.strive.fragment.INDEX", PhoneContactsFragment.INDEX);
			getActivity().startActivity(intent);
			break;

		case R.id.wechat_share_icon:
			// type is set before sharing, so the next onResume reports this channel. The WeChat
			// row passes 0 as shareType and the circle row passes 1.
			type = "weixin";
			shareToWechat(0);
			break;
		case R.id.circle_share_icon:
			type = "wxfriend";
			shareToWechat(1);
			break;
		case R.id.qq_share_icon:
			type = "qq";
			shareToQQ();
			break;
		case R.id.title_ll_back:
			getActivity().finish();
			break;
		}
	}

	/**
	 * Stops with a toast if WeChat is missing. Otherwise it passes the title, text, link, icon and
	 * shareType as extras to WXEntryActivity and starts it.
	 */
	private void shareToWechat(final int shareType) {

		boolean isInstalled = mWXActionUtils.isWXAppInstalled();

		if (!isInstalled) {
			Toast.makeText(getActivity(), "未安装微信客户端", Toast.LENGTH_SHORT).show();
			return;
		} else {

			Intent intent = new Intent(getActivity(), WXEntryActivity.class);
			intent.putExtra("shareType", shareType);
			intent.putExtra("title", "现金红包快来抢！");
			intent.putExtra("content", "每天都会送送送，猛戳链接，更多壕礼等你拿！");
			intent.putExtra("is_share_via_wechat", true);
			intent.putExtra("shareUrl", buildHistoryUrl());
			intent.putExtra("icon", shareIcon);
			startActivity(intent);
			return;
		}
	}

	/**
	 * Builds the link shared to WeChat and QQ from the HTML host and the session user id, e.g. id
	 * 42 gives HTML_URL_HOST + "/pages/index.html?user_id=42".
	 */
	private String buildHistoryUrl() {
		long user_id = SessionUtil.getUserId();
		String url = Contacts.HTML_URL_HOST + "/pages/index.html?" + "user_id=" + user_id;
		return url;
	}

	private void shareToQQ() {

		// A new QQUtil and QQShare are built for every share, and QQShare takes its token from
		// that QQUtil's auth object.
		mQQUtil = new QQUtil(getActivity());
		mQQShare = new QQShare(getActivity(), mQQUtil.mQQAuth.getQQToken());
		final Bundle params = new Bundle();

		params.putString(QQShare.SHARE_TO_QQ_TITLE, "大家快来抢红包啦！！！");
		params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, buildHistoryUrl());
		params.putString(QQShare.SHARE_TO_QQ_SUMMARY, "红包多多，有钱就是任性!!!");
		params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, "");
		params.putString(QQShare.SHARE_TO_QQ_APP_NAME, getResources().getString(R.string.app_name));
		// The default QQ share type uses the title, summary and target URL set above.
		params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);

		doShareToQQ(params);
	}

	private void doShareToQQ(final Bundle params) {
		// The share call runs on a new thread, and each listener callback shows a toast for its
		// result: failed, done or cancelled.
		new Thread(new Runnable() {
			@Override
			public void run() {
				mQQShare.shareToQQ(getActivity(), params, new IUiListener() {

					@Override
					public void onError(UiError arg0) {
						ToastUtil.showToast(getActivity(), "分享失败");
					}

					@Override
					public void onComplete(Object arg0) {
						ToastUtil.showToast(getActivity(), "分享成功");
					}

					@Override
					public void onCancel() {
						ToastUtil.showToast(getActivity(), "取消分享");
					}
				});
			}
		}).start();
	}

	/**
	 * show the user of qrcode
	 */

	public void showQrCode() {
		// The contacts icon stands in for the avatar while it loads, when the URI is empty and
		// when loading fails. The image is cached in memory and on disk and drawn through
		// CircleBitmapDisplayer.
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.contacts_icon) // 设置图片在下载期间显示的图片
				.showImageForEmptyUri(R.drawable.contacts_icon)// 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.contacts_icon) // 设置图片加载/解码过程中错误时候显示的图片
				.cacheInMemory(true)// 设置下载的图片是否缓存在内存中
				.cacheOnDisk(true)// 设置下载的图片是否缓存在SD卡中
				.considerExifParams(true)
				// 是否考虑JPEG图像EXIF参数（旋转，翻转）
				.imageScaleType(ImageScaleType.EXACTLY)// 设置图片以如何的编码方式显示
				.displayer(new CircleBitmapDisplayer(0)) // 设置成圆角图片
				.build();

		final android.app.AlertDialog adb = new android.app.AlertDialog.Builder(getActivity()).create();
		// show() comes before setContentView, so the dialog's window already exists when its
		// content is replaced with the QR layout; the views below are then found in that window.
		adb.show();
		android.view.Window window = adb.getWindow();
		window.setContentView(R.layout.item_person_qrcode);

		ImageView mQrcodeIv = (ImageView) window.findViewById(R.id.iv_qrcode);
		TextView mUserName = (TextView) window.findViewById(R.id.tv_user_name);
		ImageView mUserIcon = (ImageView) window.findViewById(R.id.iv_user_icon);
		LinearLayout mQrcode = (LinearLayout) window.findViewById(R.id.ll_qrcode);

		ImageLoader.getInstance().displayImage(SessionUtil.getUserHeadUrl(), mUserIcon, options);
		// Uses the phone number only when the user name is null; an empty name is still shown as
		// is.
		mUserName.setText(SessionUtil.getUserName() == null ? SessionUtil.getUserPhone() : SessionUtil.getUserName());

		WindowManager windowManager = getActivity().getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		// The QR image is square and as wide as the display, e.g. a 1080-pixel-wide screen gives a
		// 1080 by 1080 code.
		int frameWith = display.getWidth();
		int QR_WIDTH = frameWith;
		int QR_HEIGHT = QR_WIDTH;

		// The code encodes only the user id as text, e.g. "42".
		CreateQr.createImage(SessionUtil.getUserId() + "", mQrcodeIv, QR_WIDTH, QR_HEIGHT);

		// Tapping the QR area closes the dialog.
		mQrcode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (adb.isShowing() && adb != null) {
					adb.dismiss();
				}
			}

		});
	}

	/**
	 * Last share channel tapped: "weixin", "wxfriend" or "qq". It stays null until a share row is
	 * tapped.
	 */
	private String type;

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(TAG);

		// Sent on every resume, the first one included, with the current type and a fixed detail
		// of "rob".
		HashMap<String, String> mapShare = new HashMap<String, String>();
		mapShare.put("type", type);
		mapShare.put("detail", "rob");
		MobclickAgent.onEvent(getActivity(), "share", mapShare);

	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(TAG);
	}

}
