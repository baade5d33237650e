/*
 * Fetches the print content for one malfunction and turns it into a plain-text receipt for the
 * view's printer. The constructor fixes the position type and the malfunction id. print sends
 * these, together with the module user's id and token, through PrintContentRequesters. Its
 * listener parses the JSON reply as a list of MalFunctionDetailData, takes the first entry, maps
 * it to a PrintContent, and formats it with getPrintContentString. The text goes to startPrintV2
 * only while the view is attached.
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

public class PrintPresenter extends BasePresenter<PrintView> {

    /**
     * Passed unchanged to the print-content request; this presenter never branches on it.
     */
    private int mPositionType;
    private String malfunctionId;

    /**
     * The malfunction id is kept as a string and only parsed to long when print runs.
     */
    public PrintPresenter(int pMal_operation,String pMalFunctionId ) {
        mPositionType = pMal_operation;
        malfunctionId=pMalFunctionId;
    }

    @Override
    public void attachView(PrintView pView) {
        super.attachView(pView);
    }


    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
    }

    public void print() {
        // The listener is built with the view's context, so print must be called while a view is
        // attached.
        OnReceiveHttpSuccResultListener mIOnReceiveHttpSuccResultListener = new OnReceiveHttpSuccResultListener(getView().getContext()) {
            @Override
            public void OnReceiveSuccHttpResult(String pFunctionName, String pResultJson) {
                final Gson gson = new Gson();
                ArrayList<MalFunctionDetailData> mMalFunctionDetailDataList = gson.fromJson
                        (pResultJson, new TypeToken<ArrayList<MalFunctionDetailData>>() {
                        }.getType());

                // A null or empty reply prints nothing and gives the view no feedback.
                if (mMalFunctionDetailDataList == null || mMalFunctionDetailDataList.size() == 0)
                    return;

                if (!isViewAttached())
                    return;

                // Only the first record in the reply is printed; any others are ignored.
                MalFunctionDetailData lMalFunctionDetailData = mMalFunctionDetailDataList.get(0);
                PrintContent lPrintContent = getPrintContent(lMalFunctionDetailData);
                String printerContentStr = getPrintContentString(lPrintContent);

                if (isViewAttached()) {
                    getView().startPrintV2(printerContentStr);
                }
            }
        };

        UserInterface lUser = MalfunctionModule.getInstance().getUser();
        String lUserID = lUser.getUserId();
        String userToken = lUser.getUserToken();
        // Both ids go through Long.parseLong, so a non-numeric user id or malfunction id throws
        // NumberFormatException before any request is sent.
        PrintContentRequesters.GetPrintContent.start(getView().getContext(), mPositionType,Long.parseLong(lUserID), Long.parseLong(malfunctionId), userToken, mIOnReceiveHttpSuccResultListener);
    }


    private PrintContent getPrintContent(MalFunctionDetailData pMalFunctionData) {
        String lPostClassify = "";
        String postOwner;
        // For a manager post the owner printed is the director name; otherwise it is the service
        // user name.
        boolean isManagerPost = pMalFunctionData.isManager();
        if (isManagerPost) {
            lPostClassify = pMalFunctionData.getDirectorName(getView().getContext());
            postOwner = lPostClassify;
        } else {
            postOwner = pMalFunctionData.getServiceUserName(getView().getContext());
        }


        // Several names are resolved with the view's context, so this mapping runs only while a
        // view is attached. The argument order must match the PrintContent constructor.
        return new PrintContent(
                pMalFunctionData.getUserName(getView().getContext()),
                String.valueOf(pMalFunctionData.getMalfunctionNo()),
                pMalFunctionData.getRoomNo(),
                pMalFunctionData.getContactName(),
                pMalFunctionData.getContact(),
                pMalFunctionData.getMTypeName(getView().getContext()),
                pMalFunctionData.getURemark(),
                pMalFunctionData.getMaterialCost(),
                pMalFunctionData.getLaborCost(),
                pMalFunctionData.getServiceToTime(),
                postOwner,
                pMalFunctionData.getClerkUserName(getView().getContext()),
                pMalFunctionData.getWorkingList()
        );
    }


    private void startPrint(PrintContent pPrintContent) {
    }


    private void toPrintBillResultByLry(PrintContent pPrintContent) {
        BitmapFactory.decodeResource(getView().getContext().getResources(), R.drawable.logo5);
    }


    /*
    把打印内容排成纯文本，时间字段按 "T" 分成日期和时间
     */
    @NonNull
    private String getPrintContentString(PrintContent pPrintContent) {
        // The total is the sum of the material and labor floats; for example, 12.5 plus 30.0
        // prints as 42.5.
        float lTotalPrice = pPrintContent.getMaterialPrice() + pPrintContent.getLaborPrice();
        // Both time fields must contain a T, because index 1 of each split is read below to print
        // the time part.
        String[] lServiceToTime = pPrintContent.getServiceToTime().split("T");
        // The finish time comes from the last work record, so the work list must contain at least
        // one entry.
        int lWorkListSize = pPrintContent.getWorkRecordDataList().size();
        String[] lFinishTime = pPrintContent.getWorkRecordDataList().get(lWorkListSize - 1)
                .getWorkEndTime().split("T");

        // Each line is a fixed label padded with spaces to line the values up, followed by the
        // value and a newline.
        StringBuilder lBuilder = new StringBuilder();
        lBuilder.append("\u7de8\u865f        " + pPrintContent.getMalFunctionNo() + "\n");
        lBuilder.append("\u79df\u6236\u5099\u7528\u540d  " + pPrintContent.getPostOwner() + "\n");
        lBuilder.append("\u623f\u865f        " + pPrintContent.getRoomNo() + "\n");
        lBuilder.append("\u5831\u4e8b\u4eba      " + pPrintContent.getUserName() + "\n");
        lBuilder.append("\u96fb\u8a71        " + pPrintContent.getPhoneNumber() + "\n");
        lBuilder.append("\u5831\u4e8b\u5206\u985e    " + pPrintContent.getPostClassify() + "\n");
        lBuilder.append("\u5831\u4e8b\u5167\u5bb9    " + pPrintContent.getUserComment() + "\n");
        lBuilder.append("\u6750\u6599\u8cbb\u7528    " + pPrintContent.getMaterialPrice() + "\n");
        lBuilder.append("\u4eba\u5de5\u8cbb\u7528    " + pPrintContent.getLaborPrice() + "\n");
        lBuilder.append("\u5408\u8a08        " + lTotalPrice + "\n");
        lBuilder.append("\u7dad\u4fee\u8a18\u9304    \u7dad\u4fee\u5de5\u4f5c\u8a18\u9304\n");
        // Each work remark is printed on its own line, indented to the value column.
        for (WorkRecordData lItem : pPrintContent.getWorkRecordDataList()) {
            lBuilder.append("            " + lItem.getWorkRemark() + "\n");
        }
        // The date part and time part are joined again with a space in place of the T.
        lBuilder.append("\u63a5\u55ae\u6642\u9593    " + lServiceToTime[0] + " " + lServiceToTime[1] + "\n");
        lBuilder.append("\u63a5\u55ae\u4eba      " + pPrintContent.getServiceName() + "\n");
        lBuilder.append("\u5b8c\u6210\u6642\u9593    " + lFinishTime[0] + " " + lFinishTime[1] + "\n");
        lBuilder.append("\u4fee\u7406\u4eba      " + pPrintContent.getWorkerName() + "\n");
        // The run of newlines after this label leaves blank space on the paper, and the closing
        // statement below is wrapped by hand into short lines.
        lBuilder.append("\u5ba2\u6236\u78ba\u8a8d\n\n\n\n\n\n\n\n");
        lBuilder.append("\u4e0a\u8ff0\u7dad\u4fee/\u5b89\u88dd\u5de5\u4f5c\u5df2\u6eff\u610f\u5b8c\u5de5\u5e76\u540c\n");
        lBuilder.append("\u610f\u652f\u4ed8\u4e0a\u8ff0\u5de5\u7a0b\u8cbb\u7528\u3002The above\n");
        lBuilder.append("work has been carried out to our\n");
        lBuilder.append("satisfaction and we accepted the\n");
        lBuilder.append("      cost so incurred.\n\n\n");
        return lBuilder.toString();
    }

}
