/*
 * Builds the form where a user creates a new trade listing, wiring three presenters to the fields,
 * the category spinner and the image picker. In onViewCreated the presenters are created and
 * attached, the category list is requested, and then uiAction binds the views and installs the
 * listeners. A category list handed to showTradeCategoryListUi fills the spinner and sets
 * mTradeCategoryId, which the toolbar save handler later reads along with the four text fields and
 * the image paths. The save handler builds an UploadTradeArg and publishes it only after the user
 * confirms a dialog. publishTradeSuc then opens the trade record list and leaves this page.
 */
package com.welbelia.fun.trademoudle.trade.view.page;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.BaseAppConfiguration;
import com.welbelia.Module.moduleImpl.model.exception.UserNotLoginException;
import com.welbelia.fun.trade.impl.R;
import com.welbelia.fun.trademoudle.trade.TradeModule;
import com.welbelia.fun.trademoudle.trade.model.TradeServerInterface;
import com.welbelia.fun.trademoudle.trade.model.bean.ResultBean;
import com.welbelia.fun.trademoudle.trade.presenter.TradeOperationPresenter;
import com.welbelia.fun.trademoudle.trade.view.base.BaseTradeFragmentBuilder;
import com.welbelia.fun.trademoudle.trade.view.base.TradeBaseFragment;
import com.welbelia.fun.trademoudle.trade.view.inter.TradeCreatorView;
import com.welbelia.fun.trademoudle.trade.view.inter.TradeOperationsView;
import com.welbelia.fun.trademoudle.trade.view.inter.TradeTitleBarView;
import com.welbelia.fun.trademoudle.tradecategory.model.bean.TradeCategoryBean;
import com.welbelia.fun.trademoudle.tradecategory.presenter.TradeCategoryListPresenter;
import com.welbelia.fun.trademoudle.tradecategory.view.inter.TradeCategoryListView;
import com.welbelia.fun.trademoudle.tradeotherinfo.presenter.TradeOtherInfoDetailPresenter;
import com.welbelia.fun.trademoudle.tradeotherinfo.view.inter.TradeOtherInfoDetailView;
import com.welbelia.utils.adapter.SimpleArrayAdapter;
import com.welbelia.utils.adapter.ViewHolder;
import com.welbelia.utils.imageMark.model.bean.ImageMarkResultObj;
import com.welbelia.utils.imageMark.view.base.ImageMarkActivity;
import com.welbelia.utils.imageMark.view.inter.ImageMarkView;
import com.welbelia.utils.view.EditTextByBytes;
import com.welbelia.utils.view.OnDebouncedClickListener;
import com.welbelia.utils.widget.multiImageView.view.MultiImageLy;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * Implements the view interfaces of the category, operation, other-info and image-mark flows so
 * their presenters and helpers can call back into this page. As an OnTouchListener, it handles
 * drags on the detail field.
 */
public class TradeCreatorFragment extends TradeBaseFragment implements TradeCreatorView, TradeOperationsView,
        View.OnTouchListener, TradeCategoryListView, ImageMarkView, TradeOtherInfoDetailView {
    /**
     * Returned by Builder.getPageTag, so the container can identify this page.
     */
    public static final String PAGE_TAG = TradeCreatorFragment.class.getSimpleName();
    Spinner mSpinner;

    EditTextByBytes shortEditET;
    private TextView shortInfoCountTV;

    private TextView detailInfoCountTV;
    EditTextByBytes detialInfoET;

    EditTextByBytes userNameET;
    EditTextByBytes phoneET;
    CheckBox statementCB;
    TextView statementTv;

    MultiImageLy mMultiImageMarkView;
    TextView MaxImgCnt;

    private TradeOperationPresenter mPublicTradePresenter;
    /**
     * Holds the id of the selected category. It stays 0 until initSpinner runs, so a save made
     * before any list arrives sends 0.
     */
    private long mTradeCategoryId;
    private TradeCategoryListPresenter mTradeCategoryListPresenter;
    private TradeOtherInfoDetailPresenter mTradeOtherInfoDetailPresenter;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Runs before any view exists, so only argument handling belongs here; initArgs currently
        // reads nothing.
        dataAction();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.trade_relase_info_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenters are created per view and detached in onDestroyView, so each view lifetime
        // gets a fresh set.
        mTradeOtherInfoDetailPresenter = new TradeOtherInfoDetailPresenter();
        mTradeOtherInfoDetailPresenter.attachView(this);
        mTradeCategoryListPresenter = new TradeCategoryListPresenter();
        mTradeCategoryListPresenter.attachView(this);
        // The spinner is filled only when showTradeCategoryListUi is called, and that uses
        // mSpinner bound later in findViews.
        mTradeCategoryListPresenter.updateTradeCategoryList();
        mPublicTradePresenter = new TradeOperationPresenter();
        mPublicTradePresenter.attachView(this);
        // Runs last because getView() is only non-null after onCreateView has returned, and the
        // listeners it installs use the presenters created above.
        uiAction();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Each of the three presenters is detached here, matching the attachView calls in
        // onViewCreated.
        mTradeCategoryListPresenter.detachView(false);
        mPublicTradePresenter.detachView(false);
        mTradeOtherInfoDetailPresenter.detachView(false);
    }

    void dataAction() {
        initArgs();
    }

    private void initArgs() {

    }

    void uiAction() {
        findViews(getView());
        initUI();
    }

    /**
     * The casts assume the layout's widget types; an id missing from the layout yields null and
     * fails later in initUI.
     */
    private void findViews(View view) {
        mSpinner = (Spinner) view.findViewById(R.id.categorySpinner_trade_fragment_release);
        shortEditET = (EditTextByBytes) view.findViewById(R.id.shortInfoET_trade_fragment_release);
        shortInfoCountTV = (TextView) view.findViewById(R.id.shortCountTv_submit_fragment);
        detailInfoCountTV = (TextView) view.findViewById(R.id.detailCountTv_submit_fragment);
        detialInfoET = (EditTextByBytes) view.findViewById(R.id.detialInfoET_trade_fragment_release);
        userNameET = (EditTextByBytes) view.findViewById(R.id.contactET_trade_fragment_release);
        phoneET = (EditTextByBytes) view.findViewById(R.id.contactPhoneET_trade_fragment_release);
        statementCB = (CheckBox) view.findViewById(R.id.statement_trade_fragment_release);
        mMultiImageMarkView = (MultiImageLy) view.findViewById(R.id.MultiImageCv_repair_request_fragment_editor1);
        MaxImgCnt = (TextView) view.findViewById(R.id.MaxImgCnt);
        statementTv = (TextView) view.findViewById(R.id.trade_statementTv_fragment_release);
    }

    private void initUI() {
        initViews();
        setOnInteractListener();
    }

    /**
     * Builds the name list in the same order as the beans, so a spinner position indexes the bean
     * list directly. An empty list throws IndexOutOfBoundsException at the default selection
     * below.
     */
    private void initSpinner(final List<TradeCategoryBean> list) {
        ArrayList<String> lStrings = new ArrayList<>();
        for (int lI = 0; lI < list.size(); lI++) {
            lStrings.add(list.get(lI).getName());
        }
        // Uses one layout for the closed spinner and one for drop-down rows; each convert fills
        // the text view of its own layout.
        SimpleArrayAdapter<String> lAdapter = new SimpleArrayAdapter<String>(this.getActivity(), R.layout.trade_category_selection_item_spinner, R.layout.trade_category_selection_item_spinner1) {
            protected void convert(ViewHolder holder, String message, int position) {
                holder.setText(R.id.tv_ot_item_spinner, message);
            }

            protected void convert4DropDown(ViewHolder holder, String message, int position) {
                holder.setText(R.id.tv_ot_item_spinner1, message);
            }
        };
        lAdapter.addAll(lStrings);
        this.mSpinner.setAdapter(lAdapter);
        this.mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // For example, choosing position 2 takes the id of list.get(2), because position 2
                // of lStrings came from that same bean.
                mTradeCategoryId = list.get(position).getTradeCategoryId();
            }

            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        // Sets the first category's id straight away, so the id is valid without waiting for a
        // selection callback.
        mTradeCategoryId = list.get(0).getTradeCategoryId();
    }

    private void initViews() {
        TradeTitleBarView lToolBarManager = getToolBarManager();
        lToolBarManager.setTitle(getString(R.string.trade_title_reslese_trade));
        lToolBarManager.showSave(true);
        lToolBarManager.showTradeRecord(false);
        lToolBarManager.clickSave(new OnDebouncedClickListener() {
            public void onDebouncedClick(View v) {
                // 检验
                boolean isCanSubmit = TradeCreatorFragment.this.mPublicTradePresenter.init(TradeCreatorFragment.this.getShortInfo(),
                        TradeCreatorFragment.this.getDetialInfo(), TradeCreatorFragment.this.getUserName(), TradeCreatorFragment.this.getPhone());

                // 参数
                final TradeServerInterface.UploadTradeArg lTradeInfoArg = new TradeServerInterface.UploadTradeArg();
                // The argument is built on every tap, but it is used only inside the confirm
                // callback.
                ArrayList<String> lLocalBitmapPathList = TradeCreatorFragment.this.mMultiImageMarkView.getLocalBitmapPathList();
                lTradeInfoArg.setTradeCategoryId(TradeCreatorFragment.this.mTradeCategoryId);
                lTradeInfoArg.setShortInfo(TradeCreatorFragment.this.getShortInfo());
                lTradeInfoArg.setDetialInfo(TradeCreatorFragment.this.getDetialInfo());
                lTradeInfoArg.setPhone(TradeCreatorFragment.this.getPhone());
                lTradeInfoArg.setUserName(TradeCreatorFragment.this.getUserName());
                lTradeInfoArg.setLocalBitmapPathList(lLocalBitmapPathList);

                if (isCanSubmit) {
                    // The field values were captured when save was tapped, so edits made while the
                    // dialog is open are not sent. Cancel passes a null listener and only closes
                    // the dialog.
                    AlertDialog.Builder lBuilder = new AlertDialog.Builder(TradeCreatorFragment.this.getView().getContext()).setMessage(TradeCreatorFragment.this.getString(R.string.trade_confirm_submit)).setPositiveButton(R.string.util_text_confirm, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            TradeCreatorFragment.this.mPublicTradePresenter.publishTrade(lTradeInfoArg);
                        }
                    }).setNegativeButton(R.string.util_text_cancel, null);
                    TradeCreatorFragment.this.showDialog(lBuilder);
                }
            }
        });
        mMultiImageMarkView.initView(4, 10);
        mMultiImageMarkView.setAddImgResId(R.drawable.trade_add_pic);
        mMultiImageMarkView.updateRv();
    }

    private void setOnInteractListener() {
        // Shows the image hint only when the count is exactly 0 and hides it for any positive
        // count; a negative count leaves it as it is.
        mMultiImageMarkView.setOnImageCntChangeListener(new MultiImageLy.onImageCntChangeListener() {
            public void onImageCntChange(int cnt) {
                if (cnt > 0) {
                    TradeCreatorFragment.this.MaxImgCnt.setVisibility(View.GONE);
                } else if (cnt == 0) {
                    TradeCreatorFragment.this.MaxImgCnt.setVisibility(View.VISIBLE);
                }
            }
        });
        this.statementTv.getPaint().setFlags(8);
        this.statementTv.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View view) {
                // Asks the other-info presenter for the statement content;
                // showTradeOtherInfoDetailUi displays it as a disclaimer dialog.
                mTradeOtherInfoDetailPresenter.updateTradeOtherInfoDetail(33);
            }
        });

        // Caps the short info at 100 units in the field's string-length mode; the listener echoes
        // the count, e.g. 37 gives "(37/100)".
        this.shortEditET.setBytesLimit(100);
        this.shortEditET.setMode2CalculateStringLength();
        this.shortEditET.setListener(new EditTextByBytes.Listener() {
            public void onTextChange(int inputedBytesLen) {
                TradeCreatorFragment.this.shortInfoCountTV.setText("(" + inputedBytesLen + "/100)");
            }
        });
        // Same drag logic as onTouch for the detail field: while the short field can scroll, the
        // parent stops intercepting so the drag scrolls the text. ACTION_UP (value 1) hands
        // interception back, and returning false lets the EditText handle the event as usual.
        this.shortEditET.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (view.getId() == R.id.shortInfoET_trade_fragment_release && TradeCreatorFragment.this.canVerticalScroll(TradeCreatorFragment.this.shortEditET)) {
                    view.getParent().requestDisallowInterceptTouchEvent(true);
                    if (motionEvent.getAction() == 1) {
                        view.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }
                return false;
            }
        });

        // The detail field gets a 500 limit and its own counter, e.g. "(120/500)".
        this.detialInfoET.setBytesLimit(500);
        this.detialInfoET.setMode2CalculateStringLength();
        this.detialInfoET.setListener(new EditTextByBytes.Listener() {
            public void onTextChange(int inputedBytesLen) {
                TradeCreatorFragment.this.detailInfoCountTV.setText("(" + inputedBytesLen + "/500)");
            }
        });

        // The name and phone fields only get limits, with no counter listener.
        this.userNameET.setBytesLimit(40);
        this.phoneET.setBytesLimit(15);

        // Prefills the contact fields from the logged-in user, using the module's language mode to
        // choose the name form. When no user is logged in, UserNotLoginException is only printed
        // and both fields stay as the layout left them.
        try {
            UserInterface userLoginBean = BaseAppConfiguration.getInstance().getUserLoginBean();
            String userName = userLoginBean.getUserName8LanguageMode(TradeModule.getInstance().getLanguageMode());
            String mobilePhone = userLoginBean.getMobilePhone();

            userNameET.setText("");
            userNameET.append(userName);
            phoneET.setText("");
            phoneET.append(mobilePhone);
        } catch (UserNotLoginException e) {
            e.printStackTrace();
        }

        // The detail field uses the fragment's own onTouch, not an anonymous listener like the
        // short field.
        this.detialInfoET.setOnTouchListener(this);
    }

    /**
     * The id check limits this handler to the detail field, even though it is attached as a
     * general OnTouchListener.
     */
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (view.getId() == R.id.detialInfoET_trade_fragment_release && canVerticalScroll(detialInfoET)) {
            view.getParent().requestDisallowInterceptTouchEvent(true);
            if (motionEvent.getAction() == 1) {
                view.getParent().requestDisallowInterceptTouchEvent(false);
            }
        }
        return false;
    }

    /**
     * Compares the text layout height with the visible height inside the compound paddings. For
     * example, a layout of 300 and an extent of 200 give a difference of 100; at scrollY 0 the
     * check 0 >= 99 fails, so it returns true. A layout of 150 in an extent of 200 gives -50; at
     * scrollY 0 both checks hold, so it returns false.
     */
    private boolean canVerticalScroll(EditText editText) {
        int scrollY = editText.getScrollY();
        int scrollRange = editText.getLayout().getHeight();
        int scrollExtent = (editText.getHeight() - editText.getCompoundPaddingTop()) - editText.getCompoundPaddingBottom();
        int scrollDifference = scrollRange - scrollExtent;
        if (scrollDifference == 0 || (scrollY <= 0 && scrollY >= scrollDifference - 1)) {
            return false;
        }
        return true;
    }

    /**
     * Lets the container create this page and carry the builder through a Parcel. writeToParcel
     * writes nothing and the Parcel constructor reads nothing, so the builder has no state of its
     * own to restore.
     */
    public static class Builder extends BaseTradeFragmentBuilder<TradeCreatorFragment> implements Parcelable {
        public static final Creator<Builder> CREATOR = new Creator<Builder>() {
            public Builder createFromParcel(Parcel source) {
                return new Builder(source);
            }

            public Builder[] newArray(int size) {
                return new Builder[size];
            }
        };

        public Builder(Context context) {
            super(context);
        }

        protected Builder(Parcel in) {
        }

        /**
         * Attaches an empty Bundle as arguments, which matches initArgs reading nothing.
         */
        public TradeCreatorFragment create() {
            TradeCreatorFragment lFragment = new TradeCreatorFragment();
            Bundle lArgs = new Bundle();
            lFragment.setArguments(lArgs);
            return lFragment;
        }

        public String getPageTag() {
            return TradeCreatorFragment.PAGE_TAG;
        }

        public int describeContents() {
            return 0;
        }

        public void writeToParcel(Parcel dest, int flags) {
        }
    }

    public void showTradeEditorUI(TradeServerInterface.UploadTradeArg arg) {

    }

    public void showUploadEditedTradeSuccUi(TradeServerInterface.UploadTradeArg arg, ResultBean resultBean) {

    }

    public void showUploadEditedTradeFailUi(TradeServerInterface.UploadTradeArg arg) {

    }

    public void setETUi(String shortInfo, String detialInfo, String userName, String phone) {
        shortEditET.setText(shortInfo);
        detialInfoET.setText(detialInfo);
        userNameET.setText(userName);
        shortEditET.setText(shortInfo);
        phoneET.setText(phone);
    }

    /**
     * Each getter reads the field's current text when it is called, so the save handler sees the
     * text as it was at the tap.
     */
    public String getShortInfo() {
        return shortEditET.getText().toString();
    }

    public String getDetialInfo() {
        return detialInfoET.getText().toString();
    }

    public String getUserName() {
        return userNameET.getText().toString();
    }

    public String getPhone() {
        return phoneET.getText().toString();
    }

    /**
     * Exposes the statement checkbox through TradeCreatorView; the save handler in this class does
     * not read it.
     */
    public boolean isCheckStatement() {
        return statementCB.isChecked();
    }

    /**
     * Opens the trade record list first and then pops this page from the container's stack.
     */
    public void publishTradeSuc() {
        getContainerView().showTradeRecordListPage(getActivity(), this, 0L);
        getContainerView().pageBack();
    }

    /**交易类型数据*/
    public void showTradeCategoryListUi(List<TradeCategoryBean> tradeCategoryBeanList) {
        // Each call rebuilds the adapter and resets mTradeCategoryId to the first category,
        // discarding any earlier selection.
        initSpinner(tradeCategoryBeanList);
    }

    public void showLoadingTradeCategoryListUi() {

    }

    public void showEmptyTradeCategoryListUi() {

    }

    public void showFailTradeCategoryListUi() {

    }

    public void showSelectedTradeCategoryUiAction(TradeCategoryBean tradecategoryBean) {

    }

    public void startImageMark(String imagePath) {
        // Starts the image-mark activity for the given local path, from this fragment's host
        // activity.
        ImageMarkActivity.start(getActivity(), imagePath);
    }

    public Observable<ImageMarkResultObj> createImageMarkResultObservable() {
        // Emits a single, newly created ImageMarkResultObj.
        return Observable.just(new ImageMarkResultObj());
    }

    @Override
    public void showTradeOtherInfoDetailUi() {
        // The bean's content is passed to the container as the HTML body of the disclaimer dialog,
        // under a localized title.
        String lHtmlContent = mTradeOtherInfoDetailPresenter.getTradeOtherInfoBean().getContent();
        String lTitle = getString(R.string.trade_Disclaimer_title);
        getContainerView().showTradeDisclaimerDialog(lTitle, lHtmlContent);
    }

    @Override
    public void showLoadingTradeOtherInfoDetailUi() {

    }

    @Override
    public void showEmptyTradeOtherInfoDetailUi() {

    }

    @Override
    public void showFailTradeOtherInfoDetailUi() {

    }
}
