/*
 * Shows the notices of one announce class in a pull-to-refresh list whose rows can be swiped to
 * toggle a favourite flag. onAttach must run initArgs before the first server request, because the
 * request reads the callback, configuration and announce class that initArgs sets; onCreateView
 * repeats the request only when the list view is being rebuilt. Each response is parsed by the
 * callback into mAnnounceItems, and the favourite state of every item is copied into three stores
 * kept in step: the mBooleans list, the mToggleButtons list and the lFavouriteStates map. The
 * swipe menu click flips all three together, and the adapter is built from the map.
 */
package com.welbelia.AnnounceModule.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.welbelia.AnnounceModule.OnAnnounceModuleShellListener;
import com.welbelia.AnnounceModule.R;
import com.welbelia.AnnounceModule.Util.AnnounceFragmentBuilder;
import com.welbelia.AnnounceModule.Util.SwipeMenuCreator;
import com.welbelia.AnnounceModule.bean.AnnounceClass;
import com.welbelia.AnnounceModule.bean.AnnounceItem;
import com.welbelia.AnnounceModule.bean.RefreshTime;
import com.welbelia.AnnounceModule.bean.SwipeMenuItem;
import com.welbelia.AnnounceModule.gui.AnnounceConfiguration;
import com.welbelia.AnnounceModule.gui.AnnounceItemListCallBack;
import com.welbelia.AnnounceModule.gui.AnnounceItemListUiFactory;
import com.welbelia.AnnounceModule.gui.AnnounceUiFactory;
import com.welbelia.AnnounceModule.gui.PullToRefreshSwipeMenuListView;
import com.welbelia.AnnounceModule.gui.SwipeMenu;
import com.welbelia.Module.OnModuleFragmentListener;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.OnReceiveHttpSuccResultListener;
import com.welbelia.utils.serverrequest.ServerOption;
import com.welbelia.utils.serverrequest.ServerRequest;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class AnnounceItemListFragmentV2 extends Fragment implements PullToRefreshSwipeMenuListView.IXListViewListener, OnAnnounceModuleShellListener {
    public static final String PAGE_TAG = AnnounceItemListFragmentV2.class.getSimpleName();
    private static final String ARG_ANNOUNCE_CLASS = "ARG_AnnounceClass";
    private PullToRefreshSwipeMenuListView mListView;
    private Handler mHandler;
    private AnnounceItemListUiFactory mUiFactory;
    private AnnounceItemListCallBack mCallBack;
    /**
     * Keyed by notice id, not by position; unlike the two lists below it is not cleared before a
     * new response, so an entry is only overwritten when the same id comes back.
     */
    private Map<Long, Boolean> lFavouriteStates = new HashMap<>();//用于传给adapter，加载收藏状态
    private ArrayList<AnnounceItem> mAnnounceItems = new ArrayList<>();
    /**
     * Position i here and in mBooleans matches position i in mAnnounceItems; these buttons are
     * never added to a layout and only hold a checked state.
     */
    private ArrayList<ToggleButton> mToggleButtons = new ArrayList<>();
    private ArrayList<Boolean> mBooleans = new ArrayList<>();
    private AnnounceConfiguration mConfiguration;
    private OnModuleFragmentListener mListener;
    private Locale mCurrentLanguageMode;
    private AnnounceClass mAnnounceClass;

    /**
     * 刷新逻辑
     */
    @Override
    public void onRefresh() {
        // The request is sent at once, but the header is stopped after a fixed 2000 ms whether or
        // not the response has arrived, and the time is saved in month-day hour:minute form.
        requestGetAnnounceList();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                SimpleDateFormat df = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());
                // After the 2 s delay the fragment may already be detached, so the time is only
                // saved while an activity is present.
                if (getActivity() != null) {
                    RefreshTime.setRefreshTime(getActivity(), df.format(new Date()));
                }
                onLoad();
                mCallBack.onRefresh();
            }
        }, 2000);
    }


    /**
     * Shows the time saved by onRefresh, then stops both the header and the footer animation, so
     * one method ends both refresh and load-more.
     */
    private void onLoad() {
        if (getActivity() != null) {
            mListView.setRefreshTime(RefreshTime.getRefreshTime(getActivity()));
        }
        mListView.stopRefresh();
        mListView.stopLoadMore();
    }

    /**
     * 加载逻辑
     */
    @Override
    public void onLoadMore() {
        // No further page is requested here; load-more only waits 2000 ms, ends the animations and
        // tells the callback.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                onLoad();
                mCallBack.onLoad();
            }
        }, 2000);
    }

    @Override
    public void popBack() {
        getActivity().getSupportFragmentManager().popBackStack();
    }

    //分享
    @Override
    public void onShare() {

    }

    @Override
    public void reAttach() {
        updateDatasBeforeReAttach();
        // Detaching and attaching in one transaction rebuilds the view, and onCreateView then
        // finds mListView already set and sends a new request.
        this.getActivity().getSupportFragmentManager().beginTransaction().detach(this).attach(this).commit();
    }

    private void updateDatasBeforeReAttach(){

    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // initArgs must come first, since requestGetAnnounceList calls mCallBack and
        // mConfiguration, which are only assigned there.
        initArgs();
        requestGetAnnounceList();
    }

    private void requestGetAnnounceList() {
        // Uses the announce class that Builder.create() stored in the arguments.
        HttpRequestable lGetAnnounceList = mCallBack.getGetNoticeClassesRequester(mAnnounceClass);
        ServerOption option = mConfiguration.getServerOption();
        // The response reaches afterGetAnnounceList through the success listener; the request
        // gives up after 5000 ms.
        ServerRequest.getInstance().createBuilder(getActivity(), lGetAnnounceList)
                .setServerOption(option)
                .setDebugMode()
                .setTimeout(5000)
                .setTranProgressDialogSerReqListener(null)
                .setOnReceiveHttpResultListener(new OnReceiveHttpSuccResultListener(getActivity()) {
                    @Override
                    public void OnReceiveSuccHttpResult(String receiveMethodName, String asyncResult) {
                        afterGetAnnounceList(asyncResult);
                    }
                })
                .start();
    }

    private void afterGetAnnounceList(String asyncResult) {
        // The response can arrive after the fragment has been detached; it is then dropped, since
        // each ToggleButton below needs an activity context.
        if (getActivity() == null) {
            return;
        }
        mAnnounceItems = mCallBack.parseResult2AnnounceItemList(asyncResult);
        // 每次请求都重新建立与列表对应的收藏状态
        mBooleans.clear();
        mToggleButtons.clear();
        // The database check runs once per item and its value goes into all three stores; for
        // example three items with states false, true, false give mBooleans [false, true, false]
        // and three toggle buttons checked the same way.
        for (AnnounceItem lAnnounceItem : mAnnounceItems) {
            Boolean lIfInFavouriteDB = mCallBack.checkIfInFavouriteDB(lAnnounceItem);
            mBooleans.add(lIfInFavouriteDB);
            lFavouriteStates.put(lAnnounceItem.getNoticeId(), lIfInFavouriteDB);
            ToggleButton lToggleButton = new ToggleButton(getActivity());
            lToggleButton.setChecked(lIfInFavouriteDB);
            mToggleButtons.add(lToggleButton);
        }
        mListView.setFavorites(mBooleans);
        // The adapter and click listener are only set when at least one item came back.
        if (mAnnounceItems.size() > 0) {
            mListView.setAdapter(mUiFactory.CreateBaseListAdapter(lFavouriteStates));
            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The click position is reduced by one before indexing mAnnounceItems, so
                    // position 1 opens the first item; the swipe menu listener uses its position
                    // unshifted.
                    new AnnounceDetailDisplayer(getActivity(), mAnnounceItems.get(position - 1)).req2GetNoticeContentAndShowPdf();
                }
            });
        }
    }

    private void initArgs() {
        mConfiguration = AnnounceConfiguration.getInstance();
        // getArguments() must hold the announce class, so the fragment has to be made by
        // Builder.create(); the callback is then taken from the item list UI factory built here.
        mAnnounceClass = (AnnounceClass) getArguments().getSerializable(ARG_ANNOUNCE_CLASS);
        AnnounceUiFactory uiFactory = mConfiguration.getUiFactory();
        mCurrentLanguageMode = mConfiguration.getCurrentLanguageMode();
        mUiFactory = uiFactory.CreateNecessityItemListUIfactory(getActivity(), mConfiguration);
        mCallBack = mUiFactory.createCallBack();
        mListener = mConfiguration.getOnModuleFragmentListener();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View lView = inflater.inflate(R.layout.fragment_announce_list, container, false);
        // A non-null mListView means this view is being rebuilt, for example after reAttach; on
        // the first build the request is skipped because onAttach already sent it.
        boolean lRecreated = mListView != null;
        mListView = (PullToRefreshSwipeMenuListView) lView.findViewById(R.id.listView);
        mListView.setPullRefreshEnable(true);
        mListView.setPullLoadEnable(true);
        mListView.setXListViewListener(this); // 设置监听器
        mHandler = new Handler();
        initListView();
        if (lRecreated) {
            // The freshly inflated list has no adapter yet, so the list is requested again to fill
            // it.
            requestGetAnnounceList();
        }
        if (mCallBack != null) {
            mCallBack.onFragmentCreateView();
        }
        if (mListener != null) {
            // The shell title is the class name in the language read from the configuration in
            // initArgs.
            String lTitle = mAnnounceClass.getNoticeClassName(mCurrentLanguageMode);
            mListener.setShellUi(getActivity(), lTitle);
        }
        return lView;
    }


    @Override
    public void onDestroyView() {
        // The callback is told before the base class handles the view's destruction.
        if (mCallBack != null) {
            mCallBack.onFragmentDestroyView();
        }
        super.onDestroyView();
    }

    private void initListView() {
        // Each row gets one swipe menu item, 90 dp wide on the app colour background.
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // create "收藏" item
                SwipeMenuItem openItem = new SwipeMenuItem(getActivity());
                // set item background
                openItem.setBackground(new ColorDrawable(getResources().getColor(R.color.app_color)));
                // set item width
                openItem.setWidth(dp2px(90));
                // add to menu
                menu.addMenuItem(openItem);
            }
        };
        // set creator
        mListView.setMenuCreator(creator);
        // toggle favourite state
        mListView.setOnMenuItemClickListener(new PullToRefreshSwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                // Reads the current state from the toggle button, passes the inverted state to the
                // callback first, then writes it into the toggle, mBooleans and the map and
                // redraws the visible rows; an unfavourited item, for example, reaches the
                // callback with true and ends true in all three stores.
                AnnounceItem lAnnounceItem = mAnnounceItems.get(position);
                boolean isCheck = mToggleButtons.get(position).isChecked();
                mCallBack.onItemClick(lAnnounceItem, !isCheck);
                mToggleButtons.get(position).setChecked(!isCheck);
                mBooleans.set(position, !isCheck);
                lFavouriteStates.put(lAnnounceItem.getNoticeId(), !isCheck);
                mListView.invalidateViews();
            }
        });

        // set SwipeListener
        mListView.setOnSwipeListener(new PullToRefreshSwipeMenuListView.OnSwipeListener() {

            @Override
            public void onSwipeStart(int position) {
                // swipe start
            }

            @Override
            public void onSwipeEnd(int position) {
                // swipe end
            }
        });

        // test item long click
        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view,
                                           int position, long id) {
                // Returning false leaves the long click unconsumed; the toast only shows the
                // position.
                Toast.makeText(getActivity(), position + " long click", Toast.LENGTH_SHORT).show();
                return false;
            }
        });
    }

    private int dp2px(int dp) {
        // Scales by screen density and truncates: 90 dp at density 1.5 gives 135 px, and at 2.75
        // gives 247.5, cast to 247.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, getResources().getDisplayMetrics());
    }

    /**
     * mAnnounceClass is static and shared by all builders. create() stores it in the fragment's
     * arguments, which onAttach reads before it starts the request.
     */
    public static class Builder extends AnnounceFragmentBuilder<AnnounceItemListFragmentV2> {
        private static AnnounceClass mAnnounceClass;

        public Builder(Context context) {
            super(context);
        }

        public Builder setAnnounceClass(AnnounceClass pAnnounceClass) {
            mAnnounceClass = pAnnounceClass;
            return this;
        }

        @Override
        public AnnounceItemListFragmentV2 create() {
            // The class travels as a fragment argument, so a re-created fragment still has it.
            AnnounceItemListFragmentV2 lFragment = new AnnounceItemListFragmentV2();
            Bundle lArguments = new Bundle();
            // If setAnnounceClass was never called on this builder, whatever value the last
            // builder stored, or null, goes into the arguments.
            lArguments.putSerializable(ARG_ANNOUNCE_CLASS, mAnnounceClass);
            lFragment.setArguments(lArguments);
            return lFragment;
        }

        @Override
        public String getPageTag() {
            return PAGE_TAG;
        }
    }
}
