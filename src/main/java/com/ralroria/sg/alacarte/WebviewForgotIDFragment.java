package com.ralroria.sg.alacarte;

/** Shows the forgot-ID page. */
public class WebviewForgotIDFragment extends WebviewMainFragment {
}
