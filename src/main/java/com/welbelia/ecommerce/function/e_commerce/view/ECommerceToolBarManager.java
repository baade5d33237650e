/*
 * Wraps an app toolbar whose layout holds a title and a row of optional buttons, and offers
 * chainable setters to show, hide and wire each one. The constructor looks up every child view
 * once. init() applies the skin's title colour and then calls renew(), which reapplies the skin,
 * sizes the title for the current language, sets the configured background colour and hides every
 * optional widget. Screens must call init() or renew() first and only then switch on the widgets
 * they need, because a later renew() hides them all again. showToolbar() slides the whole bar out
 * of view or back in, and setToolbarAlpha() changes the alpha of a drawable loaded at
 * construction.
 */
package com.welbelia.ecommerce.function.e_commerce.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welbelia.ecommerce.R;
import com.welbelia.ecommerce.function.e_commerce.ECommerce;
import com.jakewharton.rxbinding.view.RxView;
import com.zhy.changeskin.SkinManager;

import java.util.concurrent.TimeUnit;

import rx.Observable;

/**
 * ECommerce ToolBar 管理类
 */
public class ECommerceToolBarManager {

    private Context mContext;
    private Toolbar mToolbar;
    private final TextView mTitleTv;
    private final TextView mCommitEvalute;
    private final TextView mRecordConversion;
    private final TextView mCancel;
    private final TextView mGotoSee;
    private final ImageView mSearch;
    private final ImageView mCart;
    private final ImageView mCartDelete;
    private final ImageView mAddEvalute;
    private final ImageView mUserActivityShopCart;
    private final ImageView mPhoneIv;
    private final ImageView mCollection;
    private final LinearLayout m3pointButton;
    private final CheckBox mAdd;
    private final TextView mFlashSaleRuleTv;
    /**
     * Loaded once in the constructor; in this class only setToolbarAlpha changes it.
     */
    private Drawable mActionbarDrawable;
    /**
     * Last state requested through showToolbar. It starts false, so a first call of
     * showToolbar(false) does nothing and a first call of showToolbar(true) runs the slide-in
     * animation.
     */
    private boolean mToolbarShow;
    /**
     * Duration in milliseconds for both the slide-in and the slide-out animation.
     */
    private static final long HEADER_HIDE_ANIM_DURATION = 1000;

    /**
     * Every id looked up here must exist inside the toolbar's layout. A missing one leaves its
     * field null, and the matching show or click method then throws a NullPointerException.
     */
    public ECommerceToolBarManager(Context context, Toolbar toolbar) {
        this.mContext = context;
        this.mToolbar = toolbar;
        mActionbarDrawable = mContext.getResources().getDrawable(R.drawable.pub_bg_title);

        mTitleTv = (TextView) mToolbar.findViewById(R.id.ToolBar_e_commerce_title);
        mCommitEvalute = (TextView)mToolbar.findViewById(R.id.toolbar_commit_evaluate);
        mRecordConversion=(TextView)mToolbar.findViewById(R.id.toolbar_record_conversion);
        mCancel=(TextView)mToolbar.findViewById(R.id.toolbar_voucher_cancel);
        mGotoSee=(TextView)mToolbar.findViewById(R.id.toolbar_goto_planning_route);
        mSearch = (ImageView) mToolbar.findViewById(R.id.search);
        mCart= (ImageView) mToolbar.findViewById(R.id.cart);
        mCartDelete= (ImageView) mToolbar.findViewById(R.id.shoping_cart_delete);
        mAddEvalute= (ImageView) mToolbar.findViewById(R.id.toolbar_add_evaluate);
        mUserActivityShopCart= (ImageView) mToolbar.findViewById(R.id.toolbar_user_activity_shopcart);
        mPhoneIv = (ImageView) mToolbar.findViewById(R.id.toolbar_phone_ec);
        mCollection= (ImageView) mToolbar.findViewById(R.id.toolbar_collection);
        m3pointButton = (LinearLayout) mToolbar.findViewById(R.id.toolbar_3point_button);
        mAdd = (CheckBox) mToolbar.findViewById(R.id.toolbar_add);
        mFlashSaleRuleTv = (TextView) mToolbar.findViewById(R.id.flash_sale_rule_tv);
    }

    /**
     * 最初化 ToolBar
     *
     */
    public ECommerceToolBarManager init() {
        // The title colour is fetched from the skin by resource name, so it follows whichever skin
        // is active when init runs.
        mToolbar.setTitleTextColor(SkinManager.getInstance().getResourceManager().getColor("tool_bar_title_color"));
        renew();
        return this;
    }

    /**
     * 再皮肤到 ToolBar
     */
    public ECommerceToolBarManager renew() {
        // Reapplying the skin before setting the back icon makes the icon come from the current
        // skin as well.
        SkinManager.getInstance().applySkin(mToolbar);
        mToolbar.setNavigationIcon(SkinManager.getInstance().getResourceManager().getDrawableByName("pub_back"));
        //  文字大小启动 相关语言的配置文件
        int lLanguageId = ECommerce.getConfiguration().getLanguageId();
        ECommerce.EcConfiguration.TitleSize lTitleSize = ECommerce.getConfiguration().getTitleSize();
        // English titles default to 18 and are replaced by the configured English size when a
        // TitleSize exists. Other languages keep the layout's size unless a Chinese size is
        // configured.
        if (ECommerce.LANGUAGE_ID_ENGLISH == lLanguageId) {
            mTitleTv.setTextSize(18);
            if (null != lTitleSize){
                mTitleTv.setTextSize(lTitleSize.getTitleSizeEng());
            }
        }else{
            if (null != lTitleSize){
                mTitleTv.setTextSize(lTitleSize.getTitleSizeChi());
            }
        }
        //  让 TextView 有动画效果
        mTitleTv.setSelected(true);
        //  ToolBar背景色
        int lColor = ECommerce.getConfiguration().getToolbarBgColor();
        // A colour of 0 counts as not configured, so the layout's background stays. A fully
        // transparent colour cannot be set through this path.
        if (0 != lColor) {
            mToolbar.setBackgroundColor(lColor);
        }

        // Every optional widget is hidden here, so each screen starts from a bare toolbar with
        // only the title showing.
        showeCart(false);         //  购物车
        showeSearch(false);          // 上部搜索框部分
        showeClickeCart_Delete(false);  //  购物车 删除图片
        showeAddEvalute(false);         // 添加评价
        showeCollection(false);         // 收藏
        showeCancel(false);
        showCommitEvalute(false);        // 右上角提交评价
        showGotoSee(false);
        //通用代金券右上角记录转化
        showRecordConversion(false);
        //点三个点弹出view
        showe3pointButton(false);
        //是否显示活动里面的购物车
        showeUserActivityButton(false);
        // Resets the commit button to clickable in case an earlier screen turned it off with
        // setCommitClickable(false).
        setCommitClickable(true);
        showAdd(false);
        showPhone(false);
        showFlashSaleRule(false);
        return this;
    }

    /**
     * 设置 toolbar 的title
     *
     * @param titleResId R资源 ID
     */
    public ECommerceToolBarManager setTitle(int titleResId) {
        return setTitle(mContext.getString(titleResId));
    }

    /**
     * 设置 toolbar 的title
     *
     * @param title 标题
     */
    public ECommerceToolBarManager setTitle(@Nullable String title) {
        // Only null hides the title. An empty string keeps the view visible with blank text.
        if (title == null) {
            mTitleTv.setVisibility(View.GONE);
        } else {
            mTitleTv.setVisibility(View.VISIBLE);
            mTitleTv.setText(title);
        }
        return this;
    }

    //****************************** 购物车相关
    /**
     * 显示购物车
     *
     * @param show 是否显示
     */
    public ECommerceToolBarManager showeCart(boolean show) {
        // GONE rather than INVISIBLE lets neighbouring widgets take up the freed space. Every show
        // method below works the same way.
        mCart.setVisibility(show ? View.VISIBLE : View.GONE);
        return this;
    }

    /**
     * Each click method replaces whatever listener the view had before, so only the last one set
     * fires.
     */
    public ECommerceToolBarManager clickeCart(View.OnClickListener clickListener) {
        mCart.setOnClickListener(clickListener);
        return this;
    }
    /**
     * 显示搜索
     *
     * @param show 是否显示
     */
    public ECommerceToolBarManager showeSearch(boolean show) {
        mSearch.setVisibility(show ? View.VISIBLE : View.GONE);
        return this;
    }
    /**
     * 显示规划按钮
     *
     * @param show 是否显示
     */
    public ECommerceToolBarManager showGotoSee(boolean show) {
        mGotoSee.setVisibility(show ? View.VISIBLE : View.GONE);
        return this;
    }

    /**
     * 搜索的 onClickListener
     *
     * @param clickListener 点击事件监听
     */
    public ECommerceToolBarManager clickeSearch(View.OnClickListener clickListener) {
        mSearch.setOnClickListener(clickListener);
        return this;
    }

    public ECommerceToolBarManager showeCollection(boolean show) {
        mCollection.setVisibility(show ? View.VISIBLE : View.GONE);
        return this;
    }

    public ECommerceToolBarManager clickeCollection(View.OnClickListener clickListener) {
        mCollection.setOnClickListener(clickListener);
        return this;
    }

    /**
     * 显示取消按钮
     * @param show 是否显示
     */
    public ECommerceToolBarManager showeCancel(boolean show) {
        mCancel.setVisibility(show ? View.VISIBLE : View.GONE);
        return this;
    }

    /**
     * 取消按钮的点击监听
     * @param clickListener 点击事件监听
     */
    public ECommerceToolBarManager clickeCancel(View.OnClickListener clickListener) {
        mCancel.setOnClickListener(clickListener);
        return this;
    }

    // 规划所需的 点击事件
    public ECommerceToolBarManager clickGotoSee(View.OnClickListener clickListener){
        mGotoSee.setOnClickListener(clickListener);
        return this;
    }
    //------------------------------------------------------------------------

    /**
     * 显示删除按钮
     *
     * @param show 是否显示
     */
    public ECommerceToolBarManager showeClickeCart_Delete(boolean show) {
        // The background is reset to the delete-off image on every call, including the call from
        // renew, so an image a caller swapped in through getCartDeleteView is undone on the next
        // show or renew.
        mCartDelete.setBackgroundResource(R.drawable.ec_shopping_cart_ic_delete_off);

        mCartDelete.setVisibility(show ? View.VISIBLE : View.GONE);
        return this;
    }

    /**
     * 返回删除按钮的 View
     */
    public ImageView getCartDeleteView(){
        // Hands out the live view so a caller can change its image or state directly.
        return mCartDelete;
    }
    /**
     * 删除 的 onClickListener
     *
     * @param clickListener 点击事件监听
     */
    public ECommerceToolBarManager clickeCart_Delete(View.OnClickListener clickListener) {
        mCartDelete.setOnClickListener(clickListener);
        return this;
    }
    public ECommerceToolBarManager showeAddEvalute(boolean show) {
        mAddEvalute.setVisibility(show ? View.VISIBLE : View.GONE);
        return this;
    }
    public ECommerceToolBarManager clickAddEvalute(View.OnClickListener clickListener) {
        mAddEvalute.setOnClickListener(clickListener);
        return this;
    }
    public ECommerceToolBarManager showe3pointButton(boolean show) {
        m3pointButton.setVisibility(show ? View.VISIBLE : View.GONE);
        return this;
    }
    public ECommerceToolBarManager clicke3pointButton(View.OnClickListener clickListener) {
        m3pointButton.setOnClickListener(clickListener);
        return this;
    }
    public ECommerceToolBarManager showRecordConversion(boolean show){
        mRecordConversion.setVisibility(show?View.VISIBLE : View.GONE);
        return this;
    }

    public ECommerceToolBarManager clickRecordConversion(View.OnClickListener clickListener){
        mRecordConversion.setOnClickListener(clickListener);
        return this;
    }
    public ECommerceToolBarManager showeUserActivityButton(boolean show) {
        mUserActivityShopCart.setVisibility(show ? View.VISIBLE : View.GONE);
        return this;
    }
    public ECommerceToolBarManager clickUserActivity(View.OnClickListener clickListener) {
        mUserActivityShopCart.setOnClickListener(clickListener);
        return this;
    }

    /**
     * 商品详情的打电话按钮
     * @param show 是否显示
     */
    public ECommerceToolBarManager showPhone(boolean show){
        mPhoneIv.setVisibility(show?View.VISIBLE:View.GONE);
        return this;
    }

    public ECommerceToolBarManager showFlashSaleRule(boolean show){
        mFlashSaleRuleTv.setVisibility(show?View.VISIBLE:View.GONE);
        return this;
    }

    public ECommerceToolBarManager clickFlashSaleRule(View.OnClickListener clickListener){
        mFlashSaleRuleTv.setOnClickListener(clickListener);
        return this;
    }
    /**
     * 商品详情的打电话按钮的点击事件
     * @param clickListener 点击事件监听
     */
    public ECommerceToolBarManager clickPhone(View.OnClickListener clickListener){
        mPhoneIv.setOnClickListener(clickListener);
        return this;
    }
    public ECommerceToolBarManager showCommitEvalute(boolean show) {
        mCommitEvalute.setVisibility(show?View.VISIBLE:View.GONE);
        return this;
    }
    public ECommerceToolBarManager clickCommitEvalute(View.OnClickListener clickListener) {
        mCommitEvalute.setOnClickListener(clickListener);
        return this;
    }

    public Observable<Void> clickCommitEvaluteObservable(){
        // Subscribing to RxView.clicks installs its own click listener on the view, so it and
        // clickCommitEvalute replace each other. throttleFirst passes a tap and drops any tap
        // within the next 200 ms; taps at 0, 150 and 250 ms emit the taps at 0 and 250.
        return RxView.clicks(mCommitEvalute).throttleFirst(200, TimeUnit.MILLISECONDS);
    }

    public TextView getCommitEvalute(){
        return mCommitEvalute;
    }

    public void setCommitClickable(boolean isClickable){
        // Not chainable. renew sets it back to true.
        mCommitEvalute.setClickable(isClickable);
    }


    //-------------------------------------------
    // 打勾按钮
    public ECommerceToolBarManager showAdd(boolean show) {
        mAdd.setVisibility(show?View.VISIBLE:View.GONE);
        return this;
    }
    public ECommerceToolBarManager clickeAdd(View.OnClickListener clickListener) {
        mAdd.setOnClickListener(clickListener);
        return this;
    }
    /**
     * Changing the check state in code does not fire the listener set through clickeAdd; that
     * listener runs only on taps.
     */
    public void setAddIsCheck(boolean isCheck){
        mAdd.setChecked(isCheck);
    }
    public boolean getAddIsCheck(){
        return mAdd.isChecked();
    }
    //--------------------------------------------


    /**
     * Shows or hides (by sliding it off the screen) the toolbar.
     *
     * @param show whether to show the Toolbar.
     */
    @TargetApi(12)
    public void showToolbar(boolean show) {
        // hide or show the toolbar if necessary
        if (show != mToolbarShow) {
            // Nothing, including mToolbarShow, changes when there is no toolbar, so a later call
            // with the same value will try again.
            if (mToolbar == null) {
                return;
            }
            // The flag is stored before the animation starts, so repeated calls with the same
            // value are no-ops while it runs.
            mToolbarShow = show;
            // Showing animates to offset 0 and full opacity. Hiding shifts the bar up by its
            // bottom edge: a bar whose bottom sits at 56 px moves up 56 px, ending just above its
            // parent's top, while fading to alpha 0.
            if (show) {
                // Toolbar is hidden; let it slide in
                mToolbar.animate()
                        .translationY(0)
                        .alpha(1)
                        .setDuration(HEADER_HIDE_ANIM_DURATION)
                        .setInterpolator(new DecelerateInterpolator());
            } else {
                // Toolbar is showing; let it slide out
                mToolbar.animate()
                        .translationY(-mToolbar.getBottom())
                        .alpha(0)
                        .setDuration(HEADER_HIDE_ANIM_DURATION)
                        .setInterpolator(new DecelerateInterpolator());
            }
        }
    }

    protected void setToolbarAlpha(float alpha) {
        // Maps 0..1 onto the drawable's 0..255 alpha range, truncating: 0.5 gives 127. Values
        // outside 0..1 are not clamped.
        final int alphaValue = (int) (255 * alpha);
        mActionbarDrawable.setAlpha(alphaValue);
    }

    public Toolbar getToolbar(){
        return mToolbar;
    }
}
