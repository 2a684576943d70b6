// Stand-in for the WeChat open SDK: the answer that IWXAPI.handleIntent hands to onResp.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {

	public interface ErrCode {
		int ERR_OK = 0;
		int ERR_COMM = -1;
		int ERR_USER_CANCEL = -2;
		int ERR_AUTH_DENIED = -4;
	}

	public int errCode;
	public String transaction;

	/** The command type of the request this answers. */
	public abstract int getType();
}
