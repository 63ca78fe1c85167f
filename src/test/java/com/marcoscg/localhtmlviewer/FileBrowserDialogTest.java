/*
 * Opens the file browser from MainActivity's Open item and checks it through its visible rows and
 * title. It checks the listing order and filtering, entering and leaving folders, the empty view
 * and the stored last folder. It also covers how Back behaves at the top and when scrolled, and
 * the fallback for a stored folder that no longer exists.
 */
package com.marcoscg.localhtmlviewer;

import android.app.Dialog;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The file browser, as Open in the main activity shows it.
 */
public class FileBrowserDialogTest extends AppTestCase {

    /**
     * Reads only the rows currently laid out, in screen order.
     */
    private static List<String> rows(Dialog dialog) {
        RecyclerView list = dialog.findViewById(R.id.recycler_view);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.title)).getText().toString());
        }
        return names;
    }

    private static String title(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.title)).getText().toString();
    }

    @Test
    public void listsFoldersThenPagesSortedAndEntersFolders() throws Exception {
        new File(storage, "docs/b").mkdirs();
        new File(storage, "docs/A").mkdirs();
        new File(storage, "docs/empty").mkdirs();
        for (String name : new String[]{"z.HTML", "notes.txt", "a.htm", "Page.html"}) {
            write(new File(storage, "docs/" + name), "x");
        }

        shadowOf(main).clickMenuItem(R.id.action_open);
        Dialog dialog = latestDialog();
        // With no stored folder the browser starts at external storage and shows its full path.
        assertEquals(storage.getPath(), title(dialog));

        tapRow("docs");
        // Inside storage the title shows the path relative to the storage root.
        assertEquals("/docs", title(dialog));
        // ".." first, then folders, then pages, each group sorted case-insensitively; notes.txt is
        // left out, and "z.HTML" stays in, so the extension match ignores case.
        assertEquals(Arrays.asList("..", "A", "b", "empty", "a.htm", "Page.html", "z.HTML"), rows(dialog));

        tapRow("empty");
        // The folder lists only "..", which RecyclerViewEmptySupport counts as empty.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.empty).getVisibility());
        assertEquals(new File(storage, "docs/empty").getPath(),
                PreferenceManager.getDefaultSharedPreferences(main).getString("pref_dialog_dir", null));

        tapRow("..");
        // Back in docs the list has real entries, so the empty view hides again.
        assertEquals(View.GONE, dialog.findViewById(R.id.empty).getVisibility());
        assertEquals("/docs", title(dialog));

        // At the top of the list, Back closes.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void backScrolledDownGoesToTopAndStaysOpen() throws Exception {
        for (int i = 0; i < 40; i++) {
            new File(storage, "folder" + i).mkdirs();
        }
        shadowOf(main).clickMenuItem(R.id.action_open);
        Dialog dialog = latestDialog();
        RecyclerView list = dialog.findViewById(R.id.recycler_view);
        // 40 folders plus ".." is longer than the screen, so this moves ".." off it.
        list.scrollToPosition(39);
        idle();

        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Gives the scroll back to the top time to run before the first row is read.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("..", rows(dialog).get(0));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // The key's up event after that scroll must not close the dialog.
        assertTrue(dialog.isShowing());
    }

    @Test
    public void badStartFolderFallsBackToStorageAndIsForgotten() {
        PreferenceManager.getDefaultSharedPreferences(main).edit()
                .putString("pref_dialog_dir", new File(storage, "gone").getPath()).apply();

        shadowOf(main).clickMenuItem(R.id.action_open);
        Dialog dialog = latestDialog();

        assertEquals(storage.getPath(), title(dialog));
        // The bad path must have been removed from preferences, so a later Open doesn't try it
        // again.
        assertNull(PreferenceManager.getDefaultSharedPreferences(main).getString("pref_dialog_dir", null));

        dialog.findViewById(R.id.cancel).performClick();
        assertFalse(dialog.isShowing());
    }
}
