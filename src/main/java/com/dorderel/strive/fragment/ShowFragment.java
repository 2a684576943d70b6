/*
 * Full-screen image viewer. It reads the image address from the "uri" extra of the hosting
 * activity's intent and loads it with Universal Image Loader into a zoomable PhotoView, showing a
 * progress bar until loading ends. Tapping the image finishes the hosting activity.
 */
package com.dorderel.strive.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.dorderel.strive.R;
import com.dorderel.strive.view.photoview.Info;
import com.dorderel.strive.view.photoview.PhotoView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.umeng.analytics.MobclickAgent;

/**
 * 大图展示页面
 * 
 */
public class ShowFragment extends Fragment implements View.OnClickListener {
	public static final int INDEX = 62;
	public static final String TAG = ShowFragment.class.getSimpleName();
	private View view;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is kept in a field so initView can look up the progress bar and image view
		// inside it.
		view = inflater.inflate(R.layout.item_page_image, null);
		initView();
		return view;
	}

	private PhotoView photoDraweeView;

	private void initView() {
		// The address comes from the hosting activity's intent, not from fragment arguments.
		String uri = getActivity().getIntent().getStringExtra("uri");
		final ProgressBar loading = (ProgressBar) view
				.findViewById(R.id.progress);
		loading.setVisibility(View.VISIBLE);
		photoDraweeView = (PhotoView) view.findViewById(R.id.drawee_image);
		photoDraweeView.enable();
		// Both animaFrom and animaTo use the info taken from this same view, and the animaTo
		// callback does nothing.
		Info info = photoDraweeView.getInfo();
		// 从一个地方放大到全部
		photoDraweeView.animaFrom(info);
		photoDraweeView.animaTo(info, new Runnable() {
			@Override
			public void run() {
			}
		});
		PhotoView.getDefaultAnimaDuring();

		// The progress bar is hidden whether loading completes, fails or is cancelled; on failure
		// icon_cache is shown in place of the image.
		ImageLoader.getInstance().displayImage(uri, photoDraweeView,
				new ImageLoadingListener() {

					@Override
					public void onLoadingStarted(String imageUri, View view) {
						loading.setVisibility(View.VISIBLE);
					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {
						loading.setVisibility(View.GONE);
						photoDraweeView
								.setImageResource(R.drawable.icon_cache);
					}

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						loading.setVisibility(View.GONE);
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {
						loading.setVisibility(View.GONE);
					}
				});
		// A click on the image reaches onClick, which matches R.id.drawee_image.
		photoDraweeView.setOnClickListener(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Pairs with onPageStart in onResume under the same TAG.
		MobclickAgent.onPageEnd(TAG);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(TAG);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.drawee_image:
			getActivity().finish();
			break;

		default:
			break;
		}
	}

}
