package com.dorderel.strive.view.fadingactionbar;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorderel.strive.R;
import com.dorderel.strive.view.MyScrollView;

/**
 * 头部在内容上方的滚动页面：向上滚动时，宿主ActionBar的背景随头部移出而渐显
 */
public class FadingActionBarHelper {

	private int mActionBarBackgroundResId;
	private int mHeaderLayoutResId;
	private int mContentLayoutResId;
	private Drawable mActionBarBackgroundDrawable;
	private View mHeaderView;

	public FadingActionBarHelper actionBarBackground(int drawableResId) {
		mActionBarBackgroundResId = drawableResId;
		return this;
	}

	public FadingActionBarHelper headerLayout(int layoutResId) {
		mHeaderLayoutResId = layoutResId;
		return this;
	}

	public FadingActionBarHelper contentLayout(int layoutResId) {
		mContentLayoutResId = layoutResId;
		return this;
	}

	/**
	 * 给宿主的ActionBar装上背景，开始时全透明
	 */
	public void initActionBar(Activity activity) {
		// mutate: the alpha must not reach other users of the same drawable.
		mActionBarBackgroundDrawable = activity.getResources().getDrawable(mActionBarBackgroundResId).mutate();
		mActionBarBackgroundDrawable.setAlpha(0);
		activity.getActionBar().setBackgroundDrawable(mActionBarBackgroundDrawable);
	}

	/**
	 * 生成页面：滚动容器里先放头部，再放内容
	 */
	public View createView(LayoutInflater inflater) {
		View root = inflater.inflate(R.layout.fab__scrollview_container, null);
		ViewGroup container = (ViewGroup) root.findViewById(R.id.fab__container);
		mHeaderView = inflater.inflate(mHeaderLayoutResId, container, false);
		container.addView(mHeaderView);
		inflater.inflate(mContentLayoutResId, container, true);
		MyScrollView scrollView = (MyScrollView) root.findViewById(R.id.fab__scroll_view);
		scrollView.setScrollViewListener(new MyScrollView.ScrollViewListener() {
			@Override
			public void onScrollChanged(MyScrollView scrollView, int x, int y, int oldx, int oldy) {
				onNewScroll(y);
			}
		});
		return root;
	}

	/** 头部滚出多少，背景就显出多少：全部滚出时不透明 */
	private void onNewScroll(int scrollPosition) {
		int headerHeight = mHeaderView.getHeight();
		float ratio = Math.min(Math.max(scrollPosition, 0), headerHeight) / (float) headerHeight;
		mActionBarBackgroundDrawable.setAlpha((int) (ratio * 255));
	}
}
