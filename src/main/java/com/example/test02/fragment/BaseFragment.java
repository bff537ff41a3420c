/*
 * Base class for the app's fragments. onCreateView inflates the layout given by getSubId and
 * passes the root to initView before returning it, and then onViewCreated calls loadData, so
 * subclasses have their views bound before any loading starts. The remaining hooks, including the
 * color-delete callback, do nothing unless a subclass overrides them.
 */
package com.example.test02.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.example.test02.models.Color;
import com.example.test02.qlinterface.CommonInterface;

public abstract class BaseFragment extends Fragment implements CommonInterface.QLDeleteColor {

    /**
     * Must return a layout resource id. The layout is inflated without being attached to the
     * container, as Fragment requires.
     */
    protected abstract int getSubId();

    protected abstract void initView(View root);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(getSubId(), container, false);
        initView(root);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getView() 此时已可用
        loadData();
    }

    protected void loadData() {
    }

    protected void refresh(View view) {
    }

    public void connectSuccess() {
    }

    public void connectStateChange() {
    }

    public void setStandardColor(Color color) {
    }

    public void similarColor(Color color) {
    }

    public void favoriteColor(Color color) {
    }

    @Override
    public void deleteColors(String[] ids) {
    }
}
