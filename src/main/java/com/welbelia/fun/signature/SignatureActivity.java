/*
 * Activity that lets the user draw a signature and returns it as a saved JPEG file. onCreate binds
 * the pad, buttons and toolbar, then AfterViews wires the title, back navigation, clear and submit
 * actions. Submitting a non-empty pad writes the bitmap into an app-named folder in the cache
 * directory. The activity then finishes with RESULT_OK and the file path in EXTRA_Signature_path.
 * An empty pad leaves the page open. Callers that need the result use the start overload that
 * returns an Observable.
 */
package com.welbelia.fun.signature;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.welbelia.Module.moduleImpl.model.BaseAppConfiguration;
import com.welbelia.Module.moduleImpl.view.base.CaBaseActivity;
import com.welbelia.utils.resource.SysRes;
import com.github.gcacace.signaturepad.views.SignaturePad;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import rx.Observable;

import rx_activity_result.Result;
import rx_activity_result.RxActivityResult;

public class SignatureActivity extends CaBaseActivity {

    /**
     * Result extra key carrying the saved signature file's path, taken from a file under
     * getCacheDir().
     */
    public static final String EXTRA_Signature_path = "EXTRA_Signature_path";

    public static final String ARG_OtWorkOrderId = "ARG_OtWorkOrderId";

    SignaturePad mSignaturePad;
    Button mClearBtn;
    Button mSubmitBtn;
    private PubToolBarManager mToolBarManager;
    /**
     * Back-stack threshold used by closeCurrentPage: at or below this many entries, the activity
     * finishes. The field is public and static, so changing it affects every instance.
     */
    public static int BACKSTACKENTRYCOUNT = 1;
    public Toolbar mToolbar;
    LinearLayout mBtnLl;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with the language configuration, so resources in this activity
        // resolve with that configuration.
        super.attachBaseContext(BaseAppConfiguration.createNewLanguageConfigurationContext(newBase));
    }

    public static void start(Context context) {
        final Intent starter = new Intent(context, SignatureActivity.class);
        // Starting an activity from a non-Activity context, such as the application context,
        // requires FLAG_ACTIVITY_NEW_TASK.
        if ((!(context instanceof Activity))) {
            starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(starter);

    }

    public static <T extends Fragment> Observable<Result<T>> start(Context context, T callbackFragment) {
        final Intent starter = new Intent(context, SignatureActivity.class);
        if ((!(context instanceof Activity))) {
            starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // RxActivityResult launches the intent on behalf of callbackFragment and emits the Result
        // when this activity finishes, for example RESULT_OK with the path extra after a submit.
        return RxActivityResult.on(callbackFragment).startIntent(starter);
    }

    //region 声明周期
    //
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signature);
        mSignaturePad = (SignaturePad) findViewById(R.id.SignaturePad_ot_request_activity_signature);
        mClearBtn = (Button) findViewById(R.id.ClearBtn_ot_request_fragment_detail);
        mSubmitBtn = (Button) findViewById(R.id.SubmitBtn_ot_request_fragment_detail);
        mBtnLl = (LinearLayout) findViewById(R.id.BtnLl_pub_activity_signature);

        Intent lIntent = getIntent();
        String orderId = lIntent.getStringExtra(ARG_OtWorkOrderId);

        initData();
        // initView must run before AfterViews, because AfterViews builds the PubToolBarManager
        // from the mToolbar that initView finds.
        initView();
        AfterViews();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    //
    //endregion


    // region 初始化
    //
    private void initData() {

    }

    private void initView() {

        mToolbar = (Toolbar) findViewById(R.id.toolbar_pub_title_bar);
    }

    void AfterViews() {
        mToolBarManager = new PubToolBarManager(this, mToolbar);
        mToolBarManager
                .init()
                .setTitle(getString(R.string.utils_text_Signature));
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mClearBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSignaturePad.clear();
            }
        });

        mSubmitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the pad is empty, nothing is saved and no result is set; the tap has no
                // effect.
                boolean lEmpty = mSignaturePad.isEmpty();

                if (!lEmpty) {
                    mSignaturePad.setPenColor(android.R.color.black);
                    Bitmap lSignatureBitmap = mSignaturePad.getSignatureBitmap();
                    mSignaturePad.setPenColor(R.color.colorAccent);
                    // The file is written synchronously on the main thread before the result is
                    // set and the activity finishes.
                    String lPath = saveBitmap2Local(lSignatureBitmap);
                    Intent lData = new Intent();
                    lData.putExtra(EXTRA_Signature_path, lPath);
                    setResult(Activity.RESULT_OK, lData);
                    SignatureActivity.this.finish();
                }

            }
        });
        // 防止事件穿透
        mBtnLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    //
    // endregion

    private String saveBitmap2Local(Bitmap editingBitmap) {
        String lApplicationName = SysRes.getApplicationName(this);
        File appDir = new File(getCacheDir(), lApplicationName);
        if (!appDir.exists()) {
            // mkdir creates only this one folder level, which is enough because getCacheDir
            // already exists; its return value is not checked.
            appDir.mkdir();
        }
        // Timestamped names, for example CRP_Signature12345.jpg at millis 12345, keep repeated
        // signatures from overwriting each other in the folder unless two saves land in the same
        // millisecond.
        String fileName = "CRP_Signature" + System.currentTimeMillis() + ".jpg";
        File file = new File(appDir, fileName);

        try {
            FileOutputStream fos = new FileOutputStream(file);
            // JPEG at quality 100 gives the least lossy output; the format has no alpha channel,
            // so the pad bitmap is stored without transparency.
            editingBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {

            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The path is returned even if opening or writing the file failed, so the caller may
        // receive a path to a missing or incomplete file.
        return file.getPath();
    }

    //region 处理逻辑
    //
    @Override
    public void onBackPressed() {
        closeCurrentPage();
    }


    public void closeCurrentPage() {
        // Example: with BACKSTACKENTRYCOUNT at 1, a back stack of 0 or 1 entries finishes the
        // activity, while 2 entries pops one fragment instead.
        if (getSupportFragmentManager().getBackStackEntryCount() <= BACKSTACKENTRYCOUNT) {
            finish();
        } else {
            // Calls the superclass handler directly, bypassing the onBackPressed override above,
            // which would otherwise loop back into closeCurrentPage.
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    //
    //endregion


}
