/*
 * Shows an AlertDialog that holds a WebView for HTML text and a ViewAnimator, with a single button
 * that closes the dialog and then passes the click on to an optional listener. The constructor
 * builds the views and shows the dialog at once. setContent and setViewAnimatorChild then change
 * the views it already inflated, and showDeclarationDialog brings the dialog back after it has
 * been dismissed.
 */
package com.welbelia.fun.lease.leasedeclaration.view;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.welbelia.fun.lease.impl.R;

/**
 * class: LeaseDeclarationDialog ( 宣告 或 免責聲明 Dialog )
 */

public class LeaseDeclarationDialog {

    private AlertDialog lDialog;
    private WebView msg_wv;
    private ViewAnimator mViewAnimator;
    private static LeaseDeclarationDialog instance;

    public LeaseDeclarationDialog(Context cotext,String disclaimerTitle,boolean isShowAgreeMode,OnClickListener confirmBtnListener){
          initLeaseDeclarationDialog(cotext,disclaimerTitle,isShowAgreeMode,confirmBtnListener);
    }

    public void setViewAnimatorChild(int child) {
        mViewAnimator.setDisplayedChild(child);
    }

    /**
     * Content is loaded as an HTML string in UTF-8 with no base URL, so the page has no base
     * address for relative links to resolve against.
     */
    public void setContent(String Content){
        msg_wv.loadDataWithBaseURL(null, Content, "text/html", "utf-8", null);
    }

    public void initLeaseDeclarationDialog(Context context, String disclaimerTitle, boolean isShowAgreeMode, final OnClickListener confirmBtnListener){
        View v = View.inflate(context, R.layout.lease_layout_declaration_dialog, null);
        lDialog = new AlertDialog.Builder(context).create();
        mViewAnimator = (ViewAnimator) v.findViewById(R.id.viewAnimator_lease_layout_declaration);
        msg_wv = (WebView) v.findViewById(R.id.msgWv_lease_layout_declaration_dialog);
        TextView lAgreeBtn = (TextView) v.findViewById(R.id.agreeBtn_lease_layout_declaration_dialog);
        // Outside agree mode the button label is replaced with the confirm string; in agree mode
        // the label set in the layout stays.
        if(!isShowAgreeMode){
            lAgreeBtn.setText(R.string.util_text_confirm);
        }
        lAgreeBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the listener runs, and the View handed on is the
                // clicked button.
                lDialog.dismiss();
                if(confirmBtnListener != null){
                    confirmBtnListener.onClick(v);
                }
            }
        });
        lDialog.setTitle(disclaimerTitle);
        lDialog.setView(v);
        // In agree mode the dialog cannot be cancelled, so the button is the only way to close it.
        lDialog.setCancelable(!isShowAgreeMode);
        // Showing here means that constructing the object puts the dialog on screen right away.
        lDialog.show();
    }

    public void showDeclarationDialog(){
        // The isShowing check stops show from being called again on a dialog that is already
        // visible.
        if(lDialog != null && !lDialog.isShowing()){
            lDialog.show();
        }
    }

}
