/*
 * A compound view that shows one shop's part of a multi-shop order: merchant name and payment
 * tags, the product list, a pickup-or-delivery choice with its fee text, the payable amount,
 * voucher selection and a message to the merchant. The constructor inflates the layout,
 * onFinishInflate looks up the child views, and initView then binds a ShopCartBeanGroup, totals
 * its products and wires every click handler, so initView depends on findView having run first.
 * User choices are written back into the shared ShopCartBeanGroup (pickup/delivery flags, voucher
 * money, message). After a pickup/delivery or voucher change the payable text is redrawn and the
 * RealChangeCallBack is told which position changed.
 */
package com.welbelia.ecommerce.function.e_commerce.Cart;

import android.app.AlertDialog;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welbelia.ecommerce.R;
import com.welbelia.ecommerce.function.e_commerce.ECommerce;
import com.welbelia.ecommerce.function.e_commerce.ECommerceConfigUtils;
import com.welbelia.ecommerce.function.e_commerce.VoucherListener;
import com.welbelia.ecommerce.function.e_commerce.adapter.SimpleProductAdapter;
import com.welbelia.ecommerce.function.e_commerce.bean.ShopCartBean;
import com.welbelia.ecommerce.function.e_commerce.bean.ShopCartBeanGroup;
import com.welbelia.ecommerce.function.e_commerce.bean.ShopCartProductBean;
import com.welbelia.ecommerce.function.e_commerce.bean.VoucherUseCount;
import com.welbelia.ecommerce.function.e_commerce.voucher.Voucher;
import com.welbelia.ecommerce.function.e_commerce.voucher.bean.VoucherBean;
import com.welbelia.mainland.publibs.helper.Helper_String;
import com.welbelia.mainland.publibs.helper.PriceUtils;
import com.welbelia.mainland.publibs.layout_manager.HsaLinearLayoutManager;
import com.welbelia.mainland.publibs.personalcenter.PersonalCenterException;
import com.welbelia.mainland.publibs.personalcenter.User;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.resource.Toast;
import com.zhy.changeskin.SkinManager;

import java.math.BigDecimal;
import java.util.ArrayList;

public class ShopCartOrderItemCcv extends LinearLayout {

    private Listener mListener;
    /**
     * Sum of price times quantity over the shop's products, rebuilt on each initView call; used
     * for the free-delivery threshold and passed as text to the voucher chooser.
     */
    BigDecimal mPriceSum;
    private TextView mPayDeliveryTag;
    private View mPayOnlineTag;
    private ImageView mMerchantIcon;
    private TextView mMerchantName;
    private RecyclerView mProductListRv;
    private TextView mDeliveryType;
    private TextView mSelfType;
    private TextView mFeeWithSelfOrDeliveryText;
    private TextView mProductCountTv;
    private TextView mOrderPriceSumTv;
    private TextView mRealPriceTv;
    private RealChangeCallBack mRealChangeCallBack;
    private ShopCartBean mShopCartBean;
    /**
     * Total number of units across all products, not the number of product lines.
     */
    long mProductCount;
    int mPosition;
    private ShopCartBeanGroup mShopCartBeanGroup;
    private RelativeLayout mVouchersLayout;
    private TextView mMessageTv;
    private TextView mVouchersText;
    private View mPayDeliveryTagLl;
    /**
     * Last message confirmed in the dialog; null until the first confirm, and shown again when the
     * dialog reopens.
     */
    private String mMessage;
    String mPriceUnit;
    VoucherBean mVoucherBean;
    /**
     * Passed to the voucher chooser; set true only after a voucher is picked while a usage count
     * was supplied.
     */
    boolean IsChooseVoucher = false;

    public ShopCartOrderItemCcv(Context context) {
        super(context);
        initializeViews(context);
    }

    public ShopCartOrderItemCcv(Context context, AttributeSet attrs) {
        super(context, attrs);
        initializeViews(context);
    }

    private void initializeViews(Context context) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mPriceUnit = context.getResources().getString(R.string.price_unit_positive);
        inflater.inflate(R.layout.cv_ec_simple_order_item, this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findView();
    }

    /**
     * Binds the item to one cart group; position is handed back in every callback so the receiver
     * can tell which shop changed. For products priced 12.50 x2 and 3.00 x1 the loop yields
     * mPriceSum 28.00 and mProductCount 3.
     */
    public void initView(final int position, final ShopCartBeanGroup shopCartBeanGroup, final Context context, TextView realPriceTv, ShopCartOrderConfirmationFragment.RealPayChangeListener lListener, final VoucherUseCount lVoucherUseCount) {
        mPosition = position;
        mRealPriceTv = realPriceTv;
        mRealChangeCallBack = lListener;
        mShopCartBeanGroup = shopCartBeanGroup;
        mShopCartBean = mShopCartBeanGroup.getShopCartBean();
        final ArrayList<ShopCartProductBean> lShopCartProduct = mShopCartBeanGroup.getShopCartBean().getShopCartProduct();
        // Starting at scale 2 keeps the sum printing with two decimals, such as "28.00", when it
        // is later turned into text.
        mPriceSum = new BigDecimal("0.00");
        mProductCount = 0;

        for (int i = 0; i < lShopCartProduct.size(); i++) {
            BigDecimal lProductPrice = lShopCartProduct.get(i).getPrice();
            // The integer quantity goes through a string so the BigDecimal multiply stays exact.
            BigDecimal lProductCount = new BigDecimal("" + lShopCartProduct.get(i).getQuantity());
            mPriceSum = mPriceSum.add(lProductPrice.multiply(lProductCount));
            mProductCount += lShopCartProduct.get(i).getQuantity();
        }
        changeRealPaymentText(context);
        mProductCountTv.setText(String.format(context.getString(R.string.product_count_sum), mProductCount));
        mMerchantIcon.setBackgroundDrawable(SkinManager.getInstance().getResourceManager().getDrawableByName("ec_pub_bg_business"));
        mMerchantName.setText(mShopCartBean.getShopName());

        if (mShopCartBean.isCanOnlinePay()) {
            mPayOnlineTag.setVisibility(VISIBLE);
        } else {
            mPayOnlineTag.setVisibility(GONE);
        }
        // The cash-on-delivery tag needs both the shop's flag and the global COD setting to be
        // enabled.
        if (mShopCartBean.isCanCOD() && ECommerce.getConfiguration().getCodChequeConfig().mIsEnable) {
            mPayDeliveryTagLl.setVisibility(VISIBLE);
        } else {
            mPayDeliveryTagLl.setVisibility(GONE);
        }
        mPayDeliveryTag.setText(getResources().getString(ECommerceConfigUtils.getPaymentCodText()));
        // When both options exist, neither is highlighted and the group's flags are left as they
        // are until the user taps one.
        if (mShopCartBeanGroup.isSupportCanself() && mShopCartBeanGroup.isSupportDelivery()) { // 同时支持自提和送货
            chooseNoneType(context);
            mDeliveryType.setVisibility(VISIBLE);
            mSelfType.setVisibility(VISIBLE);
        } else if (mShopCartBeanGroup.isSupportDelivery()) { // 只支持送货
            chooseDeliveryType(context);
            mDeliveryType.setVisibility(VISIBLE);
            mSelfType.setVisibility(GONE);
        } else {    // 只支持自提
            chooseSelfType(context);
            mSelfType.setVisibility(VISIBLE);
            mDeliveryType.setVisibility(GONE);
        }

        mSelfType.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseSelfType(context);
                // The choose method has already written the new flags into the group and refreshed
                // the total before the callback runs.
                mRealChangeCallBack.onRealChanged(mPosition, true);
            }
        });
        mDeliveryType.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseDeliveryType(context);
                mRealChangeCallBack.onRealChanged(mPosition, false);
            }
        });

        mMessageTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showMessageDialog(context);
            }
        });

        // The adapter receives the group's stock and shelf flags along with the product list.
        SimpleProductAdapter lProductAdapter = new SimpleProductAdapter(getContext(), lShopCartProduct, mShopCartBeanGroup.isOutOfStock(), mShopCartBeanGroup.isOffTheShelf());
        mProductListRv.setAdapter(lProductAdapter);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onShopCartOrderClick(mShopCartBean);
                }
            }
        });

        // Without a usage count the label keeps whatever text the layout gives it.
        if (lVoucherUseCount != null) {
            mVouchersText.setText(String.format(getContext().getString(R.string.voucher_can_use), String.valueOf(lVoucherUseCount.getVoucherCount())));
        }
        mVouchersLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A user who is not logged in leaves lUser null, and the chooser is still opened
                // with that null user.
                User lUser = null;
                try {
                    lUser = ECommerce.getInstance().getPersonalCenterModule().getUser();
                } catch (PersonalCenterException.UserNotLoginException e) {
                    e.printStackTrace();
                }
                Voucher.getInstance().init(context);
                VoucherListener lVoucherListener = new VoucherListener() {
                    @Override
                    public void chooseSuccListener(boolean enable, VoucherBean voucherPrice) {
                        // enable true means a voucher was picked; false means the selection was
                        // cleared or none was kept.
                        if (enable) {
                            if (lVoucherUseCount != null) {
                                mVouchersText.setText(ECommerce.getInstance().getPriceUnitNegative() + voucherPrice.getVoucherPrice());
                                // Voucher money is stored on the group before the total is
                                // redrawn, since changeRealPaymentText reads the amount from the
                                // group rather than computing it.
                                mShopCartBeanGroup.setVouchersMoney(Float.parseFloat("" + voucherPrice.getVoucherPrice()));
                                changeRealPaymentText(context);
                                mRealChangeCallBack.onChooseVouchers(position, voucherPrice);
                                IsChooseVoucher = true;
                            } else {
                                IsChooseVoucher = false;
                            }
                        } else {
                            if (lVoucherUseCount != null) {
                                mVouchersText.setText(String.format(getContext().getString(R.string.voucher_can_use), String.valueOf(lVoucherUseCount.getVoucherCount())));
                            }
                            // Passing null tells the callback that this shop no longer has a
                            // voucher.
                            mRealChangeCallBack.onChooseVouchers(position, null);
                            changeRealPaymentText(context);
                        }
                    }

                    @Override
                    public void chooseFailListener() {

                    }
                };
                // mPriceSum + "" passes the BigDecimal's string form, for example "28.00", as the
                // order amount the vouchers are checked against.
                Voucher.chooseVoucher(context, lUser, ECommerce.BUYSHOPVOUCHER_TYPE, mPriceSum + "", mShopCartBean.getShopId(), IsChooseVoucher, lVoucherListener);
            }
        });
    }

    /**
     * Redraws the payable amount from the group's stored figures. Any product priced at zero
     * forces a red "0.00" and returns early. Otherwise a non-positive actual payment also shows
     * red "0.00". When neither pickup nor delivery is flagged, the product price sum is shown;
     * when either is flagged, the actual payment is shown. Both use the skin colour.
     */
    private void changeRealPaymentText(Context context) {
        for (int i = 0; i < mShopCartBeanGroup.getShopCartBean().getShopCartProduct().size(); i++) {
            if (mShopCartBeanGroup.getShopCartBean().getShopCartProduct().get(i).getPrice().doubleValue() == 0) {
                mOrderPriceSumTv.setText(ECommerce.getInstance().getPriceUnitPositive() + "0.00");
                mOrderPriceSumTv.setTextColor(ContextCompat.getColor(context, R.color.red));
                return;
            }
        }

        // The amount is turned into a string and parsed as a float, so 0 or any negative value
        // takes the red zero branch.
        if (Float.parseFloat(mShopCartBeanGroup.getActualpayment() + "") <= 0) {
            mOrderPriceSumTv.setText(ECommerce.getInstance().getPriceUnitPositive() + "0.00");
            mOrderPriceSumTv.setTextColor(ContextCompat.getColor(context, R.color.red));
        } else {
            // Sets the unit PriceUtils uses before the two formatting calls below.
            PriceUtils.setmPriceUnit(getResources().getString(R.string.price_unit_positive));
            if (!mShopCartBeanGroup.getIsDelivery() && !mShopCartBeanGroup.getCanSelf()) {
                mOrderPriceSumTv.setText(PriceUtils.getPriceString2showCN(mShopCartBeanGroup.getProductPriceSum()));
                mOrderPriceSumTv.setTextColor(SkinManager.getInstance().getResourceManager().getColor("order_confirm_real_pay_text"));
            } else {
                mOrderPriceSumTv.setText(PriceUtils.getPriceString2showCN(mShopCartBeanGroup.getActualpayment() + ""));
                mOrderPriceSumTv.setTextColor(SkinManager.getInstance().getResourceManager().getColor("order_confirm_real_pay_text"));
            }
        }
    }

    /**
     * Highlights the pickup box, dims the delivery box, fills the fee line with the pickup
     * discount if any, then flags the group as pickup and refreshes the total.
     */
    private void chooseSelfType(Context context) {
        mSelfType.setBackgroundDrawable(SkinManager.getInstance().getResourceManager().getDrawableByName("ec_order_confirmation_bg_box_on"));
        mSelfType.setTextColor(SkinManager.getInstance().getResourceManager().getColor("order_confirm_text"));
        mDeliveryType.setBackgroundDrawable(SkinManager.getInstance().getResourceManager().getDrawableByName("ec_order_confirmation_bg_box_off"));
        mDeliveryType.setTextColor(getResources().getColor(R.color.color_impart_small_text));
        if (mShopCartBean.isSelfSub()) {
            // A discount of zero leaves the fee line blank instead of showing a zero discount.
            if (mShopCartBean.getSelfSubtracting() == 0) {
                mFeeWithSelfOrDeliveryText.setText("");
            } else {
                String lSelfSubtracting = PriceUtils.getPriceString2show(mShopCartBean.getSelfSubtracting());
                mFeeWithSelfOrDeliveryText.setText(String.format(context.getString(R.string.self_sub), lSelfSubtracting));
            }
        } else {
            mFeeWithSelfOrDeliveryText.setText("");
        }
        mShopCartBeanGroup.setCanSelf(true);
        mShopCartBeanGroup.setIsDelivery(false);
        changeRealPaymentText(context);
    }

    /**
     * Highlights the delivery box and picks the fee text in this order: free shipping, then
     * reaching the shop's threshold, then a zero fee all show "free"; anything else shows the fee.
     * Example: threshold 50, sum 28.00 and fee 5 give the delivery_plus text with the formatted 5.
     */
    private void chooseDeliveryType(Context context) {
        mDeliveryType.setBackgroundDrawable(SkinManager.getInstance().getResourceManager().getDrawableByName("ec_order_confirmation_bg_box_on"));
        mDeliveryType.setTextColor(SkinManager.getInstance().getResourceManager().getColor("order_confirm_text"));
        mSelfType.setBackgroundDrawable(SkinManager.getInstance().getResourceManager().getDrawableByName("ec_order_confirmation_bg_box_off"));
        mSelfType.setTextColor(getResources().getColor(R.color.color_impart_small_text));
        if (mShopCartBean.isFreeShipping()) {
            mFeeWithSelfOrDeliveryText.setText(context.getString(R.string.delivery_free));
        } else {
            if (mShopCartBean.isDeliverySub()) {
                // The BigDecimal sum is compared as a float, so 28.00 becomes 28.0 against the
                // threshold value.
                if (Float.parseFloat(mPriceSum + "") >= mShopCartBean.getSatisfiedValue()) {
                    mFeeWithSelfOrDeliveryText.setText(context.getString(R.string.delivery_free));
                } else {
                    if (Float.parseFloat(mShopCartBeanGroup.getShopCartBean().getDeliveryFee() + "") == 0) {
                        mFeeWithSelfOrDeliveryText.setText(context.getString(R.string.delivery_free));
                    } else {
                        String lDeliveryFee = PriceUtils.getPriceString2show(mShopCartBean.getDeliveryFee());
                        mFeeWithSelfOrDeliveryText.setText(String.format(context.getString(R.string.delivery_plus), lDeliveryFee));
                    }
                }
            } else {
                if (Float.parseFloat(mShopCartBeanGroup.getShopCartBean().getDeliveryFee() + "") == 0) {
                    mFeeWithSelfOrDeliveryText.setText(context.getString(R.string.delivery_free));
                } else {
                    String lDeliveryFee = PriceUtils.getPriceString2show(mShopCartBean.getDeliveryFee());
                    mFeeWithSelfOrDeliveryText.setText(String.format(context.getString(R.string.delivery_plus), lDeliveryFee));
                }
            }
        }
        // The flags are set before the refresh so changeRealPaymentText takes the actual-payment
        // branch.
        mShopCartBeanGroup.setCanSelf(false);
        mShopCartBeanGroup.setIsDelivery(true);
        changeRealPaymentText(context);
    }

    /**
     * Dims both boxes and refreshes the total without touching the group's flags, so the amount
     * shown depends on whatever flags the group already holds.
     */
    private void chooseNoneType(Context context) {
        mDeliveryType.setBackgroundDrawable(SkinManager.getInstance().getResourceManager().getDrawableByName("ec_order_confirmation_bg_box_off"));
        mDeliveryType.setTextColor(getResources().getColor(R.color.color_impart_small_text));
        mSelfType.setBackgroundDrawable(SkinManager.getInstance().getResourceManager().getDrawableByName("ec_order_confirmation_bg_box_off"));
        mSelfType.setTextColor(getResources().getColor(R.color.color_impart_small_text));
        changeRealPaymentText(context);
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    /**
     * Looks up every child view once, after inflation; all other methods read these fields and
     * assume they are set.
     */
    private void findView() {
        mMerchantIcon = ((ImageView) findViewById(R.id.merchantIcon_iv_soi));
        mMerchantName = ((TextView) findViewById(R.id.merchantName_tv_soi));
        mPayDeliveryTagLl = (findViewById(R.id.pay_delivery_Ll_soi));
        mPayDeliveryTag = ((TextView) findViewById(R.id.pay_delivery_tv_soi));
        mPayOnlineTag = findViewById(R.id.pay_online_tv_soi);
        mProductListRv = ((RecyclerView) findViewById(R.id.productList_rv_simple_order_item));

        HsaLinearLayoutManager lLayoutManager = new HsaLinearLayoutManager(getContext());
        // Products are stacked vertically inside the item.
        lLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mProductListRv.setLayoutManager(lLayoutManager);

        mDeliveryType = ((TextView) findViewById(R.id.deliveryType_tv_soi));
        mSelfType = ((TextView) findViewById(R.id.selfType_tv_soi));
        mMessageTv = (TextView) findViewById(R.id.message_tv_soi);
        mFeeWithSelfOrDeliveryText = ((TextView) findViewById(R.id.feeWithSelfOrDelivery_tv_soi));
        mProductCountTv = ((TextView) findViewById(R.id.productCount_rv_soi));
        mOrderPriceSumTv = ((TextView) findViewById(R.id.orderPriceSum_rv_soi));
        mVouchersLayout = (RelativeLayout) findViewById(R.id.vouchers_rl_soi);
        mVouchersText = ((TextView) findViewById(R.id.vouchers_soi));
    }

    /**
     * Opens a non-cancelable dialog to edit the merchant message, so only the confirm and cancel
     * buttons close it. Edits reach mMessage, the label and the group only on confirm.
     */
    private void showMessageDialog(final Context context) {
        View v = View.inflate(context, R.layout.dialog_ec_message, null);
        SkinManager.getInstance().applySkin(v);
        final TextView lConfirm = (TextView) v.findViewById(R.id.confirm_tv_message);
        final TextView lCancel = (TextView) v.findViewById(R.id.cancel_tv_message);
        final EditText lMessageEt = (EditText) v.findViewById(R.id.edit_ed_message);
        lMessageEt.setHint(context.getString(R.string.please_enter_message_to_merchant));
        // One-slot array so the anonymous watcher can keep the text from before each edit.
        final String[] lMessageStr = new String[1];
        lMessageEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Snapshots the trimmed text before every change so an emoji edit can be rolled
                // back.
                lMessageStr[0] = lMessageEt.getText().toString().trim();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String lMessageStrAfter = lMessageEt.getText().toString().trim();
                if (Helper_String.containsEmoji(lMessageStrAfter)) {
                    // Restores the previous text; that text already passed this check, so the
                    // nested watcher call does not roll back again. The trim means trailing spaces
                    // are lost on rollback.
                    lMessageEt.setText(lMessageStr[0]);
                    Toast.Short(getContext(), R.string.emoji_not_supported);
                }
            }
        });
        lConfirm.setTextColor(SkinManager.getInstance().getResourceManager().getColor("main_color"));
        final AlertDialog lDialog = new AlertDialog.Builder(context).create();
        lDialog.setView(v);
        lDialog.setCancelable(false);
        lDialog.show();
        // Prefilled after the watcher is attached, so the earlier message also goes through the
        // emoji check; a null mMessage leaves the field empty.
        lMessageEt.setText(mMessage);

        OnClickListener lL = new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The raw editor text is stored untrimmed and also written into the group so the
                // message goes out with this shop's order.
                mMessage = "" + lMessageEt.getText();
                mMessageTv.setText(mMessage);
                mShopCartBeanGroup.setMessage(mMessage);
                lDialog.dismiss();
                hideSoftInput(lMessageEt, context);
            }
        };
        lConfirm.setOnClickListener(lL);

        // Cancel discards the edit and leaves mMessage and the group unchanged.
        lCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                lDialog.dismiss();
                SysRes.showSoftInputOrNot(lMessageEt, false);
                hideSoftInput(lMessageEt, context);
            }
        });
    }

    /**
     * Hides the keyboard using the editor's window token; HIDE_NOT_ALWAYS skips the hide if the
     * keyboard was opened explicitly.
     */
    private void hideSoftInput(EditText editText, Context context) {
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Implemented by the host so it can recompute totals across shops; onRealChanged reports
     * whether pickup (true) or delivery (false) was chosen.
     */
    public interface RealChangeCallBack {
        void onRealChanged(int position, boolean IsSelf);

        /**
         * Receives the picked voucher, or null when the shop's voucher is cleared.
         */
        void onChooseVouchers(int position, VoucherBean voucherBean);
    }

    /**
     * Notified with the shop's cart bean when the item view as a whole is clicked; no call is made
     * if no listener is set.
     */
    public interface Listener {

        void onShopCartOrderClick(ShopCartBean shopCartBean);
    }
}
