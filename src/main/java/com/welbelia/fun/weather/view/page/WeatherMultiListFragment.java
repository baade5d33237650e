/*
 * Shows a paged list of weather entries whose data and paging state live in
 * WeatherMultiListPresenter, while the fragment renders and forwards user actions. A ViewAnimator
 * switches states by child index: 0 list, 1 loading, 2 empty, 3 failure. The first page loads when
 * the view is created, on swipe-to-refresh, on a tap of the empty or failure text, and after the
 * detail page returns RESULT_OK. Scrolling down to the last item asks for the next page. The
 * adapter reads count and items from the presenter on demand, so the presenter's list must change
 * before showWeatherListUi() notifies it.
 */
package com.welbelia.fun.weather.view.page;

import android.app.Activity;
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
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.welbelia.fun.weather.impl.R;
import com.welbelia.fun.weather.model.bean.WeatherBean;
import com.welbelia.fun.weather.presenter.WeatherMultiListPresenter;
import com.welbelia.fun.weather.view.base.WeatherBaseFragment;
import com.welbelia.fun.weather.view.base.WeatherFragmentBuilder;
import com.welbelia.fun.weather.view.inter.WeatherMultiListView;
import com.welbelia.utils.imageUtils.ImageBuilder;

import rx.functions.Action1;

import rx_activity_result.Result;

public class WeatherMultiListFragment
        extends WeatherBaseFragment<WeatherMultiListView, WeatherMultiListPresenter>
        implements WeatherMultiListView {
    // 當前Fragment的Tag
    public static final String PAGE_TAG
            = WeatherMultiListFragment.class.getSimpleName();
    
    //region attribute
    //  ViewAnimator
    TextView mFailTv;
    /**
     * View references looked up in findViews(); they belong to the current view hierarchy and are
     * replaced each time onViewCreated runs.
     */
    TextView mEmptyTv;
    ViewAnimator mViewAnimator;
    RecyclerView mRecyclerView;
    SwipeRefreshLayout mSwipeRefreshLayout;
    
    //  其他
    private LinearLayoutManager mLinearLayoutManager;
    /**
     * Created from the activity in initViews() and used by the adapter to inflate rows, so rows
     * can only be created after initViews has run.
     */
    private LayoutInflater mLayoutInflater;
    //endregion


    //region constructor
    public static class Builder
            extends WeatherFragmentBuilder<WeatherMultiListFragment>
            implements Parcelable {
        
        //  override Method
        @Override
        public WeatherMultiListFragment create() {
            // The page needs no arguments, so the bundle is set empty.
            WeatherMultiListFragment lFragment = new WeatherMultiListFragment();
            Bundle lArgs = new Bundle();
            lFragment.setArguments(lArgs);
            return lFragment;
        }

        @Override
        public String getPageTag(){
            return PAGE_TAG;
        }

        public Builder(Context context) {
            super(context);
        }

        public Builder() {
        }

        //  implements Parcelable
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Nothing is written or read, since this class declares no fields of its own.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {

        }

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

        protected Builder(Parcel in) {

        }
    }
    //endregion
    
    //region override method
    
    //  create presenter by yourself
    @NonNull
    @Override
    public WeatherMultiListPresenter createPresenter() {
        // The presenter is given a fixed id string rather than one read from arguments, so every
        // instance of this page passes the same value.
        return new WeatherMultiListPresenter("15150B3A1F7C8F4F");
    }
    
    //  初始化view
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.weather_fragment_list, container, false);
    }
    
    //  onAttach之后，进行初始化操作
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Runs at attach time, before any view exists, so only non-view setup belongs in
        // dataAction.
        dataAction();
    }
    
    //   初始化参数和获取其他资源
    void dataAction() {
        initArgs();
    }
    
    //     初始化参数
    private void initArgs() {
    }
    
    //  然后初始化View的内容
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //  初始化View
        uiAction();
    }
    
    
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
    
    //    初始化界面和加载数据开始
    void uiAction() {
        //   findViewById
        findViews(getView());
        // findViews must precede initUI because initViews and the listeners dereference the found
        // views; the first page is requested only after the layout manager and listeners are in
        // place.
        initUI();
        //   加载第一页数据
        presenter.reLoadFirstPage();
    }

    @Override
    public void onResume() {
        // Runs on every resume, including the first one right after onViewCreated has already
        // requested the first page; whether anything reloads is decided by the presenter.
        super.onResume();
        //start to refresh when come back
        presenter.checkRefresh();
    }


    //       find views
    private void findViews(View view) {
        // Each id comes from weather_fragment_list; an id missing there leaves its field null, and
        // the failure shows up later in initViews or setOnInteractListener.
        mFailTv = (TextView) view.findViewById(R.id.failTv_weather_fragment_list);
        mEmptyTv = (TextView) view.findViewById(R.id.emptyTv_weather_fragment_list);
        mViewAnimator = (ViewAnimator) view.findViewById(R.id.viewAnimator_weather_fragment_list);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.list_rv_weather_fragment_list);
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.SwipeRefreshLayout_weather_fragment_list);
    }
    
    //       初始化UI
    private void initUI() {
        initViews();
        setOnInteractListener();
    }

    //         initialize Views
    private void initViews() {
        // Kept in a field because the scroll listener queries it for item positions and counts.
        mLinearLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        mLayoutInflater = LayoutInflater.from(getActivity());
    }
    
    
    //         set listener
    private void setOnInteractListener() {
        // Pull-to-refresh and taps on the empty and failure texts all restart from the first page.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.reLoadFirstPage();
            }
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Fires on each downward scroll event while the last item is on screen: with 20 items,
            // first visible position 16 and 4 attached children, 16 + 4 = 20 >= 20 triggers
            // loadNextPage. Upward scrolls (dy <= 0) never do, and further downward events at the
            // end call it again, so the presenter can see repeated calls.
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                //到數據的最後一個item，並劃到底，自動加载下一頁的數據。
                if (dy > 0
                        && (mLinearLayoutManager.findFirstVisibleItemPosition() + mLinearLayoutManager.getChildCount()) >= mLinearLayoutManager.getItemCount()) {
                    // end of the items
                    presenter.loadNextPage();
                }
            }
        });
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
    

    //  重写显示weatherList界面
    @Override
    public void showWeatherListUi() {
        // The adapter is reused only if the RecyclerView still holds one; after the view is
        // recreated the new RecyclerView has no adapter, so a new one is made and attached even
        // though the field is set. In both cases child 0, the list, is then shown.
        if (mWeatherListAdapter != null && mRecyclerView.getAdapter() != null) {
            mWeatherListAdapter.notifyDataSetChanged();
        } else {
            mWeatherListAdapter = new WeatherListAdapter();
            mRecyclerView.setAdapter(mWeatherListAdapter);
        }
        mViewAnimator.setDisplayedChild(0);
    }


    @Override
    public void showLoadingWeatherListUi(boolean show2BgUi, boolean show2Ui,
                                     boolean getMoreData) {
        // show2BgUi switches to the full-screen loading child 1; a false show2Ui stops the swipe
        // spinner, while a true value leaves the spinner state unchanged.
        if (show2BgUi) {
            mViewAnimator.setDisplayedChild(1);
        }
        if(!show2Ui){
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void showEmptyWeatherListUi() {
        // Child 2 holds the empty text, whose tap reloads the first page.
        mViewAnimator.setDisplayedChild(2);
    }

    @Override
    public void showFailWeatherListUi() {
        // Child 3 holds the failure text, whose tap also reloads the first page.
        mViewAnimator.setDisplayedChild(3);
    }

    //   点击item的反应
    @Override
    public void showSelectedWeatherUiAction(WeatherBean weatherBean) {
        // Opens the detail page for the tapped entry and waits for its result. On RESULT_OK the
        // refresh runs on result.targetUI(), the fragment instance delivered with the result, not
        // on the captured this; other result codes do nothing, and errors are only printed.
        getContainerView().showWeatherDetailPage(getActivity(), this, weatherBean.getWeatherId())
                .subscribe(new Action1<Result<WeatherMultiListFragment>>() {
                    @Override
                    public void call(Result<WeatherMultiListFragment> result) {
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

    //      从详情页返回后刷新列表
    private void actFromDetailPage() {
        // Refreshes the whole list from page one rather than updating a single row.
        presenter.reLoadFirstPage();
    }

    //<editor-fold desc="adapter">
    private WeatherListAdapter mWeatherListAdapter;
    
    public static class WeatherVh
            extends RecyclerView.ViewHolder {
        ImageView mIv;
        TextView mTitleTv;


        private static WeatherVh newHolder(LayoutInflater inflater, ViewGroup parent) {
            // attachToRoot is false because RecyclerView adds the row view to its parent itself.
            return new WeatherVh(inflater.inflate(R.layout.weather_item_list, parent, false));
        }

        public WeatherVh(View itemView) {
            super(itemView);
            mIv = (ImageView) itemView.findViewById(R.id.iconIv_weather_item_list);
            mTitleTv = (TextView) itemView.findViewById(R.id.titleTv_weather_item_list);
        }

        public void bindTo(WeatherBean memberBean) {
        }
    }
    
    public class WeatherListAdapter
            extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return WeatherVh.newHolder(mLayoutInflater, parent);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            // The cast holds because onCreateViewHolder only ever returns WeatherVh.
            final WeatherVh lHolder = (WeatherVh) holder;
            // Items are fetched from the presenter by position, so the presenter's list and
            // getItemCount() must agree at bind time.
            final WeatherBean lItem = presenter.getWeatherBean8Position(position);
            lHolder.mTitleTv.setText(lItem.getName());
            new ImageBuilder().display(lHolder.mIv, "http://imgsrc.baidu.com/forum/w%3D580/sign=2e07200d8301a18bf0eb1247ae2e0761/3dc0912397dda14408e7ca93b6b7d0a20cf48638.jpg");
            lHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time with getAdapterPosition() instead of the
                    // bound position, so a row that moved after binding still selects its current
                    // entry.
                    presenter.selectWeather(lHolder.getAdapterPosition());
                }
            });
        }

        @Override
        public int getItemCount() {
            // The count comes from the presenter, which owns the list; this adapter keeps no copy
            // of its own.
            return presenter.getWeatherBeanListSize();
        }
    }
    //</editor-fold>
}
