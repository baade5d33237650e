/*
 * Lets the user pick a material class, then a material within that class, and a count, then adds
 * the choice to the shared malfunction data cache and closes the host activity with RESULT_OK.
 * Once the view exists, the fragment binds its widgets, sets the toolbar title, wires a throttled
 * submit button and asks the presenter for the class list. The presenter's success callback makes
 * the class field tappable, and each class pick makes the material field tappable for that class's
 * materials. The two selected-bean fields are the state these pickers share with the submit
 * handler.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.page;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.model.MalfunctionDataManager;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.model.bean.MaterialClassListBean;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.model.bean.MaterialListBean;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.model.bean.MaterialSelectedListBean;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.presenter.MalfunctionMaterialClassListPresenter;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.base.MalfunctionBaseFragmentV2;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.base.MalfunctionFragmentBuilder;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.inter.MalfunctionMaterialClassListView;
import com.welbelia.utils.resource.Toast;
import com.jakewharton.rxbinding.view.RxView;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class MalMaterialClassListFragment
        extends MalfunctionBaseFragmentV2<MalfunctionMaterialClassListView, MalfunctionMaterialClassListPresenter> implements MalfunctionMaterialClassListView {
    /**
     * Returned by Builder.getPageTag as the tag for this page.
     */
    public static final String PAGE_TAG = MalMaterialClassListFragment.class.getSimpleName();

    private TextView mMaterialClassListTv;
    private TextView mMaterialTypeListTv;
    private EditText mMaterialCntEt;
    private Button mSubmitBtn;

    /**
     * Set only by the class drop-down, which also clears mSelectedMaterialListBean, so a material
     * is never kept from a previously chosen class.
     */
    private MaterialClassListBean mSelectedMaterialClassListBean;
    private MaterialListBean mSelectedMaterialListBean;
    public MalMaterialClassListFragment() {
        // Required empty public constructor
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.mal_material_class_list_fragment, container, false);
    }

    @NonNull
    @Override
    public MalfunctionMaterialClassListPresenter createPresenter() {
        return new MalfunctionMaterialClassListPresenter();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Runs when the fragment attaches, before onCreateView, so it must not touch any view.
        dataAction();
    }

    void dataAction() {

        initArgs();
    }

    private void initArgs() {

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        uiAction();
        // Called after uiAction because the success callback installs a click listener on
        // mMaterialClassListTv, which findViews must bind first.
        presenter.getMaterialClassList();
    }

    void uiAction() {
        // getView() is the layout inflated in onCreateView, already set when onViewCreated runs.
        findViews(getView());
        initUI();
    }

    private void findViews(View view) {
        mMaterialClassListTv = (TextView) view.findViewById(R.id.mal_material_class_list_tv);
        mMaterialTypeListTv = (TextView) view.findViewById(R.id.mal_material_type_list_tv);
        mMaterialCntEt = (EditText) view.findViewById(R.id.mal_material_cnt_et);
        mSubmitBtn = (Button) view.findViewById(R.id.mal_material_submit_btn);
    }

    private void initUI() {
        initViews();
        setOnInteractListener();
    }

    private void initViews() {
        mToolBarManager.setTitle("新增材料");
    }

    private void setOnInteractListener() {
        // throttleFirst passes the first click and drops any others for two seconds, so a quick
        // double tap adds the material only once.
        RxView.clicks(mSubmitBtn)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        String lClassStr = mMaterialClassListTv.getText().toString();
                        String lTypeStr = mMaterialTypeListTv.getText().toString();
                        String lCntStr = mMaterialCntEt.getText().toString().trim();
                        // Both text views are filled only by the drop-down item clicks, so
                        // non-empty texts mean both selected beans are set; a class pick clears
                        // the material text, which forces a new material choice.
                        if (TextUtils.isEmpty(lClassStr)) {
                            Toast.Short(getActivity(), "请选择类型");
                        } else if (TextUtils.isEmpty(lTypeStr)){
                            Toast.Short(getActivity(), "请选择类别");
                        } else {
                            MaterialSelectedListBean lMaterialSelectedListBean = new MaterialSelectedListBean();
                            // The count defaults to 1: "3" gives 3, but "0", "-2", "abc" or a
                            // number too large for int keep 1, since the parse exception is caught
                            // and non-positive values are ignored.
                            int lCnt = 1;
                            if (!TextUtils.isEmpty(lCntStr)) {
                                try {
                                    int lTempCnt = Integer.valueOf(lCntStr);
                                    if (lTempCnt > 0) {
                                        lCnt = lTempCnt;
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            lMaterialSelectedListBean.setClassName(mSelectedMaterialClassListBean.getName());
                            lMaterialSelectedListBean.setTypeName(mSelectedMaterialListBean.getName());
                            lMaterialSelectedListBean.setMaterialId(mSelectedMaterialListBean.getMaterialId());
                            lMaterialSelectedListBean.setMaterialPrice(mSelectedMaterialListBean.getPrice());
                            lMaterialSelectedListBean.setMaterialCnt(lCnt);
                            // The record goes into the static cache, not into a result Intent;
                            // setResult carries only RESULT_OK, so the receiving side has to read
                            // the cache.
                            MalfunctionDataManager.sMalfunctionDataModel.getMalClerkDoneDataCache().addMaterialSelectedListBeen(lMaterialSelectedListBean);
                            getActivity().setResult(Activity.RESULT_OK);
                            getActivity().finish();
                        }

                    }
                });
    }

    @Override
    public void showEmptyMaterialClassListUi() {

    }

    @Override
    public void showLoadingMaterialClassListUi() {

    }

    @Override
    public void showGetMaterialListSucc() {
        // The list the presenter holds after getMaterialClassList succeeded.
        final ArrayList<MaterialClassListBean> lMaterialClassListBeen = presenter.getMaterialClassListBeen();

        // With a null or empty list no listener is set, so no class can be picked and submit keeps
        // showing the class prompt.
        if (lMaterialClassListBeen != null && lMaterialClassListBeen.size() > 0) {
            mMaterialClassListTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // A new popup is built on each tap from the same list captured above.
                    classListDropDownSpinner(getActivity(), lMaterialClassListBeen, mMaterialClassListTv);
                }
            });
        }
    }

    @Override
    public void showFailMaterialClassListUi() {

    }
    /**
     * Names are added in list order, so a popup position indexes straight back into
     * materialClassListBeen.
     */
    private void classListDropDownSpinner(Context context, final ArrayList<MaterialClassListBean> materialClassListBeen,final View v) {
        ArrayList<String> lClassStrList = new ArrayList<>();
        for (MaterialClassListBean lMaterialClassListBean : materialClassListBeen) {
            lClassStrList.add(lMaterialClassListBean.getName());
        }
        final String[] data = lClassStrList.toArray(new String[0]);
        ListAdapter adapter = new ArrayAdapter<>(context,
                android.R.layout.simple_spinner_dropdown_item, data);
        final ListPopupWindow dropDownList = new ListPopupWindow(context);
        dropDownList.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        dropDownList.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        dropDownList.setModal(true);
        dropDownList.setAnchorView(v);
        dropDownList.setAdapter(adapter);
        dropDownList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                ((TextView)v).setText(data[position]);
                // Choosing a class resets the material text and bean, so submit fails its second
                // check until a material of this class is picked.
                mSelectedMaterialClassListBean = materialClassListBeen.get(position);
                mMaterialTypeListTv.setText("");
                mSelectedMaterialListBean = null;
                // Replaces any earlier listener; the captured position makes the material popup
                // list only the materials of the class just chosen.
                mMaterialTypeListTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        typeListDropDownSpinner(getActivity(), materialClassListBeen.get(position).getMaterial(), mMaterialTypeListTv);
                    }
                });
                // Closes the modal popup after a pick.
                if (dropDownList.isShowing()) {
                    dropDownList.dismiss();
                }
            }
        });
        dropDownList.show();
    }

    /**
     * Builds the material popup the same way as the class popup, with positions matching
     * materialListBeen; picking sets only the material text and bean.
     */
    private void typeListDropDownSpinner(Context context, final ArrayList<MaterialListBean> materialListBeen,final View v) {
        ArrayList<String> lTypeList = new ArrayList<>();
        for (MaterialListBean lMaterialClassListBean : materialListBeen) {
            lTypeList.add(lMaterialClassListBean.getName());
        }
        final String[] data = lTypeList.toArray(new String[0]);
        ListAdapter adapter = new ArrayAdapter<>(context,
                android.R.layout.simple_spinner_dropdown_item, data);
        final ListPopupWindow dropDownList = new ListPopupWindow(context);
        dropDownList.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        dropDownList.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        dropDownList.setModal(true);
        dropDownList.setAnchorView(v);
        dropDownList.setAdapter(adapter);
        dropDownList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ((TextView)v).setText(data[position]);
                mSelectedMaterialListBean = materialListBeen.get(position);
                if (dropDownList.isShowing()) {
                    dropDownList.dismiss();
                }
            }
        });
        dropDownList.show();
    }

    /**
     * create() builds the fragment with an empty argument Bundle. The Parcelable part writes and
     * reads nothing, so a Builder rebuilt from a Parcel carries no state.
     */
    public static class Builder extends MalfunctionFragmentBuilder<MalMaterialClassListFragment> implements Parcelable {

        public Builder(Context ctx) {
            super(ctx);
        }

        @Override
        public MalMaterialClassListFragment create() {
            MalMaterialClassListFragment lFragment = new MalMaterialClassListFragment();
            Bundle lArgs = new Bundle();
            lFragment.setArguments(lArgs);
            return lFragment;
        }

        @Override
        public String getPageTag() {
            return PAGE_TAG;
        }

        @Override
        public int describeContents() {
            // 0 means the parcel holds no file descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {

        }

        protected Builder(Parcel in) {

        }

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
