/*
 * Builds the pull-down header and the optional load-more footer, and switches their views between
 * states. getRefreshHeaderView fills the header fields, so it must run before any changeTo method.
 * changeToLoadingMore and onEndLoadingMore need a footer from getLoadMoreFooterView. The header
 * moves from pull-down to release to refreshing, then back to pull-down. The footer only starts
 * and stops its frame animation.
 */
package com.dorderel.strive.view.pulltorefreshview;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorderel.strive.R;

/**
 * BGARefreshLayout 的下拉刷新头和上拉加载更多的底部：箭头、转圈和状态文字
 */
public class HongbaoRefreshViewHolder {

	private Context mContext;
	// false 时没有加载更多的底部，上拉不加载
	private boolean mIsLoadingMoreEnabled;

	private ImageView mHeaderArrowIv;
	private ImageView mHeaderChrysanthemumIv;
	private TextView mHeaderStatusTv;
	private ImageView mFooterChrysanthemumIv;

	public HongbaoRefreshViewHolder(Activity context, boolean isLoadingMoreEnabled) {
		mContext = context;
		mIsLoadingMoreEnabled = isLoadingMoreEnabled;
	}

	View getRefreshHeaderView() {
		View header = View.inflate(mContext, R.layout.view_refresh_header_normal, null);
		mHeaderArrowIv = (ImageView) header.findViewById(R.id.iv_normal_refresh_header_arrow);
		mHeaderChrysanthemumIv = (ImageView) header.findViewById(R.id.iv_normal_refresh_header_chrysanthemum);
		mHeaderStatusTv = (TextView) header.findViewById(R.id.tv_normal_refresh_header_status);
		// Sets the header to its first look: the arrow is shown, and the spinner is stopped and
		// hidden.
		changeToPullDown();
		return header;
	}

	/**
	 * 不能加载更多时为 null
	 */
	View getLoadMoreFooterView() {
		if (!mIsLoadingMoreEnabled) {
			// No footer is built here, so mFooterChrysanthemumIv stays null, and the two footer
			// animation methods must not be called.
			return null;
		}
		View footer = View.inflate(mContext, R.layout.view_normal_refresh_footer, null);
		mFooterChrysanthemumIv = (ImageView) footer.findViewById(R.id.iv_normal_refresh_footer_chrysanthemum);
		((TextView) footer.findViewById(R.id.tv_normal_refresh_footer_status)).setText("加载中...");
		return footer;
	}

	/** 拉得还不够，松手不刷新；也是刷新结束后的样子 */
	void changeToPullDown() {
		mHeaderStatusTv.setText("下拉刷新");
		((AnimationDrawable) mHeaderChrysanthemumIv.getDrawable()).stop();
		mHeaderChrysanthemumIv.setVisibility(View.INVISIBLE);
		mHeaderArrowIv.clearAnimation();
		mHeaderArrowIv.setVisibility(View.VISIBLE);
	}

	/** 拉够了，松手就刷新：箭头转过来 */
	void changeToReleaseRefresh() {
		mHeaderStatusTv.setText("释放更新");
		// The rotation is loaded again on each call. changeToPullDown and changeToRefreshing clear
		// it with clearAnimation.
		mHeaderArrowIv.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.bga_refresh_header));
	}

	void changeToRefreshing() {
		mHeaderStatusTv.setText("加载中...");
		mHeaderArrowIv.clearAnimation();
		mHeaderArrowIv.setVisibility(View.INVISIBLE);
		mHeaderChrysanthemumIv.setVisibility(View.VISIBLE);
		((AnimationDrawable) mHeaderChrysanthemumIv.getDrawable()).start();
	}

	void changeToLoadingMore() {
		((AnimationDrawable) mFooterChrysanthemumIv.getDrawable()).start();
	}

	void onEndLoadingMore() {
		((AnimationDrawable) mFooterChrysanthemumIv.getDrawable()).stop();
	}
}
