package com.dorderel.strive.view;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.dorderel.strive.R;

/**
 * 数量选择：减号、数量输入框、加号
 */
public class QuantityView extends LinearLayout implements View.OnClickListener {

	/** 默认数量；可买份数不足时由调用方改小 */
	private static final int DEFAULT_QUANTITY = 5;

	private Button mRemoveButton;
	private Button mAddButton;
	private EditText mEditText;
	private QuantityClickListener mQuantityClickListener;

	public QuantityView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);

		mRemoveButton = new Button(context);
		mRemoveButton.setText(R.string.qv_remove);
		mEditText = new EditText(context);
		mEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
		mEditText.setGravity(Gravity.CENTER);
		mEditText.setMinEms(3);
		mAddButton = new Button(context);
		mAddButton.setText(R.string.qv_add);
		addView(mRemoveButton);
		addView(mEditText);
		addView(mAddButton);

		mRemoveButton.setOnClickListener(this);
		mAddButton.setOnClickListener(this);
		mEditText.setOnClickListener(this);
		setQuantity(DEFAULT_QUANTITY);
	}

	public interface QuantityClickListener {
		/** 点击了数量输入框 */
		void EditTextOnclicker();
	}

	public void setQuantityClickListener(QuantityClickListener listener) {
		mQuantityClickListener = listener;
	}

	public EditText getEditText() {
		return mEditText;
	}

	public void setQuantity(int quantity) {
		mEditText.setText(String.valueOf(quantity));
	}

	private int getQuantity() {
		String text = mEditText.getText().toString().trim();
		return text.isEmpty() ? 0 : Integer.parseInt(text);
	}

	@Override
	public void onClick(View v) {
		if (v == mAddButton) {
			setQuantity(getQuantity() + 1);
		} else if (v == mRemoveButton) {
			// The minus button stops at 1.
			if (getQuantity() > 1) {
				setQuantity(getQuantity() - 1);
			}
		} else if (mQuantityClickListener != null) {
			mQuantityClickListener.EditTextOnclicker();
		}
	}
}
