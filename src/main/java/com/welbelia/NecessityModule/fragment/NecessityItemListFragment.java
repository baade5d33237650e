/*
 * Shows the necessities of one NecessityClass and opens detail or map pages from them. onAttach
 * reads the class from the arguments, builds the UI factory, callback and adapter, logs the entry
 * and starts the request. The response refills mNecessityItems and the adapter together, and
 * onViewCreated attaches that adapter to the list. Item taps and the map button read
 * mNecessityItems, which mirrors the adapter's order. Create the fragment through Builder, which
 * sets the argument onAttach needs.
 */
package com.welbelia.NecessityModule.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.welbelia.Module.HkProject.serverRequestUtils.HkLifeNecessitiesRequesterList;
import com.welbelia.Module.OnModuleFragmentListener;
import com.welbelia.NecessityModule.NecessityConfiguration;
import com.welbelia.NecessityModule.OnLifeModuleShellListener;
import com.welbelia.NecessityModule.R;
import com.welbelia.NecessityModule.Util.NecessityFragmentBuilder;
import com.welbelia.NecessityModule.bean.NecessityClass;
import com.welbelia.NecessityModule.bean.NecessityItem;
import com.welbelia.NecessityModule.bean.NecessityUtil;
import com.welbelia.NecessityModule.gui.NecessityItemListCallBack;
import com.welbelia.NecessityModule.gui.NecessityItemListUiFactory;
import com.welbelia.NecessityModule.view.base.NecessityBaseFragment;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.OnReceiveHttpSuccResultListener;
import com.welbelia.utils.serverrequest.ServerRequest;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Locale;

/**
 * The necessities of one class (GetNecessity). Taxi classes use the factory's taxi adapter. A tap
 * opens the item's detail page; the map button (LifeModule_NecessityItemList_btn_map, if the
 * layout has one) shows all items that have a location on one map.
 */
public class NecessityItemListFragment extends NecessityBaseFragment implements OnLifeModuleShellListener {
    public static final String PAGE_TAG = NecessityItemListFragment.class.getSimpleName();
    static final String ARG_NECESSITY_CLASS = "ARG_NECESSITY_CLASS";

    private NecessityClass mNecessityClass;
    private NecessityItemListUiFactory mUiFactory;
    private NecessityItemListCallBack mCallBack;
    private ArrayAdapter<NecessityItem> mAdapter;
    private OnModuleFragmentListener mListener;
    private Locale mCurrentLanguageMode;
    private ListView mListView;
    /**
     * Final and only ever cleared and refilled, never replaced, so listeners created earlier
     * always see the current items.
     */
    private final ArrayList<NecessityItem> mNecessityItems = new ArrayList<>();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws NullPointerException if the fragment has no arguments, so create it through
        // Builder. initArgs must run before the tracker call because the class name needs
        // mCurrentLanguageMode.
        mNecessityClass = (NecessityClass) getArguments().getSerializable(ARG_NECESSITY_CLASS);
        initArgs();
        getEasyLivingGAPresenter().sendEasyLivingTracker_Itemlist_Enter(
                String.valueOf(mNecessityClass.getNecessityClassId()),
                mNecessityClass.getNecessityClassName(mCurrentLanguageMode));
        // The request starts before any view exists. Because the adapter already exists, a
        // response that arrives first is held there until onViewCreated attaches the adapter.
        requestGetNecessityList();
    }

    private void initArgs() {
        NecessityConfiguration lInstance = NecessityConfiguration.getInstance();
        mCurrentLanguageMode = lInstance.getCurrentLanguageMode();
        mListener = lInstance.getOnModuleFragmentListener();
        mUiFactory = lInstance.getUiFactory().CreateNecessityItemListUIfactory(getActivity(), lInstance, mNecessityClass);
        mCallBack = mUiFactory.createCallBack();
        // The adapter kind is chosen once per attach from the class: taxi classes get the
        // factory's taxi adapter, and every other class gets its plain list adapter.
        mAdapter = NecessityUtil.isTaxi(mNecessityClass)
                ? mUiFactory.CreateTaxiListAdapter(getActivity())
                : mUiFactory.CreateListAdapter(getActivity());
    }

    private void requestGetNecessityList() {
        // The UI factory's callback may supply its own requester. When there is no callback, or it
        // returns null, GetNecessity by class id is used instead.
        HttpRequestable lRequestable = mCallBack == null ? null : mCallBack.createRequester4getNecessityList(mNecessityClass);
        if (lRequestable == null) {
            lRequestable = new HkLifeNecessitiesRequesterList.GetNecessity(mNecessityClass.getNecessityClassId());
        }
        ServerRequest.getInstance().createBuilder(getActivity(), lRequestable)
                .setServerOption(NecessityConfiguration.getInstance().getServerOption())
                .setDebugMode()
                .setTranProgressDialogSerReqListener(null)
                .setOnReceiveHttpResultListener(new OnReceiveHttpSuccResultListener(getActivity()) {
                    @Override
                    public void OnReceiveSuccHttpResult(String receiveMethodName, String result) {
                        afterGetNecessityList(result);
                    }
                })
                .start();
    }

    private void afterGetNecessityList(String result) {
        // Parsing tries the callback first and falls back to Gson when the callback is absent or
        // returns null. A JsonSyntaxException is only logged and leaves lItems null, so malformed
        // data shows as an empty list instead of crashing.
        ArrayList<NecessityItem> lItems = null;
        try {
            if (mCallBack != null) {
                lItems = mCallBack.parseResult2NecessityItems(getActivity(), result);
            }
            if (lItems == null) {
                lItems = new Gson().fromJson(result, new TypeToken<ArrayList<NecessityItem>>() {
                }.getType());
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        // Old items are cleared from both the list and the adapter even when parsing failed.
        // Filling both from the same list keeps positions aligned for the click handler.
        mNecessityItems.clear();
        if (lItems != null) {
            mNecessityItems.addAll(lItems);
        }
        mAdapter.clear();
        mAdapter.addAll(mNecessityItems);
        mAdapter.notifyDataSetChanged();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // mUiFactory comes from onAttach, which runs first, so the layout chosen by the factory
        // must contain a ListView with id list.
        View lView = inflater.inflate(mUiFactory.createContentLayoutId(), container, false);
        mListView = (ListView) lView.findViewById(R.id.list);
        View lMapView = lView.findViewById(R.id.LifeModule_NecessityItemList_btn_map);
        // The map button is optional; layouts without it get no map action.
        if (lMapView != null) {
            lMapView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showItemsOnMap();
                }
            });
        }
        return lView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (mListener != null) {
            // Sets the shell's title to the class name in the language read at attach time; this
            // is skipped when no module listener is configured.
            mListener.setShellUi(getActivity(), mNecessityClass.getNecessityClassName(mCurrentLanguageMode));
        }
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes mNecessityItems directly, which is correct only while the list
                // has no header views and the adapter holds the same items in the same order.
                NecessityItem lNecessityItem = mNecessityItems.get(position);
                new NecessityDetailFragment.Builder(getActivity(), mNecessityClass, lNecessityItem).display();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page start and end use the same page name and are paired with onPause, so the analytics
        // timing covers only the time the page is in front.
        MobclickAgent.onPageStart("生活必备二级列表");
        MobclickAgent.onResume(getContext());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("生活必备二级列表");
        MobclickAgent.onPause(getContext());
    }

    /**
     * One marker per item with a location, titled with its name and noted with its phone.
     */
    void showItemsOnMap() {
        ArrayList<LatLng> lLatLngs = new ArrayList<>();
        ArrayList<String> lTitles = new ArrayList<>();
        ArrayList<String> lRemarks = new ArrayList<>();
        for (NecessityItem lItem : mNecessityItems) {
            LatLng lLatLng = lItem.getLatLng();
            // Items without a location are skipped, and the three lists grow together so that
            // index i describes one marker. With five items of which three have a location, three
            // markers are shown. A null phone becomes an empty remark so the lists keep the same
            // length.
            if (lLatLng != null) {
                lLatLngs.add(lLatLng);
                lTitles.add(lItem.getNecessityName(mCurrentLanguageMode));
                lRemarks.add(lItem.getNecessityPhone() == null ? "" : lItem.getNecessityPhone());
            }
        }
        new MapFragment.Builder(getActivity(), lLatLngs)
                .setTitles(lTitles)
                .setRemarks(lRemarks)
                .display();
    }

    @Override
    public void popBack() {
        getActivity().getSupportFragmentManager().popBackStack();
    }

    @Override
    public void onShare() {
    }

    @Override
    public void reAttach() {
        // Detaching and reattaching in one transaction destroys and recreates the view, which
        // reruns onCreateView and onViewCreated but not onAttach.
        getActivity().getSupportFragmentManager().beginTransaction()
                .detach(this).attach(this)
                .commit();
    }

    public static class Builder extends NecessityFragmentBuilder<NecessityItemListFragment> {
        private NecessityClass mNecessityClass;

        public Builder(Context context, NecessityClass necessityClass) {
            super(context);
            mNecessityClass = necessityClass;
        }

        @Override
        public NecessityItemListFragment create() {
            NecessityItemListFragment lFragment = new NecessityItemListFragment();
            Bundle lArgs = new Bundle();
            // Stores the class under the key onAttach reads; getPageTag returns the simple class
            // name as the page tag.
            lArgs.putSerializable(ARG_NECESSITY_CLASS, mNecessityClass);
            lFragment.setArguments(lArgs);
            return lFragment;
        }

        @Override
        public String getPageTag() {
            return PAGE_TAG;
        }
    }
}
