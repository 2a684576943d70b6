package com.dorderel.strive.view.cityselect;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * 竖向滚轮：一列文字，中间一行是选中项，上下拖动换选项
 */
public class ScrollerNumberPicker extends View {

	// 同时显示的行数
	private static final int SHOW_COUNT = 5;

	private ArrayList<String> mData = new ArrayList<String>();
	private int mSelected;
	// 拖动中选中行偏离中间的距离
	private float mOffset;
	private float mLastY;
	private final int mItemHeight;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private OnSelectListener mOnSelectListener;

	public ScrollerNumberPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		mItemHeight = (int) (40 * density);
		mPaint.setTextAlign(Paint.Align.CENTER);
		mPaint.setTextSize(16 * getResources().getDisplayMetrics().scaledDensity);
		mPaint.setStrokeWidth(density);
	}

	/**
	 * 换一组数据，选中第一项
	 */
	public void setData(ArrayList<String> data) {
		mData = data;
		mSelected = 0;
		mOffset = 0;
		invalidate();
	}

	/**
	 * 选中第 index 项，不通知监听
	 */
	public void setDefault(int index) {
		mSelected = index;
		mOffset = 0;
		invalidate();
	}

	public String getSelectedText() {
		return mData.get(mSelected);
	}

	public void setOnSelectListener(OnSelectListener onSelectListener) {
		mOnSelectListener = onSelectListener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(mItemHeight * SHOW_COUNT, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float center = getHeight() / 2f;
		// 选中行上下的分隔线
		mPaint.setColor(Color.parseColor("#e93939"));
		canvas.drawLine(0, center - mItemHeight / 2f, getWidth(), center - mItemHeight / 2f, mPaint);
		canvas.drawLine(0, center + mItemHeight / 2f, getWidth(), center + mItemHeight / 2f, mPaint);
		float baseline = -(mPaint.descent() + mPaint.ascent()) / 2;
		for (int i = 0; i < mData.size(); i++) {
			float y = center + (i - mSelected) * mItemHeight + mOffset;
			if (y < -mItemHeight || y > getHeight() + mItemHeight) {
				continue;
			}
			mPaint.setColor(i == mSelected ? Color.parseColor("#333333") : Color.parseColor("#aaaaaa"));
			canvas.drawText(mData.get(i), getWidth() / 2f, y + baseline, mPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = event.getY();
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			mOffset += event.getY() - mLastY;
			mLastY = event.getY();
			// 拖过半行就换到相邻的一项
			while (mOffset > mItemHeight / 2f && mSelected > 0) {
				mSelected--;
				mOffset -= mItemHeight;
				onSelecting();
			}
			while (mOffset < -mItemHeight / 2f && mSelected < mData.size() - 1) {
				mSelected++;
				mOffset += mItemHeight;
				onSelecting();
			}
			mOffset = Math.max(-mItemHeight / 2f, Math.min(mItemHeight / 2f, mOffset));
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// 松手时停在选中行上
			mOffset = 0;
			invalidate();
			if (mOnSelectListener != null && !mData.isEmpty()) {
				mOnSelectListener.endSelect(mSelected, getSelectedText());
			}
			break;
		}
		return true;
	}

	private void onSelecting() {
		if (mOnSelectListener != null) {
			mOnSelectListener.selecting(mSelected, getSelectedText());
		}
	}

	public interface OnSelectListener {
		/** 拖动中选中项变了 */
		public void selecting(int id, String text);

		/** 松手后最终选中的项 */
		public void endSelect(int id, String text);
	}
}
