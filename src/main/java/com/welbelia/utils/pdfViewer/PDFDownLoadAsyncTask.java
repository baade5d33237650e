/*
 * Downloads a PDF from a URL in the background and hands the local file to CommonWebViewActivity.
 * onPreExecute notifies the listener and shows a progress dialog that the user cannot dismiss.
 * doInBackground reuses the file from FileUtil.getUrlFile when its size matches the server's
 * Content-Length, and otherwise fetches it through ConnectUtil. onPostExecute closes the dialog,
 * reports the outcome to the listener, and then either shows a failure toast or starts the viewer.
 * The title, notice bean and favourite flag given to a constructor are used only as extras on the
 * viewer intent.
 */
package com.welbelia.utils.pdfViewer;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.welbelia.utils.helper.FileUtil;
import com.welbelia.utils.pdfViewer.PdfViewerHelper.OnShowPdfListener;
import com.braratra.CommonWebViewActivity;

import gui.NoticeDetailBean;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;

/**
 * Takes the URL as the first execute argument and produces the local PDF file, or null on failure.
 */
public class PDFDownLoadAsyncTask extends AsyncTask<String, Void, File> {
 
	//定義進度對話方塊變數
    private ProgressDialog mProgressDialog;
    
    private Context mContext;
    
    public static final String PDF_TITLE = "pdf_title";
    public static final String PDF_DETAIL = "pdf_detail";
    public static final String PDF_CALLBACK = "pdf_callback";
    public static final String ADD_FAVOR = "add_favor";
    private OnShowPdfListener mListener;
    
    private String mTitle;
    private NoticeDetailBean mNoticeDetailBean;
    private boolean mIsAddFavor = false;
    
    public PDFDownLoadAsyncTask(Context context, OnShowPdfListener l) {
        this.mContext = context;
        this.mListener = l;
    }
    public PDFDownLoadAsyncTask(Context context, String title, OnShowPdfListener l) {
        this.mContext = context;
        this.mTitle = title;
        this.mListener = l;
    }
    
    /**
     * noticeDetailBean must be non-null because its title is read here.
     */
    public PDFDownLoadAsyncTask(Context context, NoticeDetailBean noticeDetailBean, OnShowPdfListener l, boolean isAddFavor) {
        this.mContext = context;
        this.mTitle = noticeDetailBean.getTitle();
        this.mNoticeDetailBean = noticeDetailBean;
        this.mListener = l;
        this.mIsAddFavor = isAddFavor;
    }
    
    //任務前置作業，通常是進行UI方面的操作。這個範例中是顯示進度對話方塊
    @Override
    protected void onPreExecute() {
    	if(mListener != null){
    		mListener.onPreDownLoadPdf();
    	}
        mProgressDialog = null;
        mProgressDialog = new ProgressDialog(mContext);
        // With cancelable false, back presses and outside touches do not close the dialog, so the
        // cancel listener below runs only if the dialog is cancelled from code.
        mProgressDialog.setCancelable(false);
        
        DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) {
				// cancel(false) lets doInBackground finish, but AsyncTask then calls onCancelled
				// instead of onPostExecute, so the viewer is not opened.
				cancel(false);
			}
		};
		mProgressDialog.setOnCancelListener(cancelListener);
        
        mProgressDialog.setMessage(mContext.getString(com.artifex.mupdfdemo.R.string.pdf_loading));
        //顯示進度對話方塊
        mProgressDialog.show();
    }
    
    @Override
    protected File doInBackground(String... strings) {
    	String fileUrl = strings[0];
        boolean downLoadPdfSucc	= false;
    	File file = FileUtil.getUrlFile(mContext, "pdf", fileUrl);
    	if(file.exists()){
    		Log.e("test", "\ufffd\u047e\ufffd\ufffd\ufffd\ufffd\ufffd");
    		//檢查是否有更新過
            try {
    			URL url = new URL(fileUrl);
    			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
    			conn.setConnectTimeout(10000);
    			conn.setRequestMethod("GET");
    			// code holds the server's Content-Length, which is -1 when it is unknown; a
    			// 20480-byte response and a 20480-byte cached file return the cache, while -1
    			// never matches and forces a fresh download.
    			int code = conn.getContentLength();
    			conn.disconnect();
    			if(code == file.length()){
    				Log.e("test", "\ufffd\u047e\ufffd\ufffd\ufffd\ufffd\ufffd,\ufffd\u04b3\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd");
    				return file;
    			}else{
    				Log.e("test", "\ufffd\u047e\ufffd\ufffd\ufffd\ufffd\ufffd,\ufffd\u04b3\ufffd\ufffd\u0232\ufffd\ufffd\ufffd\ufffd");
    				file.delete();
    			}
    		} catch (MalformedURLException e) {
    			e.printStackTrace();
    		} catch (ProtocolException e) {
    			e.printStackTrace();
    		} catch (IOException e) {
    			e.printStackTrace();
    		}
    		//如果有更新就要重新寫進
    	}
        
        // Reached when no cached file existed, the sizes differed or the size check threw; in the
        // last case the old file is still there and DownloadFile's FileOutputStream overwrites it.
        try {
			file.createNewFile();
		
	    	// 透過網址參數取得物件
	    	InputStream is = ConnectUtil.getInputStream(fileUrl,
	    			null, ConnectUtil.METHOD_GET);
	    	// A null stream means a timeout, an I/O error or a non-200 status in
	    	// ConnectUtil.getEntity, so the empty file just created is removed.
	    	if (is != null) {
	    		downLoadPdfSucc = ConnectUtil.DownloadFile(is, file);
	    		Log.d("test", "\ufffd\ufffd\ufffd\ufffd\ufffd\u013c\ufffddownloadFile\ufffd\ufffd" + downLoadPdfSucc);
	    		if(!downLoadPdfSucc){
	    			file = null;
	    		}
	        	
	    	}else{
	        	 Log.d("test", "is: " + is);
	        	 file.delete();
	        	 file = null;
	        }
        } catch (Exception e) {
        	e.printStackTrace();
        	file = null;
        }

        return file;
    }
    
    protected void onPostExecute(File file) {
    	 //移除進度對話方塊
        if(mProgressDialog != null && mProgressDialog.isShowing()){
        	mProgressDialog.dismiss();	
        }
        
        // The flag is true when no usable file came back (null, or missing on disk) and false when
        // the PDF is ready; the listener receives it unchanged.
        boolean downLoadPdfSucc 	= file != null && file.exists() ? false : true;
	    if(this.mListener != null){
	    	this.mListener.onAfterDownLoadPdf(downLoadPdfSucc);
	    }
	    
	    if(downLoadPdfSucc){
	    	Toast.makeText(mContext, com.artifex.mupdfdemo.R.string.pdf_load_fail, Toast.LENGTH_SHORT).show();
	    }else{
	    	// When Helper_CPU.isCPUInfo64() returns true, the failure toast is shown even though
	    	// the file was downloaded.
	    	if(Helper_CPU.isCPUInfo64()){
	    		Toast.makeText(mContext, com.artifex.mupdfdemo.R.string.pdf_load_fail, Toast.LENGTH_SHORT).show();
			}else
	    		openPdf(mContext, file);
		}
	}
    
    /**
     * The file URI is sent both as an extra and as the intent data; mTitle and mNoticeDetailBean
     * stay null when the constructor used did not set them, and mIsAddFavor stays false.
     */
    private boolean openPdf(Context context, File file){
    	Uri pdfUri = Uri.fromFile(file);
    	Intent intent = new Intent(context, CommonWebViewActivity.class);
		intent.putExtra("com.welbelia.cic_hp.intent.get_web_url", pdfUri);
		intent.setData(pdfUri);
		intent.putExtra("title", mTitle);
		intent.putExtra("notice_detail", mNoticeDetailBean);
		intent.putExtra("favor_state", mIsAddFavor);
		context.startActivity(intent);
    	return true;
    }
    
    /**
     * Builds the same viewer intent as openPdf but returns nothing.
     */
    private void pdfView(Context context, File f){

		Intent intent = new Intent(context, CommonWebViewActivity.class);
		intent.putExtra("com.welbelia.cic_hp.intent.get_web_url", Uri.fromFile(f));
		intent.setData(Uri.fromFile(f));
		intent.putExtra("title", mTitle);
		intent.putExtra("notice_detail", mNoticeDetailBean);
		intent.putExtra("favor_state", mIsAddFavor);
		context.startActivity(intent);
		
    }
}
