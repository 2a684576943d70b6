/*
 * An EditText that uses its right compound drawable slot as a clear icon. The icon is shown or
 * hidden again on each focus change and each text change. The icon comes and goes by swapping only
 * the right drawable and keeping the other three. A touch released over the icon's horizontal
 * strip empties the text.
 */
package com.dorderel.strive.view.sortlist;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.dorderel.strive.R;

/**
 * 带清除按钮的输入框：有焦点且有文字时右边显示清除图标，点它清空输入
 */
public class ClearEditText extends EditText implements TextWatcher {

	private Drawable mClearDrawable;

	public ClearEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 布局里没设 drawableRight 时用默认的删除图标
		mClearDrawable = getCompoundDrawables()[2];
		if (mClearDrawable == null) {
			mClearDrawable = getResources().getDrawable(R.drawable.icon_delete);
		}
		// Bounds must be set, because setCompoundDrawables (unlike the WithIntrinsicBounds
		// variant) draws each drawable with the bounds it already has.
		mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(), mClearDrawable.getIntrinsicHeight());
		setClearIconVisible(false);
		// Registering itself as the TextWatcher is what calls onTextChanged.
		addTextChangedListener(this);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// 抬起的位置落在清除图标上就清空
		if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
				&& event.getX() > getWidth() - getTotalPaddingRight()
				&& event.getX() < getWidth() - getPaddingRight()) {
			// Text is cleared only while the icon is shown. The x must lie between width minus
			// total right padding and width minus plain right padding. That is the strip taken by
			// the drawable and its padding.
			setText("");
		}
		// The event still reaches EditText, so cursor placement and clicks work as usual.
		return super.onTouchEvent(event);
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		// Losing focus hides the icon even when text remains.
		setClearIconVisible(focused && getText().length() > 0);
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		setClearIconVisible(hasFocus() && s.length() > 0);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	private void setClearIconVisible(boolean visible) {
		Drawable[] drawables = getCompoundDrawables();
		setCompoundDrawables(drawables[0], drawables[1], visible ? mClearDrawable : null, drawables[3]);
	}
}
