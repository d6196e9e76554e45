/*
 * Checks how HttpHelper reports answers: each recorder adds the status code on success, or "failed
 * " and the code on failure, to the shared answers list that the tests then inspect. The login
 * activity opened before each test is the handler's context, and a rejected token shows up there
 * as a started login intent.
 */
package com.meldalix;


import com.gavin.xiong.net.ApiResult;
import com.gavin.xiong.net.HttpHelper;
import com.gavin.xiong.net.MeldalixHttpResponseHandler;
import com.gavin.xiong.net.ObjectHttpResponseHandler;
import com.meldalix.app.AppContext;
import com.meldalix.app.activity.LoginNewActivity;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import stub.host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HttpTest extends AppTestCase {

    /**
     * JUnit 4 makes a new instance per test, so the list starts empty each time; entries follow
     * the order in which callbacks run.
     */
    private final List<Object> answers = new ArrayList<>();
    private LoginNewActivity login;

    /** Runs after AppTestCase's start of the backend, so that HttpHelper takes the stand-in's address. */
    @Before
    public void openLogin() {
        login = Host.launch(LoginNewActivity.class, null);
    }

    private MeldalixHttpResponseHandler recorder() {
        // Built with the login activity as its context, which is where the first test looks for
        // the started login intent.
        return new MeldalixHttpResponseHandler(login) {
            @Override
            public void onSuccess(ApiResult apiResult) {
                answers.add(apiResult.getStatusCode());
            }

            @Override
            public void onFailed(int statusCode) {
                answers.add("failed " + statusCode);
            }
        };
    }

    @Test
    public void aCallWithoutAValidTokenOpensTheLoginScreenInsteadOfAnswering() {
        HttpHelper.getHelper().get("/api/auth/authForApp", AppContext.getHeader(), recorder());
        Host.settle();
        // Without signIn the header carries no valid token, so the login action is started and
        // neither callback runs, leaving answers empty.
        assertEquals("android.intent.action.login", shadowOf(login).getNextStartedActivity().getAction());
        assertEquals(0, answers.size());
    }

    @Test
    public void theSignedInUsersTokenIsAccepted() {
        signIn("zhangsan");
        HttpHelper.getHelper().get("/api/auth/authForApp", AppContext.getHeader(), recorder());
        Host.settle();
        assertEquals(200, answers.get(0));
    }

    @Test
    public void failuresAreReportedByTheirCode() {
        // One failure comes from a raw OkHttp call and the other from a file path fetched through
        // HttpHelper; contains is used because the two calls can finish in either order.
        new OkHttpClient().newCall(new Request.Builder().url("http://127.0.0.1:9/").build()).enqueue(recorder());
        HttpHelper.getHelper().get("/files/eq001.jpg", null, recorder());
        Host.settle();
        assertTrue(answers.contains("failed 0"));
        assertTrue(answers.contains("failed 3"));
    }
}
