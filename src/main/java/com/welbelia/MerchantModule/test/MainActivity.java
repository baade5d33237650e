/*
 * Test launcher that configures the global server request singleton and Universal Image Loader,
 * builds sample Estate objects, and then launches the merchant module as an activity with a
 * visitor user and the Fangxie UI factory. The server option pairs the web service address with
 * the remote interface name. Of the three estates built, only HarmonyPlace is passed to the module
 * builder.
 */
package com.welbelia.MerchantModule.test;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;

import com.welbelia.MerchantModule.MerchantHkModule;
import com.welbelia.MerchantModule.R;
import com.welbelia.MerchantModule.gui.MerchantUiFactory;
import com.welbelia.Module.bean.Estate;
import com.welbelia.Module.bean.UserInfo;
import com.welbelia.utils.serverrequest.ServerOption;
import com.welbelia.utils.serverrequest.ServerRequest;
import com.welbelia.utils.serverrequest.ServerRequestConfiguration;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.util.ArrayList;
import java.util.Locale;

public class MainActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        String webserviceUrl = "http://merchantmobile.example/ShopOrderSystemService";
        String remoteInterface = "IShopOrderSystem_RemoteInterface";
        ServerOption lServerOption = new ServerOption(webserviceUrl, remoteInterface);

        ServerRequestConfiguration serverRequestConfiguration = new ServerRequestConfiguration(true, lServerOption);
        // The request singleton and the image loader are both set up before the module is launched
        // at the end of onCreate.
        ServerRequest.getInstance().init(serverRequestConfiguration);
        initImageLoader(this);

        MerchantUiFactory lUiFactory = new FangxieUiFactory();
        Estate.MerchantClass.getInstanceByClassType("FB");
        Estate.MerchantClass.getInstanceByClassType("EO");
        ArrayList<Estate.MerchantClassify> lMerchantClassifies = new ArrayList<Estate.MerchantClassify>();
        lMerchantClassifies.add(new Estate.MerchantClassify("FB"));
        lMerchantClassifies.add(new Estate.MerchantClassify("EO"));
        // Built from the "FB" and "EO" classifies, whereas the two estates below are built from
        // merchant classes looked up by name.
        Estate lLeyburnVillasEstate = new Estate.Builder("LeyburnVillas", "LeyburnVillas")
                .setMerchantClassifies(lMerchantClassifies)
                .create();
        ArrayList<Estate.MerchantClass> lMerchantClasses = new ArrayList<Estate.MerchantClass>();
        Estate.MerchantClass lGreenCodeFoodMerchantClass = Estate.MerchantClass.getInstanceByClassName("F&B");
        Estate.MerchantClass lGreenCodeShoppingMerchantClass = Estate.MerchantClass.getInstanceByClassName("Shopping");
        Estate.MerchantClass lGreenCodeOthersMerchantClass = Estate.MerchantClass.getInstanceByClassName("Others");
        lMerchantClasses.add(lGreenCodeFoodMerchantClass);
        lMerchantClasses.add(lGreenCodeOthersMerchantClass);
        lMerchantClasses.add(lGreenCodeShoppingMerchantClass);
        Estate lGreenCodeEstate = new Estate.Builder("GreenCode", "GreenCode")
                .setMerchantClasses(lMerchantClasses).create();
        Estate.MerchantClass lShoppingMerchantClass = Estate.MerchantClass.getInstanceByClassName("shopping");
        Estate.MerchantClass lFoodMerchantClass = Estate.MerchantClass.getInstanceByClassName("Food");
        Estate.MerchantClass lHomeDesignMerchantClass = Estate.MerchantClass.getInstanceByClassName("HomeDesign&Property Agency");
        lMerchantClasses.clear();
        lMerchantClasses.add(lShoppingMerchantClass);
        lMerchantClasses.add(lFoodMerchantClass);
        lMerchantClasses.add(lHomeDesignMerchantClass);
        Estate lHarmonyPlace = new Estate.Builder("HarmonyPlace", "HarmonyPlace")
                .setMerchantClasses(lMerchantClasses).create();
        // The module is started for a visitor user, with logging on and Traditional Chinese as the
        // current language.
        UserInfo userInfo = UserInfo.getVisitor(this);
        new MerchantHkModule.Builder(this, lHarmonyPlace, userInfo, lUiFactory, 0, "")
                .enableLog()
                .setCurrentLanguageMode(Locale.TRADITIONAL_CHINESE)
                .displayAsActivity();
    }

    private void initImageLoader(Context context) {
        // The thread priority is Thread.NORM_PRIORITY - 2, which is 5 - 2 = 3, so image work runs
        // below normal threads. Only one size of each image is kept in memory, disk files are
        // named by MD5, and the disk cache allows 100 * 1024 * 1024 = 104,857,600 bytes. LIFO
        // order means the most recently requested images load first.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration
                .Builder(context)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .diskCacheSize(100 * 1024 * 1024) // 100 Mb
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .build();
        // ImageLoader is a process-wide singleton, and it has to be initialised like this before
        // any image can be displayed.
        ImageLoader.getInstance().init(config);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        // Returning true lets Android display the inflated menu.
        return true;
    }
}
