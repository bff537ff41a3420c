/*
 * Marker shown over a touched chart point: it inflates the marker layout once and, for each
 * highlight, writes the entry's x as whole nanometres and its y to two decimals.
 */
package com.example.test02.utils;

import android.content.Context;
import android.widget.TextView;

import com.example.test02.R;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

import java.util.Locale;

// the spectrum chart's marker: wavelength and value of the touched point
public class QLLineChartMarkView extends MarkerView {
    private final TextView mText;

    public QLLineChartMarkView(Context context) {
        super(context, R.layout.layout_markview);
        mText = findViewById(R.id.tv_markview);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // Locale.US keeps a dot as the decimal mark. For example, x 550.4 and y 0.4567 show as
        // 550nm  0.46.
        mText.setText(String.format(Locale.US, "%.0fnm  %.2f", e.getX(), e.getY()));
    }
}
