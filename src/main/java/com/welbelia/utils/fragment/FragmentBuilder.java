/*
 * Subclasses supply the fragment, its tag and its container id. Callers chain the option setters
 * and then call display, switchFragment or add2View. Each of these resolves the FragmentManager
 * from the context, builds the fragment through createWithArgs and commits one transaction. The
 * option flags only turn on: once set, they apply to every later call on the same builder. All
 * commits allow state loss, so a transaction committed after the activity saved its state is not
 * part of that saved state.
 */
package com.welbelia.utils.fragment;

import android.content.Context;
import android.content.ContextWrapper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

/**
 * 頁面（Fragment）建造者：子類負責 {@link #create()} 頁面、給出頁面標籤 {@link #getPageTag()}
 * 以及放置頁面的容器 {@link #getContainerResID()}。
 * <p>
 * {@link #display()} 把頁面放進 Activity 的容器並加入返回棧（以頁面標籤為名），所以每個顯示出來的頁面都佔返回棧一項。
 * 顯示前可選：
 * <ul>
 * <li>{@link #clearFragmentStack()}：先清空返回棧，新頁面成為唯一一項；</li>
 * <li>{@link #backIfExistInstack()}：返回棧中已有同標籤的頁面時，直接返回到該頁面，不再新建。</li>
 * </ul>
 * {@link #add2View} 則把頁面嵌入給定的容器視圖（不作為頁面，不入返回棧）。
 * <p>
 * 新建的頁面在參數中收到：KEY_CURRENT_PAGETAG（本頁標籤）、KEY_EX_PAGETAG（之前容器中頁面的標籤）、
 * KEY_ASPAGE（是否作為頁面顯示）及（調用過 {@link #setIfLog(boolean)} 時）KEY_IFLOG。
 * <p>
 * 上下文必須是 {@link FragmentActivity}（或包著它的 Context）。子類可實現 Parcelable，經 Intent 傳遞後用
 * {@link #setContext(Context)} 重新設置上下文。
 *
 * @param <T> 頁面類型
 */
public abstract class FragmentBuilder<T extends Fragment> {

    public static final String KEY_CURRENT_PAGETAG = "KEY_CURRENT_PAGETAG";
    public static final String KEY_EX_PAGETAG = "KEY_EX_PAGETAG";
    public static final String KEY_ASPAGE = "KEY_ASPAGE";
    public static final String KEY_IFLOG = "KEY_IFLOG";
    /** Tag given as KEY_EX_PAGETAG when the container held no page */
    public static final String PAGE_UNKNOW = "未知页面";

    /**
     * Not final: a builder rebuilt from a Parcel has no context until setContext is called, and
     * getFragmentManager throws until then.
     */
    private Context mContext;
    private boolean mClearFragmentStack;
    private boolean mBackIfExistInStack;
    /**
     * Null means setIfLog was never called, so KEY_IFLOG is left out of the arguments instead of
     * defaulting to false.
     */
    private Boolean mIfLog;

    public FragmentBuilder(Context context) {
        mContext = context;
    }

    /**
     * 供 Parcelable 等重建使用，顯示前必須 {@link #setContext(Context)}。
     */
    protected FragmentBuilder() {
    }

    /** 新建頁面實例（含參數） */
    public abstract T create();

    /** 頁面標籤，用作 Fragment 的 tag 及返回棧的名稱 */
    public abstract String getPageTag();

    /** 放置頁面的容器 id */
    protected abstract int getContainerResID();

    protected Context getContext() {
        return mContext;
    }

    public FragmentBuilder<T> setContext(Context context) {
        mContext = context;
        return this;
    }

    /** 頁面是否輸出日誌（參數 KEY_IFLOG） */
    public FragmentBuilder<T> setIfLog(boolean ifLog) {
        mIfLog = ifLog;
        return this;
    }

    /** 調試模式：同 {@link #setIfLog(boolean) setIfLog(true)} */
    public FragmentBuilder<T> setDebugMode() {
        return setIfLog(true);
    }

    /** 顯示前先清空返回棧 */
    public FragmentBuilder<T> clearFragmentStack() {
        mClearFragmentStack = true;
        return this;
    }

    /** 返回棧中已有本頁面時，返回到該頁面而不新建 */
    public FragmentBuilder<T> backIfExistInstack() {
        mBackIfExistInStack = true;
        return this;
    }

    /**
     * 顯示頁面：替換容器中的頁面並加入返回棧。
     */
    public void display() {
        FragmentManager lManager = getFragmentManager();
        String lPageTag = getPageTag();
        // popBackStack(name, 0) pops every entry above the newest one with this name, leaving that
        // page on top. It runs asynchronously, and no new fragment is created.
        if (mBackIfExistInStack && isInBackStack(lManager, lPageTag)) {
            lManager.popBackStack(lPageTag, 0);
            return;
        }
        // Popping the first entry inclusively removes it and every later entry. The immediate
        // variant makes findFragmentById below already see the container as it is after the pop.
        if (mClearFragmentStack && lManager.getBackStackEntryCount() > 0) {
            FragmentManager.BackStackEntry lFirst = lManager.getBackStackEntryAt(0);
            lManager.popBackStackImmediate(lFirst.getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        // The page now in the container, if any, supplies KEY_EX_PAGETAG; with an empty container
        // the value becomes PAGE_UNKNOW.
        Fragment lCurrent = lManager.findFragmentById(getContainerResID());
        T lFragment = createWithArgs(lCurrent == null ? null : lCurrent.getTag(), true);
        // The back-stack entry is named after the page tag, which is the name isInBackStack and
        // the pop above look for.
        lManager.beginTransaction()
                .replace(getContainerResID(), lFragment, lPageTag)
                .addToBackStack(lPageTag)
                .commitAllowingStateLoss();
    }

    /**
     * 在同一容器中切換頁面：隱藏 from；標籤為 toTag 的頁面已存在則顯示它，否則新建並加入。
     * 切換加入返回棧（名為 toTag），返回時回到 from。
     *
     * @param from    當前頁面，可為 null
     * @param fromTag 當前頁面標籤（from 為 null 時用它查找）
     * @param toTag   目標頁面標籤，為 null 時用 {@link #getPageTag()}
     */
    public void switchFragment(Fragment from, String fromTag, String toTag) {
        FragmentManager lManager = getFragmentManager();
        String lToTag = toTag != null ? toTag : getPageTag();
        // An explicit from wins over fromTag; if both are null, nothing is hidden.
        Fragment lFrom = from != null ? from : (fromTag == null ? null : lManager.findFragmentByTag(fromTag));
        Fragment lTo = lManager.findFragmentByTag(lToTag);
        // Switching to the page already shown does nothing, so no back-stack entry is added for
        // it.
        if (lTo != null && lTo == lFrom) {
            return;
        }
        FragmentTransaction lTransaction = lManager.beginTransaction();
        // Only a fragment already added can be hidden in this manager's transaction.
        if (lFrom != null && lFrom.isAdded()) {
            lTransaction.hide(lFrom);
        }
        if (lTo == null) {
            // add, not replace, keeps the hidden page alive, so popping this entry shows it again.
            // The ex tag falls back to fromTag when no from fragment was found.
            lTransaction.add(getContainerResID(), createWithArgs(lFrom == null ? fromTag : lFrom.getTag(), true), lToTag);
        } else {
            lTransaction.show(lTo);
        }
        lTransaction.addToBackStack(lToTag).commitAllowingStateLoss();
    }

    /**
     * 把頁面嵌入容器視圖（替換其中已有的頁面），用宿主 Activity 的 FragmentManager，不入返回棧。
     */
    public void add2View(ViewGroup container) {
        add2View(container, getFragmentManager());
    }

    /**
     * 把頁面嵌入容器視圖（替換其中已有的頁面），用給定的 FragmentManager（例如父頁面的 child
     * FragmentManager），不入返回棧。容器沒有 id 時給它生成一個。
     */
    public void add2View(ViewGroup container, FragmentManager fragmentManager) {
        // replace and findFragmentById both need a real id, so a container without one gets a
        // generated id (View.generateViewId needs API 17).
        if (container.getId() == View.NO_ID) {
            container.setId(View.generateViewId());
        }
        Fragment lCurrent = fragmentManager.findFragmentById(container.getId());
        // asPage is false here, and the transaction below adds no back-stack entry.
        T lFragment = createWithArgs(lCurrent == null ? null : lCurrent.getTag(), false);
        fragmentManager.beginTransaction()
                .replace(container.getId(), lFragment, getPageTag())
                .commitAllowingStateLoss();
    }

    /** {@link #create()} plus the page arguments described in the class comment. */
    private T createWithArgs(String exPageTag, boolean asPage) {
        // Arguments set inside create are kept; the page keys are added to them, overwriting any
        // with the same names.
        T lFragment = create();
        Bundle lArgs = lFragment.getArguments();
        if (lArgs == null) {
            lArgs = new Bundle();
            lFragment.setArguments(lArgs);
        }
        lArgs.putString(KEY_CURRENT_PAGETAG, getPageTag());
        lArgs.putString(KEY_EX_PAGETAG, exPageTag == null ? PAGE_UNKNOW : exPageTag);
        lArgs.putBoolean(KEY_ASPAGE, asPage);
        if (mIfLog != null) {
            lArgs.putBoolean(KEY_IFLOG, mIfLog);
        }
        return lFragment;
    }

    protected FragmentManager getFragmentManager() {
        // The context is unwrapped until a FragmentActivity appears; anything else is reported
        // with the builder class and the context.
        FragmentActivity lActivity = findActivity(getContext());
        if (lActivity == null) {
            throw new IllegalStateException("FragmentBuilder " + getClass().getName()
                    + " needs a FragmentActivity context, got " + getContext());
        }
        return lActivity.getSupportFragmentManager();
    }

    private static boolean isInBackStack(FragmentManager manager, String pageTag) {
        if (pageTag == null) {
            return false;
        }
        // Linear scan of entry names that returns on the first match.
        for (int i = 0; i < manager.getBackStackEntryCount(); i++) {
            if (pageTag.equals(manager.getBackStackEntryAt(i).getName())) {
                return true;
            }
        }
        return false;
    }

    static FragmentActivity findActivity(Context context) {
        Context lContext = context;
        // Walks the ContextWrapper chain; for example, a ContextThemeWrapper around an activity
        // yields that activity. The walk stops at a non-wrapper, or at a wrapper whose base is
        // itself, which would otherwise loop forever.
        while (lContext != null) {
            if (lContext instanceof FragmentActivity) {
                return (FragmentActivity) lContext;
            }
            if (lContext instanceof ContextWrapper) {
                Context lBase = ((ContextWrapper) lContext).getBaseContext();
                if (lBase == lContext) {
                    break;
                }
                lContext = lBase;
            } else {
                break;
            }
        }
        return null;
    }
}
