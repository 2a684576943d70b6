/*
 * Uploads local image files to an OSS bucket through the SDK's OSSService, either one file or a
 * list, and returns the server path for each upload. A single shared instance holds the service
 * and the bucket it looked up when it was created. Each upload creates an OSSFile for the key,
 * points it at the local file, enables MD5 checking and starts an asynchronous upload whose
 * callbacks only log. The returned paths are built before any upload finishes, so they do not show
 * whether an upload succeeded.
 */
package com.dorderel.strive.util.aliyun;

import android.content.Context;
import android.util.Log;

import com.alibaba.sdk.android.oss.OSSService;
import com.alibaba.sdk.android.oss.OSSServiceProvider;
import com.alibaba.sdk.android.oss.callback.SaveCallback;
import com.alibaba.sdk.android.oss.model.OSSException;
import com.alibaba.sdk.android.oss.storage.OSSBucket;
import com.alibaba.sdk.android.oss.storage.OSSFile;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

/**
 * aliyun云服务的上传图像的工具类
 */
public class GetandUploadFile {
	private static final String TAG = GetandUploadFile.class.getSimpleName();

	private Context context;
	/**
	 * The bucket's name; an object's path on the server is "/" + bucket + "/" + key.
	 */
	private String path;
	private static GetandUploadFile instance;
	private OSSService ossService;

	private OSSBucket bucket;

	/**
	 * Looks up the service and the bucket handle once, and every later upload through this
	 * instance reuses them.
	 */
	private GetandUploadFile(Context c, String bucketname) {
		context = c;
		path = bucketname;
		ossService = OSSServiceProvider.getService();
		bucket = ossService.getOssBucket(bucketname);
	}

	/**
	 * Lazy, synchronized creation: the first call fixes the context and bucket name, and later
	 * calls return that same instance whatever arguments they pass.
	 */
	public static synchronized GetandUploadFile getInstance(Context context,
			String bucketname) {
		if (instance == null) {
			instance = new GetandUploadFile(context, bucketname);

		}
		return instance;
	}

	/**
	 * Uploads the local file fileNameAndPath + filename under the key filename and returns the
	 * server path straight away. For example, bucket "imgs" and filename "a.jpg" give
	 * "/imgs/a.jpg".
	 */
	public String uploadFile(String fileNameAndPath, String filename) {
		// 单个文件的上传 filename 表示文件在服务器上的名字，即key
		OSSFile file = ossService.getOssFile(bucket, filename);

		try {
			file.setUploadFilePath(fileNameAndPath + filename, "image/*");
			file.enableUploadCheckMd5sum(); // check md5sum
		} catch (FileNotFoundException e) {
			Log.e(TAG, fileNameAndPath, e);
		}
		// 异步上传
		MySaveCallback saveCallBack = new MySaveCallback();

		file.uploadInBackground(saveCallBack);
		// The returned path is built from the bucket and the key, not from the upload result or
		// its callback.
		String imageNetPath = "/" + path + "/" + filename;
		Log.i(TAG, "path:" + imageNetPath);

		return imageNetPath;
	}

	/**
	 * Receives the single-file upload's result after this method has returned. The progress
	 * callback is empty, and failure and success are only written to the log.
	 */
	class MySaveCallback extends SaveCallback {

		@Override
		public void onProgress(String arg0, int arg1, int arg2) {

		}

		@Override
		public void onFailure(String arg0, OSSException arg1) {
			Log.i(TAG, "图片一部上传失败异常:" + arg1);
			Log.i(TAG, "图片一部上传失败:" + arg0);
			Log.i(TAG, "图片一部上传失败:" + arg1.getMessage());
			Log.i(TAG, "图片一部上传失败:" + arg1.getOssRespInfo());

		}

		@Override
		public void onSuccess(String arg0) {
			Log.i(TAG, "成功标志：" + arg0);
		}

	}

	/**
	 * 此方法返回服务器上图片的路径
	 * 
	 * @param filenameList
	 *            这时需要将图片放在一个list里面才可以
	 * @return 返回服务器上图片的路径
	 */
	public List<String> uploadFile(String fileNameAndPath,
			List<String> filenameList) {
		// Holds one path per key, in the same order as filenameList. An empty list starts no
		// uploads and returns an empty list.
		List<String> imgUrl = new ArrayList<String>();

		for (int i = 0; i < filenameList.size(); i++) {

			// 文件的上传 filename 表示文件在服务器上的名字，即key
			OSSFile file = ossService.getOssFile(bucket, filenameList.get(i));
			// Unlike the single-file version, MD5 checking is enabled before the path is set, and
			// the content type is "image/jpeg".
			file.enableUploadCheckMd5sum();
			try {
				// The local file is fileNameAndPath + key, as in the single-file version.
				file.setUploadFilePath(fileNameAndPath + filenameList.get(i), "image/jpeg");
			} catch (FileNotFoundException e) {
				Log.e(TAG, fileNameAndPath, e);
			}
			// 异步上传
			file.uploadInBackground(new SaveCallback() {

				@Override
				public void onFailure(String arg0, OSSException arg1) {
					Log.i(TAG, "图片一部上传失败原因:" + arg1);
				}

				@Override
				public void onProgress(String arg0, int arg1, int arg2) {

				}

				@Override
				public void onSuccess(String arg0) {
					Log.i(TAG, "成功标志：" + arg0);
				}
			});
			String imageNetPath = "/" + path + "/" + filenameList.get(i);
			imgUrl.add(imageNetPath);
		}

		return imgUrl;
	}

}
