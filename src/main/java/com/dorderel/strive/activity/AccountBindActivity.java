/*
 * Shows which external accounts (phone, WeChat, QQ, Weibo, Alipay) the user has bound, and starts
 * binding for the ones that are not. A tap does one of three things: opens a login screen when no
 * user is present, reports an existing binding, or launches the matching third-party login. The QQ
 * and Weibo listeners pass the returned id, nickname and avatar to a bind POST. The WeChat code
 * arrives through shared preferences and is sent from onResume. Each successful bind stores the
 * returned UserInfo in SessionUtil and posts UPDATA, and changeBindSate then redraws every label.
 */
package com.dorderel.strive.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorderel.strive.R;
import com.dorderel.strive.base.BaseActivity;
import com.dorderel.strive.fragment.AlipayPagerFragment;
import com.dorderel.strive.http.resp.HttpUtil;
import com.dorderel.strive.http.resp.Response;
import com.dorderel.strive.http.resp.data.UserInfo;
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
import com.dorderel.strive.widget.MessageDialog;
import com.dorderel.strive.wxapi.WXEntryActivity;
import com.google.gson.reflect.TypeToken;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 绑定账号页面
 */
public class AccountBindActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Message code that makes handlermessage redraw the status labels from session data.
     */
    public static final int UPDATA = 100;
    /**
     * Message code whose Bundle carries a Weibo id, name and avatar URL for bindWeibo.
     */
    public static final int BINDWEIBO = 103;
    /**
     * Used as the log tag and as the page name for analytics start and end.
     */
    private static String TAG = AccountBindActivity.class.getSimpleName();

    /**
     * 页面标题
     */
    private TextView mTitle;

    /**
     * Row containers; a tap on any row goes to onClick, which branches on the view id.
     */
    private RelativeLayout bindPhone;// 手机
    private RelativeLayout bindWechat;// 微信
    private RelativeLayout bindQQ; // qq
    private RelativeLayout bindWeibo; // 微博
    private RelativeLayout bindAlipay;

    /**
     * Status labels, written only by changeBindSate.
     */
    private TextView bindPhoneStatus;//手机 绑定状态
    private TextView bindWechatStatus;// 微信 绑定状态
    private TextView bindQQStatus; //QQ 绑定状态
    private TextView bindWeiboStatus; // 微博 绑定状态
    private TextView bindAlipayStatus;

    /**
     * Shared by every onClick branch; each branch assigns a new Intent before starting it.
     */
    private Intent intent;
    /**
     * 第三方登陆工具类 新浪微博
     */
    private SsoHandler mSsoHandler;
    private AuthInfo mAuthInfo;
    /**
     * Replaced with a fresh map by each bind request.
     */
    private Map<String, String> params;


    /**
     * Parses the Weibo user JSON. An empty response is ignored. A missing idstr, name or
     * profile_image_url key throws JSONException, which is logged, and nothing is bound.
     */
    private WeiboAccessListener wbAccessListener = new WeiboAccessListener() {

        @Override
        public void onResult(String response) {
            if (!TextUtils.isEmpty(response)) {
                JSONObject json;
                try {
                    json = new JSONObject(response);
                    String id = json.getString("idstr");
                    String name = json.getString("name");
                    String url = json.getString("profile_image_url");
                    // Without a network, only a toast is shown and no message is posted.
                    if (NetTools.hasAvailableNetwork(AccountBindActivity.this)) {
                        // 发送message给handler进行处理
                        Message msg = new Message();
                        Bundle bundle = new Bundle();
                        bundle.putString("id", id);
                        bundle.putString("name", name);
                        bundle.putString("url", url);
                        msg.setData(bundle);
                        msg.what = BINDWEIBO;
                        // Routed through the Handler so that bindWeibo runs on the Handler's
                        // thread, using the values copied into the Bundle.
                        handlermessage.sendMessage(msg);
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
     * Built without an explicit Looper, so it uses the Looper of the thread that creates the
     * activity, which is the main thread. Returning false lets the Handler's own handleMessage run
     * too, which adds nothing here.
     */
    Handler handlermessage = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                //绑定账号
                case BINDWEIBO: {
                    Bundle bundle = msg.getData();
                    String id = bundle.getString("id");
                    String name = bundle.getString("name");
                    String url = bundle.getString("url");
                    bindWeibo(id, name, url);
                }
                break;
                case UPDATA:
                    changeBindSate();
                    break;
            }
            return false;
        }
    });
    /**
     * qq登陆监听
     */
    private QQAccessListener mQQAccessListener = new QQAccessListener() {

        @Override
        public void onResult(JSONObject json) {
            String openid, nickname, headUrl;
            // A null result is ignored. If openid, nickname or figureurl_qq_2 is missing, the
            // stack trace is printed and no bind request is sent.
            if (json != null) {
                try {
                    openid = json.getString("openid");
                    nickname = json.getString("nickname");
                    headUrl = json.getString("figureurl_qq_2");
                    Log.i(TAG, "QQ  openid" + openid + "nickname" + headUrl
                            + "headUrl");
                    bindQQ(openid, nickname, headUrl);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }
    };

    @Override
    protected void initView(Bundle savedInstanceState) {
        setLayoutId(R.layout.activity_bind_account, 0);
    }

    @Override
    protected void initData() {
        // Delegates to the no-argument overload, which relies on the layout set through
        // setLayoutId already being in place.
        initView();
    }

    @Override
    protected void setListener() {

    }

    /**
     * 获取控件
     */
    private void initView() {

        // Every id looked up here must exist in activity_bind_account; a missing one yields null,
        // and the setOnClickListener calls below would throw.
        mTitle = (TextView) findViewById(R.id.person_tv_title);// 标题

        bindPhone = (RelativeLayout) findViewById(R.id.person_rl_phone); // 手机
        bindWechat = (RelativeLayout) findViewById(R.id.person_rl_wechat);// 微信
        bindQQ = (RelativeLayout) findViewById(R.id.person_rl_qq); // qq
        bindWeibo = (RelativeLayout) findViewById(R.id.person_rl_weibo); // 微博
        bindAlipay = getViewById(R.id.person_rl_alipay);

        bindPhoneStatus = (TextView) findViewById(R.id.person_tv_bind_phone); //手机 绑定状态
        bindWechatStatus = (TextView) findViewById(R.id.person_tv_bind_wechat);// 微信 绑定状态
        bindQQStatus = (TextView) findViewById(R.id.person_tv_bind_qq); //QQ 绑定状态
        bindWeiboStatus = (TextView) findViewById(R.id.person_tv_bind_weibo); // 微博 绑定状态
        bindAlipayStatus = getViewById(R.id.person_tv_bind_alipay);
        //点击事件
        bindPhone.setOnClickListener(this);
        bindWechat.setOnClickListener(this);
        bindQQ.setOnClickListener(this);
        bindWeibo.setOnClickListener(this);
        bindAlipay.setOnClickListener(this);

        mTitle.setText("绑定账号");

    }

    public void back(View v) {
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.person_rl_phone:
                // When the phone is bound, a dialog is shown. Otherwise LoginSignActivity opens
                // with request code 1, and the is_bind_phone extra is added only when a UserInfo
                // is already in the session.
                if (SessionUtil.isBindPhone()) {
                    MessageDialog.show(this, "已绑定手机");
                } else {
                    // 跳转到登陆页面
                    intent = new Intent(this, LoginSignActivity.class);
                    if (SessionUtil.getUserInfo() == null) {
                        startActivityForResult(intent, 1);
                    } else {
                        intent.putExtra("is_bind_phone", "true");
                        startActivityForResult(intent, 1);
                    }
                }
                break;
            case R.id.person_rl_wechat:// 绑定微信
                // A user id of 0 or below is treated as not logged in, so the login screen opens
                // with request code 1 instead of binding.
                if (SessionUtil.getUserId() <= 0) {
                    ToastUtil.show("请登录！");
                    // 跳转到登陆页面
                    intent = new Intent(this, LoginNewActivity.class);
                    startActivityForResult(intent, 1);
                } else {
                    boolean bindWx = SessionUtil.isBindWx();
                    if (bindWx) {
                        MessageDialog.show(this, "微信已绑定");
                    } else {
                        // No result is requested here. Binding only happens when onResume later
                        // finds a WeChat code in ConfigSharedPreferences.
                        intent = new Intent(this, WXEntryActivity.class);
                        intent.putExtra("is_login_via_wechat", true);
                        startActivity(intent);
                    }
                }
                break;
            case R.id.person_rl_qq:// qq绑定
                if (SessionUtil.getUserId() <= 0) {
                    ToastUtil.show("请登录！");
                    // 跳转到登陆页面
                    intent = new Intent(this, LoginNewActivity.class);
                    startActivityForResult(intent, 1);
                } else {
                    // This local boolean shadows the bindQQ field inside this branch.
                    boolean bindQQ = SessionUtil.isBindQQ();
                    if (bindQQ) {
                        MessageDialog.show(this, "QQ已绑定");
                    } else {
                        // A new QQUtil is made per tap and wired to mQQAccessListener, so a
                        // successful QQ login leads to bindQQ.
                        QQUtil qUtil = new QQUtil(this);
                        qUtil.setQQAccessListener(mQQAccessListener);
                        qUtil.loginQQ(1, AccountBindActivity.this);
                    }
                }
                break;
            case R.id.person_rl_weibo:// 微博绑定
                if (SessionUtil.getUserId() <= 0) {
                    ToastUtil.show("请登录！");
                    // 跳转到登陆页面
                    intent = new Intent(this, LoginNewActivity.class);
                    startActivityForResult(intent, 1);
                } else {
                    boolean bindWB = SessionUtil.isBindWeibo();
                    if (bindWB) {
                        MessageDialog.show(this, "微博已绑定");
                    } else {
                        // initWB must run first, because WeiBoUtils receives mSsoHandler, which is
                        // created there and later fed the activity result.
                        initWB();
                        WeiBoUtils wb = new WeiBoUtils(mSsoHandler,
                                AccountBindActivity.this);
                        wb.setmListener(wbAccessListener);
                        wb.loginWB();
                    }
                }
                break;
            case R.id.person_rl_alipay:
                // The login intent is the default, and it is replaced by the
                // FragmentFactoryActivity screen when isLogin is true. Unlike the other rows, this
                // one checks isLogin rather than the user id, and it shows no "already bound"
                // dialog.
                intent = new Intent(this, LoginNewActivity.class);
                if (SessionUtil.isLogin()) {
                    intent = new Intent(this, FragmentFactoryActivity.class);
                    // AlipayPagerFragment.INDEX is passed under this key for
                    // FragmentFactoryActivity to read.
                    intent.putExtra("com.dorderel.strive.fragment.INDEX", AlipayPagerFragment.INDEX);
                    startActivity(intent);
                } else {
                    startActivityForResult(intent, 1);
                }
                break;
        }
    }

    /**
     * 初始化新浪微博的集成
     */
    private void initWB() {
        // 配置回调地址
        mAuthInfo = new AuthInfo(AccountBindActivity.this, "YOUR_WEIBO_APP_KEY", "https://api.weibo.com/oauth2/default.html",
                "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
        // The SsoHandler wraps this AuthInfo. onActivityResult hands it the authorization result
        // so the Weibo login can complete.
        mSsoHandler = new SsoHandler(AccountBindActivity.this, mAuthInfo);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // 获取微信登录code，请求后台绑定。
        String code = ConfigSharedPreferences.getWechatLoginCode(AccountBindActivity.this);
        // A stored code is cleared before the request, so coming back to this screen does not send
        // the same code again. If there is no network, the code is still discarded.
        if (NetTools.isNotEmpty(code)) {
            ConfigSharedPreferences.setWechatLoginCode(this, "");// 清除code
            if (NetTools.hasAvailableNetwork(AccountBindActivity.this)) {

                bindWechat(code);
            } else {
                ToastUtil.show("网络不可用");
            }
        }

        // 用户登陆之后更新个人信息 权益信息
        if (SessionUtil.isLogin()) {
            // 更新个人账户基本信息(账户余额、绑定状态)
            if (NetTools.hasAvailableNetwork(this)) {
                // Redraws from cached SessionUtil data; no request is made here.
                Message msg = new Message();
                msg.what = UPDATA;
                handlermessage.sendMessage(msg);
            }
        }

        MobclickAgent.onEvent(this, "bindWechat");
        MobclickAgent.onEvent(this, "bindQQ");
        MobclickAgent.onEvent(this, "bindWeibo");
        MobclickAgent.onEvent(this, "");
        // Page tracking is started here and ended in onPause, because automatic Activity tracking
        // is switched off in StriveApplication.
        MobclickAgent.onPageStart(TAG); //统计页面
        MobclickAgent.onResume(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results from the login launches (request code 1) also arrive here. The SsoHandler
        // receives results only once initWB has created it.
        if (null != mSsoHandler) {
            mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    /**
     * 刷新用户个人信息接口
     */
    public void refreshUserInfo() {
        // Sends a GET with user_id and the token. On status 0 it stores the returned UserInfo and
        // posts UPDATA; any other status is only logged, and a transport failure shows a toast.
        String url = URLContainer.URL_REFRESH_USER_INFO;
        long userId = SessionUtil.getUserId();
        String token = SessionUtil.getToken();
        Map<String, String> maps = new HashMap<String, String>();
        maps.put("user_id", userId + "");
        HttpUtil.sendGet(AccountBindActivity.this, url, token, maps,
                new BaseResponseHandler<UserInfo>() {

                    /**
                     * 接口访问失败，提示网络异常
                     *
                     * @param statusCode 状态码
                     * @param headers 头部信息
                     * @param throwable 异常信息
                     * @param responseString 返回的json串，即json的string
                     */
                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          Throwable throwable, String responseString,
                                          Response<UserInfo> response) {
                        super.onFailure(statusCode, headers, throwable,
                                responseString, response);
                        ToastUtil.show("网络异常");
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          String responseString, Response<UserInfo> response) {
                        super.onSuccess(statusCode, headers, responseString,
                                response);
                        if (response.getStatus() == 0) {
                            Log.i(TAG, "userInfo.json:" + responseString);
                            Log.i(TAG, "userInfo.data:" + response.getData());
                            UserInfo userInfo = response.getData();
                            SessionUtil.setUserInfo(userInfo);
                            // 更新页面信息 Handler 异步
                            Message msg = new Message();
                            msg.what = UPDATA;
                            handlermessage.sendMessage(msg);
                        } else {
                            Log.i(TAG, "json:" + responseString);
                        }// end of if
                    }// end of onResponse

                }.setTypeToken(new TypeToken<Response<UserInfo>>() {
                }));
    }

    /***
     * 绑定微信
     */
    private void bindWechat(String code) {
        // Posts the WeChat code together with the user id. A failed request toasts and closes the
        // activity, while a non-zero status keeps the screen open and shows the server's message.
        String url = URLContainer.URL_BIND_WECHAT;
        // 构造返回数据
        String token = SessionUtil.getToken();
        params = new HashMap<String, String>();
        params.put("user_id", SessionUtil.getUserId() + "");
        params.put("code", code);
        HttpUtil.sendPost(AccountBindActivity.this, url, token, params,
                new BaseResponseHandler<UserInfo>() {

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          Throwable throwable, String responseString,
                                          Response<UserInfo> response) {
                        super.onFailure(statusCode, headers, throwable,
                                responseString, response);
                        ToastUtil.show("网络异常");
                        finish();
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          String responseString, Response<UserInfo> response) {
                        super.onSuccess(statusCode, headers, responseString,
                                response);
                        if (response.getStatus() == 0) {
                            ToastUtil.show("绑定成功");
                            UserInfo userInfo = response.getData();
                            SessionUtil.setUserInfo(userInfo);
                            // obtainMessage takes a pooled Message already targeted at this
                            // handler.
                            Message msg = handlermessage.obtainMessage();
                            msg.what = UPDATA;
                            handlermessage.sendMessage(msg);
                        } else {
                            ToastUtil.show("绑定失败：" + response.getMsg());
                        }
                    }

                }.setTypeToken(new TypeToken<Response<UserInfo>>() {
                }));
    }

    /***
     * 绑定微博
     * @param id 微博账号id
     * @param name 微博账号名
     * @param headUrl 微博头像地址
     */
    private void bindWeibo(String id, String name, String headUrl) {
        // Sends the Weibo id, nickname and avatar as third_id, nick_name and headimgurl, along
        // with the user id. A failed request only shows a toast and leaves the screen open.
        String url = URLContainer.URL_BIND_WEIBO;
        long userId = SessionUtil.getUserId();
        String token = SessionUtil.getToken();
        params = new HashMap<String, String>();
        params.put("third_id", id);
        params.put("nick_name", name);
        params.put("headimgurl", headUrl);
        params.put("user_id", userId + "");
        HttpUtil.sendPost(this, url, token, params,
                new BaseResponseHandler<UserInfo>() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          Throwable throwable, String responseString,
                                          Response<UserInfo> response) {
                        ToastUtil.showToast("网络异常");
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          String responseString, Response<UserInfo> response) {
                        if (response.getStatus() == 0) {
                            UserInfo userInfo = response.getData();
                            SessionUtil.setUserInfo(userInfo);
                            Message msg = handlermessage.obtainMessage();
                            msg.what = UPDATA;
                            handlermessage.sendMessage(msg);
                        } else {
                            // 提示消息 - 绑定失败
                            ToastUtil.showToast("绑定失败：" + response.getMsg());
                        }
                    }

                }.setTypeToken(new TypeToken<Response<UserInfo>>() {
                }));
    }

    /**
     * 绑定QQ
     *
     * @param openid  openid
     * @param headUrl 头像地址
     */
    private void bindQQ(String openid, String name, String headUrl) {
        // Uses the same fields as bindWeibo, with the QQ openid as third_id.
        String url = URLContainer.URL_BIND_QQ;
        long userId = SessionUtil.getUserId();
        String token = SessionUtil.getToken();
        params = new HashMap<String, String>();
        params.put("headimgurl", headUrl);
        params.put("third_id", openid);
        params.put("nick_name", name);
        params.put("user_id", userId + "");
        HttpUtil.sendPost(this, url, token, params,
                new BaseResponseHandler<UserInfo>() {

                    // Overrides the byte-array failure callback, whereas the other requests
                    // override the parsed-response variant. A failure here closes the activity
                    // after the toast.
                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          byte[] responseBytes, Throwable throwable) {
                        super.onFailure(statusCode, headers, responseBytes,
                                throwable);
                        ToastUtil.show("网络异常");
                        finish();
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          String responseString, Response<UserInfo> response) {
                        super.onSuccess(statusCode, headers, responseString,
                                response);
                        if (response.getStatus() == 0) {
                            ToastUtil.show("绑定成功");
                            UserInfo userInfo = response.getData();
                            SessionUtil.setUserInfo(userInfo);
                            Message msg = handlermessage.obtainMessage();
                            msg.what = UPDATA;
                            handlermessage.sendMessage(msg);
                        } else {
                            ToastUtil.show("绑定失败：" + response.getMsg());
                        }

                    }

                }.setTypeToken(new TypeToken<Response<UserInfo>>() {
                }));
    }

    private void changeBindSate() {
        // Without a UserInfo in the session, every row is set to unbound in red.
        if (SessionUtil.getUserInfo() != null) {

            //首先根据本地数据检查绑定状态
            if (SessionUtil.isBindPhone()) { // 手机 绑定状态
                // A bound phone row shows the phone number itself instead of a bound label.
                bindPhoneStatus.setText(SessionUtil.getUserPhone());
                bindPhoneStatus.setTextColor(Color.GRAY);
            } else {
                bindPhoneStatus.setText("未绑定");
                bindPhoneStatus.setTextColor(getResources().getColor(
                        R.color.color_d00000));
            }
            if (SessionUtil.isBindWx()) {// 微信 绑定状态
                bindWechatStatus.setText("已绑定");
                bindWechatStatus.setTextColor(Color.GRAY);
            } else {
                bindWechatStatus.setText("未绑定");
                bindWechatStatus.setTextColor(getResources().getColor(
                        R.color.color_d00000));
            }

            if (SessionUtil.isBindQQ()) { //QQ 绑定状态
                bindQQStatus.setText("已绑定");
                bindQQStatus.setTextColor(Color.GRAY);
            } else {
                bindQQStatus.setText("未绑定");
                bindQQStatus.setTextColor(getResources().getColor(
                        R.color.color_d00000));
            }

            if (SessionUtil.isBindWeibo()) { //微博 绑定状态
                bindWeiboStatus.setText("已绑定");
                bindWeiboStatus.setTextColor(Color.GRAY);
            } else {
                bindWeiboStatus.setText("未绑定");
                bindWeiboStatus.setTextColor(getResources().getColor(
                        R.color.color_d00000));
            }
            //绑定支付宝
            if (SessionUtil.getUserInfo().getAccount() != null) {
                bindAlipayStatus.setText("已绑定");
                bindAlipayStatus.setTextColor(Color.GRAY);
            } else {
                bindAlipayStatus.setText("未绑定");
                bindAlipayStatus.setTextColor(getResources().getColor(R.color.color_d00000));
            }

        } else {
            bindAlipayStatus.setText("未绑定");
            bindAlipayStatus.setTextColor(getResources().getColor(R.color.color_d00000));

            bindPhoneStatus.setText("未绑定");
            bindPhoneStatus.setTextColor(getResources().getColor(R.color.color_d00000));

            bindWechatStatus.setText("未绑定");
            bindWechatStatus.setTextColor(getResources().getColor(R.color.color_d00000));

            bindWeiboStatus.setText("未绑定");
            bindWeiboStatus.setTextColor(getResources().getColor(R.color.color_d00000));

            bindQQStatus.setText("未绑定");
            bindQQStatus.setTextColor(getResources().getColor(R.color.color_d00000));
        }
    }// end of changeBindSate()

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Redraws directly, without the handler. onResume then also posts UPDATA when a network is
        // available, so the labels may be drawn twice on return.
        if (SessionUtil.isLogin()) {
            changeBindSate();// 设置 绑定状态
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Ends the page tracking started in onResume, under the same TAG.
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }

}// end of class
