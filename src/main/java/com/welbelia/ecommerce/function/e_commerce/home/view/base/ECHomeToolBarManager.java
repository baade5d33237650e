/*
 * Wraps the activity's toolbar and the optional buttons inside it. The constructor finds each
 * child view once; init applies the skin's title colour and then calls renew. renew reapplies the
 * skin, title size and background and hides every optional button. Fragments call renew when their
 * view is created, then use the chainable show and click methods to turn on and wire the buttons
 * they need. showToolbar and setToolbarAlpha animate or fade the whole bar.
 */
package com.welbelia.ecommerce.function.e_commerce.home.view.base;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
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
import com.zhy.changeskin.SkinManager;

public class ECHomeToolBarManager
{

	/**
	 * Duration in milliseconds of both the show and the hide animation.
	 */
	private static final long HEADER_HIDE_ANIM_DURATION = 1000;
	private Toolbar mToolbar;

	private final TextView mTitleTv;

	private final TextView mCommitEvalute;// 提交评价按钮

	private final TextView mRecordConversion;// 兑换记录

	private final TextView mCancel;// 优惠券 取消按钮

	private final TextView mGotoSee;

	private final ImageView mSearch;

	private final ImageView mCart;// 购物车 图标---按钮

	private final ImageView mCartDelete;// 购物车 删除-清空常购清单的 按钮

	private final ImageView mAddEvalute;// 发表评价按钮

	private final TextView mFlashSaleRuleTv;

	private final ImageView mUserActivityShopCart;

	@Nullable
	private final ImageView mPhoneIv;

	@Nullable private final ImageView mCollection;// 收藏

	@Nullable
	private final LinearLayout m3pointButton; // 3个点一样的按钮
	private Context mContext;

	/**
	 * Records the last state requested through showToolbar, not the bar's measured position.
	 */
	private boolean mToolbarShow;
	private Drawable mActionbarDrawable;

	private final CheckBox mAdd;// 加入商城的 复选框

	public ECHomeToolBarManager(Context context, Toolbar toolbar)
	{
		mContext = context;
		mToolbar = toolbar;
		mTitleTv = (TextView)mToolbar.findViewById(R.id.ToolBar_e_commerce_title);
		mCommitEvalute = (TextView)mToolbar.findViewById(R.id.toolbar_commit_evaluate);
		mRecordConversion = (TextView)mToolbar.findViewById(R.id.toolbar_record_conversion);
		mCancel = (TextView)mToolbar.findViewById(R.id.toolbar_voucher_cancel);
		mGotoSee = (TextView)mToolbar.findViewById(R.id.toolbar_goto_planning_route);


		mSearch = (ImageView)mToolbar.findViewById(R.id.search);
		mCart = (ImageView)mToolbar.findViewById(R.id.cart);
		mCartDelete = (ImageView)mToolbar.findViewById(R.id.shoping_cart_delete);
		mAddEvalute = (ImageView)mToolbar.findViewById(R.id.toolbar_add_evaluate);
		mUserActivityShopCart = (ImageView)mToolbar.findViewById(R.id.toolbar_user_activity_shopcart);
		mPhoneIv = (ImageView)mToolbar.findViewById(R.id.toolbar_phone_ec);

		mCollection = (ImageView)mToolbar.findViewById(R.id.toolbar_collection);
		m3pointButton = (LinearLayout)mToolbar.findViewById(R.id.toolbar_3point_button);
		mAdd = (CheckBox)mToolbar.findViewById(R.id.toolbar_add);
		mFlashSaleRuleTv = (TextView)mToolbar.findViewById(R.id.flash_sale_rule_tv);
	}

	public ECHomeToolBarManager init()
	{


		// The title colour is read from the skin by name and set only here, whereas renew runs
		// again for every fragment view.
		mToolbar.setTitleTextColor(SkinManager.getInstance().getResourceManager().getColor("tool_bar_title_color"));
		renew();


		return this;
	}

	/**
	 * Called by init and by each ECHomeBaseFragment when its view is created, so everything set
	 * here is the per-page default.
	 */
	public ECHomeToolBarManager renew()
	{
		SkinManager.getInstance().applySkin(mToolbar);
		mToolbar.setNavigationIcon(SkinManager.getInstance().getResourceManager().getDrawableByName("pub_back"));

		int lLanguageId = ECommerce.getConfiguration().getLanguageId();
		ECommerce.EcConfiguration.TitleSize lTitleSize = ECommerce.getConfiguration().getTitleSize();

		// English titles start at 18 sp, and a configured English size then overrides that. For
		// other languages the size changes only when a TitleSize is configured; otherwise the
		// earlier size stays.
		if (ECommerce.LANGUAGE_ID_ENGLISH == lLanguageId)
		{
			mTitleTv.setTextSize(18);
			if (lTitleSize != null)
			{
				mTitleTv.setTextSize(lTitleSize.getTitleSizeEng());
			}

		}
		else
		{
			if (lTitleSize != null)
			{
				mTitleTv.setTextSize(lTitleSize.getTitleSizeChi());
			}
		}

		mTitleTv.setEllipsize(null);
		int lColor = ECommerce.getConfiguration().getToolbarBgColor();
		// A colour of 0 leaves the current background unchanged, so 0 cannot be used here to
		// request a transparent bar.
		if (lColor != 0)
		{
			mToolbar.setBackgroundColor(lColor);
		}

		//默认不显示按钮
		showeCart(false);
		showeSearch(false);
		showeClickeCart_Delete(false);
		showeAddEvalute(false);
		showeCollection(false);
		showeCancel(false);
		showCommitEvalute(false);
		showGotoSee(false);
		showRecordConversion(false);
		showe3pointButton(false);
		showeUserActivityButton(false);
		// Resetting clickability here undoes any earlier setCommitClickable(false) from a previous
		// page.
		setCommitClickable(true);
		showAdd(false);
		showPhone(false);
		showFlashSaleRule(false);
		return this;
	}

	public ECHomeToolBarManager setTitle(int titleResId)
	{
		return setTitle(mContext.getString(titleResId));
	}

	public ECHomeToolBarManager setTitle(@Nullable String title)
	{
		// A null title hides the text view entirely instead of showing empty text.
		if (title == null)
		{
			mTitleTv.setVisibility(View.GONE);
		}
		else
		{
			mTitleTv.setVisibility(View.VISIBLE);
			mTitleTv.setText(title);
		}
		return this;
	}

	public ECHomeToolBarManager showeCart(boolean show)
	{
		mCart.setVisibility(show? View.VISIBLE : View.GONE);
		return this;
	}

	/**
	 * Listeners are set straight on the views and renew does not clear them, so a listener from an
	 * earlier page stays until it is replaced.
	 */
	public ECHomeToolBarManager clickeCart(View.OnClickListener clickListener)
	{
		mCart.setOnClickListener(clickListener);
		return this;
	}

	public ECHomeToolBarManager showeSearch(boolean show)
	{
		mSearch.setVisibility(show? View.VISIBLE : View.GONE);
		return this;
	}

	public ECHomeToolBarManager showGotoSee(boolean show)
	{
		mGotoSee.setVisibility(show? View.VISIBLE : View.GONE);
		return this;
	}

	public ECHomeToolBarManager clickeSearch(View.OnClickListener clickListener)
	{
		mSearch.setOnClickListener(clickListener);
		return this;
	}

	public ECHomeToolBarManager showeCollection(boolean show)
	{
		mCollection.setVisibility(show? View.VISIBLE : View.GONE);
		return this;
	}

	public ECHomeToolBarManager clickeCollection(View.OnClickListener clickListener)
	{
		mCollection.setOnClickListener(clickListener);
		return this;
	}

	public ECHomeToolBarManager showeCancel(boolean show)
	{
		mCancel.setVisibility(show? View.VISIBLE : View.GONE);
		return this;
	}

	public ECHomeToolBarManager clickeCancel(View.OnClickListener clickListener)
	{
		mCancel.setOnClickListener(clickListener);
		return this;
	}

	public ECHomeToolBarManager clickGotoSee(View.OnClickListener clickListener)
	{
		mGotoSee.setOnClickListener(clickListener);
		return this;
	}

	public ECHomeToolBarManager showeClickeCart_Delete(boolean show)
	{
		// The background is put back to the off image on every call, including the one in renew. A
		// background a caller set through getCartDeleteView is therefore replaced whenever the
		// icon is shown or hidden.
		mCartDelete.setBackgroundResource(R.drawable.ec_shopping_cart_ic_delete_off);
		mCartDelete.setVisibility(show? View.VISIBLE : View.GONE);
		return this;
	}

	public ImageView getCartDeleteView()
	{
		return mCartDelete;
	}

	public ECHomeToolBarManager clickeCart_Delete(View.OnClickListener clickListener)
	{
		mCartDelete.setOnClickListener(clickListener);
		return this;
	}

	public ECHomeToolBarManager showeAddEvalute(boolean show)
	{
		mAddEvalute.setVisibility(show? View.VISIBLE : View.GONE);
		return this;
	}

	public ECHomeToolBarManager clickAddEvalute(View.OnClickListener clickListener)
	{
		mAddEvalute.setOnClickListener(clickListener);
		return this;
	}

	public ECHomeToolBarManager showe3pointButton(boolean show)
	{
		m3pointButton.setVisibility(show? View.VISIBLE : View.GONE);
		return this;
	}

	public ECHomeToolBarManager clicke3pointButton(View.OnClickListener clickListener)
	{
		m3pointButton.setOnClickListener(clickListener);
		return this;
	}

	public ECHomeToolBarManager showRecordConversion(boolean show)
	{
		mRecordConversion.setVisibility(show? View.VISIBLE : View.GONE);
		return this;
	}

	public ECHomeToolBarManager clickRecordConversion(View.OnClickListener clickListener)
	{
		mRecordConversion.setOnClickListener(clickListener);
		return this;
	}

	public ECHomeToolBarManager showeUserActivityButton(boolean show)
	{
		mUserActivityShopCart.setVisibility(show? View.VISIBLE : View.GONE);
		return this;
	}

	public ECHomeToolBarManager clickUserActivity(View.OnClickListener clickListener)
	{
		mUserActivityShopCart.setOnClickListener(clickListener);
		return this;
	}

	public ECHomeToolBarManager showPhone(boolean show)
	{
		mPhoneIv.setVisibility(show? View.VISIBLE : View.GONE);
		return this;
	}

	public ECHomeToolBarManager clickPhone(View.OnClickListener clickListener)
	{
		mPhoneIv.setOnClickListener(clickListener);
		return this;
	}

	public ECHomeToolBarManager showCommitEvalute(boolean show)
	{
		mCommitEvalute.setVisibility(show? View.VISIBLE : View.GONE);
		return this;
	}

	public ECHomeToolBarManager clickCommitEvalute(View.OnClickListener clickListener)
	{
		mCommitEvalute.setOnClickListener(clickListener);
		return this;
	}

	public TextView getCommitEvalute()
	{
		return mCommitEvalute;
	}

	public ECHomeToolBarManager showAdd(boolean show)
	{
		mAdd.setVisibility(show? View.VISIBLE : View.GONE);
		return this;
	}

	public ECHomeToolBarManager clickeAdd(View.OnClickListener clickListener)
	{
		mAdd.setOnClickListener(clickListener);
		return this;
	}

	public void setAddIsCheck(boolean isCheck)
	{
		// Changes the check state directly; this does not go through the click listener set by
		// clickeAdd.
		mAdd.setChecked(isCheck);
	}

	public boolean getAddIsCheck()
	{
		return mAdd.isChecked();

	}

	// 限时 限量

	public ECHomeToolBarManager showFlashSaleRule(boolean show)
	{
		mFlashSaleRuleTv.setVisibility(show? View.VISIBLE : View.GONE);
		return this;
	}

	public ECHomeToolBarManager clickFlashSaleRule(View.OnClickListener clickListener)
	{
		mFlashSaleRuleTv.setOnClickListener(clickListener);
		return this;
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
	public void showToolbar(boolean show)
	{
		// mToolbarShow starts false, so the first showToolbar(false) does nothing and the first
		// showToolbar(true) animates even if the bar is already in place. Repeated calls with the
		// same value are ignored.
		if (show == mToolbarShow)
		{
			return;
		}
		if (mToolbar == null)
		{
			return;
		}
		mToolbarShow = show;
		// Hiding moves the bar up by its own bottom edge while fading it to alpha 0 over 1000 ms;
		// for example, a bottom of 168 px gives translationY -168. Showing returns it to 0 and
		// full alpha.
		if (show)
		{
			// Show the toolbar
			mToolbar.animate().translationY(0).alpha(1).setDuration(HEADER_HIDE_ANIM_DURATION).setInterpolator(new DecelerateInterpolator());
		}
		else
		{
			// Hide the toolbar
			mToolbar.animate().translationY(-mToolbar.getBottom()).alpha(0).setDuration(HEADER_HIDE_ANIM_DURATION).setInterpolator(new DecelerateInterpolator());
		}
	}

	protected void setToolbarAlpha(float alpha)
	{
		mActionbarDrawable = mToolbar.getBackground();
		if (mActionbarDrawable != null)
		{
			// alpha is a fraction from 0 to 1 scaled to the drawable's 0–255 range; for example,
			// 0.5 gives (int)127.5 = 127. Nothing happens when the toolbar has no background.
			mActionbarDrawable.setAlpha((int)(0xff * alpha));
		}

	}

	public Toolbar getToolbar()
	{
		return mToolbar;
	}

	public void setCommitClickable(boolean clickable)
	{
		mCommitEvalute.setClickable(clickable);
	}

}
