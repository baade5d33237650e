/*
 * Hosts the merchant module in one fragment container. The static start method stores the
 * requested tab index and an optional merchant class and item in static fields, then launches the
 * activity, and onCreate reads them back when it builds the module. onCreate binds the toolbar,
 * sets up Facebook sharing, then configures a MerchantHkModule for the current estate with three
 * fixed merchant categories. The module reports titles through a listener, which maps the category
 * names to toolbar string resources. Share results reach the Facebook callback manager through
 * onActivityResult, and the module is destroyed with the activity.
 */
package com.welbelia.fun.oldMerchant;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.jpush.android.api.JPushInterface;

import com.welbelia.MerchantModule.MerchantHkModule;
import com.welbelia.MerchantModule.bean.MerchantClass;
import com.welbelia.MerchantModule.bean.MerchantItem;
import com.welbelia.MerchantModule.gui.MerchantUiFactory;
import com.welbelia.Module.HkProject.serverRequestUtils.ServerOptionConstants;
import com.welbelia.Module.OnModuleFragmentListener;
import com.welbelia.Module.bean.Estate;
import com.welbelia.Module.bean.UserInfo;
import com.welbelia.basic.pub.model.AppConfiguration;
import com.welbelia.basic.pub.model.bean.EstateBean;
import com.welbelia.basic.pub.model.helper.Helper_Image;
import com.welbelia.basic.pub.view.base.AppBaseActivity;
import com.welbelia.basic.pub.view.base.PubToolBarManager;
import com.welbelia.hkUtils.setting.modle.SettingDataManager;
import com.welbelia.utils.imageUtils.ImageBuilder;
import com.welbelia.utils.serverrequest.ServerOption;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.widget.ShareDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;

public class MerchantActivity extends AppBaseActivity {

    /**
     * Back-stack depth at which a back press closes the activity instead of popping the top
     * fragment; see onBackPressed.
     */
    private static final int BACKSTACKENTRYCOUNT = 1;
    public static final int FOODANDDRINK = 0;
    public static final int SHOPPING = 1;
    public static final int SERVICE = 2;
    /**
     * These names are used both to look up the module's merchant classes and to match titles in
     * updateUi4Title, so changing one string changes both uses.
     */
    public static final String FOOD_FLAG = "Food & Beverage";
    public static final String SHOPPING_Flag = "Shopping";
    public static final String OTHER_FLAG = "Services";
    /**
     * Static so start can hand values to onCreate without putting them in the Intent; a later
     * start call overwrites them, and they live only as long as the process.
     */
    static MerchantClass mMerchantClass;
    static MerchantItem mMerchantItem;
    static int mMerchantType;
    public static final int MERCHANT_MODULE_CONTENT_FRAGMENT_ID = com.welbelia.sino.theMediterranean.R.id.merchant_content_fragment;

    @Bind(com.welbelia.sino.theMediterranean.R.id.toolbar_pub_title_bar) Toolbar mToolbar;
    private PubToolBarManager mToolBarManager;
    private CallbackManager mCallbackManager;
    private ShareDialog mShareDialog;
    private MerchantHkModule mMerchantHkModule;

    /**
     * Opens the list view: class and item are both null, so initUI4Module takes the
     * displayInFragment branch. A global default placeholder image is set before starting.
     */
    public static void start(Context context,int merchantType) {
        ImageBuilder.setGlobalDefaultImgRes(com.welbelia.InboxModule.R.mipmap.merchant_loading_bg_cn_1_1);
        start(context,merchantType,null,null);
    }
    /**
     * The statics must be set before startActivity because onCreate runs later and reads them.
     * Android requires FLAG_ACTIVITY_NEW_TASK when starting an activity from a non-Activity
     * context.
     */
    public static void start(Context context,int merchantType,MerchantClass merchantClass,MerchantItem merchantItem) {
        mMerchantType = merchantType;
        mMerchantClass = merchantClass ;
        mMerchantItem = merchantItem ;
        Intent lIntent = new Intent(context, MerchantActivity.class);
        if(!(context instanceof Activity)){
            lIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(lIntent);
    }
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.welbelia.sino.theMediterranean.R.layout.merchant_activity_life);
        // Binding must follow setContentView, since the binder finds the toolbar in the inflated
        // layout; mToolbar is null until this runs.
        ButterKnife.bind(this);

        mToolBarManager = new PubToolBarManager(this, mToolbar);
        mToolBarManager.init();

        // Routing the navigation click through onBackPressed applies the same back-stack rule as
        // the hardware back key.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Sharing is set up first because initUI4Module passes mShareDialog to
        // AppMerchantUiFactory; swapping these calls would pass null.
        initFacebookShare();
        initUI4Module();

    }

    private void initFacebookShare() {
        mCallbackManager = CallbackManager.Factory.create();

        mShareDialog = new ShareDialog(this);
        mShareDialog.registerCallback(mCallbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                // A success result with no post id is still reported with the failure toast.
                if (result.getPostId() == null) {
                    Toast.makeText(getApplicationContext(), com.welbelia.pay.R.string.util_toast_shareFail, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getApplicationContext(), com.welbelia.pay.R.string.util_toast_shareSucc, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onError(FacebookException error) {
                Toast.makeText(getApplicationContext(), com.welbelia.pay.R.string.util_toast_shareFail, Toast.LENGTH_SHORT).show();
            }

        });

    }

    private void initUI4Module() {
        // Fixed to true, so the release server option is built and the debug-mode branch below
        // never runs.
        boolean isRelease = true;
        ServerOption lTestHkMerchantBackgroundServerOption = ServerOptionConstants.HkMerchantBackground.newServerOptionInstance(isRelease);

        Estate.MerchantClass lGreenCodeFoodMerchantClass = Estate.MerchantClass.getInstanceByClassName(FOOD_FLAG);
        Estate.MerchantClass lGreenCodeShoppingMerchantClass = Estate.MerchantClass.getInstanceByClassName(SHOPPING_Flag);
        Estate.MerchantClass lGreenCodeOthersMerchantClass = Estate.MerchantClass.getInstanceByClassName(OTHER_FLAG);

        ArrayList<Estate.MerchantClass> lMerchantClasses1 = new ArrayList<>();
        lMerchantClasses1.add(lGreenCodeFoodMerchantClass);
        lMerchantClasses1.add(lGreenCodeShoppingMerchantClass);
        lMerchantClasses1.add(lGreenCodeOthersMerchantClass);

        // Requires a selected estate; its getAppCode4Old and getEstateCode4Old values identify the
        // Estate the module loads.
        EstateBean lCurrentSelectedEstate = AppConfiguration.getInstance().getCurrentSelectedEstate();
        String lAppCode = lCurrentSelectedEstate.getAppCode4Old();
        String lEstateCode = lCurrentSelectedEstate.getEstateCode4Old();

        Estate lEstate = new Estate.Builder(lAppCode,lEstateCode).setMerchantClasses(lMerchantClasses1).create();

        MerchantUiFactory lMerchantUiFactory = new AppMerchantUiFactory(mShareDialog);

        DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true).cacheInMemory(true)
                .considerExifParams(true).
                        imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .resetViewBeforeLoading(true)
                .displayer(new FadeInBitmapDisplayer(200))
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        // The module runs with a visitor user and this device's JPush registration ID.
        UserInfo userInfo = UserInfo.getVisitor(this);
        String lRegistrationID = JPushInterface.getRegistrationID(this);
        MerchantHkModule.Builder lBuilder = new MerchantHkModule.Builder(this, lEstate, userInfo,lMerchantUiFactory,0,lRegistrationID);
        if(!isRelease){
            lBuilder.setDebugMode();
        }
        float mTextSize = SettingDataManager.getTextSize4TextView(this);
        mMerchantHkModule = lBuilder
                .enableLog()
                .setTextSize(mTextSize)
                .setCurrentLanguageMode(AppConfiguration.getInstance().getLanguageMode())
                .setServerOption(lTestHkMerchantBackgroundServerOption)
                .setDisplayImageOptions(Helper_Image.get4To3DisplayImageOptions()).create();
        // The module calls setShellUi with a title, which becomes the toolbar title via
        // updateUi4Title.
        OnModuleFragmentListener lOnModuleFragmentListener = new OnModuleFragmentListener(){
            @Override
            public void setShellUi(Context context, String title) {
                updateUi4Title(title);
            }
        };
        // Chooses the shown category from the merchantType given to start. In the branches below,
        // if just one of mMerchantClass and mMerchantItem is set, neither runs and the container
        // stays empty.
        mMerchantHkModule.setShowIndex(mMerchantType);
        // Either the merchant list or, when both class and item were given, a merchant's detail page
        if(mMerchantClass == null && mMerchantItem == null){
            mMerchantHkModule.displayInFragment(MERCHANT_MODULE_CONTENT_FRAGMENT_ID,lOnModuleFragmentListener);
        } else if(mMerchantClass != null && mMerchantItem != null){
            mMerchantHkModule.displayMerchantDetailInFragment(MERCHANT_MODULE_CONTENT_FRAGMENT_ID,mMerchantClass,mMerchantItem,lOnModuleFragmentListener);
        }
    }

    /**
     * Exact, case-sensitive matching: for example "Shopping" becomes hkUtils_home_title_shopping,
     * and any other title is shown as given. A null title throws NullPointerException.
     */
    private void updateUi4Title(String title) {
        if(title.equals(FOOD_FLAG)){
            mToolBarManager.setTitle(com.welbelia.basic.R.string.hkUtils_home_title_food_drink);
        }else if(title.equals(SHOPPING_Flag)){
            mToolBarManager.setTitle(com.welbelia.basic.R.string.hkUtils_home_title_shopping);
        }else if(title.equals(OTHER_FLAG)){
            mToolBarManager.setTitle(com.welbelia.basic.R.string.hkUtils_home_title_service);
        }else {
            mToolBarManager.setTitle(title);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding results here lets the share callback registered in initFacebookShare fire.
        mCallbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // Releases the module built in initUI4Module before the activity itself is torn down.
        mMerchantHkModule.destroy();
        super.onDestroy();
    }
    @Override
    public void onBackPressed() {
        // With exactly one back-stack entry, back finishes the activity rather than popping it;
        // with two or more, super pops the top entry.
        if(getSupportFragmentManager().getBackStackEntryCount() == BACKSTACKENTRYCOUNT){
            finish();
        }else{
            super.onBackPressed();
        }
    }
}
