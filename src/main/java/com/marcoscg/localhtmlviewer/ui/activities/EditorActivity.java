/*
 * Plain text editor for a file whose path arrives in the "file_path" extra; if the extra is
 * missing or the file does not exist, it shows a toast and finishes. The file is read as UTF-8
 * with tabs widened to four spaces, and that text is kept in originalText so unsaved edits can be
 * detected. A toolbar SearchView colours the first match and scrolls the line-numbered container
 * to it. Save overwrites the file with the editor text, and back offers to save changed text, then
 * broadcasts a refresh request on the way out.
 */
package com.marcoscg.localhtmlviewer.ui.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.Toast;

import com.marcoscg.localhtmlviewer.R;
import com.marcoscg.localhtmlviewer.widgets.LineCountLayout;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

public class EditorActivity extends AppCompatActivity {

    private Toolbar toolbar;
    /**
     * Scroll container that is handed the EditText in onCreate; search scrolls this container, not
     * the EditText.
     */
    private LineCountLayout lineCountLayout;
    private AppCompatEditText editText;
    /**
     * Path or URI string from the extra; it stays null when no file was given, which disables
     * saving and the save prompt.
     */
    private String filePath = null;
    /**
     * Text exactly as loaded; back compares the current text against it to decide whether to
     * prompt.
     */
    private String originalText = "";
    /**
     * Starts true and is cleared only after a successful save or when the user declines to save;
     * while it is set and the text differs, back shows the save prompt.
     */
    private boolean modified = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_code_editor);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        lineCountLayout = (LineCountLayout) findViewById(R.id.scroll_view);
        editText = (AppCompatEditText) findViewById(R.id.edit_text);

        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        lineCountLayout.setEditText(editText);

        if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().getString("file_path") != null) {
            filePath = getIntent().getExtras().getString("file_path");
            // The subtitle shows the file name guessed from the path.
            toolbar.setSubtitle(URLUtil.guessFileName(filePath, null, null));
            File file = new File(Uri.parse(filePath).getPath());
            if (file.exists()) {
                loadFile(file);
            } else {
                // finish only schedules the close, so the rest of onCreate still runs.
                finishWithFileNotFound();
            }
        } else {
            finishWithFileNotFound();
        }

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.code_edit_menu, menu);

        final SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String newText) {
                // Submit is not handled here; returning false leaves it to the SearchView.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                String text = editText.getText().toString();
                if (!TextUtils.isEmpty(query) && text.contains(query)) {
                    int position = text.indexOf(query);
                    int line = editText.getLayout().getLineForOffset(position);
                    highlightText(query);
                    lineCountLayout.scrollTo(0, editText.getLayout().getLineTop(line));
                } else {
                    // An empty or missing query resets the text with no highlight, removing the
                    // one left by the previous search.
                    highlightText("");
                }
                return true;
            }
        });

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_save) {
            // Saving is skipped when no path was given.
            if (filePath != null) {
                saveFile(new File(Uri.parse(filePath).getPath()));
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // The prompt appears only while modified is set, the text differs from what was loaded,
        // and a path exists; otherwise the activity leaves directly.
        if (modified && editText != null && editText.getText() != null && !originalText.equals(editText.getText().toString()) && filePath != null) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.save)
                    .setMessage(R.string.save_warn)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            saveFile(new File(Uri.parse(filePath).getPath()));
                            // saveFile clears modified only after a successful write, so this
                            // second call exits. After a write error, or if the file has vanished,
                            // modified stays set and the prompt returns.
                            onBackPressed();
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Declining clears modified, so the next call skips the prompt and
                            // exits without saving.
                            modified = false;
                            onBackPressed();
                        }
                    }).show();
        } else {
            // Broadcast a request to refresh the document.
            sendBroadcast(new Intent(getPackageName() + ".REFRESH_DOCUMENT"));
            super.onBackPressed();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
    }

    /**
     * readLine drops line terminators and each line gets '\n', so the text always ends with a
     * newline and CRLF files come back with LF endings. After a read error, the lines read so far
     * are still shown and recorded as originalText.
     */
    private void loadFile(File file) {
        StringBuilder text = new StringBuilder();
        if (file != null) {
            if (file.exists()) {
                try (FileInputStream stream = new FileInputStream(file);
                     InputStreamReader inputStreamReader = new InputStreamReader(stream, "UTF-8");
                     BufferedReader bufferedReader = new BufferedReader(inputStreamReader)) {

                    String line;
                    while ((line = bufferedReader.readLine()) != null) {
                        // Replace tabs with spaces
                        text.append(line.replace("\t", "    "));
                        text.append('\n');
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                editText.setText(text.toString());
                // Set from the same string as the editor, so back does not prompt unless the user
                // edits something.
                originalText = text.toString();
            }
        }
    }

    private void highlightText(String query) {
        // A new span and a new SpannableStringBuilder are built on each call and replace the whole
        // text, so at most one match is coloured at a time.
        ForegroundColorSpan foregroundSpan = new ForegroundColorSpan(Color.parseColor("#FF9800"));
        String text = editText.getText().toString();
        SpannableStringBuilder spannable = new SpannableStringBuilder(text);
        // For an empty query, index and end are both 0, so the span has zero length and colours
        // nothing.
        int index = text.indexOf(query);
        int end = index + query.length();
        if (index >= 0) {
            spannable.setSpan(foregroundSpan, index, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        editText.setText(spannable);
    }

    private void saveFile(File file) {
        if (file != null) {
            if (file.exists()) {
                // false opens the file for overwriting, so the old contents are replaced, not
                // appended to.
                try (FileOutputStream stream = new FileOutputStream(file.getAbsoluteFile(), false);
                     OutputStreamWriter outputStreamWriter = new OutputStreamWriter(stream)) {
                    outputStreamWriter.write(editText.getText().toString().replaceAll("\\n", "\n"));
                    outputStreamWriter.flush();
                    Toast.makeText(this, getResources().getString(R.string.saved_successfully), Toast.LENGTH_SHORT).show();
                    // Cleared only once the text is written; after an error back still prompts.
                    modified = false;
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    Toast.makeText(this, getResources().getString(R.string.file_not_found), Toast.LENGTH_SHORT).show();
                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(this, getResources().getString(R.string.saving_error), Toast.LENGTH_SHORT).show();
                }
                // Returns after any write attempt, whether it succeeded or failed, so the
                // not-found toast below shows only when the file is null or missing.
                return;
            }
        }
        Toast.makeText(EditorActivity.this, getResources().getString(R.string.file_not_found), Toast.LENGTH_SHORT).show();
    }

    /**
     * Shared by both failure paths in onCreate: a missing extra and a path that does not exist.
     */
    private void finishWithFileNotFound() {
        Toast.makeText(EditorActivity.this, getResources().getString(R.string.file_not_found), Toast.LENGTH_SHORT).show();
        finish();
    }
}
