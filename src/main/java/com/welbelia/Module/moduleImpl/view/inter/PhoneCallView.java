package com.welbelia.Module.moduleImpl.view.inter;

import android.net.Uri;

/**
 * 可撥打電話的View
 */
public interface PhoneCallView {

    /**
     * 撥打電話
     *
     * @param telStr 電話號碼
     */
    void callPhone(String telStr);

    /**
     * 撥打uri中"number"參數所帶的號碼
     */
    void callPhone(Uri uri);
}
