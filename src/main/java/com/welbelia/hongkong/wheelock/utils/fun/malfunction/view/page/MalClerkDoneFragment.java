/*
 * The page where a clerk completes a malfunction job. The malfunction id comes from the fragment
 * arguments written by Builder. The labor unit price comes from the current user. The clerk picks
 * materials in a separate activity, and each successful pick refreshes the list and the material
 * total. On submit, the material ids are joined into one string, a labor cost is worked out from
 * the service-time field, and both go to the presenter. The presenter then calls back
 * doClerkDoneSucc, which finishes the host with RESULT_OK only when the result type is 1.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.page;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.MalfunctionModule;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.model.MalfunctionDataManager;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.model.bean.ClerkDoneBean;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.model.bean.MalfunctionClerk;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.model.bean.MaterialSelectedListBean;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.model.helper.Helper_BigDecimal;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.presenter.MalDoClerkDonePresenter;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.base.MalfunctionActivity;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.base.MalfunctionBaseFragmentV2;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.base.MalfunctionFragmentBuilder;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.inter.MalDoClerkDoneView;
import com.welbelia.utils.resource.Toast;

import java.math.BigDecimal;
import java.util.ArrayList;

import rx.functions.Action1;

import rx_activity_result.Result;

public class MalClerkDoneFragment extends
        MalfunctionBaseFragmentV2<MalDoClerkDoneView, MalDoClerkDonePresenter>
        implements MalDoClerkDoneView {

    /**
     * Argument key shared by Builder.create, which writes it, and initArgs, which reads it.
     */
    private static final String EXTRA_MAL_FUNCTION_ID = "EXTRA_MAL_FUNCTION_ID";

    public static final String PAGE_TAG = MalClerkDoneFragment.class.getSimpleName();

    private Button mChooseMaterialBtn;
    private TextView mMaterialCostEt;
    private EditText mLaborCostEt;
    private EditText mServiceTimeEt;
    private EditText mTotalCostEt;
    private EditText mCommentEt;
    private Button mSubmitBtn;
    private String mMalFunctionId;
    private RecyclerView mMaterialListRv;
    private MaterialListAdapter mMaterialListAdapter;
    private BigDecimal mLaborPrice;

    /**
     * Carries only the malfunction id. Being Parcelable, the builder can be stored and rebuilt,
     * and create() copies the id into a fresh fragment's arguments each time it is called.
     */
    public static class Builder
            extends MalfunctionFragmentBuilder<MalClerkDoneFragment> implements Parcelable {
        private String mMalFunctionId;

        public Builder(Context context, String malFunctionId) {
            super(context);
            mMalFunctionId = malFunctionId;
        }

        @Override
        public MalClerkDoneFragment create() {
            MalClerkDoneFragment lFragment = new MalClerkDoneFragment();
            Bundle lArgs = new Bundle();
            lArgs.putString(EXTRA_MAL_FUNCTION_ID, mMalFunctionId);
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
            // The write order must match the read order in the Parcel constructor below; the
            // single string is written first and read first.
            dest.writeString(this.mMalFunctionId);
        }

        protected Builder(Parcel in) {
            this.mMalFunctionId = in.readString();
        }

        /**
         * Parcelable requires this static CREATOR field to rebuild a Builder from a Parcel.
         */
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

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.mal_clerk_done_fragment, container, false);
    }

    @NonNull
    @Override
    public MalDoClerkDonePresenter createPresenter() {
        return new MalDoClerkDonePresenter();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Reading the arguments here makes the id available before any view exists. A fragment
        // made without Builder has null arguments, and this call then throws.
        dataAction();
    }

    void dataAction() {
        initArgs();
    }

    private void initArgs() {
        mMalFunctionId = getArguments().getString(EXTRA_MAL_FUNCTION_ID);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getView() is non-null here because onCreateView has already returned the inflated
        // layout.
        uiAction();
    }

    void uiAction() {
        findViews(getView());
        initUI();
    }

    private void findViews(View view) {
        mChooseMaterialBtn = (Button) view.findViewById(R.id.clerk_done_add_material_btn);
        mMaterialListRv = (RecyclerView) view.findViewById(R.id.clerk_done_material_list_rv);
        mMaterialCostEt = (TextView) view.findViewById(R.id.clerk_done_material_fee_et);
        mLaborCostEt = (EditText) view.findViewById(R.id.clerk_done_clerk_fee_et);
        mServiceTimeEt = (EditText) view.findViewById(R.id.clerk_done_service_time_et);
        mTotalCostEt = (EditText) view.findViewById(R.id.clerk_done_total_fee_et);
        mCommentEt = (EditText) view.findViewById(R.id.clerk_done_total_fee_et);
        mSubmitBtn = (Button) view.findViewById(R.id.clerk_done_submit_btn);
    }

    private void initUI() {
        initViews();
        setOnInteractListener();
    }

    private void initViews() {
        mToolBarManager.setTitle(R.string.malfunction_end_work);
        mMaterialListRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Defaults to zero, so the labor field and later costs still work when the user lookup
        // fails.
        mLaborPrice = new BigDecimal("0");
        try {
            // Any exception from the user lookup is caught and printed, and the price stays at
            // zero.
            MalfunctionClerk lUser = MalfunctionModule.getInstance().getUser();
            mLaborPrice = lUser.getLaborUnitPrice();
        } catch (Exception e) {
            e.printStackTrace();
        }
        mLaborCostEt.setText(Helper_BigDecimal.getDecimalString(mLaborPrice));
    }

    private void setOnInteractListener() {
        mChooseMaterialBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker activity's result arrives on the returned Observable. Only RESULT_OK
                // refreshes the list; any other result code leaves the list and total as they
                // were.
                MalfunctionActivity.startMalMaterialClassList(getActivity(), MalClerkDoneFragment.this)
                        .subscribe(new Action1<Result<MalClerkDoneFragment>>() {
                            @Override
                            public void call(Result<MalClerkDoneFragment> result) {
                                if (result.resultCode() == Activity.RESULT_OK) {
                                    updateSelectedMaterialList();
                                }
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                            }
                        });
            }
        });
        mSubmitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sent exactly as displayed; the text comes from the total formatted by
                // updateSelectedMaterialList.
                String lMaterialCostStr = mMaterialCostEt.getText().toString();
                // Material ids are read from the data-model cache, not from the presenter list the
                // adapter shows.
                ArrayList<MaterialSelectedListBean> lMaterialSelectedListBeen = MalfunctionDataManager
                        .sMalfunctionDataModel.getMalClerkDoneDataCache().getMaterialSelectedListBeen();
                // "N/A" is sent when the cached list is null or empty. Otherwise the ids are
                // joined with commas and no trailing comma, e.g. ids 3, 7, 9 become "3,7,9".
                String lSelectedMaterialListStr = "N/A";
                if (lMaterialSelectedListBeen != null && lMaterialSelectedListBeen.size() > 0) {
                    lSelectedMaterialListStr = "";
                    int lSize = lMaterialSelectedListBeen.size();
                    for (int i = 0; i < lSize; i++) {
                        MaterialSelectedListBean lMaterialSelectedListBean = lMaterialSelectedListBeen.get(i);
                        if (i == lSize - 1) {
                            lSelectedMaterialListStr += lMaterialSelectedListBean.getMaterialId();
                        } else {
                            lSelectedMaterialListStr += lMaterialSelectedListBean.getMaterialId() + ",";
                        }
                    }
                }
                String lServiceTimeStr = mServiceTimeEt.getText().toString();
                BigDecimal lLaborTotalCost;
                try {
                    // The entered value is divided by 30 and rounded half-to-even: "45" gives 1.5
                    // then 2, "75" gives 2.5 then 2, and "20" gives 0.67 then 1. With a unit price
                    // of 50, "45" yields a labor cost of 100. An empty or non-numeric entry throws
                    // NumberFormatException. So does "Infinity", because new BigDecimal(double)
                    // rejects it. Either way a toast is shown and nothing is submitted.
                    double lServiceTime = Math.rint(Double.valueOf(lServiceTimeStr) / 30);
                    lLaborTotalCost = mLaborPrice.multiply(new BigDecimal(lServiceTime));
                } catch (NumberFormatException e) {
                    Toast.Short(getActivity(), "服务时间无效");
                    return;
                }
                String lLaborTotalCostStr = Helper_BigDecimal.getDecimalString(lLaborTotalCost);
                presenter.doClerkDone(mMalFunctionId, "", lLaborTotalCostStr, lMaterialCostStr,
                        lSelectedMaterialListStr);
            }
        });
    }

    @Override
    public void showEmptyClerkDoneUi() {

    }

    @Override
    public void showLoadingClerkDoneUi() {

    }

    @Override
    public void doClerkDoneSucc() {
        // Only result type 1 counts as success; any other value stays on this page and shows a
        // toast.
        ClerkDoneBean lClerkDoneBean = presenter.getClerkDoneBean();
        if (lClerkDoneBean.getResultType() == 1) {
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        } else {
            Toast.Short(getActivity(), "提交失败");
        }
    }

    @Override
    public void showFailClerkDoneUi() {

    }

    /**
     * Reads the presenter's selected list on every bind and count and keeps no copy, so
     * notifyDataSetChanged is enough to show changes.
     */
    public class MaterialListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View lView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.mal_material_list_item_fragment, parent, false);
            return new MaterialListVH(lView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            MaterialListVH lHolder = (MaterialListVH) holder;
            ArrayList<MaterialSelectedListBean> lSelectedMaterialIdList = presenter.getSelectedMaterialIdList();
            // The listener captures the bound item rather than its position, so a delete targets
            // the item that was shown when the row was bound.
            final MaterialSelectedListBean lMaterialSelectedListBean = lSelectedMaterialIdList.get(position);
            lHolder.mClassNameTv.setText(lMaterialSelectedListBean.getClassName());
            lHolder.mTypeNameTv.setText(lMaterialSelectedListBean.getTypeName());
            BigDecimal lMaterialPrice = lMaterialSelectedListBean.getMaterialPrice();
            String lMaterialPriceStr = Helper_BigDecimal.getDecimalString(lMaterialPrice);
            lHolder.mPriceTv.setText(lMaterialPriceStr);
            lHolder.mCntTv.setText(String.valueOf(lMaterialSelectedListBean.getMaterialCnt()));
            lHolder.mDeleteImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only tells the presenter; the adapter sends no notification itself here.
                    presenter.deleteSelectedMaterial(lMaterialSelectedListBean);
                }
            });
        }

        @Override
        public int getItemCount() {
            ArrayList<MaterialSelectedListBean> lSelectedMaterialIdList = presenter.getSelectedMaterialIdList();
            return lSelectedMaterialIdList.size();
        }

        public class MaterialListVH extends RecyclerView.ViewHolder {
            TextView mClassNameTv;
            TextView mTypeNameTv;
            TextView mPriceTv;
            TextView mCntTv;
            ImageView mDeleteImg;

            public MaterialListVH(View itemView) {
                super(itemView);
                mClassNameTv = (TextView) itemView.findViewById(R.id.mal_selected_material_item_class_name_tv);
                mTypeNameTv = (TextView) itemView.findViewById(R.id.mal_selected_material_item_type_name_tv);
                mPriceTv = (TextView) itemView.findViewById(R.id.mal_selected_material_item_price_tv);
                mCntTv = (TextView) itemView.findViewById(R.id.mal_selected_material_item_cnt_tv);
                mDeleteImg = (ImageView) itemView.findViewById(R.id.mal_selected_material_item_delete_img);
            }
        }
    }

    @Override
    public void updateSelectedMaterialList() {
        // The adapter is attached lazily on the first update, so the list shows nothing until the
        // first successful material pick.
        if (mMaterialListAdapter == null) {
            mMaterialListAdapter = new MaterialListAdapter();
            mMaterialListRv.setAdapter(mMaterialListAdapter);
        } else {
            mMaterialListAdapter.notifyDataSetChanged();
        }
        // The total is the sum of price × count, kept in BigDecimal so decimal prices stay exact.
        // For example, 2 × 12.50 plus 1 × 3 gives 28.00. A null or empty list leaves it at zero.
        BigDecimal lTotalMaterialCost = new BigDecimal("0");
        ArrayList<MaterialSelectedListBean> lSelectedMaterialIdList = presenter.getSelectedMaterialIdList();
        if (lSelectedMaterialIdList != null && lSelectedMaterialIdList.size() > 0) {
            for (MaterialSelectedListBean lMaterialSelectedListBean : lSelectedMaterialIdList) {
                BigDecimal lCnt = new BigDecimal(lMaterialSelectedListBean.getMaterialCnt());
                lTotalMaterialCost = lTotalMaterialCost.add(lMaterialSelectedListBean.getMaterialPrice().multiply(lCnt));
            }
        }
        mMaterialCostEt.setText(Helper_BigDecimal.getDecimalString(lTotalMaterialCost));
    }
}
