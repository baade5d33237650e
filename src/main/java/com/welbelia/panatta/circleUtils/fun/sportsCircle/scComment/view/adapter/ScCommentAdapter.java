/*
 * Shows the list of comments and replies in a RecyclerView, taking both the item count and each
 * item by position from the presenter, so the adapter keeps no list of its own. Each row binds a
 * circular avatar with a default head image, the commenter's nickname, the reminded user's name,
 * the content and a formatted time. Clicks on a row, or on its avatar and name, are passed to the
 * presenter with the holder's current adapter position. The holder inflates one layout and looks
 * up its views once.
 */
package com.welbelia.panatta.circleUtils.fun.sportsCircle.scComment.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welbelia.panatta.circleUtils.R;
import com.welbelia.panatta.circleUtils.fun.sportsCircle.scComment.model.bean.ScCommentBean;
import com.welbelia.panatta.circleUtils.fun.sportsCircle.scComment.presenter.ScCommentMultiListPresenter;
import com.welbelia.panatta.circleUtils.helper.Helper_Date;
import com.welbelia.utils.imageUtils.ImageBuilder;

/**
 * <p>
 * 用途：用来显示动态评论、回复列表
 * </p>
 */
public class ScCommentAdapter extends RecyclerView.Adapter {
    /**
     * The presenter owns the data, so changes to the comment list have to be made there and then
     * announced to this adapter with the usual RecyclerView notify calls.
     */
    private final ScCommentMultiListPresenter mPresenter;
    private Context mContext;

    public ScCommentAdapter(Context context, ScCommentMultiListPresenter presenter) {
        this.mContext = context;
        this.mPresenter = presenter;
    }


    /**
     * There is a single row type; viewType is ignored and every row uses the same holder and
     * layout.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return NmMessageCommentItemHolder.newNmMessageCommentItemHolder(parent, mContext);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final NmMessageCommentItemHolder lHolder = (NmMessageCommentItemHolder) holder;
        // RecyclerView only binds positions below getItemCount, so position always lies between 0
        // and the presenter's count minus one.
        final ScCommentBean lScCommentBean = mPresenter.getScCommentBean8Position(position);
        // The same default head image covers loading, failure and an empty URI, and the loaded
        // image is cropped to a circle.
        new ImageBuilder().setImageResOnLoading(R.drawable.default_head_image)
                .setImageResOnFail(R.drawable.default_head_image)
                .setImageResForEmptyUri(R.drawable.default_head_image).setRoundedCircle()
                .display(lHolder.mUserHeadImg, lScCommentBean.getCommentUserAvator());
        lHolder.mUserNameTv.setText(lScCommentBean.getCommentUserNickName());
        lHolder.mCommentNickName.setText(lScCommentBean.getRemindedUserName());
        lHolder.mCommentContentTv.setText(lScCommentBean.getCommentContent());
        String lTimeTip4StyleOfTime003 = Helper_Date.generateTimeTip4Style_of_time_003(lScCommentBean.getCommentTime());
        lHolder.mCommentPastTimeTv.setText(lTimeTip4StyleOfTime003);

        // Listeners are set again on each bind, replacing the old ones. They read
        // holder.getAdapterPosition() at click time instead of the bound position, so a click
        // after items were inserted or removed still maps to the current item.
        lHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.selectScComment(holder.getAdapterPosition());
            }
        });

        // A single listener is shared by the avatar and the name, so tapping either one selects
        // the comment's owner.
        View.OnClickListener lL = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.selectCommentOwner(holder.getAdapterPosition());
            }
        };
        lHolder.mUserHeadImg.setOnClickListener(lL);
        lHolder.mUserNameTv.setOnClickListener(lL);
    }

    /**
     * Builds a three-colour HTML line: the grey localized reply word plus a space, the blue
     * reminded name, then the dark content after a full-width colon. Html.fromHtml turns the font
     * tags into colour spans.
     */
    private Spanned getColorText(ScCommentBean commentBean) {
        final String lReplayTip = mContext.getResources().getString(R.string.sc_message_list_item_replay) + " ";
        final String lName = commentBean.getRemindedUserName();
        final String lContent = "：" + commentBean.getCommentContent();
        return Html.fromHtml("<font color='#a6a6a6'>" + lReplayTip + "</font><font color='#2082e6'>" + lName + "</font><font color='#323232'>" + lContent + "</font>");
    }


    @Override
    public int getItemCount() {
        return mPresenter.getScCommentBeanListCount();
    }


    /**
     * Views are looked up once in the constructor, so binding only sets values and listeners.
     */
    private static class NmMessageCommentItemHolder extends RecyclerView.ViewHolder {
        private final ImageView mUserHeadImg;
        private final TextView mUserNameTv;
        private final TextView mCommentContentTv;
        private final TextView mCommentPastTimeTv;
        private final TextView mCommentTitle;
        private final TextView mCommentNickName;

        private static NmMessageCommentItemHolder newNmMessageCommentItemHolder(ViewGroup parent, Context context) {
            // Passing parent with attachToRoot false gives the row the parent's layout params but
            // leaves attaching it to the RecyclerView.
            return new NmMessageCommentItemHolder(LayoutInflater.from(context)
                    .inflate(R.layout.sc_message_item_detail_comment_list, parent, false));
        }

        public NmMessageCommentItemHolder(View itemView) {
            super(itemView);
            mUserHeadImg = ((ImageView) itemView.findViewById(R.id.item_user_head_img));
            mUserNameTv = ((TextView) itemView.findViewById(R.id.user_name_tv));
            mCommentContentTv = ((TextView) itemView.findViewById(R.id.comment_content_tv));
            mCommentPastTimeTv = ((TextView) itemView.findViewById(R.id.comment_past_time_tv));
            mCommentTitle = ((TextView) itemView.findViewById(R.id.comment_title_tv));
            mCommentNickName = ((TextView) itemView.findViewById(R.id.comment_nickname_tv));
        }
    }

}
