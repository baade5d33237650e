/*
 * Turns a link string into a page launch. The string is unescaped, parsed as a Uri and routed
 * first by scheme, then by first path segment, to one method of the attached AppPageStarterView.
 * Links with scheme "app" or "App" get a pageSource query parameter appended and open a local
 * module; every other scheme, or none, opens as a web page. The view from getView must be attached
 * before any startAppPage call. A pair of helpers turns a fixed set of URL characters into percent
 * codes and back.
 */
package com.welbelia.fun.appPage.presenter;

import android.net.Uri;
import android.support.annotation.NonNull;

import com.welbelia.fun.appPage.view.inter.AppPageStarterView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.resource.L;

import java.util.List;

public class AppPageStarterPresenter extends BasePresenter<AppPageStarterView> {

    public Uri.Builder getAppUriBuilder(String string) {
        string = unEscapeUrlKeyWord(string);
        Uri lUri = Uri.parse(string);
        return lUri.buildUpon();
    }

    public Uri.Builder getAppUriBuilder() {
        return new Uri.Builder()
                .scheme("App")
                .authority("com.welbelia.local")
                .appendQueryParameter("pageSource", "appLocal");
    }

    public void startAppPage(String string) {
        // Defaults the page source to "appLocal".
        startAppPage(string, "appLocal");
    }

    public void startAppPage(@NonNull String string, String pageSource) {
        string = unEscapeUrlKeyWord(string);
        // A null link is only logged and dropped; no view method is called.
        if (string == null) {
            L.e("AppPageStarterPresenter", "萬能跳轉地址不能為空");
            return;
        }
        Uri lUri = Uri.parse(string);
        startAppPage(lUri, pageSource);
    }

    public void startAppPage(Uri uri, String pageSource) {

        L.e("万能跳转", "=================================\n" + "即将打开：\n" + uri.toString() + "\n" + "页面来源为：" + pageSource + "\n" + "=================================\n");
        String protocal = uri.getScheme();

        String authority = uri.getHost();
        int port = uri.getPort();
        String path = uri.getPath();
        String lastSegment = uri.getLastPathSegment();

        // A string without a scheme still takes the web page path.
        if (protocal == null) {
            browseWebPage(uri);
        } else {
            // The match is case-sensitive, so only exact "app" and "App" reach local pages; "APP",
            // for example, falls to default and opens as a web page.
            switch (protocal) {
                case "app":
                    browseAppPage(uri.buildUpon()
                            .appendQueryParameter("pageSource", pageSource)
                            .build());
                    break;
                case "App":
                    browseAppPage(uri.buildUpon()
                            .appendQueryParameter("pageSource", pageSource)
                            .build());
                    break;
                case "http":
                    browseWebPage(uri);
                    break;
                case "https":
                    browseWebPage(uri);
                    break;
                case "Http":
                    browseWebPage(uri);
                    break;
                case "Https":
                    browseWebPage(uri);
                    break;
                default:
                    browseWebPage(uri);
                    break;
            }
        }
    }

    /**
     * Returns the escaped asset page URL, "file%3A%2F%2F%2Fandroid_asset%2FappPage.html";
     * startAppPage decodes it back before parsing.
     */
    public static String generateAppPageUrl(){
        String lText = "file:///android_asset/appPage.html";
        return escapeUrlKeyWord(lText);
    }

    /**
     * app本地页面诠释主要方法
     *
     * @param uri app本地页面路由地址
     */
    private void browseAppPage(Uri uri) {
        List<String> lPathSegments = uri.getPathSegments();
        String modulePath = lPathSegments.size() > 0 ? lPathSegments.get(0) : "";
        String pageName = lPathSegments.size() > 1 ? lPathSegments.get(1) : null;
        switch (modulePath) {
            case "common":
                getView().startAppModule1_0Common(uri);
                break;
            case "hongkongCommon":
                getView().startAppModule1_1HongkongCommon(uri);
                break;
            case "mainlandCommon":
                getView().startAppModule1_2MainlandCommon(uri);
                break;
            case "goShopEcommerce":
                getView().startAppModule2_1GoShopEcommerce(uri);
                break;
            case "hkOldMerchant":
                getView().startAppModule2_2hkOldMerchant(uri);
                break;
            case "clubBooking":
                getView().startAppModule2_3ClubBooking(uri);
                break;
            case "announce":
                getView().startAppModule2_4Announce(uri);
                break;
            case "universalAnnounce":
                getView().startAppModule2_5UniversalAnnounce(uri);
                break;
            case "easyLife":
                getView().startAppModule2_6EasyLife(uri);
                break;
            case "patrolTask":
                getView().startAppModule2_7PatrolTask(uri);
                break;
            case "easyActivity":
                getView().startAppModule2_8EasyActivity(uri);
                break;
            case "easyMeeting":
                getView().startAppModule2_9EasyMeeting(uri);
                break;
            default:
                getView().startAppModule3_projectCustom(uri);
                break;
        }
    }

    private void browseWebPage(Uri uri) {
        getView().startWebPage(uri);
    }

    /**
     * "+" is replaced first. The later replacements only add "%", digits and letters, none of
     * which are in the set, so no code produced here is encoded twice.
     */
    private static String escapeUrlKeyWord(String param){
        if(param == null){
            return null;
        }
        return param.replace("+","%2B")
                .replace(" ","%20")
                .replace("/","%2F")
                .replace("?","%3F")
                .replace("\"","%22")
                .replace(":","%3A")
                .replace("'","%27");
    }

    /**
     * Only these seven codes are decoded; any other percent code, such as "%25", stays as it is.
     */
    private String unEscapeUrlKeyWord(String param) {
        if(param == null){
            return null;
        }
        return param.replace("%2B", "+")
                .replace("%20", " ")
                .replace("%2F", "/")
                .replace("%3F", "?")
                .replace("%22", "\"")
                .replace("%3A", ":")
                .replace("%27", "'");
    }
}
