/*
 * Shows a date picker dialog that can be preset from a birthday string and reports the picker's
 * formatted date when confirmed. onCreate inflates the layout, and initView wires the buttons and
 * applies the preset; onClick notifies the listener and closes the dialog.
 */
package com.dorderel.strive.widget;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.dorderel.strive.R;
import com.dorderel.strive.view.cityselect.DatePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class AlertPickerDate extends AlertDialog implements View.OnClickListener  {


	private static String TAG = AlertPickerDate.class.getSimpleName();
	private View view;
	private Context mContext;
	private DatePicker datePicker;
	private Button confirmBtn;
	private Button cancelBtn;

	private String mBirthday = null;

    public PickerDateDialogListener mDialogListener;


    public AlertPickerDate(Context context, String birthday) {
    	super(context);
    	mContext = context;
    	this.setCanceledOnTouchOutside(false);
    	this.mBirthday = birthday;


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	view = View.inflate(getContext(), R.layout.alert_date, null);
    	setContentView(view);

    	initView();
    }

    @SuppressLint("SimpleDateFormat") private void initView() {
    	confirmBtn = (Button)view.findViewById(R.id.confirm_ok_btn);
    	cancelBtn = (Button)view.findViewById(R.id.confirm_cancel_btn);
    	datePicker = (DatePicker)view.findViewById(R.id.ll_date);


    	confirmBtn.setOnClickListener(this);
    	cancelBtn.setOnClickListener(this);


    	// A null or empty birthday leaves the picker at its own default date.
    	if(mBirthday != null && !mBirthday.equals("")){



        	// The birthday must match yyyy-MM-dd, such as 1990-05-01; text that fails to parse is
        	// printed and the picker keeps its default.
        	SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");

        	try {
				Date date = formatter.parse(mBirthday);
				datePicker.setDate(date,mBirthday);
			} catch (ParseException e) {
				e.printStackTrace();
			}

    	}

    }

	@Override
	public void onClick(View v) {
		switch (v.getId()){
		case R.id.confirm_cancel_btn:
			if(mDialogListener!=null){
				mDialogListener.cancel();
			}
			break;
		case R.id.confirm_ok_btn:
			if(mDialogListener!=null){
				// The formatted date is read from the picker only when a listener is set to
				// receive it.
				String formatTime = datePicker.getFormaTime();
				mDialogListener.confirm(formatTime);
			}
			break;
		}
		// Both buttons close the dialog after the listener call.
		dismiss();
	}




	public void setDialogListener(PickerDateDialogListener listener){
		mDialogListener = listener;
	}

	public interface  PickerDateDialogListener{
		public void confirm(String formatTime);
		public void cancel();
	}
}
