/*
 * Shows each liker's avatar as a round image in a RecyclerView list. The presenter is the only
 * data source: it supplies the item count and the bean for each position. A tap on an avatar sends
 * the row's current adapter position back to the presenter.
 */
package com.welbelia.panatta.circleUtils.fun.sportsCircle.scDoLick.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.welbelia.panatta.circleUtils.R;
import com.welbelia.panatta.circleUtils.fun.sportsCircle.scDoLick.model.bean.ScDoLikeBean;
import com.welbelia.panatta.circleUtils.fun.sportsCircle.scDoLick.presenter.ScDoLikeListPresenter;
import com.welbelia.utils.imageUtils.ImageBuilder;

public class ScDoLikeAdapter extends RecyclerView.Adapter {

    private Context mContext;
    /**
     * Both getItemCount and onBindViewHolder read from this presenter, so its list size and its
     * position lookup must stay consistent with each other.
     */
    private final ScDoLikeListPresenter mPresenter;

    public ScDoLikeAdapter(Context mContext, ScDoLikeListPresenter lCircleUtilsPresenter) {
        this.mContext = mContext;
        this.mPresenter  = lCircleUtilsPresenter;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same holder, so viewType is ignored.
        return NmMessageImgHolder.newNmMessageImgHolder(parent,mContext);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        NmMessageImgHolder lHolder = (NmMessageImgHolder) holder;
        ScDoLikeBean lScDoLikeBean = mPresenter.getScDoLikeBean8Position(position);
        String lImageUrl = lScDoLikeBean.getDoLikeUserAvator();
        // The same default head drawable is shown while loading, on failure, and when the URL is
        // empty, so a row never shows a blank avatar.
        new ImageBuilder()
                .setImageResOnLoading(R.drawable.default_head_image)
                .setImageResOnFail(R.drawable.default_head_image)
                .setImageResForEmptyUri(R.drawable.default_head_image)
                .setRoundedCircle()
                .display(lHolder.mNmMessageImg, lImageUrl);
        // A new listener replaces the old one on each bind. It reads holder.getAdapterPosition()
        // at click time, so after items shift the presenter gets the row's current position, not
        // the position it was bound at.
        lHolder.mNmMessageImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.selectScDoLike(holder.getAdapterPosition());
            }
        });


    }

    @Override
    public int getItemCount() {
        return mPresenter.getScDoLikeListSize();
    }

    private static class NmMessageImgHolder extends RecyclerView.ViewHolder{
        private final ImageView mNmMessageImg;

        private static NmMessageImgHolder newNmMessageImgHolder(ViewGroup parent, Context context) {
            // The parent is passed so the item's layout params are resolved, but attachToRoot is
            // false because RecyclerView attaches the view itself.
            return new NmMessageImgHolder(LayoutInflater.from(context).inflate(R.layout.sc_message_item_detail_dolike_img, parent, false));
        }

        public NmMessageImgHolder(View itemView) {
            super(itemView);
            mNmMessageImg = (ImageView) itemView.findViewById(R.id.iv_nb_detail_dolike_item);
        }
    }
}
