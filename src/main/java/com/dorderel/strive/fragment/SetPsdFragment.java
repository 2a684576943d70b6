/*
 * Screen for changing the password, with fields for the old password, the new password and the
 * repeated new password. loginIsUsered enables the confirm button only when all three trimmed
 * fields are non-empty; it runs at setup and after every edit. The watchers on the two
 * new-password fields cut input to 12 characters and warn about characters that are not letters or
 * digits. On confirm, onSave requires the trimmed new and repeated values to match, and resetPsd
 * then posts the old and new password with the session token. The activity closes only when the
 * server returns status 0.
 */
package com.dorderel.strive.fragment;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorderel.strive.R;
import com.dorderel.strive.http.resp.HttpUtil;
import com.dorderel.strive.http.resp.Response;
import com.dorderel.strive.http.resp.handler.BaseResponseHandler;
import com.dorderel.strive.util.PopupUtil;
import com.dorderel.strive.util.SessionUtil;
import com.dorderel.strive.util.ToastUtil;
import com.dorderel.strive.util.URLContainer;
import com.dorderel.strive.util.Utils;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;

public class SetPsdFragment extends Fragment implements View.OnClickListener {

	public static final int INDEX = 58;

	private LinearLayout mBack;
	private TextView mTitle;
	private EditText mPsd;
	private EditText mRepsd;
	private EditText mOldpsd;   //原密码的编辑框
	private Button mSave;
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// The layout is inflated with no parent; its views are looked up later in
		// onActivityCreated, where getView() returns this root.
		return inflater.inflate(R.layout.fragment_resetpsd,null);
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {

		super.onActivityCreated(savedInstanceState);

		// initViews must come first, because initData uses the fields that it assigns.
		initViews();
		initData();
	}

	private void initViews() {
		mBack = (LinearLayout) getView().findViewById(R.id.title_ll_back);
		mTitle = (TextView) getView().findViewById(R.id.title);
		mOldpsd = (EditText) getView().findViewById(R.id.et_old_psd);
		mPsd = (EditText) getView().findViewById(R.id.et_psd);
		mRepsd = (EditText) getView().findViewById(R.id.et_repsd);
		mSave = (Button) getView().findViewById(R.id.btn_confirm);
	}

	private void initData() {
		// Sets the button state before any typing, so a screen that opens with empty fields starts
		// with confirm disabled.
		loginIsUsered(mOldpsd, mPsd, mRepsd );
		mBack.setOnClickListener(this);
		mTitle.setText("修改密码");
		mSave.setOnClickListener(this);


		// The old-password field has no length or character check; its watcher only refreshes the
		// button state.
		mOldpsd.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				loginIsUsered(mOldpsd, mPsd, mRepsd );
			}
		});

		mPsd.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// More than 12 characters are cut to 12. The text is trimmed first and then cut to
				// at most 12 characters. Calling setText fires this watcher
				// again, and the second pass sees at most 12 characters.
				if (s.length() > 12 && s != null) {
					ToastUtil.show("密码最大长度为12位的字母或数字组合");
					String trimmed = mPsd.getText().toString().trim();
					mPsd.setText(trimmed.substring(0, Math.min(12, trimmed.length())));
				}else if (s != null && s.length() > 0) {
					if (s != null && s.length() > 0) {
						// Only text of 1 to 12 characters reaches this check. A failed check only
						// shows a toast, so input such as "ab_1" stays in the field.
						boolean matches = Utils.judgeIsLetterNum(s.toString());
						if (!matches) {
							ToastUtil.show("密码为字母或数字");
						}
					}
				}
				loginIsUsered(mOldpsd, mPsd, mRepsd );
			}
		});

		mRepsd.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Applies the same 12-character cut and letter-or-digit warning as the
				// new-password field.
				if (s.length() > 12 && s != null) {
					ToastUtil.show("密码最大长度为12位的字母或数字组合");
					String trimmed = mRepsd.getText().toString().trim();
					mRepsd.setText(trimmed.substring(0, Math.min(12, trimmed.length())));
				}else if (s != null && s.length() > 0) {
					if (s != null && s.length() > 0) {
						boolean matches = Utils.judgeIsLetterNum(s.toString());
						if (!matches) {
							ToastUtil.show("密码为字母或数字");
						}
					}
				}
				loginIsUsered(mOldpsd, mPsd, mRepsd);
			}
		});
	}

	public void onSave(EditText mOldpsd, EditText mPsd, EditText mRepsd){
		String oldPsd = mOldpsd.getText().toString().trim();
		String psd = mPsd.getText().toString().trim();
		String rePsd = mRepsd.getText().toString().trim();
		// The comparison uses trimmed text, so "abc1 " and "abc1" count as equal, and the trimmed
		// values are what get sent.
		if (psd.equals(rePsd)) {

			resetPsd(oldPsd,psd);
		}else {
			ToastUtil.show("两次密码不一致请重新输入");
		}
	}

	//修改密码
	private void resetPsd(String oldPsd, String newPsd) {
		// A progress dialog is shown before the request and dismissed in both the success and
		// failure callbacks.
		final AlertDialog alertDialog = PopupUtil.PopupRote(getActivity(), "正在重置,请稍后。。。");
		alertDialog.show();
		String url = URLContainer.URL_POST_CHANGE_PSD;
		long user_id = SessionUtil.getUserId();
		String token = SessionUtil.getToken();

		Map<String,String> params = new HashMap<String, String>();
		params.put("user_id",user_id+"");
		params.put("old_password",oldPsd);
		params.put("new_password",newPsd);
		HttpUtil.sendPost(getActivity(),url, token, params, new BaseResponseHandler<Object>(){

			@Override
			public void onSuccess(int statusCode, Header[] headers, String json, Response<Object> response) {
				super.onSuccess(statusCode, headers, json, response);
				if (alertDialog.isShowing()&&alertDialog!=null){
					alertDialog.dismiss();
				}
				if (response.getStatus() == 0){
					if (response.getStatus()==0){
						ToastUtil.show("密码修改成功");
						getActivity().finish();
					}else {
						if(response.getData()!=null){
							ToastUtil.show("修改密码失败"+response.getData());
						}else {
							ToastUtil.show("修改密码失败");
						}
					}
				}else {
					// Every non-zero status shows the same old-password-or-mismatch message,
					// whether or not the response carries data.
					if(response.getData()!=null){
						ToastUtil.show("原始密码错误或新密码不匹配");
					}else {
						ToastUtil.show("原始密码错误或新密码不匹配");
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, String json, Response<Object> objectResponse) {
				super.onFailure(statusCode, headers, throwable, json, objectResponse);
				if (alertDialog.isShowing()&&alertDialog!=null){
					alertDialog.dismiss();
				}
				// On a transport failure the screen stays open, so the user can try again.
				ToastUtil.showToast("网络异常");
			}
		}.setTypeToken(new TypeToken<Response<Object>>() {}));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_ll_back:
			getActivity().finish();
			break;
		case R.id.btn_confirm:
			onSave(mOldpsd,mPsd,mRepsd);
			break;
		}
	}

	/**
	 * The three fields passed in are checked in turn; any one that is empty after trimming
	 * disables the button and gives it the grey background.
	 */
	public void loginIsUsered(EditText phone, EditText code, EditText psd) {
		if (TextUtils.isEmpty(phone.getText().toString().trim()) || TextUtils.isEmpty(code.getText().toString().trim()) || TextUtils.isEmpty(psd.getText().toString().trim())) {
			// Both enabled and clickable are switched together, and the background swaps between
			// the grey colour and the red selector to show the state.
			mSave.setEnabled(false);
			mSave.setClickable(false);
			mSave.setBackgroundResource(R.color.all_bbb);
		} else {
			mSave.setClickable(true);
			mSave.setEnabled(true);
			mSave.setBackgroundResource(R.drawable.selecter_color_btn_red);
		}
	}
}
