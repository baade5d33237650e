/*
 * Fills a detail page for one request from the presenter's MalfunctionBean. The fragment is made
 * through its Builder, which puts the request id into the arguments; createPresenter reads the id
 * back. onViewCreated finds the views, makes the empty and failed texts retry, and starts the
 * first load. The presenter then calls one of the four show methods, and showMalfunctionDetailUi
 * rebuilds every field from the bean on each call. Amounts go through money, which turns a missing
 * amount into zero and rounds it to cents.
 */
package com.welbelia.fun.reportRepair.malfunction.view.page;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.welbelia.fun.reportRepair.R;
import com.welbelia.fun.reportRepair.malfunction.model.bean.MalfunctionBean;
import com.welbelia.fun.reportRepair.malfunction.presenter.MalfunctionDetailPresenter;
import com.welbelia.fun.reportRepair.malfunction.view.base.MalfunctionDetailBaseFragment;
import com.welbelia.fun.reportRepair.malfunction.view.base.MalfunctionFragmentBuilder;
import com.welbelia.fun.reportRepair.malfunction.view.inter.MalfunctionDetailView;
import com.welbelia.utils.imageUtils.ImageBuilder;
import com.welbelia.utils.resource.SysRes;

import org.joda.time.DateTime;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * The charges of a finished request: what was charged for (materials or labour), each material
 * with its price and amount, the labour cost, the total, when it was charged and the signature.
 * The ViewAnimator children are 0 content, 1 loading, 2 empty, 3 failed.
 */
public class MalfunctionChargeInfoFragment extends MalfunctionDetailBaseFragment<MalfunctionDetailView, MalfunctionDetailPresenter>
        implements MalfunctionDetailView {

    /**
     * Tag the page is known by, returned by Builder.getPageTag.
     */
    public static final String PAGE_TAG = MalfunctionChargeInfoFragment.class.getSimpleName();

    /**
     * The service's ChargeItem values.
     */
    private static final String CHARGE_ITEM_Material = "1";
    private static final String CHARGE_ITEM_Labor = "2";

    /**
     * These views are set only in findViews, so they are null until onViewCreated has run, and no
     * show method can work before then.
     */
    ViewAnimator mViewAnimator;
    TextView mEmptyTv;
    TextView mFailTv;
    TextView mChargeItemTv;
    LinearLayout mMaterialsLl;
    TextView mMaterialCostTv;
    TextView mLaborCostTv;
    TextView mTotalTv;
    TextView mChargeTimeTv;
    ImageView mSignatureIv;
    LinearLayout mSignatureLl;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.repair_request_fragment_charge_info, container, false);
    }

    @NonNull
    @Override
    public MalfunctionDetailPresenter createPresenter() {
        // Works only when the fragment came from Builder.create; otherwise getArguments returns
        // null and this line throws.
        return new MalfunctionDetailPresenter(getArguments().getString(Builder.ARG_MalfunctionId));
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views come first, because the load below reports back through the show methods, which
        // write to them.
        findViews(view);
        // Tapping the empty text or the failed text runs the same load again.
        View.OnClickListener lReload = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.updateMalfunctionDetail();
            }
        };
        mEmptyTv.setOnClickListener(lReload);
        mFailTv.setOnClickListener(lReload);
        presenter.updateMalfunctionDetail();
    }

    private void findViews(View view) {
        mViewAnimator = (ViewAnimator) view.findViewById(R.id.viewAnimator_repair_request_fragment_charge_info);
        mEmptyTv = (TextView) view.findViewById(R.id.emptyTv_repair_request_fragment_charge_info);
        mFailTv = (TextView) view.findViewById(R.id.failTv_repair_request_fragment_charge_info);
        mChargeItemTv = (TextView) view.findViewById(R.id.chargeItemTv_repair_request_fragment_charge_info);
        mMaterialsLl = (LinearLayout) view.findViewById(R.id.materialsLl_repair_request_fragment_charge_info);
        mMaterialCostTv = (TextView) view.findViewById(R.id.materialCostTv_repair_request_fragment_charge_info);
        mLaborCostTv = (TextView) view.findViewById(R.id.laborCostTv_repair_request_fragment_charge_info);
        mTotalTv = (TextView) view.findViewById(R.id.totalTv_repair_request_fragment_charge_info);
        mChargeTimeTv = (TextView) view.findViewById(R.id.chargeTimeTv_repair_request_fragment_charge_info);
        mSignatureIv = (ImageView) view.findViewById(R.id.signatureIv_repair_request_fragment_charge_info);
        mSignatureLl = (LinearLayout) view.findViewById(R.id.signatureLl_repair_request_fragment_charge_info);
    }

    @Override
    public void updatePage() {
        // Reloads the whole request, and the charge fields are rebuilt from the new bean.
        presenter.updateMalfunctionDetail();
    }

    @Override
    public void showMalfunctionDetailUi() {
        MalfunctionBean lBean = presenter.getMalfunctionBean();

        String lChargeItem = lBean.getChargeItem();
        // The constant comes first, so a null ChargeItem falls through to the no-charge text
        // instead of throwing.
        if (CHARGE_ITEM_Material.equals(lChargeItem)) {
            mChargeItemTv.setText(R.string.report_details_charge_item_material);
        } else if (CHARGE_ITEM_Labor.equals(lChargeItem)) {
            mChargeItemTv.setText(R.string.report_details_charge_item_labor);
        } else {
            mChargeItemTv.setText(R.string.report_details_charge_none);
        }

        // Cleared first, so each reload replaces the rows instead of adding a second copy of them.
        mMaterialsLl.removeAllViews();
        LayoutInflater lInflater = LayoutInflater.from(getActivity());
        ArrayList<MalfunctionBean.MalfunctionMaterial> lMaterials = lBean.getMalfunctionMaterial();
        // A null material list shows no rows.
        if (lMaterials != null) {
            for (MalfunctionBean.MalfunctionMaterial lMaterial : lMaterials) {
                // Inflated against the parent for its layout params but not attached (false);
                // addView below attaches it.
                View lRow = lInflater.inflate(R.layout.repair_request_item_charge_material, mMaterialsLl, false);
                String lName = lMaterial.getName();
                // When SysRes.isNotNAstring accepts the remark, it is added in brackets: name
                // "Pipe" with remark "2 inch" shows "Pipe (2 inch)".
                if (SysRes.isNotNAstring(lMaterial.getOtherRemark())) {
                    lName = lName + " (" + lMaterial.getOtherRemark() + ")";
                }
                ((TextView) lRow.findViewById(R.id.nameTv_repair_request_item_charge_material)).setText(lName);
                ((TextView) lRow.findViewById(R.id.priceTv_repair_request_item_charge_material)).setText(money(lMaterial.getPrice()));
                ((TextView) lRow.findViewById(R.id.amountTv_repair_request_item_charge_material)).setText("x " + lMaterial.getAmount());
                mMaterialsLl.addView(lRow);
            }
        }

        // The material cost is the bean's own total, not a sum of the rows above.
        BigDecimal lMaterialCost = orZero(lBean.getMaterialCost());
        // Labour is unit price times amount, e.g. 30 x 2 = 60; a null price counts as 0.
        BigDecimal lLaborCost = orZero(lBean.getLaborCost()).multiply(BigDecimal.valueOf(lBean.getLaborCostAmount()));
        mMaterialCostTv.setText(money(lMaterialCost));
        // The format string gets the unit price, the amount and their product, in that order.
        mLaborCostTv.setText(getString(R.string.report_details_charge_labor_format,
                money(lBean.getLaborCost()), lBean.getLaborCostAmount(), money(lLaborCost)));
        // The total is material plus labour: $50.00 + $60.00 gives $110.00.
        mTotalTv.setText(money(lMaterialCost.add(lLaborCost)));

        String lChargeTime = lBean.getChargeTime();
        // An empty or null time shows nothing; any other text has to be a form that Joda's
        // DateTime constructor can parse, or this line throws.
        mChargeTimeTv.setText(TextUtils.isEmpty(lChargeTime) ? "" : new DateTime(lChargeTime).toString("dd/MM/yyyy  HH:mm"));

        String lSignature = lBean.getSignature();
        boolean lHasSignature = SysRes.isNotNAstring(lSignature);
        // The whole signature block is hidden when there is no signature, so no empty image frame
        // is left on screen.
        SysRes.setVisibleOrGone(mSignatureLl, lHasSignature);
        if (lHasSignature) {
            new ImageBuilder().display(mSignatureIv, lSignature);
        }

        // The content child is shown last, after every field has been filled.
        mViewAnimator.setDisplayedChild(0);
    }

    @Override
    public void showLoadingMalfunctionDetailUi() {
        mViewAnimator.setDisplayedChild(1);
    }

    @Override
    public void showEmptyMalfunctionDetailUi() {
        mViewAnimator.setDisplayedChild(2);
    }

    @Override
    public void showFailMalfunctionDetailUi() {
        mViewAnimator.setDisplayedChild(3);
    }

    /**
     * Treats a missing amount as zero, so the sums and the formatting never see null.
     */
    private static BigDecimal orZero(BigDecimal value) {
        return value == null ? BigDecimal.ZERO : value;
    }

    /**
     * Two decimals, rounded half up: 12.345 gives "$12.35", and null gives "$0.00".
     */
    private static String money(BigDecimal value) {
        return "$" + orZero(value).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    /**
     * Carries the request id to a new fragment and can itself be put into a Parcel. Only the id is
     * written, so the context given to the first constructor does not travel with it.
     */
    public static class Builder extends MalfunctionFragmentBuilder<MalfunctionChargeInfoFragment> implements Parcelable {

        /**
         * Key of the request id in the fragment's arguments, read by createPresenter.
         */
        public static final String ARG_MalfunctionId = "ARG_MalfunctionId";

        private String mMalfunctionId;

        public Builder(Context context, String malfunctionId) {
            super(context);
            mMalfunctionId = malfunctionId;
        }

        @Override
        public MalfunctionChargeInfoFragment create() {
            MalfunctionChargeInfoFragment lFragment = new MalfunctionChargeInfoFragment();
            Bundle lArgs = new Bundle();
            lArgs.putString(ARG_MalfunctionId, mMalfunctionId);
            lFragment.setArguments(lArgs);
            return lFragment;
        }

        @Override
        public String getPageTag() {
            return PAGE_TAG;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes only the id; the Parcel constructor reads it back in the same order.
            dest.writeString(mMalfunctionId);
        }

        /**
         * Rebuilds the Builder from a Parcel; CREATOR uses it.
         */
        protected Builder(Parcel in) {
            mMalfunctionId = in.readString();
        }

        public static final Creator<Builder> CREATOR = new Creator<Builder>() {
            @Override
            public Builder createFromParcel(Parcel source) {
                return new Builder(source);
            }

            @Override
            public Builder[] newArray(int size) {
                return new Builder[size];
            }
        };
    }
}
