/*
 * Lists the user's gifts, each with an icon and a claim label. getView loads the icon and then
 * styles the label by status. An unclaimed gift's label reports clicks to the ListItemClickHelp
 * callback with the gift's article id.
 */
package com.dorderel.strive.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorderel.strive.R;
import com.dorderel.strive.http.resp.data.MyPresent;
import com.dorderel.strive.interfacefile.ListItemClickHelp;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

/**
 * MyPresentAdapter
 */
public class MyPresentAdapter extends MyBaseAdapter<MyPresent> {

    /**
     * Called only from the label of rows whose status is 0.
     */
    private ListItemClickHelp callback;
    /**
     * Holds the item of the row bound most recently; each getView call overwrites it.
     */
    private MyPresent mPresent;
    private DisplayImageOptions optionsRect ;

    public MyPresentAdapter(Context context, List<MyPresent> data,
            ListItemClickHelp callback) {
        super(context, data);
        this.callback = callback;
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        ViewHolder viewHolder = new ViewHolder(context, parent,
                R.layout.item_list_person, position);
        // These options are built again on every getView call and stored in the shared field. They
        // are identical each time.
        optionsRect = new DisplayImageOptions.Builder()
        .showImageOnLoading(R.drawable.icon_cache)
        .showImageForEmptyUri(R.drawable.icon_cache)
        .showImageOnFail(R.drawable.icon_cache).cacheInMemory(true)
        .cacheOnDisk(true).considerExifParams(true)
        .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
        .displayer(new RoundedBitmapDisplayer(0)).build();
        ImageView mPresentIcon = (ImageView) viewHolder.getView(R.id.iv_icon);
        TextView mPresentType = (TextView) viewHolder
                .getView(R.id.tv_reciver_type);

        mPresent = getItem(position);
        // the field is overwritten by every bound row, so keep this row's item
        final MyPresent present = mPresent;

        ImageLoader.getInstance().displayImage(mPresent.getIcon(),
                mPresentIcon, optionsRect);

        // A status of 0 shows a red "去领取" label and attaches the click listener. A status of 1
        // shows a grey "已领取" label and attaches no listener. Other values change nothing on the
        // label.
        switch (mPresent.getStatus()) {
        case 0:
            mPresentType.setText("去领取");
            mPresentType.setBackgroundResource(R.drawable.shape_color_btn_red);
            mPresentType.setTextColor(context.getResources().getColor(
                    R.color.red5));
            mPresentType.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The article id is passed as a string, and the last argument is null. The
                    // convertView and parent passed here are the ones getView received.
                    callback.onClick(convertView, parent, position,
                            R.id.tv_reciver_type, present.getArticle_id()+"", null);
                }
            });
            break;
        case 1:
            mPresentType.setText("已领取");
            mPresentType
                    .setBackgroundResource(R.drawable.shape_color_btn_grad);
            mPresentType.setTextColor(context.getResources().getColor(
                    R.color.neigh_all));
            break;
        }
        return viewHolder.getconvertView();
    }
}
