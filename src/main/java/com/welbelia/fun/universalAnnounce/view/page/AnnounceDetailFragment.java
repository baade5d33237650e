/*
 * Shows one announcement in one of four page layouts held in a ViewAnimator: PDF, web link, rich
 * HTML text or picture. Each page also has shared header and footer widgets and call, email and
 * app-link buttons. onViewCreated looks up the views, wires the buttons, attaches the presenters
 * and passes the notice id from the arguments to the detail presenter. The presenter then calls
 * back one show method, which loads the content, sends a tracking event, fills the shared widgets
 * and switches the animator child. onViewCreated attaches mAppPageStarterPresenter, which only
 * createPresenter assigns, so createPresenter has to have run by then; Builder supplies the
 * arguments that onViewCreated and sendStaticinfo read.
 */
package com.welbelia.fun.universalAnnounce.view.page;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import butterknife.ButterKnife;

import com.welbelia.fun.appPage.presenter.AppPageStarterPresenter;
import com.welbelia.fun.appPage.view.widget.AppPageWebview;
import com.welbelia.fun.universalAnnounce.R;
import com.welbelia.fun.universalAnnounce.UniversalAnnounceModule;
import com.welbelia.fun.universalAnnounce.model.AnnounceConfigurator;
import com.welbelia.fun.universalAnnounce.model.AnnounceDataManager;
import com.welbelia.fun.universalAnnounce.model.bean.AnnounceBean;
import com.welbelia.fun.universalAnnounce.presenter.AnnounceDetailPresenter;
import com.welbelia.fun.universalAnnounce.view.base.AnnounceBaseFragment;
import com.welbelia.fun.universalAnnounce.view.base.AnnounceFragmentBuilder;
import com.welbelia.fun.universalAnnounce.view.inter.AnnounceDetailView;
import com.welbelia.fun.universalAnnounce.view.inter.AnnounceFavouriteOpsView;
import com.welbelia.userDataTracker.presenter.EstateInfoGAPresenter;
import com.welbelia.utils.imageUtils.ImageBuilder;
import com.welbelia.utils.resource.SysRes;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;
import com.shockwave.pdfium.PdfDocument;

import java.util.List;

/**
 * Serves as both the detail view and the favourite-operations view for its presenters; the widget
 * fields come in four parallel groups, one per layout page, so every per-page change has to be
 * made four times.
 */
public class AnnounceDetailFragment extends AnnounceBaseFragment<AnnounceDetailView, AnnounceDetailPresenter<AnnounceDetailView>> 
                                    implements AnnounceDetailView, AnnounceFavouriteOpsView {
	/**
	 * Returned by Builder.getPageTag and used as the log tag for the PDF metadata output.
	 */
	public final static String PAGE_TAG = AnnounceDetailFragment.class.getSimpleName();
	/**
	 * Argument keys; Builder.create writes both, onViewCreated reads the notice id and
	 * sendStaticinfo reads the action source.
	 */
	public static final String EXTRA_NOTICE_ID = "noticeId";
	public static final String EXTRA_ActionSource = "EXTRA_ActionSource";
	/**
	 * Child indexes used by the show methods: 0 PDF, 1 web link, 2 picture, 3 rich text, 4
	 * loading, 5 no announcement; reordering the layout children breaks every setDisplayedChild
	 * call.
	 */
	ViewAnimator mViewAnimator;
	TextView mFailTv;
	TextView mEmptyTv;
	
	//公告,pdf格式
	TextView mDatetimeTvPdf;
	PDFView mPDFView;
	TextView mVisitedCntTvPdf;
	/**
	 * The like CheckBox carries two values: its text is the like count and its checked state is
	 * whether the current user has liked the announcement.
	 */
	CheckBox mLikeCntTvPdf;
	TextView mPageStarterBtnPdf;
	TextView mCallBtnPdf;
	TextView mEmailBtnPdf;
	ImageView mNewTagIvPdf;
	ImageView mEmergencyTagIvPdf;
	//网页链接,web格式
	TextView mDatetimeTvWeb;
	AppPageWebview mAppPageWebviewWeb;
	TextView mVisitedCntTvWeb;
	CheckBox mLikeCntTvWeb;
	TextView mPageStarterBtnWeb;
	TextView mCallBtnWeb;
	TextView mEmailBtnWeb;
	ImageView mNewTagIvWeb;
	ImageView mEmergencyTagIvWeb;
	//公告,htmlConent format
	TextView mDatetimeTvRichText;
	AppPageWebview mAppPageWebviewRichText;
	TextView mVisitedCntTvRichText;
	CheckBox mLikeCntTvRichText;
	TextView mPageStarterBtnRichText;
	TextView mCallBtnRichText;
	TextView mEmailBtnRichText;
	ImageView mNewTagIvRichText;
	ImageView mEmergencyTagIvRichText;
	//公告,图片格式
	TextView mDatetimeTvPic;
	ImageView mContentIvPic;
	TextView mVisitedCntTvPic;
	CheckBox mLikeCntTvPic;
	TextView mPageStarterBtnPic;
	TextView mCallBtnPic;
	TextView mEmailBtnPic;
	ImageView mNewTagIvPic;
	ImageView mEmergencyTagIvPic;

	/**
	 * Created in onViewCreated and used by sendStaticinfo, so every show method depends on
	 * onViewCreated having run first.
	 */
	private EstateInfoGAPresenter mEstateInfoGAPresenter;
	/**
	 * Created in createPresenter, attached in onViewCreated and detached in onDestroyView; the
	 * button listeners and web view listeners route app pages through it.
	 */
	private AppPageStarterPresenter mAppPageStarterPresenter;
	
	@Override
	@NonNull
	public AnnounceDetailPresenter<AnnounceDetailView> createPresenter() {
		// Side effect of presenter creation: the app page starter is built here alongside the
		// detail presenter.
		mAppPageStarterPresenter = new AppPageStarterPresenter();
		return new AnnounceDetailPresenter<>();
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// attachToRoot is false because the fragment framework adds the returned view to the
		// container itself.
		View root = inflater.inflate(R.layout.universal_announce_fragment_detail, container, false);
		ButterKnife.bind(this, root);
		return root;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// getView() returns the view produced by onCreateView by the time onViewCreated runs,
		// which is what uiAction relies on.
		uiAction();
		
		//tracker: 统计事件表-信息详情-进入
		mEstateInfoGAPresenter = new EstateInfoGAPresenter(UniversalAnnounceModule.getInstance().getEstateId());
		mEstateInfoGAPresenter.attachView(this);
		
		mAppPageStarterPresenter.attachView(this);
		
		// Precondition: the fragment is created through Builder.create, so the arguments hold the
		// notice id; the lookup result is passed on to the presenter unchanged.
		String lNoticeId = getArguments().getString(EXTRA_NOTICE_ID);
		presenter.checkAndSelectAnnounceItem(lNoticeId);
	}

	/**
	 * Order matters: setOnInteractListener attaches listeners to the fields findViews fills, so
	 * swapping the calls leaves them null.
	 */
	void uiAction() {
		findViews(getView());
		initViews();
		setOnInteractListener();
	}
	
	/**
	 * Looks up the animator, the two status texts and the same nine widgets for each of the four
	 * layout pages.
	 */
	private void findViews(View rootView) {
		mViewAnimator = (ViewAnimator) rootView.findViewById(R.id.viewAnimator_announce_fragment_detail);
		mFailTv = (TextView) rootView.findViewById(R.id.failTv_announce_fragment_detail);
		mEmptyTv = (TextView) rootView.findViewById(R.id.emptyTv_announce_fragment_detail);
		mDatetimeTvPdf = (TextView) rootView.findViewById(R.id.datetimeTv_announce_fragment_detail_pdf);
		mPDFView = (PDFView) rootView.findViewById(R.id.PDFView_announce_fragment_detail_pdf);
		mVisitedCntTvPdf = (TextView) rootView.findViewById(R.id.visitedCntTv_announce_fragment_detail_pdf);
		mLikeCntTvPdf = (CheckBox) rootView.findViewById(R.id.likeCntTv_announce_fragment_detail_pdf);
		mPageStarterBtnPdf = (TextView) rootView.findViewById(R.id.pageStarterBtn_announce_fragment_detail_pdf);
		mCallBtnPdf = (TextView) rootView.findViewById(R.id.callBtn_announce_fragment_detail_pdf);
		mEmailBtnPdf = (TextView) rootView.findViewById(R.id.emailBtn_announce_fragment_detail_pdf);
		mNewTagIvPdf = (ImageView) rootView.findViewById(R.id.NewTagIv_announce_fragment_detail_pdf);
		mEmergencyTagIvPdf = (ImageView) rootView.findViewById(R.id.EmergencyTagIv_announce_fragment_detail_pdf);
		mDatetimeTvWeb = (TextView) rootView.findViewById(R.id.datetimeTv_announce_fragment_detail_web);
		mAppPageWebviewWeb = (AppPageWebview) rootView.findViewById(R.id.webview_announce_fragment_detail_web);
		mVisitedCntTvWeb = (TextView) rootView.findViewById(R.id.visitedCntTv_announce_fragment_detail_web);
		mLikeCntTvWeb = (CheckBox) rootView.findViewById(R.id.likeCntTv_announce_fragment_detail_web);
		mPageStarterBtnWeb = (TextView) rootView.findViewById(R.id.pageStarterBtn_announce_fragment_detail_web);
		mCallBtnWeb = (TextView) rootView.findViewById(R.id.callBtn_announce_fragment_detail_web);
		mEmailBtnWeb = (TextView) rootView.findViewById(R.id.emailBtn_announce_fragment_detail_web);
		mNewTagIvWeb = (ImageView) rootView.findViewById(R.id.NewTagIv_announce_fragment_detail_web);
		mEmergencyTagIvWeb = (ImageView) rootView.findViewById(R.id.EmergencyTagIv_announce_fragment_detail_web);
		mDatetimeTvRichText = (TextView) rootView.findViewById(R.id.datetimeTv_announce_fragment_detail_richText);
		mAppPageWebviewRichText = (AppPageWebview) rootView.findViewById(R.id.richWebView_announce_fragment_detail_richText);
		mVisitedCntTvRichText = (TextView) rootView.findViewById(R.id.visitedCntTv_announce_fragment_detail_richText);
		mLikeCntTvRichText = (CheckBox) rootView.findViewById(R.id.likeCntTv_announce_fragment_detail_richText);
		mPageStarterBtnRichText = (TextView) rootView.findViewById(R.id.pageStarterBtn_announce_fragment_detail_richText);
		mCallBtnRichText = (TextView) rootView.findViewById(R.id.callBtn_announce_fragment_detail_richText);
		mEmailBtnRichText = (TextView) rootView.findViewById(R.id.emailBtn_announce_fragment_detail_richText);
		mNewTagIvRichText = (ImageView) rootView.findViewById(R.id.NewTagIv_announce_fragment_detail_richText);
		mEmergencyTagIvRichText = (ImageView) rootView.findViewById(R.id.EmergencyTagIv_announce_fragment_detail_richText);
		mDatetimeTvPic = (TextView) rootView.findViewById(R.id.datetimeTv_announce_fragment_detail_picture);
		mContentIvPic = (ImageView) rootView.findViewById(R.id.contentIv_announce_fragment_detail_picture);
		mVisitedCntTvPic = (TextView) rootView.findViewById(R.id.visitedCntTv_announce_fragment_detail_picture);
		mLikeCntTvPic = (CheckBox) rootView.findViewById(R.id.likeCntTv_announce_fragment_detail_picture);
		mPageStarterBtnPic = (TextView) rootView.findViewById(R.id.pageStarterBtn_announce_fragment_detail_picture);
		mCallBtnPic = (TextView) rootView.findViewById(R.id.callBtn_announce_fragment_detail_picture);
		mEmailBtnPic = (TextView) rootView.findViewById(R.id.emailBtn_announce_fragment_detail_picture);
		mNewTagIvPic = (ImageView) rootView.findViewById(R.id.NewTagIv_announce_fragment_detail_picture);
		mEmergencyTagIvPic = (ImageView) rootView.findViewById(R.id.EmergencyTagIv_announce_fragment_detail_picture);
	}

	private void initViews() {
	}
	
	private void setOnInteractListener() {
		// One listener serves all four call buttons; it reads the bean from the presenter at click
		// time, so it uses whichever announcement is currently shown, and opens the app's
		// /common/call page with the number as a query parameter.
		View.OnClickListener lCallOnClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String lNumber = presenter.getAnnounceDetailBean().getNumber();
				Uri lBuild = mAppPageStarterPresenter.getAppUriBuilder()
									.path("/common/call")
									.appendQueryParameter("number", lNumber)
									.build();
				mAppPageStarterPresenter.startAppPage(lBuild, "appLocal");
			}
		};
		mCallBtnPic.setOnClickListener(lCallOnClickListener);
		mCallBtnWeb.setOnClickListener(lCallOnClickListener);
		mCallBtnPdf.setOnClickListener(lCallOnClickListener);
		mCallBtnRichText.setOnClickListener(lCallOnClickListener);

		// Same pattern as the call listener, opening /common/email with the announcement's address
		// as the query parameter.
		View.OnClickListener lEmailOnClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String lAddress = presenter.getAnnounceDetailBean().getAddress();
				Uri lBuild = mAppPageStarterPresenter.getAppUriBuilder()
									.path("/common/email")
									.appendQueryParameter("address", lAddress)
									.build();
				mAppPageStarterPresenter.startAppPage(lBuild, "appLocal");
			}
		};
		mEmailBtnPic.setOnClickListener(lEmailOnClickListener);
		mEmailBtnWeb.setOnClickListener(lEmailOnClickListener);
		mEmailBtnPdf.setOnClickListener(lEmailOnClickListener);
		mEmailBtnRichText.setOnClickListener(lEmailOnClickListener);

		// Passes the announcement's app URL string straight to the page starter, without building
		// a URI as the call and email buttons do.
		View.OnClickListener lPageStarterOnClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String lAppUrl = presenter.getAnnounceDetailBean().getAppUrl();
				mAppPageStarterPresenter.startAppPage(lAppUrl);
			}
		};
		mPageStarterBtnPic.setOnClickListener(lPageStarterOnClickListener);
		mPageStarterBtnWeb.setOnClickListener(lPageStarterOnClickListener);
		mPageStarterBtnPdf.setOnClickListener(lPageStarterOnClickListener);
		mPageStarterBtnRichText.setOnClickListener(lPageStarterOnClickListener);
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		
		// All three presenters are detached here, matching the attaches in onViewCreated.
		presenter.detachView(false);
		mEstateInfoGAPresenter.detachView(false);
		mAppPageStarterPresenter.detachView(false);
		
		ButterKnife.unbind(this);
	}

	@Override
	public void showLoadingAnnounceDetailUi() {
		// Child 4 is the loading page.
		mViewAnimator.setDisplayedChild(4);
	}

	@Override
	public void showAnnounceDetailTitle(String title) {
		// Title goes to the toolbar rather than to a widget inside the fragment.
		getToolBarManager().setTitle(title);
	}

////////////////////////////////////////////////////////////////////////////
////////////////////////////////////////////////////////////////////////////
	//在哪个页面打开pdf链接，就在哪个页面重新定位
	private int mDefaultPage = 0;
	@Override
	public void showAnnouncePdfUi(AnnounceBean announceBean) {
		sendStaticinfo(announceBean);
		Uri lDownloadPdfFilePath = announceBean.getDownloadPdfFilePath();
		// Width fitting is set on the view before the document is configured and loaded.
		mPDFView.fitToWidth();
		// Builds the load request: start page, page tracking, annotation rendering, a load
		// listener that logs metadata, a scroll handle, then load() starts it.
		mPDFView.fromUri(lDownloadPdfFilePath)
				.defaultPage(mDefaultPage)
        		.onPageChange(new OnPageChangeListener() {
					@Override
					public void onPageChanged(int page, int pageCount) {
						// Keeps mDefaultPage in step with the reader's position for the next load.
						mDefaultPage = page;
					}
				})
				.enableAnnotationRendering(true)
                .onLoad(new OnLoadCompleteListener() {
					@Override
					public void loadComplete(int nbPages) {
						// Only logs the document metadata and bookmarks; nothing from the load
						// result feeds back into the UI.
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
					
				    // Recursive walk of the bookmark tree, one more dash per level: a top bookmark
				    // logs as "- Intro, p 0" and its child as "-- Scope, p 1".
				    public void printBookmarksTree(List<PdfDocument.Bookmark> tree, String sep) {
				        for (PdfDocument.Bookmark b : tree) {
				            Log.e(PAGE_TAG, String.format("%s %s, p %d", sep, b.getTitle(), b.getPageIdx()));
				            if (b.hasChildren()) {
				                printBookmarksTree(b.getChildren(), sep + "-");
				            }
				        }
				    }
                }
                )
                .scrollHandle(new DefaultScrollHandle(getActivity()))
                .load();
		// Shared widgets are filled and the PDF page (child 0) shown right after the load request
		// is issued.
		showCommonView(announceBean);
		mViewAnimator.setDisplayedChild(0);
	}

	private void sendStaticinfo(AnnounceBean announceBean) {
		// The action source comes from the arguments Builder set; the numeric notice id is sent as
		// a string with the title.
		String lActionSource = getArguments().getString(EXTRA_ActionSource);
		mEstateInfoGAPresenter.sendEstateInfoTracker_Detail_Enter(lActionSource, String.valueOf(announceBean.getNoticeId()), announceBean.getTitle());
	}

	private void showCommonView(AnnounceBean announceBean) {
		// Configures all four pages every time, even though only one is displayed, using
		// per-format flags from the module configuration.
		AnnounceConfigurator lAnnounceConfig = UniversalAnnounceModule.getInstance().getAnnounceConfig();
		
		SysRes.setVisibleOrGone(mDatetimeTvPdf, lAnnounceConfig.isShowPublishTime_PdfDetail());
		SysRes.setVisibleOrGone(mVisitedCntTvPdf, lAnnounceConfig.isShowVisitSum_PdfDetail());
		SysRes.setVisibleOrGone(mLikeCntTvPdf, lAnnounceConfig.isShowLikeSum_PdfDetail());
		// The new and emergency tags share one flag per format, so both show or both hide
		// together.
		SysRes.setVisibleOrGone(mNewTagIvPdf, lAnnounceConfig.isShowNewEmergencyTag_PdfDetail());
		SysRes.setVisibleOrGone(mEmergencyTagIvPdf, lAnnounceConfig.isShowNewEmergencyTag_PdfDetail());

		SysRes.setVisibleOrGone(mDatetimeTvPic, lAnnounceConfig.isShowPublishTime_PictureDetail());
		SysRes.setVisibleOrGone(mVisitedCntTvPic, lAnnounceConfig.isShowVisitSum_PictureDetail());
		SysRes.setVisibleOrGone(mLikeCntTvPic, lAnnounceConfig.isShowLikeSum_PictureDetail());
		SysRes.setVisibleOrGone(mNewTagIvPic, lAnnounceConfig.isShowNewEmergencyTag_PictureDetail());
		SysRes.setVisibleOrGone(mEmergencyTagIvPic, lAnnounceConfig.isShowNewEmergencyTag_PictureDetail());
		
		SysRes.setVisibleOrGone(mDatetimeTvWeb, lAnnounceConfig.isShowPublishTime_WebLinkDetail());
		SysRes.setVisibleOrGone(mVisitedCntTvWeb, lAnnounceConfig.isShowVisitSum_WebLinkDetail());
		SysRes.setVisibleOrGone(mLikeCntTvWeb, lAnnounceConfig.isShowLikeSum_WebLinkDetail());
		SysRes.setVisibleOrGone(mNewTagIvWeb, lAnnounceConfig.isShowNewEmergencyTag_WebLinkDetail());
		SysRes.setVisibleOrGone(mEmergencyTagIvWeb, lAnnounceConfig.isShowNewEmergencyTag_WebLinkDetail());
		
		SysRes.setVisibleOrGone(mDatetimeTvRichText, lAnnounceConfig.isShowPublishTime_RichTextDetail());
		SysRes.setVisibleOrGone(mVisitedCntTvRichText, lAnnounceConfig.isShowVisitSum_RichTextDetail());
		SysRes.setVisibleOrGone(mLikeCntTvRichText, lAnnounceConfig.isShowLikeSum_RichTextDetail());
		SysRes.setVisibleOrGone(mNewTagIvRichText, lAnnounceConfig.isShowNewEmergencyTag_RichTextDetail());
		SysRes.setVisibleOrGone(mEmergencyTagIvRichText, lAnnounceConfig.isShowNewEmergencyTag_RichTextDetail());
		
		// The formatted publish time is computed once and written to all four pages.
		String lText = AnnounceDataManager.generateTimeTip4Style_of_time_003(getActivity(), announceBean.getPubDate());
		mDatetimeTvPic.setText(lText);
		mDatetimeTvPdf.setText(lText);
		mDatetimeTvWeb.setText(lText);
		mDatetimeTvRichText.setText(lText);

		// Click count is shown as its plain decimal string.
		String lClicks = String.valueOf(announceBean.getClicks());
		mVisitedCntTvPic.setText(lClicks);
		mVisitedCntTvPdf.setText(lClicks);
		mVisitedCntTvWeb.setText(lClicks);
		mVisitedCntTvRichText.setText(lClicks);

		String lLikes = String.valueOf(announceBean.getLikes());
		mLikeCntTvPic.setText(lLikes);
		mLikeCntTvPdf.setText(lLikes);
		mLikeCntTvWeb.setText(lLikes);
		mLikeCntTvRichText.setText(lLikes);
		// The user's own like state drives the checked state of all four like boxes.
		boolean lHasLikes = announceBean.isHasLikes();
		mLikeCntTvPic.setChecked(lHasLikes);
		mLikeCntTvPdf.setChecked(lHasLikes);
		mLikeCntTvWeb.setChecked(lHasLikes);
		mLikeCntTvRichText.setChecked(lHasLikes);
	}

	@Override
	public void showAnnounceHtmlUi(AnnounceBean announceBean) {
		// Web-link page: zoom is enabled, and app links raised from inside the page go to the page
		// starter.
		mAppPageWebviewWeb.setZoomable(true);
		mAppPageWebviewWeb.setAppPageWebviewListener(new AppPageWebview.AppPageWebviewListener() {
			@Override
			public void startAppPage(String uriString) {
				mAppPageStarterPresenter.startAppPage(uriString);
			}
		});

		String webUrl = announceBean.getMobileContent();
		// For this format mobileContent holds a URL; the picture format uses it as an image URL
		// and the rich text format as HTML.
		mAppPageWebviewWeb.loadUrl(Uri.parse(webUrl));
		sendStaticinfo(announceBean);
		showCommonView(announceBean);
		mViewAnimator.setDisplayedChild(1);
	}

	@Override
	public void showAnnouncePictureUi(AnnounceBean announceBean) {
		String lImageUrl = announceBean.getMobileContent();
		// ImageBuilder loads the image into the picture page's content view.
		new ImageBuilder().display(mContentIvPic, lImageUrl);
		sendStaticinfo(announceBean);
		showCommonView(announceBean);
		mViewAnimator.setDisplayedChild(2);
	}

	@Override
	public void showAnnounceRichTextUi(AnnounceBean announceBean) {
		mAppPageWebviewRichText.setZoomable(true);
		mAppPageWebviewRichText.setAppPageWebviewListener(new AppPageWebview.AppPageWebviewListener() {
			@Override
			public void startAppPage(String uriString) {
				mAppPageStarterPresenter.startAppPage(uriString);
			}
		});

		String lHtmlContent = announceBean.getMobileContent();
		// The HTML string is loaded directly rather than fetched from a URL.
		mAppPageWebviewRichText.loadHtmlContent(lHtmlContent);
		sendStaticinfo(announceBean);
		showCommonView(announceBean);
		mViewAnimator.setDisplayedChild(3);
	}
	@Override
	public void showNoAnnounceUi(long noticeId) {
		// Child 5 is the no-announcement page; the notice id is not displayed.
		mViewAnimator.setDisplayedChild(5);
	}

	/**
	 * Carries the notice id and action source needed to build the fragment and is Parcelable so
	 * the builder itself can be passed between components.
	 */
	public static class Builder extends AnnounceFragmentBuilder<AnnounceDetailFragment> implements Parcelable {
		private String mNoticeId;
		private String mActionSource;

		public Builder(Context context, String noticeId, String actionSource) {
			super(context);
			mNoticeId = noticeId;
			mActionSource = actionSource;
		}

		@Override
		public AnnounceDetailFragment create() {
			AnnounceDetailFragment lFragment = new AnnounceDetailFragment();
			Bundle lArgs = new Bundle();
			lArgs.putString(EXTRA_NOTICE_ID, mNoticeId);
			lArgs.putString(EXTRA_ActionSource, mActionSource);
			lFragment.setArguments(lArgs);
			return lFragment;
		}

		@Override
		public String getPageTag() {
			return PAGE_TAG;
		}

		@Override
		public int describeContents() {
			// No file descriptors are written, so the flag value is 0.
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			// Write order must match the read order in Builder(Parcel): notice id first, then
			// action source; nothing from the context is written.
			dest.writeString(this.mNoticeId);
			dest.writeString(this.mActionSource);
		}

		/**
		 * Required by the Parcelable contract to rebuild builders from a parcel.
		 */
		public static final Parcelable.Creator<Builder> CREATOR = new Parcelable.Creator<Builder>() {
			@Override
			public Builder createFromParcel(Parcel source) {
				return new Builder(source);
			}

			@Override
			public Builder[] newArray(int size) {
				return new Builder[size];
			}
		};

		/**
		 * Restores the two strings in the order writeToParcel wrote them.
		 */
		protected Builder(Parcel in) {
			this.mNoticeId = in.readString();
			this.mActionSource = in.readString();
		}

	}

}
