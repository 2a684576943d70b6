/*
 * Shows a dialog listing the codes given to the constructor on one line separated by " | ", or a
 * prompt when there are none. onCreate formats them with getYydbCode, and OK notifies an optional
 * listener and closes the dialog.
 */
package com.dorderel.strive.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dorderel.strive.R;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 显示一元夺宝夺宝号的提示框
 */
public class AlertYydbCodeOne extends AlertDialog implements
		View.OnClickListener {

	private Button confirmBtn;
	private AlertYydbCodeOneListenerOne mDialogListener;
	private TextView contentText;
    private TextView mAlerTitle; // 标题


	private List<String> yydbCode; // 夺宝号

	public AlertYydbCodeOne(Context context, List<String> yydbCode) {
		super(context);
		this.yydbCode = yydbCode;
		this.setCanceledOnTouchOutside(false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = View.inflate(getContext(), R.layout.item_alert_yydb_code, null);
		setContentView(view);

        mAlerTitle = (TextView) view.findViewById(R.id.tv_alert_title); // 标题
		contentText = (TextView) view.findViewById(R.id.tv_desc); // 描述
		confirmBtn = (Button) view.findViewById(R.id.btn_ok); // ok

		String yydbCodeString = getYydbCode(yydbCode);

		contentText.setText(yydbCodeString);

		confirmBtn.setOnClickListener(this);

	} // onCreate


	public void setAlertYydbCodeOneListenerOne(AlertYydbCodeOneListenerOne confirmDialogListener) {
		mDialogListener = confirmDialogListener;
	}

	public interface AlertYydbCodeOneListenerOne {

		public void confirm();
	}

	// 获取夺宝号码
	public String getYydbCode(List<String> yydbCode) {

		// Codes are joined through JSON: the list's toString, such as [12, 34], is parsed as a
		// JSONArray and each element is read back with optString, giving "12 | 34 | " before the
		// trailing separator is cut to leave "12 | 34". If parsing throws, the error is printed
		// and the result stays empty.
		String string = "";
        String sub = " | "; // 分割

		if (yydbCode != null && yydbCode.size() > 0) {
			try {

				JSONArray jsonArray = new JSONArray(yydbCode.toString());

				for (int i = 0; i < yydbCode.size(); i++) {
					String optString = jsonArray.optString(i);

                    string = string + optString + sub;
				} // end for

			} catch (JSONException e) {
				e.printStackTrace();
			}

            //去掉最后一个分割符号
            if (string.endsWith(sub)) {
                string = string.substring(0, string.length() - sub.length());
            }
		} else {
		    string = "还没有夺宝号呢,马上夺宝吧";
        }

		return string; // 夺宝号
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_ok:
			if (mDialogListener != null) {
				mDialogListener.confirm();
			}
			break;

		}

		dismiss();
	}


    /**
     * 设置标题
     * @param title
     */
    public void setTitle(String title){
        // mAlerTitle is found in onCreate, so a title set before the dialog is created is dropped.
        // Calls with a String pick this overload over the dialog's setTitle(CharSequence).
        if(mAlerTitle!=null){
            mAlerTitle.setText(title);
        }
    }

}
