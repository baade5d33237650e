/*
 * Configures JPush for the app. It applies the saved on/off setting, then sets tags and alias from
 * the logged-in user or, without a login, a single estate tag. It then replaces both listener sets
 * with handlers that parse the JSON extras into a PushMsgBean and open AppPushMsgActivity. Each
 * listener set is cleared before adding, so calling registerJpushManager again does not stack
 * duplicate handlers.
 */
package com.welbelia.basic.fun.pushMsg.model;

import android.content.Context;

import com.welbelia.Module.moduleImpl.model.exception.UserNotLoginException;
import com.welbelia.basic.fun.pushMsg.model.bean.PushMsgBean;
import com.welbelia.basic.fun.pushMsg.view.page.AppPushMsgActivity;
import com.welbelia.basic.pub.model.AppConfiguration;
import com.welbelia.basic.pub.model.bean.EstateBean;
import com.welbelia.basic.pub.model.bean.UserBean;
import com.welbelia.sino.theMediterranean.AppApplication;
import com.welbelia.utils.thirdParty.jPush.JpushManager;

import org.json.JSONException;
import org.json.JSONObject;

public class AppJpushManager {

    //推送的消息类型
    public static final int MESSAGE_PUSH = 0;
    /**
     * Type codes for the classID carried in extras; for example, the sample payload's classID 100
     * equals WEBURL_PUSH.
     */
    public static final int ANNOUNCE_PUSH = 1;
    public static final int SHOPPING_PUSH = 2;
    public static final int FOOD_PUSH = 3;
    public static final int WEBURL_PUSH = 100;

    /**
     * Description: 注册极光推送的消息监听
     */
    public static void registerJpushManager() {
        // 1 推送开关
        boolean lPushState = AppConfiguration.getInstance().isOpenJpushNotification();
        JpushManager.getInstance().stopOrResumeJpush(lPushState);

        // 3 标签与别名
        JpushManager.TagAlia tagAlias;
        try {
            UserBean lUserBean = AppConfiguration.getInstance().getUserLoginBean();
            // The stored tag list is comma-separated, so "a,b" yields the tags {"a", "b"}.
            String[] tags = lUserBean.getTagsList().split(",");
            tagAlias = new JpushManager.TagAlia(lUserBean.getAlias(), tags);
        } catch (UserNotLoginException e) {
            // Without a login, the alias is null and the only tag is "Estate" plus the selected
            // estate's old app code; for example, code 12 gives "Estate12".
            EstateBean lCurrentSelectedEstate = AppConfiguration.getInstance().getCurrentSelectedEstate();
            String lAppCode = lCurrentSelectedEstate.getAppCode4Old();
            String[] lTags = {"Estate" + lAppCode};
            tagAlias = new JpushManager.TagAlia(null, lTags);
        }
        JpushManager.getInstance().setTagsAndAlias(tagAlias);
        // 4 设置相关监听事件
        //清除监听
        JpushManager.getInstance().clearOtherActionListener();
        //其他动作监听
        JpushManager.getInstance().addOtherActionListener(new JpushManager.JpushMessageReceiveListener() {
            @Override
            public void OnReceiveJpushMessage(String actionType, int startWay, String extras, String alertStr) {
                // jPush 消息
                // 收到了自定义消息 Extras {"classID":100,"msgID":"68"}
                if (extras != null) {
                    try {
                        // 收到自定义消息后，启动消息界面
                        if (actionType.equals("cn.jpush.android.intent.MESSAGE_RECEIVED")) {
                            JSONObject json = new JSONObject(extras);
                            // classID is read as a long and cast to int; a missing key or
                            // malformed JSON throws JSONException, which this handler discards.
                            int ClassId = (int) json.getLong("classID");
                            String mMsgId = json.getString("msgID");
                            Context lContext = AppApplication.getContext();
                            PushMsgBean lPushMsgBean = new PushMsgBean(ClassId, mMsgId,alertStr);
                            // 启动消息界面
                            AppPushMsgActivity.start(lContext,lPushMsgBean);
                        }
                    } catch (JSONException e) {

                    }

                }
            }
        });
        // 5 设置相关监听事件
        //清除监听
        JpushManager.getInstance().clearReceiveListener();
        //接收到消息监听
        JpushManager.getInstance().addReceiveListener(new JpushManager.JpushMessageReceiveListener() {
            @Override
            public void OnReceiveJpushMessage(String actionType, int startWay, String extras, String alertStr) {
                // jPush 消息
                // 收到了自定义消息 Extras {"classID":100,"msgID":"68"}
                if (extras != null) {
                    try {
                        // Unlike the other-action listener, this one opens the message screen for
                        // any payload with extras, whatever the actionType; parse failures are
                        // printed.
                        JSONObject json = new JSONObject(extras);
                        int lClassId = (int) json.getLong("classID");
                        String lMsgId = json.getString("msgID");
                        Context lContext = AppApplication.getContext();
                        PushMsgBean lPushMsgBean = new PushMsgBean(lClassId, lMsgId,alertStr);
                        // 启动消息界面
                        AppPushMsgActivity.start(lContext,lPushMsgBean);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }
}
