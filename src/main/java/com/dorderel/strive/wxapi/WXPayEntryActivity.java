/*
 * Activity that receives WeChat payment results and routes the user to a result screen. onCreate
 * and onNewIntent hand the intent to the SDK, which calls onResp. Success and error outcomes go to
 * different fragments depending on whether SessionUtil holds non-empty yydb data.
 */
package com.dorderel.strive.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dorderel.strive.activity.FragmentFactoryWhiteActivity;
import com.dorderel.strive.fragment.MailPayResultFragement;
import com.dorderel.strive.fragment.OrderResultFragement;
import com.dorderel.strive.util.SessionUtil;
import com.dorderel.strive.util.ToastUtil;
import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	private IWXAPI api;
	private Intent intent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The api made here is reused by onNewIntent, so onCreate must run first.
		api = WXAPIFactory.createWXAPI(this, Constants.APP_ID);
		api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		// Non-payment responses are ignored and the activity is left open.
		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
			switch (resp.errCode) {
			// Success: with yydb data, opens the mail pay result page marked "success"; otherwise
			// opens the order result fragment.
			case 0: {
				if (SessionUtil.getYydbData() != null
						&& !SessionUtil.getYydbData().equals("")) {
					resultPage("success");
					return;
				} else {

					intent = new Intent(this, FragmentFactoryWhiteActivity.class);
					intent.putExtra("com.dorderel.strive.fragment.INDEX", OrderResultFragement.INDEX);
					startActivity(intent);
					finish();

				}

				break;
			}
			// Error: with yydb data, opens the pay result page with a null status; otherwise it
			// just closes.
			case -1:
				if (SessionUtil.getYydbData() != null
						&& !SessionUtil.getYydbData().equals("")) {
					resultPage(null);
					break;
				}
				finish();
				break;
			case -2:
				// 表示支付已经取消
				ToastUtil.show("已取消支付");
				finish();
				break;
			default:
				finish();
				break;
			}
		}
	}

	/**
	 * The status goes in the "activity_position" extra, either "success" or null, and this
	 * activity finishes right after starting the page.
	 */
	public void resultPage(String isSucces) {
		intent = new Intent(this, FragmentFactoryWhiteActivity.class);
		intent.putExtra("com.dorderel.strive.fragment.INDEX", MailPayResultFragement.INDEX);
		intent.putExtra("activity_position", isSucces);
		startActivityForResult(intent, 2);
		finish();
	}

}
