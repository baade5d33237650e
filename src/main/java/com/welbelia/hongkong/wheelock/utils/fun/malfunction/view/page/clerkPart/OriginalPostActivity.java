/*
 * Shows the original details of one repair request, whose id comes from the malFunctionId extra.
 * GetMalfunctionDetail is started with the views to fill and a contacts list, and through the
 * MalfunctionImageShower callback it calls initImageBanner with the image URLs. Tapping the play
 * button streams the recording from the URL stored in the button's tag through one reused
 * MediaPlayer. onResume starts the image carousel; onPause stops it and releases the player, so
 * playback never continues while the screen is paused.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.page.clerkPart;

import android.content.Intent;
import android.graphics.Paint;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.MalfunctionModule;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.model.asyncTask.GetMalfunctionDetail;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.base.MalfunctionBaseActivity;
import com.welbelia.mainland.publibs.imagemodule.ImageModule;
import com.welbelia.utils.adapter.ImagesViewPageAdpater;
import com.welbelia.utils.view.ImageCarouselIndicator;
import com.welbelia.utils.view.ImageCarouselViewPager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class OriginalPostActivity extends MalfunctionBaseActivity implements View.OnClickListener,
	MediaPlayer.OnPreparedListener,
	MediaPlayer.OnCompletionListener,
	MediaPlayer.OnErrorListener,
	GetMalfunctionDetail.MalfunctionImageShower
{

	Button play;

	MediaPlayer player;

	private String malFunctionId;

	//联系人信息
	List<String> contacts;

	ImageCarouselViewPager mImageCarouselViewPager;

	ImageCarouselIndicator mImageCarouselIndicator;

	ImageView mNoneImageIv;

	//故障维修的身份
	private final String TYPE = "0";

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.malfunction_fragment_post_content_original);

		// initView finds the carousel views, which initImageBanner uses once the detail task
		// reports its images.
		initView(this);
		ButterKnife.bind(this);

		Intent intent = getIntent();
		malFunctionId = intent.getStringExtra("malFunctionId");

		Button confirm = (Button) findViewById(R.id.confirm);
		confirm.setOnClickListener(this);

		play = (Button)findViewById(R.id.tap_to_listen);
		play.setOnClickListener(this);

		TextView  orderCode = (TextView) findViewById(R.id.order_code);

		TextView orderTime = (TextView) findViewById(R.id.order_time);

		TextView orderType = (TextView) findViewById(R.id.order_type);

		TextView orderClass = (TextView) findViewById(R.id.order_class);

		TextView orderComment= (TextView) findViewById(R.id.order_comment);

		TextView addr = (TextView) findViewById(R.id.post_addr);

		TextView people = (TextView) findViewById(R.id.post_people);

		TextView contact = (TextView) findViewById(R.id.post_contact_num);
		//联系人电话下画下划线
		contact.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		contact.getPaint().setAntiAlias(true);//抗锯齿
		contact.setOnClickListener(this);

		//获取当前登录用户信息
		UserInterface lUser = MalfunctionModule.getInstance().getUser();
		//获取登录用户id
		String lUserId = lUser.getUserId();

		// The list is seeded with the user id and this class name. The phone tap reads entry 3, and
		// does nothing until the detail task has added it.
		contacts = new ArrayList<>();
		contacts.add(lUserId);
		contacts.add("OriginalPostActivity");
		int positionType = 1;
		// The task gets the text views, the play button and the contacts list so it can fill them
		// when the request detail arrives.
		new GetMalfunctionDetail(this, contacts, positionType, this, play, orderCode, orderTime, orderType, orderClass, orderComment, addr, people, contact).execute(TYPE, lUserId, malFunctionId, lUser.getUserToken());

	}

	private void initView(OriginalPostActivity view)
	{
		mImageCarouselViewPager = (ImageCarouselViewPager) view.findViewById(R.id.ImageCarouselViewPager_malfunction_layout_image_banner);
		mImageCarouselIndicator = (ImageCarouselIndicator) view.findViewById(R.id.ImageCarouselIndicator_malfunction_banner_viewpager);
		mNoneImageIv = (ImageView) view.findViewById(R.id.NoneImageIv_malfunction_layout_image_banner);
	}

	@Override
	public void onClick(View v){

		int id = v.getId();
		if (id == R.id.tap_to_listen){
			Button buttonPlay = (Button)v;
			// The recording URL is read from the button's tag, so a tap before any URL is set
			// there does nothing.
			String audioList = (String) buttonPlay.getTag();
			Log.d("获取录音地址", String.valueOf(audioList));
			if (audioList != null) {
				prepareMedia(audioList);
			}

		} else if (id == R.id.post_contact_num){
			//拨打联系人电话

			if (contacts.size() > 3) {
				String phone = contacts.get(3);
				callPhone(phone);
			}

		} else if (id == R.id.confirm)
		{
			finish();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();

		switchImageBannerPager(false);

		if (player != null){
			if (player.isPlaying()) {
				player.stop();
			}
			// Releasing and clearing the player makes the next prepareMedia build a new one and
			// attach the listeners again.
			player.release();
			player = null;
			play.setEnabled(true);
			play.setText(R.string.malfunction_tap_to_listen);
		}

	}

	private void prepareMedia(String audioList){

		// The button stays disabled until onCompletion, a failed setDataSource or onPause. Because
		// onError returns false, MediaPlayer also calls onCompletion after an error.
		play.setEnabled(false);

		play.setText(R.string.malfunction_record_readying);

		Log.d("mediaPlayer", "初始化");

		// The player is kept between plays; onCompletion and the setDataSource failure path reset
		// it to the idle state, so setDataSource can be called again.
		if (player == null) {
			player = new MediaPlayer();
			player.setAudioStreamType(AudioManager.STREAM_MUSIC);

			player.setOnPreparedListener(this);

			player.setOnCompletionListener(this);

			player.setOnErrorListener(this);
		}

		try {
			player.setDataSource(audioList);
		} catch (IllegalArgumentException | SecurityException | IllegalStateException | IOException e) {
			e.printStackTrace();
			// Resetting returns the player to idle so that a later tap can set a source again.
			player.reset();
			play.setEnabled(true);
			play.setText(R.string.malfunction_tap_to_listen);
			return;
		}
		//然后使用MediaPlayer对象的prepareAsync方法进行异步缓冲，准备完成后会回调onPrepared方法
		player.prepareAsync();
	}

	@Override
	public void onPrepared(MediaPlayer mp) {

		Log.d("播放录音","准备完毕，开始播放录音");
		// The button stays disabled during playback and is only enabled again by onCompletion or
		// onPause.
		play.setText(R.string.malfunction_record_playing);

		//调用MediaPlayer中的start方法播放音频文件
		mp.start();

	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		Log.d("结束播放","录音播放结束");

		//停止播放
		mp.stop();
		//当播放器已经停止的时候reset
		mp.reset();

		play.setEnabled(true);
		play.setText(R.string.malfunction_tap_to_listen);

	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {

		Log.d("播放出错","播放出错，无法播放");
		// This method only logs the error.
		return false;
	}

	@Override
	public void onResume()
	{
		super.onResume();

		switchImageBannerPager(true);
	}

	@Override
	public void initImageBanner(ArrayList<String> imageList)
	{
		// With an empty list a placeholder image replaces the carousel, but the carousel is still
		// set up and started with the empty list.
		if (imageList.size() <= 0)
		{
			mNoneImageIv.setVisibility(View.VISIBLE);
			mImageCarouselViewPager.setVisibility(View.GONE);
		}
		else
		{
			mNoneImageIv.setVisibility(View.GONE);
			mImageCarouselViewPager.setVisibility(View.VISIBLE);
		}

		ImagesViewPageAdpater.OnImageClickListener lOnItemClickListener = new ImagesViewPageAdpater.OnImageClickListener()
		{
			@Override
			public void onItemClick(ImageView imageview, int imageIndex)
			{
				// The preview opens at the first image whichever image was tapped, and the
				// long-press menu is turned off.
				ImageModule.getInstance().setShowLongClickMenu(false).showMultiImagePreviewPage(OriginalPostActivity.this, imageList, 0);
			}
		};

		mImageCarouselViewPager.setImgUrlArrayList(imageList, 0, lOnItemClickListener, ImageView.ScaleType.FIT_CENTER);
		mImageCarouselViewPager.setIndicator(mImageCarouselIndicator);
		mImageCarouselViewPager.startSwitchBanner();

	}

	private void switchImageBannerPager(boolean ifStart)
	{
		// The null check covers the case where the carousel view was not found in the layout.
		if (mImageCarouselViewPager != null)
		{
			if (ifStart)
			{
				mImageCarouselViewPager.startSwitchBanner();
			}
			else
			{
				mImageCarouselViewPager.stopSwitchBanner();
			}
		}
	}

}
