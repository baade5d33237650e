/*
 * Formats a malfunction work order into printable receipt text, with data fetched from the server.
 * print() reads the logged-in user from MalfunctionModule and starts a GetPrintContent request for
 * this malfunction. The success callback parses the JSON into a list, maps its first entry through
 * getPrintContent into a PrintContent and hands that to startPrint. getPrintContentString lays out
 * the fields as fixed-label text lines, and toPrintBillResultByLry decodes the logo drawable
 * before building that text. A view must be attached when print() is called, because the listener
 * and the request both take its context.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunction.presenter;

import android.graphics.BitmapFactory;
import android.support.annotation.NonNull;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.MalfunctionModule;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.model.PrintContentRequesters;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.model.bean.MalFunctionDetailData;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.model.bean.WorkRecordData;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.model.print.PrintContent;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.inter.PrintView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.serverrequest.OnReceiveHttpSuccResultListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class PrintPresenterV2 extends BasePresenter<PrintView> {

    private final int mProcessingStatus;
    /**
     * Passed unchanged to the request as its position argument.
     */
    private int mPositionType;
    /**
     * Must hold a decimal number, because print() converts it with Long.parseLong, which throws
     * NumberFormatException otherwise.
     */
    private String malfunctionId;

    public PrintPresenterV2(int processingStatus, int positionType, String malfunctionId) {
        this.mProcessingStatus = processingStatus;
        this.mPositionType = positionType;
        this.malfunctionId = malfunctionId;
    }

    @Override
    public void attachView(PrintView view) {
        super.attachView(view);
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
    }

    public void print() {
        // The response is dropped without output if it parses to null or an empty list, or if the
        // view has detached while the request ran.
        OnReceiveHttpSuccResultListener succResultListener = new OnReceiveHttpSuccResultListener(getView().getContext()) {
            @Override
            public void OnReceiveSuccHttpResult(String tag, String json) {
                ArrayList<MalFunctionDetailData> mMalFunctionDetailDataList =
                        new Gson().fromJson(json, new TypeToken<ArrayList<MalFunctionDetailData>>() {
                        }.getType());
                if (mMalFunctionDetailDataList == null || mMalFunctionDetailDataList.size() == 0) {
                    return;
                }
                if (!isViewAttached()) {
                    return;
                }
                // Only the first record is printed; any further records in the response are
                // ignored.
                MalFunctionDetailData lMalFunctionDetailData = mMalFunctionDetailDataList.get(0);
                PrintContent mPrintContent = getPrintContent(lMalFunctionDetailData);
                startPrint(mPrintContent);
            }
        };
        // The user id also goes through Long.parseLong, so a non-numeric id throws before any
        // request is sent.
        UserInterface lUser = MalfunctionModule.getInstance().getUser();
        String lUserId = lUser.getUserId();
        String lUserToken = lUser.getUserToken();
        PrintContentRequesters.GetPrintContent.start(
            getView().getContext(), mPositionType,
            Long.parseLong(lUserId),
            Long.parseLong(malfunctionId),
            lUserToken,
            succResultListener);
    }

    /**
     * The name put between service time and clerk name depends on isManager: the director name
     * when true, the service user name otherwise. Every localised name is resolved with the view's
     * context, so the view must still be attached.
     */
    private PrintContent getPrintContent(MalFunctionDetailData data) {
        String getPostUserName;
        boolean isManagerPost = data.isManager();
        if(isManagerPost){
            getPostUserName = data.getDirectorName(getView().getContext());
        }else{
            getPostUserName = data.getServiceUserName(getView().getContext());
        }
        return new PrintContent(data.getUserName(getView().getContext()),
                String.valueOf(data.getMalfunctionNo()),
                data.getRoomNo(), data.getContactName(), data.getContact(),
                data.getMTypeName(getView().getContext()), data.getURemark(), data.getMaterialCost()
                , data.getLaborCost(), data.getServiceToTime(),getPostUserName,
                data.getClerkUserName(getView().getContext()), data.getWorkingList());
    }

    private void startPrint(PrintContent mPrintContent) {
    }

    /**
     * Decodes the logo5 drawable from the view's resources, then builds the receipt text.
     */
    private void toPrintBillResultByLry(PrintContent printContent) {
        BitmapFactory.decodeResource(getView().getContext().getResources(), R.drawable.logo5);
        getPrintContentString(printContent);
    }

    @NonNull
    private String getPrintContentString(PrintContent printContent) {
        // Both fees are floats and are printed with float formatting, so a material price of 120.5
        // and a labor price of 80 print a total of 200.5.
        float totalPrice = printContent.getMaterialPrice() + printContent.getLaborPrice();
        // Both time strings are split at the "T" between date and time, and the date and time
        // parts are printed joined by a space. A value with no "T" gives a one-element array, and
        // index 1 then throws.
        String[] serviceToTime = printContent.getServiceToTime().split("T");
        int workListSize = printContent.getWorkRecordDataList().size();
        // Completion time comes from the last work record's end time. An empty record list makes
        // size - 1 equal -1, so get throws.
        String[] finishTime = printContent.getWorkRecordDataList().get(workListSize - 1).getWorkEndTime().split("T");

        StringBuilder stringBuilder = new StringBuilder();
        // Labels are padded with spaces so the values line up in one column on the receipt.
        stringBuilder.append("編號        " + printContent.getMalFunctionNo() + "\n");
        stringBuilder.append("租戶備用名  " + printContent.getPostOwner() + "\n");
        stringBuilder.append("房號        " + printContent.getRoomNo() + "\n");
        stringBuilder.append("報事人      " + printContent.getUserName() + "\n");
        stringBuilder.append("電話        " + printContent.getPhoneNumber() + "\n");
        stringBuilder.append("報事分類    " + printContent.getPostClassify() + "\n");
        stringBuilder.append("報事內容    " + printContent.getUserComment() + "\n");
        stringBuilder.append("材料費用    " + printContent.getMaterialPrice() + "\n");
        stringBuilder.append("人工費用    " + printContent.getLaborPrice() + "\n");
        stringBuilder.append("合計        " + totalPrice + "\n");
        stringBuilder.append("維修記錄    維修工作記錄\n");
        // Each work record's remark gets its own line, indented by twelve spaces to sit under the
        // value column.
        for (WorkRecordData item : printContent.getWorkRecordDataList()) {
            stringBuilder.append("            " + item.getWorkRemark() + "\n");
        }
        stringBuilder.append("接單時間    " + serviceToTime[0] + " " + serviceToTime[1] + "\n");
        stringBuilder.append("接單人      " + printContent.getServiceName() + "\n");
        stringBuilder.append("完成時間    " + finishTime[0] + " " + finishTime[1] + "\n");
        stringBuilder.append("修理人      " + printContent.getWorkerName() + "\n");

        // The run of blank lines leaves room on the paper for the customer's signature before the
        // bilingual acceptance text.
        stringBuilder.append("客戶確認\n\n\n\n\n\n\n\n");
        stringBuilder.append("上述維修/安裝工作已滿意完工并同\n");
        stringBuilder.append("意支付上述工程費用。The above\n");
        stringBuilder.append("work has been carried out to our\n");
        stringBuilder.append("satisfaction and we accepted the\n");
        stringBuilder.append("      cost so incurred.\n\n\n");

        return stringBuilder.toString();
    }
}
