/*
 * Writes a two-line page with a tab, opens it and starts the editor from the recorded intent. Each
 * test then drives one path of the editor. One covers line numbers, search highlights and Save,
 * and checks for the refresh broadcast that makes MainActivity reload. The others cover the
 * unsaved-changes prompt on Back (discard, save, failed save) and a missing file.
 */
package com.marcoscg.localhtmlviewer;

import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.marcoscg.localhtmlviewer.ui.activities.EditorActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Edit the open page.
 */
public class EditorActivityTest extends AppTestCase {

    private File page;

    private EditorActivity edit() throws Exception {
        // The tab and the missing final newline are there so loading visibly changes them.
        page = write(new File(storage, "page.html"), "<p>\tone</p>\n<p>two</p>");
        open("page.html");
        shadowOf(main).clickMenuItem(R.id.action_edit);
        return next(main, EditorActivity.class);
    }

    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), "UTF-8");
    }

    @Test
    public void editsWithLineNumbersSearchesAndSaves() throws Exception {
        EditorActivity editor = edit();
        EditText editText = editor.findViewById(R.id.edit_text);
        // On load the tab becomes four spaces and a final newline is added, so two source lines
        // show as three numbered lines.
        assertEquals("<p>    one</p>\n<p>two</p>\n", editText.getText().toString());
        TextView numbers = (TextView) ((ViewGroup) editText.getParent()).getChildAt(0);
        assertEquals("1\n2\n3", numbers.getText().toString());

        editText.append("<p>three</p>");
        assertEquals("1\n2\n3", numbers.getText().toString());
        editText.append("\n");
        assertEquals("1\n2\n3\n4", numbers.getText().toString());

        // Runs posted work so the toolbar menu and its search view exist before use.
        idle();
        Toolbar toolbar = editor.findViewById(R.id.toolbar);
        SearchView search = (SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView();
        search.setQuery("two", false);
        ForegroundColorSpan[] spans = editText.getText().getSpans(0, editText.length(), ForegroundColorSpan.class);
        assertEquals(1, spans.length);
        // One match gives one coloured span, starting where "two" begins.
        assertEquals(editText.getText().toString().indexOf("two"), ((Spanned) editText.getText()).getSpanStart(spans[0]));

        shadowOf(editor).clickMenuItem(R.id.action_save);
        // The saved file holds the converted text, with the tab expanded, plus the appended line
        // and newline.
        assertEquals("<p>    one</p>\n<p>two</p>\n<p>three</p>\n", read(page));
        assertEquals(editor.getString(R.string.saved_successfully), ShadowToast.getTextOfLatestToast());

        // Saved, so Back leaves at once and the main activity reloads the page.
        editor.onBackPressed();
        assertTrue(editor.isFinishing());
        // The first broadcast sent since the app started must be the refresh; MainActivity's
        // receiver then reloads its page.
        Intent refresh = shadowOf(main.getApplication()).getBroadcastIntents().get(0);
        assertEquals(main.getPackageName() + ".REFRESH_DOCUMENT", refresh.getAction());
    }

    @Test
    public void backAfterAnEditAsksToSaveOrDiscard() throws Exception {
        EditorActivity discarding = edit();
        ((EditText) discarding.findViewById(R.id.edit_text)).append("x");
        discarding.onBackPressed();
        ((AlertDialog) latestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(discarding.isFinishing());
        // Discard leaves the file byte for byte as written, tab and all.
        assertEquals("<p>\tone</p>\n<p>two</p>", read(page));

        EditorActivity saving = edit();
        ((EditText) saving.findViewById(R.id.edit_text)).append("x");
        saving.onBackPressed();
        ((AlertDialog) latestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(saving.isFinishing());
        // Save writes the converted text, so the tab is expanded and the "x" follows the newline
        // added on load.
        assertEquals("<p>    one</p>\n<p>two</p>\nx", read(page));
    }

    @Test
    public void failedSaveFromBackPromptKeepsTheEdits() throws Exception {
        EditorActivity editor = edit();
        ((EditText) editor.findViewById(R.id.edit_text)).append("x");
        // A folder now stands where the page was, so the write fails.
        page.delete();
        page.mkdir();
        editor.onBackPressed();
        ((AlertDialog) latestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // After the failed write a new prompt is shown, and the editor must still be open.
        AlertDialog again = (AlertDialog) latestDialog();
        assertFalse(editor.isFinishing());
        assertTrue(again.isShowing());
    }

    @Test
    public void missingFileToastsAndFinishes() {
        Intent intent = new Intent(main, EditorActivity.class)
                .putExtra("file_path", new File(storage, "gone.html").getPath());
        // Only create runs, since the activity is expected to finish during it.
        EditorActivity editor = Robolectric.buildActivity(EditorActivity.class, intent).create().get();
        assertTrue(editor.isFinishing());
        assertEquals(editor.getString(R.string.file_not_found), ShadowToast.getTextOfLatestToast());
    }
}
