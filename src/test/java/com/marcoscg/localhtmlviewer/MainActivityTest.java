/*
 * Puts page.html in a site folder under storage and picks it with the inherited open and tapRow
 * helpers. It then checks the web view's last file URL and the folder path saved under
 * pref_dialog_dir. Finally, a REFRESH_DOCUMENT broadcast carrying the package-name prefix must
 * cause exactly one reload.
 */
package com.marcoscg.localhtmlviewer;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.webkit.WebView;

import org.junit.Test;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Open a page from the menu, and reload it when the editor says so.
 */
public class MainActivityTest extends AppTestCase {

    @Test
    public void opensPickedPageAndReloadsOnRefresh() throws Exception {
        File folder = new File(storage, "site");
        File page = write(new File(folder, "page.html"), "<p>Hi</p>");

        open("site");
        tapRow("page.html");

        WebView webView = main.findViewById(R.id.webview);
        assertEquals("file://" + page.getAbsolutePath(), shadowOf(webView).getLastLoadedUrl());
        assertEquals(folder.getPath(), PreferenceManager.getDefaultSharedPreferences(main).getString("pref_dialog_dir", null));

        main.sendBroadcast(new Intent(main.getPackageName() + ".REFRESH_DOCUMENT"));
        // The broadcast is queued on the main looper, so the looper must be idled before the
        // reload count is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, shadowOf(webView).getReloadInvocations());

        // The kept folder is where the browser starts next time.
        shadowOf(main).clickMenuItem(R.id.action_open);
        // Nothing navigates into site here, so reaching page.html relies on the browser starting
        // in that kept folder.
        tapRow("page.html");
    }
}
