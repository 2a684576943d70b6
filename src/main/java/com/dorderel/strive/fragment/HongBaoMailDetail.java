/*
 * Shows one goods item's detail page, identified by the "coupon_goods_id" extra of the hosting
 * activity's intent, and lets a logged-in user choose a quantity and go on to an order page. Each
 * onResume and each pull-to-refresh calls getData, which requests the item by its id. A successful
 * response is passed through the handler, which stores it in mData and calls upData to fill the
 * texts, the image gallery and the detail image list. The loading dialog shown in processLogic is
 * closed by either request callback. The click, gallery and list handlers then use mData to open
 * the photo viewer, a linked page by id, or the quantity dialog in popPay.
 */
package com.dorderel.strive.fragment;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorderel.strive.AppContext;
import com.dorderel.strive.R;
import com.dorderel.strive.activity.FragmentFactoryWhiteActivity;
import com.dorderel.strive.activity.LoginNewActivity;
import com.dorderel.strive.adapter.HongbaoMailAdapter;
import com.dorderel.strive.adapter.MyHbDetailBannerAdapter;
import com.dorderel.strive.adapter.MyHongbaoMallDetail;
import com.dorderel.strive.base.BaseFragment;
import com.dorderel.strive.http.resp.HttpUtil;
import com.dorderel.strive.http.resp.Response;
import com.dorderel.strive.http.resp.data.MyHbMailDetailData;
import com.dorderel.strive.http.resp.handler.BaseResponseHandler;
import com.dorderel.strive.util.ConfigSharedPreferences;
import com.dorderel.strive.util.IntentRule;
import com.dorderel.strive.util.SessionUtil;
import com.dorderel.strive.util.URLContainer;
import com.dorderel.strive.view.MyListView;
import com.dorderel.strive.view.MyScrollView;
import com.dorderel.strive.view.pulltorefreshview.BGARefreshLayout;
import com.dorderel.strive.view.pulltorefreshview.HongbaoRefreshViewHolder;
import com.dorderel.strive.widget.AlertDialogHongbaoQuality;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;

/**
 * 红包商城详情页
 */
public class HongBaoMailDetail extends BaseFragment implements View.OnClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {
    /**
     * Public index number for this fragment, of the same kind as the values this class puts under
     * the com.dorderel.strive.fragment.INDEX extra when it starts FragmentFactoryWhiteActivity.
     */
    public static final int INDEX = 65;
    /**
     * Page name that onPause reports to MobclickAgent.
     */
    private static final String TAG = HongBaoMailDetail.class.getSimpleName();

    private LinearLayout mBack;
    private Button mConfirm;

    private TextView mTitle;
    private Intent intent;
    private Gallery mGallery;
    private TextView mGalleryTv;
    private TextView mGoodsTitle;
    private TextView mJdPrice;
    private TextView mPrice;
    private TextView mLook;
    private TextView mVipCoupon;
    private MyListView mListDetail;
    private MyScrollView mScrollView;
    private TextView mContextTc;
    private BGARefreshLayout mRefresh;
    private HongbaoMailAdapter hongbaoMailAdapter;
    /**
     * Read once from the activity's intent in setListener and sent unchanged by every getData
     * call; if the extra is missing it is null and is put into the request parameters as null.
     */
    private String goods_id;
    private EditText mEdittext;
    private MyHbMailDetailData mData;
    private ImageView mTop;
    private TextView mIsYydb;

    /**
     * Message code that getData's success callback uses to hand a parsed result to the handler.
     */
    private static final int UP_DATA = 88;

    /**
     * Formats yuan with two decimals and no forced leading zero: a price of 1990 hundredths gives
     * 19.9, shown as "19.90", and 50 gives 0.5, shown as ".50".
     */
    DecimalFormat df = new DecimalFormat("###.00");

    /**
     * Network results are posted here so upData runs on the main thread; mData stays null until
     * the first successful load, and the click and gallery handlers other than the look link read
     * it without a null check.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case UP_DATA:
                    mData = (MyHbMailDetailData) msg.obj;
                    upData(mData);
                    break;
            }

            // Returning false lets the Handler's own handleMessage run as well. That method is not
            // overridden here, so nothing more happens.
            return false;
        }
    });


    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_detail_hongbao_mail);
    }

    @Override
    protected void setListener() {
        goods_id = getActivity().getIntent().getStringExtra("coupon_goods_id");
        mScrollView = getViewById(R.id.scroll_view);
        mTop = getViewById(R.id.iv_top);

        mBack = getViewById(R.id.title_ll_back);// 获取标题返回
        mTitle = getViewById(R.id.title);
        mConfirm = getViewById(R.id.btn_ok);
        mRefresh = getViewById(R.id.bg_refresh);
        mGallery = getViewById(R.id.galllery);
        // This TextView shows the "current/total" counter for the gallery, which the selection
        // listener below keeps up to date.
        mGalleryTv = getViewById(R.id.ll_point_container);
        mGoodsTitle = getViewById(R.id.tv_title);
        mPrice = getViewById(R.id.tv_price);
        mJdPrice = getViewById(R.id.tv_jd_price);
        mLook = getViewById(R.id.tv_look_at);
        mIsYydb = getViewById(R.id.tv_yydb);
        mVipCoupon = getViewById(R.id.tv_vip_coupon);
        mListDetail = getViewById(R.id.lv_goods_detail);
        mContextTc = getViewById(R.id.tv_content);


        mTitle.setText("商品详情");

        mBack.setOnClickListener(this);
        mConfirm.setOnClickListener(this);
        mIsYydb.setOnClickListener(this);
        mLook.setOnClickListener(this);
        mTop.setOnClickListener(this);

        mRefresh.setRefreshViewHolder(new HongbaoRefreshViewHolder(getActivity(), true));
        // With this fragment as delegate, a pull-down calls onBGARefreshLayoutBeginRefreshing,
        // which reloads the item.
        mRefresh.setDelegate(this);

        mGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Counter is one-based: selecting position 0 of three images shows "1/3". It reads
                // mData, so the gallery must have been filled by upData first.
                mGalleryTv.setText((position + 1) + "/" + mData.getGoods_img().size());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }

        });

        mGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                Intent intent = new Intent(getActivity(), FragmentFactoryWhiteActivity.class);
                Bundle bundle = new Bundle();
                // The photo page gets the tapped position and the full image list, so it can open
                // on the image that was tapped.
                bundle.putInt("position", position);

                bundle.putInt("com.dorderel.strive.fragment.INDEX", PhotoFragment.INDEX);
                // putParcelableArrayList needs an ArrayList, so the list that getGoods_img returns
                // must be an ArrayList at runtime, or the cast throws ClassCastException.
                bundle.putParcelableArrayList("PhotoUrl",
                        (ArrayList) mData.getGoods_img());
                intent.putExtras(bundle);
                getActivity().startActivity(intent);
            }
        });

        mListDetail.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String ad = mData.getGoods_detail().get(position);
                Intent intent = new Intent(getActivity(), FragmentFactoryWhiteActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("position", position);

                // Unlike the gallery handler, the index goes straight onto the intent. Both forms
                // end up as intent extras, because putExtras merges the bundle into the extras.
                intent.putExtra("com.dorderel.strive.fragment.INDEX", PhotoFragment.INDEX);
                bundle.putParcelableArrayList("PhotoUrl", (ArrayList) mData.getGoods_detail());
                intent.putExtras(bundle);
                getActivity().startActivity(intent);

            }
        });

        mScrollView.setScrollViewListener(new MyScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(MyScrollView scrollView, int x, int y, int oldx, int oldy) {
                // The back-to-top button shows as soon as the page is scrolled down at all, and
                // hides again at the very top (y of 0).
                if (y > 0) {
                    mTop.setVisibility(View.VISIBLE);
                } else {
                    mTop.setVisibility(View.GONE);
                }
            }
        });

    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        // This dialog is dismissed only inside getData's failure or success callback.
        mLoadingDialog.show();

    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_top:
                // Posting defers the scroll to a later pass of the main loop, after the click has
                // been handled.
                handler.post(new Runnable() {
                    public void run() {
                        mScrollView.fullScroll(View.FOCUS_UP);
                    }
                });
                break;

            case R.id.btn_ok:
                // Buying requires a session; without one the user goes to login and no dialog
                // opens. Nor does one open before the goods has loaded, as the order is built from it.
                if (SessionUtil.isLogin()) {
                    if (mData != null) {
                        popPay(mData);
                    }
                } else {
                    intent = new Intent(getActivity(), LoginNewActivity.class);
                    startActivity(intent);
                }
                break;

            case R.id.tv_look_at:
                if (mData != null) {
                    IntentRule.intentPage(getActivity(), mData.getAd_url());
                }
                break;

            case R.id.tv_yydb:
                // The numeric id is turned into a String and sent as the coupon_goods_id of the
                // page that intent() opens.
                intent(mData.getYydb_id() + "");
                break;

            case R.id.title_ll_back:
                getActivity().finish();
                break;
        }

    }

    /**
     * The parameter shadows the goods_id field. It opens FragmentFactoryWhiteActivity on index 66
     * for request code 2. Because the call goes through the activity, the result is delivered to
     * the activity's onActivityResult.
     */
    private void intent(String goods_id) {
        intent = new Intent(getActivity(), FragmentFactoryWhiteActivity.class);
        intent.putExtra("com.dorderel.strive.fragment.INDEX",
                66);
        intent.putExtra("coupon_goods_id", goods_id);
        getActivity().startActivityForResult(intent, 2);
    }


    /**
     * Fills every view from one loaded item. A null argument leaves all views as they were.
     */
    public void upData(MyHbMailDetailData myHbMailDetailData) {
        if (myHbMailDetailData == null || myHbMailDetailData.equals("")) {

        } else {
            mTitle.setText(myHbMailDetailData.getTitle() == null ? "商品详情" : myHbMailDetailData.getTitle());
            // The description uses "|" as a line break: "a|b" is shown as two lines.
            mContextTc.setText(myHbMailDetailData.getDesc() == null ? "" : myHbMailDetailData.getDesc().replace("|", "\n"));

            // The one-yuan link shows only when the item has a nonzero yydb id and the stored jump
            // setting is not empty. In every other case it is hidden.
            if (myHbMailDetailData.getYydb_id() != 0) {
                if (TextUtils.isEmpty(ConfigSharedPreferences.getJump())) {
                    //隐藏
                    mIsYydb.setVisibility(View.GONE);
                } else {
                    //显示
                    mIsYydb.setVisibility(View.VISIBLE);
                }
            } else {
                //隐藏
                mIsYydb.setVisibility(View.GONE);
            }

            // Discount flag 0 hides the VIP coupon label and 1 shows it. Any other value leaves
            // its current visibility.
            if (myHbMailDetailData.getIs_discount() == 0) {
                mVipCoupon.setVisibility(View.GONE);
            } else if (myHbMailDetailData.getIs_discount() == 1) {
                mVipCoupon.setVisibility(View.VISIBLE);
            }
            mGoodsTitle.setText(myHbMailDetailData.getTitle());
            // x_price is in hundredths of a yuan. If h_price is present and not "0", it is added
            // after it. For example, x_price "1990" with h_price "50" gives "￥19.90+红币50".
            // parseDouble throws if x_price is null or not a number.
            mPrice.setText("￥" + df.format(Double.parseDouble(myHbMailDetailData.getX_price()) / 100) + (myHbMailDetailData.getH_price() == null ? "" :
                    "0".equals(myHbMailDetailData.getH_price()) ? "" : "+红币" + myHbMailDetailData.getH_price()));
            // 标记正中间横线
            if (myHbMailDetailData.getType() == 0) {
                mJdPrice.setText("京东价:" + Double.parseDouble(myHbMailDetailData.getJd_price()) + "");
            } else {
                mJdPrice.setText("淘宝价:" + Double.parseDouble(myHbMailDetailData.getJd_price()) + "");

            }
            // setFlags replaces the paint's whole flag set with only the strike-through flag.
            mJdPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

            // New adapters are built with the application context on every load, so a refresh
            // swaps in the latest image and detail lists.
            MyHbDetailBannerAdapter myHbDetailBannerAdapter = new MyHbDetailBannerAdapter(AppContext.APPLICATION_CONTEXT, myHbMailDetailData.getGoods_img());
            mGallery.setAdapter(myHbDetailBannerAdapter);

            MyHongbaoMallDetail myHongbaoMallDetail = new MyHongbaoMallDetail(AppContext.APPLICATION_CONTEXT, myHbMailDetailData.getGoods_detail());
            mListDetail.setAdapter(myHongbaoMallDetail);
        }
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout bgaRefreshLayout) {
        getData(goods_id);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout bgaRefreshLayout) {
        // Returning false means load-more is never started; this page only refreshes.
        return false;
    }

    /**
     * Sends a GET with the single parameter goods_id. The callbacks end the refresh animation and
     * close the loading dialog, whether the request succeeds or fails.
     */
    public void getData(String goods_id) {

        String url = URLContainer.URL_GET_HONGBAO_MAIL_DETAIL;
        Map<String, String> params = new HashMap<String, String>();
        params.put("goods_id", goods_id);

        HttpUtil.sendGet(getActivity(), url, params, new BaseResponseHandler<MyHbMailDetailData>() {
            private MyHbMailDetailData mMyHbMailDetailData;

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String body, Response<MyHbMailDetailData> resp) {
                // On failure mData keeps its previous value, so the page stays as it was last
                // shown.
                super.onFailure(statusCode, headers, throwable, body, resp);
                mRefresh.endRefreshing();
                // 取消加载弹窗
                if (mLoadingDialog != null && mLoadingDialog.isShowing())
                    mLoadingDialog.dismiss();


            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String body, Response<MyHbMailDetailData> resp) {
                super.onSuccess(statusCode, headers, body, resp);
                mRefresh.endRefreshing();
                // 取消加载弹窗
                if (mLoadingDialog != null && mLoadingDialog.isShowing())
                    mLoadingDialog.dismiss();
                // Only status 0 counts as a result. Any other status just stops the refresh and
                // the dialog, without changing the page.
                if (resp.getStatus() == 0) {
                    mMyHbMailDetailData = resp.getData();
                    // The result goes through the handler rather than calling upData directly, so
                    // the views are changed on the handler's thread.
                    Message msg = handler.obtainMessage();
                    msg.what = UP_DATA;
                    msg.obj = mMyHbMailDetailData;
                    handler.sendMessage(msg);
                }
            }
        }.setTypeToken(new TypeToken<Response<MyHbMailDetailData>>() {
        }));


    }

    /**
     * Opens a quantity dialog with 1 filled in. On confirm it starts FragmentFactoryWhiteActivity
     * on index 64 with the quantity and the whole item, for request code 2.
     */
    public void popPay(final MyHbMailDetailData myHbMailDetailData) {
        final AlertDialogHongbaoQuality alertDialogQuality = new AlertDialogHongbaoQuality(getActivity());
        // Clearing FLAG_ALT_FOCUSABLE_IM lets the soft keyboard open for the dialog's text field.
        alertDialogQuality.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        alertDialogQuality.setView(new EditText(AppContext.APPLICATION_CONTEXT));
        alertDialogQuality.show();
        // Kept in a field so the confirm callback below can read and correct the entered quantity.
        mEdittext = alertDialogQuality.getEditText();
        alertDialogQuality.setTitle("请选择购买数量");
        alertDialogQuality.setBuyText("购买数量");
        alertDialogQuality.setDeEdittext("1");

        alertDialogQuality
                .setDialogListenerNoQuityBuy(new AlertDialogHongbaoQuality.BuyDialogNoQuityListenerOne() {
                    @Override
                    public void confirm(int index) {

                        // 数量为空或 0 时按 1 处理
                        if (mEdittext.getText().toString().equals("0") || mEdittext.getText().toString().isEmpty()) {
                            mEdittext.setText("1");
                        }
                        int qutiyNum = Integer.parseInt(mEdittext.getText().toString());
                        Intent intent = new Intent(getActivity(), FragmentFactoryWhiteActivity.class);
                        intent.putExtra("com.dorderel.strive.fragment.INDEX",
                                64);

                        intent.putExtra("yydb_num", qutiyNum + "");
                        // The whole item object is sent under this key, so putExtra needs
                        // MyHbMailDetailData to be Serializable or Parcelable.
                        intent.putExtra("coupon_goods_id", myHbMailDetailData);
                        getActivity().startActivityForResult(intent, 2);

                        // The dialog is closed only after the next page has been started.
                        if (alertDialogQuality != null && alertDialogQuality.isShowing()) {
                            alertDialogQuality.dismiss();
                        }
                    }

                    @Override
                    public void close() {
                        if (alertDialogQuality != null && alertDialogQuality.isShowing()) {
                            alertDialogQuality.dismiss();
                        }
                    }
                });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        FragmentActivity activity = getActivity();
        if (resultCode == activity.RESULT_OK) {
            switch (requestCode) {
                default:
                    break;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so the page is refreshed whenever the user comes back from the
        // pages it opened.
        getData(goods_id);

    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
