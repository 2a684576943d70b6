/*
 * A one-button message dialog with a separate close button. The constructor stores the text and
 * stops outside taps from closing the dialog. onCreate inflates the layout, fills in the text and
 * registers the dialog as the click handler for both buttons. onClick forwards the click to the
 * optional ConfirmDialogListenerOne and then dismisses.
 */
package com.dorderel.strive.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dorderel.strive.R;

/**
 * 自定义awdialog
 */
public class AlertDialogOne extends AlertDialog implements View.OnClickListener {

	private TextView contentText;
	private Button confirmBtn;
	private ImageButton mClose;
	private String content;
	private ConfirmDialogListenerOne mDialogListener;

	/**
	 * @param context
	 *            上下文
	 * @param content
	 *            显示内容
	 */
	public AlertDialogOne(Context context, String content) {
		super(context);
		this.content = content;
		// Outside taps do not close the dialog, so the confirm and close buttons are the intended
		// ways to end it.
		this.setCanceledOnTouchOutside(false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = View.inflate(getContext(), R.layout.alert_layout_one, null);
		setContentView(view);

		contentText = (TextView) view.findViewById(R.id.alert_tv_content);
		confirmBtn = (Button) view.findViewById(R.id.alert_btn_confirm);
		mClose = (ImageButton)view.findViewById(R.id.ib_close);

		contentText.setText(this.content);
		confirmBtn.setOnClickListener(this);
		mClose.setOnClickListener(this);
	}

	public interface ConfirmDialogListenerOne {
		void confirm();
		void close();
	}

	public void setDialogListenerOne(ConfirmDialogListenerOne confirmDialogListener) {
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
		case R.id.ib_close:
			if (mDialogListener != null) {
				mDialogListener.close();
			}
			break;
		default:
			break;
		}
		// Runs after the switch for every click, so the dialog closes whether or not a listener
		// was set.
		this.dismiss();
	}
	
	/**
	 * confirmBtn is assigned in onCreate, so this works only after the dialog has been created;
	 * before that the field is null.
	 */
	public void setButton(String text){
		confirmBtn.setText(text);
	}

}
