/*
 * Base fragment that captures the host activity's support FragmentManager when attached and gives
 * the host a back-key hook that declines by default.
 */
package com.welbelia.utils.fragment;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

/**
 * 模塊頁面的基類：持有宿主 Activity 的 FragmentManager，並讓宿主把返回鍵先交給當前頁面處理。
 */
public class BaseFragment extends Fragment {

    /** 宿主 Activity 的 FragmentManager，在 onAttach 時設置 */
    protected FragmentManager mFragmentManager;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // For a host that is not a FragmentActivity the field is left unchanged, which is null on
        // the first attach.
        if (activity instanceof FragmentActivity) {
            mFragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
        }
    }

    /**
     * 宿主收到返回鍵時先調用；返回 true 表示頁面已處理，宿主不再處理。
     */
    public boolean onBackPressed() {
        // Returning false leaves the back key to the host.
        return false;
    }
}
