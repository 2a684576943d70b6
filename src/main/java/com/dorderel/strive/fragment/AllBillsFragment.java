/*
 * Shows a cash-records screen: a pull-to-refresh list of records, the user's total balance, and a
 * button that opens the withdrawal screen. setListener binds the views and requests the balance.
 * onResume and pull-down both refetch the balance and the first page of records, while pull-up
 * appends older pages using the last held record's id as cursor. The balance response is stored
 * through SessionUtil and shown via a Handler message; the shown value is also kept in money,
 * which canGetMoney checks before opening the withdrawal screen.
 */
package com.dorderel.strive.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorderel.strive.R;
import com.dorderel.strive.activity.FragmentFactoryWhiteActivity;
import com.dorderel.strive.adapter.AllBillsAdapter;
import com.dorderel.strive.base.BaseFragment;
import com.dorderel.strive.http.resp.HttpUtil;
import com.dorderel.strive.http.resp.Response;
import com.dorderel.strive.http.resp.data.UserWealthInfo;
import com.dorderel.strive.http.resp.data.XianjinRecoards;
import com.dorderel.strive.http.resp.handler.BaseResponseHandler;
import com.dorderel.strive.util.SessionUtil;
import com.dorderel.strive.util.ToastUtil;
import com.dorderel.strive.util.URLContainer;
import com.dorderel.strive.util.nethelp.NetTools;
import com.dorderel.strive.view.MyListView;
import com.dorderel.strive.view.pulltorefreshview.BGARefreshLayout;
import com.dorderel.strive.view.pulltorefreshview.HongbaoRefreshViewHolder;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

/**
 * 账单
 */
@SuppressLint("SimpleDateFormat")
public class AllBillsFragment extends BaseFragment implements View.OnClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {

    public static final int INDEX = 13;
    /**
     * Message.what value posted once the balance has been saved to the session.
     */
    private static final int SUCCESS = 0x0;
    
    /**总积分*/
    private float money;
    private TextView mAllScroe;
    private static final String TAG = AllBillsFragment.class.getSimpleName();
    private TextView mTitle;
    private BGARefreshLayout mRefresh;
    private MyListView listView;
    private AllBillsAdapter adapter;
    /**
     * Null until a refresh succeeds; loadData appends to it and reads its first and last elements.
     */
    private List<XianjinRecoards> cashList = null;
    private TextView backText, title, cashRight;
    private LinearLayout back;

    @Override
    protected void initView(Bundle savedInstanceState) {
        // setListener looks up all of its views inside this layout.
        setContentView(R.layout.fragment_pull_to_refresh);
    }

    @Override
    protected void setListener() {

        mRefresh=(BGARefreshLayout)getViewById(R.id.bg_refresh);
        
        backText = getViewById(R.id.person_tv_back);
        title = getViewById(R.id.cash_tv_memory);
        cashRight = getViewById(R.id.cash_tv_apply);
        mTitle = getViewById(R.id.tv_title);
        back = getViewById(R.id.updata_ll_back);
        listView=getViewById(R.id.lv_listView);
        mAllScroe=getViewById(R.id.cash_count_tv);

        backText.setVisibility(View.GONE);
        title.setText("零钱记录");
        mTitle.setText("总金额(元)");
        cashRight.setText("提现");

        back.setOnClickListener(this);
        cashRight.setOnClickListener(this);

        // The balance request only starts here; its result is shown later through handerMessage.
        getUserWealth();

        // cashList is normally still null here; refreshBills replaces this adapter once records
        // arrive.
        adapter = new AllBillsAdapter(getActivity(), cashList);
        listView.setAdapter(adapter);

        // Registering this fragment as delegate routes pull-down to refreshBills and pull-up to
        // loadData.
        mRefresh.setRefreshViewHolder(new HongbaoRefreshViewHolder(getActivity(), true));
        mRefresh.setDelegate(this);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    @Override
    protected void onUserVisible() {
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(final BGARefreshLayout refreshLayout) {
        // Pull-down refetches both the balance and the first page, but only refreshBills'
        // callbacks call endRefreshing.
        getUserWealth();
        refreshBills();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {

        // Returning true means loading has started, so loadData must call endLoadingMore on every
        // path, including its early return.
        loadData();
        return true;
    }
    /**
     * 获取帐户信息
     */
    private void getUserWealth() {
        String url = URLContainer.URL_USER_WEALTH;
        long user_id = SessionUtil.getUserId();
        String token = SessionUtil.getToken();
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_id", user_id + "");
        HttpUtil.sendGet(getActivity(), url, token, params, new BaseResponseHandler<UserWealthInfo>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString, Response<UserWealthInfo> response) {
                super.onFailure(statusCode, headers, throwable, responseString, response);
                ToastUtil.show("网络异常");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString, Response<UserWealthInfo> response) {
                super.onSuccess(statusCode, headers, responseString, response);
                // Status 0 counts as success; the data is stored in the session before the message
                // is sent, because the handler reads it back from SessionUtil, not from the
                // message.
                if (response.getStatus() == 0) {
                    Message msg = new Message(); 
                    UserWealthInfo userWealthInfo = response.getData();
                    Log.i(TAG, "json:" + responseString);
                    SessionUtil.setUserWealthInfo(userWealthInfo);
                    msg.what = SUCCESS;
                    // Posting through the Handler moves the TextView update onto the Handler's
                    // looper thread instead of the network callback.
                    handerMessage.sendMessage(msg);
                } else {
                    ToastUtil.show("获取账户信息失败：" + response.getMsg());
                }
            }
        }.setTypeToken(new TypeToken<Response<UserWealthInfo>>() {}));
    }
    
    
    @SuppressLint("HandlerLeak")
	Handler handerMessage = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            //总积分设值
            case SUCCESS:
                // Only items with score_type 0 set the display, and if there are several the last
                // one wins.
                if (SessionUtil.getUserWealthInfo().getScore()!=null) {
                    List<UserWealthInfo.ScoreItem> score = SessionUtil.getUserWealthInfo().getScore();
                    for (int i = 0; i < score.size(); i++) {
                        UserWealthInfo.ScoreItem scoreItem = score.get(i);
                        switch (scoreItem.getScore_type()){
                            case 0:
                                    // The score is in hundredths of a yuan: a score of 1234 gives
                                    // 12.34.
                                    money= scoreItem.getScore()/100.0F;
                                    mAllScroe.setText(money+"");
                                break;
                            default:
                                break;
                        }
                    }
                }
                break;
                
             default:
                 break;
            }
        }  
    };
    
    
    
    /**
     * 刷新
     */
    public void refreshBills() {
        String url = URLContainer.URL_GET_XIANJIN_RECOARDS;
        long user_id = SessionUtil.getUserId();
        String token = SessionUtil.getToken();
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_id", user_id + "");
        // The first page starts from Long.MAX_VALUE with len -30; loadData sends the same pair
        // with the last held id and -20.
        params.put("cursor", Long.MAX_VALUE + "");
        params.put("len", "-30");
        HttpUtil.sendGet(getActivity(), url, token, params, new BaseResponseHandler<List<XianjinRecoards>>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString, Response<List<XianjinRecoards>> response) {
                super.onFailure(statusCode, headers, throwable, responseString, response);
                ToastUtil.show("网络异常");
                mRefresh.endRefreshing();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString, Response<List<XianjinRecoards>> response) {
                super.onSuccess(statusCode, headers, responseString, response);
                // Ending the refresh before the status check stops the indicator on error statuses
                // too.
                mRefresh.endRefreshing();
                if (response.getStatus() == 0) {
                    Log.i(TAG, "allBills.json:" + responseString);
                    // cashList is replaced even by an empty or null result, so a later loadData
                    // then returns without a request.
                    cashList = response.getData();
                    if (cashList != null && cashList.size() > 0) {
                        // A new adapter is built rather than calling setData, which drops any
                        // pages appended earlier.
                        adapter = new AllBillsAdapter(getActivity(), cashList);
                        listView.setAdapter(adapter);
                        Log.i(TAG, cashList.toString());
                    }
                } else {
                    ToastUtil.show("刷新失败：" + response.getMsg());
                }
            }
        }.setTypeToken(new TypeToken<Response<List<XianjinRecoards>>>() {}));
    }
     /**
      * 加载
      */
    public void loadData() {
        // Nothing loaded yet, so there is no cursor to continue from
        if (cashList == null || cashList.isEmpty()) {
            // No request is made, so the loading state started by the delegate callback is ended
            // here.
            mRefresh.endLoadingMore();
            return;
        }
        String url = URLContainer.URL_GET_XIANJIN_RECOARDS;
        long user_id = SessionUtil.getUserId();
        String token = SessionUtil.getToken();
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_id", user_id + "");
        // The cursor is the id of the oldest held record: if the last item has id 870, the next
        // page is asked from 870.
        XianjinRecoards item = cashList.get(cashList.size() - 1);
        long cursor = item.getId();
        params.put("cursor", cursor + "");
        params.put("len", "-20");
        HttpUtil.sendGet(getActivity(), url, token, params, new BaseResponseHandler<List<XianjinRecoards>>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString, Response<List<XianjinRecoards>> response) {
                super.onFailure(statusCode, headers, throwable, responseString, response);
                ToastUtil.show("网络异常");
                mRefresh.endLoadingMore();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString, Response<List<XianjinRecoards>> response) {
                super.onSuccess(statusCode, headers, responseString, response);
                // Loading is ended before the status check, and a non-zero status is ignored
                // without a toast.
                mRefresh.endLoadingMore();
                if (response.getStatus() == 0) {
                    if (response.getData() != null && response.getData().size() != 0) {
                        if (response.getData().size() != 0
                                && response.getData().get(0).getId() != cashList.get(0).getId()) {
                            cashList.addAll(response.getData());
                            adapter.setData(cashList);
                        }
                    }
                }
            }
        }.setTypeToken(new TypeToken<Response<List<XianjinRecoards>>>() {}));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Offline, both requests are skipped, but the analytics page start is still recorded.
        if (NetTools.hasAvailableNetwork(getActivity())) {
            getUserWealth();
            refreshBills();
        }
        // Paired with onPageEnd in onPause under the same TAG.
        MobclickAgent.onPageStart(TAG); 
    }

   
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.updata_ll_back:
            getActivity().finish();
            break;

        case R.id.cash_tv_apply:
            if (canGetMoney()) {
                Intent intent = new Intent(getActivity(), FragmentFactoryWhiteActivity.class);
                // CashFragment.INDEX is passed under this key to FragmentFactoryWhiteActivity.
                intent.putExtra("com.dorderel.strive.fragment.INDEX", CashFragment.INDEX);
                startActivity(intent);
            }
            break;

        default:
            break;
        }
    }
    
    /**
     * 返回是否能申请提现
     * 
     * @return true 可以提现
     */
    private boolean canGetMoney() {
        // Checks login, then network, then a 5-yuan minimum, and the first check that fails shows
        // its toast: money 4.99 is refused, 5.0 passes.
        boolean flag;
        if (!SessionUtil.isLogin()) {
            ToastUtil.show("请您先登录!");
            flag = false;
        } else if (!NetTools.hasAvailableNetwork(getActivity())) {
            ToastUtil.show("网络不可用");
            flag = false;
        } else if(money<5.0f){
            ToastUtil.showToast("积少成多，满5元即可提现~");
            flag=false;
        } else{
            flag=true;
        }
        return flag;
    }

}
