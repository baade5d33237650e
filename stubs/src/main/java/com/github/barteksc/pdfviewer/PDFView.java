/*
 * Stand-in for AndroidPdfViewer (com.github.barteksc.pdfviewer, PDF renderer, not served by any
 * registry). A plain stand-in: load() reads the PDF file in the background for its page count and
 * its Info dictionary (title, author, ...), shows the current page (drawn with the platform's
 * PdfRenderer where the device has one, otherwise a "page n / N" label), and turns pages on taps
 * at the left or right edge. The listeners are called as the real view calls them. Only the
 * members the app uses.
 */
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.scroll.ScrollHandle;
import com.shockwave.pdfium.PdfDocument;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PDFView extends RelativeLayout {

    private static final String TAG = "PDFView";
    /**
     * The page count here is the number of uncompressed /Type /Page markers found in the file's
     * raw bytes, where the library gets it from pdfium.
     */
    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![a-zA-Z])");

    private final ImageView mPageImage;
    private final TextView mPageLabel;
    private boolean mFitToWidth;
    private int mPageCount;
    private int mCurrentPage;
    private PdfDocument.Meta mMeta = new PdfDocument.Meta();
    private final List<PdfDocument.Bookmark> mTableOfContents = new ArrayList<>();
    private OnPageChangeListener mOnPageChangeListener;
    private ScrollHandle mScrollHandle;
    private Uri mUri;

    public PDFView(Context context) {
        this(context, null);
    }

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.LTGRAY);
        mPageImage = new ImageView(context);
        mPageImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(mPageImage, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mPageLabel = new TextView(context);
        mPageLabel.setTextColor(Color.DKGRAY);
        mPageLabel.setGravity(Gravity.CENTER);
        addView(mPageLabel, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void fitToWidth() {
        mFitToWidth = true;
        mPageImage.setScaleType(ImageView.ScaleType.FIT_START);
    }

    public Configurator fromUri(Uri uri) {
        return new Configurator(uri);
    }

    public PdfDocument.Meta getDocumentMeta() {
        return mMeta;
    }

    public List<PdfDocument.Bookmark> getTableOfContents() {
        // Always empty here, since nothing fills the list; the library returns the document's
        // outline as read by pdfium.
        return mTableOfContents;
    }

    public int getPageCount() {
        return mPageCount;
    }

    public int getCurrentPage() {
        return mCurrentPage;
    }

    /** Shows the given zero-based page. */
    public void jumpTo(int page) {
        if (mPageCount == 0) {
            return;
        }
        mCurrentPage = Math.max(0, Math.min(mPageCount - 1, page));
        showPage();
        if (mOnPageChangeListener != null) {
            mOnPageChangeListener.onPageChanged(mCurrentPage, mPageCount);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only taps in the outer thirds turn pages; on a 900 px wide view, an up event at x 700
        // goes forward (past 600) and one at x 200 goes back (under 300). Swipes and pinches
        // neither scroll nor zoom as they do in the library.
        if (event.getActionMasked() == MotionEvent.ACTION_UP && mPageCount > 1) {
            if (event.getX() > getWidth() * 2 / 3f) {
                jumpTo(mCurrentPage + 1);
            } else if (event.getX() < getWidth() / 3f) {
                jumpTo(mCurrentPage - 1);
            }
        }
        return true;
    }

    private void showPage() {
        Bitmap lBitmap = renderPage(mCurrentPage);
        mPageImage.setImageBitmap(lBitmap);
        mPageLabel.setText(lBitmap == null ? (mMeta.getTitle() == null ? "" : mMeta.getTitle() + "\n")
                + "PDF " + (mCurrentPage + 1) + " / " + mPageCount : "");
        if (mScrollHandle != null) {
            mScrollHandle.setPageNum(mCurrentPage + 1);
        }
    }

    /** Draws a page with the platform renderer; null where that is not available. */
    private Bitmap renderPage(int page) {
        File lFile = mUri == null || mUri.getPath() == null ? null : new File(mUri.getPath());
        if (lFile == null || !lFile.isFile()) {
            return null;
        }
        try (ParcelFileDescriptor lFd = ParcelFileDescriptor.open(lFile, ParcelFileDescriptor.MODE_READ_ONLY);
             PdfRenderer lRenderer = new PdfRenderer(lFd);
             PdfRenderer.Page lPage = lRenderer.openPage(page)) {
            int lWidth = Math.max(1, getWidth() > 0 ? getWidth() : lPage.getWidth());
            int lHeight = Math.max(1, lWidth * lPage.getHeight() / Math.max(1, lPage.getWidth()));
            Bitmap lBitmap = Bitmap.createBitmap(lWidth, lHeight, Bitmap.Config.ARGB_8888);
            lBitmap.eraseColor(Color.WHITE);
            lPage.render(lBitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
            return lBitmap;
        } catch (Throwable e) {
            Log.w(TAG, "page rendering not available: " + e);
            return null;
        }
    }

    /** Reads the page count and Info dictionary of the document. */
    static void parse(byte[] data, PdfDocument.Meta meta, int[] pageCount) {
        String lText = new String(data, StandardCharsets.ISO_8859_1);
        Matcher lMatcher = PAGE.matcher(lText);
        int lCount = 0;
        while (lMatcher.find()) {
            lCount++;
        }
        pageCount[0] = lCount;
        meta.title = infoString(lText, "Title");
        meta.author = infoString(lText, "Author");
        meta.subject = infoString(lText, "Subject");
        meta.keywords = infoString(lText, "Keywords");
        meta.creator = infoString(lText, "Creator");
        meta.producer = infoString(lText, "Producer");
        meta.creationDate = infoString(lText, "CreationDate");
        meta.modDate = infoString(lText, "ModDate");
    }

    private static String infoString(String text, String key) {
        Matcher lMatcher = Pattern.compile("/" + key + "\\s*\\(((?:\\\\.|[^\\\\)])*)\\)").matcher(text);
        if (!lMatcher.find()) {
            return "";
        }
        return lMatcher.group(1).replaceAll("\\\\(.)", "$1");
    }

    public class Configurator {
        private final Uri mSourceUri;
        private int mDefaultPage;
        private OnPageChangeListener mPageChange;
        private OnLoadCompleteListener mLoad;
        private ScrollHandle mHandle;

        Configurator(Uri uri) {
            mSourceUri = uri;
        }

        public Configurator defaultPage(int defaultPage) {
            mDefaultPage = defaultPage;
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener listener) {
            mPageChange = listener;
            return this;
        }

        public Configurator onLoad(OnLoadCompleteListener listener) {
            mLoad = listener;
            return this;
        }

        /** Annotations are part of what the page renderer draws. */
        public Configurator enableAnnotationRendering(boolean annotationRendering) {
            // The argument is ignored, whereas the library draws annotations only when it is true.
            return this;
        }

        public Configurator scrollHandle(ScrollHandle scrollHandle) {
            mHandle = scrollHandle;
            return this;
        }

        public void load() {
            mUri = mSourceUri;
            mOnPageChangeListener = mPageChange;
            mScrollHandle = mHandle;
            if (mScrollHandle != null) {
                mScrollHandle.setupLayout(PDFView.this);
            }
            new AsyncTask<Void, Void, PdfDocument.Meta>() {
                private final int[] mCount = new int[1];

                @Override
                protected PdfDocument.Meta doInBackground(Void... params) {
                    try (InputStream lIn = getContext().getContentResolver().openInputStream(mSourceUri)) {
                        if (lIn == null) {
                            return null;
                        }
                        ByteArrayOutputStream lOut = new ByteArrayOutputStream();
                        byte[] lBuffer = new byte[8192];
                        int lRead;
                        while ((lRead = lIn.read(lBuffer)) != -1) {
                            lOut.write(lBuffer, 0, lRead);
                        }
                        PdfDocument.Meta lMeta = new PdfDocument.Meta();
                        parse(lOut.toByteArray(), lMeta, mCount);
                        return lMeta;
                    } catch (IOException | RuntimeException e) {
                        Log.e(TAG, "cannot read " + mSourceUri, e);
                        return null;
                    }
                }

                @Override
                protected void onPostExecute(PdfDocument.Meta meta) {
                    // A failed read only sets the label and calls no listener, where the library
                    // reports the failure to a listener set with onError.
                    if (meta == null) {
                        mPageLabel.setText("PDF ?");
                        return;
                    }
                    mMeta = meta;
                    mPageCount = mCount[0];
                    mCurrentPage = Math.max(0, Math.min(Math.max(0, mPageCount - 1), mDefaultPage));
                    showPage();
                    if (mLoad != null) {
                        mLoad.loadComplete(mPageCount);
                    }
                    if (mOnPageChangeListener != null) {
                        mOnPageChangeListener.onPageChanged(mCurrentPage, mPageCount);
                    }
                }
            }.execute();
        }
    }
}
