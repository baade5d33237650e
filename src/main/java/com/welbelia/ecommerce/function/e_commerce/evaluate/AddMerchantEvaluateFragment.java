/*
 * Screen where a user rates a shop from 1 to 5 whole stars, writes a text review and attaches
 * pictures, then submits it. onAttach reads the shop id and user from the arguments that
 * Builder.create packs. The toolbar commit button runs startUpload, an Rx chain that shows a
 * progress dialog, uploads the local images and joins the returned URLs with "|". It then sends
 * the feedback and either closes the page or shows an error toast. Listeners keep the rating whole
 * and reject emoji text, and onDestroyView hides the keyboard and cancels any pending chain.
 */
package com.welbelia.ecommerce.function.e_commerce.evaluate;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RatingBar;

import com.welbelia.ecommerce.R;
import com.welbelia.ecommerce.function.e_commerce.ECommerce;
import com.welbelia.ecommerce.function.e_commerce.ECommerceBaseFragment;
import com.welbelia.ecommerce.function.e_commerce.ECommerceServerInterface;
import com.welbelia.ecommerce.function.e_commerce.ECommerceUserFragmentBuilder;
import com.welbelia.ecommerce.function.e_commerce.model.ECDataManager;
import com.welbelia.ecommerce.function.e_commerce.model.bean.PostMessageResult;
import com.welbelia.mainland.publibs.compoundview.multiImageWidget.MultiImageCv;
import com.welbelia.mainland.publibs.helper.Helper_String;
import com.welbelia.mainland.publibs.imagemodule.ImageModule;
import com.welbelia.mainland.publibs.imagemodule.uploadImgs.UploadMultiImageCallback;
import com.welbelia.mainland.publibs.personalcenter.User;
import com.welbelia.utils.resource.Toast;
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

public class AddMerchantEvaluateFragment extends ECommerceBaseFragment {
    /**
     * Returned by Builder.getPageTag to identify this page.
     */
    private static final String PAGE_TAG = AddMerchantEvaluateFragment.class.getSimpleName();

    /**
     * These keys link Builder.create to onAttach, so both sides must use the same constants.
     */
    private static final String EXTRA_SHOP_ID = "EXTRA_SHOP_ID";
    private static final String EXTRA_USER_BEAN = "EXTRA_USER_BEAN";

    /**
     * Set once in onAttach. startUpload later uses the user's token, nickname and avatar.
     */
    long mShopId;
    User mUser;

    RatingBar mRatingBar;
    MultiImageCv mMultiImageCv;

    EditText mEvaluateEt;
    /**
     * Holds the running submit chain so onDestroyView can unsubscribe it.
     */
    private Subscription mSubscription;
    /**
     * Created on the first submit and reused on later ones, and the chain's handlers dismiss it
     * when they finish.
     */
    private TranProgressDialog mTranProgressDialog;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Bundle lBundle = getArguments();
        mShopId = lBundle.getLong(EXTRA_SHOP_ID);
        mUser = (User) lBundle.getSerializable(EXTRA_USER_BEAN);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page start follows the session resume, and onPause ends the page before pausing, so the
        // page time falls inside the session.
        MobclickAgent.onResume(getContext());
        MobclickAgent.onPageStart("Go购发表商户评价页");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("Go购发表商户评价页");
        MobclickAgent.onPause(getContext());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_ec_addmerchantevaluate, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        afterViews(view);
    }

    void afterViews(View view) {
        // findViews must run first, because initUI and its listeners dereference the view fields.
        findViews(view);
        initUI();
    }

    private void findViews(View view) {
        mRatingBar = (RatingBar) view.findViewById(R.id.evaluatebar);
        mMultiImageCv = (MultiImageCv) view.findViewById(R.id.MultiImageCv_fragment_add_evaluate);
        mEvaluateEt = (EditText) view.findViewById(R.id.evaluatecontent);
    }

    private void initUI() {
        mMultiImageCv.initView(3, 6);

        // Pressing the toolbar commit button is the only place the submit chain starts.
        mECommerceToolBarManager.init().setTitle(R.string.commit_evalute)
                .showCommitEvalute(true)//显示发表按钮
                .clickCommitEvalute(new View.OnClickListener() {//设置发表按钮事件
                    @Override
                    public void onClick(View view) {
                        startUpload();//触发上传图片
                    }
                });

        setOnInteractListener();
    }

    private void startUpload() {
        // Blocks a second tap while a submit is running. The success and error handlers both turn
        // the button back on.
        mECommerceToolBarManager.setCommitClickable(false);

        // May be empty when no picture was picked, and the first flatMap handles that case.
        ArrayList<String> lLocalPathList = mMultiImageCv.getLocalBitmapPathList();

        // The image module calls this once per image to build an upload request with the user's
        // token and the merchant id.
        UploadMultiImageCallback lUploadMultiImageCallback = new UploadMultiImageCallback() {
            @Override
            public MultiImageInterfaces.UploadImageRequestable createUploadImageRequestable(String lImageFileName, byte[] byteArray) {
                return ECommerceServerInterface.UploadImage.getInstance(mUser.getUserToken()
                        , ECommerce.getConfiguration().getAppMerchantId()
                        , byteArray, lImageFileName);
            }
        };

        // just emits the path list once, so doOnNext shows the progress dialog before any upload
        // starts.
        mSubscription = Observable.just(lLocalPathList)
                .doOnNext(new Action1<ArrayList<String>>() {
                    @Override
                    public void call(ArrayList<String> strings) {
                        if (mTranProgressDialog == null) {
                            mTranProgressDialog = TranProgressDialog.show(mActivity);
                        } else {
                            mTranProgressDialog.show();
                        }
                    }
                })
                .flatMap(new Func1<ArrayList<String>, Observable<ArrayList<String>>>() {
                    @Override
                    public Observable<ArrayList<String>> call(ArrayList<String> lLocalFileImageStrList) {
                        Observable lObservable;
                        // Without pictures, a list holding one empty string is passed on. The join
                        // then yields "", so the server receives an empty image field.
                        if (lLocalFileImageStrList.size() == 0) {
                            ArrayList<String> lValue = new ArrayList<>();
                            lValue.add("");//评论没有图片的时候上传一个空的string到服务器
                            lObservable = Observable.just(lValue);
                        } else {
                            ServerOption serverOption = ECommerce.getConfiguration().getMerchantServerOption();
                            lObservable = ImageModule.getInstance()
                                    .uploadMutilImages(mActivity
                                            , serverOption
                                            , lUploadMultiImageCallback
                                            , lLocalFileImageStrList
                                            , new Func1<String, String>() {
                                                @Override
                                                public String call(String resultData) {
                                                    // If the response is not JSON or has no ImageUrl,
                                                    // this image contributes "" and the chain still
                                                    // continues.
                                                    String lImageUrl = "";
                                                    try {
                                                        lImageUrl = new JSONObject(resultData)
                                                                .getString("ImageUrl");
                                                    } catch (JSONException e) {
                                                        e.printStackTrace();
                                                    }
                                                    return lImageUrl;
                                                }
                                            });
                        }
                        return lObservable;
                    }
                })
                .flatMap(new Func1<ArrayList<String>, Observable<PostMessageResult>>() {
                    @Override
                    public Observable<PostMessageResult> call(ArrayList<String> imageUrlList) {
                        // Joins the URLs with "|" and adds no trailing separator, so ["a","b","c"]
                        // becomes "a|b|c" and ["a"] stays "a".
                        String lImageUrl = "";
                        for (int i = 0; i < imageUrlList.size(); i++) {
                            String s = imageUrlList.get(i);
                            lImageUrl += s;
                            if (i != imageUrlList.size() - 1) {
                                lImageUrl += "|";
                            }
                        }
                        String lEvaluateString;
                        // Empty input is sent as the localized good_review text rather than an
                        // empty review.
                        if (TextUtils.isEmpty(mEvaluateEt.getText())) {
                            lEvaluateString = mActivity.getString(R.string.good_review);
                        } else {
                            lEvaluateString = mEvaluateEt.getText().toString();
                        }

                        // The rating is cast to int, and the rating listener already keeps it
                        // whole and at least 1.
                        return ECDataManager.SubmitFeedback(mActivity
                                , mUser.getUserToken()
                                , ECommerce.getConfiguration().getAppMerchantId()
                                , mShopId
                                , (int) mRatingBar.getRating()
                                , lEvaluateString
                                , lImageUrl, 1
                                , ECommerce.getConfiguration().getAppEstateId()
                                , mUser.getNickName(), mUser.getAvator());
                    }
                })
                .subscribe(new Action1<PostMessageResult>() {
                    @Override
                    public void call(PostMessageResult postMessageResult) {
                        mECommerceToolBarManager.setCommitClickable(true);
                        Toast.Short(mActivity, mActivity.getString(R.string.AddMerchantEvaluateFragment1));
                        // Static flag that tells the review list fragment to reload when it is
                        // shown again.
                        MerchantEvaluateListFragment.sIfRefresh = true;
                        if (mTranProgressDialog != null && mTranProgressDialog.isShowing()) {
                            mTranProgressDialog.dismiss();
                        }

                        // Leaves the page after a successful submit, so the user returns to the
                        // previous screen.
                        mActivity.onBackPressed();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // On any error in the upload or submit steps, the button is re-enabled and
                        // the dialog closed so the user can retry.
                        mECommerceToolBarManager.setCommitClickable(true);
                        if (mTranProgressDialog != null && mTranProgressDialog.isShowing()) {
                            mTranProgressDialog.dismiss();
                        }
                        Toast.Long(mActivity, mActivity.getString(R.string.AddMerchantEvaluateFragment2));
                    }
                });
    }

    private void setOnInteractListener() {
        mRatingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // Truncates to whole stars with a minimum of 1, so 3.5 becomes 3 and 0.5 becomes
                // 1. The value written back is already whole and at least 1, so a repeated
                // callback maps it to itself.
                Observable.just(rating).map(new Func1<Float, Integer>() {
                    @Override
                    public Integer call(Float aFloat) {
                        int lWholeStars = aFloat.intValue();
                        if (lWholeStars < 1) {
                            lWholeStars = 1;
                        }
                        return lWholeStars;
                    }
                }).subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer rating) {
                        mRatingBar.setRating(rating);
                    }
                });
            }
        });

        // A one-element array lets the anonymous watcher store the previous text even though
        // captured locals must be final.
        final String lEvaluateStr[] = new String[1];

        TextWatcher lEvaluateEtWatcher = new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // 保存输入框输入前的字符串
                lEvaluateStr[0] = mEvaluateEt.getText().toString().trim();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // 保存初输入框输入后的字符串
                String lEvaluateString = mEvaluateEt.getText()
                        .toString()
                        .trim();

                // 如果输入的表情则设置等同于输入框输入前的字符串
                if (Helper_String.containsEmoji(lEvaluateString)) {
                    // Restores the previous trimmed text, which drops any leading or trailing
                    // spaces, and this setText fires afterTextChanged once more on text that had
                    // already passed.
                    mEvaluateEt.setText(lEvaluateStr[0]);
                    Toast.Short(mActivity, mActivity.getString(R.string.emoji_not_supported));
                }
            }
        };

        mEvaluateEt.addTextChangedListener(lEvaluateEtWatcher);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // peekDecorView returns null if no window decor exists yet, and in that case there is no
        // keyboard to hide.
        View view = getActivity().getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        // Cancelling stops the callbacks from touching the toolbar, dialog or activity after the
        // view is gone.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    /**
     * Builds the fragment with the shop id and the current user packed as arguments for onAttach.
     */
    public static class Builder extends ECommerceUserFragmentBuilder<AddMerchantEvaluateFragment> {
        public long mShopId;

        public Builder(Context context, long shopId) {
            super(context);
            mShopId = shopId;
        }

        @Override
        public AddMerchantEvaluateFragment create() {
            AddMerchantEvaluateFragment lAddMerchantEvaluateFragment = new AddMerchantEvaluateFragment();
            Bundle lBundle = new Bundle();

            lBundle.putLong(EXTRA_SHOP_ID, mShopId);
            lBundle.putSerializable(EXTRA_USER_BEAN, getUser());
            lAddMerchantEvaluateFragment.setArguments(lBundle);

            return lAddMerchantEvaluateFragment;
        }

        @Override
        public String getPageTag() {
            return PAGE_TAG;
        }
    }
}
