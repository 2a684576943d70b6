// Stand-in for the Aliyun OSS SDK: one object of a bucket; uploadInBackground copies the local
// file into the bucket's folder on a worker thread and reports through the SaveCallback.
package com.alibaba.sdk.android.oss.storage;

import com.alibaba.sdk.android.oss.callback.SaveCallback;
import com.alibaba.sdk.android.oss.model.OSSException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

/**
 * Copies the local file into the bucket's folder on a new thread and reports through the
 * SaveCallback, unlike the SDK, which uploads to the OSS service; the content type given to
 * setUploadFilePath is ignored here, while the SDK sends it with the object.
 */
public class OSSFile {

	private final OSSBucket bucket;
	private final String objectKey;
	private String uploadFilePath;
	private boolean checkMd5sum;

	public OSSFile(OSSBucket bucket, String objectKey) {
		this.bucket = bucket;
		this.objectKey = objectKey;
	}

	public void setUploadFilePath(String filePath, String contentType) throws FileNotFoundException {
		if (!new File(filePath).isFile()) {
			throw new FileNotFoundException(filePath);
		}
		uploadFilePath = filePath;
	}

	/** After the copy, the stored object's MD5 must match the local file's. */
	public void enableUploadCheckMd5sum() {
		checkMd5sum = true;
	}

	public void uploadInBackground(final SaveCallback callback) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					upload(callback);
					callback.onSuccess(objectKey);
				} catch (IOException | NoSuchAlgorithmException e) {
					callback.onFailure(objectKey, new OSSException(e.getMessage(), e));
				}
			}
		}).start();
	}

	private void upload(SaveCallback callback) throws IOException, NoSuchAlgorithmException {
		if (uploadFilePath == null) {
			throw new FileNotFoundException("no upload file for " + objectKey);
		}
		File source = new File(uploadFilePath);
		File target = new File(bucket.getDir(), objectKey);
		target.getParentFile().mkdirs();
		int total = (int) source.length();
		int done = 0;
		try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) != -1;) {
				out.write(buffer, 0, n);
				done += n;
				callback.onProgress(objectKey, done, total);
			}
		}
		if (checkMd5sum && !Arrays.equals(md5(source), md5(target))) {
			throw new IOException("md5sum mismatch for " + objectKey);
		}
	}

	private static byte[] md5(File file) throws IOException, NoSuchAlgorithmException {
		MessageDigest digest = MessageDigest.getInstance("MD5");
		try (InputStream in = new FileInputStream(file)) {
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) != -1;) {
				digest.update(buffer, 0, n);
			}
		}
		return digest.digest();
	}
}
