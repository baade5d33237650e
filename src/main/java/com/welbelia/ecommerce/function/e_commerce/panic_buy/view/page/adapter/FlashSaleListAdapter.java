/*
 * Binds the product rows of one flash-sale time slot, and any banner rows appended later, into a
 * RecyclerView. The constructor reads the signed-in user and the slot's state once, and every
 * product bind draws its counts and its button from that state. getItemViewType and
 * onBindViewHolder tell rows apart by whether the bean is an AdvertisementListBean, and they cast
 * accordingly. Reminder, detail and ad-visit actions leave through the OnClickCallBack given to
 * setCallBack, while whole-row and banner taps go to PanicProductListAdapterListener. A reminder
 * tap changes the group bean first, then waits for FlashSaleListFragment's push-state callback to
 * confirm or undo it.
 */
package com.welbelia.ecommerce.function.e_commerce.panic_buy.view.page.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welbelia.ecommerce.R;
import com.welbelia.ecommerce.function.e_commerce.ECommerce;
import com.welbelia.ecommerce.function.e_commerce.bean.PanicBuyBean;
import com.welbelia.ecommerce.function.e_commerce.bean.PanicBuyGroupBean;
import com.welbelia.ecommerce.function.e_commerce.panic_buy.model.FlashSaleDataManager;
import com.welbelia.ecommerce.function.e_commerce.panic_buy.model.bean.AdvertisementListBean;
import com.welbelia.ecommerce.function.e_commerce.panic_buy.model.bean.FlashSaleListBean;
import com.welbelia.ecommerce.function.e_commerce.panic_buy.model.bean.LimitTimeListBean;
import com.welbelia.ecommerce.function.e_commerce.panic_buy.view.page.FlashSaleListFragment;
import com.welbelia.mainland.publibs.helper.PriceUtils;
import com.welbelia.mainland.publibs.personalcenter.PersonalCenterException;
import com.welbelia.mainland.publibs.personalcenter.User;
import com.welbelia.mainland.publibs.personalcenter.listener.CheckLoginListener;
import com.welbelia.utils.imageUtils.ImageBuilder;
import com.welbelia.utils.resource.Toast;

import java.util.ArrayList;

/**
 * 限时购某一时间段的列表: the slot's products first, then the bottom advertisements appended when
 * they arrive. A product row shows its price, progress and a button whose action follows the slot
 * state (0 upcoming: remind me / cancel, or open the product when the start is near; 1 and 2:
 * buy, or look when sold out).
 */
public class FlashSaleListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View-type keys shared by getItemViewType and onCreateViewHolder; VIEW_TYPE_PRODUCT is also
     * passed as the itemViewType argument of onProductItemClick.
     */
    public static final int VIEW_TYPE_PRODUCT = 0;
    public static final int VIEW_TYPE_ADS = 1;

    private final Context mContext;
    /**
     * The caller's list is used directly, not copied, so appended ads also land in it; a null
     * argument becomes an empty list, and getItemCount then returns 0.
     */
    private final ArrayList<FlashSaleListBean> mFlashSaleListBeen;
    /** State of the slot: 0 upcoming, 1 selling, 2 running out to the next slot. */
    private int mActivityState;
    /** True when an upcoming slot starts within two minutes: the button opens the product. */
    private final boolean IsPrepare;
    /**
     * May be null, in which case taps on whole rows and banners do nothing.
     */
    private final PanicProductListAdapterListener mPanicProductListAdapterListener;
    /**
     * Set only through setCallBack; while it is null, changePush, goDetail and insertVisitRecord
     * are skipped.
     */
    private OnClickCallBack mOnClickCallBack;
    /**
     * Stays null when nobody is signed in at construction; showLoginDialog fills it after a later
     * login, which is what lets the reminder button go on.
     */
    private User mUser;

    /**
     * pagePosition must be the slot's index in FlashSaleDataManager's cached slot list, since the
     * state is looked up by it.
     */
    public FlashSaleListAdapter(Context context, ArrayList<FlashSaleListBean> flashSaleListBeen, int pagePosition,
                                boolean isPrepare, PanicProductListAdapterListener panicProductListAdapterListener) {
        mContext = context;
        mFlashSaleListBeen = flashSaleListBeen == null ? new ArrayList<FlashSaleListBean>() : flashSaleListBeen;
        IsPrepare = isPrepare;
        mPanicProductListAdapterListener = panicProductListAdapterListener;
        try {
            // When nobody is signed in, getUser throws UserNotLoginException; the exception is
            // only printed and mUser stays null.
            mUser = ECommerce.getInstance().getPersonalCenterModule().getUser();
        } catch (PersonalCenterException.UserNotLoginException e) {
            e.printStackTrace();
        }
        ArrayList<LimitTimeListBean> lLimitTimeListBeen = FlashSaleDataManager.getFlashSaleDataCache().getLimitTimeListBeen();
        // Without the slot in the cache every row is drawn as upcoming (state 0).
        if (lLimitTimeListBeen != null && lLimitTimeListBeen.size() > pagePosition) {
            // The state is read once here and never updated, so a slot that moves from upcoming to
            // selling keeps drawing as upcoming until a new adapter is built.
            mActivityState = lLimitTimeListBeen.get(pagePosition).getActivityState();
        }
    }

    /**
     * Must be called before rows are tapped for the detail, reminder and visit-record actions to
     * reach the page.
     */
    public void setCallBack(OnClickCallBack callBack) {
        mOnClickCallBack = callBack;
    }

    /**
     * Adds the bottom advertisements after the products.
     */
    public void appendFlashSaleAdsList(ArrayList<FlashSaleListBean> flashSaleAdsList) {
        // Null or empty input returns at once, so no empty insertion is notified.
        if (flashSaleAdsList == null || flashSaleAdsList.isEmpty()) {
            return;
        }
        // The start of the insertion is the old size, taken before addAll; for example, 10
        // products plus 2 ads notifies the range (10, 2), so the rows already shown are not
        // rebound.
        int lStart = mFlashSaleListBeen.size();
        mFlashSaleListBeen.addAll(flashSaleAdsList);
        notifyItemRangeInserted(lStart, flashSaleAdsList.size());
    }

    @Override
    public int getItemViewType(int position) {
        // Any bean that is not an AdvertisementListBean counts as a product, and onBindViewHolder
        // then casts it to PanicBuyGroupBean, so every non-ad item must be one.
        return mFlashSaleListBeen.get(position) instanceof AdvertisementListBean ? VIEW_TYPE_ADS : VIEW_TYPE_PRODUCT;
    }

    @Override
    public int getItemCount() {
        return mFlashSaleListBeen.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater lInflater = LayoutInflater.from(parent.getContext());
        if (viewType == VIEW_TYPE_ADS) {
            return new AdsViewHolder(lInflater.inflate(R.layout.item_ec_flash_sale_ads, parent, false));
        }
        return new PanicBuyViewHolder(lInflater.inflate(R.layout.item_ec_panic_buy, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder's class picks the branch and matches the view type this position reported.
        FlashSaleListBean lBean = mFlashSaleListBeen.get(position);
        if (holder instanceof AdsViewHolder) {
            bindAds((AdsViewHolder) holder, (AdvertisementListBean) lBean);
        } else {
            bindProduct((PanicBuyViewHolder) holder, (PanicBuyGroupBean) lBean, position);
        }
    }

    private void bindAds(AdsViewHolder holder, final AdvertisementListBean advertisementListBean) {
        // The banner is a quarter of the screen width high.
        WindowManager lWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        // The full display width in pixels sets the banner height; for example, 1080 px gives a
        // 270 px high banner.
        int lWidth = lWindowManager.getDefaultDisplay().getWidth();
        holder.mAdsImg.getLayoutParams().height = lWidth / 4;
        // requestLayout makes the new height take effect on a recycled holder that was already
        // laid out.
        holder.mAdsImg.requestLayout();
        // One loading drawable stands for the loading, empty-URL and failed cases alike.
        new ImageBuilder()
                .setImageResOnLoading(R.drawable.ec_loading_bg_cn_1_1)
                .setImageResForEmptyUri(R.drawable.ec_loading_bg_cn_1_1)
                .setImageResOnFail(R.drawable.ec_loading_bg_cn_1_1)
                .display(holder.mAdsImg, advertisementListBean.getImageUrl());
        // The listener is set anew on every bind, so a recycled holder reports the ad it now
        // shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPanicProductListAdapterListener != null) {
                    mPanicProductListAdapterListener.onAdsItemClick(advertisementListBean);
                }
            }
        });
    }

    private void bindProduct(PanicBuyViewHolder holder, final PanicBuyGroupBean panicBuyGroupBean, final int position) {
        final PanicBuyBean lPanicBuyBean = panicBuyGroupBean.getPanicBuyBean();

        // The unit PriceUtils formats with is set before the two prices below are formatted.
        PriceUtils.setmPriceUnit(mContext.getResources().getString(R.string.price_unit_positive));
        new ImageBuilder()
                .setImageResOnLoading(R.drawable.ec_loading_bg_cn_1_1)
                .setImageResOnFail(R.drawable.ec_loading_bg_cn_1_1)
                .setImageResForEmptyUri(R.drawable.ec_loading_bg_cn_1_1)
                .display(holder.mIcon, lPanicBuyBean.getLogoImage());
        holder.mName.setText(lPanicBuyBean.getProductName());
        holder.mPrice.setText(PriceUtils.getPriceString2showCN(lPanicBuyBean.getPrice()));
        holder.mOriginalPrice.setText(PriceUtils.getPriceString2showCN(lPanicBuyBean.getOriginalPrice()));
        // The strike-through is set on every bind, so each recycled holder strikes the old price.
        holder.mOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        if (mActivityState == 0) {
            // Before the start the count line shows how many users asked to be reminded.
            holder.mHadBuyPercent.setVisibility(View.GONE);
            holder.mProgressView.setVisibility(View.GONE);
            holder.mHadBuyCount.setVisibility(View.VISIBLE);
            // The reminder count fills the set_reminders format string.
            holder.mHadBuyCount.setText(mContext.getString(R.string.set_reminders, lPanicBuyBean.getRemindNum()));
        } else {
            holder.mHadBuyPercent.setVisibility(View.VISIBLE);
            holder.mProgressView.setVisibility(View.VISIBLE);
            // The sold percent is rounded to the bar's whole-number progress; for example, 66.6
            // becomes 67.
            holder.mProgressView.setProgress(Math.round(lPanicBuyBean.getSoldPercent()));
            // At 100 percent or more, the row shows the server's sold-out text in place of a
            // percentage and hides the count.
            if (lPanicBuyBean.getSoldPercent() >= 100) {
                holder.mHadBuyPercent.setText(lPanicBuyBean.getSoldOutInfo());
                holder.mHadBuyCount.setVisibility(View.GONE);
            } else {
                // Below 100, the percentage is appended unrounded after the claimed label; for
                // example, 66.6 shows as the label followed by 66.6%.
                holder.mHadBuyPercent.setText(mContext.getString(R.string.claimed) + lPanicBuyBean.getSoldPercent() + "%");
                // A zero sold count hides the count line rather than showing a claimed 0.
                if (0 == lPanicBuyBean.getSoldNum()) {
                    holder.mHadBuyCount.setVisibility(View.GONE);
                } else {
                    holder.mHadBuyCount.setVisibility(View.VISIBLE);
                    holder.mHadBuyCount.setText(mContext.getString(R.string.claimed) + lPanicBuyBean.getSoldNum());
                }
            }
        }
        // The count view is passed along so that a confirmed reminder can update its number in
        // place.
        initBtn(holder.mBuy, panicBuyGroupBean, holder.mHadBuyCount);

        // A tap anywhere else on the row reports the product with the position it was bound at.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPanicProductListAdapterListener != null) {
                    mPanicProductListAdapterListener.onProductItemClick(position, VIEW_TYPE_PRODUCT, lPanicBuyBean.getProductId());
                }
            }
        });
    }

    /**
     * The four branches are checked in order and exclude each other: upcoming and not near the
     * start, upcoming and near it, selling below 100 percent, and sold out.
     */
    private void initBtn(final TextView textView, final PanicBuyGroupBean panicBuyGroupBean, final TextView remindNumTv) {
        final PanicBuyBean lPanicBuyBean = panicBuyGroupBean.getPanicBuyBean();
        // Language id 1 gets the smaller 11 text size; every other language gets 15.
        textView.setTextSize(1 == ECommerce.getConfiguration().getLanguageId() ? 11.0f : 15.0f);

        // One detail listener is shared by the three branches that only open the product.
        View.OnClickListener lGoDetail = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClickCallBack != null) {
                    mOnClickCallBack.goDetail(lPanicBuyBean.getProductId());
                }
            }
        };

        if (mActivityState == 0 && !IsPrepare) {
            showRemindState(textView, panicBuyGroupBean.isRemindMe());
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a user, the tap only asks for login and is not replayed afterwards,
                    // so the user must tap again.
                    if (mUser == null) {
                        showLoginDialog();
                        return;
                    }
                    // The row takes the asked-for state at once; a failed request turns it back.
                    panicBuyGroupBean.toggle();
                    // The fragment's push-state callback is replaced on every tap, so only the
                    // most recently tapped row receives the next result.
                    FlashSaleListFragment.setPushStateCallBack(new FlashSaleListFragment.changePushStateCallBack() {
                        @Override
                        public void changePushState(boolean status, int count) {
                            // On success, the bean takes the group bean's flag and the server's
                            // count, and the button and count line are redrawn; on failure, the
                            // group bean is toggled back, and the button keeps its old look
                            // because it was never redrawn.
                            if (status) {
                                lPanicBuyBean.setRemindMe(panicBuyGroupBean.isRemindMe());
                                lPanicBuyBean.setRemindNum(count);
                                showRemindState(textView, panicBuyGroupBean.isRemindMe());
                                remindNumTv.setText(mContext.getString(R.string.set_reminders, count));
                            } else {
                                panicBuyGroupBean.toggle();
                            }
                        }
                    });
                    // The state sent is the one already toggled above; for example, a row that was
                    // not reminded sends true.
                    if (mOnClickCallBack != null) {
                        mOnClickCallBack.changePush(lPanicBuyBean.getProductId(), panicBuyGroupBean.isRemindMe());
                    }
                }
            });
        } else if (mActivityState == 0) {
            // The start is near: the button opens the product.
            textView.setText(mContext.getString(R.string.PanicBuyListAdapter3));
            textView.setBackgroundResource(R.drawable.ec_limit_buy_ic_remind);
            textView.setOnClickListener(lGoDetail);
        } else if (lPanicBuyBean.getSoldPercent() < 100) {
            textView.setText(mContext.getString(R.string.PanicBuyListAdapter5));
            textView.setBackgroundResource(R.drawable.ec_limit_buy_ic_buying);
            textView.setOnClickListener(lGoDetail);
        } else {
            textView.setText(mContext.getString(R.string.PanicBuyListAdapter4));
            textView.setBackgroundResource(R.drawable.ec_limit_buy_ic_buy_over);
            textView.setOnClickListener(lGoDetail);
        }
    }

    /**
     * Shows one of two labels by the reminder flag; a row with a reminder set reuses the sold-out
     * background.
     */
    private void showRemindState(TextView textView, boolean isRemindMe) {
        if (isRemindMe) {
            textView.setText(mContext.getString(R.string.PanicBuyListAdapter1));
            textView.setBackgroundResource(R.drawable.ec_limit_buy_ic_buy_over);
        } else {
            textView.setText(mContext.getString(R.string.PanicBuyListAdapter2));
            textView.setBackgroundResource(R.drawable.ec_limit_buy_ic_remind);
        }
    }

    private void showLoginDialog() {
        // On login the user is stored, so the next tap passes the null check in initBtn.
        CheckLoginListener lCheckLoginListener = new CheckLoginListener() {
            @Override
            public void loginSuccess(User user) {
                Toast.Short(mContext, mContext.getString(R.string.PanicBuyListAdapter6));
                mUser = user;
            }
        };
        ECommerce.getInstance().getPersonalCenterModule().checkUserLogin(mContext, lCheckLoginListener);
    }

    /**
     * Reports each advertisement that comes into view, so its showing is counted.
     */
    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // getLayoutPosition can be -1 for a holder not yet laid out; the range check below skips
        // that case and any position past the list.
        int lPosition = holder.getLayoutPosition();
        if (holder instanceof AdsViewHolder && lPosition >= 0 && lPosition < mFlashSaleListBeen.size()
                && mOnClickCallBack != null) {
            mOnClickCallBack.insertVisitRecord((AdvertisementListBean) mFlashSaleListBeen.get(lPosition), "6");
        }
    }

    /**
     * Page-side actions: a reminder change, opening a product, and logging an ad view with the
     * unit type given.
     */
    public interface OnClickCallBack {
        /** The reminder of a product is to be set (true) or cancelled (false). */
        void changePush(long productId, boolean isRemindMe);

        void goDetail(long productId);

        void insertVisitRecord(AdvertisementListBean advertisementListBean, String unitType);
    }

    public interface PanicProductListAdapterListener {
        void onProductItemClick(int position, int itemViewType, long productId);

        void onAdsItemClick(AdvertisementListBean advertisementListBean);
    }

    /**
     * The views are looked up once per holder, so each bind only sets values.
     */
    static class PanicBuyViewHolder extends RecyclerView.ViewHolder {
        ImageView mIcon;
        TextView mName;
        TextView mPrice;
        TextView mOriginalPrice;
        ProgressBar mProgressView;
        TextView mBuy;
        TextView mHadBuyPercent;
        TextView mHadBuyCount;

        PanicBuyViewHolder(View itemView) {
            super(itemView);
            mIcon = (ImageView) itemView.findViewById(R.id.icon_tv_pb);
            mName = (TextView) itemView.findViewById(R.id.name_tv_pb);
            mPrice = (TextView) itemView.findViewById(R.id.Price_tv_pb);
            mOriginalPrice = (TextView) itemView.findViewById(R.id.OriginalPrice_tv_pb);
            mProgressView = (ProgressBar) itemView.findViewById(R.id.progress_sp_pb);
            mBuy = (TextView) itemView.findViewById(R.id.buy_tv_pb);
            mHadBuyPercent = (TextView) itemView.findViewById(R.id.hadBuyPercent_tv_pb);
            mHadBuyCount = (TextView) itemView.findViewById(R.id.hadBuyCount_tv_pb);
        }
    }

    /**
     * Holds only the banner image, whose height bindAds sets on every bind.
     */
    static class AdsViewHolder extends RecyclerView.ViewHolder {
        ImageView mAdsImg;

        AdsViewHolder(View itemView) {
            super(itemView);
            mAdsImg = (ImageView) itemView.findViewById(R.id.item_flash_sale_ads_img);
        }
    }
}
