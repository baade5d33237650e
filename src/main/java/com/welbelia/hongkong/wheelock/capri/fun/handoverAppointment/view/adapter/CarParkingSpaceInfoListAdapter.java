/*
 * Shows a list of parking places in which each row's text is the place's floor and space number.
 * Tapping a row opens a full-size preview of that place's floor plan image through ImageModule.
 * Each row is built by the nested RemarkVh holder, which inflates one row layout and finds its
 * views by id.
 */
package com.welbelia.hongkong.wheelock.capri.fun.handoverAppointment.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.welbelia.fun.hoaful.impl.R;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.bean.RemarkBean;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean.HoaParkingPlaceBean;
import com.welbelia.mainland.publibs.imagemodule.ImageModule;

import java.util.ArrayList;

public class CarParkingSpaceInfoListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Stored as passed, without a copy, and read directly by getItemCount and both lookups.
     * Changes the caller makes to this list need the matching notify calls.
     */
    private final ArrayList<HoaParkingPlaceBean> mCarParkingSpaceInfo;
    private LayoutInflater mLayoutInflater;
    private Context mContext;

    public CarParkingSpaceInfoListAdapter(Context activity, LayoutInflater layoutInflater
            , ArrayList<HoaParkingPlaceBean> carParkingSpaceInfo) {
        this.mCarParkingSpaceInfo = carParkingSpaceInfo;
        this.mLayoutInflater = layoutInflater;
        this.mContext= activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // There is only one view type, so viewType is ignored and every row gets a RemarkVh.
        return RemarkVh.newHolder(mLayoutInflater, parent);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final RemarkVh lHolder = ((RemarkVh) holder);
        final HoaParkingPlaceBean lItem = mCarParkingSpaceInfo.get(position);
        // Joins floor and space number with one space: floor "B1" and space "23" give "B1 23".
        // String concatenation writes "null" for a null part.
        lHolder.mNameTv.setText(lItem.getCarParkingFloor()+" "+lItem.getSpaceNo());
        lHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the click happens, not taken from the bind call, so
                // rows that have moved since binding still open their own item.
                final int lAdapterPosition = lHolder.getAdapterPosition();
                HoaParkingPlaceBean lItem = mCarParkingSpaceInfo.get(lAdapterPosition);
                ArrayList<String> lImageList = new ArrayList<>();
                String lCarParkingSpaceFloorPlan = lItem.getCarParkingSpaceFloorPlan();
                // The preview page takes a list, so the single floor plan goes into a one-item
                // list, and index 0 opens it.
                lImageList.add(lCarParkingSpaceFloorPlan);
                ImageModule.getInstance()
                        .setShowOriginalImage(true)
                        .showMultiImagePreviewPage(mContext, lImageList, 0);
            }
        });


    }

    @Override
    public int getItemCount() {
        return mCarParkingSpaceInfo.size();
    }

    public static class RemarkVh extends RecyclerView.ViewHolder {
        TextView mNameTv;
        ImageView mIv;

        /**
         * Passes attachToRoot as false because RecyclerView attaches row views itself.
         */
        private static RemarkVh newHolder(LayoutInflater inflater, ViewGroup parent) {
            return new RemarkVh(inflater.inflate(R.layout.hoa_item_car_park_space_info, parent, false));
        }

        public RemarkVh(View itemView) {
            super(itemView);
            // Runs ButterKnife binding, and the two fields are still looked up explicitly with
            // findViewById.
            ButterKnife.bind(this, itemView);
            mNameTv = (TextView) itemView.findViewById(R.id.nameTv_hoa_item_car_park_space_info);
            mIv = (ImageView) itemView.findViewById(R.id.iv_hoa_item_car_park_space_info);
        }

        public void bindTo(RemarkBean memberBean) {
        }
    }
}
