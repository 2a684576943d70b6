/*
 * Builds a form for adding an address: contact name, phone, an area chosen in an AlertPickerCity
 * dialog, a detailed address, and a switch that marks it as default. The views are looked up in
 * onActivityCreated, after onCreateView has returned the layout that getView() then provides. The
 * save button is enabled only when all four text values are non-blank. btnIsEnable rechecks this
 * after every edit and after each area pick. Saving checks the phone, shows a progress dialog,
 * POSTs the fields, dismisses the dialog, and on any server reply finishes the activity.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorderel.strive.R;
import com.dorderel.strive.http.resp.HttpUtil;
import com.dorderel.strive.http.resp.Response;
import com.dorderel.strive.http.resp.handler.BaseResponseHandler;
import com.dorderel.strive.util.PopupUtil;
import com.dorderel.strive.util.SessionUtil;
import com.dorderel.strive.util.SlideSwitch;
import com.dorderel.strive.util.ToastUtil;
import com.dorderel.strive.util.URLContainer;
import com.dorderel.strive.util.Utils;
import com.dorderel.strive.widget.AlertPickerCity;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;

public class MyAddLocationlFragment extends Fragment implements View.OnClickListener {
    private static final String TAG = MyAddLocationlFragment.class.getSimpleName();
    /**
     * Integer identifier of this screen, of the same kind MsgFragment puts in the launch extra for
     * FragmentFactoryActivity.
     */
    public static final int INDEX = 57;
    private LinearLayout mBack;
    private TextView mTitle;
    private LinearLayout mAdd;
    private ImageView mAddIv;
    private TextView mAddTv;
    private LinearLayout mArea;
    private TextView mAreaTv;
    private EditText mNick;
    private EditText mNumber;
    private EditText mDetailLocation;
    private Button mSave;
    private SlideSwitch mDefaultLocationIv;
    /**
     * Starts true and is then driven only by the switch listener; saveLocation reads it to decide
     * is_default.
     */
    public boolean isDefaeltLocation = true;

    /**
     * Always rewritten to 1 or 0 from isDefaeltLocation inside saveLocation before it is sent, so
     * its starting value is never sent on its own.
     */
    private int is_default = 1;//是否默认地址

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_location_detail, null);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initViews must come first, because initData dereferences every field it assigns.
        initViews();
        initData();
    }


    private void initViews() {
        mBack = (LinearLayout) getView().findViewById(R.id.title_ll_back);
        mTitle = (TextView) getView().findViewById(R.id.title);
        mAdd = (LinearLayout) getView().findViewById(R.id.ll_right);
        mAddIv = (ImageView) getView().findViewById(R.id.iv_right);
        mAddTv = (TextView) getView().findViewById(R.id.tv_right);
        mArea = (LinearLayout) getView().findViewById(R.id.ll_area);
        mAreaTv = (TextView) getView().findViewById(R.id.tv_area);
        mNick = (EditText) getView().findViewById(R.id.et_nick);
        mNumber = (EditText) getView().findViewById(R.id.et_phone);
        mDetailLocation = (EditText) getView().findViewById(R.id.et_detail_location);
        mSave = (Button) getView().findViewById(R.id.btn_confirm);
        mDefaultLocationIv = (SlideSwitch) getView().findViewById(R.id.iv_default_location);
    }

    private void initData() {
        // The first check makes the button reflect the form's starting contents before any edit
        // happens.
        btnIsEnable(mNick, mNumber, mDetailLocation, mAreaTv);
        mBack.setOnClickListener(this);
        mTitle.setText("我的地址");
        //设置右侧布局
        mAdd.setVisibility(View.GONE);
        mAddIv.setVisibility(View.GONE);
        mAddTv.setVisibility(View.VISIBLE);
        mAddTv.setText("删除");//设置右侧按钮
        mAdd.setOnClickListener(this);
        mSave.setOnClickListener(this);
        //设置地区选择
        mArea.setOnClickListener(this);
        //是否设置为默认地址
        mDefaultLocationIv.setState(isDefaeltLocation);
        // Each of the three EditTexts rechecks the button after its text changes. The area
        // TextView has no watcher, so the area picker's confirm calls btnIsEnable itself.
        mNick.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                btnIsEnable(mNick, mNumber, mDetailLocation, mAreaTv);
            }
        });
        mNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                btnIsEnable(mNick, mNumber, mDetailLocation, mAreaTv);
            }
        });
        mDetailLocation.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                btnIsEnable(mNick, mNumber, mDetailLocation, mAreaTv);
            }
        });
        // Keeps isDefaeltLocation in step with the switch position, so the value sent on save
        // matches what the user sees.
        mDefaultLocationIv.setSlideListener(new SlideSwitch.SlideListener() {
            @Override
            public void open() {
                isDefaeltLocation = true;
            }

            @Override
            public void close() {
                isDefaeltLocation = false;
            }
        });

    }

    public void onSave() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_area://选择地区
                // A new picker dialog is built on each tap. Confirm copies its selection into
                // mAreaTv and rechecks the button, and cancel dismisses it.
                final AlertPickerCity pickerCity = new AlertPickerCity(getActivity());
                pickerCity.setDialogListener(new AlertPickerCity.PickerDialogListener() {
                    @Override
                    public void confirm() {
                        String area = pickerCity.getData();
                        mAreaTv.setText(area);
                        btnIsEnable(mNick, mNumber, mDetailLocation, mAreaTv);
                    }

                    @Override
                    public void cancel() {
                        if (pickerCity.isShowing() && pickerCity != null) {
                            pickerCity.dismiss();
                        }
                    }
                });
                pickerCity.show();
                break;
            case R.id.btn_confirm://保存信息
                // All four values are trimmed, the same way btnIsEnable trims them, so a value
                // made only of spaces counts as empty.
                String nick = mNick.getText().toString().trim();
                String area = mAreaTv.getText().toString().trim();
                String detailLocation = mDetailLocation.getText().toString().trim();
                String phone = mNumber.getText().toString().trim();
                // The phone must pass Utils.isMobileNO and also be exactly 11 characters long; a
                // 10- or 12-character string is rejected with the same toast and nothing is sent.
                boolean mobileNO = Utils.isMobileNO(phone);
                if (!mobileNO) {
                    ToastUtil.show("亲,手机号错误，请重新输入哦");
                    return;
                }
                if (!(phone.length() >= 11 && phone.length() <= 11)) {
                    ToastUtil.show("亲,手机号错误，请重新输入哦");
                    return;
                }
                // Name, area and address are not checked again here, because the button can only
                // be clicked when btnIsEnable found them all non-empty.
                saveLocation(phone, nick, area, detailLocation);
                break;
            case R.id.title_ll_back:
                getActivity().finish();
                break;
        }
    }

    /**
     * 上传地址数据
     */
    public void saveLocation(String phone, String nick, String area, String detailLocation) {
        // The progress dialog is shown before the request starts, and each of the two callbacks
        // dismisses it.
        final AlertDialog alertDialog = PopupUtil.PopupRote(getActivity(), "正在保存,请稍后。。。");
        alertDialog.show();
        // The boolean switch state is mapped to 1 (default) or 0 for the is_default parameter.
        if (isDefaeltLocation) {
            is_default = 1;
        } else {
            is_default = 0;
        }
        //接口
        String url = URLContainer.URL_POST_ADD_LOCATION;
        String token = SessionUtil.getToken();
        long userId = SessionUtil.getUserId();
        //请求参数
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_id", userId + "");
        params.put("phone", phone);
        params.put("area", area);
        params.put("address", detailLocation);
        params.put("contacts", nick);
        params.put("is_default", is_default + "");
        // Sends every value as a string parameter, with the user id converted to decimal text and
        // the session token passed alongside.
        HttpUtil.sendPost(getActivity(), url, token, params, new BaseResponseHandler<Object>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable,
                                  String errorResponse, Response<Object> errorBean) {
                super.onFailure(statusCode, headers, throwable, errorResponse, errorBean);
                // On a network failure the activity stays open with the form filled in, so the
                // user can try again.
                ToastUtil.showToast("网络异常");
                if (alertDialog.isShowing() && alertDialog != null) {
                    alertDialog.dismiss();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String json,
                                  Response<Object> response) {
                super.onSuccess(statusCode, headers, json, response);
                if (alertDialog.isShowing() && alertDialog != null) {
                    alertDialog.dismiss();
                }
                // Status 0 means the address was added; any other status shows "保存失败".
                if (response.getStatus() == 0) {
                    ToastUtil.show("添加成功");
                } else {
                    ToastUtil.showToast(getActivity(), "保存失败");
                }
                // The activity is finished on every server reply, whether or not the save
                // succeeded.
                getActivity().finish();
            }

        }.setTypeToken(new TypeToken<Response<Object>>() {

        }));
    }

    public void btnIsEnable(EditText et1, EditText et2, EditText et3, TextView tv) {

        // Any of the four trimmed texts being empty disables the button and gives it the grey
        // colour resource. For example, a name of "  " with the other three fields filled still
        // disables it.
        if (TextUtils.isEmpty(et1.getText().toString().trim())
                || TextUtils.isEmpty(et2.getText().toString().trim())
                || TextUtils.isEmpty(et3.getText().toString().trim())
                || TextUtils.isEmpty(tv.getText().toString().trim())) {
            mSave.setEnabled(false);
            mSave.setClickable(false);
            mSave.setBackgroundResource(R.color.all_bbb);
        } else {
            // When all four fields have text, the button becomes clickable again and gets the red
            // selector background.
            mSave.setClickable(true);
            mSave.setEnabled(true);
            mSave.setBackgroundResource(R.drawable.selecter_color_btn_red);
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // Page tracking starts here and ends in onPause, so each visible period is counted under
        // TAG.
        MobclickAgent.onPageStart(TAG);
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }
}
