/*
 * Displays a list of ImageBean images in a RecyclerView, one ImageView per item, and reports taps
 * back to the caller. The main constructor takes a ready list. The second wraps an array of URL
 * strings through ImageBean.createImageBeanList. onCreateViewHolder inflates one row per holder.
 * onBindViewHolder loads the item's URL through ImageBuilder and wires the click callback.
 * getItemCount and binding both read the same list, which is kept by reference rather than copied.
 */
package com.welbelia.ecommerce.function.e_commerce.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.welbelia.ecommerce.R;
import com.welbelia.mainland.publibs.image_module.bean.ImageBean;
import com.welbelia.utils.imageUtils.ImageBuilder;

import java.util.ArrayList;

public class NbImgRvAdapter extends RecyclerView.Adapter {

    private Context mContext;

    /**
     * May be null; the click handler checks it before every callback.
     */
    private onImageListRvItemClickListener mListener;

    private int mImageType;

    /**
     * Held by reference as passed in; both item count and binding read from it.
     */
    private final ArrayList<ImageBean> mImageBeans;

    public NbImgRvAdapter(Context context, ArrayList<ImageBean> imageBeans, onImageListRvItemClickListener listener, int imageType){
        mContext = context;
        mImageBeans = imageBeans;
        mListener = listener;
        mImageType = imageType;
    }

    /**
     * Used for plain URL arrays: the strings are wrapped into ImageBean objects and image type 0
     * is used.
     */
    public NbImgRvAdapter(Context context, String[] messageImageList, onImageListRvItemClickListener listener) {
        this(context,
                ImageBean.createImageBeanList(messageImageList),
                listener,
                0
                );
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Each holder inflates its own row view against the parent without attaching it.
        return NmMessageImgHolder.newNmMessageImgHolder(viewGroup, mContext);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        NmMessageImgHolder holder = (NmMessageImgHolder) viewHolder;
        // One placeholder drawable is used while loading, on failure and for an empty URL.
        String imageUrl = mImageBeans.get(position).getImageUrl();
        new ImageBuilder()
                .setImageResOnLoading(R.drawable.ec_loading_bg_cn_1_1)
                .setImageResOnFail(R.drawable.ec_loading_bg_cn_1_1)
                .setImageResForEmptyUri(R.drawable.ec_loading_bg_cn_1_1)
                .animate()
                .display(holder.mNmMessageImg, imageUrl);
        // A new listener replaces the one from the view's previous position on each bind, and the
        // click reports the position captured at bind time.
        holder.mNmMessageImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onImageItemClick(mImageBeans.get(position), position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mImageBeans.size();
    }
    private static class NmMessageImgHolder extends RecyclerView.ViewHolder{

        private final ImageView mNmMessageImg;

        private static NmMessageImgHolder newNmMessageImgHolder(ViewGroup parent,Context context){
            return new NmMessageImgHolder(context, LayoutInflater.from(context).inflate(R.layout.nb_item_detail_rv_img, parent, false));
        }

        public NmMessageImgHolder(Context context, View itemView) {
            super(itemView);
            mNmMessageImg = (ImageView) itemView.findViewById(R.id.item_nm_detail_img);
        }
    }

    /**
     * Receives the tapped ImageBean together with its adapter position.
     */
    public interface onImageListRvItemClickListener{
        void onImageItemClick(ImageBean imageBean, int position);
    }
}
