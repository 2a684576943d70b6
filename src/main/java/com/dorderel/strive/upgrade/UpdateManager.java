/*
 * Singleton front end for in-app upgrades: update binds UpdateService, and once connected hands it
 * the state listener and the AppVersion so the service starts a DownloadTask thread. pause and
 * cancel forward to the service, then unbind and clear the singleton, so the next getInstance
 * builds a new manager with fresh version data. install checks that the APK exists, is readable
 * and carries this app's package name and signing certificates before installing it, with root
 * through UpdateUtil or through the system installer. setStateListener must be called before
 * update, since the listener reaches the service only at connection time.
 */
package com.dorderel.strive.upgrade;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.dorderel.strive.AppContext;
import com.dorderel.strive.http.resp.data.AppVersion;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

public class UpdateManager {

    /**
     * Only the first getInstance call's context and AppVersion are used. Later calls get the same
     * object, even with other version data, until unbindService resets this to null.
     */
    private static UpdateManager _instance;
    private DownloadStateListener mStateListener;
    private static final String TAG = "UpdateManager";
    private Context mContext;
    private AppVersion mInfo;

    private UpdateService mService;

    /**
     * The download starts here rather than in update, because the service object exists only once
     * the binding has connected.
     */
    private ServiceConnection mServiceConn = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mService = ((UpdateService.UpdateServiceBinder) service).getService();
            mService.setStateListener(mStateListener);
            mService.executeDownload(mInfo);
            Log.d(TAG, "onServiceConnected: mService = " + mService);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mService = null;
        }
    };

    private UpdateManager(Context context, AppVersion info) {
        super();
        // The application context keeps this static instance from holding an Activity alive and
        // serves the binding, toasts and installer start.
        mContext = context.getApplicationContext();
        mInfo    = info;
    }

    public static UpdateManager getInstance(Context context, AppVersion info) {
        if (_instance == null) {
            _instance = new UpdateManager(context, info);
        }
        return _instance;
    }

    public void update() {
        Intent intent = new Intent(AppContext.APPLICATION_CONTEXT, UpdateService.class);
        // Binding is asynchronous, so mService stays null until onServiceConnected runs.
        mContext.bindService(intent, mServiceConn, Context.BIND_AUTO_CREATE);
    }

    public void cancel() {
        if (mService != null) {
            mService.executeCancel();
        }
        unbindService();
    }

    public void pause() {
        if (mService != null) {
            mService.executePause();
        }
        unbindService();
    }

    /**
     * Also clears mInfo and the singleton, so the manager is not reused after pause or cancel; a
     * later update needs a new getInstance call.
     */
    private void unbindService() {
        mContext.unbindService(mServiceConn);
        mService = null;
        mInfo = null;
        _instance = null;
    }

    /**
     * Returns null before the service connects or after pause or cancel, since those drop mService
     * and the service's task.
     */
    public AppVersion getInfo() {
        AppVersion info = null;
        if (mService != null) {
            DownloadTask task = mService.getTask();
            if (task != null) {
                info = task.getInfo();
            }
        }
        return info;
    }

    public void install(String apkPath, boolean usingRootPermission) {
        String toastStr = "";
        // Only codes 2 and 3 show a toast; 1 and 4 mean an installer was started.
        switch (toInstall(apkPath, usingRootPermission)) {
            case 2:
                toastStr = "安装文件不存在...";
                break;
            case 3:
                toastStr = "安装文件不可读，已损坏...";
                break;
            case 1:
            case 4:
            default:
        }
        if (!TextUtils.isEmpty(toastStr)) {
            Toast.makeText(mContext, toastStr, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * @return 1 已安装，2 文件不存在，3 文件不可读或签名与本应用不一致，4 无root权限时改用系统安装
     */
    private int toInstall(String apkPath, boolean usingRootPermission) {
        // Starts at 2, so an empty path counts as a missing file.
        int ret = 2;
        if (!TextUtils.isEmpty(apkPath)) {
            File apkFile = new File(apkPath);
            if (!apkFile.exists()) {
                ret = 2;
            } else if (!apkFile.canRead()) {
                ret = 3;
            } else if (!isSignedLikeThisApp(apkPath)) {
                ret = 3;
            } else if (!usingRootPermission) {
                installByOs(apkPath);
                ret = 1;
            } else {
                // A root install is tried only when requested and the root grant succeeds.
                // Otherwise the system installer runs and 4 reports that fallback.
                if (UpdateUtil.upgradeRootPermission(mContext.getPackageCodePath())) {
                    UpdateUtil.installWithRoot(apkFile,mContext);
                    ret = 1;
                } else {
                    installByOs(apkPath);
                    ret = 4;
                }
            }
        }
        return ret;
    }

    /**
     * True only when the archive declares this app's package name and its set of signing
     * certificates equals the installed app's set, in any order. An unparsable archive or one
     * without signatures gives false.
     */
    private boolean isSignedLikeThisApp(String apkPath) {
        try {
            PackageManager pm = mContext.getPackageManager();
            PackageInfo archiveInfo = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
            if (archiveInfo == null || archiveInfo.signatures == null || archiveInfo.signatures.length == 0
                    || !mContext.getPackageName().equals(archiveInfo.packageName)) {
                return false;
            }
            PackageInfo installedInfo = pm.getPackageInfo(mContext.getPackageName(), PackageManager.GET_SIGNATURES);
            return installedInfo.signatures != null
                    && new HashSet<>(Arrays.asList(installedInfo.signatures))
                            .equals(new HashSet<>(Arrays.asList(archiveInfo.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private void installByOs(String apkPath) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive");
        // The application context is not an Activity, so starting an activity from it needs
        // FLAG_ACTIVITY_NEW_TASK.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    /**
     * Carries a DownloadTask event code (1 complete, 2 progress, 3 running, 4 error) out of the
     * download thread.
     */
    public static interface NotifyEventListener {
        public void notify(int eventCode, DownloadTask task);
    }
    
    public static interface DownloadStateListener {
        public void onUpdate(AppVersion info);
    }
    
    public void setStateListener(DownloadStateListener listener) {
        mStateListener = listener;
    }
    
}
