/*
 * Shows one of several informational web pages full-screen. onCreate maps the "Url" extra to a
 * page address and passes it to a new WebviewIntroductionFragment under "url". It then places that
 * fragment in frame_container after clearing the fragment back stack. Back presses are counted:
 * the first opens HomeActivity and a later one finishes this activity.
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

public class MainLoadActivity extends AppCompatActivity {
    /**
     * Back-press counter that is never reset, so 1 marks the first press.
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

        WebviewIntroductionFragment fragment = new WebviewIntroductionFragment();

        Bundle bundle = new Bundle();

        // Matching is exact and case-sensitive. HomeActivity sends "AboutUs" and
        // "MembershipBenefits", while "ForgotID" and "ForgotPassword" select the same pages the
        // two forgot activities load.
        if (Url.equals("AboutUs")) {
            strURL = "https://www.dining-members.example/fnbproapp/web/AboutUs.aspx";

        } else if (Url.equals("MembershipBenefits")) {
            strURL = "https://www.dining-members.example/fnbproapp/web/MemberBenefit.aspx";
        } else if (Url.equals("ForgotID")) {
            strURL = "https://www.dining-members.example/fnbproapp/web/ForgetID.aspx";
        } else if (Url.equals("ForgotPassword")) {

            strURL = "https://www.dining-members.example/fnbproapp/web/ForgetPwd.aspx";
        }

        bundle.putString("url", strURL);
        fragment.setArguments(bundle);
        FragmentManager fm = getFragmentManager();
        int Cnt = fm.getBackStackEntryCount();
        // Clears every existing back stack entry so that only this page's transaction remains.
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
        // The first press (key 1) opens HomeActivity with this activity still in the task. The
        // second press (key 2) finishes it.
        key++;
        if (key == 1) {

            Intent intent = new Intent(MainLoadActivity.this, HomeActivity.class);
            startActivity(intent);
        } else {
            finish();
        }

    }

}
