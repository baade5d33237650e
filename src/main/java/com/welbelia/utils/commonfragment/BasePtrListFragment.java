/*
 * Base for list fragments that swap the stock ListView for a pull-to-refresh view built by the
 * subclass, with a hidden overlay container for empty or network-failure content. onAttach reads
 * the page tags and flags from the arguments and requires a FragmentActivity host. onCreateView
 * logs the navigation and then swaps the views. onStart registers a local broadcast receiver whose
 * actions and handling come from subclass hooks, and onStop unregisters it. onStop also builds a
 * saved-state bundle when the system has not saved one, and the next onCreateView passes that
 * bundle to the subclass when no saved state arrives.
 */
package com.welbelia.utils.commonfragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.ListFragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.welbelia.utils.resource.L;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * 【功能】下拉刷新列表Fragment的基类<br>
 * 包括的功能有：<br>
 * 
 * Fragment启动<br>
 * 本地广播初始化启动，广播管理<br>
 * 空视图及网络断开视图的显示<br>
 * 
 * 
 */
public abstract class BasePtrListFragment<T extends PullToRefreshBase<? extends AbsListView>> extends ListFragment {
    /** 主页标记 */
    public static final String PAGE_TAG = "BaseMainFragment";

    /** 注册的广播： brocastReceiver */
    private BroadcastReceiver broadcastReceiver;

    /** 注册广播 mLocalBroadcastManager */
    private LocalBroadcastManager mLocalBroadcastManager;

    /** 环境 */
    protected Context mContext;

    /** 标记当前的页面 */
    protected String mCurPageTag;

    /** 前一个页面 */
    protected String mExPageTag;

    /** 启动方式 */
    protected boolean ifLog;
    /**
     * Chooses which message onCreateView logs: a jump from the previous page (true), or creation
     * inside it (false).
     */
    protected boolean asPage;

    /** Log字段 */
    protected static final String LOG_BACK_BUTTON_CLICK = "返回键被点击，推出%s";
    /**
     * Both formats take the previous page tag first and the current page tag second.
     */
    protected static final String LOG_CREATE_FRAGMENT = "在【%1$s】\n创建：【%2$s】";
    protected static final String LOG_JUMP_PAGE = "从：【%1$s】\n跳到：【%2$s】";
    protected static final String LOG_RRCEIVE_BROADCAST = "%1$s页收到广播：【Action = %2$s】";

    /** 默认设置 */
    protected static final String PAGE_UNKNOW = "未知页面";
    private static final String WARM_NEED_TO_IN_SHERLOCK_FRAGMENT_ACTIVITY = "啟動該頁的fragment所處的activity【%s】必須继承com.actionbarsherlock.app.SherlockFragmentActivity;";

    /** 标记实例是否被保存 */
    private Bundle mSavedOutState;
    /**
     * Set by onSaveInstanceState and cleared on each view creation, so onStop can tell whether it
     * still has to save into mSavedOutState.
     */
    private boolean mInstanceAlreadySaved;

    private FrameLayout mEmptyView;
    private T mPullToRefreshListView;

    private FragmentActivity mainActivity;

    /**
     * 初始化参数
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // If getArguments() returns null the first getString throws, and the catch sets the
        // defaults: current tag PAGE_TAG, previous tag PAGE_UNKNOW, asPage true, while ifLog keeps
        // its prior value, false unless set earlier.
        try {
            Bundle arguments = getArguments();
            mCurPageTag = arguments.getString("KEY_CURRENT_PAGETAG", PAGE_TAG);
            mExPageTag = arguments.getString("KEY_EX_PAGETAG", PAGE_TAG);
            ifLog = arguments.getBoolean("KEY_IFLOG", false);
            asPage = arguments.getBoolean("KEY_ASPAGE", true);
        } catch (Exception e) {
            mCurPageTag = PAGE_TAG;
            mExPageTag = PAGE_UNKNOW;
            asPage = true;
        }

        // The host must be a FragmentActivity; otherwise the message is formatted with the host's
        // class name and thrown as a ClassCastException.
        if (!(activity instanceof FragmentActivity)) {
            String warmString = String.format(WARM_NEED_TO_IN_SHERLOCK_FRAGMENT_ACTIVITY, activity.getClass().getName());
            throw new ClassCastException(warmString);
        }

        mainActivity = (FragmentActivity) activity;
        mContext = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);

        // Example: asPage true, previous "A", current "B" logs a jump from A to B under tag "B".
        if (asPage)
            L.e(mCurPageTag, LOG_JUMP_PAGE, mExPageTag, mCurPageTag);
        else
            L.e(mCurPageTag, LOG_CREATE_FRAGMENT, mExPageTag, mCurPageTag);

        // The stock ListFragment layout contains a ListView with android.R.id.list, which the swap
        // below depends on finding.
        View layout = super.onCreateView(inflater, container, savedInstanceState);

        Bundle bundle = savedInstanceState;
        // Saved-state choice: the system bundle wins, then the bundle forced in onStop, else null.
        if (bundle == null && mSavedOutState != null) {
            bundle = mSavedOutState;
        }

        // Reset so the next onStop checks again whether the system saved state.
        mInstanceAlreadySaved = false;

        // Replace ListView with pull to refresh
        ListView lv = (ListView) layout.findViewById(android.R.id.list);
        ViewGroup parent = (ViewGroup) lv.getParent();

        // Add an empty view container and remove the ListView
        mEmptyView = new FrameLayout(mContext);
        // The android.R.id.empty id marks the container the show and hide methods fill and toggle.
        mEmptyView.setId(android.R.id.empty);
        mEmptyView.setVisibility(View.GONE);
        parent.addView(mEmptyView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));

        // The empty view was appended after the list, so inserting at the list's old index keeps
        // the pull-to-refresh view before it and reuses the ListView's layout params.
        int lvIndex = parent.indexOfChild(lv);
        parent.removeViewAt(lvIndex);

        // Now create the pull to refresh view and put it where the ListView was
        mPullToRefreshListView = onCreatePullToRefreshListView(inflater, bundle);
        parent.addView(mPullToRefreshListView, lvIndex, lv.getLayoutParams());

        return layout;
    }

    /**
     * Nothing is shown when the subclass returns null; the listener goes on the whole view, so any
     * tap on it triggers the caller's action.
     */
    protected final void showNetBrokenView(View.OnClickListener onClickListener) {
        View netBrokenView = setNetBrokenView();
        if (netBrokenView != null) {
            netBrokenView.setOnClickListener(onClickListener);
            showEmptyView(netBrokenView);
        }
    }

    /**
     * Replaces any previous empty content; does nothing before onCreateView has created the
     * container.
     */
    protected final void showEmptyView(View emptyContentView) {
        if (mEmptyView != null) {
            mEmptyView.removeAllViews();
            mEmptyView.addView(emptyContentView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT));
            mEmptyView.setVisibility(View.VISIBLE);
        }
    }

    protected final void hideEmptyView() {
        mEmptyView.setVisibility(View.GONE);
    }

    /**
     * Null until onCreateView has run.
     */
    public final T getPullToRefreshListView() {
        return mPullToRefreshListView;
    }

    /**
     * Receives the bundle chosen in onCreateView, which can be null.
     */
    protected abstract T onCreatePullToRefreshListView(LayoutInflater inflater, Bundle savedInstanceState);

    protected abstract View setNetBrokenView();

    // 注册本地广播接收器，本类无需单独处理，只需为子类提供可以个性化的配置
    @Override
    public void onStart() {
        super.onStart();

        // A new receiver is made on each start and unregistered in onStop, so registrations stay
        // paired.
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(getActivity());

        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();

                L.v(ifLog, this, "收到广播%1$s：\n%2$s", action, intent.toString());
                // Every action that matched the subclass filter is forwarded to the subclass hook
                // after being logged.
                setReceiverAction(action, intent);
            }
        };
        IntentFilter filter = new IntentFilter();
        // Put Your Action to filter
        setFilterAction(filter);
        mLocalBroadcastManager.registerReceiver(broadcastReceiver, filter);
    }

    /**
     * 广播处理工方法[在子类中重写]
     * 
     * @param action
     * @param intent
     */
    protected void setReceiverAction(String action, Intent intent) {
    }

    /**
     * 子类在此方法中配Filter[在子类中重写]
     * 
     * @param filter
     */
    protected void setFilterAction(IntentFilter filter) {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Tells onStop the system already saved state, so it skips building its own bundle.
        mInstanceAlreadySaved = true;
    }

    @Override
    /**
     * 保存实例
     */
    public void onStop() {
        // If onSaveInstanceState() was not called before onStop(), force it so
        // that mSavedOutState is not null when the view is created again.
        if (!mInstanceAlreadySaved) {
            // Runs this class's and any subclass's onSaveInstanceState into a private bundle,
            // which also sets mInstanceAlreadySaved.
            mSavedOutState = new Bundle();
            onSaveInstanceState(mSavedOutState);
        }
        // Undoes the registration made in onStart.
        mLocalBroadcastManager.unregisterReceiver(broadcastReceiver);
        super.onStop();
    }

    protected FragmentActivity getMainActivity() {
        return mainActivity;
    }
}
