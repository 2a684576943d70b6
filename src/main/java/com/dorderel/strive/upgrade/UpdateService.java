/*
 * Bound service that runs a DownloadTask on a new thread and turns the task's event codes into
 * AppVersion state changes reported to a DownloadStateListener. The listener set in
 * executeDownload posts each code as a Message to a Handler made in onCreate, so state changes and
 * listener calls happen on the main thread. Pause and cancel both set state 3, which ends the
 * task's read loop. Pause stores the URL and file name through UpdateUtil so the next download can
 * resume that file. Cancel clears them and deletes the file.
 */
package com.dorderel.strive.upgrade;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.dorderel.strive.http.resp.data.AppVersion;

import java.io.File;

public class UpdateService extends Service {

    private static final String TAG = "UpdateService";
    
    private Binder mBinder = null;
    private Handler mHandler;
    private DownloadTask mTask;
    private UpdateManager.DownloadStateListener mStateListener;
    
    public class UpdateServiceBinder extends Binder {
        public UpdateService getService() {
            return UpdateService.this;
        }
    }
    
    @Override
    public void onCreate() {
        super.onCreate();
        mBinder = new UpdateServiceBinder();
        // A no-argument Handler binds to the creating thread's looper, the main thread here, so
        // every event below is handled there and not on the download thread.
        mHandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                DownloadTask task = (DownloadTask) msg.obj;
                int eventCode = msg.what;
                switch (eventCode) {
                case 3:// 运行
                    onEventRun(task);
                    break;
                case 2:// 更新进度
                    onEventUpdateProcess(task);
                    break;
                case 1:// 成功
                    onEventSuccess(task);
                    break;
                
                case 4:// 异常
                    onEventException(task);
                    break;
                }
            }
        };
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(TAG, "UpdateService --> onStartCommand...");
        return super.onStartCommand(intent, flags, startId);
    }
    
    @Override
    public IBinder onBind(Intent intent) {
        Log.d(TAG, "UpdateService --> onBind...");
        return mBinder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }
    
    /**
     * Each call makes a new task and thread. mStateListener must be set first, since the event
     * handlers call it without a null check.
     */
    protected void executeDownload(AppVersion info) {
        mTask = new DownloadTask(info);
        mTask.setContext(this.getApplicationContext());
        mTask.setEventListener(new UpdateManager.NotifyEventListener() {
            
            @Override
            public void notify(int eventCode, DownloadTask task) {
                sendMessage(eventCode, task);
            }
        });
        new Thread(mTask).start();
    }
    
    protected void executeCancel() {
        // State 3 is set first so the task's loop stops. If the thread is still writing when the
        // file is deleted, its next existence check reports 1002, which onEventException ignores
        // because the state is no longer 1.
        onEventPause(mTask, true);
        if (mTask != null) {
            // 删除已下载文件
            AppVersion info = mTask.getInfo();
            if (info != null) {
                File file = new File(info.getSaveDir(), info.getFileName());
                file.delete();
            }
            mTask = null;
        }
    }
    
    protected void executePause() {
        onEventPause(mTask, false);
        if (mTask != null) {
            // The thread finishes its read in progress and returns on its own; the partial file
            // stays on disk for resuming.
            mTask = null;
        }
    }
    
    private void sendMessage(int eventCode, DownloadTask task) {
        if (mHandler != null) {
            Message msg = mHandler.obtainMessage();
            msg.what = eventCode;
            msg.obj = task;
            mHandler.sendMessage(msg);
        }
    }
    
    private void onEventRun(DownloadTask task) {
        modifyState(task.getInfo(), 1);
    }

    private void onEventPause(DownloadTask task, boolean isCancel) {
        if (task != null) {
            modifyState(task.getInfo(), 3);
            if (isCancel) {
                // An empty stored URL makes the next task treat any leftover file as foreign and
                // delete it before downloading.
                UpdateUtil.setUpdateFileDownloadUrl(this, "");
                UpdateUtil.setUpdateFileSaveName(this, "");
            } else {
                AppVersion info = task.getInfo();
                // DownloadTask compares these stored values on its next run to decide whether the
                // partial file can be resumed.
                UpdateUtil.setUpdateFileDownloadUrl(this, info.getUrl());
                UpdateUtil.setUpdateFileSaveName(this, info.getFileName());
            }
        }
    }
    
    private void onEventSuccess(DownloadTask task) {
        modifyState(task.getInfo(), 4);
    }
    
    private void onEventUpdateProcess(DownloadTask task) {
        AppVersion info = task.getInfo();
        // Progress events arriving after pause or cancel have set state 3 are not forwarded.
        if (!info.isCanceled()) {
            mStateListener.onUpdate(info);
        }
    }
    
    private void onEventException(DownloadTask task) {
        AppVersion info = task.getInfo();
        // Only a running task changes state, so an error caused by stopping does not overwrite
        // state 3. Code 1006 (stream ended short) becomes 5, and any other code becomes 7.
        if (info.isRunning()) {
            if (info.getExceptionCode() == 1006) {
                modifyState(info, 5);
            } else {
                modifyState(info, 7);
            }
        }
    }
    
    private void modifyState(AppVersion info, int state) {
        info.setState(state);
        mStateListener.onUpdate(info);
    }

    public void setStateListener(UpdateManager.DownloadStateListener listener) {
        mStateListener = listener;
    }
    
    public DownloadTask getTask() {
        return mTask;
    }

}
