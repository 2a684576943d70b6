/*
 * Shows a message screen with two rows, system messages and "qhb" messages, each with its latest
 * time, text and an unread-count badge. On resume, and two seconds after a pull-to-refresh, a
 * logged-in user triggers getMsgCount. getMsgCount sends a GET with the user id and two cursors
 * from SessionUtil, caches any returned latest messages back into SessionUtil, then calls
 * upDataMsg. upDataMsg shows either the fresh messages or the cached ones, and sets the badges
 * from the counts. Tapping a row or the top-right icon opens FragmentFactoryActivity with the
 * target fragment's INDEX in an extra.
 */
package com.dorderel.strive.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorderel.strive.R;
import com.dorderel.strive.activity.FragmentFactoryActivity;
import com.dorderel.strive.http.resp.HttpUtil;
import com.dorderel.strive.http.resp.Response;
import com.dorderel.strive.http.resp.data.MsgCount;
import com.dorderel.strive.http.resp.data.QhbMsg;
import com.dorderel.strive.http.resp.data.SysMsgNew;
import com.dorderel.strive.http.resp.handler.BaseResponseHandler;
import com.dorderel.strive.util.DateUtil;
import com.dorderel.strive.util.SessionUtil;
import com.dorderel.strive.util.ToastUtil;
import com.dorderel.strive.util.URLContainer;
import com.dorderel.strive.view.swipview.SwipeMenu;
import com.dorderel.strive.view.swipview.SwipeMenuCreator;
import com.dorderel.strive.view.swipview.SwipeMenuItem;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;

public class MsgFragment extends Fragment implements View.OnClickListener{
	
	public static final String TAG = MsgFragment.class.getSimpleName();
	
	private View view;
	private TextView titleBar;
	private TextView detailView;
	private LinearLayout myRight;
	private ImageView myRightIv;
	private SwipeRefreshLayout mSwipeRefreshLayout;//红包消息及系统消息
	private RelativeLayout mQhbMsg;
	private RelativeLayout mSysMsg;
	private TextView mSysTime;
	private TextView mQhbTime;
	private TextView mSysContent;
	private TextView mQhbContent;
	private TextView mSysCount;
	private TextView mQhbCount;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_msg, null);
		// initView must run before initData, because initData writes to titleBar and myRight,
		// which only initView assigns.
		initView();
		initData();
		return view;
	}

	private void initData() {
		titleBar.setText("消息");
		myRight.setOnClickListener(this);
		
	}

	private void initView() {
		titleBar = (TextView) view.findViewById(R.id.title_tv_bar_title);
		detailView = (TextView) view.findViewById(R.id.title_tv_detail);
		myRight = (LinearLayout) view.findViewById(R.id.ll_right);
		myRightIv = (ImageView) view.findViewById(R.id.title_tv_find_add_friends);
		mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.red_swipe_layout);
		mQhbMsg = (RelativeLayout) view.findViewById(R.id.rl_qhb_msg);
		mSysMsg = (RelativeLayout) view.findViewById(R.id.rl_sys);
		mSysTime = (TextView) view.findViewById(R.id.tv_sys_time);
		mQhbTime = (TextView) view.findViewById(R.id.tv_qhb_time);
		mSysContent = (TextView) view.findViewById(R.id.tv_sys_con);
		mQhbContent = (TextView) view.findViewById(R.id.tv_qhb_con);
		mSysCount = (TextView) view.findViewById(R.id.tv_sys_msg);
		mQhbCount = (TextView) view.findViewById(R.id.tv_qhb_msg);
		
		myRightIv.setBackgroundResource(R.drawable.icon_linkman);
		detailView.setVisibility(View.GONE);
		myRight.setVisibility(View.VISIBLE);
		mQhbMsg.setOnClickListener(this);
		mSysMsg.setOnClickListener(this);
		//设置下拉进度的主题颜色
		mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
		        android.R.color.holo_orange_light, android.R.color.holo_red_light);
		mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// The Handler is created inside onRefresh, which SwipeRefreshLayout calls on the
				// UI thread, so the runnable also runs there and may touch views. The spinner
				// stays visible for the 2000 ms delay before any request starts.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						if(SessionUtil.isLogin()){
							getMsgCount();
						}else{
							// With no login no request is sent, so no callback will stop the
							// spinner; it has to be stopped here.
							mSwipeRefreshLayout.setRefreshing(false);
							ToastUtil.show("亲请登录");
						}
					}
				}, 2000);
	            }
	     });
	}
	/**
	 * 创建列表项侧滑删除菜单
	 */
	private void initListView() {
		SwipeMenuCreator creator = new SwipeMenuCreator() {

		    @Override
		    public void create(SwipeMenu menu) {
		        SwipeMenuItem deleteItem = new SwipeMenuItem(
		                getActivity());
		       deleteItem.setBackground(new ColorDrawable(Color.rgb(0xC9, 0xC9,
	                0xCE)));
		        deleteItem.setWidth(dp2px(90));
		        deleteItem.setTitleSize(14);
		        deleteItem.setIcon(R.drawable.ic_delete);
		        deleteItem.setTitleColor(Color.WHITE);
		        deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
		        menu.addMenuItem(deleteItem);
		    }
		};
	}

	/**
	 * Converts density-independent pixels to pixels for the current screen, and the cast truncates
	 * the result: 90 dp at density 2.0 gives 180 px, and at 1.5 gives 135 px.
	 */
	private int dp2px(int dp) {
	    return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
	            getResources().getDisplayMetrics());
	}
	/**
	 * 获取消息个数
	 */
	public void getMsgCount(){
		String url = URLContainer.URL_GET_MSG_COUNT;
		long user_id = SessionUtil.getUserId();
		String token = SessionUtil.getToken();
		Map<String, String> params = new HashMap<String, String>();
		 // The user id is sent as a decimal string, and both cursors are read fresh from
		 // SessionUtil on every call.
		 params.put("user_id", user_id+"");
		 params.put("sys_cursor", SessionUtil.getSysCursor());
		 params.put("qhb_cursor", SessionUtil.getQhbCursor());
		
		//请求
		 HttpUtil.sendGet(getActivity(), url, token, params, new BaseResponseHandler<MsgCount>(){
			 @Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, String errorResponse,
					Response<MsgCount> errorBean) {
				super.onFailure(statusCode, headers, throwable, errorResponse, errorBean);
				// On failure the spinner is stopped, then upDataMsg(null, null, 0, 0) redraws both
				// rows from the messages cached in SessionUtil and hides both badges.
				mSwipeRefreshLayout.setRefreshing(false);
				upDataMsg(null, null, 0, 0);
			}
		 @Override
		public void onSuccess(int statusCode, Header[] headers, String json,
				Response<MsgCount> t) {
			super.onSuccess(statusCode, headers, json, t);
			mSwipeRefreshLayout.setRefreshing(false);
			// Only status 0 with data present updates the rows; any other status leaves the screen
			// unchanged, although the spinner has already been stopped above.
			if(t.getStatus() == 0){
				if(!(t.getData() == null || t.getData().equals(""))){
					MsgCount data = t.getData();
					SysMsgNew sys_msg = data.getSys_msg();
					QhbMsg qhb_msg = data.getQhb_msg();
					// Only non-null messages overwrite the cache, so if a later response omits
					// one, upDataMsg can still fall back to the previous cached entry.
					if(sys_msg != null){
						SessionUtil.setSysMsgInfo(sys_msg);
					}
					if(qhb_msg != null){
						SessionUtil.setQhbMsgInfo(qhb_msg);
					}
					upDataMsg( sys_msg,  qhb_msg,  data.getSys_msg_count(), data.getQhb_msg_count());
				}
			}
		}
		 }.setTypeToken(new TypeToken<Response<MsgCount>>() {
			}));
	}
	/**刷新界面状态**/
	public void upDataMsg(SysMsgNew sys_msg, QhbMsg qhb_msg, long sys_msg_count, long qhb_msg_count)
	{
		// A null argument means "use the cache"; if the cache is empty too, the row keeps whatever
		// text it already shows.
		if(qhb_msg != null){
			mQhbTime.setText(DateUtil.getMsgListDate(qhb_msg.getCreate_time()));
			mQhbContent.setText(qhb_msg.getContent());
		}else{
			QhbMsg qhbMsgInfo = SessionUtil.getQhbMsgInfo();
			if(qhbMsgInfo != null){
				mQhbTime.setText(DateUtil.getMsgListDate(qhbMsgInfo.getCreate_time()));
				mQhbContent.setText(qhbMsgInfo.getContent());
			}
		}
		if(sys_msg != null){
			mSysTime.setText(DateUtil.getMsgListDate(sys_msg.getCreate_time()));
			mSysContent.setText(sys_msg.getContent());
		}else{
			SysMsgNew sysMsgInfo = SessionUtil.getSysMsgInfo();
			if(sysMsgInfo != null){
				mSysTime.setText(DateUtil.getMsgListDate(sysMsgInfo.getCreate_time()));
				mSysContent.setText(sysMsgInfo.getContent());
			}
		}
		
		// Badge rule: 0 hides it, 1–99 shows the number, and 100 or more shows "99+". For example
		// 7 shows "7" and 250 shows "99+"; a negative count falls into the last branch and is
		// shown as is.
		if(sys_msg_count == 0){
			mSysCount.setVisibility(View.GONE);
		}else if(sys_msg_count >= 100){
			mSysCount.setVisibility(View.VISIBLE);
			mSysCount.setText("99+");
		}else{
			mSysCount.setVisibility(View.VISIBLE);
			mSysCount.setText(sys_msg_count+"");
		}
		if(qhb_msg_count == 0){
			mQhbCount.setVisibility(View.GONE);
		}else if(qhb_msg_count >= 100){
			mQhbCount.setVisibility(View.VISIBLE);
			mQhbCount.setText("99+");
		}else{
			mQhbCount.setVisibility(View.VISIBLE);
			mQhbCount.setText(qhb_msg_count+"");
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		// Counts are reloaded every time the fragment resumes, for example after returning from
		// one of the screens opened in onClick. This onPageStart is paired with onPageEnd in
		// onPause.
		if(SessionUtil.isLogin()){
			getMsgCount();
		}
		MobclickAgent.onPageStart(TAG);
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(TAG);
	}
	@Override
	public void onClick(View v) {
		// All three branches launch the same host activity and differ only in the INDEX constant
		// put under the shared extra key.
		switch (v.getId()) {
		case R.id.rl_sys:
			Intent sysIntent = new Intent(getActivity(),FragmentFactoryActivity.class);
			sysIntent.putExtra("com.dorderel.strive.fragment.INDEX", SysMsgNewFragment.INDEX);
			startActivity(sysIntent);
			break;
		case R.id.rl_qhb_msg:
			Intent qhbIntent = new Intent(getActivity(),FragmentFactoryActivity.class);
			qhbIntent.putExtra("com.dorderel.strive.fragment.INDEX", QhbMsgFragment.INDEX);
			startActivity(qhbIntent);
			break;
		case R.id.ll_right:
			Intent contactIntent = new Intent(getActivity(),FragmentFactoryActivity.class);
			contactIntent.putExtra("com.dorderel.strive.fragment.INDEX", ContactsListFragment.INDEX);
			startActivity(contactIntent);
			break;
		default:
			break;
		}
	}
}
