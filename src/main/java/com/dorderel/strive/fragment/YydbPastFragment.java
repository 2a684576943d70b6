/*
 * Shows the past-results list for one item, whose id comes from the hosting activity's intent
 * extra "coupon_goods_id". setListener binds the views, reads that id and starts getData.
 * processLogic then sets the empty-page text, shows the loading dialog and wires pull-to-refresh,
 * the back button and item clicks. On success getData's handler fills mData and builds a new
 * YydbPastAdapter. On failure, a non-zero status or an empty list it shows the empty view instead,
 * and it closes the loading dialog in both cases. Each pull-to-refresh calls getData again, and
 * load-more is refused.
 */
package com.dorderel.strive.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dorderel.strive.AppContext;
import com.dorderel.strive.R;
import com.dorderel.strive.activity.FragmentFactoryWhiteActivity;
import com.dorderel.strive.adapter.YydbPastAdapter;
import com.dorderel.strive.base.BaseFragment;
import com.dorderel.strive.http.resp.HttpUtil;
import com.dorderel.strive.http.resp.Response;
import com.dorderel.strive.http.resp.data.MyYydbPastData;
import com.dorderel.strive.http.resp.handler.BaseResponseHandler;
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
 * 往期揭晓页面
 */
public class YydbPastFragment extends BaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate, View.OnClickListener{

    private static String TAG = YydbPastFragment.class.getSimpleName();
    
    /**
     * Public selector value for this fragment, in the same role as YydbMailDetail.INDEX, which the
     * item click puts under the "com.dorderel.strive.fragment.INDEX" extra.
     */
    public static final int INDEX = 22;
    private LinearLayout mBack;
    private TextView mTitle;
    private Button mDraw;
    private LinearLayout mSet;
    private View mTitleLv;
    private TextView mTextDesc;
    /**
     * Rows behind the list; each successful response replaces the whole list, so click positions
     * always index the latest data.
     */
    private List<MyYydbPastData> mData;
    private View mEmpty;
    /**商品id*/
    private String yydb_id ;
    private BGARefreshLayout mRefresh;
	private ListView mListView;
    
    
    @Override
    protected void initView(Bundle savedInstanceState) {
        // The layout must contain every id that setListener looks up, or the casts there get null
        // views.
        setContentView(R.layout.fragment_list_normal);

    }

    @Override
    protected void setListener() {
        Intent intent = getActivity().getIntent();
        // The id is read from the activity's intent, not from fragment arguments; a missing extra
        // leaves it null, and getData's string concatenation then sends it as the text "null".
        yydb_id  = intent.getStringExtra("coupon_goods_id");
        mTitleLv = getViewById(R.id.il_title);
        mBack = (LinearLayout) getViewById(R.id.ll_back);
        mTitle = (TextView)getViewById(R.id.title_tv_bar_title);
        mSet = (LinearLayout) getViewById(R.id.title_ll_wealth_set);
        mEmpty = getViewById(R.id.empty_coupon); //空页面
        mTextDesc = (TextView) getViewById(R.id.tv_empty_desc); //空页面的描述
        mDraw = (Button) getViewById(R.id.btn_ok);
        mRefresh = (BGARefreshLayout) getViewById(R.id.bg_refresh);
        mListView = (ListView) getViewById(R.id.lv_listView);
        // In the shared title bar, the settings area is hidden and the back area shown, so ll_back
        // is the only title action handled in onClick.
        mSet.setVisibility(View.GONE);
        mBack.setVisibility(View.VISIBLE);
        mTitleLv.setVisibility(View.VISIBLE);
        mTitle.setText("往期揭晓");
        // mData is created before the request starts, so the click handler never sees null even if
        // no response has arrived yet.
        mData = new ArrayList<>();
        getData();
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        // Relies on setListener having bound mTextDesc, mDraw and mRefresh first; in the other
        // order these calls would throw NullPointerException.
        mTextDesc.setText("这件商品是新的哦");
        mDraw.setText("赶紧夺宝吧");
        // This dialog is closed in both onSuccess and onFailure of getData, each checking
        // isShowing first so a dismissed dialog is not closed twice.
        this.mLoadingDialog.show();
        mRefresh.setRefreshViewHolder(new HongbaoRefreshViewHolder(getActivity(), true));
        // The delegate routes pull-to-refresh and load-more events to the two onBGARefreshLayout
        // methods below.
        mRefresh.setDelegate(this);
        mBack.setOnClickListener(this);
        mDraw.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The empty page's button only closes the host activity.
				getActivity().finish();
			}
		});
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position indexes mData, which matches the adapter because both come from the
				// same response list. The click opens the same host activity class with
				// YydbMailDetail's index and passes the row's yydb_id under "coupon_goods_id", the
				// same extra name this fragment reads.
				if(null != mData && !mData.equals("")){
					if (mData.get(position) != null) {
						MyYydbPastData myYydbPastData = mData.get(position); 
						if(myYydbPastData != null){
							Intent goodsDetial = new Intent(getActivity(),
									FragmentFactoryWhiteActivity.class);
							goodsDetial.putExtra("com.dorderel.strive.fragment.INDEX", YydbMailDetail.INDEX);
							goodsDetial.putExtra("coupon_goods_id",myYydbPastData.getYydb_id()+ "");
							startActivity(goodsDetial);
						}
					}
				} 
			}
		});
        
    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    public void onClick(View v) {
        // Only ll_back is handled; clicks from any other view registered here do nothing.
        switch (v.getId()){
            case R.id.ll_back:
                getActivity().finish();
                break;
        }
    }
    
    
    // 往期揭晓数据
  	public void getData() {
  		String url = URLContainer.URL_GET_YYDB_PAST;
  		Map<String, String> params = new HashMap<String, String>();
  		// Single query parameter, sent without a token, so HttpUtil adds no sign field.
  		params.put("yydb_id",yydb_id + "");
  		HttpUtil.sendGet(AppContext.APPLICATION_CONTEXT,url, params,new BaseResponseHandler<List<MyYydbPastData>>() {
              // Each getData call creates a new handler with its own adapter field, so every
              // success builds a fresh adapter rather than reusing the old one.
              private YydbPastAdapter adapter;
  			@Override
  			public void onFailure(int statusCode, Header[] headers,
                                  Throwable e, String json, Response<List<MyYydbPastData>> response) {
  				// Refreshing is ended on both paths, so the pull header retracts whether or not
  				// the request worked.
  				mRefresh.endRefreshing();
  				mEmpty.setVisibility(View.VISIBLE);
  				mListView.setVisibility(View.GONE);
  				// 关闭对话框
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
  			}

  			@Override
  			public void onSuccess(int statusCode, Header[] headers,
                                  String json, Response<List<MyYydbPastData>> response) {
  				super.onSuccess(statusCode, headers, json, response);
  				mRefresh.endRefreshing();
  				// 关闭对话框
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                // Status 0 counts as success. Any other status shows the empty page, logs the raw
                // json and toasts the server's msg.
                if (response.getStatus() == 0) {
                    // A null or empty data list shows the empty page, with the text set in
                    // processLogic, instead of a blank list.
                    if (null == response || null == response.getData()
                            || response.getData().size() <= 0) {
                        mEmpty.setVisibility(View.VISIBLE);
                        mListView.setVisibility(View.GONE);
                    } else {
                        mEmpty.setVisibility(View.GONE);
                        mListView.setVisibility(View.VISIBLE);
                        // The response list becomes mData before the adapter is built on it,
                        // keeping click positions aligned with the new rows.
                        mData = response.getData();
                        mListView.setVisibility(View.VISIBLE);		
                        adapter = new YydbPastAdapter(getActivity(),mData);
                        mListView.setAdapter(adapter);          
                    }
                } else {
                    // 失败处理
                    mEmpty.setVisibility(View.VISIBLE);
                    mListView.setVisibility(View.GONE);
                    Log.i(TAG, "json:" + json);
                    ToastUtil.show(response.getMsg());
                }

  			}
  		}.setTypeToken(new TypeToken<Response<List<MyYydbPastData>>>() {
        }));
  	}
  	

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // A refresh reloads the whole list; there is no paging.
        getData();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(
            BGARefreshLayout refreshLayout) {
        // Returning false means no load-more is started for this list.
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Umeng page timing, started here and ended in onPause under the same TAG.
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }

	
}
