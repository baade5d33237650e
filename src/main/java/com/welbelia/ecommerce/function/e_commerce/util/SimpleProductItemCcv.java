/*
 * Shows one product row: a LinearLayout that inflates cv_ec_simple_good_item into itself, looks up
 * its child views, and fills them from a SimpleProduct in initView. View lookup happens directly
 * in the code constructor and, for XML inflation, in onFinishInflate, so initView must run only
 * after one of those. A click on the row passes the product from the last initView to the
 * registered Listener. setProductStatus shows an off-shelf or out-of-stock label.
 */
package com.welbelia.ecommerce.function.e_commerce.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welbelia.ecommerce.R;
import com.welbelia.mainland.publibs.helper.PriceUtils;
import com.welbelia.utils.imageUtils.ImageBuilder;
import com.zhy.changeskin.SkinManager;

import java.math.BigDecimal;

public class SimpleProductItemCcv extends LinearLayout {

    public interface Listener{
        void onSimProductClick(SimpleProduct SimpleProduct);
    }

    public interface SimpleProduct {
        String getProductLogo();

        String getProductName();

        String getProductAttribute();

        BigDecimal getProductPriceString();

        long getProductCount();
    }

    ImageView mProductImageIv;
    private TextView mProductNameTv;
    private TextView mProductAttributeTv;
    private TextView mProductPriceTv;
    private TextView mProductCountTv;
    private TextView mProductStatusTv;

    /**
     * Kept so the click listener reports the product given to the most recent initView call.
     */
    private SimpleProduct mSimpleProduct;

    private Listener mListener;

    public SimpleProductItemCcv(Context context) {
        super(context);
        initializeViews(context);
        findView();
    }

    public SimpleProductItemCcv(Context context, AttributeSet attrs) {
        super(context, attrs);
        initializeViews(context);
    }

    /**
     * Inflates the views in the layout.
     *
     * @param context the current context for the view.
     */
    private void initializeViews(Context context) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing this as root attaches the inflated children directly to this LinearLayout.
        inflater.inflate(R.layout.cv_ec_simple_good_item, this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        findView();
    }

    public void initView(SimpleProduct simpleProduct){
        mSimpleProduct = simpleProduct;

        // The same drawable serves as the placeholder while loading, after a failed load, and when
        // the logo URI is empty.
        final int lRedId = R.drawable.ec_loading_bg_cn_1_1;
        new ImageBuilder()
                .setImageResOnLoading(lRedId)
                .setImageResOnFail(lRedId)
                .setImageResForEmptyUri(lRedId)
                .animate()
                .display(mProductImageIv, simpleProduct.getProductLogo());

        mProductNameTv.setText(simpleProduct.getProductName());
        mProductAttributeTv.setText(simpleProduct.getProductAttribute());
        // The unit is set on PriceUtils before formatting, so the price string below carries the
        // positive price unit string resource.
        PriceUtils.setmPriceUnit(getResources().getString(R.string.price_unit_positive));
        String lPriceString2showCN = PriceUtils.getPriceString2showCN(simpleProduct.getProductPriceString());
        mProductPriceTv.setText(lPriceString2showCN);

        long lProductCont = simpleProduct.getProductCount();
        // A count of 0 leaves the count text untouched; a count of 3 shows "X 3".
        if (lProductCont != 0) {
            String lText = "X " + lProductCont;
            mProductCountTv.setText(lText);
        }

        // Clicks do nothing until setListener provides a listener; the listener may also be set
        // after initView, because the field is read at click time.
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mListener!=null) mListener.onSimProductClick(mSimpleProduct);
            }
        });
        SkinManager.getInstance().applySkin(this);
    }

    public void setListener(Listener listener) {
        this.mListener = listener;
    }

    private void findView() {
        mProductImageIv = (ImageView) findViewById(R.id.productImage_iv_simple_good_item);
        mProductNameTv = (TextView) findViewById(R.id.productName_tv_simple_good_item);
        mProductAttributeTv = (TextView) findViewById(R.id.productAttribute_tv_simple_good_item);
        mProductPriceTv = (TextView) findViewById(R.id.productPrice_tv_simple_good_item);
        mProductCountTv = (TextView) findViewById(R.id.productCount_tv_simple_good_item);
        mProductStatusTv = (TextView) findViewById(R.id.product_status_tv_simple_good_item);
    }

    // 设置商品状态：下架或缺货
    public void setProductStatus(boolean isNoProduct){
        // Both branches make the status label visible, true choosing pull_off_the_shelves and
        // false out_of_stock; nothing here hides it again.
        if(isNoProduct){
            mProductStatusTv.setVisibility(VISIBLE);
            mProductStatusTv.setText(R.string.pull_off_the_shelves);
        }else{
            mProductStatusTv.setVisibility(VISIBLE);
            mProductStatusTv.setText(R.string.out_of_stock);
        }
    }
}
