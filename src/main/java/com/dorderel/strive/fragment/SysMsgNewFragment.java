/*
 * Shows the signed-in user's system messages in a pull-to-refresh list that pages by message id.
 * getSysMsg runs on every resume and on pull-down refresh; it replaces allSysMsg with the first
 * page, saves the first message's id through SessionUtil and installs a fresh SysMsgAdapter.
 * Scrolling up calls loadData, which uses the last loaded id as the cursor and appends the next
 * page to the same list. Both requests carry the session user id and token. Every callback clears
 * the list's refreshing state, so the spinner stops whether the call succeeds or fails.
 */
package com.dorderel.strive.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorderel.strive.AppContext;
import com.dorderel.strive.R;
import com.dorderel.strive.activity.HappyRedPackageActivity;
import com.dorderel.strive.adapter.SysMsgAdapter;
import com.dorderel.strive.http.resp.HttpUtil;
import com.dorderel.strive.http.resp.Response;
import com.dorderel.strive.http.resp.data.SysMsgNew;
import com.dorderel.strive.http.resp.handler.BaseResponseHandler;
import com.dorderel.strive.util.IntentRule;
import com.dorderel.strive.util.SessionUtil;
import com.dorderel.strive.util.ToastUtil;
import com.dorderel.strive.util.URLContainer;
import com.dorderel.strive.util.nethelp.NetTools;
import com.dorderel.strive.widget.pullview.OnUpDownListener;
import com.dorderel.strive.widget.pullview.PullRefreshView;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

public class SysMsgNewFragment extends Fragment implements android.view.View.OnClickListener{

    /**
     * Also used as the page name for MobclickAgent.onPageStart and onPageEnd, so both calls report
     * the same page.
     */
    private String TAG = SysMsgNewFragment.class.getSimpleName();
    private PullRefreshView listView;
    private View sysMsgFragment;
    private TextView titleBar;
    private TextView backText;
    private LinearLayout back;
    private SysMsgAdapter adapter;
    /**
     * Messages loaded so far, in the order the server returned them, with later pages appended at
     * the end. It is null until getSysMsg first succeeds, which is why onScrollUp checks it before
     * paging.
     */
    private List<SysMsgNew> allSysMsg;
    public static final int INDEX = 15;

    /**
     * 返回当前Fragment的视图
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            sysMsgFragment = View.inflate(getActivity(), R.layout.fragment_sys_msg, null);
            initView();
        Log.i(TAG, "网络请求结束");
        return sysMsgFragment;
    }

    /**
     * 初始化View
     */
    private void initView() {
        titleBar = (TextView) sysMsgFragment.findViewById(R.id.person_tv_title);
        backText = (TextView) sysMsgFragment.findViewById(R.id.person_tv_back);
        backText.setVisibility(View.GONE);
        back = (LinearLayout) sysMsgFragment.findViewById(R.id.title_ll_back);
        listView = (PullRefreshView) sysMsgFragment.findViewById(R.id.sys_msg_lv_listView);
        titleBar.setText("系统消息");
        back.setOnClickListener(this);
        adapter = new SysMsgAdapter(getActivity(),allSysMsg);
        listView.setAdapter(adapter);
        // The first page is reloaded only when a network is available. Otherwise the refreshing
        // state is hidden at once, so the header does not keep spinning with no request to end it.
        listView.setOnRefreshListener(new PullRefreshView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (NetTools.hasAvailableNetwork(getActivity())){
                    getSysMsg();
                }else {
                    listView.hideRefreshingState();
                }
            }
        });

        listView.setOnUpDownListener(new OnUpDownListener() {
            @Override
            public void onScrollUp() {
                listView.setFootViewLoading(true);
                // loadData takes its cursor from the last loaded message, so with a null or empty
                // list it is not called and the refreshing state is hidden instead.
                if (allSysMsg!=null && allSysMsg.size()>0){
                    loadData();
                }else {
                    listView.hideRefreshingState();
                }
            }

            @Override
            public void onScrollDown() {

            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int postion, long id) {
                // The clicked position is one ahead of the list index, so position 1 reads
                // allSysMsg.get(0). Only messages of type 0 open their ad_url; other types do
                // nothing on click.
                String path = allSysMsg.get(postion-1).getAd_url();
                int type = allSysMsg.get(postion-1).getType();
                if (type==0){
                    IntentRule.intentPage(getActivity(),path);
                }
            }
        });
    }

    public void goToWebview(String url) {
        Intent intent = new Intent(getActivity(), HappyRedPackageActivity.class);
        intent.putExtra("webview_url",url);
        startActivity(intent);
    }

    private void loadData() {
        String url = URLContainer.URL_GET_SYS_MSG;
        // The caller only reaches this line with a non-empty list, so get(size()-1) always has an
        // element to take the id from.
        long cursor=allSysMsg.get(allSysMsg.size()-1).getId();

        long user_id = SessionUtil.getUserId();
        String token = SessionUtil.getToken();
        Map<String,String> params= new HashMap<>();
        params.put("user_id", user_id + "");
        params.put("cursor", cursor + "");
        params.put("len", "-20");
        HttpUtil.sendGet(getActivity(), url, token, params, new BaseResponseHandler<List<SysMsgNew>>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String response, Response<List<SysMsgNew>> errResponse) {
                super.onFailure(statusCode, headers, throwable, response, errResponse);
                // Both callbacks clear the pull state and the footer loading flag set in
                // onScrollUp first, so an empty or rejected page still leaves the list idle.
                listView.hideRefreshingState();
                listView.setFootViewLoading(false);
                ToastUtil.show("网络异常");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String response, Response<List<SysMsgNew>> data) {
                super.onSuccess(statusCode, headers, response, data);
                listView.hideRefreshingState();
                listView.setFootViewLoading(false);
                if (data.getStatus()==0&&data.getData()!=null){
                    if (data.getData().size()==0){
                        return;
                    }
                    // A page is appended only when its first id differs from the first id already
                    // shown. For example, if allSysMsg starts with id 120 and the response also
                    // starts with 120, the page is dropped instead of being added.
                    if (allSysMsg.size()!=0&&data.getData().size()!=0&&data.getData().get(0).getId()!=allSysMsg.get(0).getId()){
                        allSysMsg.addAll(data.getData());
                        adapter.setData(allSysMsg);

                    }
                }
            }
        }.setTypeToken(new TypeToken<Response<List<SysMsgNew>>>() {}));
    }





    public void getSysMsg() {
        String url = URLContainer.URL_GET_SYS_MSG;
        long user_id = SessionUtil.getUserId();
        String token = SessionUtil.getToken();

        Map<String,String> params= new HashMap<>();
        params.put("user_id",user_id+"");
        // Long.MAX_VALUE takes the place of the last loaded id that loadData sends, so this call
        // asks for the first page rather than one after an existing message.
        params.put("cursor", "9223372036854775807");
        params.put("len","-20");

        HttpUtil.sendGet(getActivity(), url, token, params, new BaseResponseHandler<List<SysMsgNew>>() {

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String response, Response<List<SysMsgNew>> errResponse) {
                super.onFailure(statusCode, headers, throwable, response, errResponse);
                listView.hideRefreshingState();
                ToastUtil.show("网络异常");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String response, Response<List<SysMsgNew>> data) {
                super.onSuccess(statusCode, headers, response, data);
                listView.hideRefreshingState();
                if (data.getStatus()==0&&data.getData()!=null){
                    if (data.getData().size()>0){
                        // A successful non-empty response replaces the whole list, which drops any
                        // pages appended by loadData. An empty response leaves the current rows in
                        // place.
                        allSysMsg=data.getData();
                        if(allSysMsg.get(0)!=null) {
                            SessionUtil.setSysCursor(allSysMsg.get(0).getId() + "");
                        }
                        // The adapter field now points to this new adapter, so later loadData
                        // calls update the one that is on screen.
                        adapter = new SysMsgAdapter(AppContext.APPLICATION_CONTEXT, allSysMsg);
                        listView.setAdapter(adapter);
                    }
                }
            }
        }.setTypeToken(new TypeToken<Response<List<SysMsgNew>>>(){}));

    }

    @Override
    public void onResume() {
        super.onResume();
        // The first page is reloaded on every resume, not only on first display.
        getSysMsg();
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.title_ll_back:
                getActivity().finish();
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }
}
