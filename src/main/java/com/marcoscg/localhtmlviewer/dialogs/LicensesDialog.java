/*
 * show builds a d titled "Licenses" with seven a_2 entries, each a project name, a link and one of
 * b.a or b.b. It calls c on the d and stores it in a static field. dismiss calls b on the stored
 * object and clears the field.
 */
package com.marcoscg.localhtmlviewer.dialogs;

import android.content.Context;

import com.marcoscg.a.a_2;
import com.marcoscg.a.b;
import com.marcoscg.a.d;

/**
 * Dialog containing app's third-party licenses.
 */
public class LicensesDialog {

    /**
     * The last d shown, kept until dismiss so that dismiss still reaches it; empty before the
     * first show and after dismiss.
     */
    private static d lastDialog;

    /**
     * Has no effect when nothing is stored, as before the first show or after an earlier dismiss.
     */
    public static void dismiss(){
        if(lastDialog != null){
            lastDialog.b();
            lastDialog = null;
        }
    }

    public static void show(Context context){
        d dialog = new d(context)
                .a("Licenses")
                .b(new a_2("Android Support Libraries",
                        "https://developer.android.com/topic/libraries/support-library/index.html",
                        b.a))
                .b(new a_2("Android Simple Tooltip",
                        "https://git.example/tooltip-author/android-simple-tooltip",
                        b.a))
                .b(new a_2("Easy About",
                        "https://git.example/app-author/EasyAbout",
                        b.b))
                .b(new a_2("Licenser",
                        "https://git.example/app-author/Licenser",
                        b.b))
                .b(new a_2("Android In-App Billing v3 Library",
                        "https://github.com/anjlab/android-inapp-billing-v3",
                        b.a))
                .b(new a_2("Material Drawer",
                        "https://git.example/drawer-author/MaterialDrawer",
                        b.a))
                .b(new a_2("Gson",
                        "https://github.com/google/gson",
                        b.a))
                .a(android.R.string.ok, null);
        dialog.c();

        // Overwrites any earlier stored d without calling b on it, so dismiss reaches only the
        // most recent one.
        lastDialog = dialog;
    }
}
