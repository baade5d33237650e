/*
 * Uploads a new cover background image for the user and reports success or failure to
 * ScMessageUpdateBgImgView. uploadBgImg shows the loading dialog before subscribing and dismisses
 * it in both the success and error callbacks. It calls the view only while the view is still
 * attached.
 */
package com.welbelia.panatta.circleUtils.fun.sportsCircle.scMessage.presenter;

import com.welbelia.panatta.circleUtils.fun.sportsCircle.scMessage.model.ScMessageDataManager;
import com.welbelia.panatta.circleUtils.fun.sportsCircle.scMessage.view.inter.ScMessageUpdateBgImgView;
import com.welbelia.utils.mvp.BasePresenter;

import rx.functions.Action1;

//更换封面
public class ScMessageUpdateBgImgPresenter extends BasePresenter<ScMessageUpdateBgImgView> {
    public void uploadBgImg(String userToken,final byte[] imageFileBytes, String imageFileName) {
        // The dialog is shown before the request starts, so each outcome path must dismiss it.
        showLoadingDialog();
        ScMessageDataManager.sScMessageDataModel.uploadBgImgObservable(userToken,imageFileBytes, imageFileName)
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String o) {
                        dismissLoadingDialog();
                        if(isViewAttached()){
                            getView().uploadBgImgSucc();
                        }

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        dismissLoadingDialog();
                        if(isViewAttached()){
                            getView().uploadBgImgFail();
                        }
                    }
                });
    }
}
