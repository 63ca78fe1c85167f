/*
 * Writes a small page, opens it, chooses View source and starts the code viewer from the recorded
 * intent. It then reads the HTML the viewer last loaded into its web view. The checks cover
 * escaping and highlight spans, which theme the stored preference picks, and how the font-size
 * slider maps to text zoom.
 */
package com.marcoscg.localhtmlviewer;

import android.app.Dialog;
import android.preference.PreferenceManager;
import android.webkit.WebView;
import android.widget.SeekBar;

import com.marcoscg.codeview.CodeThemes;
import com.marcoscg.localhtmlviewer.ui.activities.CodeViewActivity;

import org.junit.Test;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * View source of the open page.
 */
public class CodeViewActivityTest extends AppTestCase {

    private CodeViewActivity viewSource() throws Exception {
        // The page mixes a comment, a tag, a quoted attribute and a bare ampersand, so each
        // highlight class and each escape appears once.
        write(new File(storage, "page.html"), "<!-- hi --><a href=\"x.html\">Link & more</a>");
        open("page.html");
        shadowOf(main).clickMenuItem(R.id.action_view_source);
        return next(main, CodeViewActivity.class);
    }

    private static String page(CodeViewActivity activity) {
        WebView webView = activity.findViewById(R.id.webview);
        return shadowOf(webView).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void showsPageSourceEscapedAndHighlightedInDefaultTheme() throws Exception {
        String page = page(viewSource());

        // Every "<", ">", quote and "&" must come out escaped, with each token wrapped in its own
        // span class.
        assertTrue(page, page.contains("<span class=\"com\">&lt;!-- hi --&gt;</span>"
                + "<span class=\"tag\">&lt;a</span> <span class=\"attr\">href</span>="
                + "<span class=\"val\">&quot;x.html&quot;</span><span class=\"tag\">&gt;</span>"
                + "Link &amp; more<span class=\"tag\">&lt;/a</span><span class=\"tag\">&gt;</span>"));
        assertTrue(page.contains(CodeThemes.THEME_1));
    }

    @Test
    public void usesStoredThemeAndPlainColoursForAnUnknownOne() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(main).edit().putString("pref_codeviewer_theme", "9").apply();
        assertTrue(page(viewSource()).contains(CodeThemes.THEME_9));

        // Theme "10" has no match, so the page must carry an empty style block and plain colours.
        PreferenceManager.getDefaultSharedPreferences(main).edit().putString("pref_codeviewer_theme", "10").apply();
        String plain = page(viewSource());
        assertTrue(plain.contains("<style></style>"));
    }

    @Test
    public void fontSizeSliderSetsZoomAndKeepsStep() throws Exception {
        CodeViewActivity activity = viewSource();
        WebView webView = activity.findViewById(R.id.webview);
        assertEquals(100, webView.getSettings().getTextZoom());

        shadowOf(activity).clickMenuItem(R.id.action_font_size);
        Dialog dialog = latestDialog();
        SeekBar seekBar = dialog.findViewById(R.id.seekbar);
        // Progress 10 matches the starting zoom of 100, so zoom is progress times ten.
        assertEquals(10, seekBar.getProgress());

        seekBar.setProgress(15);
        // Moving to 15 gives zoom 150 and stores the raw progress 15, not the zoom.
        assertEquals(150, webView.getSettings().getTextZoom());
        assertEquals(15, PreferenceManager.getDefaultSharedPreferences(main).getInt("code_text_size", 0));

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        // Back closes only the viewer, leaving the main activity running.
        assertFalse(main.isFinishing());
    }
}
