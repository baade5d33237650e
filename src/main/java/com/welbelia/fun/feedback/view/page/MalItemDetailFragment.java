/*
 * Shows one item of a malfunction record: its text and picture. A Builder packs the malfunction id
 * and item index into the arguments, and createPresenter reads them back to build the presenter.
 * onViewCreated looks up the views and asks the presenter for the item. The presenter answers
 * through the show callbacks, which switch a ViewAnimator between loading (child 0) and content
 * (child 1), or leave the page when the item is empty or failed.
 */
package com.welbelia.fun.feedback.view.page;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.welbelia.fun.feedback.model.bean.MalfunctionBean;
import com.welbelia.fun.feedback.presenter.MalItemDetailPresenter;
import com.welbelia.fun.feedback.view.base.MalfunctionBaseFragment;
import com.welbelia.fun.feedback.view.base.MalfunctionFragmentBuilder;
import com.welbelia.fun.feedback.view.inter.MalItemDetailView;
import com.welbelia.fun.malfunction.R;
import com.welbelia.utils.imageUtils.ImageBuilder;

public class MalItemDetailFragment extends MalfunctionBaseFragment<MalItemDetailView, MalItemDetailPresenter>
    implements MalItemDetailView {
  /**
   * Simple class name of the fragment, returned by the Builder as its page tag.
   */
  public static final String PAGE_TAG = MalItemDetailFragment.class.getSimpleName();

  public static final String ARG_MALFUNCTION_ID = "argMalItemId";
  public static final String ARG_ITEM_INDEX = "ARG_ITEM_INDEX";
  TextView mContentTv;
  ImageView mPicIv;
  ViewAnimator mViewAnimator;

  @Nullable @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.feedback_fragment_malitem_detail, container, false);
  }

  @NonNull @Override public MalItemDetailPresenter createPresenter() {
    // The arguments must already be set, as Builder.create does. A missing index reads as 0, the
    // default of Bundle.getInt.
    String lMalItemId = getArguments().getString(ARG_MALFUNCTION_ID);
    int lItemIndex = getArguments().getInt(ARG_ITEM_INDEX);
    return new MalItemDetailPresenter(lMalItemId, lItemIndex);
  }

  @Override public void onAttach(Activity activity) {
    super.onAttach(activity);
    // Runs after super.onAttach, so mContainerView is already set when the data step starts.
    dataAction();
  }

  //region 数据
  void dataAction() {
    initArgs();
    reqDatas();
  }

  private void initArgs() {
  }

  private void reqDatas() {
  }
  //endregion

  //region UI
  @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    uiAction();
  }

  void uiAction() {
    // getView returns the root inflated in onCreateView, which exists here because uiAction runs
    // from onViewCreated.
    findViews(getView());

    initUI();

    // Called last so that every view the presenter's callbacks write to is already looked up.
    presenter.updateMalItemDetail();
  }

  private void findViews(View view) {
    mContentTv = (TextView) view.findViewById(R.id.contentTv_malfunction_fragment_malitem_detail);
    mPicIv = (ImageView) view.findViewById(R.id.picIv_malfunction_fragment_malitem_detail);
    mViewAnimator = (ViewAnimator) view.findViewById(R.id.viewAnimator_malfunction_fragment_malitem_detail);
  }

  private void initUI() {
    initViews();
    setOnInteractListener();
  }

  private void initViews() {
    // The host's title bar may be absent, in which case no title is set.
    if (mToolBarManager != null) {
      mToolBarManager.setTitle(R.string.malfunction_事项详情);
    }
  }

  private void setOnInteractListener() {
  }
  //endregion

  // impl the interface MalItemDetailView -----------------------------------

  @Override public void showMalItemDetailUi(MalfunctionBean.MalItemBean malfunctionBean) {
    mContentTv.setText(malfunctionBean.getContent());

    String lImageUrl = malfunctionBean.getImageUrl();
    // Falls back to the local path when the remote URL is null or empty. For example, a remote URL
    // of "" with a local path /a.jpg displays /a.jpg.
    if (TextUtils.isEmpty(lImageUrl)) {
      lImageUrl = malfunctionBean.getLocalImageUrl();
    }
    new ImageBuilder().display(mPicIv, lImageUrl);

    // Child 1 is the content view. Loading uses child 0.
    mViewAnimator.setDisplayedChild(1);
  }

  @Override public void showLoadingMalItemDetailUi() {
    mViewAnimator.setDisplayedChild(0);
  }

  @Override public void showEmptyMalItemDetailUi() {
    // Empty and failed results both leave the page through the activity's back handling instead of
    // showing a state of their own.
    getActivity().onBackPressed();
  }

  @Override public void showFailMalItemDetailUi() {
    getActivity().onBackPressed();
  }

  public static class Builder extends MalfunctionFragmentBuilder<MalItemDetailFragment> implements Parcelable {

    //region builder参数
    private String mMalItemId;
    private int mItemIndex;

    /**
     * The id and index are only held until create copies them into the fragment's arguments.
     */
    public Builder(Context context, String malfunctionId, int itemIndex) {
      super(context);
      mMalItemId = malfunctionId;
      mItemIndex = itemIndex;
    }
    //endregion

    @Override public MalItemDetailFragment create() {
      MalItemDetailFragment lFragment = new MalItemDetailFragment();
      Bundle lArgs = new Bundle();
      //put arguments to bundle
      lArgs.putString(ARG_MALFUNCTION_ID, mMalItemId);
      lArgs.putInt(ARG_ITEM_INDEX, mItemIndex);
      // The keys match the ones createPresenter reads, so the presenter receives exactly these two
      // values.
      lFragment.setArguments(lArgs);
      return lFragment;
    }

    @Override public String getPageTag() {
      return PAGE_TAG;
    }

    //region Parcelable impl

    @Override public int describeContents() {
      return 0;
    }

    @Override public void writeToParcel(Parcel dest, int flags) {
    }

    protected Builder(Parcel in) {
    }

    public static final Parcelable.Creator<Builder> CREATOR = new Parcelable.Creator<Builder>() {
      @Override public Builder createFromParcel(Parcel source) {
        return new Builder(source);
      }

      @Override public Builder[] newArray(int size) {
        return new Builder[size];
      }
    };

    //endregion
  }
}
