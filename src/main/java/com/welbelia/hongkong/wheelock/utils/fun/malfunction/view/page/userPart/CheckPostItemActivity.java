/*
 * Shows one of the owner's fault reports, lets them play its voice recording, open its pictures
 * full size, and withdraw it. onCreate binds the views and hands them to GetMalfunctionDetail2,
 * which loads the report for the id passed in the "malFunctionId" extra. A broadcast receiver,
 * registered in onResume and unregistered in onPause, shows or hides the booking time and the
 * withdraw button as "showBookTimeOfContactUs" and "postStatus" broadcasts arrive. Playback uses a
 * single lazily created MediaPlayer: the play button is disabled from the moment a source is set
 * until completion, a failed source, or onPause resets it.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.page.userPart;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.MalfunctionModule;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.model.asyncTask.GetMalfunctionDetail2;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.model.asyncTask.UserToDel;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.adapter.PostItemPictureAdapter;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.base.MalfunctionBaseActivity;
import com.welbelia.mainland.publibs.imagemodule.ImageModule;
import com.welbelia.utils.resource.Toast;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.ArrayList;

/**
 * 業主查看故障纪录，可以撤销故障纪录
 *
 */
@SuppressWarnings("deprecation")
public class CheckPostItemActivity extends MalfunctionBaseActivity implements View.OnClickListener, android.widget.AdapterView.OnItemClickListener,MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,MediaPlayer.OnErrorListener{
    /**
     * Report id read from the launching intent; it is sent both when loading the details and when
     * withdrawing the report.
     */
    String malFunctionId;
    /**
     * Its tag is read in onClick as the recording URL, so a button with no tag means there is no
     * recording to play.
     */
    Button play;
    PostItemPictureAdapter adapter;

    private TextView mBookTimeTv;
    private TextView mBookTimeTitleTv;
    private Button mBackout;
  private BroadcastReceiver mReceiver;
    /**
     * Created on first playback and released and set to null in onPause, so the next tap after a
     * pause builds a new player with the listeners attached.
     */
    MediaPlayer player;
    /**
     * Passed as the first argument to GetMalfunctionDetail2, ahead of the user id, report id and
     * token.
     */
    private final String OTHER_TYPE="2";

    /**
     * 初始化广播接收器
     */
    private void initBroadCastReceiver(){
        // Built once here but only registered between onResume and onPause, so these updates take
        // effect only while the page is in the foreground.
        mReceiver=new BroadcastReceiver(){

            @Override
            public void onReceive(Context context, Intent intent) {
                String action=intent.getAction();
                if(action.equals("showBookTimeOfContactUs")){//根据广播传入的预约时间来确定是否显示预约时间  能够收到该广播说明有可能有预约时间
                    boolean showBookTime=intent.getBooleanExtra("showBookTimeOfContactUsExtra",false);
                    if(showBookTime){
                        mBookTimeTv.setVisibility(View.VISIBLE);
                        mBookTimeTitleTv.setVisibility(View.VISIBLE);
                    }else{
                        mBookTimeTv.setVisibility(View.GONE);
                        mBookTimeTitleTv.setVisibility(View.GONE);
                    }
                }else if(action.equals("postStatus")){
                    int postStatusId = intent.getIntExtra("postStatus", 0);
                    int positionTypeId = intent
                            .getIntExtra("positionTypeExtra",0);
                    boolean isManagerPost=intent.getBooleanExtra("isManagerPostExtra",false);
                    //0待定结案（待业务员结案），1已提交维修工程待定,只有这两种情况才能显示撤单,自己报的修才能显示撤单功能
                    if((postStatusId==0||postStatusId==1)&&positionTypeId==0&&!isManagerPost){
                        mBackout.setVisibility(View.VISIBLE);
                    }else{
                        mBackout.setVisibility(View.GONE);
                    }
                }

            }

        };
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.malfunction_check_post);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(R.string.malfunction_check_post_detail_title);
        malFunctionId = getIntent().getStringExtra("malFunctionId");
        TextView date = (TextView) findViewById(R.id.start_date);
        TextView typeAndClass = (TextView) findViewById(R.id.type_and_category);
        TextView state = (TextView) findViewById(R.id.state);
        TextView ownerComment = (TextView) findViewById(R.id.owner_comment);
        TextView peopleName= (TextView) findViewById(R.id.textView2);
        TextView roomNo = (TextView) findViewById(R.id.room_no);
        TextView phoneContact = (TextView) findViewById(R.id.phone_contact);
         mBookTimeTv = (TextView) findViewById(R.id.book_time);
        mBookTimeTitleTv= (TextView) findViewById(R.id.book_time_title);
        play = (Button) findViewById(R.id.tap_to_listen);
        play.setOnClickListener(this);
        mBackout= (Button) findViewById(R.id.backout);
        mBackout.setOnClickListener(this);
        ImageView state_iv = (ImageView) findViewById(R.id.imageView1);
        GridView pictureGv= (GridView) findViewById(R.id.picture_area);
        adapter=new PostItemPictureAdapter(this);
        pictureGv.setAdapter(adapter);
        //为GridView绑定监听器
        pictureGv.setOnItemClickListener(this);
       // The receiver must exist before onResume registers it, and onCreate always runs first.
       initBroadCastReceiver();
        UserInterface lUser = MalfunctionModule.getInstance().getUser();
        String lUserId = lUser.getUserId();
        String lUserToken = lUser.getUserToken();
        // Arguments are passed in the order type, user id, report id, token; the task receives the
        // views and the adapter it fills in.
        new GetMalfunctionDetail2(this,play,mBackout,state_iv,adapter,pictureGv,date,typeAndClass,state,ownerComment,roomNo,phoneContact,mBookTimeTv,peopleName).execute(OTHER_TYPE, lUserId, malFunctionId, lUserToken);
    }
    @Override
    public void onResume(){
        super.onResume();
        IntentFilter intentFilter=new IntentFilter();
        intentFilter.addAction("showBookTimeOfContactUs");
        intentFilter.addAction("postStatus");
        registerReceiver(mReceiver,intentFilter);
        MobclickAgent.onPageStart("维修报事记录详情页");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause(){
        super.onPause();
        // Paired with the registration in onResume, so each pause removes exactly the receiver
        // added by the preceding resume.
        unregisterReceiver(mReceiver);
       //停止播放
        if (player!=null){
            if (player.isPlaying()){
                player.stop();
            }
            player.release();
            player = null;
        }
        // prepareMedia may have left the button disabled with a "readying" or "playing" label, so
        // it is restored here.
        play.setEnabled(true);
        play.setText(R.string.malfunction_tap_to_listen);
        MobclickAgent.onPageEnd("维修报事记录详情页");
        MobclickAgent.onPause(this);
    }


    @Override
    public void onClick(View v) {
        int id=v.getId();
        if (id == R.id.tap_to_listen) {
            //获取播放链接
            String audioList = (String) ((Button) v).getTag();
            Log.d("获取录音地址", "录音地址：" + audioList);
            if (audioList != null) {
                //用异步预备播放
                prepareMedia(audioList);
            } else {
                Toast.Short(this, "無錄音文件!");
            }
        } else if (id == R.id.backout) {
            // On confirm, UserToDel starts in the background and the "return_page" action is
            // broadcast, which is the RETURN_PAGE action CheckPostListActivity reacts to by
            // refreshing. finish() runs straight after, without waiting for the task's result.
            new AlertDialog.Builder(this).setTitle(R.string.malfunction_confirm_commit_title_delete).setMessage(R.string.malfunction_chedan3).setPositiveButton(R.string.util_text_confirm, new android.content.DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    //执行撤销异步任务
                    UserInterface lUser = MalfunctionModule.getInstance().getUser();
                    String lUserId = lUser.getUserId();
                    String lUserToken = lUser.getUserToken();
                    new UserToDel(CheckPostItemActivity.this).execute(lUserId, malFunctionId, lUserToken);
                    //通知前一页刷新
                   Intent intent=new Intent("return_page");
                    sendBroadcast(intent);
                    finish();
                }
            }).setNegativeButton(R.string.util_text_cancel,null).show();
        }else if(id==R.id.back_check_post){
            super.onBackPressed();
        }
    }
    //在异步任务中让mediaPlayer准备播放语音

    private void prepareMedia(String audioList){

        // Disabled so a second tap cannot set another data source while one is being prepared.
        // It is re-enabled when playback ends, cannot start, or the page pauses.
        play.setEnabled(false);
        play.setText(R.string.malfunction_record_readying);
        Log.d("mediaPlayer", "初始化");
        // The player and its three listeners are set up only once; later taps reuse it after
        // onCompletion or the failure path has reset it to the idle state.
        if (player == null) {
            player = new MediaPlayer();
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setOnPreparedListener(this);
            player.setOnCompletionListener(this);
            player.setOnErrorListener(this);
        }

        // Records whether setDataSource succeeded, because any of the four exceptions leaves the
        // player without a usable source.
        boolean lSourceSet = false;
        try {
            player.setDataSource(audioList);
            lSourceSet = true;
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // reset returns the player to idle so a later setDataSource is allowed, and the button is
        // re-enabled because no prepare callback will follow.
        if (!lSourceSet) {
            player.reset();
            play.setEnabled(true);
            play.setText(R.string.malfunction_tap_to_listen);
            return;
        }
        //mediaPlayer预备时调用onPrepared方法
        player.prepareAsync();


    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        //调用我的方法查看大图
        String  lImageUrl=adapter.getItem(position);
        // The preview page takes a list, so the tapped picture is wrapped in a one-item list and
        // shown at index 0.
        ArrayList<String> lBigImages = new ArrayList<String>();
        lBigImages.add(lImageUrl);
        ImageModule.getInstance().setShowLongClickMenu(false).showMultiImagePreviewPage(this,lBigImages, 0);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean lRet = false;

        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                lRet = true;
                break;
            default:
               lRet= super.onOptionsItemSelected(item);
                break;
        }

        return lRet;
    }

    /**
     * mediaPlayer播放完毕时调用的方法
     */
    @SuppressWarnings("static-access")
    @Override
    public void onCompletion(MediaPlayer mp) {
        Log.d("结束播放","录音播放结束");
        // stop and then reset bring the player back to idle, which the next setDataSource in
        // prepareMedia requires.
        mp.stop();
        mp.reset();
        play.setEnabled(true);
        play.setText(R.string.malfunction_tap_to_listen);

    }

    /**
     * mediaPlayer准备好时调用的方法
     */
    @Override
    public void onPrepared(MediaPlayer mp) {

        Log.d("播放录音", "准备完毕，开始播放录音");

        // The button stays disabled while playing and is only re-enabled in onCompletion.
        play.setText(R.string.malfunction_record_playing);
        mp.start();
    }

    /**
     * mediaPlayer出错时调用的方法
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Log.d("播放出错","播放出错，无法播放");
        // Returning false makes MediaPlayer call onCompletion after an error, which resets the
        // player and re-enables the button.
        return false;
    }





}
