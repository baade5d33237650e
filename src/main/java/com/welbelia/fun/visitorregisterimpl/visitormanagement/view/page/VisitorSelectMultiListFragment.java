/*
 * Shows a pageable list of visitors and hands the one the user taps back to the hosting activity
 * as a result. The list presenter owns the data: the adapter reads the item count and each item
 * through it by position, and the presenter calls back the view methods. Those callbacks switch a
 * ViewAnimator between the list, loading, empty and fail children (indexes 0 to 3). Order matters:
 * onCreateView binds views, onViewCreated creates and attaches both presenters, configures the UI
 * and then loads the first page, and onResume asks the presenter whether to refresh. Swipes, taps
 * on the empty or fail views, successful returns from other pages and edit or delete success all
 * reload the first page.
 */
package com.welbelia.fun.visitorregisterimpl.visitormanagement.view.page;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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

import butterknife.internal.DebouncingOnClickListener;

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

import java.util.List;

import rx.functions.Action1;

import rx_activity_result.Result;

/**
 * 访客列表页面
 */
public class VisitorSelectMultiListFragment extends VisitorManagementBaseFragment implements VisitorManagementMultiListView, VisitorManagementOperationsView
{
	/**
	 * The class simple name serves as the page tag returned by Builder.getPageTag.
	 */
	public static final String PAGE_TAG = VisitorSelectMultiListFragment.class.getSimpleName();
	
	
	/**
	 * These view fields are null until onCreateView looks them up by id, so nothing may touch them
	 * from onAttach.
	 */
	TextView mAddVisitorInfo;
	//----------------------- 控件 -----------------------
	TextView mFailTv;
	TextView mEmptyTv;
	ViewAnimator mViewAnimator;
	RecyclerView mRecyclerView;
	SwipeRefreshLayout mSwipeRefreshLayout;
	
	/**
	 * Set in initViews from the activity; the adapter's onCreateViewHolder inflates rows with it,
	 * so it must be set before any adapter exists.
	 */
	private LayoutInflater mLayoutInflater;
	private LinearLayoutManager mLinearLayoutManager;
    /**
     * Created lazily by showVisitorManagementListUi; it stores no list itself and reads everything
     * through the list presenter.
     */
    private VisitorManagementListAdapter mVisitorManagementListAdapter;
    /**
     * Created in onViewCreated, so it is still null during onAttach.
     */
    private VisitorManagementMultiListPresenter mVisitorManagementMultiListPresenter;
    /**
     * Attached with this fragment as its VisitorManagementOperationsView; its edit and delete
     * success callbacks reload the list.
     */
    private VisitorManagementOperationPresenter operationPresenter;
	
	@Override
	public void onAttach(Activity activity)
	{
		// Runs before any view exists, so dataAction must not use view fields.
		super.onAttach(activity);
		//----------------------- init -----------------------
		dataAction();
	}
	
	//----------------------- 生命周期方法相关 -----------------------
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Inflated with attachToRoot false because the fragment manager attaches the returned view
		// itself.
		View view = inflater.inflate(R.layout.visitormanagement_fragment_list, container, false);
		mAddVisitorInfo = (TextView) view.findViewById(R.id.addVisitorInfoTv_visitor_register_fragment);
		mFailTv = (TextView) view.findViewById(R.id.failTv_visitormanagement_fragment_list);
		mEmptyTv = (TextView) view.findViewById(R.id.emptyTv_visitormanagement_fragment_list);
		mViewAnimator = (ViewAnimator) view.findViewById(R.id.viewAnimator_visitormanagement_fragment_list);
		mRecyclerView = (RecyclerView) view.findViewById(R.id.list_rv_visitormanagement_fragment_list);
		mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.SwipeRefreshLayout_visitormanagement_fragment_list);
		return view;
	}
	
	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		//----------------------- mvp -----------------------
		mVisitorManagementMultiListPresenter = new VisitorManagementMultiListPresenter("15150B3A1F7C8F4F");
		// Each presenter is attached before the first load, so its callbacks have a view.
		// reLoadFirstPage runs last, after uiAction has set the layout manager and listeners.
		mVisitorManagementMultiListPresenter.attachView(this);
		operationPresenter = new VisitorManagementOperationPresenter();
		operationPresenter.attachView(this);
		//----------------------- view -----------------------
		uiAction();
		//----------------------- data -----------------------
		mVisitorManagementMultiListPresenter.reLoadFirstPage();
	}
	
	@Override
	public void onResume()
	{
		// The presenter decides here whether the list must be reloaded when the page becomes
		// visible again.
		super.onResume();
		//----------------------- 检查是否需要刷新 -----------------------
		mVisitorManagementMultiListPresenter.checkRefresh();
	}
	
	@Override
	public void onDestroyView()
	{
		// Detaches the list presenter with the view; a recreated view gets a new presenter in
		// onViewCreated.
		super.onDestroyView();
		//----------------------- mvp -----------------------
		mVisitorManagementMultiListPresenter.detachView(false);
	}
	
	//----------------------- 初始化相关 -----------------------
	void dataAction()
	{
		//----------------------- page argument -----------------------
		initArgs();
	}
	
	private void initArgs()
	{
	
	}
	
	/**
	 * getView is non-null only after onCreateView returns, which is why this is called from
	 * onViewCreated.
	 */
	void uiAction()
	{
		//----------------------- view -----------------------
		findViews(getView());
		initUI();
	}
	
	private void findViews(View view)
	{
	
	}
	
	private void initUI()
	{
		initViews();
		setOnInteractListener();
	}
	
	private void initViews()
	{
        // Sets the title, hides save and shows the manager action. Tapping manager opens the
        // visitor management list page, and a RESULT_OK return reloads the first page while other
        // result codes are ignored. The debouncing listener drops rapid repeated taps.
        getToolBarManager().setTitle(R.string.select_visotor_submit_item_fragment).showSave(false).showManager(true).clickManager(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                getContainerView().showVisitorManagementListPage(VisitorSelectMultiListFragment.this.getActivity(),
                        VisitorSelectMultiListFragment.this).subscribe(new Action1<Result<VisitorSelectMultiListFragment>>() {
                    @Override
                    public void call(Result<VisitorSelectMultiListFragment> visitorSelectMultiListFragmentResult) {
                        switch (visitorSelectMultiListFragmentResult.resultCode())
                        {
                            case Activity.RESULT_OK:
                                mVisitorManagementMultiListPresenter.reLoadFirstPage();
                                break;
                            default:
                                break;
                        }
                    }
                });
            }
        });
		//----------------------- recyclerview -----------------------
		mLinearLayoutManager = new LinearLayoutManager(getActivity());
		// Kept in a field because the scroll listener reads its child and item counts.
		mRecyclerView.setLayoutManager(mLinearLayoutManager);
		//----------------------- swipe layout -----------------------
		mSwipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
		//----------------------- 其他 -----------------------
		mLayoutInflater = LayoutInflater.from(getActivity());
	}
	
	private void setOnInteractListener()
	{
		//----------------------- swipe layout -----------------------
		mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
		{
			@Override
			public void onRefresh()
			{
				mVisitorManagementMultiListPresenter.reLoadFirstPage();
			}
		});
		//----------------------- recyclerview -----------------------
		mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener()
		{
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy)
			{
				// Only downward scrolls (positive dy) can trigger paging.
				if (dy > 0) /*向下滚动*/
				{
					int visibleItemCount = mLinearLayoutManager.getChildCount();
					int firstVisibleItem = mLinearLayoutManager.findFirstVisibleItemPosition();
					
					// Example: 8 visible rows starting at position 12 with 20 items gives 8 + 12 =
					// 20 >= 20, so the next page is requested. This can fire on every further
					// downward scroll event while the end stays in view.
					if (visibleItemCount + firstVisibleItem >= mLinearLayoutManager.getItemCount())
					{
						mVisitorManagementMultiListPresenter.loadNextPage();
					}
				}
			}
		});
		//----------------------- 访客列表为空 -----------------------
		mEmptyTv.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				mVisitorManagementMultiListPresenter.reLoadFirstPage();
			}
		});
		//----------------------- 加载访客列表失败 -----------------------
		mFailTv.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				mVisitorManagementMultiListPresenter.reLoadFirstPage();
			}
		});
		//----------------------- 新增访客列表 -----------------------
		mAddVisitorInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the edit page with null as its third argument. On RESULT_OK it reloads
                // through result.targetUI(), the fragment instance delivered with the result, not
                // the captured one.
                getContainerView().showVisitorManagementEditPage(getActivity(), VisitorSelectMultiListFragment.this, null).subscribe(new Action1<Result<VisitorSelectMultiListFragment>>() {
                    @Override
                    public void call(Result<VisitorSelectMultiListFragment> result) {
                        switch (result.resultCode())
                        {
                            case Activity.RESULT_OK:
                                result.targetUI().actFromDetailPage();
                                break;
                            default:
                                break;
                        }
                    }
                });
            }
        });

	}
	
	//----------------------- VisitorManagementMultiListView回调 -----------------------
	@Override
	public void showVisitorManagementListUi()
	{
		//----------------------- recyclerview adapter -----------------------
		if (mVisitorManagementListAdapter != null && mRecyclerView.getAdapter() != null)
		{
			// An adapter that is already attached is only notified. Otherwise a new one is created
			// and set, which also covers a recreated view whose RecyclerView has no adapter.
			mVisitorManagementListAdapter.notifyDataSetChanged();
		}
		else
		{
			mVisitorManagementListAdapter = new VisitorManagementListAdapter();
			mRecyclerView.setAdapter(mVisitorManagementListAdapter);
		}
		
		//----------------------- viewanimator -----------------------
		mViewAnimator.setDisplayedChild(0);
	}
	
	/**
	 * Child 1 is the background loading state. When isShowOverLoadingUi is false the swipe spinner
	 * is stopped; true values leave the current state untouched.
	 */
	@Override
	public void showLoadingVisitorManagementListUi(boolean isShowBgLoadingUi, boolean isShowOverLoadingUi, boolean isShowReachListEndUi)
	{
		//----------------------- viewanimator -----------------------
		if (isShowBgLoadingUi)
		{
			mViewAnimator.setDisplayedChild(1);
		}
		//----------------------- refresh -----------------------
		if (!isShowOverLoadingUi)
		{
			mSwipeRefreshLayout.setRefreshing(false);
		}
	}
	
	/**
	 * Child 2 is the empty state, whose text view reloads on tap.
	 */
	@Override
	public void showEmptyVisitorManagementListUi()
	{
		//----------------------- viewanimator -----------------------
		mViewAnimator.setDisplayedChild(2);
	}
	
	/**
	 * Child 3 is the failure state, whose text view also reloads on tap.
	 */
	@Override
	public void showFailVisitorManagementListUi()
	{
		//----------------------- viewanimator -----------------------
		mViewAnimator.setDisplayedChild(3);
	}
	
	/**
	 * Opens the detail page for the bean's id, and RESULT_OK reloads through the returned
	 * fragment. Errors on the result stream are printed rather than left to Rx's default error
	 * handling.
	 */
	@Override
	public void showSelectedVisitorManagementUiAction(VisitorManagementBean
            visitormanagementBean)
	{
		//----------------------- 跳转到访客详情页 -----------------------
        getContainerView().showVisitorManagementDetailPage(getActivity(), this, visitormanagementBean.getVisitorManagementId()).subscribe(new Action1<Result<VisitorSelectMultiListFragment>>() {
            @Override
            public void call(Result<VisitorSelectMultiListFragment> result) {
                switch (result.resultCode())
                {
                    case Activity.RESULT_OK:
                        result.targetUI().actFromDetailPage();
                        break;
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
     * Called on result.targetUI() so the reload reaches the fragment that receives the result.
     */
    private void actFromDetailPage()
    {
        mVisitorManagementMultiListPresenter.reLoadFirstPage();
    }
	//----------------------- VisitorManagementOperationsView回调 -----------------------
	@Override
	public void showEditVisitorManagementSuccUi(VisitorManagementServerInterface.EditVisitorManagementArg arg, ResultBean serverRetBean)
    {
        // Reloads the first page whatever the argument or server result bean contains.
        mVisitorManagementMultiListPresenter.reLoadFirstPage();
    }
	
	/**
	 * A failed edit leaves the list as it is.
	 */
	@Override
	public void showEditVisitorManagementFailUi(VisitorManagementServerInterface.EditVisitorManagementArg arg)
	{
	
	}
	
	/**
	 * A successful delete reloads the first page so the removed visitor disappears.
	 */
	@Override
	public void showDeleteVisitorManagementSuccUi()
	{
		mVisitorManagementMultiListPresenter.reLoadFirstPage();
	}
	
	/**
	 * A failed delete leaves the list as it is.
	 */
	@Override
	public void showDeleteVisitorManagementFailUi()
	{
	
	}

	//----------------------- 内部定义类 -----------------------
	public class VisitorManagementListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
	{
		/**
		 * -1 marks no selected position; getSelectedPos returns this value.
		 */
		private int mSelectedPos = -1;
		
		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
		{
			// Rows are inflated with the fragment's inflater set in initViews.
			return VisitorManagementVh.newHolder(mLayoutInflater, parent);
		}
		
		/**
		 * Delegates to super, whose default ignores payloads and does a full bind through the
		 * two-argument overload.
		 */
		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads)
		{
			super.onBindViewHolder(holder, position, payloads);
		}
		
		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
		{
			//----------------------- item object -----------------------
			VisitorManagementVh lHolder = (VisitorManagementVh) holder;
			
			// The item comes from the presenter by position, so binding and getItemCount both
			// depend on the presenter's current list.
			final VisitorManagementBean lItem = mVisitorManagementMultiListPresenter.getVisitorManagementBean8Position(position);
			
			lHolder.mNameTv.setText(lItem.getUserName());
			
			
			
			//----------------------- listener -----------------------
			lHolder.itemView.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    // The chosen bean is put as a Parcelable under "VisitorManagementBean", inside
                    // a Bundle stored under "Bundle". RESULT_OK is set on the activity before
                    // paging back, and the caller must read the extras in this same nesting.
                    Intent intent = new Intent();
                    Bundle b = new Bundle();
                    b.putParcelable("VisitorManagementBean", lItem);
                    intent.putExtra("Bundle", b);
                    getActivity().setResult(Activity.RESULT_OK, intent);
                    getContainerView().pageBack();
                }
            });
		}
		
		@Override
		public int getItemCount()
		{
			// The count comes straight from the presenter, so notifyDataSetChanged sees its latest
			// size.
			return mVisitorManagementMultiListPresenter.getVisitorManagementListSize();
		}
		
		
		//----------------------- API -----------------------
		public int getSelectedPos()
		{
			return mSelectedPos;
		}
		
	}
	
	/**
	 * Declared static so holders keep no reference to the fragment.
	 */
	static class VisitorManagementVh extends RecyclerView.ViewHolder
	{
		//----------------------- 控件 -----------------------

		TextView mNameTv;

		VisitorManagementVh(View itemView)
		{
			super(itemView);
			//----------------------- views -----------------------
			mNameTv = (TextView) itemView.findViewById(R.id.nameTV_visitor_select_fragment_list_item);
		}
		
		/**
		 * Inflates the row layout without attaching it, as RecyclerView requires for view holders.
		 */
		private static VisitorManagementVh newHolder(LayoutInflater inflater, ViewGroup parent)
		{
			View view = inflater.inflate(R.layout.visitor_select_manager_fragment_item, parent, false);
			return new VisitorManagementVh(view);
		}
	}

	//----------------------- Builder相关 -----------------------
	public static class Builder extends BaseVisitorManagementFragmentBuilder<VisitorSelectMultiListFragment> implements Parcelable
	{
		/**
		 * Forwards the context to the base builder.
		 */
		public Builder(Context context)
		{
			super(context);
		}
		
		public Builder()
		{
			super();
		}
		
		/**
		 * Reads nothing from the parcel, matching writeToParcel, which writes nothing, so a
		 * restored Builder has no state of its own.
		 */
		protected Builder(Parcel in)
		{
		}
		
		@Override
		public VisitorSelectMultiListFragment create()
		{
			// Each call creates a new fragment with an empty arguments bundle.
			VisitorSelectMultiListFragment lFragment = new VisitorSelectMultiListFragment();
			//----------------------- args -----------------------
			Bundle lArgs = new Bundle();
			lFragment.setArguments(lArgs);
			return lFragment;
		}
		
		@Override
		public String getPageTag()
		{
			return PAGE_TAG;
		}
		
		@Override
		public int describeContents()
		{
			return 0;
		}
		
		@Override
		public void writeToParcel(Parcel dest, int flags)
		{
		}
		
		/**
		 * Parcelable requires this CREATOR to rebuild a Builder from a Parcel or to allocate
		 * arrays of them.
		 */
		public static final Creator<Builder> CREATOR = new Creator<Builder>()
		{
			@Override
			public Builder createFromParcel(Parcel source)
			{
				return new Builder(source);
			}
			
			@Override
			public Builder[] newArray(int size)
			{
				return new Builder[size];
			}
		};
	}
}
