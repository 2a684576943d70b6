// Stand-in for the Aliyun OSS cloud storage service: a local store that keeps each bucket as a
// folder under the app's files dir ("oss/<bucket>") and each object as a file named by its key.
// The app never hands the service a context, so the store finds the app's through ActivityThread.
package com.alibaba.sdk.android.oss;

import android.app.ActivityThread;

import com.alibaba.sdk.android.oss.storage.OSSBucket;
import com.alibaba.sdk.android.oss.storage.OSSFile;

import java.io.File;

public class OSSService {

	OSSService() {
	}

	public OSSBucket getOssBucket(String bucketName) {
		File root = new File(ActivityThread.currentApplication().getFilesDir(), "oss");
		return new OSSBucket(new File(root, bucketName));
	}

	public OSSFile getOssFile(OSSBucket bucket, String objectKey) {
		return new OSSFile(bucket, objectKey);
	}
}
