/*
 * Reuses the add-address form for an existing address. onActivityCreated reads the "myLocation"
 * extra, sets the default flag before the parent builds its views, and then fills in the fields.
 * onClick takes over the right title button for delete and passes every other click to the parent.
 * saveLocation is overridden to send an update carrying the address id. Delete and update both go
 * through post, which shows a progress popup and closes the page on success.
 */
package com.dorderel.strive.fragment;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dorderel.strive.R;
import com.dorderel.strive.http.resp.HttpUtil;
import com.dorderel.strive.http.resp.Response;
import com.dorderel.strive.http.resp.data.LocationData;
import com.dorderel.strive.http.resp.handler.BaseResponseHandler;
import com.dorderel.strive.util.PopupUtil;
import com.dorderel.strive.util.SessionUtil;
import com.dorderel.strive.util.ToastUtil;
import com.dorderel.strive.util.URLContainer;
import com.dorderel.strive.widget.ConfirmDialog;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;

/**
 * 地址详情：MyLocationFragment 传来的 "myLocation" 填进添加地址的同一张表单，保存是修改这条地址，
 * 右上角"删除"删掉它。
 */
public class MyLocationlDetailFragment extends MyAddLocationlFragment {

	public static final int INDEX = 59;
	/**
	 * Read from the intent in onActivityCreated. Its id is sent as address_id by both delete and
	 * update.
	 */
	private LocationData mLocation;

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		mLocation = (LocationData) getActivity().getIntent().getSerializableExtra("myLocation");
		// 开关在父类里按这个值显示
		isDefaeltLocation = mLocation.getIs_default() == 1;
		super.onActivityCreated(savedInstanceState);
		View view = getView();
		// 地区先填：它没有监听，最后一个输入框的监听才会看到四项都有值而启用保存
		((TextView) view.findViewById(R.id.tv_area)).setText(mLocation.getArea());
		((EditText) view.findViewById(R.id.et_nick)).setText(mLocation.getContacts());
		((EditText) view.findViewById(R.id.et_phone)).setText(mLocation.getPhone());
		((EditText) view.findViewById(R.id.et_detail_location)).setText(mLocation.getAddress());
		// Makes the right title button visible; onClick below turns its click into delete.
		view.findViewById(R.id.ll_right).setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		// Back, save and the other form clicks keep the parent's handling.
		if (v.getId() != R.id.ll_right) {
			super.onClick(v);
			return;
		}
		ConfirmDialog dialog = new ConfirmDialog(getActivity(), "确定要删除这个地址吗?");
		dialog.setDialogListener(new ConfirmDialog.ConfirmDialogListener() {
			@Override
			public void confirm() {
				Map<String, String> params = new HashMap<String, String>();
				params.put("user_id", SessionUtil.getUserId() + "");
				params.put("address_id", mLocation.getId() + "");
				// Delete needs only the user and the address id.
				post(URLContainer.URL_POST_DELETE_LOCATION, params, "删除成功");
			}

			@Override
			public void cancel() {
			}
		});
		dialog.show();
	}

	/**
	 * 修改这条地址
	 */
	@Override
	public void saveLocation(String phone, String nick, String area, String detailLocation) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", SessionUtil.getUserId() + "");
		params.put("address_id", mLocation.getId() + "");
		params.put("phone", phone);
		params.put("area", area);
		params.put("address", detailLocation);
		params.put("contacts", nick);
		// Sent as "1" or "0" from the flag, which starts from the loaded address and may have been
		// changed through the parent's switch.
		params.put("is_default", (isDefaeltLocation ? 1 : 0) + "");
		post(URLContainer.URL_POST_UPDATE_LOCATION, params, "保存成功");
	}

	private void post(String url, Map<String, String> params, final String success) {
		// The popup is shown before the request and dismissed on both success and failure.
		final AlertDialog alertDialog = PopupUtil.PopupRote(getActivity(), "正在提交,请稍后。。。");
		alertDialog.show();
		HttpUtil.sendPost(getActivity(), url, SessionUtil.getToken(), params, new BaseResponseHandler<Object>() {
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable,
					String errorResponse, Response<Object> errorBean) {
				super.onFailure(statusCode, headers, throwable, errorResponse, errorBean);
				alertDialog.dismiss();
				// A transport failure always shows the same fixed text, whatever the status code.
				ToastUtil.showToast("网络异常");
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String json, Response<Object> response) {
				super.onSuccess(statusCode, headers, json, response);
				alertDialog.dismiss();
				// Status 0 means success. Any other status shows the server's message and keeps
				// the page open so the user can try again.
				if (response.getStatus() == 0) {
					ToastUtil.show(success);
					// 回到列表，列表重新取
					getActivity().finish();
				} else {
					ToastUtil.show(response.getMsg());
				}
			}
		}.setTypeToken(new TypeToken<Response<Object>>() {
		}));
	}
}
