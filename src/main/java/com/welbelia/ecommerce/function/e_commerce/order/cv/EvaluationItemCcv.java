/*
 * Builds one product's review row. It inflates a layout with a product summary, a star rating, a
 * text box and an image picker, and copies the user's input into a shared Feedback4UploadBean as
 * it changes. The caller creates or inflates the view, then calls initView with the user, the
 * ordered product and the bean to fill. From then on the text, rating and image listeners write
 * straight into that bean, so the bean matches the row when it is uploaded. Changes in image count
 * are also passed to an optional Listener.
 */
package com.welbelia.ecommerce.function.e_commerce.order.cv;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;

import com.welbelia.ecommerce.R;
import com.welbelia.ecommerce.function.e_commerce.ECommerceActivity;
import com.welbelia.ecommerce.function.e_commerce.bean.Feedback4UploadBean;
import com.welbelia.ecommerce.function.e_commerce.order.bean.OrderProduct4Client;
import com.welbelia.ecommerce.function.e_commerce.util.SimpleProductItemCcv;
import com.welbelia.mainland.e_commerce.publibs.bean.OrderProduct;
import com.welbelia.mainland.publibs.compoundview.multiImageWidget.MultiImageCv;
import com.welbelia.mainland.publibs.personalcenter.User;

import java.util.ArrayList;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 每一件商品的评价item
 */
public class EvaluationItemCcv extends LinearLayout {
    /**
     * Fields below are looked up in onFinishInflate, or in the constructor for a view created in
     * code, so initView must not run before inflation has finished.
     */
    private SimpleProductItemCcv mSimpleProductItemCcv;
    private RatingBar mRatingBar;
    private EditText mEditText;
    // 图片选择
    private MultiImageCv mMultiImageCv;

    private User mUser;
    private Feedback4UploadBean mFeedback4UploadBean;
    private OrderProduct mOrderProduct;
    private Listener mListener;

    public EvaluationItemCcv(Context context) {
        super(context);
        initializeViews(context);
        findView();
    }

    public EvaluationItemCcv(Context context, AttributeSet attrs) {
        super(context, attrs);
        initializeViews(context);
    }

    /**
     * Inflates the layout with this view as the root, so its children attach directly under this
     * LinearLayout.
     */
    private void initializeViews(Context context) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.cv_ec_evaluation_item, this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findView();
    }

    private void findView() {
        mSimpleProductItemCcv = (SimpleProductItemCcv) findViewById(R.id.product_cv_evaluation_item);
        mRatingBar = (RatingBar) findViewById(R.id.score_rb_ec_evaluation_item);
        mEditText = (EditText) findViewById(R.id.evaluation_et_ec_evaluation_item);
        mMultiImageCv = (MultiImageCv) findViewById(R.id.MultiImageCv_ec_evaluation_item);
    }

    public void initView(User user, OrderProduct orderProduct, Feedback4UploadBean feedback4UploadBean) {
        mUser = user;
        mFeedback4UploadBean = feedback4UploadBean;
        mOrderProduct = orderProduct;

        // initView requires the view's context to be an ECommerceActivity; otherwise the cast
        // throws ClassCastException.
        final ECommerceActivity lECommerceActivity = (ECommerceActivity) getContext();

        // Wraps the order product so the summary row can show its name, attribute, price, count
        // and logo.
        OrderProduct4Client orderProduct4Client = new OrderProduct4Client(mOrderProduct);
        mSimpleProductItemCcv.initView(orderProduct4Client);

        final String[] lEvaluateStrBefore = new String[1];
        // Each call to initView adds another watcher to the same text box. Once the user types,
        // the bean holds the raw, untrimmed text, which is an empty string if the box is cleared.
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int before, int count) {
                lEvaluateStrBefore[0] = mEditText.getText().toString().trim();
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                String lFeedback = charSequence.toString();
                mFeedback4UploadBean.setFeedback(lFeedback);
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        mRatingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // Turns the raw rating into a whole score of at least 1. For example, 3.5 becomes
                // 3, and 0.5 or 0 becomes 1. The score is stored in the bean and written back onto
                // the bar, so the bar shows only whole stars. A whole value maps to itself, so
                // writing it back does not change it again.
                Observable
                        .just(rating)
                        .map(new Func1<Float, Integer>() {
                            @Override
                            public Integer call(Float aFloat) {
                                int lI = aFloat.intValue();
                                if (lI < 1) {
                                    lI = 1;
                                }
                                return lI;
                            }
                        })
                        .subscribe(new Action1<Integer>() {
                            @Override
                            public void call(Integer rating) {
                                mFeedback4UploadBean.setScore(rating);
                                mRatingBar.setRating(rating);
                            }
                        });
            }
        });

        // Seeds the bean before any edit. An empty box stores the hint text, so an untouched row
        // still uploads the hint as its feedback; otherwise the existing text is stored.
        if (TextUtils.isEmpty(mEditText.getText())) {
            mFeedback4UploadBean.setFeedback("" + mEditText.getHint());
        } else {
            mFeedback4UploadBean.setFeedback("" + mEditText.getText());
        }

        mMultiImageCv.initView(3, 6);
        mMultiImageCv.setListener(new MultiImageCv.Listener() {
            @Override
            public void onImageCntChange(int count) {
                // Replaces the bean's path list with the picker's current list on every add or
                // remove.
                ArrayList<String> lLocalBitmapPathList = mMultiImageCv.getLocalBitmapPathList();
                mFeedback4UploadBean.setLocalBitmapPathList(lLocalBitmapPathList);
                // 通知图片的数量变化
                if (mListener != null) {
                    mListener.onImageRvHeightChange();
                }
            }
        });
    }

    public Listener getListener() {
        return mListener;
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    /**
     * Callback to the host, fired after each change in image count, once the bean's path list has
     * been updated.
     */
    public interface Listener{
        void onImageRvHeightChange();
    }
}
