/*
 * Builds the full-screen landing screen over a background image with three buttons, each at least
 * 80% of the screen width. Login opens LoginActivity. About Us and Membership Benefits both open
 * MainLoadActivity, which chooses its page from the "Url" extra string set here. Back presses are
 * counted in key: the first closes the task's activities and a later one finishes this activity.
 */
package com.ralroria.sg.alacarte;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

public class HomeActivity extends AppCompatActivity {

    /**
     * Back-press counter that is never reset, so 1 means the first press.
     */
    int key = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        RelativeLayout R_layout = findViewById(R.id.relative_one);
        R_layout.setBackgroundResource(R.drawable.background_img);


        Button Login = findViewById(R.id.btnLogin);
        Login.setTextColor(Color.parseColor("#ffffff"));
        DisplayMetrics displaymetrics = getResources().getDisplayMetrics();
        int screenWidth = displaymetrics.widthPixels;
        // The minimum width is 80% of the display width in pixels, truncated by intValue. A
        // 1080-pixel screen gives 864.0, so 864, and 1081 gives 864.8, still 864. The same value
        // is recomputed for each button below.
        Double percentage = screenWidth * 0.80;
        int finalWidth = percentage.intValue();
        Login.setMinimumWidth(finalWidth);
        Login.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(HomeActivity.this, LoginActivity.class);
                startActivity(intent);
            }
        });

        Button AboutUs = findViewById(R.id.btnAboutUs);
        AboutUs.setTextColor(Color.parseColor("#ffffff"));
        DisplayMetrics displaymetrics1 = getResources().getDisplayMetrics();
        int screenWidth1 = displaymetrics1.widthPixels;
        Double percentage1 = screenWidth1 * 0.80;
        int finalWidth1 = percentage1.intValue();
        AboutUs.setMinimumWidth(finalWidth1);
        AboutUs.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(HomeActivity.this, MainLoadActivity.class);
                // "AboutUs" must equal exactly the string MainLoadActivity compares against to
                // pick its page.
                intent.putExtra("Url", "AboutUs");
                startActivity(intent);
            }
        });

        Button MembershipBenefits = findViewById(R.id.btnMembershipBenefits);
        MembershipBenefits.setTextColor(Color.parseColor("#ffffff"));
        DisplayMetrics displaymetrics2 = getResources().getDisplayMetrics();
        int screenWidth2 = displaymetrics2.widthPixels;
        Double percentage2 = screenWidth2 * 0.80;
        int finalWidth2 = percentage2.intValue();
        MembershipBenefits.setMinimumWidth(finalWidth2);
        MembershipBenefits.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(HomeActivity.this, MainLoadActivity.class);
                // "MembershipBenefits" is matched exactly and case-sensitively in
                // MainLoadActivity.
                intent.putExtra("Url", "MembershipBenefits");
                startActivity(intent);
            }
        });

        // One drawable, a black rectangle with a 3-pixel white stroke and a corner radius of 10,
        // is shared by the two lower buttons. The Login button keeps the background from its
        // layout.
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.RECTANGLE);
        shape.setStroke(3, Color.WHITE);
        shape.setCornerRadius(10);
        shape.setColor(Color.BLACK);

        AboutUs.setBackgroundDrawable(shape);
        MembershipBenefits.setBackgroundDrawable(shape);
    }

    @Override
    public void onBackPressed() {
        key++;
        if (key == 1) {
            // On the first press, finishAffinity runs only above API 15. On older levels the first
            // press does nothing and the second press finishes just this activity.
            if (Build.VERSION.SDK_INT > 15) {
                finishAffinity();
            }

        } else {
            finish();
        }

    }
}
