/*
 * Shows a paged, pull-to-refresh list of visitor records. Loading goes through
 * VisitorManagementMultiListPresenter and deletion through VisitorManagementOperationPresenter,
 * and both are attached to this fragment as their view. onViewCreated builds the two presenters,
 * wires the listeners and asks for the first page. The presenter then calls back the show methods,
 * which switch a ViewAnimator among the list, loading, empty and failure children. The adapter
 * reads rows straight from the list presenter by position, so the presenter owns the data. When
 * the add, edit and detail pages return RESULT_OK, the list reloads from page one, and a
 * successful edit or delete does the same.
 */
package com.welbelia.fun.visitorregisterimpl.visitormanagement.view.page;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.welbelia.fun.visitorregister.visitormanagement.model.VisitorManagementServerInterface;
import com.welbelia.fun.visitorregister.visitormanagement.model.bean.ResultBean;
import com.welbelia.fun.visitorregister.visitormanagement.model.bean.VisitorManagementBean;
import com.welbelia.fun.visitorregister.visitormanagement.presenter.VisitorManagementMultiListPresenter;
import com.welbelia.fun.visitorregister.visitormanagement.presenter.VisitorManagementOperationPresenter;
import com.welbelia.fun.visitorregister.visitormanagement.view.inter.VisitorManagementMultiListView;
import com.welbelia.fun.visitorregister.visitormanagement.view.inter.VisitorManagementOperationsView;
import com.welbelia.fun.visitorregisterimpl.R;
import com.welbelia.fun.visitorregisterimpl.visitormanagement.view.base.BaseVisitorManagementFragmentBuilder;
import com.welbelia.fun.visitorregisterimpl.visitormanagement.view.base.VisitorManagementBaseFragment;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.view.OnDebouncedClickListener;

import rx.functions.Action1;

import rx_activity_result.Result;

/**
 * Implements both view interfaces, so one fragment receives the list-loading callbacks and the
 * edit and delete result callbacks.
 */
public class VisitorManagementMultiListFragment extends VisitorManagementBaseFragment implements VisitorManagementMultiListView
        , VisitorManagementOperationsView {

    /**
     * This is the simple class name, which Builder.getPageTag returns to identify this page.
     */
    public static final String PAGE_TAG = VisitorManagementMultiListFragment.class.getSimpleName();

    // data
    private VisitorManagementMultiListPresenter mVisitorManagementMultiListPresenter;
    private VisitorManagementOperationPresenter operationPresenter;     // 删除访客时使用的presenter

    // ui
    private LayoutInflater mLayoutInflater;
    private LinearLayoutManager mLinearLayoutManager;
    /**
     * Created on the first showVisitorManagementListUi call, so it stays null until data first
     * arrives.
     */
    private VisitorManagementListAdapter mVisitorManagementListAdapter;

    /**
     * These views are bound in onCreateView and are null before it runs.
     */
    RecyclerView mRecyclerView;
    SwipeRefreshLayout mSwipeRefreshLayout;
    ViewAnimator mViewAnimator;

    TextView mEmptyTv;
    TextView mFailTv;
    TextView mAddVisitorInfoTv;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        dataAction();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates with attachToRoot false, as a fragment must; the system adds the returned view
        // to container itself.
        View lView = inflater.inflate(R.layout.visitormanagement_fragment_list, container, false);

        mAddVisitorInfoTv = (TextView) lView.findViewById(R.id.addVisitorInfoTv_visitor_register_fragment);
        mFailTv = (TextView) lView.findViewById(R.id.failTv_visitormanagement_fragment_list);
        mEmptyTv = (TextView) lView.findViewById(R.id.emptyTv_visitormanagement_fragment_list);
        mViewAnimator = (ViewAnimator) lView.findViewById(R.id.viewAnimator_visitormanagement_fragment_list);
        mRecyclerView = (RecyclerView) lView.findViewById(R.id.list_rv_visitormanagement_fragment_list);
        mSwipeRefreshLayout = (SwipeRefreshLayout) lView.findViewById(R.id.SwipeRefreshLayout_visitormanagement_fragment_list);

        return lView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The list presenter is created anew for each view, after onCreateView has bound the views
        // its callbacks will drive.
        mVisitorManagementMultiListPresenter = new VisitorManagementMultiListPresenter("15150B3A1F7C8F4F");
        mVisitorManagementMultiListPresenter.attachView(this);

        // 点击删除访客按钮时使用的Presenter
        operationPresenter = new VisitorManagementOperationPresenter();
        operationPresenter.attachView(this);

        // uiAction must run after both presenters exist, because the listeners it sets call into
        // them. It must also run before reLoadFirstPage, because it sets the layout manager and
        // mLayoutInflater that the adapter needs once data arrives.
        uiAction();
        mVisitorManagementMultiListPresenter.reLoadFirstPage();
    }

    @Override
    public void onResume() {
        super.onResume();

        // On every resume the presenter decides whether the list needs a reload; the decision is
        // made inside the presenter.
        mVisitorManagementMultiListPresenter.checkRefresh();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        mVisitorManagementMultiListPresenter.detachView(false);
    }

    /**
     * Called from onAttach, before onCreateView, so nothing reached from here may touch the view
     * fields.
     */
    void dataAction() {
        initArgs();
    }

    private void initArgs() {

    }

    void uiAction() {
        // getView() is non-null here only because uiAction runs from onViewCreated, after
        // onCreateView has returned the layout.
        View   lView       = getView();
        findViews(lView);
        initUI();
    }

    private void findViews(View lView) {

    }

    private void initUI() {

        initViews();

        setOnInteractListener();
    }

    private void initViews() {
        // Sets this page's toolbar title and hides the save action.
        getToolBarManager().setTitle(R.string.visitor_record_main_manager).showSave(false);

        // ui
        mLinearLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        // Kept for the adapter's onCreateViewHolder, which inflates each row with it.
        mLayoutInflater = LayoutInflater.from(getActivity());
    }

    @Override
    public boolean onBackPressed() {
        // Marks the activity result OK before leaving, so whoever started this page sees RESULT_OK
        // when the user goes back.
        getActivity().setResult(Activity.RESULT_OK);
        return super.onBackPressed();
    }

    private void setOnInteractListener() {
        // Pull-to-refresh always restarts from page one rather than appending.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mVisitorManagementMultiListPresenter.reLoadFirstPage();
            }
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls (dy > 0) can request paging. For example, 5 visible rows
                // starting at position 15 of 20 give 5 + 15 >= 20, so the next page is requested.
                // Each further scroll event at the bottom calls loadNextPage again.
                if (dy > 0) {
                    int visibleItemCount = mLinearLayoutManager.getChildCount();
                    int totalItemCount = mLinearLayoutManager.getItemCount();
                    int firstVisibleItem = mLinearLayoutManager.findFirstVisibleItemPosition();

                    if (visibleItemCount + firstVisibleItem >= totalItemCount) {
                        mVisitorManagementMultiListPresenter.loadNextPage();
                    }
                }
            }
        });
        // Tapping the empty message or the failure message retries from page one.
        mEmptyTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mVisitorManagementMultiListPresenter.reLoadFirstPage();
            }
        });
        mFailTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mVisitorManagementMultiListPresenter.reLoadFirstPage();
            }
        });
        mAddVisitorInfoTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the edit page with null instead of a bean, which is the add case; the
                // row's edit button passes its bean instead.
                getContainerView().showVisitorManagementEditPage(
                        getActivity()
                        , VisitorManagementMultiListFragment.this
                        , null)
                        .subscribe(new Action1<Result<VisitorManagementMultiListFragment>>() {
                            @Override
                            public void call(Result<VisitorManagementMultiListFragment> result) {
                                // Acts on result.targetUI(), the fragment instance delivered with
                                // the result, rather than the captured one. Only RESULT_OK
                                // triggers a reload, and any other code is ignored.
                                switch (result.resultCode()){
                                    case Activity.RESULT_OK:    // 刷新页面
                                        result.targetUI().actFromDetailPage();
                                        break;
                                    default:    // 不做处理
                                        break;
                                }
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                throwable.printStackTrace();
                            }
                        });
            }
        });
    }

    /**
     * 更新列表数据。
     */
    @Override
    public void showVisitorManagementListUi() {
        // A new adapter is set when none exists yet or the RecyclerView has none. Otherwise the
        // existing adapter is only notified, which is enough because it reads size and items from
        // the presenter on every bind.
        if (mVisitorManagementListAdapter != null && mRecyclerView.getAdapter() != null) {
            mVisitorManagementListAdapter.notifyDataSetChanged();
        } else {
            mVisitorManagementListAdapter = new VisitorManagementListAdapter();
            mRecyclerView.setAdapter(mVisitorManagementListAdapter);
        }
        // Child 0 is the list, and children 1, 2 and 3 are loading, empty and failure, so the
        // layout's child order must match these indices.
        mViewAnimator.setDisplayedChild(0);
    }

    /**
     * 显示加载提示动画。
     * @param isShowBgLoadingUi     是否显示背景加载UI
     * @param isShowOverLoadingUi   是否显示弹出加载动画，为false时停止下拉刷新动画
     * @param isShowReachListEndUi  是否显示加载更多UI
     */
    @Override
    public void showLoadingVisitorManagementListUi(boolean isShowBgLoadingUi, boolean isShowOverLoadingUi, boolean isShowReachListEndUi) {
        // A false background flag leaves whichever child is showing.
        if (isShowBgLoadingUi) {
            mViewAnimator.setDisplayedChild(1);
        }

        // The pull-to-refresh spinner is only ever turned off here, never on, and
        // isShowReachListEndUi is not read.
        if (!isShowOverLoadingUi) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * 显示空列表。
     */
    @Override
    public void showEmptyVisitorManagementListUi() {
        mViewAnimator.setDisplayedChild(2);
    }

    /**
     * 显示加载失败信息。
     */
    @Override
    public void showFailVisitorManagementListUi() {
        mViewAnimator.setDisplayedChild(3);
    }

    /**
     * 点击Item跳转到详情页面。
     * @param visitormanagementBean VisitorManagementListPresenter 中对应的{@link VisitorManagementBean}
     */
    @Override
    public void showSelectedVisitorManagementUiAction(VisitorManagementBean visitormanagementBean) {
        // Opens the detail page by visitor id and reloads from page one when it returns RESULT_OK.
        getContainerView().showVisitorManagementDetailPage(
                getActivity()
                , this
                , visitormanagementBean.getVisitorManagementId()
        ).subscribe(new Action1<Result<VisitorManagementMultiListFragment>>() {
            @Override
            public void call(Result<VisitorManagementMultiListFragment> result) {
                switch (result.resultCode()){
                    case Activity.RESULT_OK:    // 刷新页面
                        result.targetUI().actFromDetailPage();
                        break;
                    default:    // 不做处理
                        break;
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                throwable.printStackTrace();
            }
        });
    }

    /**
     * Shared by the add, edit and detail result callbacks, so any RESULT_OK return from them
     * reloads from page one.
     */
    private void actFromDetailPage() {
        mVisitorManagementMultiListPresenter.reLoadFirstPage();
    }

    /**
     * 修改成功。
     */
    @Override
    public void showEditVisitorManagementSuccUi(VisitorManagementServerInterface.EditVisitorManagementArg arg, ResultBean resultBean) {
        // A successful edit reloads the whole list from page one rather than updating the single
        // row.
        mVisitorManagementMultiListPresenter.reLoadFirstPage();
    }

    /**
     * 修改失败。
     * @param arg   要修改的参数
     */
    @Override
    public void showEditVisitorManagementFailUi(VisitorManagementServerInterface.EditVisitorManagementArg arg) {
    }

    /**
     * 删除成功
     */
    @Override
    public void showDeleteVisitorManagementSuccUi() {
        // After a successful delete the list is reloaded from page one, so the removed row
        // disappears along with any paging offset.
        mVisitorManagementMultiListPresenter.reLoadFirstPage();
    }

    /**
     * 删除失败。
     */
    @Override
    public void showDeleteVisitorManagementFailUi() {
    }

    /**
     * 创建一个Fragment的Builder
     */
    public static class Builder extends BaseVisitorManagementFragmentBuilder<VisitorManagementMultiListFragment> implements Parcelable {

        public Builder(Context context){
            super(context);
        }
        public Builder(){

        }
        @Override
        public VisitorManagementMultiListFragment create() {

            // The fragment gets an empty argument Bundle, and nothing in this class reads from it.
            VisitorManagementMultiListFragment lFragment = new VisitorManagementMultiListFragment();
            Bundle                             lArgs = new Bundle();
            lFragment.setArguments(lArgs);
            return lFragment;
        }

        @Override
        public String getPageTag() {
            return PAGE_TAG;
        }

        // Parcelable part code block.
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Builder carries no parcelled state. writeToParcel writes nothing and the Parcel
         * constructor reads nothing, so an unparcelled builder has no context set.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
        }

        protected Builder(Parcel in) {
        }

        /**
         * CREATOR is the static field Parcelable requires so the framework can rebuild Builder
         * instances and arrays of them.
         */
        public static final Creator<Builder> CREATOR = new Creator<Builder>() {
            public Builder createFromParcel(Parcel source) {
                return new Builder(source);
            }

            public Builder[] newArray(int size) {
                return new Builder[size];
            }
        };
    }

    /**
     * This is an inner, non-static class, so it can reach the fragment's presenters,
     * mLayoutInflater, getString and getContainerView.
     */
    public class VisitorManagementListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Built on the first delete tap and then reused. mPendingDeleteId tells the shared confirm
         * button which visitor to delete.
         */
        private AlertDialog mDialog;
        // 删除确认对话框当前对应的访客id
        private String mPendingDeleteId;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return VisitorManagementVh.newHolder(mLayoutInflater, parent);

        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            VisitorManagementVh lHolder = (VisitorManagementVh) holder;
            // The row's bean is fetched from the presenter on every bind and made final, so the
            // listeners below capture this row's item.
            final VisitorManagementBean lItem = mVisitorManagementMultiListPresenter.getVisitorManagementBean8Position(position);

            lHolder.mNameTv.setText(lItem.getUserName());
            // ID numbers show at most four leading characters plus "****": "1234567890" becomes
            // "1234****" and "12" becomes "12****". Values that SysRes.isNotNAstring rejects, or
            // the literal text "null", show the Not_Provided string instead.
            lHolder.mNumberTv.setText(SysRes.isNotNAstring(lItem.getIDNumber()) &&
                    !("null").equals(lItem.getIDNumber())
                    ? lItem.getIDNumber().substring(0, lItem.getIDNumber().length() <= 4 ? lItem.getIDNumber().length() : 4).concat("****")
                    : getString(R.string.Not_Provided_visitor_manager));
            // The phone number uses the same emptiness and "null" test but no masking.
            // SysRes.setVisibleOrGone is then called with false for this view.
            lHolder.mTelPhoneTV.setText(SysRes.isNotNAstring(lItem.getTelPhone()) &&
                    !("null").equals(lItem.getTelPhone())
            ?lItem.getTelPhone():getString(R.string.Not_Provided_visitor_manager));
            SysRes.setVisibleOrGone(lHolder.mTelPhoneTV, false);
            // Listeners are reset on every bind, so a recycled holder always acts on the item it
            // currently shows.
            lHolder.mDelTv.setOnClickListener(new OnDebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    showDialog4(lItem.getVisitorManagementId());
                }
            });
            lHolder.mEditTv.setOnClickListener(new OnDebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    // Passes the row's bean to the edit page and reloads from page one when that
                    // page returns RESULT_OK.
                    getContainerView().showVisitorManagementEditPage(
                            getActivity()
                            , VisitorManagementMultiListFragment.this
                            , lItem)
                            .subscribe(new Action1<Result<VisitorManagementMultiListFragment>>() {
                                @Override
                                public void call(Result<VisitorManagementMultiListFragment> result) {
                                    switch (result.resultCode()){
                                        case Activity.RESULT_OK:    // 刷新页面
                                            result.targetUI().actFromDetailPage();
                                            break;
                                        default:    // 不做处理
                                            break;
                                    }
                                }
                            }, new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    throwable.printStackTrace();
                                }
                            });

                }
            });
        }

        @Override
        public int getItemCount() {
            // The size is read live from the presenter, so notifyDataSetChanged reflects whatever
            // the presenter holds at that moment.
            return mVisitorManagementMultiListPresenter.getVisitorManagementListSize();
        }

        private void showDialog4(final String visitorManagementId) {
            // Set before showing, so the reused dialog confirms the latest tap. For example,
            // tapping delete on A, cancelling, then tapping delete on B and confirming deletes B.
            mPendingDeleteId = visitorManagementId;
            if (mDialog == null) {
                mDialog = new AlertDialog.Builder(VisitorManagementMultiListFragment.this.getContext())
                        .setTitle(R.string.confirm_delete_visitor_manager_fragment)
                        .setPositiveButton(R.string.util_text_confirm, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Reads the field at click time rather than the parameter, which
                                // for the reused dialog would stay the first id ever shown.
                                req2Comfirm(mPendingDeleteId);
                            }
                        })
                        .setNegativeButton(R.string.util_text_cancel, null)
                        .create();
            }
            mDialog.show();
        }

        /**
         * 确认删除某项数据。
         */
        private void req2Comfirm(String visitorManagementId) {
            // The outcome comes back through showDeleteVisitorManagementSuccUi or
            // showDeleteVisitorManagementFailUi on this fragment.
            operationPresenter.deleteVisitorManagement(visitorManagementId);
        }
    }

    /**
     * A static class, so it holds no reference to the fragment, and each row view is looked up
     * once per holder rather than on every bind.
     */
    static class VisitorManagementVh extends RecyclerView.ViewHolder {
        TextView mEditTv;
        TextView mDelTv;
        TextView mNumberTv;
        TextView mTelPhoneTV;
        TextView mNameTv;

        VisitorManagementVh(View itemView) {
            super(itemView);
            mEditTv =(TextView) itemView.findViewById(R.id.editTV_visitor_manager_list_fragment_item);
            mDelTv = (TextView) itemView.findViewById(R.id.delTV_visitor_manager_list_fragment_item);
            mNumberTv = (TextView) itemView.findViewById(R.id.numberTV_visitor_manager_list_fragment_item);
            mTelPhoneTV = (TextView) itemView.findViewById(R.id.TelPhoneTV_visitor_manager_list_fragment_item);
            mNameTv = (TextView) itemView.findViewById(R.id.nameTV_visitor_manager_list_fragment_item);
        }

        private static VisitorManagementVh newHolder(LayoutInflater inflater, ViewGroup parent) {
            // Inflated with attachToRoot false, because RecyclerView adds the row view to the list
            // itself.
            View itemView =inflater.inflate(R.layout.visitor_register_manager_fragment_item, parent, false);
            return new VisitorManagementVh(itemView);
        }
    }
}
