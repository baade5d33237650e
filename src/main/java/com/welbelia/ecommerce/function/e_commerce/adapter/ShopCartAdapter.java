/*
 * Backs an expandable shopping-cart list in which each group is a shop and each child is one
 * product line, with display data taken from the ShopCartBean list. Selection state lives in a
 * parallel MerchantGroup/ProductGroup list that is read by the same group and child positions, so
 * both lists must keep the same shape. The checkbox handlers change that selection state, keep the
 * external select-all box in step, then call setTotalAndSettlement. That method sums the checked
 * lines into the total and settlement views and turns the settlement and toolbar delete buttons on
 * or off. The quantity buttons edit the bean's quantity, bounded by its inventory.
 */
package com.welbelia.ecommerce.function.e_commerce.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welbelia.ecommerce.R;
import com.welbelia.ecommerce.function.e_commerce.ECommerce;
import com.welbelia.ecommerce.function.e_commerce.ECommerceActivity;
import com.welbelia.ecommerce.function.e_commerce.ECommerceConfigUtils;
import com.welbelia.ecommerce.function.e_commerce.bean.MerchantGroup;
import com.welbelia.ecommerce.function.e_commerce.bean.ProductGroup;
import com.welbelia.ecommerce.function.e_commerce.bean.ShopCartBean;
import com.welbelia.ecommerce.function.e_commerce.bean.ShopCartProductBean;
import com.welbelia.ecommerce.function.e_commerce.product_detail.EcProductDetailFragment;
import com.welbelia.ecommerce.function.e_commerce.util.ToastUtil;
import com.welbelia.mainland.publibs.helper.PriceUtils;
import com.welbelia.utils.adapter.ViewHolder;
import com.welbelia.utils.imageUtils.ImageBuilder;
import com.welbelia.utils.resource.Toast;
import com.zhy.changeskin.SkinManager;

import java.util.ArrayList;

public class ShopCartAdapter extends BaseExpandableListAdapter {
    private Context mContext;
    /**
     * Reassigned on every getChildView call, so it holds the quantity field of the row bound most
     * recently, which the click handlers below write to.
     */
    private EditText mGoodsNum;
    /**
     * External select-all box; the checkbox handlers set it checked only when every merchant group
     * is checked.
     */
    private CheckBox selectAll;
    private TextView mTotal;
    private Button mSettlement;
    /**
     * Cart content, one bean per group, each holding its product lines; supplies names, prices,
     * quantities and inventory.
     */
    private ArrayList<ShopCartBean> mShopCartBeans;

    /**
     * Selection state; group i and child j here must match group i and child j of mShopCartBeans,
     * because totals and checkboxes index both lists with the same positions.
     */
    private ArrayList<MerchantGroup> merchantGroups;

    /**
     * Keeps references to the caller's lists and views rather than copies, so later edits to the
     * lists show up at the next rebind.
     */
    public ShopCartAdapter(Context context, ArrayList<MerchantGroup> merchantGroup, ArrayList<ShopCartBean> data, CheckBox selectAll, TextView mTotal, Button mSettlement) {
        this.mContext = context;
        this.selectAll = selectAll;
        this.mTotal = mTotal;
        this.mSettlement = mSettlement;
        this.mShopCartBeans = data;
        this.merchantGroups = merchantGroup;
    }

    @Override
    public int getGroupCount() {
        // Group count comes from the cart beans, not from merchantGroups, so a shorter
        // merchantGroups list would fail in getGroupView.
        return mShopCartBeans.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return mShopCartBeans.get(groupPosition).getShopCartProduct().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mShopCartBeans.get(groupPosition);
    }


    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mShopCartBeans.get(groupPosition).getShopCartProduct().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions: group ids are the group index and child ids are the child index
        // within the group.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Gets a holder for the merchant header layout, passing convertView so a recycled row can
        // be reused.
        ViewHolder lViewHolder = ViewHolder.get(mContext, LayoutInflater.from(mContext), convertView, parent, R.layout.item_ec_shoppingcar_merchantname, groupPosition);
        RelativeLayout mLL = (RelativeLayout) lViewHolder.getConvertView().findViewById(R.id.merchant_cart_ll);
        TextView view1 = (TextView) lViewHolder.getConvertView().findViewById(R.id.shoppingcar_merchantname);

        String lShopName = mShopCartBeans.get(groupPosition).getShopName();
        lViewHolder.setText(R.id.shoppingcar_merchantname, lShopName);
        lViewHolder.setVisibility(R.id.pay_online,
                mShopCartBeans.get(groupPosition).isCanOnlinePay() ? View.VISIBLE : View.GONE);
        // The cash-on-delivery badge needs both the shop's flag and the global COD cheque
        // configuration to be enabled.
        boolean lCanCOD = mShopCartBeans.get(groupPosition).isCanCOD() && ECommerce.getConfiguration().getCodChequeConfig().mIsEnable;
        lViewHolder.setVisibility(R.id.pay_delivery_ll_item_ec_shoppingcar_merchantname,
                lCanCOD ? View.VISIBLE : View.GONE);
        lViewHolder.setText(R.id.pay_delivery, ECommerceConfigUtils.getPaymentCodText());
        // The first shop has no spacer strip above it, so the list has no gap at the top; every
        // later shop gets one.
        if(groupPosition == 0){
            lViewHolder.setVisibility(R.id.space_strip,View.GONE);
        }else{
            lViewHolder.setVisibility(R.id.space_strip,View.VISIBLE);
        }

        // The header checkbox shows the MerchantGroup selection flag, not any field of the cart
        // bean.
        final CheckBox lParentCheckBox = (CheckBox) lViewHolder.getConvertView().findViewById(R.id.merchant_cb);
        final MerchantGroup lMerchantGroup = merchantGroups.get(groupPosition);
        lParentCheckBox.setChecked(lMerchantGroup.isChecked());
        lParentCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Toggles the shop, then copies its new state to every product line in it, so
                // checking a shop checks all of its products.
                merchantGroups.get(groupPosition).toggle();
                int lChildCount = merchantGroups.get(groupPosition).getProductGroupList().size();
                boolean lGroupIsChecked = merchantGroups.get(groupPosition).isChecked();
                boolean lGroupAllIsCheck = true;
                for (int i = 0; i < lChildCount; i++) {
                    merchantGroups.get(groupPosition).getProductGroupList().get(i).setIsChecked(lGroupIsChecked);
                }
                // Select-all ends checked only if no merchant group is unchecked; with two shops
                // where only the first is checked, it ends unchecked.
                for (int i = 0; i < merchantGroups.size(); i++) {
                    if (!merchantGroups.get(i).isChecked()) {
                        lGroupAllIsCheck = false;
                    }
                }
                selectAll.setChecked(lGroupAllIsCheck);
                // Recomputes count and total now that product selections changed, which also
                // rebinds the rows.
                setTotalAndSettlement();

            }
        });
        // Tapping the header row opens the merchant detail; the cast means mContext must be an
        // Activity.
        mLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long lShopId = mShopCartBeans.get(groupPosition).getShopId();
                String lActionSource = "Cart";
                ECommerce.getInstance().displayMerchantDetailInActivity((Activity) mContext, lShopId,
                        9, lActionSource);
            }
        });
        SkinManager.getInstance().applySkin(lViewHolder.getConvertView());
        return lViewHolder.getConvertView();
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // Gets a holder for the product row layout, passing convertView so a recycled row can be
        // reused.
        final ViewHolder lViewHolder = ViewHolder.get(mContext, LayoutInflater.from(mContext), convertView, parent, R.layout.item_ec_shoppingcar_merchantgoods, childPosition);

        final ShopCartProductBean lShopCartProductBean = mShopCartBeans.get(groupPosition).getShopCartProduct().get(childPosition);
        int lProductQuantity = lShopCartProductBean.getQuantity();
        ImageView lGoodsIMG = (ImageView) lViewHolder.getConvertView().findViewById(R.id.cart_goods_img);

        mGoodsNum = (EditText) lViewHolder.getConvertView().findViewById(R.id.goods_nums);
        final Button increase = (Button) lViewHolder.getConvertView().findViewById(R.id.increase);
        final Button reduce = (Button) lViewHolder.getConvertView().findViewById(R.id.reduce);

        // The same placeholder drawable is shown while loading, on failure and when the logo URI
        // is empty.
        new ImageBuilder()
                .setImageResOnLoading(R.drawable.ec_loading_bg_cn_1_1)
                .setImageResOnFail(R.drawable.ec_loading_bg_cn_1_1)
                .setImageResForEmptyUri(R.drawable.ec_loading_bg_cn_1_1)
                .animate()
                .display(lGoodsIMG,lShopCartProductBean.getProductLogo());



            // When the stored quantity already equals inventory, only a toast shows. Otherwise the
            // shown count plus one is clamped to inventory; with inventory 5 and a field showing
            // 4, the quantity becomes 5 and the totals are recomputed.
            lViewHolder.setOnClickListener(R.id.increase, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (lShopCartProductBean.getQuantity() == lShopCartProductBean.getInventory()) {
                        ToastUtil.showToast(mContext, mContext.getString(R.string.insufficient_stock));
                    } else {
                        // The field is made non-focusable further down, so its text comes only
                        // from this adapter's setText calls, which write plain integers.
                        long lCount = Long.parseLong(((TextView) lViewHolder.getView(R.id.goods_nums)).getText() + "") + 1;
                        if (lCount > lShopCartProductBean.getInventory()) {
                            lShopCartProductBean.setQuantity(lShopCartProductBean.getInventory());
                            mGoodsNum.setText("" + lShopCartProductBean.getInventory());
                            Toast.Short(mContext, mContext.getString(R.string.insufficient_stock));
                        } else {
                            lShopCartProductBean.setQuantity((int) lCount);
                            mGoodsNum.setText("" + lCount);
                            setTotalAndSettlement();
                        }
                    }
                }
            });
            // A count of 1 stays at 1 and only rebinds, and a count of 0 stays at 0 with no
            // refresh. Any other count drops by one and recomputes totals, so 3 becomes 2.
            lViewHolder.setOnClickListener(R.id.reduce, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    long lCount = Long.parseLong(((TextView) lViewHolder.getView(R.id.goods_nums)).getText() + "");
                    if (lCount == 1) {
                        lShopCartProductBean.setQuantity(1);
                        mGoodsNum.setText("" + lCount);
                        notifyDataSetChanged();
                    } else if (lCount == 0) {
                        lShopCartProductBean.setQuantity(0);
                        mGoodsNum.setText("" + lCount);
                    } else {
                        lCount = lCount - 1;
                        lShopCartProductBean.setQuantity((int) lCount);
                        mGoodsNum.setText("" + lCount);
                        setTotalAndSettlement();

                    }
                }
            });
        // The inventory value decides the out-of-stock look and is copied into the matching
        // ProductGroup in both branches.
        int lShopCartProductBeanInventory = lShopCartProductBean.getInventory();
        // Out of stock: dim the row and disable the quantity buttons
        if (lShopCartProductBeanInventory == 0) {
            // Out of stock: a translucent black overlay covers the row and the 'understock' label
            // shows; the else branch clears both because rows are recycled.
            lViewHolder.getConvertView().findViewById(R.id.understock_fl).setBackgroundDrawable(new ColorDrawable(0x55000000));
            lViewHolder.getConvertView().findViewById(R.id.understock).setVisibility(View.VISIBLE);
            increase.setClickable(false);
            reduce.setClickable(false);
            mGoodsNum.setFocusable(false);
            increase.setBackgroundResource(R.drawable.ec_shopping_cart_bg_number_3_no);
            reduce.setBackgroundResource(R.drawable.ec_shopping_cart_bg_number_1_no);

            // Mirrors the inventory into the selection state so ProductGroup holds the same stock
            // figure as the bean.
            merchantGroups.get(groupPosition).getProductGroupList().get(childPosition).setInventory(0);
        } else {
            lViewHolder.getConvertView().findViewById(R.id.understock_fl).setBackgroundDrawable(new ColorDrawable(0x00000000));
            lViewHolder.getConvertView().findViewById(R.id.understock).setVisibility(View.GONE);
            increase.setClickable(true);
            reduce.setClickable(true);
            mGoodsNum.setFocusable(false);
            increase.setBackgroundResource(R.drawable.ec_shopping_cart_bg_number_3);
            reduce.setBackgroundResource(R.drawable.ec_shopping_cart_bg_number_1);
            merchantGroups.get(groupPosition).getProductGroupList().get(childPosition).setInventory(lShopCartProductBean.getInventory());
        }
        // Clamps while binding. If quantity is 7 and inventory 5, the field and bean become 5 and
        // increase looks disabled. With inventory 0 the quantity is kept but both buttons look
        // disabled. Otherwise the stored quantity is shown unchanged.
        if (lShopCartProductBean.getQuantity() >= lShopCartProductBean.getInventory() &&
                lShopCartProductBean.getInventory() != 0) {
            mGoodsNum.setText("" + lShopCartProductBean.getInventory());
            lShopCartProductBean.setQuantity(lShopCartProductBean.getInventory());
            increase.setBackgroundResource(R.drawable.ec_shopping_cart_bg_number_3_no);
        } else if (lShopCartProductBean.getQuantity() >= lShopCartProductBean.getInventory() &&
                lShopCartProductBean.getInventory() == 0) {
            mGoodsNum.setText("" + lShopCartProductBean.getQuantity());
            lShopCartProductBean.setQuantity(lShopCartProductBean.getQuantity());
            increase.setBackgroundResource(R.drawable.ec_shopping_cart_bg_number_3_no);
            reduce.setBackgroundResource(R.drawable.ec_shopping_cart_bg_number_1_no);
        } else {
            increase.setBackgroundResource(R.drawable.ec_shopping_cart_bg_number_3);
            mGoodsNum.setText("" + lShopCartProductBean.getQuantity());
            lShopCartProductBean.setQuantity(lShopCartProductBean.getQuantity());
        }
        // Reduce looks disabled at quantity 1 or with no stock, matching the click handler, which
        // will not go below 1.
        if (lShopCartProductBean.getQuantity() == 1
                || lShopCartProductBean.getInventory() == 0) {
            reduce.setBackgroundResource(R.drawable.ec_shopping_cart_bg_number_1_no);
        } else {
            reduce.setBackgroundResource(R.drawable.ec_shopping_cart_bg_number_1);
        }
        lViewHolder.setText(R.id.goods_name, lShopCartProductBean.getProductName());
        // Sets the currency unit on PriceUtils before formatting the price, so the following
        // format call uses this string.
        PriceUtils.setmPriceUnit(mContext.getResources().getString(R.string.price_unit_positive));
        lViewHolder.setText(R.id.goods_price, PriceUtils.getPriceString2showCN(lShopCartProductBean.getPrice()));

        // The spec line reads 'first/second', for example 'Red/XL', or only the first spec when
        // the second is empty.
        if (TextUtils.isEmpty(lShopCartProductBean.getTwoSpecName())) {
            lViewHolder.setText(R.id.goods_standard, lShopCartProductBean.getOneSpecName());
        } else {
            lViewHolder.setText(R.id.goods_standard,
                    lShopCartProductBean.getOneSpecName() + "/" + lShopCartProductBean.getTwoSpecName()
            );
        }
        // The blank spacer under a product row is hidden for the shop's last product and shown for
        // the others.
        if (isLastChild) {
            lViewHolder.setVisibility(R.id.blank_tv, View.GONE);
        } else {
            lViewHolder.setVisibility(R.id.blank_tv, View.VISIBLE);
        }
        // The product checkbox reflects the ProductGroup at the same group and child position.
        final CheckBox lChildCheckBox = (CheckBox) lViewHolder.getConvertView().findViewById(R.id.goods_cb);
        final ProductGroup lProductGroup = merchantGroups.get(groupPosition).getProductGroupList().get(childPosition);
        lChildCheckBox.setChecked(lProductGroup.isChecked());
        lChildCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Toggles the line, then marks the shop checked only if all of its lines are
                // checked. With three lines and two already checked, checking the third checks the
                // shop. Select-all then follows whether every shop is checked.
                ProductGroup lProductGroup = merchantGroups.get(groupPosition).getProductGroupList().get(childPosition);
                lProductGroup.toggle();
                boolean lChildAllIsCheck = true;
                boolean lGroupAllIsCheck = true;
                int lChildCount = merchantGroups.get(groupPosition).getProductGroupList().size();
                int lGroupCount = merchantGroups.size();

                for (int i = 0; i < lChildCount; i++) {
                    if (!merchantGroups.get(groupPosition).getProductGroupList().get(i).isChecked()) {
                        lChildAllIsCheck = false;
                    }
                }
                merchantGroups.get(groupPosition).setIsChecked(lChildAllIsCheck);
                for (int i = 0; i < lGroupCount; i++) {
                    if (!merchantGroups.get(i).isChecked()) {
                        lGroupAllIsCheck = false;
                    }
                }
                selectAll.setChecked(lGroupAllIsCheck);
                setTotalAndSettlement();
            }
        });
        // Tapping the product image opens its detail view, tagged with the 'CartProduct' source
        // string.
        lGoodsIMG.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String lActionSource = "CartProduct";
                new EcProductDetailFragment.Builder(mContext, lShopCartProductBean.getProductId(), 0, lActionSource).display();

            }
        });
        // The skin is applied after binding so the skinned drawables override those set above.
        SkinManager.getInstance().applySkin(lViewHolder.getConvertView());
        return lViewHolder.getConvertView();
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Walks merchantGroups, reads price and quantity from mShopCartBeans at the same i and j,
     * counts the checked lines and adds price times quantity for each one. Checked lines at
     * 12.50×2 and 3.00×1 give a count of 2 and a total of 28.00. With no shops it shows zero and
     * turns the buttons off.
     */
    public void setTotalAndSettlement() {
        if (mShopCartBeans.size() == 0) {
            mSettlement.setText(String.format(mContext.getString(R.string.shoping_cart_settlement), 0));
            mTotal.setText(String.format(mContext.getString(R.string.shoping_cart_total), 0.00));

            setDeleteAndSettlement(false);
        } else {
            int num = 0;
            double total = 0;
            for (int i = 0; i < merchantGroups.size(); i++) {
                for (int j = 0; j < merchantGroups.get(i).getProductGroupList().size(); j++) {
                    num = num + (merchantGroups.get(i).getProductGroupList().get(j).isChecked() ? 1 : 0);
                    // Both labels are rewritten on each pass through the loop, so the values left
                    // are those after the last product line; with no product lines at all, the
                    // labels keep their old text.
                    mSettlement.setText(String.format(mContext.getString(R.string.shoping_cart_settlement), num));
                    // Price is turned to double before multiplying, so the total is a
                    // floating-point sum formatted by the string resource.
                    total += (merchantGroups.get(i).getProductGroupList().get(j).isChecked() ? (mShopCartBeans.get(i).getShopCartProduct().get(j).getPrice().doubleValue() * mShopCartBeans.get(i).getShopCartProduct().get(j).getQuantity()) : 0);
                    mTotal.setText(String.format(mContext.getString(R.string.shoping_cart_total), total));
                }
            }
            // The buttons are turned on when at least one line is checked, then every row is
            // rebound so checkboxes and quantities show the new state.
            boolean lChecked = checked();
            setDeleteAndSettlement(lChecked);
            notifyDataSetChanged();
        }
    }

    /**
     * Same computation as setTotalAndSettlement, except it never calls notifyDataSetChanged, so
     * visible rows are not rebound.
     */
    public void setTotalAndSettlement1() {
        if (mShopCartBeans.size() == 0) {
            mSettlement.setText(String.format(mContext.getString(R.string.shoping_cart_settlement), 0));
            mTotal.setText(String.format(mContext.getString(R.string.shoping_cart_total), 0.00));

            setDeleteAndSettlement(false);
        } else {
            int num = 0;
            double total = 0;
            for (int i = 0; i < merchantGroups.size(); i++) {
                for (int j = 0; j < merchantGroups.get(i).getProductGroupList().size(); j++) {
                    num = num + (merchantGroups.get(i).getProductGroupList().get(j).isChecked() ? 1 : 0);
                    mSettlement.setText(String.format(mContext.getString(R.string.shoping_cart_settlement), num));
                    total += (merchantGroups.get(i).getProductGroupList().get(j).isChecked() ? (mShopCartBeans.get(i).getShopCartProduct().get(j).getPrice().doubleValue() * mShopCartBeans.get(i).getShopCartProduct().get(j).getQuantity()) : 0);
                    mTotal.setText(String.format(mContext.getString(R.string.shoping_cart_total), total));
                }
            }
            boolean lChecked = checked();
            setDeleteAndSettlement(lChecked);
        }
    }

    /**
     * Returns true at the first checked product line in any shop, and false when none is checked
     * or there are no lines.
     */
    public boolean checked() {
        for (int i = 0; i < merchantGroups.size(); i++) {
            for (int j = 0; j < merchantGroups.get(i).getProductGroupList().size(); j++) {
                if (merchantGroups.get(i).getProductGroupList().get(j).isChecked()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Turns the settlement button and the toolbar delete view on or off together; the casts mean
     * mContext must be an ECommerceActivity.
     */
    public void setDeleteAndSettlement(boolean pCheck) {
        if (pCheck) {
            mSettlement.setClickable(true);
            mSettlement.setBackgroundResource(R.drawable.pub_ic_confirm);
            // From API 16 setBackground is used; older versions take setBackgroundDrawable. Either
            // way the skinned drawable replaces the resource set just above.
            if (Build.VERSION.SDK_INT >= 16) {
                mSettlement.setBackground(SkinManager.getInstance().getResourceManager().getDrawableByName("pub_ic_confirm"));
                ((ECommerceActivity) mContext).getToolBarManager().getCartDeleteView().setBackground(SkinManager.getInstance().getResourceManager().getDrawableByName("ec_shopping_cart_ic_delete"));
            } else {
                mSettlement.setBackgroundDrawable(SkinManager.getInstance().getResourceManager().getDrawableByName("pub_ic_confirm"));
                ((ECommerceActivity) mContext).getToolBarManager().getCartDeleteView().setBackgroundDrawable(SkinManager.getInstance().getResourceManager().getDrawableByName("ec_shopping_cart_ic_delete"));
            }
            ((ECommerceActivity) mContext).getToolBarManager().getCartDeleteView().setClickable(true);
        } else {

            // The off branch also uses skinned drawables, chosen by API level in the same way as
            // the on branch.
            if (Build.VERSION.SDK_INT >= 16) {
                mSettlement.setBackground(SkinManager.getInstance().getResourceManager().getDrawableByName("pub_ic_confirm_off"));
                ((ECommerceActivity) mContext).getToolBarManager().getCartDeleteView().setBackground(SkinManager.getInstance().getResourceManager().getDrawableByName("ec_shopping_cart_ic_delete_off"));
            } else {
                mSettlement.setBackgroundDrawable(SkinManager.getInstance().getResourceManager().getDrawableByName("pub_ic_confirm_off"));
                ((ECommerceActivity) mContext).getToolBarManager().getCartDeleteView().setBackgroundDrawable(SkinManager.getInstance().getResourceManager().getDrawableByName("ec_shopping_cart_ic_delete_off"));
            }

            ((ECommerceActivity) mContext).getToolBarManager().getCartDeleteView().setClickable(false);
            // This plain resource is applied after the skinned drawable, so it is the settlement
            // button's final background when turned off.
            mSettlement.setBackgroundResource(R.drawable.pub_ic_confirm_off);
            mSettlement.setClickable(false);
        }
    }


}
