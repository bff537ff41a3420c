/*
 * A selectable list entry: its display text, the integer value it stands for, and a mutable
 * selected flag that the check-list adapter renders as the checked mark.
 */
package com.example.test02.adapter;

public class ListCheckItem {
    private String mText;
    private int mValue;
    private boolean mSelected;

    public ListCheckItem(String text, int value, boolean selected) {
        mText = text;
        mValue = value;
        mSelected = selected;
    }

    public String getText() {
        return mText;
    }

    public int getValue() {
        return mValue;
    }

    public boolean isSelected() {
        return mSelected;
    }

    public void setSelected(boolean selected) {
        mSelected = selected;
    }
}
