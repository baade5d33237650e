package com.welbelia.mainland.publibs.imagemodule.uploadImgs;

import com.welbelia.utils.widget.multiImageView.model.MultiImageInterfaces;

/**
 * 批量上傳圖片時，為每一張圖片創建上傳請求
 */
public interface UploadMultiImageCallback {

    /**
     * @param imageFileName  圖片文件名，同一批次中各不相同
     * @param imageFileBytes 壓縮後的JPEG數據
     * @return 上傳這張圖片的請求
     */
    MultiImageInterfaces.UploadImageRequestable createUploadImageRequestable(String imageFileName, byte[] imageFileBytes);
}
