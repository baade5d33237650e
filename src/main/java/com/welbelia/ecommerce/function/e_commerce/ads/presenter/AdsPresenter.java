/*
 * Presenter for advertisement views: it records ad visits and turns an ad click into the matching
 * view action. The constructor takes one snapshot of language label, OS release, page title, user
 * token, estate id and network type. addVisitRecord stamps that snapshot onto each record and
 * buffers it in AdsDataManager's shared cache. dealClick dispatches on the ad type to the AdsView.
 * dialPhone, jumpToAppMarket and jumpToAppMarketWithBrowser work through the view's context and do
 * nothing when no view is attached.
 */
package com.welbelia.ecommerce.function.e_commerce.ads.presenter;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.welbelia.do_visit.save_upload.model.bean.VisitRecordBean;
import com.welbelia.ecommerce.R;
import com.welbelia.ecommerce.function.e_commerce.ECommerce;
import com.welbelia.ecommerce.function.e_commerce.ads.model.AdsDataManager;
import com.welbelia.ecommerce.function.e_commerce.ads.view.AdsView;
import com.welbelia.ecommerce.function.e_commerce.panic_buy.model.bean.AdvertisementListBean;
import com.welbelia.mainland.publibs.personalcenter.PersonalCenterException;
import com.welbelia.utils.helper.PermissionHelper;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.resource.Toast;
import com.tbruyelle.rxpermissions.RxPermissions;

import rx.functions.Action1;

public class AdsPresenter extends BasePresenter<AdsView> {

    /**
     * Keeps its initial value when the configured language id matches none of the three ids
     * checked in the constructor.
     */
    private String mSystemLanguage = "";
    private String mSystemVersion;
    private String mNetWorkType;
    private String mTitle;
    private String mUserToken;
    private String mAppEstateId;

    /**
     * Every value read here is fixed for the presenter's lifetime, so a later login or network
     * change does not show up in records built afterwards.
     */
    public AdsPresenter(String pageTitle){
        int lLanguageId = ECommerce.getConfiguration().getLanguageId();
        if(ECommerce.LANGUAGE_ID_ENGLISH==lLanguageId) {
            mSystemLanguage = "English";
        }else if(ECommerce.LANGUAGE_ID_TRADITIONAL_CHI == lLanguageId) {
            mSystemLanguage = "繁體中文";
        }else if(ECommerce.LANGUAGE_ID_SIMPLIFY_CHI == lLanguageId) {
            mSystemLanguage = "简体中文";
        }
        mSystemVersion = Build.VERSION.RELEASE;
        mTitle = pageTitle;

        // When no user is logged in, the exception is only printed and mUserToken stays null, so
        // records are still built, just without a token.
        try {
            mUserToken = ECommerce.getInstance().getPersonalCenterModule().getUser().getUserToken();
        } catch (PersonalCenterException.UserNotLoginException e) {
            e.printStackTrace();
        }
        mAppEstateId = ECommerce.getConfiguration().getAppEstateId();

        // No view is attached yet at construction, so the network type is read through the
        // application context. Without an active network mNetWorkType stays null.
        ConnectivityManager lSystemService = (ConnectivityManager)ECommerce.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo lNetworkInfo = lSystemService.getActiveNetworkInfo();
        if(lNetworkInfo != null){
            mNetWorkType = lNetworkInfo.getTypeName();
        }
    }

    /**
     * Combines the caller's point id, duration, ad id and unit type with the constructor's
     * snapshot into one record and appends it to the shared cache. Nothing reaches storage until
     * the cache's saveVisitRecordsToDatabase runs.
     */
    public void addVisitRecord(String pointId,long timeLength, String advertisementId, String lUnitType){
        VisitRecordBean lVisitRecordBeanShow = new VisitRecordBean(mSystemLanguage,mSystemVersion,
                                                                   lUnitType,mTitle,pointId,
                                                                   mNetWorkType,timeLength,advertisementId,mUserToken,mAppEstateId);
        AdsDataManager.getVisitRecordDataCache().addVisitRecordBean(lVisitRecordBeanShow);
    }

    /**
     * Ignored when no view is attached or the bean is null. Types 1 and 2 both use pointId, as a
     * shop id and a product id. Type 3 passes the external web URL, type 4 the download URL, each
     * with pointId and name. Type 5 passes phone and content to the investment dialog. Any other
     * type does nothing.
     */
    public void dealClick(AdvertisementListBean advertisementListBean){
        if(isViewAttached() && advertisementListBean!=null){
            long lAdType = advertisementListBean.getAdType();

            if(1 == lAdType){
                long lShopId = advertisementListBean.getPointId();
                getView().showMerchantAdsView(lShopId);
            }else if(2==lAdType){
                long lProductId = advertisementListBean.getPointId();
                getView().showProductAdsView(lProductId);
            }else if(3==lAdType){
                String lAdExternalLinksWebURL = advertisementListBean.getAdExternalLinksWebURL();
                String lName = advertisementListBean.getName();
                long lPointId = advertisementListBean.getPointId();
                getView().showAdsExternalLinksWebView(lAdExternalLinksWebURL,lPointId,lName);
            }else if(4==lAdType){//下载APP
                String lAndroidDownLoadURL = advertisementListBean.getAndroidDownLoadURL();
                String lName = advertisementListBean.getName();
                long lPointId = advertisementListBean.getPointId();
                getView().showAdsDownLoadAppUi(lAndroidDownLoadURL,lPointId,lName);
            }else if(5==lAdType){//投资
                String lTEL = advertisementListBean.getTEL();
                String lContent = advertisementListBean.getContent();
                getView().showAdsInvestmentDialogUi(lTEL,lContent);
            }
        }
    }

    /**
     * Shows a dialog whose content is rendered as HTML. With a null tel, only the OK button is
     * shown and it just closes the dialog. Otherwise the number is shown, Cancel closes the
     * dialog, and OK asks for CALL_PHONE before placing the call.
     */
    public void dialPhone(final String tel, String content){
        if(isViewAttached()){
            final Activity activity = getView().getAdsViewContext();

            View lView = activity.getLayoutInflater().inflate(R.layout.dialog_ec_flash_sale_ads,null);
            TextView lPhoneTv = (TextView)lView.findViewById(R.id.flash_sale_ads_dialog_phone_num_tv);
            TextView lAdsContent = (TextView)lView.findViewById(R.id.flash_sale_ads_dialog_content_tv);
            TextView lCancelBt = (TextView)lView.findViewById(R.id.flash_sale_ads_dialog_cancel_bt);
            TextView lOkBt = (TextView)lView.findViewById(R.id.flash_sale_ads_dialog_ok_bt);
            AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                    .setView(lView);
            // Created before the listeners are attached so every click handler can capture it. The
            // isShowing checks keep a repeated click from dismissing twice.
            final android.support.v7.app.AlertDialog lAdsDialog = builder.create();
            if(tel == null){

                lCancelBt.setVisibility(View.GONE);
                lPhoneTv.setVisibility(View.GONE);
                lOkBt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(lAdsDialog!=null && lAdsDialog.isShowing()){
                            lAdsDialog.dismiss();
                        }
                    }
                });
            }else{
                lCancelBt.setVisibility(View.VISIBLE);
                lPhoneTv.setVisibility(View.VISIBLE);
                lPhoneTv.setText(tel);
                lCancelBt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(lAdsDialog!=null && lAdsDialog.isShowing()){
                            lAdsDialog.dismiss();
                        }
                    }
                });

                lOkBt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // ACTION_CALL places the call straight away without the dialer's
                        // confirmation step, which is why the CALL_PHONE grant is requested before
                        // starting it.
                        Uri uri = Uri.parse("tel:" + tel);
                        final Intent intent = new Intent(Intent.ACTION_CALL, uri);
                        RxPermissions.getInstance(activity).request(Manifest.permission.CALL_PHONE).subscribe(new Action1<Boolean>() {
                            @Override
                            public void call(Boolean granted) {//请求权限结束之后进入的回调
                                if (!granted) {//请求权限并拒绝
                                    // On denial the call is not started and the ads dialog is left
                                    // open; the helper's missing-permission dialog is shown
                                    // instead.
                                    PermissionHelper.getInstance(activity).showMissingPermissionDialogObservable()
                                            .subscribe(new Action1<Boolean>() {
                                                @Override
                                                public void call(Boolean grantedAfterSetting) {//设置结束后进入的回调
                                                    if (grantedAfterSetting) {//进入设置并给予权限
                                                    } else {//进入设置但没有给予权限
                                                    }
                                                }
                                            }, new Action1<Throwable>() {
                                                @Override
                                                public void call(Throwable throwable) {//跳转到设置这一步出现异常
                                                }
                                            });
                                } else {//请求权限并同意
                                    // The dialog is dismissed only after the call activity has
                                    // been started, and only on the granted path.
                                    activity.startActivity(intent);
                                    if(lAdsDialog!=null && lAdsDialog.isShowing()){
                                        lAdsDialog.dismiss();
                                    }
                                }
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {//请求权限出现异常
                            }
                        });
                    }
                });
            }
            // Runs for both the null-tel and the phone branch, before the dialog is shown.
            lAdsContent.setText(Html.fromHtml(content));
            lAdsDialog.show();
        }
    }

    /**
     * Tries the market: scheme first, then the same package on the store's https details page, and
     * shows a toast when neither resolves to an activity. The resolveActivity checks keep
     * startActivity from being called for an intent that nothing can handle.
     */
    public void jumpToAppMarket(String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("market://details?id=" + packageName));
        if (isViewAttached()) {
            Context context = getView().getAdsViewContext();
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(intent);
            } else {
                intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
                if (intent.resolveActivity(context.getPackageManager()) != null) {
                    context.startActivity(intent);
                } else {
                    Toast.Short(context, context.getResources().getString(R.string.please_get_a_smart_phone));
                }
            }
        }
    }

    /**
     * Opens appUrl as given with whatever handles ACTION_VIEW for it. It shows the same toast as
     * jumpToAppMarket when nothing resolves.
     */
    public void jumpToAppMarketWithBrowser(String appUrl) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(appUrl));
        if (isViewAttached()) {
            Context activity = getView().getAdsViewContext();
            if (intent.resolveActivity(activity.getPackageManager()) != null) {
                activity.startActivity(intent);
            } else {
                Toast.Short(activity, activity.getResources().getString(R.string.please_get_a_smart_phone));
            }
        }
    }
}
