/*
 * Lets the user withdraw an amount from 5 to 200 through one of two payout options, mWechat or
 * mAlipay, and sends the request to the server. setListener binds the views, picks the starting
 * option from the session and installs the input watchers. The isPayType flag (true for mAlipay,
 * false for mWechat) is kept in step by the option clicks and read when the commit button is
 * pressed. showCashType refreshes each option's account text and its bind or VIP links from
 * SessionUtil, and showVIP opens a dialog that points non-VIP users to the VIP page. toGetMoney
 * converts the amount to hundredths, posts it with HttpUtil, and on status 0 starts the cash
 * result page and finishes this activity.
 */
package com.dorderel.strive.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorderel.strive.R;
import com.dorderel.strive.activity.FollowWechatActivity;
import com.dorderel.strive.activity.FragmentFactoryActivity;
import com.dorderel.strive.activity.FragmentFactoryWhiteActivity;
import com.dorderel.strive.activity.HappyRedPackageActivity;
import com.dorderel.strive.base.BaseFragment;
import com.dorderel.strive.http.resp.HttpUtil;
import com.dorderel.strive.http.resp.Response;
import com.dorderel.strive.http.resp.data.LuckMessage;
import com.dorderel.strive.http.resp.data.UserWealthInfo;
import com.dorderel.strive.http.resp.handler.BaseResponseHandler;
import com.dorderel.strive.util.DateUtil;
import com.dorderel.strive.util.DrawableUtils;
import com.dorderel.strive.util.SessionUtil;
import com.dorderel.strive.util.ToastUtil;
import com.dorderel.strive.util.URLContainer;
import com.dorderel.strive.util.Utils;
import com.dorderel.strive.view.LabelView;
import com.dorderel.strive.view.TextClickableSpan;
import com.dorderel.strive.view.TextClickableSpan.TextClickableSpanListener;
import com.dorderel.strive.widget.MyRadioButtonCash;
import com.dorderel.strive.widget.MyRadioButtonCash.OnCheckedChangeListener;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.apache.http.Header;

/**
 * 提现选择页
 */
public class CashFragment extends BaseFragment implements OnClickListener {

    /**
     * Used both as the MobclickAgent page name and as the log tag.
     */
    public static final String TAG = CashFragment.class.getSimpleName();
    public static final int INDEX = 54;
    private LinearLayout mBack;
    private MyRadioButtonCash mWechat;
    private MyRadioButtonCash mAlipay;
    private RadioButton mAlipayRb;
    private TextView mAlipayRealMoney;

    private boolean mAlipayChecked = false;
    private boolean mWechatChecked = false;

    private RadioButton mWechatRb;

    private TextView mAlipayExplain;

    private EditText mCashAmount;
    private Button mCancle;

    private TextView mWechatBind;

    private TextView mAlipayBind;

    private TextView mWechatAccountName;

    private TextView mAlipayAccountName;

    private TextView mWechatDesc;

    private TextView mAlipayDesc;

    private View mParent;
    private LinearLayout mDelete;
    private Button mBtnCash;
    private LinearLayout mOpenVip;
    private RelativeLayout mAlipayRealL;

    /**
     * Selected payout option: true means mAlipay (cash_type 0 on submit) and false means mWechat
     * (cash_type 1). The amount watcher also reads it to decide whether the one-unit fee is taken
     * off the shown amount.
     */
    private boolean isPayType = false;

    /**
     * Shared Intent slot used by several click listeners; each one assigns a fresh Intent before
     * starting an activity, so none depends on what another left here.
     */
    private Intent intent = null;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_cash);
    }

    @Override
    protected void setListener() {
        mParent = getViewById(R.id.tl_parents);
        mBack = (LinearLayout) getViewById(R.id.title_ll_back);
        mWechat = (MyRadioButtonCash) getViewById(R.id.btn_wechat);
        mAlipay = (MyRadioButtonCash) getViewById(R.id.btn_alipay);
        mWechatRb = mWechat.getRadioButton();
        mAlipayRb = mAlipay.getRadioButton();

        mOpenVip = (LinearLayout) getViewById(R.id.ll_right);
        mAlipayRealL = (RelativeLayout) getViewById(R.id.rl_alipay_real_money);

        mAlipayRealMoney = (TextView) getViewById(R.id.tv_fact_money);
        mAlipayExplain = (TextView) getViewById(R.id.tv_alipay_explain);

        mWechatBind = mWechat.getBindTv();
        mAlipayBind = mAlipay.getBindTv();

        mWechatAccountName = mWechat.getAccountName();
        mAlipayAccountName = mAlipay.getAccountName();

        mWechatDesc = mWechat.getAccountDesc();
        mAlipayDesc = mAlipay.getAccountDesc();

        mCashAmount = (EditText) getViewById(R.id.et_money);

        mDelete = (LinearLayout) getViewById(R.id.ll_delete);

        mBtnCash = (Button) getViewById(R.id.commit);

        mParent.setOnClickListener(this);

        mBack.setOnClickListener(this);
        mBtnCash.setOnClickListener(this);
        mOpenVip.setOnClickListener(this);

        mDelete.setOnClickListener(this);

        mAlipay.setOnClickListener(this);
        mWechat.setOnClickListener(this);

        mWechat.setOnCheckedChangeListener(mCheckedChange);
        mAlipay.setOnCheckedChangeListener(mCheckedChange);

        // Red "VIP专属" corner label attached to the top right of the mWechat option.
        mLabelView = new LabelView(getActivity());
        mLabelView.setText("VIP专属");
        mLabelView.setBackgroundColor(0xffd53c3c);
        mLabelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8);
        mLabelView.setTargetView(mWechat, 4, LabelView.Gravity.RIGHT_TOP);

        // 初始化数据
        mWechat.initData(R.drawable.wealth_wechat, "账户", "微信", "微信提现即时到账,VIP专属特权");
        mAlipay.initData(R.drawable.wealth_alipay, "账户", "支付宝", "3个工作日内到账，非VIP提现扣1元手续费");


        // Starting option: a bound wechat account selects mWechat; otherwise an existing account
        // on the user info selects mAlipay; with neither, mWechat is shown so that its bind link
        // appears.
        if (SessionUtil.isBindWx()) {
            isPayType = false;
        } else if (SessionUtil.getUserInfo().getAccount() != null) {
            isPayType = true;
        } else {
            isPayType = false;
        }


        // showCashType also sets the checked state of both options, so the radio buttons match
        // isPayType from the first draw.
        showCashType(isPayType);

        mCashAmount.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // Clamps the typed amount into the 5 to 200 range by rewriting the field, then
            // refreshes the real-money line. Each setText call fires this watcher again on the new
            // text, so a clamp runs a nested pass over the replacement before the outer pass
            // resumes.
            @Override
            public void afterTextChanged(Editable s) {
                String money = mCashAmount.getText().toString().trim();

                if (mCashAmount.getText().length() > 0 && s.length() > 0) {

                    // Text that contains a point or a zero goes through Utils.splitPoint and is
                    // checked part by part. Other text, such as 35 or 999, is compared as a whole
                    // in the final else branch.
                    if (money.contains(".") || money.contains("0")) {

                        String[] pointStr = Utils.splitPoint(money);

                        // With fewer than two parts, only the upper bound is checked.
                        if (pointStr.length < 2) {

                            if (Float.parseFloat(money) - 200 > 0) {
                                mCashAmount.setText("200");
                                ToastUtil.show("亲最高200");
                            }
                        } else {

                            // A first part that is a lone "." or a value under 5 clears the field.
                            // A second part longer than two characters resets the text to the
                            // first part followed by ".01".
                            if (pointStr[0].equals(".")) {
                                mCashAmount.setText("");
                            }
                            else if (Integer.parseInt(pointStr[0]) < 5) {
                                mCashAmount.setText("");
                                ToastUtil.show("亲最低5元哦");

                            } else if (null != pointStr[1]) {
                                if (pointStr[1].length() > 2) {
                                    mCashAmount.setText(pointStr[0] + ".01");
                                } else if (Float.parseFloat(money) - 200 > 0) {
                                    mCashAmount.setText("200");
                                    ToastUtil.show("亲最高200");
                                }
                            } else {
                                if (Float.parseFloat(money) - 200 > 0) {
                                    mCashAmount.setText("200");
                                    ToastUtil.show("亲最高200");
                                }
                            }
                        }
                    } else {
                        // Worked case: typing 999 gives 999 - 200 = 799 > 0, so the text becomes
                        // "200" and the maximum toast is shown.
                        if (Float.parseFloat(money) - 200 > 0) {
                            mCashAmount.setText("200");
                            ToastUtil.show("亲最高200");
                        }
                    }
                } else if (!money.equals("")) {
                    if (Float.parseFloat(money) < 5) {
                        mCashAmount.setText("");
                        ToastUtil.show("亲最低5元哦");
                    } else if (Float.parseFloat(mCashAmount.getText().toString().trim()) - 200 > 0) {
                        mCashAmount.setText("200");
                        ToastUtil.show("亲最高200");
                    }
                }

                // Float.parseFloat throws NumberFormatException on empty text or a lone ".". The
                // empty catch below swallows it, so clearing the field leaves the real-money line
                // as it was.
                try {
                    if (Float.parseFloat(money) >= 5) {

                        // Only a non-VIP user who has chosen mAlipay sees one unit taken off. The
                        // value is re-read from the field, so after a clamp it reflects the new
                        // text: typing 999 ends with "200" in the field and "199.0元" shown,
                        // because a float joined to a String prints its decimal part.
                        if (!isVip()) {
                            if (isPayType) {
                                mAlipayRealMoney.setText((Float.parseFloat(mCashAmount.getText().toString().trim()) - 1) + "元");

                            } else {
                                mAlipayRealMoney.setText((Float.parseFloat(mCashAmount.getText().toString().trim())) + "元");

                            }
                        } else {
                            mAlipayRealMoney.setText((Float.parseFloat(mCashAmount.getText().toString().trim())) + "元");

                        }
                    }
                } catch (Exception e) {
                }
            }
        });

        // 监听 删除输入框内容
        mCashAmount.addTextChangedListener(new TextWatcher() {

            // count is the number of characters just inserted, so the delete button follows the
            // latest edit and not the total length. Typing shows it, and any deletion, where count
            // is 0, hides it.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (count > 0) {
                    mDelete.setVisibility(View.VISIBLE);
                } else {
                    mDelete.setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        // Same handling as the btn_wechat case in onClick, set on the inner radio button so that
        // taps on the button itself also select the option.
        mWechatRb.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                if (!mWechatChecked) {
                    mAlipay.setIsChecked(false);
                    mWechat.setIsChecked(true);
                }

                // isPayType is read back from mAlipay's checked state instead of being set
                // directly, and then showCashType redraws the panel for it.
                isPayType = mAlipay.getIsChecked();
                showCashType(isPayType);
            }
        });

        mAlipayRb.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                mAlipayRealL.setVisibility(View.VISIBLE);

                if (!mAlipayChecked) {
                    mAlipay.setIsChecked(true);
                    mWechat.setIsChecked(false);
                }

                isPayType = mAlipay.getIsChecked();
                showCashType(isPayType);
            }
        });

    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        // Only closes the inherited mLoadingDialog if it is still showing; no data is fetched
        // here.
        if (null != mLoadingDialog && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    @Override
    protected void onUserVisible() {
        // Same dismissal when the fragment becomes visible to the user again.
        if (null != mLoadingDialog && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {

        // 获取VIP过期时间
        long time = SessionUtil.getUserWealthInfo().getVip_expire() / 1000;

        // The VIP expiry is divided by 1000 and passed to DateUtil.getDays; in this class a day
        // count above 0 counts as active VIP. The count is computed on every click, but only the
        // commit case reads it.
        long day = DateUtil.getDays(time);


        switch (v.getId()) {

            case R.id.title_ll_back:

                getActivity().finish();

                break;

            // ll_right and the VIP links in this class all start FragmentFactoryWhiteActivity with
            // OpenVIPFragment.INDEX in the INDEX extra.
            case R.id.ll_right:
                intent = new Intent(getActivity(), FragmentFactoryWhiteActivity.class);
                intent.putExtra("com.dorderel.strive.fragment.INDEX", OpenVIPFragment.INDEX);
                startActivity(intent);

                break;

            // Clears the field and restores the 5 to 200 hint. The cleared text fires both
            // watchers, and the amount watcher's parse fails silently on empty input.
            case R.id.ll_delete:

                mCashAmount.setText("");
                mCashAmount.setHint("提现金额范围5-200元");
                break;

            // 提现
            case R.id.commit:

                // Submission rules: empty text and amounts under 5 are refused with a toast.
                // mAlipay submits cash_type 0 for anyone. mWechat submits cash_type 1 only when a
                // wechat account is bound and day > 0, and a bound non-VIP user gets the VIP
                // dialog instead.
                if (mCashAmount.getText().toString().trim().length() > 0) {

                    if (Float.parseFloat(mCashAmount.getText().toString().trim()) < 5) {
                        ToastUtil.show("亲最低5元哦");
                    } else if (isPayType) {
                        // The fee warning is only a toast; the withdrawal still goes ahead right
                        // after it.
                        if (day <= 0) {
                            ToastUtil.show("亲,非VIP要扣除一元手续费哦");
                        }
                        // The amount is sent in hundredths: "12.5" becomes 1250. The product is
                        // rounded, so "9.9", whose float product is 989.99994, arrives as 990.
                        toGetMoney(0, Math.round(Float.parseFloat(mCashAmount.getText().toString().trim()) * 100));

                    } else {

                        if (SessionUtil.isBindWx()) {
                            if (day > 0) {

                                toGetMoney(1, Math.round(Float.parseFloat(mCashAmount.getText().toString().trim()) * 100));
                            } else {
                                ToastUtil.show("亲,成为VIP后才可以微信提现哦");
                                showVIP();
                            }
                        } else {
                            ToastUtil.show("亲,关注微信并成为VIP后才可以微信提现哦");
                        }
                    }
                } else {
                    ToastUtil.show("亲请输入提现金额哦");
                }
                break;

            case R.id.tl_parents:
                // isActive only reports whether some view is served by the input method, and
                // toggleSoftInput then flips the keyboard's current state.
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

                //表示软键盘打开的，点击上面的时候，执行关闭操作
                if (imm.isActive()) {
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

                }
                break;

            // Selecting an option unchecks the other one first and then checks this one. isPayType
            // is read back from mAlipay before the panel is redrawn.
            case R.id.btn_wechat:

                if (!mWechatChecked) {
                    mAlipay.setIsChecked(false);
                    mWechat.setIsChecked(true);
                }

                isPayType = mAlipay.getIsChecked();

                showCashType(isPayType);


                break;
            case R.id.btn_alipay:

                mAlipayRealL.setVisibility(View.VISIBLE);

                if (!mAlipayChecked) {
                    mAlipay.setIsChecked(true);
                    mWechat.setIsChecked(false);
                }
                isPayType = mAlipay.getIsChecked();
                showCashType(isPayType);
                break;
            default:
                break;
        }
    }


    /**
     * Returns true only when user wealth info exists and its expiry, divided by 1000 and passed to
     * DateUtil.getDays, gives a count above 0. The amount watcher uses it to decide on the fee.
     */
    public boolean isVip() {
        boolean isVip = false;
        UserWealthInfo wealth = SessionUtil.getUserWealthInfo();
        if (null != wealth && !wealth.equals("")) {
            // 获取VIP过期时间
            long time = SessionUtil.getUserWealthInfo().getVip_expire() / 1000;

            if (DateUtil.getDays(time) > 0) {
                isVip = true;
            }
        }
        return isVip;
    }

    /**
     * 根据 支付方式,展示相关信息
     *
     * @param isPayType true为支付宝,false为微信
     */
    public void showCashType(boolean isPayType) {

        // 获取VIP过期时间
        long time = SessionUtil.getUserWealthInfo().getVip_expire() / 1000;

        // Day count derived the same way as in onClick.
        long day = DateUtil.getDays(time);

        // Leaves mAlipay checked and mWechat unchecked when isPayType is true, and the reverse
        // otherwise, whatever state the caller left.
        if (isPayType) {
            mAlipay.setIsChecked(true);
            mWechat.setIsChecked(false);
        } else {
            mAlipay.setIsChecked(false);
            mWechat.setIsChecked(true);
        }


        if (isPayType) {

            mAlipayRealL.setVisibility(View.VISIBLE);

            mAlipayExplain.setVisibility(View.VISIBLE);

            setAlipayText();

            // The account text falls back to a bind prompt when SessionUtil.getEmail() is null;
            // toGetMoney applies the same null check to block mAlipay withdrawals.
            mAlipayAccountName.setText(SessionUtil.getEmail() == null ? "请绑定支付宝" :
                    SessionUtil.getEmail());

            // Three mAlipay states: unbound shows a "绑定支付宝" link to the AlipayPagerFragment
            // binding page; bound with day <= 0 shows the fee notice with an "开通VIP" link; bound
            // with day above 0 hides the link.
            if (SessionUtil.isBindAlipay()) {

                if (day <= 0) {
                    // 非VIP显示开通VIP
                    mAlipayBind.setVisibility(View.VISIBLE);

                    mAlipayDesc.setText("非VIP提现扣一元手续费,");
                    mAlipayBind.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                    mAlipayBind.getPaint().setAntiAlias(true);//抗锯齿
                    mAlipayBind.setText("开通VIP");

                    // A new listener replaces the previous one on every refresh, so the link acts
                    // for the state that was drawn last.
                    mAlipayBind.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getActivity(), FragmentFactoryWhiteActivity.class);
                            intent.putExtra("com.dorderel.strive.fragment.INDEX", OpenVIPFragment.INDEX);
                            startActivity(intent);
                        }
                    });
                } else {
                    mAlipayBind.setVisibility(View.GONE);
                }
            } else {

                mAlipayBind.setVisibility(View.VISIBLE);
                mAlipayBind.setText("绑定支付宝");

                mAlipayBind.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                mAlipayBind.getPaint().setAntiAlias(true);//抗锯齿

                mAlipayDesc.setText("您还没有绑定支付宝,请先 ");

                mAlipayBind.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        intent = new Intent(getActivity(), FragmentFactoryActivity.class);
                        intent.putExtra("com.dorderel.strive.fragment.INDEX", AlipayPagerFragment.INDEX);
                        startActivity(intent);
                    }
                });
            }
        } else {

            // In this branch the real-money row keeps its visibility; only the explanation text is
            // hidden.
            mAlipayExplain.setVisibility(View.GONE);

            // Shows the bind prompt when no openid is stored. Otherwise it shows the user name, or
            // the numeric user id when the name is null, and the trailing + "" turns either value
            // into a String.
            mWechatAccountName.setText((SessionUtil.getUserInfo().getWx_openid() == null ? "绑定微信" : (SessionUtil.getUserName() == null ? SessionUtil.getUserId() : SessionUtil.getUserName())) + "");

            mWechatDesc.setText("即时到账,VIP专享特权");

            if (SessionUtil.isBindWx()) {

                // A bound user whose day count is below 0 gets the VIP dialog each time this
                // branch is drawn, including the first display when mWechat is the starting
                // option.
                if (day < 0) {
                    showVIP();
                }

            } else {

                // Unbound: the underlined link opens FollowWechatActivity.
                mWechatBind.setVisibility(View.VISIBLE);
                mWechatBind.setText("绑定微信");
                mWechatBind.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                // 设置文字样式
                mWechatBind.getPaint().setAntiAlias(true);//抗锯齿
                mWechatDesc.setText("您还没有绑定微信,请先   ");
                mWechatBind.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        intent = new Intent(getActivity(), FollowWechatActivity.class);
                        startActivity(intent);
                    }
                });
            }
        }
    }

    /**
     * Keeps the two options exclusive: whichever option reports a change, both are cleared and
     * only that one takes the new state, so unchecking one leaves neither option checked.
     */
    private OnCheckedChangeListener mCheckedChange = new OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(MyRadioButtonCash view, boolean isChecked) {
            mAlipay.setIsChecked(false);
            mWechat.setIsChecked(false);
            view.setIsChecked(isChecked);
        }
    };


    // 设置支付宝文本
    public void setAlipayText() {
        // The text ends with an "@" marker right before the label of the clickable part.
        String url = "因支付宝规定，提现扣手续费最低1元,建议亲们满20元后再提现哦,详情查看@支付宝说明";

        mAlipayExplain.setText(url);
        Pattern firstPattern = Pattern.compile("@\\w+");

        // The span is built from the text just set, so setText must run first.
        SpannableString spannableString = new SpannableString(mAlipayExplain.getText());

        // The pattern and a TextClickableSpan are handed to DrawableUtils.setKeyClickable. A click
        // opens the explanation page through goToWebview, drawn underlined in the same red as the
        // VIP label (213, 60, 60 is 0xd53c3c).
        DrawableUtils.setKeyClickable(mAlipayExplain, spannableString,
                firstPattern, new TextClickableSpan(new TextClickableSpanListener() {

                    @Override
                    public void onClickTextView() {
                        goToWebview("http://cdn.app.example/mall/goods/2015121/slu7nayzqbgfpmyfqtp1qg.png", "支付宝说明");
                    }

                    @Override
                    public void setStyle(TextPaint ds) {
                        ds.setARGB(255, 213, 60, 60);
                        ds.setUnderlineText(true);
                    }
                }));
    }

    /**
     * 跳转网页
     *
     * @param url
     * @param title
     */
    public void goToWebview(String url, String title) {
        // Opens HappyRedPackageActivity with the page URL and the given title in the "title"
        // extra; "webview_title" is always the fixed "服务协议" whatever title is passed.
        Intent intent = new Intent(getActivity(), HappyRedPackageActivity.class);

        intent.putExtra("title", title);
        intent.putExtra("isContainsUserinfo", "isContainsUserinfo");
        intent.putExtra("webview_url", url);
        intent.putExtra("webview_title", "服务协议");

        // Started for a result with request code 5.
        startActivityForResult(intent, 5);
    }

    private LabelView mLabelView;
    /**
     * Dialog from the latest showVIP call; each call replaces it with a new dialog.
     */
    private AlertDialog adb;
    private AlertDialog dlg;

    /**
     * 显示VIP
     */
    public void showVIP() {

        // 设置显示在Window中的View继承布局
        View view = View.inflate(getActivity(),
                R.layout.popup_window_sign_in, null);

        // 创建Diaog对话框
        adb = new AlertDialog.Builder(getActivity())
                .show();
        // 设置布局
        adb.setContentView(view);
        // show() runs before setContentView because AlertDialog installs its own layout when it is
        // first shown, and setting the view afterwards replaces that layout. Outside touches are
        // ignored; the close button and the VIP button both dismiss the dialog.
        adb.setCanceledOnTouchOutside(false);
        // 设置控件文本框内容
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_title.setText("VIP专享");
        TextView tv_red_coins = (TextView) view.findViewById(R.id.tv_red_coins);
        tv_red_coins.setText("只有开通VIP会员才可以微信提现哦");

        // 给右上角的按钮添加事件
        ImageButton mColase = (ImageButton) view.findViewById(R.id.ib_close);
        mColase.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // 退出 dialog
                if (adb.isShowing() && adb != null) {
                    adb.dismiss();
                }
            }
        });

        // 给开通VIP按钮添加事件
        Button btn_confirm = (Button) view.findViewById(R.id.sign_in_btn_confirm);
        btn_confirm.setText("开通VIP");
        // Opens the VIP page and then dismisses the dialog.
        btn_confirm.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                intent = new Intent(getActivity(), FragmentFactoryWhiteActivity.class);
                intent.putExtra("com.dorderel.strive.fragment.INDEX", OpenVIPFragment.INDEX);
                startActivity(intent);
                if (adb.isShowing() && adb != null) {
                    adb.dismiss();
                }
            }
        });
    }

    /**
     * 提现
     *
     * @param cash_type 提现方式
     * @param score     提现金额
     */
    private void toGetMoney(final int cash_type, final int score) {

        // user_id and token come from the session; the token goes to HttpUtil.sendPost apart from
        // the form params.
        final long user_id = SessionUtil.getUserId();

        final String token = SessionUtil.getToken();

        String url;

        Map<String, String> params = new HashMap<String, String>();

        // Both branches post to URL_USER_CASH with the same three params. They differ only in
        // their precondition: cash_type 0 needs a stored email and otherwise opens the
        // AlipayPagerFragment binding page and returns; cash_type 1 needs a bound wechat account.
        if(cash_type == 0) {

            if (SessionUtil.getEmail() == null) {
                ToastUtil.show("亲请绑定支付宝");
                Intent intent = new Intent(getActivity(), FragmentFactoryActivity.class);
                intent.putExtra("com.dorderel.strive.fragment.INDEX", AlipayPagerFragment.INDEX);
                startActivity(intent);
                return;
            }

            url = URLContainer.URL_USER_CASH;

            // score is the amount in hundredths, so the 200 maximum is sent as "20000".
            params.put("score", score + "");
            params.put("user_id", user_id + "");
            params.put("cash_type", cash_type + "");

        }else {

            if (!SessionUtil.isBindWx()) {
                ToastUtil.show("亲请绑定微信");
                return;
            }

            url = URLContainer.URL_USER_CASH;

            params.put("cash_type", cash_type + "");
            params.put("score", score + "");
            params.put("user_id", user_id + "");
        }


        // A failure only shows a toast; nothing is retried, and the form stays open for another
        // attempt.
        HttpUtil.sendPost(getActivity(), url, token, params,
                new BaseResponseHandler<Object>() {

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          Throwable throwable, String requestContent, Response<Object> response) {
                        super.onFailure(statusCode, headers, throwable, requestContent, response);
                        ToastUtil.show("网络异常");
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          String responseContent, Response<Object> response) {
                        super.onSuccess(statusCode, headers, responseContent, response);
                        // Status 0 means success: the result page gets cash_type and the amount in
                        // hundredths, and this activity finishes, so Back does not return to the
                        // form. Any other status shows the server message in a toast and logs the
                        // raw JSON.
                        if (response.getStatus() == 0) {

                            Intent intent = new Intent(getActivity(),
                                    FragmentFactoryWhiteActivity.class);

                            intent.putExtra("com.dorderel.strive.fragment.INDEX", CashResultFragment.INDEX);
                            intent.putExtra("cash_type", cash_type);
                            intent.putExtra("cash_money_amount", score);

                            startActivity(intent);
                            getActivity().finish();
                        } else {

                            ToastUtil.show("提现失败：" + response.getMsg());
                            Log.i(TAG, "Json:" + responseContent);
                            Log.i(TAG, "response.getData():" + response.getData());
                        }
                    }
                }.setTypeToken(new TypeToken<Response<List<LuckMessage>>>() {
                }));
    }

    @Override
    public void onResume() {
        super.onResume();

        // Each resume records a "toGetMoney" event and starts the page session. onPause ends it
        // under the same TAG, so the two calls must stay paired.
        MobclickAgent.onEvent(getActivity(), "toGetMoney");
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }
}
