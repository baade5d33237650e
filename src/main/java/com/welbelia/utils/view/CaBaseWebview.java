/*
 * A LinearLayout wrapper that inflates a WebView and a ProgressBar, configures the WebView once
 * inflation finishes, and routes page events to optional host listeners. Navigation to tel: links
 * opens the dialer, and http or https links go to an OnWebUrlClickListener when one is set. SSL
 * errors show a continue/cancel dialog unless ignoreSslError was called. File chooser requests
 * from the page park the page's callback in a field, then ask a host-supplied listener to start an
 * intent or a picker. The host must pass the activity result back through
 * onOpenFileActivityResult, which delivers the URIs and clears the callback.
 */
package com.welbelia.utils.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.welbelia.utils.R;
import com.welbelia.utils.resource.SysRes;
import com.nostra13.universalimageloader.utils.L;

import java.lang.reflect.InvocationTargetException;
import java.net.URL;

import rx.Observable;
import rx.functions.Action1;

@SuppressWarnings("unused")
public class CaBaseWebview extends LinearLayout {
	/**
	 * Both view fields are assigned by findView during onFinishInflate; every method that touches
	 * the WebView or the bar needs that to have run first.
	 */
	WebView mWebView;
	ProgressBar mProgressBar;
	/**
	 * Read from the webViewBackground styled attribute in the three-argument constructor and
	 * applied to this layout, not the WebView, in initView.
	 */
	private Drawable mWebViewBackgroundDrawable;
	/**
	 * Set to true in initializeViews; when false, every progress callback hides the bar instead of
	 * updating it.
	 */
	private boolean mShowProgressBar;

	public boolean isShowPorgressBar () {
		return this.mShowProgressBar;
	}

	/**
	 * Changes the bar's visibility at once through SysRes, and later progress callbacks keep
	 * honouring the flag.
	 */
	public void setShowPorgressBar (boolean pShowProgressBar) {
		this.mShowProgressBar = pShowProgressBar;
		SysRes.setVisibleOrGone (this.mProgressBar, this.mShowProgressBar);
	}

    /**
     * While set, http and https navigations are handed to this listener and the WebView does not
     * load them itself.
     */
    public void setOnWebUrlClickListener(final OnWebUrlClickListener pOnWebUrlClickListener) {
        this.mOnWebUrlClickListener = pOnWebUrlClickListener;
    }

    /**
	 * listener extra listener of web page event
	 */
	public interface CaBaseWebviewListener {
		/**
		 * Called from the WebViewClient's onPageFinished with the WebView's current title and the
		 * finished URL.
		 */
		void onPageFinished (String pTitle, String pUrl);
	}

    public interface OnWebUrlClickListener {
        void onWebUrlClick(String pUrl);
    }

	private CaBaseWebviewListener mCaBaseWebviewListener;
	/**
	 * Starts false and only ignoreSslError sets it; nothing resets it.
	 */
	private boolean mIgnoreSslError;
    private OnWebUrlClickListener mOnWebUrlClickListener;

	/**
	 * create a instance of CaBaseWebview
	 * 
	 * @param pContext in Context
	 */
	public CaBaseWebview(Context pContext) {
		super (pContext);
		this.initializeViews (pContext);
	}

	/**
	 * create a instance of CaBaseWebview
	 * 
	 * @param pContext in Context
	 * @param pAttributeSet AttributeSet
	 */
	public CaBaseWebview(Context pContext, AttributeSet pAttributeSet) {
		// Passes defStyle 0 so attribute reading happens only in the three-argument constructor.
		this (pContext, pAttributeSet, 0);
	}

	/**
	 * create a instance of CaBaseWebview
	 * 
	 * @param pContext in Context
	 * @param pAttributeSet AttributeSet
	 * @param defStyle int
	 */
	public CaBaseWebview(Context pContext, AttributeSet pAttributeSet, int defStyle) {
		super (pContext, pAttributeSet, defStyle);
		// Children are inflated first; the background drawable read below is stored before
		// onFinishInflate calls initView, which applies it.
		this.initializeViews (pContext);
		TypedArray lTypedArray = pContext.obtainStyledAttributes (pAttributeSet, R.styleable.CaBaseWebview);
		this.mWebViewBackgroundDrawable = lTypedArray.getDrawable (R.styleable.CaBaseWebview_webViewBackground);
		// Returns the TypedArray to the framework; it must not be read after this.
		lTypedArray.recycle ();
	}

	/**
	 * This method inflates the layout present in R.layout.utils_cv_o2o_webview
	 * 
	 * @param pContext Context
	 */
	private void initializeViews(Context pContext) {
		LayoutInflater lLayoutInflater = (LayoutInflater) pContext.getSystemService (Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with this as root attaches the layout's children directly to this view.
		lLayoutInflater.inflate (R.layout.utils_cv_o2o_webview, this);
		mShowProgressBar = true;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate ();
		// findView must come first because initView dereferences both view fields.
		this.findView ();
		this.initView ();
	}

	private void findView() {
		this.mWebView = (WebView) this.findViewById (R.id.wv_hk_cv_o2o_webview);
		this.mProgressBar = (ProgressBar) this.findViewById (R.id.progressBar_hk_cv_o2o_webview);
	}

	@Override
	public boolean isInEditMode() {
		// Only delegates; initView checks it to skip WebView setup in the layout editor preview.
		return super.isInEditMode ();
	}

	/**
	 * Pending page callbacks: uploadMessage takes a single Uri for the openFileChooser path,
	 * uploadMessageAboveL takes an array for onShowFileChooser; each is nulled once delivered.
	 */
	private ValueCallback<Uri> uploadMessage;
	private ValueCallback<Uri[]> uploadMessageAboveL;

	private void initView() {
		// A transparent WebView lets the drawable applied to this layout show through behind the
		// page.
		this.mWebView.setBackgroundColor (Color.TRANSPARENT);
		if (this.mWebViewBackgroundDrawable != null) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				setBackground(this.mWebViewBackgroundDrawable);
			} else {
				//noinspection deprecation
				setBackgroundDrawable(this.mWebViewBackgroundDrawable);
			}
		}
		// Starts at 10, the same floor setProgressUi applies to small values.
		this.mProgressBar.setProgress (10);
		final WebView lWebView = this.mWebView;
		lWebView.requestFocus ();
		lWebView.setOnKeyListener (new OnKeyListener () {
			@Override
			public boolean onKey(View pView, int pKeyCode, KeyEvent pKeyEvent) {
				boolean lResult = false;
				// Only a key-down back press with history is consumed; otherwise false lets the
				// event reach the host, for example to close the screen.
				if (pKeyCode == KeyEvent.KEYCODE_BACK && pKeyEvent.getAction () == KeyEvent.ACTION_DOWN && lWebView.canGoBack ()) {
					lWebView.goBack ();
					lResult = true;
				}
				return lResult;
			}
		});
		// The editor preview skips settings, clients and the JavaScript interface.
		if (!this.isInEditMode ()) {
			WebSettings lSettings = lWebView.getSettings ();
			lSettings.setJavaScriptEnabled (true);
			lSettings.setPluginState (WebSettings.PluginState.ON);
			lSettings.setAllowFileAccess (true);
			lSettings.setUseWideViewPort (true);
			lSettings.setLoadWithOverviewMode (true);
			lSettings.setDomStorageEnabled (true);
			// MIXED_CONTENT_COMPATIBILITY_MODE only exists from Lollipop, hence the version check.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				lSettings.setMixedContentMode (WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
			}
			// Zoom starts disabled; a later setZoomable(true) turns it back on.
			this.setZoomable (false);
			WebViewClient lWebViewClient = new WebViewClient () {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
					boolean lIsHandled = false;
                    if (url.startsWith("tel:")) {
                        Intent intent = new Intent(Intent.ACTION_DIAL,
                                Uri.parse(url));
                        getContext().startActivity(intent);
						lIsHandled = true;
                    } else if ((url.startsWith("http://") || url.startsWith("https://")) && mOnWebUrlClickListener != null) {
                        mOnWebUrlClickListener.onWebUrlClick(url);
						lIsHandled = true;
					}
					return lIsHandled ? lIsHandled : super.shouldOverrideUrlLoading(view, url);
                }

				// With the flag set the load proceeds silently; otherwise the decision waits on
				// the dialog in onReceivedSslError.
				public void onReceivedSslError(WebView pWebView, final SslErrorHandler pSslErrorHandler, SslError pSslError) {
					if (!mIgnoreSslError) {
						CaBaseWebview.this.onReceivedSslError(pSslErrorHandler);
					} else {
						pSslErrorHandler.proceed();
					}
				}

                @Override
                public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                    super.onReceivedError(view, request, error);
                    // Logs the error with the image loader library's L logger after the default
                    // handling.
                    L.e(error.toString());
                }

                public void onPageFinished(WebView pWebView, String pUrl) {
					if (mCaBaseWebviewListener != null) {
						mCaBaseWebviewListener.onPageFinished (pWebView.getTitle (), pUrl);
					}
					L.d ("Path.WebPage" + pUrl);
				}
			};
			// Goes through the public setter; a later call to it replaces this client and with it
			// the tel:, link, SSL and page-finished handling.
			this.setWebViewClient (lWebViewClient);
			lWebView.setWebChromeClient (new WebChromeClient () {
				// pProgress runs 0 to 100; see setProgressUi for how it maps onto the bar.
				public void onProgressChanged(WebView pWebView, int pProgress) {
					if (mShowProgressBar) {
						setProgressUi (pProgress);
					}else{
						mProgressBar.setVisibility(View.GONE);
					}
					super.onProgressChanged (pWebView, pProgress);
				}

				// These openFileChooser overloads carry no @Override; older WebView versions look
				// them up by signature. Each ignores acceptType and capture and always opens an
				// image chooser.
				public void openFileChooser(ValueCallback<Uri> valueCallback) {
					uploadMessage = valueCallback;
                    openImageChooserActivity();
				}

				public void openFileChooser(ValueCallback valueCallback, String acceptType) {
					uploadMessage = valueCallback;
                    openImageChooserActivity();
				}

				public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
					uploadMessage = valueCallback;
                    openImageChooserActivity();
                }

                @TargetApi(Build.VERSION_CODES.LOLLIPOP)
                @Override
                public boolean onShowFileChooser(
                        WebView webView, ValueCallback<Uri[]> filePathCallback,
                        FileChooserParams fileChooserParams) {
                    // Returning true commits to calling filePathCallback later. Capture requests
                    // go to the picker listener; all others go to the chooser intent.
                    uploadMessageAboveL = filePathCallback;
                    if (fileChooserParams.isCaptureEnabled()){
                        openImagePickerActivity();
                    }else {
                        openImageChooserActivity();
                    }
                    return true;
                }
            });
			// Page scripts see this view under the global name "cardapp".
			String lName = "cardapp";
			this.addJavascriptInterface (lName);
		}
	}

	/**
	 * Registers the same object under a second name; it is called nowhere in this class.
	 */
	private void addJavascriptInterface_android() {
		String lName = "android";
		this.addJavascriptInterface (lName);
	}

	/**
	 * @return return the instance of WebView
	 */
	public WebView getWebView() {
		return this.mWebView;
	}

	private void addJavascriptInterface(String pName) {
		// The whole view object is registered, and scripts reach only its methods annotated
		// @JavascriptInterface.
		this.mWebView.addJavascriptInterface (this, pName);
	}

	/**
	 * this method is called when SSL error occurs
	 * 
	 * @param pSslErrorHandler SslErrorHandler
	 */
	public void onReceivedSslError(final SslErrorHandler pSslErrorHandler) {
		// Continue calls proceed and Cancel calls cancel on the handler, so the page load stays
		// pending until the user chooses.
		AlertDialog.Builder lBuilder = new AlertDialog.Builder (this.getContext ());
		lBuilder.setMessage (R.string.util_notification_error_ssl_cert_invalid);
		lBuilder.setPositiveButton (R.string.util_text_continue, new DialogInterface.OnClickListener () {
			@Override
			public void onClick(DialogInterface pDialogInterface, int pI) {
				pSslErrorHandler.proceed ();
			}
		});
		lBuilder.setNegativeButton (R.string.util_text_cancel, new DialogInterface.OnClickListener () {
			@Override
			public void onClick(DialogInterface pDialogInterface, int pI) {
				pSslErrorHandler.cancel ();
			}
		});
		AlertDialog lDialog = lBuilder.create ();
		lDialog.show ();
	}

	/**
	 * Worked values: 3 shows 10, 45 shows 45, and 100 hides the bar. A hidden bar is made visible
	 * again when a new load reports less than 100.
	 */
	public void setProgressUi(int pProgress) {
		if (pProgress == 100) {
			this.mProgressBar.setVisibility (View.GONE);

		} else {
			if ( this.mProgressBar.getVisibility () == View.GONE) {
				// VISIBLE is View's static constant reached through the instance.
				this.mProgressBar.setVisibility ( this.VISIBLE);
			}
			pProgress = pProgress < 10 ? 10 : pProgress;
			this.mProgressBar.setProgress (pProgress);
		}
	}

	public void setWebViewClient(WebViewClient pWebViewClient) {
		this.mWebView.setWebViewClient (pWebViewClient);
	}

	/**
	 * Loads the given URL.
	 * 
	 * @param mWebsite URL
	 */
	public void loadUrl(URL mWebsite) {
		// toString is called directly, so a null URL throws here.
		this.mWebView.loadUrl (mWebsite.toString ());
	}

	/**
	 * Loads the given URL.
	 * 
	 * @param mWebsite Uri
	 */
	public void loadUrl(Uri mWebsite) {
		// String.valueOf turns a null Uri into the string "null" rather than throwing.
		this.mWebView.loadUrl (String.valueOf (mWebsite));
	}

	public void loadHtmlContent(String htmlContent) {
		// No base or history URL is given; the string is loaded as UTF-8 text/html.
		this.mWebView.loadDataWithBaseURL (null, htmlContent, "text/html", "UTF-8", null);
	}

	/**
	 * set the capability of zooming
	 * 
	 * @param mIfZoomable boolean
	 */
	public void setZoomable(boolean mIfZoomable) {
		// Zoom support and the built-in controls are always switched together.
		WebSettings lSettings = this.mWebView.getSettings ();
		if (mIfZoomable) {
			lSettings.setSupportZoom (true);
			lSettings.setBuiltInZoomControls (true);

		} else {
			lSettings.setSupportZoom (false);
			lSettings.setBuiltInZoomControls (false);
		}
	}

	/**
	 * open an application according to the package name
	 * 
	 * @param pPackageName package name
	 */
	@JavascriptInterface
	public void openAppByPackageName(String pPackageName) {
		// Reached from page JavaScript, which calls interface methods off the UI thread.
		Context lContext = this.getContext ();
		SysRes.openAppByPackageName (lContext, pPackageName);
	}

	/**
	 * To go back → WebView
	 * 
	 * @return true → WebView has something back
	 */
	public boolean goBack() {
		// Same rule as the back-key handler; true means the WebView went back a page and the host
		// should not handle back itself.
		boolean lResult = false;
		if (this.mWebView.canGoBack ()) {
			this.mWebView.goBack ();
			lResult = true;
		}
		return lResult;
	}

	/**
	 * One-way: every later SSL error proceeds without a dialog.
	 */
	public void ignoreSslError() {
		this.mIgnoreSslError = true;
	}

	/**
	 * <p>
	 * set this listener if you need some actions once the webpage was loaded
	 * </p>
	 * 
	 * @param pCaBaseWebviewListener {@link CaBaseWebview.CaBaseWebviewListener}
	 */
	public void setCaBaseWebviewListener(CaBaseWebviewListener pCaBaseWebviewListener) {
		this.mCaBaseWebviewListener = pCaBaseWebviewListener;
	}

	public void onRadioPause() {
		try {
			// Calls the WebView's public onPause by reflection; any reflection failure is printed
			// and swallowed.
			this.mWebView.getClass ().getMethod ("onPause").invoke (this.mWebView, (Object[]) null);
		} catch (IllegalAccessException e) {
			e.printStackTrace ();
		} catch (InvocationTargetException e) {
			e.printStackTrace ();
		} catch (NoSuchMethodException e) {
			e.printStackTrace ();
		}
	}

	public void onRadioResume() {
		try {
			// Counterpart of onRadioPause, calling onResume the same way.
			this.mWebView.getClass ().getMethod ("onResume").invoke (this.mWebView, (Object[]) null);
		} catch (IllegalAccessException e) {
			e.printStackTrace ();
		} catch (InvocationTargetException e) {
			e.printStackTrace ();
		} catch (NoSuchMethodException e) {
			e.printStackTrace ();
		}
	}

    /**
     * The host forwards these calls to its own startActivityForResult and later passes the result
     * to onOpenFileActivityResult.
     */
    public interface OpenFileListener {
        void startActivityForResult(Intent pIntent, int pI);
    }

    private OpenFileListener mOpenFileActivityResultListener;

    /**
     * Returns this so setters can be chained.
     */
    public CaBaseWebview setOpenFileActivityResultListener (OpenFileListener pOpenFileActivityResultListener) {
        this.mOpenFileActivityResultListener = pOpenFileActivityResultListener;
        return  this;
    }

    private void openImageChooserActivity() {
        // Without a listener no chooser starts, and the stored page callback stays pending.
        if ( this.mOpenFileActivityResultListener != null) {
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");
            this.mOpenFileActivityResultListener.startActivityForResult(Intent.createChooser(i, "Image Chooser"), FILE_CHOOSER_RESULT_CODE);
        }
    }

    /**
     * Request code the host must pass back to onOpenFileActivityResult for the result to be taken.
     */
    public static final int FILE_CHOOSER_RESULT_CODE = 10000;
    public boolean onOpenFileActivityResult(int pRequestCode, int pResultCode, Intent pIntent){
        boolean lResult = false;
        if (pRequestCode == FILE_CHOOSER_RESULT_CODE) {
            if (this.uploadMessage == null && this.uploadMessageAboveL == null) {
                return lResult;
            }
            lResult = true;
            Uri result = pIntent == null || pResultCode != Activity.RESULT_OK ? null : pIntent.getData();
            if ( this.uploadMessageAboveL != null) {
                onActivityResultAboveL(pRequestCode, pResultCode, pIntent);
            }
            else if ( this.uploadMessage !=null ) {
                this.uploadMessage.onReceiveValue(result);
                this.uploadMessage = null;
            }
        }
        return lResult;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void onActivityResultAboveL(int requestCode, int resultCode, Intent intent) {
        if (requestCode != FILE_CHOOSER_RESULT_CODE || this.uploadMessageAboveL == null)
            return;
        // Stays null when the user cancelled or no intent came back, and null is what the page
        // then receives.
        Uri[] results = null;
        if (resultCode == Activity.RESULT_OK) {
            if (intent != null) {
                String dataString = intent.getDataString();
                ClipData clipData = intent.getClipData();
                // Multiple picks arrive as ClipData items, one Uri each.
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }
                // A data string replaces the ClipData array. For example, two clip items plus a
                // data string yield a one-element array.
                if (dataString != null)
                    results = new Uri[] { Uri.parse(dataString) };
            }
        }
        this.uploadMessageAboveL.onReceiveValue(results);
        // Cleared so a later result cannot reach a callback that was already answered.
        this.uploadMessageAboveL = null;
    }

    /**
     * The host supplies an Observable that emits the picked image URIs.
     */
    public interface PickImageListener {
        Observable<Uri[]> getOpenImagePickerActivity();
    }
    private PickImageListener mPickImageListener;

    public CaBaseWebview setPickImageListener(final PickImageListener pPickImageListener) {
        this.mPickImageListener = pPickImageListener;
        return  this;
    }

    private void openImagePickerActivity() {
        if ( this.mPickImageListener != null) {
            // A success forwards the emitted array; an error forwards null, so the page's callback
            // is answered either way.
            this.mPickImageListener.getOpenImagePickerActivity()
                    .subscribe(new Action1<Uri[]>() {
                        @Override
                        public void call(final Uri[] pUris) {
                            openImagePickerActivityResult(pUris);
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(final Throwable pThrowable) {
                            openImagePickerActivityResult(null);
                        }
                    });
        }
    }

    @NonNull
    private Observable<Uri[]> getOpenImagePickerActivity() {
        // Emits one empty Uri array, then completes.
        return Observable.just(new Uri[0]);
    }

    /**
     * Does nothing if no callback is pending. The array callback gets pUris unchanged. The legacy
     * callback gets the first element, and the caught exception leaves null when pUris is null or
     * empty.
     */
    private void openImagePickerActivityResult(final Uri[] pUris) {
        if (this.uploadMessage != null || this.uploadMessageAboveL != null) {
            Uri lUris = null;
            if (this.uploadMessageAboveL != null) {
                this.uploadMessageAboveL.onReceiveValue(pUris);
                this.uploadMessageAboveL = null;
            } else {
                try {
                    lUris = pUris[0];
                }catch(Exception ex){
                    // ignore
                }
                this.uploadMessage.onReceiveValue(lUris);
                this.uploadMessage = null;
            }
        }
    }
}
