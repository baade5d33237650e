/*
 * A fragment where a worker ends a malfunction job by entering material and labour prices and a
 * comment. newInstance puts the malfunction id and labour cost into the arguments, and
 * onCreateView reads them back and prefills the labour field. Emoji typed into the comment are
 * removed as they are entered. Commit asks for confirmation, then sends everything with the
 * current user's id and token through a ClerkUserDoneV2 task. The PDF button delegates to
 * FinishV2Presenter, which is attached in onCreate, detached in onDestroy, and calls back into
 * go2PdfPage, getResString and toast.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunction.finishV2.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.MalfunctionModule;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.finishV2.presenter.FinishV2Presenter;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.finishV2.view.interf.FinishV2View;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.model.asyncTask.ClerkUserDoneV2;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.model.utils.MalfunctionUtilsClass;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.base.MalfunctionBaseFragment;
import com.welbelia.utils.resource.Toast;

public class FinishFragmentV2 extends MalfunctionBaseFragment implements View.OnClickListener,FinishV2View
{
    //----------------------------------------------------------------------------------------------
    // constants
    public static final String LABOR_COST = "laborCost";

    //----------------------------------------------------------------------------------------------
    // data model & presenter
    private FinishV2Presenter mFinishV2Presenter;


    //----------------------------------------------------------------------------------------------
    // member variables
    private float mLaborCost;
    private EditText priceLaborEdit;
    private EditText priceMaterialEdit;
    private EditText commentEdit;
    private ImageView backToWorkingLog;
    private String malFunctionId;
    private Button mShowMaterialFeePdfBtn;

    //----------------------------------------------------------------------------------------------
    // Fragment override methods
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast assumes the host activity is an AppCompatActivity; any other host throws
        // ClassCastException here.
        ActionBar lSupportActionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (lSupportActionBar != null) {
            lSupportActionBar.setTitle(R.string.malfunction_end_work);
        }

        mFinishV2Presenter = new FinishV2Presenter();
        // Attaching in onCreate starts the presenter's data load before the layout is inflated, so
        // the data can be ready when the PDF button is first tapped.
        mFinishV2Presenter.attachView(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Detaching unsubscribes the presenter's pending load, so its callback cannot outlive the
        // fragment.
        mFinishV2Presenter.detachView(false);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.add_finish_commentv2, container, false);

        Bundle args = getArguments();
        // Requires arguments set through newInstance; without them getArguments() is null and this
        // line throws.
        malFunctionId = args.getString("malFunctionId");
        // getFloat gives 0.0 when the key is missing.
        mLaborCost = args.getFloat(LABOR_COST);


        priceMaterialEdit = (EditText)view.findViewById(R.id.repair_material_price_finish_work);
        this.priceLaborEdit = (EditText)view.findViewById(R.id.repair_people_price_finish_work);
        mShowMaterialFeePdfBtn = (Button)view.findViewById(R.id.showMaterialFeePdfBtn_finishV2);
        mShowMaterialFeePdfBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                mFinishV2Presenter.showPdf();
            }
        });
        // Concatenating a float yields its Java text form, so 150 shows as "150.0" and a missing
        // cost as "0.0".
        priceLaborEdit.setText(mLaborCost + "");
        commentEdit = (EditText)view.findViewById(R.id.comment);



        this.commentEdit.addTextChangedListener(new TextWatcher()
        {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {

            }

            @Override
            public void afterTextChanged(Editable s)
            {
                // drop an emoji character just typed before the cursor
                int i = commentEdit.getSelectionStart() - 1;
                if (i >= 0
                        && MalfunctionUtilsClass.isEmojiCharacter(s.charAt(i)))
                {
                    Editable editable = commentEdit.getText();
                    // Deleting changes the text again and fires afterTextChanged once more, so the
                    // character before the new cursor position is then checked too.
                    editable.delete(i, i + 1);
                }
            }
        });
        Button commit = (Button) view.findViewById(R.id.commit);
        // Commit is handled by this fragment's own onClick, unlike the PDF button's anonymous
        // listener.
        commit.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Resets the action bar title to the working-log screen before popping this fragment off
        // the back stack.
        if (id == android.R.id.home) {//返回
            ActionBar lSupportActionBar = ((AppCompatActivity)getActivity()).getSupportActionBar();
            lSupportActionBar.setTitle(R.string.malfunction_working_log);
            getFragmentManager().popBackStack();
        } else if (id == R.id.commit) {
            String content = getResources().getString(R.string.malfunction_alert);
            // Nothing is sent until the user confirms; the null negative listener just dismisses
            // the dialog.
            new AlertDialog.Builder(getActivity())
                    .setMessage(content)
                    .setPositiveButton(R.string.util_text_confirm,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    finish();
                                }
                            }).setNegativeButton(R.string.util_text_cancel, null)
                    .show();
        }
    }

    private void finish() {
        String priceMaterial = priceMaterialEdit.getText().toString().trim();
        String priceLabor = priceLaborEdit.getText().toString().trim();
        // Both prices are checked only for being non-empty after trimming; their text is sent as
        // is, with no numeric parsing here.
        if (TextUtils.isEmpty(priceMaterial) || TextUtils.isEmpty(priceLabor)) {
            showInfo(R.string.malfunction_fill_in_price);
            return;
        }

        String comment = commentEdit.getText().toString().trim();
        // Takes the user from the MalfunctionModule singleton at submit time, not when the
        // fragment was created.
        UserInterface lUser = MalfunctionModule.getInstance().getUser();
        String lUserId = lUser.getUserId();
        String lUserToken = lUser.getUserToken();

        String lMaterialIdList = "";
        // The array is positional: user id, malfunction id, comment, labour price, material price,
        // token, and an empty material id list. ClerkUserDoneV2 receives them in exactly this
        // order.
        new ClerkUserDoneV2(getActivity()).execute(new String[]{lUserId,malFunctionId,comment,priceLabor, priceMaterial,lUserToken,lMaterialIdList});
    }

    /**
     * Stores the id and cost in a Bundle so onCreateView can read them back.
     */
    public static Fragment newInstance(Context context, String malFunctionId, float laborCost) {
        Fragment f = new FinishFragmentV2();
        Bundle args = new Bundle();
        args.putString("malFunctionId", malFunctionId);
        args.putFloat(LABOR_COST, laborCost);
        f.setArguments(args);
        return f;
    }

    @Override
    public void go2PdfPage(String pdfUrl)
    {
        // Applies the same non-empty, isValidUrl and ".pdf" checks that FinishV2Presenter.showPdf
        // makes before calling this method.
        if (!TextUtils.isEmpty(pdfUrl)
                && MalfunctionUtilsClass.isValidUrl(pdfUrl)
                && pdfUrl.endsWith(".pdf"))
        {
            String lTitle = getString(R.string.malfunction_material_pdf_title);
        }
    }

    @Override public String getResString(int resId)
    {
        // Lets the presenter read string resources without holding a Context of its own.
        return getString(resId);
    }

    @Override public void toast(String toastContent)
    {
        Toast.Short(getActivity(),toastContent);
    }
}
