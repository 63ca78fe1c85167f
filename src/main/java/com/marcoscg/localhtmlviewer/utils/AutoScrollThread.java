/*
 * Runs on its own thread, sleeps the current delay, then posts a one-pixel scroll of the web view
 * to the UI thread. The posted step itself compares the scroll position before and after to find
 * the bottom.
 */
package com.marcoscg.localhtmlviewer.utils;

import android.app.Activity;
import android.webkit.WebView;

/**
 * Scrolls a web view down one step each delay, on the UI thread, until the page can scroll no
 * further or its activity is destroyed.
 */
public class AutoScrollThread extends Thread {

    private static final int STEP = 1;

    private Activity activity;
    private WebView webView;
    /**
     * Volatile because setDelay may be called from the UI thread while run reads it; at the
     * default 20 ms a step comes about 50 times a second.
     */
    private volatile int delay = 20;
    private volatile boolean scrolling = true;

    public AutoScrollThread(Activity activity, WebView webView) {
        this.activity = activity;
        this.webView = webView;
    }

    /**
     * @param delay milliseconds between two steps
     */
    public void setDelay(int delay) {
        this.delay = delay;
    }

    @Override
    public void run() {
        // The flag is written on the UI thread, so up to one more step may be queued after the
        // bottom is reached before the loop sees it stop.
        while (scrolling && !activity.isDestroyed()) {
            try {
                Thread.sleep(delay);
            } catch (InterruptedException e) {
                // An interrupt during the sleep ends the thread at once.
                return;
            }
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // At the bottom the page no longer moves.
                    int before = webView.getScrollY();
                    webView.scrollBy(0, STEP);
                    // A scroll that leaves scrollY unchanged means no page is left below, and the
                    // loop stops on its next check.
                    scrolling = webView.getScrollY() != before;
                }
            });
        }
    }
}
