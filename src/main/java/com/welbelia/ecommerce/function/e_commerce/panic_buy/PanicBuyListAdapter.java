/*
 * Shows a RecyclerView list of flash-sale products. Each row shows a price, a struck-through
 * original price, sold progress and one action button. The constructor reads the activity state
 * for one page from FlashSaleDataManager's cache, and both onBindViewHolder and initBtn branch on
 * that state. In the upcoming state the button sets or clears a reminder: the row's flag is
 * flipped first, a result callback is registered on PanicBuyListFragment, then
 * OnClickCallBack.changePush is called, and the flag is flipped back if the request fails. In
 * every other case the button hands the product id to OnClickCallBack.goDetail.
 */
package com.welbelia.ecommerce.function.e_commerce.panic_buy;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Paint;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welbelia.ecommerce.R;
import com.welbelia.ecommerce.function.e_commerce.ECommerce;
import com.welbelia.ecommerce.function.e_commerce.bean.PanicBuyBean;
import com.welbelia.ecommerce.function.e_commerce.bean.PanicBuyGroupBean;
import com.welbelia.ecommerce.function.e_commerce.panic_buy.model.FlashSaleDataManager;
import com.welbelia.ecommerce.function.e_commerce.panic_buy.model.bean.LimitTimeListBean;
import com.welbelia.mainland.publibs.helper.PriceUtils;
import com.welbelia.mainland.publibs.personalcenter.PersonalCenterException;
import com.welbelia.mainland.publibs.personalcenter.User;
import com.welbelia.mainland.publibs.personalcenter.listener.CheckLoginListener;
import com.welbelia.utils.imageUtils.ImageBuilder;
import com.welbelia.utils.resource.Toast;
import com.zhy.changeskin.SkinManager;

import java.util.ArrayList;

/**
 * 抢购商品列表适配器
 *
 */
@Deprecated
public class PanicBuyListAdapter extends RecyclerView.Adapter {
    private Context mContext;
    private ArrayList<PanicBuyGroupBean> mPanicBuyGroupBeanList;
    /**
     * Stays 0 (upcoming) unless the constructor finds a cache entry for pagePosition; bind code
     * treats 1 and 2 alike and shows progress for them.
     */
    private int mActivityState;     //当前抢购活动的状态,三种状态(即将开抢，正在疯抢，抢购结束)
    /**
     * Only matters when mActivityState is 0: true makes the button open details, false makes it
     * toggle a reminder.
     */
    private boolean IsPrepare;      //用来区分正在疯抢和即将开抢的状态

    /**
     * Both listener fields are rebuilt on every initBtn call and capture that row's beans, so they
     * only ever hold the listeners of the most recently bound row.
     */
    private View.OnClickListener mOnClickListener_changePush;
    private View.OnClickListener mOnClickListener_goDetail;
    private PanicProductListAdapterListener mPanicProductListAdapterListener;
    /**
     * Null when no user is logged in; the remind button then opens the login flow instead of
     * toggling.
     */
    private User mUser;//用户登录实体类
    /**
     * Must be set through setCallBack before any button is clicked, since both button listeners
     * call it without a null check.
     */
    OnClickCallBack mOnClickCallBack;

    /**
     * The adapter keeps the given list, so later changes to it show up after the adapter is
     * notified. A missing user is caught and only logged, leaving mUser null.
     */
    public PanicBuyListAdapter(Context context, ArrayList<PanicBuyGroupBean> panicBuyGroupBeanList, int activityStatu, int pagePosition, boolean isPrepare, PanicProductListAdapterListener panicProductListAdapterListener) {
        mContext = context;
        this.mPanicBuyGroupBeanList = panicBuyGroupBeanList;
        this.IsPrepare = isPrepare;
        this.mPanicProductListAdapterListener = panicProductListAdapterListener;
        try {
            mUser = ECommerce.getInstance().getPersonalCenterModule().getUser();
        } catch (PersonalCenterException.UserNotLoginException e) {
            e.printStackTrace();
        }
        //获取当前抢购活动的状态,根据此判断现实哪种button
        ArrayList<LimitTimeListBean> lLimitTimeListBeen = FlashSaleDataManager.getFlashSaleDataCache().getLimitTimeListBeen();
        // Example: with two cached activity entries and pagePosition 2, the size check returns
        // early and the state keeps its default of 0.
        if (lLimitTimeListBeen == null || lLimitTimeListBeen.size() <= pagePosition) return;  // 数据不完整时保持默认状态
        // Read once here; if the activity changes state later, the rows keep the old state until a
        // new adapter is built.
        mActivityState = lLimitTimeListBeen.get(pagePosition).getActivityState();
    }

    /**
     * 设置按钮点击事件的回调
     *
     * @param callBack
     */
    public void setCallBack(OnClickCallBack callBack) {
        // Later calls replace the callback, and clicks use whichever one is set at click time.
        this.mOnClickCallBack = callBack;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The item layout is inflated without a parent, so the root's layout params from XML are
        // not applied.
        View lView = LayoutInflater.from(mContext).inflate(R.layout.item_ec_panic_buy, null);
        return new PanicBuyViewHolder(lView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The cast works because onCreateViewHolder only ever creates PanicBuyViewHolder.
        PanicBuyViewHolder lPanicBuyViewHolder = (PanicBuyViewHolder) holder;
        PanicBuyGroupBean lPanicBuyGroupBean = mPanicBuyGroupBeanList.get(position);
        PanicBuyBean lPanicBuyBean = lPanicBuyGroupBean.getPanicBuyBean(); // 获取每个商品的数据

        // The price unit is set on the shared PriceUtils right before formatting, so both prices
        // below use the positive currency unit.
        PriceUtils.setmPriceUnit(mContext.getResources().getString(R.string.price_unit_positive));
        //用图库加载图片到ImageView上
        new ImageBuilder()
                .setImageResOnLoading(R.drawable.ec_loading_bg_cn_1_1)
                .setImageResOnFail(R.drawable.ec_loading_bg_cn_1_1)
                .setImageResForEmptyUri(R.drawable.ec_loading_bg_cn_1_1)
                .animate()
                .display(lPanicBuyViewHolder.mIcon, lPanicBuyBean.getLogoImage());


        lPanicBuyViewHolder.mPrice.setText(PriceUtils.getPriceString2showCN(lPanicBuyBean.getPrice()));
        lPanicBuyViewHolder.mOriginalPrice.setText(PriceUtils.getPriceString2showCN(lPanicBuyBean.getOriginalPrice()));
        // setFlags replaces the paint's flags with the strike-through flag alone, not adding to
        // them.
        lPanicBuyViewHolder.mOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //设置原价格的删除线
        lPanicBuyViewHolder.mName.setText(lPanicBuyBean.getProductName());

        //设置已抢百分比和已抢个数,已经无货
        if (mActivityState == 0) {
            //控制进度条的显示和隐藏
            lPanicBuyViewHolder.mHadBuyPercent.setVisibility(View.GONE);
            // Upcoming items have nothing sold yet, so the progress UI is hidden and the count
            // view shows the reminder count instead.
            lPanicBuyViewHolder.mProgressView.setVisibility(View.GONE);
            lPanicBuyViewHolder.mHadBuyCount.setText(mContext.getString(R.string.set_reminders, lPanicBuyBean.getRemindNum()));
        } else if (mActivityState == 2 || mActivityState == 1) {
            // The progress is rounded, so a sold percent of 99.6 fills the bar to 100 while the
            // label below still reads "99.6%" and the row still counts as not sold out.
            lPanicBuyViewHolder.mProgressView.setProgress(Math.round(lPanicBuyBean.getSoldPercent()));
            // At 100 or more, the sold-out text replaces the percent label and the count is
            // hidden.
            if (lPanicBuyBean.getSoldPercent() >= 100) {  // SoldPercent已售百分比
                lPanicBuyViewHolder.mHadBuyPercent.setText(lPanicBuyBean.getSoldOutInfo());  //SoldOutInfo //已售罄的信息
                lPanicBuyViewHolder.mHadBuyCount.setVisibility(View.GONE);
            } else {
                // The raw percent is appended as is, for example claimed text + 45.5 + "%".
                lPanicBuyViewHolder.mHadBuyPercent.setText(mContext.getString(R.string.claimed) + lPanicBuyBean.getSoldPercent() + "%");
                //已抢个数为0时不显示已抢个数
                if (0 == lPanicBuyBean.getSoldNum()) {
                    // A zero sold count hides the view; the other branch sets it visible again
                    // because recycled holders may keep a hidden state.
                    lPanicBuyViewHolder.mHadBuyCount.setVisibility(View.GONE);
                } else {
                    lPanicBuyViewHolder.mHadBuyCount.setVisibility(View.VISIBLE);
                    lPanicBuyViewHolder.mHadBuyCount.setText(mContext.getString(R.string.claimed) + lPanicBuyBean.getSoldNum());
                }

            }
        }
        // On each bind the row's remind flag is reset from the product bean, so the state that the
        // toggle logic starts from is always the product's stored value.
        lPanicBuyGroupBean.setIsRemindMe(lPanicBuyBean.isRemindMe());
        //加载按钮上的点击事件
        initBtn(lPanicBuyViewHolder.mBuy, lPanicBuyGroupBean, lPanicBuyViewHolder.mHadBuyCount);

        // The listener captures the bind-time position, so it reports the index this row had when
        // it was last bound.
        lPanicBuyViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPanicProductListAdapterListener.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        //返回数组长度
        return mPanicBuyGroupBeanList.size();
    }

    /**
     * 加载按钮上的点击事件
     *
     * @param textView
     * @param panicBuyGroupBean 当前位置的商品实体类
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void initBtn(final TextView textView, final PanicBuyGroupBean panicBuyGroupBean, final TextView remindNumTv) {
        // The button size depends on the language: language id 1 gets 11sp text, any other id
        // 15sp.
        final PanicBuyBean lPanicBuyBean = panicBuyGroupBean.getPanicBuyBean();
        if (1 == ECommerce.getConfiguration().getLanguageId()) {
            textView.setTextSize(11.0f);
        } else {
            textView.setTextSize(15.0f);
        }
        mOnClickListener_changePush = new View.OnClickListener() { //提醒（或者取消提醒）button
            @Override
            public void onClick(View v) {
                // Only a logged-in user can change reminders; the click that opens login does not
                // toggle anything.
                if (mUser != null) {
                    // The flag is flipped before the request, so changePush below sends the new
                    // desired state. On failure the callback flips it back.
                    panicBuyGroupBean.toggle();     //由于发送网络请求失败时需要保持原请求数据,所以在此处先改变PanicBuyGroupBean
                    // The result callback is registered before changePush is called, so it is in
                    // place when the result comes back. On success it sets the button text and
                    // background from the flipped flag and puts the server's remindNum under the
                    // button.
                    PanicBuyListFragment.setPushStateCallBack(new PanicBuyListFragment.changePushStateCallBack() {
                        @Override
                        public void changePushState(boolean isSuccess, int remindNum) {
                            if (isSuccess) {
                                //回调成功则将Drawable和文字提示改变
                                if (panicBuyGroupBean.isRemindMe()) {
                                    //设置上面的文字提示
                                    textView.setText(mContext.getString(R.string.PanicBuyListAdapter1));
                                    //设置结束背景色
                                    textView.setBackgroundResource(R.drawable.ec_limit_buy_ic_buy_over);
                                } else {
                                    //设置上面的文字提示
                                    textView.setText(mContext.getString(R.string.PanicBuyListAdapter2));
                                    //设置开始背景色
                                    textView.setBackgroundResource(R.drawable.ec_limit_buy_ic_remind);
                                }
                                //设置底部的文字提示
                                remindNumTv.setText(mContext.getString(R.string.set_reminders, remindNum));
                            } else {
                                //回调不成功则退回原数据
                                panicBuyGroupBean.toggle();
                            }
                        }
                    });
                    // The second argument is the new remind flag after the toggle, not a list
                    // position.
                    mOnClickCallBack.changePush(lPanicBuyBean.getProductId(), panicBuyGroupBean.isRemindMe());
                } else {
                    // After a successful login, mUser is refreshed in showLoginDialog, so the next
                    // click on the button goes through the toggle path.
                    showLoginDialog(mContext);
                }

            }
        };
        // Both the buy and sold-out buttons use this listener, so every state except the
        // non-prepare upcoming state goes to product details.
        mOnClickListener_goDetail = new View.OnClickListener() {//去抢购(或者查看)button
            @Override
            public void onClick(View v) {
                mOnClickCallBack.goDetail(lPanicBuyBean.getProductId());
            }
        };
        // Backgrounds here come from the skin manager by drawable name, while the toggle callback
        // sets plain resource ids, so a reskinned button can switch back to default art after a
        // toggle.
        if (mActivityState == 0) {   //即将开抢
            if (IsPrepare) {
                //跳转至商品详情
                textView.setText(mContext.getString(R.string.PanicBuyListAdapter3));
                textView.setBackground(SkinManager.getInstance().getResourceManager().getDrawableByName("ec_limit_buy_ic_remind"));
                textView.setOnClickListener(mOnClickListener_goDetail);
            } else {
                // The initial text and background come from the product bean's flag, matching the
                // flag copied onto the group bean during bind.
                if (lPanicBuyBean.isRemindMe()) {
                    textView.setText(mContext.getString(R.string.PanicBuyListAdapter1));
                    textView.setBackground(SkinManager.getInstance().getResourceManager().getDrawableByName("ec_limit_buy_ic_buy_over"));
                } else {
                    textView.setText(mContext.getString(R.string.PanicBuyListAdapter2));
                    textView.setBackground(SkinManager.getInstance().getResourceManager().getDrawableByName("ec_limit_buy_ic_remind"));
                }
                textView.setOnClickListener(mOnClickListener_changePush);
            }
        } else {
            // Same threshold as in onBindViewHolder: below 100 the item can still be bought; at
            // 100 or more it is shown as sold out but still opens details.
            if (lPanicBuyBean.getSoldPercent() < 100) {
                //未抢完
                textView.setText(mContext.getString(R.string.PanicBuyListAdapter5));
                textView.setBackground(SkinManager.getInstance().getResourceManager().getDrawableByName("ec_limit_buy_ic_buying"));
                textView.setOnClickListener(mOnClickListener_goDetail);
            } else {
                //已抢完
                textView.setText(mContext.getString(R.string.PanicBuyListAdapter4));
                textView.setBackground(SkinManager.getInstance().getResourceManager().getDrawableByName("ec_limit_buy_ic_buy_over"));
                textView.setOnClickListener(mOnClickListener_goDetail);


            }
        }


    }

    /**
     * 显示登录dialog
     */
    private void showLoginDialog(final Context context) {
        // The listener only reacts to a successful login; failure and cancel just call the default
        // behaviour.
        CheckLoginListener lCheckLoginListener = new CheckLoginListener() {
            @Override
            public void loginSuccess(User user) {
                Toast.Short(context, mContext.getString(R.string.PanicBuyListAdapter6));
                try {
                    // The user is fetched again from the personal center rather than taken from
                    // the argument; if that still fails, mUser stays null and the next click
                    // prompts login again.
                    mUser = ECommerce.getInstance().getPersonalCenterModule().getUser();
                } catch (PersonalCenterException.UserNotLoginException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void loginFailure() {
                //登陆失败
                super.loginFailure();
            }

            @Override
            public void loginCancle() {
                //登陆取消
                super.loginCancle();
            }
        };
        // checkUserLogin shows the login flow through the listener above; its boolean result is
        // not used.
        if (ECommerce.getInstance().getPersonalCenterModule().checkUserLogin(context, lCheckLoginListener)) {
        }
    }

    /**
     * The host implements this to run the remind request and open details; the remind result must
     * come back through PanicBuyListFragment's push-state callback for the row to update.
     */
    public interface OnClickCallBack {
        //改变提醒状态的回调
        void changePush(long productId, boolean position);

        //跳转商品详情的回调
        public void goDetail(long productId);
    }

    /**
     * Looks up its child views once per inflated row so binding does not have to search the view
     * tree again.
     */
    class PanicBuyViewHolder extends RecyclerView.ViewHolder {
        private ImageView mIcon;
        private TextView mName; //商品名称
        private TextView mPrice;//商品价格
        private TextView mOriginalPrice;//商品原价格
        private ProgressBar mProgressView;//ProgressBar
        private TextView mBuy;
        private TextView mHadBuyPercent, mHadBuyCount, mAllSell;


        /**
         * Every id must exist in item_ec_panic_buy, or the matching field is null and binding
         * fails when it touches that view.
         */
        public PanicBuyViewHolder(View itemView) {
            super(itemView);
            this.mIcon = (ImageView) itemView.findViewById(R.id.icon_tv_pb);
            this.mName = (TextView) itemView.findViewById(R.id.name_tv_pb);
            this.mPrice = (TextView) itemView.findViewById(R.id.Price_tv_pb);
            this.mOriginalPrice = (TextView) itemView.findViewById(R.id.OriginalPrice_tv_pb);
            this.mProgressView = (ProgressBar) itemView.findViewById(R.id.progress_sp_pb);
            this.mBuy = (TextView) itemView.findViewById(R.id.buy_tv_pb);
            this.mHadBuyPercent = (TextView) itemView.findViewById(R.id.hadBuyPercent_tv_pb);
            this.mHadBuyCount = (TextView) itemView.findViewById(R.id.hadBuyCount_tv_pb);
            this.mAllSell = (TextView) itemView.findViewById(R.id.allSell_tv_pb);
        }
    }

    /**
     * 抢购子商品列表当中每一项的点击事件回调接口
     */
    public interface PanicProductListAdapterListener {
        /**
         * @param position 获取到当前所点击的item的Position
         */
        void onItemClick(final int position);
    }
}
