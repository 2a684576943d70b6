/*
 * A ListView with a header at position 0, folded by a top padding equal to minus its measured
 * height, and a footer whose loading row can be shown or hidden. onTouchEvent turns a downward
 * drag at the top into header padding and drives mState: DONE, then PULL or RELEASE, then
 * REFRESHING. hideRefreshingState returns it to DONE. onScroll compares the visible range with the
 * last one to ask OnUpDownListener for more when the end comes into view. mStartY, mState and
 * mFootViewLoading are shared by the touch, scroll and public methods.
 */
package com.dorderel.strive.widget.pullview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dorderel.strive.R;

/**
 * 下拉刷新、上拉加载的ListView。
 * 头部（位置0）在列表顶端下拉时出现，拉够高度松手即刷新并通知OnRefreshListener；
 * 滑到底部时通知OnUpDownListener.onScrollUp()，底部显示加载中。
 */
public class PullRefreshView extends ListView implements AbsListView.OnScrollListener {

	private static final int STATE_DONE = 0;
	/** 下拉中，还不够高 */
	private static final int STATE_PULL = 1;
	/** 够高了，松手刷新 */
	private static final int STATE_RELEASE = 2;
	private static final int STATE_REFRESHING = 3;

	private View mHeaderView;
	private ProgressBar mHeaderProgress;
	private TextView mHeaderText;
	private int mHeaderHeight;
	private View mFootLoading;
	private int mState = STATE_DONE;
	private boolean mFootViewLoading;
	/** 下拉起点；-1表示还没开始下拉 */
	private float mStartY = -1;
	private int mLastVisibleEnd;
	private int mLastFirstVisible;
	private OnRefreshListener mOnRefreshListener;
	private OnUpDownListener mOnUpDownListener;

	public PullRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = LayoutInflater.from(context);
		mHeaderView = inflater.inflate(R.layout.pull_list_header, this, false);
		mHeaderProgress = (ProgressBar) mHeaderView.findViewById(R.id.progress_pulldown_circle);
		mHeaderText = (TextView) mHeaderView.findViewById(R.id.tv_pull_to_refresh_text);
		// The header is measured with UNSPECIFIED before any layout, so its full height is known
		// for folding it.
		mHeaderView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		mHeaderHeight = mHeaderView.getMeasuredHeight();
		// A top padding of minus the height pushes the whole header content above its own top,
		// leaving nothing visible.
		setHeaderPadding(-mHeaderHeight);
		// Passing false makes the header not selectable, so it takes no item clicks.
		addHeaderView(mHeaderView, null, false);

		View footView = inflater.inflate(R.layout.pull_list_footer, this, false);
		mFootLoading = footView.findViewById(R.id.ll_loading);
		addFooterView(footView, null, false);
		setOnScrollListener(this);
	}

	public interface OnRefreshListener {
		void onRefresh();
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		mOnRefreshListener = listener;
	}

	public void setOnUpDownListener(OnUpDownListener listener) {
		mOnUpDownListener = listener;
	}

	/**
	 * 开始刷新：显示刷新中的头部并通知监听者（用户松手时调用，代码也可直接调用）
	 */
	public void refresh() {
		mState = STATE_REFRESHING;
		// Padding 0 shows the header at its natural height while refreshing.
		setHeaderPadding(0);
		mHeaderProgress.setVisibility(View.VISIBLE);
		mHeaderText.setText("正在刷新...");
		// Scrolls to position 0 so the refreshing header is on screen.
		setSelection(0);
		if (mOnRefreshListener != null) {
			mOnRefreshListener.onRefresh();
		}
	}

	/**
	 * 结束刷新和加载：收起头部，底部不再显示加载中
	 */
	public void hideRefreshingState() {
		hideHeader();
		// Clearing the footer flag lets the next arrival at the list's end call onScrollUp again.
		setFootViewLoading(false);
	}

	private void hideHeader() {
		mState = STATE_DONE;
		setHeaderPadding(-mHeaderHeight);
		mHeaderProgress.setVisibility(View.GONE);
		mHeaderText.setText("下拉刷新");
	}

	/** 底部是否显示加载中 */
	public void setFootViewLoading(boolean loading) {
		mFootViewLoading = loading;
		mFootLoading.setVisibility(loading ? View.VISIBLE : View.GONE);
	}

	private void setHeaderPadding(int top) {
		mHeaderView.setPadding(mHeaderView.getPaddingLeft(), top, mHeaderView.getPaddingRight(),
				mHeaderView.getPaddingBottom());
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// While refreshing, the pull logic is skipped and touches go straight to ListView.
		if (mState != STATE_REFRESHING) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_MOVE:
				// Position 0 is the folded header, which has no height: it is visible only when
				// the list is right at the top.
				if (getFirstVisiblePosition() != 0) {
					break;
				}
				// The start point is taken on the first move at the top. While DONE, it moves up
				// whenever the finger goes higher, so dy is measured from the highest point.
				if (mStartY < 0 || (mState == STATE_DONE && ev.getY() < mStartY)) {
					mStartY = ev.getY();
				}
				float dy = ev.getY() - mStartY;
				if (dy > 0) {
					// The header follows half the finger's way down.
					int top = (int) (dy / 2) - mHeaderHeight;
					setHeaderPadding(top);
					mState = top >= 0 ? STATE_RELEASE : STATE_PULL;
					mHeaderText.setText(mState == STATE_RELEASE ? "松开刷新" : "下拉刷新");
					// Returning true skips super, so the list itself does not scroll during the
					// pull.
					return true;
				} else if (mState != STATE_DONE) {
					// The finger went back above the start point, so the header folds again.
					hideHeader();
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (mState == STATE_RELEASE || mState == STATE_PULL) {
					if (mState == STATE_RELEASE) {
						refresh();
					} else {
						hideHeader();
					}
					// The drag was a pull, not a tap on an item.
					ev.setAction(MotionEvent.ACTION_CANCEL);
				}
				// Resetting to -1 makes the next gesture pick a new start point.
				mStartY = -1;
				break;
			default:
				break;
			}
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		int visibleEnd = firstVisibleItem + visibleItemCount;
		// Only lists longer than the screen are watched. totalItemCount includes the header and
		// the footer.
		if (mOnUpDownListener != null && totalItemCount > visibleItemCount) {
			// Fires only on the scroll that first brings the last item into view, because the last
			// end must have been short of the total. It does not fire while the footer flag is
			// set. The flag is not set here, so the listener has to call setFootViewLoading.
			if (visibleEnd == totalItemCount && mLastVisibleEnd < totalItemCount && !mFootViewLoading) {
				// The footer has just come into view: load more.
				mOnUpDownListener.onScrollUp();
			} else if (firstVisibleItem < mLastFirstVisible) {
				// The first visible position went up the list, so the user is scrolling toward the
				// top.
				mOnUpDownListener.onScrollDown();
			}
		}
		mLastVisibleEnd = visibleEnd;
		mLastFirstVisible = firstVisibleItem;
	}
}
