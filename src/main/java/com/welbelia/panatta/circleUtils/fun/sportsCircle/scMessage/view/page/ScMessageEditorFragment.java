/*
 * Screen for writing a sports-circle message from remark text and images picked in a multi-image
 * view. The Builder puts an optional message id into the fragment arguments, and createPresenter
 * reads it back to build the presenter. Once the view exists, uiAction binds the widgets, sets up
 * the byte-limited remark field and its counter, wires the throttled commit button, and only then
 * asks the presenter to update the editor. Commit hands the trimmed remark and the local image
 * paths to the presenter. Back asks for confirmation while there is input, and both that dialog
 * and closePage finish the host activity.
 */
package com.welbelia.panatta.circleUtils.fun.sportsCircle.scMessage.view.page;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.welbelia.panatta.circleUtils.R;
import com.welbelia.panatta.circleUtils.fun.sportsCircle.scMessage.model.ScMessageServerInterface;
import com.welbelia.panatta.circleUtils.fun.sportsCircle.scMessage.model.bean.ScMessageBean;
import com.welbelia.panatta.circleUtils.fun.sportsCircle.scMessage.presenter.ScMessageEditorPresenter;
import com.welbelia.panatta.circleUtils.fun.sportsCircle.scMessage.view.base.ScMessageBaseFragment;
import com.welbelia.panatta.circleUtils.fun.sportsCircle.scMessage.view.base.ScMessageFragmentBuilder;
import com.welbelia.panatta.circleUtils.fun.sportsCircle.scMessage.view.inter.ScMessageEditorView;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.view.EditTextByBytes;
import com.welbelia.utils.widget.multiImageView.view.MultiImageLy;
import com.jakewharton.rxbinding.view.RxView;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class ScMessageEditorFragment
    extends ScMessageBaseFragment<ScMessageEditorView, ScMessageEditorPresenter>
    implements ScMessageEditorView {

  public static final String PAGE_TAG = ScMessageEditorFragment.class.getSimpleName();

  public static class Builder extends ScMessageFragmentBuilder<ScMessageEditorFragment>
      implements Parcelable {

    private String mScMessageId;
    public static final String ARG_ScMessageId = "ARG_ScMessageId";

    /**
     * The only one-argument constructor takes a Parcel, so this null reaches Builder(Parcel),
     * which then sets a null id.
     */
    public static Builder newAdditionInstance() {
      return new Builder(null);
    }

    public Builder(Context context, String sc_messageId) {
      super(context);
      mScMessageId = sc_messageId;
    }

    @Override
    public ScMessageEditorFragment create() {
      // The id goes into the arguments even when null; createPresenter then reads null and the
      // presenter gets no message id.
      ScMessageEditorFragment lFragment = new ScMessageEditorFragment();
      Bundle lArgs = new Bundle();
      lArgs.putString(ARG_ScMessageId, mScMessageId);

      lFragment.setArguments(lArgs);
      return lFragment;
    }

    @Override
    public String getPageTag() {
      return ScMessageEditorFragment.PAGE_TAG;
    }

    @Override
    public int describeContents() {
      return 0;
    }

    /**
     * Writes the id, so a Builder rebuilt through CREATOR keeps it. A null id stays null, like
     * newAdditionInstance.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
      dest.writeString(mScMessageId);
    }

    protected Builder(Parcel in) {
      mScMessageId = in != null ? in.readString() : null;
    }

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

  /**
   * Assigned in findViews during onViewCreated, so they stay null until the view exists.
   */
  EditTextByBytes mRemarkEt;
  TextView mTipTv;
  MultiImageLy mMultiImageCv;
  Button mCommitBtn;

  @Nullable
  @Override
  public View onCreateView(
      LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    return inflater.inflate(R.layout.sc_message_fragment_editor, container, false);
  }

  @NonNull
  @Override
  public ScMessageEditorPresenter createPresenter() {
    Bundle args = getArguments();
    // Bundle.getString returns null when the key holds null, as with newAdditionInstance.
    String lScMessageId = args.getString(Builder.ARG_ScMessageId);
    return new ScMessageEditorPresenter(lScMessageId);
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // onAttach runs before onCreateView, so the data setup here cannot touch views; initArgs is
    // empty, so this step has no effect.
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

    uiAction();
  }

  /**
   * getView is non-null here because onViewCreated receives the view that onCreateView returned.
   * findViews must run before initUI, because initViews and the click handler use the bound
   * fields.
   */
  void uiAction() {
    findViews(getView());
    initUI();

    presenter.updateScMessageEditor();
  }

  private void findViews(View view) {
    mRemarkEt = (EditTextByBytes) view.findViewById(R.id.remarkEt_sc_message_fragment_editor);
    mTipTv = (TextView) view.findViewById(R.id.tipTv_sc_message_fragment_editor);
    mMultiImageCv = (MultiImageLy) view.findViewById(R.id.MultiImageCv_sc_message_fragment_editor);
    mCommitBtn = (Button) view.findViewById(R.id.commitBtn_sc_message_fragment_editor);
  }

  private void initUI() {
    initViews();
    setOnInteractListener();
  }

  private void initViews() {
    getToolBarManager().setTitle(getString(R.string.sc_message_publish_circle_title));

    mMultiImageCv.initView(3, 9);

    mRemarkEt.setBytesLimit(1000);
    mRemarkEt.setListener(new EditTextByBytes.Listener() {
      @Override
      public void onTextChange(int count) {
        // Integer division rounds down: with count 10 the tip shows 495, and with count 999 it
        // shows 0.
        String lI = String.valueOf((1000 - count) / 2);
        String lText = String.format(getString(R.string.sc_message_publish_circle_left_input_cnt), lI);
        mTipTv.setText(lText);
      }
    });
  }

  private void setOnInteractListener() {
    // throttleFirst lets the first click through and drops further clicks for 2 seconds, so fast
    // repeated taps send only one upload.
    RxView.clicks(mCommitBtn)
        .throttleFirst(2, TimeUnit.SECONDS)
        .subscribe(new Action1<Void>() {
          @Override
          public void call(Void aVoid) {
            String lRemark = getRemark();
            ArrayList<String> lLocalFileImageStrList = mMultiImageCv.getLocalBitmapPathList();
            presenter.uploadEditedScMessage(lRemark, lLocalFileImageStrList);
          }
        }, new Action1<Throwable>() {
          @Override
          public void call(Throwable throwable) {
            throwable.printStackTrace();
          }
        });
  }

  @Override
  public boolean onBackPressed() {
    // The keyboard is hidden on every back press, whether the page closes or the dialog opens.
    SysRes.showSoftInputOrNot(mRemarkEt, false);
    String lRemark = getRemark();
    ArrayList<String> lLocalFileImageStrList = mMultiImageCv.getLocalBitmapPathList();
    // getRemark trims, so a remark of only spaces with no images counts as empty and the page
    // closes without asking. Returning true consumes the back press while the dialog is shown.
    if (TextUtils.isEmpty(lRemark) && lLocalFileImageStrList.size() == 0) {
      return super.onBackPressed();
    } else {
      showDialog4Exist();
      return true;
    }
  }

  @NonNull
  private String getRemark() {
    return mRemarkEt.getText().toString().trim();
  }

  /**
   * Built on the first call to showDialog4Exist and reused after that, so repeated back presses
   * show the same dialog.
   */
  private AlertDialog mExistDialog;

  private void showDialog4Exist() {
    if (mExistDialog == null) {
      mExistDialog = new AlertDialog.Builder(getContext())
          .setTitle(getString(R.string.sc_message_exit_edit_dialog_title))
          .setPositiveButton(R.string.util_text_confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
              req2ConfirmExist();
            }
          })
          .setNegativeButton(R.string.util_text_cancel, null)
          .create();
    }

    mExistDialog.show();
  }

  private void req2ConfirmExist() {
    // Finishes the whole host activity rather than popping only this fragment.
    getActivity().finish();
  }

  /**
   * These presenter callbacks have empty bodies, so calls to them leave the screen as it is.
   */
  @Override
  public void showScMessageDetailUi(ScMessageBean scMessageDetailBean) {

  }

  @Override
  public void showLoadingScMessageDetailUi() {

  }

  @Override
  public void showEmptyScMessageDetailUi() {

  }

  @Override
  public void showFailScMessageDetailUi() {

  }

  @Override
  public void showScMessageModificationUi(ScMessageServerInterface.UploadScMessageArg uploadScMessageArg) {

  }

  @Override
  public void showScMessageAdditionUi() {

  }

  @Override
  public void closePage() {
    req2ConfirmExist();
  }

}
