/*
 * Shows a confirm dialog over an otherwise empty screen asking the user to bind WeChat and follow
 * the official account before a WeChat withdrawal, and confirming opens AccountBindActivity. The
 * activity lasts only as long as the dialog, and it reports page start and end to MobclickAgent on
 * resume and pause.
 */
package com.dorderel.strive.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.dorderel.strive.widget.ConfirmDialog;
import com.umeng.analytics.MobclickAgent;

/**
 * 微信提现前：提示绑定微信并关注公众号，绑定交给 AccountBindActivity。
 * A see-through screen (theme Transparent) that only shows the dialog and closes with it.
 */
public class FollowWechatActivity extends Activity {
	private static final String TAG = FollowWechatActivity.class.getSimpleName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ConfirmDialog dialog = new ConfirmDialog(this, "微信提现需先绑定微信，并关注我们的微信公众号");
		dialog.setDialogListener(new ConfirmDialog.ConfirmDialogListener() {
			@Override
			public void confirm() {
				startActivity(new Intent(FollowWechatActivity.this, AccountBindActivity.class));
			}

			@Override
			public void cancel() {
			}
		});
		// Whenever the dialog is dismissed this finishes the activity, so the transparent screen
		// never stays open without its dialog.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface d) {
				finish();
			}
		});
		dialog.show();
		dialog.setButtonOkText("去绑定");
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(TAG);
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(TAG);
		MobclickAgent.onPause(this);
	}
}
