package com.dorderel.strive.view.pulltorefreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * 包着一个可滚动的内容（ScrollView、ListView、WebView...）：内容在顶部时下拉刷新，
 * 滚到底部再上拉加载更多，两者都告诉 delegate，由 endRefreshing()/endLoadingMore() 结束
 */
public class BGARefreshLayout extends LinearLayout {

	private HongbaoRefreshViewHolder mRefreshViewHolder;
	private BGARefreshLayoutDelegate mDelegate;

	private View mContentView;
	private View mHeaderView;
	private View mFooterView;
	private int mHeaderHeight;

	private final int mTouchSlop;
	private float mDownY;
	// 正在下拉刷新头
	private boolean mPulling;
	private boolean mReleaseToRefresh;
	private boolean mRefreshing;
	private boolean mLoadingMore;

	public BGARefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// 布局里唯一的子 view 是内容，它占去刷新头和底部以外的高度
		mContentView = getChildAt(0);
		mContentView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
	}

	public void setDelegate(BGARefreshLayoutDelegate delegate) {
		mDelegate = delegate;
	}

	public void setRefreshViewHolder(HongbaoRefreshViewHolder refreshViewHolder) {
		mRefreshViewHolder = refreshViewHolder;
		mHeaderView = refreshViewHolder.getRefreshHeaderView();
		mHeaderView.measure(0, 0);
		mHeaderHeight = mHeaderView.getMeasuredHeight();
		// 刷新头在内容上方，平时整个藏在上边外面
		addView(mHeaderView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		setHeaderTopMargin(-mHeaderHeight);
		mFooterView = refreshViewHolder.getLoadMoreFooterView();
		if (mFooterView != null) {
			mFooterView.setVisibility(View.GONE);
			addView(mFooterView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}
	}

	/**
	 * 显示刷新头并让 delegate 开始刷新，和下拉松手一样
	 */
	public void beginRefreshing() {
		if (mRefreshing || mHeaderView == null) {
			return;
		}
		mRefreshing = true;
		setHeaderTopMargin(0);
		mRefreshViewHolder.changeToRefreshing();
		if (mDelegate != null) {
			mDelegate.onBGARefreshLayoutBeginRefreshing(this);
		}
	}

	/**
	 * 刷新完了，收起刷新头；没在刷新时什么也不做
	 */
	public void endRefreshing() {
		if (!mRefreshing) {
			return;
		}
		mRefreshing = false;
		setHeaderTopMargin(-mHeaderHeight);
		mRefreshViewHolder.changeToPullDown();
	}

	/**
	 * 加载更多完了，收起底部；没在加载时什么也不做
	 */
	public void endLoadingMore() {
		if (!mLoadingMore) {
			return;
		}
		mLoadingMore = false;
		mFooterView.setVisibility(View.GONE);
		mRefreshViewHolder.onEndLoadingMore();
	}

	private void beginLoadingMore() {
		if (mLoadingMore || mRefreshing || mFooterView == null || mDelegate == null) {
			return;
		}
		// 先进入加载状态，delegate 当场调 endLoadingMore 也能收起
		mLoadingMore = true;
		mFooterView.setVisibility(View.VISIBLE);
		mRefreshViewHolder.changeToLoadingMore();
		// 返回 false 表示不加载
		if (!mDelegate.onBGARefreshLayoutBeginLoadingMore(this)) {
			endLoadingMore();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = ev.getY();
			mPulling = false;
			break;
		case MotionEvent.ACTION_MOVE:
			// 内容自己还能滚时手势留给内容
			return startPullOrLoad(ev);
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = ev.getY();
			return true;
		case MotionEvent.ACTION_MOVE:
			if (!mPulling) {
				startPullOrLoad(ev);
			} else {
				pull(ev.getY() - mDownY);
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mPulling) {
				mPulling = false;
				if (mReleaseToRefresh) {
					mReleaseToRefresh = false;
					beginRefreshing();
				} else {
					setHeaderTopMargin(-mHeaderHeight);
				}
			}
			return true;
		}
		return super.onTouchEvent(ev);
	}

	/**
	 * 在顶部往下拉开始拉刷新头（返回 true）；在底部往上拉开始加载更多
	 */
	private boolean startPullOrLoad(MotionEvent ev) {
		float dy = ev.getY() - mDownY;
		if (dy > mTouchSlop && mHeaderView != null && !mRefreshing && !mContentView.canScrollVertically(-1)) {
			mPulling = true;
			mDownY = ev.getY();
			mRefreshViewHolder.changeToPullDown();
			return true;
		}
		if (dy < -mTouchSlop && !mContentView.canScrollVertically(1)) {
			beginLoadingMore();
		}
		return false;
	}

	/**
	 * 刷新头跟着手指下来（拉一半的距离）；整个露出来后松手就刷新
	 */
	private void pull(float dy) {
		int topMargin = Math.max(-mHeaderHeight, (int) (dy / 2) - mHeaderHeight);
		setHeaderTopMargin(topMargin);
		boolean releaseToRefresh = topMargin >= 0;
		if (releaseToRefresh != mReleaseToRefresh) {
			mReleaseToRefresh = releaseToRefresh;
			if (releaseToRefresh) {
				mRefreshViewHolder.changeToReleaseRefresh();
			} else {
				mRefreshViewHolder.changeToPullDown();
			}
		}
	}

	private void setHeaderTopMargin(int topMargin) {
		LayoutParams params = (LayoutParams) mHeaderView.getLayoutParams();
		params.topMargin = topMargin;
		mHeaderView.setLayoutParams(params);
	}

	public interface BGARefreshLayoutDelegate {
		/** 下拉松手后开始刷新，刷新完调 endRefreshing() */
		void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout);

		/** 开始加载更多：返回 true 表示在加载，完了调 endLoadingMore()；返回 false 表示没有更多 */
		boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout);
	}
}
