/*
 * Shows a splash image and, two seconds later, reads a stored ad image path from the "gd"
 * preferences. If the path is non-empty, the image is loaded into the splash view and a two-second
 * countdown starts; otherwise the app routes onward straight away. The delayed runnable passes its
 * decision to the handler as a message, and the handler then calls showGD or dispatch. Tapping a
 * loaded ad opens the stored "adurl", and the skip button cancels the countdown and routes onward.
 * onDestroy cancels pending messages, the timer and any image load.
 */
package com.dorderel.strive.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;

import cn.jpush.android.api.JPushInterface;

import com.dorderel.strive.R;
import com.dorderel.strive.util.ConfigSharedPreferences;
import com.dorderel.strive.util.DrawableUtils;
import com.dorderel.strive.util.SessionUtil;
import com.dorderel.strive.widget.util.Env;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.umeng.analytics.MobclickAgent;

public class WelcomeActivity extends Activity implements OnClickListener {
	private static final String TAG = WelcomeActivity.class.getSimpleName();
	/**
	 * Message codes: GETGDSUCCESS carries the ad path in obj, while GOTONEXT carries nothing.
	 */
	private static final int GETGDSUCCESS = 1;
	private static final int GOTONEXT = 2;

	private ImageView mBm;
	private ImageView mSkip;
	private MyTime mTime;
	private DisplayImageOptions options;

	/**
	 * Becomes true only in onLoadingComplete, so taps on the splash image do nothing until the ad
	 * is displayed.
	 */
	private boolean isCanClick = false;

	private boolean isCompelete = false;
	private SharedPreferences gdsp;// 广告分享参数

	/**
	 * An empty or missing "path" value (isShowGD("") is false) sends GOTONEXT instead of showing
	 * an ad.
	 */
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			String path = gdsp.getString("path", "");
			if (isShowGD(path)) {
				Message msgMessage = handler.obtainMessage();
				msgMessage.what = GETGDSUCCESS;
				msgMessage.obj = path;
				handler.sendMessage(msgMessage);
			} else {
				Message msg = handler.obtainMessage();
				msg.what = GOTONEXT;
				handler.sendMessage(msg);
			}
		}
	};
	/**
	 * Created with the no-argument constructor, so it uses the looper of the thread that builds
	 * the activity, and the UI work in showGD and dispatch runs there.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case GETGDSUCCESS:
				String path = (String) msg.obj;
				showGD(path);
				break;
			case GOTONEXT:
				dispatch();
				break;
			}
		};
	};

	/**
	 * First-login users go to the guide. Otherwise an empty jump value leads to
	 * HongbaoMailActivity and a non-empty one to MainNewActivity. Every branch finishes this
	 * activity.
	 */
	private void dispatch() {
		if (SessionUtil.isFirstLogin()) {
			startActivity(new Intent(this, UserGuideActivity.class));
		} else {
			if (TextUtils.isEmpty(ConfigSharedPreferences.getJump())) {
				startActivity(new Intent(this, HongbaoMailActivity.class));
			} else {
				startActivity(new Intent(this, MainNewActivity.class));
			}
		}
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d(TAG, "oCreate");
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_welcome);
		// The welcome drawable is shown while loading, for an empty URI and on failure, so the
		// splash stays visible until an ad replaces it.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.welcome)
				.showImageForEmptyUri(R.drawable.welcome)
				.showImageOnFail(R.drawable.welcome).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED).build();

		// Screen density and size are stored in static Env fields for use elsewhere.
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		Env.DENSITY = dm.density;
		Env.SCREEN_WIDTH = dm.widthPixels;
		Env.SCREEN_HEIGHT = dm.heightPixels;

		mBm = (ImageView) findViewById(R.id.start_image);
		mBm.setOnClickListener(this);
		// 2000 ms in total with 1000 ms ticks. It is not started here; only a completed ad load
		// starts it.
		mTime = new MyTime(2000, 1000);
		mSkip = (ImageView) findViewById(R.id.skip);
		mSkip.setOnClickListener(this);
		mBm.setBackgroundDrawable(DrawableUtils.getBitmap(R.drawable.welcome));

		gdsp = getSharedPreferences("gd", 0);
		// The splash stays for at least 2000 ms before any ad check. onDestroy removes this
		// runnable if the activity goes away first.
		handler.postDelayed(runnable, 2000);
	}

	/**
	 * 邀豆儿显示广告逻辑
	 * 
	 * @param path
	 *            广告图片地址
	 */
	private void showGD(String path) {
		// 下载广告图片
		ImageLoader.getInstance().displayImage(path, mBm, options, new ImageLoadingListener() {

			@Override
			public void onLoadingStarted(String arg0, View arg1) {
			}

			@Override
			public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
				//如果图片显示不成功,直接跳入下一个页面进行后续操作
				dispatch();
			}

			@Override
			public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
				//启动2秒倒计时后跳转
				mTime.start();
				// The skip button appears only once the ad image is on screen.
				mSkip.setVisibility(View.VISIBLE);
				isCanClick = true;
			}

			@Override
			public void onLoadingCancelled(String arg0, View arg1) {
			}
		});
	}

	/**
	 * 邀豆儿显示广告逻辑
	 * 
	 * @param newPath
	 * @return true 显示 否则不显示
	 */
	private boolean isShowGD(String newPath) {
		// Both null and "" give false.
		return newPath != null && !newPath.equals("") ? true : false;
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Passing null removes both the delayed runnable and any queued messages, so no routing
		// happens after destruction.
		handler.removeCallbacksAndMessages(null);
		mTime.cancel();
		ImageLoader.getInstance().cancelDisplayTask(mBm);
		DrawableUtils.releaseViewBitmap(mBm);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onEvent(this, "start_image");
		MobclickAgent.onPageStart(TAG);
		MobclickAgent.onResume(this);
		JPushInterface.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(TAG);
		MobclickAgent.onPause(this);
		JPushInterface.onPause(this);
	}

	/**
	 * Only onFinish acts: it routes onward when the countdown ends, and ticks are ignored.
	 */
	private class MyTime extends CountDownTimer {

		public MyTime(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {
		}

		@Override
		public void onFinish() {
			dispatch();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.start_image:
			if (isCanClick) {
				// When adurl is empty the tap is ignored and the countdown keeps running.
				String adurl = gdsp.getString("adurl", "");
				if (!TextUtils.isEmpty(adurl)) {
					mTime.cancel();
					Intent it3 = new Intent(this, HappyRedPackageActivity.class);
					it3.putExtra("webview_url", adurl);
					// The "welcome" extra marks that the page was opened from the splash.
					it3.putExtra("welcome", true);
					startActivity(it3);
					finish();
				}
			}
			break;
		case R.id.skip:
			mTime.cancel();
			dispatch();
			break;
		}
	}
}
