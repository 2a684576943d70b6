/*
 * Lists the coupons the server says can be used for one goods item, lets the user pick at most one
 * coupon per group, and hands the picks back to the calling activity. setListener reads the goods
 * id and the "myLocation" app id from the launching intent, then getData sends a GET request. A
 * successful, non-empty reply is posted to the handler, which builds a fresh UseCouponAdapter over
 * it and expands every group. Selection state lives in statusHashMap, keyed by coupon object: the
 * child click listener writes it and getChildView reads it to draw each checkbox. Pressing the
 * order button wraps that map in a SerializableMap, sets it as the RESULT_OK result and finishes
 * the activity.
 */
package com.dorderel.strive.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorderel.strive.R;
import com.dorderel.strive.activity.FragmentFactoryWhiteActivity;
import com.dorderel.strive.adapter.ViewHolder;
import com.dorderel.strive.base.BaseFragment;
import com.dorderel.strive.http.resp.HttpUtil;
import com.dorderel.strive.http.resp.Response;
import com.dorderel.strive.http.resp.data.CanCouponData;
import com.dorderel.strive.http.resp.data.CanUseCouponData;
import com.dorderel.strive.http.resp.data.SerializableMap;
import com.dorderel.strive.http.resp.handler.BaseResponseHandler;
import com.dorderel.strive.util.DateUtil;
import com.dorderel.strive.util.MyLogUtil;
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
 * 可用的优惠劵
 */
public class CanUserCupponFragment extends BaseFragment implements
        BGARefreshLayout.BGARefreshLayoutDelegate, View.OnClickListener {

    private static String TAG = CanUserCupponFragment.class.getSimpleName();
    private ExpandableListView mListView; // 列表
    private TextView mTextDesc;  // 空提示文字
    private Button mDraw;                       // 马上领券
    private Button mUseCoupon;
    private int app_id;
    protected UseCouponAdapter adapter;
    /**
     * Checkbox state per coupon, keyed by the CanCouponData object itself, so lookups rely on that
     * class's equals and hashCode. A coupon with no entry is drawn unchecked. Entries appear only
     * for groups the user has tapped into: the tapped coupon holds its toggled state and its
     * siblings hold false.
     */
    private Map<CanCouponData, Boolean> statusHashMap = new HashMap<CanCouponData, Boolean>();

    private Intent intent;

    private String goods_id;
    private List<CanUseCouponData> mData; // 数据
    private BGARefreshLayout mRefresh;   // 下拉刷新
    private View mEmpty;                     // 没有数据显示控件


    /**
     * Message code the handler switches on to rebuild the list from msg.obj.
     */
    private static final int UP_COUPON = 0x63;

    /**
     * Bound to the Looper of the thread that creates the fragment, so the adapter and list view
     * are replaced on that thread. Returning false lets Handler.handleMessage also run, and by
     * default that does nothing.
     */
    Handler handler = new Handler(new Handler.Callback() {
        public boolean handleMessage(Message msg) {
            int i = 0;
            switch (msg.what) {
                case UP_COUPON:
                    mData = (List<CanUseCouponData>) msg.obj;
                    // A new adapter is built on every successful load instead of updating the old
                    // one; checkbox state is not kept in the adapter but read from statusHashMap.
                    adapter = new UseCouponAdapter(getActivity(), mData);
                    mListView.setAdapter(adapter);
                    if (statusHashMap == null && statusHashMap.size() <= 0) {
                        for (i = 0; i < mData.size(); i++) {
                            for (int j = 0; j < mData.get(i).getCoupon_list().size(); j++) {
                                statusHashMap.put(mData.get(i).getCoupon_list().get(j), false); // 所有数据加入 HashMap
                            }
                        }
                    }
                    // Groups start collapsed after setAdapter, so every group is expanded to show
                    // all coupons at once; with 3 grade groups, expandGroup runs for 0, 1 and 2.
                    for (i = 0; i < adapter.getGroupCount(); i++) {
                        mListView.expandGroup(i);//调整ExpandableListView的group，使其全部呈展开状态
                    }
                    break;
            }
            return false;
        }
    });


    @Override
    protected void initView(Bundle arg0) {
        // 设置布局文件
        setContentView(R.layout.fragment_list_new);
    }

    @Override
    protected void setListener() {
        // Starts as an empty list so mData is non-null before the first reply; each successful
        // load replaces it wholesale.
        mData = new ArrayList<CanUseCouponData>();
        mEmpty = getViewById(R.id.empty_coupon);
        mListView = (ExpandableListView) getViewById(R.id.lv_listView);
        mTextDesc = (TextView) getViewById(R.id.tv_empty_desc);
        mDraw = (Button) getViewById(R.id.btn_ok);
        mUseCoupon = (Button) getViewById(R.id.btn_order);
        // The claim-coupon button is hidden here even though its text is still set below.
        mDraw.setVisibility(View.GONE);
        mTextDesc.setText("还没有优惠劵哦~");
        mDraw.setText("马上领劵");
        mRefresh = (BGARefreshLayout) getViewById(R.id.bg_refresh);
        mListView.setGroupIndicator(null); // 去掉默认指示器

        mUseCoupon.setOnClickListener(this);
        mRefresh.setRefreshViewHolder(new HongbaoRefreshViewHolder(getActivity(), true));
        mRefresh.setDelegate(this); // 设置下拉刷新事件监听

        // Both intent values must be read before getData, which sends goods_id and the app_id
        // field; a missing "myLocation" extra gives app_id 0, and a missing goods id leaves
        // goods_id null.
        goods_id = getGoodsId();
        app_id = getActivity().getIntent().getIntExtra("myLocation", 0);

        // Initial load; later loads come only from pull-to-refresh.
        getData(goods_id);  // 获取优惠劵数据
        // Handles a tap on a coupon row. It walks every child of every group and builds a
        // throwaway row through getChildView, which sets the checkbox from statusHashMap. Toggling
        // that box makes itemCheck the inverse of the stored state. Only the tapped child stores
        // that inverse; its siblings in the same group are forced to false, and other groups are
        // left alone. Example: tapping group 0 child 1 with nothing stored gives {g0c0:false,
        // g0c1:true}, and tapping it again stores false.
        mListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                int gourpsSum = adapter.getGroupCount();
                for (int i = 0; i < gourpsSum; i++) {
                    int childSum = adapter.getChildrenCount(i);
                    for (int j = 0; j < childSum; j++) {
                        boolean isLast = false;
                        if (j == childSum - 1) {
                            isLast = true;  // 最后一个item
                        }

                        View view = adapter.getChildView(i, j, isLast, null, null);
                        CheckBox mCheckBox = (CheckBox) view.findViewById(R.id.cb_checkbox);
                        mCheckBox.toggle(); // 每点击一次改变点击checkbox状态
                        boolean itemCheck = mCheckBox.isChecked();
                        //获取优惠卡
                        CanCouponData mChildData = mData.get(i).getCoupon_list().get(j); // item

                        if (i == groupPosition && j == childPosition) {
                            statusHashMap.put(mChildData, itemCheck); // item 中的checkbox 状态保存到 map 中
                        } else if (i == groupPosition && j != childPosition)
                            statusHashMap.put(mChildData, false); // 同一组的其他item状态为false
                        // Called inside the inner loop, so a redraw is requested once per child;
                        // visible rows then re-read statusHashMap in getChildView.
                        adapter.notifyDataSetChanged();
                    }
                }
                // Returning true marks the child click as handled.
                return true;
            }

        });
        // These listeners add nothing to the defaults; the group click one returns false, so the
        // list still expands and collapses groups itself.
        mListView.setOnGroupClickListener(new OnGroupClickListenerImpl());
        mListView.setOnGroupCollapseListener(new OnGroupCollapseListenerImpl());
        mListView.setOnGroupExpandListener(new OnGroupExpandListenerImpl());

    }

    @Override
    protected void processLogic(Bundle arg0) {
        // Closes the inherited loading dialog if it is showing.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }


    @Override
    protected void onUserVisible() {
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Pull-to-refresh requests the whole list again with the same goods id; endRefreshing is
        // called in both the success and failure callbacks.
        getData(goods_id); // 下拉 Refresh
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // No paging: load-more is refused and nothing is requested.
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_order:
                // 把选中状态作为结果返回
                intent = new Intent(this.getActivity(), FragmentFactoryWhiteActivity.class);
                // The result intent carries the selection map plus ConfirmOrderFragment.INDEX
                // under the fragment-index key, and it is delivered through setResult rather than
                // started.
                SerializableMap serializableMap = new SerializableMap();
                serializableMap.setMap(statusHashMap);
                intent.putExtra("com.dorderel.strive.fragment.INDEX", ConfirmOrderFragment.INDEX);
                // This is the same key the goods id arrived under as a String, but here it holds a
                // SerializableMap.
                intent.putExtra("coupon_goods_id", serializableMap);
                FragmentActivity activity = getActivity();
                // setResult must come before finish so the caller receives RESULT_OK with this
                // intent.
                activity.setResult(FragmentActivity.RESULT_OK, intent);
                statusHashMap.remove(statusHashMap);
                getActivity().finish();
                break;
        }
    }

    public String getGoodsId() {
        // Returns null when the launching intent has no such extra.
        String mGoodsId = getActivity().getIntent().getStringExtra("coupon_goods_id");
        return mGoodsId;
    }

    /**
     * 获取可用的优惠劵
     *
     * @param goods_id 商品id
     */
    public void getData(String goods_id) {
        String url = URLContainer.URL_GET_CAN_USERD_COUPON;
        String token = SessionUtil.getToken();
        long userId = SessionUtil.getUserId();
        // Numeric ids are turned into strings by concatenation, so a userId of 42 becomes "42".
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_id", userId + "");
        params.put("goods_id", goods_id);
        params.put("app_id", app_id + "");
        // Asynchronous request whose results arrive in the callbacks below; setTypeToken gives the
        // handler the full generic type Response<List<CanUseCouponData>> for the reply.
        HttpUtil.sendGet(getActivity(), url, token,
                params, new BaseResponseHandler<List<CanUseCouponData>>() {
                    @Override
                    public void onFailure(int statusCode, Header[] header, Throwable throwable, String responseString, Response<List<CanUseCouponData>> response) {
                        super.onFailure(statusCode, header, throwable, responseString, response);
                        // Stops the pull-to-refresh animation; the list and the empty view stay as
                        // they were.
                        mRefresh.endRefreshing();
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] header, String responseString, Response<List<CanUseCouponData>> response) {
                        super.onSuccess(statusCode, header, responseString, response);
                        mRefresh.endRefreshing();
                        // Status 0 counts as success; any other status logs the raw JSON and
                        // toasts the server's message.
                        if (response.getStatus() == 0) {
                            // A null or empty list changes nothing: the previous list and the
                            // empty view's visibility are kept.
                            if (response.getData() != null && response.getData().size() > 0) {
                                mEmpty.setVisibility(View.GONE);
                                mListView.setVisibility(View.VISIBLE);
                                mData = response.getData();
                                // The list is handed to the handler as msg.obj instead of being
                                // applied here; the handler then rebuilds the adapter.
                                Message msg = handler.obtainMessage();
                                msg.what = UP_COUPON;
                                msg.obj = mData;
                                handler.sendMessage(msg);
                            }
                        } else {
                            Log.i(TAG, "json:" + responseString);
                            ToastUtil.show(response.getMsg());
                        }
                    }
                }.setTypeToken(new TypeToken<Response<List<CanUseCouponData>>>() {
                })
        );
    }

    /**
     * 组点击事件监听器
     */
    private class OnGroupClickListenerImpl implements ExpandableListView.OnGroupClickListener {
        @Override
        public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
            // parent 是列表本身, v 是被点击的 view, groupPosition 是组的索引
            return false;
        }
    }

    /**
     * 组收起事件监听器
     */
    private class OnGroupCollapseListenerImpl implements ExpandableListView.OnGroupCollapseListener {
        @Override
        public void onGroupCollapse(int groupPosition) {
        }
    }

    /**
     * 组展开事件监听器
     */
    private class OnGroupExpandListenerImpl implements ExpandableListView.OnGroupExpandListener {
        @Override
        public void onGroupExpand(int groupPosition) {
        }
    }


    // 优惠劵
    public class UseCouponAdapter extends BaseExpandableListAdapter {

        private List<CanUseCouponData> data;
        private Context mContext;

        public UseCouponAdapter(Context context, List<CanUseCouponData> data) {
            this.data = data;
            this.mContext = context;
        }

        /**
         * 获取组的个数
         */
        @Override
        public int getGroupCount() {
            // 0 for a null or empty list, otherwise its size.
            return data != null && data.size() > 0 ? data.size() : 0;
        }

        /**
         * 获取指定组中子元素的个数
         */
        @Override
        public int getChildrenCount(int groupPosition) {
            // 0 when the list is null or empty, the group is null, or the group's coupon list is
            // empty; otherwise that coupon list's size.
            return data != null && data.size() > 0 && data.get(groupPosition) != null && data.get(groupPosition).getCoupon_list().size() > 0 ?
                    data.get(groupPosition).getCoupon_list().size() : 0;
        }

        /**
         * 获取指定组中的数据
         */
        @Override
        public CanUseCouponData getGroup(int groupPosition) {
            return data.get(groupPosition);
        }

        /**
         * 获取组中子元素中的数据
         */
        @Override
        public CanCouponData getChild(int groupPosition, int childPosition) {
            return data.get(groupPosition).getCoupon_list().get(childPosition);
        }

        /**
         * 获取指定group的ID
         */
        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        /**
         * 获取指定组中的指定子元素ID
         */
        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return groupPosition;
        }

        /**
         * 组和子元素是否持有稳定的ID,也就是底层数据的改变会不会影响到它们  固定状态
         */
        @Override
        public boolean hasStableIds() {
            return true;
        }

        //当我们在获取 view 的时候,通过该方法知道该 view 它是否要响应点击事件,返回 true 即可.

        /**
         * 设置子元素是可以选中的
         */
        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        /**
         * 通知这个 list view 数据集合有改变，需要更新
         */
        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }


        /**
         * 获取指定组中的布局
         */
        @Override
        public View getGroupView(int groupPosition, boolean isExpanded,
                                 View convertView, ViewGroup parent) {
            // A new ViewHolder is built on each call and convertView is not reused; the title is
            // the fixed text followed by the group's grade.
            ViewHolder mGroupViewHolder = new ViewHolder(mContext, parent, R.layout.item_coupon_title, groupPosition);
            TextView mTitleDesc = mGroupViewHolder.getView(R.id.tv_title);
            CanUseCouponData mGroup = getGroup(groupPosition);
            mTitleDesc.setText("优惠劵" + mGroup.getGrade());
            return mGroupViewHolder.getconvertView();
        }

        /**
         * 获取指定子元素中的布局
         */
        @Override
        public View getChildView(int groupPosition, int childPosition,
                                 boolean isLastChild, View convertView, ViewGroup parent) {
            ViewHolder mChildViewHolder
                    = new ViewHolder(mContext, parent, R.layout.item_list_coupon_can_use, groupPosition);
            ImageView view = mChildViewHolder.getView(R.id.iv_is_vip);
            TextView mYuan = mChildViewHolder.getView(R.id.tv_yuan);
            TextView mCouponName = mChildViewHolder.getView(R.id.tv_coupon_name);  // 优惠劵名称
            TextView mCouponMoney = mChildViewHolder.getView(R.id.tv_money);     // 优惠劵钱数
            TextView mCouponType = mChildViewHolder.getView(R.id.tv_type);          // 使用类型
            TextView mCouponTime = mChildViewHolder.getView(R.id.tv_time);        // 使用时间

            CheckBox mCheckBox = (CheckBox) mChildViewHolder.getView(R.id.cb_checkbox); // 选择框
            // Checkbox state is looked up in statusHashMap each time the row is built; a missing
            // entry (null) is drawn unchecked.
            Boolean nowStatus = statusHashMap.get(data.get(groupPosition).getCoupon_list().get(childPosition) ); // 获取当前item的checkbox 状态
            MyLogUtil.i(TAG,"checkBox 值=====>>>>>"+nowStatus);

            mCheckBox.setChecked( nowStatus == null ? false : nowStatus);

            // 初始化数据

            CanCouponData mCoupon = getChild(groupPosition, childPosition);
            // Score is held in hundredths and divided by 100 for display, so 1500 shows as "15.0".
            // Type 3 hides the yuan label and appends "折" instead, so 850 shows "8.5折". Every
            // other type, unknown values included, shows the number with the yuan label.
            int score_type = mCoupon.getScore_type();
            if (score_type == 1) {
                mCouponMoney.setText(((double) (mCoupon.getScore()) / 100) + "");  // 优惠劵钱数
                mYuan.setVisibility(View.VISIBLE);
            } else if (score_type == 2) {
                mCouponMoney.setText(((double) (mCoupon.getScore()) / 100) + "");  // 优惠劵钱数
                mYuan.setVisibility(View.VISIBLE);
            } else if (score_type == 3) {
                mYuan.setVisibility(View.GONE);
                mCouponMoney.setText(((double) (mCoupon.getScore()) / 100) + "折");  // 优惠劵钱数
            } else if (score_type == 4) {
                mCouponMoney.setText(((double) (mCoupon.getScore()) / 100) + "");  // 优惠劵钱数
                mYuan.setVisibility(View.VISIBLE);
            } else if (score_type == 5) {
                mCouponMoney.setText(((double) (mCoupon.getScore()) / 100) + "");  // 优惠劵钱数
                mYuan.setVisibility(View.VISIBLE);
            } else {
                mCouponMoney.setText(((double) (mCoupon.getScore()) / 100) + "");  // 优惠劵钱数
                mYuan.setVisibility(View.VISIBLE);
            }
            mCouponName.setText(mCoupon.getTitle());   // 优惠劵名称;


            mCouponType.setText(mCoupon.getDesc());   // 使用类型
            // Validity range: the creation and expiry times, each formatted by DateUtil.getDote
            // and joined with "-".
            mCouponTime.setText("有效期:" + DateUtil.getDote(mCoupon.getCreate_time()) + "-" + DateUtil.getDote(mCoupon.getExpire_time()));   // 使用时间;

            return mChildViewHolder.getconvertView();
        }
    }

    /**
     * fragment 生命又注册
     */
    public void onResume() {
        super.onResume();
        // Umeng page tracking under TAG; onPause ends the same page so that starts and ends stay
        // paired.
        MobclickAgent.onPageStart(TAG); //统计页面
    }

    /**
     * fragment 结束注册
     */
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG); //统计页面
    }
}
