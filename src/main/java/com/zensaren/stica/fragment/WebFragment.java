/*
 * Shows a URL in a WebView as a pushed screen. newInstance stores the title resource id and the
 * URL in the arguments. createDescription turns the id into the title text, onCreateView inflates
 * the layout and binds mWebView, and setupView then loads the URL. The binding is cleared again in
 * onDestroyView.
 */
package com.zensaren.stica.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.zensaren.stica.R;
import com.zensaren.stica.utils.PushNavigationFragmentDescription;

/**
 * A web page in the app, titled by a string resource; links open in the same view. Back returns
 * to the screen that pushed it.
 */
public class WebFragment extends PushNavigationFragment {

    /**
     * Argument keys, read back by createDescription and setupView.
     */
    private static final String KEY_TITLE = "com.zensaren.stica.fragment.WebFragment.KEY_TITLE";
    private static final String KEY_URL = "com.zensaren.stica.fragment.WebFragment.KEY_URL";

    @InjectView(R.id.webview)
    WebView mWebView;

    /**
     * titleResource must be a string resource id, because createDescription passes it to
     * Context.getString; the URL is stored and later loaded unchanged.
     */
    public static WebFragment newInstance(int titleResource, String url) {
        WebFragment fragment = new WebFragment();
        Bundle args = new Bundle();
        args.putInt(KEY_TITLE, titleResource);
        args.putString(KEY_URL, url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public PushNavigationFragmentDescription createDescription(Context context) {
        return new PushNavigationFragmentDescription(context.getString(getArguments().getInt(KEY_TITLE)), true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_web, container, false);
        ButterKnife.inject(this, view);
        return view;
    }

    @Override
    public void setupView(View view) {
        // The client is set before loadUrl, so redirects of the first page are followed inside
        // this view as well.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.loadUrl(getArguments().getString(KEY_URL));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears mWebView after the superclass teardown, so the fragment, which can outlive its
        // view, holds no destroyed WebView.
        ButterKnife.reset(this);
    }
}
