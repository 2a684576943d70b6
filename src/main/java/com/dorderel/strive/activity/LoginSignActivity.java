/*
 * Logs a user in with a phone number and an SMS code, binds a phone to an account that is already
 * logged in, or starts a WeChat, QQ or Weibo login. In the phone flow, the code button checks the
 * number and calls genVerifyCode. That call stores verify_code_id and starts a 60-second countdown
 * thread, which updates the button through runOnUiThread and resets it through handler. onLogin
 * then sends the phone, the typed code and that id to bindPhone if SessionUtil reports a login, or
 * to signUp if not. The third-party flows end in loginByWeibo, loginByQQ or loginWechat; the last
 * is started from onResume when a saved WeChat code is found. After a successful server reply the
 * UserInfo is saved in SessionUtil, sendMsg sets RESULT_OK and the activity finishes, while the
 * type field reports the last chosen path to analytics on each resume.
 */
package com.dorderel.strive.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.dorderel.strive.R;
import com.dorderel.strive.adapter.MyHistoryAdapter;
import com.dorderel.strive.http.resp.HttpUtil;
import com.dorderel.strive.http.resp.Response;
import com.dorderel.strive.http.resp.data.UserInfo;
import com.dorderel.strive.http.resp.data.VerifyCode;
import com.dorderel.strive.http.resp.handler.BaseResponseHandler;
import com.dorderel.strive.social.QQAccessListener;
import com.dorderel.strive.social.QQUtil;
import com.dorderel.strive.social.WeiBoUtils;
import com.dorderel.strive.social.WeiboAccessListener;
import com.dorderel.strive.util.ConfigSharedPreferences;
import com.dorderel.strive.util.SessionUtil;
import com.dorderel.strive.util.ToastUtil;
import com.dorderel.strive.util.URLContainer;
import com.dorderel.strive.util.nethelp.NetTools;
import com.dorderel.strive.widget.util.Env;
import com.dorderel.strive.wxapi.WXEntryActivity;
import com.google.gson.reflect.TypeToken;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录
 */
@SuppressLint("HandlerLeak")
public class LoginSignActivity extends Activity implements View.OnClickListener {
    /**
     * Message codes handled by handler: the message's obj is passed to JPush as the alias string
     * (MSG_SET_ALIAS) or as the tag set (MSG_SET_TAGS).
     */
    private static final int MSG_SET_ALIAS = 1001;
    private static final int MSG_SET_TAGS = 1002;
    private static String TAG = LoginSignActivity.class.getSimpleName();
    /**
     * Sent by the countdown thread once time runs out, so the handler can restore the code button
     * on the main thread.
     */
    private static final int CHANGE_STATUE = 77;
    /**
     * Seconds left in the code countdown. The countDown thread decrements it and the handler sets
     * it back to 60, so two threads share it.
     */
    private int time = 60;
    private EditText mPhone;
    private EditText mSignCode;
    private LinearLayout mBack;
    private TextView mTitle;
    private LinearLayout mWechatLogin;
    private LinearLayout mQQLogin;
    private AuthInfo mAuthInfo;
    private SsoHandler mSsoHandler;
    /**
     * Carries the Weibo id, name and avatar URL from wbAccessListener to the handler, so
     * loginByWeibo runs on the main thread.
     */
    private static final int LOGINWEIBO = 99;
    private LinearLayout mWeiboLogin;
    private Button mLogin;
    private LinearLayout mThird;
    private Button mCode;
    /**
     * Id returned with the last SMS code. It stays 0 until genVerifyCode gets a reply with status
     * 0 and data. signUp and bindPhone send it with the typed code.
     */
    private long verify_code_id;
    private FrameLayout mPhoneHistoryFm;
    private ListView mListHistory;
    private MyHistoryAdapter myHistoryAdapter;
    /**
     * Last login path the user chose: "phoneSuc", "phoneCode", "weixin", "qq" or "weibo". It is
     * null until a choice is made and is sent as the "type" attribute of the login event in
     * onResume.
     */
    private String type;

    /**
     * The field initializer runs while the activity is constructed on the main thread, so this
     * Handler delivers there. That is why the countdown thread and the Weibo listener post to it
     * instead of touching views directly.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case CHANGE_STATUE:
                    mCode.setText("获取验证码");
                    mCode.setEnabled(true);
                    // After the countdown loop ends, time is -1 (the post-decrement in countDown
                    // runs after the final check). Without this reset, the next countdown would
                    // stop on its first check.
                    time = 60;
                    break;
                case LOGINWEIBO:
                    Bundle bundle = msg.getData();
                    String third_id = bundle.getString("id");
                    String nick_name = bundle.getString("name");
                    String headimgurl = bundle.getString("url");
                    loginByWeibo(third_id, nick_name, headimgurl);
                    break;
                case MSG_SET_ALIAS:
                    // 调用 JPush 接口来设置别名。
                    JPushInterface.setAliasAndTags(getApplicationContext(), (String) msg.obj, null, mAliasCallback);
                    break;

                case MSG_SET_TAGS:
                    // 调用 JPush 接口来设置标签。
                    JPushInterface.setAliasAndTags(getApplicationContext(), null, (Set<String>) msg.obj, mTagsCallback);
                    break;
                default:
                    break;
            }
            return false;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or Android throws an exception,
        // so this order must stay.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_login_sign);
        initView();
        initData();
    }



    private void initView() {
        mBack = (LinearLayout) findViewById(R.id.title_ll_back);
        mTitle = (TextView) findViewById(R.id.title);
        mWechatLogin = (LinearLayout) findViewById(R.id.ll_wechat);
        mQQLogin = (LinearLayout) findViewById(R.id.ll_qq);
        mWeiboLogin = (LinearLayout) findViewById(R.id.ll_weibo);
        mPhone = (EditText) findViewById(R.id.et_phone_number);
        mSignCode = (EditText) findViewById(R.id.et_phone_sign);
        mLogin = (Button) findViewById(R.id.commit);
        mCode = (Button) findViewById(R.id.btn_code);
        mThird = (LinearLayout) findViewById(R.id.ll_third_login);
        mPhoneHistoryFm = (FrameLayout) findViewById(R.id.fl_history);
        mListHistory = (ListView) findViewById(R.id.ll_history);

        // Any non-null value of this extra switches the screen to bind mode: the third-party row
        // is hidden and the title changes. The extra's content is never read. onLogin still picks
        // binding or sign-in from SessionUtil.isLogin(), not from this extra.
        String is_bind_phone = getIntent().getStringExtra("is_bind_phone");
        if (is_bind_phone != null) {
            mThird.setVisibility(View.GONE);
            mTitle.setText("绑定手机号");
        } else {
            mThird.setVisibility(View.VISIBLE);
            mTitle.setText("手机动态登录");
        }

    }

    private void initData() {
        mPhoneHistoryFm.setOnClickListener(this);
        mSignCode.setOnClickListener(this);
        mPhone.setFocusable(true);
        // Only one of the two fields is focusable at a time. The code field starts unfocusable,
        // and onClick swaps focusability when either field or the code button is tapped.
        mSignCode.setFocusable(false);
        mWeiboLogin.setOnClickListener(this);
        mBack.setOnClickListener(this);
        mWechatLogin.setOnClickListener(this);
        mQQLogin.setOnClickListener(this);
        mCode.setOnClickListener(this);
        mPhone.setOnClickListener(this);

        // Both watchers call loginIsUsered after every edit, so the login button is enabled only
        // while both trimmed fields are non-empty.
        mPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                loginIsUsered(mPhone, mSignCode);
            }
        });
        mSignCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                loginIsUsered(mPhone, mSignCode);
            }
        });

        // The adapter gets the history list once, but the item click reads
        // SessionUtil.getPhoneHistory() again by position. Both lists need the same order for the
        // tapped row to match the number filled in.
        myHistoryAdapter = new MyHistoryAdapter(this, SessionUtil.getPhoneHistory());
        mListHistory.setAdapter(myHistoryAdapter);
        mListHistory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Setting the text fires the phone watcher, which re-evaluates the login button.
                // The history panel is then hidden.
                mPhone.setText(SessionUtil.getPhoneHistory().get(position));
                mPhoneHistoryFm.setVisibility(View.GONE);
            }
        });


    }

    /**
     * Checks are made in order: empty number, then length, then empty code. Only the length is
     * tested, so "1380013800" (10 characters) is rejected, while 11 or more characters of any kind
     * pass.
     */
    public void onLogin(View view) {
        type = "phoneSuc";
        String phone = mPhone.getText().toString().trim();
        String code = mSignCode.getText().toString().trim();
        if (phone != null && !phone.equals("")) {

            if (phone.length() < 11) {
                ToastUtil.show("亲,手机号错误，请重新输入哦");
            } else {
                if (code != null && !code.equals("")) {
                    //记录手机登录记录
                    SessionUtil.setPhoneHistory(phone);
                    // A logged-in session means the phone is bound to the current account.
                    // Otherwise the phone and code are used to log in.
                    if (SessionUtil.isLogin()) {
                        bindPhone(phone, code);
                    } else {
                        signUp(phone, code);
                    }
                } else {
                    ToastUtil.show("亲,请输入验证码");
                }
            }
        } else {
            ToastUtil.show("亲,手机号不能为空哦");
        }

    }

    /**
     * 判断用户手机号与验证码是否都已填写
     */
    public void loginIsUsered(EditText phone, EditText psd) {
        // Both enabled and clickable are switched together. The background is switched too: grey
        // R.color.all_bbb when disabled, the red selector when ready.
        if (TextUtils.isEmpty(phone.getText().toString().trim()) || TextUtils.isEmpty(psd.getText().toString().trim())) {
            mLogin.setEnabled(false);
            mLogin.setClickable(false);
            mLogin.setBackgroundResource(R.color.all_bbb);
        } else {
            mLogin.setClickable(true);
            mLogin.setEnabled(true);
            mLogin.setBackgroundResource(R.drawable.selecter_color_btn_red);
        }
    }

    @Override
    public void onClick(View v) {
        // The phone text is read once here. Only the btn_code case uses it.
        String phone = mPhone.getText().toString().trim();
        switch (v.getId()) {
            case R.id.et_phone_number:
                mPhone.setFocusable(true);
                mSignCode.setFocusable(false);
                mPhone.setFocusableInTouchMode(true);
                mPhone.requestFocus();
                //显示 隐藏手机号历史记录
                if (mPhoneHistoryFm.getVisibility() == View.GONE && SessionUtil.getPhoneHistory().size() > 0) {
                    mPhoneHistoryFm.setVisibility(View.VISIBLE);
                } else {
                    mPhoneHistoryFm.setVisibility(View.GONE);
                }
                break;
            case R.id.fl_history:
                if (mPhoneHistoryFm.getVisibility() == View.VISIBLE) {
                    mPhoneHistoryFm.setVisibility(View.GONE);
                }
                break;
            case R.id.btn_code:
                if (mPhoneHistoryFm.getVisibility() == View.VISIBLE) {
                    mPhoneHistoryFm.setVisibility(View.GONE);
                }
                // type is set before the number is checked, so a rejected number still reports
                // "phoneCode" on the next resume.
                type = "phoneCode";
                if (phone != null && !phone.equals("")) {
                    if (phone.length() < 11) {
                        ToastUtil.show("亲，手机号错误，请重新输入哦");
                    } else {
                        // Focus moves to the code field before the request is sent, so the user
                        // can type the SMS code while waiting.
                        mPhone.setFocusable(false);
                        mSignCode.setFocusable(true);
                        mSignCode.setFocusableInTouchMode(true);
                        mSignCode.requestFocus();
                        genVerifyCode(phone);
                    }
                } else {
                    ToastUtil.show("亲，手机号不能为空哦");
                }
                break;
            case R.id.et_phone_sign:
                mPhone.setFocusable(false);
                mSignCode.setFocusable(true);
                mSignCode.setFocusableInTouchMode(true);
                mSignCode.requestFocus();
                break;
            case R.id.title_ll_back:
                finish();
                break;
            case R.id.ll_wechat:
                type = "weixin";

                // 通过WXAPIFactory工厂，获取IWXAPI的实例
                IWXAPI wechatApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
                if (!wechatApi.isWXAppInstalled()) { // 微信未安装
                    Toast.makeText(this, "未安装微信客户端", Toast.LENGTH_LONG).show();
                    return;
                }
                Intent intent = new Intent(this, WXEntryActivity.class);
                intent.putExtra("is_login_via_wechat", true);
                startActivity(intent);
                break;
            case R.id.ll_qq:
                type = "qq";
                // A new QQUtil is built on each tap. Its result reaches mQQAccessListener, which
                // passes openid, nickname and avatar to loginByQQ.
                QQUtil qUtil = new QQUtil(this);
                qUtil.setQQAccessListener(mQQAccessListener);
                qUtil.loginQQ(1,this);
                break;
            case R.id.ll_weibo:
                type = "weibo";
                // initWB must run first because WeiBoUtils takes mSsoHandler in its constructor.
                // Each tap builds a new AuthInfo and SsoHandler.
                initWB();
                WeiBoUtils wb = new WeiBoUtils(mSsoHandler, this);
                wb.setmListener(wbAccessListener);
                wb.loginWB();
                break;
            default:
                break;
        }
    }


    /**
     * Runs on a background thread and ticks once per second. With time = 60, the check sees 60 and
     * the button shows 59. When time = 1, it shows 0. On the next pass the check sees 0, time
     * becomes -1 and CHANGE_STATUE is sent, so the labels 59 to 0 appear over about 60 seconds.
     */
    private void countDown() {
        new Thread() {
            @Override
            public void run() {
                while (true) {
                    if (time-- <= 0) {
                        Message msg = handler.obtainMessage();
                        msg.what = CHANGE_STATUE;
                        handler.sendMessage(msg);
                        break;
                    } else {
                        // The remaining seconds are formatted into the R.string.code_time
                        // resource. updataTvUnreceive then renders the result as HTML.
                        String unReceive = getResources().getString(R.string.code_time, time);
                        updataTvUnreceive(unReceive);
                        try {

                            // An interrupt is only printed and the loop keeps counting, so the
                            // countdown cannot be cancelled this way.
                            Thread.sleep(1000);

                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }.start();
    }

    /**
     * Views may only be changed on the UI thread, so each tick is posted there. Disabling the
     * button on every tick blocks a second code request until the handler enables it again.
     */
    private void updataTvUnreceive(final String unReceive) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mCode.setText(Html.fromHtml(unReceive));
                mCode.setEnabled(false);
            }
        });
    }

    /**
     * @方法: 初始化微博授权登录
     */
    private void initWB() {
        // The app key, redirect page and scope list passed to AuthInfo define the Weibo
        // permissions requested. mSsoHandler built from it drives the SSO flow in WeiBoUtils.
        mAuthInfo = new AuthInfo(this, "YOUR_WEIBO_APP_KEY", "https://api.weibo.com/oauth2/default.html",
                "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
        mSsoHandler = new SsoHandler(this, mAuthInfo);
    }

    /**
     * 微博的授权登录监听
     */

    private WeiboAccessListener wbAccessListener = new WeiboAccessListener() {

        /**
         * 微博授权登录后获取用户信息回调
         *
         * @param response
         */
        @Override
        public void onResult(String response) {
            // An empty response is ignored without feedback. A missing idstr, name or
            // profile_image_url throws JSONException, which is only logged, so no login is
            // attempted.
            if (!TextUtils.isEmpty(response)) {
                try {
                    JSONObject object = new JSONObject(response);
                    String id = object.getString("idstr");
                    String name = object.getString("name");
                    String url = object.getString("profile_image_url");
                    // The network is checked before the hand-off. The profile goes to the handler
                    // as a Bundle, and loginByWeibo reads it back under the same three keys.
                    if (NetTools.hasAvailableNetwork(LoginSignActivity.this)) {
                        Message msg = new Message();
                        Bundle bundle = new Bundle();
                        bundle.putString("id", id);
                        bundle.putString("name", name);
                        bundle.putString("url", url);
                        msg.setData(bundle);
                        msg.what = LOGINWEIBO;
                        handler.sendMessage(msg);
                    } else {
                        ToastUtil.showToast("网络连接不可用");
                    }
                } catch (JSONException e) {
                    Log.e(TAG, "JSONException", e);
                }
            }
        }
    };

    /**
     * 微博登录
     */
    private void loginByWeibo(String third_id, String nick_name, String headimgurl) {
        // Posts the Weibo id, nickname, avatar URL and Env.CHANNEL to the Weibo login endpoint.
        // The reply is parsed as Response<UserInfo> through the TypeToken.
        Log.i(TAG, "WeiBo nick_name :" + nick_name + " : headimgurl :" + headimgurl);
        String url = URLContainer.URL_LOGIN_WEIBO;
        Map<String, String> params = new HashMap<String, String>();
        params.put("third_id", third_id);
        params.put("nick_name", nick_name);
        params.put("headimgurl", headimgurl);
        params.put("channel", Env.CHANNEL + "");
        HttpUtil.sendPost(this, url, params, new BaseResponseHandler<UserInfo>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBytes, Throwable throwable) {
                super.onFailure(statusCode, headers, responseBytes, throwable);
                ToastUtil.show("网络异常");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String json, Response<UserInfo> response) {
                super.onSuccess(statusCode, headers, json, response);
                // Status 0 means success: the user is saved and the OK result set. finish() also
                // runs after the if/else, so the activity closes even when the server reports a
                // failure.
                if (response.getStatus() == 0) {
                    UserInfo userInfo = response.getData();
                    SessionUtil.setUserInfo(userInfo);
                    Log.i(TAG, "weiBo :" + userInfo);
                    sendMsg();
                    finish();
                } else {
                    ToastUtil.show("登录失败！" + response.getMsg());
                }
                finish();
            }
        }.setTypeToken(new TypeToken<Response<UserInfo>>() {
        }));
    }

    /**
     * QQ登录回调
     */
    private QQAccessListener mQQAccessListener = new QQAccessListener() {
        @Override
        public void onResult(JSONObject json) {
            // A null profile is ignored. A missing openid, nickname or figureurl_qq_2 is only
            // printed, and no login request is sent.
            if (json != null) {
                try {
                    String openid = json.getString("openid");
                    String name = json.getString("nickname");
                    String headUrl = json.getString("figureurl_qq_2");
                    loginByQQ(openid, name, headUrl);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * 登录QQ处理
     */
    private void loginByQQ(String third_id, String nick_name, String headimgurl) {
        // Same request shape as loginByWeibo but sent to the QQ endpoint. Here a network failure
        // also closes the activity.
        Log.i(TAG, "QQ　name:" + nick_name + ": headurl :" + headimgurl);
        String url = URLContainer.URL_LOGIN_QQ;
        Map<String, String> params = new HashMap<String, String>();
        params.put("third_id", third_id);
        params.put("nick_name", nick_name);
        params.put("headimgurl", headimgurl);
        params.put("channel", Env.CHANNEL + "");
        HttpUtil.sendPost(this, url, params, new BaseResponseHandler<UserInfo>() {

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBytes, Throwable throwable) {
                super.onFailure(statusCode, headers, responseBytes, throwable);
                ToastUtil.show("网络异常");
                finish();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String json, Response<UserInfo> response) {
                super.onSuccess(statusCode, headers, json, response);
                if (response.getStatus() == 0) {
                    UserInfo userInfo = response.getData();
                    Log.i(TAG, "byQQ:" + userInfo);
                    SessionUtil.setUserInfo(userInfo);
                    sendMsg();
                    finish();
                } else {
                    ToastUtil.show("登录失败：" + response.getMsg());
                }
                // This runs after both branches, so a rejected QQ login closes the screen too,
                // after showing its message.
                finish();
            }
        }.setTypeToken(new TypeToken<Response<UserInfo>>() {
        }));
    }

    /**
     * genVerifyCode:(获取验证码). <br/>
     *
     * @param phone
     */
    private void genVerifyCode(String phone) {
        // Requests an SMS code for the phone with a GET. A failure changes the button text to
        // offer a resend; since no countdown was started, the button stays enabled.
        String url = URLContainer.URL_GET_VERIFY_CODE;
        Map<String, String> params = new HashMap<String, String>();
        params.put("phone", phone);
        HttpUtil.sendGet(this, url, params, new BaseResponseHandler<VerifyCode>() {

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable e, String responseString, Response<VerifyCode> response) {
                super.onFailure(statusCode, headers, e, responseString, response);
                ToastUtil.show("网络异常！");
                mCode.setText("重新发送");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String json, Response<VerifyCode> response) {
                super.onSuccess(statusCode, headers, json, response);
                // The countdown starts on every successful HTTP reply, before the status is
                // checked. So the button locks for 60 seconds even when the server reports an
                // error.
                countDown();
                VerifyCode code = response.getData();

                // verify_code_id is updated only when status is 0 and data is present. Otherwise
                // the previous id, or 0, stays in place.
                if (response.getStatus() == 0 && code != null) {
                    verify_code_id = code.getVerify_code_id();
                    ToastUtil.show("获取验证码成功，请从短信中读取！");
                } else {
                    ToastUtil.show("获取验证码失败！");
                }
            }
        }.setTypeToken(new TypeToken<Response<VerifyCode>>() {
        }));
    }

    /**
     * Logs in by phone, sending the typed code with verify_code_id as text ("0" if no code was
     * issued).
     */
    private void signUp(String phone, String code) {
        String url = URLContainer.URL_LOGIN_BY_PHONE;
        Map<String, String> params = new HashMap<String, String>();
        params.put("phone", phone);
        params.put("verify_code", code);
        params.put("verify_code_id", verify_code_id + "");
        params.put("channel", Env.CHANNEL + "");
        HttpUtil.sendPost(this, url, params, new BaseResponseHandler<UserInfo>() {

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable e, String responseString, Response<UserInfo> response) {
                super.onFailure(statusCode, headers, e, responseString, response);
                ToastUtil.show("网络异常！");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String json, Response<UserInfo> response) {
                super.onSuccess(statusCode, headers, json, response);
                // On success the user is stored, the OK result set and the activity closed. On
                // failure the screen stays open so the user can retry.
                if (response.getStatus() == 0) {
                    UserInfo userInfo = response.getData();
                    SessionUtil.setUserInfo(userInfo);
                    sendMsg();
                    finish();
                    Log.i(TAG, "userInfo" + userInfo);
                    Log.i(TAG, "userinfo_json" + json);


                } else {
                    ToastUtil.show("登录失败！" + response.getMsg());
                }
            }
        }.setTypeToken(new TypeToken<Response<UserInfo>>() {
        }));
    }

    /**
     * 绑定手机号
     */
    private void bindPhone(String phone, String code) {
        // Binds the phone to the logged-in account. The session user id and token go with the
        // request, the token through the sendPost overload that accepts it.
        String url = URLContainer.URL_BIND_PHONE;
        Map<String, String> params = new HashMap<String, String>();
        params.put("phone", phone);
        params.put("user_id", SessionUtil.getUserId() + "");
        params.put("verify_code", code);
        params.put("verify_code_id", verify_code_id + "");
        String token = SessionUtil.getToken();
        HttpUtil.sendPost(this, url, token, params, new BaseResponseHandler<Object>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable e, String responseString, Response<Object> response) {
                super.onFailure(statusCode, headers, e, responseString, response);
                ToastUtil.show("网络异常！");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String json, Response<Object> response) {
                super.onSuccess(statusCode, headers, json, response);
                if (response.getStatus() == 0) {
                    // The reply carries no user data, so the cached UserInfo is updated with the
                    // new phone and saved back. getUserInfo() must return a user here, which the
                    // isLogin() check in onLogin is relied on for.
                    UserInfo userInfo = SessionUtil.getUserInfo();
                    userInfo.setPhone(phone);
                    SessionUtil.setUserInfo(userInfo);
                    sendMsg();
                    finish();
                } else {
                    ToastUtil.show("绑定失败！" + response.getMsg());
                }
            }
        }.setTypeToken(new TypeToken<Response<Object>>() {
        }));
    }

    /**
     * 微信登录
     */
    private void loginWechat() {
        // Does nothing when no WeChat code is stored. Otherwise the code and channel are posted,
        // and a network failure closes the activity.
        String code = ConfigSharedPreferences.getWechatLoginCode(this);
        if (!TextUtils.isEmpty(code)) {
            Log.i(TAG, "Weichat code received");
            String url = URLContainer.URL_LOGIN_WECHAT;
            Map<String, String> params = new HashMap<String, String>();
            params.put("code", code);
            params.put("channel", Env.CHANNEL + "");
            HttpUtil.sendPost(this, url, params, new BaseResponseHandler<UserInfo>() {

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBytes, Throwable throwable) {
                    super.onFailure(statusCode, headers, responseBytes, throwable);
                    ToastUtil.show("网络异常");
                    finish();
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String json, Response<UserInfo> response) {
                    super.onSuccess(statusCode, headers, json, response);
                    if (response.getStatus() == 0) {
                        UserInfo userInfo = response.getData();
                        SessionUtil.setUserInfo(userInfo);
                        sendMsg();
                        finish();
                        Log.i(TAG, "weChat :" + userInfo);

                    } else {
                        ToastUtil.show("登录失败！" + response.getMsg());
                    }
                }
            }.setTypeToken(new TypeToken<Response<UserInfo>>() {
            }));
        }
    }

    /**
     * Only sets the result, with the extra "colse". Every caller in this class calls finish()
     * right after it, so the caller sees RESULT_OK.
     */
    public void sendMsg() {
        Intent intent = new Intent(this, LoginNewActivity.class);
        intent.putExtra("colse", "colse");
        setResult(RESULT_OK, intent);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // 微信第三方登录返回后用保存的 code 登录
        if (!TextUtils.isEmpty(ConfigSharedPreferences.getWechatLoginCode(this))) {
            if (NetTools.hasAvailableNetwork(this)) {
                loginWechat();
            } else {
                Toast.makeText(this, "网络不可用", Toast.LENGTH_LONG).show();
            }
            ConfigSharedPreferences.setWechatLoginCode(this, "");
        }

        // The login event is sent on every resume, with type still null on the first one.
        Map<String, String> loginMap = new HashMap<String, String>();
        loginMap.put("type", type);
        MobclickAgent.onEvent(this, "login", loginMap);

        // Page and session tracking start here and are ended in onPause with the matching calls.
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }

    // 这个是 JPush 系列接口中会使用到的回调，通过这里可以获得调用 JPush 接口后的操作结果
    // 处理设置别名的回调
    private TagAliasCallback mAliasCallback = new TagAliasCallback() {
        // Sets result code 10 with login_success true and closes the activity, whatever JPush
        // returned in code.
        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            Intent intent = new Intent();
            intent.putExtra("login_success", true);
            LoginSignActivity.this.setResult(10, intent);
            finish();
        }
    };

    // 处理设置标签的回调
    private TagAliasCallback mTagsCallback = new TagAliasCallback() {
        // A toast appears only when code is 0. Every outcome then sets result 10 with
        // login_success true and finishes, like the alias callback.
        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            String logs;
            switch (code) {
                case 0:
                    logs = "Set tag and alias success ";

                    ToastUtil.showToast(LoginSignActivity.this, logs);
                    break;

                default:
                    break;
            }
            Intent intent = new Intent();
            intent.putExtra("login_success", true);
            LoginSignActivity.this.setResult(10, intent);
            finish();
        }
    };
}
