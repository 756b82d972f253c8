package com.ralroria.sg.alacarte;

import static com.ralroria.sg.alacarte.AppStart.nextScreen;
import static com.ralroria.sg.alacarte.AppStart.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.EditText;

import com.google.firebase.iid.FirebaseInstanceId;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;

import portal.MemberPortalService;

/** The splash screen registers the device with the portal's service and routes. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    static final String PORTAL = "https://www.member-portal.example";
    MemberPortalService service;
    /**
     * Every splash built by splash(), kept so calls() can wait on each one's executor.
     */
    final List<SplashActivity> splashes = new ArrayList<>();

    @Before
    public void startService() throws Exception {
        service = MemberPortalService.start();
    }

    /** Stops the service, and waits for the splash's calls and timers so that none runs into the next test. */
    @After
    public void stop() throws InterruptedException {
        // Waiting for the calls before stopping lets requests already sent be answered and
        // recorded; waiting for timers afterwards keeps a delayed screen start out of the next
        // test's queue.
        calls();
        service.stop();
        waitForTimers();
    }

    static void waitForTimers() throws InterruptedException {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // A Thread subclass nested in SplashActivity has a name such as SplashActivity$1 and
            // matches; plain Thread objects do not. join waits with no time limit.
            if (thread.getClass().getName().startsWith(SplashActivity.class.getName())) {
                thread.join();
            }
        }
    }

    SplashActivity splash(Intent intent) {
        // setup() runs create, start and resume, so the splash has begun its calls and any
        // immediate routing before this returns.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        splashes.add(splash);
        return splash;
    }

    /** What the service recorded, once the splash screens' calls have ended. */
    List<Map<String, String>> calls() throws InterruptedException {
        for (SplashActivity splash : splashes) {
            // awaitTermination returns early only once soapCalls has been shut down and drained;
            // otherwise each splash costs the full ten seconds here.
            splash.soapCalls.awaitTermination(10, TimeUnit.SECONDS);
        }
        return service.calls;
    }

    static void logIn() {
        // The expected mID is this cookie's value, 42, in the logged-in tests.
        CookieManager.getInstance().setCookie(PORTAL, "logins=42");
    }

    String token() {
        return FirebaseInstanceId.getInstance().getToken();
    }

    Map<String, String> customerDetails(String memberId) {
        // Map.of rejects null values, so mID, null for a logged-out splash and recorded as nil, is
        // put afterwards into a HashMap copy.
        Map<String, String> call = new HashMap<>(Map.of("method", "AddCustomerDetails", "sToken", "YOUR_SERVICE_TOKEN",
                "sDeviceToken", token(), "mobileType", "Android", "manufacturer", Build.MANUFACTURER,
                "model", Build.MODEL, "version", "Android " + Build.VERSION.RELEASE));
        call.put("mID", memberId);
        return call;
    }

    @Test
    public void showsLaunchScreenThenHomeAfterThreeSecondsWithoutLogin() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // This ANDROID_ID must show up in the hidden device-token field.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        SplashActivity splash = splash(null);
        EditText deviceToken = splash.findViewById(R.id.edtDeviceToken);
        assertEquals("a1b2c3", deviceToken.getText().toString());
        assertEquals(View.GONE, deviceToken.getVisibility());
        assertEquals(R.drawable.launchscreen,
                shadowOf(splash.findViewById(R.id.relative_one).getBackground()).getCreatedFromResId());
        // Logged out, nothing starts at once; nextScreen then polls up to five seconds for
        // HomeActivity.
        assertNull(started());
        assertEquals(HomeActivity.class.getName(), nextScreen().getComponent().getClassName());
        // Logged out, the customer-details call must be the second one recorded, with mID sent as
        // nil.
        assertEquals(customerDetails(null), calls().get(1));
    }

    @Test
    public void registersDeviceAndOpensMainAtOnceWhenLoggedIn() throws Exception {
        logIn();
        splash(null);
        // Logged in, MainActivity is started during setup, without waiting and with no extras.
        Intent next = started();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertNull(next.getExtras());
        // The order is fixed: the device token first, then customer details carrying 42.
        assertEquals(List.of(Map.of("method", "AddDeviceToken", "sToken", "YOUR_SERVICE_TOKEN", "sDeviceToken", token()),
                customerDetails("42")), calls());
    }

    @Test
    public void offlineShowsToastAndSendsOnlyCustomerDetails() throws Exception {
        logIn();
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // With no network the splash must toast and skip AddDeviceToken, yet AddCustomerDetails is
        // still recorded, so that call is not held back by the connectivity check.
        shadowOf(connectivity).clearAllNetworks();
        splash(null);
        assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of(customerDetails("42")), calls());
    }

    @Test
    public void startUpGoesOnWithoutTheService() {
        // With the service stopped, connections to port 443 fail, and routing to MainActivity must
        // still happen at once.
        service.stop();
        logIn();
        splash(null);
        assertEquals(MainActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void startUpDoesNotWaitForTheServiceToAnswer() throws Exception {
        service.stop();
        logIn();
        // This socket accepts connections, with a backlog of 50, but never answers, so a call sent
        // to it waits.
        try (ServerSocket silent = new ServerSocket(443, 50, InetAddress.getByName("127.0.0.1"))) {
            // Nothing answers; only closing the socket, five seconds on, ends a call that waits.
            new Thread(() -> {
                try {
                    Thread.sleep(5000);
                    silent.close();
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }).start();
            splash(null);
            // The socket is still open, so the call cannot have ended, yet MainActivity was
            // already started: routing does not wait for the answer.
            assertFalse(silent.isClosed());
            assertEquals(MainActivity.class.getName(), started().getComponent().getClassName());
        }
    }

    @Test
    public void notificationOpensOneMainWithItsExtraAndProfileWithoutOrHomeWhenLoggedOut() throws Exception {
        logIn();
        // A google.message_id extra marks a push launch; logged in, the MainActivity started
        // carries "notification" in its notification extra.
        splash(new Intent().putExtra("google.message_id", "7").putExtra("from", "portal"));
        assertEquals("notification", started().getStringExtra("notification"));
        // With a userprofile extra, MainActivity is started without the notification extra.
        splash(new Intent().putExtra("google.message_id", "7").putExtra("userprofile", "7"));
        Intent next = started();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertNull(next.getStringExtra("notification"));
        // Once the timers have run, nothing more is queued, so a splash that routed at once does
        // not also route after its delay.
        waitForTimers();
        assertNull(started());
        // With the cookies gone, the same push launch routes to HomeActivity after the delay, and
        // only once.
        CookieManager.getInstance().removeAllCookies(null);
        splash(new Intent().putExtra("google.message_id", "7"));
        assertEquals(HomeActivity.class.getName(), nextScreen().getComponent().getClassName());
        waitForTimers();
        assertNull(started());
    }

    @Test
    public void getCookieTakesTheLastMatchUpToItsSecondEqualsOrNullWithoutOne() {
        // Built but not set up, so onCreate does not run and only the helper is exercised.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).get();
        assertNull(splash.getCookie(PORTAL, "logins"));
        CookieManager.getInstance().setCookie(PORTAL, "logins=1");
        CookieManager.getInstance().setCookie(PORTAL, "xlogins=a=b");
        // With logins=1 and then xlogins=a=b set, the expected "a" is the text between the first
        // and second '=' of the later cookie, which matches although its name is not exactly
        // logins.
        assertEquals("a", splash.getCookie(PORTAL, "logins"));
        CookieManager.getInstance().setCookie(PORTAL, "xlogins=");
        // xlogins= has nothing after its one '=', and the result must be null.
        assertNull(splash.getCookie(PORTAL, "logins"));
    }

    @Test
    public void getDeviceDetailsCapitalisesAndPrefixesTheManufacturer() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).get();
        ShadowBuild.setManufacturer("abc");
        ShadowBuild.setModel("Z9");
        // Manufacturer "abc" is capitalised and put before model "Z9", giving "Abc Z9"; a model
        // that already begins with "abc" is capitalised alone, giving "Abc 5" rather than "Abc abc
        // 5".
        assertEquals("Abc Z9", splash.getDeviceDetails());
        ShadowBuild.setModel("abc 5");
        assertEquals("Abc 5", splash.getDeviceDetails());
    }
}
