package com.mixiaoxiao.fastscroll;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * Stand-in for the fast-scroll library's web view: a plain WebView, without the fast-scroll thumb.
 */
public class FastScrollWebView extends WebView {

    public FastScrollWebView(Context context) {
        super(context);
    }

    public FastScrollWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
