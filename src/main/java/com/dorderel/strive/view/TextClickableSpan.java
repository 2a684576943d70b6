package com.dorderel.strive.view;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * 可点击的文字片段：点击和样式都交给监听者
 */
public class TextClickableSpan extends ClickableSpan {

	private TextClickableSpanListener mListener;

	public TextClickableSpan(TextClickableSpanListener listener) {
		mListener = listener;
	}

	public interface TextClickableSpanListener {
		void onClickTextView();

		void setStyle(TextPaint ds);
	}

	@Override
	public void onClick(View widget) {
		mListener.onClickTextView();
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		mListener.setStyle(ds);
	}
}
