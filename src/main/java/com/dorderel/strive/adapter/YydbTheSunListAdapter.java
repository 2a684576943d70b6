/*
 * Binds a list of TheSunListData posts into item_list_the_sun rows. For each post, getView fills
 * in the avatar, the badge, the text fields, the like count and the heart state, and hosts a
 * nested MyGridViewAdater that shows that post's image URLs. Avatar clicks and clicks on the
 * ll_assint area are not handled here; they go to the ListItemAssintClickHelp callback with the
 * clicked view id and the post id as a string. Tapping a grid image opens
 * FragmentFactoryWhiteActivity with the post's full image list, and setData swaps the backing list
 * and redraws, while all images load through the shared ImageLoader singleton.
 */
package com.dorderel.strive.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorderel.strive.R;
import com.dorderel.strive.activity.FragmentFactoryWhiteActivity;
import com.dorderel.strive.fragment.PhotoFragment;
import com.dorderel.strive.http.resp.data.TheSunListData;
import com.dorderel.strive.interfacefile.ListItemAssintClickHelp;
import com.dorderel.strive.util.CircleBitmapDisplayer;
import com.dorderel.strive.util.DateUtil;
import com.dorderel.strive.util.Utils;
import com.dorderel.strive.view.MyGridView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

/** 
 * @Description: 新晒单页面
 */
@SuppressLint("ResourceAsColor")
public class YydbTheSunListAdapter extends BaseAdapter{
	/**
	 * Receives the avatar and like-area clicks, so it must be non-null before any row can be
	 * tapped.
	 */
	private ListItemAssintClickHelp callback;
    private List<TheSunListData> mData;
    protected Context context;
    /**
     * Reassigned on every getView call, so it only ever points at the most recently bound row;
     * listeners rely on the final copies made in getView instead.
     */
    private ImageView mIvAssint;
	private TextView mTvAssint;
    private DisplayImageOptions options;//需要展示成圆角的图片
    /**
     * Assigned in the MyGridViewAdater constructor, so each new grid adapter rebuilds it before
     * its own getView reads it.
     */
    private DisplayImageOptions optionsRect;//需要展示成矩形的图片
    
    
	public YydbTheSunListAdapter(Context context,List<TheSunListData> mData, ListItemAssintClickHelp callback) {
		super();
		this.callback = callback;
		this.mData = mData;
		this.context = context;
		// Avatar options: loading, empty-URI and failure states all show icon_cache, images are
		// cached in memory and on disk, and they are drawn through CircleBitmapDisplayer.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.icon_cache).showImageForEmptyUri(R.drawable.icon_cache)
				.bitmapConfig(Bitmap.Config.RGB_565).showImageOnFail(R.drawable.icon_cache).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.displayer(new CircleBitmapDisplayer(0)).build();
	}
	
	@Override
	public int getCount() {
		// A null list counts as zero rows, so the list shows nothing instead of failing.
		return (mData != null && mData.size() >= 0) ? mData.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// There is no null or range check here; the list only asks for positions below getCount.
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift whenever setData replaces the list.
		return position;
	}
	
	/**
	 * Stores the caller's list reference itself, then notifyDataSetChanged makes the list rebind
	 * its visible rows through getView.
	 */
	public void setData(List<TheSunListData> mData) {
		this.mData = mData;
		notifyDataSetChanged();
	}
	
	@Override
	public View getView(final int position, final View convertView, final ViewGroup parent) {
		// The incoming convertView is not handed to the holder; the returned view always comes
		// from this new holder.
		ViewHolder viewHolder = new ViewHolder(context, parent, R.layout.item_list_the_sun, position);
		ImageView mIcon = (ImageView)viewHolder.getView(R.id.iv_icon);
		ImageView mVip = (ImageView)viewHolder.getView(R.id.iv_vip);
		TextView mContent = (TextView)viewHolder.getView(R.id.tv_content);
		TextView mTitle = (TextView)viewHolder.getView(R.id.tv_title);
		TextView mPeriod = (TextView)viewHolder.getView(R.id.tv_period);
		TextView mYydbTitle = (TextView)viewHolder.getView(R.id.tv_yydb_title);
		TextView mName = (TextView)viewHolder.getView(R.id.tv_user_name);
		TextView mTime = (TextView)viewHolder.getView(R.id.tv_time);
		MyGridView mGridView = (MyGridView)viewHolder.getView(R.id.gv_item);
		LinearLayout mLAddint = ((LinearLayout)viewHolder.getView(R.id.ll_assint));
		mIvAssint = ((ImageView)viewHolder.getView(R.id.iv_assint));
		mTvAssint = ((TextView)viewHolder.getView(R.id.tv_assint));
		final ImageView ivAssint = mIvAssint;
		final TextView tvAssint = mTvAssint;
		// getItem returns Object, so the cast restores the post type, and this final local is what
		// every click listener below captures.
		final TheSunListData mYydaData = (TheSunListData) getItem(position);
		
		mPeriod.setText("商品期号:"+mYydaData.getPeriod_no());
		mTitle.setText(mYydaData == null ? "" : mYydaData.getTitle());
		mYydbTitle.setText(mYydaData == null ? "" : mYydaData.getYydb_title());
		mContent.setText(mYydaData.getComment());
		mName.setText(mYydaData.getNick_name());
		// create_time is formatted by DateUtil with the pattern MM-dd HH:mm.
		mTime.setText(DateUtil.getCurrentTime(mYydaData.getCreate_time(), "MM-dd HH:mm"));
		mTvAssint.setText("攒人品("+mYydaData.getUp_count()+")");
		ImageLoader.getInstance().displayImage(mYydaData.getHead_url(), mIcon, options);
		// Only 0 and 1 are handled; any other value leaves the badge visibility as the layout
		// defined it.
		switch (mYydaData.getIs_vip()) {
		case 0:
			mVip.setVisibility(View.GONE);
			break;
		case 1:
			mVip.setVisibility(View.VISIBLE);
			break;
		}
		// Each bound row gets a fresh grid adapter over this post's image list.
		final MyGridViewAdater adapter = new MyGridViewAdater(context, mYydaData.getImages());
		mGridView.setAdapter(adapter);
		mGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		ViewGroup.LayoutParams para = mGridView.getLayoutParams();
		// With a null or empty image list the grid keeps its previous layout size and column
		// count.
		if ((mYydaData.getImages() != null) && (mYydaData.getImages().size() > 0)) {
			/**每行显示三张图片*/
			if (mYydaData.getImages().size() <= 3) {
				// One to three images use three columns at wrap-content size, so they all fit on a
				// single row.
				mGridView.setNumColumns(3);
				para.width = ViewGroup.LayoutParams.WRAP_CONTENT;
				para.height = ViewGroup.LayoutParams.WRAP_CONTENT;
				mGridView.setLayoutParams(para);
			} else {
				/**限制宽度 每行显示两张照片*/
				float V = Utils.getScreenWidth() / 2.0f;
				// Four or more images use half the screen width with two columns; for example, a
				// width of 1080 gives 540, and four images fill two rows of two.
				para.width = (int) V;
				para.height = ViewGroup.LayoutParams.WRAP_CONTENT;
				mGridView.setLayoutParams(para);
				mGridView.setNumColumns(2);
			}
		} 
		
		mIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The last two arguments are null because only the like area passes views for the
				// callback to update.
				callback.onClick(convertView, parent, position, R.id.iv_icon, mYydaData.getId()+"", null, null);
			}
		});
		
		// is_up equal to 1 shows the filled heart icon_heart_pre; any other value shows
		// icon_heart.
		if (mYydaData.getIs_up()==1) {
			mIvAssint.setBackgroundResource(R.drawable.icon_heart_pre);
		}else {
			mIvAssint.setBackgroundResource(R.drawable.icon_heart);
		}
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// This inner position is the tapped image's index within the post's grid, not the
				// list row, and it travels as "position" in the bundle.
				Intent intent = new Intent(context,FragmentFactoryWhiteActivity.class);
				Bundle bundle = new Bundle();
				bundle.putInt("position", position);
				bundle.putInt("com.dorderel.strive.fragment.INDEX", PhotoFragment.INDEX);
				// The image list travels under the key PhotoUrl, next to PhotoFragment.INDEX under
				// the key com.dorderel.strive.fragment.INDEX.
				bundle.putParcelableArrayList("PhotoUrl", (ArrayList) mYydaData.getImages());
				intent.putExtras(bundle);
				context.startActivity(intent);
			}
		});
		
		mLAddint.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The heart icon and count views are the ones captured when this row was bound.
				callback.onClick(convertView, parent, position, R.id.ll_assint, mYydaData.getId()+"", ivAssint, tvAssint);
			}
		});
		
		return viewHolder.getconvertView();

	}
	
	/**
	 * @Description: 照片展示
	 */
	public class MyGridViewAdater extends MyBaseAdapter<String> {
		/**
		 * Also rebuilds the outer optionsRect: radius-0 rounded display, with the same
		 * placeholders and caching as the avatar options.
		 */
		public MyGridViewAdater(Context context, List<String> datas) {
			super(context, datas);
			optionsRect = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.icon_cache).showImageForEmptyUri(R.drawable.icon_cache)
					.showImageOnFail(R.drawable.icon_cache).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.EXACTLY_STRETCHED).displayer(new RoundedBitmapDisplayer(0)).build();
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Each cell uses item_grid_image and shows the URL at this position, with icon_cache
			// while loading, for an empty URI and on failure.
			ViewHolder viewHolder = new ViewHolder(context, parent, R.layout.item_grid_image, position);
			final ImageView mImageView = (ImageView) viewHolder.getView(R.id.iv_image);
			String mUri = getItem(position);
			ImageLoader.getInstance().displayImage(mUri, mImageView,optionsRect);
			return viewHolder.getconvertView();
		}
	}

}
