/*
 * Drives paged loading of a list from the server as a small state machine. Each request goes
 * through the MutiPageRequester supplied by DataCallBack, with one result listener built in
 * initReqArgs. On success the raw text goes to DataCallBack.getDataFromString, and page
 * transitions happen only when afterReceiveDataSucc is called with the parsed records. refreshUI
 * picks the next State from the current one and whether the page was empty. setState then updates
 * mBizDatas, calls UiCallBack and PageListener, and records the new state and page number.
 */
package com.welbelia.mainland.publibs.serverrequest;

import android.content.Context;

import com.welbelia.mainland.publibs.R;
import com.welbelia.utils.resource.L;
import com.welbelia.utils.resource.Toast;
import com.welbelia.utils.serverrequest.MutiPageRequester;
import com.welbelia.utils.serverrequest.ServerOption;
import com.welbelia.utils.serverrequest.ServerRequest;

import java.util.ArrayList;

/**
 * 使用步骤： 
 * 1:创建{@link MultiPageHelper}
 * 2:调用{@link MultiPageHelper#reloadFirstPage()}刷新第一页
 * 3:调用{@link MultiPageHelper#loadNextPage()}加载下一页
 * 
 */
public class MultiPageHelper<T> {
	private PageListener mListener;
	/**
	 * Last page number reached; the constructor resets it to 0 through initReqArgs, and afterwards
	 * only setState changes it.
	 */
	private int mPageNumber=1;
	private ArrayList<T> mBizDatas =new ArrayList<T>();
	private ServerRequest.OnReceiveHttpResultListener mOnReceiveHttpResultListener;
	protected boolean ifLog=true;
	protected Context mContext;
	private State mPageState ;
	/**
	 * Set by loadNextPage and cleared by either result callback; reloadFirstPage neither checks
	 * nor sets it.
	 */
	private boolean isLoading;
	private MutiPageRequester mMutiPageRequester ;
	private boolean mIfLogResultInJson;
	/**
	 * 获取第一页数据回调逻辑
	 * @param mContext
	 * @param loadDataCallBack
	 * @param updataUICallBack
	 */
	public MultiPageHelper(Context mContext, DataCallBack loadDataCallBack,
			UiCallBack updataUICallBack) {
		super();
		this.mContext = mContext;
		// Both callbacks must be stored before initData, because initReqArgs calls
		// mDataCallBack.setMutiPageRequester.
		this.mUiCallBack = updataUICallBack;
		this.mDataCallBack = loadDataCallBack;
		initData();

	}

	public void setListener(PageListener listener) {
		mListener = listener;
	}

	public interface PageListener {
		void onPageStateChange(MultiPageHelper.State state);
	}

	private UiCallBack mUiCallBack;

	private DataCallBack mDataCallBack;

	private void initData() {
		// Overwritten at once with FIRSTSTATE by initReqArgs.
		mPageState = State.NON_RECORD;
		initReqArgs();
	}

	/**
	 * 成功获取数据回调逻辑
	 * 
	 * @param records
	 */
	public void afterReceiveDataSucc(ArrayList records) {
		// Exceptions from refreshUI are swallowed, and closeRefreshUi runs either way.
		try {
			L.v(ifLog, this, "更新成功");
			refreshUI(records);
		} catch (Exception e) {
		} finally {
			try {
				mUiCallBack.closeRefreshUi();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void initReqArgs() {
		mPageState = State.FIRSTSTATE;
		mPageNumber =0;
		// Called on every reset, so whatever the callback returns replaces the current requester.
		mMutiPageRequester=mDataCallBack.setMutiPageRequester();
		mOnReceiveHttpResultListener = new ServerRequest.OnReceiveHttpResultListener() {

			@Override
			public void OnReceiveSuccHttpResult(String tag, String asyncResult) {
				isLoading =false;
				// The parsed list returned here is discarded; page state moves only when
				// afterReceiveDataSucc receives the records.
				mDataCallBack.getDataFromString(asyncResult);
				try {
					// REFRESH
					mUiCallBack.closeRefreshUi();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void OnReceiveFailHttpResult(String tag, String s1) {
				isLoading = false;
				try {
					L.v(ifLog, this, "更新失败");
					Toast.Short(mContext, R.string.network_error_multi_page);
					// Page of the failed request, used only in the log lines.
					int requestpage = mMutiPageRequester.getPage();
					switch (mPageState) {
					case FIRSTSTATE:
					case NON_RECORD:
						// A failed first load with nothing held switches to NET_BROKEN. With
						// earlier data held, or in later states, state and mPageNumber stay as
						// they were. loadNextPage then asks for the same page again.
						if(mBizDatas.size() ==0){
							setState(State.NET_BROKEN, 0, null);
						}else{
							L.v(ifLog, this, "前一个页面状态为%1$s,要获取的页码为%2$s", mPageState.name(), requestpage);
							L.v(ifLog, this, "更新后页面状态为%1$s,页码为%2$s", mPageState.name(), mPageNumber);
						}
						break;
					default:
						L.v(ifLog, this, "前一个页面状态为%1$s,页码为%2$s", mPageState.name(),
								requestpage);
						L.v(ifLog, this, "更新后页面状态为%1$s,页码为%2$s", mPageState.name(),
								mPageNumber);
						break;
					}

				} catch (Exception e) {
				} finally {
					try {
						mUiCallBack.closeRefreshUi();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			}
		};
	}

	@SuppressWarnings("unchecked")
	public void reloadFirstPage() {
		// Resets to FIRSTSTATE, page 0 and a fresh requester before asking for page 1, so the
		// reply goes through refreshUI's default branch.
		initReqArgs();
		mMutiPageRequester.setPage(1L);
		startServerRequest();
	}

	/**
	 * 通用服务器请求
	 */
	private final void startServerRequest() {
		// With no requester nothing is sent and the refresh UI is not shown.
		if(mMutiPageRequester!=null){
			L.v(ifLog, this, "准备更新，当前页面状态为%1$s,要获取的页码为%2$s",
					mPageState.name(), mMutiPageRequester.getPage());
			ServerRequest.ServerRequestBuilder lBuilder = ServerRequest.getInstance().createBuilder(mContext, mMutiPageRequester);
			ServerOption lServerOption = mDataCallBack.setServerOption();
			if (lServerOption !=null) {
				lBuilder.setServerOption(lServerOption);
			}
			int lTimeOut = mDataCallBack.setTimeOut();
			lBuilder.setOnReceiveHttpResultListener(
					mOnReceiveHttpResultListener).setIfLog(ifLog).setIfLogResultInJson(mIfLogResultInJson).setTimeout(lTimeOut)
					.start();
			mUiCallBack.showRreshUI();
		}
	}
	
	public void showLogInJson(){
		mIfLogResultInJson = true;
	}

	public void loadNextPage() {
		// Prevents overlapping next-page requests until a result callback clears the flag.
		if (isLoading) {
			return;
		}
		isLoading = true;
		switch (mPageState) {
		case FIRSTSTATE:
		case NON_RECORD:
		case NET_BROKEN:
			// No page is held yet, so this restarts like a reload but without calling setPage,
			// leaving the page to the new requester.
			initReqArgs();
			startServerRequest();
			break;
		default:
			// Example: after the first page mPageNumber is 1, so page 2 is requested. The dtNow
			// value comes from the first held item, so mBizDatas must not be empty in these
			// states.
			mMutiPageRequester.setPage(mPageNumber + 1);
			T item = mBizDatas.get(0);
			String lDtNowFromItem = mDataCallBack.getDtNowFromItem(item);
			mMutiPageRequester.setDtNow(lDtNowFromItem);
			startServerRequest();
			break;
		}
	}

	@SuppressWarnings("unchecked")
	private void refreshUI(ArrayList<T> records) {
		switch (mPageState) {
		// Trace: a first reply of 10 records moves FIRSTSTATE to FIRSTPAGE with page 1. The next
		// 10 records move to MUTIPAGE with page 2. An empty page 3 moves to LASTPAGE, keeping page
		// 2.
		case FIRSTPAGE:
			if (records.size() != 0) {
				setState(State.MUTIPAGE, mPageNumber + 1, records);
			} else{
				setState(State.LASTPAGE, mPageNumber, records);
			}
			break;
		case MUTIPAGE:
			// In MUTIPAGE a reply is applied only when the requester is at page 2 or later.
			if (mMutiPageRequester.getPage() >= 2) {
				if (records.size() != 0) {
					setState(State.MUTIPAGE, mPageNumber + 1, records);
				} else{
					setState(State.LASTPAGE, mPageNumber, records);
				}
			}
			break;
		case LASTPAGE:
			L.v(ifLog, this, "前一个页面状态为%1$s,页码为%2$s", mPageState.name(), mMutiPageRequester.getPage());
			// Past the end, nothing changes except that the requester's page is stepped back; the
			// records are dropped.
			mMutiPageRequester.makePageDecre();
			L.v(ifLog, this, "更新后页面状态为%1$s,页码为%2$s", mPageState.name(), mPageNumber);
			break;
		// NET_BROKEN, FIRSTSTATE and NON_RECORD all treat the reply as a first page: empty gives
		// NON_RECORD with page 0, otherwise FIRSTPAGE with page 1.
		case NET_BROKEN:
		default:
			if (records.size() == 0) {
				setState(State.NON_RECORD, 0, records);
			} else{
				setState(State.FIRSTPAGE, 1, records);
			}
			break;
		}
	}

	/**
	 * 切换状态
	 * @param state
	 * @param pageNumber	
	 * @param records
	 */
	final void setState(State state, int pageNumber, ArrayList<T> records) {
		L.v(ifLog, this, "前一个页面状态为%1$s,页码为%2$s", mPageState.name(), mPageNumber);
		switch (state) {
		case FIRSTSTATE:
			if (mListener != null) {
				mListener.onPageStateChange(state);
			}
			break;
		case FIRSTPAGE:
			if (records != null) {
				// The caller's list becomes the held list itself, so later MUTIPAGE appends add to
				// that same list.
				mBizDatas = records;
			}
			mUiCallBack.onLoadFirst(records);
			if (mListener != null) {
				mListener.onPageStateChange(state);
			}
			mUiCallBack.closeRefreshUi();
			break;
		case MUTIPAGE:
			if (records != null) {
				// Appends without notifying PageListener.
				mBizDatas.addAll(records);
			}
			mUiCallBack.onLoadMore(records);
			mUiCallBack.closeRefreshUi();
			break;
		case LASTPAGE:
			if (mListener != null) {
				mListener.onPageStateChange(state);
			}
			mUiCallBack.onReachEnd();
			mUiCallBack.closeRefreshUi();
			break;
		case NET_BROKEN:
			if (mListener != null) {
				mListener.onPageStateChange(state);
			}
			mUiCallBack.closeRefreshUi();
			break;
		case NON_RECORD:
		default:
			// NON_RECORD empties the held data before the UI is told there is none.
			mBizDatas.clear();
			if (mListener != null) {
				mListener.onPageStateChange(state);
			}
			mUiCallBack.onNoDatas();
			mUiCallBack.closeRefreshUi();
			break;
		}
		// Stored only after the callbacks, so during them mPageState and mPageNumber still hold
		// the previous values.
		mPageState = state;
		mPageNumber = pageNumber;
		L.v(ifLog, this, "更新后页面状态为%1$s,页码为%2$s", mPageState.name(), mPageNumber);
	}

	/**
	 * 已经加载到的业务数据集合
	 * 
	 * @return
	 */
	public ArrayList<T> getBizDatas() {
		// Returns the live list that setState replaces and appends to, not a copy.
		return mBizDatas;
	}

	/**
	 * 0x01 第一页 0x02 网络异常 0x03 无数据或者数据刷新完 0x04 多页 0x05 最后一页
	 */
	public enum State {

		FIRSTPAGE(0x01), NET_BROKEN(0x02), NON_RECORD(0x03), MUTIPAGE(0x04), LASTPAGE(0x05), FIRSTSTATE(0x06);

		public static State mapIntToValue(final int stateInt) {
			for (State value : State.values()) {
				if (stateInt == value.getIntValue()) {
					return value;
				}
			}
			// Any unknown int falls back to FIRSTSTATE.
			return FIRSTSTATE;
		}

		private int mIntValue;

		// 构造函数，枚举类型只能为私有
		 State(int i) {
			mIntValue = i;
		}

		int getIntValue() {
			return mIntValue;
		}
	}
	
	/**
	 * setServerOption may return null to keep the builder's default. getDtNowFromItem receives the
	 * first held item.
	 */
	public static interface DataCallBack<T> {
		MutiPageRequester setMutiPageRequester();
		ServerOption setServerOption();
		String getDtNowFromItem(T item);
		int setTimeOut();
		@SuppressWarnings("rawtypes")
		ArrayList<T> getDataFromString(String Json);
	}

	/**
	 * closeRefreshUi can be called more than once for one reply, from setState and from the result
	 * handling around it.
	 */
	public static interface UiCallBack<T> {
		void closeRefreshUi();
		void showRreshUI();
		void onNoDatas();
		void onLoadFirst(ArrayList<T> records);
		void onLoadMore(ArrayList<T> records);
		void onReachEnd();
	}
	
}
