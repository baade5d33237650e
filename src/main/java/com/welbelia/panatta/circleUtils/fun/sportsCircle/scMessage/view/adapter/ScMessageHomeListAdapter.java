/*
 * Binds each message row of a list to a ScMessageHomeMultiListPresenter. The presenter supplies
 * the beans by position and the item count, and it receives each user action: opening the detail,
 * picking an image, opening the owner, or toggling a like. Each row shows an avatar, a nickname, a
 * formatted post time, optional text, a three-column image grid, and like and comment counts. A
 * lift on empty space inside a row's image grid goes through an RxJava stream built in the
 * constructor. That stream debounces it for 200 ms before opening the detail on the main thread,
 * while a tap elsewhere on the row opens the detail at once.
 */
package com.welbelia.panatta.circleUtils.fun.sportsCircle.scMessage.view.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.welbelia.panatta.circleUtils.R;
import com.welbelia.panatta.circleUtils.fun.sportsCircle.scMessage.model.bean.ImageBean;
import com.welbelia.panatta.circleUtils.fun.sportsCircle.scMessage.model.bean.ScMessageBean;
import com.welbelia.panatta.circleUtils.fun.sportsCircle.scMessage.presenter.ScMessageHomeMultiListPresenter;
import com.welbelia.panatta.circleUtils.helper.Helper_Date;
import com.welbelia.utils.imageUtils.ImageBuilder;
import com.welbelia.utils.resource.SysRes;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class ScMessageHomeListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private final LayoutInflater mLayoutInflater;
    private ScMessageHomeMultiListPresenter mScMessageMultiListPresenter;
    /**
     * One touch listener field for the whole adapter, replaced on every bind by a listener built
     * for the row being bound.
     */
    private RecyclerView.OnItemTouchListener mOnItemTouchListener;
    /**
     * Feeding end of the debounced detail stream, set when the constructor subscribes and pushed
     * to by the image-grid touch listeners.
     */
    private Subscriber<? super Integer> mSubscriber;

    public ScMessageHomeListAdapter(Context context, ScMessageHomeMultiListPresenter scMessageMultiListPresenter, LayoutInflater layoutInflater) {
        mContext = context;
        mScMessageMultiListPresenter = scMessageMultiListPresenter;
        mLayoutInflater = layoutInflater;
        // Subscribing runs this OnSubscribe immediately, so mSubscriber is set before the
        // constructor returns. throttleWithTimeout passes a position on only after 200 ms with no
        // newer one, so lifts for row 2 at 0 ms and row 4 at 150 ms yield just row 4, around 350
        // ms. observeOn then moves that call onto the main thread.
        Observable.create(new Observable.OnSubscribe<Integer>() {
            @Override
            public void call(Subscriber<? super Integer> subscriber) {
                mSubscriber = subscriber;
            }
        }).throttleWithTimeout(200, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer position) {
                        go2Detail(position);
                    }
                });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same view type, so viewType is not consulted.
        return ScMessageVh.newHolder(mLayoutInflater, parent);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // When the presenter returns null for this position, all of the binding below is skipped.
        ScMessageBean lMessageBean = mScMessageMultiListPresenter.getScMessageBean8Position(position);
        if (null != lMessageBean) {
            ScMessageVh lScMessageVh = (ScMessageVh) holder;
            String lUserAvatar = lMessageBean.getUserAvatar();
            new ImageBuilder().animate()//加载中显示默认头像，加载错误默认头像，加载网址为空默认头像。
                    .setImageResOnLoading(R.drawable.default_head_image)
                    .setImageResOnFail(R.drawable.default_head_image)
                    .setImageResForEmptyUri(R.drawable.default_head_image)
                    .setRoundedCircle().display(lScMessageVh.mUserAvatorIv, lUserAvatar);
            lScMessageVh.mUserNickNameTv.setText(lMessageBean.getUserNickName());
            // Helper_Date turns the bean's raw post time into the displayed time text.
            lScMessageVh.mPostTimeTv.setText(Helper_Date.generateTimeTip4Style_of_time_001(lMessageBean.getPostTime()));
            // A new three-column grid manager is set on each bind, replacing any from an earlier
            // bind of this recycled holder. Nested scrolling is off so the inner grid does not
            // join the outer list's nested scrolling.
            lScMessageVh.mMessageImageListRv.setLayoutManager(new GridLayoutManager(mContext, 3));
            lScMessageVh.mMessageImageListRv.setNestedScrollingEnabled(false);
            String lMessageContent = lMessageBean.getMessageContent();
            // The text is gone only when the content is empty and the message is not pinned. Empty
            // content with isTop true still shows, because the top title is written in place of
            // the content.
            boolean lIfVisibale = true;
            if (TextUtils.isEmpty(lMessageContent) && !lMessageBean.isTop()) {
                lIfVisibale = false;
            }
            SysRes.setVisibleOrGone(lScMessageVh.mMessageContentTv, lIfVisibale);
            if (lMessageBean.isTop()) {//置顶显示
                lScMessageVh.mMessageContentTv.setText(lMessageBean.getTopTitle(mContext));
            } else {//正常显示
                lScMessageVh.mMessageContentTv.setText(lMessageContent);
            }
            // An image tap reports the row position captured at bind time together with the tapped
            // image's index.
            ScImgRvAdapter.onImageListRvItemClickListener onImageRvListener = new ScImgRvAdapter.onImageListRvItemClickListener() {
                @Override
                public void onImageItemClick(ImageBean imageBean, int imgPosition) {
                    mScMessageMultiListPresenter.selectImage(position, imgPosition);
                }
            };

            // A fresh image adapter is built on each bind from the bean's image string list.
            ScImgRvAdapter
                    lScImgRvAdapter = new ScImgRvAdapter(mContext, lMessageBean.getMessageImageStrListYS(), onImageRvListener);


            lScMessageVh.mMessageImageListRv.setAdapter(lScImgRvAdapter);

            lScMessageVh.mLikeCb.setChecked(lMessageBean.isLike());
            // Counts of zero or below show blank text instead of a number; a like count of 3 shows
            // "3".
            if (lMessageBean.getLikeCount() > 0) {
                lScMessageVh.mLikeCb.setText("" + lMessageBean.getLikeCount());
            } else {
                lScMessageVh.mLikeCb.setText("");
            }
            if (lMessageBean.getCommentCount() > 0) {
                lScMessageVh.mCommentCountTv.setText("" + lMessageBean.getCommentCount());
            } else {
                lScMessageVh.mCommentCountTv.setText("");
            }
            // The avatar and the nickname share one listener that opens the message owner at the
            // bound position.
            View.OnClickListener lOnUserClick = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mScMessageMultiListPresenter.selectMessageOwner(position);
                }
            };
            lScMessageVh.mUserAvatorIv.setOnClickListener(lOnUserClick);
            lScMessageVh.mUserNickNameTv.setOnClickListener(lOnUserClick);
            // Removes the listener stored by the previous bind if this grid holds it, then stores
            // and adds one built for this position.
            if (mOnItemTouchListener != null) {
                lScMessageVh.mMessageImageListRv.removeOnItemTouchListener(mOnItemTouchListener);
            }
            mOnItemTouchListener = createImageRvListener(position);
            lScMessageVh.mMessageImageListRv.addOnItemTouchListener(mOnItemTouchListener);
            // The like toggle reads the holder's adapter position when clicked, unlike the other
            // listeners, which use the position captured at bind. That value is
            // RecyclerView.NO_POSITION (-1) whenever the holder has no valid position.
            lScMessageVh.mLikeCb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mScMessageMultiListPresenter.changeDoLike(holder.getAdapterPosition());
                }
            });
            // A tap on the row itself opens the detail directly, without the 200 ms debounce.
            lScMessageVh.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    go2Detail(position);
                }
            });
        }
    }

    /**
     * Shared route to the presenter for opening a message, used by both the row click and the
     * debounced stream.
     */
    private void go2Detail(int position) {
        mScMessageMultiListPresenter.selectScMessage(position);
    }


    /**
     * The count comes from the same presenter that serves the beans by position.
     */
    @Override
    public int getItemCount() {
        return mScMessageMultiListPresenter.getScMessageBeanListCount();
    }

    /**
     * Builds a listener that watches a row's image grid for a finger lift over no image cell. On
     * such a lift it emits the row position into the debounced stream, but only while that stream
     * is still subscribed.
     */
    @NonNull
    public RecyclerView.OnItemTouchListener createImageRvListener(final int position) {
        return new RecyclerView.OnItemTouchListener() {

            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                if (e.getAction() == MotionEvent.ACTION_UP) {
                    if (rv.findChildViewUnder(e.getX(), e.getY()) == null) {
                        if (null != mSubscriber && !mSubscriber.isUnsubscribed()) {
                            mSubscriber.onNext(position);
                        }
                    }
                }
                // Returning false never intercepts the gesture, so image cells still get their own
                // taps and onTouchEvent below is not called.
                return false;
            }

            @Override
            public void onTouchEvent(RecyclerView rv, MotionEvent e) {

            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

            }
        };
    }


    /**
     * Caches the row's child views, looked up once per inflated sc_message_item_message_list
     * layout.
     */
    static class ScMessageVh extends RecyclerView.ViewHolder {

        ImageView mUserAvatorIv;
        TextView mUserNickNameTv;
        ImageView mDeleteMessageTv;
        TextView mPostTimeTv;
        TextView mMessageContentTv;
        RecyclerView mMessageImageListRv;
        CheckBox mLikeCb;
        TextView mCommentCountTv;

        private static ScMessageVh newHolder(LayoutInflater inflater, ViewGroup parent) {
            // attachToRoot is false because RecyclerView attaches the item view to its parent
            // itself.
            return new ScMessageVh(inflater.inflate(R.layout.sc_message_item_message_list, parent, false));
        }

        public ScMessageVh(View itemView) {
            super(itemView);
            mUserAvatorIv = (ImageView) itemView.findViewById(R.id.item_sports_circle_home_user_avatar_img);
            mUserNickNameTv = (TextView) itemView.findViewById(R.id.UserNickName_tv_nm_message_item);
            mDeleteMessageTv = (ImageView) itemView.findViewById(R.id.delete_tv_nm_message_item);
            mPostTimeTv = (TextView) itemView.findViewById(R.id.PostTime_tv_nm_message_item);
            mMessageContentTv = (TextView) itemView.findViewById(R.id.MessageContent_tv_nm_message_item);
            mMessageImageListRv = (RecyclerView) itemView.findViewById(R.id.MessageImageList_rv_nm_message_item);
            mLikeCb = (CheckBox) itemView.findViewById(R.id.Like_cb_my_neighbourhood_item);
            mCommentCountTv = (TextView) itemView.findViewById(R.id.CommentCount_tv_nm_message_item);
        }
    }
}
