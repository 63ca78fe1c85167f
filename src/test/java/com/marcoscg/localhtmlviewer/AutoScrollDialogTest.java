/*
 * Opens the auto-scroll dialog, presses one button, then lets real time pass so a scroll thread
 * can post steps, and checks the page's scroll position. OK must have moved it down; Cancel must
 * leave it at 0. Destroying the activity afterward ends the thread's loop.
 */
package com.marcoscg.localhtmlviewer;

import android.support.v7.app.AlertDialog;
import android.webkit.WebView;

import org.junit.After;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Auto-scroll moves the page down after OK, and not after Cancel.
 */
public class AutoScrollDialogTest extends AppTestCase {

    private WebView autoScroll(int button) throws Exception {
        WebView webView = main.findViewById(R.id.webview);
        shadowOf(main).clickMenuItem(R.id.action_auto_scroll);
        AlertDialog dialog = (AlertDialog) latestDialog();
        dialog.getButton(button).performClick();
        idle();
        // A real sleep, because the thread sleeps on the wall clock; 300 ms covers about 15
        // one-pixel steps at the default 20 ms delay.
        Thread.sleep(300);
        // The steps were only posted to the main looper, and this idle is what applies them.
        idle();
        return webView;
    }

    @After
    public void closeApp() {
        // A destroyed activity ends the thread.
        controller.destroy();
    }

    @Test
    public void okStartsScrollingDown() throws Exception {
        WebView webView = autoScroll(AlertDialog.BUTTON_POSITIVE);
        assertTrue(webView.getScrollY() > 0);
    }

    @Test
    public void cancelLeavesPageStill() throws Exception {
        assertEquals(0, autoScroll(AlertDialog.BUTTON_NEGATIVE).getScrollY());
    }
}
