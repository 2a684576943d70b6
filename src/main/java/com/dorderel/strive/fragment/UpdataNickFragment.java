/*
 * Lets the user change their nickname, prefilled from SessionUtil. Save only sends the trimmed
 * text if it is non-empty and differs from the cached name. A successful update then calls
 * refreshUserInfo, which fetches the user record again and stores it through
 * SessionUtil.setUserInfo. A network failure in either request closes the activity, while success
 * keeps the screen open.
 */
package com.dorderel.strive.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorderel.strive.R;
import com.dorderel.strive.http.resp.HttpUtil;
import com.dorderel.strive.http.resp.Response;
import com.dorderel.strive.http.resp.data.UserInfo;
import com.dorderel.strive.http.resp.handler.BaseResponseHandler;
import com.dorderel.strive.util.SessionUtil;
import com.dorderel.strive.util.ToastUtil;
import com.dorderel.strive.util.URLContainer;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;

public class UpdataNickFragment extends Fragment implements View.OnClickListener{
	private static String TAG = UpdataNickFragment.class.getSimpleName();
	private View updataName;
	private EditText edit;
	private TextView save;
	private LinearLayout back;
	/**
	 * The session name captured when the view is built. Save compares against it to detect a real
	 * change.
	 */
	private String nickName;
	@Override
	public View onCreateView(LayoutInflater inflater, 
		ViewGroup container,Bundle savedInstanceState) {
		updataName = inflater.inflate(R.layout.fragment_upadata_nick, null);
		initView();
		return updataName;
	}
	
    private void initView() {
    	// Captured before the field is prefilled, so saving an untouched field compares equal and
    	// is rejected.
    	nickName = SessionUtil.getUserName();
    	edit = (EditText) updataName.findViewById(R.id.updata_nick_et_nick);
    	save = (TextView) updataName.findViewById(R.id.updata_tv_save);
    	back = (LinearLayout) updataName.findViewById(R.id.updata_ll_back);
    	edit.setText(nickName);
    	save.setOnClickListener(this);
    	back.setOnClickListener(this);
    }
	
    @Override
    public void onClick(View v) {
		switch (v.getId()) {
		case R.id.updata_ll_back:
			getActivity().finish();
			break;
		case R.id.updata_tv_save:
			String nick_name = edit.getText().toString().trim();
			// The comparison uses the trimmed text, so "  Tom " against "Tom" counts as unchanged.
			// An empty field is rejected the same way.
			if(nick_name.equals(nickName) || nick_name.equals("")){
				ToastUtil.show("请修改后在保存");
				return;
			}else{
				updataNick(nick_name);
			}
			break;
		}
    }
    
    /** 上传用户昵称 **/
    private void updataNick(final String nick_name){
    	// A POST with the session token as an argument. nick_name goes in plain, without a sign.
    	String url = URLContainer.URL_USER_UPDATA_NICK_NAME;
		long user_id = SessionUtil.getUserId();
		String token = SessionUtil.getToken();
		Map<String,String> params = new HashMap<String,String>();
		params.put("user_id", user_id+"");
		params.put("nick_name", nick_name);
		HttpUtil.sendPost(getActivity(), url, token, params, new BaseResponseHandler<UserInfo>(){
			@Override
			public void onSuccess(int statusCode, Header[] headers, String json, Response<UserInfo> response) {
				super.onSuccess(statusCode, headers, json, response);
				// A non-zero status shows nothing and leaves the screen open.
				if(response.getStatus()==0){
					ToastUtil.show("更改成功！");
					Log.i(TAG, "json:"+json);
					Log.i(TAG, "data:"+response.getData());
					// Fetches the updated user so the session cache holds the new nickname.
					refreshUserInfo();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable e, String json, Response<UserInfo> response) {
				super.onFailure(statusCode, headers, e, json, response);
				ToastUtil.show("网络异常");
				getActivity().finish();
			}
		}.setTypeToken(new TypeToken<Response<UserInfo>>(){}));
    }
    
    //根据user_id刷新用户信息
	public void refreshUserInfo(){
		String url = URLContainer.URL_REFRESH_USER_INFO;
		long user_id = SessionUtil.getUserId();
		String token = SessionUtil.getToken();
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", user_id+"");
		HttpUtil.sendGet(getActivity(), url,token ,params, new BaseResponseHandler<UserInfo>(){
			@Override
			public void onSuccess(int statusCode, Header[] headers, String json, Response<UserInfo> response) {
				super.onSuccess(statusCode, headers, json, response);
				if(response.getStatus()==0){
					Log.i(TAG, "userInfo.json:"+json);
					Log.i(TAG, "userInfo.data:"+response.getData());
					UserInfo userInfo = response.getData();
	    			SessionUtil.setUserInfo(userInfo);
				}else{
					ToastUtil.show("更改失败：" + response.getMsg());
					Log.i(TAG, "json:" + json);
				}
			}
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable e, String json, Response<UserInfo> response) {
				super.onFailure(statusCode, headers, e, json, response);
				ToastUtil.show("网络异常");
				// getActivity() returns null once the fragment is detached, which can happen
				// before this asynchronous callback runs.
				if (getActivity() != null) {
					getActivity().finish();
				}
			}
		}.setTypeToken(new TypeToken<Response<UserInfo>>(){}));
	}
	
    @Override
    public void onResume() {
    	super.onResume();
    	// Paired with onPageEnd in onPause under the same TAG.
    	MobclickAgent.onPageStart(TAG);
    }

    @Override
    public void onPause() {
    	super.onPause();
    	MobclickAgent.onPageEnd(TAG);
    }
}
