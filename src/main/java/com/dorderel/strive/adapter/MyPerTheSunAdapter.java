/*
 * Feeds a list of posts, each with a title, comment, author, time, like count and a grid of
 * images. getView fills one row, nests a MyGridViewAdater for the images, and sizes the grid by
 * image count. Tapping a grid image opens PhotoFragment with the whole image list. Tapping the
 * like area hands this row's views to the ListItemAssintClickHelp callback, which the constructor
 * stores. setData replaces the list and redraws.
 */
package com.dorderel.strive.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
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
 * MyPerTheSunAdapter
 */
@SuppressLint("ResourceAsColor")
public class MyPerTheSunAdapter extends BaseAdapter {
    /**
     * Receives like-area clicks. It is set once in the constructor and called from the listener
     * attached to each row.
     */
    private ListItemAssintClickHelp callback;
    /**
     * May be null; getCount then reports 0. setData replaces it.
     */
    private List<TheSunListData> mData;
    protected Context context;
    private DisplayImageOptions options;
    /**
     * Reassigned on every getView call, so they point at the most recently bound row's heart and
     * count views.
     */
    private ImageView mIvAssint;
    private TextView mTvAssint;

	public MyPerTheSunAdapter(Context context, List<TheSunListData> data,
            ListItemAssintClickHelp callback) {
        this.callback = callback;
        this.mData = data;
        this.context = context;
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.icon_cache)
                .showImageForEmptyUri(R.drawable.icon_cache)
                .showImageOnFail(R.drawable.icon_cache).cacheInMemory(true)
                .cacheOnDisk(true).considerExifParams(true)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .displayer(new CircleBitmapDisplayer(0)).build();
    }

    @Override
    public int getCount() {
        // A null list gives 0 rows; otherwise the row count equals the list size.
        return mData != null && mData.size() >= 0 ? mData.size()
                : 0;
    }

    @Override
    public Object getItem(int position) {
        // Indexes the list directly. Callers must pass a position below getCount, and the list
        // must not be null.
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * notifyDataSetChanged makes the list redraw with the new data through getCount and getView.
     */
    public void setData(List<TheSunListData> data) {
        this.mData = data;
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, final View convertView,
            final ViewGroup parent) {
        // The holder is built from parent and the layout only. The convertView parameter is kept
        // solely for the click callback further down.
        ViewHolder viewHolder = new ViewHolder(context, parent,
                R.layout.item_per_the_sun, position);
        final TextView mContent = (TextView) viewHolder.getView(R.id.tv_content);
        final TextView mTitle = (TextView) viewHolder.getView(R.id.tv_title);
        final TextView mYydbTitle = (TextView) viewHolder.getView(R.id.tv_yydb_title);
        final TextView mName = (TextView) viewHolder.getView(R.id.tv_user_name);
        TextView mTime = (TextView) viewHolder.getView(R.id.tv_time);
        MyGridView mGridView = (MyGridView) viewHolder.getView(R.id.gv_item);
        LinearLayout mLAddint = (LinearLayout) viewHolder.getView(R.id.ll_assint);
        mIvAssint = (ImageView) viewHolder.getView(R.id.iv_assint);
        mTvAssint = (TextView) viewHolder.getView(R.id.tv_assint);
        // the fields are overwritten by every bound row, so keep this row's views
        final ImageView ivAssint = mIvAssint;
        final TextView tvAssint = mTvAssint;
        
        final TheSunListData mYydaData = (TheSunListData) getItem(position);
        mTitle.setText(mYydaData == null ? "" : mYydaData.getTitle());
        mYydbTitle.setText(mYydaData == null ? "" : mYydaData.getYydb_title());
        mContent.setText(mYydaData.getComment());
        mName.setText(mYydaData.getNick_name());
        // create_time is formatted with the pattern "MM-dd HH : mm", which has spaces around the
        // colon.
        mTime.setText(DateUtil.getCurrentTime(mYydaData.getCreate_time(),
                "MM-dd HH : mm"));
        // The label shows the like count in parentheses; for example, an up_count of 7 gives
        // "攒人品(7)".
        mTvAssint.setText("攒人品(" + mYydaData.getUp_count() + ")");
        // Each row gets a new grid adapter over this post's image URLs.
        final MyGridViewAdater adapter = new MyGridViewAdater(context,
                mYydaData.getImages());
        mGridView.setAdapter(adapter);
        // A ColorDrawable of 0 is fully transparent, so tapping a grid cell shows no selection
        // highlight.
        mGridView.setSelector(new ColorDrawable(0));
        ViewGroup.LayoutParams para = mGridView.getLayoutParams();
        // One to three images use three columns with a wrap-content width. Four or more use two
        // columns at half the screen width; for example, five images on a 1080-pixel screen give a
        // width of 540 and three rows. A null or empty list leaves the grid's layout params as
        // they were.
        if (mYydaData.getImages() != null && mYydaData.getImages().size() > 0) {
            if (mYydaData.getImages().size() <= 3) {
                mGridView.setNumColumns(3);
                para.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                para.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                mGridView.setLayoutParams(para);
            } else {
                para.width = (int) (Utils.getScreenWidth() / 2.0f);
                para.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                mGridView.setLayoutParams(para);
                mGridView.setNumColumns(2);
            }
        }
        // An is_up of 1 shows the filled heart; every other value shows the outline heart.
        if (mYydaData.getIs_up() == 1) {
            mIvAssint
                    .setBackgroundResource(R.drawable.icon_heart_pre);
        } else {
            mIvAssint
                    .setBackgroundResource(R.drawable.icon_heart);// 未赞
        }
        // This listener's position parameter shadows the row position. It is the index of the
        // tapped image, and the photo screen uses it as its starting picture.
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                Intent intent = new Intent(context,FragmentFactoryWhiteActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("position", position);
                bundle.putInt("com.dorderel.strive.fragment.INDEX", PhotoFragment.INDEX);
                new ArrayList<String>();
                // The cast requires getImages to return an ArrayList at runtime; another List type
                // would throw ClassCastException here.
                bundle.putParcelableArrayList("PhotoUrl", (ArrayList) mYydaData.getImages());
                bundle.putInt("position", position);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
        // The callback gets the row's id as a string and the heart and count views captured above.
        // It therefore acts on this row, even though the shared fields may by then point at
        // another row.
        mLAddint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onClick(convertView, parent, position,
                        R.id.ll_assint, mYydaData.getId() + "", ivAssint,
                        tvAssint);
            }
        });
        return viewHolder.getconvertView();
    }

    /**
     * Fills the image grid nested in each post row. Each cell inflates item_grid_image and loads
     * one URL with square-cornered, stretched options.
     */
    public class MyGridViewAdater extends MyBaseAdapter<String> {
        DisplayImageOptions optionsRect;

        public MyGridViewAdater(Context context, List<String> data) {
            super(context, data);
            // Built per grid adapter, which means once for each post row bound by the outer
            // getView.
            optionsRect = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.icon_cache)
                    .showImageForEmptyUri(R.drawable.icon_cache)
                    .showImageOnFail(R.drawable.icon_cache).cacheInMemory(true)
                    .cacheOnDisk(true).considerExifParams(true)
                    .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                    .displayer(new RoundedBitmapDisplayer(0)).build();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = new ViewHolder(context, parent,
                    R.layout.item_grid_image, position);
            ImageView mImageView = (ImageView) viewHolder
                    .getView(R.id.iv_image);
            String mUri = getItem(position);
            ImageLoader.getInstance().displayImage(mUri, mImageView,
                    optionsRect);
            return viewHolder.getconvertView();
        }
    }
}
