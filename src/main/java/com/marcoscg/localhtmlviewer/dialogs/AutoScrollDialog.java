/*
 * Builds an auto-scroll dialog with a slider from 0 to 7. Each slider move turns the speed into a
 * delay through speedToDelay and passes it straight to the shared AutoScrollThread, and OK starts
 * that thread. Cancel only closes the dialog, so a delay set while dragging stays on the scroller.
 */
package com.marcoscg.localhtmlviewer.dialogs;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.marcoscg.localhtmlviewer.R;
import com.marcoscg.localhtmlviewer.utils.AutoScrollThread;

public class AutoScrollDialog {

    private Activity activity;
    private AlertDialog dialog;
    private AutoScrollThread scroller;

    public AutoScrollDialog(Activity activity, AutoScrollThread scroller) {
        this.activity = activity;
        this.scroller = scroller;

        buildDialog();
    }

    /**
     * Convert speed value to scroll delay
     *
     * @param speed slider speed value
     * @return delay value
     */
    private int speedToDelay(int speed) {
        // Higher speeds give shorter delays: 0 gives 60 and 7 gives 1. The default branch returns
        // 20, the same as speed 2, and only values outside 0 to 7 reach it, which a slider with a
        // max of 7 does not produce.
        int delay;

        switch (speed) {
            case 0:
                delay = 60;
                break;
            case 1:
                delay = 40;
                break;
            case 2:
                delay = 20;
                break;
            case 3:
                delay = 15;
                break;
            case 4:
                delay = 11;
                break;
            case 5:
                delay = 7;
                break;
            case 6:
                delay = 4;
                break;
            case 7:
                delay = 1;
                break;
            default:
                delay = 20;
        }

        return delay;
    }

    private void buildDialog() {
        View layout = View.inflate(activity, R.layout.dialog_slider, null);

        dialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.auto_scroll)
                .setView(layout)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // With a null scroller the OK button has nothing to start, and the dialog
                        // still closes.
                        if (scroller != null)
                            scroller.start();
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();

        // Get views
        final TextView infoText = (TextView) layout.findViewById(R.id.info_text);
        final SeekBar seekBar = (SeekBar) layout.findViewById(R.id.seekbar);
        final TextView seekBarText = (TextView) layout.findViewById(R.id.seekbar_text);

        infoText.setText(R.string.select_auto_scroll_speed);

        seekBar.setMax(7);
        // This is set before the listener is attached, so the starting value reaches neither the
        // label nor the scroller through onProgressChanged. The label is set by hand on the next
        // line, and the scroller keeps its own delay until the slider moves.
        seekBar.setProgress(2);
        seekBarText.setText(String.valueOf(seekBar.getProgress()));

        // Set SeekBar listener
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                seekBarText.setText(String.valueOf(progress));

                // This runs for every progress change while the dialog is open, so the delay
                // changes live, before OK is pressed.
                if (scroller != null)
                    scroller.setDelay(speedToDelay(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    public void show() {
        if (dialog != null) {
            dialog.show();
        }
    }


}
