/*
 * Compound row that pairs a radio button with two labels, a type and an amount, inflated from a
 * layout into this LinearLayout. Clicks on the whole row and changes of the radio button's checked
 * state go to this class's own listener interfaces, which receive the row rather than the inner
 * view. The class does not coordinate checking between rows, so exclusive selection has to be
 * driven from outside through setIsChecked.
 */
package com.dorderel.strive.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dorderel.strive.R;

public class MyRadioButton extends LinearLayout{

	private RadioButton mCheckedBtn;
	private TextView myType;
	private TextView myYuE;
	private OnCheckedChangeListener mOnCheckedChangeListener;
	private OnClickListener mOnClickListener;
	
	public MyRadioButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize(context);
	}
	
	public MyRadioButton(Context context) {
		super(context);
		initialize(context);
	}
	
	/**
	 * 初始化类型
	 * @param typeResId
	 * @param yueResId
	 */
	public void initWithRes(int typeResId ,int yueResId){
		// Both arguments are string resource ids, resolved by TextView.setText(int).
		myType.setText(typeResId);
		myYuE.setText(yueResId);
	}
	
	public void initWithData(int typeResId ,String yue){
		myType.setText(typeResId);
		myYuE.setText(yue);
	}
	
	/**
	 * Fires on every checked-state change of the inner radio button, including those caused by
	 * setIsChecked.
	 */
	public interface OnCheckedChangeListener{
		public void onCheckedChanged(MyRadioButton radioButton,boolean isCheck);
	}
	
	/**
	 * 选中状态监听
	 * @param onCheckedChangeListener
	 */
	public void setOnCheckedChangeListener(OnCheckedChangeListener onCheckedChangeListener) {
		this.mOnCheckedChangeListener = onCheckedChangeListener;
	}
	
	public void setOnClikListener(OnClickListener onClikListener) {
		this.mOnClickListener = onClikListener;
	}
	
	
	public interface OnClickListener{
		public void onClik(MyRadioButton radioButton);
	}
	
	private void initialize(Context context) {
		// With a non-null root the inflater attaches the layout to this view and returns the root,
		// so view is this row and the click listener below covers the whole row.
		View view = LayoutInflater.from(context).inflate(R.layout.item_radiobutton, this);
		myType = (TextView) findViewById(R.id.tv_type);
		myYuE = (TextView) findViewById(R.id.tv_yu_e);
		mCheckedBtn = (RadioButton) findViewById(R.id.rb_radiobutton);
		view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(mOnClickListener != null){
					mOnClickListener.onClik(MyRadioButton.this);
				}
			}
		});
		mCheckedBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if(mOnCheckedChangeListener != null){
					mOnCheckedChangeListener.onCheckedChanged(MyRadioButton.this, isChecked);
				}
			}
		});
	}

	/**
	 * 获取是否被选中
	 * @return
	 */
	public boolean isChecked() {
		return mCheckedBtn.isChecked();
	}
	
	/**
	 * 设置按钮是否被选中
	 * @param isCheck
	 */
	public void setIsChecked(boolean isCheck) {
		mCheckedBtn.setChecked(isCheck);
	}
	
	/**
	 * 获取按钮是否被选中
	 * @return
	 */
	public boolean getIsChecked() {
		// Returns the same value as isChecked.
		return mCheckedBtn.isChecked();
	}
	
	public RadioButton getRadioButton(){
		return mCheckedBtn;
	}
	
	public String getTitle(){
		// Trimmed, so leading or trailing spaces in the type label never reach callers.
		return myType.getText().toString().trim();
	}
	
	public void setYue(String yue){
		myYuE.setText(yue);
	}
}
