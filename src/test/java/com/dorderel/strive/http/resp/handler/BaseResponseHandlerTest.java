/*
 * Checks BaseResponseHandler as loopj would drive it after an HTTP 200. A user with id 7 and token
 * tk is put in the session before each test. answer() then feeds a JSON body to an anonymous
 * subclass, which keeps the parsed Response in received. The tests check that fields are parsed,
 * including a URL-decoded nickname. They also check that status 0 leaves the session signed in,
 * while status 15 and status 8 each clear it.
 */
package com.dorderel.strive.http.resp.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dorderel.strive.http.resp.Response;
import com.dorderel.strive.http.resp.data.UserInfo;
import com.dorderel.strive.util.JsonUtil;
import com.dorderel.strive.util.SessionUtil;
import com.google.gson.reflect.TypeToken;

import java.nio.charset.StandardCharsets;

import org.apache.http.Header;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaseResponseHandlerTest {

    /**
     * Written only by the subclass's onSuccess; it stays null if parsing never reaches that
     * callback.
     */
    private Response<UserInfo> received;

    @Before
    public void logIn() {
        // Starting each test signed in makes a logout visible: getUserInfo goes from this user to
        // null.
        SessionUtil.setUserInfo(JsonUtil.fromJson("{\"id\":7,\"token\":\"tk\"}", UserInfo.class));
    }

    /** Hands the body to the handler as loopj's request does on a 200 reply, in synchronous mode. */
    private void answer(String body) {
        // setTypeToken gives Gson the full generic type Response<UserInfo>, which erasure would
        // otherwise lose, so data is parsed as a UserInfo.
        BaseResponseHandler<UserInfo> handler = new BaseResponseHandler<UserInfo>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse,
                    Response<UserInfo> response) {
                // super runs first, so the base class's own reply handling, such as the logout on
                // status 15 or 8, takes place before the reply is recorded.
                super.onSuccess(statusCode, headers, rawJsonResponse, response);
                received = response;
            }
        }.setTypeToken(new TypeToken<Response<UserInfo>>() {
        });
        // In loopj's synchronous mode the callbacks run on the calling thread, so received is set
        // before answer returns and the asserts can read it at once.
        handler.setUseSynchronousMode(true);
        // Passes the body as UTF-8 bytes with no headers, as a 200 reply would come in.
        handler.sendSuccessMessage(200, new Header[0], body.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void parsesTheReplyIntoTheResponseAndKeepsTheSession() {
        // The nickname arrives percent-encoded; the assert below expects 张三, so decoding happens
        // on the way into the Response.
        answer("{\"status\":0,\"msg\":\"\",\"data\":{\"id\":42,\"token\":\"abc\","
                + "\"nick_name\":\"%E5%BC%A0%E4%B8%89\",\"phone\":\"13800000000\"}}");

        assertEquals(0, received.getStatus());
        assertEquals("", received.getMsg());
        assertEquals(42, received.getData().getId());
        assertEquals("abc", received.getData().getToken());
        assertEquals("张三", received.getData().getNick_name());
        assertEquals("13800000000", received.getData().getPhone());
        // Status 0 with new user data must not sign the user out.
        assertTrue(SessionUtil.isLogin());
    }

    @Test
    public void status15LogsOut() {
        answer("{\"status\":15,\"msg\":\"token过期\",\"data\":null}");

        // The reply still reaches onSuccess with its status, while the session is cleared.
        assertEquals(15, received.getStatus());
        assertNull(SessionUtil.getUserInfo());
        assertFalse(SessionUtil.isLogin());
    }

    @Test
    public void status8LogsOut() {
        answer("{\"status\":8,\"msg\":\"token验证失败\",\"data\":null}");

        assertEquals(8, received.getStatus());
        assertNull(SessionUtil.getUserInfo());
        assertFalse(SessionUtil.isLogin());
    }
}
