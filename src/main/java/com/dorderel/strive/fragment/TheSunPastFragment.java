/*
 * Shows the list of past "晒单" (show-off) posts for one item and lets the user like a post or open
 * a poster's profile. The item id is read from the host activity's "coupon_goods_id" extra in
 * setListener, which also binds the views and starts the first getData call; processLogic shows
 * the loading dialog and wires the buttons. getData fetches the full list by GET and either shows
 * it through a fresh YydbTheSunListAdapter or shows the empty view, and pull-to-refresh repeats
 * the same call. The adapter reports taps on a row's parts through the ListItemAssintClickHelp
 * onClick. That callback opens a profile or, once logged in, calls assint, which toggles the like
 * and patches the cached row in place.
 */
package com.dorderel.strive.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dorderel.strive.AppContext;
import com.dorderel.strive.R;
import com.dorderel.strive.activity.DobkActivity;
import com.dorderel.strive.activity.FragmentFactoryActivity;
import com.dorderel.strive.activity.HappyRedPackageActivity;
import com.dorderel.strive.activity.LoginNewActivity;
import com.dorderel.strive.activity.MyPersonActivity;
import com.dorderel.strive.adapter.YydbTheSunListAdapter;
import com.dorderel.strive.base.BaseFragment;
import com.dorderel.strive.http.resp.HttpUtil;
import com.dorderel.strive.http.resp.Response;
import com.dorderel.strive.http.resp.data.TheSunListData;
import com.dorderel.strive.http.resp.handler.BaseResponseHandler;
import com.dorderel.strive.interfacefile.ListItemAssintClickHelp;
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
 * 往期晒单
 *
 */
public class TheSunPastFragment extends BaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate , ListItemAssintClickHelp, View.OnClickListener {
    /**
     * Used both as the log tag and as the Umeng page name, so onResume and onPause report the same
     * page.
     */
    private static String TAG = TheSunPastFragment.class.getSimpleName();
    /**
     * A public screen id of the same kind as TheSunDetailFragment.INDEX, which intent() sends to
     * FragmentFactoryActivity.
     */
    public static final int INDEX = 23;
    private ListView mListView;
    private View mEmpty;
    private TextView mTitle;
    private LinearLayout mSet;
    private LinearLayout mBack;
    private TextView mTextDesc;
    private Button mDraw;
    private YydbTheSunListAdapter adapter;
    /**
     * Starts as an empty list and is replaced wholesale by each successful getData. Row positions
     * from list clicks and adapter callbacks index straight into it, so it must be the same list
     * the current adapter was built with.
     */
    private List<TheSunListData> data;
    private BGARefreshLayout mRefresh;
    /**
     * Comes from the "coupon_goods_id" extra. If the extra is absent this is null, and getData
     * then sends the text "null".
     */
    private String yydb_id;
    private View mTitleLv;
    /**
     * Reused only by the avatar branch of the adapter callback.
     */
    private Intent intent;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_list_normal);
    }

    @Override
    protected void setListener() {
        // Must be read before getData runs at the end of this method, because the request carries
        // it.
        yydb_id = getActivity().getIntent().getStringExtra("coupon_goods_id");
        mTitleLv = getViewById(R.id.il_title);
        mBack = (LinearLayout)getViewById(R.id.ll_back);
        mTitle = (TextView)getViewById(R.id.title_tv_bar_title);
        mSet = (LinearLayout)getViewById(R.id.title_ll_wealth_set);
        mRefresh = (BGARefreshLayout)getViewById(R.id.bg_refresh);
        mListView = (ListView) getViewById(R.id.lv_listView);
        mEmpty = getViewById(R.id.empty_coupon);
        mTextDesc = (TextView)getViewById(R.id.tv_empty_desc);
        mDraw = (Button)getViewById(R.id.btn_ok);
        mTitleLv.setVisibility(View.VISIBLE);
        mRefresh.setRefreshViewHolder(new HongbaoRefreshViewHolder(getActivity(), true));
        // With this class as delegate, a pull-down calls onBGARefreshLayoutBeginRefreshing and a
        // load-more calls onBGARefreshLayoutBeginLoadingMore.
        mRefresh.setDelegate(this);
        mTitle.setText("往期晒单");
        mSet.setVisibility(View.GONE);
        mBack.setVisibility(View.VISIBLE);
        data = new ArrayList<TheSunListData>();
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The long id becomes text for the extra, e.g. 1024 becomes "1024".
                long yydb_id = data.get(position).getYydb_id();
                intent(yydb_id + "");
            }
        });
        // Asynchronous. The list, the empty view, the loading dialog and the refresh header are
        // all updated in the response callbacks.
        getData();
    }

    /**
     * Opens the detail screen in FragmentFactoryActivity, passing TheSunDetailFragment.INDEX under
     * the INDEX key and the post's id under "coupon_goods_id", the same key this screen reads its
     * own id from.
     */
    private void intent(String goods_id) {
        Intent intent = new Intent(getActivity() ,FragmentFactoryActivity.class);
        intent.putExtra("com.dorderel.strive.fragment.INDEX", TheSunDetailFragment.INDEX);
        intent.putExtra("coupon_goods_id",goods_id);
        startActivity(intent);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        // Labels for the empty view. Its button just finishes the activity, returning to the
        // previous screen.
        mDraw.setText("马上夺宝");
        mTextDesc.setText("赶紧夺宝晒单吧");
        mDraw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        // mLoadingDialog comes from BaseFragment; both getData callbacks dismiss it if it is still
        // showing.
        mLoadingDialog.show();
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TheSunListData mySelfYydbData = data.get(position);
                long yydb_id = mySelfYydbData.getYydb_id();
                intent(yydb_id+"");
            }
        });
        mBack.setOnClickListener(this);
    }

    /**
     * Nothing is reloaded on becoming visible; only pull-to-refresh calls getData again.
     */
    @Override
    protected void onUserVisible() {
    }


    /**
     * View.OnClickListener handler. Only the title bar's back button is routed here, and it closes
     * the activity.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.ll_back:
                getActivity().finish();
                break;
            default:
                break;
        }
    }
    /**
     * Sends the like or unlike request for showId. On status 0 it flips is_up of the row at
     * position and moves up_count by one, e.g. is_up 1 and up_count 5 become 0 and 4, or 0 and 5
     * become 1 and 6. Any other status shows a toast, and a network failure only shows a toast.
     */
    public void assint(final String showId, final ImageView imageView, final TextView assintNum, final int position){
        String url = URLContainer.URL_POST_YYDB_THESUN_ASSINT;
        String token = SessionUtil.getToken();
        long userId = SessionUtil.getUserId();
        Map<String,String> params = new HashMap<String,String>();
        params.put("user_id", userId+"");
        params.put("show_id", showId);
        // The session token goes as a separate argument, and the params carry only user_id and
        // show_id.
        HttpUtil.sendPost(AppContext.APPLICATION_CONTEXT, url, token, params, new BaseResponseHandler<Object>(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, String json, Response<Object> response) {
                super.onSuccess(statusCode, headers, json, response);
                if(response.getStatus() == 0){
                    if (data.get(position).getIs_up() == 1){
                        data.get(position).setIs_up(0);
                        data.get(position).setUp_count(data.get(position).getUp_count()- 1);
                    }else{
                        data.get(position).setIs_up(1);
                        data.get(position).setUp_count(data.get(position).getUp_count()+ 1);
                    }
                }else{
                    ToastUtil.show("点赞失败");
                }
                // Runs after every status, so the rows are redrawn even when nothing changed.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable e, String json, Response<Object> response) {
                ToastUtil.show("点赞失败");
            }
        }.setTypeToken(new TypeToken<Response<Object>>(){}));
    }

    /**
     * 获取数据：http请求
     */
    public void getData(){
        // A GET without a token, keyed by the current user id and this screen's item id. No page
        // parameter is sent, so one call returns the whole list.
        String url = URLContainer.URL_GET_THE_SUN_PAST;
        long userId = SessionUtil.getUserId();
        Map<String,String> params = new HashMap<String,String>();
        params.put("user_id",userId+"");
        params.put("yydb_id", yydb_id+"");
        HttpUtil.sendGet(AppContext.APPLICATION_CONTEXT, url, params, new BaseResponseHandler<List<TheSunListData>>(){

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable e, String json, Response<List<TheSunListData>> response) {
                // Stopping the refresh header on both paths ends the spinner whether this was the
                // first load or a pull-to-refresh.
                mRefresh.endRefreshing();
                if (mLoadingDialog!=null&&mLoadingDialog.isShowing()){
                    mLoadingDialog.dismiss();
                }
                // Failure hides the list even if an earlier load had filled it.
                mListView.setVisibility(View.GONE);
                mEmpty.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String json, Response<List<TheSunListData>> response) {
                super.onSuccess(statusCode, headers, json, response);
                mRefresh.endRefreshing();
                if (mLoadingDialog!=null&&mLoadingDialog.isShowing()){
                    mLoadingDialog.dismiss();
                }
                // There are three outcomes. Status 0 with a non-empty list shows the list. Status
                // 0 with a null or empty list shows the empty view. Any other status shows the
                // empty view, logs the raw json and toasts the server message.
                if (response.getStatus() == 0){
                    if (response.getData() != null && response.getData().size() > 0){
                        mListView.setVisibility(View.VISIBLE);
                        mEmpty.setVisibility(View.GONE);
                        data = response.getData();
                        // A new adapter is built on every load instead of updating the old one.
                        // Passing this fragment as the click helper routes row-part taps to the
                        // onClick(View, View, int, int, ...) callback below.
                        adapter = new YydbTheSunListAdapter(getActivity(),data,TheSunPastFragment.this);
                        mListView.setAdapter(adapter);
                    }else{
                        mListView.setVisibility(View.GONE);
                        mEmpty.setVisibility(View.VISIBLE);
                    }
                }else {
                    mListView.setVisibility(View.GONE);
                    mEmpty.setVisibility(View.VISIBLE);
                    Log.i(TAG, "json:" + json);
                    ToastUtil.show(response.getMsg());
                }
            }
        }.setTypeToken(new TypeToken<Response<List<TheSunListData>>>(){}));
    }

    @Override
    public void onClick(View convertView, View parents, int position, int which, String order, ImageView imageView, TextView view) {
        switch (which) {
            case R.id.iv_icon:
                // A user_id of 0 is treated as no poster, and the tap is ignored.
                if(data!=null&&data.get(position)!=null&&data.get(position).getUser_id()!=0){
                    // A tap on one's own avatar opens DobkActivity. Any other poster opens
                    // MyPersonActivity, with their id as text under "activity_position".
                    if(data.get(position).getUser_id()==SessionUtil.getUserId()){
                        intent = new Intent(getActivity(),DobkActivity.class);
                        startActivity(intent);
                    }else{
                        intent = new Intent(getActivity(),MyPersonActivity.class);
                        intent.putExtra("activity_position",data.get(position).getUser_id()+"");
                        getActivity().startActivity(intent);
                    }
                }
                break;
            case R.id.ll_assint:
                // Liking needs a session. Otherwise the login screen opens and the tap is not
                // replayed after login.
                if(SessionUtil.isLogin()){
                    assint(order, imageView, view, position);
                }else{
                    Intent intent = new Intent(AppContext.APPLICATION_CONTEXT ,LoginNewActivity.class);
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Opens HappyRedPackageActivity on url. The "title" extra takes the argument, while
     * "webview_title" is always "服务协议".
     */
    public void goToWebview(String url,String title){
        Intent intent = new Intent(getActivity() ,HappyRedPackageActivity.class);
        intent.putExtra("title",title);
        intent.putExtra("webview_url",url);
        intent.putExtra("webview_title","服务协议");
        startActivity(intent);
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // A pull-down reloads the whole list from scratch.
        getData();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returns false; there is no paging, because getData already fetches everything.
        return false;
    }


    @Override
    public void onResume() {
        super.onResume();
        // The page start here is paired with the page end in onPause under the same TAG.
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }
}
