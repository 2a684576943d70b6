/*
 * Shows the signed-in user's orders fetched with pay_status 0 in a pull-to-refresh list, with an
 * empty-state view when none come back. Each onResume and each pull-down calls getData, whose HTTP
 * callback stores the list in mData and posts it to the handler, which builds a new
 * MyUseIndentAdapter over it. The adapter reports row button taps back through the
 * ListItemClickHelp onClick, which either opens the payment screen for that order or, after a
 * confirm dialog, calls cancleOrder; a successful cancel calls getData again. mData is shared by
 * the HTTP callback, the handler and both click paths, which index it by list position.
 */
package com.dorderel.strive.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.dorderel.strive.R;
import com.dorderel.strive.activity.FragmentFactoryWhiteActivity;
import com.dorderel.strive.adapter.MyUseIndentAdapter;
import com.dorderel.strive.base.BaseFragment;
import com.dorderel.strive.http.resp.HttpUtil;
import com.dorderel.strive.http.resp.Response;
import com.dorderel.strive.http.resp.data.FriendsInfo;
import com.dorderel.strive.http.resp.data.MyIndentData;
import com.dorderel.strive.http.resp.data.MyYyydbIndentData;
import com.dorderel.strive.http.resp.handler.BaseResponseHandler;
import com.dorderel.strive.interfacefile.ListItemClickHelp;
import com.dorderel.strive.util.SessionUtil;
import com.dorderel.strive.util.ToastUtil;
import com.dorderel.strive.util.URLContainer;
import com.dorderel.strive.view.pulltorefreshview.BGARefreshLayout;
import com.dorderel.strive.view.pulltorefreshview.HongbaoRefreshViewHolder;
import com.dorderel.strive.widget.ConfirmDialog;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

/**
 * Acts as its own refresh delegate and as the row callback passed to the adapter, so list events
 * come back into this fragment.
 */
public class MyCanuseIndentFragment extends BaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate,
        View.OnClickListener, ListItemClickHelp {

    /**
     * Message code sent by getData; the handler rebuilds the adapter only for this value.
     */
    private static final int UP_COUPON = 0x63;
    private static String TAG = MyCanuseIndentFragment.class.getSimpleName();
    private BGARefreshLayout mRefresh;
    private View mEmpty;
    private Button mDraw;
    private ListView mListView;
    private TextView mTextDesc;
    private List<MyIndentData> mData;
    private MyUseIndentAdapter adapter;
    private Intent intent;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_list_normal);
    }

    @Override
    protected void setListener() {
        mData = new ArrayList<MyIndentData>();
        mEmpty = getViewById(R.id.empty_coupon);
        mListView = getViewById(R.id.lv_listView);
        mTextDesc = getViewById(R.id.tv_empty_desc);
        mDraw = getViewById(R.id.btn_ok);
        // The buy button is hidden, so the empty state shows only the text.
        mDraw.setVisibility(View.GONE);
        mTextDesc.setText("还没有订单呢哦~");
        mDraw.setText("马上购买吧");

        mRefresh = getViewById(R.id.bg_refresh);
        mRefresh.setRefreshViewHolder(new HongbaoRefreshViewHolder(getActivity(), true));
        mRefresh.setDelegate(this);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            private Intent intent;

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                intent = new Intent(getActivity(), FragmentFactoryWhiteActivity.class);
                intent.putExtra("com.dorderel.strive.fragment.INDEX", HongBaoMailDetail.INDEX);
                // position indexes mData, the same list handed to the adapter, so row n opens the
                // goods id of the n-th order.
                intent.putExtra("coupon_goods_id", mData.get(position).getGoods_id());
                startActivity(intent);
            }
        });
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        // Only closes a loading dialog if one is showing; loading itself starts from onResume.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    /**
     * Bound to the looper of the thread that creates the fragment; getData routes its results
     * through here so the adapter is replaced on that thread.
     */
    Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case UP_COUPON:
                    mData = (List<MyIndentData>) msg.obj;
                    adapter = new MyUseIndentAdapter(getActivity(), mData, MyCanuseIndentFragment.this);
                    mListView.setAdapter(adapter);
                    break;

                default:
                    break;
            }
            // Returning false lets Handler.handleMessage run as well after this callback.
            return false;
        }
    });

    /**
     * Left empty; the list is reloaded in onResume instead.
     */
    @Override
    protected void onUserVisible() {

    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        getData();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Always false, so pulling up loads nothing more and the whole list comes from one getData
        // call.
        return false;
    }

    @Override
    public void onClick(View v) {
        // Has no cases, so any click reaching this listener is ignored.
        switch (v.getId()) {

            default:
                break;
        }
    }

    /**
     * 获取未支付订单数据
     */
    public void getData() {
        String url = URLContainer.URL_GET_USE_INDENT;
        String session = SessionUtil.getToken();
        long user_id = SessionUtil.getUserId();

        Map<String, String> params = new HashMap<String, String>();
        // The id is sent as a decimal string, e.g. 42 becomes "42".
        params.put("user_id", user_id + "");
        params.put("pay_status", "0");

        HttpUtil.sendGet(getActivity(), url, session, params, new BaseResponseHandler<List<MyIndentData>>() {

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable e, String json,
                                  Response<List<MyIndentData>> response) {
                super.onFailure(statusCode, headers, e, json, response);
                // The refresh header is closed on failure as well as success so it does not keep
                // spinning.
                mRefresh.endRefreshing();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String json,
                                  Response<List<MyIndentData>> response) {
                super.onSuccess(statusCode, headers, json, response);
                mRefresh.endRefreshing();
                // Status 0 means the server accepted the request; any other status keeps the
                // current list and shows the server's message.
                if (response.getStatus() == 0) {
                    // On an empty result, the empty view is shown and an empty mData is sent to
                    // the handler, which builds the adapter from it.
                    if (response.getData() != null && response.getData().size() > 0) {
                        mEmpty.setVisibility(View.GONE);
                        mListView.setVisibility(View.VISIBLE);
                        mData = response.getData();
                        Message msg = handler.obtainMessage();
                        msg.what = UP_COUPON;
                        msg.obj = mData;
                        handler.sendMessage(msg);
                    } else {
                        mEmpty.setVisibility(View.VISIBLE);
                        mListView.setVisibility(View.GONE);
                        mData = new ArrayList<MyIndentData>();
                        Message msg = handler.obtainMessage();
                        msg.what = UP_COUPON;
                        msg.obj = mData;
                        handler.sendMessage(msg);
                    }
                } else {
                    Log.i(TAG, "json:" + json);
                    ToastUtil.show(response.getMsg());
                }
            }

        }.setTypeToken(new TypeToken<Response<List<MyIndentData>>>() {
        }));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetches again whenever the fragment comes back to the foreground, so returning from the
        // payment or detail screen shows the server's current list.
        getData();
        // Paired with onPageEnd in onPause under the same TAG.
        MobclickAgent.onPageStart(TAG); // 统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }

    @Override
    public void onClick(View convertView, View parents, int position, int which, String order,
                        FriendsInfo friendsInfo) {
        // which is the id of the row child that was tapped, as reported by the adapter.
        switch (which) {
            case R.id.tv_ok:
                //去结算
                MyIndentData myIndentData = mData.get(position);
                // mData.get(position) above reads the field; from here down mData names this local
                // object, holding only app, order number, title and real score for the payment
                // screen.
                MyYyydbIndentData mData = new MyYyydbIndentData();
                mData.setApp(myIndentData.getApp());
                mData.setOrder_no(myIndentData.getOrder_no());
                mData.setTitle(myIndentData.getTitle());
                mData.setReal_score(myIndentData.getReal_score());
                intent = new Intent(getActivity(), FragmentFactoryWhiteActivity.class);
                intent.putExtra("com.dorderel.strive.fragment.INDEX", PayYydbFragement.INDEX);
                intent.putExtra("goods_type_origin", 0);
                // The same extra key the row click uses for a goods id carries the whole order
                // object here.
                intent.putExtra("coupon_goods_id", mData);
                startActivity(intent);
                break;
            case R.id.tv_cancle:
                //取消支付
                final ConfirmDialog dialog = new ConfirmDialog(getActivity(), "确定要取消订单吗?");
                dialog.setDialogListener(new ConfirmDialog.ConfirmDialogListener() {

                    @Override
                    public void confirm() {
                        // order is the order string the adapter passed for the tapped row.
                        cancleOrder(order);
                    }

                    @Override
                    public void cancel() {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                });
                dialog.show();
                break;
            default:
                break;
        }
    }

    /**
     * Sends a GET with the user id and order number; on status 0 it toasts and calls getData so
     * the cancelled order drops out of the list, otherwise it logs the raw json and shows the
     * server message.
     */
    public void cancleOrder(String order_no) {
        String url = URLContainer.URL_GET_CANCLE_ORDER;
        String session = SessionUtil.getToken();
        long user_id = SessionUtil.getUserId();

        Map<String, String> params = new HashMap<String, String>();
        params.put("user_id", user_id + "");
        params.put("order_no", order_no);

        HttpUtil.sendGet(getActivity(), url, session, params, new BaseResponseHandler<Object>() {

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable e, String json,
                                  Response<Object> response) {
                // Only the base handler runs on failure; the list is not fetched again.
                super.onFailure(statusCode, headers, e, json, response);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String json, Response<Object> response) {
                super.onSuccess(statusCode, headers, json, response);
                if (response.getStatus() == 0) {
                    ToastUtil.show("成功取消订单");
                    getData();
                } else {
                    Log.i(TAG, "json:" + json);
                    ToastUtil.show(response.getMsg());
                }
            }

        }.setTypeToken(new TypeToken<Response<Object>>() {
        }));
    }

}
