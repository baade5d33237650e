/*
 * Lists the user's expired vouchers in a paged pull-to-refresh list built on
 * BaseMutipagePtrListFragment. The base class drives loading through the overridden hooks:
 * setServerOption and setMutiPageRequester describe the request, getDataFromString turns each
 * response into VoucherBean items, and setListAdapter renders them. Every row is drawn greyed out
 * with the "expired" label and a no-longer-valid background. Nothing happens when a row is tapped.
 * The nested Builder lets the voucher screen create the fragment and look it up by PAGE_TAG.
 */
package com.welbelia.ecommerce.function.e_commerce.voucher;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.welbelia.ecommerce.R;
import com.welbelia.ecommerce.function.e_commerce.ECommerce;
import com.welbelia.ecommerce.function.e_commerce.voucher.bean.VoucherBean;
import com.welbelia.mainland.publibs.personalcenter.PersonalCenterException;
import com.welbelia.mainland.publibs.serverrequest.ResponeDataBean;
import com.welbelia.utils.adapter.SimpleArrayAdapter;
import com.welbelia.utils.adapter.ViewHolder;
import com.welbelia.utils.commonfragment.BaseMutipagePtrListFragment;
import com.welbelia.utils.resource.Toast;
import com.welbelia.utils.serverrequest.MutiPageRequester;
import com.welbelia.utils.serverrequest.ServerOption;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import org.joda.time.DateTime;

/**
 * 过期代金券
 */
public class ExpiredVoucherFragment extends BaseMutipagePtrListFragment<VoucherBean> {
    /**
     * Tag under which the Builder registers this page.
     */
    public static final String PAGE_TAG = ExpiredVoucherFragment.class.getSimpleName();
    /**
     * Holds the most recently parsed response. It is replaced on each call to getDataFromString.
     */
    private ResponeDataBean<ArrayList<VoucherBean>> mArrayListResponeDataBean;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        uiAction();
    }

    private void uiAction() {
        initUI();
    }

    /**
     * Assumes the host context is a VoucherActivity; any other host throws ClassCastException
     * here. init() resets the shared toolbar, so no extra buttons show on this page.
     */
    private void initUI() {
        ((VoucherActivity) mContext).getToolBarManager().init()
                .setTitle(R.string.overdue_voucher);
    }

    @Override
    protected ArrayAdapter<VoucherBean> setListAdapter() {
        // Rows carry their own background image, so the list's divider is removed.
        getListView().setDivider(null);
        return new SimpleArrayAdapter<VoucherBean>(mContext, R.layout.item_ec_voucher) {
            @Override
            protected void convert(ViewHolder viewHolder, VoucherBean voucherBean, int position) {
                // Every row gets the same expired label, background and grey colours, whatever the
                // bean holds.
                viewHolder.setText(R.id.item_ec_voucher_overdue, ExpiredVoucherFragment.this.mContext.getString(R.string.expired));
                // The price is cast to int, so the text never shows fractional digits. The usage
                // condition below is formatted the same way.
                viewHolder.setText(R.id.item_ec_voucher_price, String.valueOf((int) voucherBean.getVoucherPrice()));
                viewHolder.setText(R.id.item_ec_voucher_usable_condition, String.format(ExpiredVoucherFragment.this.mContext.getString(R.string.vourcher_use), (int) voucherBean.getAmountCondition()));
                viewHolder.setText(R.id.item_ec_voucher_usable_range, voucherBean.getRangeName());
                // The expiry date is turned into a Joda DateTime and printed as year/month/day
                // separated by slashes.
                viewHolder.setText(R.id.item_ec_voucher_validity, String.format(ExpiredVoucherFragment.this.mContext.getString(R.string.vourcher_validity_to), new DateTime(voucherBean.getExpirationDate()).toString("yyyy/MM/dd")));
                viewHolder.setBackgroundResource(R.id.voucher_bg_img, R.drawable.ec_vouchers_bg_vouchers_no);

                // All six text views share the same grey colour, which marks the voucher as
                // unusable.
                viewHolder.setTextColor(R.id.item_ec_voucher_price,ExpiredVoucherFragment.this.mContext.getResources().getColor(R.color.color_normal_small_divide) );
                viewHolder.setTextColor(R.id.voucher_price_rmb,ExpiredVoucherFragment.this.mContext.getResources().getColor(R.color.color_normal_small_divide) );
                viewHolder.setTextColor(R.id.item_ec_voucher_overdue, ExpiredVoucherFragment.this.mContext.getResources().getColor(R.color.color_normal_small_divide));
                viewHolder.setTextColor(R.id.item_ec_voucher_usable_condition, ExpiredVoucherFragment.this.mContext.getResources().getColor(R.color.color_normal_small_divide));
                viewHolder.setTextColor(R.id.item_ec_voucher_usable_range, ExpiredVoucherFragment.this.mContext.getResources().getColor(R.color.color_normal_small_divide));
                viewHolder.setTextColor(R.id.item_ec_voucher_validity, ExpiredVoucherFragment.this.mContext.getResources().getColor(R.color.color_normal_small_divide));
            }
        };
    }

    @Override
    protected ServerOption setServerOption() {
        return ECommerce.getConfiguration().getMerchantServerOption();
    }

    @Override
    protected MutiPageRequester setMutiPageRequester() {
        // When the user is not logged in, the exception is only printed and the request is built
        // with a null token.
        String UserToken = null;
        try {
            UserToken = ECommerce.getInstance().getPersonalCenterModule().getUser().getUserToken();
        } catch (PersonalCenterException.UserNotLoginException e) {
            e.printStackTrace();
        }
        return VoucherSercerInterface.GetBuyVoucherList.getInstance(1L, "2015-08-01T00:00:00" , UserToken, ECommerce.getConfiguration().getAppMerchantId(), ECommerce.getConfiguration().getAppEstateId(), 10, 2, 1);
    }

    /**
     * Left empty on purpose in behaviour: expired vouchers have no action, so taps do nothing.
     */
    @Override
    protected void dealWhitItemClick(AdapterView<?> adapterView, View view, int i, VoucherBean voucherBean) {

    }

    @Override
    protected String getDtNowFromItem(VoucherBean voucherBean) {
        // Gives the base class the server time carried by each item.
        return voucherBean.getCurrentServerTime() ;
    }

    @Override
    protected ArrayList<VoucherBean> getDataFromString(String s) {
        // The anonymous TypeToken subclass keeps the full generic type, so Gson builds VoucherBean
        // objects instead of generic maps.
        mArrayListResponeDataBean = new ResponeDataBean<ArrayList<VoucherBean>>().getInstance(mContext, s, new TypeToken<ResponeDataBean<ArrayList<VoucherBean>>>() {}.getType());
        return mArrayListResponeDataBean.getResultData();
    }

    @Override
    protected View setNonRecordView() {
        // A toast is shown each time the base class asks for this view, alongside the inflated
        // layout.
        Toast.Short(mContext, mContext.getString(R.string.no_data));
        // Inflating with a null parent means the layout's root layout parameters are not applied.
        return LayoutInflater.from(mContext).inflate(R.layout.no_data, null);
    }

    @Override
    protected View setNetBrokenView() {
        Toast.Short(mContext, mContext.getString(R.string.network_erro));
        return LayoutInflater.from(mContext).inflate(R.layout.broken_data, null);
    }

    public static class Builder extends VoucherFragmentBuilder<ExpiredVoucherFragment> {

        public Builder(Context context) {
            super(context);
        }

        @Override
        public ExpiredVoucherFragment create() {
            // The fragment needs no arguments, so a bare instance is enough.
            return new ExpiredVoucherFragment();
        }

        @Override
        public String getPageTag() {
            return PAGE_TAG;
        }
    }
}
