/*
 * Sets up process-wide services when the app starts, and exposes main-thread handles through
 * static getters. onCreate runs once on the main thread. It captures that thread's context,
 * Handler, Looper, id and Thread into static fields, then initialises the analytics, push,
 * image-loading and location libraries. TestModel rewrites the shared Contacts host strings, so
 * the hosts other code reads depend on that call having run. Until onCreate has executed, the
 * static getters return null, or 0 for the thread id.
 */
package com.dorderel.strive;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.sdk.android.oss.OSSService;
import com.alibaba.sdk.android.oss.OSSServiceProvider;
import com.dorderel.strive.service.LocationService;
import com.dorderel.strive.util.Contacts;
import com.dorderel.strive.util.SessionUtil;
import com.dorderel.strive.widget.util.Env;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;

public class StriveApplication extends Application {

    /**
     * Created when the class loads, before onCreate runs, and shared through this public static
     * field.
     */
    public static OSSService ossService = OSSServiceProvider.getService();

    @Override
    public void onCreate() {
        super.onCreate();

        // 下面是友盟SDK中添加的代码。方便知道打包来源。
        AnalyticsConfig.setChannel("xiaomi");

        // These are captured first because onCreate runs on the main thread. A Handler built
        // without a Looper binds to the current thread's Looper, which here is the main one.
        mMainThreadContext = this;
        mMainThreadHandler = new Handler();
        mMainThreadLooper = getMainLooper();
        mMainThreadId = android.os.Process.myTid();
        mMainThread = Thread.currentThread();

        // Env and AppContext receive the application context before the libraries below are
        // initialised.
        Env.init(getApplicationContext());

        AppContext.APPLICATION_CONTEXT = getApplicationContext();

        // 初始化ImageLoader
        initImageLoader(getApplicationContext());

        // 友盟
        MobclickAgent.updateOnlineConfig(getApplicationContext());
        // 关闭调试模式
        MobclickAgent.setDebugMode(false);
        // false 禁止默认的页面统计方式，这样将不会再自动统计Activity。true 是默认方式，打开app就会统计
        MobclickAgent.openActivityDurationTrack(false);
        JPushInterface.setDebugMode(false); //设置关闭日志
        JPushInterface.init(getApplicationContext());

        // The session's debug flag decides which of the two host pairs TestModel writes.
        TestModel(SessionUtil.isDebug());
        // 初始化百度定位
        initBaiduLocation();
    }

    /**
     * When production is true the production hosts are used; when false the test hosts are used.
     */
    public void TestModel(boolean production) {
        // Only the two Contacts host fields change, and both are assigned in either branch, so the
        // pair is always set together.
        if (production) {
            // 兑换和其他接口site
            Contacts.LUCK_URL_HOST = "http://app.example";
            // 跳转页面地址
            Contacts.HTML_URL_HOST = "http://static.app.example";
        } else {
            // 兑换和其他接口site
            Contacts.LUCK_URL_HOST = "http://t.app.example";
            // 跳转页面地址
            Contacts.HTML_URL_HOST = "http://t.static.app.example";
        }
    }

    private void initImageLoader(Context context) {
        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(this);
        // Thread.NORM_PRIORITY is 5, so loader threads run at priority 3, below ordinary threads.
        config.threadPriority(Thread.NORM_PRIORITY - 2);
        // Keeps at most one decoded size per image URI in the memory cache.
        config.denyCacheImageMultipleSizesInMemory();
        config.diskCacheFileNameGenerator(new Md5FileNameGenerator());
        config.diskCacheSize(100 * 1024 * 1024); // 100 MiB
        // LIFO serves the most recently queued display request first.
        config.tasksProcessingOrder(QueueProcessingType.LIFO);
        // Initialises the process-wide ImageLoader singleton; ImageLoader display calls need this
        // to have run first.
        ImageLoader.getInstance().init(config.build());
    }

    /**
     * Static main-thread handles, filled in onCreate and null until the application object has
     * been created.
     */
    private static StriveApplication mMainThreadContext;
    private static Handler mMainThreadHandler;
    private static Looper mMainThreadLooper;
    private static Thread mMainThread;
    private static int mMainThreadId;

    /**
     * Assigned by initBaiduLocation; null until onCreate reaches that call.
     */
    public LocationService locationService;
    private Vibrator mVibrator;

    /**
     * 初始化百度定位
     */
    public void initBaiduLocation() {
        /***
         * 初始化定位sdk，建议在Application中创建
         */
        locationService = new LocationService(getApplicationContext());
        mVibrator = (Vibrator) getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
    }

    /**
     * Returns the instance stored in onCreate, or null if called before it.
     */
    public static StriveApplication getApplication() {
        return mMainThreadContext;
    }

    public static Handler getMainHandler() {
        return mMainThreadHandler;
    }

    public static Looper getMainThreadLooper() {
        return mMainThreadLooper;
    }

    public static int getMainThreadId() {
        return mMainThreadId;
    }

    public static Thread getMainThread() {
        return mMainThread;
    }
}
