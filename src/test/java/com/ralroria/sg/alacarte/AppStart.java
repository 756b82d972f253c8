package com.ralroria.sg.alacarte;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import portal.MemberPortalService;

/**
 * Starts the app in its host, Robolectric, as the launcher icon does, with the member portal's
 * stand-in service running; prints what the service recorded and the screen reached.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        MemberPortalService service = MemberPortalService.start();
        try {
            Application app = RuntimeEnvironment.getApplication();
            open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
            Activity screen = open(nextScreen());
            System.out.println("Service recorded: " + service.calls);
            String page = page(screen);
            System.out.println("Screen reached: " + screen.getClass().getSimpleName() + (page == null ? "" : ", page: " + page));
        } finally {
            service.stop();
        }
    }

    static Activity open(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The next screen started and not yet taken, or null. */
    static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The next screen started, waiting up to five seconds for it. */
    static Intent nextScreen() throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            Intent next = started();
            if (next != null) {
                return next;
            }
            Thread.sleep(100);
        }
        return null;
    }

    /** The web view of the fragment the screen shows, or null with none. */
    static WebView webView(Activity screen) {
        shadowOf(Looper.getMainLooper()).idle();
        Fragment shown = screen.getFragmentManager().findFragmentById(R.id.frame_container);
        return shown == null ? null : shown.getView().findViewById(R.id.wvdata);
    }

    /** The page that the screen's web view was last asked to load, or null with no web view. */
    static String page(Activity screen) {
        WebView web = webView(screen);
        return web == null ? null : shadowOf(web).getLastLoadedUrl();
    }
}
