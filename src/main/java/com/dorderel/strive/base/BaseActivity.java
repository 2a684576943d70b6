package com.dorderel.strive.base;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.WindowManager;

import com.dorderel.strive.R;
import com.dorderel.strive.util.LoadingProgress;

/**
 * Base of the app's activities: onCreate runs initView (which calls setLayoutId first), then
 * initData (which finds the views), then setListener.
 */
public abstract class BaseActivity extends FragmentActivity {

	/**
	 * Created here but not shown; subclasses show and dismiss it around their requests.
	 */
	protected Dialog mLoadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created before initView so subclasses can use it from their first callback on.
		mLoadingDialog = new LoadingProgress(this, "使劲加载中...", R.style.Transparent);
		// Order matters: initView must call setLayoutId before initData looks up views.
		initView(savedInstanceState);
		initData();
		setListener();
	}

	/**
	 * Sets the layout and paints the status bar with the colour resource colorId; 0 keeps the
	 * app's usual status_bar_color.
	 */
	protected void setLayoutId(int layoutId, int colorId) {
		setContentView(layoutId);
		// setStatusBarColor only takes effect when the window draws the system bar backgrounds, so
		// the flag comes first.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		getWindow().setStatusBarColor(getResources().getColor(colorId == 0 ? R.color.status_bar_color : colorId));
	}

	@SuppressWarnings("unchecked")
	protected <T extends View> T getViewById(int id) {
		// Unchecked cast: the caller's declared type must match the view, or the assignment throws
		// ClassCastException.
		return (T) findViewById(id);
	}

	protected abstract void initView(Bundle savedInstanceState);

	protected abstract void initData();

	protected abstract void setListener();
}
