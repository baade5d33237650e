/*
 * Wraps a shared Toolbar. The constructor finds its title, icon, checkbox and action views once,
 * and chainable setters show, hide or attach listeners to each of them. init sets a white title
 * colour and then calls renew. renew restores the back navigation icon and hides the delete,
 * submit, save, rule and favourite controls, leaving the title and icon image as they were. Most
 * setters return this, so calls can be chained, as in init().setTitle(...).
 */
package com.welbelia.fun.signature;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.welbelia.utils.imageUtils.ImageBuilder;

public class PubToolBarManager {
    private Context mContext;
    private Toolbar mToolbar;
    private TextView mTitleTv;
    private final ImageView mIntegerRules;
    private final ImageView mDelete;
    private final TextView mSubmit;
    private TextView mSave;
    private final CheckBox mFavouriteCb;
    private ImageView mIconImg;

    /**
     * The toolbar must contain all seven views with these ids. A missing view leaves its field
     * null, and the first call that touches it throws NullPointerException.
     */
    public PubToolBarManager(Context context, Toolbar toolbar) {
        mContext = context;
        mToolbar = toolbar;
        mTitleTv = (TextView) mToolbar.findViewById(R.id.pageTitleTv_pub_title_bar);
        mIntegerRules = (ImageView) mToolbar.findViewById(R.id.integer_rule);
        mDelete = (ImageView) mToolbar.findViewById(R.id.delete_estate);
        mSubmit = (TextView) mToolbar.findViewById(R.id.submit);
        mSave = (TextView) mToolbar.findViewById(R.id.save);
        mFavouriteCb = (CheckBox) mToolbar.findViewById(R.id.favouriteTb_pub_title_bar);
        mIconImg = (ImageView) mToolbar.findViewById(R.id.iconImgIv_pub_title_bar);
    }

    public PubToolBarManager init(){
        // Resources.getColor(int) turns the platform white colour resource into an ARGB value for
        // the toolbar title text.
        mToolbar.setTitleTextColor(mContext.getResources().getColor(android.R.color.white));
        renew();
        return this;
    }

    /**
     * Every call restores the same state. mIconImg and mTitleTv are not touched here, so a title
     * or icon set earlier survives a renew.
     */
    public void renew(){
        mToolbar.setNavigationIcon(R.drawable.pub_back);
        showDeleteImg(false);
        showSubmit(false);
        showSave(false);
        showIntegerRuleImg(false);
        showFavourite(false);
    }

    public Toolbar getToolbar() {
        return mToolbar;
    }

    public TextView getTitleView() {
        return mTitleTv;
    }

    /**
     * Same effect as show(), but without returning this for chaining.
     */
    public void showToolBarView() {
        mToolbar.setVisibility(View.VISIBLE);
    }

    public void dismissToolBarView() {
        mToolbar.setVisibility(View.GONE);
    }

    public PubToolBarManager show() {
        mToolbar.setVisibility(View.VISIBLE);
        return this;
    }


    /**
     * Only hides the toolbar; views and listeners stay in place, so showToolBarView can bring it
     * back.
     */
    public void removeToolBarManager() {
        mToolbar.setVisibility(View.GONE);
    }

    public PubToolBarManager setTitle(@StringRes int titleResId) {
        // Resolves the string resource through mContext and hands the text to the String overload.
        return setTitle(mContext.getString(titleResId));
    }

    public PubToolBarManager setTitle(@Nullable String title) {
        // A null title hides the text view instead of showing empty text; a later non-null title
        // makes it visible again.
        if (title == null) {
            mTitleTv.setVisibility(View.GONE);
        } else {
            mTitleTv.setVisibility(View.VISIBLE);
            mTitleTv.setText(title);
        }
        return this;
    }

    public PubToolBarManager clickTitle(View.OnClickListener clickListener) {
        mTitleTv.setOnClickListener(clickListener);
        return this;
    }

    public PubToolBarManager showIntegerRuleImg(boolean show) {
        mIntegerRules.setVisibility(show ? View.VISIBLE : View.GONE);
        return this;
    }

    public PubToolBarManager clickIntegerRuleImg(View.OnClickListener clickListener) {
        mIntegerRules.setOnClickListener(clickListener);
        return this;
    }

    public PubToolBarManager showDeleteImg(boolean show) {
        mDelete.setVisibility(show ? View.VISIBLE : View.GONE);
        return this;
    }

    public PubToolBarManager clickDeleteImg(View.OnClickListener clickListener) {
        mDelete.setOnClickListener(clickListener);
        return this;
    }

    public PubToolBarManager showSubmit(boolean show) {
        mSubmit.setVisibility(show ? View.VISIBLE : View.GONE);
        return this;
    }

    public PubToolBarManager clickSubmit(View.OnClickListener clickListener) {
        mSubmit.setOnClickListener(clickListener);
        return this;
    }
    public PubToolBarManager showSave(boolean show) {
        mSave.setVisibility(show ? View.VISIBLE : View.GONE);
        return this;
    }

    public PubToolBarManager clickSave(View.OnClickListener clickListener) {
        mSave.setOnClickListener(clickListener);
        return this;
    }

    public PubToolBarManager showFavourite(boolean show) {
        mFavouriteCb.setVisibility(show ? View.VISIBLE : View.GONE);
        return this;
    }

    /**
     * CompoundButton also fires this listener from setFavouriteChecked whenever the checked state
     * actually changes. Set the initial state before attaching the listener if that first change
     * should not trigger the callback.
     */
    public PubToolBarManager toggleFavourite(CompoundButton.OnCheckedChangeListener clickListener) {
        mFavouriteCb.setOnCheckedChangeListener(clickListener);
        return this;
    }

    public PubToolBarManager setFavouriteChecked(boolean inFavourite) {
        mFavouriteCb.setChecked(inFavourite);
        return this;
    }

    public PubToolBarManager showIconImg(boolean show) {
        mIconImg.setVisibility(show ? View.VISIBLE : View.GONE);
        return this;
    }

    public PubToolBarManager setIconImg(String imgUrl) {
        // Loading is handed to ImageBuilder and visibility is unchanged, so showIconImg(true) is
        // still needed for the image to appear.
        new ImageBuilder().display(mIconImg, imgUrl);
        return this;
    }
}
