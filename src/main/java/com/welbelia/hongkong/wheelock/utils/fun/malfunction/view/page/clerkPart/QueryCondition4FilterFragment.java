/*
 * Lets a clerk build a filter for the malfunction list and hand it back to the calling activity.
 * Two presenters share the work. The screen's own presenter owns the query condition returned by
 * getArg; it takes typed malfunction and room numbers and date-pick requests, and the condition is
 * drawn by showQueryConditionDetailUi. A clerk instance of the class-one list presenter loads two
 * levels of fault classes, which this fragment shows as single-choice dialogs and whose chosen ids
 * it writes into the same condition. Confirm returns the condition as an activity result and
 * closes the activity.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.page.clerkPart;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.malClass.malClassOne.model.bean.MalClassOneBean;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.malClass.malClassOne.presenter.MalClassOneListPresenter;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.malClass.malClassOne.view.inter.MalClassOneListView;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.malClass.malClassTwo.model.bean.MalClassTwoBean;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.model.bean.MalfunctionListQueryCondition;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.presenter.clerkPart.QueryCondition4FilterPresenter;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.base.MalfunctionBaseMvpFragment;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.base.MalfunctionFragmentBuilder;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.inter.clerkPart.QueryCondition4FilterView;

import java.util.List;

import org.joda.time.DateTime;

/**
 * A simple {@link android.support.v4.app.Fragment} subclass.
 */
public class QueryCondition4FilterFragment
        extends MalfunctionBaseMvpFragment<QueryCondition4FilterView, QueryCondition4FilterPresenter>
        implements QueryCondition4FilterView, MalClassOneListView
                    {
    /**
     * Tag reported by Builder.getPageTag, taken from the simple class name.
     */
    public static final String PAGE_TAG = QueryCondition4FilterFragment.class.getSimpleName();
    /**
     * Intent extra key under which the confirm button returns the query condition.
     */
    public static final String EXTRA_MalfunctionListQueryCondition = "EXTRA_MalfunctionListQueryCondition";

    EditText mMalfunctionNoEt;
    private TextView mSearchDateTv;
    private TextView mSearchBeforeDateTv;
    TextView mSearchStartDateTv;
    TextView mSearchEndDateTv;
    EditText mRoomNoEt;
    Button mConfirmBtn;
    TextView mMalClassOneTv;
    TextView mMalClassTwoTv;


            /**
             * Second presenter, created next to the main one in createPresenter. It is attached to
             * this fragment in onViewCreated and detached in onDestroyView.
             */
            private MalClassOneListPresenter mMalClassOneListPresenter;



            /**
             * Fragments need a public no-argument constructor so the framework can re-create them
             * from saved state.
             */
            public QueryCondition4FilterFragment() {
    }

    /**
     * Carries no state of its own: writeToParcel writes nothing and the parcel constructor reads
     * nothing, so a parcelled builder comes back as a fresh one.
     */
    public static class Builder extends MalfunctionFragmentBuilder<QueryCondition4FilterFragment> implements Parcelable{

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

        /**
         * The arguments bundle is empty; the filter state lives in the presenter instead.
         */
        public QueryCondition4FilterFragment create() {
            QueryCondition4FilterFragment lFragment = new QueryCondition4FilterFragment();
            Bundle lArgs = new Bundle();

            lFragment.setArguments(lArgs);

            return lFragment;
        }

        public String getPageTag() {
            return PAGE_TAG;
        }

        public int describeContents() {
            return 0;
        }

        public void writeToParcel(Parcel dest, int flags) {
        }

        protected Builder(Parcel in) {
            super();
        }
    }


    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.query_condition_fragment_condition_filter, container, false);
    }

    @NonNull
    @Override
    public QueryCondition4FilterPresenter createPresenter() {
         // This is the only assignment of mMalClassOneListPresenter, so it must run before
         // onViewCreated and the click handlers use that field.
         mMalClassOneListPresenter = MalClassOneListPresenter.newClerkInstance();
        return new QueryCondition4FilterPresenter();
    }

    @Override
    public void onAttach( final Activity activity) {
        super.onAttach(activity);
        dataAction();
    }


    void dataAction() {
        initArgs();
    }

    private void initArgs() {
    }

    @Override
    public void onViewCreated( final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        uiAction();
                                // uiAction runs first so that the view fields are bound before the
                                // current condition is drawn into them.
                                presenter.updateQueryConditionDetail();
                                        mMalClassOneListPresenter.setNetworkEveryTime(true);
                        mMalClassOneListPresenter.attachView(QueryCondition4FilterFragment
                    .this);
               }

    @Override public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
                                        mMalClassOneListPresenter.detachView(false);
                                   }


    void uiAction() {
        findViews(getView());
        initUI();
    }

    private void findViews( final View view) {
        mMalfunctionNoEt = (EditText) view.findViewById(R.id.MalfunctionNoEt_query_condition_fragment_condition_filter);
        mSearchDateTv = (TextView) view.findViewById(R.id.SearchDateTv_query_condition_fragment_condition_filter);
        mSearchBeforeDateTv = (TextView) view.findViewById(R.id.SearchBeforeDateTv_query_condition_fragment_condition_filter);
        mSearchStartDateTv = (TextView) view.findViewById(R.id.SearchStartDateTv_query_condition_fragment_condition_filter);
        mSearchEndDateTv = (TextView) view.findViewById(R.id.SearchEndDateTv_query_condition_fragment_condition_filter);
        mRoomNoEt = (EditText) view.findViewById(R.id.RoomNoEt_query_condition_fragment_condition_filter);
        mConfirmBtn = (Button) view.findViewById(R.id.confirmBtn_query_condition_fragment_condition_filter);
        mMalClassOneTv = (TextView) view.findViewById(R.id.MalClassOneTv_query_condition_fragment_condition_filter);
        mMalClassTwoTv = (TextView) view.findViewById(R.id.MalClassTwoTv_query_condition_fragment_condition_filter);
    }

    private void initUI() {
        initViews();
        setOnInteractListener();

    }

    private void initViews() {
        // Requires the host to be a QueryConditionActivity; any other host makes this cast throw a
        // ClassCastException.
        final QueryConditionActivity lActivity = (QueryConditionActivity) getActivity();
        lActivity.getToolBarManager()
                .showClear(true)
                .clickClear(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        // The condition and the class selection are held by different presenters,
                        // so clearing must reset both.
                        presenter.clearArg();
                        mMalClassOneListPresenter.clearSelection();
                    }
                });
    }

    private void setOnInteractListener() {
        mMalfunctionNoEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
            }

            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
            }

            @Override
            public void afterTextChanged(final Editable s) {
                // Each edit pushes the full current text into the condition, including edits made
                // by setText in showQueryConditionDetailUi.
                presenter.setMalfunctionNo(s.toString());
            }
        });


        mRoomNoEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {

            }
            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
            }

            @Override
            public void afterTextChanged(final Editable s) {
                // Same pattern as the malfunction number: the room number in the condition always
                // follows the field's full text.
                presenter.setRoomNo(s.toString());
            }
        });

        mSearchStartDateTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Date fields are not typed into; each tap passes the choice to the presenter's
                // matching pick method.
                presenter.pickSearchStartTime();
            }
        });
        mSearchEndDateTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                presenter.pickSearchEndTime();
            }
        });

        mSearchDateTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                presenter.pickSearchDate();
            }
        });

        mSearchBeforeDateTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                presenter.pickSearchBeforeDate();
            }
        });
        mConfirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Puts the presenter's current condition into the result intent under
                // EXTRA_MalfunctionListQueryCondition with RESULT_OK, then finishes the host
                // activity so the caller receives it.
                final Intent lData = new Intent();
                lData.putExtra(EXTRA_MalfunctionListQueryCondition, presenter.getArg());
                getActivity().setResult(Activity.RESULT_OK, lData);
                getActivity().finish();
            }
        });

                        mMalClassOneTv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(final View v) {
                             // Only requests the class-one list; the picker dialog itself is built
                             // in showMalClassOneListUi.
                             mMalClassOneListPresenter.updateMalClassOneList();
                            }
                        });
                        mMalClassTwoTv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(final View v) {
                                mMalClassOneListPresenter.updateMalClassTwoList();
                            }
                        });
    }

    @Override
    public void showQueryConditionDetailUi(final MalfunctionListQueryCondition queryConditionBean) {
        // Each date field shows its date as yyyy-MM-dd, or stays empty when unset. It gets the
        // utils_item_bg1 background only when the presenter reports its selection type in use (1
        // for the single date, 2 for the before date, 3 for the range), and the grey one
        // otherwise.
        final DateTime lSearchDate = queryConditionBean.getSearchDate();
        final String date = lSearchDate!=null ? lSearchDate.toString("yyyy-MM-dd"):"";
        mSearchDateTv.setText(date);
        mSearchDateTv.setBackgroundResource(presenter.isDateSelectedTypeInWork(1) ? R.drawable.utils_item_bg1 : R.drawable.biaodan_bg_gray);

        final DateTime lSearchBeforeDate = queryConditionBean.getSearchBeforeDate();
        final String beforDate = lSearchBeforeDate!=null ? lSearchBeforeDate.toString ("yyyy-MM-dd"):"";
        mSearchBeforeDateTv.setText (beforDate);
        mSearchBeforeDateTv.setBackgroundResource(presenter.isDateSelectedTypeInWork(2) ? R.drawable.utils_item_bg1 : R.drawable.biaodan_bg_gray);

        final DateTime lSearchStartDate = queryConditionBean.getSearchStartDate();
        final String startDate = lSearchStartDate!=null ? lSearchStartDate.toString ("yyyy-MM-dd"):"";
        mSearchStartDateTv.setText (startDate);
        mSearchStartDateTv.setBackgroundResource(presenter.isDateSelectedTypeInWork(3) ? R.drawable.utils_item_bg1 : R.drawable.biaodan_bg_gray);
        final DateTime lSearchEndDate = queryConditionBean.getSearchEndDate();
        final String endDate = lSearchEndDate!=null ? lSearchEndDate.toString ("yyyy-MM-dd"):"";
        mSearchEndDateTv.setText (endDate);
        // start and end date share the same date-range selection type
        mSearchEndDateTv.setBackgroundResource(presenter.isDateSelectedTypeInWork(3) ? R.drawable.utils_item_bg1 : R.drawable.biaodan_bg_gray);
// setText on these EditTexts fires the TextWatchers added in setOnInteractListener, so the same
// values are written back into the presenter.
mMalfunctionNoEt.setText(queryConditionBean.getMalfunctionNo());
        mRoomNoEt.setText(queryConditionBean.getRoomNo());

    }
                   /**
                    * Selection index shared by both class pickers: each show method resets it to
                    * 0, single-choice taps update it, and the confirm button passes it on. E.g.
                    * tapping the third entry sets it to 2, and confirming calls
                    * selectMalClassOne(2).
                    */
                   int  lCheckedItem;

                           @Override
                public void showMalClassOneListUi() {
                    List<MalClassOneBean> lTypeBeanList = mMalClassOneListPresenter.getMalClassOneBeanList();
                    // Labels are built in list order, so dialog index i stands for list element i,
                    // which is what lets the raw index be passed to selectMalClassOne.
                    String[] lItems = new String[lTypeBeanList.size()];
                    for (int i = 0; i < lTypeBeanList.size(); i++) {
                        lItems[i] = lTypeBeanList.get(i).getItemChiName();
                    }
                    // Preselects the first entry. Cancel has no listener, so it only dismisses the
                    // dialog and leaves the earlier selection in place.
                    lCheckedItem = 0;
                    new AlertDialog.Builder(getActivity()).setTitle("請選擇報事類型")
                            .setSingleChoiceItems(lItems, lCheckedItem, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    lCheckedItem = which;
                                }
                            }).setPositiveButton(R.string.util_text_confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mMalClassOneListPresenter.selectMalClassOne(lCheckedItem);
                        }
                    })
                            .setNegativeButton(R.string.util_text_cancel , null)
                            .show();
                }
     /**
      * Loading, empty and failure states of the class-one list change nothing on screen.
      */
     @Override
    public void showLoadingMalClassOneListUi() {
    }
    @Override
    public void showEmptyMalClassOneListUi() {
    }
    @Override
    public void showFailMalClassOneListUi() {
    }

                @Override
                public void showSelectedMalClassOneUiAction(final MalClassOneBean malClassOneBean) {
                    // A null bean is treated as a cleared selection: the label becomes empty and
                    // the condition's type is set to "0" rather than kept at the old id.
                    final boolean isClearSelection = (malClassOneBean == null);
                    final String malClassOneText = (isClearSelection) ? "" : malClassOneBean.getItemChiName();
                    presenter.getArg().setType(isClearSelection ? "0" : malClassOneBean.getItemClassId());
                    mMalClassOneTv.setText(malClassOneText);
                }
                @Override
                public void showMalClassTwoListUi() {
                    // Same dialog pattern as the class-one picker, but it uses the nested
                    // class-two presenter's list and passes the index to selectMalClassTwo.
                    List<MalClassTwoBean> lTypeBeanList = mMalClassOneListPresenter.getMalClassTwoListPresenter().getMalClassTwoBeanList();
                    String[] lItems = new String[lTypeBeanList.size()];
                    for (int i = 0; i < lTypeBeanList.size(); i++) {
                        lItems[i] = lTypeBeanList.get(i).getItemChiName();
                    }
                    lCheckedItem = 0;
                    new AlertDialog.Builder(getActivity()).setTitle("請選擇報事類別")
                            .setSingleChoiceItems(lItems, lCheckedItem, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    lCheckedItem = which;
                                }
                            }).setPositiveButton(R.string.util_text_confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mMalClassOneListPresenter.getMalClassTwoListPresenter().selectMalClassTwo(lCheckedItem);
                        }
                    })
                            .setNegativeButton(R.string.util_text_cancel , null)
                            .show();

                }
                @Override
                public void showEmptyMalClassTwoListUi() {

                }
                @Override
                public void showFailMalClassTwoListUi() {

                }
                @Override
                public void showSelectedMalClassTwoUiAction(final MalClassTwoBean malClassTwoBean) {
                    // Mirrors the class-one handler but writes the category field; null again
                    // means cleared and maps to "0".
                    final boolean isClearSelection = (malClassTwoBean == null);
                    final String malClassTwoText = (isClearSelection) ? "" : malClassTwoBean.getItemChiName();
                    presenter.getArg().setCategory(isClearSelection ? "0" : malClassTwoBean.getItemClassId());
                    mMalClassTwoTv.setText(malClassTwoText);
                }

                }
