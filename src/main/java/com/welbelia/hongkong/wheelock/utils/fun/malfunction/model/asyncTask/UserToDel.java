/*
 * Deletes a repair order by calling the UserToDel SOAP web service off the UI thread, then reports
 * the returned code with a toast. doInBackground hands the three execute arguments to
 * MalfunctionUtilsClass.webserviceRequest, reads the UserToDelResult property from the response
 * body and parses it to an Integer, falling back to 0 when nothing usable comes back.
 * onPostExecute then runs on the UI thread, picks a message string for that code and, for some
 * codes, also calls finishParentActivity with the stored context.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunction.model.asyncTask;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;

import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.model.utils.MalfunctionUtilsClass;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.adapter.PostListItemAdapter;
import com.welbelia.utils.resource.Toast;

import java.util.List;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;

/**
 * 删除报修单
 */
public class UserToDel extends AsyncTask<String, Void, Integer> {

    /**
     * 提示语句TAG
     */
    private final String TAG = getClass().getSimpleName();
    /**
     * 进度
     */
    private ProgressDialog progress;
    /**
     * SwipeRefreshLayout组件对象
     */
    private SwipeRefreshLayout refreshLayout;
    /**
     * 当前页面的上下文
     */
    private Context context;
    /**
     * 适配器对象
     */
    private PostListItemAdapter officerAdapter;
    /**
     * 是否刷新
     */
    private boolean isRefresh;
    /**
     * 属性集合
     */
    private List<String> malFunctionIds;

    /**
     * 构造方法
     */
    public UserToDel(Context context) {
        // The context is kept only for the toasts and the finishParentActivity call made later in
        // onPostExecute.
        this.context = context;
    }

    /**
     * 界面改变之前UI线程执行的方法
     */
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    /**
     * AsyncTask()中的执行方法
     */
    @Override
    protected Integer doInBackground(String... params) {
        String methodName = "UserToDel";
        // Names and values go to webserviceRequest as two parallel arrays, so execute must be
        // called with the user id, repair order id and token in this same order.
        String[] paramsNames = {"userId", "malfunctionId", "UserToken"};

        SoapSerializationEnvelope envelope = MalfunctionUtilsClass.webserviceRequest(methodName, paramsNames, params);
        Log.d(TAG, "------" + methodName + "------");
        SoapObject soapResult = (SoapObject) envelope.bodyIn;
        Log.i(TAG, "soapResult: " + soapResult);

        Integer integer = 0;
        if (soapResult != null) {
            // A missing result, or one that is not a plain decimal integer, also reports 0.
            try {
                // The property name is built from the method name, so it is read as
                // UserToDelResult; changing methodName changes both the service call and this key.
                String result = soapResult.getPropertyAsString(methodName + "Result");
                integer = Integer.parseInt(result);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return integer;
    }

    /**
     * 后台任务执行完之后以主线程方式运行，任务执行后的返回值将作为此方法的参数返回
     */
    @Override
    protected void onPostExecute(Integer result) {
        super.onPostExecute(result);
        if (result == null) {
            Toast.Short(context, R.string.no_result_respond);
        } else {
            // Codes 0 and 2 show the same failure text; any code outside 0 to 6, such as 7 or -1,
            // matches no case and shows nothing.
            switch (result) {
                case 0:
                    Toast.Short(context, R.string.malfunction_chedan_fail);
                    break;
                case 1:
                    Toast.Short(context, R.string.malfunction_chedan_);
                    // Only codes 1, 5 and 6 close the parent screen; every other code leaves the
                    // user on it.
                    MalfunctionUtilsClass.finishParentActivity(context);
                    break;
                case 2:
                    Toast.Short(context, R.string.malfunction_chedan_fail);
                    break;
                case 3:
                    Toast.Short(context, R.string.malfunction_chedan_fail1);
                    break;
                case 4:
                    Toast.Short(context, R.string.malfunction_post_dispatched_by_service);
                    break;
                case 5:
                    Toast.Short(context, R.string.malfunction_post_deleted);
                    MalfunctionUtilsClass.finishParentActivity(context);
                    break;
                case 6:
                    Toast.Short(context, R.string.malfunction_post_not_exist);
                    MalfunctionUtilsClass.finishParentActivity(context);
                    break;
            }
        }
    }
}
