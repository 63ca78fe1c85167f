/*
 * Keeps a column of line numbers beside an EditText inside this ScrollView. setEditText must be
 * called before any numbering happens, because it builds the column and the row that holds both.
 * From then on each text change rebuilds the whole number list. The numbers copy the editor's
 * font, size, spacing and vertical padding, and lines don't wrap, so number n stays level with
 * line n.
 */
package com.marcoscg.localhtmlviewer.widgets;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * The editor's scroll view: it shows the line numbers of its EditText in a column beside it.
 * Both scroll together, and lines don't wrap, so each number stays beside its line.
 */
public class LineCountLayout extends ScrollView {

    private TextView lineNumbers;

    public LineCountLayout(Context context) {
        super(context);
    }

    public LineCountLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEditText(final EditText editText) {
        // A ScrollView holds one child, so the editor moves into a row after the numbers.
        removeView(editText);
        // The editor must be detached first, because adding a view that already has a parent
        // throws.
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(LinearLayout.HORIZONTAL);

        lineNumbers = new TextView(getContext());
        lineNumbers.setGravity(Gravity.END);
        // Matching typeface, pixel size and line spacing gives each number the same height as an
        // editor line.
        lineNumbers.setTypeface(editText.getTypeface());
        lineNumbers.setTextSize(TypedValue.COMPLEX_UNIT_PX, editText.getTextSize());
        lineNumbers.setLineSpacing(editText.getLineSpacingExtra(), editText.getLineSpacingMultiplier());
        // Top and bottom padding match the editor's, so the first number lines up with the first
        // line; right padding is 0 so the column sits close to the text.
        lineNumbers.setPadding(editText.getPaddingLeft(), editText.getPaddingTop(), 0, editText.getPaddingBottom());

        // Without this a long line would wrap onto two screen lines but get one number, and every
        // number below would drift.
        editText.setHorizontallyScrolling(true);
        row.addView(lineNumbers, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Width 0 with weight 1 gives the editor all the width the number column leaves.
        row.addView(editText, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        addView(row);

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                countLines(s);
            }
        });
        // Numbers the text already present, since the watcher only fires on later changes.
        countLines(editText.getText());
    }

    /**
     * One number per newline plus one, so "" gives "1", "a\nb" gives "1\n2", and a trailing
     * newline adds an empty numbered line, as "a\n" gives "1\n2".
     */
    private void countLines(CharSequence text) {
        StringBuilder numbers = new StringBuilder("1");
        int line = 1;
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) == '\n') {
                numbers.append('\n').append(++line);
            }
        }
        lineNumbers.setText(numbers);
    }
}
