/*
 * Looks up the toolbar, view animator, PDF viewer and web view by id and assigns them to the
 * detail activity's fields on bind, then nulls all four on unbind. Each cast expects the view
 * under that id in the layout to match the field's type, and a mismatch fails at bind time.
 */
package com.welbelia.fun.oldAnnounce;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ViewAnimator;

import butterknife.ButterKnife;

import com.welbelia.fun.appPage.view.widget.AppPageWebview;
import com.github.barteksc.pdfviewer.PDFView;

public class AnnounceDetailActivity$$ViewBinder<T extends AnnounceDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar_announce_title_bar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar_announce_title_bar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.viewAnimator_announce_fragment_detail, "field 'mViewAnimator'");
    target.mViewAnimator = finder.castView(view, R.id.viewAnimator_announce_fragment_detail, "field 'mViewAnimator'");
    view = finder.findRequiredView(source, R.id.PDFView_announce_fragment_detail, "field 'mPDFView'");
    target.mPDFView = finder.castView(view, R.id.PDFView_announce_fragment_detail, "field 'mPDFView'");
    view = finder.findRequiredView(source, R.id.webview_announce_fragment_detail, "field 'mWebView'");
    target.mWebView = finder.castView(view, R.id.webview_announce_fragment_detail, "field 'mWebView'");
  }

  /**
   * Dropping the references stops the activity from holding its views after unbind.
   */
  @Override public void unbind(T target) {
    target.mToolbar = null;
    target.mViewAnimator = null;
    target.mPDFView = null;
    target.mWebView = null;
  }
}
