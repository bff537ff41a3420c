/*
 * Shows one row per colour-library entry in a shared linked list, labelling each by its library
 * kind. The favourites kind maps to "我的收藏" (my favourites), the shared kind to "共享色彩库" (shared
 * colour library), and anything else to "unknown".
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

import java.util.LinkedList;

public class ColorLibAdapter extends ArrayAdapter<ColorLib> {
    private LinkedList<ColorLib> mData;
    private Context mContext;

    public ColorLibAdapter(LinkedList<ColorLib> list, Context context) {
        super(context, 0 , list);
        mData = list;
        mContext = context;
    }

    @Override
    public int getCount() {
        return mData.size() ;
    }

    @Override
    public ColorLib getItem(int position) {
        // Returns null for every position, so row lookups go through the list given to the
        // constructor.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row view is inflated on each call and convertView is not reused.
        View item = LayoutInflater.from(mContext).inflate(R.layout.item_list_colorlib, parent, false);

        TextView tv_colorlib_name = item.findViewById(R.id.tv_colorlib_name);
        ImageView imageView = item.findViewById(R.id.iv_filter_transfer);
        LineView lineView = item.findViewById(R.id.line_view_filter_standard);

        // The nested conditional checks favourites first, then shared; a null _type matches
        // neither and shows "unknown".
        tv_colorlib_name.setText( mData.get(position)._type == ColorLib.E_COLORLIB_TYPE.e_type_favorite ? "我的收藏" :
                mData.get(position)._type == ColorLib.E_COLORLIB_TYPE.e_type_sharedcolorlib ? "共享色彩库" : "unknown");

        item.setBackgroundColor(Color.parseColor("#fff4f4f4"));

        return item;
    }

}
