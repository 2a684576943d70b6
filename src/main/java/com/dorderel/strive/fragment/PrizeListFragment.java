/*
 * Shows the list of recently revealed draws with pull-to-refresh, fetched by one GET whose result
 * replaces the whole list. setListener binds the views, wires the row click to the draw detail
 * screen and starts the first load, while processLogic shows the loading dialog that the load
 * callbacks dismiss. The adapter reports taps on a row's button or winner avatar back through the
 * ListItemClickHelp onClick, which opens a web detail page or a user profile. The field data is
 * shared by all click handlers, so row positions index the list last set by getData.
 */
package com.dorderel.strive.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dorderel.strive.AppContext;
import com.dorderel.strive.R;
import com.dorderel.strive.activity.FragmentFactoryWhiteActivity;
import com.dorderel.strive.activity.HappyRedPackageActivity;
import com.dorderel.strive.activity.MyPersonActivity;
import com.dorderel.strive.activity.PersonCenterActivity;
import com.dorderel.strive.adapter.YydbPrizeListAdapter;
import com.dorderel.strive.base.BaseFragment;
import com.dorderel.strive.http.resp.HttpUtil;
import com.dorderel.strive.http.resp.Response;
import com.dorderel.strive.http.resp.data.FriendsInfo;
import com.dorderel.strive.http.resp.data.MyYydbData;
import com.dorderel.strive.http.resp.data.Winner;
import com.dorderel.strive.http.resp.data.YydbListData;
import com.dorderel.strive.http.resp.handler.BaseResponseHandler;
import com.dorderel.strive.interfacefile.ListItemClickHelp;
import com.dorderel.strive.util.SessionUtil;
import com.dorderel.strive.util.ToastUtil;
import com.dorderel.strive.util.URLContainer;
import com.dorderel.strive.view.pulltorefreshview.BGARefreshLayout;
import com.dorderel.strive.view.pulltorefreshview.HongbaoRefreshViewHolder;
import com.dorderel.strive.widget.AlertDialogOne;
import com.dorderel.strive.widget.AlertDialogQuality;
import com.dorderel.strive.widget.AlertYydbCodeOne;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

/**
 * 最新揭晓
 * fragment_list_normal
 */
public class PrizeListFragment extends BaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate, ListItemClickHelp, View.OnClickListener {
    /**
     * Identifier for this screen, the same kind of value this class passes under the
     * fragment-index extra key to open other screens.
     */
    public static final int INDEX = 19;
    private static String TAG = PrizeListFragment.class.getSimpleName();
    /**
     * Reused by the navigation methods; goToWebview builds its own local intent instead.
     */
    private Intent intent = null;
    private LinearLayout mBack, mSet;
    private TextView mTitle;
    private BGARefreshLayout mRefresh;
    private ListView mListView;
    /**
     * Starts empty and is replaced as a whole, not appended to, on each successful load; row
     * positions from the list and adapter callbacks index into it.
     */
    private List<YydbListData> data;
    private AlertDialogOne alertDialogOne;
    private AlertYydbCodeOne dialog;
    private YydbPrizeListAdapter adapter;
    private View mTitleLv;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_list_normal);
    }

    @Override
    protected void setListener() {
        mTitleLv = getViewById(R.id.il_title);
        mBack = (LinearLayout) getViewById(R.id.ll_back);
        mTitle = (TextView) getViewById(R.id.title_tv_bar_title);
        mSet = (LinearLayout) getViewById(R.id.title_ll_wealth_set);
        mRefresh = (BGARefreshLayout) getViewById(R.id.bg_refresh);
        mListView = (ListView) getViewById(R.id.lv_listView);
        // Registering this fragment as delegate routes pull-down to
        // onBGARefreshLayoutBeginRefreshing and load-more to onBGARefreshLayoutBeginLoadingMore.
        mRefresh.setRefreshViewHolder(new HongbaoRefreshViewHolder(getActivity(), true));
        mRefresh.setDelegate(this);
        mTitle.setText("最新揭晓");
        mSet.setVisibility(View.GONE);
        mTitleLv.setVisibility(View.VISIBLE);
        mBack.setVisibility(View.VISIBLE);
        // Created before the first response arrives, so the handlers never read a null list.
        data = new ArrayList<>();
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The draw id is sent as a string, e.g. id 305 becomes "305".
                long yydb_id = data.get(position).getYydb_id();
                intent(yydb_id + "");

            }


        });
        getData();

    }

    /**
     * Opens the draw detail by asking FragmentFactoryWhiteActivity for YydbMailDetail and passing
     * the draw id under coupon_goods_id.
     */
    private void intent(String goods_id) {
        intent = new Intent(getActivity(), FragmentFactoryWhiteActivity.class);
        intent.putExtra("com.dorderel.strive.fragment.INDEX", YydbMailDetail.INDEX);
        intent.putExtra("coupon_goods_id", goods_id);
        startActivity(intent);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        // Dismissed by either getData callback; the isShowing checks there let a later pull-down
        // refresh finish when it is already gone.
        mLoadingDialog.show();
        mBack.setOnClickListener(this);
    }

    @Override
    protected void onUserVisible() {
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                getActivity().finish();
                break;
        }
    }

    /**
     * Builds the detail page address from the session and the row, e.g. user 42 and draw 7 give
     * ?user_id=42&token=<token>&yydb_id=7&product_id=<id>, then opens it in the web view screen.
     */
    public void detailPage(int position) {
        YydbListData myYydbData = data.get(position);
        long yydb_id = myYydbData.getYydb_id();
        String product_id = myYydbData.getProduct_id();
        String token = SessionUtil.getToken();
        long user_id = SessionUtil.getUserId();
        String url = URLContainer.URL_WEBVIEW_YYDB_DETAIL + "?user_id=" + user_id + "&token=" + token + "&yydb_id=" + yydb_id + "&product_id=" + product_id;
        goToWebview(url, "夺宝详情");
    }

    /**
     * Fetches the revealed draws with no parameters and no token. Both callbacks stop the refresh
     * spinner and dismiss the loading dialog. On status 0 with a non-empty list the ListView
     * becomes visible over a new adapter; an empty list or a non-zero status, which also shows the
     * server message, hides it. A failed request leaves list and visibility unchanged.
     */
    public void getData() {
        String url = URLContainer.URL_GET_DB_OPEN;

        Map<String, String> params = new HashMap<>();
        HttpUtil.sendGet(AppContext.APPLICATION_CONTEXT, url, params, new BaseResponseHandler<List<YydbListData>>() {

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  Throwable e, String json,
                                  Response<List<YydbListData>> response) {
                mRefresh.endRefreshing();
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  String json, Response<List<YydbListData>> response) {
                super.onSuccess(statusCode, headers, json, response);
                mRefresh.endRefreshing();
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                if (response.getStatus() == 0) {
                    if (response.getData() != null && response.getData().size() > 0) {
                        mListView.setVisibility(View.VISIBLE);
                        // Replacing data and the adapter together keeps click positions in step
                        // with the rows shown.
                        data = response.getData();
                        adapter = new YydbPrizeListAdapter(getActivity(), data, PrizeListFragment.this);
                        mListView.setAdapter(adapter);
                    } else {
                        mListView.setVisibility(View.GONE);
                    }

                } else {
                    mListView.setVisibility(View.GONE);
                    Log.i(TAG, "json:" + json);
                    ToastUtil.show(response.getMsg());

                }
            }

        }.setTypeToken(new TypeToken<Response<List<YydbListData>>>() {
        }));
    }


    /**
     * Adapter callback where which is the id of the tapped child view: the add button opens the
     * web detail page, the prize icon opens the winner's profile, and other ids do nothing.
     */
    @Override
    public void onClick(View convertView, View parents, final int position,
                        int which, String order, FriendsInfo friendsInfo) {
        switch (which) {
            case R.id.tv_add:
                detailPage(position);
                break;
            case R.id.iv_icon_prize:
                // Rows without a winner do nothing when the icon is tapped.
                if (data != null && data.get(position) != null && data.get(position).getWinner() != null) {
                    Winner winner = data.get(position).getWinner();
                    // The current user goes to their own center screen; anyone else opens the
                    // profile screen with the winner id as a string under activity_position.
                    if (winner.getUser_id() == SessionUtil.getUserId()) {
                        intent = new Intent(getActivity(), PersonCenterActivity.class);
                        startActivity(intent);
                    } else {
                        intent = new Intent(getActivity(), MyPersonActivity.class);
                        intent.putExtra("activity_position", winner.getUser_id() + "");
                        getActivity().startActivity(intent);
                    }
                }
                break;

        }

    }

    /**
     * Shows the quantity dialog for a draw and opens the payment screen on confirm. A quantity of
     * 0 leaves the dialog open; any other value is sent as a string together with
     * data.get(position), not the yydb argument, and the dialog is then dismissed.
     */
    public void popPay(final int position, MyYydbData yydb) {
        final AlertDialogQuality alertDialogQuality = new AlertDialogQuality(getActivity(), yydb);
        // Dialogs start with FLAG_ALT_FOCUSABLE_IM set, which keeps the soft keyboard away;
        // clearing it, together with the EditText set as the view, lets the keyboard appear for
        // the quantity input.
        alertDialogQuality.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        EditText editText = new EditText(getActivity());
        alertDialogQuality.setView(editText);
        alertDialogQuality.show();

        alertDialogQuality.setDialogListenerBuy(new AlertDialogQuality.BuyDialogListenerOne() {

            @Override
            public void confirm(int num) {
                if (num == 0) {
                    return;
                } else {
                    if (alertDialogQuality != null && alertDialogQuality.isShowing()) {
                        intent = new Intent(getActivity(), FragmentFactoryWhiteActivity.class);
                        intent.putExtra("com.dorderel.strive.fragment.INDEX", PayYydbFragement.INDEX);
                        intent.putExtra("yydb_num", num + "");
                        // Requires the row object to be Serializable, otherwise this cast throws
                        // ClassCastException.
                        intent.putExtra("yydb", (Serializable) data.get(position));
                        getActivity().startActivity(intent);
                        alertDialogQuality.dismiss();
                    }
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

    //网页
    public void goToWebview(String url, String title) {
        // The caller's title goes under title, while webview_title is the fixed service-agreement
        // string for every page.
        Intent intent = new Intent(getActivity(), HappyRedPackageActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("webview_url", url);
        intent.putExtra("webview_title", "服务协议");
        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause so the analytics page time, keyed by the class name,
        // covers only the visible period.
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // A pull-down reloads the whole list; getData ends the refresh in both callbacks.
        getData();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {

        // Returning false declines load-more, so the list is a single page.
        return false;
    }
}
