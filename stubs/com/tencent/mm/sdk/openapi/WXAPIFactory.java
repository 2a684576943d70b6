// Stand-in for the WeChat open SDK (WXAPIFactory and the API object it makes). There is no WeChat
// app here: as installed WeChat would, the stand-in answers each request by starting the app's
// <package>.wxapi.WXEntryActivity (WXPayEntryActivity for pay) with the answer in the intent, and
// handleIntent reads it back into onResp. Sign-in succeeds with a code of the stand-in's local
// account (derived from the app id), shares succeed, pay answers unpaid unless a test calls
// setPayResult.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;

public class WXAPIFactory {

	private static final String EXTRA_TYPE = "wxapi_stub_type";
	private static final String EXTRA_ERR_CODE = "wxapi_stub_err_code";
	private static final String EXTRA_TRANSACTION = "wxapi_stub_transaction";
	private static final String EXTRA_CODE = "wxapi_stub_code";

	private static int payResult = BaseResp.ErrCode.ERR_COMM;

	/** For tests only: the errCode that pay requests are answered with (ERR_OK = paid). */
	public static void setPayResult(int errCode) {
		payResult = errCode;
	}

	public static IWXAPI createWXAPI(Context context, String appId) {
		return new Api(context, appId);
	}

	/**
	 * checkSignature is ignored in this stub, unlike the WeChat SDK, which uses it to decide
	 * whether to verify the WeChat app's signature.
	 */
	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new Api(context, appId);
	}

	private static class Api implements IWXAPI {

		private final Context context;
		private String appId;

		Api(Context context, String appId) {
			this.context = context;
			this.appId = appId;
		}

		@Override
		public boolean isWXAppInstalled() {
			return true;
		}

		@Override
		public boolean isWXAppSupportAPI() {
			return true;
		}

		@Override
		public void registerApp(String appId) {
			this.appId = appId;
		}

		@Override
		public void unregisterApp() {
			appId = null;
		}

		@Override
		public void sendReq(BaseReq req) {
			int type = req.getType();
			boolean pay = type == ConstantsAPI.COMMAND_PAY_BY_WX;
			String pkg = context.getPackageName();
			Intent intent = new Intent();
			intent.setClassName(pkg, pkg + (pay ? ".wxapi.WXPayEntryActivity" : ".wxapi.WXEntryActivity"));
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			intent.putExtra(EXTRA_TYPE, type);
			intent.putExtra(EXTRA_ERR_CODE, pay ? payResult : BaseResp.ErrCode.ERR_OK);
			intent.putExtra(EXTRA_TRANSACTION, req.transaction);
			if (type == ConstantsAPI.COMMAND_SENDAUTH) {
				intent.putExtra(EXTRA_CODE, "wx" + Integer.toHexString(String.valueOf(appId).hashCode()));
			}
			context.startActivity(intent);
		}

		@Override
		public void handleIntent(Intent intent, IWXAPIEventHandler handler) {
			if (intent == null || !intent.hasExtra(EXTRA_TYPE)) {
				return;
			}
			final int type = intent.getIntExtra(EXTRA_TYPE, 0);
			BaseResp resp;
			if (type == ConstantsAPI.COMMAND_SENDAUTH) {
				SendAuth.Resp auth = new SendAuth.Resp();
				auth.code = intent.getStringExtra(EXTRA_CODE);
				resp = auth;
			} else {
				resp = new BaseResp() {
					@Override
					public int getType() {
						return type;
					}
				};
			}
			resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_COMM);
			resp.transaction = intent.getStringExtra(EXTRA_TRANSACTION);
			handler.onResp(resp);
		}
	}
}
