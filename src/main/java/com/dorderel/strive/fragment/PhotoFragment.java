/*
 * Full-screen image pager. onCreateView reads the URL list and the start position from the host
 * intent and gives the list to PhotoAdapter. The adapter inflates one page per URL, loads its
 * image through Universal Image Loader and removes pages when the ViewPager drops them. Every
 * photo uses this fragment as its click listener, so tapping any image closes the host.
 */
package com.dorderel.strive.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.dorderel.strive.R;
import com.dorderel.strive.view.photoview.PhotoView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 多图全屏浏览：宿主 intent 的 "PhotoUrl" 是图片地址列表，从 "position" 那张开始左右翻，点图关闭
 */
public class PhotoFragment extends Fragment implements View.OnClickListener {
	public static final int INDEX = 63;
	public static final String TAG = PhotoFragment.class.getSimpleName();
	private ArrayList<String> mUrls;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_show_pic, container, false);
		mUrls = getActivity().getIntent().getStringArrayListExtra("PhotoUrl");
		// Without the extra the list is empty, getCount returns 0 and the pager shows no pages
		// instead of failing.
		if (mUrls == null) {
			mUrls = new ArrayList<String>();
		}
		ViewPager pager = (ViewPager) view.findViewById(R.id.viewPager);
		pager.setAdapter(new PhotoAdapter());
		// Set after the adapter so the pager has pages to move to; the default 0 is the first
		// image.
		pager.setCurrentItem(getActivity().getIntent().getIntExtra("position", 0));
		return view;
	}

	private class PhotoAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return mUrls.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself as the key, so comparing by identity is
			// enough.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View page = LayoutInflater.from(getActivity()).inflate(R.layout.item_page_image, container, false);
			// final so this page's listener hides its own spinner and not another page's.
			final ProgressBar loading = (ProgressBar) page.findViewById(R.id.progress);
			final PhotoView photo = (PhotoView) page.findViewById(R.id.drawee_image);
			photo.enable();
			photo.setOnClickListener(PhotoFragment.this);
			// Every outcome (failure, completion, cancel) hides the spinner; only a failure puts
			// in the icon_cache placeholder.
			ImageLoader.getInstance().displayImage(mUrls.get(position), photo, new SimpleImageLoadingListener() {
				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					loading.setVisibility(View.GONE);
					photo.setImageResource(R.drawable.icon_cache);
				}

				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					loading.setVisibility(View.GONE);
				}

				@Override
				public void onLoadingCancelled(String imageUri, View view) {
					loading.setVisibility(View.GONE);
				}
			});
			// The page has to be added to the container here; destroyItem removes it again.
			container.addView(page);
			return page;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}

	@Override
	public void onClick(View v) {
		getActivity().finish();
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(TAG);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(TAG);
	}
}
