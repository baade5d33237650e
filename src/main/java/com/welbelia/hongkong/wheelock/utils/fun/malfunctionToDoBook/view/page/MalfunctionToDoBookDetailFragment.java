/*
 * Shows the detail page for one item, identified by an id string that travels in the fragment's
 * arguments. Callers build it through the nested Builder, which puts the id into a Bundle and can
 * itself be written to a Parcel. createPresenter reads that id back to construct the presenter.
 * Once the view exists, onViewCreated sets up the toolbar title first and then asks the presenter
 * to load the detail. The four show callbacks the presenter can invoke are currently empty.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.view.page;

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

import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.presenter.MalfunctionToDoBookDetailPresenter;
import com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.view.base.MalfunctionToDoBookBaseFragment;
import com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.view.base.MalfunctionToDoBookFragmentBuilder;
import com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.view.inter.MalfunctionToDoBookDetailView;

public class MalfunctionToDoBookDetailFragment extends MalfunctionToDoBookBaseFragment<MalfunctionToDoBookDetailView, MalfunctionToDoBookDetailPresenter> implements MalfunctionToDoBookDetailView {

    /**
     * Tag built from the simple class name; Builder.getPageTag hands it to the base builder.
     */
    public static final String PAGE_TAG = MalfunctionToDoBookDetailFragment.class.getSimpleName();

    /**
     * Bundle key shared by Builder.create, which writes the id, and createPresenter, which reads
     * it.
     */
    public static final String ARG_MalfunctionToDoBookId = "ARG_MalfunctionToDoBookId";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.malfunction_to_do_book_multi_item_list, container, false);
    }

    @NonNull
    @Override
    public MalfunctionToDoBookDetailPresenter createPresenter() {
        // Depends on arguments having been set, as Builder.create does; a null id is passed
        // through unchanged.
        String lMalfunctionToDoBookId = getArguments().getString(ARG_MalfunctionToDoBookId);

        return new MalfunctionToDoBookDetailPresenter(lMalfunctionToDoBookId);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Runs when the fragment attaches, before any view exists, so only non-view setup belongs
        // in this chain.
        dataAction();
    }

    void dataAction() {
        initArgs();
    }

    private void initArgs() {
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views and the toolbar title are prepared before the presenter is asked for data, so the
        // show callbacks always find an initialised UI.
        uiAction();
        presenter.updateMalfunctionToDoBookDetail();
    }

    void uiAction() {
        findViews(getView());
        initUI();
    }

    private void findViews(View view) {
    }

    private void initUI() {
        initViews();
        setOnInteractListener();
    }

    private void initViews() {
        // Title goes through the toolbar manager supplied by the base fragment rather than through
        // a view in this layout.
        getToolBarManager().setTitle("Test");
    }

    private void setOnInteractListener() {
    }

    @Override
    public void showMalfunctionToDoBookDetailUi() {

    }

    @Override
    public void showLoadingMalfunctionToDoBookDetailUi() {
    }

    @Override
    public void showEmptyMalfunctionToDoBookDetailUi() {

    }

    @Override
    public void showFailMalfunctionToDoBookDetailUi() {

    }

    // ------------------------- Builder ------------------------ //

    public static class Builder extends MalfunctionToDoBookFragmentBuilder<MalfunctionToDoBookDetailFragment> implements Parcelable {

        /**
         * The only state the builder carries; it is copied into the fragment's arguments and into
         * parcels.
         */
        private String mMalfunctionToDoBookId;

        public Builder(Context context, String malfunctionToDoBookId) {
            super(context);
            mMalfunctionToDoBookId = malfunctionToDoBookId;
        }

        @Override
        public MalfunctionToDoBookDetailFragment create() {
            MalfunctionToDoBookDetailFragment lFragment = new MalfunctionToDoBookDetailFragment();
            Bundle lArgs = new Bundle();

            lArgs.putString(ARG_MalfunctionToDoBookId, mMalfunctionToDoBookId);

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
            // The write order must match the read in the Parcel constructor, which reads back this
            // single string.
            dest.writeString(mMalfunctionToDoBookId);
        }

        protected Builder(Parcel in) {
            mMalfunctionToDoBookId = in.readString();
        }

        /**
         * Parcelable requires this static CREATOR so the framework can rebuild a Builder from a
         * Parcel.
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

}
