/*
 * Shows one shop fetched by id through RcShopDetailPresenter. The id goes from Builder.create into
 * the fragment arguments; onAttach reads it, and onViewCreated binds the views and starts the
 * first load. The presenter answers through showShopDetailSucc or showShopDetailFail. On success
 * the bean is kept, and mContactList is rebuilt together with one inflated row per entry in
 * mContactLl, so list index i and child i always name the same contact; selectContact relies on
 * that. Builder is Parcelable and carries only the shop id, so it can be saved and read back to
 * create the page again.
 */
package com.welbelia.fun.cbMerchant.impl.page;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.welbelia.Module.moduleImpl.view.inter.WebOpenView;
import com.welbelia.fun.cbMerchant.impl.R;
import com.welbelia.fun.cbMerchant.model.bean.ShopDetailBean;
import com.welbelia.fun.cbMerchant.model.bean.ShopDetailContactListBean;
import com.welbelia.fun.cbMerchant.presenter.RcShopDetailPresenter;
import com.welbelia.fun.cbMerchant.view.base.RcBaseFragment;
import com.welbelia.fun.cbMerchant.view.base.RcFragmentBuilder;
import com.welbelia.fun.cbMerchant.view.inter.RcShopDetailView;
import com.welbelia.mainland.publibs.imagemodule.ImageModule;
import com.welbelia.utils.imageUtils.ImageBuilder;
import com.welbelia.utils.resource.SysRes;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 描述: 商店详情页面. The shop's logo, name, class, pictures, promotion, introduction and its
 * contacts (address, opening hours, phone, e-mail, website). A tap on a contact marks it and acts
 * on it: the phone is called, the e-mail written, the website opened. ViewAnimator children are
 * used as 0 detail, 1 loading and 2 fail; tapping the fail text loads again.
 */
public class RcShopDetailFragment extends RcBaseFragment<RcShopDetailView, RcShopDetailPresenter> implements RcShopDetailView {

    /**
     * Returned by Builder.getPageTag: the simple class name, "RcShopDetailFragment".
     */
    public static final String PAGE_TAG = RcShopDetailFragment.class.getSimpleName();

    // 参数: 店铺Id
    public static String EXTRA_ARG_shop_id = "EXTRA_ARG_shop_id";

    /**
     * Bound in onViewCreated, so every method below that touches a view must run after it.
     */
    ViewAnimator mViewAnimator;
    TextView mFailTv;
    ImageView mLogoIv;
    TextView mNameTv;
    TextView mShopClassTv;
    ImageView mImageIv;
    TextView mImageCountTv;
    TextView mPromotionTv;
    TextView mIntroductionTv;
    LinearLayout mContactLl;

    /**
     * Read once from the arguments; Bundle.getLong gives 0 when the key is absent.
     */
    private long mShopId;
    /**
     * Null until the first successful load; selectContact reads its name for the e-mail, and
     * contact rows exist only after a success.
     */
    private ShopDetailBean mShopDetailBean;
    /**
     * Contacts in row order, cleared and refilled on every success so they match mContactLl's
     * children one to one.
     */
    private final ArrayList<ShopDetailContactListBean> mContactList = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.rc_fragment_shop_detail, container, false);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Read here, before onViewCreated, so the id is set when the first load starts.
        mShopId = getArguments().getLong(EXTRA_ARG_shop_id);
    }

    @NonNull
    @Override
    public RcShopDetailPresenter createPresenter() {
        return new RcShopDetailPresenter();
    }

    //<editor-fold desc="统计">
    @Override
    public void onResume() {
        super.onResume();
        // The same page name is given to onPageEnd in onPause, which pairs the two calls.
        MobclickAgent.onPageStart("Retail Center - Shop Detail");
        MobclickAgent.onResume(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("Retail Center - Shop Detail");
        MobclickAgent.onPause(getActivity());
    }
    //</editor-fold>

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mViewAnimator = (ViewAnimator) view.findViewById(R.id.viewAnimator_rc_shop_detail_fragment);
        mFailTv = (TextView) view.findViewById(R.id.failTv_rc_shop_detail_fragment);
        mLogoIv = (ImageView) view.findViewById(R.id.logoIv_rc_shop_detail_fragment);
        mNameTv = (TextView) view.findViewById(R.id.nameTv_rc_shop_detail_fragment);
        mShopClassTv = (TextView) view.findViewById(R.id.shopClassTv_rc_shop_detail_fragment);
        mImageIv = (ImageView) view.findViewById(R.id.imageIv_rc_shop_detail_fragment);
        mImageCountTv = (TextView) view.findViewById(R.id.imageCountTv_rc_shop_detail_fragment);
        mPromotionTv = (TextView) view.findViewById(R.id.promotionTv_rc_shop_detail_fragment);
        mIntroductionTv = (TextView) view.findViewById(R.id.introductionTv_rc_shop_detail_fragment);
        mContactLl = (LinearLayout) view.findViewById(R.id.contactLl_rc_shop_detail_fragment);

        // A failed load can be retried any number of times, and each retry goes through
        // loadShopDetail again.
        mFailTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadShopDetail();
            }
        });
        // Generic title until showShopDetailSucc replaces it with the shop's name.
        mToolBarManager.setTitle(R.string.rc_shop_detail);
        loadShopDetail();
    }

    private void loadShopDetail() {
        // Switches to the loading child before the request, so the old detail or fail screen is
        // hidden while it runs; the presenter's answer switches it again.
        mViewAnimator.setDisplayedChild(1);
        presenter.getShopDetail(mShopId);
    }

    public ShopDetailBean getShopDetailBean() {
        return mShopDetailBean;
    }

    @Override
    public void showShopDetailSucc(ShopDetailBean shopDetailBean) {
        // Kept before any view is filled, so later taps can read the shop's name.
        mShopDetailBean = shopDetailBean;
        mViewAnimator.setDisplayedChild(0);
        mToolBarManager.setTitle(shopDetailBean.getName());
        mNameTv.setText(shopDetailBean.getName());
        setTextOrGone(mShopClassTv, shopDetailBean.getShopClassName());
        new ImageBuilder().setRoundedCircle().display(mLogoIv, shopDetailBean.getLogo());

        // Final so the click listener below can read the array; an empty ImageList gives length 0
        // and hides both picture views.
        final String[] lImages = shopDetailBean.getImageStrList();
        // The picture shows for one image or more, the counter only for two or more: with "a,b,c"
        // both show, the first picture is "a" and the counter gets 3.
        SysRes.setVisibleOrGone(mImageIv, lImages.length > 0);
        SysRes.setVisibleOrGone(mImageCountTv, lImages.length > 1);
        if (lImages.length > 0) {
            new ImageBuilder().display(mImageIv, lImages[0]);
            mImageCountTv.setText(getString(R.string.rc_shop_detail_image_count, lImages.length));
            mImageIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens all pictures in a pager from index 0, the picture shown here, with the
                    // pager indicator on and long press off.
                    ImageModule.getInstance()
                            .setLongClickEnable(false)
                            .showImgPagerIndicator(true)
                            .showMultiImagePreviewPage(getActivity(), new ArrayList<>(Arrays.asList(lImages)), 0);
                }
            });
        }
        // Without a promotion a null text hides the line, whatever PromotionContent holds.
        setTextOrGone(mPromotionTv, shopDetailBean.isPromotion() ? shopDetailBean.getPromotionContent() : null);
        setTextOrGone(mIntroductionTv, shopDetailBean.getIntroduction());
        showContactList(shopDetailBean);
    }

    @Override
    public void showShopDetailFail() {
        // Only switches the child: the last shown detail and mShopDetailBean stay as they were.
        mViewAnimator.setDisplayedChild(2);
    }

    /**
     * Hides the view for null or empty text and shows it otherwise; the text is set either way, so
     * a hidden view keeps no stale text.
     */
    private static void setTextOrGone(TextView textView, String text) {
        SysRes.setVisibleOrGone(textView, !TextUtils.isEmpty(text));
        textView.setText(text);
    }

    /**
     * One row per contact the shop has, in a fixed order.
     */
    private void showContactList(ShopDetailBean shopDetailBean) {
        // Clearing first keeps a reload from appending a second set of contacts.
        mContactList.clear();
        // These calls fix the row order: address, hours, phone, e-mail, website. Empty values are
        // skipped, so a shop with only a phone and a website gets two rows, at indices 0 and 1.
        addContact(shopDetailBean.getAddress(), R.drawable.rc_ic_contact_address);
        addContact(shopDetailBean.getOpeningHours(), R.drawable.rc_ic_contact_time);
        addContact(shopDetailBean.getTelephone(), R.drawable.rc_ic_contact_phone);
        addContact(shopDetailBean.getEmail(), R.drawable.rc_ic_contact_email);
        addContact(shopDetailBean.getWebsite(), R.drawable.rc_ic_contact_website);

        // Old rows go before the new ones are added, keeping child i equal to list entry i.
        mContactLl.removeAllViews();
        LayoutInflater lInflater = LayoutInflater.from(getActivity());
        for (int i = 0; i < mContactList.size(); i++) {
            final ShopDetailContactListBean lContact = mContactList.get(i);
            // Inflated against the parent for its layout params but not attached; addView below
            // attaches it.
            final View lRow = lInflater.inflate(R.layout.rc_item_shop_detail_contact, mContactLl, false);
            ((ImageView) lRow.findViewById(R.id.iconIv_rc_item_shop_detail_contact)).setImageResource(lContact.getDrawableResId());
            ((TextView) lRow.findViewById(R.id.contentTv_rc_item_shop_detail_contact)).setText(lContact.getContactContent());
            lRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectContact(lContact);
                }
            });
            mContactLl.addView(lRow);
        }
    }

    /**
     * Null or empty content adds no row.
     */
    private void addContact(String content, int drawableResId) {
        if (!TextUtils.isEmpty(content)) {
            mContactList.add(new ShopDetailContactListBean(content, drawableResId));
        }
    }

    /**
     * Marks only the tapped contact as selected, both in the beans and on the row views, then acts
     * on it by its kind.
     */
    private void selectContact(ShopDetailContactListBean contact) {
        for (int i = 0; i < mContactList.size(); i++) {
            ShopDetailContactListBean lContact = mContactList.get(i);
            // Compared by reference: the tapped bean is the same object held in the list, so two
            // contacts with equal text still select one row only.
            lContact.setSelected(lContact == contact);
            // getChildAt(i) matches list entry i only because showContactList adds the rows in
            // list order.
            mContactLl.getChildAt(i).setSelected(lContact.isSelected());
        }
        String lContent = contact.getContactContent();
        int lIconRes = contact.getDrawableResId();
        // The kind is told by the icon each contact got in showContactList; address and opening
        // hours match no branch and are only marked.
        if (lIconRes == R.drawable.rc_ic_contact_phone) {
            callPhone(lContent);
        } else if (lIconRes == R.drawable.rc_ic_contact_email) {
            // Passes the tapped address, the shop's name and the rc_shop_detail_email string to
            // SysRes.sendEmail.
            SysRes.sendEmail(getActivity(), lContent, mShopDetailBean.getName(), "", getString(R.string.rc_shop_detail_email));
        } else if (lIconRes == R.drawable.rc_ic_contact_website && getActivity() instanceof WebOpenView) {
            String lUrl = Uri.parse(lContent).getScheme() == null ? "http://" + lContent : lContent;
            ((WebOpenView) getActivity()).openWeb(lUrl);
        }
    }

    /**
     * Returns the live list, which changes on every reload.
     */
    public ArrayList<ShopDetailContactListBean> getContactList() {
        return mContactList;
    }

    // <editor-fold desc="Builder">
    public static class Builder extends RcFragmentBuilder<RcShopDetailFragment> implements Parcelable {
        /**
         * The Builder's only state, written and read by the Parcel methods below in the same
         * order.
         */
        private long mShopId;

        public Builder(Context context, long shopId) {
            super(context);
            mShopId = shopId;
        }

        @Override
        public RcShopDetailFragment create() {
            // A new fragment on each call, with the id in its arguments for onAttach.
            RcShopDetailFragment lFragment = new RcShopDetailFragment();
            Bundle lBundle = new Bundle();
            lBundle.putLong(EXTRA_ARG_shop_id, mShopId);
            lFragment.setArguments(lBundle);
            return lFragment;
        }

        @Override
        public String getPageTag() {
            return PAGE_TAG;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Only the shop id is written, matching the single read in the Parcel constructor.
            dest.writeLong(this.mShopId);
        }

        /**
         * Goes through RcFragmentBuilder's no-context constructor, so setContext must be called
         * before a Builder read back displays a page.
         */
        protected Builder(Parcel in) {
            this.mShopId = in.readLong();
        }

        /**
         * Lets the platform recreate Builders from a Parcel, e.g. one held in a saved Bundle.
         */
        public static final Parcelable.Creator<Builder> CREATOR = new Parcelable.Creator<Builder>() {
            @Override
            public Builder createFromParcel(Parcel source) {
                return new Builder(source);
            }

            @Override
            public Builder[] newArray(int size) {
                return new Builder[size];
            }
        };
    }
    // </editor-fold desc="Builder">
}
