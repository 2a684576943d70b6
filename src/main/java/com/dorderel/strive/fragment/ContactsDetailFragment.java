/*
 * Shows one contact's avatar, nickname and numeric id, looked up in the local friends store by the
 * id in the hosting activity's "Userid" extra. From this screen the user can open a dialog with a
 * QR code encoding that id, or open the red-packet or full-image screens. Those screens are
 * reached through factory activities that choose their fragment from the
 * "com.dorderel.strive.fragment.INDEX" extra. getUserId parses the extra again on every call
 * instead of storing it.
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
import com.dorderel.strive.activity.FragmentFactoryActivity;
import com.dorderel.strive.activity.FragmentFactoryWhiteActivity;
import com.dorderel.strive.database.FriendsDao;
import com.dorderel.strive.util.CircleBitmapDisplayer;
import com.dorderel.strive.util.CreateQr;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 联系人详情界面
 */
public class ContactsDetailFragment extends Fragment implements View.OnClickListener{

	/** fragment的下标值 **/
	public static final int INDEX = 4;
	private String TAG = ContactsDetailFragment.class.getSimpleName();
	
	//布局View
	private View contactsDetailFragment;
	private LinearLayout back;
	private TextView backText;
	private TextView titleBar;
	private RelativeLayout myQrCode;
	private RelativeLayout sendRedPackages;
	private TextView user_name;
	private ImageView user_icon;
	private TextView person_tv_app_account;
	private ImageView imqr;//二维码
	
	/**
	 * intent and bundle are rebuilt on every click, so each launch gets only the extras set in
	 * that branch.
	 */
	private Intent intent;
	private List<String> imageUrl;//存储头像url的list
	private Bundle bundle;//跳转Activity所需
	
	/**
	 * Set once in initView and reused by the avatar click and the QR dialog; it may be null when
	 * the store has no header for this id.
	 */
	private String uri; //头像url地址
	private String name; //用户名
	
	/**图片显示配置**/
	private DisplayImageOptions options;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		contactsDetailFragment = View.inflate(getActivity(), R.layout.fragment_contacts_detail, null);
		
		// contacts_icon stands in while loading, for an empty uri and on failure, so the avatar
		// view never stays blank.
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.contacts_icon) //设置图片在下载期间显示的图片
		.showImageForEmptyUri(R.drawable.contacts_icon)//设置图片Uri为空或是错误的时候显示的图片
		.showImageOnFail(R.drawable.contacts_icon)  //设置图片加载/解码过程中错误时候显示的图片
		.cacheInMemory(true)//设置下载的图片是否缓存在内存中
		.cacheOnDisk(true)//设置下载的图片是否缓存在SD卡中
		.considerExifParams(true)
		.imageScaleType(ImageScaleType.EXACTLY)
		.displayer(new CircleBitmapDisplayer(0))//是否设置为圆角，弧度为多少  
		.build();//构建完成
		
		initView();
		return contactsDetailFragment;
	}
	
	private void initView() {
		//整体布局
		titleBar = (TextView) contactsDetailFragment.findViewById(R.id.person_tv_title);
		backText = (TextView) contactsDetailFragment.findViewById(R.id.person_tv_back);
		myQrCode = (RelativeLayout) contactsDetailFragment.findViewById(R.id.contacts_detail_rl_qr_code);
		sendRedPackages = (RelativeLayout) contactsDetailFragment.findViewById(R.id.contacts_detail_send_redpackages);//发红包
		
		back = (LinearLayout) contactsDetailFragment.findViewById(R.id.title_ll_back);  //返回
		
		titleBar.setText("详细资料");
		backText.setVisibility(View.GONE);
		
		//头像
		person_tv_app_account = (TextView) contactsDetailFragment.findViewById(R.id.person_tv_app_account);
		user_icon = (ImageView) contactsDetailFragment.findViewById(R.id.contacts_detail_iv_icon);
		user_name = (TextView) contactsDetailFragment.findViewById(R.id.contacts_detail_tv_username);
		person_tv_app_account.setText(""+getUserId());
		
		// Both lookups use the same parsed id; either may return null when the store lacks that
		// field.
		uri = FriendsDao.getInstance(getActivity()).queryHeaderUrl(getUserId());
		name = FriendsDao.getInstance(getActivity()).queryUserNick(getUserId());
		changeUserInfo(uri, name);
		
		back.setOnClickListener(this);
		sendRedPackages.setOnClickListener(this);
		myQrCode.setOnClickListener(this);
		user_icon.setOnClickListener(this);
		
		// A single-entry list holding the avatar uri, which may be null.
		imageUrl = new ArrayList<String>();
		imageUrl.add(uri);
	}
	
	/**
	 * Only when both values are null is the placeholder set as a background directly. If just one
	 * is missing, the else branch runs: for example, a null uri with a known name still goes
	 * through the image loader, whose empty-uri option shows contacts_icon.
	 */
	private void changeUserInfo(String uri, String name) {
		if (uri == null && name == null) {
			user_icon.setBackgroundResource(R.drawable.contacts_icon);
			user_name.setText(name);
		}else {
			ImageLoader.getInstance().displayImage(uri, user_icon, options);
			user_name.setText(name);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_ll_back:
			getActivity().finish();
			break;
		case R.id.contacts_detail_rl_qr_code:   //二维码
			showQrCode();
			break;
		case R.id.contacts_detail_send_redpackages: //发红包
			intent = new Intent(getActivity(), FragmentFactoryActivity.class);
			bundle = new Bundle();
			// The factory activity reads this key to pick SendRedPackagesFragment, and the friend
			// id travels as a string under "friendsUserid".
			bundle.putInt("com.dorderel.strive.fragment.INDEX", SendRedPackagesFragment.INDEX);
			bundle.putString("friendsUserid", getUserId()+"");
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		case R.id.contacts_detail_iv_icon:       //头像
			intent = new Intent(getActivity(), FragmentFactoryWhiteActivity.class);
			bundle = new Bundle();
			// Passes only the avatar uri, which may be null, to the full-image screen.
			bundle.putInt("com.dorderel.strive.fragment.INDEX", ShowFragment.INDEX);
			bundle.putString("uri", uri);
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	
	/**
	 * options is reassigned here with the same settings used in onCreateView before the dialog
	 * avatar is loaded.
	 */
	@SuppressWarnings("deprecation")
	public void showQrCode(){
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.contacts_icon) //设置图片在下载期间显示的图片
		.showImageForEmptyUri(R.drawable.contacts_icon)//设置图片Uri为空或是错误的时候显示的图片
		.showImageOnFail(R.drawable.contacts_icon)  //设置图片加载/解码过程中错误时候显示的图片
		.cacheInMemory(true)//设置下载的图片是否缓存在内存中
		.cacheOnDisk(true)//设置下载的图片是否缓存在SD卡中
		.considerExifParams(true)
		.imageScaleType(ImageScaleType.EXACTLY)
		.displayer(new CircleBitmapDisplayer(0))//是否设置为圆角，弧度为多少  
		.build();//构建完成
		
		final AlertDialog adb = new AlertDialog.Builder(getActivity()).create();
		// An AlertDialog installs its own layout when first shown, so the window content is
		// replaced only after show() for the QR layout to stay.
		adb.show();
		
		Window window = adb.getWindow();
		window.setContentView(R.layout.item_person_qrcode);
		ImageView mQrcodeIv = (ImageView) window.findViewById(R.id.iv_qrcode);
		TextView mUserName = (TextView) window.findViewById(R.id.tv_user_name);
		ImageView mUserIcon = (ImageView) window.findViewById(R.id.iv_user_icon);
		LinearLayout mQrcode = (LinearLayout) window.findViewById(R.id.ll_qrcode);
		
		ImageLoader.getInstance().displayImage(uri, mUserIcon, options);
		mUserName.setText(name); 
		
		//获取屏幕宽度
		WindowManager windowManager = getActivity().getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		
		// The QR image is a square as wide as the screen; for example, a 1080-pixel-wide display
		// gives a 1080 by 1080 code. The deprecated getWidth call is why the method suppresses
		// deprecation warnings.
		int frameWith = display.getWidth();
		int QR_WIDTH = frameWith;
		int QR_HEIGHT = QR_WIDTH; 
		
		// The QR payload is the contact id as a decimal string, the same text shown in
		// person_tv_app_account.
		CreateQr.createImage(""+getUserId(), mQrcodeIv, QR_WIDTH, QR_HEIGHT);
		// Tapping anywhere in the QR layout closes the dialog.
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
	 * Reads the id from the hosting activity's intent on each call. A missing or non-numeric
	 * "Userid" extra makes Integer.parseInt throw NumberFormatException, which stops view setup in
	 * initView.
	 */
	public int getUserId(){
		String stringExtra = getActivity().getIntent().getStringExtra("Userid");
		int parseInt = Integer.parseInt(stringExtra);
		return parseInt;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Paired with onPageEnd under the same TAG for analytics page timing.
		MobclickAgent.onPageStart(TAG);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(TAG);
	}

}
