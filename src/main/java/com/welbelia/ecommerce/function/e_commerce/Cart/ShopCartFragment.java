/*
 * Shows the user's shopping cart as an expandable list of merchants and their products, and
 * handles selection, deletion, quantity saving and checkout. Attaching reads the language and user
 * token and requests the cart. The JSON reply fills mShopCartBeans, mMerchantGroups holds each
 * row's checked state at the same merchant and product indices, and a Gson copy in
 * mGoodsNumCompare keeps the quantities as loaded. Select-all, the settlement button and the
 * toolbar delete dialog all walk these lists by index, so every change must keep their shapes
 * aligned. On a back press, quantities are compared with the snapshot and, if they changed, the
 * user is asked to save them before leaving.
 */
package com.welbelia.ecommerce.function.e_commerce.Cart;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welbelia.ecommerce.R;
import com.welbelia.ecommerce.function.e_commerce.ECommerce;
import com.welbelia.ecommerce.function.e_commerce.ECommerceActivity;
import com.welbelia.ecommerce.function.e_commerce.ECommerceBaseFragment;
import com.welbelia.ecommerce.function.e_commerce.ECommerceServerInterface;
import com.welbelia.ecommerce.function.e_commerce.ECommerceUserFragmentBuilder;
import com.welbelia.ecommerce.function.e_commerce.adapter.ShopCartAdapter;
import com.welbelia.ecommerce.function.e_commerce.bean.MerchantGroup;
import com.welbelia.ecommerce.function.e_commerce.bean.ProductGroup;
import com.welbelia.ecommerce.function.e_commerce.bean.ShopCartBean;
import com.welbelia.ecommerce.function.e_commerce.bean.SimpleShopCartItem;
import com.welbelia.ecommerce.function.e_commerce.bean.SimpleShopCartItemRootBean;
import com.welbelia.ecommerce.function.e_commerce.statistics.StaticsParamsFactory;
import com.welbelia.ecommerce.function.e_commerce.statistics.StatisticsHelper;
import com.welbelia.ecommerce.function.e_commerce.util.ServerResultHandler;
import com.welbelia.mainland.publibs.personalcenter.PersonalCenterException;
import com.welbelia.mainland.publibs.personalcenter.User;
import com.welbelia.mainland.publibs.personalcenter.listener.LogoutNotificationListener;
import com.welbelia.mainland.publibs.serverrequest.RequestStatus;
import com.welbelia.utils.resource.Toast;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.ServerRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.zhy.changeskin.SkinManager;

import java.util.ArrayList;

/**
 * Implements the activity's cart dialog listener; once initTitlebar registers it, the activity's
 * back handling is routed to showCartDialog.
 */
public class ShopCartFragment extends ECommerceBaseFragment implements ECommerceActivity.CartDialogListener {

    public static final String PAGE_TAG = ShopCartFragment.class.getSimpleName();

    /**
     * View references bound in findViews. They stay null until onCreateView, which is why updateUI
     * and showEmptyCartUI check mExpandableListView before touching them.
     */
    ExpandableListView mExpandableListView;
    CheckBox mSelectAll;
    TextView mTotalTextView;
    TextView mGotoShopping;
    LinearLayout mGoToShoppingLy;
    Button mSettlement;
    LinearLayout mNoShopLL;
    RelativeLayout mMyLL;

    /**
     * Rebuilt on every successful load in updateUI. It is given the same lists and the select-all,
     * total and settlement views, and the check state it changes is read back here by index.
     */
    private ShopCartAdapter mShoppingCarAdapter;
    /**
     * Stays null when no user is logged in, because initDatas only prints the not-logged-in
     * exception. It is replaced after a re-login in dealUserOffline.
     */
    private String userToken = null;
    /**
     * Null until the first successful reply, so several methods treat null as "never loaded". The
     * outer index is a merchant and the inner index is a product in getShopCartProduct().
     */
    private ArrayList<ShopCartBean> mShopCartBeans;
    /**
     * Holds only checked state: one MerchantGroup per entry of mShopCartBeans and one ProductGroup
     * per product, in the same order. It starts empty, so loops over it do nothing before a load.
     */
    private ArrayList<MerchantGroup> mMerchantGroups = new ArrayList<>();
    /**
     * Separate copy of the cart as loaded, used by isEqual to spot quantity edits. The delete
     * handler removes entries from it in step with mShopCartBeans so indices stay aligned.
     */
    private ArrayList<ShopCartBean> mGoodsNumCompare;
    /**
     * Read once in initDatas; initUI uses it to choose the settlement text size.
     */
    private int mLanguageId;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Runs before any view exists. The cart request starts here, and its reply may arrive
        // before onCreateView; uiAction handles that case.
        initArgs();
        // The key is the one Builder.create stores; the value goes to the cart-entry tracker.
        String lActionSource = getArguments().getString("ARG_ActionSource");
        getGoShopGAPresenter().sendGoShopTracker_Cart_Enter(lActionSource);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the select-all box is reset; the per-item check state in mMerchantGroups is left as
        // it was.
        mSelectAll.setChecked(false);
        MobclickAgent.onResume(getContext());
        // Page start and page end are reported under the same page name, paired across onResume
        // and onPause.
        MobclickAgent.onPageStart("Go购购物车页面");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("Go购购物车页面");
        MobclickAgent.onPause(getContext());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View lRootView;

        // Inflated without attaching, since the fragment manager adds the returned view to the
        // container.
        lRootView = inflater.inflate(R.layout.fragment_ec_shoppingcar, container, false);

        uiAction(lRootView);

        return lRootView;
    }

    /**
     * Called from onAttach, so the token and language are read before the request that uses them.
     */
    private void initArgs() {
        initDatas();
        reqDatas();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initTitlebar runs here, after onCreateView and therefore after initUI, so its settlement
        // background replaces the one initUI sets.
        initTitlebar();
    }

    private void uiAction(View rootView) {
        findViews(rootView);
        initUI();
        // A non-null list means the reply to onAttach's request arrived while the views were
        // missing, so updateUI skipped drawing it. Requesting again fills the views that now
        // exist.
        if (mShopCartBeans != null) {
            reqDatas();
        }
        setOnInteractListener();
    }

    private void findViews(View view) {
        mExpandableListView = (ExpandableListView) view.findViewById(R.id.ecpandable);
        mSelectAll = (CheckBox) view.findViewById(R.id.select_all_cb);
        mTotalTextView = (TextView) view.findViewById(R.id.total);
        mGotoShopping = (TextView) view.findViewById(R.id.cart_goto_buy);
        mGoToShoppingLy = (LinearLayout) view.findViewById(R.id.cart_goto_buy_ly);
        mSettlement = (Button) view.findViewById(R.id.settlement);
        mNoShopLL = (LinearLayout) view.findViewById(R.id.no_shop_ll);
        mMyLL = (RelativeLayout) view.findViewById(R.id.my_ll);
    }

    ///////////////////////////////////////////
    //// User Interact
    ///////////////////////////////////////////

    private void setOnInteractListener() {

        // Applies the box's new state to every product and every merchant, then recomputes count
        // and total. Before a load mMerchantGroups is empty, so nothing changes.
        mSelectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean lIsCheck = mSelectAll.isChecked();
                for (int i = 0; i < mMerchantGroups.size(); i++) {
                    for (int j = 0; j < mMerchantGroups.get(i).getProductGroupList().size(); j++) {
                        mMerchantGroups.get(i).getProductGroupList().get(j).setIsChecked(lIsCheck);
                    }
                    mMerchantGroups.get(i).setIsChecked(lIsCheck);
                }

                // Skipped before the first load, when there is no cart data to total.
                if (mShopCartBeans != null) {
                    setTotalAndSettlement();
                }
            }
        });

        mSettlement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checkout requires at least one checked product.
                boolean lChooseProducts = chooseProducts();

                if (!lChooseProducts) {
                    // 没有选中商品
                    Toast.Short(mActivity, mActivity.getString(R.string.ShopCartFragment1));
                    return;
                } else if (mShoppingCarAdapter != null || mShopCartBeans.size() > 0) {
                    // 选中的商品中存在库存为0的，则提示并不结算
                    for (int i = 0; i < mMerchantGroups.size(); i++) {
                        // Any checked product with zero inventory blocks checkout with a toast,
                        // before anything is copied or opened. Reaching this branch means
                        // something is checked, which implies mMerchantGroups, and so
                        // mShopCartBeans, were filled by a load.
                        for (int j = 0; j < mMerchantGroups.get(i).getProductGroupList().size(); j++) {
                            if (mMerchantGroups.get(i).getProductGroupList().get(j).isChecked()
                                    && mMerchantGroups.get(i).getProductGroupList().get(j).getInventory() == 0) {
                                Toast.Short(mActivity, mActivity.getString(R.string.ShopCartFragment2));
                                return;
                            }
                        }
                    }

                    // A Gson round trip yields new objects, so commitOderData can prune unchecked
                    // products and empty merchants from lCompare without touching mShopCartBeans
                    // or the rows the adapter shows.
                    ArrayList<ShopCartBean> lCompare = new Gson().fromJson(new Gson().toJson(mShopCartBeans), new TypeToken<ArrayList<ShopCartBean>>() {
                    }.getType());
                    // commit Order Data
                    commitOderData(lCompare);

                    /**
                     * 不符合全网关和全cod条件的其中一个时就不让结算
                     * */
                    for (int i = 0; i < lCompare.size(); i++) {
                        // The nested loops block checkout when some merchant takes online payment
                        // but not cash on delivery while some merchant can't pay online. Example:
                        // A has canCOD=false and canOnlinePay=true, B has canCOD=true and
                        // canOnlinePay=false; i=0 matches, j=0 matches, z=1 matches, so the toast
                        // shows and nothing opens. A selection made only of cash-on-delivery
                        // merchants passes, because the outer test never matches.
                        if (!lCompare.get(i).isCanCOD() && lCompare.get(i).isCanOnlinePay()) {
                            for (int j = 0; j < lCompare.size(); j++) {
                                if (!lCompare.get(j).isCanCOD()) {
                                    for (int z = 0; z < lCompare.size(); z++) {
                                        if (!lCompare.get(z).isCanOnlinePay()) {
                                            Toast.Short(mActivity, mActivity.getString(R.string.ShopCartFragment3));
                                            return;
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // The confirmation page receives the pruned copy, the total exactly as the
                    // text shown in mTotalTextView, and the source label of this page.
                    mShoppingCarAdapter.notifyDataSetChanged();
                    // startFragment
                    new ShopCartOrderConfirmationFragment.Builder(mActivity, lCompare, String.valueOf(mTotalTextView.getText()), "Cart").display();
                }
            }
        });

        // The empty-cart link opens the shop home page in the current activity.
        mGoToShoppingLy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // startFragment
                ECommerce.getInstance().displayECHomeInActivity(mActivity);
            }
        });


    }

    ///////////////////////////////////////////
    //// Logical Action
    ///////////////////////////////////////////

    private void reqDatas() {
        // Starts the asynchronous cart request and logs a cart statistics event; the reply arrives
        // later through handleServerResult.
        requestService_GetShopCartInfo();
        StatisticsHelper.getInstance(mActivity).statistics(StaticsParamsFactory.getShopCart(),"N/A");
    }

    private void initDatas() {
        // With no logged-in user, the exception is only printed and userToken keeps its previous
        // value, which is null at first.
        mLanguageId = ECommerce.getConfiguration().getLanguageId();
        try {
            userToken = ECommerce.getInstance().getPersonalCenterModule().getUser().getUserToken();
        } catch (PersonalCenterException.UserNotLoginException e) {
            e.printStackTrace();
        }
    }

    private void requestService_GetShopCartInfo() {

        // The request carries the user token and the app's merchant id.
        HttpRequestable lHttpRequestable = ECommerceServerInterface.GetShopCartInfo.getInstance(userToken, ECommerce.getConfiguration().getAppMerchantId());

        // The timeout is 60000 ms, that is 60 seconds. A transport failure shows a network toast
        // and the empty-cart view; that view change does nothing while the views are missing.
        ECommerce.getInstance().getBuilder()
                .setHttpRequester(lHttpRequestable)
                .setTimeout(60000)
                .setDebugMode()
                .setOnReceiveHttpResultListener(new ServerRequest.OnReceiveHttpResultListener() {
                    @Override
                    public void OnReceiveSuccHttpResult(String requestUrl, String resultData) {
                        handleServerResult(resultData);
                    }

                    @Override
                    public void OnReceiveFailHttpResult(String requestUrl, String resultErrMsg) {
                        Toast.Short(mActivity, mActivity.getString(R.string.util_toast_network_fail));
                        showEmptyCartUI();
                    }
                })
                .start();

    }

    /**
     * A successful reply rebuilds the selection tree and snapshot. A failure status leaves the
     * screen unchanged. An offline-user status offers a new login.
     */
    private void handleServerResult(String result) {
        ServerResultHandler.Listener lListener = new ServerResultHandler.Listener() {

            @Override
            public void onEcRequestFail(RequestStatus requestStatus) {
            }

            @Override
            public void onResultSucc(RequestStatus requestStatus, String resultData) {
                mShopCartBeans = new Gson().fromJson(resultData, new TypeToken<ArrayList<ShopCartBean>>() {
                }.getType());

                // Cleared so a reload replaces the groups instead of appending to them, and every
                // check state starts unchecked again.
                mMerchantGroups.clear();

                // Builds one unchecked group per merchant and one unchecked entry per product, so
                // mMerchantGroups.get(i).getProductGroupList().get(j) matches
                // mShopCartBeans.get(i).getShopCartProduct().get(j). Example: two merchants with 3
                // and 1 products give product lists of sizes 3 and 1.
                for (int i = 0; i < mShopCartBeans.size(); i++) {
                    MerchantGroup lMercahntGroup = new MerchantGroup(false);
                    for (int j = 0; j < mShopCartBeans.get(i).getShopCartProduct().size(); j++) {
                        ProductGroup lProductGroup = new ProductGroup(false);
                        lMercahntGroup.getProductGroupList().add(lProductGroup);
                    }
                    mMerchantGroups.add(lMercahntGroup);
                }

                // These objects are separate from mShopCartBeans, so later quantity edits in the
                // cart don't reach this snapshot, which isEqual uses.
                mGoodsNumCompare = new Gson().fromJson(new Gson().toJson(mShopCartBeans), new TypeToken<ArrayList<ShopCartBean>>() {
                }.getType());
                updateUI();
            }
        };


        ServerResultHandler handler = new ServerResultHandler(mActivity, result, lListener) {
            @Override
            protected void dealUserOffline(RequestStatus requestStatus) {

                // Shows a logout notice. If the user logs in again, the new user and token are
                // stored and the cart is requested again with them.
                ECommerce.getInstance().getPersonalCenterModule()
                        .logoutNotification(mContext, requestStatus.getStateMsg(), new LogoutNotificationListener() {
                            @Override
                            public void loginAgain(User user) {
                                // user want to login again
                                // now use the success's user
                                ECommerce.getInstance().setUser(user);
                                userToken = user.getUserToken();
                                reqDatas();
                            }
                        });
            }

        };
        handler.start();
    }

    ///////////////////////////////////////////
    //// UI Related
    ///////////////////////////////////////////

    @SuppressLint("NewApi")
    private void initUI() {
        // Registers the activity with the skin manager so the skin drawable below can be looked
        // up. NewApi lint is suppressed for View.setBackground, which needs API 16.
        SkinManager.getInstance().register(getActivity());

        // English labels get size 13 and other languages 18, in the scaled units setTextSize uses
        // by default.
        if (ECommerce.LANGUAGE_ID_ENGLISH == mLanguageId) {
            mSettlement.setTextSize(13);
        } else {
            mSettlement.setTextSize(18);
        }

        // Static flag shared with ECommerceActivity; it is set while this view exists and cleared
        // in onDestroyView.
        ECommerceActivity.mBackFlag = true;
        mSettlement.setBackground(SkinManager.getInstance().getResourceManager().getDrawableByName("pub_ic_confirm"));
        mSelectAll.setChecked(false);
    }

    private void initTitlebar() {
        // Registering here routes the activity's back handling to showCartDialog.
        mActivity.setCartDialogListener(this);

        mSettlement.setBackgroundResource(R.drawable.pub_ic_confirm_off);

        mECommerceToolBarManager
                .init()
                .setTitle(R.string.cart);

        // The delete button opens the confirm dialog at once. When nothing is checked, a toast
        // appears as well.
        mECommerceToolBarManager.
                showeClickeCart_Delete(true).clickeCart_Delete(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showCartDeleteDialog(mActivity);
                //是否存在选中商品
                if (mMerchantGroups != null) {
                    for (MerchantGroup lMerchantGroup : mMerchantGroups) {
                        if (lMerchantGroup.isChecked()) {

                        }
                    }
                    boolean lChooseProducts = chooseProducts();
                    if (!lChooseProducts) {
                        // 没有选中商品
                        Toast.Short(mActivity, mActivity.getString(R.string.ShopCartFragment1));
                    }
                }
            }
        });
    }

    private void initNavigationClick() {
        mActivity.getToolBarManager().getToolbar().setNavigationOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View view) {
                mActivity.onBackPressed();

            }
        });

    }

    private void updateUI() {
        // An empty reply shows the empty-cart view; otherwise the list is drawn only once the
        // views exist.
        if (mShopCartBeans.size() == 0) {
            showEmptyCartUI();
        } else {
            if (mExpandableListView != null) {
                mExpandableListView.setVisibility(View.VISIBLE);
                mMyLL.setVisibility(View.VISIBLE);
                mNoShopLL.setVisibility(View.GONE);
                // A new adapter for each load, bound to the current lists and the bottom bar
                // views.
                mShoppingCarAdapter = new ShopCartAdapter(mActivity, mMerchantGroups, mShopCartBeans, mSelectAll, mTotalTextView, mSettlement);
                mExpandableListView.setDivider(null);
                mExpandableListView.setAdapter(mShoppingCarAdapter);
                mExpandableListView.setGroupIndicator(null);
                // Every merchant group is expanded so all products show without a tap; the group
                // count equals the number of merchants.
                for (int i = 0; i < mShopCartBeans.size(); i++) {
                    mExpandableListView.expandGroup(i);
                }
                setTotalAndSettlement();

            }
        }
    }

    /**
     * Hides the list and bottom bar, shows the empty view and stops the toolbar delete button from
     * taking clicks. With no views yet it does nothing.
     */
    private void showEmptyCartUI() {
        if (mExpandableListView != null) {
            mExpandableListView.setVisibility(View.GONE);
            mMyLL.setVisibility(View.GONE);
            mNoShopLL.setVisibility(View.VISIBLE);
            mECommerceToolBarManager.getCartDeleteView().setClickable(false);
        }
    }

    /**
     * Recomputes the checked count and total from the check tree and the bean list at matching
     * indices. No adapter means nothing was loaded, so the empty view is shown. isAdded guards
     * getString, which needs the fragment to be attached.
     */
    private void setTotalAndSettlement() {
        if (mShoppingCarAdapter != null) {
            if (isAdded()) {
                // Reached after deletion removes every merchant: count and total read zero and the
                // adapter turns settlement off.
                if (mMerchantGroups.size() == 0) {
                    mSettlement.setText(String.format(getString(R.string.shoping_cart_settlement), 0));
                    mTotalTextView.setText(String.format(getString(R.string.shoping_cart_total), 0.00));
                    mShoppingCarAdapter.setDeleteAndSettlement(false);
                    showEmptyCartUI();
                } else {
                    mExpandableListView.setVisibility(View.VISIBLE);
                    int num = 0;
                    double total = 0.0;
                    for (int i = 0; i < mMerchantGroups.size(); i++) {
                        for (int j = 0; j < mMerchantGroups.get(i).getProductGroupList().size(); j++) {
                            // Counts checked products and sums price times quantity over them. The
                            // labels are set on every pass and end with the final values. Example:
                            // checked items at 12.5 x 2 and 3.0 x 1 give num 2 and total 28.0;
                            // with none checked, both labels show zero.
                            num += mMerchantGroups.get(i).getProductGroupList().get(j).isChecked() ? 1 : 0;
                            mSettlement.setText(String.format(getString(R.string.shoping_cart_settlement), num));
                            total += mMerchantGroups.get(i).getProductGroupList().get(j).isChecked() ?
                                    mShopCartBeans.get(i).getShopCartProduct().get(j).getPrice().doubleValue() * mShopCartBeans.get(i).getShopCartProduct().get(j).getQuantity() : 0;
                            mTotalTextView.setText(String.format(getString(R.string.shoping_cart_total), total));
                        }
                    }
                    // Passes the adapter whether anything is checked, then redraws with the new
                    // state.
                    mShoppingCarAdapter.setDeleteAndSettlement(mShoppingCarAdapter.checked());
                    mShoppingCarAdapter.notifyDataSetChanged();
                }
            }
        } else {
            showEmptyCartUI();
        }
    }

    /**
     * Called from showCartDialog when quantities differ from the snapshot. context must be an
     * ECommerceActivity, because it is cast to one for the request builder and to Activity for
     * finish.
     */
    public void showCartEditDialog(final Context context, final FragmentManager fragmentManager) {
        String content = context.getString(R.string.cart_back_tips);
        // setCancelable(false) is applied to the shown dialog, so back and outside taps don't
        // dismiss it and the user must pick a button.
        new AlertDialog.Builder(context)
                .setMessage(content)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {


                        // Every product in the cart is sent, not only the checked ones, each with
                        // its cart id narrowed to int and its current quantity.
                        ArrayList<SimpleShopCartItem> mSimpleShopCartItem = new ArrayList<>();
                        SimpleShopCartItemRootBean<SimpleShopCartItem> mSimpleShopCartItemRootBean = new SimpleShopCartItemRootBean<>();
                        for (int i = 0; i < mMerchantGroups.size(); i++) {
                            for (int j = 0; j < mMerchantGroups.get(i).getProductGroupList().size(); j++) {
                                mSimpleShopCartItem.add(new SimpleShopCartItem((int) mShopCartBeans.get(i).getShopCartProduct().get(j).getShopCartId(), mShopCartBeans.get(i).getShopCartProduct().get(j).getQuantity()));
                            }
                        }

                        mSimpleShopCartItemRootBean.setResultData(mSimpleShopCartItem);


                        // The final false selects edit mode; showCartDeleteDialog passes true. The
                        // reply only produces a toast.
                        HttpRequestable lHttpRequestable = ECommerceServerInterface.EditOrDelShopCart.getInstance(userToken, ECommerce.getConfiguration().getAppMerchantId()
                                , new Gson().toJson(mSimpleShopCartItemRootBean), false);
                        ((ECommerceActivity) context).getServerRequestBuilder().setHttpRequester(lHttpRequestable)
                                .setTranProgressDialogSerReqListener(null)
                                .setDebugMode()
                                .setTimeout(60000)
                                .setOnReceiveHttpResultListener(new ServerRequest.OnReceiveHttpResultListener() {
                                    @Override
                                    public void OnReceiveSuccHttpResult(String requestUrl, String resultData) {
                                        Toast.Short(context, R.string.save_suc);

                                    }

                                    @Override
                                    public void OnReceiveFailHttpResult(String requestUrl, String resultErrMsg) {
                                        Toast.Short(context, R.string.save_defeat);

                                    }
                                })
                                .start();

                        // Navigation happens at once, without waiting for the save. If the back
                        // stack holds exactly ECommerceActivity.BACKSTACKENTRYCOUNT entries the
                        // activity finishes; otherwise the top entry is popped.
                        if (fragmentManager.getBackStackEntryCount() == ECommerceActivity.BACKSTACKENTRYCOUNT) {
                            ((Activity) context).finish();
                        } else {
                            fragmentManager.popBackStack();
                        }
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancel leaves the same way but discards the edited quantities.
                        if (fragmentManager.getBackStackEntryCount() == ECommerceActivity.BACKSTACKENTRYCOUNT) {
                            ((Activity) context).finish();
                        } else {
                            fragmentManager.popBackStack();
                        }
                    }
                })
                .show()
                .setCancelable(false);
    }

    /**
     * Confirms deletion of the checked products. The local lists change only after the server
     * reports success, and cancel does nothing.
     */
    public void showCartDeleteDialog(final Context context) {
        String content = context.getString(R.string.cart_delete_tips);
        new AlertDialog.Builder(context)
                .setMessage(content)
                .setPositiveButton(R.string.ok1, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        // Collects the cart id and quantity of each checked product only.
                        ArrayList<SimpleShopCartItem> mSimpleShopCartItem = new ArrayList<>();
                        SimpleShopCartItemRootBean<SimpleShopCartItem> mSimpleShopCartItemRootBean = new SimpleShopCartItemRootBean<>();
                        for (int i = 0; i < mMerchantGroups.size(); i++) {
                            for (int j = 0; j < mMerchantGroups.get(i).getProductGroupList().size(); j++) {
                                if (mMerchantGroups.get(i).getProductGroupList().get(j).isChecked()) {
                                    mSimpleShopCartItem.add(new SimpleShopCartItem((int) mShopCartBeans.get(i).getShopCartProduct().get(j).getShopCartId(), mShopCartBeans.get(i).getShopCartProduct().get(j).getQuantity()));
                                }
                            }
                        }
                        mSimpleShopCartItemRootBean.setResultData(mSimpleShopCartItem);

                        // true marks this request as a delete.
                        HttpRequestable lHttpRequestable = ECommerceServerInterface.EditOrDelShopCart.getInstance(userToken, ECommerce.getConfiguration().getAppMerchantId()
                                , new Gson().toJson(mSimpleShopCartItemRootBean), true);
                        mActivity.getServerRequestBuilder().setHttpRequester(lHttpRequestable)
                                .setTranProgressDialogSerReqListener(null)
                                .setDebugMode()
                                .setTimeout(60000)
                                .setOnReceiveHttpResultListener(new ServerRequest.OnReceiveHttpResultListener() {
                                    @Override
                                    public void OnReceiveSuccHttpResult(String requestUrl, String resultData) {

                                        // Removes checked products from mShopCartBeans,
                                        // mGoodsNumCompare and mMerchantGroups together. Indices
                                        // are walked from the end so a removal never shifts an
                                        // index still to be visited. Example: merchant 0 with
                                        // products [a checked, b] becomes [b].
                                        for (int i = mMerchantGroups.size() - 1; i > -1; i--) {
                                            for (int j = mMerchantGroups.get(i).getProductGroupList().size() - 1; j > -1; j--) {
                                                if (mMerchantGroups.get(i).getProductGroupList().get(j).isChecked()) {
                                                    mShopCartBeans.get(i).getShopCartProduct().remove(j);
                                                    mGoodsNumCompare.get(i).getShopCartProduct().remove(j);
                                                    mMerchantGroups.get(i).getProductGroupList().remove(j);
                                                }
                                            }
                                        }
                                        // A second backward pass drops merchants left with no
                                        // products from all three lists, keeping them aligned for
                                        // isEqual and the totals. If merchant 1 held only a
                                        // checked item, it is removed here.
                                        for (int i = mMerchantGroups.size() - 1; i > -1; i--) {
                                            if (mMerchantGroups.get(i).getProductGroupList().size() == 0) {
                                                mShopCartBeans.remove(i);
                                                mGoodsNumCompare.remove(i);
                                                mMerchantGroups.remove(i);
                                            }
                                        }
                                        // Refreshes count and total; this switches to the empty
                                        // view when no merchant remains.
                                        setTotalAndSettlement();
                                        Toast.Short(mActivity, R.string.delete_suc);

                                    }

                                    @Override
                                    public void OnReceiveFailHttpResult(String requestUrl, String resultErrMsg) {
                                        // On failure the lists and check state are left unchanged.
                                        Toast.Short(mActivity, R.string.delete_defeat);

                                    }
                                })
                                .start();
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .show()
                .setCancelable(false);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the static flag set in initUI.
        ECommerceActivity.mBackFlag = false;
    }

    /**
     * Prunes lCompare down to the checked selection. It relies on lCompare having the same
     * merchant and product shape as mMerchantGroups, which holds for a fresh copy of
     * mShopCartBeans. Backward loops keep the remaining indices valid while removing.
     */
    private void commitOderData(ArrayList<ShopCartBean> lCompare) {
        for (int i = mMerchantGroups.size() - 1; i > -1; i--) {
            for (int j = mMerchantGroups.get(i).getProductGroupList().size() - 1; j > -1; j--) {
                if (!mMerchantGroups.get(i).getProductGroupList().get(j).isChecked()) {
                    lCompare.get(i).getShopCartProduct().remove(j);
                }
            }
        }
        // Merchants with nothing checked are then removed, so the order page lists only merchants
        // that have items.
        for (int i = lCompare.size() - 1; i > -1; i--) {
            if (lCompare.get(i).getShopCartProduct().size() == 0) {
                lCompare.remove(i);
            }
        }
    }

    private void residualCartData() {
        for (int i = mMerchantGroups.size() - 1; i > -1; i--) {
            for (int j = mMerchantGroups.get(i).getProductGroupList().size() - 1; j > -1; j--) {
                if (mMerchantGroups.get(i).getProductGroupList().get(j).isChecked()) {
                    mMerchantGroups.get(i).getProductGroupList().remove(j);
                    mShopCartBeans.get(i).getShopCartProduct().remove(j);
                }
            }
        }
        for (int i = mShopCartBeans.size() - 1; i > -1; i--) {
            if (mShopCartBeans.get(i).getShopCartProduct().size() == 0) {
                mShopCartBeans.remove(i);
                mMerchantGroups.remove(i);
            }
        }
    }

    /**
     * Returns true as soon as any checked product is found, scanning from the end. It returns
     * false when there are no merchants or nothing is checked.
     */
    private boolean chooseProducts() {
        boolean choose = false;
        outer:
        for (int i = mMerchantGroups.size() - 1; i > -1; i--) {
            for (int j = mMerchantGroups.get(i).getProductGroupList().size() - 1; j > -1; j--) {
                if (mMerchantGroups.get(i).getProductGroupList().get(j).isChecked()) {
                    choose = true;
                    break outer;
                }
            }
            if (i == mMerchantGroups.size() - 1) {
                choose = false;
            }
        }
        return choose;
    }

    /**
     * Called by the activity on a back press through CartDialogListener. With no loaded or
     * non-empty cart, or with quantities equal to the snapshot, it goes straight back; otherwise
     * the save dialog decides.
     */
    @Override
    public void showCartDialog() {
        if (mShopCartBeans != null) {
            if (mShopCartBeans.size() > 0) {
                if (isEqual()) {
                    mActivity.onBackPressed();
                } else {
                    showCartEditDialog(mActivity, getFragmentManager());
                }
            } else {
                mActivity.onBackPressed();
            }
        }else{
            mActivity.onBackPressed();
        }
    }

    /**
     * True when every product's current quantity equals the snapshot at the same indices. Example:
     * a quantity changed from 2 to 3 makes it false. Both lists must keep the same shape, which
     * the delete handler ensures by removing from both.
     */
    private boolean isEqual() {
        boolean equal = true;
        for (int i = mShopCartBeans.size() - 1; i > -1; i--) {
            for (int j = mShopCartBeans.get(i).getShopCartProduct().size() - 1; j > -1; j--) {
                int num1 = mShopCartBeans.get(i).getShopCartProduct().get(j).getQuantity();
                int num2 = mGoodsNumCompare.get(i).getShopCartProduct().get(j).getQuantity();
                if (num1 != num2) {
                    equal = false;
                }
            }
        }
        return equal;
    }


    /**
     * Creates ShopCartFragment with its action source. The Parcelable part stores only that source
     * string, not the context given to the public constructor.
     */
    public static class Builder extends ECommerceUserFragmentBuilder<ShopCartFragment> implements Parcelable {

        private String mActionSource;

        public Builder(Context context, String actionSource) {
            super(context);
            mActionSource = actionSource;
        }

        @Override
        public ShopCartFragment create() {
            ShopCartFragment lShopCartFragment = new ShopCartFragment();
            Bundle lArgs = new Bundle();
            // onAttach reads this key and passes its value to the cart-entry tracker.
            lArgs.putString("ARG_ActionSource", mActionSource);
            lShopCartFragment.setArguments(lArgs);
            return lShopCartFragment;
        }

        @Override
        public String getPageTag() {
            return PAGE_TAG;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes only the action source; the Parcel constructor reads it back in the same
            // order.
            dest.writeString(this.mActionSource);
        }

        protected Builder(Parcel in) {
            this.mActionSource = in.readString();
        }

        /**
         * Required by the Parcelable contract to rebuild builders from a Parcel.
         */
        public static final Parcelable.Creator<Builder> CREATOR = new Parcelable.Creator<Builder>() {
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
}
