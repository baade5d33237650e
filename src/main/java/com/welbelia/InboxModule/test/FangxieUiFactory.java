/*
 * Supplies inbox screen UI factories for the "Fangxie" layouts, used from the test package. Each
 * Create method ignores the locale and returns a new nested factory, and each nested factory
 * builds CommonAdapter instances that bind Chinese names, and for class and item rows an image
 * URL, into fixed layouts. The class and item list factories return 0 for title, content and
 * background resources, and the detail factory returns no callback.
 */
package com.welbelia.InboxModule.test;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.welbelia.InboxModule.R;
import com.welbelia.InboxModule.bean.NecessityClass;
import com.welbelia.InboxModule.bean.NecessityItem;
import com.welbelia.InboxModule.bean.NecessityList;
import com.welbelia.InboxModule.gui.InboxClassListUiFactory;
import com.welbelia.InboxModule.gui.InboxDetailCallBack;
import com.welbelia.InboxModule.gui.InboxDetailUiFactory;
import com.welbelia.InboxModule.gui.InboxItemListUiFactory;
import com.welbelia.InboxModule.gui.InboxUiFactory;
import com.welbelia.utils.adapter.CommonAdapter;
import com.welbelia.utils.adapter.ViewHolder;

import java.util.Locale;

public class FangxieUiFactory implements InboxUiFactory {

    @Override
    public InboxClassListUiFactory CreateNecessityClassListUIfactory(Locale currentLanguageMode) {
        return new FangXieInboxClassListUiFactory();
    }

    @Override
    public InboxItemListUiFactory CreateNecessityItemListUIfactory(Locale currentLanguageMode) {
        return new FangXieInboxItemListUiFactory();
    }

    @Override
    public InboxDetailUiFactory CreateNecessityDetailUIfactory(Locale currentLanguageMode) {
        return new FangXieInboxDetailUiFactory();
    }

    /**
     * Reuses the class row layout for detail entries, showing only the Chinese name from
     * getChiName.
     */
    public static class FangXieInboxDetailUiFactory implements InboxDetailUiFactory {
        @Override
        public ArrayAdapter<NecessityList> CreateNecessityObjListAdapter(final Context context) {
            final CommonAdapter<NecessityList> adapter = new CommonAdapter<NecessityList>(context, R.layout.item_fangxie_necessityclass) {
                @Override
                protected void convert(ViewHolder holder, NecessityList obj) {
                    holder.setText(R.id.neceClassNameTv, obj.getChiName());
                }
            };
            return adapter;
        }

        @Override
        public int createContentLayoutId() {
            // The detail screen's content layout is the only non-zero layout id this factory
            // reports besides the adapter rows.
            return R.layout.fragment_necessity_detail;
        }

        @Override
        public InboxDetailCallBack createCallBack() {
            // No detail callback is provided; callers receive null.
            return null;
        }
    }

    public static class FangXieInboxClassListUiFactory implements InboxClassListUiFactory {

        /**
         * Returns 0 instead of a resource id, as do the content and background methods below.
         */
        @Override
        public int CreateTitleView() {
            return 0;
        }

        @Override
        public int CreateContentViewResid() {
            return 0;
        }

        @Override
        public int CreateBackroundResId() {
            return 0;
        }

        @Override
        public ArrayAdapter CreateListAdapter(final Context context) {
            // Each class row shows its Chinese name and loads the class image URL into the image
            // view.
            final CommonAdapter<NecessityClass> adapter = new CommonAdapter<NecessityClass>(context, R.layout.item_fangxie_necessityclass) {
                @Override
                protected void convert(ViewHolder holder, NecessityClass obj) {
                    holder.setText(R.id.neceClassNameTv, obj.getNecessityClassChiName ());
                    holder.setImageUrl(context,R.id.neceClassImgIv,obj.getNecessityClassImage (),null);
                }
            };
            return adapter;
        }
    }

    public static class FangXieInboxItemListUiFactory implements InboxItemListUiFactory {

        @Override
        public int CreateTitleView() {
            return 0;
        }

        @Override
        public int CreateContentViewResid() {
            return 0;
        }

        @Override
        public int CreateBackroundResId() {
            return 0;
        }

        @Override
        public ArrayAdapter CreateListAdapter(final Context context) {
            // Each item row shows its Chinese name and loads the item image URL.
            final CommonAdapter<NecessityItem> adapter = new CommonAdapter<NecessityItem>(context, R.layout.item_fangxie_necessityitem) {
                @Override
                protected void convert(ViewHolder holder, NecessityItem obj) {
                    holder.setText(R.id.neceItemNameTv, obj.getNecessityChiName ());
                    holder.setImageUrl(context,R.id.neceItemImgIv,obj.getNecessityImage (),null);
                }
            };
            return adapter;
        }

        @Override
        public ArrayAdapter CreateTaxiListAdapter(final Context context) {
            // Taxi items use their own row layout and bind only the Chinese name, with no image.
            final CommonAdapter<NecessityItem> adapter = new CommonAdapter<NecessityItem>(context, R.layout.item_fangxie_necessityitem_taxi) {
                @Override
                protected void convert(ViewHolder holder, NecessityItem obj) {
                    holder.setText(R.id.neceItemNameTv_taxi, obj.getNecessityChiName ());
                }
            };
            return adapter;
        }
    }
}
