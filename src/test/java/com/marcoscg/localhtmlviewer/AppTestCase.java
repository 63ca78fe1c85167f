/*
 * Base for the app's Robolectric tests. Before each test it points external storage at a fresh
 * temporary folder and starts MainActivity through create, start and resume. The helpers drive the
 * real UI: Open by menu item, file-browser rows by a synthetic tap, and started activities by
 * replaying their intent. They idle the main looper so that posted work such as dialog shows and
 * clicks has run before a test asserts.
 */
package com.marcoscg.localhtmlviewer;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.marcoscg.localhtmlviewer.ui.activities.MainActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as a person would: MainActivity over a made-up external storage folder.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    @Rule
    public TemporaryFolder temporaryFolder = new TemporaryFolder();

    protected File storage;
    protected ActivityController<MainActivity> controller;
    protected MainActivity main;

    @Before
    public void startApp() {
        // The browser only lists paths that contain "storage" or "mnt".
        storage = new File(temporaryFolder.getRoot(), "storage/emulated/0");
        storage.mkdirs();
        // Set before the activity starts, so the browser's first listing already sees this folder.
        ShadowEnvironment.setExternalStorageDirectory(storage.toPath());
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
    }

    /**
     * Creates missing parent folders and writes the text as UTF-8, returning the same file so
     * callers can keep it.
     */
    protected static File write(File file, String text) throws IOException {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
        return file;
    }

    /** Picks the page through Open, from the folder that the browser starts in. */
    protected void open(String name) {
        shadowOf(main).clickMenuItem(R.id.action_open);
        tapRow(name);
    }

    /** Taps the file browser's row that shows this name. */
    protected static void tapRow(String name) {
        // Only rows currently laid out are searched, so the named row must already be on screen.
        ViewGroup list = latestDialog().findViewById(R.id.recycler_view);
        View row = null;
        // The loop doesn't stop at a match, so if two rows show the same name the later one is
        // tapped.
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            if (name.equals(((TextView) child.findViewById(R.id.title)).getText().toString())) {
                row = child;
            }
        }
        assertNotNull("no row " + name, row);
        float y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point 10 ms apart count as a single tap to
        // RecyclerItemClickListener's gesture detector; x = 10 is just inside the row's left edge.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, 10, y, 0));
        // Lets the browser finish what the tap posted, such as a folder reload, before the caller
        // checks it.
        idle();
    }

    /** Starts the activity that the given one asked for, as the system would. */
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        // Consumes the recorded intent, so a second call for the same start fails the null check.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(intent);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static Dialog latestDialog() {
        // A dialog shown by a posted action only exists after the looper runs.
        idle();
        return ShadowDialog.getLatestDialog();
    }

    /** Runs what the main looper has queued, such as a dialog button's click. */
    protected static void idle() {
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
