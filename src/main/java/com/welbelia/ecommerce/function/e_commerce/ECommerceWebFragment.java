/*
 * Fragment that shows the shop's rule information as HTML in a web view. Attaching sends the
 * rule-info request through the activity's shared request builder. The success listener passes the
 * JSON to ServerResultHandler, whose success callback loads the resulting data into the web view.
 * View setup finds the web view, sets the toolbar title and enables zoom. Back presses step back
 * through web history before falling through to the activity.
 */
package com.welbelia.ecommerce.function.e_commerce;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welbelia.ecommerce.R;
import com.welbelia.ecommerce.function.e_commerce.util.ServerResultHandler;
import com.welbelia.mainland.publibs.serverrequest.RequestStatus;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.OnReceiveHttpSuccResultListener;
import com.welbelia.utils.serverrequest.ServerRequest;
import com.welbelia.utils.view.CaBaseWebview;

/**
 * <p>
 * 商城规则信息页面
 * </p>
 */
public class ECommerceWebFragment extends ECommerceBaseFragment {

    //页面标签
    public static final String PAGE_TAG = ECommerceWebFragment.class.getSimpleName();

    private CaBaseWebview mWebView;

    //--------------------view 控制---------------------------

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_ec_web, container, false);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Fires on every attach, so attaching the fragment again requests the rules again.
        initArgs();
    }

    private void initArgs() {
        requestService_getRuleInfo();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super so the base class has already assigned and renewed
        // mECommerceToolBarManager, which initView uses.
        uiAction();
    }

    private void uiAction() {
        findViews();
        initView();
        initWebView();
    }

    private void findViews() {
        // Looked up through the activity's view tree rather than this fragment's own view.
        mWebView = (CaBaseWebview) getActivity().findViewById(R.id.cic_wv_ec);
    }


    //-----------------------Http  Request-------------------------

    private void requestService_getRuleInfo(){
        HttpRequestable lHttpRequestable = ECommerceServerInterface.GetRuleInfo.getInstance(1);
        // Uses the activity's shared builder with a 60000 ms (60 s) timeout and null for the
        // progress-dialog listener.
        mActivity.mBuilder.setHttpRequester(lHttpRequestable)
                .setTimeout(60000)
                .setOnReceiveHttpResultListener(getRuleInfo())
                .setTranProgressDialogSerReqListener(null)
                .start();
    }

    public ServerRequest.OnReceiveHttpResultListener getRuleInfo() {
        ServerRequest.OnReceiveHttpResultListener listener = new OnReceiveHttpSuccResultListener(mActivity) {
            @Override
            public void OnReceiveSuccHttpResult(String responseTag, String resultJson) {
                // ServerResultHandler works on resultJson and reports back through one of the two
                // callbacks below.
                new ServerResultHandler(mActivity, resultJson, new ServerResultHandler.Listener() {
                    @Override
                    public void onEcRequestFail(RequestStatus requestStatus) {

                    }

                    @Override
                    public void onResultSucc(RequestStatus lRequestStatus, String resultData) {
                        // The data string is rendered directly as HTML content.
                        mWebView.loadHtmlContent(resultData);
                    }
                }).start();
            }
        };

        return listener;
    }

    //-------------------------Data  Control-------------------------


    private void initView() {
        mECommerceToolBarManager.init()
                .setTitle(mActivity.getString(R.string.cic_title));
    }

    private void initWebView() {
        mWebView.setZoomable(true);
    }

    @Override
    public boolean onBackPressed() {
        // goBack() reports whether the web view moved back in its history. When it could not, the
        // language is initialised again for the activity, and false lets the activity handle the
        // press.
        if (!mWebView.goBack()) {
            ECommerce.getInstance().initLanguage(getActivity());
            return false;
        }
        return true;
    }

    public static class Builder extends ECommerceFragmentBuilder<ECommerceWebFragment> {

        public Builder(Context context) {
            super(context);
        }

        @Override
        public ECommerceWebFragment create() {

            // Returns a new instance each time and sets no arguments, because the rule request
            // takes none from the fragment.
            return new ECommerceWebFragment();
        }

        @Override
        public String getPageTag() {
            return PAGE_TAG;
        }
    }
}
