/*
 * Lets a logged-in user send a free-text report about the item whose id comes from the hosting
 * activity's intent. The view is inflated and wired once in onCreateView. Tapping submit checks
 * the session first, then the trimmed text, and only then posts user id, content and luck_id
 * together with the session token. A response status of 0 opens a dialog asking whether to report
 * again, and any other status shows the server's message as a toast; analytics page tracking is
 * paired across onResume and onPause.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorderel.strive.R;
import com.dorderel.strive.activity.LoginNewActivity;
import com.dorderel.strive.http.resp.HttpUtil;
import com.dorderel.strive.http.resp.Response;
import com.dorderel.strive.http.resp.handler.BaseResponseHandler;
import com.dorderel.strive.util.SessionUtil;
import com.dorderel.strive.util.ToastUtil;
import com.dorderel.strive.util.URLContainer;
import com.dorderel.strive.widget.AlertDialogTwo;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;

/**
 * 举报界面
 */
public class ComplainFragment extends Fragment implements View.OnClickListener{

	/** fragment的下标值 **/
	public static final int INDEX = 9;
	private View complainFragment;
	private TextView title;
	
	private TextView backText;
	private LinearLayout back;
	private TextView submit;
	private EditText contentEt;
	
	/**
	 * Holds null when the intent carries no such extra; it is put into the request parameters
	 * unchanged.
	 */
	private String luck_id;
	
	private static String TAG = ComplainFragment.class.getSimpleName();
	private AlertDialogTwo adt;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with a null parent, so the layout's root layout params are not applied against
		// the container.
		complainFragment = View.inflate(getActivity(), R.layout.fragment_complain, null);
		initView();
		return complainFragment;
	}
	
	private void initView() {
		title = (TextView) complainFragment.findViewById(R.id.cash_tv_memory);
		backText = (TextView) complainFragment.findViewById(R.id.person_tv_back);
		submit = (TextView) complainFragment.findViewById(R.id.cash_tv_apply);
		back = (LinearLayout) complainFragment.findViewById(R.id.updata_ll_back);
		contentEt = (EditText) complainFragment.findViewById(R.id.complain_et_content);
		// Read from the activity's intent: the only opener, the link qiangJs:||fragment:9:<luck_id>,
		// hands the id on under IntentRule's "coupon_goods_id".
		luck_id = getActivity().getIntent().getStringExtra("coupon_goods_id");
	
		backText.setVisibility(View.GONE);
		title.setText("举报");
		submit.setText("提交");
		
		submit.setOnClickListener(this);
		back.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.updata_ll_back:
			getActivity().finish();
			break;
		case R.id.cash_tv_apply:
			// A logged-out user is sent to the login screen and nothing is posted; the login check
			// comes before the empty-text check.
			if (SessionUtil.isLogin()) {
				String content = contentEt.getText().toString().trim();
				// Because of the trim above, whitespace-only input such as "   " becomes "" and
				// only shows the reminder toast.
				if(content != null && content.length() > 0){
					submit(content, luck_id);
				}else{
					ToastUtil.showToast("亲输入点内容吧!");
				}
			} else {
				Intent intent = new Intent(getActivity(), LoginNewActivity.class);
				startActivity(intent);
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * The long user id becomes its decimal string, so 42 is sent as "42". The token goes to
	 * sendPost separately rather than into the form map.
	 */
	private void submit(String content, String luck_id) {   
		String url = URLContainer.URL_USER_COMPLAIN;
		long user_id = SessionUtil.getUserId();      
		String token = SessionUtil.getToken();
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", user_id+"");
		params.put("content", content);
		params.put("luck_id", luck_id);
		
		// setTypeToken is chained onto the handler, and its result is what sendPost receives, so
		// the handler carries the Response<Object> type it was given.
		HttpUtil.sendPost(getActivity(), url, token, params, new BaseResponseHandler<Object>(){

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable e, String json, Response<Object> response) {
				super.onFailure(statusCode, headers, e, json, response);
				ToastUtil.show("网络异常");
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String json, Response<Object> response) {
				super.onSuccess(statusCode, headers, json, response);
				// Status 0 takes the success path; for every other status the server-supplied
				// message is what the user sees.
				if(response.getStatus() == 0){
					Log.i(TAG, "json:"+json);
					Log.i(TAG, "response.getDate():"+response.getData());
					showDialog();
				}else{
					Log.i(TAG, "json:"+json);
					Log.i(TAG, "response.getDate():"+response.getData());
					ToastUtil.show(response.getMsg());
				}
			}
			
		}.setTypeToken(new TypeToken<Response<Object>>(){}));
	}
	
	/**
	 * The request callback can arrive after the fragment has left its activity, when getActivity()
	 * is null, so the dialog is skipped then. Confirm only closes the dialog so another report can
	 * be typed; cancel closes the whole activity.
	 */
	public void showDialog(){
		if (getActivity() == null) {
			return;
		}
		String content ="举报成功，亲是否继续举报?";
		adt = new AlertDialogTwo(getActivity(), content);
		adt.setDialogListener(new AlertDialogTwo.ConfirmDialogListener() {
			
			@Override
			public void confirm() {
				adt.dismiss();
			}

			@Override
			public void cancel() {
				getActivity().finish();
			}
		});
		adt.show();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Uses the same TAG as onPageEnd so the analytics agent can pair the start and end of this
		// page.
		MobclickAgent.onPageStart(TAG);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(TAG);
	}

}
