package com.ralroria.sg.alacarte;

import static com.ralroria.sg.alacarte.AppStart.nextScreen;
import static com.ralroria.sg.alacarte.AppStart.started;
import static org.junit.Assert.assertEquals;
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

import java.util.HashMap;
import java.util.List;
import java.util.Map;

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

/** Jobs 1 to 3: the splash screen registers the device with the portal's service and routes. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    static final String PORTAL = "https://www.member-portal.example";
    MemberPortalService service;

    @Before
    public void startService() throws Exception {
        service = MemberPortalService.start();
    }

    /** Stops the service, and waits for the splash's timers so that none runs into the next test. */
    @After
    public void stop() throws InterruptedException {
        service.stop();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getClass().getName().startsWith(SplashActivity.class.getName())) {
                thread.join();
            }
        }
    }

    static SplashActivity splash(Intent intent) {
        return Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
    }

    static void logIn() {
        CookieManager.getInstance().setCookie(PORTAL, "logins=42");
    }

    String token() {
        return FirebaseInstanceId.getInstance().getToken();
    }

    Map<String, String> customerDetails(String memberId) {
        Map<String, String> call = new HashMap<>(Map.of("method", "AddCustomerDetails", "sToken", "YOUR_SERVICE_TOKEN",
                "sDeviceToken", token(), "mobileType", "Android", "manufacturer", Build.MANUFACTURER,
                "model", Build.MODEL, "version", "Android " + Build.VERSION.RELEASE));
        call.put("mID", memberId);
        return call;
    }

    @Test
    public void showsLaunchScreenThenHomeAfterThreeSecondsWithoutLogin() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        SplashActivity splash = splash(null);
        EditText deviceToken = splash.findViewById(R.id.edtDeviceToken);
        assertEquals("a1b2c3", deviceToken.getText().toString());
        assertEquals(View.GONE, deviceToken.getVisibility());
        assertEquals(R.drawable.launchscreen,
                shadowOf(splash.findViewById(R.id.relative_one).getBackground()).getCreatedFromResId());
        assertNull(started());
        assertEquals(HomeActivity.class.getName(), nextScreen().getComponent().getClassName());
        assertEquals(customerDetails(null), service.calls.get(1));
    }

    @Test
    public void registersDeviceAndOpensMainAtOnceWhenLoggedIn() {
        logIn();
        splash(null);
        Intent next = started();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertNull(next.getExtras());
        assertEquals(List.of(Map.of("method", "AddDeviceToken", "sToken", "YOUR_SERVICE_TOKEN", "sDeviceToken", token()),
                customerDetails("42")), service.calls);
    }

    @Test
    public void offlineShowsToastAndSendsOnlyCustomerDetails() {
        logIn();
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        shadowOf(connectivity).clearAllNetworks();
        splash(null);
        assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of(customerDetails("42")), service.calls);
    }

    @Test
    public void startUpGoesOnWithoutTheService() {
        service.stop();
        logIn();
        splash(null);
        assertEquals(MainActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void notificationOpensMainWithItsExtraAndProfileWithout() {
        logIn();
        splash(new Intent().putExtra("google.message_id", "7"));
        assertEquals("notification", started().getStringExtra("notification"));
        splash(new Intent().putExtra("userprofile", "7"));
        Intent next = started();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertNull(next.getStringExtra("notification"));
    }

    @Test
    public void getCookieTakesTheLastMatchUpToItsSecondEquals() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).get();
        assertNull(splash.getCookie(PORTAL, "logins"));
        CookieManager.getInstance().setCookie(PORTAL, "logins=1");
        CookieManager.getInstance().setCookie(PORTAL, "xlogins=a=b");
        assertEquals("a", splash.getCookie(PORTAL, "logins"));
    }

    @Test
    public void getDeviceDetailsCapitalisesAndPrefixesTheManufacturer() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).get();
        ShadowBuild.setManufacturer("abc");
        ShadowBuild.setModel("Z9");
        assertEquals("Abc Z9", splash.getDeviceDetails());
        ShadowBuild.setModel("abc 5");
        assertEquals("Abc 5", splash.getDeviceDetails());
    }
}
