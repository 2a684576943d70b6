/*
 * Wraps one shared AsyncHttpClient used for the app's requests. The static block builds it with a
 * 6000 ms connect timeout, a 360000 ms response timeout and two headers carrying Env.VERSION_NAME
 * and Env.APP_NAME, and initClient rebuilds it the same way if CLIENT is null. sendGet and
 * sendPost turn a string map into RequestParams with converRequestParams, which URL-decodes each
 * value and adds a "sign" field when a token is given; get and post then log the request and send
 * it with the common headers. sendPostFile and sendMutliPart post params the caller has already
 * built, and postJson posts a raw UTF-8 JSON body.
 */
package com.dorderel.strive.http.resp;

import android.content.Context;
import android.util.Log;

import com.dorderel.strive.util.SignatureUtil;
import com.dorderel.strive.widget.util.Env;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.UnsupportedCharsetException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Pattern;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicHeader;

public class HttpUtil {

    private static final String TAG = HttpUtil.class.getSimpleName();
    /**
     * One static client shared by every caller in the process.
     */
    private static AsyncHttpClient CLIENT;
    private static final int HTTP_CONNECT_TIMEOUT = 6000;
    private static final int HTTP_RESPONSE_TIMEOUT = 360000;
    private static final String HEADER_X_DXT_APP_VERSION = "x-dxt-app-version";
    private static final String HEADER_X_DXT_APP_NAME = "x-dxt-app-name";
    /**
     * Sent by get, post and postPic; postJson passes none of them.
     */
    private static Header[] COMMON_HEADERS;
    
    static {
        // Any failure here is logged and rethrown as RuntimeException, so class initialization
        // fails with ExceptionInInitializerError rather than leaving a null client.
        try {
            CLIENT = new AsyncHttpClient();
            CLIENT.setConnectTimeout(HTTP_CONNECT_TIMEOUT);
            CLIENT.setResponseTimeout(HTTP_RESPONSE_TIMEOUT);
            COMMON_HEADERS = new BasicHeader[2];
            COMMON_HEADERS[0] = new BasicHeader(HEADER_X_DXT_APP_VERSION, Env.VERSION_NAME);
            COMMON_HEADERS[1] = new BasicHeader(HEADER_X_DXT_APP_NAME, Env.APP_NAME);
        } catch (Exception e) {
            Log.e(TAG, "init http util exception", e);
            throw new RuntimeException();
        }
    }

    public static void initClient() {
        // After the static block succeeds this check finds a client, so the call does nothing.
        if (CLIENT == null) {
            try {
                CLIENT = new AsyncHttpClient();
                CLIENT.setConnectTimeout(HTTP_CONNECT_TIMEOUT);
                CLIENT.setResponseTimeout(HTTP_RESPONSE_TIMEOUT);
                COMMON_HEADERS = new BasicHeader[2];
                COMMON_HEADERS[0] = new BasicHeader(HEADER_X_DXT_APP_VERSION, Env.VERSION_NAME);
                COMMON_HEADERS[1] = new BasicHeader(HEADER_X_DXT_APP_NAME, Env.APP_NAME);
            } catch (Exception e) {
                Log.e(TAG, "init http util exception", e);
                throw new RuntimeException();
            }
        }
    }

    public static void sendGet(Context context, String url, Map<String, String> params,
                               ResponseHandlerInterface responseHandler) {
        initClient();
        // A null token means converRequestParams adds no sign.
        sendGet(context, url, null, params, responseHandler);
    }

    public static void sendGet(Context context, String url, String token,
                               Map<String, String> params, ResponseHandlerInterface responseHandler) {
        initClient();
        RequestParams requestParams;
        // Null or empty params give null RequestParams, which are passed on to the client as is.
        requestParams = converRequestParams(params, token);
        get(context, url, requestParams, responseHandler);
    }

    public static void sendPost(Context context, String url, Map<String, String> params,
                                ResponseHandlerInterface responseHandler) {
        initClient();
        sendPost(context, url, null, params, responseHandler);
    }

    public static void sendPost(Context context, String url, String token,
                                Map<String, String> params, ResponseHandlerInterface responseHandler) {
        initClient();
        RequestParams requestParams;
        requestParams = converRequestParams(params, token);
        post(context, url, requestParams, responseHandler);
    }

    public static void sendPostFile(Context context, String url, RequestParams requestParams,
                                    ResponseHandlerInterface responseHandler) {
        initClient();
        // The caller's RequestParams go out unchanged, with no decoding and no sign.
        post(context, url, requestParams, responseHandler);
    }

    private static void get(Context context, String url, RequestParams params,
                            ResponseHandlerInterface responseHandler) {
        Log.d(TAG, "url     => " + url);
        Log.d(TAG, "headers => " + Arrays.toString(COMMON_HEADERS));
        Log.d(TAG, "params  => " + params);
        CLIENT.get(context, url, COMMON_HEADERS, params, responseHandler);
    }

    /**
     * 图片提交，传递文件
     */
    public static void sendMutliPart(Context context, String url, RequestParams requestParams,
                                     ResponseHandlerInterface responseHandler) {
        initClient();
        postPic(context, url, requestParams, responseHandler);
    }

    /**
     * 图片提交
     */
    private static void postPic(Context context, String url, RequestParams params,
                                ResponseHandlerInterface responseHandler) {
        // Same request as post but without the logging.
        CLIENT.post(context, url, COMMON_HEADERS, params, null, responseHandler);
    }

    public static void postJson(Context context, String url, String json,
                                ResponseHandlerInterface responseHandler) {
        // Relies on CLIENT already built by the static block; the body is sent as UTF-8 JSON, with
        // the content type set both on the entity and in the call.
        Log.i(TAG, "json     => " + json);
        Log.i(TAG, "url     => " + url);
        Log.i(TAG, "headers => " + Arrays.toString(COMMON_HEADERS));

        StringEntity entity;
        try {
            entity = new StringEntity(json, "UTF-8");
            entity.setContentType("application/json;charset=utf-8");
            CLIENT.post(context, url, entity, "application/json;charset=utf-8", responseHandler);
        } catch (UnsupportedCharsetException e) {
            e.printStackTrace();
        }

    }

    private static void post(Context context, String url, RequestParams params,
                             ResponseHandlerInterface responseHandler) {
        Log.i(TAG, "url     => " + url);
        Log.i(TAG, "headers => " + Arrays.toString(COMMON_HEADERS));
        Log.i(TAG, "params  => " + params);
        CLIENT.post(context, url, COMMON_HEADERS, params, null, responseHandler);
    }

    public static RequestParams converRequestParams(Map<String, String> params) {
        return converRequestParams(params, null);
    }

    public static RequestParams converRequestParams(Map<String, String> params, String token) {
        // A null or empty map returns null, not empty params, so no sign is added even when a
        // token is given.
        if (params == null || params.size() == 0) {
            return null;
        }

        // 对参数值做URL解码
        Map<String, String> urlparams = new HashMap<String, String>();
        for (String key : params.keySet()) {
            Log.i(TAG, "map.key:" + key);
            try {
                // Values are URL-decoded before signing, so "a%20b" is sent and signed as "a b". A
                // value that fails to decode, such as null or a malformed % sequence, is caught
                // here, and its key is left out of the request.
                urlparams.put(key, URLDecoder.decode(params.get(key), "utf-8"));
            } catch (UnsupportedEncodingException e) {
                Log.i(TAG, "", e);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // 加入sign签名
        if (token != null) {
            Log.i(TAG, "urlparams:" + urlparams.toString());
            String sign = sign(urlparams, token);
            // The sign is computed before it is put into the map, so it never covers itself.
            urlparams.put("sign", sign);
        }

        return new RequestParams(urlparams);
    }
    /**
     * 判断是否为URL
     */
    public static boolean isURl(String url){
    	Log.i(TAG, "params.get(key):"+url);
		String[] arrays = url.split(",");
		Pattern pattern = Pattern.compile("https?://[\\w\\.\\-/:]+"); 
		if(arrays.length <= 0){  
			return pattern.matcher(url).matches(); 
		}else{
			for (int i = 0; i < arrays.length; i++) {  
				if (!pattern.matcher(arrays[i]).matches()) {
					return false;
				}
			}  
		}
		return true;
		

    }

    private static String sign(Map<String, String> params, String token) {
        // The TreeMap orders keys so the signed text does not depend on HashMap order; for
        // example, {b=2, a=1} builds "a=1&b=2&".
        TreeMap<String, String> sortedParams = new TreeMap<String, String>();
        sortedParams.putAll(params);
        StringBuilder decript = new StringBuilder();
        for (String key : sortedParams.keySet()) {
            decript.append(key).append("=").append(sortedParams.get(key)).append("&");
        }
        // The trailing '&' is cut off, and the text is passed with the token to
        // SignatureUtil.SHA1.
        return SignatureUtil.SHA1(decript.substring(0, decript.length() - 1), token);
    }
}
