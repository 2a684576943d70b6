/*
 * Builds the form for listing an item for bidding: a description with a live character count, a
 * starting price and an end time chosen in a date picker. initData finds the views. setListener
 * uses those views, so it must run after initData; it sets the title and wires the back row, the
 * publish button and the end time row to onClick. The description and price stay in their edit
 * boxes, and the end time lives only as the text of mEndTime.
 */
package com.dorderel.strive.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorderel.strive.R;
import com.dorderel.strive.base.BaseActivity;
import com.dorderel.strive.util.ToastUtil;
import com.dorderel.strive.widget.AlertPickerDate;
import com.umeng.analytics.MobclickAgent;

/**
 * 发布竞价：描述、起拍价、结束时间。No endpoint takes a bid item, so 发布 only says so.
 */
public class OldClothesActivity extends BaseActivity implements View.OnClickListener {
	private static final String TAG = OldClothesActivity.class.getSimpleName();

	private LinearLayout mBack;
	private TextView mTitle;
	private TextView mPublish;
	private EditText mText;// 描述
	private TextView mTextCount;
	private EditText mPrice;// 起拍价
	private LinearLayout mEndTimeLl;
	private TextView mEndTime;// 结束时间

	@Override
	protected void initView(Bundle savedInstanceState) {
		setLayoutId(R.layout.activity_send_old_clothes, 0);
	}

	@Override
	protected void initData() {
		mBack = getViewById(R.id.updata_ll_back);
		mTitle = getViewById(R.id.cash_tv_memory);
		mPublish = getViewById(R.id.updata_tv_save);
		mText = getViewById(R.id.send_clothes_text_for_edit);
		mTextCount = getViewById(R.id.send_clothes_tv_text_count);
		mPrice = getViewById(R.id.send_clothes_price_for_edit);
		mEndTimeLl = getViewById(R.id.send_clothes_ll_endtime);
		mEndTime = getViewById(R.id.send_clothes_end_time);
	}

	@Override
	protected void setListener() {
		mTitle.setText("竞价");
		mBack.setOnClickListener(this);
		mPublish.setOnClickListener(this);
		mEndTimeLl.setOnClickListener(this);
		mText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Counts characters after every edit, including paste and delete, so typing "你好"
				// shows 2 and clearing the box shows 0.
				mTextCount.setText(s.length() + "");
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.updata_ll_back:
			finish();
			break;
		case R.id.send_clothes_ll_endtime:
			// The picker starts from whatever end time is shown now; confirm overwrites that text
			// with the formatted time and cancel leaves it untouched.
			AlertPickerDate datePicker = new AlertPickerDate(this, mEndTime.getText().toString());
			datePicker.setDialogListener(new AlertPickerDate.PickerDateDialogListener() {
				@Override
				public void confirm(String formatTime) {
					mEndTime.setText(formatTime);
				}

				@Override
				public void cancel() {
				}
			});
			datePicker.show();
			break;
		case R.id.updata_tv_save:
			ToastUtil.show("暂不支持发布竞价");
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(TAG);
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(TAG);
		MobclickAgent.onPause(this);
	}
}
