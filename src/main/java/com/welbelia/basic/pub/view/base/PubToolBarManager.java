/*
 * Drives a page's Toolbar so that several title-bar interfaces can share the same widgets. The
 * constructor looks up the title, icon, button and checkbox views inside the toolbar once, and the
 * other methods show, hide or wire those views. Most setters return this manager so calls chain,
 * for example init().setTitle(...).showSave(true). Call init, or renew when reusing the bar for
 * another page, to hide the optional buttons before showing only the ones a page needs.
 */
package com.welbelia.basic.pub.view.base;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.welbelia.clubhousebookingmodule.view.base.ChbTitleBarView;
import com.welbelia.fun.oldAnnounce.view.inter.AnnounceTitleBarView;
import com.welbelia.sino.theMediterranean.R;
import com.welbelia.utils.imageUtils.ImageBuilder;

public class PubToolBarManager implements ChbTitleBarView<PubToolBarManager>, AnnounceTitleBarView<PubToolBarManager>,
        com.welbelia.fun.universalAnnounce.view.inter.AnnounceTitleBarView<PubToolBarManager> {
    private Context mContext;
    private Toolbar mToolbar;
    private TextView mTitleTv;
    private final ImageView mBookingRules;
    private final ImageView mDelete;
    private final TextView mSubmit;
    private TextView mSave;
    private final CheckBox mFavouriteCb;
    private ImageView mIconImg;
    private ImageView mCicMemberQrDesc;


    public PubToolBarManager(Context context, Toolbar toolbar) {
        this.mContext = context;
        mToolbar = toolbar;
        // These lookups read ids from several resource classes. findViewById returns null when the
        // toolbar layout lacks an id, and any later call on that view would then fail.
        mTitleTv = (TextView) mToolbar.findViewById(R.id.pageTitleTv_pub_title_bar);
        mBookingRules = (ImageView) mToolbar.findViewById(R.id.integer_rule);
        mDelete = (ImageView) mToolbar.findViewById(R.id.delete_estate);
        mSubmit = (TextView) mToolbar.findViewById(R.id.submit);
        mSave = (TextView) mToolbar.findViewById(com.welbelia.ecommerce.R.id.save);
        mFavouriteCb = (CheckBox) mToolbar.findViewById(R.id.favouriteTb_pub_title_bar);
        mIconImg = (ImageView) mToolbar.findViewById(com.welbelia.fun.hoaful.impl.R.id.iconImgIv_pub_title_bar);
        mCicMemberQrDesc = (ImageView) mToolbar.findViewById(R.id.CicMemberQrDescIv_pub_title_bar);

    }

    @Override
    public PubToolBarManager init() {
        // Sets the toolbar's own title text colour to white, then resets the buttons; the custom
        // title TextView is not touched here.
        mToolbar.setTitleTextColor(mContext.getResources().getColor(android.R.color.white));
        renew();
        return this;
    }

    @Override
    public void renew() {
        // Restores the back icon and hides the delete, submit, save, booking-rule, favourite and
        // membership-card views. The title and the icon image keep their current state.
        mToolbar.setNavigationIcon(com.welbelia.fun.lease.impl.R.mipmap.pub_back);
        showDeleteImg(false);
        showSubmitTv(false);
        showSave(false);
        showBookingRuleImg(false);
        showFavourite(false);
        showMembershipCardImg(false);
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

    /**
     * setToolBarManager, show and showToolBarView all make the toolbar visible; only show returns
     * this for chaining.
     */
    public void setToolBarManager() {
        mToolbar.setVisibility(View.VISIBLE);
    }

    public PubToolBarManager show() {
        mToolbar.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * Has the same effect as dismissToolBarView: the toolbar is set to GONE, so it takes no layout
     * space.
     */
    public void removeToolBarManager() {
        mToolbar.setVisibility(View.GONE);
    }

    @Override
    public PubToolBarManager setTitle(int titleResId) {
        // Resolves the string resource and then uses the String version's handling.
        return setTitle(mContext.getString(titleResId));
    }

    @Override
    public PubToolBarManager setTitle(@Nullable String title) {
        // A null title hides the title view; any non-null text, even an empty one, makes it
        // visible again.
        if (title == null) {
            mTitleTv.setVisibility(View.GONE);
        } else {
            mTitleTv.setVisibility(View.VISIBLE);
            mTitleTv.setText(title);
        }
        return this;
    }

    @Override
    public PubToolBarManager clickTitle(View.OnClickListener clickListener) {
        mTitleTv.setOnClickListener(clickListener);
        return this;
    }

    @Override
    public PubToolBarManager showBookingRuleImg(boolean show) {
        // Uses GONE rather than INVISIBLE, so a hidden button frees its space in the bar; the
        // other show methods follow the same rule.
        mBookingRules.setVisibility(show ? View.VISIBLE : View.GONE);
        return this;
    }

    @Override
    public PubToolBarManager clickBookingRuleImg(View.OnClickListener clickListener) {
        mBookingRules.setOnClickListener(clickListener);
        return this;
    }

    public PubToolBarManager showMembershipCardImg(boolean show) {
        mCicMemberQrDesc.setVisibility(show ? View.VISIBLE : View.GONE);
        return this;
    }

    public PubToolBarManager clickMembershipCardImg(View.OnClickListener onClickListener) {
        mCicMemberQrDesc.setOnClickListener(onClickListener);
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

    public PubToolBarManager showSubmitTv(boolean show) {
        mSubmit.setVisibility(show ? View.VISIBLE : View.GONE);
        return this;
    }
    public PubToolBarManager clickSubmitTv(View.OnClickListener clickListener) {
        mSubmit.setOnClickListener(clickListener);
        return this;
    }
    @Override
    public PubToolBarManager showSave(boolean show) {
        mSave.setVisibility(show ? View.VISIBLE : View.GONE);
        return this;

    }
    @Override
    public PubToolBarManager clickSave(View.OnClickListener clickListener) {
        mSave.setOnClickListener(clickListener);
        return this;
    }

    public PubToolBarManager showFavourite(boolean show) {
        mFavouriteCb.setVisibility(show ? View.VISIBLE : View.GONE);
        return this;
    }

    public PubToolBarManager toggleFavourite(CompoundButton.OnCheckedChangeListener clickListener) {
        mFavouriteCb.setOnCheckedChangeListener(clickListener);
        return this;
    }

    public PubToolBarManager setFavouriteChecked(boolean inFavourite) {
        // setChecked fires the listener registered through toggleFavourite when the state changes.
        // Set the initial state before registering the listener if the listener should not fire.
        mFavouriteCb.setChecked(inFavourite);
        return this;
    }

    public PubToolBarManager showIconImg(boolean show) {
        mIconImg.setVisibility(show ? View.VISIBLE : View.GONE);
        return this;
    }

    public PubToolBarManager setIconImg(String imgUrl) {
        // Only sets the image; showIconImg controls whether the view is visible.
        new ImageBuilder().display(mIconImg, imgUrl);
        return this;
    }

    public void setNavigationOnClickListener(View.OnClickListener onClickListener) {
        // Returns nothing, so it cannot be chained like the other setters. The listener handles
        // taps on the navigation icon set in renew.
        mToolbar.setNavigationOnClickListener(onClickListener);
    }
}
