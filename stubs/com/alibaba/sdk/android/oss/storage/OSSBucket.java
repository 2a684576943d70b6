// Stand-in for the Aliyun OSS SDK: a bucket, here a folder of the local store.
package com.alibaba.sdk.android.oss.storage;

import java.io.File;

public class OSSBucket {

	private final File dir;

	public OSSBucket(File dir) {
		this.dir = dir;
	}

	public File getDir() {
		return dir;
	}
}
