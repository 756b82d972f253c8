package com.ralroria.sg.alacarte;

/** Shows MainLoadActivity's information pages. */
public class WebviewIntroductionFragment extends WebviewMainFragment {
}
