/*
 * Lists the merchant classes of one classify and opens a merchant list when a row is tapped.
 * onAttach reads the shared MerchantConfiguration, builds the adapter and sends GetShopClassList
 * at once; the reply refills mMerchantClasses and the adapter in the same order. onCreateView
 * finds a ListView in the host's layout, and onViewCreated wires it to the adapter, relabels the
 * rows if the language changed, and hands the classify name to the shell. reAttach reruns only the
 * view steps, by detaching and attaching the fragment.
 */
package com.welbelia.MerchantModule.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.welbelia.MerchantModule.OnMerchantModuleShellListener;
import com.welbelia.MerchantModule.Util.MerchantFragmentBuilder;
import com.welbelia.MerchantModule.Util.MerchantRequesterList;
import com.welbelia.MerchantModule.bean.MerchantClass;
import com.welbelia.MerchantModule.gui.MerchantClassListUiFactory;
import com.welbelia.MerchantModule.gui.MerchantConfiguration;
import com.welbelia.MerchantModule.view.base.MerchantBaseFragment;
import com.welbelia.Module.OnModuleFragmentListener;
import com.welbelia.Module.bean.Estate;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.OnReceiveHttpSuccResultListener;
import com.welbelia.utils.serverrequest.ServerRequest;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Locale;

/**
 * First page of a multi-classify estate: the merchant classes of the classify chosen by the
 * module's show index (GetShopClassList). Tapping a class opens its merchant list.
 */
public class MerchantClassListFragment extends MerchantBaseFragment implements OnMerchantModuleShellListener {
    public static final String PAGE_TAG = MerchantClassListFragment.class.getSimpleName();

    private MerchantConfiguration mConfiguration;
    private MerchantClassListUiFactory mUiFactory;
    private ArrayAdapter<MerchantClass> mAdapter;
    private OnModuleFragmentListener mListener;
    /**
     * The locale the labels were last drawn in; the fallback adapter reads it on every getView.
     */
    private Locale mCurrentLanguageMode;
    private ListView mListView;
    /**
     * Kept in the same order as the adapter's rows, so a tapped position indexes both; it is
     * final, so the click listener and the reply handler share one list.
     */
    private final ArrayList<MerchantClass> mMerchantClasses = new ArrayList<>();

    @Override
    public void onAttach(Context context) {
        // initArgs must run before the request, because the request reads the configuration set
        // there. The request starts before any view exists, and its reply only touches the
        // adapter, so it may arrive before or after onViewCreated.
        super.onAttach(context);
        initArgs();
        requestGetShopClassList();
    }

    private void initArgs() {
        mConfiguration = MerchantConfiguration.getInstance();
        mCurrentLanguageMode = mConfiguration.getCurrentLanguageMode();
        // The host's UI factory supplies the content layout and, optionally, a list adapter.
        mUiFactory = mConfiguration.getUiFactory().CreateNecessityClassListUIfactory(getActivity(), mConfiguration);
        mAdapter = mUiFactory.CreateListAdapter(getActivity());
        // Fallback when the factory gives no adapter: a one-line text row that shows each class's
        // name in mCurrentLanguageMode.
        if (mAdapter == null) {
            mAdapter = new ArrayAdapter<MerchantClass>(getActivity(), android.R.layout.simple_list_item_1) {
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    TextView lView = (TextView) super.getView(position, convertView, parent);
                    // Reads the field on each draw, so calling notifyDataSetChanged after a
                    // language change is enough to relabel the rows.
                    lView.setText(getItem(position).getName(mCurrentLanguageMode));
                    return lView;
                }
            };
        }
        // May be null; onViewCreated checks it before calling setShellUi.
        mListener = mConfiguration.getOnModuleFragmentListener();
    }

    private void requestGetShopClassList() {
        Estate lEstate = mConfiguration.getEstate();
        // The request is keyed by the estate name plus the English name of the classify chosen for
        // display.
        String lClassifyEngName = mConfiguration.getMerchantClassify2show().getClassifyEngName();
        HttpRequestable lRequestable = new MerchantRequesterList.GetShopClassList(lEstate.getEstateName(), lClassifyEngName);
        ServerRequest.getInstance().createBuilder(getActivity(), lRequestable)
                .setServerOption(mConfiguration.getServerOption())
                .setDebugMode()
                .setTranProgressDialogSerReqListener(null)
                .setOnReceiveHttpResultListener(new OnReceiveHttpSuccResultListener(getActivity()) {
                    @Override
                    public void OnReceiveSuccHttpResult(String receiveMethodName, String result) {
                        // result is the raw JSON body; parsing and the list update happen in
                        // afterGetShopClassList.
                        afterGetShopClassList(result);
                    }
                })
                .start();
    }

    private void afterGetShopClassList(String result) {
        ArrayList<MerchantClass> lMerchantClasses = null;
        // Malformed JSON is only logged and leaves lMerchantClasses null; an empty body or the
        // literal null also parses to null.
        try {
            lMerchantClasses = new Gson().fromJson(result, new TypeToken<ArrayList<MerchantClass>>() {
            }.getType());
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        // A null result still clears the old rows, so the page shows an empty list rather than
        // stale classes.
        mMerchantClasses.clear();
        if (lMerchantClasses != null) {
            mMerchantClasses.addAll(lMerchantClasses);
        }
        // The adapter is refilled from mMerchantClasses, so both hold the same items in the same
        // order; notifyDataSetChanged redraws any attached ListView.
        mAdapter.clear();
        mAdapter.addAll(mMerchantClasses);
        mAdapter.notifyDataSetChanged();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View lView = inflater.inflate(mUiFactory.createContentLayoutId(), container, false);
        mListView = findListView(lView);
        return lView;
    }

    /**
     * The host's layout only has to hold a ListView somewhere.
     */
    private static ListView findListView(View view) {
        // Searches depth-first in child order, so the first ListView met wins, even if a later one
        // is the main list; null comes back when the tree holds none.
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup lGroup = (ViewGroup) view;
            for (int lI = 0; lI < lGroup.getChildCount(); lI++) {
                ListView lListView = findListView(lGroup.getChildAt(lI));
                if (lListView != null) {
                    return lListView;
                }
            }
        }
        return null;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The language may have changed while the view was gone, for example before reAttach, so
        // the rows are relabelled here.
        if (!mCurrentLanguageMode.equals(mConfiguration.getCurrentLanguageMode())) {
            mCurrentLanguageMode = mConfiguration.getCurrentLanguageMode();
            mAdapter.notifyDataSetChanged();
        }
        if (mListener != null) {
            // Passes the classify's English name to the shell through the module listener.
            mListener.setShellUi(getActivity(), mConfiguration.getMerchantClassify2show().getClassifyEngName());
        }
        // The adapter outlives the view, so a rebuilt ListView shows the rows that are already
        // loaded.
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Indexes mMerchantClasses, which mirrors the adapter, so the class opened is the
                // one on the tapped row.
                MerchantClass lMerchantClass = mMerchantClasses.get(position);
                // Opens the next page through its builder, carrying the chosen class and the
                // configuration's log flag.
                new MerchantItemListFragmentV2.Builder(getActivity())
                        .setMerchantClass(lMerchantClass)
                        .setIfLog(mConfiguration.isIfLog())
                        .display();
            }
        });
    }

    @Override
    public void popBack() {
        // Pops the top entry of the activity's support back stack; getActivity() must be non-null,
        // so call this only while the fragment is attached.
        getActivity().getSupportFragmentManager().popBackStack();
    }

    @Override
    public void onShare() {
    }

    @Override
    public void reAttach() {
        // Detaching and attaching in one transaction destroys and rebuilds the view, which reruns
        // onCreateView and onViewCreated but not onAttach, so no new request is sent.
        getActivity().getSupportFragmentManager().beginTransaction()
                .detach(this).attach(this)
                .commit();
    }

    /**
     * Lets MerchantFragmentBuilder create this page and supplies PAGE_TAG as its page tag.
     */
    public static class Builder extends MerchantFragmentBuilder<MerchantClassListFragment> {

        public Builder(Context context) {
            super(context);
        }

        @Override
        public MerchantClassListFragment create() {
            return new MerchantClassListFragment();
        }

        @Override
        public String getPageTag() {
            return PAGE_TAG;
        }
    }
}
