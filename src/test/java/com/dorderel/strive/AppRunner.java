package com.dorderel.strive;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dorderel.strive.activity.LoginNewActivity;
import com.dorderel.strive.util.ConfigSharedPreferences;
import com.dorderel.strive.util.Contacts;
import com.dorderel.strive.util.SessionUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.StandInServer;

/**
 * Runs the app as a user meets it, for the tests and the start: the stand-in backend on loopback
 * with the app's two hosts pointed at it (after StriveApplication.onCreate, which sets them),
 * activities started from their intents, the main looper and the real HTTP calls let run.
 */
public class AppRunner {

	/** The seeded test user: id 1001, 测试用户. */
	public static final String PHONE = "13800000001";
	public static final String PASSWORD = "abc123";

	public final StandInServer backend;

	/**
	 * The backend starts each test with the seed's state, and the app without a session: Robolectric
	 * keeps SessionUtil's cached user (whose token the reset ended) from a test before.
	 */
	public AppRunner() throws IOException {
		backend = StandInServer.get();
		backend.reset();
		SessionUtil.setUserInfo(null);
		Contacts.LUCK_URL_HOST = backend.url();
		Contacts.HTML_URL_HOST = backend.url();
	}

	/** The first launch: the splash, the guide and its button, to the home that the jump flag chooses. */
	public Activity home() throws ClassNotFoundException {
		Activity welcome = launch();
		advance(2500);
		Activity guide = next(welcome);
		guide.findViewById(R.id.goto_button).performClick();
		Activity home = next(guide);
		settle(home);
		return home;
	}

	/**
	 * The main screen, as a user gets to it: the backend's jump switch is set, the first launch
	 * reaches the mall, which fetches the switch, and the next launch opens MainNewActivity.
	 */
	public Activity mainScreen() throws ClassNotFoundException {
		backend.state.addProperty("jump", "1");
		home();
		if (!until(() -> !TextUtils.isEmpty(ConfigSharedPreferences.getJump()))) {
			throw new AssertionError("the mall did not fetch the jump switch");
		}
		Activity welcome = launch();
		advance(2500);
		Activity main = next(welcome);
		settle(main);
		return main;
	}

	/** Logs in through LoginNewActivity with phone and password, as a user does. */
	public void login(String phone, String password) throws ClassNotFoundException {
		Activity login = start(new Intent(RuntimeEnvironment.getApplication(), LoginNewActivity.class));
		((EditText) login.findViewById(R.id.et_phone_number)).setText(phone);
		((EditText) login.findViewById(R.id.et_psd)).setText(password);
		login.findViewById(R.id.commit).performClick();
		if (!until(() -> SessionUtil.isLogin() && login.isFinishing())) {
			throw new AssertionError("no login: " + ShadowToast.getTextOfLatestToast());
		}
	}

	/** Logs the seeded test user in. */
	public void login() throws ClassNotFoundException {
		login(PHONE, PASSWORD);
	}

	/** The manifest's launcher activity, started as the launcher starts it. */
	public Activity launch() throws ClassNotFoundException {
		Application app = RuntimeEnvironment.getApplication();
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
		List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
		main.setClassName(app, found.get(0).activityInfo.name);
		return start(main);
	}

	/** Creates, starts and resumes the activity that {@code intent} names. */
	@SuppressWarnings("unchecked")
	public Activity start(Intent intent) throws ClassNotFoundException {
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
		return controller.get();
	}

	/** Starts the activity that {@code from} last started, as the system would. */
	public Activity next(Activity from) throws ClassNotFoundException {
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null) {
			throw new AssertionError(from.getClass().getSimpleName() + " started no activity");
		}
		return start(intent);
	}

	/** Lets the main looper run for {@code millis} of its clock (delayed posts, timers). */
	public void advance(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Runs the main looper until {@code done} holds, while the HTTP calls answer; false after 10 s. */
	public boolean until(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) {
				return true;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				return false;
			}
		}
		return false;
	}

	/** Runs the main looper until what {@code screen} shows has stood still for half a second. */
	public void settle(Activity screen) {
		List<String>[] last = new List[] { visibleTexts(screen) };
		long[] since = { System.currentTimeMillis() };
		until(() -> {
			List<String> now = visibleTexts(screen);
			if (!now.equals(last[0])) {
				last[0] = now;
				since[0] = System.currentTimeMillis();
			}
			return System.currentTimeMillis() - since[0] > 500;
		});
	}

	/** The texts a user sees on the activity's screen, top to bottom. */
	public static List<String> visibleTexts(Activity activity) {
		List<String> texts = new ArrayList<>();
		collect(activity.getWindow().getDecorView(), texts);
		return texts;
	}

	private static void collect(View view, List<String> texts) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), texts);
			}
		}
	}
}
