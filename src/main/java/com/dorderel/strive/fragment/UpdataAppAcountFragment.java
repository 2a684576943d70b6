/*
 * Edits the user's nickname through a signed POST, showing the current name and avatar cached in
 * SessionUtil. Save sends the trimmed text. The request carries a SHA1 sign over nick_name,
 * user_id and token instead of a token argument, and the nickname is URL-encoded. Every response,
 * whether success, error status or network failure, shows a toast and closes the activity. Status
 * 0 also sets result code 10 with "updata_success" true for the caller.
 */
package com.dorderel.strive.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorderel.strive.R;
import com.dorderel.strive.http.resp.HttpUtil;
import com.dorderel.strive.http.resp.Response;
import com.dorderel.strive.http.resp.data.UserInfo;
import com.dorderel.strive.http.resp.handler.BaseResponseHandler;
import com.dorderel.strive.util.SessionUtil;
import com.dorderel.strive.util.SignatureUtil;
import com.dorderel.strive.util.ToastUtil;
import com.dorderel.strive.util.URLContainer;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;

public class UpdataAppAcountFragment extends Fragment implements View.OnClickListener{
	/**
	 * Log tag and Umeng page name.
	 */
	private static String TAG = "UpdataAppAcountFragment";
	private View updataApp;
	private EditText edit;
	private TextView save;
	private LinearLayout back;
	private ImageView userIcon;
	private TextView nick;
	
	@Override
	public View onCreateView(LayoutInflater inflater, 
		ViewGroup container,Bundle savedInstanceState) {
		// initView must run before changeUserInfo, because changeUserInfo writes into the nick and
		// userIcon views that initView looks up.
		updataApp = inflater.inflate(R.layout.fragment_upadata_app_appcount, null);
		initView();
		changeUserInfo();
		return updataApp;
	}
	
    private void initView() {
		edit = (EditText) updataApp.findViewById(R.id.updata_nick_et_nick);
    	save = (TextView) updataApp.findViewById(R.id.updata_tv_save);
    	back = (LinearLayout) updataApp.findViewById(R.id.updata_ll_back);
    	userIcon = (ImageView) updataApp.findViewById(R.id.updata_app_icon);
    	nick = (TextView) updataApp.findViewById(R.id.updata_app_nick_name);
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
			// Only surrounding spaces are trimmed. An empty result is still sent.
			String newNick = edit.getText().toString().trim();
			updataNick(newNick);
			break;
		}
    }
    
    /** 上传用户昵称 **/
    private void updataNick(String newNick){
    	//签名：sign
    	String url = URLContainer.URL_USER_DATA;
		long user_id = SessionUtil.getUserId();
		String token = SessionUtil.getToken();
		// The sign is built over the raw nickname, the user id and the token, joined in this fixed
		// order. For example "Tom", 42 and token t give "nick_name=Tom&user_id=42&token=t", which
		// is then SHA1-hashed. The token itself never enters params.
		StringBuilder signBuilder = new StringBuilder();
		signBuilder.append("nick_name").append("=").append(newNick).append("&")
		.append("user_id").append("=").append(user_id).append("&")
		.append("token").append("=").append(token);
		Map<String,String> params = new HashMap<String,String>();
		try {
			params.put("user_id", user_id+"");
			// Only the sent value is URL-encoded (UTF-8), e.g. "a b" becomes "a+b". The sign uses
			// the unencoded text.
			params.put("nick_name", URLEncoder.encode(newNick,"utf8"));
			params.put("sign", SignatureUtil.SHA1(signBuilder.toString()));
		} catch (UnsupportedEncodingException e) {
			Log.e(TAG ,"Error Params:",e);
		}
		
		// This overload has no token argument: the sign above goes in the params.
		HttpUtil.sendPost(getActivity(), url, params, new BaseResponseHandler<UserInfo>(){
				@Override
				public void onSuccess(int statusCode, Header[] headers, String json, Response<UserInfo> response) {
					super.onSuccess(statusCode, headers, json, response);
					// Every branch ends the activity. On status 0, sendMsg sets the result and
					// finishes first, then the toast shows and finish is called again.
					if(response.getStatus()==0){
						UserInfo data = response.getData();
						sendMsg();
						ToastUtil.show("更改成功！");
						getActivity().finish();
					}else{
						ToastUtil.show("更改失败：" + response.getMsg());
						getActivity().finish();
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
    
    /**
     * Fills the header from the session cache only; no request is made.
     */
    private void changeUserInfo(){
    	nick.setText(SessionUtil.getUserName());
		ImageLoader.getInstance().displayImage(SessionUtil.getUserHeadUrl(), userIcon);
    }
    
    /**
     * Reports success to a caller that used startActivityForResult: result code 10 with the
     * boolean extra "updata_success".
     */
    private void sendMsg(){
		Intent intent = new Intent();
		intent.putExtra("updata_success", true);
		getActivity().setResult(10, intent);
		getActivity().finish();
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
