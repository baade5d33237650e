/*
 * Supplies a sample set of UI factories for the necessity screens. The top-level factory ignores
 * its context, configuration and selected class or item, and returns a fresh nested factory on
 * each call. Each nested factory pairs a layout id with a CommonAdapter whose convert override
 * copies fields from one bean into row views by id, so the layouts named here must contain those
 * view ids. The class-list factory also hands out a do-nothing lifecycle listener and a callback
 * whose request and parse methods return null, while the detail and item-list factories return
 * null instead of a callback.
 */
package com.welbelia.NecessityModule.test;

import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.ArrayAdapter;

import com.welbelia.Module.bean.Estate;
import com.welbelia.NecessityModule.NecessityConfiguration;
import com.welbelia.NecessityModule.R;
import com.welbelia.NecessityModule.bean.NecessityClass;
import com.welbelia.NecessityModule.bean.NecessityItem;
import com.welbelia.NecessityModule.bean.NecessityList;
import com.welbelia.NecessityModule.gui.NecessityClassListCallBack;
import com.welbelia.NecessityModule.gui.NecessityClassListUiFactory;
import com.welbelia.NecessityModule.gui.NecessityDetailCallBack;
import com.welbelia.NecessityModule.gui.NecessityDetailUiFactory;
import com.welbelia.NecessityModule.gui.NecessityItemListCallBack;
import com.welbelia.NecessityModule.gui.NecessityItemListUiFactory;
import com.welbelia.NecessityModule.gui.NecessityUiFactory;
import com.welbelia.NecessityModule.gui.OnFragmentLifeCycleListener;
import com.welbelia.utils.adapter.CommonAdapter;
import com.welbelia.utils.adapter.ViewHolder;
import com.welbelia.utils.serverrequest.HttpRequestable;

import java.util.ArrayList;

public class FangxieUiFactory implements NecessityUiFactory
{
    /**
     * Returns a new factory on every call; neither argument is read, so every configuration gets
     * the same adapter and layout choices.
     */
    @Override
    public NecessityClassListUiFactory CreateNecessityClassListUIfactory(Context context, NecessityConfiguration necessityConfiguration)
    {
        return new FangXieNecessityClassListUiFactory();
    }

    /**
     * The selected necessityClass is not passed on, so item rows look the same whichever class was
     * opened.
     */
    @Override
    public NecessityItemListUiFactory CreateNecessityItemListUIfactory(Context context, NecessityConfiguration necessityConfiguration, NecessityClass necessityClass)
    {
        return new FangXieNecessityItemListUiFactory();
    }

    /**
     * Likewise ignores the class and item and returns a detail factory that holds no state of its
     * own.
     */
    @Override
    public NecessityDetailUiFactory CreateNecessityDetailUIfactory(Context context, NecessityConfiguration necessityConfiguration, NecessityClass necessityClass, NecessityItem necessityItem)
    {
        return new FangXieNecessityDetailUiFactory();
    }

    /**
     * Sample UI factory for <b>NecessityDetailFragment</b> creation.
     */
    public static class FangXieNecessityDetailUiFactory implements NecessityDetailUiFactory
    {

        /**
         * Basing on user's needs to create <b>ArrayAdapter<NecessityList></b>.
         *
         * @return - <b>ArrayAdapter<NecessityList></b>.
         */
        @Override
        public ArrayAdapter<NecessityList> CreateNecessityObjListAdapter(final Context context){
            // Reuses the class-row layout, filling only its name view from each NecessityList's
            // Chinese name; the image view that the class-list adapter loads is not set here.
            CommonAdapter<NecessityList> listCommonAdapter = new CommonAdapter<NecessityList>(context, R.layout.item_fangxie_necessityclass){
                @Override
                protected void convert(ViewHolder holder, NecessityList obj) {
                    holder.setText(R.id.neceClassNameTv,obj.getChiName());
                }
            };

            return listCommonAdapter;
        }

        /**
         * Provide default layout for <b>NecessityDetailFragment</b>.
         *
         * @return - layout id for <b>NecessityDetailFragment</b>'s content view. This layout has to
         * contain ListView with id set to "R.id.list" (必须包含id为"R.id.list"的ListView)
         */
        @Override
        public int createContentLayoutId() {
            return R.layout.sample_fragment_necessity_detail;
        }

        /**
         * Create <b>NecessityDetailCallBack</b> for <b>NecessityDetailFragment</b>.
         *
         * @return - null.
         */
        @Override
        public NecessityDetailCallBack createCallBack() {
            return null;
        }
    }

    /**
     * Sample UI factory for <b>NecessityClassListFragment</b> creation.
     */
    public static class FangXieNecessityClassListUiFactory implements NecessityClassListUiFactory
    {
        /**
         * Basing on user's needs to create <b>ArrayAdapter<NecessityClass></b>.
         *
         * @return - <b>ArrayAdapter<NecessityClass></b>.
         */
        @Override
        public ArrayAdapter CreateListAdapter(final Context context)
        {
            // The row layout must hold both neceClassNameTv and neceClassImgIv, since convert
            // writes to each of them for every row.
            CommonAdapter<NecessityClass> listCommonAdapter = new CommonAdapter<NecessityClass>(context, R.layout.item_fangxie_necessityclass) {
                @Override
                protected void convert(ViewHolder holder, NecessityClass obj) {
                    holder.setText(R.id.neceClassNameTv, obj.getNecessityClassChiName());
                    // The image is loaded from the class's image URL through the holder, using the
                    // context captured from CreateListAdapter; the last argument is passed as
                    // null.
                    holder.setImageUrl(context, R.id.neceClassImgIv, obj.getNecessityClassImage(), null);
                }
            };
            return listCommonAdapter;
        }
        
        /**
         * create keep tracker listener
         */
        @Override
        public OnFragmentLifeCycleListener getOnFragmentLifeCycleListener() {
            // A new do-nothing Impl on each call, so updateUI calls made on it leave the fragment
            // view unchanged whatever class list is passed.
            return new OnFragmentLifeCycleListener.Impl();
        }
        
        /**
         * Create <b>NecessityClassCallBack</b> for <b>NecessityClassListFragment</b>.
         *
         * @return - a callback that leaves the request and the parsing to the module.
         */
        @NonNull
        @Override
        public NecessityClassListCallBack createCallBack()
        {
            // Anonymous callback whose two methods read none of their arguments and build nothing;
            // each of them returns null.
            return new NecessityClassListCallBack() {
                @Override
                public HttpRequestable createRequester4getNecessityClassList(Estate estate) {
                    return null;
                }

                @Override
                public ArrayList<NecessityClass> parseResult2NecessityClasses(Context context, String result) {
                    return null;
                }
            };
        }

        /**
         * Provide default layout for <b>NecessityClassListFragment</b>.
         *
         * @return - layout id for <b>NecessityClassListFragment</b>'s content view. This layout has to
         * contain ListView with id set to "R.id.list" (必须包含id为"R.id.list"的ListView)
         */
        @Override
        public int createContentLayoutId()
        {
            return R.layout.sample_fragment_class_listview;
        }
    }

    /**
     * Sample UI factory for <b>NecessityItemListFragment</b> creation.
     */
    public static class FangXieNecessityItemListUiFactory implements NecessityItemListUiFactory
    {
        @Override
        public ArrayAdapter CreateListAdapter(final Context context) {

            // Item rows use a layout holding neceItemNameTv and neceItemImgIv; each row shows the
            // item's Chinese name and loads the item's image URL.
            CommonAdapter<NecessityItem> listCommonAdapter = new CommonAdapter<NecessityItem>(context,R.layout.item_fangxie_necessityitem){
                @Override
                protected void convert(ViewHolder holder, NecessityItem obj)
                {
                    holder.setText(R.id.neceItemNameTv, obj.getNecessityChiName());
                    holder.setImageUrl(context, R.id.neceItemImgIv, obj.getNecessityImage(), null);
                }
            };
            return listCommonAdapter;
        }

        @Override
        public ArrayAdapter CreateTaxiListAdapter(final Context context) {

            // The taxi variant inflates its own layout and fills only neceItemNameTv_taxi, so no
            // image is loaded for these rows.
            CommonAdapter<NecessityItem> listCommonAdapter = new CommonAdapter<NecessityItem>(context,R.layout.item_fangxie_necessityitem_taxi){
                @Override
                protected void convert(ViewHolder holder, NecessityItem obj)
                {
                    holder.setText(R.id.neceItemNameTv_taxi, obj.getNecessityChiName());
                }
            };
            return listCommonAdapter;
        }
        
        @Override
        public int createContentLayoutId() {
            // This layout becomes the item-list fragment's content view and, under the interface
            // contract, has to include the ListView with id R.id.list.
            return R.layout.sample_fragment_item_listview;
        }

        @Override
        public NecessityItemListCallBack createCallBack() {
            // No item-list callback is built; this factory returns null here.
            return null;
        }
    }
}
