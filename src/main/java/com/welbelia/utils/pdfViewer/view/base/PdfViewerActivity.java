/*
 * Activity that shows a remote PDF, with a title taken from the launching intent. start packs the
 * title and URL into extras. onCreate binds the views, attaches a new PdfViewerPresenter and asks
 * it to load the URL. The presenter answers through the PdfViewerView callbacks, which switch the
 * ViewAnimator between child 1 (loading), child 0 (the PDF) and child 2 (failure). The presenter
 * is detached in onDestroy.
 */
package com.welbelia.utils.pdfViewer.view.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.welbelia.Module.moduleImpl.view.base.CaBaseActivity;
import com.welbelia.utils.pdfViewer.R;
import com.welbelia.utils.pdfViewer.presenter.PdfViewerPresenter;
import com.welbelia.utils.pdfViewer.view.inter.PdfViewerView;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;
import com.shockwave.pdfium.PdfDocument;

import java.util.List;

public class PdfViewerActivity extends CaBaseActivity implements PdfViewerView {

    public static final String EXTRA_pdfTitle = "EXTRA_pdfTitle";
    public static final String EXTRA_pdfUrl = "EXTRA_pdfUrl";

    /**
     * Convenience launcher. The title and URL may be null, in which case the title view is empty
     * and the presenter receives a null URL.
     */
    public static void start(Context context, String pdfTitle, String pdfUrl) {
        Intent starter = new Intent(context, PdfViewerActivity.class);
        // A non-Activity context, such as the application context, has no task to start into, so
        // Android requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        starter.putExtra(EXTRA_pdfTitle, pdfTitle);
        starter.putExtra(EXTRA_pdfUrl, pdfUrl);
        context.startActivity(starter);
    }

    PDFView mPDFView;
    private PdfViewerPresenter mPdfViewerPresenter;
    ViewAnimator mViewAnimator;
    View mBackView;
    TextView mTitleTv;
    private String PAGE_TAG = PdfViewerActivity.class.getSimpleName();
    /**
     * The page last shown. The page-change listener keeps it updated, and showPdfUi passes it as
     * the default page, so a second load reopens where the user was. It starts at 0, the first
     * page.
     */
    private int mDefaultPage = 0;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pdf_viewer_activity_main);

        mViewAnimator = (ViewAnimator) findViewById(R.id.viewAnimator_pdf_viewer_activity_main);
        mPDFView = (PDFView) findViewById(R.id.PDFView_pdf_viewer_activity_main);
        mBackView = findViewById(R.id.backView_pdf_viewer_activity_main);
        mTitleTv = (TextView) findViewById(R.id.TitleTv_pdf_viewer_activity_main);

        mBackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        String lStringExtra = getIntent().getStringExtra(EXTRA_pdfTitle);
        mTitleTv.setText(lStringExtra);
        mPdfViewerPresenter = new PdfViewerPresenter();
        // The view must be attached before updatePdfUi, because that method calls
        // getView().showLoadingPdfUi() immediately.
        mPdfViewerPresenter.attachView(this);
        String lPdfUrl = getIntent().getStringExtra(EXTRA_pdfUrl);
        mPdfViewerPresenter.updatePdfUi(lPdfUrl);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching lets the presenter's isViewAttached checks drop a download that finishes after
        // the activity is gone.
        mPdfViewerPresenter.detachView(false);
    }

    @Override
    public void showLoadingPdfUi() {
        mViewAnimator.setDisplayedChild(1);
    }

    @Override
    public void showPdfUi(final Uri downloadPdfFilePath) {
        mViewAnimator.setDisplayedChild(0);
        // Fit-to-width is set before load so that the first rendering already uses it.
        mPDFView.fitToWidth();
        mPDFView.fromUri(downloadPdfFilePath)
                .defaultPage(mDefaultPage)
                .onPageChange(new OnPageChangeListener() {
                    @Override
                    public void onPageChanged(int page, int pageCount) {
                        mDefaultPage = page;
                    }
                })
                .onLoad(new OnLoadCompleteListener() {
                    @Override
                    public void loadComplete(int nbPages) {
                        // Runs once the document has loaded; the metadata and outline are only
                        // logged and do not change what is shown.
                        PdfDocument.Meta lMeta = mPDFView.getDocumentMeta();
                        Log.e(PAGE_TAG, "title = " + lMeta.getTitle());
                        Log.e(PAGE_TAG, "author = " + lMeta.getAuthor());
                        Log.e(PAGE_TAG, "subject = " + lMeta.getSubject());
                        Log.e(PAGE_TAG, "keywords = " + lMeta.getKeywords());
                        Log.e(PAGE_TAG, "creator = " + lMeta.getCreator());
                        Log.e(PAGE_TAG, "producer = " + lMeta.getProducer());
                        Log.e(PAGE_TAG, "creationDate = " + lMeta.getCreationDate());
                        Log.e(PAGE_TAG, "modDate = " + lMeta.getModDate());

                        printBookmarksTree(mPDFView.getTableOfContents(), "-");

                    }

                    // Walks the outline depth-first and adds one "-" per level. Top-level
                    // bookmarks print as "- Title, p 0", and their children print as "-- Child, p
                    // 3".
                    public void printBookmarksTree(List<PdfDocument.Bookmark> tree, String sep) {
                        for (PdfDocument.Bookmark b : tree) {
                            Log.e(PAGE_TAG, String.format("%s %s, p %d", sep, b.getTitle(), b.getPageIdx()));
                            if (b.hasChildren()) {
                                printBookmarksTree(b.getChildren(), sep + "-");
                            }
                        }
                    }
                })
                .enableAnnotationRendering(true)
                .scrollHandle(new DefaultScrollHandle(this))
                .load();
    }

    @Override
    public void showFailPdfUi() {
        mViewAnimator.setDisplayedChild(2);
    }
}
