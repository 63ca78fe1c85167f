/*
 * Shows a picked local HTML file in a web view and drives every other screen from the options
 * menu. Open shows the file browser, which loads the chosen file and remembers its folder in the
 * default preferences. View source and Edit work on the file picked last, so they do nothing until
 * Open has picked one. The editor is given only the path, and the page reloads when the refresh
 * broadcast registered in onCreate arrives. onDestroy unregisters that receiver, so registration
 * and removal stay paired over the activity's life.
 */
package com.marcoscg.localhtmlviewer.ui.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebView;
import android.widget.Toast;

import com.b.a.a.a.c;
import com.marcoscg.localhtmlviewer.R;
import com.marcoscg.localhtmlviewer.dialogs.AutoScrollDialog;
import com.marcoscg.localhtmlviewer.dialogs.DonateDialog;
import com.marcoscg.localhtmlviewer.dialogs.FileBrowserDialog;
import com.marcoscg.localhtmlviewer.dialogs.LicensesDialog;
import com.marcoscg.localhtmlviewer.utils.AutoScrollThread;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The launcher: shows the open page in a web view, and its menu reaches every other screen.
 */
public class MainActivity extends AppCompatActivity {

    private WebView webView;
    private SharedPreferences preferences;
    /**
     * Created once in onCreate and handed to every donate dialog the menu opens.
     */
    private c billing;
    /**
     * Null until the browser picks a file, and it stays null on a fresh start, so the source and
     * edit items are ignored until then.
     */
    private File currentFile;

    /**
     * The editor broadcasts this when it closes, so an edited page shows its changes.
     */
    private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            webView.reload();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        webView = (WebView) findViewById(R.id.webview);
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        billing = new c(this);

        // The action is built from the package name, and the editor test expects exactly this
        // string; onDestroy must unregister it or the receiver outlives the activity.
        registerReceiver(refreshReceiver, new IntentFilter(getPackageName() + ".REFRESH_DOCUMENT"));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_open) {
            // The start folder comes from the stored preference, or "" before any folder was
            // stored; only files ending in html or htm are offered.
            new FileBrowserDialog(this, preferences.getString("pref_dialog_dir", ""), "html", "htm")
                    .setListener(new FileBrowserDialog.FileSelectionListener() {
                        @Override
                        public void onFileSelected(File file) {
                            currentFile = file;
                            webView.loadUrl(Uri.fromFile(file).toString());
                        }

                        @Override
                        public void onFolderChanged(String file) {
                            // Each folder the browser enters is saved, so the next Open starts
                            // where the last one stopped.
                            preferences.edit().putString("pref_dialog_dir", file).apply();
                        }
                    })
                    .show();
        } else if (id == R.id.action_view_source && currentFile != null) {
            try {
                // The whole file travels in the intent as one string, so its full size is held in
                // memory twice.
                startActivity(new Intent(this, CodeViewActivity.class)
                        .putExtra("html_content", readFile(currentFile)));
            } catch (IOException e) {
                Toast.makeText(this, R.string.file_not_found, Toast.LENGTH_SHORT).show();
            }
        } else if (id == R.id.action_edit && currentFile != null) {
            // Only the path is passed, and the editor reads the file itself.
            startActivity(new Intent(this, EditorActivity.class)
                    .putExtra("file_path", currentFile.getAbsolutePath()));
        } else if (id == R.id.action_auto_scroll) {
            // Each use builds a new thread over the current web view; the dialog decides whether
            // it runs.
            new AutoScrollDialog(this, new AutoScrollThread(this, webView)).show();
        } else if (id == R.id.action_settings) {
            startActivity(new Intent(this, SettingsActivity.class));
        } else if (id == R.id.action_donate) {
            new DonateDialog(this, billing).show();
        } else if (id == R.id.action_licenses) {
            LicensesDialog.show(this);
        }
        // Every branch reaches this line, so even a handled item returns the superclass result.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        LicensesDialog.dismiss();
        unregisterReceiver(refreshReceiver);
        super.onDestroy();
    }

    /**
     * Reads the file in 8192-byte chunks until read returns -1, then decodes once; an empty file
     * gives "".
     */
    private static String readFile(File file) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream stream = new FileInputStream(file)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = stream.read(buffer)) != -1) {
                bytes.write(buffer, 0, read);
            }
        }
        // Decoding only after all bytes are in keeps a multi-byte UTF-8 character that straddles
        // two chunks whole.
        return bytes.toString("UTF-8");
    }
}
