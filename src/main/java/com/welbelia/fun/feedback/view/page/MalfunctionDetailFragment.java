/*
 * Shows the details of one malfunction record: up to three classification rows, the contact fields
 * and a list of its items. createPresenter builds the presenter from the id that the Builder puts
 * in the arguments. onViewCreated looks up the views, sets the title and list layout, then asks
 * the presenter for the record. The presenter answers through the show callbacks, which fill the
 * fields and switch a ViewAnimator between content (child 0), loading (child 1) and a shared empty
 * or failed state (child 2). The item list reads its size and rows straight from the presenter,
 * and tapping a row opens MalItemDetailFragment for that item.
 */
package com.welbelia.fun.feedback.view.page;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import butterknife.ButterKnife;

import com.welbelia.fun.feedback.FeedbackModule;
import com.welbelia.fun.feedback.model.bean.MalfunctionBean;
import com.welbelia.fun.feedback.presenter.MalfunctionDetailPresenter;
import com.welbelia.fun.feedback.view.base.MalfunctionBaseFragment;
import com.welbelia.fun.feedback.view.base.MalfunctionFragmentBuilder;
import com.welbelia.fun.feedback.view.inter.MalfunctionDetailView;
import com.welbelia.fun.malfunction.R;
import com.welbelia.utils.imageUtils.ImageBuilder;
import com.welbelia.utils.resource.SysRes;

public class MalfunctionDetailFragment
    extends MalfunctionBaseFragment<MalfunctionDetailView, MalfunctionDetailPresenter>
    implements MalfunctionDetailView {
  /**
   * Simple class name of the fragment, returned by the Builder as its page tag.
   */
  public static final String PAGE_TAG = MalfunctionDetailFragment.class.getSimpleName();

  TextView mClass1NameTv;
  TextView mClass1ContentTv;
  TextView mClass2NameTv;
  TextView mClass2ContentTv;
  TextView mClass3NameTv;
  TextView mClass3ContentTv;
  TextView mContactNameTv;
  TextView mContactSalutationTv;
  TextView mContactNumberTv;
  TextView mContactEmailTv;
  TextView mContactItemTv;
  LinearLayout mClass2Ll;
  LinearLayout mClass3Ll;
  LinearLayout mContactNameLl;
  LinearLayout mContactSalutationLl;
  LinearLayout mContactNumberLl;
  LinearLayout mContactEmailLl;
  LinearLayout mContactItemLl;
  RecyclerView mMalItemRv;
  ViewAnimator mViewAnimator;
  LinearLayout mClass1Ll;

  /**
   * Argument key shared by Builder.create, which writes it, and createPresenter, which reads it.
   */
  public static final String ARG_MALFUNCTION_ID = "argMalfunctionId";

  /**
   * Inflater built from the host activity in findViews. The adapter uses it to inflate each row.
   */
  private LayoutInflater mLayoutInflater;

  /**
   * Created on the first detail callback and reused by later ones.
   */
  private ItemListAdapter mItemListAdapter;

  @Nullable @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.feedback_fragment_malfunction_detail, container, false);
  }

  @NonNull @Override public MalfunctionDetailPresenter createPresenter() {
    // Needs the arguments set by Builder.create. The id is passed to the presenter as read, even
    // if it is null.
    String lMalfunctionId = getArguments().getString(ARG_MALFUNCTION_ID);
    return new MalfunctionDetailPresenter(lMalfunctionId);
  }

  @Override public void onAttach(Activity activity) {
    super.onAttach(activity);
    // Runs after super.onAttach, so the host container is already stored.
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
    findViews(getView());

    initUI();

    // Called after the views and the list layout are ready, because the presenter's callbacks
    // write into them.
    presenter.updateMalfunctionDetail();
  }

  private void findViews(View view) {
    ButterKnife.bind(this, view);
    // Taken from the activity rather than the fragment's own inflater, and used only for list
    // rows.
    mLayoutInflater = LayoutInflater.from(getActivity());
    mClass1Ll = (LinearLayout) view.findViewById(R.id.class1Ll_malfunction_fragment_detail);
    mClass2Ll = (LinearLayout) view.findViewById(R.id.class2Ll_malfunction_fragment_detail);
    mClass3Ll = (LinearLayout) view.findViewById(R.id.class3Ll_malfunction_fragment_detail);
    mClass1NameTv = (TextView) view.findViewById(R.id.class1NameTv_malfunction_fragment_detail);
    mClass1ContentTv = (TextView) view.findViewById(R.id.class1ContentTv_malfunction_fragment_detail);
    mClass2NameTv = (TextView) view.findViewById(R.id.class2NameTv_malfunction_fragment_detail);
    mClass2ContentTv = (TextView) view.findViewById(R.id.class2ContentTv_malfunction_fragment_detail);
    mClass3NameTv = (TextView) view.findViewById(R.id.class3NameTv_malfunction_fragment_detail);
    mClass3ContentTv = (TextView) view.findViewById(R.id.class3ContentTv_malfunction_fragment_detail);
    mContactNameTv = (TextView) view.findViewById(R.id.ContactNameTv_malfunction_fragment_detail);
    mContactNameLl = (LinearLayout) view.findViewById(R.id.ContactNameLl_malfunction_fragment_detail);
    mContactSalutationTv = (TextView) view.findViewById(R.id.ContactSalutationTv_malfunction_fragment_detail);
    mContactSalutationLl = (LinearLayout) view.findViewById(R.id.ContactSalutationLl_malfunction_fragment_detail);
    mContactNumberTv = (TextView) view.findViewById(R.id.ContactNumberTv_malfunction_fragment_detail);
    mContactNumberLl = (LinearLayout) view.findViewById(R.id.ContactNumberLl_malfunction_fragment_detail);
    mContactEmailTv = (TextView) view.findViewById(R.id.ContactEmailTv_malfunction_fragment_detail);
    mContactEmailLl = (LinearLayout) view.findViewById(R.id.ContactEmailLl_malfunction_fragment_detail);
    mContactItemTv = (TextView) view.findViewById(R.id.ContactItemTv_malfunction_fragment_detail);
    mContactItemLl = (LinearLayout) view.findViewById(R.id.ContactItemLl_malfunction_fragment_detail);
    mMalItemRv = (RecyclerView) view.findViewById(R.id.malItemRv_malfunction_fragment_detail);
    mViewAnimator = (ViewAnimator) view.findViewById(R.id.viewAnimator_malfunction_fragment_detail);
  }

  private void initUI() {
    initViews();

    setOnInteractListener();
  }

  private void initViews() {
    mToolBarManager.setTitle(R.string.malfunction_事项详情);

    // Lays the items out in a list, vertical by default, and turns off the list's own nested
    // scrolling.
    mMalItemRv.setLayoutManager(new LinearLayoutManager(getActivity()));
    mMalItemRv.setNestedScrollingEnabled(false);
  }

  private void setOnInteractListener() {
  }
  //endregion

  // impl the interface MalfunctionDetailView -----------------------------------

  @Override public void showMalfunctionDetailUi(MalfunctionBean malfunctionBean) {
    // The second and third class rows are shown or removed by module-wide flags, whatever the
    // record holds. Their texts are still set below either way.
    SysRes.setVisibleOrGone(mClass2Ll, FeedbackModule.ifShowSecondClass());
    SysRes.setVisibleOrGone(mClass3Ll, FeedbackModule.ifShowThirdClass());
    mClass1NameTv.setText(malfunctionBean.getMalfunctionTypeOneName());
    mClass1ContentTv.setText(malfunctionBean.getMalfunctionClassOneName());
    mClass2NameTv.setText(malfunctionBean.getMalfunctionTypeTwoName());
    mClass2ContentTv.setText(malfunctionBean.getMalfunctionClassTwoName());
    mClass3NameTv.setText(malfunctionBean.getMalfunctionTypeThreeName());
    mClass3ContentTv.setText(malfunctionBean.getMalfunctionClassThreeName());

    // Each contact row follows the same pattern. The row is gone when its value is null or empty,
    // and the text is written only when the row is shown, so a hidden row keeps its earlier text.
    String lContactName = malfunctionBean.getContactName();
    boolean lContactNameEmpty = TextUtils.isEmpty(lContactName);
    SysRes.setVisibleOrGone(mContactNameLl, !lContactNameEmpty);
    if (!lContactNameEmpty) {mContactNameTv.setText(lContactName);}

    String lContactNumber = malfunctionBean.getContactNumber();
    boolean lContactNumberEmpty = TextUtils.isEmpty(lContactNumber);
    SysRes.setVisibleOrGone(mContactNumberLl, !lContactNumberEmpty);
    if (!lContactNumberEmpty) {mContactNumberTv.setText(lContactNumber);}

    String lMrObj = getString(R.string.malfunction_先生);
    String lMsObj = getString(R.string.malfunction_小姐);
    // The bean picks one of the two localized forms. An empty result hides the salutation row, the
    // same as for the other contact fields.
    String lContactSalutation = malfunctionBean.chooseObj8ContactSalutation(lMrObj, lMsObj);
    boolean lContactSalutationEmpty = TextUtils.isEmpty(lContactSalutation);
    SysRes.setVisibleOrGone(mContactSalutationLl, !lContactSalutationEmpty);
    if (!lContactSalutationEmpty) {mContactSalutationTv.setText(lContactSalutation);}

    String lContactEmailAddress = malfunctionBean.getContactEmailAddress();
    boolean lContactEmailAddressEmpty = TextUtils.isEmpty(lContactEmailAddress);
    SysRes.setVisibleOrGone(mContactEmailLl, !lContactEmailAddressEmpty);
    if (!lContactEmailAddressEmpty) {mContactEmailTv.setText(lContactEmailAddress);}

    // The record's title is shown in the contact item row.
    String lTitle = malfunctionBean.getTitle();
    boolean lTitleEmpty = TextUtils.isEmpty(lTitle);
    SysRes.setVisibleOrGone(mContactItemLl, !lTitleEmpty);
    if (!lTitleEmpty) {mContactItemTv.setText(lTitle);}

    // The adapter reads its rows from the presenter, so notifying an attached adapter redraws with
    // the presenter's current data. A new adapter is made only when the list has none or the field
    // is still null.
    if (mMalItemRv.getAdapter() != null && mItemListAdapter != null) {
      mItemListAdapter.notifyDataSetChanged();
    } else {
      mItemListAdapter = new ItemListAdapter();
      mMalItemRv.setAdapter(mItemListAdapter);
    }

    // Content is child 0 here, unlike the item detail page, where content is child 1.
    mViewAnimator.setDisplayedChild(0);
  }

  @Override public void showLoadingMalfunctionDetailUi() {
    mViewAnimator.setDisplayedChild(1);
  }

  @Override public void showEmptyMalfunctionDetailUi() {
    // Empty and failed results share child 2, so both show the same view.
    mViewAnimator.setDisplayedChild(2);
  }

  @Override public void showFailMalfunctionDetailUi() {
    mViewAnimator.setDisplayedChild(2);
  }

  public static class Builder extends MalfunctionFragmentBuilder<MalfunctionDetailFragment> implements Parcelable {

    //region builder参数
    private String mMalfunctionId;

    public Builder(Context context, String malfunctionId) {
      super(context);
      // Only the id is kept for create. The context goes to the superclass.
      mMalfunctionId = malfunctionId;
    }
    //endregion

    @Override public MalfunctionDetailFragment create() {
      MalfunctionDetailFragment lFragment = new MalfunctionDetailFragment();
      Bundle lArgs = new Bundle();
      //put arguments to bundle
      lArgs.putString(ARG_MALFUNCTION_ID, mMalfunctionId);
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
      // Only the id is written. The context given to the public constructor is not parcelled, and
      // the Parcel constructor reads the id back in the same order.
      dest.writeString(mMalfunctionId);
    }

    protected Builder(Parcel in) {
      mMalfunctionId = in.readString();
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

  /**
   * Row holder for the item list, holding the item's text and picture views.
   */
  public static class MalItemViewHolder extends RecyclerView.ViewHolder {
    public TextView mContentTv;

    private ImageView mIv;

    MalItemViewHolder(View itemView) {
      super(itemView);
      mIv = (ImageView) itemView.findViewById(R.id.Iv_malfunction_item_malitem);
      mContentTv = (TextView) itemView.findViewById(R.id.contentTv_malfunction_item_malitem);
    }

    static RecyclerView.ViewHolder newInstance(LayoutInflater layoutInflater, ViewGroup parent) {
      // attachToRoot is false because the RecyclerView adds the row itself. The parent still
      // supplies the layout params.
      View view = layoutInflater.inflate(R.layout.feedback_item_malitem, parent, false);
      return new MalItemViewHolder(view);
    }
  }

  private class ItemListAdapter extends RecyclerView.Adapter {

    @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      // Uses the fragment's mLayoutInflater, so rows can only be created after findViews has set
      // it.
      return MalItemViewHolder.newInstance(mLayoutInflater, parent);
    }

    @Override public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
      // A null item skips binding entirely, so the holder keeps its previous text, image and
      // listeners.
      MalfunctionBean.MalItemBean lItemBean = presenter.getMalItem8position(position);
      if (lItemBean != null) {
        MalItemViewHolder lPictureRecordViewHolder = (MalItemViewHolder) holder;
        String lContent = lItemBean.getContent();
        lPictureRecordViewHolder.mContentTv.setText(lContent);

        String lImageUrl = lItemBean.getImageUrl();
        // Loads the picture with every cache disabled, so each bind fetches it again.
        new ImageBuilder().disableAllCache().display(lPictureRecordViewHolder.mIv, lImageUrl);

        View.OnClickListener lOnClickListener = new View.OnClickListener() {
          @Override public void onClick(View v) {
            String lMalfunctionId = presenter.getMalfunctionBean().getMalfunctionId();
            // Reads the holder's position at click time rather than the bound position, so the
            // index follows rows that moved after binding. The malfunction id comes from the
            // presenter's current record.
            new MalItemDetailFragment.Builder(getActivity(), lMalfunctionId, holder.getAdapterPosition()).display();
          }
        };

        // The same listener is set on the picture and on the whole row, so either tap opens the
        // item.
        lPictureRecordViewHolder.mIv.setOnClickListener(lOnClickListener);
        holder.itemView.setOnClickListener(lOnClickListener);
      }
    }

    @Override public int getItemCount() {
      // Read from the presenter on each layout pass, so the count follows the presenter's current
      // list.
      return presenter.getMalItemListSize();
    }
  }
}
