/*
 * Shows one announcement. afterViews asks AnnounceDetailPresenter for the id taken from the
 * Intent, and the presenter calls back into one of the show methods. Those methods set the toolbar
 * title, fill the PDF viewer or web view and switch the ViewAnimator to that child. The HTML, URL
 * and picture paths also send a tracking event with the action source passed by the starter. When
 * a web page finishes loading, its title up to the first '|' replaces the toolbar title. Back
 * steps through the web view's history and finishes only when it cannot go back.
 */
package com.welbelia.fun.oldAnnounce;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ViewAnimator;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.welbelia.AnnounceModule.model.bean.AnnounceInterface;
import com.welbelia.AnnounceModule.presenter.AnnounceDetailPresenter;
import com.welbelia.AnnounceModule.view.inter.AnnounceDetailView;
import com.welbelia.Module.bean.UserInterface;
import com.welbelia.basic.pub.model.AppConfiguration;
import com.welbelia.basic.pub.view.base.AppBaseActivity;
import com.welbelia.fun.appPage.view.widget.AppPageWebview;
import com.welbelia.fun.oldAnnounce.view.base.AnnounceToolBarManager;
import com.welbelia.userDataTracker.presenter.EstateInfoGAPresenter;
import com.welbelia.utils.view.CaBaseWebview;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;
import com.shockwave.pdfium.PdfDocument;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import rx.Observable;

import rx_activity_result.Result;
import rx_activity_result.RxActivityResult;

public class AnnounceDetailActivity extends AppBaseActivity implements AnnounceDetailView<UserInterface> {

	private static final String PAGE_TAG = AnnounceDetailActivity.class.getSimpleName();
	public static final String EXTRA_NOTICE_ID = "noticeId";
	public static final String EXTRA_ActionSource = "EXTRA_ActionSource";

	@Bind(R.id.toolbar_announce_title_bar)
	Toolbar mToolbar;
	@Bind(R.id.viewAnimator_announce_fragment_detail)
	ViewAnimator mViewAnimator;
	@Bind(R.id.webview_announce_fragment_detail)
	AppPageWebview mWebView;
	@Bind(R.id.PDFView_announce_fragment_detail)
	PDFView mPDFView;

	private EstateInfoGAPresenter mEstateInfoGAPresenter;

	private AnnounceToolBarManager mToolBarManager;

	/**
	 * Last page the PDF viewer reported. showPdf opens at this page, so loading the same PDF again
	 * keeps the reader's place.
	 */
	private int mDefaultPage = 0;

	//数据层
	private AnnounceDetailPresenter<AnnounceDetailView> mAnnounceDetailPresenter;

	/**
	 * Boxed, but filled from getLongExtra, so it is 0 rather than null when no id was passed.
	 */
	Long mNoticeId;

	public static void start(Context context, String actionSource, Long noticeId) {
		Intent starter = getIntent(context, actionSource, noticeId);
		context.startActivity(starter);

	}

	/**
	 * Fragment variant of start: the outcome comes back to the fragment as an Observable from
	 * RxActivityResult.
	 */
	public static <T extends Fragment> Observable<Result<T>> start(Context context, T fragment, String actionSource, Long noticeId) {
		Intent starter = getIntent(context, actionSource, noticeId);
		return RxActivityResult.on(fragment).startIntent(starter);
	}

	@NonNull
	private static Intent getIntent(Context context, String actionSource, Long noticeId) {
		Intent starter = new Intent(context, AnnounceDetailActivity.class);
		// Outside an Activity there is no task to join. addFlags keeps any flags already set.
		if (!(context instanceof Activity)) {
			starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		// A Long argument resolves to the Serializable overload of putExtra, and getLongExtra
		// still reads it back as a long.
		starter.putExtra(EXTRA_NOTICE_ID, noticeId);
		starter.putExtra(EXTRA_ActionSource, actionSource);
		return starter;
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.announce_fragment_detail);
		ButterKnife.bind(this);

		mToolBarManager = new AnnounceToolBarManager(this, mToolbar);
		mToolBarManager.init();

		mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		// The tracking presenter is tied to the current estate's code. It must exist before
		// afterViews loads data, since the show methods use it.
		mEstateInfoGAPresenter = new EstateInfoGAPresenter(AppConfiguration.getInstance().getCurrentSelectedEstate().getEstateCode4Old());
		mEstateInfoGAPresenter.attachView(this);
		initView();
		afterViews();
	}

	/**
	 * 初始化界面
	 */
	private void initView() {
		mWebView.setZoomable(true);

		// Lets the page rotate with the device.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
	}

	void afterViews() {
		Intent intent = getIntent();

		mNoticeId = intent.getLongExtra(EXTRA_NOTICE_ID, 0);

		//init presenter
		mAnnounceDetailPresenter = new AnnounceDetailPresenter<>();
		mAnnounceDetailPresenter.attachView(this);

		mAnnounceDetailPresenter.setUseContentFormatOrType(false);

		//load data
		mAnnounceDetailPresenter.checkAndSelectAnnounceItem(mNoticeId);


		//set appPageWebview
		mWebView.setAppPageWebviewListener(new AppPageWebview.AppPageWebviewListener() {
			@Override
			public void startAppPage(String uriString) {
				// Links to app pages inside the content are passed to the app page starter.
				getAppPageStarterPresenter().startAppPage(uriString);
			}
		});
		//add webview common listener

		mWebView.setCaBaseWebviewListener(new CaBaseWebview.CaBaseWebviewListener() {
			@Override
			public void onPageFinished(String title, String url) {
				Log.d(PAGE_TAG, "onPageFinished: " + url);
				//根据interactive servie html  title use format "title | imgUrl" , extract title , strip imgUrl
				String[] lTitleImgStringArray = title.split("\\|");

				//size > 0
				if (lTitleImgStringArray.length > 0) {
					// The first segment, untrimmed, becomes the title: "News | pic.png" gives
					// "News ". A title of just "|" splits into an empty array, which the length
					// check skips.
					mToolBarManager.setTitle(lTitleImgStringArray[0]);
				}
			}
		});


	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mAnnounceDetailPresenter.detachView(false);
		mEstateInfoGAPresenter.detachView(false);
	}

	/**
	 * The toolbar arrow also lands here, so it steps back through web history even while the PDF
	 * or loading child is shown.
	 */
	@Override
	public void onBackPressed() {
		//webview可以后退则后退，否则关闭页面
		if (!mWebView.goBack()) {
			finish();
		}
	}

	@Override
	public Context getContext() {
		return this;
	}

	@Override
	public void showLoadingAnnounceUi() {
		// Child 2 of the animator is the loading view. showPdf uses child 0, and the HTML and URL
		// pages use child 1.
		mViewAnimator.setDisplayedChild(2);
	}

	@Override
	public void showAnnounceDetailTitle(String title) {

	}

	@Override
	public void showPdf(AnnounceInterface announce) {
		mToolBarManager.setTitle(announce.getTitle());
		mPDFView.fitToWidth();
		// The PDF is loaded from the Uri the announcement reports as its download path, starting
		// at mDefaultPage.
		Uri lDownloadPdfFilePath = announce.getDownloadPdfFilePath();
		mPDFView.fromUri(lDownloadPdfFilePath)
				.defaultPage(mDefaultPage)
				.onPageChange(new OnPageChangeListener() {
					@Override
					public void onPageChanged(int page, int pageCount) {
						mDefaultPage = page;
					}
				})
				.enableAnnotationRendering(true)
				.onLoad(new OnLoadCompleteListener() {
					@Override
					public void loadComplete(int nbPages) {
						// Only logs the document's metadata and outline, and changes nothing in
						// the view.
						PdfDocument.Meta meta = mPDFView.getDocumentMeta();
						Log.e(PAGE_TAG, "title = " + meta.getTitle());
						Log.e(PAGE_TAG, "author = " + meta.getAuthor());
						Log.e(PAGE_TAG, "subject = " + meta.getSubject());
						Log.e(PAGE_TAG, "keywords = " + meta.getKeywords());
						Log.e(PAGE_TAG, "creator = " + meta.getCreator());
						Log.e(PAGE_TAG, "producer = " + meta.getProducer());
						Log.e(PAGE_TAG, "creationDate = " + meta.getCreationDate());
						Log.e(PAGE_TAG, "modDate = " + meta.getModDate());

						printBookmarksTree(mPDFView.getTableOfContents(), "-");

					}

					// Walks the outline depth first and adds a dash per level: a top bookmark logs
					// as "- Intro, p 0" and its child as "-- Scope, p 1".
					public void printBookmarksTree(List<PdfDocument.Bookmark> tree, String sep) {
						for (PdfDocument.Bookmark b : tree) {

							Log.e(PAGE_TAG, String.format("%s %s, p %d", sep, b.getTitle(), b.getPageIdx()));

							if (b.hasChildren()) {
								printBookmarksTree(b.getChildren(
								), sep + "-");
							}
						}
					}
				})
				.scrollHandle(new DefaultScrollHandle(this))
				.load();

		// Shows the PDF child in place of the loading view.
		mViewAnimator.setDisplayedChild(0);
	}

	@Override
	public void showAnnounceHtmlUi(AnnounceInterface noticeDetailBean) {
		mToolBarManager.setTitle(noticeDetailBean.getTitle());

		//埋点
		Intent intent = getIntent();
		// The action source is whatever the starter passed, and it may be null.
		String lActionSource = intent.getStringExtra(EXTRA_ActionSource);
		mEstateInfoGAPresenter.sendEstateInfoTracker_Detail_Enter(
				lActionSource,
				String.valueOf(noticeDetailBean.getNoticeId()),
				noticeDetailBean.getTitle());

		//加载内容
		noticeDetailBean.getMobileContent();
		// The mobile content field holds HTML here, while showAnnounceUrlUi reads the same field
		// as a URL.
		String lHtmlContent = noticeDetailBean.getMobileContent();
		mWebView.loadHtmlContent(lHtmlContent);


		mViewAnimator.setDisplayedChild(1);
	}

	@Override
	public void showAnnounceUrlUi(AnnounceInterface noticeDetailBean) {
		mToolBarManager.setTitle(noticeDetailBean.getTitle());

		Intent intent = getIntent();
		String lActionSource = intent.getStringExtra(EXTRA_ActionSource);
		mEstateInfoGAPresenter.sendEstateInfoTracker_Detail_Enter(
				lActionSource,
				String.valueOf(noticeDetailBean.getNoticeId()),
				noticeDetailBean.getTitle());


		String webUrl = noticeDetailBean.getMobileContent();
		mWebView.loadUrl(Uri.parse(webUrl));

		mViewAnimator.setDisplayedChild(1);
	}

	@Override
	public void showAnnouncePictureUi(AnnounceInterface announceInterface) {
		// Pictures are shown the same way as URL content, including the tracking event.
		showAnnounceUrlUi(announceInterface);
	}

	@Override
	public void showNoAnnounceUi(long noticeId) {
		// With no announcement for the id, the screen just closes.
		finish();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The page name must match the one passed to onPageEnd in onPause so Umeng pairs them.
		MobclickAgent.onPageStart("屋苑资讯");
		MobclickAgent.onResume(getActivity());
		// The inner WebView is paused and resumed together with the activity.
		mWebView.getWebView().onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("屋苑资讯");
		MobclickAgent.onPause(getActivity());
		mWebView.getWebView().onPause();
	}
}
