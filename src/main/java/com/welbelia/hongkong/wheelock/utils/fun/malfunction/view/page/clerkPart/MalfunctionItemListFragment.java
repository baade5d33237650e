/*
 * Shows one tab of repair requests as a paged list with pull-to-refresh and an empty-page view.
 * Every load goes through GetClerkMalfunctionList and sends the same values: the fixed firstTime,
 * the page number, the client flag, tabPosition + 1, positionType, the user id and the token. Page
 * 1 is reloaded by a swipe, a tap on the empty text, a RESULT_OK from the detail screen, becoming
 * visible (handler message 0), updateList and the ACTION_RETURN_PAGE broadcast. Scrolling to the
 * last row and stopping loads the next page. A receiver is registered between onResume and onPause
 * and switches the ViewAnimator between the list (child 0) and the empty view (child 1).
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.page.clerkPart;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.MalfunctionModule;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.model.asyncTask.GetClerkMalfunctionList;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.model.bean.MalfunctionListQueryCondition;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.adapter.PostListItemAdapter;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.base.MalfunctionBaseFragment;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

/**
 * 存放故障维修请求列表的Fragment
 */
public class MalfunctionItemListFragment extends MalfunctionBaseFragment implements AdapterView.OnItemClickListener,
		SwipeRefreshLayout.OnRefreshListener,
		AbsListView.OnScrollListener
{
	private static final String TAG = MalfunctionItemListFragment.class.getSimpleName();

	//页面状态的ViewAnimator对象
	private ViewAnimator mViewAnimator;

	//emptyTv
	private TextView mEmptyTv;

	private static Context mContext;

	ListView postList;

	PostListItemAdapter adapter;

	SwipeRefreshLayout swipeRefresh;

	//列表加载更多时用于显示刷新部件的footView
	View footView;

	//用于指示本fragment需要读取的标签帖子
	private int tabPosition;

	//用于指示本fragment需要读取的身份帖子
	private int positionType;

	private int page;

	boolean isLastRow = false;

	String firstTime = "";

	private AsyncTask<String,Void,String> mExecute;

	private List<String> malFunctionIds;

	private BroadcastReceiver receiver;

	public final static String ACTION_RETURN_PAGE = "return_page";
	public final static String ACTION_EmptyPage = "ACTION_EmptyPage";
	public final static String ACTION_NormalPage = "ACTION_NormalPage";

	private MalfunctionListQueryCondition mGetMalfunctionMultiListArg;


	private Handler handler;

	private boolean isVisible = false;

	/**
	 * Starts with a fresh query condition; updateList replaces it, and handler message 0 or a tap
	 * on the empty text sets a new one.
	 */
	public MalfunctionItemListFragment(){

		mGetMalfunctionMultiListArg = MalfunctionListQueryCondition.newInstance();
	}

	//客户端标识
	private final String USER_TYPE = "1";

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The receiver is only built here; onResume registers it and onPause unregisters it, so
		// broadcasts are handled only while the fragment is resumed.
		initBroadReceiver();

	}


	@SuppressLint({"InflateParams", "HandlerLeak"})
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
	{

		Log.d("Fragment流程", "onCreateView---->");
		View rootView = inflater.inflate(R.layout.malfunction_fragment_post_list, container, false);

		Bundle args = getArguments();
		// Both values come from the Bundle set in newInstance, so a fragment created any other way
		// has no arguments here.
		tabPosition = args.getInt("tab_position");
		positionType = args.getInt("position_type");

		swipeRefresh = (SwipeRefreshLayout)rootView.findViewById(R.id.swipe_refresh);
		swipeRefresh.setColorSchemeResources(android.R.color.white, android.R.color.holo_orange_light,
				android.R.color.white, android.R.color.holo_orange_light);
		swipeRefresh.setOnRefreshListener(this);

		adapter = new PostListItemAdapter(getActivity());
		footView = LayoutInflater.from(getActivity()).inflate(R.layout.list_view_footer, null);

		postList = (ListView)rootView.findViewById(R.id.post_list_container);
		// Adding the footer before setAdapter makes the ListView wrap the adapter so footers can
		// be added later, as onScroll does; removing it at once keeps it hidden until then.
		postList.addFooterView(footView);
		postList.setAdapter(adapter);
		postList.removeFooterView(footView);
		postList.setOnItemClickListener(this);
		postList.setOnScrollListener(this);


		//获取当前登录用户信息
		UserInterface lUser = MalfunctionModule.getInstance().getUser();
		//获取登录用户id
		String lUserId = lUser.getUserId();
		//获取登录用户token
		String lUserToken = lUser.getUserToken();

		//记录开始请求列表的时间
		firstTime = DateTime.now().toString();

		// Each load task gets this list, and onItemClick reads the request id for a row from it by
		// row position.
		malFunctionIds = new ArrayList<String>();


		// Loads at once only if setUserVisibleHint(true) already ran; if it runs later, the
		// handler built below does the load.
		if (isVisible){
			mExecute = new GetClerkMalfunctionList(getActivity(), adapter, malFunctionIds,true,swipeRefresh, mGetMalfunctionMultiListArg).execute(firstTime, Integer.toString(page), USER_TYPE, Integer.toString(tabPosition + 1), Integer.toString(positionType), lUserId, lUserToken);
		}


		handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);

				// Message 0 discards any filter set through updateList, then reloads page 1.
				if (msg.what == 0){
					/*初始化参数*/
					mGetMalfunctionMultiListArg = MalfunctionListQueryCondition.newInstance();
					refreshPage();
				}
			}
		};

		return rootView;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		findView(getView());
		initView(getView());
	}

	private void findView(View view)
	{
		mViewAnimator = (ViewAnimator) view.findViewById(R.id.viewAnimator_malfunction_fragment_post_list);
		mEmptyTv = (TextView) view.findViewById(R.id.emptyTv_malfunction_fragment_post_list);
	}

	private void initView(View view)
	{

		mEmptyTv.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				/*初始化Bean*/
				mGetMalfunctionMultiListArg = MalfunctionListQueryCondition.newInstance();

				refreshPage();
			}
		});

	}


	@Override
	public void onResume() {
		super.onResume();

		IntentFilter filter = new IntentFilter();
		filter.addAction("cic_cr.malfunction_return_page");
		filter.addAction(ACTION_RETURN_PAGE);
		filter.addAction(ACTION_EmptyPage);
		filter.addAction(ACTION_NormalPage);

		getActivity().registerReceiver(receiver,filter);

	}

	@Override
	public void onPause() {
		super.onPause();
		getActivity().unregisterReceiver(receiver);
	}

	@Override
    public void onDestroy()
    {
        super.onDestroy();

    }

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id){
		//点击列表进入到详细的故障维修帖子内

		Intent intent = new Intent(getActivity(), PostOrderContentActivity.class);
		intent.putExtra("tab_position", tabPosition);
		intent.putExtra("position_type", positionType);
		//故障维修id
		intent.putExtra("malfunction_id", malFunctionIds.get(position));

		//待办
		intent.putExtra("Id",0);

		startActivityForResult(intent,0);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);


		if (resultCode == Activity.RESULT_OK){
			refreshPage();

			// After RESULT_OK the list is reloaded with the current condition, then the message
			// resets the condition and loads page 1 a second time.
			handler.sendEmptyMessage(0);
		}

	}

	@Override
	public void onRefresh() {

		refreshPage();
	}

	private void refreshPage(){

		// A refresh always restarts at page 1 and passes true to the task, while the scroll path
		// passes false and the next page number.
		page = 1;

		//获取当前登录用户信息
		UserInterface lUser = MalfunctionModule.getInstance().getUser();
		//获取登录用户id
		String lUserId = lUser.getUserId();
		//获取登录用户token
		String lUserToken = lUser.getUserToken();

		mExecute = new GetClerkMalfunctionList(getActivity(), adapter, malFunctionIds,true,swipeRefresh, mGetMalfunctionMultiListArg).execute(firstTime, Integer.toString(page), USER_TYPE, Integer.toString(tabPosition + 1), Integer.toString(positionType), lUserId, lUserToken);

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

		// For example, with 20 rows, where the first visible row is 12 and 8 rows are visible, 12
		// + 8 = 20 sets isLastRow; once scrolling stops, page goes from 1 to 2 and that page is
		// requested.
		if (isLastRow && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			page++;
			//在底部添加一个footView来给人加载数据的假象
			footView.setVisibility(View.VISIBLE);

			//获取当前登录用户信息
			UserInterface lUser = MalfunctionModule.getInstance().getUser();
			//获取登录用户id
			String lUserId = lUser.getUserId();
			//获取登录用户token
			String lUserToken = lUser.getUserToken();

			mExecute = new GetClerkMalfunctionList(getActivity(), adapter, malFunctionIds,false,swipeRefresh, mGetMalfunctionMultiListArg).execute(firstTime, Integer.toString(page), USER_TYPE, Integer.toString(tabPosition + 1), Integer.toString(positionType), lUserId, lUserToken);

			// The flag is cleared so that more idle events do not ask for further pages until
			// onScroll sees the bottom again.
			isLastRow = false;
		}

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

		//当滑动到最后一条数据的时候
		if (totalItemCount > 0 && firstVisibleItem + visibleItemCount == totalItemCount){
			isLastRow = true;

		}else{
			isLastRow = false;
			// The footer is added only once, only when the view is not at the bottom, and only
			// when more than 10 rows are loaded; the false argument makes it unselectable.
			if (postList.getFooterViewsCount() == 0 && adapter.getCount() > 10){
				postList.addFooterView(footView, null, false);
			}
		}
	}

	private void initBroadReceiver(){
		receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();
				// This action shows the list, undoes the page++ made by the scroll path and hides
				// the footer.
				if (action.equals("cic_cr.malfunction_return_page")){
					mViewAnimator.setDisplayedChild(0);
					page --;
					postList.removeFooterView(footView);
				} else if (action.equals(ACTION_EmptyPage)){
					mViewAnimator.setDisplayedChild(1);
				} else if (action.equals(ACTION_NormalPage)){
					mViewAnimator.setDisplayedChild(0);
				} else if (action.equals(ACTION_RETURN_PAGE)){
					// ACTION_RETURN_PAGE shows the list and reloads from page 1 with the current
					// condition.
					mViewAnimator.setDisplayedChild(0);
					refreshPage();
				}
			}
		};
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		isVisible = isVisibleToUser;
		Log.d("Fragment流程", "is Visivle to User: " + isVisibleToUser);

		// Every visibility change resets paging to page 1; the handler is null until onCreateView
		// runs, so only a later call triggers a reload.
		page = 1;
		if (isVisibleToUser && handler != null){
			handler.sendEmptyMessage(0);
		}
	}

	/**
	 * 传递一组标签调用下标和身份调用下标以用于读取内容
	 */
	public static MalfunctionItemListFragment newInstance(int tabPosition, int positionType)
	{
		MalfunctionItemListFragment fragment = new MalfunctionItemListFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("tab_position", tabPosition);
		bundle.putInt("position_type", positionType);
		fragment.setArguments(bundle);
		return fragment;
	}

	/**
	 * The given condition is used for the reload right away, but handler message 0 from a
	 * visibility change or an activity result replaces it with a fresh one.
	 */
	public void updateList(MalfunctionListQueryCondition getMalfunctionMultiListArg){
		mGetMalfunctionMultiListArg = getMalfunctionMultiListArg;
		refreshPage();
	}

}
