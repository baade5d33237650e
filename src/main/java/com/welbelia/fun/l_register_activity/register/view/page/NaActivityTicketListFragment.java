/*
 * Shows the ticket types of one activity, lets the user pick one ticket and a quantity, and keeps
 * the selection in the shared registration cache before moving on to the user-info page. The
 * presenter owns the ticket list, the selected position and the order count. It drives this view
 * through the show* callbacks, while clicks here are forwarded back to it. Calls happen in a fixed
 * order: onAttach reads the arguments and the logged-in user, onViewCreated binds the views and
 * listeners, and onResume requests the list. Price and count changes are written into the
 * SubmitPropertyContentArg held by NaDataManager, and the next page reads that same object.
 */
package com.welbelia.fun.l_register_activity.register.view.page;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.fun.l_register_activity.ActivityRegisterModule;
import com.welbelia.fun.l_register_activity.R;
import com.welbelia.fun.l_register_activity.register.model.NaDataManager;
import com.welbelia.fun.l_register_activity.register.model.NaServerInterface;
import com.welbelia.fun.l_register_activity.register.model.bean.NaListBean;
import com.welbelia.fun.l_register_activity.register.model.bean.NaTicketListBean;
import com.welbelia.fun.l_register_activity.register.presenter.NaActivityTicketListPresenter;
import com.welbelia.fun.l_register_activity.register.view.base.NaBaseFragment;
import com.welbelia.fun.l_register_activity.register.view.base.NaFragmentBuilder;
import com.welbelia.fun.l_register_activity.register.view.inter.NaActivityTicketListView;
import com.welbelia.mainland.publibs.helper.Helper_BigDecimal;
import com.welbelia.utils.resource.SysRes;
import com.umeng.analytics.MobclickAgent;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * View half of the presenter pair; the presenter decides which state to show and calls back the
 * interface methods below.
 */
public class NaActivityTicketListFragment extends NaBaseFragment<NaActivityTicketListView, NaActivityTicketListPresenter> implements NaActivityTicketListView {
    /**
     * Returned by Builder.getPageTag as the tag for this page.
     */
    public static final String PAGE_TAG = NaActivityTicketListFragment.class.getSimpleName();

    /**
     * Bundle key written by Builder.create and read by initArgs; both sides must use the same key.
     */
    private static final String EXTRA_NA_DETAIL_BEAN = "EXTRA_NA_DETAIL_BEAN";

    //views
    RecyclerView mListRv;
    /**
     * Children are addressed by index: 0 list, 1 loading, 2 empty, 3 fail, matching the four
     * show*Ui methods.
     */
    ViewAnimator mViewAnimator;

    TextView mEmptyTv;
    TextView mFailTv;
    Button mDecreaseBtn;
    TextView mCntTv;
    Button mIncreaseBtn;
    Button mNextBtn;

    /**
     * Read from the arguments in onAttach; its activity id feeds every list request, and the bean
     * is handed on to the user-info page.
     */
    private NaListBean mNaListBean;
    private NaTicketListAdapter mLNaTicketListAdapter;
    /**
     * Stays null if the module lookup throws; getTicketList and reloadTicketList then do nothing,
     * so no list is requested.
     */
    private UserInterface mUserLoginBean;

    @Override
    public void onAttach(Activity activity) {
        // Arguments and user are loaded here, before onCreateView and onResume, so both are ready
        // when the first request is made.
        super.onAttach(activity);
        dataAction();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.na_activity_ticket_list_fragment, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including a return from the next page, so the list and the counter
        // buttons are refreshed each time.
        getTicketList();

        presenter.updateOperationUi();

        // Page analytics start here and end in onPause, so every visible period is counted once.
        MobclickAgent.onPageStart("EasyActivity票券选择列表页");
        MobclickAgent.onResume(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("EasyActivity票券选择列表页");
        MobclickAgent.onPause(getActivity());
    }

    @NonNull
    @Override
    public NaActivityTicketListPresenter createPresenter() {
        return new NaActivityTicketListPresenter();
    }


    void dataAction() {
        initArgs();
    }

    private void initArgs() {
        // Expects arguments set by Builder.create; getArguments() returns null for a fragment
        // created any other way.
        mNaListBean = (NaListBean) getArguments().getSerializable(EXTRA_NA_DETAIL_BEAN);
        try {
            // Any exception is only printed, and the fragment keeps running with a null user.
            mUserLoginBean = ActivityRegisterModule.getInstance().getUserLoginBean();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        uiAction();
    }

    void uiAction() {
        // getView() is non-null here because onViewCreated runs after onCreateView has returned
        // the inflated layout.
        findViews(getView());

        initUI();
    }

    private void findViews(View view) {
        mListRv = view.findViewById(R.id.list_rv_na_activity_ticket_list);
        mViewAnimator = view.findViewById(R.id.viewAnimator_na_activity_ticket_list);
        mEmptyTv = view.findViewById(R.id.emptyTv_na_activity_ticket_list);
        mFailTv = view.findViewById(R.id.failTv_na_activity_ticket_list);

        mDecreaseBtn = view.findViewById(R.id.na_activity_ticket_list_decrease_btn);
        mCntTv = view.findViewById(R.id.na_activity_ticket_list_cnt_tv);
        mIncreaseBtn = view.findViewById(R.id.na_activity_ticket_list_increase_btn);
        mNextBtn = view.findViewById(R.id.na_activity_ticket_list_next_btn);

    }

    /**
     * 初始化UI
     */
    private void initUI() {
        initViews();
        setOnInteractListener();
    }

    private void initViews() {
        mToolBarManager.init().setTitle(getString(R.string.na_activity_ticket_select_title_string));
        // Stops the list from taking part in nested scrolling with its parents.
        mListRv.setNestedScrollingEnabled(false);
        mListRv.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    private void setOnInteractListener() {
        // The empty label and the fail label both act as a retry and use the presenter's reload
        // path.
        mEmptyTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reloadTicketList();
            }
        });
        mFailTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reloadTicketList();
            }
        });
        mDecreaseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The presenter changes the count; setSubmitPropertyPriceData then rewrites num
                // and total from the new count, e.g. count 2 to 3 at 12.50 each gives 37.50.
                presenter.decreaseOrderCnt();
                setSubmitPropertyPriceData();
            }
        });
        mIncreaseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.increaseOrderCnt();
                setSubmitPropertyPriceData();
            }
        });
        mNextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NaDataManager.sNaActivityRegisterDataModel.getNaNewsDataCache().getSubmitPropertyContentArg();

                // The user-info page opens only when the presenter reports the selection as not
                // sold out; otherwise the click has no visible effect.
                if (!presenter.isSaleOut()) {
                    new NaActivityRegisterUserInfoFragment.Builder(getActivity(), mNaListBean).display();
                }
            }
        });
    }

    private void getTicketList() {
        if (mUserLoginBean != null) {
            // getTicketList and reloadTicketList build the same argument from the activity id and
            // differ only in the presenter method they call.
            NaServerInterface.GetTicketListArg lArg = new NaServerInterface.GetTicketListArg(mNaListBean.getEasyActivityId());
            presenter.updateTicketList(mUserLoginBean.getUserToken(), lArg);
        }
    }

    private void reloadTicketList() {
        if (mUserLoginBean != null) {
            NaServerInterface.GetTicketListArg lArg = new NaServerInterface.GetTicketListArg(mNaListBean.getEasyActivityId());
            presenter.reloadTicketList(mUserLoginBean.getUserToken(), lArg);
        }
    }

    @Override
    public void showTicketListUi() {
        mViewAnimator.setDisplayedChild(0);

        // An existing adapter is refreshed in place; a new one is made on the first show or when
        // the list view has lost its adapter, e.g. after the view was rebuilt.
        if (mLNaTicketListAdapter != null && mListRv.getAdapter() != null) {
            mLNaTicketListAdapter.notifyDataSetChanged();
        } else {
            mLNaTicketListAdapter = new NaTicketListAdapter();
            mListRv.setAdapter(mLNaTicketListAdapter);

            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    // Scrolls to the selected row, or to the top when nothing is selected, after a
                    // fixed 1000 ms delay.
                    int lPosition = presenter.getSelectedNaTicketListBean() == null ? 0 : presenter.getSelectedPosition();

                    if (mListRv != null) {
                        mListRv.scrollToPosition(lPosition);
                    }
                }
            };
            // new Handler() binds to the current thread's looper, which here is the main thread
            // because view callbacks run there.
            Handler handler = new Handler();
            handler.postDelayed(runnable, 1000);
        }
    }

    @Override
    public void showCntOperationUi(boolean decreaseBtnEnabled, boolean increaseBtnEnable, String orderCntText, boolean nextBtnEnable) {
        mDecreaseBtn.setEnabled(decreaseBtnEnabled);
        mCntTv.setText(orderCntText);
        mNextBtn.setEnabled(nextBtnEnable);
        mIncreaseBtn.setEnabled(increaseBtnEnable);
    }

    @Override
    public void showSelectedTicketUiAction(NaTicketListBean naTicketListBean) {
    }

    @Override
    public void showLoadingTicketListUi() {
        // Index 1 is the loading child.
        mViewAnimator.setDisplayedChild(1);
    }

    @Override
    public void showEmptyTicketListUi() {
        // Index 2 is the empty child, whose label doubles as a retry button.
        mViewAnimator.setDisplayedChild(2);
    }

    @Override
    public void showFailTicketListUi() {
        // Index 3 is the fail child, whose label also retries.
        mViewAnimator.setDisplayedChild(3);
    }

    @Override
    public void setSubmitPropertyContentData() {
        presenter.updateOperationUi();


        NaServerInterface.SubmitPropertyContentArg lSubmitPropertyContentArg = NaDataManager.sNaActivityRegisterDataModel.getNaNewsDataCache().getSubmitPropertyContentArg();
        NaTicketListBean lNaTicketListBeanSelected = presenter.getNaTicketListBeen().get(presenter.getSelectedPosition());

        lSubmitPropertyContentArg.setTicketId(lNaTicketListBeanSelected.getTicketId());
        lSubmitPropertyContentArg.setPrice(lNaTicketListBeanSelected.getPrice());

        // Total is unit price times count, rounded half-up to two places, e.g. 12.50 x 3 = 37.50
        // and 0.335 x 1 = 0.34.
        BigDecimal lTotalPrice = lNaTicketListBeanSelected.getPrice().multiply(new BigDecimal(
                presenter.getOrderCnt()
        )).setScale(2, BigDecimal.ROUND_HALF_UP);
        lSubmitPropertyContentArg.setToTalPayment(lTotalPrice);
    }

    private void setSubmitPropertyPriceData() {
        // With no selected ticket the shared arg is left unchanged.
        NaTicketListBean lNaTicketListBeanSelected = presenter.getSelectedNaTicketListBean();

        if (lNaTicketListBeanSelected != null) {
            NaServerInterface.SubmitPropertyContentArg lSubmitPropertyContentArg = NaDataManager.sNaActivityRegisterDataModel.getNaNewsDataCache().getSubmitPropertyContentArg();

            lSubmitPropertyContentArg.setNum(presenter.getOrderCnt());

            BigDecimal lTotalPrice = lNaTicketListBeanSelected.getPrice().multiply(new BigDecimal(
                    presenter.getOrderCnt()
            )).setScale(2, BigDecimal.ROUND_HALF_UP);
            lSubmitPropertyContentArg.setToTalPayment(lTotalPrice);
        }
    }

    @Override
    public boolean onBackPressed() {
        showQuitAlertDialog();

        return true;
    }

    private void showQuitAlertDialog() {
        // Holds the user-info entries already collected for this order; a non-empty list asks for
        // confirmation before its data is dropped.
        ArrayList<NaServerInterface.SubmitPropertyContentUserInfoArg> lUserInfoList = NaDataManager.sNaActivityRegisterDataModel.getNaNewsDataCache().getSubmitPropertyContentArg().getResultData();

        if (lUserInfoList.size() > 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                    .setTitle(R.string.na_activity_ticket_list_quit_buy_confirm_dialog)
                    .setPositiveButton(R.string.util_text_confirm, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // The shared registration cache is cleared before the activity closes,
                            // both after confirmation and in the direct path below.
                            NaDataManager.sNaActivityRegisterDataModel.destroyAllCache();

                            getActivity().finish();
                        }
                    })
                    .setNegativeButton(R.string.util_text_cancel, null);

            AlertDialog mInputPickCodeAlertDialog = builder.create();
            mInputPickCodeAlertDialog.show();
        } else {
            NaDataManager.sNaActivityRegisterDataModel.destroyAllCache();
            getActivity().finish();
        }
    }

    /**
     * Reads all row data, the item count and the selection through the presenter, so a presenter
     * change followed by notifyDataSetChanged is enough to redraw.
     */
    public class NaTicketListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View lView = LayoutInflater.from(parent.getContext()).inflate(R.layout.na_activity_ticket_list_item, parent, false);

            return new NaTicketListVh(lView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            NaTicketListVh lHolder = (NaTicketListVh) holder;
            // A null bean skips binding entirely for that row.
            NaTicketListBean lNaTicketListBean = presenter.getNaTicketListBeen8Position(position);

            if (lNaTicketListBean != null) {
                boolean lSaleOut = lNaTicketListBean.isSaleOut();
                SysRes.setVisibleOrGone(lHolder.mSaleOutTagView, lSaleOut);

                // Sold-out takes priority over selection: a sold-out row gets the sold-out
                // background even if its position is selected.
                if (lSaleOut) {
                    lHolder.mLinearLayout.setBackground(getContext().getResources().getDrawable(R.drawable.na_activity_ticket_list_item_sold_out_bg));
                } else {
                    boolean lTicketSelected = presenter.isTicketSelected(position);

                    if (lTicketSelected) {
                        lHolder.mLinearLayout.setBackground(getContext().getResources().getDrawable(R.drawable.na_activity_ticket_list_item_selected_bg));
                    } else {
                        lHolder.mLinearLayout.setBackground(getContext().getResources().getDrawable(R.drawable.na_activity_ticket_list_item_unselected_bg));
                    }
                }

                lHolder.mTitleTv.setText(lNaTicketListBean.getName());
                lHolder.mContentTv.setText(lNaTicketListBean.getInstruction());

                String lPriceStr;
                BigDecimal lDecimalPrice = lNaTicketListBean.getPrice();
                // compareTo ignores scale, so 0.00 also counts as free
                if (lDecimalPrice.compareTo(new BigDecimal(0)) == 0) {
                    lPriceStr = getString(R.string.na_free);
                } else {
                    // Non-zero prices get a "$ " prefix before the helper's decimal formatting.
                    lPriceStr = "$ " + Helper_BigDecimal.getDecimalString((lDecimalPrice));
                }
                lHolder.mPriceTv.setText(lPriceStr);

                // Price text uses one colour for sold-out rows and another for available ones.
                lHolder.mPriceTv.setTextColor(Color.parseColor(
                        lSaleOut ? "#666666" : "#E55b0d"
                ));

                lHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The position is read at click time rather than captured at bind time, so
                        // it follows rows that moved after binding.
                        int lPosition = holder.getAdapterPosition();

                        // Sold-out rows are also passed to the presenter.
                        presenter.selectTicket(lPosition);
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            return presenter.getNaTicketListSize();
        }

        public class NaTicketListVh extends RecyclerView.ViewHolder {

            private LinearLayout mLinearLayout;
            private TextView mTitleTv;
            private TextView mContentTv;
            private TextView mPriceTv;
            private TextView mSaleOutTagView;

            /**
             * Looks up the row's child views once, so binding does not search the layout again.
             */
            public NaTicketListVh(View itemView) {
                super(itemView);

                mLinearLayout = itemView.findViewById(R.id.na_activity_ticket_list_item_ly);
                mTitleTv = itemView.findViewById(R.id.na_activity_ticket_list_item_title_tv);
                mContentTv = itemView.findViewById(R.id.na_activity_ticket_list_item_content_tv);
                mPriceTv = itemView.findViewById(R.id.na_activity_ticket_list_item_price_tv);
                mSaleOutTagView = itemView.findViewById(R.id.SaleOutTagView_na_activity_ticket_list_item);
            }
        }
    }

    /**
     * Creates the fragment with its NaListBean in the arguments. It is Parcelable, but only the
     * bean goes into the parcel.
     */
    public static class Builder extends NaFragmentBuilder<NaActivityTicketListFragment> implements Parcelable {
        private NaListBean mNaListBean;

        public Builder(Context context, NaListBean NaListBean) {
            super(context);

            mNaListBean = NaListBean;
        }

        @Override
        public NaActivityTicketListFragment create() {
            NaActivityTicketListFragment lFragment = new NaActivityTicketListFragment();
            Bundle lArgs = new Bundle();
            // Stored under EXTRA_NA_DETAIL_BEAN so that initArgs can read it back in onAttach.
            lArgs.putSerializable(EXTRA_NA_DETAIL_BEAN, mNaListBean);
            lFragment.setArguments(lArgs);

            return lFragment;
        }

        @Override
        public String getPageTag() {
            return PAGE_TAG;
        }

        /**
         * Rebuilds a Builder through the protected Parcel constructor.
         */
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

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Write order must match the read in the Parcel constructor; a single Serializable is
            // written and read.
            dest.writeSerializable(this.mNaListBean);
        }

        protected Builder(Parcel in) {
            this.mNaListBean = (NaListBean) in.readSerializable();
        }
    }
}
