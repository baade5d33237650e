/*
 * Shows a paged, pull-to-refresh list of courses and opens a course's detail page when a row is
 * tapped. onViewCreated builds a CourseMultiListPresenter from a fixed string, attaches this
 * fragment, sets up the toolbar, list and listeners, and then reloads the first page. Several
 * actions reload the first page: a swipe, a tap on the empty or failure text, or a RESULT_OK
 * returned from the detail page. Scrolling down to the end asks for the next page. The adapter
 * reads items from the presenter by position, and the four show methods switch ViewAnimator
 * children. Row taps pass the position to the presenter, and showSelectedCourseUiAction opens the
 * detail page and waits for its result.
 */
package com.welbelia.fun.interestclass.course.view.page;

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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.welbelia.fun.interestclass.course.model.bean.CourseBean;
import com.welbelia.fun.interestclass.course.presenter.CourseMultiListPresenter;
import com.welbelia.fun.interestclass.course.view.base.CourseBaseFragment;
import com.welbelia.fun.interestclass.course.view.base.CourseBaseFragmentBuilder;
import com.welbelia.fun.interestclass.course.view.inter.CourseMultiListView;
import com.welbelia.fun.interestclass.impl.R;
import com.welbelia.utils.view.OnDebouncedClickListener;

import rx.functions.Action1;

import rx_activity_result.Result;

public class CourseMultiListFragment extends CourseBaseFragment implements CourseMultiListView {

    /**
     * Returned by Builder.getPageTag; it is the simple class name.
     */
    public static final String PAGE_TAG = CourseMultiListFragment.class.getSimpleName();

    /**
     * Created in onViewCreated and detached in onDestroyView; it holds the list data that the
     * adapter and the callbacks use.
     */
    private CourseMultiListPresenter mCourseMultiListPresenter;

    TextView mFailTv;
    TextView mEmptyTv;
    /**
     * Child indexes: 0 list, 1 loading, 2 empty, 3 failure. These depend on the child order in the
     * layout.
     */
    ViewAnimator mViewAnimator;
    RecyclerView mRecyclerView;
    SwipeRefreshLayout mSwipeRefreshLayout;
    private LayoutInflater mLayoutInflater;
    private CourseListAdapter mCourseListAdapter;
    /**
     * Kept as a field because the scroll listener queries it for visible positions.
     */
    private LinearLayoutManager mLinearLayoutManager;

    public CourseMultiListFragment() {
    }

    @Override
    public void onAttach(Activity activity) {
        // Runs before onCreateView, so dataAction runs while no view fields are bound.
        super.onAttach(activity);
        dataAction();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.course_fragment_list, container, false);
        mFailTv = (TextView) view.findViewById(R.id.failTv_course_fragment_list);
        mEmptyTv = (TextView) view.findViewById(R.id.emptyTv_course_fragment_list);
        mViewAnimator = (ViewAnimator) view.findViewById(R.id.viewAnimator_course_fragment_list);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.list_rv_course_fragment_list);
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.SwipeRefreshLayout_course_fragment_list);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter takes a constant string, not a value from the fragment arguments;
        // Builder.create stores an empty Bundle.
        mCourseMultiListPresenter = new CourseMultiListPresenter("15150B3A1F7C8F4F");
        mCourseMultiListPresenter.attachView(this);
        uiAction();
        // The first load is requested only after the listeners and the layout manager are set.
        mCourseMultiListPresenter.reLoadFirstPage();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the first after onViewCreated, which has already created
        // the presenter.
        mCourseMultiListPresenter.checkRefresh();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Paired with attachView in onViewCreated, tying the presenter to the lifetime of this
        // view.
        mCourseMultiListPresenter.detachView(false);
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

    private void findViews(View view) {

    }

    private void initUI() {
        initViews();
        setOnInteractListener();

    }


    private void initViews() {
        getToolBarManager().setTitle(R.string.course_title_list);
        // Hides the save action and shows the record action, which opens the registration record
        // list.
        getToolBarManager().showSave(false)
                           .showRecord(true)
                           .clickRecord(new OnDebouncedClickListener() {
                               @Override
                               public void onDebouncedClick(View v) {
                                   getContainerView().showRegisterRecordListPage(getActivity());
                               }
                           });


        mLinearLayoutManager = new LinearLayoutManager(getActivity());
        // Must be set before the scroll listener below reads mLinearLayoutManager.
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);

        // Inflater used by CourseListAdapter for rows; it is set here, before the first load
        // request in onViewCreated.
        mLayoutInflater = LayoutInflater.from(getActivity());
    }

    private void setOnInteractListener() {
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A swipe always restarts from the first page rather than adding items.
                mCourseMultiListPresenter.reLoadFirstPage();

            }
        });

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // load the next page once the end of the list is reached while scrolling down
                if (dy > 0
                        && (mLinearLayoutManager.getChildCount() + mLinearLayoutManager.findFirstVisibleItemPosition()
                        >= mLinearLayoutManager.getItemCount())) {
                    mCourseMultiListPresenter.loadNextPage();
                }
            }
        });

        // The empty and failure texts both act as retry buttons that reload the first page.
        mEmptyTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCourseMultiListPresenter.reLoadFirstPage();
            }
        });
        mFailTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCourseMultiListPresenter.reLoadFirstPage();
            }
        });
    }


    @Override
    public void showCourseListUi() {
        // The adapter is reused only when both the field and the RecyclerView hold one. The first
        // call creates and attaches a new one.
        if (mCourseListAdapter != null && mRecyclerView.getAdapter() != null) {
            mCourseListAdapter.notifyDataSetChanged();
        } else {
            mCourseListAdapter = new CourseListAdapter();
            mRecyclerView.setAdapter(mCourseListAdapter);
        }
        mViewAnimator.setDisplayedChild(0);
    }

    @Override
    public void showLoadingCourseListUi(boolean isShowBgLoadingUi, boolean isShowOverLoadingUi, boolean isShowReachListEndUi) {
        // Only a background loading request switches the animator to the loading child. A
        // refresh-style load leaves the current content visible.
        if (isShowBgLoadingUi) {
            mViewAnimator.setDisplayedChild(1);
        }
        // The swipe spinner is stopped whenever isShowOverLoadingUi is false.
        if (!isShowOverLoadingUi) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void showEmptyCourseListUi() {
        mViewAnimator.setDisplayedChild(2);
    }

    @Override
    public void showFailCourseListUi() {
        mViewAnimator.setDisplayedChild(3);
    }

    @Override
    public void showSelectedCourseUiAction(CourseBean courseBean) {
        // The container view opens the detail page and emits its result. RESULT_OK reloads the
        // list through result.targetUI(), the fragment the result is delivered to, rather than the
        // instance captured here. Other result codes are ignored, and errors are only printed.
        getContainerView().showCourseDetailPage(getActivity(), this, courseBean.getCourseId())
                          .subscribe(new Action1<Result<CourseMultiListFragment>>() {
                              @Override
                              public void call(Result<CourseMultiListFragment> result) {
                                  switch (result.resultCode()) {
                                      case Activity.RESULT_OK:
                                          result.targetUI().actFromDetailPage();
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

    private void actFromDetailPage() {
        // Restarts from the first page so the list reflects whatever the detail page changed.
        mCourseMultiListPresenter.reLoadFirstPage();
    }


    public class CourseListAdapter extends RecyclerView.Adapter<CourseVh> {
        @Override
        public CourseVh onCreateViewHolder(ViewGroup parent, int viewType) {
            return CourseVh.newHolder(mLayoutInflater, parent);
        }

        @Override
        public void onBindViewHolder(final CourseVh lHolder, int position) {
            // The item comes straight from the presenter's list by position; the adapter keeps no
            // copy.
            CourseBean lItem = mCourseMultiListPresenter.getCourseBean8Position(position);
            lHolder.mNameTv.setText(lItem.getName());
            lHolder.mTimeT.setText(lItem.getValidStartTime().toString("yyyy/MM/dd") + "-" + lItem.getValidEndTime().toString("yyyy/MM/dd"));
            lHolder.mWeekTv.setText(lItem.getWeekNameList());
            lHolder.mHourTv.setText(lItem.getStartTime().toString("HH:mm") + "-" + lItem.getEndTime().toString("HH:mm"));

            // With places left, the count is shown in the accent color after the remaining label,
            // for example the label followed by 4, on the first background. With 0 places, the
            // full label is shown in red on the second background.
            if (lItem.getSurplusQty() > 0) {
                lHolder.mCountTv.setTextColor(getResources().getColor(R.color.colorAccent));
                lHolder.mCountTv.setText(getString(R.string.course_remaining) + String.valueOf(lItem.getSurplusQty()));
                lHolder.mCourseBgItemList.setBackgroundResource(R.drawable.interest_oriented_class_listbg1_ic);
            } else {
                lHolder.mCountTv.setText(getString(R.string.course_full));
                lHolder.mCourseBgItemList.setBackgroundResource(R.drawable.interest_oriented_class_listbg2_ic);
                lHolder.mCountTv.setTextColor(getResources().getColor(R.color.red));
            }
            lHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition is read at click time, so the position stays correct even
                    // if rows have shifted since this bind.
                    mCourseMultiListPresenter.selectCourse(lHolder.getAdapterPosition());
                }
            });
        }


        @Override
        public int getItemCount() {
            // Count is read from the presenter on every call, so it follows page loads after
            // notifyDataSetChanged.
            return mCourseMultiListPresenter.getCourseListSize();
        }
    }

    /**
     * Holds the six views of one course row, looked up once when the holder is built.
     */
    static class CourseVh extends RecyclerView.ViewHolder {
        TextView mWeekTv;
        LinearLayout mCourseBgItemList;
        TextView mCountTv;
        TextView mHourTv;
        TextView mTimeT;
        TextView mNameTv;

        CourseVh(View view) {
            super(view);
            mWeekTv = (TextView) view.findViewById(R.id.week_tv_course_item_list);
            mCourseBgItemList = (LinearLayout) view.findViewById(R.id.course_bg_item_list);
            mCountTv = (TextView) view.findViewById(R.id.count_tv_course_item_list);
            mHourTv = (TextView) view.findViewById(R.id.hour_tv_course_item_list);
            mTimeT = (TextView) view.findViewById(R.id.time_tv_course_item_list);
            mNameTv = (TextView) view.findViewById(R.id.name_tv_course_item_list);
        }

        private static CourseVh newHolder(LayoutInflater inflater, ViewGroup parent) {
            // Inflates with the parent but attachToRoot false, because RecyclerView attaches the
            // row itself.
            return new CourseVh(inflater.inflate(R.layout.course_item_list, parent, false));
        }

    }

    /**
     * Builder with no state of its own. Its parcel form is empty, and create supplies an empty
     * argument Bundle.
     */
    public static class Builder extends CourseBaseFragmentBuilder<CourseMultiListFragment> implements Parcelable {

        public Builder(Context context) {
            super(context);
        }

        /**
         * This constructor does not call the base builder's context constructor.
         */
        public Builder() {

        }

        protected Builder(Parcel in) {
        }

        @Override
        public CourseMultiListFragment create() {
            CourseMultiListFragment lFragment = new CourseMultiListFragment();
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
