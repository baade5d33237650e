/*
 * Shows the inbox as a paged message list with pull-to-refresh, endless scrolling, per-row swipe
 * actions and an edit mode for acting on many messages at once. The list presenter owns the loaded
 * beans, the edit-mode flag and the checked state, and the adapter reads every row from it by
 * position. A second presenter runs delete and mark-read requests, and each success reloads the
 * first page through the list presenter. The list presenter calls back through the view methods at
 * the bottom, which switch a ViewAnimator between the list, loading, empty and fail children and
 * rebuild or refresh the adapter.
 */
package com.welbelia.basic.fun.inboxMsg.view.page;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import butterknife.ButterKnife;

import com.welbelia.basic.fun.inboxMsg.view.base.InboxMsgActivity;
import com.welbelia.fun.inboxMsg.model.bean.InboxMsgBean;
import com.welbelia.fun.inboxMsg.presenter.InboxMsgMultiListPresenter;
import com.welbelia.fun.inboxMsg.presenter.InboxMsgOperationPresenter;
import com.welbelia.fun.inboxMsg.view.base.InboxMsgBaseFragment;
import com.welbelia.fun.inboxMsg.view.base.InboxMsgFragmentBuilder;
import com.welbelia.fun.inboxMsg.view.inter.InboxMsgMultiListView;
import com.welbelia.fun.inboxMsg.view.inter.InboxMsgOperationsView;
import com.welbelia.sino.theMediterranean.R;
import com.welbelia.utils.imageUtils.ImageBuilder;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.resource.Toast;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;
import com.umeng.analytics.MobclickAgent;

public class InboxMsgMultiListFragment extends InboxMsgBaseFragment<InboxMsgMultiListView, InboxMsgMultiListPresenter> implements InboxMsgMultiListView, InboxMsgOperationsView {
    /**
     * Simple class name, returned by Builder.getPageTag so the fragment can be identified as a
     * page.
     */
    public static final String PAGE_TAG = InboxMsgMultiListFragment.class.getSimpleName();

    /**
     * Created lazily by showInboxMsgListUi, not in onCreateView, so no adapter is attached until
     * the presenter first reports list data.
     */
    private InboxMsgListAdapter mInboxMsgListAdapter;
    private LinearLayoutManager mLinearLayoutManager;
    private LayoutInflater mLayoutInflater;
    /**
     * Runs delete and mark-read requests; it is built inside createPresenter, attached in
     * onViewCreated and detached in onDestroyView.
     */
    private InboxMsgOperationPresenter mInboxMsgOperationPresenter;

    /**
     * These view fields are assigned by hand in findViews each time the view is created, so they
     * are usable only after uiAction has run.
     */
    SwipeRefreshLayout mSwipeRefreshLayout;

    RecyclerView mRecyclerView;

    ViewAnimator mViewAnimator;

    TextView mEmptyTv;

    TextView mFailTv;


    Button mMarkReadBtn;
    Button mDeleteBtn;

    LinearLayout mOperationBtnsLy;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.inbox_msg_fragment_list, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @NonNull
    @Override
    public InboxMsgMultiListPresenter createPresenter() {
        mInboxMsgOperationPresenter = new InboxMsgOperationPresenter();
        // The operation presenter is created here as a side effect, so it exists only once this
        // factory has been called; onViewCreated depends on that.
        return new InboxMsgMultiListPresenter("15150B3A1F7C8F4F");
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Runs on attach, before any view exists, so nothing in this chain may touch views.
        dataAction();
    }

    void dataAction() {
        initArgs();
    }

    private void initArgs() {
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        uiAction();
        // The first page is requested only after uiAction, because the presenter's callbacks write
        // into the views and toolbar set up there.
        presenter.reLoadFirstPage();

        mInboxMsgOperationPresenter.attachView(this);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);

        // Mirrors the attachView in onViewCreated, so the operation presenter holds this view only
        // while a view hierarchy exists.
        mInboxMsgOperationPresenter.detachView(false);
    }

    void uiAction() {
        findViews(getView());
        initUI();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Lets the presenter decide on each resume whether the list needs reloading.
        presenter.checkRefresh();
        // Page tracking and session tracking are started here and ended in onPause; the two calls
        // must stay paired across resume and pause.
        MobclickAgent.onPageStart("通知中心");

        MobclickAgent.onResume(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("通知中心");
        MobclickAgent.onPause(getActivity());
    }

    private void findViews(View rootView) {
        mSwipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.SwipeRefreshLayout_inbox_msg_fragment_list);
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.list_rv_inbox_msg_fragment_list);
        mViewAnimator = (ViewAnimator) rootView.findViewById(R.id.viewAnimator_inbox_msg_fragment_list);
        mEmptyTv = (TextView) rootView.findViewById(R.id.emptyTv_inbox_msg_fragment_list);
        mFailTv = (TextView) rootView.findViewById(R.id.failTv_inbox_msg_fragment_list);

        mMarkReadBtn = (Button) rootView.findViewById(R.id.MarkReadBtn_inbox_msg_fragment_list);
        mDeleteBtn = (Button) rootView.findViewById(R.id.DeleteBtn_inbox_msg_fragment_list);
        mOperationBtnsLy = (LinearLayout) rootView.findViewById(R.id.OperationBtnsLy_inbox_msg_fragment_list);

    }

    private void initUI() {
        initViews();

        setOnInteractListener();

    }

    private void initViews() {
        getToolBarManager().setTitle(com.welbelia.fun.inboxMsg.R.string.inbox_msg_title);
        // The toolbar and bottom buttons follow the presenter's current flag, so a recreated view
        // resumes in whichever mode the presenter still holds.
        boolean lInEditionMode = presenter.isInEditionMode();
        updateToolBtns(lInEditionMode);

        mLinearLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mSwipeRefreshLayout.setColorSchemeResources(com.welbelia.basic.R.color.colorAccent);

        mLayoutInflater = LayoutInflater.from(getActivity());
    }

    private void updateToolBtns(boolean inEditionMode) {
        // Shows Edit while browsing and Finish while editing; each call registers both click
        // handlers again.
        getToolBarManager()
                .showEdition(!inEditionMode)
                .showFinish(inEditionMode)
                .clickFinish(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each toggle flips the presenter flag, reapplies this method for the
                        // bottom bar and refresh gesture, and rebinds all rows so their checkboxes
                        // and swipe menus follow the new mode.
                        presenter.setInEditionMode(false);
                        updateToolBtns(false);
                        showInboxMsgListUi();
                    }
                }).clickEdition(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.setInEditionMode(true);
                updateToolBtns(true);
                showInboxMsgListUi();
            }
        });

        // The bottom delete and mark-read bar appears only in edit mode.
        SysRes.setVisibleOrGone(mOperationBtnsLy, inEditionMode);

        mSwipeRefreshLayout.setEnabled(!inEditionMode); // 编辑下禁止下拉刷新
    }


    private void setOnInteractListener() {
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.reLoadFirstPage();
            }
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls can reach the end, so upward ones are ignored.
                if (dy > 0) {
                    // check for scroll down
                    int visibleItemCount = mLinearLayoutManager.getChildCount();
                    int firstVisibleItem = mLinearLayoutManager.findFirstVisibleItemPosition();

                    // Triggers when the last visible row is the last loaded row; for example 5
                    // visible rows starting at position 15 with 20 items gives 5 + 15 >= 20, so
                    // the next page is requested.
                    if (visibleItemCount + firstVisibleItem >= mLinearLayoutManager.getItemCount())
                        presenter.loadNextPage();
                }
            }
        });
        // Tapping the empty or fail message retries from the first page.
        mEmptyTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.reLoadFirstPage();
            }
        });
        mFailTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.reLoadFirstPage();
            }
        });

        mDeleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The presenter builds the ids of the checked messages as one string;
                // TextUtils.isEmpty treats both null and an empty string as nothing selected, so
                // the user gets a toast and no request is sent.
                String lTargetIdListStr = presenter.getTargetIdListStr();
                if (TextUtils.isEmpty(lTargetIdListStr)) {
                    Toast.Short(getActivity(), R.string.inbox_mag_select_notifications_toast);
                    return;
                }

                mInboxMsgOperationPresenter.deleteInboxMsg(lTargetIdListStr);
            }
        });
        mMarkReadBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String lTargetIdListStr = presenter.getTargetIdListStr();
                if (TextUtils.isEmpty(lTargetIdListStr)) {
                    Toast.Short(getActivity(), R.string.inbox_mag_select_notifications_toast);
                    return;
                }

                mInboxMsgOperationPresenter.markReadInboxMsg(lTargetIdListStr);
            }
        });

        // Both success callbacks ignore the returned id and reload the first page, so the list,
        // read state and checked state all come back from the server.
        mInboxMsgOperationPresenter.setListener(new InboxMsgOperationPresenter.Listener() {
            @Override
            public void deleteInboxMsgSucc(String inboxMsgId) {
                presenter.reLoadFirstPage();
            }

            @Override
            public void markReadInboxMsgSucc(String inboxMsgId) {
                presenter.reLoadFirstPage();
            }
        });
    }


    /**
     * Holds no data of its own; item count and every row come from the list presenter, so
     * notifyDataSetChanged is enough after the presenter's list changes.
     */
    public class InboxMsgListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return InboxMsgVh.newHolder(mLayoutInflater, parent);
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            final InboxMsgVh lHolder = (InboxMsgVh) holder;
            // Rows are looked up by the bound position here, while the click handlers below use
            // getAdapterPosition so they reach the current item if rows have shifted since
            // binding.
            final InboxMsgBean lItem = presenter.getInboxMsgBean8Position(position);

            // getModuleNameResId returns an Integer, which unboxes to the setText(int) overload,
            // so the value is treated as a string resource id.
            lHolder.mTitleTv.setText(getModuleNameResId(lItem));
            lHolder.mContentTv.setText(lItem.getContent());
            lHolder.mAddTimeTv.setText(lItem.getAddTime().toString("yyyy-MM-dd HH:mm"));

            int lResId = getModuleIconResId(lItem);
            new ImageBuilder().display(lHolder.mModuleIconIv, lResId);

            // in edition mode the swipe menu is disabled and the checkbox is shown
            boolean lInEditionMode = presenter.isInEditionMode();
            // While editing, the swipe menu cannot be opened, which leaves row taps free to toggle
            // selection.
            lHolder.mSwipeMenuLayout.setIos(!lInEditionMode).setSwipeEnable(!lInEditionMode);

            SysRes.setVisibleOrGone(lHolder.mCheckBox, lInEditionMode);

            if (lInEditionMode) {
                // The checkbox starts from the flag stored in the bean, because recycled holders
                // would otherwise show another row's state.
                lHolder.mCheckBox.setChecked(lItem.isCheckInEditionMode());
                lHolder.mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // The checked state is stored on the bean, not in the view, so it survives
                        // recycling and is what getTargetIdListStr reads.
                        presenter.getInboxMsgBean8Position(lHolder.getAdapterPosition()).setCheckInEditionMode(isChecked);
                    }
                });
            }

            lHolder.mMarkReadBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The menu is closed first so the recycled row does not stay open after the
                    // list reloads.
                    lHolder.mSwipeMenuLayout.smoothClose();

                    InboxMsgBean lItem = presenter.getInboxMsgBean8Position(lHolder.getAdapterPosition());
                    mInboxMsgOperationPresenter.markReadInboxMsg(lItem.getInboxMsgId());
                }
            });
            lHolder.mDeleteBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    lHolder.mSwipeMenuLayout.smoothClose();

                    InboxMsgBean lItem = presenter.getInboxMsgBean8Position(lHolder.getAdapterPosition());
                    mInboxMsgOperationPresenter.deleteInboxMsg(lItem.getInboxMsgId());
                }
            });

            // Already-read messages get no mark-read action in their swipe menu.
            SysRes.setVisibleOrGone(lHolder.mMarkReadBtn, !lItem.isRead());
            // read messages are shown dimmed
            lHolder.mContent4ShowLl.setAlpha(lItem.isRead() ? 0.5f : 1f);

            lHolder.mContentLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean lInEditionMode = presenter.isInEditionMode();
                    // In edit mode a tap on the row body toggles the checkbox and records the new
                    // state on the bean; otherwise the tap is passed to the presenter as a
                    // selection.
                    if (lInEditionMode) {
                        boolean lCheckedOld = lHolder.mCheckBox.isChecked();
                        boolean lChecked = !lCheckedOld;
                        lHolder.mCheckBox.setChecked(lChecked);
                        presenter.getInboxMsgBean8Position(lHolder.getAdapterPosition()).setCheckInEditionMode(lChecked);
                    } else {
                        presenter.selectInboxMsg(lHolder.getAdapterPosition());
                    }
                }
            });
        }

        private Integer getModuleNameResId(InboxMsgBean item) {
            // Arguments follow getObj8ModuleType's parameter order; the first two module types
            // share one title, and the system and default cases share another.
            return getObj8ModuleType(item.getMsgModuleType()
                    , R.string.inbox_moduleType_Takeover
                    , R.string.inbox_moduleType_Takeover
                    , R.string.inbox_moduleType_Information
                    , com.welbelia.basic.R.string.hkUtils_home_title_easy_living
                    , com.welbelia.basic.R.string.hkUtils_home_title_$1_shop
                    , com.welbelia.basic.R.string.hkUtils_home_title_go_shop
                    , R.string.home_Clubhouse
                    , com.welbelia.fun.inboxMsg.R.string.inbox_moduleType_System_Notice
                    , com.welbelia.fun.inboxMsg.R.string.inbox_moduleType_System_Notice
            );
        }

        private int getModuleIconResId(InboxMsgBean item) {
            // Same mapping for the icon; for example the easyLife type lands on its own slot and
            // gets message_ic_4, while an unknown type falls to the default slot and gets
            // message_ic_7.
            return getObj8ModuleType(item.getMsgModuleType()
                    , R.drawable.message_ic_4
                    , R.drawable.message_ic_4
                    , R.drawable.message_ic_2
                    , R.drawable.message_ic_4
                    , R.drawable.message_ic_5
                    , R.drawable.message_ic_6
                    , R.drawable.message_ic_3
                    , R.drawable.message_ic_7
                    , R.drawable.message_ic_7
            );
        }

        /**
         * Picks one of nine candidate values by module type string, reusing the first parameter as
         * the result holder; three types (LeaseProduct, TradePlatform, InterestClass) share
         * leaseProductObj, and any unmatched string returns defaultObj. A null type makes the
         * string switch throw NullPointerException.
         */
        public <T> T getObj8ModuleType(String msgModuleType, T handoverAppointmentObj, T followUpListObj, T universalAnnounceObj, T easyLifeObj, T oneDollarShopObj, T goShopEcommerceObj, T leaseProductObj, T systemMsgObj, T defaultObj) {
            switch (msgModuleType) {
                case "wheelockHandoverAppointment":
                    handoverAppointmentObj = handoverAppointmentObj;
                    break;
                case "wheelockFollowUpList":
                    handoverAppointmentObj = followUpListObj;
                    break;
                case "universalAnnounce":
                    handoverAppointmentObj = universalAnnounceObj;
                    break;
                case "easyLife":
                    handoverAppointmentObj = easyLifeObj;
                    break;
                case "oneDollarShop":
                    handoverAppointmentObj = oneDollarShopObj;
                    break;
                case "goShopEcommerce":
                    handoverAppointmentObj = goShopEcommerceObj;
                    break;
                case "LeaseProduct":
                case "TradePlatform":
                case "InterestClass":
                    handoverAppointmentObj = leaseProductObj;
                    break;
                case "systemMsg":
                    handoverAppointmentObj = systemMsgObj;
                    break;
                default:
                    handoverAppointmentObj = defaultObj;

            }
            return handoverAppointmentObj;
        }

        @Override
        public int getItemCount() {
            // Delegates to the presenter so the count always matches what getInboxMsgBean8Position
            // can serve.
            return presenter.getInboxMsgBeanListCount();
        }
    }

    /**
     * holder
     */
    public static class InboxMsgVh extends RecyclerView.ViewHolder {
        SwipeMenuLayout mSwipeMenuLayout;

        CheckBox mCheckBox;

        TextView mTitleTv;
        TextView mContentTv;
        ImageView mModuleIconIv;

        TextView mAddTimeTv;

        TextView mMarkReadBtn;
        TextView mDeleteBtn;

        LinearLayout mContentLl;
        LinearLayout mContent4ShowLl;

        /**
         * Looks up every row view once per holder so binding does not search the tree again.
         */
        public InboxMsgVh(View containerView) {
            super(containerView);

            mSwipeMenuLayout = (SwipeMenuLayout) containerView.findViewById(R.id.SwipeMenuLayout_inbox_msg_item_list);
            mCheckBox = (CheckBox) containerView.findViewById(R.id.CheckBox_inbox_msg_item_list);
            mTitleTv = (TextView) containerView.findViewById(R.id.title_tv_inbox_msg_item_list);
            mContentTv = (TextView) containerView.findViewById(R.id.ContentTv_inbox_msg_item_list);
            mModuleIconIv = (ImageView) containerView.findViewById(R.id.ModuleIconIv_inbox_msg_item_list);

            mAddTimeTv = (TextView) containerView.findViewById(R.id.AddTimeTv_inbox_msg_item_list);

            mMarkReadBtn = (TextView) containerView.findViewById(R.id.MarkReadBtn_inbox_msg_item_list);
            mDeleteBtn = (TextView) containerView.findViewById(R.id.DeleteBtn_inbox_msg_item_list);

            mContentLl = (LinearLayout) containerView.findViewById(R.id.ContentLl_inbox_msg_item_list);
            mContent4ShowLl = (LinearLayout) containerView.findViewById(R.id.Content4ShowLl_inbox_msg_item_list);
        }

        private static InboxMsgVh newHolder(LayoutInflater layoutInflater, ViewGroup parent) {
            // Inflates with attachToRoot false, because RecyclerView adds the row to its parent
            // itself.
            return new InboxMsgVh(layoutInflater.inflate(R.layout.inbox_msg_item_list, parent, false));
        }

        public void bindTo(InboxMsgBean memberBean) {
        }
    }

    //-----------impl InboxMsgMultiListView--------------


    @Override
    public void startAppModule2_8EasyActivity(Uri data) {
    }

    @Override
    public void startAppModule2_9EasyMeeting(Uri data) {
    }


    @Override
    public void showInboxMsgListUi() {
        // Child 0 of the ViewAnimator is the list; children 1 to 3 are selected by the loading,
        // empty and fail methods below.
        mViewAnimator.setDisplayedChild(0);
        boolean lInEditionMode = presenter.isInEditionMode();
        getToolBarManager().showEdition(!lInEditionMode).showFinish(lInEditionMode);
        // A fresh adapter is set when none exists or when the RecyclerView has none, as happens
        // after the view is recreated while this fragment instance keeps its old adapter field;
        // otherwise the existing rows are just refreshed.
        if (mInboxMsgListAdapter == null || mRecyclerView.getAdapter() == null) {
            mInboxMsgListAdapter = new InboxMsgListAdapter();
            mRecyclerView.setAdapter(mInboxMsgListAdapter);
        } else {
            mInboxMsgListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showLoadingInboxMsgListUi(boolean isShowBgLoadingUi, boolean isShowOverLoadingUi, boolean isShowReachListEndUi) {
        // The full-screen loading child is shown only when the presenter asks for it, so paging
        // loads keep the list visible.
        if (isShowBgLoadingUi) mViewAnimator.setDisplayedChild(1);

        // This method can only stop the pull-to-refresh spinner, never start it; it stops whenever
        // the overlay loading is not requested.
        if (!isShowOverLoadingUi)
            mSwipeRefreshLayout.setRefreshing(false);
    }


    @Override
    public void showEmptyInboxMsgListUi() {
        // Edit and Finish are both hidden, since there are no rows to edit or a reload is needed
        // first.
        getToolBarManager().showEdition(false).showFinish(false);

        mViewAnimator.setDisplayedChild(2);
    }

    @Override
    public void showFailInboxMsgListUi() {
        getToolBarManager().showEdition(false).showFinish(false);

        mViewAnimator.setDisplayedChild(3);
    }

    @Override
    public void showSelectedInboxMsgUiAction(InboxMsgBean inboxMsgBean) {
        // Only an unread message is marked read locally and rebound, which hides its mark-read
        // action and dims it; the detail screen opens either way.
        if (!inboxMsgBean.isRead()) {
            inboxMsgBean.setRead(true);
            showInboxMsgListUi();
        }

        InboxMsgActivity.startDetail(getActivity(), inboxMsgBean);
    }

    public static class Builder extends InboxMsgFragmentBuilder<InboxMsgMultiListFragment> implements Parcelable {


        public Builder(Context context) {
            super(context);
        }

        public Builder() {
        }

        protected Builder(Parcel in) {
        }

        @Override
        public InboxMsgMultiListFragment create() {
            // Always creates a fresh fragment with an empty arguments bundle, since the fragment
            // reads no arguments.
            InboxMsgMultiListFragment lFragment = new InboxMsgMultiListFragment();
            Bundle lArgs = new Bundle();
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

        /**
         * Nothing is written, so a Builder rebuilt through CREATOR from a parcel carries no state,
         * which matches the empty Parcel constructor.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
        }

        public static final Creator<Builder> CREATOR = new Creator<Builder>() {
            @Override
            public Builder createFromParcel(Parcel in) {
                return new Builder(in);
            }

            @Override
            public Builder[] newArray(int size) {
                return new Builder[size];
            }
        };
    }

}
