/*
 * Holds one facility's fields as read from the answer and adds two derived views. The booking
 * window is read as whole days, parsed leniently from strings. The pictures come as one URL list
 * taken from whichever image source is filled. The list call leaves the detail-only fields null.
 */
package com.welbelia.clubhousebookingmodule.model.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One facility, as GetFacilityNameList and GetFacilityDetails return it (the list answers the
 * first group of fields, the detail adds the schedule, contact and images). BookLargerThan and
 * BookSmallerThan are the nearest and the furthest day, counted from today, that can be booked.
 */
public class ChbFacilityBean implements Serializable {

    long FacilityId;//对应ID
    String FacilityName;//设施名称
    String FacilityImage;//设施主要图片（一张）
    boolean NeedBook;//是否需要预订
    /**
     * Kept as the strings that arrive; read them through getBookSmallerThan and getBookLargerThan,
     * which turn them into day counts.
     */
    String BookSmallerThan;//最早可提前幾天預訂
    String BookLargerThan;//最遲可提前幾天預訂
    long MaxUnitPerDay;//每天最多預訂節數
    boolean IsNeedClean;//是否需要预留清洁时间（最後一節將作為清潔時段）
    String Unit;//租用時段單位 0 按節 1 按時間段
    boolean NeedOpenTime;//是否設定開放時間
    String OpenTime;//開放時間HH:mm
    String OpenTimeRemark;//開放時間說明
    String ScheduleReamrk;//设施时间表以及价格表(HTML形式)
    String ContactTel;//会所电话
    String ImageList;//设施对应图片列表，以英文逗號隔開
    ArrayList<ImageUrlBean> ImageTipsList;//提示標誌圖片
    /**
     * Not among the names in the type tag; when an answer lacks it the field stays null and
     * getImageUrls falls back to ImageList.
     */
    ArrayList<ImageUrlBean> ImagesList;//设施圖片

    public long getFacilityId() {
        return FacilityId;
    }

    public String getFacilityName() {
        return FacilityName;
    }

    public String getFacilityImage() {
        return FacilityImage;
    }

    public boolean isNeedBook() {
        return NeedBook;
    }

    /**
     * @return the furthest day ahead that can be booked (0 when the backend sent none)
     */
    public int getBookSmallerThan() {
        return parseDays(BookSmallerThan);
    }

    /**
     * @return the nearest day ahead that can be booked (0: today)
     */
    public int getBookLargerThan() {
        return parseDays(BookLargerThan);
    }

    public long getMaxUnitPerDay() {
        return MaxUnitPerDay;
    }

    public boolean isNeedClean() {
        return IsNeedClean;
    }

    public String getUnit() {
        return Unit;
    }

    public boolean isNeedOpenTime() {
        return NeedOpenTime;
    }

    public String getOpenTime() {
        return OpenTime;
    }

    public String getOpenTimeRemark() {
        return OpenTimeRemark;
    }

    public String getScheduleReamrk() {
        return ScheduleReamrk;
    }

    public String getContactTel() {
        return ContactTel;
    }

    public String getImageList() {
        return ImageList;
    }

    public ArrayList<ImageUrlBean> getImageTipsList() {
        return ImageTipsList;
    }

    /**
     * The facility's pictures: the ImagesList entries when the backend sends them (the second way),
     * else the comma-separated ImageList, else the main FacilityImage.
     */
    public ArrayList<String> getImageUrls() {
        ArrayList<String> lUrls = new ArrayList<>();
        // The first source wins: each non-blank ImagesList URL is trimmed and kept, and null
        // entries or null URLs are skipped.
        if (ImagesList != null) {
            for (ImageUrlBean lImage : ImagesList) {
                if (lImage != null && lImage.getImageUrl() != null && !lImage.getImageUrl().trim().isEmpty()) {
                    lUrls.add(lImage.getImageUrl().trim());
                }
            }
        }
        // Used only when the first source gave nothing; for example "a.jpg, ,b.jpg" yields a.jpg
        // and b.jpg, with the blank middle piece dropped.
        if (lUrls.isEmpty() && ImageList != null) {
            for (String lUrl : ImageList.split(",")) {
                if (!lUrl.trim().isEmpty()) {
                    lUrls.add(lUrl.trim());
                }
            }
        }
        // Last fallback; with all three sources empty the method returns an empty list, never
        // null.
        if (lUrls.isEmpty() && FacilityImage != null && !FacilityImage.trim().isEmpty()) {
            lUrls.add(FacilityImage.trim());
        }
        return lUrls;
    }

    /**
     * Null or blank gives 0, and "7" gives 7. "7.0" fails Integer.parseInt, goes through Double
     * and is truncated toward zero, so "2.9" gives 2. Text that is neither number throws
     * NumberFormatException from the second parse.
     */
    private static int parseDays(String days) {
        if (days == null || days.trim().isEmpty()) {
            return 0;
        }
        try {
            return Integer.parseInt(days.trim());
        } catch (NumberFormatException e) {
            return (int) Double.parseDouble(days.trim());
        }
    }

    /**
     * One picture entry of ImageTipsList or ImagesList; ImageUrl is its only field.
     */
    public static class ImageUrlBean implements Serializable {
        String ImageUrl;

        public String getImageUrl() {
            return ImageUrl;
        }
    }
}
