/*
 * Fills list rows that pair a drawable resource from image with the matching name from province.
 * Each new row is inflated from layout_item, and its two views are kept in a ViewHolder stored as
 * the row's tag, so recycled rows skip the lookups.
 */
package com.example.test02.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.test02.R;

public class MyAdapter extends BaseAdapter {
    // 需要传入的三个参数  图片  地区  上下文
    // 使用 容器上下文对象 来获取相应的布局对象 动态创建相应的布局内容

    // 1.定义所需的 图片数组、地区数组、容器上下文对象

    private int[] image;
    private String[] province;
    private Context context;
    /**
     * Shared by all getView calls and overwritten on each one, so it only refers to the row
     * currently being bound.
     */
    private ViewHolder mViewHolder;

    // 2.构造方法为图片数组、地区数组和上下文对象赋值
    public MyAdapter(int[] image, String[] province, Context context) {
        this.image = image;
        this.province = province;
        this.context = context;
    }

    // 3.设置item总数
    @Override
    public int getCount() {
        // The row count comes from image alone, so province needs at least as many entries or the
        // binding code goes out of bounds.
        return image.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position rather than the row's data.
        return position;
    }


    // 4.给相应位置加载内容，复用convertView并通过ViewHolder获取控件
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (-1 == position) {
            return null;
        }
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.layout_item, null);
            mViewHolder = new ViewHolder();
            mViewHolder.picture = convertView.findViewById(R.id.picture_img);
            mViewHolder.province = convertView.findViewById(R.id.province_tv);
            // Tagging the row lets a recycled convertView give back its holder below.
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        // Both arrays are read at the same index, so row 2 shows image[2] beside province[2].
        mViewHolder.picture.setImageResource(image[position]);
        mViewHolder.province.setText(province[position]);
        return convertView;

    }

    // 5.获取item的id，即position位置
    @Override
    public long getItemId(int position) {
        // The id equals the position, so row 3 gets id 3.
        return position;
    }

    // 缓存item中的控件，避免重复findViewById
    class ViewHolder {
        private ImageView picture;
        private TextView province;
    }

}
