/*
 * Shows a two-button confirmation dialog with the text given to the constructor, tells an optional
 * ConfirmDialogListener which button was tapped, then dismisses itself. The views are found in
 * onCreate, which runs when the dialog is first shown, so the button-label setters only work after
 * show().
 */
package com.dorderel.strive.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dorderel.strive.R;

public class ConfirmDialog extends AlertDialog implements View.OnClickListener{

	/**
	 * Static, so every ConfirmDialog shares these buttons and the label setters act on whichever
	 * dialog ran onCreate last.
	 */
	private static Button confirmBtn;
	private static Button cancelBtn;
	private TextView contentText;
	private ConfirmDialogListener mDialogListener;
	private String content;
	
	public interface ConfirmDialogListener{
		void confirm();
		void cancel();
	}
	
	public ConfirmDialog(Context context,String content) {
		super(context);
		this.content = content;
		setCanceledOnTouchOutside(false);
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = View.inflate(getContext(), R.layout.confirm_dialog_layout, null);
		setContentView(view);
		contentText = (TextView)view.findViewById(R.id.confirm_content);
		confirmBtn = (Button)view.findViewById(R.id.confirm_ok_btn);
		cancelBtn = (Button)view.findViewById(R.id.confirm_cancel_btn);
		contentText.setText(content);
		confirmBtn.setOnClickListener(this);
		cancelBtn.setOnClickListener(this);
	}
	
	public void setDialogListener(ConfirmDialogListener listener){
		this.mDialogListener = listener;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.confirm_cancel_btn:
			if(null != mDialogListener){
				mDialogListener.cancel();
			}
			break;
		case R.id.confirm_ok_btn:
			if(null != mDialogListener){
				mDialogListener.confirm();
			}
			break;
		}
		// Reached for both buttons, so the dialog closes whether or not a listener is set.
		dismiss();
	}
	
	public void setButtonOkText(String btnText) {
		// Before the first show() the button is still null and the text is dropped.
		if(confirmBtn != null)
		confirmBtn.setText(btnText);
	}
	
	public void setButtonNoText(String btnText) {
		if(cancelBtn != null)
		cancelBtn.setText(btnText);
	}
	
}
