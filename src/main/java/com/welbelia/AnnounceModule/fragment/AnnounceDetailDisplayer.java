/*
 * Fetches one announcement's detail by notice id and opens its mobile content in a PubPdfFragment.
 * The constructor builds a detail callback from the configured UI factory.
 * req2GetNoticeContentAndShowPdf uses that callback to make the request and parse the reply.
 * showPdf then records a visit through a separate statistics request, sets the shell title, and
 * displays the content. Language-dependent text is read from the configuration's locale at the
 * moment the reply is handled.
 */
package com.welbelia.AnnounceModule.fragment;

import android.content.Context;

import com.welbelia.AnnounceModule.bean.AnnounceDetail;
import com.welbelia.AnnounceModule.bean.AnnounceItem;
import com.welbelia.AnnounceModule.gui.AnnounceConfiguration;
import com.welbelia.AnnounceModule.gui.AnnounceDetailCallBack;
import com.welbelia.Module.HkProject.serverRequestUtils.ServerOptionConstants;
import com.welbelia.Module.HkProject.serverRequestUtils.VisitStatisticsRequesterList;
import com.welbelia.Module.OnModuleFragmentListener;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.OnReceiveHttpSuccResultListener;
import com.welbelia.utils.serverrequest.ServerOption;
import com.welbelia.utils.serverrequest.ServerRequest;

import java.util.Locale;

public class AnnounceDetailDisplayer {
    Context mContext;
    /**
     * Created once per displayer. It supplies both the content requester and the parser for its
     * reply.
     */
    private final AnnounceDetailCallBack callBack;
    long mNoticeId;

    public AnnounceDetailDisplayer(Context context, AnnounceItem item) {
        // Delegates with the item's notice id, so both constructors end in the same state.
        this(context, item.getNoticeId());
    }

    public AnnounceDetailDisplayer(Context context, long noticeId) {
        mContext = context;
        mNoticeId = noticeId;

        AnnounceConfiguration mConfiguration = AnnounceConfiguration.getInstance();
        callBack = mConfiguration
                .getUiFactory()
                .CreateAnnounceDetailCallBack(mContext, mConfiguration);
    }


    /**
     * 请求获取PDF的Url地址，然后定位到pdf阅读页
     */
    public void req2GetNoticeContentAndShowPdf() {
        HttpRequestable requester = callBack.getGetNoticeContentRequester(mNoticeId);
        ServerRequest.getInstance().createBuilder(mContext, requester)
                .setTimeout(5000)
                .setServerOption(AnnounceConfiguration.getInstance().getServerOption())
                .setTranProgressDialogSerReqListener(null)
                .setOnReceiveHttpResultListener(new OnReceiveHttpSuccResultListener(mContext) {
                    @Override
                    public void OnReceiveSuccHttpResult(String receiveMethodName, String result) {
                        // A null parse result stops here: no visit is recorded and no page opens.
                        AnnounceDetail lNoticeDetail = callBack.parseResult2AnnounceDetail(result);
                        if (lNoticeDetail != null) {
                            showPdf(lNoticeDetail, mContext);
                        }

                    }
                }).start();
    }

    /**
     * The visit request is started before the title is set and the fragment is displayed. It is
     * not awaited, so the page opens regardless of its outcome. The content and the title both use
     * the locale read at the start of this call.
     */
    void showPdf(AnnounceDetail noticeDetail, Context context) {
        Locale lCurrentLanguageMode = AnnounceConfiguration.getInstance().getCurrentLanguageMode();
        String lMobileContent = noticeDetail.getMobileContent(lCurrentLanguageMode);
        doVisit2OpenAnnounceDetailPage(context, noticeDetail);
        AnnounceConfiguration lAnnounceConfiguration = AnnounceConfiguration.getInstance();
        OnModuleFragmentListener mListener = lAnnounceConfiguration.getOnModuleFragmentListener();
        if (mListener != null) {
            mListener.setShellUi(mContext, noticeDetail.getTitle(lCurrentLanguageMode));
        }
        new PubPdfFragment.Builder(mContext, lMobileContent)
                .display();
    }

    void doVisit2OpenAnnounceDetailPage(Context context, AnnounceDetail noticeDetail) {
        // The visit carries the app code, the device's unique id, the notice id and the notice's
        // integral value.
        long lIntegral = noticeDetail.getIntegral();
        long lNoticeId = noticeDetail.getNoticeId();
        String lAppCode = AnnounceConfiguration.getInstance().getEstate().getAppCode();
        String lIdentification = SysRes.getDeviceUniqueID(context);
        VisitStatisticsRequesterList.DoVisit lDoVisit =
                VisitStatisticsRequesterList.DoVisit.newOpenAnnounceDetailPageInstance(lAppCode,
                        lIdentification, lNoticeId, lIntegral);
        startDoVisitRequest(context, lDoVisit);
    }

    void startDoVisitRequest(Context context, VisitStatisticsRequesterList.DoVisit doVisit) {
        // The release flag picks which background server option is used. No result listener or
        // timeout is set, so the reply is not handled here.
        boolean lIsRelease = AnnounceConfiguration.getInstance().isIfRelease();
        ServerOption lServerOption = ServerOptionConstants.HkMerchantBackground.newServerOptionInstance(lIsRelease);
        ServerRequest.getInstance().createBuilder(context, doVisit)
                .setServerOption(lServerOption)
                .setDebugMode()
                .start();
    }


}
