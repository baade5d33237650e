/*
 * Editor page for one sample, built on the sample base fragment. Its Builder stores a sample id in
 * the fragment arguments under ARG_SampleId, and createPresenter reads it back for
 * SampleEditorPresenter. Once the base class has set up the toolbar, onViewCreated binds views
 * with ButterKnife, sets the title and asks the presenter to update the editor. The fragment
 * implements SampleEditorView, so the presenter drives its detail, loading, empty, failure,
 * modification and addition states through this same object.
 */
package com.welbelia.fun.l_register_activity.sample.view.page;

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

import butterknife.ButterKnife;

import com.welbelia.fun.l_register_activity.R;
import com.welbelia.fun.l_register_activity.sample.model.SampleServerInterface;
import com.welbelia.fun.l_register_activity.sample.presenter.SampleEditorPresenter;
import com.welbelia.fun.l_register_activity.sample.view.base.SampleBaseFragment;
import com.welbelia.fun.l_register_activity.sample.view.base.SampleFragmentBuilder;
import com.welbelia.fun.l_register_activity.sample.view.inter.SampleEditorView;

/**
 * Sample编辑页面
 */
public class SampleEditorFragment extends SampleBaseFragment<SampleEditorView, SampleEditorPresenter>
        implements SampleEditorView {
    /**
     * Simple class name used as the page tag that the Builder returns.
     */
    public static final String PAGE_TAG = SampleEditorFragment.class.getSimpleName();

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.sample_item_list, container, false);
    }

    @Override
    @NonNull
    public SampleEditorPresenter createPresenter() {
        // getArguments() is non-null when the fragment comes from Builder.create, which always
        // sets a Bundle. For an addition page the stored id is null, so the presenter receives
        // null.
        String lSampleId = getArguments().getString(Builder.ARG_SampleId);
        return new SampleEditorPresenter(lSampleId);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Runs after the base onAttach has already checked the host activity.
        dataAction();
    }

    void dataAction() {
        initArgs();
    }

    private void initArgs() {

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Must come first, because the base call sets mToolBarManager, which initViews uses.
        super.onViewCreated(view, savedInstanceState);
        uiAction();
    }

    void uiAction() {
        // getView() already returns the view inflated in onCreateView at this point.
        findViews(getView());
        initUI();

        // Runs after views are bound and titled, so the presenter's view callbacks can use them.
        presenter.updateSampleEditor();
    }

    private void findViews(View view) {
        ButterKnife.bind(this, view);
    }

    private void initUI() {
        initViews();
        setOnInteractListener();
    }


    private void initViews() {
        mToolBarManager.setTitle("Test");
    }

    private void setOnInteractListener() {

    }

    @Override
    public void showSampleDetailUi() {
    }

    @Override
    public void showLoadingSampleDetailUi() {
    }

    @Override
    public void showEmptySampleDetailUi() {
    }

    @Override
    public void showFailSampleDetailUi() {
    }

    @Override
    public void showSampleModificationUi(SampleServerInterface.UploadSampleArg uploadBuzObjArg) {
    }

    @Override
    public void showSampleAdditionUi() {
    }

    @Override
    public void closePage() {
    }


    /**
     * Carries the sample id until create puts it into the arguments. As a Parcelable it writes and
     * reads no fields, so a Builder rebuilt from a parcel has a null id.
     */
    public static class Builder extends SampleFragmentBuilder<SampleEditorFragment>
            implements Parcelable {
        public static final String ARG_SampleId = "ARG_SampleId";

        private String mSampleId;

        /**
         * The single null argument matches only the one-parameter Parcel constructor. The result
         * therefore passes no context to the superclass and keeps a null mSampleId.
         */
        public static Builder newAdditionInstance() {
            return new Builder(null);
        }

        public Builder(Context context, String SampleId) {
            super(context);
            this.mSampleId = SampleId;
        }


        @Override
        public SampleEditorFragment create() {
            // Each call makes a new fragment with its own argument Bundle.
            SampleEditorFragment lFragment = new SampleEditorFragment();
            Bundle lArgs = new Bundle();
            lArgs.putString(ARG_SampleId, mSampleId);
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

        }

        protected Builder(Parcel in) {
        }

        /**
         * Rebuilds a Builder through the Parcel constructor, which reads nothing back from the
         * source.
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
