/*
 * Drives the screen for editing a follow-up matter: a phone field, a position spinner, a list of
 * picture and text items, and a submit action. The fragment passes every user action to
 * FulMatterEditionPresenter, and the presenter answers by calling back the view methods here
 * (show*, update*), which switch ViewAnimator children, open dialogs and pickers, or push other
 * pages. The arguments bundle is shared state: it carries the record id, the flag saying whether
 * the page was opened from the defect detail page, and the scroll offset, which is saved when the
 * view is destroyed and restored after the item list updates. Builder creates the fragment with
 * those arguments and is Parcelable so it can be passed between pages.
 */
package com.welbelia.hongkong.wheelock.capri.fun.followUpList.view.page;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.welbelia.Module.moduleImpl.view.dialog.BottomSelectorPopDialog;
import com.welbelia.fun.hoaful.impl.R;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean.FulItem;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean.FulMatter;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean.FulPlace;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean.FulUserInterface;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.presenter.FulMatterEditionPresenter;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.view.base.FulBaseFragment;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.view.base.FulFragmentBuilder;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.view.inter.FulMatterEditionView;
import com.welbelia.hongkong.wheelock.utils.fun.workTrayIssue.workTray.model.bean.WorkTrayBean;
import com.welbelia.mainland.publibs.imagemodule.ImageModule;
import com.welbelia.utils.adapter.SimpleArrayAdapter;
import com.welbelia.utils.adapter.ViewHolder;
import com.welbelia.utils.imageUtils.ImageBuilder;
import com.welbelia.utils.resource.SysRes;

import java.util.ArrayList;

import rx.functions.Action1;

import rx_activity_result.Result;

/**
 * 新增记录--总fragment
 */
public class FulMatterEditionFragment extends FulBaseFragment<FulMatterEditionView, FulMatterEditionPresenter>
        implements FulMatterEditionView {

    /**
     * Tag taken from the simple class name; Builder.getPageTag returns it so the container can
     * identify this page.
     */
    public static final String PAGE_TAG = FulMatterEditionFragment.class.getSimpleName();

    /**
     * key --RecordItemId
     */
    public static final String KEY_RECORD_ID = "keyRecordId";

    /**
     * Set in findViews from the host activity; ItemListAdapter and PositionAdapter use it to
     * inflate their rows.
     */
    private LayoutInflater mLayoutInflater;

    private EditText mTelEt;
    private Spinner mPositionSp;
    /**
     * Child 0 is shown by showAddRecordTypeUI, child 1 by showMatterEditionUi, and child 2 by the
     * two text-edition methods.
     */
    private ViewAnimator mViewAnimator;
    private LinearLayout mAddMatterBtn;
    private RecyclerView mRecyclerView;
    private Button mSubmitBtn;
    /**
     * Child 0 holds the item list (updateMatterItemListUi) and child 1 the loading state
     * (showLoadingMatterItemListUi).
     */
    private ViewAnimator mMatterListViewAnimator;
    private ItemListAdapter mItemListAdapter;
    private LinearLayout mAddPictureMatterBtn;
    private EditText mTextContentEt;
    /**
     * Built on the first showAddMatterOperationUi call and kept, so later calls can show the same
     * dialog again.
     */
    private BottomSelectorPopDialog mBottomSelectorPopDialog;
    private NestedScrollView mNestedScrollView;
    /**
     * 是否从故障详情页进来,如果是，提交后关闭本页
     */
    public static final String ARG_IsFromDefectDetailPage = "ARG_IsFromDefectDetailPage";


    @Override
    public void onResume() {
        super.onResume();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view to the
        // container itself.
        return inflater.inflate(R.layout.ful_fragment_add_matter, container, false);
    }

    @Override
    @NonNull
    public FulMatterEditionPresenter createPresenter() {
        // getArguments() must not be null here; Builder.create always sets a bundle containing
        // this key.
        String lRecordId = getArguments().getString(KEY_RECORD_ID);
        return new FulMatterEditionPresenter(lRecordId);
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


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        uiAction();
    }

    void uiAction() {
        // Order matters: findViews fills the view fields, initUI wires listeners on them, and the
        // presenter is asked last so that its callbacks (for example showPositionUI or
        // updateMatterInfoUi) find every view ready.
        findViews(getView());
        initUI();
        presenter.updateAddMatterUI();
    }

    private void findViews(View view) {
        mNestedScrollView = (NestedScrollView) view.findViewById(R.id.NestedScrollView_ful_fragment_add_record);
        mAddMatterBtn = (LinearLayout) view.findViewById(R.id.add_matter_btn_ful_fragment_add_record);
        mSubmitBtn = (Button) view.findViewById(R.id.submitBtn_ful_fragment_add_record);
        mPositionSp = (Spinner) view.findViewById(R.id.positionSp_ful_fragment_add_record);
        mTelEt = (EditText) view.findViewById(R.id.telEt_ful_fragment_add_record);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.rv_ful_fragment_add_record);
        mViewAnimator = (ViewAnimator) view.findViewById(R.id.ViewAnimator_ful_fragment_add_record);
        mMatterListViewAnimator = (ViewAnimator) view.findViewById(R.id.matterListViewAnimator_ful_fragment_add_matter);
        mAddPictureMatterBtn = (LinearLayout) view.findViewById(R.id.add_picture_matter_btn_ful_fragment_add_record);
        mTextContentEt = (EditText) view.findViewById(R.id.textContentEt_ful_fragment_add_record);
        // Inflater from the activity context, so rows inflated later pick up the activity theme.
        mLayoutInflater = LayoutInflater.from(getActivity());
    }

    private void initUI() {
        initViews();
        setOnInteractListener();

    }

    private void initViews() {
        getToolBarManager()
                .setTitle(R.string.ful_pageTitle_New_Item);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // With nested scrolling off, the outer NestedScrollView scrolls the list together with the
        // rest of the page. That is why the scroll offset is saved and restored on
        // mNestedScrollView and not on the RecyclerView.
        mRecyclerView.setNestedScrollingEnabled(false);
    }

    private void setOnInteractListener() {
        mAddMatterBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both add buttons call presenter.addMatter, which replies through
                // showAddMatterOperationUi or another view method.
                presenter.addMatter();
            }
        });
        // One listener serves both the on-screen submit button and the toolbar submit entry. The
        // phone text is trimmed before submitting, so "  123 " is sent as "123".
        View.OnClickListener lOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String lTel = mTelEt.getText().toString().trim();
                presenter.submitMatter(lTel);
            }
        };
        mSubmitBtn.setOnClickListener(lOnClickListener);
        // When the user arrives, the toolbar's floor-plan entry is configured. The show flag is
        // false, so the entry stays hidden while it still gets a click handler.
        getFulUser().subscribe(new Action1<FulUserInterface>() {
            @Override
            public void call(final FulUserInterface fulUserInterface) {
                final String lFloorPlan = fulUserInterface.getFloorPlan();
                boolean lIsShowFloorPlan = false;
                getToolBarManager()
                        .showSubmitTv(false)
                        .showFloorPlan(lIsShowFloorPlan)
                        .clickFloorPlan(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The preview takes a list, so the single floor-plan image is
                                // wrapped and shown at index 0 with the original image.
                                ArrayList<String> lImageList = new ArrayList<>();
                                lImageList.add(lFloorPlan);
                                ImageModule.getInstance()
                                        .setShowOriginalImage(true)
                                        .showMultiImagePreviewPage(getActivity(), lImageList, 0);
                            }
                        });
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                throwable.printStackTrace();
            }
        });
        // Keeps the toolbar submit entry hidden but gives it the shared submit listener, and shows
        // the guidance page entry, which opens the guidance page through the container.
        getToolBarManager()
                .showSubmitTv(false)
                .clickSubmitTv(lOnClickListener)
                .showGuidancePage(true)
                .clickGuidancePage(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getContainerView().showFulGuidancePage(getActivity());
                    }
                });
        mAddPictureMatterBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.addMatter();
            }
        });
        mTelEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Recomputes the toolbar submit enable state on each edit. It also fires when
                // updateMatterInfoUi calls setText, so a prefilled phone number enables submit
                // immediately if the presenter finds it valid.
                String lTel = mTelEt.getText().toString().trim();
                boolean lDataValid = presenter.isDataValid(lTel);
                getToolBarManager().setSubmitEnable(lDataValid);
            }
        });
        mTextContentEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Passes the whole text-content string to the presenter on every edit, untrimmed.
                presenter.saveTextContent(s.toString());

            }
        });
    }


    @Override
    public void showAddMatterOperationUi(final String addPictureStr, final String addTextStr, final String cancelStr, final FulMatterEditionPresenter.AddMatterOperationListener operationListener) {

        // A hidden dialog from an earlier call is shown again and returns early, so the labels and
        // listener from that first call stay in effect. When no dialog exists, or the existing one
        // is showing, a new one is built below.
        if (mBottomSelectorPopDialog != null && !mBottomSelectorPopDialog.isShowing()) {
            mBottomSelectorPopDialog.show();
            return;
        }
        String[] lBtnTexts = new String[]{addPictureStr, addTextStr};
        // Two buttons: index 0 is "add picture" and index 1 is "add text". Cancel is a separate
        // callback.
        mBottomSelectorPopDialog = new BottomSelectorPopDialog(getActivity(), lBtnTexts, Color.parseColor("#6B9EC5"));
        mBottomSelectorPopDialog.setListener(new BottomSelectorPopDialog.Listener() {
            @Override
            public void onBtnItemClick(int i) {
                // Any index other than 0 is treated as the text choice.
                if (i == 0) {
                    operationListener.selectAddPicture();
                    return;
                }

                operationListener.selectAddText();
            }

            @Override
            public void onCancelBtnClick() {
                operationListener.selectCancel();
            }
        })
                .show();
    }


    @Override
    public void showPickMultiPictureUi(int surplusItemNum, final FulMatterEditionPresenter.AddPictureListener addPictureListener) {
        ImageModule.getInstance()
                .createMultiImagesPickerBuilder(getActivity(), new ImageModule.MultiPagerPicker() {
                    @Override
                    public void onImagePickSucc(final ArrayList<String> arrayList) {
                        // The Handler is bound to the looper of the thread running this callback.
                        // The picked paths reach the presenter 500 ms after the picker returns.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                addPictureListener.onImgPathReturn(arrayList);
                            }
                        }, 500);

                    }
                })
                .setSelectCount(surplusItemNum)
                .startPick();
    }

    @Override
    public void showTextItemEditionUi(FulMatter matterId, int itemIndex) {
        // Both arguments are ignored; only the text-edition child (2) is shown.
        mViewAnimator.setDisplayedChild(2);
    }


    @Override
    public void showPositionUI(ArrayList<FulPlace> fulPlaceArrayList, Integer fulPlaceIndex) {
        // The first layout renders the closed spinner and the second renders each dropdown row.
        // Both show the place name.
        SimpleArrayAdapter<FulPlace> lAdapter = new SimpleArrayAdapter<FulPlace>(getActivity(),
                R.layout.ful_item_position1,
                R.layout.ful_item_position) {
            @Override
            protected void convert(ViewHolder holder, FulPlace message, int position) {
                holder.setText(R.id.tv_ful_item_position1, message.getMatterPlaceName());
            }


            @Override
            protected void convert4DropDown(ViewHolder holder, FulPlace message, int position) {
                holder.setText(R.id.tv_ful_item_position, message.getMatterPlaceName());
            }
        };
        lAdapter.addAll(fulPlaceArrayList);
        mPositionSp.setAdapter(lAdapter);
        // With a null index the spinner keeps its default selection, the first place.
        if (fulPlaceIndex != null) {
            mPositionSp.setSelection(fulPlaceIndex);
        }
        mPositionSp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The spinner position equals the index in fulPlaceArrayList because the adapter
                // was filled from that list in order.
                presenter.selectFulPosition(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }


    @Override
    public void updateMatterInfoUi(String dateTimeStr, String positionStr, String telStr) {
        // setText runs before the watcher below is added, so this watcher does not report the
        // initial value. The watcher from setOnInteractListener still fires and refreshes the
        // submit state.
        mTelEt.setText(telStr);
        mTelEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Sends the raw text, untrimmed, to the presenter on each change, while submit
                // trims it separately.
                presenter.setMatterTel(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void showUiAction4TelEmpty() {
        // Opens the soft keyboard on the phone field so the user can fill in the missing number.
        SysRes.showSoftInputOrNot(mTelEt, true);
    }

    @Override
    public void showEmptyMatterDetailUI() {
        // An empty matter detail leaves the page through the container's back navigation.
        closePage();
    }

    @Override
    public void showLoadingMatterItemListUi() {
        mMatterListViewAnimator.setDisplayedChild(1);
    }

    private void closePage() {
        getContainerView().pageBack();
    }

    @Override
    public void showMatterEditionUi(boolean isShowAddPictureBtn) {
        mViewAnimator.setDisplayedChild(1);
        // Shows the edit child, and shows or removes the add-picture button according to the
        // presenter's flag.
        SysRes.setVisibleOrGone(mAddPictureMatterBtn, isShowAddPictureBtn);
    }

    @Override
    public void showRecordEditionUI4TextType() {
        mViewAnimator.setDisplayedChild(2);
    }

    @Override
    public void updateMatterItemListUi(FulMatter fulMatter) {
        mMatterListViewAnimator.setDisplayedChild(0);
        // The adapter is created once. Later calls only notify it, because the adapter reads the
        // presenter's live item list on every bind.
        if (mRecyclerView.getAdapter() != null && mItemListAdapter != null) {
            mItemListAdapter.notifyDataSetChanged();
        } else {
            mItemListAdapter = new ItemListAdapter();
            mRecyclerView.setAdapter(mItemListAdapter);
        }
        //恢复上次保存的滚动位置
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                mNestedScrollView.scrollTo(0, getArguments().getInt(KEY_SCROLL_VIEW_Y));
            }
        });
    }


    @Override
    public void showLoadingMatterDetailUi() {

    }

    @Override
    public void showFailMatterDetailUi() {
        closePage();
    }

    @Override
    public void showItemEditionUi(FulMatter fulMatter, int fulMatterIndex) {
        // Pushes the item edition page for this matter; the page reads its data by matter id and
        // index.
        new FulItemEditionFragment.Builder(getActivity(), fulMatter.getMatterId(), fulMatterIndex)
                .display();
    }

    @Override
    public void showPictureEditUi(String matterId, int picturePieceIndex) {
        // Pushes the picture edition page for one picture piece of the given matter.
        new FulEditionFragment.Builder(getActivity(), matterId, picturePieceIndex)
                .display();
    }

    @Override
    public void showAddRecordTypeUI() {
        mViewAnimator.setDisplayedChild(0);
    }

    @Override
    public boolean onBackPressed() {
        // The presenter is told first, then the base class decides whether the press is consumed.
        presenter.onBackPressed();
        return super.onBackPressed();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the keyboard for both edit fields so it does not stay open over the next page.
        SysRes.showSoftInputOrNot(mTelEt, false);
        SysRes.showSoftInputOrNot(mTextContentEt, false);
    }

    /**
     * Argument key for the NestedScrollView offset saved in onDestroyView and read in
     * updateMatterItemListUi.
     */
    public static final String KEY_SCROLL_VIEW_Y = "key_scrollView_y";

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stored in the fragment's own arguments, which outlive its view. A pushed page that
        // destroys this view leaves the offset ready for when the view is rebuilt.
        getArguments().putInt(KEY_SCROLL_VIEW_Y, mNestedScrollView.getScrollY());
    }

    @Override
    public void showSubmitMatterSuccUi(String malfunctionId) {
        // RESULT_OK is set on the activity in both branches. From the defect detail page the
        // editor simply closes. Otherwise the new matter's detail page is opened, and when it
        // returns a result this fragment is closed through result.targetUI().
        boolean lIsFromDefectDetailPage = getArguments().getBoolean(ARG_IsFromDefectDetailPage);
        getActivity().setResult(Activity.RESULT_OK);
        if (lIsFromDefectDetailPage) {
            closePage();
        } else {
            getContainerView()
                    .showFulDetailPage(getActivity(), this, malfunctionId)
                    .subscribe(new Action1<Result<FulMatterEditionFragment>>() {
                        @Override
                        public void call(Result<FulMatterEditionFragment> result) {
                            result.targetUI().closePage();
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    });
        }
    }

    /**
     * Caches the views of one ful_item_piece_edit row. The same holder type serves both picture
     * and text items.
     */
    private static class PicturePieceViewHolder extends RecyclerView.ViewHolder {
        public ImageView mIv;
        public TextView mContentTv;
        public TextView mWorkTrayTv;
        private final View mSeparator;
        public ImageView mDeleteIv;

        public PicturePieceViewHolder(View itemView) {
            super(itemView);
            mIv = (ImageView) itemView.findViewById(R.id.Iv_ful_item_matter_edit);
            mContentTv = (TextView) itemView.findViewById(R.id.contentTv_ful_item_matter_edit);
            mWorkTrayTv = (TextView) itemView.findViewById(R.id.workTrayTv_ful_item_matter_edit);
            mSeparator = itemView.findViewById(R.id.IvSeparator_ful_item_matter_edit);
            mDeleteIv = (ImageView) itemView.findViewById(R.id.deleteIv_ful_item_matter_edit);
        }

        public static RecyclerView.ViewHolder newInstance(LayoutInflater layoutInflater, ViewGroup parent) {
            View lView = layoutInflater.inflate(R.layout.ful_item_piece_edit, parent, false);
            return new PicturePieceViewHolder(lView);
        }
    }

    private class ItemListAdapter extends RecyclerView.Adapter {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return PicturePieceViewHolder.newInstance(mLayoutInflater, parent);
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            // The item comes from the presenter by position. A null item leaves the holder showing
            // whatever it was last bound to.
            FulItem lFulItem = presenter.getFulMatterItem8position(position);
            if (lFulItem != null) {
                PicturePieceViewHolder lPicturePieceViewHolder = (PicturePieceViewHolder) holder;
                lPicturePieceViewHolder.mDeleteIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read when the click happens, not captured at bind time,
                        // so deletions that shift rows still target the clicked item.
                        presenter.deleteItem8Position(holder.getAdapterPosition());
                    }
                });

                lPicturePieceViewHolder.mContentTv.setText(lFulItem.getContentStr());

                WorkTrayBean lSelectedWorkTrayBean = lFulItem.getSelectedWorkTrayBean();
                if (lSelectedWorkTrayBean != null) {
                    lPicturePieceViewHolder.mWorkTrayTv.setText(lSelectedWorkTrayBean.getName());
                } else {
                    lPicturePieceViewHolder.mWorkTrayTv.setText("");
                }

                int lTextColor;
                // Empty content is drawn in the lighter grey #999999 and filled content in
                // #666666.
                if (TextUtils.isEmpty(lFulItem.getContentStr())) {
                    lTextColor = Color.parseColor("#999999");
                } else {
                    lTextColor = Color.parseColor("#666666");
                }
                lPicturePieceViewHolder.mContentTv.setTextColor(lTextColor);

                String lImageUrl = lFulItem.getLocalImageUrl();
                boolean lPictureItemType = lFulItem.isPictureItemType();

                // The image and its separator are removed for text items and shown for picture
                // items, so recycled rows switch cleanly between the two types.
                SysRes.setVisibleOrGone(lPicturePieceViewHolder.mIv, lPictureItemType);
                SysRes.setVisibleOrGone(lPicturePieceViewHolder.mSeparator, lPictureItemType);

                if (lPictureItemType) {
                    new ImageBuilder()
                            .disableAllCache()
                            .display(lPicturePieceViewHolder.mIv, lImageUrl);
                }
                View.OnClickListener lPictureClickListener;
                if (lPictureItemType) {
                    lPictureClickListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            presenter.editPicture8position(holder.getAdapterPosition());
                        }
                    };
                } else {
                    // A null listener clears any picture click left on a recycled holder that last
                    // showed a picture item.
                    lPictureClickListener = null;
                }
                lPicturePieceViewHolder.mIv.setOnClickListener(lPictureClickListener);
                lPicturePieceViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap anywhere on the row opens the item editor; a tap on the image
                        // opens the picture editor.
                        presenter.editPictureItem8position(holder.getAdapterPosition());
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            // The count comes straight from the presenter, so it must match the positions
            // getFulMatterItem8position accepts.
            return presenter.getMatterListCount();
        }
    }

    /**
     * Adapts a list of position strings to rows of ful_item_position. The spinner in this class
     * uses SimpleArrayAdapter instead.
     */
    private class PositionAdapter extends BaseAdapter {
        private final ArrayList<String> mPositionStrList;

        public PositionAdapter(ArrayList<String> positionStrList) {
            mPositionStrList = positionStrList;
        }

        @Override
        public int getCount() {
            return mPositionStrList.size();
        }

        @Override
        public String getItem(int position) {
            return mPositionStrList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0, so ids cannot tell rows apart.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a new row on each call and does not reuse convertView.
            View lView = mLayoutInflater.inflate(R.layout.ful_item_position, parent, false);
            if (lView != null) {
                TextView lTvPosition = (TextView) lView.findViewById(R.id.tv_ful_item_position);
                lTvPosition.setText(getItem(position));
            }
            return lView;
        }
    }

    /**
     * Describes how to open this page: create builds the fragment with its arguments, and the
     * Parcelable methods carry the record id and the defect-page flag.
     */
    public static class Builder extends FulFragmentBuilder<FulMatterEditionFragment> implements Parcelable {
        private final String mRecordId;
        private boolean mIsFromDefectDetailPage;

        public Builder(Context context, String recordId, boolean isFromDefectDetailPage) {
            super(context);
            this.mRecordId = recordId;
            mIsFromDefectDetailPage = isFromDefectDetailPage;
        }

        @Override
        public FulMatterEditionFragment create() {
            FulMatterEditionFragment lFragment = new FulMatterEditionFragment();
            Bundle lArgs = new Bundle();
            // These two keys are the only arguments set here; the scroll offset key is added later
            // by onDestroyView.
            lArgs.putString(KEY_RECORD_ID, mRecordId);
            lArgs.putBoolean(ARG_IsFromDefectDetailPage, mIsFromDefectDetailPage);
            lFragment.setArguments(lArgs);
            return lFragment;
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
            dest.writeString(this.mRecordId);
            // The boolean is written as byte 1 or 0. Builder(Parcel) reads the fields in this same
            // order, and both sides must stay in step.
            dest.writeByte(this.mIsFromDefectDetailPage ? (byte) 1 : (byte) 0);
        }

        protected Builder(Parcel in) {
            this.mRecordId = in.readString();
            this.mIsFromDefectDetailPage = in.readByte() != 0;
        }

        /**
         * Lets the Android parcel machinery rebuild a Builder, or an array of them, from a Parcel.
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
