/*
 * Shows a paged list of register records whose data lives in a presenter: the adapter asks the
 * presenter for the item count and for each item, and the show…Ui methods switch the screen state.
 * These methods are part of the RegisterRecordMultiListView interface that the presenter is
 * attached with. A ViewAnimator holds four states by child index: 0 for the list, 1 for loading, 2
 * for empty and 3 for failure. Pull-to-refresh, a tap on the empty or failure text, and a
 * RESULT_OK return from the detail page all reload the first page. Scrolling down to the last item
 * loads the next page.
 */
package com.welbelia.fun.visitorregisterimpl.registerrecord.view.page;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.welbelia.fun.visitorregister.registerrecord.model.bean.RegisterRecordBean;
import com.welbelia.fun.visitorregister.registerrecord.presenter.RegisterRecordMultiListPresenter;
import com.welbelia.fun.visitorregister.registerrecord.view.inter.RegisterRecordMultiListView;
import com.welbelia.fun.visitorregisterimpl.R;
import com.welbelia.fun.visitorregisterimpl.registerrecord.view.base.BaseRegisterRecordFragmentBuilder;
import com.welbelia.fun.visitorregisterimpl.registerrecord.view.base.RegisterRecordBaseFragment;

import rx.functions.Action1;

import rx_activity_result.Result;

public class RegisterRecordMultiListFragment extends RegisterRecordBaseFragment implements RegisterRecordMultiListView {

    /**
     * Equals the simple class name, and is what Builder.getPageTag returns.
     */
    public static final String PAGE_TAG = RegisterRecordMultiListFragment.class.getSimpleName();

    /**
     * Created on the first showRegisterRecordListUi call and reused while the RecyclerView still
     * has it attached.
     */
    private RegisterRecordListAdapter mRegisterRecordListAdapter;

    /**
     * The five view fields are set in onCreateView, so they are null until the view is inflated.
     * Only initViews, the listeners and the show…Ui callbacks use them, and all of these run after
     * that.
     */
    TextView mFailTv;

    TextView mEmptyTv;

    ViewAnimator mViewAnimator;

    RecyclerView mRecyclerView;

    SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Created and attached in onViewCreated; onResume, onDestroyView, the listeners and the
     * adapter all assume it is already set.
     */
    private RegisterRecordMultiListPresenter mRegisterRecordMultiListPresenter;
    private LayoutInflater mLayoutInflater;
    /**
     * Kept in a field so the scroll listener can read the visible child count, the first visible
     * position and the item count.
     */
    private LinearLayoutManager mLinearLayoutManager;

    /**
     * Builds this fragment for the container. It is Parcelable but carries no fields, so
     * writeToParcel writes nothing and the Parcel constructor reads nothing, which keeps both
     * sides in step.
     */
    public static class Builder extends BaseRegisterRecordFragmentBuilder<RegisterRecordMultiListFragment> implements
            Parcelable {

        public Builder(Context context) {
            super(context);
        }

        public Builder() {
        }

        @Override
        public RegisterRecordMultiListFragment create() {
            // Attaches an empty arguments Bundle, so getArguments on the new fragment does not
            // return null.
            RegisterRecordMultiListFragment lFragment = new RegisterRecordMultiListFragment();
            //装载参数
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

        @Override
        public void writeToParcel(Parcel dest, int flags) {
        }

        protected Builder(Parcel in) {
        }

        public static final Parcelable.Creator<Builder> CREATOR = new Creator<Builder>() {
            @Override
            public Builder createFromParcel(Parcel source) {
                return new Builder(source);
            }

            @Override
            public Builder[] newArray(int size) {
                return new Builder[size];
            }
        };
    }

    public RegisterRecordMultiListFragment() {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Argument reading runs at attach time, before any view exists.
        dataAction();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.visitor_registerrecord_fragment_list, container, false);
        mFailTv = (TextView) view.findViewById(R.id.failTv_registerrecord_fragment_list);
        mEmptyTv = (TextView) view.findViewById(R.id.emptyTv_registerrecord_fragment_list);
        mViewAnimator = (ViewAnimator) view.findViewById(R.id.viewAnimator_registerrecord_fragment_list);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.list_rv_registerrecord_fragment_list);
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.SwipeRefreshLayout_registerrecord_fragment_list);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Attached before any load, so the presenter's callbacks have a view to reach.
        mRegisterRecordMultiListPresenter = new RegisterRecordMultiListPresenter("15150B3A1F7C8F4F");
        mRegisterRecordMultiListPresenter.attachView(this);

        // Must run before reLoadFirstPage, because the list needs mLinearLayoutManager and the
        // adapter's holders are inflated with mLayoutInflater, both set in initViews.
        uiAction();

        mRegisterRecordMultiListPresenter.reLoadFirstPage();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the first one after onViewCreated; whether anything
        // reloads is left to the presenter.
        mRegisterRecordMultiListPresenter.checkRefresh();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with attachView in onViewCreated, so each recreated view gets a fresh presenter
        // and the previous one is detached.
        mRegisterRecordMultiListPresenter.detachView(false);
    }

    void dataAction() {
        initArgs();
    }

    private void initArgs() {
    }

    void uiAction() {
        findViews(getView());
        initUI();
    }

    private void findViews(View pView) {
    }

    private void initUI() {
        initViews();
        setOnInteractListener();
    }

    private void initViews() {
        // Each setter returns the title bar so the calls chain; this page shows the title and
        // hides save, manager, share and submit.
        getToolBarManager().setTitle(R.string.visitor_record_main_record).showSave(false).
                showManager(false).showShare(false).showSubmit(false);

        mLinearLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);

        // Used by the adapter's onCreateViewHolder, so it must be set before the adapter is first
        // asked for views.
        mLayoutInflater = LayoutInflater.from(getActivity());
    }

    private void setOnInteractListener() {

        // 设置下拉刷新的按钮
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mRegisterRecordMultiListPresenter.reLoadFirstPage();
            }
        });
        // 上拉加载更多
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Fires only on downward scrolls while the last item is on screen. For example,
                // with 20 items, 6 visible children and first visible position 14, 6 + 14 = 20 >=
                // 20, so the next page is requested. It can fire on every scroll event while the
                // condition holds.
                if (dy > 0 && (mLinearLayoutManager.getChildCount() + mLinearLayoutManager
                        .findFirstVisibleItemPosition()) >= mLinearLayoutManager.getItemCount()) {
                    mRegisterRecordMultiListPresenter.loadNextPage();
                }
            }
        });

        // Both the empty text and the failure text act as retry buttons that reload the first
        // page.
        mEmptyTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRegisterRecordMultiListPresenter.reLoadFirstPage();
            }
        });

        mFailTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRegisterRecordMultiListPresenter.reLoadFirstPage();
            }
        });
    }

    @Override
    public void showRegisterRecordListUi() {
        // After the view is recreated, mRecyclerView is a new widget with no adapter, so a fresh
        // adapter is attached even when the field still holds the old one. Otherwise the existing
        // adapter just rebinds from the presenter.
        if (mRegisterRecordListAdapter != null && mRecyclerView.getAdapter() != null) {
            mRegisterRecordListAdapter.notifyDataSetChanged();
        } else {
            mRegisterRecordListAdapter = new RegisterRecordListAdapter();
            mRecyclerView.setAdapter(mRegisterRecordListAdapter);
        }

        mViewAnimator.setDisplayedChild(0);
    }

    @Override
    public void showLoadingRegisterRecordListUi(boolean isShowBgLoadingUi, boolean isShowOverLoadingUi,
                                                boolean isShowReachListEndUi) {
        if (isShowBgLoadingUi) {
            // Child 1 is the background loading state; when the flag is false the current child
            // stays as it is.
            mViewAnimator.setDisplayedChild(1);
        }

        if (!isShowOverLoadingUi) {
            // The pull-to-refresh spinner is stopped only when no overlay loading should show; a
            // true value leaves the spinner as it is.
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void showEmptyRegisterRecordListUi() {
        mViewAnimator.setDisplayedChild(2);
    }

    @Override
    public void showFailRegisterRecordListUi() {
        mViewAnimator.setDisplayedChild(3);
    }

    @Override
    public void showSelectedRegisterRecordUiAction(final RegisterRecordBean registerrecordBean) {
        // 跳转到登记记详细页面
        getContainerView().showRegisterRecordDetailPage(getActivity(), this, registerrecordBean.getKeyId(), false).
                subscribe(new Action1<Result<RegisterRecordMultiListFragment>>() {
                    @Override
                    public void call(Result<RegisterRecordMultiListFragment> result) {
                        // result.targetUI() supplies the fragment that receives the result, and it
                        // is used instead of this. Only RESULT_OK reloads; RESULT_CANCELED and any
                        // other code are ignored.
                        switch (result.resultCode()) {
                            case Activity.RESULT_OK:
                                result.targetUI().actFromDetailPage();
                                break;
                            case Activity.RESULT_CANCELED:
                            default:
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
     * Private, but reachable from the result callback because both are inside this class.
     */
    private void actFromDetailPage() {
        mRegisterRecordMultiListPresenter.reLoadFirstPage();
    }

    /**
     * Non-static so it can use the fragment's presenter and inflater; it keeps no list of its own.
     */
    public class RegisterRecordListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return RegisterRecordVh.newHolder(mLayoutInflater, parent);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final RegisterRecordVh lHolder = (RegisterRecordVh) holder;
            // Each item is fetched by position from the presenter at bind time.
            RegisterRecordBean lItem = mRegisterRecordMultiListPresenter.getRegisterRecordBean8Position(position);

            lHolder.mNameTv.setText(lItem.getUserName());
            lHolder.mTimeTv.setText(lItem.getVisitorStart_EndTime());

            // A new listener is set on each bind, replacing the one left from the holder's
            // previous item.
            lHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition is read at click time, so the selection follows the
                    // holder's current place even if items moved after binding.
                    mRegisterRecordMultiListPresenter.selectRegisterRecord(lHolder.getAdapterPosition());
                }
            });

        }

        @Override
        public int getItemCount() {
            // The count comes straight from the presenter, so notifyDataSetChanged is enough to
            // pick up a new page.
            return mRegisterRecordMultiListPresenter.getRegisterRecordListSize();
        }
    }

    static class RegisterRecordVh extends RecyclerView.ViewHolder {

        TextView mTimeTv;
        TextView mNameTv;

        RegisterRecordVh(View itemView) {
            super(itemView);
            mTimeTv = (TextView) itemView.findViewById(R.id.timeTv_registerrecord_fragment_list_item);
            mNameTv = (TextView) itemView.findViewById(R.id.nameTv_registerrecord_fragment_list_item);
        }

        /**
         * Inflates with attachToRoot false because RecyclerView adds the item view itself.
         */
        private static RegisterRecordVh newHolder(LayoutInflater pInflater, ViewGroup pParent) {
            View lView = pInflater.inflate(R.layout.registerrecord_fragment_list_item, pParent, false);
            return new RegisterRecordVh(lView);
        }
    }
}
