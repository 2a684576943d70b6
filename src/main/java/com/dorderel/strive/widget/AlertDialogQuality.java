/*
 * Lets the user choose how many parts to buy. onCreate wires the confirm and close buttons. If
 * fewer than five parts remain (total_part minus now_part), it presets the QuantityView to that
 * remainder. Tapping the count field focuses it and opens the soft keyboard. On confirm, onClick
 * parses the typed count, caps it at the remaining parts and passes it to
 * BuyDialogListenerOne.confirm. The MyYydbData object is read both at creation and on each
 * confirm.
 */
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

import com.dorderel.strive.R;
import com.dorderel.strive.http.resp.data.MyYydbData;
import com.dorderel.strive.view.QuantityView;

import java.util.regex.Pattern;

/**
 * 选择购买数量的dialog
 */
public class AlertDialogQuality extends AlertDialog implements View.OnClickListener {

	private QuantityView qualityView;
	private Button confirmBtn;
	private ImageButton mClose;
	private MyYydbData mYydbDate;
	private BuyDialogListenerOne mDialogListener;
    private EditText editText;
	private Context mContext;

	/**
	 * @param context
	 *            上下文
	 * @param yydbDate
	 */
	public AlertDialogQuality(Context context, MyYydbData yydbDate) {
		super(context);
		mYydbDate = yydbDate;
		mContext = context;
		this.setCanceledOnTouchOutside(false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before content is set, so this comes ahead of
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		super.onCreate(savedInstanceState);
		View view = View.inflate(getContext(), R.layout.alert_quality_selete, null);
		setContentView(view);

		qualityView = (QuantityView)view.findViewById(R.id.quantityView_add);
		confirmBtn = (Button) view.findViewById(R.id.alert_btn_confirm);
		mClose = (ImageButton)view.findViewById(R.id.ib_close);
		// editText is the QuantityView's own field, so the value read on confirm is whatever that
		// view currently shows.
		editText = qualityView.getEditText();

		confirmBtn.setOnClickListener(this);
		mClose.setOnClickListener(this);

		/** 初始化显示QuantityView */
		if (mYydbDate.getTotal_part() - mYydbDate.getNow_part() < 5) {
			qualityView.setQuantity(mYydbDate.getTotal_part() - mYydbDate.getNow_part());
		}
		qualityView.setQuantityClickListener(new QuantityView.QuantityClickListener() {

			@Override
			public void EditTextOnclicker() {
				showKeyboard();
			}
		});

	}

	/**
	 * True only when the whole string is made of the digits 0-9, so a sign or a decimal point
	 * makes the match fail.
	 */
	public static boolean isNumeric(String str){
		Pattern pattern = Pattern.compile("[0-9]*");
		return pattern.matcher(str).matches();
	}

	public interface BuyDialogListenerOne {
		void confirm(int count);
		void close();
	}

	public void setDialogListenerBuy(BuyDialogListenerOne confirmDialogListener) {
		this.mDialogListener = confirmDialogListener;
	}

	/**
	 * Every click dismisses the dialog after the listener, if any, is called, unless the
	 * quantity text cannot be parsed as a count on confirm.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.alert_btn_confirm:
			String textCount = editText.getText().toString().trim();
			// parseInt throws NumberFormatException on empty or non-numeric text; the dialog then
			// stays open.
			int count;
			try {
				count = Integer.parseInt(textCount);
			} catch (NumberFormatException e) {
				return;
			}
			// Caps the count at the remaining parts. For example, total 100 and now 98 leave 2, so
			// a typed 5 becomes 2.
			if (count > mYydbDate.getTotal_part() - mYydbDate.getNow_part()) {
				count = mYydbDate.getTotal_part() - mYydbDate.getNow_part();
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
		// Reached after a parsed confirm or after close; the early return above is the only path
		// that leaves the dialog open.
		this.dismiss();
	}

	/**
	 * Does nothing while editText is null, that is, before onCreate has run.
	 */
	public void showKeyboard(){
		if(editText!=null){
			//设置可获得焦点
			editText.setFocusable(true);
			editText.setFocusableInTouchMode(true);
			//请求获得焦点
			editText.requestFocus();
			//调用系统输入法
			InputMethodManager inputManager = (InputMethodManager)editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			// Focus is requested first because the input method is asked to show input for this
			// view specifically.
			inputManager.showSoftInput(editText, 0);
		}
	}

	/**
	 * confirmBtn is null until onCreate, so call this only after the dialog has been created.
	 */
	public void setButton(String text){
		confirmBtn.setText(text);
	}

}
