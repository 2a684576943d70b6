package com.dorderel.strive.base;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorderel.strive.R;
import com.dorderel.strive.util.LoadingProgress;

/**
 * Base of the app's fragments: onCreateView runs initView (which calls setContentView), then
 * setListener, then processLogic. onUserVisible runs whenever the fragment comes into view: on
 * resume while not hidden, and when a hidden fragment is shown again.
 */
public abstract class BaseFragment extends Fragment {

	/**
	 * Created with the view but not shown; subclasses show and dismiss it around their requests.
	 */
	protected Dialog mLoadingDialog;
	private View mContentView;
	private LayoutInflater mInflater;
	private ViewGroup mContainer;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Kept so setContentView, called from initView, can inflate. It is only usable while
		// onCreateView runs.
		mInflater = inflater;
		mContainer = container;
		mLoadingDialog = new LoadingProgress(getActivity(), "使劲加载中...", R.style.Transparent);
		initView(savedInstanceState);
		setListener();
		processLogic(savedInstanceState);
		// This is null if initView never called setContentView.
		return mContentView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// A hidden fragment is not in view, so it waits until onHiddenChanged shows it.
		if (!isHidden()) {
			onUserVisible();
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Showing a fragment while paused does not count. onResume fires onUserVisible later, so
		// it runs once rather than twice.
		if (!hidden && isResumed()) {
			onUserVisible();
		}
	}

	protected void setContentView(int layoutResID) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		mContentView = mInflater.inflate(layoutResID, mContainer, false);
	}

	@SuppressWarnings("unchecked")
	protected <T extends View> T getViewById(int id) {
		// Valid only after setContentView; before that mContentView is null.
		return (T) mContentView.findViewById(id);
	}

	protected abstract void initView(Bundle savedInstanceState);

	protected abstract void setListener();

	protected abstract void processLogic(Bundle savedInstanceState);

	protected abstract void onUserVisible();
}
