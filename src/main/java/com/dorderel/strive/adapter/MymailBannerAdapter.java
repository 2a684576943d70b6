/*
 * Feeds a banner strip that appears endless. The reported count is far larger than the list, and
 * each position is mapped back onto the banner list with a modulo, so scrolling cycles through the
 * same banners. Each cell is an image view whose picture ImageLoader fetches from the banner's
 * img_url. Recycled cells reuse their view lookup through the tag.
 */
package com.dorderel.strive.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dorderel.strive.R;
import com.dorderel.strive.http.resp.data.MailBannerData;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class MymailBannerAdapter extends BaseAdapter {
    private List<MailBannerData> bannerList;
    private DisplayImageOptions options;
    private Context context;

    public MymailBannerAdapter(Context context, List<MailBannerData> bannerList) {
        this.bannerList = bannerList;
        this.context = context;
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.icon_duobao_catch)
                .showImageForEmptyUri(R.drawable.icon_duobao_catch)
                .showImageOnFail(R.drawable.icon_duobao_catch).cacheInMemory(true)
                .cacheOnDisk(true).considerExifParams(true)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .build();
    }

    @Override
    public int getCount() {
        // An empty list gives 0 rows; otherwise the count is near half of Integer.MAX_VALUE, e.g.
        // 3 banners give 1073741823 - 1 = 1073741822.
        return bannerList.size() == 0 ? 0 : Integer.MAX_VALUE / 2 - Integer.MAX_VALUE % bannerList.size();
    }

    public void setData(List<MailBannerData> bannerList) {
        this.bannerList = bannerList;
        notifyDataSetChanged();
    }

    @Override
    public MailBannerData getItem(int position) {
        // Wraps any position onto the list, e.g. position 7 with 3 banners returns banner 1.
        return bannerList.get(position % bannerList.size());
    }

    @Override
    public long getItemId(int position) {
        // Every row shares id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(context,R.layout.gallery_macher_image,null);
            viewHolder.iv_gallery = (ImageView) convertView.findViewById(R.id.iv_gallery);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The extra modulo leaves the index unchanged, since getItem applies the same wrap.
        final MailBannerData banner = getItem(position % bannerList.size());
        ImageLoader.getInstance().displayImage(banner.getImg_url(), viewHolder.iv_gallery, options);


        return convertView;
    }

    public class ViewHolder {
        ImageView iv_gallery;
    }
}
