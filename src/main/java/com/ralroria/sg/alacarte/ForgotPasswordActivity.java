/*
 * Shows the forgot-password web page in a full-screen window. onCreate reads the "Url" extra and
 * stores the matching page address in strURL. It passes that address to a new
 * WebviewForgotPasswordFragment in its arguments, clears the fragment back stack, then places the
 * fragment in frame_container. The back key is counted in key instead of stepping back through
 * fragments.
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

public class ForgotPasswordActivity extends AppCompatActivity {
    /**
     * Back-press counter for the life of the activity. It is never reset, so 1 marks the first
     * press.
     */
    int key = 0;

    private WebView wvdata;

    SharedPreferences.Editor editor;
    SharedPreferences settings;
    private String strURL;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_load);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        Intent myIntent = getIntent(); // gets the previously created intent
        Bundle b = myIntent.getExtras();
        String Url = b.getString("Url");

        WebviewForgotPasswordFragment fragment = new WebviewForgotPasswordFragment();

        Bundle bundle = new Bundle();

        if (Url.equals("ForgotPassword")) {
            strURL = "https://www.dining-members.example/fnbproapp/web/ForgetPwd.aspx";
        }

        // The page address reaches the fragment only through this bundle, which is set before the
        // commit below.
        bundle.putString("url", strURL);
        fragment.setArguments(bundle);
        FragmentManager fm = getFragmentManager();
        int Cnt = fm.getBackStackEntryCount();
        // The entry count is taken once up front. One immediate pop per entry leaves the stack
        // empty, so 3 entries take three passes.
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
        // The first press sets key to 1 and starts LoginActivity with this activity still in the
        // task. The second press sets it to 2 and finishes.
        key++;
        if (key == 1) {
            Intent intent = new Intent(ForgotPasswordActivity.this, LoginActivity.class);
            startActivity(intent);
        } else {
            finish();
        }

    }
}
