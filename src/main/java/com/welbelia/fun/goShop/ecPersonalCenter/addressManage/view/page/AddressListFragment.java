/*
 * Shows a paged list of shipping addresses and lets a presenter drive it in either selection or
 * edition mode. The mode flag comes from the fragment arguments when the presenter is created. In
 * onViewCreated the fragment finds its views, wires the listeners and asks the presenter to update
 * the list. The presenter then calls back through the view-interface methods to switch the
 * ViewAnimator child, refresh the adapter, change the toolbar, or open dialogs and other pages.
 * The adapter keeps no data of its own, and the nested Builder turns the mode flag into fragment
 * arguments and can travel in a Parcel.
 */
package com.welbelia.fun.goShop.ecPersonalCenter.addressManage.view.page;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.welbelia.ecommerce.function.addressManager.model.bean.AddressBean;
import com.welbelia.ecommerce.function.addressManager.presenter.AddressMultiListPresenter;
import com.welbelia.ecommerce.function.addressManager.view.inter.AddressMultiListView;
import com.welbelia.fun.goShop.R;
import com.welbelia.fun.goShop.ecPersonalCenter.addressManage.view.base.AddressBaseFragment;
import com.welbelia.fun.goShop.ecPersonalCenter.addressManage.view.base.AddressFragmentBuilder;
import com.welbelia.utils.resource.SysRes;
import com.github.captain_miao.recyclerviewutils.EndlessRecyclerOnScrollListener;

/**
 * 地址管理列表页。
 *
 */
public class AddressListFragment extends AddressBaseFragment<AddressMultiListView, AddressMultiListPresenter> implements AddressMultiListView {

    /**
     * Returned by Builder.getPageTag to identify this page.
     */
    public static final String PAGE_TAG = AddressListFragment.class.getSimpleName();
    /**是否为编辑模式。*/
    public static final String ARG_IS_EDITION_MODE = "ARG_IS_EDITION_MODE";

    SwipeRefreshLayout mSwipeRefreshLayout;
    RecyclerView mRecyclerView;
    /**
     * The show* callbacks address its children by index: 0 for the list, 1 for background loading,
     * 2 for empty and 3 for failure.
     */
    ViewAnimator mViewAnimator;
    /**
     * Tapping this view reloads the first page, the same as a swipe refresh.
     */
    TextView mEmptyLinearLayout;
    TextView mFailTv;
    /**
     * Made visible only in edition mode and hidden in selection mode.
     */
    LinearLayout mMaxAddrNoticeLayout;

    private LayoutInflater mLayoutInflater;
    private EndlessRecyclerOnScrollListener mEndlessRecyclerOnScrollListener;
    private MemberListAdapter mMemberListAdapter;
    /**
     * The one operations dialog currently open, kept so that opening a new one dismisses the old
     * one first.
     */
    AlertDialog lAlertDialog4AddressOperations;
    /**
     * Holds the operations-dialog choice between a row tap and the confirm tap.
     */
    int mSelectedIndex;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.address_manager_fragment_list, container, false);
    }

    @NonNull
    @Override
    public AddressMultiListPresenter createPresenter() {
        // Needs the arguments set by Builder.create. If the key is absent, the page falls back to
        // selection mode.
        boolean lIsEditionMode = getArguments().getBoolean(ARG_IS_EDITION_MODE, false);
        return lIsEditionMode ?
                AddressMultiListPresenter.createEditionMode() :
                AddressMultiListPresenter.createSelectionMode();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Runs at attach time, before onCreateView, so nothing in this chain may touch views.
        dataAction();
    }

    void dataAction() {
        initArgs();
        reqDatas();
    }

    private void initArgs() {

    }

    private void reqDatas() {

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        uiAction();
    }

    void uiAction() {
        // getView() is non-null here because this runs from onViewCreated.
        findViews(getView());
        initUI();
        // The list is requested only after the listeners exist, because the presenter's callbacks
        // use the views and the endless-scroll listener.
        presenter.updateAddressList();
    }

    private void findViews(View view) {
        mSwipeRefreshLayout = ((SwipeRefreshLayout) view.findViewById(R.id.SwipeRefreshLayout_address_manager_fragment_list));
        mRecyclerView = ((RecyclerView) view.findViewById(R.id.list_rv_address_manager_fragment_list));
        mViewAnimator = ((ViewAnimator) view.findViewById(R.id.viewAnimator_address_manager_fragment));
        mEmptyLinearLayout = ((TextView) view.findViewById(R.id.emptyTv_address_manager_fragment));
        mFailTv = ((TextView) view.findViewById(R.id.failTv_address_manager_fragment));
        mMaxAddrNoticeLayout = ((LinearLayout) view.findViewById(R.id.max_addr_notice_layout_address_manager_fragment_list));
    }

    private void initUI() {
        initViews();
        setOnInteractListener();
    }

    private void initViews() {
        // The layout manager must be set before setOnInteractListener, which reads it back and
        // casts it to LinearLayoutManager for the endless-scroll listener.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimaryDark);

        mLayoutInflater = LayoutInflater.from(getActivity());
    }

    private void setOnInteractListener() {
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.reLoadFirstPage();
                // Resets the endless-scroll listener's state together with the first-page reload,
                // so paging starts over from the new first page.
                mEndlessRecyclerOnScrollListener.restoreStatus();
            }
        });

        LinearLayoutManager lLayoutManager = ((LinearLayoutManager) mRecyclerView.getLayoutManager());
        mEndlessRecyclerOnScrollListener = new EndlessRecyclerOnScrollListener(lLayoutManager) {
            @Override
            public void onLoadMore(int currentPage) {
                // The page number passed in is ignored; the presenter tracks which page comes
                // next.
                presenter.loadNextPage();
            }
        };
        mRecyclerView.addOnScrollListener(mEndlessRecyclerOnScrollListener);

        mEmptyLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.reLoadFirstPage();
                mEndlessRecyclerOnScrollListener.restoreStatus();
            }
        });
    }

    @Override
    public void showAddressListUi() {
        mViewAnimator.setDisplayedChild(0);

        // The existing adapter is only notified when it exists and is attached. Otherwise a new
        // one is created and set, which binds every row again.
        if (mMemberListAdapter != null && mRecyclerView.getAdapter() != null) {
            mMemberListAdapter.notifyDataSetChanged();
        } else {
            mMemberListAdapter = new MemberListAdapter();
            mRecyclerView.setAdapter(mMemberListAdapter);
        }
    }

    @Override
    public void showLoadingAddressListUi(boolean isShowBgLoadingUi,
                                         boolean isShowOverLoadingUi,
                                         boolean isShowReachListEndUi) {
        // Only two of the flags are read here. The first shows the loading child, and a false
        // second flag stops the swipe-refresh spinner; isShowReachListEndUi is not used.
        if (isShowBgLoadingUi) {
            mViewAnimator.setDisplayedChild(1);
        }
        if (!isShowOverLoadingUi) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void showEmptyAddressListUi() {
        mViewAnimator.setDisplayedChild(2);
    }

    @Override
    public void showFailAddressListUi() {
        mViewAnimator.setDisplayedChild(3);
    }

    @Override
    public void showSelectAddressUiAction(final AddressBean addressBean) {
        getContainerView().pageBack();
        // The Handler is bound to the current thread's looper. The selected bean reaches the
        // container 500 ms after pageBack has been called.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getContainerView().afterAddressSelected(addressBean);
            }
        }, 500);
    }

    @Override
    public void showEditAddressUiAction(AddressBean addressBean) {
        // Opens the editor for an existing address, identified by its shopping-address id.
        AddressEditorFragment.Builder
                .createEditionInstance(getActivity(), addressBean.getUserShoppingAddressId())
                .display();
    }

    @Override
    public void showSelectionModeUi() {
        // In selection mode the toolbar offers the manager button instead of add. The manager
        // button opens a new list page in edition mode.
        SysRes.setVisibleOrGone(mMaxAddrNoticeLayout, false);

        getToolBarManager()
                .setTitle(R.string.AddrManager_choose_address)
                .showManager(true)
                .showAdd(false)
                .clickManager(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Builds a separate AddressListFragment with the edition flag set; the
                        // current page stays in selection mode.
                        new Builder(getActivity())
                                .setEditionMode()
                                .display();
                    }
                })
        ;
    }

    @Override
    public void showEditionModeUi() {
        // In edition mode the add button does not open the editor directly. It goes through the
        // presenter, which then calls showAddAddressUi.
        SysRes.setVisibleOrGone(mMaxAddrNoticeLayout, true);

        getToolBarManager()
                .setTitle(R.string.AddrManager_address_management)
                .showAdd(true)
                .showManager(false)
                .clickAdd(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        presenter.go2AddAddress();
                    }
                })
        ;
    }

    @Override
    public void showAddAddressUi() {
        AddressEditorFragment.Builder
                .createAddInstance(getActivity())
                .display();
    }

    @Override
    public void showAddressOperationsUi(String title,
                                        CharSequence[] operationItemTexts,
                                        int defaultSelectedIndex,
                                        final AddressMultiListPresenter.AddressOperationsViewListener addressOperationsViewListener) {
        // Seeding the index means confirming without tapping a row reports the default. For
        // example, with a default of 1 and an immediate confirm, onOperationSelected(1) is called.
        mSelectedIndex = defaultSelectedIndex;
        // Only one operations dialog is open at a time.
        if (lAlertDialog4AddressOperations != null) {
            lAlertDialog4AddressOperations.dismiss();
        }

        lAlertDialog4AddressOperations = new AlertDialog.Builder(getActivity())
                .setTitle(title)
                .setSingleChoiceItems(operationItemTexts, mSelectedIndex, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mSelectedIndex = which;
                    }
                })
                .setPositiveButton(R.string.util_text_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog is dismissed before the listener runs, so a listener that
                        // opens another dialog does not stack on this one.
                        lAlertDialog4AddressOperations.dismiss();
                        addressOperationsViewListener.onOperationSelected(mSelectedIndex);
                    }
                })
                .show();
    }

    /**
     * Caches the six child views of one address row, found once when the row is inflated.
     */
    public static class MemberVh extends RecyclerView.ViewHolder {

        TextView mTitleTv;
        TextView mPhoneNumberTv;
        TextView mProvinceTv;
        TextView mDetailedTv;
        TextView mDefaultTv;
        ImageView mIv;

        public MemberVh(View itemView) {
            super(itemView);

            mTitleTv = ((TextView) itemView.findViewById(R.id.title_tv_address_manager_item_list));
            mPhoneNumberTv = ((TextView) itemView.findViewById(R.id.phone_number_tv_address_manager_item_list));
            mProvinceTv = ((TextView) itemView.findViewById(R.id.province_tv_address_manager_item_list));
            mDetailedTv = ((TextView) itemView.findViewById(R.id.detailed_tv_address_manager_item_list));
            mDefaultTv = ((TextView) itemView.findViewById(R.id.default_tv_address_manager_item_list));
            mIv = ((ImageView) itemView.findViewById(R.id.check_tips_address_manager_item_list));
        }

        private static MemberVh newHolder(View view) {
            return new MemberVh(view);
        }

    }

    /**
     * Inner (non-static) class, because it reads the fragment's presenter and inflater.
     */
    public class MemberListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // mLayoutInflater is set in initViews, which runs before any adapter exists.
            return MemberVh.newHolder(mLayoutInflater.inflate(R.layout.address_manager_item_list, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final MemberVh lHolder = ((MemberVh) holder);
            // The item and its display text for the region both come from the presenter by
            // position.
            AddressBean lItem = presenter.getAddressBean8Position(position);

            lHolder.mTitleTv.setText(lItem.getReceiver());
            lHolder.mPhoneNumberTv.setText(lItem.getReceiverPhone());
            lHolder.mProvinceTv.setText(presenter.getSelectedRegionText4show(position));
            lHolder.mDetailedTv.setText(lItem.getAddressDetail());

            // The default label shows only for the default address. The check icon shows only when
            // the presenter marks this position as selected.
            SysRes.setVisibleOrGone(lHolder.mDefaultTv, lItem.isDefault());
            SysRes.setVisibleOrGone(lHolder.mIv, presenter.isSelected(position));

            lHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition is read at click time, not captured at bind time, so the
                    // index stays right if rows move without being rebound.
                    presenter.selectAddress(lHolder.getAdapterPosition());
                }
            });

            lHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    presenter.showAddressOperations(lHolder.getAdapterPosition());
                    // Returning true consumes the long press, so the click listener does not fire
                    // as well.
                    return true;
                }
            });
        }

        @Override
        public int getItemCount() {
            // The count is read live from the presenter, so a presenter change shows only after
            // showAddressListUi notifies the adapter.
            return presenter.getAddressBeanArrayListCount();
        }

    }

    /**
     * Carries only the edition-mode flag: create turns it into arguments, and the Parcel methods
     * write and read just that flag.
     */
    public static class Builder extends AddressFragmentBuilder<AddressListFragment> implements Parcelable {

        private boolean mIsEditionMode;

        public static final Creator<Builder> CREATOR = new Creator<Builder>() {
                @Override
                public Builder createFromParcel(Parcel source) {
                    return new Builder(source);
                }

                @Override
                public Builder[] newArray(int size) {
                    return new Builder[size];
                }
        };

        public Builder(Context context) {
            super(context);
        }

        /**
         * Without this call the flag stays false and the page opens in selection mode.
         */
        public Builder setEditionMode() {
            mIsEditionMode = true;
            return this;
        }

        @Override
        public AddressListFragment create() {
            AddressListFragment lFragment = new AddressListFragment();
            Bundle lArgs = new Bundle();
            // Read back under the same key in createPresenter.
            lArgs.putBoolean(ARG_IS_EDITION_MODE, mIsEditionMode);
            lFragment.setArguments(lArgs);
            return lFragment;
        }

        @Override
        public String getPageTag() {
            return PAGE_TAG;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes one byte, 1 for edition mode and 0 otherwise. The Parcel constructor reads
            // any nonzero byte as true, so the write and read order must stay matched.
            dest.writeByte(mIsEditionMode ? (byte) 1 : (byte) 0);
        }

        public Builder() {
        }

        protected Builder(Parcel in) {
            mIsEditionMode = in.readByte() != 0;
        }
    }

}
