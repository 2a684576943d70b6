/*
 * A two-choice dialog showing a message with confirm and cancel buttons. The constructor stores
 * the text and blocks dismissal by outside taps. onCreate inflates the layout, fills in the text
 * and makes the dialog the click handler for both buttons. Each click calls the matching method of
 * the optional ConfirmDialogListener and then dismisses.
 */
package com.dorderel.strive.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dorderel.strive.R;

/**
 * 自定义二选一的awdialog
 */
public class AlertDialogTwo extends AlertDialog implements View.OnClickListener {

	private TextView contentText;
	private Button confirmBtn, cancelBtn;
	private String content;
	private ConfirmDialogListener mDialogListener;

	/**
	 * @param context
	 *            上下文
	 * @param content
	 *            显示内容
	 */
	public AlertDialogTwo(Context context, String content) {
		super(context);
		this.content = content;
		this.setCanceledOnTouchOutside(false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = View.inflate(getContext(), R.layout.alert_layout, null);
		setContentView(view);

		contentText = (TextView) view.findViewById(R.id.alert_tv_content);
		confirmBtn = (Button) view.findViewById(R.id.alert_btn_confirm);
		cancelBtn = (Button) view.findViewById(R.id.alert_btn_cancel);

		// The message is fixed by the constructor and written here once the view exists.
		contentText.setText(this.content);
		confirmBtn.setOnClickListener(this);
		cancelBtn.setOnClickListener(this);
	}

	public interface ConfirmDialogListener {
		void confirm();
		void cancel();
	}

	public void setDialogListener(ConfirmDialogListener confirmDialogListener) {
		this.mDialogListener = confirmDialogListener;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.alert_btn_confirm:
			if (mDialogListener != null) {
				mDialogListener.confirm();
			}
			break;
		case R.id.alert_btn_cancel:
			if (mDialogListener != null) {
				mDialogListener.cancel();
			}
			break;
		default:
			break;
		}
		// Dismissal comes after the listener call, so the listener runs while the dialog is still
		// showing.
		this.dismiss();
	}

}
