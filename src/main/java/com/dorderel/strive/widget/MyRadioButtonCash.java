/*
 * Compound row that shows an icon, an account, an account name, a description and a binding label
 * beside a radio button, all inflated from one layout into this LinearLayout. Row clicks and
 * changes of the radio button's checked state go to this class's own listener interfaces, with the
 * row as argument. initData fills the icon, account, name and description, while the binding
 * label, name and description views are also handed out directly so callers can change them after
 * setup.
 */
package com.dorderel.strive.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dorderel.strive.R;

public class MyRadioButtonCash extends LinearLayout{

	private RadioButton mCheckedBtn;
	private ImageView mTypeIcon;
	private TextView myAccount;
	private TextView myAccountType;
	private TextView myAccountBind;
	private TextView myAccountDesc;
	private OnCheckedChangeListener mOnCheckedChangeListener;
	private OnClickListener mOnClickListener;
	
	public MyRadioButtonCash(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize(context);
	}
	
	public MyRadioButtonCash(Context context) {
		super(context);
		initialize(context);
	}
	
	public interface OnCheckedChangeListener{
		/**
		 * Called on every change of the inner radio button's checked state, whether from a tap on
		 * it or from setIsChecked.
		 */
		public void onCheckedChanged(MyRadioButtonCash radioButton,boolean isCheck);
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
		public void onClik(MyRadioButtonCash radioButton);
	}
	
	private void initialize(Context context) {
		// Inflating with this as root attaches the layout to the row and returns the row, so the
		// click listener set on view covers the whole row.
		View view = LayoutInflater.from(context).inflate(R.layout.item_radiobutton_pay, this);
		mTypeIcon = (ImageView) findViewById(R.id.iv_icon);
		myAccount = (TextView) findViewById(R.id.tv_account);
		myAccountType = (TextView) findViewById(R.id.tv_account_name);
		myAccountDesc = (TextView) findViewById(R.id.tv_desc);
		myAccountBind = (TextView) findViewById(R.id.tv_bind);
		mCheckedBtn = (RadioButton) findViewById(R.id.rb_radiobutton);
		view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(mOnClickListener != null){
					mOnClickListener.onClik(MyRadioButtonCash.this);
				}
			}
		});
		mCheckedBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if(mOnCheckedChangeListener != null){
					mOnCheckedChangeListener.onCheckedChanged(MyRadioButtonCash.this, isChecked);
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
		return mCheckedBtn.isChecked();
	}
	
	public RadioButton getRadioButton(){
		return mCheckedBtn;
	}
	
	public void initData(int resId ,String account,String accountName,String accountDesc){
		// The icon is set as a background drawable, so it is stretched to the ImageView's bounds
		// rather than drawn as the image source.
		mTypeIcon.setBackgroundResource(resId);
		myAccount.setText(account);
		myAccountType.setText(accountName);
		myAccountDesc.setText(accountDesc);
	}
	
	/**
	 * 获取绑定textview
	 * @return
	 */
	public TextView getBindTv(){
		// The returned view is the live label, so text or visibility changes made through it show
		// in the row.
		return myAccountBind;
	}
	
	/**
	 * 获取账户名称
	 * @return
	 */
	public TextView getAccountName(){
		return myAccountType;
	}
	
	/**
	 * 获取账户描叙
	 * @return
	 */
	
	public TextView getAccountDesc(){
		return myAccountDesc;
	}
}
