/*
 * Shows one user's circle as a paged list. The Builder puts the visited user id into the fragment
 * arguments, createPresenter reads it into ScMessageMultiListPresenter, and the adapter reads its
 * rows through that presenter. The presenter drives the screen through the show callbacks, which
 * switch a ViewAnimator between its list, loading, empty and fail children. Pull-to-refresh and
 * taps on the empty or fail text reload the first page, and scrolling to the end loads the next
 * one. Likes go through a separate ScDoLikeEditorPresenter, attached from onViewCreated to
 * onDestroyView, and its results redraw the rows.
 */
package com.welbelia.panatta.circleUtils.fun.sportsCircle.scMessage.view.page;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.welbelia.panatta.circleUtils.R;
import com.welbelia.panatta.circleUtils.fun.sportsCircle.scDoLick.model.ScDoLikeServerInterface;
import com.welbelia.panatta.circleUtils.fun.sportsCircle.scDoLick.presenter.ScDoLikeEditorPresenter;
import com.welbelia.panatta.circleUtils.fun.sportsCircle.scDoLick.view.inter.ScDoLikeEditorView;
import com.welbelia.panatta.circleUtils.fun.sportsCircle.scMessage.model.bean.ScMessageBean;
import com.welbelia.panatta.circleUtils.fun.sportsCircle.scMessage.presenter.ScMessageMultiListPresenter;
import com.welbelia.panatta.circleUtils.fun.sportsCircle.scMessage.view.adapter.ScMessageListAdapter;
import com.welbelia.panatta.circleUtils.fun.sportsCircle.scMessage.view.base.ScMessageBaseFragment;
import com.welbelia.panatta.circleUtils.fun.sportsCircle.scMessage.view.base.ScMessageFragmentBuilder;
import com.welbelia.panatta.circleUtils.fun.sportsCircle.scMessage.view.inter.ScMessageMultiListView;

/**
 * One user's circle (the user's own or another's): that user's messages, paged, with
 * pull-to-refresh, likes and the message detail on a tap. The rows live in the shared message
 * model's page cache, read through ScMessageMultiListPresenter.
 */
public class ScMessageMultiListFragment extends ScMessageBaseFragment<ScMessageMultiListView, ScMessageMultiListPresenter>
        implements ScMessageMultiListView, ScDoLikeEditorView {

    /**
     * Returned by Builder.getPageTag, so every page built here shares this one tag.
     */
    public static final String PAGE_TAG = ScMessageMultiListFragment.class.getSimpleName();

    /**
     * The five views below are looked up in findViews and stay null until onViewCreated has run
     * it.
     */
    SwipeRefreshLayout mSwipeRefreshLayout;
    RecyclerView mRecyclerView;
    ViewAnimator mViewAnimator;
    TextView mEmptyTv;
    TextView mFailTv;

    /**
     * May be null, since the Builder stores whatever it is given; with null, onResume skips the
     * user check and only calls checkRefresh.
     */
    private String mVisitUserId;
    /**
     * Kept as a field because the scroll listener reads positions from it.
     */
    private LinearLayoutManager mLinearLayoutManager;
    /**
     * Created by the first showScMessageListUi and reused by later calls while it is still set on
     * the RecyclerView.
     */
    private ScMessageListAdapter mScMessageListAdapter;
    /**
     * Likes from this list: attached to this fragment, so its results come back in
     * uploadScDoLikeSucc and uploadScDoLikeFail.
     */
    private final ScDoLikeEditorPresenter mScDoLikeEditorPresenter = new ScDoLikeEditorPresenter(null);

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.sc_message_fragment_list, container, false);
    }

    @NonNull
    @Override
    public ScMessageMultiListPresenter createPresenter() {
        // getArguments is non-null only when the fragment was made by Builder.create; a fragment
        // created any other way fails here.
        mVisitUserId = getArguments().getString(Builder.ARG_VisitUserId);
        // A visited user's id selects that user's circle (GetUserNSHomeInfoList).
        return new ScMessageMultiListPresenter(mVisitUserId);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Attached before the first load, so like results that arrive from now on can reach this
        // fragment.
        mScDoLikeEditorPresenter.attachView(this);
        // findViews must run before initUI, which uses the fields it fills; the first load comes
        // last, so the presenter's callbacks find the views and listeners ready.
        findViews(view);
        initUI();
        presenter.reLoadFirstPage();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page cache is shared by every user's circle: when another user's circle has been
        // loaded into it meanwhile, this one is loaded again; otherwise it reloads only when empty.
        ScMessageBean lFirst = presenter.getScMessageBean8Position(0);
        // Example: visiting user u1 while the cached first row belongs to u2 reloads the list. An
        // empty cache (null first row) or a null mVisitUserId falls through to checkRefresh.
        if (lFirst != null && mVisitUserId != null && !mVisitUserId.equals(lFirst.getUserId())) {
            presenter.reLoadFirstPage();
        } else {
            presenter.checkRefresh();
        }
    }

    @Override
    public void onDestroyView() {
        // Detached before super, so like results that arrive after the view is gone are not
        // delivered to views that no longer exist.
        mScDoLikeEditorPresenter.detachView(false);
        super.onDestroyView();
    }

    private void findViews(View view) {
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.SwipeRefreshLayout_sc_message_fragment_list);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.list_rv_sc_message_fragment_list);
        mViewAnimator = (ViewAnimator) view.findViewById(R.id.viewAnimator_sc_message_fragment_list);
        mEmptyTv = (TextView) view.findViewById(R.id.emptyTv_sc_message_fragment_list);
        mFailTv = (TextView) view.findViewById(R.id.failTv_sc_message_fragment_list);
    }

    private void initUI() {
        // The toolbar is set up again each time the view is created, because a new view hierarchy
        // comes with each creation.
        getToolBarManager().init().setTitle(R.string.sc_message_title);
        getToolBarManager().showToolBarView();
        mLinearLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.reLoadFirstPage();
            }
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Scrolling down with the last row on screen asks for the next page.
                if (dy > 0 && mLinearLayoutManager.getChildCount() + mLinearLayoutManager.findFirstVisibleItemPosition()
                        >= mLinearLayoutManager.getItemCount()) {
                    presenter.loadNextPage();
                }
            }
        });
        // One listener serves both the empty and the fail text, so tapping either one retries from
        // the first page.
        View.OnClickListener lReload = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.reLoadFirstPage();
            }
        };
        mEmptyTv.setOnClickListener(lReload);
        mFailTv.setOnClickListener(lReload);
    }

    @Override
    public void showScMessageListUi() {
        // Children: 0 list, 1 loading, 2 empty, 3 fail.
        mViewAnimator.setDisplayedChild(0);
        // The adapter is reused only while it is still set on the RecyclerView; otherwise a new
        // one is built. Because the adapter reads through the presenter, notifyDataSetChanged
        // picks up whatever the page cache holds now.
        if (mScMessageListAdapter != null && mRecyclerView.getAdapter() != null) {
            mScMessageListAdapter.notifyDataSetChanged();
        } else {
            // The presenter is the adapter's data source, so the rows always reflect the shared
            // page cache rather than a copy kept in this fragment.
            mScMessageListAdapter = new ScMessageListAdapter(getActivity(), presenter, LayoutInflater.from(getActivity()));
            mRecyclerView.setAdapter(mScMessageListAdapter);
        }
    }

    @Override
    public void showLoadingScMessageListUi(boolean isShowBgLoadingUi, boolean isShowOverLoadingUi, boolean isShowReachListEndUi) {
        // Only a load that asks for the background loading UI switches to child 1; other loads
        // keep the current child on screen.
        if (isShowBgLoadingUi) {
            mViewAnimator.setDisplayedChild(1);
        }
        // The swipe spinner is stopped when the overlay loading UI is not wanted; when it is
        // wanted, the spinner is left as it is.
        if (!isShowOverLoadingUi) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void showEmptyScMessageListUi() {
        mViewAnimator.setDisplayedChild(2);
    }

    @Override
    public void showFailScMessageListUi() {
        mViewAnimator.setDisplayedChild(3);
    }

    @Override
    public void showSelectedScMessageUiAction(ScMessageBean scMessageBean) {
        // A tap on a row opens that message's detail page with the bean already in the cache.
        startDetail(scMessageBean);
    }

    @Override
    public void changeDoLikeUiAction(ScMessageBean scMessageBean8Position, boolean wantToLike) {
        // Only the message id and the wanted like state go to the like editor; the row is drawn
        // again when its answer arrives.
        mScDoLikeEditorPresenter.uploadEditedScDoLike(scMessageBean8Position.getMessageId(), wantToLike);
    }

    //​=====================================
    //​        ScDoLikeEditorView
    //​=====================================
    @Override
    public void showScDoLikeModificationUi(ScDoLikeServerInterface.UploadScDoLikeArg uploadBuzObjArg) {
    }

    @Override
    public void uploadScDoLikeSucc(long messageId, boolean wantToLike) {
        // The like editor has already changed the cached message; the rows are drawn again.
        showScMessageListUi();
    }

    @Override
    public void uploadScDoLikeFail(long messageId, boolean wantToLike) {
        // The cached message is unchanged: drawing the rows again puts the like box back.
        showScMessageListUi();
    }

    /**
     * Carries the visited user's id.
     */
    public static class Builder extends ScMessageFragmentBuilder<ScMessageMultiListFragment> implements Parcelable {

        /**
         * Key of the visited user id in the arguments Bundle, written by create and read by
         * createPresenter.
         */
        public static final String ARG_VisitUserId = "ARG_VisitUserId";

        private String mVisitUserId;

        /**
         * visitUserId may be null; the fragment then skips the user check in onResume.
         */
        public Builder(Context context, String visitUserId) {
            super(context);
            mVisitUserId = visitUserId;
        }

        @Override
        public ScMessageMultiListFragment create() {
            // Each call builds a new fragment with a fresh arguments Bundle, so fragments made
            // from one Builder do not share arguments.
            ScMessageMultiListFragment lFragment = new ScMessageMultiListFragment();
            Bundle lArgs = new Bundle();
            lArgs.putString(ARG_VisitUserId, mVisitUserId);
            lFragment.setArguments(lArgs);
            return lFragment;
        }

        @Override
        public String getPageTag() {
            return PAGE_TAG;
        }

        @Override
        public int describeContents() {
            // 0 because the parcel holds no file descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Only the visited user id is written, and the Parcel constructor reads it back in the
            // same order; the Context from the public constructor is not written.
            dest.writeString(mVisitUserId);
        }

        protected Builder(Parcel in) {
            mVisitUserId = in.readString();
        }

        /**
         * Used by Android to rebuild a Builder from a Parcel, for example when it is passed inside
         * an Intent or a Bundle.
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
