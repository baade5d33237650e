/*
 * A pull-to-refresh list that loads records from a server page by page and keeps them in
 * mBizDatas. req2GetBoDatas4Background resets the state to FIRSTSTATE with page 0 and builds a new
 * requester and reply listener, so it must run before startServerRequest. On a reply,
 * getDataFromString parses the records and refreshUI picks the next state from the current state
 * and the record count. setState then updates the list and the empty or error view, and only after
 * that stores the new state and page. Subclasses supply the requester, adapter, parser, empty
 * view, item date and click handling.
 */
package com.welbelia.utils.commonfragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.welbelia.utils.R;
import com.welbelia.utils.resource.L;
import com.welbelia.utils.serverrequest.MutiPageRequester;
import com.welbelia.utils.serverrequest.ServerOption;
import com.welbelia.utils.serverrequest.ServerRequest;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nhaarman.listviewanimations.appearance.AnimationAdapter;
import com.nhaarman.listviewanimations.appearance.simple.AlphaInAnimationAdapter;
import com.nhaarman.listviewanimations.appearance.simple.ScaleInAnimationAdapter;
import com.nhaarman.listviewanimations.appearance.simple.SwingBottomInAnimationAdapter;
import com.nhaarman.listviewanimations.appearance.simple.SwingLeftInAnimationAdapter;
import com.nhaarman.listviewanimations.appearance.simple.SwingRightInAnimationAdapter;

import java.util.ArrayList;

public abstract class BaseMutipagePtrListFragment<T> extends
		BasePtrListFragment<PullToRefreshListView> {
	/********************************************************* 常量 **************************************************************************************/
	protected static final int TYPE_ITEM_ANIMATION_None = 0;
	/**
	 * Values returned by setItemAnimationTag to pick the wrapper used in
	 * reloadListAdapterByBizDatas.
	 */
	protected static final int TYPE_ITEM_ANIMATION_SwingRightIn = 1;
	protected static final int TYPE_ITEM_ANIMATION_SwingLeftIn = 2;
	protected static final int TYPE_ITEM_ANIMATION_AlphaIn = 3;
	protected static final int TYPE_ITEM_ANIMATION_SwingBottomIn = 4;
	protected static final int TYPE_ITEM_ANIMATION_ScaleIn = 5;

	protected static final String LOG_LOADING = "正在连接后台刷新%s页。。。";

	/********************************************************* 对象 **************************************************************************************/
	private PullToRefreshListView mPullRefreshListView;
	private MutiPageRequester mMutiPageRequester;
	private ServerRequest.OnReceiveHttpResultListener mOnReceiveHttpResultListener;
	// The listener of the request sent last; replies to requests sent before it are ignored.
	private ServerRequest.OnReceiveHttpResultListener mSentListener;
	private MutiPageListener mMutiPageListener;

	/********************************************************* 数值 **************************************************************************************/
	private int mPageNumber = 1;
	private State mPageState;
	private Bundle mSavedInstanceState;
	/********************************************************* 业务对象 **********************************************************************************/
	private ArrayList<T> mBizDatas = new ArrayList<T>();

	/**
	 * FIRSTSTATE means a fresh load is waiting for its first reply, and NON_RECORD means the
	 * server returned nothing. FIRSTPAGE and MUTIPAGE mean pages are loaded, and LASTPAGE means
	 * the last request for a further page came back empty.
	 */
	public enum State {
		FIRSTPAGE(1), NET_BROKEN(2), NON_RECORD(3), MUTIPAGE(4), LASTPAGE(5), FIRSTSTATE(
				6);

		private int mIntValue;

		State(int value) {
			mIntValue = value;
		}

		int getIntValue() {
			return mIntValue;
		}

		/**
		 * Any unknown number maps to FIRSTSTATE, for example 0 or 7.
		 */
		public static State mapIntToValue(final int stateInt) {
			for (State value : State.values()) {
				if (stateInt == value.getIntValue()) {
					return value;
				}
			}

			return State.FIRSTSTATE;
		}
	}

	protected class MutiPageListener {
	}

	public BaseMutipagePtrListFragment() {
		super();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initData();
	}

	/**
	 * req2GetBoDatas4Background then sets the state to FIRSTSTATE with page 0, which is the state
	 * onActivityCreated finds.
	 */
	protected final void initData() {
		mPageState = State.NON_RECORD;
		req2GetBoDatas4Background();
	}

	@Override
	protected final PullToRefreshListView onCreatePullToRefreshListView(
			LayoutInflater inflater, Bundle savedInstanceState) {
		mSavedInstanceState = savedInstanceState;
		return (PullToRefreshListView) inflater.inflate(R.layout.sample_ptrlist,
				null);
	}

	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initDefaultPeform();

		initShellUI();
		if (setRefreshEveryTime()) {
			initData();
		}
		// The view is assigned here, before any call to reloadListAdapterByBizDatas or setState,
		// because both use it.
		mPullRefreshListView = getPullToRefreshListView();
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);

		reloadListAdapterByBizDatas();

		// Passing null records keeps mBizDatas as it is and only redraws the list, moving a single
		// loaded page into MUTIPAGE on page 1.
		if (mPageState == State.FIRSTPAGE) {
			setState(State.MUTIPAGE, 1, null);
		} else {
			setState(mPageState, mPageNumber, null);
		}

		// These are the states with nothing usable loaded, so a request is sent at once, for
		// example right after onCreate left FIRSTSTATE.
		boolean isNeedRefresh = (mPageState == State.NET_BROKEN)
				| (mPageState == State.FIRSTSTATE	)
				| (mPageState == State.NON_RECORD);
		if (isNeedRefresh) {
			startServerRequest();
		}

		if (mSavedInstanceState == null) {
		}

		initEvent();
		onPtrListFragmentCreated(savedInstanceState);
	}

	protected void onPtrListFragmentCreated(Bundle savedInstanceState) {
	}

	/********************************************************* 对Fragment独立刷新的支持 *********************************************************/
	protected boolean setRefreshEveryTime() {
		return false;
	}

	// 用业务数据重新填充列表Adapter
	protected final void reloadListAdapterByBizDatas() {
		// The adapter is emptied and refilled from mBizDatas on every call, so mBizDatas is the
		// only source of the rows.
		ArrayAdapter<T> lAdapter = setListAdapter();
		// 当AddaPter为空时，设置为空
		if (lAdapter == null) {
			mPullRefreshListView.getRefreshableView().setAdapter(null);
			return;
		}
		// 刷新Adapter
		lAdapter.clear();

		for (T lBizData : mBizDatas) {
			lAdapter.add(lBizData);
		}

		AnimationAdapter animAdapter;
		// An unknown tag falls to the default case and is treated like TYPE_ITEM_ANIMATION_None.
		switch (setItemAnimationTag()) {
		case TYPE_ITEM_ANIMATION_None:
			mPullRefreshListView.getRefreshableView().setAdapter(lAdapter);
			return;
		case TYPE_ITEM_ANIMATION_SwingRightIn:
			animAdapter = new SwingRightInAnimationAdapter(lAdapter);
			break;
		case TYPE_ITEM_ANIMATION_SwingLeftIn:
			animAdapter = new SwingLeftInAnimationAdapter(lAdapter);
			break;
		case TYPE_ITEM_ANIMATION_AlphaIn:
			animAdapter = new AlphaInAnimationAdapter(lAdapter);
			break;
		case TYPE_ITEM_ANIMATION_SwingBottomIn:
			animAdapter = new SwingBottomInAnimationAdapter(lAdapter);
			break;
		case TYPE_ITEM_ANIMATION_ScaleIn:
			animAdapter = new ScaleInAnimationAdapter(lAdapter);
			break;
		default:
			mPullRefreshListView.getRefreshableView().setAdapter(lAdapter);
			return;
		}

		// The wrapper is given the list view before it becomes that view's adapter, and a new
		// wrapper is built on each reload.
		animAdapter.setAbsListView((mPullRefreshListView.getRefreshableView()));
		mPullRefreshListView.getRefreshableView().setAdapter(animAdapter);

	}

	protected int setItemAnimationTag() {
		return TYPE_ITEM_ANIMATION_None;
	}

	protected void initDefaultPeform() {
	}

	protected void initShellUI() {

	}

	// 模板 获取数据
	protected final void req2GetBoDatas4Background() {
		mPageState = State.FIRSTSTATE;
		mPageNumber = 0;
		mMutiPageRequester = setMutiPageRequester();

		// Each call creates a new listener object, and only the one stored in mSentListener by the
		// last startServerRequest acts on replies.
		mOnReceiveHttpResultListener = new ServerRequest.OnReceiveHttpResultListener() {

			@Override
			public void OnReceiveSuccHttpResult(String receiveMethodName,
					String asyncResult) {
				// A reply to a request that a later reload has replaced is ignored.
				if (this != mSentListener) {
					return;
				}
				// Exceptions from refreshUI are swallowed, but the finally block still shows the
				// list and ends the refresh indicator.
				ArrayList<T> coupons = getDataFromString(asyncResult);
				try {
					L.v(ifLog, this, "更新成功");
					refreshUI(coupons);
				} catch (Exception e) {
				} finally {
					try {
						setListShown(true);
						mPullRefreshListView.onRefreshComplete();
					} catch (Exception e) {
					}
				}
			}

			@Override
			public void OnReceiveFailHttpResult(String receiveMethodName,
					String failCode) {
				if (this != mSentListener) {
					return;
				}
				try {
					L.v(ifLog, this, "更新失败");
					int requestpage;
					requestpage = mMutiPageRequester.getPage();
					// A failure with nothing loaded becomes NET_BROKEN. When rows are already
					// shown the state is left as it is, so those rows stay on screen.
					switch (mPageState) {
					case FIRSTSTATE:
					case NON_RECORD:
						if (mBizDatas.size() == 0) {
							setState(State.NET_BROKEN, 0, null);
						} else {
							L.v(ifLog, this, "前一个页面状态为%1$s,要获取的页码为%2$s",
									mPageState.name(), requestpage);
							L.v(ifLog, this, "更新后页面状态为%1$s,页码为%2$s",
									mPageState.name(), mPageNumber);
						}
						break;
					default:
						L.v(ifLog, this, "前一个页面状态为%1$s,页码为%2$s",
								mPageState.name(), requestpage);
						L.v(ifLog, this, "更新后页面状态为%1$s,页码为%2$s",
								mPageState.name(), mPageNumber);
					}
				} catch (Exception e) {
				} finally {
					try {
						setListShown(true);
						mPullRefreshListView.onRefreshComplete();
					} catch (Exception e) {
					}
				}
			}
		};
	}

	protected final void startServerRequest() {
		// The requester and listener made by req2GetBoDatas4Background are needed here, or this
		// method cannot send a request.
		L.v(ifLog, this, "准备更新，当前页面状态为%1$s,要获取的页码为%2$s", mPageState.name(),
				mMutiPageRequester.getPage());
		ServerRequest.ServerRequestBuilder builder = ServerRequest.getInstance()
				.createBuilder(mContext, mMutiPageRequester);
		ServerOption lServerOption = setServerOption();
		if (lServerOption != null) {
			builder.setServerOption(lServerOption);
		}

		// The sent listener is recorded before start, so a reply that arrives even during start
		// still passes the identity check.
		mSentListener = mOnReceiveHttpResultListener;
		builder.setOnReceiveHttpResultListener(mOnReceiveHttpResultListener)
				.setIfLog(ifLog).setTimeout(setTimeOut()).start();
	}

	protected ServerOption setServerOption() {
		return null;
	}

	/**
	 * The value is passed unchanged to the builder's setTimeout, and subclasses may override it.
	 */
	protected int setTimeOut() {
		return 2000;
	}

	private void initEvent() {
		// 设置刷新事件
		mPullRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Pulling down restarts from FIRSTSTATE and requests page 1, so refreshUI
						// replaces the list instead of appending to it.
						req2GetBoDatas4Background();
						mMutiPageRequester.setPage(1);
						startServerRequest();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// With nothing loaded, pulling up acts like a fresh load. Otherwise it
						// asks for the page after mPageNumber, for example page 2 after the first
						// page, and passes the date of the first row.
						switch (mPageState) {
						case FIRSTSTATE:
						case NON_RECORD:
						case NET_BROKEN:
							req2GetBoDatas4Background();
							startServerRequest();
							break;
						default:
							mMutiPageRequester.setPage(mPageNumber + 1);
							// These states are reached only after a non-empty page, so the list
							// has a first row here.
							T t = mBizDatas.get(0);
							mMutiPageRequester
									.setDtNow(getDtNowFromItem(t));
							startServerRequest();
							break;
						}
					}
				});

		mPullRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@SuppressWarnings("unchecked")
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 列表带有头部，位置需减一
				T data = mBizDatas.get(position - 1);
				dealWhitItemClick(parent, view, position, data);
			}
		});

		mPullRefreshListView.getRefreshableView().setOnItemLongClickListener(
				new AdapterView.OnItemLongClickListener() {

					@SuppressWarnings("unchecked")
					@Override
					public boolean onItemLongClick(AdapterView<?> parent,
							View view, int position, long id) {
						T data = mBizDatas.get(position - 1);
						return dealWhitItemLongClick(parent, view, position,
								data);
					}
				});
	}

	protected boolean dealWhitItemLongClick(AdapterView<?> parent, View view,
			int position, T t) {
		return false;
	}

	protected abstract void dealWhitItemClick(AdapterView<?> parent,
			View view, int position, T t);

	protected abstract String getDtNowFromItem(T item);

	/**
	 * Example: in FIRSTSTATE, a reply with 10 records gives FIRSTPAGE on page 1 and an empty reply
	 * gives NON_RECORD. In FIRSTPAGE a non-empty page-2 reply gives MUTIPAGE on page 2, and an
	 * empty one gives LASTPAGE on page 1.
	 */
	private void refreshUI(ArrayList<T> records) {
		switch (mPageState) {
		case FIRSTPAGE:
			if (records.size() == 0) {
				setState(State.LASTPAGE, mPageNumber, records);
			} else {
				setState(State.MUTIPAGE, mPageNumber + 1, records);
			}
			break;
		case MUTIPAGE:
			// In MUTIPAGE a reply is used only when the requester asked for page 2 or later.
			if (mMutiPageRequester.getPage() >= 2) {
				if (records.size() == 0) {
					setState(State.LASTPAGE, mPageNumber, records);
				} else {
					setState(State.MUTIPAGE, mPageNumber + 1, records);
				}
			}
			break;
		case LASTPAGE:
			L.v(ifLog, this, "前一个页面状态为%1$s,页码为%2$s", mPageState.name(),
					mMutiPageRequester.getPage());
			// The requester's page is stepped back while the state and page number stay unchanged.
			mMutiPageRequester.makePageDecre();
			L.v(ifLog, this, "更新后页面状态为%1$s,页码为%2$s", mPageState.name(),
					mPageNumber);
			break;
		default:
			if (records.size() == 0) {
				setState(State.NON_RECORD, 0, records);
			} else {
				setState(State.FIRSTPAGE, 1, records);
			}
		}

	}

	/**
	 * Before the view exists the request is sent directly; afterwards the widget is put into its
	 * refreshing state instead.
	 */
	public void checkRefresh() {
		boolean isNeedRefresh = (mPageState == State.NET_BROKEN)
				| (mPageState == State.FIRSTSTATE)
				| (mPageState == State.NON_RECORD);
		if (isNeedRefresh) {
			if (mPullRefreshListView == null) {
				startServerRequest();
			} else {
				setRefreshing();
			}
		}
	}

	public void reInitServerReq() {
		// Nothing happens while the widget is already refreshing. Otherwise the list is hidden and
		// loading starts again from FIRSTSTATE.
		if (mPullRefreshListView == null || !mPullRefreshListView.isRefreshing()) {
			setListShown(false);
			req2GetBoDatas4Background();
			startServerRequest();
		}
	}

	public void setRefreshing() {
		// Calling setRefreshing again is skipped while a refresh is already running.
		if (!mPullRefreshListView.isRefreshing()) {
			mPullRefreshListView.setRefreshing();
		}
	}

	final void setState(State state, final int pageNumber,
			ArrayList<T> records) {
		// The log line shows the old state, because mPageState and mPageNumber are assigned only
		// at the end.
		L.v(ifLog, this, "前一个页面状态为%1$s,页码为%2$s", mPageState.name(), mPageNumber);
		switch (state) {
		case FIRSTSTATE:
			setListShown(false);
			break;
		case FIRSTPAGE:
			if (records != null) {
				// The parsed list itself becomes mBizDatas, and later pages are appended to that
				// same list.
				mBizDatas = records;
			}
			reloadListAdapterByBizDatas();
			// The last-item listener that LASTPAGE installs is cleared here.
			mPullRefreshListView.setOnLastItemVisibleListener(null);
			hideEmptyView();
			setListShown(true);
			break;
		case MUTIPAGE:
			if (records != null) {
				mBizDatas.addAll(records);
			}
			reloadListAdapterByBizDatas();
			hideEmptyView();
			setListShown(true);
			break;
		case LASTPAGE:
			mPullRefreshListView
					.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
						@Override
						public void onLastItemVisible() {
						}
					});
			hideEmptyView();
			setListShown(true);
			break;
		case NET_BROKEN:
			// A tap on the error view calls checkRefresh, which reloads because NET_BROKEN is one
			// of its refresh states.
			showNetBrokenView(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					checkRefresh();
				}
			});
			setListShown(true);
			break;
		// NON_RECORD lands here: the rows are cleared and the empty view is shown, and tapping it
		// reloads through checkRefresh.
		default:
			mBizDatas.clear();
			reloadListAdapterByBizDatas();
			showNonRecordView(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					checkRefresh();
				}
			});
			setListShown(true);
		}

		mPageState = state;
		mPageNumber = pageNumber;

		L.v(ifLog, this, "更新后页面状态为%1$s,页码为%2$s", mPageState.name(), mPageNumber);
	}

	/********************************************************* setNonRecordView *********************************************************/
	protected abstract View setNonRecordView();

	/**
	 * A null view from setNonRecordView leaves the empty view as it is.
	 */
	protected final void showNonRecordView(View.OnClickListener onClickListener) {
		View lNonRecordView = setNonRecordView();
		if (lNonRecordView != null) {
			lNonRecordView.setOnClickListener(onClickListener);
			showEmptyView(lNonRecordView);
		}
	}

	/********************************************************* setMutiPageRequester *********************************************************/
	protected abstract MutiPageRequester setMutiPageRequester();

	/********************************************************* setListAdapter *********************************************************/
	protected abstract ArrayAdapter<T> setListAdapter();

	/********************************************************* getDataFromString 将返回的数据源整理出来返回 *********************************************************/
	protected abstract ArrayList<T> getDataFromString(String content);

	/********************************************************* MutiPageListener *********************************************************/
	protected void setMutiPageListener(MutiPageListener mutiPageListener) {
		this.mMutiPageListener = mutiPageListener;
	}
}
