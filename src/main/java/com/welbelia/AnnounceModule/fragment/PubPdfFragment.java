/*
 * Displays a notice's PDF in three states switched by a ViewAnimator: loading, the document, and a
 * failure text that retries when tapped. Each new view creates its own PdfViewerPresenter,
 * attaches this fragment to it as its view and asks it to load the URL from the arguments. The
 * presenter then calls back showLoadingPdfUi, showPdfUi or showFailPdfUi and the dialog and
 * message methods. The current page is kept in a field, so rebuilding the view through reAttach
 * reopens the document at the page the reader was on.
 */
package com.welbelia.AnnounceModule.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ViewAnimator;

import com.welbelia.AnnounceModule.OnAnnounceModuleShellListener;
import com.welbelia.AnnounceModule.R;
import com.welbelia.AnnounceModule.Util.AnnounceFragmentBuilder;
import com.welbelia.utils.pdfViewer.presenter.PdfViewerPresenter;
import com.welbelia.utils.pdfViewer.view.inter.PdfViewerView;
import com.welbelia.utils.resource.L;
import com.welbelia.utils.resource.Toast;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;

/**
 * Shows one notice's PDF inside the module's container: PdfViewerPresenter downloads the file
 * (reusing a cached copy of the same size) and the page then opens it at the last page read.
 */
public class PubPdfFragment extends Fragment implements PdfViewerView, OnAnnounceModuleShellListener {
    private static final String PAGE_TAG = PubPdfFragment.class.getSimpleName();
    /**
     * Argument key for the PDF URL, written by Builder.create and read by getPdfUrl.
     */
    static final String ARG_PDF_URL = "ARG_PDF_URL";

    /**
     * ViewAnimator children of fragment_announce_pdf: 0 the document, 1 loading, 2 failure.
     */
    private static final int CHILD_PDF = 0;
    private static final int CHILD_LOADING = 1;
    private static final int CHILD_FAIL = 2;

    private ViewAnimator mViewAnimator;
    private PDFView mPDFView;
    private PdfViewerPresenter mPdfViewerPresenter;
    private ProgressDialog mLoadingDialog;
    private AlertDialog mDialog;
    /**
     * Survives view recreation because the fragment instance stays alive; it starts at 0, the
     * first page.
     */
    private int mCurrentPage = 0;

    public String getPdfUrl() {
        // Null when the fragment has no arguments or no URL under the key.
        return getArguments() == null ? null : getArguments().getString(ARG_PDF_URL);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View lView = inflater.inflate(R.layout.fragment_announce_pdf, container, false);
        mViewAnimator = (ViewAnimator) lView.findViewById(R.id.viewAnimator_fragment_announce_pdf);
        mPDFView = (PDFView) lView.findViewById(R.id.PDFView_fragment_announce_pdf);
        // The presenter is created in onViewCreated, which runs after this method but before any
        // tap can arrive, so the click handler finds it set.
        lView.findViewById(R.id.fail_fragment_announce_pdf).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the failure text tries the download again.
                mPdfViewerPresenter.updatePdfUi(getPdfUrl());
            }
        });
        return lView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A new presenter is made for each view. After reAttach the old presenter has already been
        // detached in onDestroyView, and the new one loads the URL again.
        mPdfViewerPresenter = new PdfViewerPresenter();
        mPdfViewerPresenter.attachView(this);
        mPdfViewerPresenter.updatePdfUi(getPdfUrl());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Results that arrive later are dropped by the presenter.
        mPdfViewerPresenter.detachView(false);
        // Any open dialog is closed together with the view so it does not stay on screen for a
        // page that is gone.
        dismissLoadingDialog();
        hideDialog();
    }

    @Override
    public void showLoadingPdfUi() {
        mViewAnimator.setDisplayedChild(CHILD_LOADING);
    }

    @Override
    public void showPdfUi(Uri downloadPdfFilePath) {
        mViewAnimator.setDisplayedChild(CHILD_PDF);
        // The document opens at mCurrentPage, and the listener keeps that field updated as the
        // reader pages, so a reload after reAttach returns to the same page. Annotation rendering
        // draws the PDF's annotations as well.
        mPDFView.fromUri(downloadPdfFilePath)
                .defaultPage(mCurrentPage)
                .onPageChange(new OnPageChangeListener() {
                    @Override
                    public void onPageChanged(int page, int pageCount) {
                        mCurrentPage = page;
                    }
                })
                .enableAnnotationRendering(true)
                .load();
    }

    @Override
    public void showFailPdfUi() {
        mViewAnimator.setDisplayedChild(CHILD_FAIL);
    }

    @Override
    public void showLoadingDialog(boolean canTouchOutside) {
        // Only one progress dialog exists at a time; a second call replaces the first.
        dismissLoadingDialog();
        mLoadingDialog = new ProgressDialog(getActivity());
        mLoadingDialog.setCanceledOnTouchOutside(canTouchOutside);
        mLoadingDialog.show();
    }

    @Override
    public void dismissLoadingDialog() {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }
    }

    @Override
    public void showDialog(String title) {
        showDialog(new AlertDialog.Builder(getActivity()).setTitle(title)
                .setPositiveButton(android.R.string.ok, null));
    }

    @Override
    public void showDialog(String title, String content) {
        showDialog(new AlertDialog.Builder(getActivity()).setTitle(title).setMessage(content)
                .setPositiveButton(android.R.string.ok, null));
    }

    @Override
    public void showDialog(AlertDialog.Builder dialogBuilder) {
        // At most one alert is open, because the previous one is dismissed before the new one is
        // shown.
        hideDialog();
        mDialog = dialogBuilder.show();
    }

    @Override
    public void hideDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
    }

    @Override
    public void showInfo(String msg) {
        Toast.Short(getActivity(), msg);
    }

    @Override
    public void showWarning(String msg) {
        Toast.Short(getActivity(), msg);
    }

    @Override
    public void showError(String msg) {
        // Errors are also logged under PAGE_TAG, while info and warnings only show a short toast.
        L.e(PAGE_TAG, msg);
        Toast.Short(getActivity(), msg);
    }

    @Override
    public String getResourceString(int resourceId) {
        return getString(resourceId);
    }

    @Override
    public String getResourceString(int resourceId, Object... formatArgs) {
        return getString(resourceId, formatArgs);
    }

    @Override
    public void popBack() {
        // Pops the top entry of the activity's back stack, whatever page that entry holds.
        getActivity().getSupportFragmentManager().popBackStack();
    }

    @Override
    public void onShare() {
    }

    @Override
    public void reAttach() {
        // Detaching and attaching the same instance destroys and rebuilds its view. onCreateView
        // and onViewCreated run again and a new presenter is made, while mCurrentPage is kept.
        getActivity().getSupportFragmentManager().beginTransaction()
                .detach(this).attach(this)
                .commit();
    }

    /**
     * Opens the PDF at pdfUrl in the module's container.
     */
    public static class Builder extends AnnounceFragmentBuilder<PubPdfFragment> {
        private String mPdfUrl;

        public Builder(Context context, String pdfUrl) {
            super(context);
            mPdfUrl = pdfUrl;
        }

        @Override
        public PubPdfFragment create() {
            // Each call builds a new fragment whose arguments carry the URL, so the URL is still
            // there when the fragment is recreated from its arguments.
            PubPdfFragment lFragment = new PubPdfFragment();
            Bundle lArgs = new Bundle();
            lArgs.putString(ARG_PDF_URL, mPdfUrl);
            lFragment.setArguments(lArgs);
            return lFragment;
        }

        @Override
        public String getPageTag() {
            // The same PAGE_TAG that the fragment uses for logging.
            return PAGE_TAG;
        }
    }
}
