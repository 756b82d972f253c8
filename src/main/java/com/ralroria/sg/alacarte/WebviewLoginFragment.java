package com.ralroria.sg.alacarte;

import android.content.Intent;

/**
 * The login page. Its forgot-ID and forgot-password links, and the member home page reached after
 * logging in, open their own screens.
 */
public class WebviewLoginFragment extends WebviewMainFragment {

    @Override
    boolean handOn(String url) {
        Intent intent;
        if (url.contains("ForgetID.aspx")) {
            intent = new Intent(getActivity(), ForgotIDActivity.class);
            intent.putExtra("Url", "ForgotID");
        } else if (url.contains("ForgetPwd.aspx")) {
            intent = new Intent(getActivity(), ForgotPasswordActivity.class);
            intent.putExtra("Url", "ForgotPassword");
        } else if (url.contains("HomePage.aspx")) {
            intent = new Intent(getActivity(), MainActivity.class);
            intent.putExtra("home", "home");
        } else {
            return false;
        }
        startActivity(intent);
        return true;
    }
}
