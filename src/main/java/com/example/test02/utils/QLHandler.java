package com.example.test02.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.fragment.app.Fragment;

import java.lang.ref.WeakReference;

// QLChart's handler: runs its messages on the main thread while the fragment it was made for is added
public class QLHandler extends Handler {
    private final WeakReference<Fragment> mFragment;

    public QLHandler(Fragment fragment) {
        super(Looper.getMainLooper());
        mFragment = new WeakReference<>(fragment);
    }

    @Override
    public void dispatchMessage(Message msg) {
        Fragment fragment = mFragment.get();
        if (fragment != null && fragment.isAdded()) super.dispatchMessage(msg);
    }
}
