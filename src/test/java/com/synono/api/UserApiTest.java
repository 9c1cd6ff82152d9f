package com.synono.api;

import com.synono.AppHarness;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import stubserver.StubServer;
import synono.com.andbase.ab.http.AbHttpListener;
import synono.com.andbase.ab.http.AbRequestParams;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

@RunWith(RobolectricTestRunner.class)
public class UserApiTest {
    private StubServer server;

    @Before
    public void startServer() {
        server = StubServer.start();
        AppHarness.pointAppAt(server);
    }

    @After
    public void stopServer() {
        AppHarness.stop(server);
    }

    private JSONObject login(String name, String password) throws Exception {
        AbRequestParams params = new AbRequestParams();
        params.put("login_name", name);
        params.put("login_password", password);
        params.put("country_code", "86");
        params.put("client_type", "android");
        params.put("client_code", "test");
        params.put("login_type", "1");
        final String[] reply = new String[1];
        UserApi.getInstance(RuntimeEnvironment.getApplication()).login(params, new AbHttpListener() {
            @Override
            public void onSuccess(String content) {
                reply[0] = content;
            }

            @Override
            public void onFailure(String content) {
                reply[0] = "failure: " + content;
            }
        });
        AppHarness.waitUntil("the login reply", new Callable<Boolean>() {
            public Boolean call() {
                return reply[0] != null;
            }
        });
        return new JSONObject(reply[0]);
    }

    @Test
    public void registeredUserLogsInWithTheirFields() throws Exception {
        server.addUser("13800000002", "86", "bob", "pw-bob");
        JSONObject reply = login("13800000002", "pw-bob");
        assertEquals(1, reply.getInt("result"));
        JSONObject user = reply.getJSONObject("user");
        assertEquals("13800000002", user.getString("phone"));
        assertEquals("bob", user.getString("userName"));
        Integer.parseInt(user.getString("UserId"));
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        server.addUser("13800000003", "86", "carol", "right");
        JSONObject reply = login("13800000003", "wrong");
        assertNotEquals(1, reply.getInt("result"));
    }
}
