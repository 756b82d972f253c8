/*
 * Hosts the signed-in area: a four-tab bottom navigation bar whose tabs each load a page into
 * frame_container as a new WebviewMainFragment, with the address passed under "url". The
 * notification menu item and the "notification" and "home" launch extras load pages the same way.
 * showTabPage, the extra handlers in onCreate and onOptionsItemSelected all follow the same steps:
 * put an address in strURL, empty the fragment back stack, replace the container's fragment and
 * make the container visible. Tab callbacks from the bar reach showTabPage through
 * lastSelectedPosition. The back key is counted in key and does not step back through pages.
 */
package com.ralroria.sg.alacarte;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.ashokvarma.bottomnavigation.BottomNavigationItem;

public class MainActivity extends AppCompatActivity implements BottomNavigationBar.OnTabSelectedListener {
    /**
     * Back-press counter for the activity's life. It is never reset.
     */
    int key = 0;
    /**
     * The frame_container view, kept hidden until the first page is loaded into it.
     */
    FrameLayout layout1;
    BottomNavigationBar bottomNavigationBar;
    /**
     * Position of the tab last selected or reselected, as passed on to showTabPage.
     */
    int lastSelectedPosition = 0;
    /**
     * Address of the page most recently chosen by any loading path. Each path overwrites it before
     * use.
     */
    private String strURL;
    String REGISTRATION_ID = "";
    String PROJECT_NUMBER = "YOUR_PROJECT_NUMBER";


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        layout1 = findViewById(R.id.frame_container);
        // Hidden until a page loads. Every branch that creates a fragment sets it VISIBLE again.
        layout1.setVisibility(View.GONE);


        bottomNavigationBar = findViewById(R.id.bottom_navigation_bar_two);
        bottomNavigationBar.setMode(BottomNavigationBar.MODE_FIXED);
        bottomNavigationBar.setBackgroundStyle(BottomNavigationBar.BACKGROUND_STYLE_STATIC);
        // The listener is registered before any items exist, and clearAll removes whatever items
        // the bar already held.
        bottomNavigationBar.setTabSelectedListener(this);
        bottomNavigationBar.clearAll();


        // Loads tab 0's page directly, before the bar has any items, so the first screen does not
        // depend on a tab callback firing.
        showTabPage(0);
        // Item order fixes the positions that showTabPage switches on: 0 about, 1 savour, 2
        // hot picks, 3 account.
        bottomNavigationBar
                .addItem(new BottomNavigationItem(R.drawable.about, "ABOUT")
                        .setActiveColorResource(R.color.activeColor))
                .setInActiveColor(R.color.inactiveColor)
                .addItem(new BottomNavigationItem(R.drawable.savour, "SAVOUR")
                        .setActiveColorResource(R.color.activeColor))
                .setInActiveColor(R.color.inactiveColor)
                .addItem(new BottomNavigationItem(R.drawable.hotpicks, "HOT-PICKS")
                        .setActiveColorResource(R.color.activeColor))
                .setInActiveColor(R.color.inactiveColor)
                .addItem(new BottomNavigationItem(R.drawable.account, "ACCOUNT")
                        .setActiveColorResource(R.color.activeColor))
                .setInActiveColor(R.color.inactiveColor)
                .setFirstSelectedPosition(0)
                .initialise();


        // This load runs after showTabPage(0) and targets the same container, so its page replaces
        // the tab 0 page. If both the "notification" and "home" extras are present, both blocks
        // run. The "home" page is committed last and is the one left showing.
        if (getIntent().getStringExtra("notification") != null) {

            Bundle bundle = new Bundle();
            WebviewMainFragment fragment = new WebviewMainFragment();
            strURL = "https://www.dining-members.example/fnbproapp/web/NotificationMessage.aspx";
            bundle.putString("url", "https://www.dining-members.example/fnbproapp/web/NotificationMessage.aspx");
            fragment.setArguments(bundle);
            LayoutInflater li = getLayoutInflater();
            View view1 = li.inflate(R.layout.fragment_webview, null);
            WebView web = view1.findViewById(R.id.wvdata);
            web.getTitle();
            layout1.setVisibility(View.VISIBLE);
            FragmentManager fm = getFragmentManager();
            int Cnt = fm.getBackStackEntryCount();
            for (int i = 0; i < Cnt; i++) {
                fm.popBackStackImmediate();
            }
            FragmentTransaction ft = fm.beginTransaction();
            ft.replace(R.id.frame_container, fragment);
            ft.addToBackStack(null);
            ft.commit();

        }

        // A "home" extra also changes what tab 0 loads in showTabPage. Because getIntent still
        // carries the extra, reselecting the first tab later shows the notification message page,
        // not the home page.
        if (getIntent().getStringExtra("home") != null) {

            Bundle bundle = new Bundle();
            WebviewMainFragment fragment = new WebviewMainFragment();
            strURL = "https://www.dining-members.example/fnbproapp/web/HomePage.aspx";
            bundle.putString("url", "https://www.dining-members.example/fnbproapp/web/HomePage.aspx");
            fragment.setArguments(bundle);
            LayoutInflater li = getLayoutInflater();
            View view1 = li.inflate(R.layout.fragment_webview, null);
            WebView web = view1.findViewById(R.id.wvdata);
            web.getTitle();
            layout1.setVisibility(View.VISIBLE);
            FragmentManager fm = getFragmentManager();
            int Cnt = fm.getBackStackEntryCount();
            for (int i = 0; i < Cnt; i++) {
                fm.popBackStackImmediate();
            }
            FragmentTransaction ft = fm.beginTransaction();
            ft.replace(R.id.frame_container, fragment);
            ft.addToBackStack(null);
            ft.commit();


        }


    }


    /**
     * Each selection builds a new fragment, so a tab's page reloads from its address and does not
     * keep its earlier state.
     */
    public void onTabSelected(int position) {
        lastSelectedPosition = position;
        showTabPage(lastSelectedPosition);

    }


    /**
     * Nothing needs undoing here, since the next selection replaces the container's fragment
     * anyway.
     */
    public void onTabUnselected(int position) {
    }


    /**
     * Reselecting the current tab takes the same path as selecting it, so tapping it again reloads
     * its page from scratch.
     */
    public void onTabReselected(int position) {

        lastSelectedPosition = position;
        showTabPage(lastSelectedPosition);
    }


    /**
     * Maps a tab position to a page address and shows that page. Positions 0 to 3 follow the order
     * in which onCreate adds the bar items.
     */
    private void showTabPage(int selPos) {
        Fragment fragment = null;
        Bundle bundle = new Bundle();

        switch (selPos) {

            case 0:
                fragment = new WebviewMainFragment();


                // Example: when started with a "home" extra, position 0 picks the notification
                // message page. Otherwise it picks the after-login about page.
                if (getIntent().getStringExtra("home") != null) {
                    strURL = "https://www.dining-members.example/fnbproapp/web/NotificationMessage.aspx";

                } else {

                    strURL = "https://www.dining-members.example/fnbproapp/web/AboutUsAfterLogin.aspx";


                }

                bundle.putString("url", strURL);
                fragment.setArguments(bundle);
                LayoutInflater li = getLayoutInflater();
                View view1 = li.inflate(R.layout.fragment_webview, null);
                WebView web = view1.findViewById(R.id.wvdata);
                web.getTitle();
                layout1.setVisibility(View.VISIBLE);


                break;

            case 1:
                fragment = new WebviewMainFragment();
                strURL = "https://www.dining-members.example/fnbproapp/web/Savour.aspx";
                bundle.putString("url", "https://www.dining-members.example/fnbproapp/web/Savour.aspx");
                fragment.setArguments(bundle);
                LayoutInflater li1 = getLayoutInflater();
                View view2 = li1.inflate(R.layout.fragment_webview, null);
                WebView web1 = view2.findViewById(R.id.wvdata);
                web1.getTitle();
                layout1.setVisibility(View.VISIBLE);


                break;
            case 2:
                fragment = new WebviewMainFragment();
                strURL = "https://www.dining-members.example/fnbproapp/web/HotPicks.aspx";
                bundle.putString("url", "https://www.dining-members.example/fnbproapp/web/HotPicks.aspx");
                fragment.setArguments(bundle);
                LayoutInflater li12 = getLayoutInflater();
                View view3 = li12.inflate(R.layout.fragment_webview, null);
                WebView web2 = view3.findViewById(R.id.wvdata);
                web2.getTitle();
                layout1.setVisibility(View.VISIBLE);


                break;
            case 3:
                fragment = new WebviewMainFragment();
                strURL = "https://www.dining-members.example/fnbproapp/web/AccountMenu.aspx";
                bundle.putString("url", "https://www.dining-members.example/fnbproapp/web/AccountMenu.aspx");
                fragment.setArguments(bundle);
                LayoutInflater li13 = getLayoutInflater();
                View view4 = li13.inflate(R.layout.fragment_webview, null);
                WebView web3 = view4.findViewById(R.id.wvdata);
                web3.getTitle();
                layout1.setVisibility(View.VISIBLE);


                break;
        }
        // Any position outside 0 to 3 leaves fragment null, so no transaction runs and the current
        // page stays on screen.
        if (fragment != null) {

            FragmentManager fm = getFragmentManager();
            // The count is read once, then every entry is popped before one is added. After each
            // page load the stack therefore holds a single entry, however many loads came before.
            int Cnt = fm.getBackStackEntryCount();
            for (int i = 0; i < Cnt; i++) {
                fm.popBackStackImmediate();
            }
            FragmentTransaction ft = fm.beginTransaction();
            ft.replace(R.id.frame_container, fragment);
            ft.addToBackStack(null);
            ft.commit();
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return super.onCreateOptionsMenu(menu);

    }

    /**
     * Only action_notification is handled. It loads the notification list the same way as a tab
     * page and returns true to mark the click consumed. Other items fall through to the
     * superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        switch (item.getItemId()) {

            case R.id.action_notification:
                strURL = "https://www.dining-members.example/fnbproapp/web/NotificationList.aspx";
                LayoutInflater li1 = getLayoutInflater();
                View view2 = li1.inflate(R.layout.fragment_webview, null);
                WebView web1 = view2.findViewById(R.id.wvdata);
                web1.getTitle();
                WebviewMainFragment fragment = new WebviewMainFragment();
                Bundle bundle = new Bundle();
                bundle.putString("url", strURL);
                fragment.setArguments(bundle);
                FragmentManager fm = getFragmentManager();
                int Cnt = fm.getBackStackEntryCount();
                for (int i = 0; i < Cnt; i++) {
                    fm.popBackStackImmediate();
                }
                FragmentTransaction ft = fm.beginTransaction();
                ft.replace(R.id.frame_container, fragment);
                ft.addToBackStack(null);
                ft.commit();
                layout1.setVisibility(View.VISIBLE);
                return true;

        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Overrides the activity's back handling even without the annotation. The first press (key 1)
     * calls finishAffinity only above API 15. On older levels that press does nothing and the
     * second press finishes just this activity.
     */
    public void onBackPressed() {
        key++;
        if (key == 1) {
            if (Build.VERSION.SDK_INT > 15) {
                finishAffinity();
            }

        } else {
            finish();
        }

    }
}
