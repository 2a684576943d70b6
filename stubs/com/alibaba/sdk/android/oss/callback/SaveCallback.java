// Stand-in for the Aliyun OSS SDK: progress and outcome of OSSFile.uploadInBackground, called on
// the upload's worker thread.
package com.alibaba.sdk.android.oss.callback;

import com.alibaba.sdk.android.oss.model.OSSException;

public abstract class SaveCallback {

	public abstract void onProgress(String objectKey, int byteCount, int totalSize);

	public abstract void onSuccess(String objectKey);

	public abstract void onFailure(String objectKey, OSSException ossException);
}
