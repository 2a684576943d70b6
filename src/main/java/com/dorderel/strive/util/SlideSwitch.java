/*
 * Draws a two-state switch as a rounded track in the open or closed colour, with a white knob at
 * one end. performClick flips the state through setState, which redraws and calls the listener.
 * setState called from code calls the listener too, even when the state is unchanged.
 */
package com.dorderel.strive.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 开关：点击在开、关之间切换，并通知监听者
 */
public class SlideSwitch extends View {

	private static final int COLOR_OPEN = 0xff4cd964;
	private static final int COLOR_CLOSE = 0xffcccccc;

	private boolean mIsOpen;
	private SlideListener mSlideListener;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mRect = new RectF();

	public SlideSwitch(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
	}

	public interface SlideListener {
		void open();

		void close();
	}

	public void setSlideListener(SlideListener listener) {
		mSlideListener = listener;
	}

	/** 设置开关状态，有监听者时通知它 */
	public void setState(boolean isOpen) {
		mIsOpen = isOpen;
		invalidate();
		if (mSlideListener != null) {
			if (isOpen) {
				mSlideListener.open();
			} else {
				mSlideListener.close();
			}
		}
	}

	/** 点击切换 */
	@Override
	public boolean performClick() {
		setState(!mIsOpen);
		// Any OnClickListener runs after the flip, so it sees the new state.
		return super.performClick();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		// Asks for 50 by 28 dp, which resolveSize keeps unless the parent's spec limits it; at
		// density 2 that is 100x56 px.
		setMeasuredDimension(resolveSize((int) (50 * density), widthMeasureSpec),
				resolveSize((int) (28 * density), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int width = getWidth();
		int height = getHeight();
		float radius = height / 2f;
		mPaint.setColor(mIsOpen ? COLOR_OPEN : COLOR_CLOSE);
		mRect.set(0, 0, width, height);
		canvas.drawRoundRect(mRect, radius, radius, mPaint);
		// The knob sits at the right end when open, at the left end when closed.
		float inset = height / 10f;
		float knobX = mIsOpen ? width - radius : radius;
		mPaint.setColor(Color.WHITE);
		// The knob radius is the track radius less a tenth of the height: a height of 56 gives 28
		// - 5.6 = 22.4.
		canvas.drawCircle(knobX, radius, radius - inset, mPaint);
	}
}
