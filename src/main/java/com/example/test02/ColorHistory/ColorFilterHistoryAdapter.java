/*
 * Renders each entry of a shared linked list of colour-history records as a history row with a
 * swatch, the colour's name, a timestamp, light-source text and three labelled colour-space
 * values. Row state comes from each record: _editable chooses between a checkbox and an image, and
 * _checked sets the checkbox. Labels and values follow the colour space stored in
 * MainActivity.g_Configurations, so a change there shows in each row inflated afterwards.
 */
package com.example.test02.ColorHistory;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.test02.MainActivity;
import com.example.test02.R;
import com.example.test02.utils.CommonUtils;
import com.example.test02.utils.Enums;

import java.util.LinkedList;

public class ColorFilterHistoryAdapter extends ArrayAdapter<ColorHistory> {
    private LinkedList<ColorHistory> mData;
    private Context mContext;

    public ColorFilterHistoryAdapter(LinkedList<ColorHistory> list, Context context) {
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
        // Returns null for every position; row data is only reachable through the list passed to
        // the constructor.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each call inflates a fresh row and ignores convertView, so the checkbox state is rebuilt
        // from the record every time rather than kept in a recycled view.
        View item = LayoutInflater.from(mContext).inflate(R.layout.item_list_colorfilterhistory, parent, false);

        View v_filter_color = item.findViewById(R.id.v_filter_color);
        TextView tv_filter_name = item.findViewById(R.id.tv_filter_name);
        TextView tv_filter_datetime = item.findViewById(R.id.tv_filter_datetime);
        ImageView imageView = item.findViewById(R.id.iv_filter_transfer);
        CheckBox checkBox = item.findViewById(R.id.checkbox_filter_history);

        // Builds 0xRRGGBB from the record's channels with no alpha byte, e.g. 0, 128, 255 gives
        // 0x0080FF.
        int color_int = ((int)mData.get(position).getColor()._red << 16 | (int)mData.get(position).getColor()._green << 8 | (int)mData.get(position).getColor()._blue);

        // The image and checkbox swap visibility on _editable: an editable record shows the
        // checkbox and hides the image, otherwise the reverse.
        imageView.setVisibility(mData.get(position)._editable ? View.INVISIBLE : View.VISIBLE);
        checkBox.setVisibility(mData.get(position)._editable ? View.VISIBLE : View.INVISIBLE);
        // _checked is applied even while the checkbox is invisible, so it is already correct when
        // editing is switched on.
        checkBox.setChecked(mData.get(position)._checked);
        CommonUtils.setColorView(new View[]{v_filter_color}, new int[]{8}, new int[]{1}, color_int);
        tv_filter_name.setText(mData.get(position).getColor()._name);
        // The label and value views are passed in order l, a, b, so the helper fills them in that
        // order for the currently configured colour space.
        CommonUtils.updateColorLabels(Enums.E_COMEFROM_TYPE.e_colorblock, MainActivity.g_Configurations._colorSpace,
                new TextView[]{(TextView)item.findViewById(R.id.tv_filter_l),
                        (TextView)item.findViewById(R.id.tv_filter_a),
                        (TextView)item.findViewById(R.id.tv_filter_b),
                });
        CommonUtils.updateColorValues(Enums.E_COMEFROM_TYPE.e_colorblock, MainActivity.g_Configurations._colorSpace,
                new TextView[]{(TextView)item.findViewById(R.id.tv_filter_l_value),
                        (TextView)item.findViewById(R.id.tv_filter_a_value),
                        (TextView)item.findViewById(R.id.tv_filter_b_value),
                }, mData.get(position).getColor() );
        CommonUtils.updateColorLightSourceAndAngle((TextView)item.findViewById(R.id.tv_filter_lightsource), mData.get(position).getColor() );
        // Shows the string returned by the colour's Timestamp() method as the row's date-time
        // text.
        tv_filter_datetime.setText(mData.get(position).getColor().Timestamp());
        item.setBackgroundColor(Color.parseColor("#fff0f0f0"));

        return item;
    }

}
