/*
 * Drives the Login screen through its launcher entry, a successful login, the local input checks
 * and the two kinds of failed request, checking toasts, stored preferences and whether another
 * screen starts. Most tests go through loginWith, which types a number and clicks the login button
 * on a freshly started Login. In the failure tests the network is cut or the server stopped before
 * loginWith, so the request made by the click meets that failure.
 */
package com.app.purplehat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** J1, J2 and J18: the start, logging in, and the messages of a load that can't be made. */
public class LoginTest extends AppTestBase {

    /**
     * Returns the Login itself so a test can still inspect its started intents and finishing state
     * after the click.
     */
    private Login loginWith(String mobile) {
        Login login = start(Login.class);
        ((EditText) login.findViewById(R.id.mobile)).setText(mobile);
        login.findViewById(R.id.btnlogin).performClick();
        return login;
    }

    @Test
    public void launcherOpensLogin() {
        // Resolves the intent the package manager would use to launch the app, so the manifest's
        // launcher entry is checked, not just the class.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(Login.class.getName(), launch.getComponent().getClassName());
        // Builds Login from that same intent and runs setup, so the button's shown state comes
        // from a created and resumed activity.
        Login login = Robolectric.buildActivity(Login.class, launch).setup().get();
        assertTrue(login.findViewById(R.id.btnlogin).isShown());
    }

    @Test
    public void registeredNumberOpensHomeAndStoresTheCustomer() {
        Login login = loginWith("9876543210");
        next(login, Home.class);
        // Both keys hold the cust_id of 9876543210, which is "1"; the empty default makes a
        // missing key fail the comparison.
        assertEquals("1", pref.getString("cust_id", ""));
        assertEquals("1", pref.getString("userid", ""));
    }

    @Test
    public void emptyShortOrUnknownNumberIsRefused() {
        Login login = loginWith("");
        // An empty field is refused before any request, so the latest toast can be read without
        // waiting.
        assertEquals("Please fill all fields!", ShadowToast.getTextOfLatestToast());
        ((EditText) login.findViewById(R.id.mobile)).setText("98765");
        // Five digits pass the emptiness check but fail the length check, which gives a second,
        // distinct message.
        login.findViewById(R.id.btnlogin).performClick();
        assertEquals("Mobile is not valid!", ShadowToast.getTextOfLatestToast());
        // A ten-digit number with no customer passes both local checks, so its refusal comes from
        // the server later and needs waitForToast.
        login = loginWith("9000000001");
        waitForToast("Mobile number is not registered!");
        // No started activity and no finishing mean a refused login leaves the user on Login.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
    }

    @Test
    public void noConnectionShowsTheNoInternetMessage() {
        offline();
        Login login = loginWith("9876543210");
        waitForToast("No Internet Connection!");
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void failedOrBadAnswerShowsTheWebServiceError() throws Exception {
        // With the server stopped the request fails outright, and the message is the same one
        // expected below for an answer that is not JSON.
        server.stop();
        loginWith("9876543210");
        waitForToast("Server not responding, please try again!");
        // Clearing toasts keeps the first, identical message from satisfying the second wait.
        ShadowToast.reset();
        // a server that answers, but not with JSON
        HttpServer page = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // Answers every path with 200 and an HTML body; a length of 0 in sendResponseHeaders means
        // a chunked body ended by close.
        page.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, 0);
            exchange.getResponseBody().write("<html>Service Unavailable</html>".getBytes());
            exchange.close();
        });
        page.start();
        // Points the JVM's HTTP proxy port at this page, so requests sent through the proxy get
        // the HTML body instead of JSON.
        System.setProperty("http.proxyPort", String.valueOf(page.getAddress().getPort()));
        Login login = loginWith("9876543210");
        waitForToast("Server not responding, please try again!");
        assertNull(shadowOf(login).getNextStartedActivity());
        page.stop(0);
    }
}
