package com.ralroria.sg.alacarte;

/** Shows the forgot-password page. */
public class WebviewForgotPasswordFragment extends WebviewMainFragment {
}
