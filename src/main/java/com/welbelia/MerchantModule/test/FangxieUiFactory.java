/*
 * Supplies the merchant module's UI pieces through three factory methods, each returning a nested
 * factory for the class list, the item list or the detail screen. The list adapters bind each
 * row's name through the configuration's current Locale, which is read at bind time. The item
 * adapter also loads the shop icon image into its row. The detail factory uses a fixed layout,
 * black description text and no callback.
 */
package com.welbelia.MerchantModule.test;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.welbelia.MerchantModule.R;
import com.welbelia.MerchantModule.bean.MerchantClass;
import com.welbelia.MerchantModule.bean.MerchantItem;
import com.welbelia.MerchantModule.gui.MerchantClassListUiFactory;
import com.welbelia.MerchantModule.gui.MerchantConfiguration;
import com.welbelia.MerchantModule.gui.MerchantDetailCallBack;
import com.welbelia.MerchantModule.gui.MerchantDetailUiFactory;
import com.welbelia.MerchantModule.gui.MerchantItemListUiFactory;
import com.welbelia.MerchantModule.gui.MerchantUiFactory;
import com.welbelia.utils.adapter.CommonAdapter;
import com.welbelia.utils.adapter.ViewHolder;

import java.util.Locale;

public class FangxieUiFactory implements MerchantUiFactory {

    @Override
    public MerchantClassListUiFactory CreateNecessityClassListUIfactory(Context context, MerchantConfiguration mConfiguration) {
        return new FangXieMerchantClassListUiFactory(context, mConfiguration);
    }

    @Override
    public MerchantItemListUiFactory CreateNecessityItemListUIfactory(Context context, MerchantConfiguration mConfiguration) {
        return new FangXieMerchantItemListUiFactory(context, mConfiguration);
    }

    @Override
    public MerchantDetailUiFactory CreateNecessityDetailUIfactory(Context context, MerchantConfiguration configuration, MerchantClass neceClass) {
        // The neceClass argument is ignored; the detail factory receives only the context and
        // configuration, and its constructor ignores both.
        return new FangXieMerchantDetailUiFactory(context, configuration);
    }

    public static class FangXieMerchantDetailUiFactory implements MerchantDetailUiFactory {

        public FangXieMerchantDetailUiFactory(Context context, MerchantConfiguration configuration) {
        }

        @Override
        public int createContentLayoutId() {
            return R.layout.fragment_merchant_detail;
        }

        @Override
        public String getDescColorString() {
            // A #RRGGBB string, here pure black.
            return "#000000";
        }

        @Override
        public MerchantDetailCallBack createCallBack() {
            // Callers receive no detail callback from this factory.
            return null;
        }
    }
    public static class FangXieMerchantClassListUiFactory implements MerchantClassListUiFactory {

        private final MerchantConfiguration mConfiguration;
        public FangXieMerchantClassListUiFactory(Context context, MerchantConfiguration configuration) {
            mConfiguration = configuration;
        }

        @Override
        public ArrayAdapter<MerchantClass> CreateListAdapter(Context context) {
            CommonAdapter<MerchantClass> adapter = new CommonAdapter<MerchantClass>(context, R.layout.item_fangxie_necessityclass) {
                @Override
                protected void convert(ViewHolder holder, MerchantClass obj) {
                    // The locale is fetched on every bind, so a language change in the
                    // configuration appears the next time a row is bound.
                    Locale lCurrentLanguageMode = mConfiguration.getCurrentLanguageMode();
                    holder.setText(R.id.neceClassNameTv, obj.getName(lCurrentLanguageMode));
                }
            };
            return adapter;
        }

        @Override
        public int createContentLayoutId() {
            return R.layout.sample_fragment_class_listview;
        }
    }

    public static class FangXieMerchantItemListUiFactory implements MerchantItemListUiFactory {

        private final MerchantConfiguration mConfiguration;

        public FangXieMerchantItemListUiFactory(Context context, MerchantConfiguration configuration) {
            mConfiguration = configuration;
        }

        @Override
        public ArrayAdapter<MerchantItem> CreateListAdapter(Context context) {
            CommonAdapter<MerchantItem> adapter = new CommonAdapter<MerchantItem>(context, R.layout.item_fangxie_necessityitem) {
                @Override
                protected void convert(ViewHolder holder, MerchantItem obj) {
                    Locale lCurrentLanguageMode = mConfiguration.getCurrentLanguageMode();
                    holder.setText(R.id.neceItemNameTv, obj.getName(lCurrentLanguageMode));
                    // Loads the shop icon into the row's image view from the item's icon path.
                    holder.setImageUrl(context, R.id.neceItemImgIv, obj.getShopIconPath(), null);
                }
            };
            return adapter;
        }

        @Override
        public Integer createContentLayoutId() {
            // Declared as Integer rather than int, unlike the other factories, so that it can
            // return null here.
            return null;
        }
    }
}
