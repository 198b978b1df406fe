/*
 * Checks start-up: MyApplication has set up the HTTP client, the business service URL and the
 * signing app key from string resources, and opening the splash screen leads to the login screen
 * with its input controls.
 */
package com.dorsalin.outsidepays;

import android.widget.Button;

import com.dorsalin.android.ymcommon.api.ApiRequest;
import com.dorsalin.outsidepays.http.HttpClient;
import com.dorsalin.outsidepays.view.ClearEditText;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The launcher splash opens the login screen after one second. */
public class StartTest extends AppTest {

    @Test
    public void splashOpensLoginAfterOneSecond() {
        // MyApplication wired the client, both configs and the signing credentials from the settings
        assertNotNull(HttpClient.getInstance());
        // The app's own ApiRequest is written out in full because the imported name is the shared
        // library's class, which holds the credentials checked on the next line.
        assertEquals(app.getString(R.string.biz_service_url), com.dorsalin.outsidepays.api.ApiRequest.bizConfig.url);
        assertEquals(app.getString(R.string.common_app_id), ApiRequest.defaultCredentials.appKey);

        // Taken before the splash opens, so the one-second check covers the whole delay up to the
        // login screen.
        long started = System.currentTimeMillis();
        StartActivity splash = open(StartActivity.class, null);
        assertNotNull(splash.findViewById(android.R.id.content));

        LoginActivity login = follow(LoginActivity.class);
        assertTrue(System.currentTimeMillis() - started >= 1000);
        // The splash must finish itself, so Back from login does not return to it.
        assertTrue(splash.isFinishing());
        assertTrue(login.findViewById(R.id.input_phone) instanceof ClearEditText);
        assertTrue(login.findViewById(R.id.input_password) instanceof ClearEditText);
        assertTrue(login.findViewById(R.id.affirm) instanceof Button);
    }
}
