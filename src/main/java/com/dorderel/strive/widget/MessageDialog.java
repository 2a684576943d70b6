/*
 * Shows a message with one button that closes the dialog; the static show helper builds,
 * configures and displays it in one call.
 */
package com.dorderel.strive.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dorderel.strive.R;

public class MessageDialog extends AlertDialog{
	
	private TextView contentText;
	private Button confirmBtn;
	private String content;
	private Context mContext;
	
	
	public MessageDialog(Context context,String content) {
		super(context);
		mContext = context;
		// Only stored here and applied to the view in onCreate, once the layout exists.
		this.content = content;
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = View.inflate(getContext(), R.layout.message_dialog_layout, null);
		setContentView(view);
		contentText = (TextView)view.findViewById(R.id.update_content);
		confirmBtn = (Button)view.findViewById(R.id.confirm_btn);
		contentText.setText(content);
		confirmBtn.setOnClickListener(mOnClickListener);
	}
	
	public static void show(Context context,String msg){
		Dialog dialog = new MessageDialog(context, msg);
		// Set only on this path, so a dialog built directly with the constructor keeps the
		// framework default for touches outside it.
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}
	
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Clicks on any other view leave the dialog open.
			switch (v.getId()) {
			case R.id.confirm_btn:
				dismiss();
				break;

			default:
				break;
			}
		}
	};

}
