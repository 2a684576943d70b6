/*
 * An award popup with an image and a close button. The constructor stores a string and blocks
 * dismissal by outside taps. onCreate inflates the layout, clears the text view and registers the
 * dialog for clicks on the image and on the close button. A tap on the image calls
 * YYDBListener.confirm, close calls close, and both then dismiss.
 */
package com.dorderel.strive.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorderel.strive.R;

/**
 * 自定义awdialog
 */
public class AlertMainAward extends AlertDialog implements View.OnClickListener {

	private TextView contentText;
	private ImageButton mClose;
	private String content;
	private YYDBListener mDialogListener;
    private ImageView mIvAward;

	/**
	 * @param context
	 *            上下文
	 * @param content
	 *            显示内容
	 */
	public AlertMainAward(Context context, String content) {
		super(context);
		this.content = content;
		this.setCanceledOnTouchOutside(false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = View.inflate(getContext(), R.layout.alert_main_award, null);
		setContentView(view);

		contentText = (TextView) view.findViewById(R.id.alert_tv_content);
        mIvAward = (ImageView)view.findViewById(R.id.iv_award);
		mClose = (ImageButton)view.findViewById(R.id.ib_close);

		contentText.setText("");

        // The award image serves as the confirm control; there is no separate confirm button.
        mIvAward.setOnClickListener(this);
		mClose.setOnClickListener(this);
	}

	public interface YYDBListener {
		void confirm();
		void close();
	}

	public void setYYDBListenerOne(YYDBListener confirmDialogListener) {
		this.mDialogListener = confirmDialogListener;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
            case R.id.iv_award:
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
         // Runs for every click, after the listener if one is set.
         this.dismiss();
	}

}
