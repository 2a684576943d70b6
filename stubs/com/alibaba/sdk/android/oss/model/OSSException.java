// Stand-in for the Aliyun OSS SDK: why an upload failed.
package com.alibaba.sdk.android.oss.model;

public class OSSException extends Exception {

	public OSSException(String message, Throwable cause) {
		super(message, cause);
	}

	public String getOssRespInfo() {
		return getMessage();
	}
}
