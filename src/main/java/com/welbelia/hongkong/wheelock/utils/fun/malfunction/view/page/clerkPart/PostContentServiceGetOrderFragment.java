/*
 * Shows one fault repair order to a service worker and lets them act on it. GetMalfunctionDetail
 * fills the text views, voice button and image carousel, and the button rows change with the tab
 * argument. On the pending tab (0) the worker picks a fault classification, adds a remark through
 * AddCommentActivity and forwards the order with ToDirectorUser. On other tabs the worker can
 * withdraw or delete the order and only view the remark. While the fragment is resumed, broadcasts
 * supply the type id, the classification list and the saved remark, and they set fields that the
 * click handlers read later. A single MediaPlayer plays the voice recording, and the receiver and
 * carousel start in onResume and stop in onPause.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.page.clerkPart;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.MalfunctionModule;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.model.asyncTask.GetItemClass;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.model.asyncTask.GetMalfunctionDetail;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.model.asyncTask.MalfunctionWithdraw;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.model.asyncTask.ServiceToDel;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.model.asyncTask.ToDirectorUser;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.base.MalfunctionBaseFragment;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.widget.PostContentButton;
import com.welbelia.mainland.publibs.imagemodule.ImageModule;
import com.welbelia.utils.adapter.ImagesViewPageAdpater;
import com.welbelia.utils.view.ImageCarouselIndicator;
import com.welbelia.utils.view.ImageCarouselViewPager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.joda.time.DateTime;

//服务人员的图片Fragment部分
public class PostContentServiceGetOrderFragment extends MalfunctionBaseFragment implements View.OnClickListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, GetMalfunctionDetail.MalfunctionImageShower {
    /**
     * On the pending tab this starts in its plain style. Once it shows its after-click style, the
     * next opening of AddCommentActivity also passes bookDate. That style is set in onCreateView
     * on other tabs, or after a saved result.
     */
    PostContentButton addComment;//按钮：加入服务跟进
    /**
     * The listen click reads this button's tag as the audio address, and a null tag makes the tap
     * do nothing. Its enabled state also keeps a second prepare from starting while one is
     * running.
     */
    PostContentButton play;//按钮：语音
    PostContentButton getPostPerson;
    ImageCarouselViewPager mImageCarouselViewPager;//服务人员的图片
    ImageCarouselIndicator mImageCarouselIndicator;//服务人员图片的指示器
    /**
     * Placeholder shown instead of the carousel when initImageBanner receives an empty list.
     */
    ImageView mNoneImageIv;


    /**
     * Request code that onActivityResult matches to pick up the remark and date returned by
     * AddCommentActivity.
     */
    private final int ADD_COMMENT_ACTIVITY_REQUEST_CODE=1;
    private String malFunctionId;//故障报修单ID
    /**
     * Intent extra key under which the current serviceRemark is passed to AddCommentActivity.
     */
    public final static String ADD_COMMENT="add_comment";
    /**
     * Broadcast actions handled by the receiver built in onCreateView; onResume registers the
     * receiver for all three.
     */
    public  final static String ACTION_GET_CLASSIFY="cradapp.project.cic_cr.action.get_classify";//动作：获取故障分类标识符
    public  final static String ACTION_GET_SREMARK_DETAIL="cradapp.project.cic_cr.action.get_service_remark";//动作：分派要求
    public  final static String ACTION_GET_TYPE_ID="cradapp.project.cic_cr.action.get_type_id";
    /**
     * Passed to GetMalfunctionDetail holding the user id at index 0 and this class's name at index
     * 1.
     */
    private List<String> contacts;
    private  final  String TYPE="0";
    /**
     * Set only by the type-id broadcast; the classification fetch in onClick runs only while this
     * is non-empty.
     */
    private String typeId;
    private BroadcastReceiver receiver;
    int tabPosition;
    /**
     * Chosen from a classification dialog; forwarding shows a message instead of running while
     * this is empty.
     */
    private  String classifyId;
    /**
     * Maps classification id to display name. Insertion order keeps dialog positions aligned with
     * the keys after transformMapToList. The map is handed by reference to GetItemClass when a
     * fetch starts.
     */
    private LinkedHashMap<String,String> postClassify;
    private  final String SEPARATOR=System.getProperty("line.separator");//换行标识
    /**
     * Filled from AddCommentActivity or the remark broadcast; a null from either is turned back
     * into an empty string just before forwarding.
     */
    private  String serviceRemark="";
    /**
     * Stays null until a result, a broadcast or a forward attempt sets it. Forwarding stores the
     * current time here if it is still null, so that value remains afterwards.
     */
    private String bookDate=null;
    /**
     * Set by the remark broadcast; decides whether the read-only remark dialog includes a
     * booking-time line.
     */
    private boolean mShowBookTime=false;
    private ImageView[] indicator_imgs=new ImageView[7];
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Bundle.getInt returns 0 for a missing key, so a fragment without this argument behaves
        // as the pending tab.
        tabPosition = this.getArguments().getInt("content_page");
        postClassify=new LinkedHashMap<>();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root= inflater.inflate(R.layout.malfunction_fragment_post_content_1, container, false);
        // Binds the carousel views before GetMalfunctionDetail starts below, because its image
        // callback uses them.
        initView(root);
        //初始化视图
        ButterKnife.bind(this, root);
        LinearLayout getOrderArea=(LinearLayout) root.findViewById(R.id.get_order_area);
        LinearLayout getDelete=(LinearLayout) root.findViewById(R.id.getDelete);
        Button commit=(Button) root.findViewById(R.id.commit);
        Button delete=(Button) root.findViewById(R.id.delete);
        Button cancel=(Button) root.findViewById(R.id.cancel);
        Button confirm=(Button) root.findViewById(R.id.confirm);
        Button backout=(Button) root.findViewById(R.id.backout);
        backout.setOnClickListener(this);
        cancel.setOnClickListener(this);
        delete.setOnClickListener(this);
        commit.setOnClickListener(this);
        confirm.setOnClickListener(this);
        addComment= (PostContentButton) root.findViewById(R.id.add_order_comment);
        addComment.setOnClickListener(this);
        play=(PostContentButton) root.findViewById(R.id.tap_to_listen_post_content);
        play.setOnClickListener(this);
        final PostContentButton postClassifyButton= (PostContentButton) root.findViewById(R.id.post_classify);
        postClassifyButton.setOnClickListener(this);




        //==接下来是服务人员的tab页布局部分
        malFunctionId=getArguments().getString("malfunction_id");//获取Activity的传值
        if (tabPosition==0){//当故障报修单查看处于待接单状态的时候
            getOrderArea.setVisibility(View.VISIBLE);//显示接单区域
            getDelete.setVisibility(View.GONE);
        }else{//当故障报修单处于其他状态的时候
            getOrderArea.setVisibility(View.GONE);//隐藏接单区域
            getDelete.setVisibility(View.VISIBLE);
            // Classification is chosen only on the pending tab; on tab 1 the button is relabelled
            // only by the remark broadcast.
            postClassifyButton.setEnabled(false);
            play.setAfterClick(true, getActivity().getResources().getString(R.string.malfunction_click_to_listen), R.drawable.post_broadcast_on, "");
            addComment.setAfterClick(true,getString(R.string.malfunction_check),R.drawable.post_comment_on,"");
        }


        //View实例化
        final TextView orderCode=(TextView)root.findViewById(R.id.order_code);
        final TextView orderTime=(TextView)root.findViewById(R.id.order_time);
        final TextView orderType=(TextView)root.findViewById(R.id.order_type);
        final TextView orderClass=(TextView)root.findViewById(R.id.order_class);
        final TextView orderComment=(TextView)root.findViewById(R.id.order_comment);
        final TextView addr=(TextView)root.findViewById(R.id.post_addr);
        final TextView people=(TextView)root.findViewById(R.id.post_people);
        final TextView contact=(TextView)root.findViewById(R.id.post_contact_num);
        final TextView order_person=(TextView)root.findViewById(R.id.get_order_person);

        contact.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);//电话号码文字下划线
        contact.getPaint().setAntiAlias(true);
        contact.setOnClickListener(this);

        UserInterface lUser= MalfunctionModule.getInstance().getUser();
        String lUserId=lUser.getUserId();
        String lUserToken=lUser.getUserToken();
        contacts=new ArrayList<>();
        contacts.add(lUserId);
        contacts.add("PostContentServiceGetOrderFragment");

        int positionType= MalfunctionModule.getInstance().getUser().getPositionType();
        // Passes this fragment as the MalfunctionImageShower, so the task's image list reaches
        // initImageBanner. The execute arguments are the literal "0", user id, order id and token,
        // in that order.
        new GetMalfunctionDetail(getActivity(),contacts,positionType,this,play,tabPosition,orderCode,orderTime,orderType,orderClass,orderComment,addr,people,contact,order_person).execute("0",lUserId,malFunctionId,lUserToken);


        //广播接收器
        receiver=new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action=intent.getAction();
                if (action.equals(ACTION_GET_TYPE_ID)){
                    typeId=intent.getStringExtra("typeid");//获取typeid
                }else if (action.equals(ACTION_GET_CLASSIFY)){
                    final List<String> classifyKeys=new ArrayList<String>();
                    final List<String> classifyValues=new ArrayList<>();
                    // Splits postClassify into parallel lists as it stands when the broadcast
                    // arrives, so a dialog position indexes both lists. For example, entries
                    // {a=Pipe, b=Power} give keys [a,b] and values [Pipe,Power]; choosing item 1
                    // sets classifyId to b.
                    transformMapToList(postClassify,classifyKeys,classifyValues);
                    // The array is sized from the map, which equals the values list size, so
                    // toArray fills it exactly.
                    new AlertDialog.Builder(getActivity()).setTitle(R.string.malfunction_choose_classify).setItems(classifyValues.toArray(new CharSequence[postClassify.size()]), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            classifyId=classifyKeys.get(which);//故障分类的id
                            String classify=classifyValues.get(which);//故障分类的name
                            postClassifyButton.setAfterClick(true, classify, R.drawable.post_classify_on, "");//改变按钮样式
                        }
                    }).show();
                }else if (action.equals(ACTION_GET_SREMARK_DETAIL)){
                    serviceRemark=intent.getStringExtra("assigned_remark");//获取服务跟进中反馈的内容
                    // On the pending tab the booking date comes from AddCommentActivity, so a
                    // broadcast date is ignored there.
                    if (tabPosition!=0){
                        bookDate= intent.getStringExtra("assigned_booktime");//预约时间
                    }
                    mShowBookTime=intent.getBooleanExtra("showBookTime", false);
                    String classify=intent.getStringExtra("assigned_classify");//获取改变后的故障分类
                    if (tabPosition==1){//服务跟进中
                        postClassifyButton.setAfterClick(true, classify, R.drawable.post_classify_on, "");//改变按钮样式
                    }
                }
            }
        };

        return root;

    }
    /**
     * 初始化页面视图
     */
    private void initView(View view) {
        mImageCarouselViewPager= (ImageCarouselViewPager) view.findViewById(R.id.ImageCarouselViewPager_malfunction_layout_image_banner);
        mImageCarouselIndicator= (ImageCarouselIndicator) view.findViewById(R.id.ImageCarouselIndicator_malfunction_banner_viewpager);
        mNoneImageIv= (ImageView) view.findViewById(R.id.NoneImageIv_malfunction_layout_image_banner);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case ADD_COMMENT_ACTIVITY_REQUEST_CODE:
                // A cancelled AddCommentActivity leaves both fields and the button style
                // untouched. On success both fields are overwritten, and getStringExtra yields
                // null for an absent extra.
                if (resultCode== Activity.RESULT_OK){
                    addComment.setAfterClick(true, getString(R.string.malfunction_check), R.drawable.post_comment_on, "");
                    serviceRemark=data.getStringExtra("comment_result");
                    bookDate=data.getStringExtra("date_result");
                }
        }
    }

    /**
     * Dispatches on view id. Cancel and confirm both just close the host activity, while withdraw,
     * delete and forward each ask for confirmation before starting their task.
     */
    public void onClick(final View v) {
        int id = v.getId();
        if (id == R.id.cancel){//取消
            getActivity().finish();
        }else if (id == R.id.confirm){//确认提交按钮
            getActivity().finish();
        }else if (id == R.id.backout){//撤单操作
            new AlertDialog.Builder(getActivity()).setTitle(R.string.malfunction_confirm_commit_title_backout).setMessage(R.string.malfunction_chedan1).setPositiveButton(R.string.util_text_confirm, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {//撤单操作
                    UserInterface lUser= MalfunctionModule.getInstance().getUser();//获取用户
                    String lUserId=lUser.getUserId();//用户ID
                    String lUserToken=lUser.getUserToken();
                    int positionType= MalfunctionModule.getInstance().getUser().getPositionType();
                    // positionType is sent as a decimal string, after the order id and before the
                    // token.
                    new MalfunctionWithdraw(getActivity()).execute(lUserId, malFunctionId, positionType + "", lUserToken);
                }
            }).setNegativeButton(R.string.util_text_cancel, null).show();
        }else if (id == R.id.delete){//删除操作
            new AlertDialog.Builder(getActivity()).setTitle(R.string.malfunction_confirm_commit_title_delete).setMessage(R.string.malfunction_chedan3).setPositiveButton(R.string.util_text_confirm, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {//删除操作
                    UserInterface lUser=MalfunctionModule.getInstance().getUser();//获取用户
                    String lUserId=lUser.getUserId();//用户ID
                    String lUserToken=lUser.getUserToken();
                    new ServiceToDel(getActivity()).execute(lUserId,malFunctionId,lUserToken);
                }
            }).setNegativeButton(R.string.util_text_cancel, null).show();
        }else if (id == R.id.commit){//转办操作
            // Without a chosen classification only a message appears, and the bookDate and remark
            // defaults below are not applied.
            if (TextUtils.isEmpty(classifyId)){
                showInfo(R.string.malfunction_select_classify_first);
            }else{
                if (bookDate==null){//服务人员转发不需要预约时间
                    // Joda's DateTime.toString gives an ISO-8601 timestamp with offset. It is
                    // written to the field, not only sent, so it persists even if the dialog is
                    // cancelled.
                    bookDate=DateTime.now().toString();
                }
                if (serviceRemark==null){
                    serviceRemark="";
                }
                new AlertDialog.Builder(getActivity()).setTitle(R.string.malfunction_confirm_commit_title).setMessage(R.string.malfunction_no_edit_more).setPositiveButton(R.string.util_text_confirm, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        UserInterface lUser = MalfunctionModule.getInstance().getUser();//获取用户
                        String lUserId = lUser.getUserId();//用户ID
                        String lUserToken=lUser.getUserToken();
                        // The fields are read when confirm is tapped, after the defaults above
                        // were applied.
                        new ToDirectorUser(getActivity()).execute(lUserId, malFunctionId, classifyId, serviceRemark, bookDate, lUserToken);//执行转发经理的异步任务
                    }
                }).setNegativeButton(R.string.util_text_cancel, null).show();
            }
        }else if (id == R.id.post_classify){//故障分类
            // A fetch happens only when the type id is known and nothing is cached, and then only
            // on tab 0. A fresh map replaces the field before being handed to GetItemClass, and no
            // dialog opens on that tap. Every other case opens the dialog, which has no items
            // while the map is empty.
            if (!TextUtils.isEmpty(typeId) && postClassify.size()==0){
                if (tabPosition==0){
                    postClassify=new LinkedHashMap<>();
                    new GetItemClass(getActivity(),postClassify).execute("2",typeId,"0");//获取分类
                }
            }else{
                // Same list split and index mapping as the classify broadcast, but the chosen
                // label goes on the tapped button itself.
                final List<String> classifyKeys=new ArrayList<String>();
                final List<String> classifyValues=new ArrayList<>();
                transformMapToList(postClassify,classifyKeys,classifyValues);
                new AlertDialog.Builder(getActivity()).setTitle(R.string.malfunction_choose_classify).setItems(classifyValues.toArray(new CharSequence[postClassify.size()]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        classifyId=classifyKeys.get(which);//故障分类的id
                        String classify=classifyValues.get(which);//故障分类的name
                        ((PostContentButton)v).setAfterClick(true, classify, R.drawable.post_classify_on, "");//改变按钮样式
                    }
                }).show();
            }
        }else if (id == R.id.add_order_comment){//跳转到添加备注按钮
            if (tabPosition==0){
                int positionType = MalfunctionModule.getInstance().getUser().getPositionType();
                // The after-click style means a remark was already saved, so only then is the
                // stored bookDate passed on for editing.
                boolean isAfterClick=((PostContentButton)v).getIfClick();
                Intent intent=new Intent(getActivity(),AddCommentActivity.class);
                intent.putExtra("position_remark", positionType);
                intent.putExtra(ADD_COMMENT, serviceRemark);
                if (isAfterClick){
                    intent.putExtra("bookDate",bookDate);
                }
                startActivityForResult(intent, ADD_COMMENT_ACTIVITY_REQUEST_CODE);
            }else{
                // Read-only path for non-pending tabs. With mShowBookTime true the message is the
                // booking label, a colon, bookDate and a line break, then the remark label, a
                // colon and serviceRemark; otherwise it has only the remark line.
                String message=(mShowBookTime?getString(R.string.booking_time)+":"+bookDate+SEPARATOR_ONE:"")+getString(R.string.malfunction_officeEntry_remark)+":"+serviceRemark;
                new AlertDialog.Builder(getActivity()).setMessage(message).setPositiveButton(R.string.util_text_confirm, null).show();
            }
        }else if (id == R.id.post_contact_num){//拨打电话
            // The phone number is read from index 3, but this class only adds entries 0 and 1
            // (user id and class name). Until the detail task has added the number the tap does
            // nothing.
            if (contacts.size()>3){
                String phone=contacts.get(3);
                callPhone(phone);
            }
        }else if (id == R.id.tap_to_listen_post_content){//点击收听语音

            String audioList= (String) play.getTag();//语音地址
            // Kept so the player callbacks can relabel the same button; it is set on every listen
            // tap, even when the tag is null.
            view=(PostContentButton)v;
            if (audioList!=null){
                prepareMedia(audioList);
            }
        }
    }

    /**
     * Same platform line separator as SEPARATOR; the remark dialog uses this one.
     */
    public static final  String SEPARATOR_ONE=System.getProperty("line.separator");

    private void prepareMedia(String audioList) {
        // Play stays disabled from here until onCompletion, a failed setDataSource or onPause, so a
        // second tap cannot start another prepare on the same player.
        play.setEnabled(false);
        view.setAfterClick(true, "正在準備", R.drawable.post_broadcast_on, "");
        Log.d("mediaPlayer", "初始化");
        // One player is reused across taps. onCompletion resets it to idle for the next
        // setDataSource, while onPause releases it and clears the field, so the next tap builds a
        // new one with its listeners.
        if (player == null) {
            player = new MediaPlayer();
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);//设置流为音乐，还有集中可选
            player.setOnPreparedListener(this);//准备完毕监听器
            player.setOnCompletionListener(this);//播放完毕监听器
            player.setOnErrorListener(this);//播放错误监听器
        }
        boolean sourceSet=false;
        try {
            Log.d("mediaPlayer", "设置数据源");
            player.setDataSource(audioList);
            sourceSet=true;
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Any caught failure resets the player to idle and restores the button, so the next tap
        // retries from a clean state.
        if (!sourceSet){
            player.reset();
            play.setEnabled(true);
            view.setAfterClick(true, "點擊收聽", R.drawable.post_broadcast_on, "");
            return;
        }
        Log.d("mediaPlayer", "异步准备开始");
        // Preparation continues in the background; onPrepared starts playback while the button
        // stays disabled.
        player.prepareAsync();//异步准备
    }
    MediaPlayer player;//一个播放器，只能有一个，需要的话可以作成单例

    /**
     * 将键值对拆分为两个list
     */
    private  void transformMapToList(Map<String,String> map,List<String> keys,List<String> values){
        // Walks entrySet in the map's own order and appends to the caller's lists without clearing
        // them. Callers pass fresh empty lists so positions stay aligned.
        Set<Map.Entry<String, String>> set=map.entrySet();
        Iterator<Map.Entry<String, String>> iterator=set.iterator();
        while(iterator.hasNext()){
            Map.Entry<String,String> entry=iterator.next();
            keys.add(entry.getKey());
            values.add(entry.getValue());
        }
    }

    /**
     * Relabelled by the player callbacks. The listen click sets it before a player can exist, so
     * any code that touches it after a player check finds it set.
     */
    PostContentButton view;

    public void onResume(){
        super.onResume();
        // The carousel and the receiver are both active only between onResume and onPause.
        switchImageBannerPager(true);
        IntentFilter filter=new IntentFilter();
        filter.addAction(ACTION_GET_CLASSIFY);
        filter.addAction(ACTION_GET_TYPE_ID);
        filter.addAction(ACTION_GET_SREMARK_DETAIL);
        // From Android 13 a runtime receiver must declare whether it is exported;
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getActivity().registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getActivity().registerReceiver(receiver, filter);
        }
    }
    public void onPause(){
        super.onPause();
        switchImageBannerPager(false);
        // Must pair with the registration in onResume; unregistering a receiver that is not
        // registered throws IllegalArgumentException.
        getActivity().unregisterReceiver(receiver);
        if (player!=null){
            if (player.isPlaying()){
                player.stop();
            }
            // Releases the player while the fragment is hidden and re-enables the listen button,
            // ending the disabled span begun in prepareMedia.
            player.release();
            player=null;
            play.setEnabled(true);
            view.setAfterClick(true, "點擊收聽", R.drawable.post_broadcast_on, "");
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {//当播放准备就绪时
        Log.d("播放录音","准备完毕，开始播放录音");
        view.setAfterClick(true, "正在播放", R.drawable.post_broadcast_on, "");//改变按钮样式;
        mp.start();
    }
    @Override
    public void onCompletion(MediaPlayer mp) {//当播放完后的操作
        Log.d("结束播放", "录音播放结束:"+mp);
        // Stop followed by reset returns the player to idle, ready for a new data source on the
        // next tap.
        mp.stop();
        mp.reset();
        play.setEnabled(true);
        view.setAfterClick(true, "點擊收聽", R.drawable.post_broadcast_on, "");//改变按钮样式
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {//当播放出错后的操作
        Log.d("播放出错", "播放出错，无法播放");
        // Returning false tells MediaPlayer the error was not handled, so it then calls
        // onCompletion, which resets the player and restores the button.
        return false;
    }

    @Override
    public void initImageBanner(final ArrayList<String> imageList) {
        // An empty list swaps in the placeholder, but the carousel still receives the list and is
        // started.
        if (imageList.size() <= 0) {
            mNoneImageIv.setVisibility(View.VISIBLE);
            mImageCarouselViewPager.setVisibility(View.GONE);
        } else {
            mNoneImageIv.setVisibility(View.GONE);
            mImageCarouselViewPager.setVisibility(View.VISIBLE);
        }
        //init listener
        ImagesViewPageAdpater.OnImageClickListener lOnItemClickListener = new ImagesViewPageAdpater.OnImageClickListener() {
            @Override
            public void onItemClick(ImageView imageview, int imageIndex) {
                // The preview opens with the full list at index 0, whichever image was tapped.
                ImageModule.getInstance()
                        .setShowLongClickMenu(false)
                        .showMultiImagePreviewPage(getActivity(), imageList, 0);
            }
        };
        mImageCarouselViewPager.setImgUrlArrayList(imageList, 0, lOnItemClickListener, ImageView.ScaleType.FIT_CENTER);
        mImageCarouselViewPager.setIndicator(mImageCarouselIndicator);
        mImageCarouselViewPager.startSwitchBanner();
    }

    //switch pager banner
    private void switchImageBannerPager(boolean ifStart) {
        // Called from onResume and onPause; the null check skips the work when the carousel was
        // never bound.
        if (mImageCarouselViewPager != null) {
            if (ifStart) {
                mImageCarouselViewPager.startSwitchBanner();
            } else {
                mImageCarouselViewPager.stopSwitchBanner();
            }
        }
    }
}
