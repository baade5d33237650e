/*
 * Supplies the merchant module with this app's list and detail UI: layout ids, list adapters and
 * the detail-page callbacks. Each create method returns a new inner factory built from the given
 * context and configuration. The configuration's current language mode picks the localized name,
 * address, caption and description that are shown or shared. Every detail callback posts merchant
 * links through the ShareDialog given to the constructor. The class-list factory supplies a layout
 * id but returns no adapter, and several detail hooks have empty bodies or return fixed values.
 */
package com.welbelia.fun.oldMerchant;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.welbelia.MerchantModule.bean.MerchantClass;
import com.welbelia.MerchantModule.bean.MerchantDetail;
import com.welbelia.MerchantModule.bean.MerchantItem;
import com.welbelia.MerchantModule.fragment.PubWebFragment;
import com.welbelia.MerchantModule.gui.MerchantClassListUiFactory;
import com.welbelia.MerchantModule.gui.MerchantConfiguration;
import com.welbelia.MerchantModule.gui.MerchantDetailCallBack;
import com.welbelia.MerchantModule.gui.MerchantDetailUiFactory;
import com.welbelia.MerchantModule.gui.MerchantItemListUiFactory;
import com.welbelia.MerchantModule.gui.MerchantUiFactory;
import com.welbelia.basic.pub.view.page.activity.MapActivity;
import com.welbelia.sino.theMediterranean.R;
import com.welbelia.utils.adapter.CommonAdapter;
import com.welbelia.utils.adapter.ViewHolder;
import com.welbelia.utils.imageUtils.ImageBuilder;
import com.welbelia.utils.resource.Toast;
import com.welbelia.utils.thirdParty.ThirdPartyUtils;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;

import java.util.Locale;

public class AppMerchantUiFactory implements MerchantUiFactory {
    /**
     * Shared by every detail factory this instance creates; it is used only in onShare.
     */
    private ShareDialog mShareDialog;

    public AppMerchantUiFactory(ShareDialog shareDialog) {
        mShareDialog = shareDialog ;
    }

    @Override
    public MerchantClassListUiFactory CreateNecessityClassListUIfactory(Context context, MerchantConfiguration configuration) {
        return new GpMerchantClassListUiFactory(context,configuration);
    }

    @Override
    public MerchantItemListUiFactory CreateNecessityItemListUIfactory(Context context, MerchantConfiguration configuration) {
        return new GpMerchantItemListUiFactory(context,configuration);
    }

    @Override
    public MerchantDetailUiFactory CreateNecessityDetailUIfactory(Context context, MerchantConfiguration merchantConfiguration, MerchantClass merchantClass) {
        // The detail factory keeps only the context and configuration; the merchantClass argument
        // is not passed on.
        return new GpMerchantDetailUiFactory(context,merchantConfiguration);
    }

    //region class GpMerchantDetailUiFactory
    private class GpMerchantDetailUiFactory implements MerchantDetailUiFactory {
        private MerchantConfiguration mMerchantConfiguration;
        private Context mContext;

        public GpMerchantDetailUiFactory(Context context, MerchantConfiguration configuration) {
            mContext = context;
            mMerchantConfiguration = configuration;
        }

        @Override
        public int createContentLayoutId() {
            return R.layout.merchant_fragment_detailv2;
        }

        @Override
        public String getDescColorString() {
            // A null description color string is handed back to the module.
            return null;
        }

        @Override
        public MerchantDetailCallBack createCallBack() {
            return new MerchantDetailCallBack() {
                @Override
                public void initShellUi(Context context, MerchantClass necessityClass, MerchantDetail merchantDetail) {

                }

                @Override
                public void onMapBtnClick(Context context, MerchantDetail merchantDetail) {
                    // When the map-app check fails, a short toast asks the user to install it.
                    // Otherwise MapActivity opens at the merchant's location, with its name and
                    // address in the current language.
                    if (!ThirdPartyUtils.isGoogleMapsInstalled(context)) {
                        Toast.Short(context, context.getString(com.welbelia.pay.R.string.utils_please_install_Google_services_first));
                    } else {
                        MapActivity.start(context, merchantDetail.getLocationAxis(), merchantDetail.getName(mMerchantConfiguration.getCurrentLanguageMode()), merchantDetail.getAdd(mMerchantConfiguration.getCurrentLanguageMode()));
                    }
                }

                @Override
                public void onMenu(Context context, MerchantDetail merchantDetail, String articleTitle) {
                    // Opens the merchant's menu link as a web page titled with articleTitle.
                    new PubWebFragment.Builder(context, merchantDetail.getMenuWebLink(), articleTitle).display();
                }

                @Override
                public void onStamp(Context context, MerchantDetail merchantDetail) {

                }

                @Override
                public void onShare(Context context, MerchantDetail merchantDetail) {
                    // When the dialog cannot show link content, the tap does nothing.
                    if (ShareDialog.canShow(ShareLinkContent.class)) {
                        String lShopIconPath = merchantDetail.getShopIconPath();
                        // TextUtils.isEmpty covers both null and "", so a missing icon path leaves
                        // the share without an image URL.
                        Uri uri  = !TextUtils.isEmpty(lShopIconPath)? Uri.parse(lShopIconPath) : null;
                        Locale lCurrentLanguageMode = mMerchantConfiguration.getCurrentLanguageMode();
                        // The description joins caption and description with "---". For example,
                        // caption "Cafe" and description "Open daily" give "Cafe---Open daily".
                        ShareLinkContent mShareLinkContent = new ShareLinkContent.Builder()
                              .setContentTitle(merchantDetail.getName(lCurrentLanguageMode))
                              .setContentDescription(merchantDetail.getCaption(lCurrentLanguageMode) + "---" + merchantDetail.getDescription(lCurrentLanguageMode))
                              .setImageUrl(uri)
                              .build();
                        // The link is posted in feed mode.
                        mShareDialog.show(mShareLinkContent, ShareDialog.Mode.FEED);
                    }
                }

                @Override
                public boolean checkIsInFavourite(Context context, MerchantItem merchantDetail) {
                    // Every merchant is reported as not in favourites.
                    return false;
                }

                @Override
                public boolean afterFavouriteStateChange(Context context, MerchantDetail merchantDetail, boolean isInFavourite) {
                    // Always returns true whatever the new favourite state is.
                    return true;
                }
            };
        }
    }
    //endregion

    //region    class GpMerchantItemListUiFactory
    private class GpMerchantItemListUiFactory implements MerchantItemListUiFactory {
        private final MerchantConfiguration mConfiguration;


        /**
         * The context is not stored; only the configuration is needed, for the language mode.
         */
        public GpMerchantItemListUiFactory(Context context, MerchantConfiguration configuration) {
            mConfiguration = configuration;
        }

        @Override
        public ArrayAdapter<MerchantItem> CreateListAdapter(Context context) {
            return new CommonAdapter<MerchantItem>(context, R.layout.merchant_item_shop_list) {
                @Override
                protected void convert(ViewHolder holder, MerchantItem item) {
                    ImageView iv = (ImageView) holder.getView(R.id.designview1_item_imageView);

                    // A placeholder image shows until the shop icon at the item's path is
                    // displayed.
                    new ImageBuilder()
                            .setDefaultImageRes(com.welbelia.InboxModule.R.mipmap.merchant_loading_bg_cn_1_1)
                            .display(iv, item.getShopIconPath());

                    Locale lCurrentLanguageMode = mConfiguration.getCurrentLanguageMode();
                    holder.setText(R.id.designview1_item_textView, item.getName(lCurrentLanguageMode));
                    holder.setText(R.id.online_buy,com.welbelia.InboxModule.R.string.merchantModule_text_Order);
                    // The Order label appears only for items that allow online calls. GONE also
                    // removes its space from the row.
                    holder.setVisibility(R.id.online_buy,item.isOnlineCall()?View.VISIBLE:View.GONE);
                }

            };
        }

        @Override
        public Integer createContentLayoutId() {
            // The return type is the boxed Integer, so null can be returned and no content layout
            // id is supplied.
            return null;
        }
    }
    //endregion

    //region class GpMerchantClassListUiFactory
    private class GpMerchantClassListUiFactory implements MerchantClassListUiFactory {

        /**
         * Both arguments are ignored.
         */
        public GpMerchantClassListUiFactory(Context context, MerchantConfiguration configuration) {
        }


        @Override
        public int createContentLayoutId() {
            return com.welbelia.InboxModule.R.layout.sample_fragment_class_listview;
        }

        @Override
        public ArrayAdapter<MerchantClass> CreateListAdapter(Context context) {
            // No adapter is supplied for the class list.
            return null;
        }
    }
    //endregion
}
