/*
 * Shows the signed-in user's notices in a pull-to-refresh list whose data lives in the presenter.
 * The adapter keeps no copy and asks the presenter for the count and for each item by position.
 * Once the view exists, the views are found and wired up, then the first page is requested. The
 * presenter calls back into the show… methods, which flip the ViewAnimator between child 0 (list),
 * 1 (loading), 2 (empty) and 3 (failure) and toggle the toolbar's empty-list action. The toolbar
 * action asks for confirmation before requesting that all notices be emptied, and a successful
 * empty reloads the first page.
 */
package com.welbelia.panatta.circleUtils.fun.sportsCircle.scMessage.view.page;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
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
import android.widget.TextView;
import android.widget.ViewAnimator;

import butterknife.ButterKnife;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.exception.UserNotLoginException;
import com.welbelia.panatta.circleUtils.R;
import com.welbelia.panatta.circleUtils.fun.sportsCircle.scMessage.view.base.ScMessageBaseFragment;
import com.welbelia.panatta.circleUtils.fun.sportsCircle.scMessage.view.base.ScMessageFragmentBuilder;
import com.welbelia.panatta.circleUtils.fun.sportsCircle.scMessage.view.inter.ScMessageNoticeMultiListView;
import com.welbelia.panatta.circleUtils.fun.sportsCircle.userNoticeInfo.model.bean.UserNoticeInfoListBean;
import com.welbelia.panatta.circleUtils.fun.sportsCircle.userNoticeInfo.presenter.ScMessageNoticeMultiListPresenter;
import com.welbelia.panatta.circleUtils.helper.Helper_Date;
import com.welbelia.utils.imageUtils.ImageBuilder;

public class ScMessageNoticeMultiListFragment extends ScMessageBaseFragment<ScMessageNoticeMultiListView, ScMessageNoticeMultiListPresenter> implements ScMessageNoticeMultiListView {

    /**
     * Simple class name, returned by Builder.getPageTag as this page's tag.
     */
    public static final String PAGE_TAG = ScMessageNoticeMultiListFragment.class.getSimpleName();
    /**
     * Set in initViews and used by the adapter to inflate rows, so it must exist before the
     * adapter is first created.
     */
    private LayoutInflater mLayoutInflater;
    /**
     * Created lazily by the first showScMessageNoticeListUi call and reused for later calls.
     */
    private ScMessageNoticeListAdapter mScMessageNoticeListAdapter;
    /**
     * Kept as a field because the scroll listener reads its visible range to detect the end of the
     * list.
     */
    private LinearLayoutManager mLinearLayoutManager;
    SwipeRefreshLayout mSwipeRefreshLayout;
    RecyclerView mRecyclerView;
    ViewAnimator mViewAnimator;
    TextView mEmptyTv;
    TextView mFailTv;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.sc_notice_fragment_list, container, false );
    }

    @Override
    @NonNull
    public ScMessageNoticeMultiListPresenter createPresenter() {
        // If no user is logged in, the exception is only printed and the presenter is built with a
        // null user.
        UserInterface lUser = null;
        try {
            lUser = getUser_2();
        } catch (UserNotLoginException e) {
            e.printStackTrace();
        }
        return new ScMessageNoticeMultiListPresenter(lUser);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        dataAction();
    }

    void dataAction() {
        initArgs();
    }

    private void initArgs() {
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated( view, savedInstanceState );
        uiAction();
    }

    /**
     * findViews must run before initUI, because initViews and the listeners use the found views.
     * The first-page load comes last, so presenter callbacks reach views that are already set up.
     */
    void uiAction() {
        findViews(getView());
        initUI();
        presenter.reLoadFirstPage();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the first one, and the presenter decides whether the
        // list needs reloading.
        presenter.checkRefresh();
    }

    private void findViews(View view) {
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.SwipeRefreshLayout_notice_fragment_list);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.list_rv_notice_fragment_list);
        mViewAnimator = (ViewAnimator) view.findViewById(R.id.viewAnimator_notice_fragment_list);
        mEmptyTv = (TextView) view.findViewById(R.id.emptyTv_notice_fragment_list);
        mFailTv = (TextView) view.findViewById(R.id.failTv_notice_fragment_list);
    }

    private void initUI() {
        initViews();
        setOnInteractListener();
    }

    private void initViews() {
        getToolBarManager().init()
                .setTitle(R.string.sc_message_list_notice_list_title);
        // The empty-list action starts visible. The loading, empty and failure states hide it, and
        // showScMessageNoticeListUi shows it again.
        getToolBarManager().showEmptyNoticeList(true);
        getToolBarManager().clickEmptyNoticeList(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showAlertDialog();
            }
        });
        mLinearLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        mLayoutInflater = LayoutInflater.from(getActivity());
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
                // Load the next page once scrolling down reaches the end of the list
                if (dy > 0) {
                    if ((mLinearLayoutManager.getChildCount() + mLinearLayoutManager.findFirstVisibleItemPosition()) >= mLinearLayoutManager.getItemCount()) {
                        presenter.loadNextPage();
                    }
                }
            }
        });
        // Tapping the empty or failure text retries from the first page.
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
    }

    @Override
    public void showScMessageNoticeListUi() {
        mViewAnimator.setDisplayedChild(0);
        getToolBarManager().showEmptyNoticeList(true);
        // The existing adapter is only refreshed when it is also attached to the RecyclerView.
        // Otherwise a new adapter is created and attached, which makes it read the presenter's
        // current count.
        if (mScMessageNoticeListAdapter != null && mRecyclerView.getAdapter() != null) {
            mScMessageNoticeListAdapter.notifyDataSetChanged();
        } else {
            mScMessageNoticeListAdapter = new ScMessageNoticeListAdapter();
            mRecyclerView.setAdapter(mScMessageNoticeListAdapter);
        }
    }

    @Override
    public void emptyNoticeListLoading() {

    }

    @Override
    public void emptyNoticeListSucc() {
        // After the server empties the list, reloading the first page shows the new state.
        presenter.reLoadFirstPage();
    }

    @Override
    public void emptyNoticeListFail() {

    }

    @Override
    public void showLoadingScMessageNoticeListUi(boolean isShowBgLoadingUi, boolean isShowOverLoadingUi, boolean isShowReachListEndUi) {
        // Hiding the empty action while loading stops it being tapped mid-load.
        getToolBarManager().showEmptyNoticeList(false);
        // A background load switches to the loading child, while other loads keep the current
        // content visible.
        if (isShowBgLoadingUi) {
            mViewAnimator.setDisplayedChild(1);
        }
        // When no overlay loading is wanted, any running pull-to-refresh spinner is stopped.
        if (!isShowOverLoadingUi) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void showEmptyScMessageNoticeListUi() {
        getToolBarManager().showEmptyNoticeList(false);
        mViewAnimator.setDisplayedChild(2);
    }

    @Override
    public void showFailScMessageNoticeListUi() {
        getToolBarManager().showEmptyNoticeList(false);
        mViewAnimator.setDisplayedChild(3);
    }

    @Override
    public void showSelectedScMessageNoticeUiAction(UserNoticeInfoListBean userNoticeInfoListBean) {
        // The detail page opens first. The read request is sent only when a user is available;
        // when no one is logged in, the exception is printed and no request is sent.
        startDetail(userNoticeInfoListBean.getPointId());
        try {
            UserInterface lUserInterface = getUser_2();
            if (lUserInterface != null) {
                presenter.getScMessageDoNoticeReadPresenter().doNoticeReaded(lUserInterface.getUserToken(), userNoticeInfoListBean.getUserNoticeInfoId());
            }
        } catch (UserNotLoginException e) {
            e.printStackTrace();
        }
    }

    private void showAlertDialog() {
        // The negative button has no listener, so it only dismisses the dialog. The positive
        // button sends the empty request with the current user's token.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setTitle(R.string.sc_message_notice_list_empty_confirm_title)
                .setPositiveButton(R.string.util_text_confirm, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        try {
                            UserInterface lUser = getUser_2();
                            presenter.getScMessageEmptyNoticeListPresenter().emptyNoticeList(lUser.getUserToken());
                        } catch (UserNotLoginException e) {
                            e.printStackTrace();
                        }
                    }
                })
                .setNegativeButton(R.string.util_text_cancel, null);
        AlertDialog mInputPickCodeAlertDialog = builder.create();
        mInputPickCodeAlertDialog.show();

    }

    @Override
    public void doReadSucc() {

    }

    @Override
    public void doReadFail() {

    }

    @Override
    public void doReadLoading() {

    }


    public class ScMessageNoticeListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Every row uses the same holder type, so viewType is not checked.
            return ScMessageNoticeVh.newHolder(mLayoutInflater, parent);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The cast holds because onCreateViewHolder only creates ScMessageNoticeVh.
            final ScMessageNoticeVh lHolder = (ScMessageNoticeVh) holder;
            // The item is fetched from the presenter each time a row is bound, so rows reflect the
            // presenter's list at bind time.
            final UserNoticeInfoListBean lItem = presenter.getScMessageNoticeBean8Position(position);

            // The avatar is drawn as a circle, with the default head image while loading, for an
            // empty URI and on failure.
            new ImageBuilder().setRoundedCircle()
                    .setImageResOnLoading(R.drawable.default_head_image)
                    .setImageResForEmptyUri(R.drawable.default_head_image)
                    .setImageResOnFail(R.drawable.default_head_image)
                    .display(lHolder.mUserAvatarImg, lItem.getAvator());

            lHolder.mUserNameTv.setText(lItem.getNickName());
            lHolder.mContentTv.setText(lItem.getNoticeContent());
            lHolder.mTimeTv.setText(Helper_Date.Date_Transform_ToDateTime(lItem.getNoticeAddTime()));
            // The unread marker shows only while the item's isRead is false.
            lHolder.mIsReadImg.setVisibility(lItem.isRead() ? View.GONE : View.VISIBLE);
            lHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition gives the row's position at click time, which can differ
                    // from the position it was bound at. lItem is the item captured when the row
                    // was bound.
                    presenter.selectScMessageNotice(lHolder.getAdapterPosition());
                    // Marking the item read locally and redrawing hides its unread marker at once,
                    // without waiting for the server's read call.
                    lItem.setReaded();
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            // The row count also comes from the presenter, so it stays in step with
            // getScMessageNoticeBean8Position.
            return presenter.getScMessageNoticeBeanListCount();
        }
    }


    public static class ScMessageNoticeVh extends RecyclerView.ViewHolder {

        TextView mUserNameTv;
        TextView mContentTv;
        TextView mTimeTv;
        ImageView mUserAvatarImg;
        ImageView mIsReadImg;

        /**
         * Inflates with attachToRoot false, so the RecyclerView attaches the row itself.
         */
        private static ScMessageNoticeVh newHolder(LayoutInflater inflater, ViewGroup parent) {
            return new ScMessageNoticeVh(inflater.inflate(R.layout.sc_message_notice_list_item, parent, false));
        }

        public ScMessageNoticeVh(View itemView) {
            super(itemView);
            // After ButterKnife binding, each field is also looked up directly by its view id.
            ButterKnife.bind(this, itemView);
            mUserNameTv = (TextView) itemView.findViewById(R.id.name_tv_sc_message_notice_list_item);
            mContentTv = (TextView) itemView.findViewById(R.id.content_tv_sc_message_notice_list_item);
            mTimeTv = (TextView) itemView.findViewById(R.id.title_tv_sc_message_notice_list_item);
            mUserAvatarImg = (ImageView) itemView.findViewById(R.id.user_avatar_sc_message_notice_list_item);
            mIsReadImg = (ImageView) itemView.findViewById(R.id.isRead_img_sc_message_notice_list_item);
        }
    }


    /**
     * Creates the fragment and names its page tag. It carries no state of its own, so its parcel
     * form is empty.
     */
    public  static  class  Builder extends ScMessageFragmentBuilder<ScMessageNoticeMultiListFragment>
            implements Parcelable {

        public Builder(Context context) {
            super( context );
        }

        public Builder() {
        }

        @Override
        public ScMessageNoticeMultiListFragment create() {
            // The fragment gets an empty arguments bundle.
            ScMessageNoticeMultiListFragment lFragment = new ScMessageNoticeMultiListFragment();
            Bundle lArgs = new Bundle();
            lFragment.setArguments( lArgs );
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

        /**
         * Required by Parcelable. It rebuilds Builders through the Parcel constructor and makes
         * arrays of the requested size.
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
    }
}
