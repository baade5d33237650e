/*
 * Shows the first step of a malfunction feedback editor: a description field with a byte-based
 * counter, a list of picture items and up to three selectable class levels, and sends each user
 * action to MalfunctionEditor1Presenter. The presenter owns the data and calls back the show and
 * update methods of MalfunctionEditor1View implemented here. The inner adapters read their rows
 * straight from the presenter's item-list and type-list sub-presenters on every bind. Views are
 * bound in onViewCreated before presenter.updateMalfunctionEditor() runs, and the scroll offset is
 * saved into the arguments bundle when the view is destroyed so it can be restored later. The
 * nested Builder creates the fragment with the malfunction id as its only argument.
 */
package com.welbelia.fun.feedback.view.page.editor;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.welbelia.fun.feedback.FeedbackModule;
import com.welbelia.fun.feedback.model.bean.MalTypeBean;
import com.welbelia.fun.feedback.model.bean.MalfunctionBean;
import com.welbelia.fun.feedback.presenter.editor.MalfunctionEditor1Presenter;
import com.welbelia.fun.feedback.view.base.MalfunctionBaseFragment;
import com.welbelia.fun.feedback.view.base.MalfunctionFragmentBuilder;
import com.welbelia.fun.feedback.view.inter.editor.MalItemListView;
import com.welbelia.fun.feedback.view.inter.editor.MalfunctionEditor1View;
import com.welbelia.fun.feedback.view.page.MalfunctionListFragment;
import com.welbelia.fun.malfunction.R;
import com.welbelia.mainland.publibs.imagemodule.ImageModule;
import com.welbelia.utils.helper.PermissionHelper;
import com.welbelia.utils.imageUtils.ImageBuilder;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.view.EditTextByBytes;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.umeng.analytics.MobclickAgent;
import com.zhy.changeskin.SkinManager;

import java.util.ArrayList;

import rx.functions.Action1;

/**
 * Acts as the view half of the editor: it holds no feedback data of its own, and every list size,
 * row and selection state is asked of the presenter when needed.
 */
public class MalfunctionEditor1Fragment extends MalfunctionBaseFragment<MalfunctionEditor1View, MalfunctionEditor1Presenter>
        implements MalfunctionEditor1View {
    /**
     * Returned by Builder.getPageTag, so all fragments of this class share a single tag.
     */
    public static final String PAGE_TAG = MalfunctionEditor1Fragment.class.getSimpleName();

    /**
     * Key under which the NestedScrollView offset is kept in the fragment's own arguments bundle,
     * which lets it outlive onDestroyView.
     */
    public static final String KEY_SCROLL_VIEW_Y = "key_scrollView_y";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.feedback_fragment_editor1, container, false);
    }

    @NonNull
    @Override
    public MalfunctionEditor1Presenter createPresenter() {
        // The id is put into the arguments by Builder.create, so a fragment made without the
        // Builder has no id here.
        String lMalfunctionId = getArguments().getString(Builder.ARG_MALFUNCTION_ID);
        return new MalfunctionEditor1Presenter(lMalfunctionId);
    }

    @Override
    public boolean onBackPressed() {
        // The presenter drops its in-progress malfunction before the base class handles the back
        // press, so an unsaved entry is not carried into the next visit.
        presenter.clearEditingMalfunction();
        return super.onBackPressed();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        dataAction();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page name given to onPageStart must be the same string later given to onPageEnd in
        // onPause, or the analytics page timing will not pair up.
        MobclickAgent.onPageStart("意见反馈第一页"); //统计页面
        MobclickAgent.onResume(getContext());          //统计时长
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("意见反馈第一页"); // 保证 onPageEnd 在onPause 之前调用
        MobclickAgent.onPause(getContext());
    }

    /**
     * Runs from onAttach, before any view exists, so nothing here may touch view fields.
     */
    void dataAction() {
        initArgs();
        reqDatas();
    }

    private void initArgs() {

    }

    private void reqDatas() {

    }

    @Override
    public void onViewCreated(View v, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        // Only reached after the layout is inflated, so getView() inside uiAction is non-null.
        uiAction();
    }

    /**
     * The order matters: findViews fills the fields that initUI uses, and the presenter is asked
     * to push state last so its callbacks find bound views.
     */
    void uiAction() {
        findViews(getView());
        initUI();
        presenter.updateMalfunctionEditor();
    }

    private void findViews(View view) {
        mClassMalClassTv = (TextView) view.findViewById(R.id.classMalClassTv_malfunction_fragment_editor1);
        mClassMalClassLy = (LinearLayout) view.findViewById(R.id.classMalClassLy_malfunction_fragment_editor1);
        mPositionMalClassLy = (LinearLayout) view.findViewById(R.id.positionMalClassLy_malfunction_fragment_editor1);
        mPositionMalClassTv = (TextView) view.findViewById(R.id.positionMalClassTv_malfunction_fragment_editor1);
        mTypeMalClassLy = (LinearLayout) view.findViewById(R.id.typeMalClassLy_malfunction_fragment_editor1);
        mTypeMalClassTv = (TextView) view.findViewById(R.id.typeMalClassTv_malfunction_fragment_editor1);
        mGo2ListBtn = (TextView) view.findViewById(R.id.go2listBtn_malfunction_fragment_list);
        mNestedScrollView = (NestedScrollView) view.findViewById(R.id.NestedScrollView_ful_fragment_add_record);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.malItem_rv_malfunction_fragment_editor1);
        mClassMalClassRv = (RecyclerView) view.findViewById(R.id.classMalClass_rv_malfunction_fragment_editor1);
        mPositionMalClassRv = (RecyclerView) view.findViewById(R.id.positionMalClass_rv_malfunction_fragment_editor1);
        mTypeMalClassRv = (RecyclerView) view.findViewById(R.id.typeMalClass_rv_malfunction_fragment_editor1);
        mViewAnimator = (ViewAnimator) view.findViewById(R.id.viewAnimator_malfunction_fragment_editor1);
        mAddMalItemBtn = (LinearLayout) view.findViewById(R.id.add_picture_matter_btn_ful_fragment_add_record);
        mTextContentEt = (EditTextByBytes) view.findViewById(R.id.textContentEt_ful_fragment_add_record);
        // Kept for the adapters, whose view holders inflate their rows with this inflater.
        mLayoutInflater = LayoutInflater.from(getActivity());
        mContentCountTv = (TextView) view.findViewById(R.id.contentCountTv_ful_fragment_add_record);
        mEmptyTv = (TextView) view.findViewById(R.id.emptyTv_malfunction_fragment_editor1);
        mFailTv = (TextView) view.findViewById(R.id.failTv_malfunction_fragment_editor1);
    }

    private void initUI() {
        initViews();
        setOnInteractListener();
    }

    private void initViews() {
        // Registers the activity with the skin manager; the row view holders later apply the
        // current skin to each inflated row.
        SkinManager.getInstance().register(getActivity());

        getToolBarManager().setTitle(R.string.malfunction_新事项);

        // Nested scrolling is turned off on each list so the surrounding NestedScrollView scrolls
        // the whole page as one unit.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setNestedScrollingEnabled(false);

        // Each of the three class sections follows the same pattern: its container is shown or
        // hidden by a flag, and only a shown section gets a two-column grid layout manager. The
        // first flag comes from a resource, the other two from FeedbackModule.
        boolean lIfShowFirstClassMal = getResources().getBoolean(R.bool.if_show_first_class_list);
        SysRes.setVisibleOrGone(mClassMalClassLy, lIfShowFirstClassMal);
        if (lIfShowFirstClassMal) {
            GridLayoutManager lGridLayoutManager = new GridLayoutManager(getActivity(), 2);
            mClassMalClassRv.setLayoutManager(lGridLayoutManager);
            mClassMalClassRv.setNestedScrollingEnabled(false);
        }

        boolean lIfShowSecondClassMal = FeedbackModule.ifShowSecondClass();
        SysRes.setVisibleOrGone(mPositionMalClassLy, lIfShowSecondClassMal);
        if (lIfShowSecondClassMal) {
            GridLayoutManager lGridLayoutManager = new GridLayoutManager(getActivity(), 2);
            mPositionMalClassRv.setLayoutManager(lGridLayoutManager);
            mPositionMalClassRv.setNestedScrollingEnabled(false);
        }

        boolean lIfShowThirdClassMal = FeedbackModule.ifShowThirdClass();
        SysRes.setVisibleOrGone(mTypeMalClassLy, lIfShowThirdClassMal);
        if (lIfShowThirdClassMal) {
            GridLayoutManager lGridLayoutManager = new GridLayoutManager(getActivity(), 2);
            mTypeMalClassRv.setLayoutManager(lGridLayoutManager);
            mTypeMalClassRv.setNestedScrollingEnabled(false);
        }
    }

    /**
     * Wires toolbar buttons, the in-page next button, picture adding, the text counter and the
     * retry views to presenter calls.
     */
    private void setOnInteractListener() {
        getToolBarManager().showMyList(getResources().getBoolean(R.bool.if_show_my_record_list_on_tool_bar))
                .clickMyList(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new MalfunctionListFragment.Builder(getActivity()).backIfExistInstack().display();
                    }
                });

        // The toolbar next button and the in-page go-to-list button are mutually exclusive: when
        // the toolbar shows next, the in-page button is hidden and gets no listener. Both routes
        // end in presenter.goNextPage().
        boolean lIfShowNextOnToolBar = getResources().getBoolean(R.bool.if_show_next_on_tool_bar);
        getToolBarManager().showNext(lIfShowNextOnToolBar)
                .clickNext(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        presenter.goNextPage();
                    }
                });
        mGo2ListBtn.setVisibility(lIfShowNextOnToolBar ? View.GONE : View.VISIBLE);
        if (!lIfShowNextOnToolBar) {
            mGo2ListBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    presenter.goNextPage();
                }
            });
        }


        mAddMalItemBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Storage and camera access are requested on every click; RxPermissions emits true
                // only when all three are granted, and only then is a picture item added.
                final RxPermissions rxPermissions = RxPermissions.getInstance(getActivity());
                rxPermissions.request(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA
                ).subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean granted) {
                        if (granted) {
                            presenter.getMalItemListPresenter().addPictureItem();
                        } else {
                            PermissionHelper.showMissingPermissionDialog(getActivity());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                    }
                });

            }
        });

        // The limit is counted in bytes, and the counter shows both values halved with integer
        // division, e.g. with a limit of 400 and 7 bytes typed it reads "3/200".
        final int lMaxCnt = getResources().getInteger(R.integer.malfuction_description_cnt_max_limit);
        mTextContentEt.setBytesLimit(lMaxCnt);
        mTextContentEt.setListener(new EditTextByBytes.Listener() {
            @Override
            public void onTextChange(int byteCount) {
                String lText = byteCount / 2 + "/" + lMaxCnt / 2;
                mContentCountTv.setText(lText);
            }

        });

        mTextContentEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every edit is sent to the presenter as the full current text. A setText call
                // such as the one in showMalfunctionDetailUi also fires this, so loaded text
                // reaches the presenter too.
                presenter.changeContent(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The empty and failure views share one listener, so tapping either one reloads the
        // malfunction type list.
        View.OnClickListener lOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.getMalTypeListPresenter().updateMalTypeList();
            }
        };

        mEmptyTv.setOnClickListener(lOnClickListener);
        mFailTv.setOnClickListener(lOnClickListener);

    }

    @Override
    public void onDestroyView() {
        // Hides the keyboard while the text field is still attached.
        SysRes.showSoftInputOrNot(mTextContentEt, false);

        // The scroll offset is written into the arguments before super.onDestroyView, which keeps
        // it for showMalfunctionEditor1Ui when the view is rebuilt.
        getArguments().putInt(KEY_SCROLL_VIEW_Y, mNestedScrollView.getScrollY());

        super.onDestroyView();
    }

    @Override
    public void showMalfunctionDetailUi(MalfunctionBean malfunctionBean) {
        // Fills the description field from the bean's title, which also pushes that text to the
        // presenter through the TextWatcher.
        mTextContentEt.setText(malfunctionBean.getTitle());
    }

    @Override
    public void showLoadingMalfunctionDetailUi() {

    }

    @Override
    public void showEmptyMalfunctionDetailUi() {

    }

    @Override
    public void showFailMalfunctionDetailUi() {

    }

    @Override
    public void showMalfunctionEditor1Ui() {
        // Posted so the scroll runs after the next layout pass, when the content has its height.
        // If no offset was saved, getInt returns 0 and the page stays at the top.
        mNestedScrollView.post(new Runnable() {
            @Override
            public void run() {
                mNestedScrollView.scrollTo(0, getArguments().getInt(KEY_SCROLL_VIEW_Y));
            }
        });
    }

    @Override
    public void showMalItemAdditionUi(boolean isShowAddPictureBtn) {
        SysRes.setVisibleOrGone(mAddMalItemBtn, isShowAddPictureBtn);
    }

    @Override
    public void showItemEditionUi(String malfunctionId, int itemIndex) {
        new MalItemEditorFragment.Builder(getActivity(), malfunctionId, itemIndex).display();
    }

    @Override
    public void updateMalItemListUi() {
        // A new adapter is made when either the field is null or the RecyclerView has none. The
        // second case happens after the view is rebuilt, because the old adapter field survives
        // but the new RecyclerView starts with no adapter.
        if ((mRecyclerView.getAdapter() == null) || (mItemListAdapter == null)) {
            mItemListAdapter = new ItemListAdapter();
            mRecyclerView.setAdapter(mItemListAdapter);
        } else {
            mItemListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showPickMultiPictureUi(int surplusItemNum, final MalItemListView.AddPictureListener addPictureListener) {
        // surplusItemNum caps how many images may be picked at once.
        ImageModule.getInstance().createMultiImagesPickerBuilder(getActivity(), new ImageModule.MultiPagerPicker() {
            @Override
            public void onImagePickSucc(final ArrayList<String> arrayList) {

                // The picked paths reach the listener 500 ms after the picker reports success,
                // through a Handler bound to the looper of the thread that runs this callback.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        addPictureListener.onImgPathReturn(arrayList);
                    }
                }, 500);


            }
        }).setSelectCount(surplusItemNum).startPick();
    }

    @Override
    public void showPictureEditUi(String imagePath) {
        new PictureEditorFragment.Builder(getActivity(), imagePath).display();
    }

    @Override
    public void closePage() {

    }

    @Override
    public void showEditor2Page(String malfunctionId) {

        new MalfunctionEditor2Fragment.Builder(getActivity(), malfunctionId).display();
    }

    @Override
    public void showMalTypeListUi(int position) {
        // lName stays null when the presenter has no bean for this level, which leaves the level's
        // title empty.
        MalTypeBean lMalTypeBean8Position = presenter.getMalTypeListPresenter().getMalTypeBean8Position(position);
        String lName = null;
        if (lMalTypeBean8Position != null) {
            lName = lMalTypeBean8Position.getName();
        }

        // Level 0 drives the class section and level 1 the position section; any other value, not
        // only 2, drives the type section. Each section gets its adapter once and is only notified
        // after that, following the same rule as updateMalItemListUi.
        switch (position) {
            case 0:
                mClassMalClassTv.setText(lName);

                if ((mClassMalClassRv.getAdapter() == null) ||
                        (mClassMalClassListAdapter == null)) {
                    mClassMalClassListAdapter = new ClassListAdapter(position);
                    mClassMalClassRv.setAdapter(mClassMalClassListAdapter);
                } else {
                    mClassMalClassListAdapter.notifyDataSetChanged();
                }
                break;
            case 1:
                mPositionMalClassTv.setText(lName);

                if ((mPositionMalClassRv.getAdapter() == null) ||
                        (mPositionMalClassListAdapter == null)) {
                    mPositionMalClassListAdapter = new ClassListAdapter(position);
                    mPositionMalClassRv.setAdapter(mPositionMalClassListAdapter);
                } else {
                    mPositionMalClassListAdapter.notifyDataSetChanged();
                }
                break;
            default:
                mTypeMalClassTv.setText(lName);

                if ((mTypeMalClassRv.getAdapter() == null) ||
                        (mTypeMalClassListAdapter == null)) {
                    mTypeMalClassListAdapter = new ClassListAdapter(position);
                    mTypeMalClassRv.setAdapter(mTypeMalClassListAdapter);
                } else {
                    mTypeMalClassListAdapter.notifyDataSetChanged();
                }
                break;
        }

        // The ViewAnimator children are used by index: 0 after a list is shown, 1 for loading, 2
        // for failure and 3 for empty, so the layout must keep its children in that order.
        mViewAnimator.setDisplayedChild(0);
    }

    @Override
    public void showLoadingMalTypeListUi() {
        mViewAnimator.setDisplayedChild(1);
    }

    @Override
    public void showEmptyMalTypeListUi() {
        mViewAnimator.setDisplayedChild(3);
    }

    @Override
    public void showFailMalTypeListUi() {
        mViewAnimator.setDisplayedChild(2);
    }

    /**
     * View references set in findViews; they stay valid only between onViewCreated and
     * onDestroyView, while the adapter fields below can outlive them.
     */
    LinearLayout mClassMalClassLy;
    TextView mClassMalClassTv;
    private RecyclerView mClassMalClassRv;
    private RecyclerView mRecyclerView;
    private NestedScrollView mNestedScrollView;
    LinearLayout mPositionMalClassLy;
    TextView mPositionMalClassTv;
    private RecyclerView mPositionMalClassRv;
    LinearLayout mTypeMalClassLy;
    TextView mTypeMalClassTv;
    private RecyclerView mTypeMalClassRv;
    private ViewAnimator mViewAnimator;
    /**
     * Adapter for the picture item list; see updateMalItemListUi for when it is replaced.
     */
    private ItemListAdapter mItemListAdapter;
    TextView mGo2ListBtn;

    private LinearLayout mAddMalItemBtn;
    private EditTextByBytes mTextContentEt;
    private LayoutInflater mLayoutInflater;
    TextView mContentCountTv;
    /**
     * One adapter per class level, each bound to its level index through ClassListAdapter's
     * constructor.
     */
    private ClassListAdapter mClassMalClassListAdapter;
    private ClassListAdapter mPositionMalClassListAdapter;
    private ClassListAdapter mTypeMalClassListAdapter;
    TextView mEmptyTv;
    TextView mFailTv;


    /**
     * Rows for the picture items. Count and content come from the presenter's item-list
     * sub-presenter each time, so the adapter keeps no copy of the list.
     */
    private class ItemListAdapter extends RecyclerView.Adapter {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return PicturePieceViewHolder.newInstance(mLayoutInflater, parent);
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            MalfunctionBean.MalItemBean lFulItem = presenter.getMalItemListPresenter().getMalItem8position(position);

            // A missing item leaves the recycled holder as it was bound before.
            if (lFulItem == null)
                return;

            PicturePieceViewHolder lPictureRecordViewHolder = (PicturePieceViewHolder) holder;

            // Each click handler reads holder.getAdapterPosition() when it fires instead of using
            // the bound position, so it stays correct after earlier rows are deleted or moved
            // without a rebind.
            lPictureRecordViewHolder.mDeleteIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    presenter.getMalItemListPresenter().deleteItem8Position(holder.getAdapterPosition());
                }
            });

            String lContent = lFulItem.getContent();
            lPictureRecordViewHolder.mContentTv.setText(lContent);

            String lImageUrl = lFulItem.getLocalImageUrl();
            // Each bind builds a fresh ImageBuilder with all caching disabled and loads the item's
            // local image path.
            ImageBuilder lImageBuilder = new ImageBuilder().disableAllCache();
            lImageBuilder.display(lPictureRecordViewHolder.mIv, lImageUrl);


            View.OnClickListener lOnClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int lAdapterPosition = holder.getAdapterPosition();
                    MalfunctionBean.MalItemBean lFulItem = presenter.getMalItemListPresenter().getMalItem8position(lAdapterPosition);

                    if (lFulItem == null)
                        return;

                    // The preview gets a one-element list, so index 0 is always the tapped item's
                    // image.
                    ArrayList<String> lImageList = new ArrayList<>();
                    lImageList.add(lFulItem.getLocalImageUrl());

                    ImageModule.getInstance().previewBigPictures_network(0, lImageList, getActivity());
                }
            };
            lPictureRecordViewHolder.mIv.setOnClickListener(lOnClickListener);

            // Tapping anywhere else on the row asks the presenter to edit that item, which can
            // lead to showItemEditionUi.
            lPictureRecordViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int lAdapterPosition = holder.getAdapterPosition();
                    presenter.getMalItemListPresenter().editItem8position(lAdapterPosition);
                }
            });
        }

        @Override
        public int getItemCount() {
            return presenter.getMalItemListPresenter().getMalItemListSize();
        }
    }

    /**
     * Holds the image, text and delete button of one picture row; newInstance inflates the row and
     * applies the current skin before wrapping it.
     */
    private static class PicturePieceViewHolder extends RecyclerView.ViewHolder {
        public PicturePieceViewHolder(View view) {
            super(view);

            mIv = (ImageView) view.findViewById(R.id.Iv_malfunction_item_malitem_edit);
            mContentTv = (TextView) view.findViewById(R.id.contentTv_malfunction_item_malitem_edit);
            mDeleteIv = (ImageView) view.findViewById(R.id.deleteIv_malfunction_item_malitem_edit);
        }

        public static RecyclerView.ViewHolder newInstance(LayoutInflater layoutInflater, ViewGroup parent) {
            View view = layoutInflater.inflate(R.layout.feedback_item_malitem_edit, parent, false);
            SkinManager.getInstance().applySkin(view);
            return new PicturePieceViewHolder(view);
        }

        public ImageView mIv;
        public TextView mContentTv;
        public ImageView mDeleteIv;
    }

    /**
     * Rows for one class level, with the level given by mTypePosition; the size, names and
     * selected state are all read from the presenter.
     */
    private class ClassListAdapter extends RecyclerView.Adapter<ClassItemVh> {
        private int mTypePosition;

        public ClassListAdapter(int typePosition) {
            mTypePosition = typePosition;
        }

        @Override
        public ClassItemVh onCreateViewHolder(ViewGroup parent, int viewType) {
            return ClassItemVh.newInstance(mLayoutInflater, parent);
        }

        @Override
        public void onBindViewHolder(final ClassItemVh holder, int position) {
            MalTypeBean.MalClassBean lFulItem = presenter.getMalTypeListPresenter().
                    getMalClassBean(mTypePosition, position);
            // A null bean leaves the holder unchanged, including any click listener from an
            // earlier bind.
            if (lFulItem != null) {
                String lName = lFulItem.getName();
                holder.mNameTv.setText(lName);

                boolean lSelected = presenter.isMalClassSelected(mTypePosition, position);
                // The selected state is shown through the icon's selected flag, so the drawable
                // must react to that state.
                holder.mSelectIv.setSelected(lSelected);

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read when the click happens, so the selection sent to
                        // the presenter matches the row that was tapped.
                        int lPosition = holder.getAdapterPosition();
                        presenter.getMalTypeListPresenter().selectMalClass(mTypePosition, lPosition);
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            return presenter.getMalTypeListPresenter().getMalClassListSize8Position(mTypePosition);
        }

    }

    /**
     * Holds the selection icon and name of one class row; newInstance inflates the row and applies
     * the current skin.
     */
    private static class ClassItemVh extends RecyclerView.ViewHolder {
        public ImageView mSelectIv;
        public TextView mNameTv;

        public ClassItemVh(View itemView) {
            super(itemView);

            mSelectIv = (ImageView) itemView.findViewById(R.id.iconIv_malfunction_item_malfunction_class);
            mNameTv = (TextView) itemView.findViewById(R.id.nameTv_malfunction_item_malfunction_class);
        }

        public static ClassItemVh newInstance(LayoutInflater layoutInflater, ViewGroup parent) {
            View view = layoutInflater.inflate(R.layout.feedback_item_malfunction_class, parent, false);
            SkinManager.getInstance().applySkin(view);
            return new ClassItemVh(view);
        }
    }


    //*************************************************************************************************
    // Construction function.

    public static class Builder extends MalfunctionFragmentBuilder<MalfunctionEditor1Fragment> implements
            Parcelable {
        /**
         * Builds the page for an existing or new malfunction; the id becomes the fragment's only
         * argument in create.
         */
        public Builder(Context context, String malfunctionId) {
            super(context);
            mMalfunctionId = malfunctionId;
        }

        /**
         * Uses a fixed id constant instead of a stored malfunction's id, which the presenter
         * receives through createPresenter.
         */
        public static Builder newAdditionInstance(Context context) {
            return new Builder(context, "LOCAL_ADDITION_ID_Malfunction");
        }

        @Override
        public MalfunctionEditor1Fragment create() {
            // The id travels in the arguments bundle, so the fragment can be rebuilt from it by
            // the platform.
            MalfunctionEditor1Fragment lFragment = new MalfunctionEditor1Fragment();
            Bundle lArgs = new Bundle();
            lArgs.putString(ARG_MALFUNCTION_ID, mMalfunctionId);
            lFragment.setArguments(lArgs);
            return lFragment;
        }

        @Override
        public String getPageTag() {
            return PAGE_TAG;
        }

        private String mMalfunctionId;

        public static final String ARG_MALFUNCTION_ID = "ARG_MALFUNCTION_ID";

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Only the malfunction id is written, and the Parcel constructor below reads back just
            // that one string, so both must keep the same fields in the same order.
            dest.writeString(this.mMalfunctionId);
        }

        protected Builder(Parcel in) {
            this.mMalfunctionId = in.readString();
        }

        /**
         * Required by Parcelable so a Builder can be restored from a Parcel through the protected
         * constructor.
         */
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
}
