/*
 * Loads the user's paid orders into a list. setListener sets up the empty view, the
 * BGARefreshLayout and the row click. getData runs on every resume and on each pull. A successful
 * response replaces mData and installs a new MyUseedIndentAdapter, which gets this fragment as its
 * ListItemClickHelp. Tapping a row opens HongBaoMailDetail in FragmentFactoryWhiteActivity for
 * that order's goods id. onUserVisible stays empty because onResume already does the loading.
 */
package com.dorderel.strive.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.dorderel.strive.activity.FragmentFactoryWhiteActivity;
import com.dorderel.strive.R;
import com.dorderel.strive.adapter.MyUseedIndentAdapter;
import com.dorderel.strive.base.BaseFragment;
import com.dorderel.strive.http.resp.HttpUtil;
import com.dorderel.strive.http.resp.Response;
import com.dorderel.strive.http.resp.data.FriendsInfo;
import com.dorderel.strive.http.resp.data.MyIndentData;
import com.dorderel.strive.http.resp.handler.BaseResponseHandler;
import com.dorderel.strive.interfacefile.ListItemClickHelp;
import com.dorderel.strive.util.SessionUtil;
import com.dorderel.strive.util.ToastUtil;
import com.dorderel.strive.util.URLContainer;
import com.dorderel.strive.view.pulltorefreshview.BGARefreshLayout;
import com.dorderel.strive.view.pulltorefreshview.HongbaoRefreshViewHolder;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

/**
 * Lists the user's paid orders (MyIndentActivity's 已支付 tab). Pull-to-refresh and every resume
 * reload the list.
 */
public class MyPayCmpIndentFragment extends BaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate,
        ListItemClickHelp {

    /**
     * Names the page for Umeng and tags the log line written on a non-zero status.
     */
    private static String TAG = MyPayCmpIndentFragment.class.getSimpleName();
    private BGARefreshLayout mRefresh;
    private View mEmpty;
    private ListView mListView;
    /**
     * Starts empty in setListener and is replaced by each successful response. The row click reads
     * it by position.
     */
    private List<MyIndentData> mData;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_list_normal);
    }

    @Override
    protected void setListener() {
        mData = new ArrayList<MyIndentData>();
        // The empty view is shared with the coupon list layout: its button is hidden and only its
        // text is changed.
        mEmpty = getViewById(R.id.empty_coupon);
        mListView = getViewById(R.id.lv_listView);
        TextView mTextDesc = getViewById(R.id.tv_empty_desc);
        Button mDraw = getViewById(R.id.btn_ok);
        mDraw.setVisibility(View.GONE);
        mTextDesc.setText("还没有订单呢哦~");

        mRefresh = getViewById(R.id.bg_refresh);
        // HongbaoRefreshViewHolder draws the pull header, and setDelegate routes pulls to the two
        // callbacks below.
        mRefresh.setRefreshViewHolder(new HongbaoRefreshViewHolder(getActivity(), true));
        mRefresh.setDelegate(this);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), FragmentFactoryWhiteActivity.class);
                intent.putExtra("com.dorderel.strive.fragment.INDEX", HongBaoMailDetail.INDEX);
                // The position indexes mData, the same list given to the adapter. The goods id is
                // passed, not an order id.
                intent.putExtra("coupon_goods_id", mData.get(position).getGoods_id());
                startActivity(intent);
            }
        });
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        // BaseFragment creates this dialog but does not show it, so this only dismisses it if it
        // is showing.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    /**
     * Left empty because onResume already calls getData; filling this in too would send two
     * requests on every resume.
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
        // Returning false declines load-more, so the whole list comes in one request.
        return false;
    }

    /**
     * 获取已支付订单数据
     */
    public void getData() {
        String url = URLContainer.URL_GET_USE_INDENT;
        String session = SessionUtil.getToken();
        long user_id = SessionUtil.getUserId();

        Map<String, String> params = new HashMap<String, String>();
        params.put("user_id", user_id + "");
        // pay_status "1" limits the query to paid orders.
        params.put("pay_status", "1");

        HttpUtil.sendGet(getActivity(), url, session, params, new BaseResponseHandler<List<MyIndentData>>() {

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable e, String json,
                                  Response<List<MyIndentData>> response) {
                super.onFailure(statusCode, headers, e, json, response);
                // Ends the refresh state on both paths, including loads started by onResume rather
                // than by a pull.
                mRefresh.endRefreshing();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String json,
                                  Response<List<MyIndentData>> response) {
                super.onSuccess(statusCode, headers, json, response);
                mRefresh.endRefreshing();
                if (response.getStatus() == 0) {
                    // A null data field becomes an empty list so the size check and the adapter
                    // never see null.
                    mData = response.getData() == null ? new ArrayList<MyIndentData>() : response.getData();
                    // The empty view shows only when there are no paid orders.
                    mEmpty.setVisibility(mData.size() > 0 ? View.GONE : View.VISIBLE);
                    // The adapter reports row-button clicks back through this fragment's onClick.
                    mListView.setAdapter(new MyUseedIndentAdapter(getActivity(), mData, MyPayCmpIndentFragment.this));
                } else {
                    // On a non-zero status the raw JSON is logged, the message is shown, and the
                    // old list stays.
                    Log.i(TAG, "json:" + json);
                    ToastUtil.show(response.getMsg());
                }
            }

        }.setTypeToken(new TypeToken<Response<List<MyIndentData>>>() {
        }));
    }

    /**
     * The row's "已完成" button still reports tv_ok; a paid order has nothing left to do.
     */
    @Override
    public void onClick(View convertView, View parents, int position, int which, String order,
                        FriendsInfo friendsInfo) {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs after BaseFragment's onResume, whose onUserVisible call does nothing here, so each
        // resume sends exactly one request.
        getData();
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with onPageStart in onResume under the same TAG.
        MobclickAgent.onPageEnd(TAG);
    }

}
