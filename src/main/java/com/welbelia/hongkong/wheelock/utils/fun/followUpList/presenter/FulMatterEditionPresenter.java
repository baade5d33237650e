/*
 * Drives the screen for adding a fault record and fills one FulMatter before submitting it. A
 * wrapped FulMatterDetailPresenter holds the matter, and this class registers itself as that
 * presenter's view, so the presenter's load callbacks pass through here before reaching the
 * edition view. Users add picture or text items, pick a place from a list loaded after login, and
 * then submit. Submitting goes through an RxJava chain: login, saving the local draft, uploading
 * images, then sending the record. The draft also lives in FulDataManager.sCache. That cache is
 * saved on back press and before upload, cleared after success, and cleared on detach when the
 * matter has no items. attachView must run first, because most methods call getView() without
 * checking it.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.presenter;

import android.content.DialogInterface;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.FulDataManager;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean.FulItem;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean.FulMatter;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean.FulPlace;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean.FulSubmitResultType;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.view.inter.FulMatterDetailView;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.view.inter.FulMatterEditionView;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.ArrayList;
import java.util.NoSuchElementException;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 故障添加专用
 */
public class FulMatterEditionPresenter extends AppBasePresenter<FulMatterEditionView>
    implements FulMatterDetailView {

  /**
   * Owns the FulMatter being edited; getFulMatter, getMatterListCount and
   * getFulMatterItem8position all delegate to it.
   */
  private FulMatterDetailPresenter<FulMatterDetailView> mFulMatterDetailPresenter;

  /**
   * Set inside the submit chain once login emits a user, then read by the upload and submit steps
   * further down the same chain.
   */
  private UserInterface mUserInterface;

  /**
   * Place list loaded by updatePlace; it stays null until that load succeeds, so selectFulPosition
   * and getFulPlaceIndex resolve nothing before then.
   */
  private ArrayList<FulPlace> mPositionStrList;

  /**
   * Subscription of the submission in progress; submitMatter checks it so that only one upload
   * runs at a time.
   */
  private Subscription mSubscription;

  public FulMatterEditionPresenter(String matterId) {
    // The matter id picks the record to load; the second argument is passed as an empty string.
    mFulMatterDetailPresenter = new FulMatterDetailPresenter<FulMatterDetailView>(matterId, "");
  }

  @Override public void attachView(FulMatterEditionView view) {
    super.attachView(view);
    // Drops empty items from the cached local matter before the detail presenter attaches and
    // reads it.
    FulDataManager.sCache.clearEmptyItem4LocalFulMatter();
    // Registers this presenter as the detail presenter's view, so its UI callbacks arrive in the
    // overrides below.
    mFulMatterDetailPresenter.attachView(this);
  }

  @Override public void detachView(boolean retainInstance) {
    mFulMatterDetailPresenter.detachView(retainInstance);

    FulMatter lCurMatter = mFulMatterDetailPresenter.getFulMatter();
    if (lCurMatter != null) {
      // A matter with zero items is cleared from the local cache on leaving, so no empty draft is
      // kept; a matter with one or more items stays cached.
      if (lCurMatter.getItemListCount() < 1) {
        FulDataManager.sCache.clearLocalFulMatter();
      }
    }

    super.detachView(retainInstance);
  }

  public void updateAddMatterUI() {
    mFulMatterDetailPresenter.updateMatterUI();
  }

  @Override public void updateMatterInfoUi(String orderTimeStr, String orderStatusStr,
      String orderNumberStr) {
    if (isViewAttached()) {
      getView().updateMatterInfoUi(orderTimeStr, orderStatusStr, orderNumberStr);
    }
  }

  @Override public void showEmptyMatterDetailUI() {
    if (isViewAttached()) {
      getView().showEmptyMatterDetailUI();
    }
  }

  @Override public void showLoadingMatterItemListUi() {
    if (isViewAttached()) {
      getView().showLoadingMatterItemListUi();
    }
  }

  @Override public void updateMatterItemListUi(FulMatter fulMatter) {
    // Once items are loaded, the place list, the add-item button state and the item list are all
    // refreshed.
    updatePlace();
    updateMatterEditionUi();

    updateMatterItemList();
  }

  @Override public void showLoadingMatterDetailUi() {
    if (isViewAttached()) {
      getView().showLoadingMatterDetailUi();
    }
  }

  @Override public void showFailMatterDetailUi() {
    if (isViewAttached()) {
      getView().showFailMatterDetailUi();
    }
  }

  private void updatePlace() {
    // Waits for the login action to give a user, then requests the place list for that user; a
    // failure shows the empty-detail UI.
    getView().showUserLoginUiAction()
        .flatMap(new Func1<UserInterface, Observable<ArrayList<FulPlace>>>() {
          @Override public Observable<ArrayList<FulPlace>> call(UserInterface usrInterface) {
            return FulDataManager.getMatterPlaceListObservable(usrInterface);
          }
        })
        .subscribe(new Action1<ArrayList<FulPlace>>() {
          @Override public void call(ArrayList<FulPlace> positionStrList) {
            mPositionStrList = positionStrList;

            if (isViewAttached()) {
              // The default index is found by matching the matter's current place name against the
              // loaded list, so the view can preselect it.
              Integer lCurDefaultPlaceIndex = getFulPlaceIndex();
              getView().showPositionUI(positionStrList, lCurDefaultPlaceIndex);
            }
          }
        }, new Action1<Throwable>() {
          @Override public void call(Throwable throwable) {
            if (isViewAttached()) {
              getView().showEmptyMatterDetailUI();
            }
          }
        });
  }

  private void updateMatterEditionUi() {
    int lCurMatterItemListCount = getFulMatter().getItemListCount();
    // Adding is allowed only below 10 items: with 9 items this gives true, with 10 it gives false
    // and the view hides or turns off adding.
    boolean isMatterEditionReq = lCurMatterItemListCount < 10;
    getView().showMatterEditionUi(isMatterEditionReq);
  }

  public boolean isDataValid(String telStr) {
    boolean lResult = true;

    // A blank phone is always invalid; for detail type 2 the text detail must also be non-empty,
    // and other types pass on the phone alone.
    if (TextUtils.isEmpty(telStr)) {
      lResult = false;
    } else {
      FulMatter lCurMatter = getFulMatter();
      int lCurDetailType = lCurMatter.getMatterDetailType();
      if (lCurDetailType == 2) {
        if (TextUtils.isEmpty(lCurMatter.getTextDetail())) {
          lResult = false;
        }
      }
    }

    return lResult;
  }

  public void submitMatter(String ownerPhoneStr) {
    // A new submit starts only when no earlier subscription exists or the last one has ended;
    // repeated taps during an upload do nothing.
    if (mSubscription == null || mSubscription.isUnsubscribed()) {
      final FulMatter lCurMatter = getFulMatter();
      // The phone is stored on the matter before validation, so it is kept even if a check below
      // returns early.
      lCurMatter.setOwnerPhone(ownerPhoneStr);

      FulPlace lMatterPlace = lCurMatter.getMatterPlace();
      // Checks run in order: place chosen, then content type, then at least one item, then a
      // description on every item; the first failure shows its message and stops.
      if (lMatterPlace == null) {
        String placeTisStr = getView().getResourceString(R.string.ful_Please_select_place);
        getView().showInfo(placeTisStr);

        return;
      }

      int lMatterDetailType = lCurMatter.getMatterDetailType();

      //内容不能为空
      if ((lMatterDetailType == 0) || ((lMatterDetailType == 2) && (TextUtils.isEmpty(
          lCurMatter.getTextDetail())))) {
        String contentTisStr = getView().getResourceString(R.string.ful_Please_add_content);
        getView().showInfo(contentTisStr);

        return;
      }

      //判断内容个数
      int lCurMatterItemListCount = lCurMatter.getItemListCount();
      if (lCurMatterItemListCount == 0) {
        String contentTisStr = getView().getResourceString(R.string.ful_Please_add_content);
        getView().showInfo(contentTisStr);

        return;
      }

      //判断每个内容是否为空
      ArrayList<FulItem> lMatterList = lCurMatter.getMatterList();
      for (FulItem lItem : lMatterList) {
        String contentStr = lItem.getContentStr();
        if (TextUtils.isEmpty(contentStr)) {
          showInfo(R.string.ful_Please_enter_a_description);

          return;
        }
      }

      //显示正在提交Ui
      showLoadingDialog();

      // The chain keeps the user for later steps, saves the draft locally before any network work
      // so a failed upload leaves it cached, moves to the io scheduler, uploads the images and
      // then submits the matter.
      mSubscription = getView().showUserLoginUiAction()
          .flatMap(new Func1<UserInterface, Observable<FulMatter>>() {
            @Override public Observable<FulMatter> call(UserInterface usrInterface) {
              mUserInterface = usrInterface;
              return Observable.just(lCurMatter);
            }
          })
          .doOnNext(new Action1<FulMatter>() {
            @Override public void call(FulMatter fulMatter) {
              FulDataManager.sCache.saveLocalFulMatter();
            }
          })
          .observeOn(Schedulers.io())
          .flatMap(new Func1<FulMatter, Observable<FulMatter>>() {
            @Override public Observable<FulMatter> call(FulMatter fulMatter) {
              // Uploads from getFulMatter() rather than the emitted value; both refer to
              // lCurMatter captured above.
              return FulDataManager.uploadMatterImageObservable(mUserInterface, getFulMatter());
            }
          })
          .flatMap(new Func1<FulMatter, Observable<FulSubmitResultType>>() {
            @Override public Observable<FulSubmitResultType> call(FulMatter fulMatter) {
              return FulDataManager.submitMatterObservable(mUserInterface, fulMatter);
            }
          })
          .subscribe(new Action1<FulSubmitResultType>() {
            @Override public void call(FulSubmitResultType submitResultType) {
              if (isViewAttached()) {
                //提交后处理UI
                dismissLoadingDialog();

                // Result type 1 counts as success: the phone and place are saved as defaults, the
                // draft cache is cleared and the success UI gets the returned malfunction id. Any
                // other value shows the submit-failed message.
                switch (submitResultType.getResultType()) {
                  case 1:
                    //进行本地保存数据
                    saveDefaultPhoneAndPlace();
                    dealAfterSubmitSucc(submitResultType.getMalfunctionId());
                    break;
                  default:
                    String contentTisStr = getView().getResourceString(R.string.ful_Submit_Failed);
                    getView().showInfo(contentTisStr);
                    break;
                }
              }
            }
          }, new Action1<Throwable>() {
            @Override public void call(Throwable throwable) {
              if (isViewAttached()) {
                dismissLoadingDialog();

                // Common errors are handled by the shared utility, and NoSuchElementException is
                // ignored. An ErrorCodeException shows the generic data-failure toast, and any
                // other error is only printed.
                if (!ModelSourceExceptionUtils.dealCommonException(throwable, getView())
                    && !(throwable instanceof NoSuchElementException)) {
                  if (throwable instanceof ErrorCodeException) {
                    ErrorCodeException lRegisterErrorCodeException =
                        (ErrorCodeException) throwable;
                    RequestStatus lRequestStatus =
                        lRegisterErrorCodeException.getRequestStatus();

                    int lStateCode = lRequestStatus.getStateCode();
                    String lResponseMessStr = lRequestStatus.getStateMsg();

                    getView().showInfo(
                        getView().getResourceString(R.string.util_toast_failed_get_data));
                  } else {
                    throwable.printStackTrace();
                  }
                }
              }
            }
          });
    }
  }

  private void dealAfterSubmitSucc(String malfunctionId) {
    //清除缓存
    FulDataManager.sCache.clearLocalFulMatter();

    getView().showSubmitMatterSuccUi(malfunctionId);
  }

  /**
   * 保存默认信息到本地
   */
  private void saveDefaultPhoneAndPlace() {
    FulMatter lCurMatter = getFulMatter();
    // The place and phone just submitted become the defaults for the next new record.
    FulDataManager.saveDefaultMatterPlace(lCurMatter.getMatterPlace());
    FulDataManager.saveDefaultMobilePhone(lCurMatter.getOwnerPhone());
  }

  public void addMatter() {
    // Both choices set detail type 1; picture goes to the multi-picker, and text appends a local
    // text item and opens it for editing at the returned index.
    AddMatterOperationListener lAddMatterOperationListener = new AddMatterOperationListener() {
      @Override public void selectAddPicture() {
        getFulMatter().setMatterDetailType(1);
        addPictureItem();
      }

      @Override public void selectAddText() {
        getFulMatter().setMatterDetailType(1);

        int lInsertItemIndex =
            getFulMatter().addFulMatter(FulItem.newLocalTextInstance());

        if (isViewAttached()) {
          getView().showItemEditionUi(getFulMatter(), lInsertItemIndex);
        }
      }

      @Override public void selectCancel() {

      }
    };

    String addPictureStr = getView().getResourceString(R.string.ful_Add_picture);
    String textonlyStr = getView().getResourceString(R.string.ful_Text_only);
    String cancelStr = getView().getResourceString(R.string.ful_Cancel);

    getView().showAddMatterOperationUi(addPictureStr, textonlyStr, cancelStr,
        lAddMatterOperationListener);
  }

  /**
   * 添加图片
   */
  public void addPictureItem() {
    final int lCurMatterListCount = getFulMatter().getItemListCount();
    // The picker is limited to the matter's remaining item slots, so picking cannot go past the
    // item cap.
    int lRemainMatterListItemCount = getFulMatter().getSurplusItemNum();

    getView().showPickMultiPictureUi(lRemainMatterListItemCount, new AddPictureListener() {
      @Override public void onImgPathReturn(ArrayList<String> imgPathList) {
        if (isViewAttached()) {
          getView().showLoadingMatterItemListUi();
        }

        editPictureMatter4NewMulti(imgPathList);
      }
    });
  }

  /**
   * 添加多张图片
   */
  private void editPictureMatter4NewMulti(ArrayList<String> lAddImgeUrlArrayList) {
    if ((lAddImgeUrlArrayList != null) && (lAddImgeUrlArrayList.size() > 0)) {
      // A single image is added and opened straight in the item editor; two or more are appended
      // in order and only the list is refreshed. A null or empty list changes nothing.
      if (lAddImgeUrlArrayList.size() == 1) {
        editPictureMatter4NewOne(lAddImgeUrlArrayList.get(0));
      } else {
        for (String lImgUrl : lAddImgeUrlArrayList) {
          FulDataManager.createPicture2Matter(getFulMatter(), lImgUrl);
        }
        updateMatterItemList();
      }
    }
  }

  private void updateMatterItemList() {
    if (isViewAttached()) {
      getView().updateMatterItemListUi(getFulMatter());
    }

    // Runs even without a view attached, so the add-item state is recomputed after every list
    // change.
    updateMatterEditionUi();
  }

  /**
   * 添加图片
   */
  public void editPictureMatter4NewOne(String imgUrlStr) {
    FulMatter lCurFulMatter = getFulMatter();
    // Stores the matter in the local cache before adding the picture, so the new item is part of
    // the cached draft.
    FulDataManager.sCache.setLocalFulMatter(lCurFulMatter);

    int lInsertItemIndex =
        FulDataManager.createPicture2Matter(lCurFulMatter, imgUrlStr);
    if (isViewAttached()) {
      getView().showItemEditionUi(lCurFulMatter, lInsertItemIndex);
    }
  }

  public void editPictureItem8position(int index) {
    getView().showItemEditionUi(getFulMatter(), index);
  }

  public void selectFulPosition(int position) {
    // Returns null if the place list is empty or not loaded yet, and then the matter's place is
    // cleared to null.
    FulPlace mSelectedFulPotion = getFulPlace8position(position);

    FulMatter lCurMatter = getFulMatter();
    if (lCurMatter != null) {
      lCurMatter.setMatterPlace(mSelectedFulPotion);
    }
  }

  public interface AddMatterOperationListener {
    void selectAddPicture();

    void selectAddText();

    void selectCancel();
  }

  private FulPlace getFulPlace8position(int positon) {
    if ((mPositionStrList == null) || (mPositionStrList.size() < 1)) {
      return null;
    }

    // A position outside the loaded list throws from ArrayList.get.
    return mPositionStrList.get(positon);
  }

  public void deleteItem8Position(final int position) {
    String tipStr =
        getResourceString(R.string.ful_detail_confirm_delete);
    // Deletion waits for the user to confirm in the dialog; deleteItem8Position1 does the removal.
    showDialogWithCancel(tipStr, new DialogInterface.OnClickListener() {
      @Override public void onClick(DialogInterface dialog, int which) {
        deleteItem8Position1(position);
      }
    });
  }

  public void deleteItem8Position1(final int position) {
    FulMatter lFulMatter = getFulMatter();
    FulDataManager.removePicture4Matter(lFulMatter, position);

    //修改类型属性
    int lItemListCount = lFulMatter.getItemListCount();
    // When the last item is removed, the record type is cleared, so the next addMatter sets it
    // again.
    if (lItemListCount == 0) {
      lFulMatter.clearRecordType();
    }

    updateMatterItemList();
  }

  public interface AddPictureListener {
    void onImgPathReturn(ArrayList<String> imgPathList);
  }

  @Nullable public Integer getFulPlaceIndex() {
    Integer lResultFulPlaceIndex = null;

    // If mPositionStrList is still null, the loop throws and the empty catch returns null; null
    // also means no place set or no matching name.
    try {
      String lCurOrderPlace = getFulMatter().getMatterPlaceName();
      if (lCurOrderPlace != null) {
        for (int lI = 0; lI < mPositionStrList.size(); lI++) {
          String lPositionStr = mPositionStrList.get(lI).getMatterPlaceName();

          if (lCurOrderPlace.equals(lPositionStr)) {
            lResultFulPlaceIndex = lI;
            break;
          }
        }
      } else {
        lResultFulPlaceIndex = null;
      }
    } catch (Exception e) {

    }

    return lResultFulPlaceIndex;
  }

  public void saveTextContent(String contentStr) {
    FulMatter lFulMatter = getFulMatter();
    // Text detail is stored only for detail type 2; for other types the content is dropped.
    if ((lFulMatter != null) && (lFulMatter.getMatterDetailType() == 2)) {
      getFulMatter().setTextDetail(contentStr);
    }
  }

  public String getPicturePieceContent(FulItem fulItem) {
    String lResultStr = fulItem.getContentStr();

    // Items with no description show the enter-description prompt string in place of empty text.
    if (TextUtils.isEmpty(lResultStr)) {
      lResultStr =
          getView().getResourceString(R.string.ful_Please_enter_a_description);
    }

    return lResultStr;
  }

  public void editPicture8position(int position) {
    mFulMatterDetailPresenter.getFulMatterItem8position(position);
    // The picture editor is opened with the matter id and the item position.
    getView().showPictureEditUi(getFulMatter().getMatterId(), position);
  }

  public void onBackPressed() {
    // Back press keeps the current draft in the local cache so it can be restored later.
    FulDataManager.sCache.saveLocalFulMatter();
  }

  public void setMatterTel(String telStr) {
    FulMatter lCurMatter = getFulMatter();
    // Does nothing when no matter is loaded yet.
    if (lCurMatter != null) {
      lCurMatter.setOwnerPhone(telStr);
    }
  }

  public FulItem getFulMatterItem8position(int index) {
    return mFulMatterDetailPresenter.getFulMatterItem8position(index);
  }

  public int getMatterListCount() {
    return mFulMatterDetailPresenter.getMatterListCount();
  }

  public FulMatter getFulMatter() {
    return mFulMatterDetailPresenter.getFulMatter();
  }
}
