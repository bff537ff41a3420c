package com.example.test02.utils;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;

import java.util.Locale;

// the spectrum chart's marker: wavelength and value of the touched point
public class QLLineChartMarkView extends MarkerView {
    private final TextView mText;

    public QLLineChartMarkView(Context context) {
        super(context);
        mText = new TextView(context);
        mText.setTextColor(Color.WHITE);
        mText.setTextSize(10f);
        mText.setBackgroundColor(0xAA000000);
        int pad = (int) (4 * getResources().getDisplayMetrics().density);
        mText.setPadding(pad, pad, pad, pad);
        addView(mText);
    }

    @Override
    public void refreshContent(Entry e) {
        mText.setText(String.format(Locale.US, "%.0fnm  %.2f", e.getX(), e.getY()));
    }
}
