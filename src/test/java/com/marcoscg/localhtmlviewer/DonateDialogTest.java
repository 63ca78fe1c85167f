/*
 * Opens the donate dialog with the products loaded on the test thread and checks both outcomes,
 * set up through static state on c. When that state reports unavailable, the dialog closes and a
 * toast appears. When products are added, they are listed with their shown titles and prices, and
 * tapping one records a purchase of that row's id.
 */
package com.marcoscg.localhtmlviewer;

import android.app.Dialog;
import android.widget.ListView;
import android.widget.TextView;

import com.b.a.a.a.c;
import com.b.a.a.a.h;
import com.marcoscg.localhtmlviewer.utils.Utils;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Donate lists what billing sells, or says it is not supported.
 */
public class DonateDialogTest extends AppTestCase {

    private Dialog donate() {
        // Loads the products at once, in place of the background thread.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        shadowOf(main).clickMenuItem(R.id.action_donate);
        return latestDialog();
    }

    @After
    public void resetBilling() {
        // The state set on c is static and would leak into the next test, so it is reset after
        // each one.
        c.setAvailable(false);
    }

    @Test
    public void withoutBillingSaysNotSupported() {
        Dialog dialog = donate();
        // The test expects this exact toast text, so it depends on the string resource.
        assertEquals("Not supported :(", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void listsProductsAndBuysTheTappedOne() {
        c.setAvailable(true);
        // Only two of the three ids get a product, so the list must show just those two.
        c.addProduct(Utils.donationIds[0], new h("Coffee (Viewer)", "A cup", "1 €"));
        c.addProduct(Utils.donationIds[1], new h("Lunch", "A meal", "5 €"));

        Dialog dialog = donate();
        assertTrue(dialog.isShowing());
        ListView list = dialog.findViewById(R.id.listview);
        assertEquals(2, list.getCount());
        // Builds the row views so their text can be read.
        shadowOf(list).populateItems();
        TextView title = list.getChildAt(0).findViewById(R.id.title);
        // The suffix in parentheses is not shown, so "Coffee (Viewer)" appears as "Coffee".
        assertEquals("Coffee", title.getText().toString());
        assertEquals("5 €", ((TextView) list.getChildAt(1).findViewById(R.id.price)).getText().toString());

        shadowOf(list).performItemClick(1);
        // Tapping position 1 must buy the second id, so list order follows Utils.donationIds.
        assertEquals(Utils.donationIds[1], c.lastPurchase());
    }
}
