/*
 * Lays adapter items out side by side and scrolls them sideways. The scroll state is two numbers:
 * the first visible position and its left offset. Drags and flings shift the offset through
 * scrollContent and request a layout. onLayout then drops all children, asks the adapter for fresh
 * views with no convert view, places them from that position, and holds the offset at both ends. A
 * tap maps child index i to position mFirstPosition + i.
 */
package com.dorderel.strive.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

/**
 * 横向排列、可左右滑动的列表
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

	private ListAdapter mAdapter;
	/** 最左边可见条目的位置，和它左边缘相对本View左内边距的偏移（<=0） */
	private int mFirstPosition;
	private int mFirstLeft;
	private final Scroller mScroller;
	private int mLastFlingX;
	private final GestureDetector mGestureDetector;

	private final DataSetObserver mDataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			requestLayout();
		}

		@Override
		public void onInvalidated() {
			// Invalidated data starts over from the first item. A plain change keeps the position
			// and lets onLayout clamp it.
			mFirstPosition = 0;
			mFirstLeft = 0;
			requestLayout();
		}
	};

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context);
		mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// A touch-down stops a running fling; returning true lets the detector go on to
				// report scrolls and flings.
				mScroller.forceFinished(true);
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// A sideways drag belongs to this list, not to a scrolling parent.
				getParent().requestDisallowInterceptTouchEvent(true);
				// distanceX is the last move reversed: a drag to the right gives a negative value,
				// which raises mFirstLeft and moves the content right.
				scrollContent((int) distanceX);
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				mLastFlingX = 0;
				// The velocity is negated to match scrollContent's sign. The wide bounds leave the
				// stopping to the edge checks in onLayout.
				mScroller.fling(0, 0, (int) -velocityX, 0, Integer.MIN_VALUE / 2, Integer.MAX_VALUE / 2, 0, 0);
				post(mFlingRunnable);
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				Rect rect = new Rect();
				for (int i = 0; i < getChildCount(); i++) {
					View child = getChildAt(i);
					child.getHitRect(rect);
					if (rect.contains((int) e.getX(), (int) e.getY())) {
						int position = mFirstPosition + i;
						performItemClick(child, position, mAdapter.getItemId(position));
						return true;
					}
				}
				return false;
			}
		});
	}

	private final Runnable mFlingRunnable = new Runnable() {
		@Override
		public void run() {
			if (mScroller.computeScrollOffset()) {
				int x = mScroller.getCurrX();
				// Moves by the change since the last frame: positions 0, 30 and 55 give moves of
				// 30 and 25. The loop ends once the scroller finishes, including through
				// forceFinished.
				scrollContent(x - mLastFlingX);
				mLastFlingX = x;
				post(this);
			}
		}
	};

	/** 内容向左移动dx像素（dx为负时向右） */
	private void scrollContent(int dx) {
		mFirstLeft -= dx;
		requestLayout();
	}

	@Override
	public ListAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mDataObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mDataObserver);
		}
		mFirstPosition = 0;
		mFirstLeft = 0;
		removeAllViewsInLayout();
		requestLayout();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
		mFirstPosition = position;
		mFirstLeft = 0;
		requestLayout();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The detector sees every event first; the event counts as handled if either the children
		// or the detector took it.
		boolean handled = mGestureDetector.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev) || handled;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Without a fixed height the list is as tall as its first item.
		if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY && mAdapter != null
				&& mAdapter.getCount() > 0) {
			View child = mAdapter.getView(0, null, this);
			measureItem(child, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			// Only the first item sets the height, so later items are limited to that height.
			int height = child.getMeasuredHeight() + getPaddingTop() + getPaddingBottom();
			setMeasuredDimension(getMeasuredWidth(), resolveSize(height, heightMeasureSpec));
		}
	}

	private void measureItem(View child, int heightSpec) {
		ViewGroup.LayoutParams params = child.getLayoutParams();
		if (params == null) {
			params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			child.setLayoutParams(params);
		}
		int widthSpec = params.width >= 0 ? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY)
				: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		child.measure(widthSpec, getChildMeasureSpec(heightSpec, getPaddingTop() + getPaddingBottom(), params.height));
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		removeAllViewsInLayout();
		if (mAdapter == null || mAdapter.getCount() == 0) {
			return;
		}
		int count = mAdapter.getCount();
		int heightSpec = MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY);
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		if (mFirstPosition >= count) {
			mFirstPosition = count - 1;
		}
		// Two passes at most: the second one after pulling the content back from past the end.
		for (int pass = 0; pass < 2; pass++) {
			removeAllViewsInLayout();
			// Items that came in from the left.
			while (mFirstLeft > 0 && mFirstPosition > 0) {
				mFirstPosition--;
				View child = mAdapter.getView(mFirstPosition, null, this);
				measureItem(child, heightSpec);
				mFirstLeft -= child.getMeasuredWidth();
			}
			if (mFirstLeft > 0) {
				// The first item is at the left edge: no further to the right.
				mFirstLeft = 0;
				mScroller.forceFinished(true);
			}
			int x = mFirstLeft;
			int position = mFirstPosition;
			while (x < width && position < count) {
				View child = mAdapter.getView(position, null, this);
				measureItem(child, heightSpec);
				int childWidth = child.getMeasuredWidth();
				// The last item is never dropped. With an offset of -150 and items 100 wide, the
				// first item ends at -50, so the position moves up one and the offset becomes -50.
				if (x + childWidth <= 0 && position < count - 1) {
					// Gone out on the left.
					mFirstPosition++;
					mFirstLeft += childWidth;
				} else {
					addViewInLayout(child, -1, child.getLayoutParams(), true);
					int childLeft = getPaddingLeft() + x;
					child.layout(childLeft, getPaddingTop(), childLeft + childWidth,
							getPaddingTop() + child.getMeasuredHeight());
				}
				x += childWidth;
				position++;
			}
			// Stops when the items run past the right edge or more items remain, or when the
			// content already starts at the left edge. Otherwise a gap is left on the right.
			if (position < count || x >= width || (mFirstPosition == 0 && mFirstLeft == 0)) {
				break;
			}
			// The last item ends before the right edge: move the content back to the right.
			mFirstLeft += width - x;
			mScroller.forceFinished(true);
		}
		invalidate();
	}
}
