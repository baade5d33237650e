/*
 * Wraps a Toolbar whose layout holds a title, a save action, a complete-defect submit, a submit
 * and a right-hand image, and drives them through the fluent RepairTitleBarView methods. The
 * constructor only looks up the child views, so the toolbar must already contain those ids. init
 * sets the title colour and then calls renew to reset the defaults. renew restores the back icon
 * and hides save and complete-defect submit, but leaves submit and the image as they were. The
 * remark, skip and local-matters methods return this without touching any view.
 */
package com.welbelia.hongkong.wheelock.capri.fun.followUpList.defect.view.base;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welbelia.fun.hoaful.impl.R;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.view.inter.RepairTitleBarView;

public class DefectTitleBarManager implements RepairTitleBarView{

    private Toolbar mToolbar;
    private Context mContext;
    TextView mTitleTv;
    TextView mSave;
    TextView mCompleteDefectSubmit;
    TextView mSubmit;
    ImageView mImageView;



    /**
     * findViewById returns null for an id the toolbar lacks, and the matching field then throws
     * NullPointerException on its first use.
     */
    public DefectTitleBarManager(Context context, Toolbar toolbar) {
        mContext = context;
        mToolbar = toolbar;
        mTitleTv = (TextView) toolbar.findViewById(R.id.titleTv_repair_title_bar);
        mSave =  (TextView) toolbar.findViewById(R.id.saveTv_repair_title_bar);
        mCompleteDefectSubmit =  (TextView) toolbar.findViewById(R.id.CompleteDefectSubmitTv_repair_title_bar);
        mSubmit =  (TextView) toolbar.findViewById(R.id.SubmitTv_repair_title_bar);
        mImageView =  (ImageView) toolbar.findViewById(R.id.right_iv_repair_title_bar);
    }


    @Override
    public DefectTitleBarManager init() {
        mToolbar.setTitleTextColor(mContext.getResources().getColor(android.R.color.white));
        renew();
        return this;
    }


    @Override
    public void renew() {
        mToolbar.setNavigationIcon(R.mipmap.pub_back);
        showSave(false);
        showCompleteDefectSubmit(false);
    }


    @Override
    public Toolbar getToolbar() {
        return mToolbar;
    }


    @Override
    public TextView getTitleView() {
        return mTitleTv;
    }


    @Override
    public void showToolBarView() {
        mToolbar.setVisibility(View.VISIBLE);
    }


    @Override
    public void dismissToolBarView() {
        mToolbar.setVisibility(View.GONE);
    }


    @Override
    public DefectTitleBarManager setTitle(int titleResId) {
        // getString resolves the id to non-null text, so this path always makes the title visible.
        return setTitle(mContext.getString(titleResId));
    }


    @Override
    public DefectTitleBarManager setTitle(@Nullable String title) {
        // A null title hides the view instead of showing empty text; any other string, even an
        // empty one, makes it visible.
        if(title==null){
            mTitleTv.setVisibility(View.GONE);
        }else{
            mTitleTv.setVisibility(View.VISIBLE);
            mTitleTv.setText(title);
        }
        return this;
    }

    @Override
    public DefectTitleBarManager clickTitle(View.OnClickListener clickListener) {
        mTitleTv.setOnClickListener(clickListener);
        return this;
    }


    @Override
    public DefectTitleBarManager showSave(boolean show) {
        mSave.setVisibility(show ? View.VISIBLE : View.GONE);
        return this;
    }


    @Override
    public DefectTitleBarManager clickSave(View.OnClickListener clickListener) {
        mSave.setOnClickListener(clickListener);
        return this;
    }

    @Override
    public RepairTitleBarView showCompleteDefectSubmit(boolean show) {
        mCompleteDefectSubmit.setVisibility(show ? View.VISIBLE : View.GONE);
        return this;
    }

    @Override
    public RepairTitleBarView clickCompleteDefectSubmit(View.OnClickListener clickListener) {
        mCompleteDefectSubmit.setOnClickListener(clickListener);
        return this;
    }

    @Override
    public RepairTitleBarView showSubmit(boolean show) {
        mSubmit.setVisibility(show ? View.VISIBLE : View.GONE);
        return this;
    }

    @Override
    public RepairTitleBarView clickSubmit(View.OnClickListener clickListener) {
        mSubmit.setOnClickListener(clickListener);
        return this;
    }

    /**
     * Accepts the call so chaining continues, but changes no view.
     */
    @Override
    public RepairTitleBarView showRemark(boolean b) {
        return this;
    }

    @Override
    public RepairTitleBarView clickRemark(View.OnClickListener onClickListener) {
        return this;
    }

    @Override
    public RepairTitleBarView showSkip(boolean b) {
        return this;
    }

    @Override
    public RepairTitleBarView clickSkip(View.OnClickListener onClickListener) {
        return this;
    }

    @Override
    public RepairTitleBarView showLocalMatters(boolean b) {
        return this;
    }

    @Override
    public RepairTitleBarView clickLocalMatters(View.OnClickListener onClickListener) {
        return this;
    }

    /**
     * The listener goes on the right-hand image, the same view that showRightImg and setRightImage
     * control.
     */
    @Override
    public RepairTitleBarView clickGetMalfunctionToDoBook(View.OnClickListener clickListener) {
        mImageView.setOnClickListener(clickListener);
        return this;
    }

    @Override
    public RepairTitleBarView showRightImg(boolean show) {
        mImageView.setVisibility(show ? View.VISIBLE : View.GONE);
        return this;
    }

    @Override
    public RepairTitleBarView setRightImage(int icon) {
        mImageView.setImageResource(icon);
        return this;
    }
}
