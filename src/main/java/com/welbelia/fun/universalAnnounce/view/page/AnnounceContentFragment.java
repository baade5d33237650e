/*
 * Shows one announcement's content image, and tapping the image opens that announcement's detail
 * page through the host container. Builder.create puts the AnnounceBean into the fragment
 * arguments as a Serializable under one key. onAttach reads it back, and onViewCreated finds the
 * ImageView, loads the image and sets the click listener. The arguments are set before the
 * fragment is attached, so the bean is already in place when updateViews runs. If there is no
 * bean, the page shows no image and has no click action.
 */
package com.welbelia.fun.universalAnnounce.view.page;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.welbelia.fun.universalAnnounce.R;
import com.welbelia.fun.universalAnnounce.model.bean.AnnounceBean;
import com.welbelia.fun.universalAnnounce.presenter.AnnounceContentPresenter;
import com.welbelia.fun.universalAnnounce.view.base.AnnounceBaseFragment;
import com.welbelia.fun.universalAnnounce.view.base.AnnounceFragmentBuilder;
import com.welbelia.fun.universalAnnounce.view.inter.AnnounceContentView;
import com.welbelia.utils.imageUtils.ImageBuilder;

/**
 * 公告Content页面
 */

public class AnnounceContentFragment extends AnnounceBaseFragment<AnnounceContentView, AnnounceContentPresenter>
        implements AnnounceContentView {
    /**
     * The single arguments key, written by Builder.create and read by initArgs.
     */
    private static final String EXTRA_NA_CONTENT_BEAN = "EXTRA_NA_CONTENT_BEAN";
    public static final String PAGE_TAG = AnnounceContentFragment.class.getSimpleName();

    /**
     * Stays null when no arguments were set, which makes updateViews do nothing.
     */
    AnnounceBean mAnnounceContentBean;
    ImageView mAnnounceContentImg;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.na_content_fragment, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    @Override
    @NonNull
    public AnnounceContentPresenter createPresenter() {
        return new AnnounceContentPresenter();
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Arguments set by Builder.create before attachment can already be read at this point.
        dataAction();
    }


    void dataAction() {
        initArgs();
    }

    private void initArgs() {
        Bundle lArguments = getArguments();
        if (lArguments != null) {
            // A value stored under the key that is not an AnnounceBean makes this cast throw
            // ClassCastException.
            mAnnounceContentBean = (AnnounceBean) lArguments.getSerializable(EXTRA_NA_CONTENT_BEAN);
        }

    }

    @Override
    public void onViewCreated(View view,
                              @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        uiAction();
    }

    void uiAction() {
        findViews(getView());
        initUI();
        // Must come after findViews, because it uses mAnnounceContentImg.
        updateViews();
    }


    private void findViews(View getView) {
        mAnnounceContentImg = (ImageView) getView.findViewById(R.id.na_content_img);
    }

    private void initUI() {
        initViews();
        setOnInteractListener();
    }

    private void initViews() {

    }

    private void setOnInteractListener() {

    }

    private void updateViews() {
        // With a null bean the image view stays as inflated and gets no click listener.
        if (this.mAnnounceContentBean != null) {
            // Loads the bean's content image scaled FIT_CENTER with an animation.
            new ImageBuilder().setImageScaleType(ImageView.ScaleType.FIT_CENTER).animate().display(mAnnounceContentImg, mAnnounceContentBean.getContentImage());
            mAnnounceContentImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The numeric notice id is turned into a String for the detail page starter,
                    // which is forwarded to the container.
                    showAnnounceDetailPage(getActivity(), String.valueOf(mAnnounceContentBean.getNoticeId()));

                }
            });
        }
    }

    /**
     * Carries the bean both into the fragment arguments in create and across parceling.
     */
    public static class Builder extends AnnounceFragmentBuilder<AnnounceContentFragment> implements Parcelable {
        AnnounceBean mAnnounceContentBean;

        public Builder(Context context, AnnounceBean mAnnounceContentBean) {
            super(context);
            this.mAnnounceContentBean = mAnnounceContentBean;

        }

        @Override
        public AnnounceContentFragment create() {
            AnnounceContentFragment lFragment = new AnnounceContentFragment();
            Bundle lArgs = new Bundle();
            lArgs.putSerializable(EXTRA_NA_CONTENT_BEAN, this.mAnnounceContentBean);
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
            // Writes one Serializable. The Parcel constructor must read exactly one back, in the
            // same order.
            dest.writeSerializable(this.mAnnounceContentBean);
        }

        protected Builder(Parcel in) {
            mAnnounceContentBean = (AnnounceBean) in.readSerializable();
        }

        /**
         * The Parcelable framework uses this to rebuild a Builder, together with its bean, from a
         * Parcel.
         */
        public static final Parcelable.Creator<Builder> CREATOR = new Parcelable.Creator<Builder>() {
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
