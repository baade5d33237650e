/*
 * Shows a PDF, taken from the launching intent's data URI, in a PDFView under a title bar that has
 * a back button, a title and a favourite checkbox. onCreate applies the custom theme, reads the
 * intent extras and fetches the favourite callback from PdfConfiguration. It then sets up the
 * title bar, which is hidden in landscape, and the checkbox, and starts loading the PDF. mCallBack
 * and mNoticeDetail are shared by initToggleButton and the checkbox listener. onResume and onPause
 * report the page's start and end to Umeng analytics.
 */
package com.braratra;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.artifex.mupdfdemo.R;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;
import com.shockwave.pdfium.PdfDocument;
import com.umeng.analytics.MobclickAgent;
import com.zhy.changeskin.SkinManager;

import cx.hell.android.pdfviewpro.APVApplication;

import gui.NoticeDetailBean;
import gui.PdfConfiguration;
import gui.PdfDetailCallBack;

import java.util.List;

public class CommonWebViewActivity extends AppCompatActivity {
	public static final String INTENT_GET_WEB_URL = "com.welbelia.cic_hp.intent.get_web_url";
    private static final String PAGE_TAG = CommonWebViewActivity.class.getSimpleName();
    public static final String GOOGLE_DRIVE_PREFIX = "http://docs.google.com/gview?embedded=true&url=";
    public static final String FAVOR_STATE = "favor_state";
    public static final String NOTICE_DETAIL = "notice_detail";

	private WebView webview;

    private TextView mTitleTv;

    private boolean mIsAddFavor;
    private LinearLayout mTitleBarLy;
    private PdfDetailCallBack mCallBack;
    private NoticeDetailBean mNoticeDetail;
    private boolean mIsInFavourite;
    private CheckBox mCheckBox;
    /**
     * Zero-based page index passed to defaultPage when the PDF loads; the page-change listener
     * overwrites it with each page the reader moves to.
     */
    private int mDefaultPage = 0;

    @Override
    public void onResume() {
        super.onResume();
        // Uses the same page label as onPageEnd in onPause so the analytics library can pair the
        // start and end events.
        MobclickAgent.onPageStart("PDF详情页");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("PDF详情页");
        MobclickAgent.onPause(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Guards against a configuration change arriving before onCreate has assigned the title
        // bar.
        if (mTitleBarLy != null) {
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                mTitleBarLy.setVisibility(View.GONE);
            } else {
                mTitleBarLy.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
		// The theme has to be set before super.onCreate and setContentView so the inflated views
		// use it; 0 means no custom theme.
		int mCusTheme = APVApplication.getInstance().getCustomActivityTheme();
		if (mCusTheme != 0) {
			setTheme(mCusTheme);
		}
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview_pdf);
        //获得PDF控件
        mPDFView = (PDFView)findViewById(R.id.PDFView_detail);

        Intent mIntent = getIntent();
        String mTitle = mIntent.getStringExtra("title");
        Uri mBookUri = mIntent.getData();
        // False when the extra is absent.
        mIsAddFavor = getIntent().getBooleanExtra(FAVOR_STATE, false);
        mCallBack = PdfConfiguration.getInstance().getPdfDetailCallBack();
        // Null when the intent has no such extra; it is passed to the callback unchanged.
        mNoticeDetail = (NoticeDetailBean)getIntent().getSerializableExtra(NOTICE_DETAIL);
        mTitleBarLy = (LinearLayout) findViewById(R.id.webview_titlebar_ly);
        // A non-zero value is used directly as a color int for the title bar background.
        int mCusToolbar = APVApplication.getInstance().getCustomToolbarTheme();
        if (mCusToolbar != 0) {
            mTitleBarLy.setBackgroundColor(mCusToolbar);
        }
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mTitleBarLy.setVisibility(View.GONE);
        } else {
            mTitleBarLy.setVisibility(View.VISIBLE);
        }

		RelativeLayout m_back_relative_layout = (RelativeLayout) findViewById(R.id.back_relative_layout);
		mTitleTv = (TextView) findViewById(R.id.app_title);
        mCheckBox = (CheckBox) findViewById(R.id.add_favor);
		if(m_back_relative_layout !=null ){
			m_back_relative_layout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					CommonWebViewActivity.this.onBackPressed();
				}
			});
		}
        if (mTitleTv !=null ) {
            mTitleTv.setText(mTitle);

            // Shrinks long titles: a 30-character title gets 10dip, a 15-character one 15dip, and
            // anything under 12 keeps the size set in the layout.
            int titleLength = mTitleTv.getText().toString().length();
            if(titleLength >= 24){
                mTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
            }
            else if(titleLength >= 12){
                mTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            }
        }
        if (mIsAddFavor) {
            mCheckBox.setVisibility(View.VISIBLE);
        }

        boolean isShowAddFavorCb = APVApplication.getInstance().isShowAddFavorCb();
        // This runs after the FAVOR_STATE check, so the application-wide flag decides the final
        // visibility.
        mCheckBox.setVisibility(isShowAddFavorCb ? View.VISIBLE : View.GONE);

        initToggleButton();

        mCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click has already toggled the box, so isChecked is the new state and after is
                // the state before the click. For example, unchecked then clicked gives true; if
                // the callback returns false, the box is set back to false.
                boolean isChecked = mCheckBox.isChecked();
                if (mCallBack != null) {
                    boolean after = !isChecked;
                    boolean success = mCallBack.afterFavouriteStateChange(CommonWebViewActivity.this, mNoticeDetail, isChecked);
                    if (!success) {
                        mCheckBox.setChecked(after);
                    }
                }
            }
        });


		Intent intent = getIntent();
		String url = intent.getStringExtra(INTENT_GET_WEB_URL);
		Log.d("网页网址","websize URL:"+url);


        // Makes pages fill the view's width.
        mPDFView.fitToWidth();
        // The builder collects options and nothing is loaded until load() is called at the end of
        // the chain.
        mPDFView.fromUri(mBookUri)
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
                        // Only logs the document metadata once loading has finished, since it is
                        // not available earlier.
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

                    // Walks the outline depth-first and adds one dash per level, so top-level
                    // entries print with "-" and their children with "--".
                    public void printBookmarksTree(List<PdfDocument.Bookmark> tree, String sep) {
                        for (PdfDocument.Bookmark b : tree) {

                            Log.e(PAGE_TAG, String.format("%s %s, p %d", sep, b.getTitle(), b.getPageIdx()));

                            if (b.hasChildren()) {
                                printBookmarksTree(b.getChildren(), sep + "-");
                            }
                        }
                    }
                })
                .scrollHandle(new DefaultScrollHandle(this))
                .load();

        //设置自定义皮肤
        SkinManager.getInstance().apply(this);

    }

    /**
     * Assigned in onCreate before the loader and listeners use it.
     */
    private PDFView mPDFView;

    /**
     * 初始化收藏按钮状态
     */
    private void initToggleButton() {
        // Without a callback the checkbox keeps the checked state from the layout.
        if (mCallBack != null) {

            mIsInFavourite = mCallBack.checkIsInFavourite(this, mNoticeDetail);

            mCheckBox.setChecked(mIsInFavourite);
        }
    }

}
