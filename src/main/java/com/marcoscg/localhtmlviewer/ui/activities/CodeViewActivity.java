/*
 * Shows HTML source passed in the "html_content" extra inside a fast-scrolling WebView, rendered
 * by HtmlLoader with a highlighting theme chosen from preferences. Text zoom is read from the
 * "code_text_size" preference at start, and a slider dialog changes it live and stores the new
 * value. A toolbar SearchView drives find-in-page: the first submit of a query runs a find-all,
 * repeat submits step to the next match, and clearing the query or leaving the field ends the find
 * session. Back navigation adds a slide animation.
 */
package com.marcoscg.localhtmlviewer.ui.activities;

import android.app.SearchManager;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatSeekBar;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.marcoscg.codeview.CodeThemes;
import com.marcoscg.codeview.HtmlLoader;
import com.marcoscg.localhtmlviewer.R;
import com.mixiaoxiao.fastscroll.FastScrollWebView;
import com.statusbar.util.StatusBarUtil;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

public class CodeViewActivity extends SwipeBackActivity {

    /**
     * The WebView the code is loaded into, searched and zoomed; onCreate, the search listeners and
     * the font size slider all act on it.
     */
    private FastScrollWebView webView;
    private Toolbar toolbar;
    private SharedPreferences preferences;
    /**
     * True once a find-all has run for the current query text, so a repeat submit steps to the
     * next match; every text change resets it.
     */
    private boolean searchStarted = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_code_view);

        // The status bar is coloured only on Lollipop and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarUtil.setColor(this, getResources().getColor(R.color.colorPrimaryDark), 0);
        }

        preferences = PreferenceManager.getDefaultSharedPreferences(this);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        webView = (FastScrollWebView) findViewById(R.id.webview);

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

        // Without the extra nothing is loaded and the page stays empty, but the zoom below is
        // still applied.
        if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().getString("html_content") != null) {
            String htmlContent = getIntent().getExtras().getString("html_content");
            if (htmlContent != null) {
                // The content goes through HtmlLoader.encode before it is handed over, and the
                // theme can be null when the stored preference is not one of the known values.
                HtmlLoader.with(this)
                        .setCode(HtmlLoader.encode(htmlContent))
                        .setTheme(getThemeStyle())
                        .into(webView);
            }
        }

        // The preference holds a slider step, not a percentage, so zoom is step × 10: the default
        // 10 gives 100 percent and a stored 15 gives 150.
        webView.getSettings().setTextZoom(preferences.getInt("code_text_size", 10) * 10);
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.code_view_menu, menu);

        // The SearchView is the action view of the action_search menu item.
        final SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        SearchManager searchManager = (SearchManager) getSystemService(SEARCH_SERVICE);

        // Searchable info is attached only when the search service is available.
        if (searchManager != null) {
            searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        }

        searchView.setSubmitButtonEnabled(true);

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Empty submissions are ignored.
                if (!query.isEmpty()) {
                    // The first submit of a query starts a find-all; submitting the same unchanged
                    // text again calls findNext(true) and moves forward to the next match.
                    if (!searchStarted) {
                        findText(query);
                        searchStarted = true;

                        try {
                            // setFindIsUp is looked up by reflection, and any failure is ignored
                            // because the find itself has already been started.
                            FastScrollWebView.class.getMethod("setFindIsUp", boolean.class).invoke(webView, true);
                        } catch (Throwable t) {
                            // Squelch
                        }
                    } else {
                        webView.findNext(true);
                    }

                }
                // Returning false leaves the SearchView to run its default submit action.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                // An emptied query ends the find session; if the reflective call fails, the code
                // falls back to searching for an empty string.
                if (query.isEmpty()) {
                    try {
                        FastScrollWebView.class.getMethod("setFindIsUp", boolean.class).invoke(webView, false);
                    } catch (Throwable t) {
                        findText("");
                    }
                }
                // Any edit, not only clearing, resets the flag, so the next submit starts a fresh
                // find-all with the new text.
                searchStarted = false;
                return true;
            }
        });

        searchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Losing focus ends the find session the same way, then invalidateOptionsMenu
                // rebuilds the menu, bringing back the items hidden when the search field opened.
                if (!hasFocus) {
                    try {
                        FastScrollWebView.class.getMethod("setFindIsUp", boolean.class).invoke(webView, false);
                    } catch (Throwable t) {
                        findText("");
                    }
                    invalidateOptionsMenu();
                }
            }
        });


        searchView.setOnSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts at index 1, so the first item stays visible while every later item is
                // hidden as the search field expands.
                for (int i = 1; i < menu.size(); i++) {
                    menu.getItem(i).setVisible(false);
                }
            }
        });

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.action_font_size) {
            final View dialogView = View.inflate(this, R.layout.dialog_slider, null);

            // The OK button has no listener because the slider applies and saves each change as it
            // moves; the button only closes the dialog.
            new AlertDialog.Builder(this)
                    .setTitle(R.string.font_size)
                    .setView(dialogView)
                    .setPositiveButton(android.R.string.ok, null)
                    .create()
                    .show();

            if (dialogView != null) {
                AppCompatSeekBar seekBar = (AppCompatSeekBar) dialogView.findViewById(R.id.seekbar);
                // The slider opens at the stored step and the label shows it as a percentage, for
                // example step 12 shows "120".
                seekBar.setProgress(preferences.getInt("code_text_size", 10));
                ((TextView) dialogView.findViewById(R.id.seekbar_text)).setText(String.valueOf(preferences.getInt("code_text_size", 10)*10));
                seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        // Every change, from the user or not, updates zoom, label and preference
                        // together; apply writes the preference in the background.
                        int mulProgress = progress * 10;
                        webView.getSettings().setTextZoom(mulProgress);
                        ((TextView) dialogView.findViewById(R.id.seekbar_text)).setText(String.valueOf(mulProgress));
                        SharedPreferences.Editor editor = preferences.edit();
                        editor.putInt("code_text_size", progress);
                        editor.apply();
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {

                    }
                });
            }
        }

        // Every item, including font size, is also passed to the superclass.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after super.onBackPressed so the slide animation replaces the default exit
        // transition.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * Maps the theme preference "0" to "9" to a CodeThemes constant; a missing preference counts
     * as "1", and any other value gives null.
     */
    private String getThemeStyle() {
        String style;
        switch (preferences.getString(getResources().getString(R.string.pref_codeviewer_theme), "1")) {
            case "0":
                style = CodeThemes.THEME_0;
                break;
            case "1":
                style = CodeThemes.THEME_1;
                break;
            case "2":
                style = CodeThemes.THEME_2;
                break;
            case "3":
                style = CodeThemes.THEME_3;
                break;
            case "4":
                style = CodeThemes.THEME_4;
                break;
            case "5":
                style = CodeThemes.THEME_5;
                break;
            case "6":
                style = CodeThemes.THEME_6;
                break;
            case "7":
                style = CodeThemes.THEME_7;
                break;
            case "8":
                style = CodeThemes.THEME_8;
                break;
            case "9":
                style = CodeThemes.THEME_9;
                break;
            default:
                style = null;
                break;
        }
        return style;
    }

    private void findText(String query) {
        // findAll is used before Jelly Bean, findAllAsync from Jelly Bean on.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
            webView.findAll(query);
        else
            webView.findAllAsync(query);
    }
}
