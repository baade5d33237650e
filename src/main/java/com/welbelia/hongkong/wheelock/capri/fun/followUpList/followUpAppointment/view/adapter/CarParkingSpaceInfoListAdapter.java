/*
 * Shows car parking spaces as a list, one row per bean, with the floor and space number as the row
 * text. Tapping a row opens that space's floor-plan image in a full-screen preview.
 * onCreateViewHolder inflates a RemarkVh row, onBindViewHolder fills it and attaches the click
 * handler, and getItemCount reports the list size. The adapter keeps the caller's list itself, not
 * a copy.
 */
package com.welbelia.hongkong.wheelock.capri.fun.followUpList.followUpAppointment.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welbelia.fun.hoaful.impl.R;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.bean.RemarkBean;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.model.bean.FoaParkingPlaceBean;
import com.welbelia.mainland.publibs.imagemodule.ImageModule;

import java.util.ArrayList;

public class CarParkingSpaceInfoListAdapter
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The list given to the constructor; rows are read from it by position both at bind time and
     * at click time.
     */
    private final ArrayList<FoaParkingPlaceBean> mCarParkingSpaceInfo;

    private Context mContext;
    private LayoutInflater mLayoutInflater;

    public CarParkingSpaceInfoListAdapter(
            Context activity, LayoutInflater layoutInflater,
            ArrayList<FoaParkingPlaceBean> remarkList) {
        mCarParkingSpaceInfo = remarkList;
        mLayoutInflater = layoutInflater;
        mContext = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(
            ViewGroup parent,
            int viewType) {
        return RemarkVh.newHolder(mLayoutInflater, parent);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        final RemarkVh lHolder = (RemarkVh) holder;
        FoaParkingPlaceBean lItem = mCarParkingSpaceInfo.get(position);
        // Floor and space number are joined with one space, so floor "B1" and space "23" show as
        // "B1 23"; a null from either getter appears as the text "null".
        lHolder.mNameTv.setText(lItem.getCarParkingFloor() + " " + lItem.getSpaceNo());

        lHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //preview pic
                final int lAdapterPosition = lHolder.getAdapterPosition();
                FoaParkingPlaceBean lItem = mCarParkingSpaceInfo.get(lAdapterPosition);
                // The preview takes a list of images, so the single floor-plan path is wrapped in
                // a one-element list and shown from index 0.
                ArrayList<String> lImageList = new ArrayList<>();
                lImageList.add(lItem.getCarParkingSpaceFloorPlan());
                ImageModule.getInstance().setShowOriginalImage(true).showMultiImagePreviewPage(mContext, lImageList, 0);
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

        private static RemarkVh newHolder(LayoutInflater inflater, ViewGroup parent) {
            // attachToRoot is false because RecyclerView attaches the row itself, while parent
            // still supplies the layout params.
            return new RemarkVh(inflater.inflate(R.layout.fua_item_car_park_space_info, parent, false));
        }

        public RemarkVh(View itemView) {
            super(itemView);
            mNameTv = (TextView) itemView.findViewById(R.id.nameTv_hoa_item_car_park_space_info);
            mIv = (ImageView) itemView.findViewById(R.id.iv_hoa_item_car_park_space_info);
        }

        public void bindTo(RemarkBean memberBean) {

        }
    }
}
