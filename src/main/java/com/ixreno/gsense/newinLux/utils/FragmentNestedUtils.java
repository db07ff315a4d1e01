/*
 * Switches which child fragment is visible in one container of a parent fragment, using the
 * parent's child FragmentManager so the children follow the parent's lifecycle. The class name is
 * also the tag, so one instance per class is looked up and reused, and other children are hidden
 * rather than removed, which keeps their state.
 */
package com.ixreno.gsense.newinLux.utils;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

/**
 * 嵌套 fragment 的切换：在父 fragment 的某个容器中只显示一个子 fragment。
 */
public class FragmentNestedUtils {

    /**
     * 在 parent 的 containerId 容器中显示 cls：已添加的实例（以类名为 tag）直接显示，否则新建一个，
     * args 作为它的参数；同一容器中的其它子 fragment 被隐藏。
     * addToBackStack 为 true 时这次切换进入回退栈，popBackStack 可撤销。
     * 事务立即执行，所以紧接着的调用（和 getFragments）已能看到结果。
     */
    public static void showFragment(Fragment parent, Class<? extends Fragment> cls, Bundle args, int containerId, boolean addToBackStack) {
        FragmentManager fm = parent.getChildFragmentManager();
        String tag = cls.getName();
        Fragment fragment = fm.findFragmentByTag(tag);
        // A fragment still registered under the tag but no longer added is not reused; a new
        // instance is created below instead.
        if (fragment != null && !fragment.isAdded()) {
            fragment = null;
        }

        FragmentTransaction ft = fm.beginTransaction();
        for (Fragment f : fm.getFragments()) {
            // Only visible children of the same container are hidden, and the target itself is
            // skipped, so hide and show never meet in one transaction.
            if (f != fragment && f.getId() == containerId && !f.isHidden()) {
                ft.hide(f);
            }
        }
        if (fragment == null) {
            fragment = Fragment.instantiate(parent.getContext(), tag, args);
            ft.add(containerId, fragment, tag);
        } else {
            ft.show(fragment);
        }
        if (addToBackStack) {
            ft.addToBackStack(tag);
        }
        ft.commit();
        fm.executePendingTransactions();
    }
}
