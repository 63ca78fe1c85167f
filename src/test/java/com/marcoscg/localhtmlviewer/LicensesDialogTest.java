/*
 * Opens the licences dialog from the main menu, requires every library name, link and licence
 * string in the dialog's platform message view, then requires that destroying the activity, after
 * a forced collection, leaves the dialog no longer showing.
 */
package com.marcoscg.localhtmlviewer;

import android.app.Dialog;
import android.widget.TextView;

import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Licenses lists the libraries, and closes with the main activity.
 */
public class LicensesDialogTest extends AppTestCase {

    @Test
    public void listsLibrariesAndClosesWithMainActivity() {
        shadowOf(main).clickMenuItem(R.id.action_licenses);
        Dialog dialog = latestDialog();
        assertTrue(dialog.isShowing());
        // Each part is matched as a substring, so the order of entries and the spacing between
        // them don't matter.
        String text = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
        for (String part : new String[]{"Android Support Libraries", "Android Simple Tooltip", "Easy About",
                "Licenser", "Android In-App Billing v3 Library", "Material Drawer", "Gson",
                "https://github.com/google/gson", "MIT License", "Apache License 2.0"}) {
            // Passing part as the message names the missing string when this check fails.
            assertTrue(part, text.contains(part));
        }

        // Nothing but LicensesDialog keeps its dialog, so a collection must not cost the dismiss.
        System.gc();
        controller.destroy();
        assertFalse(dialog.isShowing());
    }
}
