/*
 * Opens the settings screen through ME and covers its switches, the help and about links, logout,
 * cache clearing and the update check. Switch state is read back from the remind preferences,
 * JPush and the host constants. Logout is checked in the session, the friends store, the backend
 * token and ME's login prompt. The cache test writes a real file under /sdcard and removes what it
 * made in a finally block. The update test changes the backend's offered version and force flag,
 * binds a created UpdateService, and checks a download resumed from a partial file.
 */
package com.dorderel.strive.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.dorderel.strive.AppRunner;
import com.dorderel.strive.R;
import com.dorderel.strive.database.FriendsDao;
import com.dorderel.strive.fragment.AboutFragment;
import com.dorderel.strive.upgrade.UpdateService;
import com.dorderel.strive.upgrade.UpdateUtil;
import com.dorderel.strive.util.Contacts;
import com.dorderel.strive.util.SessionUtil;
import com.dorderel.strive.widget.MessageDialog;
import com.dorderel.strive.widget.UpgradeDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;

import cn.jpush.android.api.JPushInterface;

/** The settings screen, from ME's gear, down to logging out; the update check. */
@RunWith(RobolectricTestRunner.class)
public class WealthSetActivityTest {

	@Test
	public void switchesKeepTheirStateAndLoggingOutClearsTheSession() throws Exception {
		AppRunner app = new AppRunner();
		Activity mall = app.home();
		app.login();
		Activity settings = openSettings(app, mall);
		SharedPreferences remind = RuntimeEnvironment.getApplication().getSharedPreferences("remind", Context.MODE_PRIVATE);

		// the reminder switch starts on and is kept off; the push switch, on, stops push
		settings.findViewById(R.id.switch_video).performClick();
		// Reading with a default of true means false can only come from a stored value; the later
		// check on sound uses the opposite default for the same reason.
		assertFalse(remind.getBoolean("sound", true));
		settings.findViewById(R.id.switch_msg).performClick();
		assertFalse(remind.getBoolean("message", true));
		// The second and third clicks on switch_msg stop and then restart push, read back through
		// JPushInterface.
		settings.findViewById(R.id.switch_msg).performClick();
		assertTrue(JPushInterface.isPushStopped(settings));
		settings.findViewById(R.id.switch_msg).performClick();
		assertFalse(JPushInterface.isPushStopped(settings));
		settings.finish();
		// The screen is reopened to show that the switch reads its state back from the
		// preferences.
		settings = openSettings(app, mall);
		// opened again, the reminder switch is still off: a click turns it on
		settings.findViewById(R.id.switch_video).performClick();
		assertTrue(remind.getBoolean("sound", false));

		// the debug switch (on at first) picks TestModel's hosts
		settings.findViewById(R.id.switch_debug).performClick();
		assertFalse(SessionUtil.isDebug());
		assertEquals("http://t.app.example", Contacts.LUCK_URL_HOST);
		settings.findViewById(R.id.switch_debug).performClick();
		// A second click restores the first hosts, checked on both LUCK_URL_HOST and
		// HTML_URL_HOST.
		assertEquals("http://app.example", Contacts.LUCK_URL_HOST);
		assertEquals("http://static.app.example", Contacts.HTML_URL_HOST);

		// help shows the backend's page; about opens FF10
		settings.findViewById(R.id.wealth_set_rl_help_center).performClick();
		Activity help = app.next(settings);
		assertEquals(HelpActivity.class, help.getClass());
		assertEquals(app.backend.url() + "/pages/teachbook.html",
				shadowOf((WebView) help.findViewById(R.id.webview)).getLastLoadedUrl());
		settings.findViewById(R.id.wealth_set_rl_about_red_package).performClick();
		Intent about = shadowOf(settings).getNextStartedActivity();
		assertEquals(FragmentFactoryActivity.class.getName(), about.getComponent().getClassName());
		// A default of -1 means a missing INDEX extra cannot match AboutFragment.INDEX.
		assertEquals(AboutFragment.INDEX, about.getIntExtra("com.dorderel.strive.fragment.INDEX", -1));

		// 退出登录: confirmed, the backend ends the token; the session, friends and caches go
		FriendsDao friends = FriendsDao.getInstance(settings);
		// A friend is stored first, so the logout is seen to clear the friends store, not assumed
		// to.
		friends.addFriends(1002, "小红", null);
		settings.findViewById(R.id.wealth_set_rl_back_login).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		confirm.findViewById(R.id.confirm_ok_btn).performClick();
		Activity closing = settings;
		assertTrue(app.until(closing::isFinishing));
		assertFalse(SessionUtil.isLogin());
		assertNull(SessionUtil.getUserWealthInfo());
		assertTrue(friends.getAllFriends().isEmpty());
		// A JSON null token shows that the backend ended the session, not only the app.
		assertTrue(app.backend.user(1001).get("token").isJsonNull());
		mall.findViewById(R.id.title_ll_wealth_set).performClick();
		Activity me = app.next(mall);
		app.settle(me);
		assertTrue(AppRunner.visibleTexts(me).contains("登录/注册"));
	}

	@Test
	public void clearingTheCacheEmptiesItsFolder() throws Exception {
		AppRunner app = new AppRunner();
		Activity mall = app.home();
		// the folder is the app's literal /sdcard/strive, which on the JVM is the host's
		File sdcard = new File("/sdcard");
		// Worked out before anything is written, so the finally block removes /sdcard only when
		// this test created it.
		boolean made = !sdcard.exists();
		File cached = new File("/sdcard/strive/catch/clothes/shirt.png");
		try {
			cached.getParentFile().mkdirs();
			// 256 × 1024 = 262144 bytes, and 262144 / 1048576 = 0.25, the size the settings screen
			// shows as 0.25Mb.
			Files.write(cached.toPath(), new byte[256 * 1024]);
			Activity settings = openSettings(app, mall);
			assertTrue(AppRunner.visibleTexts(settings).toString(), AppRunner.visibleTexts(settings).contains("0.25Mb"));
			settings.findViewById(R.id.wealth_set_rl_clean_cache).performClick();
			assertEquals(" 缓存已清空", ShadowToast.getTextOfLatestToast());
			assertFalse(cached.exists());
			assertTrue(AppRunner.visibleTexts(settings).contains("0.0Mb"));
		} finally {
			// Runs even after a failed assertion, so a leftover file cannot change the size seen
			// by later runs.
			cached.delete();
			if (made) {
				deleteAll(sdcard);
			}
		}
	}

	@Test
	public void checksForAnUpdateAndDownloadsItUntilTheSignatureCheck() throws Exception {
		AppRunner app = new AppRunner();
		Activity mall = app.home();
		Activity settings = openSettings(app, mall);
		// the installed version offered: nothing to do
		app.backend.state.getAsJsonObject("app_update").addProperty("version", "1.0");
		settings.findViewById(R.id.wealth_set_rl_update).performClick();
		assertTrue(app.until(() -> ShadowDialog.getLatestDialog() instanceof MessageDialog));
		assertEquals("已经是最新版本！",
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.update_content)).getText().toString());
		// 9.1.0 is newer, so the upgrade dialog appears with the backend's notes.
		app.backend.state.getAsJsonObject("app_update").addProperty("version", "9.1.0");
		settings.findViewById(R.id.wealth_set_rl_update).performClick();
		assertTrue(app.until(() -> ShadowDialog.getLatestDialog() instanceof UpgradeDialog));
		Dialog offer = ShadowDialog.getLatestDialog();
		assertEquals("1. 红包提现更快到账\n2. 修复若干问题", ((TextView) offer.findViewById(R.id.update_content)).getText().toString());
		offer.findViewById(R.id.cancel_btn).performClick();
		assertFalse(offer.isShowing());

		// forced: no Cancel; 升级 downloads through UpdateService into the update folder
		app.backend.state.getAsJsonObject("app_update").addProperty("force", 1);
		settings.findViewById(R.id.wealth_set_rl_update).performClick();
		// The new dialog is told apart from the cancelled one by identity.
		assertTrue(app.until(() -> ShadowDialog.getLatestDialog() != offer));
		Dialog forced = ShadowDialog.getLatestDialog();
		assertEquals(View.GONE, forced.findViewById(R.id.cancel_btn).getVisibility());
		Application application = RuntimeEnvironment.getApplication();
		// Robolectric does not start real services on bind, so a created UpdateService's binder is
		// registered for that component.
		UpdateService service = Robolectric.buildService(UpdateService.class).create().get();
		shadowOf(application).setComponentNameAndServiceForBindService(new ComponentName(application, UpdateService.class),
				service.onBind(new Intent(application, UpdateService.class)));
		// a download paused earlier left its first 100000 bytes (zeros here) and its address
		String url = app.backend.url() + "/download/strive-9.1.0.apk";
		File apk = new File(Environment.getExternalStorageDirectory(), "Android/data/com.dorderel.strive/update/strive-9.1.0.apk");
		apk.getParentFile().mkdirs();
		Files.write(apk.toPath(), new byte[100000]);
		UpdateUtil.setUpdateFileDownloadUrl(application, url);
		TextView progress = forced.findViewById(R.id.progress_text);
		forced.findViewById(R.id.confirm_btn).performClick();
		// The forced dialog closes once the download ends, with its progress text at 100%.
		assertTrue(app.until(() -> !forced.isShowing()));
		assertEquals("下载完成(100%)", progress.getText().toString());
		assertEquals("0", application.getSharedPreferences("upload", Context.MODE_PRIVATE).getString("lasterVersion", null));
		// resumed by Range: the paused part stays, the rest is the backend's file from there on
		byte[] served;
		// The whole file is fetched again here so the saved bytes can be compared with it.
		try (InputStream in = new URL(url).openStream()) {
			served = in.readAllBytes();
		}
		byte[] saved = Files.readAllBytes(apk.toPath());
		// 262144 bytes are served: the first 100000 saved bytes stay zeros, and the remaining
		// 162144 must equal the served bytes from offset 100000 on.
		assertEquals(262144, served.length);
		assertArrayEquals(new byte[100000], Arrays.copyOf(saved, 100000));
		assertArrayEquals(Arrays.copyOfRange(served, 100000, served.length), Arrays.copyOfRange(saved, 100000, saved.length));
		// the stand-in's file is no package signed like the app: the install step refuses it
		assertEquals("安装文件不可读，已损坏...", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * listFiles returns null for a plain file, which ends the recursion; each folder is deleted
	 * only after its contents.
	 */
	private static void deleteAll(File file) {
		File[] inside = file.listFiles();
		if (inside != null) {
			for (File each : inside) {
				deleteAll(each);
			}
		}
		file.delete();
	}

	/** ME → gear. */
	static Activity openSettings(AppRunner app, Activity mall) throws Exception {
		// Two gear taps: the mall's title gear opens ME, and ME's own gear opens settings.
		mall.findViewById(R.id.title_ll_wealth_set).performClick();
		Activity me = app.next(mall);
		// ME is settled before its gear is tapped.
		app.settle(me);
		me.findViewById(R.id.title_ll_wealth_set).performClick();
		Activity settings = app.next(me);
		assertEquals(WealthSetActivity.class, settings.getClass());
		return settings;
	}
}
