/*
 * Shows a dialog with a picker of three fixed labels and reports the chosen label when confirmed.
 * initView fills the picker, moves it to the position given by the constructor's code, and keeps
 * endText in step with the picker through its select callbacks. onClick hands endText to the
 * listener and closes the dialog.
 */
package com.dorderel.strive.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.dorderel.strive.R;
import com.dorderel.strive.view.cityselect.ScrollerNumberPicker;

import java.util.ArrayList;

public class AlertPickerSex extends AlertDialog implements View.OnClickListener{
	
	private Button confirmBtn;
	private Button cancelBtn;
	
	public PickerSexDialogListener mDialogListener;
	private ArrayList<String> sexList;
	private ScrollerNumberPicker mSexPicker;	

	private static String TAG = AlertPickerSex.class.getSimpleName();
    /**
     * Holds the label that confirm reports. It starts as "男", is set to the default shown in the
     * picker, and changes when the picker reports a selection.
     */
    private String endText = "男";
    
    private View view;
    /**
     * Code given by the caller: "0" selects index 0, "1" index 1, any other non-null value index
     * 2, and null index 0.
     */
    private String mSex = null;
    
    public AlertPickerSex(Context context, String data) {
        super(context);
        this.setCanceledOnTouchOutside(false);
        mSex = data;
    }

    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	view = View.inflate(getContext(), R.layout.alert_sex, null);
    	setContentView(view);
    	initView();
    }
    

    private void initView() {
    	sexList = new ArrayList<String>();
    	confirmBtn = (Button)view.findViewById(R.id.confirm_ok_btn);
    	cancelBtn = (Button)view.findViewById(R.id.confirm_cancel_btn);
    	mSexPicker = (ScrollerNumberPicker)view.findViewById(R.id.picker_sex);
		confirmBtn.setOnClickListener(this);
		cancelBtn.setOnClickListener(this);		
		
		sexList.add("男");
		sexList.add("女");
		sexList.add("保密");

		mSexPicker.setData(sexList); 
		
		// For "0" and null, endText keeps its initial value, which equals the index 0 label. For
		// example, a code of "5" falls to the last branch, so the dialog shows and reports the
		// index 2 label.
		if(mSex != null){
			if(mSex.equals("0")){
				mSexPicker.setDefault(0);
			}else if(mSex.equals("1")){
				mSexPicker.setDefault(1);
				endText = sexList.get(1);
			}else{
				mSexPicker.setDefault(2);
				endText = sexList.get(2);
			}
		}else{
			mSexPicker.setDefault(0);
		}

		// If the user confirms without scrolling, endText keeps the label of the default shown.
		mSexPicker.setOnSelectListener(new ScrollerNumberPicker.OnSelectListener() {  
          
            public void endSelect(int id, String text) {  
       		 	endText = text;
            }  
              
            public void selecting(int id, String text) {  
            	endText = text;

            }  
        });  
		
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
				// endText is the picker's label text, not the numeric code the dialog was given.
				mDialogListener.confirm(endText);
			}
			break;
		}
		dismiss();
	}
	
	public interface  PickerSexDialogListener{
		public void confirm(String sex);
		public void cancel();
	}
	
	public void setSexDialogListener(PickerSexDialogListener listener){
		mDialogListener = listener;
	}
	
}
