package com.dorderel.strive;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorderel.strive.activity.LoginNewActivity;
import com.dorderel.strive.http.resp.HttpUtil;
import com.dorderel.strive.util.ConfigSharedPreferences;
import com.dorderel.strive.util.Contacts;
import com.dorderel.strive.util.SessionUtil;

import com.loopj.android.http.AsyncHttpClient;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

import backend.Accounts;
import backend.StandInServer;

/**
 * Runs the app as a user meets it, for the tests and the start: the stand-in backend on loopback
 * with the app's two hosts pointed at it (after StriveApplication.onCreate, which sets them),
 * activities started from their intents, the main looper and the real HTTP calls let run.
 */
public class AppRunner {

	/** The seeded test user: id 1001, 测试用户. */
	public static final String PHONE = "13800000001";
	/**
	 * The password of the seeded account that login() uses.
	 */
	public static final String PASSWORD = "abc123";

	public final StandInServer backend;
	/**
	 * Static because HttpUtil's client is static and outlives each runner: its pool is swapped
	 * only once per JVM.
	 */
	private static boolean oneRequestAtATime;
	/**
	 * Only activities created through start() are in here. next and resume on any other activity
	 * find no controller.
	 */
	private final Map<Activity, ActivityController<? extends Activity>> controllers = new HashMap<>();

	/** The backend starts each test with the seed's state, the app with nobody logged in. */
	public AppRunner() throws IOException {
		backend = StandInServer.get();
		backend.reset();
		freshSession();
		if (!oneRequestAtATime) {
			// The app's one AsyncHttpClient shares one HttpContext among its request threads, so two
			// requests at once can take each other's connection ("Connection has been shut down", a
			// known fault of the library): here its requests run one at a time, in the order sent.
			((AsyncHttpClient) ReflectionHelpers.getStaticField(HttpUtil.class, "CLIENT"))
					.setThreadPool(Executors.newSingleThreadExecutor());
			oneRequestAtATime = true;
		}
		// Robolectric creates the application and runs its onCreate before the test, so these
		// assignments override the hosts it set.
		Contacts.LUCK_URL_HOST = backend.url();
		Contacts.HTML_URL_HOST = backend.url();
		// The phone is online, on Wi-Fi: the screens that ask NetTools find a network (NetTools reads
		// the type name, which the shadow leaves unset).
		ConnectivityManager network = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI,
				0, true, NetworkInfo.State.CONNECTED);
		ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
		shadowOf(network).setActiveNetworkInfo(wifi);
	}

	/** The first launch: the splash, the guide and its button, to the home that the jump flag chooses. */
	public Activity home() throws ClassNotFoundException {
		Activity welcome = launch();
		// advance moves only the looper clock. The splash must have started the guide within these
		// 2500 ms, or next throws.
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
		// The switch comes over HTTP, so this waits in real time, not on the looper clock.
		if (!until(() -> !TextUtils.isEmpty(ConfigSharedPreferences.getJump()))) {
			throw new AssertionError("the mall did not fetch the jump switch");
		}
		return relaunch();
	}

	/** Logs in through LoginNewActivity with phone and password, as a user does. */
	public void login(String phone, String password) throws ClassNotFoundException {
		Activity login = start(new Intent(RuntimeEnvironment.getApplication(), LoginNewActivity.class));
		((EditText) login.findViewById(R.id.et_phone_number)).setText(phone);
		((EditText) login.findViewById(R.id.et_psd)).setText(password);
		login.findViewById(R.id.commit).performClick();
		// Both must hold: a session exists and the login screen closed itself. On failure, the
		// last toast gives the reason.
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
		// Throws if the manifest has no launcher activity. With several, the first one resolved is
		// used.
		main.setClassName(app, found.get(0).activityInfo.name);
		return start(main);
	}

	/** Creates, starts and resumes the activity that {@code intent} names. */
	@SuppressWarnings("unchecked")
	public Activity start(Intent intent) throws ClassNotFoundException {
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		// setup() runs create, start, postCreate, resume and makes the activity visible.
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
		controllers.put(controller.get(), controller);
		return controller.get();
	}

	/**
	 * Starts the activity that {@code from} last started, as the system would: a single-top start
	 * of {@code from}'s own class, which is on top, reaches {@code from} through onNewIntent.
	 */
	public Activity next(Activity from) throws ClassNotFoundException {
		// Takes the intent off the queue of started activities, so each is handled only once.
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null) {
			throw new AssertionError(from.getClass().getSimpleName() + " started no activity");
		}
		// E.g. a single-top intent for the class of the activity already on top reuses it instead
		// of creating a new one.
		if ((intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0 && !from.isFinishing()
				&& from.getClass().getName().equals(intent.getComponent().getClassName())) {
			controllers.get(from).newIntent(intent);
			return from;
		}
		return start(intent);
	}

	/** Lets the main looper run for {@code millis} of its clock (delayed posts, timers). */
	public void advance(long millis) {
		// Moves the looper clock forward and runs every task that falls due.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Runs the main looper until {@code done} holds, while the HTTP calls answer; false after 20 s (a loaded machine answers slowly). */
	public boolean until(BooleanSupplier done) {
		// Wall-clock time, since HTTP answers arrive on other threads in real time.
		long end = System.currentTimeMillis() + 20000;
		while (System.currentTimeMillis() < end) {
			// Runs whatever the HTTP threads have posted so far.
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) {
				return true;
			}
			try {
				// The pause gives the HTTP threads time to answer without a busy spin.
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
		// One-element arrays, so the lambda can update them: it may capture only effectively final
		// locals.
		List<String>[] last = new List[] { visibleTexts(screen) };
		long[] since = { System.currentTimeMillis() };
		until(() -> {
			List<String> now = visibleTexts(screen);
			if (!now.equals(last[0])) {
				last[0] = now;
				since[0] = System.currentTimeMillis();
			}
			// Done after 500 ms with no change. If the texts keep changing for 20 s, until gives
			// up and settle returns anyway.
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
		// INVISIBLE and GONE views are skipped with everything inside them.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// The order is the view tree's, depth first.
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

	/** ME (FF25): the mall's top-right home icon, from the home that {@link #home()} reached. */
	public Activity me(Activity home) throws ClassNotFoundException {
		home.findViewById(R.id.title_ll_wealth_set).performClick();
		Activity me = next(home);
		settle(me);
		return me;
	}

	/** The user comes back to {@code screen}, which an activity started by it had covered: it pauses and resumes. */
	public void resume(Activity screen) {
		// Pause, then resume, with no stop in between.
		controllers.get(screen).pause().resume();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Taps {@code screen}'s 获取验证码 for the phone typed there and, once the screen has the code's
	 * id (its countdown runs), reads the code as the user reads the SMS: the backend's last code.
	 */
	public String smsCode(Activity screen) {
		View button = screen.findViewById(R.id.btn_code);
		button.performClick();
		if (!until(() -> !button.isEnabled())) {
			throw new AssertionError("no SMS code: " + ShadowToast.getTextOfLatestToast());
		}
		String phone = ((EditText) screen.findViewById(R.id.et_phone_number)).getText().toString().trim();
		// The countdown's minute passes at once: its thread ends here rather than post into a later test.
		ReflectionHelpers.setField(screen, "time", 0);
		if (!until(button::isEnabled)) {
			throw new AssertionError("the countdown did not end");
		}
		// The phone is read after the tap: it is the number the code was sent to.
		return Accounts.lastCode(backend, phone);
	}

	/** Types {@code text} into the screen's EditText {@code id}, as the user does. */
	public static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	/** LOGIN → the QQ or Weibo button ({@code button}): its stand-in signs its one account in. */
	public long signInWith(Activity home, int button) throws ClassNotFoundException {
		Activity login = start(new Intent(home, LoginNewActivity.class));
		login.findViewById(button).performClick();
		if (!until(() -> login.isFinishing() && SessionUtil.isLogin())) {
			throw new AssertionError("no login: " + ShadowToast.getTextOfLatestToast());
		}
		return SessionUtil.getUserId();
	}

	/** ME → avatar: PersonCenterActivity, for the user logged in. */
	public Activity personCenter(Activity home) throws ClassNotFoundException {
		Activity me = me(home);
		me.findViewById(R.id.wealth_iv_icon).performClick();
		Activity person = next(me);
		settle(person);
		return person;
	}

	/**
	 * The app's session caches (SessionUtil's static fields) start empty, as in a new process:
	 * the tests share one, so a login or a wallet of an earlier test would otherwise stay.
	 */
	private static void freshSession() {
		try {
			for (Field field : SessionUtil.class.getDeclaredFields()) {
				int modifiers = field.getModifiers();
				// Only static, non-final object fields are touched. Primitives and constants keep
				// their values.
				if (Modifier.isStatic(modifiers) && !Modifier.isFinal(modifiers) && !field.getType().isPrimitive()) {
					field.setAccessible(true);
					// Collections are emptied in place, so they stay non-null.
					if (field.get(null) instanceof Collection) {
						((Collection<?>) field.get(null)).clear();
					} else {
						field.set(null, null);
					}
				}
			}
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The lottery home (YydbMailActivity), as a user reaches it: the mall's first banner. */
	public Activity lotteryHome() throws ClassNotFoundException {
		Activity mall = home();
		Gallery banners = (Gallery) mall.findViewById(R.id.galllery);
		if (!until(() -> banners.getAdapter() != null && banners.getAdapter().getCount() > 0)) {
			throw new AssertionError("the mall shows no banner");
		}
		// the gallery turns by itself; position 0 is the first banner
		banners.performItemClick(null, 0, 0);
		Activity lottery = next(mall);
		settle(lottery);
		return lottery;
	}

	/** The detail (FFW66) of the lottery home's first round, loaded. */
	public Activity lotteryRound() throws ClassNotFoundException {
		Activity lottery = lotteryHome();
		GridView rounds = (GridView) lottery.findViewById(R.id.gv_three);
		if (!until(() -> rounds.getAdapter() != null && rounds.getAdapter().getCount() > 0)) {
			throw new AssertionError("the lottery home shows no round");
		}
		rounds.performItemClick(null, 0, 0);
		Activity round = next(lottery);
		// The round counts as loaded once a text starting with 商品期号: shows.
		if (!until(() -> visibleTexts(round).stream().anyMatch(text -> text.startsWith("商品期号:")))) {
			throw new AssertionError("the round did not load");
		}
		settle(round);
		return round;
	}

	/** The fragment that a FragmentFactory host shows. */
	@SuppressWarnings("unchecked")
	public static <T> T fragment(Activity host, Class<T> type) {
		// The fragment's tag must be the class's simple name. Otherwise this returns null.
		return (T) ((FragmentActivity) host).getSupportFragmentManager().findFragmentByTag(type.getSimpleName());
	}

	/** The texts a user sees in {@code view}, e.g. a list's row, top to bottom. */
	public static List<String> texts(View view) {
		List<String> texts = new ArrayList<>();
		collect(view, texts);
		return texts;
	}

	/** Opens the app again from the launcher, past the splash, to the home it chooses now. */
	public Activity relaunch() throws ClassNotFoundException {
		Activity welcome = launch();
		advance(2500);
		Activity home = next(welcome);
		settle(home);
		return home;
	}

	/** The raw sound {@code rawId} can be played, as on a phone: Robolectric's MediaPlayer knows no media by itself. */
	public void playable(int rawId) {
		// MediaInfo(1000, 0): a 1000 ms track that is ready with no preparation delay.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://"
				+ RuntimeEnvironment.getApplication().getPackageName() + "/" + rawId), new ShadowMediaPlayer.MediaInfo(1000, 0));
	}

	/** MainNewActivity → 消息 → 系统消息: FF15 for the test user, its first page of messages shown. */
	public Activity systemMessages() throws ClassNotFoundException {
		Activity main = mainScreen();
		login();
		main.findViewById(R.id.main_ll_two).performClick();
		settle(main);
		main.findViewById(R.id.rl_sys).performClick();
		Activity sys = next(main);
		ListView list = sys.findViewById(R.id.sys_msg_lv_listView);
		// At least one row besides the header and footer views.
		if (!until(() -> list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount())) {
			throw new AssertionError("no system messages");
		}
		return sys;
	}
}
