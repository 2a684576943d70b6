/*
 * Turns a raw JSON HTTP body into a Response<T> for the async HTTP client. parseResponse
 * URL-decodes the text as UTF-8 and parses it with Gson, using the TypeToken given through
 * setTypeToken. When the call failed or nothing could be parsed, it returns a status -1 Response
 * instead. onSuccess then logs the body and ends the session when the status is 15 or 8.
 * Subclasses implement the handler and must set the type token before a response arrives.
 */
package com.dorderel.strive.http.resp.handler;

import android.text.TextUtils;
import android.util.Log;

import com.dorderel.strive.http.resp.HttpUtil;
import com.dorderel.strive.http.resp.Response;
import com.dorderel.strive.util.SessionUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.BaseJsonHttpResponseHandler;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Arrays;

import org.apache.http.Header;

public abstract class BaseResponseHandler<T> extends BaseJsonHttpResponseHandler<Response<T>> {

	private static final String TAG = HttpUtil.class.getSimpleName();

	private static final Gson GSON = new Gson();

	/**
	 * Target type for Gson. If it is never set, the NullPointerException from getType is caught in
	 * parse, and every response becomes the status -1 fallback.
	 */
	private TypeToken<?> typeToken;

	/**
	 * Returns this, so the call can be chained right after the handler is constructed.
	 */
	public BaseResponseHandler<T> setTypeToken(TypeToken<?> typeToken) {
		this.typeToken = typeToken;
		return this;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable e,
			String rawJsonData, Response<T> response) {
		Log.e(TAG, "statusCode:" + statusCode + ", content:" + rawJsonData, e);
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers,
			String rawJsonResponse, Response<T> response) {

		try {
			String decode = URLDecoder.decode(rawJsonResponse,"utf-8");
			Log.i(TAG,"decode==>"+decode);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		Log.d(TAG, "response headers : " + Arrays.toString(headers) + ", content : " + rawJsonResponse);

		// The response here comes from parseResponse, which never returns null. Statuses 15 and 8
		// are checked independently, and both lead to SessionUtil.logout.
		if (response.getStatus() == 15) {//再次登录
			Log.w(TAG, "token过期");
			SessionUtil.logout();
		}
		if (response.getStatus() == 8) {//再次登录
			Log.w(TAG, "token验证失败");
			SessionUtil.logout();
		}
	}

	@Override
	protected Response<T> parseResponse(String rawJsonData, boolean isFailure)
			throws Throwable {
		
		String decode = null;
		try {
			decode = URLDecoder.decode(rawJsonData,"utf-8");
			Log.i(TAG,"decode==>"+decode);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		// Starts as null, so a failed request and an empty, undecodable or unparsable body all
		// reach the status -1 fallback below.
		Response<T> reps = null;

		if (!isFailure) {
			reps = parse(decode);
		}
		if (reps == null) {
			reps = new Response<T>();
			reps.setStatus(-1);
			reps.setMsg("网络异常！");
		}
		return reps;
	}

	private Response<T> parse(String responseData) {
		if (TextUtils.isEmpty(responseData)) {
			return null;
		}
		try {
			// Gson maps the whole decoded text to the type held by typeToken. Any exception is
			// logged and turned into null.
			return GSON.fromJson(responseData, typeToken.getType());
		} catch (Exception e) {
			Log.e(TAG, "", e);
		}

		return null;
	}
}
