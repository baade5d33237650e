/*
 * Shows the owner's own fault reports as a paged list that supports pull-to-refresh, automatic
 * loading of the next page at the bottom, and opening a report's detail page. Every load goes
 * through GetOwnMalfunctionList with the same fixed firstTime, the current page number and the
 * user's id and token, and the task is given the adapter, the id list and the refresh layout. The
 * page counter is reset by refreshPage, raised in onScrollStateChanged and lowered by the
 * ACTION_MALFUNCTION_RETURN_PAGE broadcast. A footer view is added and removed as the list scrolls
 * to indicate loading.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.page.userPart;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.MalfunctionModule;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.model.asyncTask.GetOwnMalfunctionList;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.adapter.CheckPostListItemAdapter;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.base.MalfunctionBaseActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

/**
 * 　* @ClassName: CheckPostListActivity
 * 　* @Description: 业主查看所有删单
 * 　*
 *
 */
@SuppressLint("InflateParams")
public class CheckPostListActivity extends MalfunctionBaseActivity implements AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener, AbsListView.OnScrollListener {
    ListView malFunctionList;
    CheckPostListItemAdapter adapter;
    View footView;
    /**
     * Passed as the third request argument, after firstTime and the page number.
     */
    private final String OWNER_CODE="0";
    // 开始记录
    private int page=1;
    // 是否滑到最后一行
    boolean isLastRow=false;
    //首次时间记录
    String firstTime="";
    SwipeRefreshLayout swipeRefresh;
    private static final String TAG="CheckPostListActivity";
    /**
     * Parallel to the list rows: onItemClick looks up the report id by the clicked row's position.
     */
    private List<String> malFunctionIds;
    private BroadcastReceiver receiver;

    public final static String RETURN_PAGE="return_page";
    /**
     * When received, the page counter is decremented and the footer removed, undoing the increment
     * made in onScrollStateChanged.
     */
    public final static String ACTION_MALFUNCTION_RETURN_PAGE="cic_cr.malfunction_return_page";
    /**
     * 跳转到该页面
     * @param context 上下文
     */
      public static void start(Context context) {

          Intent starter = new Intent(context, CheckPostListActivity.class);

          // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context
          // that is not an Activity.
          if (!(context instanceof  Activity)) {
              starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          }

        context.startActivity(starter);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.check_postlist);
    //显示返回键,并且设置标题
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(R.string.malfunction_check_post_title);
        //刷新视图
        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);
        swipeRefresh.setColorSchemeResources(android.R.color.white,
                android.R.color.holo_orange_light, android.R.color.white,
                android.R.color.holo_orange_light);
        swipeRefresh.setOnRefreshListener(this);
        malFunctionList= (ListView) findViewById(R.id.post_list);
        footView = LayoutInflater.from(this).inflate(
                R.layout.list_view_footer, null);
        adapter = new CheckPostListItemAdapter(this);
        // The footer is added before setAdapter and then removed so that the list wraps its
        // adapter for footers; older Android versions reject addFooterView after setAdapter
        // otherwise.
        malFunctionList.addFooterView(footView);
        malFunctionList.setAdapter(adapter);
        malFunctionList.removeFooterView(footView);
        malFunctionList.setOnItemClickListener(this);
        malFunctionList.setOnScrollListener(this);
        firstTime = DateTime.now().toString();
        malFunctionIds = new ArrayList<String>();
        UserInterface lUser = MalfunctionModule.getInstance().getUser();
        String lUserId = lUser.getUserId();
        String lUserToken = lUser.getUserToken();
        // Request arguments are firstTime, page, OWNER_CODE, "0", "0", user id and token. The last
        // constructor flag is true here and in refreshPage, and false when loading further pages.
        new GetOwnMalfunctionList(this,swipeRefresh,malFunctionIds,adapter,true).execute(firstTime,Integer.toString(page),OWNER_CODE,"0","0",lUserId,lUserToken);
    }

    /**
     * 注册广播接收器
     */
    @Override
    public void onResume(){
        super.onResume();
        IntentFilter intentFilter=new IntentFilter();
       // A new receiver is built on every resume and registered for both actions, then
       // unregistered in onPause.
       initBroadReceiver(intentFilter);
        registerReceiver(receiver,intentFilter);
        MobclickAgent.onPageStart("维修报事记录列表页");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause(){
        super.onPause();
       unregisterReceiver(receiver);
        MobclickAgent.onPageEnd("维修报事记录列表页");
        MobclickAgent.onPause(this);
    }

    /**
     * 初始化广播接收器
     * ACTION_MALFUNCTION_RETURN_PAGE：页码回退并移除页脚
     * RETURN_PAGE：刷新数据
     */
    private void initBroadReceiver(IntentFilter intentFilter) {
        intentFilter.addAction(ACTION_MALFUNCTION_RETURN_PAGE);
        intentFilter.addAction(RETURN_PAGE);
        receiver=new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action=intent.getAction();
                if(action.equals(ACTION_MALFUNCTION_RETURN_PAGE)){
                    page--;
                    malFunctionList.removeFooterView(footView);
                }else if(action.equals(RETURN_PAGE)){
                    onRefresh();
                }

            }
        };
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
       // 跳转到详细信息界面，传送 事件号
        Intent intent = new Intent(this, CheckPostItemActivity.class);
        // Relies on malFunctionIds staying in the same order as the adapter's rows; the footer is
        // added as non-selectable, so it does not produce item clicks.
        intent.putExtra("malFunctionId",malFunctionIds.get(position));
        // Request code 0; onActivityResult refreshes the list when the detail page returns
        // RESULT_OK.
        startActivityForResult(intent, 0);
              }

    @Override
    public void onRefresh() {
        refreshPage();
    }

    /**
     * 刷新原始界面
     */
    private void refreshPage() {
        // Only the page resets; firstTime keeps its original value, so a refresh asks for page 1
        // again with the same time.
        page=1;
        //异步刷新数据
        UserInterface lUser = MalfunctionModule.getInstance().getUser();
        String lUserId = lUser.getUserId();
        String lUserToken = lUser.getUserToken();
        new GetOwnMalfunctionList(this,swipeRefresh,malFunctionIds,adapter,true).execute(firstTime,Integer.toString(page),OWNER_CODE,"0","0",lUserId,lUserToken);
    }
//实现数据的自动加载
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // A page loads only once the list comes to rest on its last row. isLastRow is then
        // cleared, so a second idle event cannot request another page until onScroll sees the
        // bottom again.
        if (isLastRow && scrollState == SCROLL_STATE_IDLE) {
            page++;
            //显示底部监听按钮
            footView.setVisibility(View.VISIBLE);
            UserInterface lUser = MalfunctionModule.getInstance().getUser();
            String lUserId = lUser.getUserId();
            String lUserToken = lUser.getUserToken();
            new GetOwnMalfunctionList(this,swipeRefresh,malFunctionIds,adapter,false).execute(firstTime,Integer.toString(page),OWNER_CODE,"0","0",lUserId,lUserToken);
            isLastRow = false;
        }
    }

    /**
     *  从详情页返回结果为成功时，刷新当前页
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode== Activity.RESULT_OK){
           refreshPage();
         }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The last row counts as visible when first plus visible equals total; for example 5 + 6
        // == 11 with 11 items. totalItemCount includes the footer when it is attached.
        if (totalItemCount>0&&firstVisibleItem + visibleItemCount == totalItemCount ) {
                isLastRow = true;
            } else {
                isLastRow = false;
               // 当标志不是最后一行（销毁了footer）,并且listView总数大于10才需要重新addFooter
               if(malFunctionList.getFooterViewsCount()==0&&adapter.getCount()>10){
                     malFunctionList.addFooterView(footView, null, false);
                 }
             }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:

                finish();
                break;

            default:
              break;
        }

        // Returns true for every item, including ones that are not handled, so the superclass
        // never sees them.
        return true;
    }

}
