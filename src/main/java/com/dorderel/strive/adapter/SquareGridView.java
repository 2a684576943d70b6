/*
 * Grid adapter that shows one image per URL string, using a rounded-corner displayer with zero
 * radius and a stretched exact scale. Cells are recycled through a ViewHolder kept in the view
 * tag, and setData replaces the URL list and then redraws.
 */
package com.dorderel.strive.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dorderel.strive.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

public class SquareGridView extends BaseAdapter {

	private static String TAG = SquareGridView.class.getSimpleName();

	private Context context;
	private LayoutInflater inflater;
	private List<String> imageViewList;

	private DisplayImageOptions options;

	public SquareGridView(Context context, List<String> imageViewList) {
		this.context = context;
		this.imageViewList = imageViewList;
		this.inflater = LayoutInflater.from(context);
		// One options object is built here and shared by every cell; loading, empty and failed
		// images all fall back to the same drawable.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.cash_records_gold)
				.showImageForEmptyUri(R.drawable.cash_records_gold)
				.showImageOnFail(R.drawable.cash_records_gold)
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.displayer(new RoundedBitmapDisplayer(0)).build();
	}

	@Override
	public int getCount() {
		// Returns the list size; the comparison only maps a non-positive size to 0, so the list
		// itself must not be null.
		return imageViewList.size() > 0 ? imageViewList.size() : 0;
	}
	
	/**
	 * Replaces the list shown by the grid and requests a redraw.
	 */
	public void setData(List<String> list) {
		this.imageViewList = list;
		notifyDataSetChanged();
	}

	@Override
	public String getItem(int position) {
		return imageViewList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder=null;
        // A new cell is inflated only when no recycled view is given, and the holder caches the
        // ImageView so later calls skip findViewById.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_published_grida, null);  
            holder=new ViewHolder();
            holder.image = (ImageView) convertView.findViewById(R.id.iv_photo);  
            convertView.setTag(holder);  
        }else{
           holder= (ViewHolder) convertView.getTag();  
        }
        Log.i(TAG, imageViewList.get(position));
        // The URL at this position is loaded into the cached ImageView, which replaces whatever
        // image a recycled cell showed before.
        if(imageViewList.size() > 0) {
        	  ImageLoader.getInstance().displayImage(imageViewList.get(position),
      			  holder.image,options);  
        }

		return convertView;
	}

	public class ViewHolder {
		public ImageView image;
	}
}
