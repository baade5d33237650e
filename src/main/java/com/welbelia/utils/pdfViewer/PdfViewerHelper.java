/*
 * Static entry points that pass viewer settings to the APVApplication singleton and start a
 * PDFDownLoadAsyncTask for a URL. Each showPdf overload does nothing for a null or empty URL;
 * otherwise it creates a new task per call, so concurrent calls download independently.
 */
package com.welbelia.utils.pdfViewer;

import android.content.Context;
import android.text.TextUtils;

import cx.hell.android.pdfviewpro.APVApplication;

import gui.NoticeDetailBean;
import gui.PdfDetailCallBack;

/**
 * 下載PDF後開啟
 * 
 * 使用範例:
 *  PdfViewerHelper.init(this);
 *  PdfViewerHelper.showPdf(this, url);
 * */
public class PdfViewerHelper {

	/**
	 * No method here assigns it, so getToolbarBgResID returns 0.
	 */
	private static int mToolbarBgResID = 0;
	
	public static void init(Context context){
		APVApplication.getInstance().init(context);
	}

	public static void setCustomActivityTheme(int customActivityTheme) {
		APVApplication.getInstance().setCustomActivityTheme(customActivityTheme);
	}
	public static void setCustomToolbarTheme(int customToolbarTheme) {
		APVApplication.getInstance().setCustomToolbarTheme(customToolbarTheme);
	}
	
	public static boolean isShowAddFavorCb() {
		return APVApplication.getInstance().isShowAddFavorCb();
	}

	public static void setShowAddFavorCb(boolean showAddFavorCb) {
		APVApplication.getInstance().setShowAddFavorCb(showAddFavorCb);
	}
	
	public static void showPdf(Context context, String url){
		// The title defaults to an empty string.
		showPdf(context, "", url, null);
	}
	
	public static void showPdf(Context context, String title, String url){
		showPdf(context, title, url, null);
	}
	
	public static void showPdf(Context context, String url, OnShowPdfListener l){
		if(!TextUtils.isEmpty(url)){
			new PDFDownLoadAsyncTask(context, l).execute(url);
		}
	}
	
	public static void showPdf(Context context, String title, String url, OnShowPdfListener l){
		if(!TextUtils.isEmpty(url)){
			new PDFDownLoadAsyncTask(context, title, l).execute(url);
		}
	}
	
	public static void showPdf(Context context, NoticeDetailBean noticeDetailBean, String url, OnShowPdfListener l, PdfDetailCallBack listener, boolean isAddFavor){
		if(!TextUtils.isEmpty(url)){
			// The task reads its title from noticeDetailBean.getTitle(), so the bean must be
			// non-null.
			new PDFDownLoadAsyncTask(context, noticeDetailBean, l ,isAddFavor).execute(url);
		}
	}
	
	/**
	 * onPreDownLoadPdf runs on the main thread before the progress dialog appears;
	 * onAfterDownLoadPdf runs after the dialog closes and receives true when the download produced
	 * no file.
	 */
	public interface OnShowPdfListener {
    	public void onPreDownLoadPdf();
    	public void onAfterDownLoadPdf(boolean isOpenSystemPdfViewer);
    }
	
	public static int getToolbarBgResID() {
		return mToolbarBgResID;
	}
}
