/*
 * Hosts SettingsFragment in pref_container below a toolbar and gives the fragment the first chance
 * to take back presses before the activity closes with a slide animation.
 */
package com.marcoscg.localhtmlviewer.ui.activities;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.marcoscg.localhtmlviewer.R;
import com.marcoscg.localhtmlviewer.ui.fragments.SettingsFragment;
import com.statusbar.util.StatusBarUtil;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

public class SettingsActivity extends SwipeBackActivity {
    
    /**
     * Held so back presses can be sent to the fragment; after recreation it is looked up again
     * instead of being created anew.
     */
    private SettingsFragment settingsFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        // The status bar is coloured only on Lollipop and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarUtil.setColor(this, getResources().getColor(R.color.colorPrimaryDark), 0);
        }

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            // The navigation listener is attached only when an action bar exists.
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }

        // The fragment is added only on first creation. After recreation it is restored, and
        // settingsFragment is pointed at it so back presses still reach handleBackPressed.
        if (savedInstanceState == null) {
            settingsFragment = new SettingsFragment();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.pref_container, settingsFragment);
            transaction.commit();
        } else {
            settingsFragment = (SettingsFragment) getSupportFragmentManager().findFragmentById(R.id.pref_container);
        }
    }

    @Override
    public void onBackPressed() {
        // The activity closes only when no fragment is held or handleBackPressed returns false;
        // otherwise the press is left to the fragment.
        if (settingsFragment == null || !settingsFragment.handleBackPressed()) {
            super.onBackPressed();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
    }
}
