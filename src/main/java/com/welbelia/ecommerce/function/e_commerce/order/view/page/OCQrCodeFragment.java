/*
 * Shows a pick-up code page for one order. The order id and delivery code arrive as fragment
 * arguments. A QR code encoding both values and a CODE_128 barcode of the delivery code are drawn,
 * and then top and bottom ad banners are requested. The fragment is both the order view and an
 * AdsView: each banner callback loads the first advertisement's image, records an impression and
 * sets a click handler that sends the ad to AdsPresenter and records a click. The nested Builder
 * parcels the two strings and packs them into the arguments Bundle when it creates the fragment.
 */
package com.welbelia.ecommerce.function.e_commerce.order.view.page;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.welbelia.ecommerce.R;
import com.welbelia.ecommerce.function.e_commerce.ECommerce;
import com.welbelia.ecommerce.function.e_commerce.ads.presenter.AdsPresenter;
import com.welbelia.ecommerce.function.e_commerce.ads.view.AdsView;
import com.welbelia.ecommerce.function.e_commerce.ads.view.page.AdsHtmlFragment;
import com.welbelia.ecommerce.function.e_commerce.order.presenter.OCQrCodePresenter;
import com.welbelia.ecommerce.function.e_commerce.order.view.OCQrCodeView;
import com.welbelia.ecommerce.function.e_commerce.order.view.base.OrderCenterActivity;
import com.welbelia.ecommerce.function.e_commerce.order.view.base.OrderCenterBaseFragment;
import com.welbelia.ecommerce.function.e_commerce.order.view.base.OrderCenterFragmentBuilder;
import com.welbelia.ecommerce.function.e_commerce.panic_buy.model.bean.AdvertisementListBean;
import com.welbelia.ecommerce.function.e_commerce.panic_buy.model.bean.FlashSaleAdsBean;
import com.welbelia.mainland.publibs.helper.QrHelper;
import com.welbelia.utils.imageUtils.ImageBuilder;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;

public class OCQrCodeFragment extends OrderCenterBaseFragment<OCQrCodeView, OCQrCodePresenter> implements OCQrCodeView, AdsView {
    /**
     * Argument keys: Builder.create writes the values under these keys and onAttach reads them
     * back, so both sides must use the same constants.
     */
    private final static String EXTRA_EXTERNAL_ORDER_ID = "EXTRA_EXTERNAL_ORDER_ID";
    private final static String EXTRA_EXTERNAL_DELIVERY_CODE = "EXTRA_EXTERNAL_DELIVERY_CODE";

    /**
     * The simple class name serves as the page tag, both in Builder.getPageTag and when
     * OrderCenterActivity.ABuilder is told which page to show.
     */
    public final static String PAGE_TAG = OCQrCodeFragment.class.getSimpleName();
    ImageView mTopAdsImg;
    ImageView mBottomAdsImg;

    ImageView mBarCodeImg;
    ImageView mQrCodeImg;
    TextView mDeliveryCodeTv;

    /**
     * Created in onAttach from the pick-up title string and attached to this fragment in
     * onViewCreated, so it is null before attach.
     */
    private AdsPresenter mAdsPresenter;
    private String mOrderId;
    private String mDeliveryCode;
    /**
     * Overwritten with the current top and bottom banner ids each time a banner callback runs.
     */
    private String mTopAdsPointId;
    private String mTopAdsAdvertisementId;
    private String mBottomAdsPointId;
    private String mBottomAdsAdvertisementId;


    public OCQrCodeFragment() {

    }

    @Override
    public Activity getAdsViewContext() {
        return mActivity;
    }

    @NonNull
    @Override
    public OCQrCodePresenter createPresenter() {
        return new OCQrCodePresenter();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Arguments are absent when the fragment was not made through Builder.create; then
        // mOrderId and mDeliveryCode stay null and updateUI works with null values. The
        // AdsPresenter is built right after this.
        Bundle lBundle = getArguments();
        if (lBundle != null) {
            mOrderId = lBundle.getString(EXTRA_EXTERNAL_ORDER_ID);
            mDeliveryCode = lBundle.getString(EXTRA_EXTERNAL_DELIVERY_CODE);
        }

        //初始化广告类 以及设置Title
        mAdsPresenter = new AdsPresenter(mActivity.getString(R.string.pick_up_qr_title));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_oc_qr_code, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The ads presenter gets this fragment as its view before uiAction starts the ad requests,
        // so ad click handling has a view to call back into.
        mAdsPresenter.attachView(this);

        // findViews has to run first, because initViews and updateUI write into the views it looks
        // up.
        uiAction(view);
    }

    private void uiAction(View view) {
        findViews(view);
        initViews();
        updateUI();
    }

    private void findViews(View view) {
        mTopAdsImg = (ImageView) view.findViewById(R.id.oc_qr_code_top_ads_img);
        mBottomAdsImg = (ImageView) view.findViewById(R.id.oc_qr_code_bottom_ads_img);
        mBarCodeImg = (ImageView) view.findViewById(R.id.oc_qr_barcode_image);
        mQrCodeImg = (ImageView) view.findViewById(R.id.oc_qr_code_image);
        mDeliveryCodeTv = (TextView) view.findViewById(R.id.oc_qr_code_text);
    }

    /**
     * 相关Views基本属性设置及初始设定值
     */
    private void initViews() {
        //初始化页面左上角标题
        mECommerceToolBarManager.setTitle(mActivity.getString(R.string.pick_up_qr_title));
    }

    /**
     * 根据Intent及Data变更UI显示
     */
    private void updateUI() {
        // The QR text joins the two values with a bar, so order id "A1" and delivery code "B2"
        // give "A1|B2". A null order id is concatenated as the text "null".
        String lOrderId = mOrderId;
        String lBarCode = mDeliveryCode;
        //二维码内容格式为 订单号|提货码
        String lQrCode = lOrderId + "|" + lBarCode;


        //图二维码
        Bitmap lQrBitmap = QrHelper.createQrBitmap(lQrCode);

        //条形码
        Bitmap lBarBitmap = null;
        // If barcode encoding throws WriterException, only the stack trace is printed and
        // lBarBitmap stays null. The barcode image is then cleared, while the code text and the QR
        // image still show.
        try {
            lBarBitmap = QrHelper.createBarcodeBitmap(lBarCode, BarcodeFormat.CODE_128);
        } catch (WriterException e) {
            e.printStackTrace();
        }


        mBarCodeImg.setImageBitmap(lBarBitmap);
        mDeliveryCodeTv.setText(lBarCode);
        mQrCodeImg.setImageBitmap(lQrBitmap);

        // Ads are requested last, after the codes are on screen. Their results come back through
        // the updateTopImgUI4Ads and updateBottomImgUI4Ads callbacks.
        presenter.getTopAds(mActivity);
        presenter.getBottomAds(mActivity);
    }

    /**
     * 根据广告Bean设置图片并设置图片的跳转
     * @param flashSaleAdsListBeen
     */
    @Override
    public void updateTopImgUI4Ads(FlashSaleAdsBean flashSaleAdsListBeen) {
        //获取广告Item信息
        final AdvertisementListBean lAdvertisementListBean = flashSaleAdsListBeen.getAdvertisement().get(0);
        //广告点Id
        mTopAdsPointId = String.valueOf(lAdvertisementListBean.getPointId());
        //广告唯一Id
        mTopAdsAdvertisementId = String.valueOf(lAdvertisementListBean.getAdvertisementId());

        //得到广告图片并显示
        new ImageBuilder()
                .setImageResOnLoading(R.drawable.ec_loading_bg_cn_2_1)
                .setImageResForEmptyUri(R.drawable.ec_loading_bg_cn_1_1)
                .setImageResOnFail(R.drawable.ec_loading_bg_cn_2_1)
                .display(mTopAdsImg, lAdvertisementListBean.getImageUrl());

        //添加一条广告记录 广告展现 唯一Id使用广告Item里的 表示执行了一次广告展现
        final String lPointId = String.valueOf(lAdvertisementListBean.getPointId());
        // The top banner records unit type "13" when it is shown and "11" when it is clicked. The
        // bottom banner uses "14" and "12". Every record passes 0 as the second argument.
        final String lAdvertisementId = String.valueOf(lAdvertisementListBean.getAdvertisementId());
        final String lUnitType = "13";
        mAdsPresenter.addVisitRecord(lPointId, 0, lAdvertisementId, lUnitType);
        //由于内嵌ScrollView 无法在XML中指定干扰，必须在次重新设置ImageView Size
        setImgHeight(mTopAdsImg);

        // The listener captures the final bean and ids from this callback, so a click reports the
        // ad that was bound here. A later callback replaces the listener.
        mTopAdsImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAdsPresenter.dealClick(lAdvertisementListBean);

                final String lUnitType = "11";
                mAdsPresenter.addVisitRecord(lPointId, 0, lAdvertisementId, lUnitType);
            }
        });
    }

    /**
     * As with the top banner, only the first entry of the advertisement list is used, so the list
     * must hold at least one item.
     */
    @Override
    public void updateBottomImgUI4Ads(FlashSaleAdsBean flashSaleAdsListBeen) {
        //获取广告Item信息
        final AdvertisementListBean lAdvertisementListBean = flashSaleAdsListBeen.getAdvertisement().get(0);

        //广告点Id
        mBottomAdsPointId = String.valueOf(lAdvertisementListBean.getPointId());
        //广告唯一Id
        mBottomAdsAdvertisementId = String.valueOf(lAdvertisementListBean.getAdvertisementId());

        // The loader shows placeholder drawables while loading and for an empty URL. On failure
        // the bottom banner uses the 1_1 drawable, whereas the top banner uses 2_1.
        new ImageBuilder()
                .setImageResOnLoading(R.drawable.ec_loading_bg_cn_2_1)
                .setImageResForEmptyUri(R.drawable.ec_loading_bg_cn_1_1)
                .setImageResOnFail(R.drawable.ec_loading_bg_cn_1_1)
                .display(mBottomAdsImg, flashSaleAdsListBeen.getAdvertisement().get(0).getImageUrl());


        //添加一条广告记录 广告展现 唯一Id使用广告Item里的 表示执行了一次广告展现
        final String lPointId = String.valueOf(lAdvertisementListBean.getPointId());
        // These finals are captured by the click listener below, so the click record reuses the
        // ids of the shown ad.
        final String lAdvertisementId = String.valueOf(lAdvertisementListBean.getAdvertisementId());
        final String lUnitType = "14";
        mAdsPresenter.addVisitRecord(lPointId, 0, lAdvertisementId, lUnitType);

        //由于内嵌ScrollView 无法在XML中指定干扰，必须在次重新设置ImageView Size
        setImgHeight(mBottomAdsImg);

        mBottomAdsImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAdsPresenter.dealClick(lAdvertisementListBean);

                final String lUnitType = "12";
                mAdsPresenter.addVisitRecord(lPointId, 0, lAdvertisementId, lUnitType);
            }
        });
    }

    /**
     * 顶部图片广告为空的处理
     */
    @Override
    public void updateEmptyImgUI4TopAds() {

    }

    /**
     * 底部图片广告为空的处理
     */
    @Override
    public void updateEmptyImgUI4BottomAds() {

    }


    /**
     * Only delegates to the superclass. No view references or presenters are released here.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * 根据屏幕宽度重新设置ImageView的高度
     * @param imageView
     */
    private void setImgHeight(ImageView imageView) {
        //由于内嵌ScrollView 无法在XML中指定干扰，必须在次重新设置ImageView Size
        WindowManager wm = (WindowManager) mActivity.getSystemService(Context.WINDOW_SERVICE);

        //默认SDK版本好像不支持直接getWidth 因此使用此方法
        int width = wm.getDefaultDisplay().getWidth();
        //设置图片的显示高度为宽度的1/4
        int adsImgHeight = width / 4;

        // The existing layout params are changed in place, so the view must already have params,
        // which it gets from being inflated inside its parent. For a screen 1080 px wide the
        // height becomes 1080 / 4 = 270 px. requestLayout makes the new height take effect.
        ViewGroup.LayoutParams lp = imageView.getLayoutParams();
        lp.height = adsImgHeight;
        imageView.requestLayout();
    }

    @Override
    public void showMerchantAdsView(long shopId) {
        // "QRCode" marks this page as the source of the navigation. Shop details also receive the
        // literal 9 as-is.
        final String lActionSource = "QRCode";
        ECommerce.getInstance().displayMerchantDetailInActivity(mActivity, shopId, 9, lActionSource);
    }

    @Override
    public void showProductAdsView(long productId) {
        final String lActionSource = "QRCode";
        ECommerce.getInstance().displayProductDetailInActivity(mActivity, productId, lActionSource);
    }

    @Override
    public void showAdsExternalLinksWebView(String adExternalLinksWebURL, final long pointId, final String name) {
        final String lActionSource = "QRCode";
        // The promotion-link event is sent before the web page opens, with the point id converted
        // to a string.
        getGoShopGAPresenter().sendGoShopTracker_PromotionLink_Enter(lActionSource, String.valueOf(pointId), name);

        new AdsHtmlFragment.Builder(mActivity, adExternalLinksWebURL, name)
                .displayInActivity(mActivity);
    }

    @Override
    public void showAdsDownLoadAppUi(String androidDownLoadURL, long pointId, final String name) {
        final String lActionSource = "QRCode";
        getGoShopGAPresenter().sendGoShopTracker_PromotionLink_ClickDownload(lActionSource, String.valueOf(pointId), name);
        // Any URL containing "http" anywhere, including "https", goes through the browser-based
        // market jump. Anything else goes through the direct market jump.
        if (androidDownLoadURL.contains("http")) {
            mAdsPresenter.jumpToAppMarketWithBrowser(androidDownLoadURL);
        } else {
            mAdsPresenter.jumpToAppMarket(androidDownLoadURL);
        }
    }

    @Override
    public void showAdsInvestmentDialogUi(String tel, String content) {
        // Dialing and the dialog content are handled entirely by AdsPresenter.
        mAdsPresenter.dialPhone(tel, content);
    }

    /**
     * Parcelable so that it can travel to OrderCenterActivity. Only the order id and delivery code
     * are written, so other builder state is not restored from a Parcel.
     */
    public static class Builder extends OrderCenterFragmentBuilder<Builder> implements Parcelable {
        private String mOrderId;
        private String mDeliveryCode;

        public Builder() {
            super();
        }

        /**
         * A fresh Builder carrying the caller's context and the current two values is handed to
         * the activity builder under PAGE_TAG.
         */
        public void displayInActivity(Context context) {
            new OrderCenterActivity.ABuilder(context, PAGE_TAG)
                    .setOCQrCodeFragmentBuilder(new Builder(context, mOrderId, mDeliveryCode))
                    .displayActivity();

        }

        public Builder(Context context, String orderId, String deliveryCode) {
            super(context);
            this.mOrderId = orderId;
            this.mDeliveryCode = deliveryCode;
        }

        @Override
        public OCQrCodeFragment create() {
            // A new fragment receives both values as arguments, which onAttach later reads with
            // the same keys.
            OCQrCodeFragment lFlashSaleHtmlFragment = new OCQrCodeFragment();
            Bundle lBundle = new Bundle();
            lBundle.putString(EXTRA_EXTERNAL_ORDER_ID, mOrderId);
            lBundle.putString(EXTRA_EXTERNAL_DELIVERY_CODE, mDeliveryCode);
            lFlashSaleHtmlFragment.setArguments(lBundle);
            return lFlashSaleHtmlFragment;
        }

        @Override
        public String getPageTag() {
            return OCQrCodeFragment.PAGE_TAG;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order must match the read order in the Parcel constructor: order id first,
            // then delivery code.
            dest.writeString(this.mOrderId);
            dest.writeString(this.mDeliveryCode);
        }

        protected Builder(Parcel in) {
            this.mOrderId = in.readString();
            this.mDeliveryCode = in.readString();
        }

        /**
         * Android's Parcelable contract requires this CREATOR. It rebuilds a Builder through the
         * Parcel constructor and allocates typed arrays.
         */
        public static final Creator<Builder> CREATOR = new Creator<Builder>() {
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
}
