/*
 * Displays one malfunction record: it switches a ViewAnimator between the detail and loading
 * panels and fills the contact, service, fee, order and rating sections as presenter callbacks
 * arrive. It also wires the view-original, start-work, add-feedback and print buttons. Three
 * presenters call back into this one fragment: the base class's detail presenter and a print
 * presenter, both built from the argument bundle that Builder.create fills, and an operation
 * presenter used after start-work is confirmed. Order matters: onViewCreated attaches the
 * operation presenter, then uiAction caches views before requesting detail, so later callbacks can
 * reach mViewAnimator and mBackTitle.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.page.clerkPart;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.model.bean.MalfunctionBean;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.presenter.MalfunctionDetailPresenter;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.presenter.MalfunctionOperationPresenter;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.presenter.PrintPresenter;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.MalfunctionDetailView;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.base.MalfunctionBaseMvpFragment;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.inter.MalfunctionOperationView;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.inter.PrintView;
import com.welbelia.utils.fragment.FragmentBuilder;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.resource.Toast;
import com.google.gson.Gson;
import com.jakewharton.rxbinding.view.RxView;
import com.lvrenyang.cardapp.bt_printer.ChooseBtDeviceActivity;

import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

import rx_activity_result.Result;

/**
 * Implements the detail, print and operation view interfaces so that each presenter reports to the
 * same fragment and the same cached views.
 */
public class MalfunctionDetailFragment
        extends MalfunctionBaseMvpFragment<MalfunctionDetailView, MalfunctionDetailPresenter>
        implements MalfunctionDetailView, PrintView, MalfunctionOperationView
{
    /**
     * Bundle keys; Builder.create writes all three, and createPresenter and createPrintPresenter
     * read them back.
     */
    public static final String ARG_MALFUNCTION_ID = "ARG_MalfunctionId";
    public static final String ARG_POSITION_TYPE = "arg_PositionType";
    public static final String ARG_PROCESSING_STATUS = "ARG_ProcessingStatus";
    /**
     * Created and attached in uiAction, detached in onDestroyView, so it lives as long as the
     * fragment's view.
     */
    private PrintPresenter mPrintPresenter;
    /**
     * Attached in onViewCreated but detached only in onDestroy; the start-work dialog's confirm
     * button calls it.
     */
    private MalfunctionOperationPresenter mMalfunctionOperationPresenter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.malfunction_fragment_malfunction_detail, container, false);
    }

    @NonNull
    @Override
    public MalfunctionDetailPresenter createPresenter()
    {
        // Precondition: the fragment must carry arguments, as Builder.create supplies; absent int
        // keys read as 0.
        int lType = getArguments().getInt(ARG_POSITION_TYPE);
        int lProcessingStatus = getArguments().getInt(ARG_PROCESSING_STATUS);
        String lMalfunctionId = getArguments().getString(ARG_MALFUNCTION_ID);

        // The constructor takes processing status before position type, the reverse of the order
        // they are read here.
        return new MalfunctionDetailPresenter(lProcessingStatus, lType, lMalfunctionId);
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        dataAction();
    }

    /**
     * Runs from onAttach, before any view exists, so nothing reached from here may touch views.
     */
    void dataAction()
    {
        initArgs();
        reqDatas();
    }

    private void initArgs()
    {

    }

    private void reqDatas()
    {

    }

    @Override
    public void onViewCreated(View view,
                              @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        mMalfunctionOperationPresenter = new MalfunctionOperationPresenter();

        // Attached before uiAction, so it is ready by the time any start-work dialog can be
        // confirmed.
        mMalfunctionOperationPresenter.attachView(this);
        uiAction();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        mMalfunctionOperationPresenter.detachView(false);
    }

    void uiAction()
    {
        // Views must be cached before the detail request, because show callbacks use mViewAnimator
        // and mBackTitle.
        findViews(getView());
        initUI();
        // The detail presenter, from the MVP base, answers through the show* methods of this
        // fragment.
        presenter.doGetMalfunctionDetail();
        // Built after the detail request; its print method only runs from a user tap, which
        // happens after this line.
        mPrintPresenter = createPrintPresenter();
        mPrintPresenter.attachView(this);
    }

    public PrintPresenter createPrintPresenter()
    {
        int lType = getArguments().getInt(ARG_POSITION_TYPE);
        int lProcessingStatus = getArguments().getInt(ARG_PROCESSING_STATUS);
        String lMalfunctionId = getArguments().getString(ARG_MALFUNCTION_ID);
        // Only the position type and malfunction id are passed on; the print presenter receives no
        // processing status.
        return new PrintPresenter(lType, lMalfunctionId);
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // Pairs with the attach in uiAction, which runs from onViewCreated, so the print presenter
        // never outlives the view.
        mPrintPresenter.detachView(false);
    }

    private void findViews(View view)
    {
        // Only these two views are cached; every other widget is looked up again inside each
        // callback.
        mViewAnimator = (ViewAnimator) view.findViewById(R.id.ViewAnimator_oe_fragment_malfunction_detail);
        mBackTitle = (TextView) view.findViewById(R.id.back_title);
    }

    private void initUI()
    {
        initViews();
        setOnInteractListener();
    }

    private void initViews()
    {
    }

    private void setOnInteractListener()
    {
        mBackTitle.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Closes the whole host activity rather than popping this fragment.
                getActivity().finish();
            }
        });
    }

    @Override
    public void showMalfunctionDetailUi()
    {
        // Child index 0 is the detail content and index 1 the loading panel, matching the order
        // the children have in the layout.
        mViewAnimator.setDisplayedChild(0);
    }

    @Override
    public void showEmptyMalfunctionDetailUi()
    {

    }

    @Override
    public void showLoadingMalfunctionDetailUi()
    {
        mViewAnimator.setDisplayedChild(1);
    }

    @Override
    public void showContactInfoUi(boolean isShowBookTimeUi,
                                  String userName,
                                  String contactName,
                                  String contactUnit,
                                  String contactPhone,
                                  String bookDateTime,
                                  String ownerComment,
                                  String ownerCommitTime)
    {
        View rootView = getView();
        // Callbacks can arrive after the view is destroyed; when getView returns null the update
        // is skipped instead of failing on findViewById.
        if (rootView != null)
        {
            LinearLayout mBookTimeLy = (LinearLayout) rootView.findViewById(R.id.book_time_ly);
            // The booking-time row is toggled by the flag, while its text view below is filled
            // either way.
            SysRes.setVisibleOrGone(mBookTimeLy, isShowBookTimeUi);

            TextView roomNo = (TextView) rootView.findViewById(R.id.room_no);
            TextView bookTime = (TextView) rootView.findViewById(R.id.book_time);
            TextView phoneContact = (TextView) rootView.findViewById(R.id.phone_contact);
            TextView postOwner = (TextView) rootView.findViewById(R.id.post_owner);
            TextView postOwnerComment = (TextView) rootView.findViewById(R.id.post_owner_comment);

            // Only the contact name, unit, phone, booking time and comment are shown; userName and
            // ownerCommitTime are not written to any view.
            postOwner.setText(contactName);
            roomNo.setText(contactUnit);
            phoneContact.setText(contactPhone);
            bookTime.setText(bookDateTime);
            postOwnerComment.setText(ownerComment);
        }
    }

    @Override
    public void showServiceDirectorInfoUi(boolean isShowServiceDirectorInfoUi,
                                          String serviceUserNameStr,
                                          String serviceRemark,
                                          String directorUserNameStr,
                                          String managerRemark)
    {
        View rootView = getView();
        if (rootView != null)
        {
            LinearLayout servicerCommentLayout = (LinearLayout) rootView.findViewById(R.id.servicer_comment_area);
            TextView servicerName = (TextView) rootView.findViewById(R.id.servicer_name);
            TextView managerName = (TextView) rootView.findViewById(R.id.manager_name);
            TextView servicerComment = (TextView) rootView.findViewById(R.id.servicer_comment);
            TextView managerComment = (TextView) rootView.findViewById(R.id.manager_comment);

            // One flag toggles the whole servicer and manager comment area; the four text views
            // are filled whether or not it shows.
            SysRes.setVisibleOrGone(servicerCommentLayout, isShowServiceDirectorInfoUi);
            servicerName.setText(serviceUserNameStr);
            servicerComment.setText(serviceRemark);
            managerName.setText(directorUserNameStr);
            managerComment.setText(managerRemark);
        }
    }

    @Override
    public void showFeeInfoUi(boolean isShowFee,
                              String repairPrice,
                              String repairLaborPrice,
                              String repairMaterialPrice)
    {
        View rootView = getView();
        if (rootView != null)
        {
            View separateLine = rootView.findViewById(R.id.separate_line);
            LinearLayout price_area = (LinearLayout) rootView.findViewById(R.id.price_area);
            TextView repairMaterialPriceTv = (TextView) rootView.findViewById(R.id.repair_material_price);
            TextView repairPeoplePrice = (TextView) rootView.findViewById(R.id.repair_people_price);
            // The separator line and the price area share the isShowFee flag, so they appear and
            // disappear together.
            SysRes.setVisibleOrGone(separateLine, isShowFee);
            SysRes.setVisibleOrGone(price_area, isShowFee);

            // Only the material and labour prices are written; repairPrice is not displayed.
            repairMaterialPriceTv.setText(repairMaterialPrice);
            repairPeoplePrice.setText(repairLaborPrice);
        }
    }

    @Override
    public void showOrderInfoUi(String malfunctionNo, String mTypeName, String mClassifyName, String mCategoryName)
    {
        View rootView = getView();
        if (rootView != null)
        {
            TextView orderCode = (TextView) rootView.findViewById(R.id.malfunction_no);
            TextView orderClassify = (TextView) rootView.findViewById(R.id.order_classify);

            orderCode.setText(malfunctionNo);
            // Of the four values, only the number and the classify name reach the screen.
            orderClassify.setText(mClassifyName);
        }
    }

    @Override
    public void showScoreInfoUi(boolean isShowRate, boolean isSystemScore, int score)
    {
        View rootView = getView();
        if (rootView != null)
        {
            LinearLayout rateArea = (LinearLayout) rootView.findViewById(R.id.rateArea);
            RatingBar rateBar = (RatingBar) rootView.findViewById(R.id.ratingBar);
            SysRes.setVisibleOrGone(rateArea, isShowRate);
            // The int score becomes the bar's rating, and disabling the bar makes it a read-only
            // display.
            rateBar.setRating(score);
            rateBar.setEnabled(false);
        }
    }

    @Override
    public void showImageListUi(String[] imgList)
    {
    }

    @Override
    public void showOperationBtnUi(boolean isShowAddFeedBackBtn, boolean isShowStartWorkBtn, boolean isShowPrintPostContentBtn)
    {
        View rootView = getView();
        if (rootView != null)
        {
            Button checkOriginal = (Button) rootView.findViewById(R.id.check_original);
            // Unlike the other buttons, this listener is set without any flag, so viewing the
            // original post is always offered.
            checkOriginal.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    Intent originalIntent = new Intent(getActivity(), OriginalPostActivity.class);
                    // The id is read from the presenter's current bean at click time, not when the
                    // listener is set.
                    final String malFunctionId = presenter.getMalfunctionBean().getMalfunctionId();
                    originalIntent.putExtra("malFunctionId", malFunctionId);
                    startActivity(originalIntent);
                }
            });

            Button startWork = (Button) rootView.findViewById(R.id.start_working);
            SysRes.setVisibleOrGone(startWork, isShowStartWorkBtn);
            // A listener is set only when the button is shown; a hidden button keeps whatever
            // listener an earlier call gave it.
            if (isShowStartWorkBtn)
            {
                startWork.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        presenter.startWork();
                    }
                });
            }

            Button addFeedback = (Button) rootView.findViewById(R.id.working_log);
            SysRes.setVisibleOrGone(addFeedback, isShowAddFeedBackBtn);
            if (isShowAddFeedBackBtn)
            {
                addFeedback.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        presenter.addFeedBack();
                    }
                });
            }

            Button mPrintPostContent = (Button) rootView.findViewById(R.id.print_post_content);
            SysRes.setVisibleOrGone(mPrintPostContent, isShowPrintPostContentBtn);
            if (isShowPrintPostContentBtn)
            {
                // throttleFirst lets the first click in each 400 ms window through and drops the
                // rest; taps at 0, 150 and 500 ms start two prints, at 0 and 500 ms.
                RxView.clicks(mPrintPostContent)
                        .throttleFirst(400, TimeUnit.MILLISECONDS)
                        .subscribe(new Action1<Void>()
                        {
                            @Override
                            public void call(Void aVoid)
                            {
                                mPrintPresenter.print();
                            }
                        }, new Action1<Throwable>()
                        {
                            @Override
                            public void call(Throwable throwable)
                            {
                                // Errors in the click stream are only printed, and they end that
                                // subscription.
                                throwable.printStackTrace();
                            }
                        });
            }
        }
    }

    @Override
    public void showFeedBackUi(MalfunctionBean malfunctionBean, int processingStatus)
    {
        // The working list is serialised to a JSON string so it can be handed to WorkingActivity
        // as plain text.
        String lWorkList = new Gson().toJson(malfunctionBean.getWorkingList());
        // Processing status is 1-based while tabs are 0-based: status 2 opens tab 1, and status 0
        // would give -1.
        int lTabPosition = processingStatus - 1;
        WorkingActivity.start(getContext(), malfunctionBean.getMalfunctionId(), lWorkList, lTabPosition);
    }

    @Override
    public void showStartWorkUi(final MalfunctionBean malfunctionBean, int positionType)
    {
        // Starting work needs a confirmation; the cancel button has a null listener, so it only
        // dismisses the dialog.
        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.malfunction_worker_start)
                .setMessage(R.string.malfunction_commit_start_time)
                .setPositiveButton(R.string.util_text_confirm, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        // The id comes from the bean passed to this callback, which is final so
                        // the inner listener can capture it.
                        final String lMalfunctionId = malfunctionBean.getMalfunctionId();
                        mMalfunctionOperationPresenter.clerkUserDo(lMalfunctionId);
                    }
                })
                .setNegativeButton(R.string.util_text_cancel, null)
                .show();
    }

    @Override
    public void showTitleUi(String title)
    {
        View rootView = getView();
        if (rootView != null)
        {
            // mBackTitle is cached, but the getView check still skips the update once the view is
            // gone.
            mBackTitle.setText(title);
        }
    }

    @Override
    public void closePageAndRefreshList()
    {
        // -1 equals Activity.RESULT_OK, which tells the caller the record changed and its list
        // should refresh.
        getActivity().setResult(-1);
        getActivity().finish();
    }

    @Override
    public void startPrintV2(String printContent)
    {

        // ChooseBtDeviceActivity.start gives an observable of the picker's result; only RESULT_OK
        // shows the finished toast, and other codes pass silently.
        ChooseBtDeviceActivity.start(getActivity(), this, printContent)
                .subscribe(new Action1<Result<MalfunctionDetailFragment>>()
                {
                    @Override
                    public void call(Result<MalfunctionDetailFragment> malfunctionDetailFragmentResult)
                    {
                        if (malfunctionDetailFragmentResult.resultCode() == Activity.RESULT_OK)
                        {
                            Toast.Short(getActivity(), getString(R.string.print_finish));
                        }
                    }
                });
    }

    private ViewAnimator mViewAnimator;
    private TextView mBackTitle;

    /**
     * Captures the three values the fragment needs and packs them into its argument bundle in
     * create.
     */
    public static class Builder extends FragmentBuilder<MalfunctionDetailFragment>
    {
        private final int mProcessingStatus;
        private final int mPositionType;
        private final String mMalfunctionId;

        public Builder(Context context, int processingStatus, int positionType, String malfunctionId)
        {
            super(context);
            mProcessingStatus = processingStatus;
            mPositionType = positionType;
            mMalfunctionId = malfunctionId;
        }

        @Override
        protected int getContainerResID()
        {
            // The layout id of the container that the built fragment is placed into.
            return R.id.container;
        }

        @Override
        public MalfunctionDetailFragment create()
        {
            // Each call builds a new fragment with a fresh bundle, so the values survive
            // re-creation through the arguments.
            MalfunctionDetailFragment lFragment = new MalfunctionDetailFragment();
            Bundle lArgs = new Bundle();
            lArgs.putInt(ARG_POSITION_TYPE, mPositionType);
            lArgs.putString(ARG_MALFUNCTION_ID, mMalfunctionId);
            lArgs.putInt(ARG_PROCESSING_STATUS, mProcessingStatus);
            lFragment.setArguments(lArgs);
            return lFragment;
        }

        @Override
        public String getPageTag()
        {
            // Returns the class-wide tag, so every detail page built this way shares one tag.
            return PAGE_TAG;
        }
    }

    /**
     * The tag is the class's simple name, fixed once when the class loads.
     */
    public static final String PAGE_TAG = MalfunctionDetailFragment.class.getSimpleName();
}
