package com.ralroria.sg.alacarte;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows the page of its "url" argument in the web view wvdata, with JavaScript on. Links open in
 * the same web view unless handOn opens another screen for them. The other web view fragments
 * extend it.
 */
public class WebviewMainFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_webview, container, false);
        WebView wvdata = view.findViewById(R.id.wvdata);
        wvdata.getSettings().setJavaScriptEnabled(true);
        wvdata.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return handOn(url);
            }
        });
        wvdata.loadUrl(getArguments().getString("url"));
        return view;
    }

    /**
     * Returns true when it has opened another screen for url; false keeps url in the web view.
     */
    boolean handOn(String url) {
        return false;
    }
}
