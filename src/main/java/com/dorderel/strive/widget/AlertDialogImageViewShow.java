/*
 * Shows one image from a URL in a dialog. onCreate inflates the layout and shows a progress bar.
 * It then asks the shared Universal Image Loader instance to load the URL into a PhotoView, and
 * each end callback (complete, failed, cancelled) hides the bar again. A failed load puts a local
 * placeholder drawable in place of the image. Tapping the image shows a short toast and dismisses
 * the dialog if it is still showing.
 */
package com.dorderel.strive.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import com.dorderel.strive.R;
import com.dorderel.strive.util.ToastUtil;
import com.dorderel.strive.view.photoview.PhotoView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class AlertDialogImageViewShow extends AlertDialog implements android.view.View.OnClickListener {

	private PhotoView photoDraweeView;
    /**
     * Set only by the constructor and read only in onCreate, where it is passed unchanged to
     * displayImage.
     */
    private String mImageViewUrl=null;
	/**
	 * @param context
	 *            上下文
	 */
	public AlertDialogImageViewShow(Context context,String imgUrl) {
		super(context);
		mImageViewUrl=imgUrl;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = View.inflate(getContext(), R.layout.item_page_image, null);
		setContentView(view);

		final ProgressBar loading = (ProgressBar)view.findViewById(R.id.progress);
		// The bar is made visible before the load is requested, and every path that ends the load
		// turns it off again.
		loading.setVisibility(View.VISIBLE);
		
		photoDraweeView = (PhotoView)view.findViewById(R.id.drawee_image);

		ImageLoader.getInstance()
        .displayImage(mImageViewUrl, photoDraweeView, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
            	loading.setVisibility(View.VISIBLE);
            }
                    
            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            	loading.setVisibility(View.GONE);
            	// The placeholder replaces whatever the loader left in the view, so a failed URL
            	// still shows an image rather than an empty area.
            	photoDraweeView.setImageResource(R.drawable.icon_cache);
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
		
		// The dialog itself handles the click, and onClick matches on the view id drawee_image to
		// recognise the image.
		photoDraweeView.setOnClickListener(this);   
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.drawee_image:
			ToastUtil.show("OK");
			if(this.isShowing()){
				this.dismiss();
			}
			break;
		default:
			break;
		}
	}

}
