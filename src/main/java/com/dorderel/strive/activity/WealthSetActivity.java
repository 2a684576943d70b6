/*
 * Settings screen that binds the stored reminder and debug switches and handles the rows for
 * update checks, cache clearing, help, about and logout. onCreate prepares the status bar and two
 * SharedPreferences editors, then calls initView to find the views and initData to load the stored
 * flags and attach listeners, so initView must run first. onResume reads the installed version
 * name, which checkUpdata later compares against the server's version, and refreshes the displayed
 * size of imagePath. Network calls go through HttpUtil with BaseResponseHandler callbacks; a
 * successful logout clears the session and the friends table before the screen closes.
 */
package com.dorderel.strive.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.dorderel.strive.R;
import com.dorderel.strive.StriveApplication;
import com.dorderel.strive.database.FriendsDao;
import com.dorderel.strive.fragment.AboutFragment;
import com.dorderel.strive.http.resp.HttpUtil;
import com.dorderel.strive.http.resp.Response;
import com.dorderel.strive.http.resp.data.AppVersion;
import com.dorderel.strive.http.resp.handler.BaseResponseHandler;
import com.dorderel.strive.util.FileUtils;
import com.dorderel.strive.util.SessionUtil;
import com.dorderel.strive.util.SlideSwitch;
import com.dorderel.strive.util.SlideSwitch.SlideListener;
import com.dorderel.strive.util.ToastUtil;
import com.dorderel.strive.util.URLContainer;
import com.dorderel.strive.util.nethelp.NetTools;
import com.dorderel.strive.view.SystemBarTintManager;
import com.dorderel.strive.widget.ConfirmDialog;
import com.dorderel.strive.widget.MessageDialog;
import com.dorderel.strive.widget.UpgradeDialog;
import com.dorderel.strive.widget.UpgradeDialog.OnUpgradeListener;
import com.dorderel.strive.widget.util.Env;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;

public class WealthSetActivity extends FragmentActivity implements OnClickListener {
	private static String TAG = "WealthSetActivity";
	/**
	 * Clickable rows that onClick dispatches by view id.
	 */
	private RelativeLayout update, messageReminder,
	cleanCache, helpCenter, backLogin, aboutRedPackage;

	private SlideSwitch mVideo, mMsg, mDebug;
	/**
	 * Cache folder that the clean-cache row deletes and whose size catchSize displays.
	 */
	private static  @SuppressLint("SdCardPath") String imagePath = "/sdcard/strive";
	private Intent intent;
	private StriveApplication app;
	/**
	 * The upload preferences are written only by the upgrade dialog; the remind preferences hold
	 * the message and sound switch flags.
	 */
	private SharedPreferences upLoadSp;
	private Editor uploadEd;
	/**
	 * Installed version name, filled in by onResume; isForceUpgrade compares it with the server
	 * version.
	 */
	private String versionName;
	private TextView title, version, catchSize;
	private Boolean isMessageRemainder = true;
	private Boolean isRedMessageRemainder = true;
	private SharedPreferences remindSp;
	private Editor remindEd;
	private FriendsDao friendsDao;
	/**
	 * Server version from the last successful update check; onResume reports it to analytics and
	 * uses Env.VERSION_NAME while it is still null.
	 */
	private String mobVerson = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_wealth_set);
		// FLAG_TRANSLUCENT_STATUS exists only from API 19, so it is set only there; the tint
		// manager then colours the status bar.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			setTranslucentStatus(true);
		}
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(R.color.status_bar_color);
		upLoadSp = getSharedPreferences("upload", Context.MODE_PRIVATE);
		// Each editor is created once and reused by the switch listeners, which commit every
		// change straight away.
		uploadEd = upLoadSp.edit();
		remindSp = getSharedPreferences("remind", Context.MODE_PRIVATE);
		remindEd = remindSp.edit();
		// initData uses the views that initView finds, so this order must be kept.
		initView();
		initData();
	}

	@TargetApi(19)
	private void setTranslucentStatus(boolean on) {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			// Sets or clears only the translucent-status bit and leaves the other window flags as
			// they were.
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}

	private void initView() {
		title = (TextView) findViewById(R.id.person_tv_title);
		title.setText("设置");
		mVideo = (SlideSwitch) findViewById(R.id.switch_video);
		mMsg = (SlideSwitch) findViewById(R.id.switch_msg);
		mDebug = (SlideSwitch) findViewById(R.id.switch_debug);
		update = (RelativeLayout) findViewById(R.id.wealth_set_rl_update);
		messageReminder = (RelativeLayout) findViewById(R.id.wealth_set_rl_message_reminder);
		cleanCache = (RelativeLayout) findViewById(R.id.wealth_set_rl_clean_cache);
		helpCenter = (RelativeLayout) findViewById(R.id.wealth_set_rl_help_center);
		aboutRedPackage = (RelativeLayout) findViewById(R.id.wealth_set_rl_about_red_package);
		friendsDao = FriendsDao.getInstance(this);
		backLogin = (RelativeLayout) findViewById(R.id.wealth_set_rl_back_login);
		version = (TextView) findViewById(R.id.wealth_set_tv_update);
		catchSize = (TextView) findViewById(R.id.wealth_set_tv_clean_cache);
	}

	private void initData() {
		app = (StriveApplication) this.getApplication();
		// Both flags default to true when nothing has been stored yet.
		isMessageRemainder = remindSp.getBoolean("message", true);
		isRedMessageRemainder = remindSp.getBoolean("sound", true);
		update.setOnClickListener(this);
		messageReminder.setOnClickListener(this);
		cleanCache.setOnClickListener(this);
		helpCenter.setOnClickListener(this);
		aboutRedPackage.setOnClickListener(this);
		backLogin.setOnClickListener(this);
		// mVideo shows the sound flag, mMsg the message flag, and mDebug the value of
		// SessionUtil.isDebug.
		mVideo.setState(isRedMessageRemainder);
		mMsg.setState(isMessageRemainder);
		mDebug.setState(SessionUtil.isDebug());

		mVideo.setSlideListener(new SlideListener() {
			@Override
			public void open() {
				isRedMessageRemainder = true;
				// Persists the sound flag under the key sound in the remind preferences.
				remindEd.putBoolean("sound", isRedMessageRemainder);
				remindEd.commit();
			}

			@Override
			public void close() {
				isRedMessageRemainder = false;
				remindEd.putBoolean("sound", isRedMessageRemainder);
				remindEd.commit();
			}
		});

		mMsg.setSlideListener(new SlideListener() {
			@Override
			public void open() {
				isMessageRemainder = true;
				// Turning this switch on calls stopPush and stores true under message; turning it
				// off calls resumePush only if push is stopped, then stores false.
				JPushInterface.stopPush(getApplicationContext());
				remindEd.putBoolean("message", isMessageRemainder);
				remindEd.commit();
			}

			@Override
			public void close() {
				isMessageRemainder = false;
				if (JPushInterface.isPushStopped(getApplicationContext())) {
					JPushInterface.resumePush(getApplicationContext());
				}
				remindEd.putBoolean("message", isMessageRemainder);
				remindEd.commit();
			}
		});
		mDebug.setSlideListener(new SlideListener() {

			@Override
			public void open() {
				SessionUtil.setDebug(true);
				// Passes the value just stored, read back from SessionUtil, to the application's
				// TestModel.
				app.TestModel(SessionUtil.isDebug());
			}

			@Override
			public void close() {
				SessionUtil.setDebug(false);
				app.TestModel(SessionUtil.isDebug());
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.wealth_set_rl_update:
			//检查更新
			checkUpdata();
			// checkUpdata is asynchronous, so this line only refreshes the label with the
			// installed version read in onResume; the server result arrives later in the handler.
			version.setText("V" + versionName);
			break;
		case R.id.wealth_set_rl_message_reminder:
			/**
			 * 消息免打扰
			 */
			break;
		case R.id.wealth_set_rl_clean_cache:
			FileUtils.delFolder(imagePath);
			ToastUtil.show(" 缓存已清空");
			// Recomputes the folder size after the delete so the label matches what is left.
			catchSize.setText(getCatchSize(imagePath) + "Mb");
			break;
		case R.id.wealth_set_rl_help_center:
			intent = new Intent(this, HelpActivity.class);
			startActivity(intent);
			break;
		case R.id.wealth_set_rl_about_red_package:
			intent = new Intent(this, FragmentFactoryActivity.class);
			// FragmentFactoryActivity receives AboutFragment.INDEX under this extra key.
			intent.putExtra("com.dorderel.strive.fragment.INDEX", AboutFragment.INDEX);
			startActivity(intent);
			break;
		case R.id.wealth_set_rl_back_login:
			//退出登录
			if (SessionUtil.isLogin()) {
				ConfirmDialog dialog = new ConfirmDialog(this, "确定退出登录？");
				dialog.setDialogListener(confirmDialogListener);
				dialog.show();
			}
			
			break;
		}
	}

	/**
	 * 退出登录
	 */
	ConfirmDialog.ConfirmDialogListener confirmDialogListener = new ConfirmDialog.ConfirmDialogListener() {

		@Override
		public void confirm() {
			// Checks connectivity before sending the logout request and shows a toast instead when
			// there is no network.
			if (NetTools.hasAvailableNetwork(WealthSetActivity.this)) {
				loginOut();
			} else {
				ToastUtil.show("亲 !网络异常");
			}
		}

		@Override
		public void cancel() {
			
		}
	};
	/**
	 * 显示升级对话框
	 */
	private void showUpgradeDialog(AppVersion info) {
		UpgradeDialog dialog = new UpgradeDialog(this, info,
				new OnUpgradeListener() {

					@Override
					public void onUpgrade() {
						// Choosing to upgrade resets lasterVersion to "0" and isUpload to false in
						// the upload preferences; declining changes nothing.
						uploadEd.putString("lasterVersion", "0");
						uploadEd.putBoolean("isUpload", false);
						uploadEd.commit();
					}

					@Override
					public void nonUpgrade() {
					}
				});
		// Keeps the dialog from being dismissed by a touch outside it.
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	/**
	 * 判断是否强制升级
	 */
	private boolean isForceUpgrade(AppVersion info) {

		// Any difference counts, not only a newer server version: installed "1.2" and server
		// "1.10" give true, and so would server "1.1"; a null info gives false.
		return info != null && !versionName.equals(info.getVersion());
	}
	
	/**
	 * 应用升级检测
	 */
	private void checkUpdata() {
		String path = URLContainer.URL_APP_UPDATE_V2;

		Map<String, String> params = new HashMap<String, String>();
		// The update check is a POST that sends mobile_type as "1".
		params.put("mobile_type", "1");
		HttpUtil.sendPost(this, path, params,
				new BaseResponseHandler<AppVersion>() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable error, String content,
							Response<AppVersion> res) {
						super.onFailure(statusCode, headers, error, content,
								res);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String content, Response<AppVersion> res) {
						super.onSuccess(statusCode, headers, content, res);
						// Only status 0 with data goes on, and other answers leave the screen
						// unchanged. The version is stored for the next analytics event in
						// onResume; then a different version opens the upgrade dialog and an equal
						// one shows a message.
						if (res.getStatus() == 0 && res.getData() != null) {
							AppVersion info = res.getData();
							mobVerson = info.getVersion();
							if (isForceUpgrade(info)) {
								showUpgradeDialog(info);
							} else {
								MessageDialog.show(WealthSetActivity.this,"已经是最新版本！");
							}
						}
					}
				}.setTypeToken(new TypeToken<Response<AppVersion>>() {
				}));
	}

	/**
	 * 退出登录
	 */
	private void loginOut() {
		long user_id = SessionUtil.getUserId();
		String token = SessionUtil.getToken();
		String url = URLContainer.URL_LOGIN_OUT;
		Map<String, String> map = new HashMap<String, String>();
		// user_id is sent as a string parameter, and the session token is passed to sendGet
		// separately.
		map.put("user_id", user_id + "");
		HttpUtil.sendGet(this, url, token, map,
				new BaseResponseHandler<Object>() {

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable error, String content,
							Response<Object> response) {
						// On failure only a toast is shown and the session is kept.
						ToastUtil.show("网络异常");
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String content, Response<Object> response) {
						// On status 0 the session and the local friends records are cleared before
						// the screen closes; any other status leaves the user logged in with no
						// message.
						if (response.getStatus() == 0) {
							SessionUtil.logout();
							friendsDao.deleteAllInfo();
							finish();
						}
					}

				}.setTypeToken(new TypeToken<Response<Object>>() {
				}));
	}

	public void back(View v) {
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		PackageManager pm = this.getPackageManager();
		try {
			// Read again on every resume; if the lookup throws, versionName keeps its previous
			// value.
			PackageInfo packageInfo = pm.getPackageInfo(this.getPackageName(), 0);
			versionName = packageInfo.versionName;
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(TAG, "ERROR package:", e);
		}
		version.setText("V" + versionName);
		catchSize.setText(getCatchSize(imagePath) + "Mb");
		HashMap<String, String> mapUpdate = new HashMap<String, String>();
		// Before any successful update check, the analytics event reports Env.VERSION_NAME.
		if (mobVerson == null) {
			mobVerson = Env.VERSION_NAME;
		}

		mapUpdate.put("version", mobVerson);
		// Sends an update event carrying the version on every resume, alongside the page start
		// that pairs with onPageEnd in onPause.
		MobclickAgent.onEvent(WealthSetActivity.this, "update", mapUpdate);
		MobclickAgent.onPageStart(TAG);
		MobclickAgent.onResume(this);
	}

	public float getCatchSize(String file) {
		File fileCatch = new File(file);
		// Turns the getDirSize result into text and parses it back to a float; the callers append
		// Mb to the result.
		String size = FileUtils.getDirSize(fileCatch) + "";
		return size == null ? 0 : Float.parseFloat(size);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Closes the analytics page and session opened in onResume under the same TAG.
		MobclickAgent.onPageEnd(TAG);
		MobclickAgent.onPause(this);
	}

}
