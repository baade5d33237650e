/*
 * Edits one item of a follow-up record, either a picture with a description or a plain text note,
 * picked by the record id and item index passed in the arguments. The item presenter drives the
 * page through the FulItemEditionView callbacks that this fragment implements: the show callbacks
 * set up the toolbar and editors, and the update callbacks fill in content and wire the confirm
 * button. A second presenter, WorkTrayListPresenter, holds the work tray and work issue choices.
 * Taps on the tray and issue rows lead to single-choice and multi-choice dialogs, and confirm
 * reads that selection at tap time and passes it with the text to confirmMatter. The Builder packs
 * the arguments that createPresenter reads back.
 */
package com.welbelia.hongkong.wheelock.capri.fun.followUpList.view.page;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.welbelia.fun.hoaful.impl.R;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean.FulItem;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.presenter.FulItemEditionPresenter;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.view.base.FulBaseFragment;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.view.base.FulFragmentBuilder;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.view.inter.FulItemEditionView;
import com.welbelia.hongkong.wheelock.utils.fun.workTrayIssue.workIssue.model.bean.WorkIssueBean;
import com.welbelia.hongkong.wheelock.utils.fun.workTrayIssue.workIssue.presenter.WorkIssueListPresenter;
import com.welbelia.hongkong.wheelock.utils.fun.workTrayIssue.workTray.model.bean.WorkTrayBean;
import com.welbelia.hongkong.wheelock.utils.fun.workTrayIssue.workTray.presenter.WorkTrayListPresenter;
import com.welbelia.hongkong.wheelock.utils.fun.workTrayIssue.workTray.view.inter.WorkTrayListView;
import com.welbelia.mainland.publibs.imagemodule.ImageModule;
import com.welbelia.utils.imageUtils.ImageBuilder;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.view.EditTextByBytes;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class FulItemEditionFragment extends FulBaseFragment<FulItemEditionView, FulItemEditionPresenter>
        implements FulItemEditionView, WorkTrayListView {
    /**
     * Returned by Builder.getPageTag; it is the simple class name.
     */
    public static final String PAGE_TAG = FulItemEditionFragment.class.getSimpleName();

    /**
     * Argument keys written by Builder.create and read in createPresenter, so the two sides must
     * use the same constants.
     */
    public static final String KEY_FUL_RECORD_ID = "keyFulRecordId";
    public static final String KEY_FUL_MATTER_INDEX = "KEY_FUL_MATTER_INDEX";
    /**
     * Kept after createPresenter so showPictureEditUi can open the picture editor for the same
     * record and item.
     */
    private String mFulRecordId;
    private int mFulMatterIndex;

    private ImageView mPicIv;
    private ImageView editIv;
    private EditTextByBytes mContentEt;
    private TextView contentCountTv;
    private TextView mTextContentCountTv;
    private ViewAnimator mViewAnimator;
    private EditTextByBytes mTextContentEt;
    private Button mConfirmBtn;
    LinearLayout mWorkTrayLl;
    LinearLayout mWorkIssueLl;
    TextView mWorkTrayTv;
    TextView mWorkIssueTv;
    /**
     * Created in createPresenter and attached in onViewCreated with this fragment as its
     * WorkTrayListView; it holds the chosen tray and gives access to the issue presenter.
     */
    private WorkTrayListPresenter mWorkTrayListPresenter;
    /**
     * A second set of tray and issue rows kept in step with the first: they share the same click
     * listeners and receive the same texts.
     */
    LinearLayout mWorkTrayLl1;
    LinearLayout mWorkIssueLl1;
    TextView mWorkTrayTv1;
    TextView mWorkIssueTv1;
    /**
     * Set to true by the text watcher once the text differs from the original, and never set back
     * to false within this class.
     */
    private boolean mIsTextContentModified;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.ful_fragment_picture_matter_edition, container, false);
    }

    /**
     * Reads both arguments, so getArguments must not be null and the fragment should come from
     * Builder. The tray presenter is built here as well, and onViewCreated relies on it already
     * existing.
     */
    @NonNull
    @Override
    public FulItemEditionPresenter createPresenter() {
        mFulRecordId = getArguments().getString(KEY_FUL_RECORD_ID);
        mFulMatterIndex = getArguments().getInt(KEY_FUL_MATTER_INDEX);
        mWorkTrayListPresenter = new WorkTrayListPresenter();
        return new FulItemEditionPresenter(mFulRecordId, mFulMatterIndex);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        dataAction();
    }


    void dataAction() {
        initArgs();
        reqDatas();
    }

    private void initArgs() {

    }

    private void reqDatas() {

    }

    /**
     * Index highlighted in the tray dialog. It is seeded from the presenter each time the dialog
     * opens, changed on every tap, and committed only by the confirm button.
     */
    int lCheckedTrayItem = 0;
    /**
     * Checked flags that the issue dialog changes in place. A null value from the issue presenter
     * means there is nothing to choose yet.
     */
    boolean[] mCheckedIssueItems;

    /**
     * The tray presenter is attached before uiAction because the callbacks that updateUI triggers
     * may call updateWorkTrayList, which uses it.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mWorkTrayListPresenter.attachView(this);
        uiAction();
    }

    /**
     * Order matters: the views are looked up and the listeners set before presenter.updateUI,
     * whose show and update callbacks write into those views.
     */
    void uiAction() {
        findViews(getView());

        initUI();

        presenter.updateUI();
    }

    private void findViews(View view) {
        mPicIv = view.findViewById(R.id.picIv_ful_fragment_picture_matter_edition);
        editIv = view.findViewById(R.id.editIv_ful_fragment_picture_matter_edition);
        mContentEt = view.findViewById(R.id.contentEt_ful_fragment_picture_matter_edition);
        contentCountTv = view.findViewById(R.id.contentCountTv_ful_fragment_picture_matter_edition);
        mTextContentCountTv = view.findViewById(R.id.textContentCountTv_ful_fragment_picture_matter_edition);
        mViewAnimator = view.findViewById(R.id.ViewAnimator_ful_fragment_picture_matter_edition);
        mTextContentEt = view.findViewById(R.id.textContentEt_ful_fragment_picture_matter_edition);
        mConfirmBtn = view.findViewById(R.id.confirmBtn_ful_fragment_picture_matter_edition);

        mWorkTrayLl = view.findViewById(R.id.WorkTrayLl_ful_fragment_picture_matter_edition);
        mWorkIssueLl = view.findViewById(R.id.WorkIssueLl_ful_fragment_picture_matter_edition);
        mWorkTrayTv = view.findViewById(R.id.WorkTrayTv_ful_fragment_picture_matter_edition);
        mWorkIssueTv = view.findViewById(R.id.WorkIssueTv_ful_fragment_picture_matter_edition);
        mWorkTrayLl1 = view.findViewById(R.id.WorkTrayLl1_ful_fragment_picture_matter_edition);
        mWorkIssueLl1 = view.findViewById(R.id.WorkIssueLl1_ful_fragment_picture_matter_edition);
        mWorkTrayTv1 = view.findViewById(R.id.WorkTrayTv1_ful_fragment_picture_matter_edition);
        mWorkIssueTv1 = view.findViewById(R.id.WorkIssueTv1_ful_fragment_picture_matter_edition);
    }

    private void initUI() {
        initViews();
        setOnInteractListener();
    }


    private void initViews() {

    }

    /**
     * A tray row only asks the presenter to load the tray list, and the choice dialog opens later
     * through showWorkTrayListUi. An issue row opens the issue dialog directly.
     */
    private void setOnInteractListener() {
        View.OnClickListener lOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mWorkTrayListPresenter.updateWorkTrayList();
            }
        };
        mWorkTrayLl.setOnClickListener(lOnClickListener);
        mWorkTrayLl1.setOnClickListener(lOnClickListener);

        lOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showWorkIssueListUi();
            }
        };
        mWorkIssueLl.setOnClickListener(lOnClickListener);
        mWorkIssueLl1.setOnClickListener(lOnClickListener);
    }

    /**
     * Set-up for a picture item. It sets the toolbar title, a 500-byte limit with a live counter,
     * and the pencil icon that hands picture editing to the presenter. It ends by restoring any
     * saved tray and issue choice.
     */
    @Override
    public void showPictureItemUi(FulItem fulItem) {
        getToolBarManager().setTitle(R.string.ful_pageTitle_Images_Note2).showConfirmTv(true);

        mContentEt.setMode2CalculateStringLength().setBytesLimit(500);
        mContentEt.setListener(new EditTextByBytes.Listener() {
            @Override
            public void onTextChange(int count) {
                // The counter shows the count reported by the editor against the limit, for
                // example 120 becomes "120/500".
                String lText = count + "/500";
                contentCountTv.setText(lText);
            }
        });

        editIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.editPicture();
            }
        });

        updateWorkTrayList();
    }

    /**
     * Restores a previously saved selection into the tray presenter, but only when the item holds
     * both a tray and an issue list. It passes the tray id and the issue ids joined by
     * WorkIssueBean.getWorkIssueIdListString.
     */
    private void updateWorkTrayList() {
        FulItem fulItem = presenter.getFulItem();
        ArrayList<WorkIssueBean> lSelectedMultiWorkIssueBeen = fulItem.getSelectedMultiWorkIssueBeen();
        WorkTrayBean lSelectedWorkTrayBean = fulItem.getSelectedWorkTrayBean();
        if (lSelectedMultiWorkIssueBeen != null && lSelectedWorkTrayBean != null) {
            mWorkTrayListPresenter.updateWorkTrayList(false, lSelectedWorkTrayBean.getWorkTrayId(), WorkIssueBean.getWorkIssueIdListString(lSelectedMultiWorkIssueBeen));
        }
    }

    /**
     * Set-up for a text item. contentStr is the original text and is used both to seed the editor
     * and as the baseline for detecting changes.
     */
    @Override
    public void showTextItemUi(final String contentStr) {
        getToolBarManager().setTitle(R.string.ful_Add_Text).showConfirmTv(true);

        mTextContentEt.setMode2CalculateStringLength().setBytesLimit(500);
        mTextContentEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The confirm button is enabled only while the editor is non-empty. Any text
                // different from contentStr marks the item as modified.
                final String lTextContentAfterModify = mTextContentEt.getText().toString();
                boolean enable = false;
                if (!TextUtils.isEmpty(lTextContentAfterModify)) {
                    enable = true;
                }
                getToolBarManager().setConfirmEnable(enable);
                if (!lTextContentAfterModify.equals(contentStr)) {
                    mIsTextContentModified = true;
                }

                getToolBarManager().setConfirmEnable(enable);
            }
        });
        mTextContentEt.setListener(new EditTextByBytes.Listener() {
            @Override
            public void onTextChange(int count) {
                String lText = count + "/500";
                mTextContentCountTv.setText(lText);
            }
        });

        // The text is set after both listeners are attached, so the watcher and the counter run
        // for the initial text. For example, with contentStr "abc" the watcher sees "abc", enables
        // confirm, and leaves the modified flag false because the text equals the original.
        mTextContentEt.setText(contentStr);

        updateWorkTrayList();
    }

    /**
     * Shows the item's local image with a loading placeholder and center crop. The image builder
     * is told to disable all caches.
     */
    @Override
    public void updatePictureEditionUi(final FulItem fulItem) {
        final String lImageUrl = fulItem.getLocalImageUrl();
        new ImageBuilder()
                .setDefaultImageRes(R.drawable.loading_bg_cn_1_1)
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .disableAllCache()
                .display(mPicIv, lImageUrl);
        // A tap opens the shared preview page with this one image at position 0.
        mPicIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> lImageList = new ArrayList<>();
                lImageList.add(lImageUrl);
                ImageModule.getInstance().showMultiImagePreviewPage(getActivity(), lImageList, 0);
            }
        });

        mContentEt.setText(fulItem.getContentStr());

        // The tray and issue choice is read when confirm is tapped, not when the listener is
        // built, so changes made after set-up are included. An empty description is refused with a
        // message instead of being saved.
        View.OnClickListener lOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WorkTrayBean lSelectedWorkTrayBean = mWorkTrayListPresenter.getSelectedWorkTrayBean();
                ArrayList<WorkIssueBean> lSelectedMultiWorkIssueBeen = mWorkTrayListPresenter.getWorkIssueListPresenter().getSelectedMultiWorkIssueBeen();

                final String lContentStr = mContentEt.getText().toString();
                if (TextUtils.isEmpty(lContentStr)) {
                    showInfo(R.string.ful_Please_enter_a_description);
                } else {
                    presenter.confirmMatter(lContentStr, lSelectedWorkTrayBean, lSelectedMultiWorkIssueBeen);
                }
            }
        };
        getToolBarManager().setConfirmEnable(true).clickConfirmTv(lOnClickListener);
        getToolBarManager().setConfirmEnable(true).clickConfirmTv(lOnClickListener);
    }

    /**
     * Switches the ViewAnimator to child 1, which holds the text editor, and wires confirm. Unlike
     * the picture branch, the text is passed to confirmMatter without an emptiness check.
     */
    @Override
    public void updateTextEditionUi(final FulItem fulItem) {
        mViewAnimator.setDisplayedChild(1);
        View.OnClickListener lOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WorkTrayBean lSelectedWorkTrayBean = mWorkTrayListPresenter.getSelectedWorkTrayBean();
                ArrayList<WorkIssueBean> lSelectedMultiWorkIssueBeen = mWorkTrayListPresenter.getWorkIssueListPresenter().getSelectedMultiWorkIssueBeen();

                presenter.confirmMatter(mTextContentEt.getText().toString(), lSelectedWorkTrayBean, lSelectedMultiWorkIssueBeen);
            }
        };
        getToolBarManager().clickConfirmTv(lOnClickListener);
        getToolBarManager().setConfirmEnable(true).clickConfirmTv(lOnClickListener);
    }


    /**
     * Opens FulEditionFragment for the same record id and item index that this page was built
     * with.
     */
    @Override
    public void showPictureEditUi(String pictureUrl, FulItemEditionPresenter.PictureEditUiListener pictureEditUiListener) {
        new FulEditionFragment.Builder(getActivity(), mFulRecordId, mFulMatterIndex)
                .display();
    }

    @Override
    public void showEmptyUI() {

    }

    /**
     * Leaves the page through the container's back navigation.
     */
    @Override
    public void closePage() {
        getContainerView().pageBack();
    }

    /**
     * Hides the soft keyboard for both editors before the view hierarchy is torn down.
     */
    @Override
    public void onDestroyView() {
        SysRes.showSoftInputOrNot(mContentEt, false);
        SysRes.showSoftInputOrNot(mTextContentEt, false);

        super.onDestroyView();
    }

    /**
     * Umeng analytics page tracking. The page-start here pairs with the page-end in onPause and
     * uses the same page name.
     */
    @Override
    public void onResume() {
        super.onResume();

        MobclickAgent.onPageStart("图片描述");
        MobclickAgent.onResume(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();

        MobclickAgent.onPageEnd("图片描述");
        MobclickAgent.onPause(getActivity());
    }

    /**
     * If there is a description, a text, or a chosen tray, the back press is consumed and a
     * confirm dialog appears instead. The positive button navigates back, and the negative button
     * only closes the dialog. With none of these, the base class handles the back press.
     */
    @Override
    public boolean onBackPressed() {
        final boolean lHasContent = !TextUtils.isEmpty(mContentEt.getText().toString());
        final boolean lHasTextContent = !TextUtils.isEmpty(mTextContentEt.getText().toString());
        final boolean lHasWorkTray = mWorkTrayListPresenter.getSelectedWorkTrayBean() != null;
        if (lHasContent || lHasTextContent || lHasWorkTray) {
            new AlertDialog.Builder(getActivity())
                    .setMessage(R.string.ful_leave_this_page)
                    .setPositiveButton(R.string.ful_leave_this_page_yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            getContainerView().pageBack();
                        }
                    })
                    .setNegativeButton(R.string.ful_leave_this_page_no, null)
                    .show();
            return true;
        }

        return super.onBackPressed();
    }


    /**
     * The dialog opens on the presenter's current index. Taps change only lCheckedTrayItem, and
     * confirm commits it. For example, if the presenter reports 2 and the user taps 0 then 3,
     * selectWorkTray(3) is called, while cancel leaves the presenter at 2.
     */
    @Override
    public void showWorkTrayListUi() {
        lCheckedTrayItem = mWorkTrayListPresenter.getCheckedTrayItem();
        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.batch2_Please_select_work_tray)
                .setSingleChoiceItems(mWorkTrayListPresenter.getTrayStrItems(), lCheckedTrayItem, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        lCheckedTrayItem = which;
                    }
                })
                .setPositiveButton(R.string.util_text_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mWorkTrayListPresenter.selectWorkTray(lCheckedTrayItem);
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(R.string.util_text_cancel, null)
                .show();
    }

    @Override
    public void showLoadingWorkTrayListUi() {

    }

    @Override
    public void showEmptyWorkTrayListUi() {

    }

    @Override
    public void showFailWorkTrayListUi() {

    }

    /**
     * Both tray labels show the chosen tray's name.
     */
    @Override
    public void showSelectedWorkTrayUiAction(WorkTrayBean patrolAreaBean) {
        mWorkTrayTv.setText(patrolAreaBean.getName());
        mWorkTrayTv1.setText(patrolAreaBean.getName());
    }

    /**
     * A null checked-flags array shows a "select a work tray first" message instead of the dialog.
     * Otherwise the same array backs the dialog's checks, and the confirm button hands it to
     * selectMultiWorkIssue.
     */
    @Override
    public void showWorkIssueListUi() {
        WorkIssueListPresenter lWorkIssueListPresenter = mWorkTrayListPresenter.getWorkIssueListPresenter();

        mCheckedIssueItems = lWorkIssueListPresenter.getCheckedIssueItems();
        if (mCheckedIssueItems == null) {
            showInfo(R.string.batch2_Please_select_work_tray_first);
        } else {
            String[] lIssueStrItems = lWorkIssueListPresenter.getIssueStrItems();

            new AlertDialog.Builder(getActivity())
                    .setTitle(R.string.batch2_Please_select_issue)
                    .setMultiChoiceItems(lIssueStrItems, mCheckedIssueItems, new DialogInterface.OnMultiChoiceClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int item, boolean checked) {
                            mCheckedIssueItems[item] = checked;
                        }
                    })
                    .setPositiveButton(R.string.util_text_confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mWorkTrayListPresenter.getWorkIssueListPresenter().selectMultiWorkIssue(mCheckedIssueItems);
                            dialog.dismiss();
                        }
                    })
                    .setNegativeButton(R.string.util_text_cancel, null)
                    .show();
        }
    }

    @Override
    public void showEmptyWorkIssueListUi() {

    }

    @Override
    public void showFailWorkIssueListUi() {

    }

    /**
     * The label is built from the issue presenter's current selection. Names are joined with
     * commas and the trailing comma is cut, so "A" and "B" give "A,B,", which becomes "A,B". An
     * empty selection falls back to the default issue label.
     */
    @Override
    public void showSelectedWorkIssueUiAction(ArrayList<WorkIssueBean> workIssueBean) {
        ArrayList<WorkIssueBean> lSelectedMultiWorkIssueBeen = mWorkTrayListPresenter.getWorkIssueListPresenter().getSelectedMultiWorkIssueBeen();
        StringBuilder lStringBuilder = new StringBuilder();
        for (WorkIssueBean lWorkIssueBean : lSelectedMultiWorkIssueBeen) {
            lStringBuilder.append(lWorkIssueBean.getName()).append(",");
        }

        String lText = lStringBuilder.toString();
        if (TextUtils.isEmpty(lText)) {
            lText = getString(R.string.batch2_Issue);
        } else {
            lText = lText.substring(0, lText.length() -1);
        }

        mWorkIssueTv.setText(lText);
        mWorkIssueTv1.setText(lText);
    }

    /**
     * Creates the fragment with its record id and item index packed into the argument Bundle under
     * the keys that createPresenter reads. Each call to create returns a new instance.
     */
    public static class Builder extends FulFragmentBuilder<FulItemEditionFragment> {
        private final String mFulRecordId;
        private final int mFulMatterIndex;

        public Builder(Context context, String fulRecordId, int fulMatterIndex) {
            super(context);
            mFulRecordId = fulRecordId;
            mFulMatterIndex = fulMatterIndex;
        }

        @Override
        public FulItemEditionFragment create() {
            FulItemEditionFragment lFragment = new FulItemEditionFragment();

            Bundle lArgs = new Bundle();
            lArgs.putString(KEY_FUL_RECORD_ID, mFulRecordId);
            lArgs.putInt(KEY_FUL_MATTER_INDEX, mFulMatterIndex);
            lFragment.setArguments(lArgs);

            return lFragment;
        }

        @Override
        public String getPageTag() {
            return PAGE_TAG;
        }
    }
}
