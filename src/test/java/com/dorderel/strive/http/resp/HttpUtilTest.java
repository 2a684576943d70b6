/*
 * Checks HttpUtil.converRequestParams: each incoming value is URL-decoded before sending. With a
 * token, a sign is added: SignatureUtil.SHA1 over the decoded pairs sorted by key, joined as
 * "k=v&k2=v2", keyed by the token. Without a token, only the decoded pairs go out. The sent values
 * are read back by splitting RequestParams.toString().
 */
package com.dorderel.strive.http.resp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.dorderel.strive.util.SignatureUtil;
import com.loopj.android.http.RequestParams;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HttpUtilTest {

    /** The nickname "张 三" given URL-encoded. */
    private static Map<String, String> params() {
        // A HashMap with no set order, so any sorting the sign needs has to happen inside
        // HttpUtil.
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_id", "7");
        params.put("nick_name", "%E5%BC%A0%20%E4%B8%89");
        return params;
    }

    /** RequestParams.toString() lists its plain values as "k=v&k2=v2". */
    private static Map<String, String> sent(RequestParams requestParams) {
        Map<String, String> sent = new HashMap<String, String>();
        // The parse works only while no decoded value holds '&'; the values here hold a space and
        // Chinese characters but no '&' or '='.
        for (String pair : requestParams.toString().split("&")) {
            // The limit of 2 cuts at the first '=' only, so an '=' inside a value stays in that
            // value.
            String[] kv = pair.split("=", 2);
            sent.put(kv[0], kv[1]);
        }
        return sent;
    }

    @Test
    public void tokenAddsTheSignOfTheSortedDecodedParameters() {
        Map<String, String> sent = sent(HttpUtil.converRequestParams(params(), "tk"));

        // Three entries: the two parameters plus the added sign.
        assertEquals(3, sent.size());
        assertEquals("张 三", sent.get("nick_name"));
        assertEquals("7", sent.get("user_id"));
        // nick_name sorts before user_id, and the signed string uses the decoded nickname, not its
        // %E5… form.
        assertEquals(SignatureUtil.SHA1("nick_name=张 三&user_id=7", "tk"), sent.get("sign"));
    }

    @Test
    public void noTokenSendsTheDecodedParametersUnsigned() {
        RequestParams requestParams = HttpUtil.converRequestParams(params());

        assertFalse(requestParams.has("sign"));
        Map<String, String> sent = sent(requestParams);
        assertEquals(2, sent.size());
        assertEquals("张 三", sent.get("nick_name"));
        assertEquals("7", sent.get("user_id"));
    }
}
