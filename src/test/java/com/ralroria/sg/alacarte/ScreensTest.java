/*
 * Each test opens one screen through an explicit intent under Robolectric, then checks the page
 * its web view was asked to load, the screens its buttons, links, tabs and menu start, and what
 * Back does. It leans on AppStart: open builds and sets up the activity an intent names, started
 * takes the next intent from the application's queue of started screens, and page and webView idle
 * the main looper before reading the fragment shown in frame_container. Since started consumes one
 * queued intent per call, every started screen must be taken in the order it was started, or a
 * later started call reads the wrong one.
 */
package com.ralroria.sg.alacarte;

import static com.ralroria.sg.alacarte.AppStart.open;
import static com.ralroria.sg.alacarte.AppStart.page;
import static com.ralroria.sg.alacarte.AppStart.started;
import static com.ralroria.sg.alacarte.AppStart.webView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.Button;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The screens after the splash, the pages they ask for and where Back leads. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    /**
     * Every expected page is this prefix plus a page file name, so all screens are held to loading
     * from one base address.
     */
    static final String WEB = "https://www.dining-members.example/fnbproapp/web/";

    /**
     * An explicit intent with no extras; tests add the "Url", "notification" or "home" extras that
     * some screens route on.
     */
    static Intent intent(Class<? extends Activity> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    /** Presses Back once and returns the screen it started, or null. */
    static Class<?> back(Activity screen) throws ClassNotFoundException {
        // Back is pressed directly and at most one queued intent is read, so a screen that only
        // finishes gives null; callers pair this with isFinishing to tell a closed screen from one
        // that did nothing.
        screen.onBackPressed();
        Intent next = started();
        return next == null ? null : Class.forName(next.getComponent().getClassName());
    }

    @Test
    public void homeButtonsOpenTheirScreensAndBackClosesTheApp() throws Exception {
        Activity home = open(intent(HomeActivity.class));
        // Each home button's minimum width must be 80% of the display width, cut to an int: a
        // 480-pixel-wide display gives 384.
        int width = (int) (home.getResources().getDisplayMetrics().widthPixels * 0.80);
        int[] buttons = {R.id.btnLogin, R.id.btnAboutUs, R.id.btnMembershipBenefits};
        String[] pages = {"Login.aspx", "AboutUs.aspx", "MemberBenefit.aspx"};
        // buttons and pages pair by index: clicking buttons[i] must start one screen that asks for
        // WEB + pages[i], and open(started()) takes that intent before the next click.
        for (int i = 0; i < buttons.length; i++) {
            Button button = home.findViewById(buttons[i]);
            assertEquals(width, button.getMinimumWidth());
            button.performClick();
            assertEquals(WEB + pages[i], page(open(started())));
        }
        // Home is the root screen: Back starts nothing and finishes it.
        assertNull(back(home));
        assertTrue(home.isFinishing());
    }

    @Test
    public void loginPageHandsOnToForgotAndMemberScreens() throws Exception {
        Activity login = open(intent(LoginActivity.class));
        assertEquals(WEB + "Login.aspx", page(login));
        WebView web = webView(login);
        assertTrue(web.getSettings().getJavaScriptEnabled());
        String[] pages = {"ForgetID.aspx", "ForgetPwd.aspx", "HomePage.aspx"};
        for (String handedOn : pages) {
            // The client is called as the web view would call it for a link; true means
            // WebviewLoginFragment.handOn matched a substring and started a screen, which
            // open(started()) then builds and whose page must be the link's own page.
            assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, WEB + handedOn));
            Activity screen = open(started());
            assertEquals(WEB + handedOn, page(screen));
            // Only the forgot screens are held to the two-press Back rule: the first press starts
            // LoginActivity yet leaves the screen open, the second finishes it.
            if (!(screen instanceof MainActivity)) {
                assertEquals(LoginActivity.class, back(screen));
                assertFalse(screen.isFinishing());
                back(screen);
                assertTrue(screen.isFinishing());
            }
        }
        // Register.aspx contains none of handOn's three substrings, so false keeps the link in the
        // web view and nothing is queued.
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, WEB + "Register.aspx"));
        assertNull(started());
        assertEquals(HomeActivity.class, back(login));
    }

    @Test
    public void mainLoadShowsThePageItsUrlNamesAndBackOpensHome() throws Exception {
        // Each pair is a "Url" extra and the page MainLoadActivity must load for it; ForgotID and
        // ForgotPassword are the values WebviewLoginFragment puts into its forgot intents.
        String[][] pages = {{"AboutUs", "AboutUs.aspx"}, {"MembershipBenefits", "MemberBenefit.aspx"},
                {"ForgotID", "ForgetID.aspx"}, {"ForgotPassword", "ForgetPwd.aspx"}};
        for (String[] page : pages) {
            assertEquals(WEB + page[1], page(open(intent(MainLoadActivity.class).putExtra("Url", page[0]))));
        }
        // A value outside the four leaves no fragment in frame_container, so page gives null; Back
        // still starts HomeActivity on the first press and finishes on the second.
        Activity unknown = open(intent(MainLoadActivity.class).putExtra("Url", "Contact"));
        assertNull(page(unknown));
        assertEquals(HomeActivity.class, back(unknown));
        assertFalse(unknown.isFinishing());
        back(unknown);
        assertTrue(unknown.isFinishing());
    }

    @Test
    public void tabsShowTheirPagesAndReselectingReloads() throws Exception {
        Activity main = open(intent(MainActivity.class));
        assertEquals(WEB + "AboutUsAfterLogin.aspx", page(main));
        BottomNavigationBar bar = main.findViewById(R.id.bottom_navigation_bar_two);
        String[] pages = {"AboutUsAfterLogin.aspx", "Savour.aspx", "HotPicks.aspx", "AccountMenu.aspx"};
        // Tabs go 1, 2, 3, then 0 so each select is a real switch; pages is indexed by tab number,
        // so tab 2 must load HotPicks.aspx.
        for (int tab : new int[] {1, 2, 3, 0}) {
            bar.selectTab(tab);
            assertEquals(WEB + pages[tab], page(main));
        }
        // Selecting the already selected tab 0 must put a new fragment instance in frame_container
        // that loads its page again, checked against the fragment shown before.
        Object shown = main.getFragmentManager().findFragmentById(R.id.frame_container);
        bar.selectTab(0);
        assertEquals(WEB + pages[0], page(main));
        assertNotSame(shown, main.getFragmentManager().findFragmentById(R.id.frame_container));
        assertNull(back(main));
        assertTrue(main.isFinishing());
    }

    @Test
    public void notificationPagesShowFromTheMenuAndTheExtras() throws Exception {
        Activity main = open(intent(MainActivity.class));
        shadowOf(main).clickMenuItem(R.id.action_notification);
        assertEquals(WEB + "NotificationList.aspx", page(main));
        // A "notification" extra opens MainActivity on the message page rather than tab 0's, and
        // the "home" extra that WebviewLoginFragment sends opens it on HomePage.aspx.
        Activity notified = open(intent(MainActivity.class).putExtra("notification", "notification"));
        assertEquals(WEB + "NotificationMessage.aspx", page(notified));
        Activity home = open(intent(MainActivity.class).putExtra("home", "home"));
        assertEquals(WEB + "HomePage.aspx", page(home));
        ((BottomNavigationBar) home.findViewById(R.id.bottom_navigation_bar_two)).selectTab(0);
        assertEquals(WEB + "NotificationMessage.aspx", page(home));
    }
}
