/*
 * Downloads the file at an AppVersion's URL on its own thread, resuming a partial local file with
 * an HTTP Range request when the URL matches the one UpdateUtil stored for the earlier attempt.
 * run calls executeDownload, which checks the URL, and then download, which picks the save file,
 * opens the connection, appends chunks and updates the byte counts in the shared AppVersion.
 * Outcomes go out as event codes through the listener: 3 running, 2 progress, 1 complete, and 4
 * error with an exception code set first. setContext and setEventListener must therefore be called
 * before run. The read loop stops as soon as another thread moves the AppVersion out of the
 * running state.
 */
package com.dorderel.strive.upgrade;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.dorderel.strive.http.resp.data.AppVersion;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载任务
 */
public class DownloadTask implements Runnable {

	private static final String TAG = "DownloadTask"; 
	/**
	 * Shared with the service's main-thread handler: the state written there is what ends the read
	 * loop, and this task writes the sizes into it.
	 */
	private AppVersion mInfo;
	private Context mContext;
	private UpdateManager.NotifyEventListener mEventListener;
	
	/**
	 * Read buffer of 102400 bytes; each chunk read is written, flushed and reported as one
	 * progress event.
	 */
	public static final int CACHE_SIZE = 1024 * 100;
	public final static int CONNECT_TIME_OUT = 30 * 1000;
    public final static int READ_TIME_OUT    = 30 * 1000;
	
	public DownloadTask(AppVersion info) {
		mInfo = info;
	}

	@Override
	public void run() {
		executeDownload();
	}

	private void executeDownload() {
		// An empty URL reports code 1001 and nothing is fetched.
		if (mInfo == null || TextUtils.isEmpty(mInfo.getUrl())) {
			onException(1001);
			return;
		}
		String downloadUrl = mInfo.getUrl();
		download(downloadUrl);
	}

	private void download(String downloadUrl) {
		Log.e("222",downloadUrl);
		File saveFile = createSaveFile();
		// Running from here on: the loop below reads the state before the service's handler gets to event 3.
		mInfo.setState(1);
		notifyEvent(3);

		InputStream inStream = null;
		FileOutputStream fileOutStream = null;
		HttpURLConnection conn = null;
        int retry = 0;
        // At most two attempts. A status of 300 or above or a thrown exception uses one up, and
        // only the second failure reports 1003 or 1007, so the first is retried silently. The
        // status branch increments and continues itself, skipping the increment at the bottom, so
        // each path counts once.
        while (retry < 2) {
			try {
				// The bytes already on disk become the resume offset; for example, 400 bytes on
				// disk sends Range bytes=400-.
				long localFileSize = saveFile == null ? 0 : saveFile.length();
				// 已有的部分文件来自其他下载地址时，重新下载
				if (localFileSize > 0 && !mInfo.getUrl().equals(UpdateUtil.getUpdateFileDownloadUrl(mContext))) {
					deleteFile();
					localFileSize = 0;
				}
				mInfo.setBytesWritten(localFileSize);
				// A file already as long as the known total counts as done: isCompleted sends
				// event 1 and no request is made.
				if (isCompleted()) {
					return;
				}
				conn = createConnection(downloadUrl, localFileSize);
				int responseCode = conn.getResponseCode();
				Log.d(TAG, "responseCode=" + responseCode);
				if (responseCode >= 300) {
				    if (retry + 1 == 2) {
				        onException(1003);
                    }
				    retry++;
				    continue;
				}

                // A text/html reply is rejected with code 1004 and not retried, so a web page is
                // never appended to the package file.
                if (conn.getContentType() != null && conn.getContentType().toLowerCase().contains("html")) {
                    onException(1004);
                    return;
                }
				// A 200 reply ignores the range and carries the whole file, so the partial file is restarted.
				if (responseCode == HttpURLConnection.HTTP_OK && localFileSize > 0) {
					deleteFile();
					localFileSize = 0;
					mInfo.setBytesWritten(0);
				}
				// getContentLength gives -1 when the server sends no length; without it the total
				// cannot be known, so code 1005 ends the download.
				int responseSize = conn.getContentLength();
				if (responseSize <= 0){
                    onException(1005);
                    return;
                }
				// Total is this reply's length plus the bytes already saved: with 400 on disk and
				// a 206 reply of 600, the total becomes 1000. It only grows, so a smaller later
				// figure never shrinks it.
				if (mInfo.getTotalSize() < responseSize + localFileSize) {
					mInfo.setTotalSize(responseSize + localFileSize);
				}
				inStream = conn.getInputStream();
				// Append mode keeps the resumed prefix; in the 200 case the file was just deleted,
				// so appending starts from empty.
				fileOutStream = new FileOutputStream(saveFile, true);
				byte[] buffer = new byte[CACHE_SIZE];
				int offset = 0;
				// The state is checked before every read, so a pause or cancel from the service,
				// which sets state 3, ends the loop after the read in progress.
				while (mInfo.isRunning() && !((offset = inStream.read(buffer, 0, CACHE_SIZE)) == -1)) {
					// Checked on each chunk because cancelling deletes the file; a missing file
					// reports 1002 and stops the task.
					if (isFileExist(saveFile)) {
						fileOutStream.write(buffer, 0, offset);
						fileOutStream.flush();
						mInfo.setBytesWritten(mInfo.getBytesWritten() + offset);
						notifyEvent(2);
					} else {
						return;
					}
				}
				// The stream ended while still running but short of the total, giving code 1006,
				// which the service turns into state 5 rather than 7. A stop by pause or cancel is
				// not treated as an error.
				if (!isCompleted() && !mInfo.isPauseOrCancel()) {
					Log.d(TAG, "下载完成，但没有成功\n");
					onException(1006);
				}
				break;
			} catch (Exception e) {
				e.printStackTrace();
                if (retry + 1 == 2) {
                    onException(1007);
                }
			} finally {
				// Runs on every path, including the returns and the continue, so each attempt
				// releases its connection and file.
				closeStream(inStream, fileOutStream, conn);
			}
            retry ++;
		}
	}

	/**
	 * 创建连接
	 * 
	 * @param downloadUrl
	 * @param localFileSize
	 * @return
	 * @throws IOException
	 */
	private HttpURLConnection createConnection(String downloadUrl, long localFileSize) throws IOException {
		URL url = new URL(downloadUrl);
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		conn.setRequestMethod("GET");
		// The open-ended range asks for everything from localFileSize on; a server that honours it
		// answers 206, and one that does not answers 200 with the whole file.
		String range = "bytes=" + localFileSize + "-";
		conn.setRequestProperty("Connection", "Keep-Alive");
		conn.setRequestProperty("RANGE", range);
		conn.setConnectTimeout(CONNECT_TIME_OUT);
        conn.setReadTimeout(READ_TIME_OUT);
		conn.setUseCaches(false);
        // Identity encoding keeps the body uncompressed, so the bytes written match the content
        // length and the next range offset.
        conn.setRequestProperty("Accept-Encoding", "identity");
		conn.connect();
		return conn;
	}

	/**
	 * 关闭流
	 * 
	 * @param inStream
	 * @param fileOutStream
	 * @param conn
	 */
	private void closeStream(InputStream inStream, FileOutputStream fileOutStream, HttpURLConnection conn) {
		if (inStream != null) {
			try {
				inStream.close();
			} catch (IOException e) {
			}
		}
		if (conn != null) {
			conn.disconnect();
		}
		if (fileOutStream != null) {
			try {
				fileOutStream.close();
			} catch (IOException e) {
			}
		}
	}

	public AppVersion getInfo() {
		return mInfo;
	}

	/**
	 * 异常处理
	 * 
	 * @param errorCode
	 */
	public void onException(int errorCode) {
		// The code is stored before event 4 is sent, because the service reads it on the handler
		// thread to choose state 5 or 7.
		mInfo.setExceptionCode(errorCode);
		notifyEvent(4);
	}

	private void notifyEvent(int code) {
		if (mEventListener != null) {
			mEventListener.notify(code, this);
		}
	}

	private File createSaveFile() {
		// A missing folder defaults to the app's update directory, and a missing name is the text
		// after the last slash of the URL (a URL ending /app-2.apk saves as app-2.apk). Both are
		// written back into AppVersion so deleteFile and the service's cancel find the same file.
		if (mInfo.getSaveDir() == null || "".equals(mInfo.getSaveDir())) {
			mInfo.setSaveDir(getDefaultSaveDir(mContext));
		}
		File file = new File(mInfo.getSaveDir());
		if (!file.exists()) {
			file.mkdirs();
		}
		if (mInfo.getFileName() == null || "".equals(mInfo.getFileName())) {
			String downUrl = mInfo.getUrl();
			if (!TextUtils.isEmpty(downUrl)) {
				mInfo.setFileName(downUrl.substring(downUrl.lastIndexOf("/") + 1));
			}
		}
		File saveFile = new File(mInfo.getSaveDir(), mInfo.getFileName());
		return saveFile;
	}

	private boolean isFileExist(File saveFile) {
		if (saveFile == null || !saveFile.exists()) {
			Log.e(TAG, "保存文件为空或不存在...");
			onException(1002);
			return false;
		}
		return true;
	}

	/**
	 * 是否下载完成
	 * 
	 * @return
	 */
	private boolean isCompleted() {
		boolean bRet = false;
		// Needs a positive total, so a download whose total is still 0 is never complete. Each
		// true result also sends event 1.
		if (mInfo.getTotalSize() > 0 && mInfo.getBytesWritten() == mInfo.getTotalSize()) {
			bRet = true;
			notifyEvent(1);
		}
		return bRet;
	}

	/**
	 * 获取默认的保存路径
	 * 
	 * @return
	 */
	private static String getDefaultSaveDir(Context context) {
		String packageName = "";
		if(context != null){
			packageName = context.getPackageName();
		}
		// Resolves to external storage + /Android/data/<package>/update/; with no context the
		// package part is empty.
		String saveDir = Environment.getExternalStorageDirectory() + "/Android/data/" + packageName + "/update/";
		Log.d("save_dir", "Default save dir --> saveDir=" + saveDir);
		File file = new File(saveDir);
		if (!file.exists()) {
			file.mkdirs();
		}
		return saveDir;
	}

	private void deleteFile() {
		if (mInfo != null) {
			try {
				File file = new File(mInfo.getSaveDir(), mInfo.getFileName());
				file.delete();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void setEventListener(UpdateManager.NotifyEventListener eventListener) {
		mEventListener = eventListener;
	}

	public void setContext(Context context) {
		mContext = context;
	}
}
