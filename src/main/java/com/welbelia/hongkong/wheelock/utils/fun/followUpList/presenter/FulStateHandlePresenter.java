/*
 * Gets the follow-up user from the view on the Android main thread and sets the screen up from
 * that user's role and report project status. Users who fail HoaFulRoleHelper.checkIfUser only get
 * a no-permission message. For the others, deal4Owner maps each of the four handled status values
 * to a view state: browse only, browse and submit, or closed; values 1 and 4 also show a tip
 * dialog whose confirm button closes the page. Any other status value changes nothing, and errors
 * from the user source are only printed.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.presenter;

import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defectState.model.repairRole.HoaFulRoleHelper;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean.FulUserInterface;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.view.FulStateHandleView;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.inter.HoaAndFulTipDialogView;
import com.welbelia.utils.mvp.BasePresenter;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class FulStateHandlePresenter extends BasePresenter<FulStateHandleView>{

    public void handleFulState(){
        if (!isViewAttached()){
            return;
        }

        // Results are observed on the main thread because the callbacks update the view and show
        // dialogs.
        getView().getFulUser()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<FulUserInterface>(){

                    @Override
                    public void call(FulUserInterface fulUserInterface) {
                        if(HoaFulRoleHelper.checkIfUser(fulUserInterface)){
                            deal4Owner(fulUserInterface);
                        }else{
                            //非业主,无权限
                            showInfo(R.string.ful_defect_permission_no);
                        }
                    }
                }, new Action1<Throwable>(){

                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * Only values 1 to 4 are handled; any other value leaves the screen unchanged.
     */
    private void deal4Owner(FulUserInterface fulUserInterface){
        int ReportProjectStatus = fulUserInterface.getReportProjectStatus();

        fulUserInterface.getMatterStatus();

        switch (ReportProjectStatus){
            case 1:

                // Confirming the tip closes the page, but only if the view is still attached.
                HoaAndFulTipDialogView.HoaAndFulTipDialogListener lHoaAndFulTipDialogListener = new HoaAndFulTipDialogView.HoaAndFulTipDialogListener() {
                    @Override
                    public void onConfirmBanClick() {
                        if (isViewAttached()) {
                            getView().closePage();
                        }
                    }
                };


                String lHoaTip = getResourceString(R.string.ful_This_content_is_temporarily_not_open);
                getView().showHoaAndFulTipDialog(lHoaTip, lHoaAndFulTipDialogListener);

                // The browse-only state is set right after the dialog is requested, so it does not
                // wait for the user to confirm.
                getView().showUiAction4BrowsableButUnSubmittableState();
                break;
            case 2:

                // Status 2 is the only case here that lets the user both browse and submit.
                getView().showUiAction4BrowsableAndSubmittableState();
                break;
            case 3:
                // 问题处理中,不能新建,可查看
                getView().showUiAction4BrowsableButUnSubmittableState();
                break;
            case 4:

                HoaAndFulTipDialogView.HoaAndFulTipDialogListener lHoaAndFulTipDialogListener4 = new HoaAndFulTipDialogView.HoaAndFulTipDialogListener() {
                    @Override
                    public void onConfirmBanClick() {
                        //关闭页面
                        getView().closePage();
                    }
                };

                String lHoaTip4 = getResourceString(R.string.ful_As_follow_up_list_is_completed);
                getView().showHoaAndFulTipDialog(lHoaTip4, lHoaAndFulTipDialogListener4);

                // The closed-state UI is applied while the completion tip is still on screen;
                // confirming it closes the page.
                getView().showUiAction4CloseState();
                break;
        }
    }
}
