/*
 * Shows one prize winner's post: period number, title, avatar and name, times taken part, winning
 * code, announce time, comment and a list of attached images. setListener reads the goods id from
 * the host activity's "coupon_goods_id" extra, binds the views and starts getData. getData's
 * success callback stores the response in the data field and passes it to upUi, which fills the
 * views and installs a new image adapter. Pull-down refresh reruns getData. Both of getData's
 * callbacks end the refresh and close the loading dialog shown in processLogic. Click handlers
 * read the stored data to open the poster's profile, the goods detail or a photo viewer.
 */
package com.dorderel.strive.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorderel.strive.AppContext;
import com.dorderel.strive.R;
import com.dorderel.strive.activity.FragmentFactoryWhiteActivity;
import com.dorderel.strive.activity.MyPersonActivity;
import com.dorderel.strive.adapter.MyHongbaoMallDetail;
import com.dorderel.strive.base.BaseFragment;
import com.dorderel.strive.http.resp.HttpUtil;
import com.dorderel.strive.http.resp.Response;
import com.dorderel.strive.http.resp.data.MySunDetailData;
import com.dorderel.strive.http.resp.data.TheSunListData;
import com.dorderel.strive.http.resp.data.Winner;
import com.dorderel.strive.http.resp.handler.BaseResponseHandler;
import com.dorderel.strive.util.CircleBitmapDisplayer;
import com.dorderel.strive.util.DateUtil;
import com.dorderel.strive.util.ToastUtil;
import com.dorderel.strive.util.URLContainer;
import com.dorderel.strive.view.MyListView;
import com.dorderel.strive.view.pulltorefreshview.BGARefreshLayout;
import com.dorderel.strive.view.pulltorefreshview.HongbaoRefreshViewHolder;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;

public class TheSunDetailFragment extends BaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate,View.OnClickListener {

    /**
     * Page name given to MobclickAgent.onPageStart in onResume and onPageEnd in onPause.
     */
    private static String TAG = TheSunDetailFragment.class.getSimpleName();
    private BGARefreshLayout mRefresh;
    private MyListView mListView;
    private TextView mPeriod;
    private ImageView mVip;
    private ImageView mIcon;
    private TextView mName;
    private TextView mTimePub;
    private TextView mTitleSun;
    /**
     * The latest detail. It starts as an empty MySunDetailData and is replaced only by a status-0
     * response that has a body, so the click handlers null-check its parts before use.
     */
    private MySunDetailData data;
    private DisplayImageOptions options;

    private LinearLayout mSet;
    private LinearLayout mBack;
    private TextView mTitle;

    private View mTitleLv;
    private TextView mYydbTitle;
    private TextView mAddParts;
    private TextView mTimeAnnounce;
    private TextView mPrizeNum;
    private TextView mContent;
    /**
     * The goods id from the host intent. It is sent as the yydb_id request parameter and also
     * forwarded to the goods detail page.
     */
    private String yydb_id;

    /**
     * Number for this fragment, of the same kind as the PhotoFragment and YydbMailDetail INDEX
     * values that are passed to FragmentFactoryWhiteActivity as the
     * "com.dorderel.strive.fragment.INDEX" extra.
     */
    public static final int INDEX= 21;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_thesun_detail);
    }

    @Override
    protected void setListener() {
        // Must be read before getData below, which sends this id as its only parameter.
        yydb_id = getActivity().getIntent().getStringExtra("coupon_goods_id");
        mTitleLv = getViewById(R.id.il_title);
        mBack = (LinearLayout) getViewById(R.id.ll_back);
        mTitle = (TextView) getViewById(R.id.title_tv_bar_title);
        mSet = (LinearLayout) getViewById(R.id.title_ll_wealth_set);
        mRefresh = (BGARefreshLayout) getViewById(R.id.bg_refresh);
        mListView = (MyListView) getViewById(R.id.lv_listView);
        mPeriod = (TextView) getViewById(R.id.tv_period);
        mVip = (ImageView) getViewById(R.id.iv_vip);
        mIcon = (ImageView) getViewById(R.id.iv_icon);
        mName = (TextView) getViewById(R.id.tv_user_name);
        mTimePub = (TextView) getViewById(R.id.tv_time);
        mTitleSun = (TextView) getViewById(R.id.tv_sun_title);
        mYydbTitle = (TextView) getViewById(R.id.tv_title);
        mAddParts = (TextView) getViewById(R.id.tv_parts);
        mTimeAnnounce = (TextView) getViewById(R.id.tv_prize_time);
        mPrizeNum = (TextView) getViewById(R.id.tv_prize_num);
        mContent = (TextView) getViewById(R.id.tv_content);
        mTitleLv.setVisibility(View.VISIBLE);
        // The layout reports pull-down and load-more through the BGARefreshLayoutDelegate methods
        // at the end of the class.
        mRefresh.setRefreshViewHolder(new HongbaoRefreshViewHolder(getActivity(), true));
        mRefresh.setDelegate(this);
        mTitle.setText("晒单详情");
        mSet.setVisibility(View.GONE);
        mBack.setVisibility(View.VISIBLE);

        // data gets an object before the response arrives, so the null checks in the click
        // handlers have something to test. getData then requests the detail once during setup.
        data = new MySunDetailData();
        getData();

    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        // Options for upUi's avatar: icon_cache is shown while loading, for an empty URI and on
        // failure. Images are cached in memory and on disk, decoded as RGB_565 and drawn through
        // CircleBitmapDisplayer(0).
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.icon_cache) // resource or drawable
                .showImageForEmptyUri(R.drawable.icon_cache) // resource or drawable
                .showImageOnFail(R.drawable.icon_cache) // resource or drawable
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .displayer(new CircleBitmapDisplayer(0))
                .build();

        // The dialog stays up until a getData callback dismisses it. Both callbacks check
        // isShowing first, so a dialog that is already closed is left alone.
        mLoadingDialog.show();
        mYydbTitle.setOnClickListener(this);
        mIcon.setOnClickListener(this);
        mBack.setOnClickListener(this);
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.icon_cache) // resource or drawable
                .showImageForEmptyUri(R.drawable.icon_cache) // resource or drawable
                .showImageOnFail(R.drawable.icon_cache) // resource or drawable
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .displayer(new CircleBitmapDisplayer(0))
                .build();
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position is used directly as the image index, so row 0 opens the first
                // image. The viewer gets that position and the whole list. The ArrayList cast
                // needs getImages to return an ArrayList instance, or a ClassCastException is
                // thrown.
                if (data!=null&&data.getShow_detail()!=null&&data.getShow_detail().getImages()!=null)
                {
                    String imgUrl = data.getShow_detail().getImages().get(position);
                    Intent intent = new Intent(getActivity(), FragmentFactoryWhiteActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("position", position);
                    intent.putExtra("com.dorderel.strive.fragment.INDEX", PhotoFragment.INDEX);
                    bundle.putParcelableArrayList("PhotoUrl", (ArrayList) data.getShow_detail().getImages());
                    intent.putExtras(bundle);
                    getActivity().startActivity(intent);
                }
            }
        });
    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.iv_icon://头像
                // Opens the poster's profile with the numeric user id, turned into a string, under
                // "activity_position". Nothing happens while user_info is null.
                if (data!=null&&data.getUser_info()!=null)
                {
                    Winner user_info = data.getUser_info();
                    int user_id = user_info.getUser_id();
                    Intent intent = new Intent(getActivity(), MyPersonActivity.class);
                    intent.putExtra("activity_position",user_id+"");
                    startActivity(intent);
                }
                break;
            case R.id.tv_title://跳转商品详情
                intent(yydb_id);
                break;
            case R.id.ll_back:
                getActivity().finish();
                break;
        }
    }

    /**
     * Opens the goods detail page chosen by YydbMailDetail.INDEX. The id is forwarded under the
     * same "coupon_goods_id" key that setListener reads this fragment's own id from.
     */
    private void intent(String goods_id) {
        Intent intent = new Intent(getActivity(), FragmentFactoryWhiteActivity.class);
        intent.putExtra("com.dorderel.strive.fragment.INDEX", YydbMailDetail.INDEX);
        intent.putExtra("coupon_goods_id",goods_id);
        startActivity(intent);
    }

    private void intentVip() {
        Intent intent = new Intent(getActivity(), FragmentFactoryWhiteActivity.class);
        intent.putExtra("com.dorderel.strive.fragment.INDEX", VipFragement.INDEX);
        startActivity(intent);
    }

    public void getData() {
        String url = URLContainer.URL_POST_THE_SUN_DETAIL;
        Map<String, String> params = new HashMap<>();
        // String concatenation turns a null yydb_id into the text "null" rather than throwing, so
        // the request is still sent.
        params.put("yydb_id", yydb_id + "");

        HttpUtil.sendGet(AppContext.APPLICATION_CONTEXT, url, params, new BaseResponseHandler<MySunDetailData>() {

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String response, Response<MySunDetailData> errResponse) {
                // Failure shows no message. It only closes the dialog and ends the refresh, so the
                // screen leaves its loading state.
                if (mLoadingDialog!=null&&mLoadingDialog.isShowing()){
                    mLoadingDialog.dismiss();
                }
                mRefresh.endRefreshing();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String response, Response<MySunDetailData> data) {
                super.onSuccess(statusCode, headers, response, data);
                mRefresh.endRefreshing();
                if (mLoadingDialog!=null&&mLoadingDialog.isShowing()){
                    mLoadingDialog.dismiss();
                }

                if (data.getStatus() == 0) {
                    if (data.getData()!=null)
                    {
                        // The callback parameter is also named data, so the field must be
                        // qualified to store the response.
                        TheSunDetailFragment.this.data = data.getData();
                        upUi(TheSunDetailFragment.this.data);
                    }
                }
                else {
                    // A non-zero status logs the raw JSON and shows the server's msg. The detail
                    // shown before stays on screen.
                    Log.i(TAG, "json:" + response);
                    ToastUtil.show(data.getMsg());
                }
            }
        }.setTypeToken(new TypeToken<Response<MySunDetailData>>(){}));

    }

    public void upUi(MySunDetailData data) {
        TheSunListData mShow_detail = data.getShow_detail();
        Winner user_info = data.getUser_info();
        // Both parts are needed. If either is missing, the method returns before touching any
        // view, so the earlier content stays.
        if (mShow_detail==null||user_info==null)
        {
            return;
        }
        mPeriod.setText("商品期号:"+mShow_detail.getPeriod_no());
        mTitleSun.setText(mShow_detail.getTitle());
        ImageLoader.getInstance().displayImage(user_info.getHead_url(), mIcon,options);
        // A null nick name shows the fixed fallback text. The post time is formatted to the
        // minute, the announce time to the second.
        mName.setText(user_info.getNick_name()==null?"匿名":user_info.getNick_name());
        mTimePub.setText(DateUtil.getCurrentTime(mShow_detail.getCreate_time(), "yyyy-MM-dd HH:mm"));
        mYydbTitle.setText(mShow_detail.getYydb_title());
        mAddParts.setText("参与人次："+user_info.getParts()+"人次");
        mTimeAnnounce.setText("揭晓时间："+DateUtil.getCurrentTime(mShow_detail.getPublish_time(), "yyyy-MM-dd HH:mm:ss"));
        mPrizeNum.setText("中奖号码："+user_info.getYydb_code());
        mContent.setText(mShow_detail.getComment());

        // A new adapter is built on each call, so a refresh replaces the image rows instead of
        // adding to them.
        MyHongbaoMallDetail adapter = new MyHongbaoMallDetail(AppContext.APPLICATION_CONTEXT,mShow_detail.getImages());
        mListView.setAdapter(adapter);
        int isVip = mShow_detail.getIs_vip();
        // is_vip 0 hides the badge and 1 shows it. Any other value leaves its visibility as it
        // was.
        switch (isVip)
        {
            case 0:
                mVip.setVisibility(View.GONE);
                break;
            case 1:
                mVip.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
                // Pull-down refetches the whole detail. Both of getData's callbacks call
                // endRefreshing, so the header closes either way.
                getData();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Load-more is not used: the callback returns false and sends no request.
        return false;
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
