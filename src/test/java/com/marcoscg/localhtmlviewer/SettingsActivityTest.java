/*
 * Picks a code viewer theme in Settings and checks that View source then uses it. The
 * ListPreference, found by its string-resource key, starts at 1, and a click on item 4 of its list
 * dialog must store 4. After Settings finishes, the HTML loaded into CodeViewActivity's web view
 * must contain THEME_4's style sheet.
 */
package com.marcoscg.localhtmlviewer;

import android.support.v7.app.AlertDialog;
import android.support.v7.preference.ListPreference;
import android.support.v7.preference.PreferenceFragmentCompat;
import android.webkit.WebView;

import com.marcoscg.codeview.CodeThemes;
import com.marcoscg.localhtmlviewer.ui.activities.CodeViewActivity;
import com.marcoscg.localhtmlviewer.ui.activities.SettingsActivity;

import org.junit.Test;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A theme chosen in Settings is the one View source uses.
 */
public class SettingsActivityTest extends AppTestCase {

    @Test
    public void chosenThemeIsUsedByViewSource() throws Exception {
        shadowOf(main).clickMenuItem(R.id.action_settings);
        SettingsActivity settings = next(main, SettingsActivity.class);
        PreferenceFragmentCompat fragment = (PreferenceFragmentCompat) settings.getSupportFragmentManager()
                .findFragmentById(R.id.pref_container);
        ListPreference theme = (ListPreference) fragment.findPreference(settings.getString(R.string.pref_codeviewer_theme));
        // Checking the starting value first means the later 4 can only come from the click below.
        assertEquals("1", theme.getValue());

        theme.performClick();
        AlertDialog dialog = (AlertDialog) latestDialog();
        // Position 4 is clicked, and the check below requires the entry there to carry the value
        // 4.
        dialog.getListView().performItemClick(null, 4, 4);
        latestDialog();
        assertEquals("4", theme.getValue());

        settings.onBackPressed();
        assertTrue(settings.isFinishing());

        write(new File(storage, "page.html"), "<p>Hi</p>");
        open("page.html");
        shadowOf(main).clickMenuItem(R.id.action_view_source);
        WebView webView = next(main, CodeViewActivity.class).findViewById(R.id.webview);
        // HtmlLoader writes the theme into the page's style element, so the style sheet text
        // itself shows up in the loaded data.
        assertTrue(shadowOf(webView).getLastLoadDataWithBaseURL().data.contains(CodeThemes.THEME_4));
    }
}
