/*
 * Supplies a fixed list of prebuilt page views to a ViewPager. A page is attached to the container
 * when it is requested and detached when it is destroyed, and each page's key object is the View
 * itself.
 */
package com.example.test02;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

public class X_PagerAdapter extends PagerAdapter {
    private ArrayList<View> mViews;

    public X_PagerAdapter(ArrayList<View> views) {
        mViews = views;
    }

    @Override
    public int getCount() {
        return mViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself, so comparing by identity is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = mViews.get(position);
        // 同一页面会被新的 adapter 复用, 先从旧的父控件移除
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    // 标题取自页面根布局的 android:tag
    @Override
    public CharSequence getPageTitle(int position) {
        // A page whose root has no tag gets a null title, and a tag that is not a CharSequence
        // throws ClassCastException.
        return (CharSequence) mViews.get(position).getTag();
    }
}
