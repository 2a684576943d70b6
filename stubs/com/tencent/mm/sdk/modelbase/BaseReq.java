// Stand-in for the WeChat open SDK: a request sent through IWXAPI.sendReq.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {

	public String transaction;

	/** One of the ConstantsAPI command types. */
	public abstract int getType();
}
