package com.marcoscg.a;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

/**
 * Stand-in for the licences dialog library's dialog: lists each entry's name, link and licence.
 */
public class d {

    private Context context;
    private String title;
    private StringBuilder entries = new StringBuilder();
    private int buttonText;
    private DialogInterface.OnClickListener buttonListener;
    private AlertDialog dialog;

    public d(Context context) {
        this.context = context;
    }

    /** Sets the title. */
    public d a(String title) {
        this.title = title;
        return this;
    }

    /** Adds a library. */
    public d b(a_2 library) {
        if (entries.length() > 0) {
            entries.append("\n\n");
        }
        entries.append(library.name).append('\n').append(library.url).append('\n').append(library.licence.name);
        return this;
    }

    /** Sets the positive button. */
    public d a(int text, DialogInterface.OnClickListener listener) {
        buttonText = text;
        buttonListener = listener;
        return this;
    }

    /** Shows the dialog. */
    public d c() {
        dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(entries)
                .setPositiveButton(buttonText, buttonListener)
                .show();
        return this;
    }

    /** Dismisses the dialog. */
    public void b() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
