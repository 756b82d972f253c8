/*
 * Shows the login web page full-screen. onCreate passes the fixed login address to a new
 * WebviewLoginFragment as its "url" argument and places the fragment in frame_container after
 * emptying the fragment back stack. Back presses are counted: the first opens HomeActivity and a
 * later one finishes this activity.
 */
package com.ralroria.sg.alacarte;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.WindowManager;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

public class LoginActivity extends AppCompatActivity {
    private WebView wvdata;
    int key = 0;

    SharedPreferences.Editor editor;
    SharedPreferences settings;
    private String strURL;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);


        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);


        WebviewLoginFragment fragment = new WebviewLoginFragment();

        Bundle bundle = new Bundle();
        // strURL holds the same address as the literal put into the bundle below, so changing the
        // page means changing both.
        strURL = "https://www.dining-members.example/fnbproapp/web/Login.aspx";
        bundle.putString("url", "https://www.dining-members.example/fnbproapp/web/Login.aspx");
        fragment.setArguments(bundle);
        FragmentManager fm = getFragmentManager();
        int Cnt = fm.getBackStackEntryCount();
        // Pops every existing entry so the back stack ends up holding only the login transaction
        // added below.
        for (int i = 0; i < Cnt; i++) {
            fm.popBackStackImmediate();
        }
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.frame_container, fragment);
        ft.addToBackStack(null);
        ft.commit();
    }

    @Override
    public void onBackPressed() {
        // key is never reset. Press one (key 1) starts HomeActivity and press two (key 2) finishes
        // this activity.
        key++;
        if (key == 1) {
            Intent intent = new Intent(LoginActivity.this, HomeActivity.class);
            startActivity(intent);
        } else {
            finish();
        }

    }
}
