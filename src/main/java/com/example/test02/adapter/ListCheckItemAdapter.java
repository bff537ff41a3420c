/*
 * Renders each ListCheckItem as a CheckedTextView whose text and checked mark mirror the item. The
 * same list object backs both ArrayAdapter's count and this class's lookups.
 */
package com.example.test02.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;

import com.example.test02.R;

import java.util.LinkedList;

public class ListCheckItemAdapter extends ArrayAdapter<ListCheckItem> {
    private LinkedList<ListCheckItem> mData;
    private Context mContext;

    public ListCheckItemAdapter(LinkedList<ListCheckItem> list, Context context) {
        // Resource id 0 is passed because getView inflates its own layout instead of using
        // ArrayAdapter's default one.
        super(context, 0, list);
        mData = list;
        mContext = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast requires the root of item_list_check to be a CheckedTextView.
        CheckedTextView item = (CheckedTextView) (convertView != null ? convertView
                : LayoutInflater.from(mContext).inflate(R.layout.item_list_check, parent, false));
        item.setText(mData.get(position).getText());
        item.setChecked(mData.get(position).isSelected());
        return item;
    }
}
