/*
 * Lets an activity offer a back press to its fragments before handling the press itself.
 */
package com.example.test02.utils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.List;

public class BackHandlerHelper {
    public interface FragmentBackHandler {
        boolean onBackPressed();
    }

    /**
     * 从最上层往下, 把 back 交给可见且实现了 FragmentBackHandler 的 fragment (被隐藏的不参与)
     *
     * @return true 表示已被某个 fragment 处理
     */
    public static boolean handleBackPress(FragmentActivity activity) {
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        // Walking from the end of getFragments tries the most recently added fragment first. The
        // first fragment that returns true stops the walk, so the fragments below it never see
        // that press.
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment fragment = fragments.get(i);
            if (fragment.isVisible() && fragment instanceof FragmentBackHandler
                    && ((FragmentBackHandler) fragment).onBackPressed()) {
                return true;
            }
        }
        return false;
    }
}
