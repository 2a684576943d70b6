/*
 * Shows the description of an available app version and, on confirm, downloads it through
 * UpdateManager, turning the same dialog into a progress display and installing the file once the
 * download succeeds. onCreate reads the AppVersion passed to the three-argument constructor, and a
 * version with force equal to 1 hides the cancel button. The download starts only from the confirm
 * button; mStateListener then receives progress reports, updates the bar and text, and on success
 * installs the file and dismisses. Cancel stops any running download, notifies the listener and
 * closes the dialog.
 */
package com.dorderel.strive.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.format.Formatter;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dorderel.strive.R;
import com.dorderel.strive.http.resp.data.AppVersion;
import com.dorderel.strive.upgrade.UpdateManager;

import java.io.File;

public class UpgradeDialog extends AlertDialog {
	private TextView content;
	private TextView update_title;
	private TextView progressText;
	private Button confirmBtn;
	private Button cancelBtn;
	private ProgressBar progressBar;
	private AppVersion mInfo;
	private Context mContext;
	private OnUpgradeListener mUpgradeListener;
	private String filePath;
	private UpdateManager manager;

	protected UpgradeDialog(Context context) {
		super(context);
	}

	/**
	 * 升级要展示的信息
	 * @param context
	 * @param info
	 * @param listener
	 */
	public UpgradeDialog(Context context, AppVersion info,
			OnUpgradeListener listener) {
		super(context);
		this.mContext = context;
		this.mInfo = info;
		this.mUpgradeListener = listener;
	}

	public interface OnUpgradeListener {
		/**
		 * 执行更新
		 */
		public void onUpgrade();

		/**
		 * 不进行更新
		 */
		public void nonUpgrade();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = View.inflate(getContext(), R.layout.upgrade_dialog_layout,
				null);
		setContentView(view);
		content = (TextView) view.findViewById(R.id.update_content);
		content.setText(mInfo.getDesc());
		update_title = (TextView) view.findViewById(R.id.update_title);
		update_title.setText("小主儿,我们来晚了~");
		progressText = (TextView) view.findViewById(R.id.progress_text);
		confirmBtn = (Button) view.findViewById(R.id.confirm_btn);
		cancelBtn = (Button) view.findViewById(R.id.cancel_btn);
		progressBar = (ProgressBar) view
				.findViewById(R.id.download_apk_progress);
		if (mInfo.getForce() == 1) {
			cancelBtn.setVisibility(View.GONE);
			update_title.setText("小主儿,我们来晚了~");
		}
		confirmBtn.setOnClickListener(mOnClickListener);
		cancelBtn.setOnClickListener(mOnClickListener);
	}

	public void setValueToView(AppVersion info) {
		// Needs onCreate to have run, since content is only assigned there; a null info is
		// ignored.
		if (info != null)
			content.setText(info.getDesc());
	}

	UpdateManager.DownloadStateListener mStateListener = new UpdateManager.DownloadStateListener() {

		@Override
		public void onUpdate(AppVersion info) {
			refreshUI(info);
			if (info.isSuccuss()) {
				File file = new File(info.getSaveDir(), info.getFileName());
				filePath = file.getAbsolutePath();
				manager.install(filePath, true);
				dismiss();
			}
		}
	};

	private void refreshUI(AppVersion info) {
		// Until the first bytes arrive the bar runs without a value and the percentage text is
		// left as it was.
		boolean mIsIndeterminate = info.getBytesWritten() == 0;
		int progress = getProgressValue(info.getTotalSize(),
				info.getBytesWritten());
		progressBar.setIndeterminate(mIsIndeterminate);
		if (!mIsIndeterminate) {
			progressBar.setProgress(progress);
			String text = progress == 100 ? "下载完成(" + progress + "%)" : "正在下载("
					+ progress + "%)";
			progressText.setText(text);
		}

		if (info.isCanceled()) {
			// A cancelled report replaces the text with a paused message that carries this
			// report's percentage.
			progressText.setText("已暂停(" + progress + "%)");
		}
	}

	/**
	 * Multiplies before dividing in long arithmetic so fractions are not lost, e.g. 512 of 2048
	 * bytes gives 51200 / 2048 = 25; a size of zero or less returns 0 and avoids dividing by zero.
	 */
	private int getProgressValue(long fileSize, long downloadSize) {
		if (fileSize <= 0)
			return 0;
		return (int) (downloadSize * 100 / fileSize);
	}

	/**
	 * 获取文件大小描述信息
	 * 
	 * @param bytes
	 * @return
	 */
	String getSizeText(long bytes) {

		String sizeText = "";
		if (bytes >= 0) {
			sizeText = Formatter.formatFileSize(mContext, bytes);
		}
		return sizeText;
	}

	/**
	 * 执行更新操作
	 */
	private void update() {

		progressBar.setVisibility(View.VISIBLE);
		content.setVisibility(View.GONE);
		String url = mInfo.getUrl();
		// The manager gets a fresh AppVersion that carries only the download URL.
		AppVersion info = new AppVersion();
		info.setUrl(url);

		manager = UpdateManager.getInstance(mContext, info);
		manager.setStateListener(mStateListener);
		manager.update();
		progressText.setText("正在连接...");
	}

	private android.view.View.OnClickListener mOnClickListener = new android.view.View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.confirm_btn:
				// The dialog is not dismissed here, so it stays up to show progress until the
				// download succeeds.
				update();
				if (mUpgradeListener != null) {
					mUpgradeListener.onUpgrade();
				}
				break;
			case R.id.cancel_btn:
				if (null != manager) {
					manager.cancel();
				}
				if (mUpgradeListener != null) {
					mUpgradeListener.nonUpgrade();
				}
				dismiss();
				break;

			default:
				break;
			}
		}
	};
}
