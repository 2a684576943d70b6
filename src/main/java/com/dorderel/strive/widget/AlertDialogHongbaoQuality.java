package com.dorderel.strive.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dorderel.strive.R;
import com.dorderel.strive.view.QuantityView;

/**
 * 选择购买数量的dialog（红包商城、夺宝详情）：数量不设上限，由回调方处理
 */
public class AlertDialogHongbaoQuality extends AlertDialog implements View.OnClickListener {

	private QuantityView qualityView;
	private Button confirmBtn;
	private ImageButton mClose;
	private TextView mBuyText;
	private BuyDialogNoQuityListenerOne mDialogListener;
	private EditText editText;

	public AlertDialogHongbaoQuality(Context context) {
		super(context);
		// A tap outside does not dismiss the dialog. The back key still cancels it.
		this.setCanceledOnTouchOutside(false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// A window feature must be requested before super.onCreate and setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		super.onCreate(savedInstanceState);
		View view = View.inflate(getContext(), R.layout.alert_quality_selete, null);
		setContentView(view);

		qualityView = (QuantityView) view.findViewById(R.id.quantityView_add);
		confirmBtn = (Button) view.findViewById(R.id.alert_btn_confirm);
		mClose = (ImageButton) view.findViewById(R.id.ib_close);
		mBuyText = (TextView) view.findViewById(R.id.tv_buy_num);
		// The setters below write into QuantityView's own field, so they work only after onCreate.
		editText = qualityView.getEditText();

		confirmBtn.setOnClickListener(this);
		mClose.setOnClickListener(this);
		qualityView.setQuantityClickListener(new QuantityView.QuantityClickListener() {

			@Override
			public void EditTextOnclicker() {
				showKeyboard();
			}
		});
	}

	public interface BuyDialogNoQuityListenerOne {
		void confirm(int count);
		/**
		 * Called only from the close button, not when the back key cancels the dialog.
		 */
		void close();
	}

	public void setDialogListenerNoQuityBuy(BuyDialogNoQuityListenerOne listener) {
		this.mDialogListener = listener;
	}

	/** 数量输入框；show()之后才有 */
	public EditText getEditText() {
		return editText;
	}

	/** 数量前的说明文字；show()之后调用 */
	public void setBuyText(String text) {
		mBuyText.setText(text);
	}

	/** 输入框的默认数量；show()之后调用 */
	public void setDeEdittext(String text) {
		editText.setText(text);
	}

	/**
	 * Confirm passes the typed count (0 when the box is empty, and the box then says 0) without
	 * capping it: the callers read and correct the box themselves. A count too long to be a number
	 * is not passed on. Unlike AlertDialogQuality, the dialog stays open: the listener dismisses it.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.alert_btn_confirm:
			String textCount = editText.getText().toString().trim();
			if (textCount.isEmpty()) {
				// The 0 passed on is also what the user now sees.
				editText.setText("0");
			}
			int count;
			try {
				// E.g. "3000000000" exceeds int's 2147483647 and throws. The dialog then stays as
				// it is, with no callback.
				count = textCount.isEmpty() ? 0 : Integer.parseInt(textCount);
			} catch (NumberFormatException e) {
				return;
			}
			if (mDialogListener != null) {
				mDialogListener.confirm(count);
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
	}

	/**
	 * Makes the quantity field focusable and asks the input method to show the soft keyboard.
	 */
	public void showKeyboard() {
		//设置可获得焦点
		editText.setFocusable(true);
		// In touch mode requestFocus fails unless the view is focusable in touch mode, so
		// setFocusable alone is not enough.
		editText.setFocusableInTouchMode(true);
		//请求获得焦点
		editText.requestFocus();
		//调用系统输入法
		InputMethodManager inputManager = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		// Flag 0: a plain request. The field must hold focus first, which is why this comes last.
		inputManager.showSoftInput(editText, 0);
	}
}
