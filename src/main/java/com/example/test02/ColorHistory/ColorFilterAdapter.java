/*
 * Binds each entry of a shared linked list of colour-history records to a freshly inflated filter
 * row, showing a colour swatch, the colour's name and its ΔE*ab distance. The list passed to the
 * constructor is kept as the data source for every row, so its size sets the row count and rows
 * are read by index from it.
 */
package com.example.test02.ColorHistory;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.test02.LineView;
import com.example.test02.R;
import com.example.test02.utils.CommonUtils;

import java.util.LinkedList;

public class ColorFilterAdapter extends ArrayAdapter<ColorHistory> {
    private LinkedList<ColorHistory> mData;
    private Context mContext;

    public ColorFilterAdapter(LinkedList<ColorHistory> list, Context context) {
        super(context, 0 , list);
        mData = list;
        mContext = context;
    }

    @Override
    public int getCount() {
        return mData.size() ;
    }

    @Override
    public ColorHistory getItem(int position) {
        // Always returns null, so callers that need a row's record must index the list given to
        // the constructor.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is ignored, so no row view is
        // reused.
        View item = LayoutInflater.from(mContext).inflate(R.layout.item_list_colorfilter, parent, false);

        View v_filter_color = item.findViewById(R.id.v_filter_color);
        TextView tv_filter_name = item.findViewById(R.id.tv_filter_name);
        TextView tv_filter_delta = item.findViewById(R.id.tv_filter_delta);
        ImageView imageView = item.findViewById(R.id.iv_filter_transfer);
        LineView lineView = item.findViewById(R.id.line_view_filter_standard);

        // Packs the 8-bit channels as 0xRRGGBB with the alpha byte left at zero, e.g. red 255,
        // green 128, blue 0 gives 0xFF8000.
        int color_int = ((int)mData.get(position).getColor()._red << 16 | (int)mData.get(position).getColor()._green << 8 | (int)mData.get(position).getColor()._blue);

        CommonUtils.setColorView(new View[]{v_filter_color}, new int[]{8}, new int[]{1}, color_int);
        tv_filter_name.setText(mData.get(position).getColor()._name);
        // Shows the raw _distanceE value after a fixed ΔE*ab label, with no rounding or
        // formatting.
        tv_filter_delta.setText("△E*ab="+mData.get(position).getColor()._distanceE);

        item.setBackgroundColor(Color.parseColor("#fff4f4f4"));

        return item;
    }

}
