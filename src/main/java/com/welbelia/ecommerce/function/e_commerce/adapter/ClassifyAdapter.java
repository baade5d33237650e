/*
 * Fills a list of shop categories, one row per ShopCategoryBean, showing each category's name. The
 * row whose name equals the category text given at construction is drawn as selected: skin main
 * color and a visible marker image. Every other row gets the default text color and a hidden
 * marker. The skin is then applied to each row.
 */
package com.welbelia.ecommerce.function.e_commerce.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welbelia.ecommerce.R;
import com.welbelia.ecommerce.function.e_commerce.bean.ShopCategoryBean;
import com.welbelia.utils.adapter.ViewHolder;
import com.zhy.changeskin.SkinManager;

import java.util.ArrayList;

public class ClassifyAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<ShopCategoryBean> mShopCategoryBeans;
    /**
     * Name of the selected category, compared against each row's displayed text in getView.
     */
    private String mClassifyText;

    public ClassifyAdapter(Context context, ArrayList<ShopCategoryBean> shopCategoryBeans,String ClassifyText) {
        mContext = context;
        mShopCategoryBeans = shopCategoryBeans;
        mClassifyText = ClassifyText;
    }

    @Override
    public int getCount() {
        return mShopCategoryBeans.size();
    }

    @Override
    public Object getItem(int i) {
        return mShopCategoryBeans.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder lViewHolder = ViewHolder.get(mContext, LayoutInflater.from(mContext), view, viewGroup, R.layout.item_ec_merchantinformation_classity, i);
        TextView mTV = (TextView) lViewHolder.getConvertView().findViewById(R.id.classityitem_tv);
        ImageView mIM = (ImageView) lViewHolder.getConvertView().findViewById(R.id.classityitem_im);
        mTV.setText(mShopCategoryBeans.get(i).getName());
        // Both branches set the color and the marker visibility, because a recycled row may still
        // carry the selected look of its earlier position.
        if (mClassifyText.equals(mTV.getText())){
            mTV.setTextColor(SkinManager.getInstance().getResourceManager().getColor("main_color"));
            mIM.setVisibility(View.VISIBLE);
        }else {
            mTV.setTextColor(mContext.getResources().getColor(R.color.color_impart_big_text));
            mIM.setVisibility(View.GONE);
        }
        // Applied after the colors are set, so skin attributes in the row layout are refreshed on
        // every bind.
        SkinManager.getInstance().applySkin(lViewHolder.getConvertView());
        return lViewHolder.getConvertView();
    }
}
