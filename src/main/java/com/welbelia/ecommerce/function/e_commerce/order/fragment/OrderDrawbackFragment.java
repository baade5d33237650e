/*
 * Shows a refund request page for one order, where the user enters a reason and may attach images
 * before submitting. The order comes from the fragment arguments in onAttach, and onViewCreated
 * then loads the user and builds the views. Tapping the toolbar commit button runs startUpload.
 * That shows a progress dialog, uploads any local images, joins the returned URLs with "|" and
 * posts the refund. On success it updates the other order pages through their static members and
 * navigates back. The nested Builder puts the order into the arguments and is Parcelable, so it
 * can be handed to ECommerceActivity, which displays the page.
 */
package com.welbelia.ecommerce.function.e_commerce.order.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.welbelia.ecommerce.R;
import com.welbelia.ecommerce.function.e_commerce.ECommerce;
import com.welbelia.ecommerce.function.e_commerce.ECommerceActivity;
import com.welbelia.ecommerce.function.e_commerce.ECommerceBaseFragment;
import com.welbelia.ecommerce.function.e_commerce.ECommerceServerInterface;
import com.welbelia.ecommerce.function.e_commerce.ECommerceUserFragmentBuilder;
import com.welbelia.ecommerce.function.e_commerce.bean.Feedback4UploadBean;
import com.welbelia.ecommerce.function.e_commerce.evaluate.ECMultiImageUpLoader;
import com.welbelia.ecommerce.function.e_commerce.model.OrderEvaluationDataManager;
import com.welbelia.ecommerce.function.e_commerce.model.bean.PostMessageResult;
import com.welbelia.ecommerce.function.e_commerce.order.EcOrderServerInterface;
import com.welbelia.ecommerce.function.e_commerce.util.ServerResultHandler;
import com.welbelia.ecommerce.function.e_commerce.util.ToastUtil;
import com.welbelia.mainland.e_commerce.publibs.bean.OrderBean;
import com.welbelia.mainland.e_commerce.publibs.bean.OrderProduct;
import com.welbelia.mainland.publibs.compoundview.multiImageWidget.MultiImageCv;
import com.welbelia.mainland.publibs.imagemodule.ImageModule;
import com.welbelia.mainland.publibs.imagemodule.MultiImageUploader;
import com.welbelia.mainland.publibs.imagemodule.uploadImgs.UploadMultiImageCallback;
import com.welbelia.mainland.publibs.personalcenter.PersonalCenterException;
import com.welbelia.mainland.publibs.personalcenter.User;
import com.welbelia.mainland.publibs.serverrequest.RequestStatus;
import com.welbelia.utils.resource.Toast;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.OnReceiveHttpSuccResultListener;
import com.welbelia.utils.serverrequest.ServerOption;
import com.welbelia.utils.serverrequest.TranProgressDialog;
import com.welbelia.utils.widget.multiImageView.model.MultiImageInterfaces;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 订单退款页
 */
public class OrderDrawbackFragment extends ECommerceBaseFragment {
    /**
     * Tag returned by Builder.getPageTag and passed to ECommerceActivity.AuserBuilder when the
     * page is shown in its own activity.
     */
    public static final String PAGE_TAG = OrderDrawbackFragment.class.getSimpleName();

    /**
     * Refund reason, copied from the text field on every text change; it stays null until the user
     * first edits the text, and it is the value sent with the refund.
     */
    private String mMessages;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Needs the bundle that Builder.create sets, because initArgs later iterates this order's
        // product list and would fail without an order.
        mOrderBean = getArguments().getParcelable(EXTRA_ORDER_BEAN);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts the analytics page session; it is ended in onPause under the same page name.
        MobclickAgent.onResume(getContext());
        MobclickAgent.onPageStart("Go购退款申请页");
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the page before onPause so each start reported in onResume has a matching end.
        MobclickAgent.onPageEnd("Go购退款申请页");
        MobclickAgent.onPause(getContext());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_ec_order_drawback, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Data setup runs before the view setup, so mUser and mOrderBean are in place before any
        // click or upload callback can use them.
        dataAction();
        uiAction(view);
    }

    void dataAction() {
        initArgs();
        reqDatas();
    }

    private void initArgs() {
        try {
            // If no user is logged in, the exception is only printed and mUser keeps its current
            // value (null on first use); the upload callbacks later call methods on mUser.
            mUser = ECommerce.getInstance().getPersonalCenterModule().getUser();
        } catch (PersonalCenterException.UserNotLoginException pE) {
            pE.printStackTrace();
        }
        // Builds one feedback bean per product in the order, each with the good_review string, the
        // user and the order.
        mFeedback4UploadBeanArrayList = new ArrayList<>();
        for (OrderProduct lOrderProduct : mOrderBean.getProductList()) {
            Feedback4UploadBean lFeedback4UploadBean = new Feedback4UploadBean(mActivity.getString(R.string.good_review),
                    mUser, mOrderBean, lOrderProduct);
            mFeedback4UploadBeanArrayList.add(lFeedback4UploadBean);
        }
    }

    private void reqDatas() {

    }

    void uiAction(View view) {
        findViews(view);
        initUI();
    }

    private void findViews(View view) {
        mEditText = (EditText) view.findViewById(R.id.et_ec_order_drawback);
        mMultiImageCv = (MultiImageCv) view.findViewById(R.id.MultiImageCv_order_drawback);
    }

    private void initUI() {
        initViews();
        setOnInteractListener();
    }

    private void initViews() {
        // Sets the toolbar title and shows the commit button; the click handler below does the
        // final check before submitting.
        mECommerceToolBarManager
                .setTitle(mActivity.getString(R.string.OrderDrawbackFragment1))
                .showCommitEvalute(true)
                .clickCommitEvalute(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Submission is refused only when the image widget has at most one child
                        // view and the reason text is empty; for example, one child and "" shows
                        // the toast and returns, while any text or an extra child lets it through.
                        if (mMultiImageCv.getChildCount() <= 1 && TextUtils.isEmpty(mEditText.getText())) {
                            ToastUtil.showToast(mActivity, mActivity.getString(R.string.please_complete_info));
                            return;
                        }
                        startUpload();
                    }
                });
        mMultiImageCv.initView(3, 3);
    }


    private boolean checkIfValid() {
        // True when the reason is non-empty; afterTextChanged uses it to make the toolbar commit
        // button clickable.
        return TextUtils.isEmpty(mMessages) == false;
    }

    /**
     * Uploads the widget's local image paths with ECMultiImageUpLoader, then passes the resulting
     * URL list to submitDrawback, or shows a long toast if the upload fails.
     */
    private void uploadImages() {
        ArrayList<String> lLocalPathList = mMultiImageCv.getLocalBitmapPathList();

        ImageModule.MultiPagerPicker pickerListener = new ImageModule.MultiPagerPicker() {
            @Override
            public void onImagePickSucc(ArrayList<String> resultList) {
                submitDrawback(resultList);
            }
        };

        ECMultiImageUpLoader lECMultiImageUpLoader = new ECMultiImageUpLoader(mActivity, mUser);

        MultiImageUploader.Listener lListener = new MultiImageUploader.Listener() {
            @Override
            public void onUploadAllDone(ArrayList<String> imageUrlList) {
                submitDrawback(imageUrlList);
            }

            @Override
            public void onUploadFail(int failcode) {
                Toast.Long(mActivity, mActivity.getString(R.string.OrderDrawbackFragment2));
            }
        };
        lECMultiImageUpLoader.setListener(lListener).startUpload(lLocalPathList);
    }

    /**
     * Main submit path: a single Rx chain that shows the dialog, uploads the images, sends the
     * refund, and then handles the result or the error.
     */
    private void startUpload() {
        ArrayList<String> lLocalPathList = mMultiImageCv.getLocalBitmapPathList();

        // Builds the upload request for each image from the user token and the merchant id, so
        // mUser must be set by the time an image is uploaded.
        UploadMultiImageCallback lUploadMultiImageCallback =
                new UploadMultiImageCallback() {
                    @Override
                    public MultiImageInterfaces.UploadImageRequestable
                    createUploadImageRequestable(String lImageFileName, byte[] byteArray) {
                        return ECommerceServerInterface.UploadImage.getInstance(
                                mUser.getUserToken(),
                                ECommerce.getConfiguration().getAppMerchantId(),
                                byteArray,
                                lImageFileName
                        );
                    }
                };

        // The subscription is kept so that onDestroyView can cancel the chain if the view goes
        // away mid-request.
        mSubscription = Observable.just(lLocalPathList)
                .doOnNext(new Action1<ArrayList<String>>() {
                    @Override
                    public void call(ArrayList<String> strings) {
                        // The dialog is created on the first submit and only shown again on later
                        // submits, so one instance is reused across retries.
                        if (mTranProgressDialog == null) {
                            mTranProgressDialog = TranProgressDialog.show(mActivity);
                        } else {
                            mTranProgressDialog.show();
                        }
                    }
                })
                .flatMap(new Func1<ArrayList<String>, Observable<ArrayList<String>>>() {
                    @Override
                    public Observable<ArrayList<String>>
                    call(ArrayList<String> lLocalFileImageStrList) {
                        // With no images, a list holding one empty string is emitted so the next
                        // step still runs; [] becomes [""], which joins to an image field of "".
                        if (lLocalFileImageStrList.size() == 0) {
                            ArrayList<String> lValue = new ArrayList<>();
                            lValue.add("");
                            return Observable.just(lValue);
                        }
                        ServerOption serverOption = ECommerce.getConfiguration().getMerchantServerOption();
                        return ImageModule.getInstance().uploadMutilImages(mActivity,
                                serverOption,
                                lUploadMultiImageCallback,
                                lLocalFileImageStrList, new Func1<String, String>() {
                                    @Override
                                    public String call(String resultData) {
                                        try {
                                            // Each upload response is read as JSON and its
                                            // "ImageUrl" field is taken; a parse failure gives ""
                                            // for that image instead of an error in the stream.
                                            return new JSONObject(resultData).getString("ImageUrl");
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        return "";
                                    }
                                });
                    }
                })
                .flatMap(new Func1<ArrayList<String>, Observable<PostMessageResult>>() {
                    @Override
                    public Observable<PostMessageResult>
                    call(ArrayList<String> imageUrlList) {
                        // Joins the URLs with "|" and no trailing separator; for example,
                        // ["a","b","c"] gives "a|b|c" and ["a"] gives "a".
                        String lImageUrl = "";
                        for (int i = 0; i < imageUrlList.size(); i++) {
                            String s = imageUrlList.get(i);
                            lImageUrl += s;
                            if (i != imageUrlList.size() - 1) {//不是最后一个
                                lImageUrl += "|";
                            }
                        }
                        // Sends the order id, the reason and the joined URLs; its result goes to
                        // the success action below, and any error goes to the error action.
                        return OrderEvaluationDataManager.DrawBack(mActivity, mUser, mOrderBean.getOrderId(), mMessages, lImageUrl);
                    }
                })
                .subscribe(new Action1<PostMessageResult>() {
                    @Override
                    public void call(PostMessageResult postMessageResult) {
                        // On success: closes the dialog, tells the user, sets the order's status
                        // in the detail page, refreshes the order center, sets the return flags
                        // and leaves the page.
                        mTranProgressDialog.dismiss();
                        Toast.Short(mActivity, mActivity.getString(R.string.had_commit_order_if_success_back_to_you_balance));
                        // Status 10 marks the order as under refund application, as the inline
                        // comment says.
                        int newOrderStatus = 10;//申请退款
                        OrderDetailFragment.changeOrderStatusIfFragmentExist(newOrderStatus);
                        OrderCenterFragment.refreshCurrentPage(mActivity);
                        // Static flags read by the detail and list pages when the user returns, so
                        // they refresh and the list goes back to the all-orders tab.
                        OrderDetailFragment.backFromEvaluationRefresh = true;
                        OrderListFragmentV2.isBackToAll = true;//返回到全部订单页
                        mActivity.onBackPressed();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Any failure in the chain ends here: the dialog closes, a long toast is
                        // shown and the page stays open, so the user can submit again with the
                        // same dialog.
                        mTranProgressDialog.dismiss();
                        Toast.Long(mActivity, mActivity.getString(R.string.OrderDrawbackFragment3));
                    }
                });
    }

    private void setOnInteractListener() {
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Reads the text from the field rather than from the Editable argument; both refer
                // to the same content.
                mMessages = mEditText.getText().toString();
                mECommerceToolBarManager.setCommitClickable(checkIfValid());
            }
        });
    }

    private void submitDrawback(ArrayList<String> imageUrlList) {
        // Same "|" join as in startUpload; for example, ["x","y"] gives "x|y".
        String lImageUrl = "";
        for (int i = 0; i < imageUrlList.size(); i++) {
            String s = imageUrlList.get(i);
            lImageUrl += s;
            if (i != imageUrlList.size() - 1) {//不是最后一个
                lImageUrl += "|";
            }
        }
        // Separate submission route: sends the refund as a buyer SubmitRefundApply request through
        // the activity's request builder and passes the raw success body to dealResult.
        HttpRequestable lRequestable = EcOrderServerInterface.SubmitRefundApply.getBuyerInstance(
                mUser, mOrderBean.getOrderId(), mMessages, lImageUrl
        );
        mActivity.getServerRequestBuilder()
                .setHttpRequester(lRequestable)
                .setOnReceiveHttpResultListener(new OnReceiveHttpSuccResultListener(getContext()) {
                    @Override
                    public void OnReceiveSuccHttpResult(String s, String s1) {
                        dealResult(s1);
                    }
                })
                .start();
    }

    private void dealResult(String s1) {
        // A failure reported by the result handler leaves this callback empty, so nothing is shown
        // to the user on that route.
        ServerResultHandler.Listener lListener = new ServerResultHandler.Listener() {
            @Override
            public void onEcRequestFail(RequestStatus requestStatus) {

            }

            @Override
            public void onResultSucc(RequestStatus lRequestStatus, String resultData) {
                // Same success steps as in startUpload, except that it neither closes a progress
                // dialog nor sets the two static return flags.
                Toast.Short(mActivity, mActivity.getString(R.string.had_commit_order_if_success_back_to_you_balance));
                int newOrderStatus = 10;//申请退款
                OrderDetailFragment.changeOrderStatusIfFragmentExist(newOrderStatus);
                OrderCenterFragment.refreshCurrentPage(mActivity);
                mActivity.onBackPressed();
            }
        };
        ServerResultHandler lHandler = new ServerResultHandler(mActivity, s1, lListener);
        lHandler.start();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels a running chain so its callbacks do not use the activity or the dialog after the
        // view is destroyed.
        if (mSubscription != null && mSubscription.isUnsubscribed() == false) {
            mSubscription.unsubscribe();
        }
    }

    /**
     * Bundle key written by Builder.create and read back in onAttach; both sides must use this
     * same constant.
     */
    private static final String EXTRA_ORDER_BEAN = "EXTRA_ORDER_BEAN";

    /**
     * Carries the order to the fragment and is Parcelable, so displayInActivity can pass the whole
     * builder to ECommerceActivity.
     */
    public static class Builder extends ECommerceUserFragmentBuilder<OrderDrawbackFragment>
            implements Parcelable {
        private OrderBean mArgOrderBean;

        public Builder(Context ctx, OrderBean bean) {
            super(ctx);
            mArgOrderBean = bean;
        }

        @Override
        public OrderDrawbackFragment create() {
            // Arguments are set before the fragment is returned, so they are present when onAttach
            // reads them.
            OrderDrawbackFragment lOrderDrawbackFragment = new OrderDrawbackFragment();
            Bundle lBundle = new Bundle();
            lBundle.putParcelable(EXTRA_ORDER_BEAN, mArgOrderBean);
            lOrderDrawbackFragment.setArguments(lBundle);
            return lOrderDrawbackFragment;
        }

        @Override
        public String getPageTag() {
            return PAGE_TAG;
        }

        @Override
        public void display() {
            // checkValiable always returns false, so display always delegates to the base builder.
            if (checkValiable() == false) {
                super.display();
            }
        }

        private boolean checkValiable() {
            return false;
        }

        /**
         * Shows this page in its own ECommerceActivity by passing this builder under PAGE_TAG.
         */
        public void displayInActivity() {
            new ECommerceActivity.AuserBuilder(getContext(), PAGE_TAG)
                    .setOrderDrawbackFragmentBuilder(this)
                    .display();
        }


        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Only the order is written; the Parcel constructor reads it back, so any field added
            // to Builder must be written here and read there in the same order.
            dest.writeParcelable(this.mArgOrderBean, 0);
        }

        protected Builder(Parcel in) {
            // Uses OrderBean's class loader so that the parcelled order can be rebuilt.
            this.mArgOrderBean = in.readParcelable(OrderBean.class.getClassLoader());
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
     * Filled in initArgs, with one entry per product of the order.
     */
    ArrayList<Feedback4UploadBean> mFeedback4UploadBeanArrayList;
    /**
     * Set in onAttach from the arguments; it supplies the product list and the order id sent with
     * the refund.
     */
    OrderBean mOrderBean;
    User mUser;
    EditText mEditText;
    MultiImageCv mMultiImageCv;

    /**
     * Holds the submit chain started in startUpload; it may be null if the user never submitted.
     */
    private Subscription mSubscription;
    /**
     * Created the first time startUpload runs and reused afterwards; both callbacks of the submit
     * chain dismiss it.
     */
    private TranProgressDialog mTranProgressDialog;
}
