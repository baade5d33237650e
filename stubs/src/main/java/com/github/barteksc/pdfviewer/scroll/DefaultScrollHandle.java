/*
 * Stand-in for AndroidPdfViewer (com.github.barteksc.pdfviewer, PDF renderer, not served by any
 * registry): a small label at the right edge of the PDF view showing the current page number.
 */
package com.github.barteksc.pdfviewer.scroll;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.barteksc.pdfviewer.PDFView;

public class DefaultScrollHandle extends TextView implements ScrollHandle {

    public DefaultScrollHandle(Context context) {
        super(context);
        setTextColor(Color.WHITE);
        setBackgroundColor(Color.parseColor("#99000000"));
        setGravity(Gravity.CENTER);
        int lPadding = (int) (6 * context.getResources().getDisplayMetrics().density);
        setPadding(lPadding, lPadding, lPadding, lPadding);
    }

    /**
     * Only a fixed label is added at the right edge; unlike the library's handle, it cannot be
     * dragged to scroll the document.
     */
    @Override
    public void setupLayout(PDFView pdfView) {
        RelativeLayout.LayoutParams lParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lParams.addRule(RelativeLayout.CENTER_VERTICAL);
        if (getParent() == null) {
            pdfView.addView(this, lParams);
        }
    }

    @Override
    public void setPageNum(int pageNum) {
        setText(String.valueOf(pageNum));
    }
}
