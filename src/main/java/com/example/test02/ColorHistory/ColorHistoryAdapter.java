/*
 * Fills colour-history rows from a shared linked list, drawing each record's swatch, name and a
 * tinted marker whose form depends on whether the record is selected. The colour is packed once
 * per row and reused for the swatch, the name text and a translucent tint applied to both the line
 * and the image. A bit in the colour's _type widens the layout by moving a guideline to the far
 * edge.
 */
package com.example.test02.ColorHistory;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Guideline;

import com.example.test02.LineView;
import com.example.test02.R;
import com.example.test02.utils.CommonUtils;

import java.util.LinkedList;

public class ColorHistoryAdapter extends ArrayAdapter<ColorHistory> {
    private LinkedList<ColorHistory> mData;
    private Context mContext;

    public ColorHistoryAdapter(LinkedList<ColorHistory> list, Context context) {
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
        // Always null; row records are read from mData by position instead.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View item = LayoutInflater.from(mContext).inflate(R.layout.item_list_colorhistory, parent, false);

        View v_history_color = item.findViewById(R.id.v_history_color);
        TextView tv_history_name = item.findViewById(R.id.tv_history_name);
        ImageView imageView = item.findViewById(R.id.iv_history_transfer);
        LineView lineView = item.findViewById(R.id.line_view_history_standard);

        // Packs the channels into 0xRRGGBB with no alpha, e.g. 51, 102, 153 gives 0x336699.
        int color_int = ((int)mData.get(position).getColor()._red << 16 | (int)mData.get(position).getColor()._green << 8 | (int)mData.get(position).getColor()._blue);
        // ORs in an alpha byte of 0xBF (191 of 255), so 0x336699 becomes 0xBF336699, a mostly
        // opaque version of the same colour.
        int tint_color_int = 0xBF << 24 | color_int;
        lineView.setBackgroundColor(tint_color_int);
        imageView.setImageTintList(ColorStateList.valueOf(tint_color_int));

        // Only _selected == 1 counts as selected: the image is shown and the line hidden; any
        // other value shows the line instead.
        imageView.setVisibility(mData.get(position)._selected == 1 ? View.VISIBLE : View.INVISIBLE);
        lineView.setVisibility(mData.get(position)._selected == 1 ? View.INVISIBLE : View.VISIBLE);
        // The third array argument is 4 for a selected record and 2 otherwise, so selection
        // changes how the swatch is drawn.
        CommonUtils.setColorView(new View[]{v_history_color}, new int[]{8}, new int[]{mData.get(position)._selected == 1 ? 4 : 2}, color_int);
        CommonUtils.setColorTextView(new TextView[]{tv_history_name}, color_int);
        tv_history_name.setText(mData.get(position).getColor()._name);
        Guideline guideline = item.findViewById(R.id.guideline38);
        // Tests bit 1 of _type, e.g. _type 3 gives 3 & 2 = 2, so the guideline moves to 100%;
        // _type 1 gives 0 and leaves it unchanged.
        if (0 < (mData.get(position).getColor()._type & 2))
            guideline.setGuidelinePercent(1.0f);

        item.setBackgroundColor(Color.parseColor("#fff4f4f4"));

        return item;
    }

}
