/*
 * Builds the settings screen from the app's preferences XML, and its handleBackPressed always
 * reports false, so the hosting activity handles Back itself.
 */
package com.marcoscg.localhtmlviewer.ui.fragments;

import android.os.Bundle;
import android.support.v7.preference.PreferenceFragmentCompat;

import com.marcoscg.localhtmlviewer.R;

/**
 * The app's preferences: the source viewer's theme.
 */
public class SettingsFragment extends PreferenceFragmentCompat {

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        // A null rootKey shows the resource's top screen.
        setPreferencesFromResource(R.xml.preferences, rootKey);
    }

    /**
     * @return true when Back was used by the fragment itself; it opens nothing of its own, so
     * Back always goes to the activity
     */
    public boolean handleBackPressed() {
        return false;
    }
}
