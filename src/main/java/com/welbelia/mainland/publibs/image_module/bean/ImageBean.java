/*
 * Holds an image URL, an optional second URL (ImageYsUrl) and a creation timestamp. Static helpers
 * build lists of beans from URL arrays or lists, and turn beans or strings back into arrays, lists
 * or delimited strings. All beans built in one call share a single ISO timestamp from Joda
 * DateTime. getImageYsUrl falls back to the main URL when the second one is empty.
 */
package com.welbelia.mainland.publibs.image_module.bean;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;

import org.joda.time.DateTime;

public class ImageBean implements Serializable {
    String ImageUrl;
    String AddTime;
    private String ImageYsUrl;

    public static @NonNull ArrayList<ImageBean> createImageBeanList(String[] imageList, String[] imageYsList) {
        ArrayList<ImageBean> lImageBeans = new ArrayList<>();
        // The timestamp is taken once before the loop, so every bean in the returned list carries
        // the same AddTime.
        String addTime = new DateTime().toString();
        ImageBean lImageBean;
        for (int lI = 0; lI < imageList.length; lI++) {
            String lImageUrl = imageList[lI];
            // A shorter or null imageYsList throws here and is caught, so the extra images get an
            // empty second URL. For example, 3 URLs and 2 second URLs gives the third bean an
            // empty ImageYsUrl.
            try {
                lImageBean = new ImageBean(lImageUrl, imageYsList[lI], addTime);
            } catch (Exception e) {
                e.printStackTrace();
                lImageBean = new ImageBean(lImageUrl, "", addTime);
            }
            lImageBeans.add(lImageBean);
        }
        return lImageBeans;
    }

    /**
     * Works like the two-array version, but every bean gets an empty ImageYsUrl, so getImageYsUrl
     * returns its main URL.
     */
    public static @NonNull ArrayList<ImageBean> createImageBeanList(String[] imageList) {
        ArrayList<ImageBean> lImageBeans = new ArrayList<>();
        String addTime = new DateTime().toString();
        for (String lImageUrl : imageList) {
            lImageBeans.add(new ImageBean(lImageUrl, "", addTime));
        }
        return lImageBeans;
    }


    public static ArrayList<ImageBean> createImageBeanList(ArrayList<String> messageImageList) {
        ArrayList<ImageBean> lImageBeans = new ArrayList<>();
        String addTime = new DateTime().toString();
        for (String lImageUrl : messageImageList) {
            lImageBeans.add(new ImageBean(lImageUrl, "", addTime));
        }
        return lImageBeans;
    }


    /**
     * Leaves ImageYsUrl null, which getImageYsUrl treats like empty and answers with ImageUrl.
     */
    public ImageBean(String imageUrl, String addTime) {
        ImageUrl = imageUrl;
        AddTime = addTime;
    }

    public ImageBean(String imageUrl, String imageYsUrl, String addTime) {
        ImageUrl = imageUrl;
        ImageYsUrl = imageYsUrl;
        AddTime = addTime;
    }

    /**
     * Joins with '|' and no trailing separator. For example, [a, b, c] gives "a|b|c", and an empty
     * list gives an empty string.
     */
    public static String getListStringSpilt8VeticalLine(ArrayList<String> imageList) {
        String lImageUrl = "";
        for (int i = 0; i < imageList.size(); i++) {
            String s = imageList.get(i);
            lImageUrl += s;
            if (i != imageList.size() - 1) {
                lImageUrl += "|";
            }
        }
        return lImageUrl;
    }

    /**
     * Same joining rule as above but with commas, so [a, b] gives "a,b".
     */
    public static String getListStringSpilt8Comma(ArrayList<String> imageList) {
        String mString = "";
        for (int i = 0; i < imageList.size(); i++) {
            String s = imageList.get(i);
            mString += s;
            if (i != imageList.size() - 1) {
                mString += ",";
            }
        }
        return mString;
    }

    @Override
    public String toString() {
        // Prints only ImageUrl and AddTime, not ImageYsUrl.
        return "LifeTipsImageBean{" +
                "ImageUrl='" + ImageUrl + '\'' +
                ", AddTime='" + AddTime + '\'' +
                '}';
    }

    public String getImageUrl() {
        return ImageUrl;
    }

    public String getImageYsUrl() {
        // TextUtils.isEmpty covers both null and "", so beans from the two-argument constructor,
        // the single-list builders and the catch branch all fall back here.
        if (!TextUtils.isEmpty(ImageYsUrl)) {
            return ImageYsUrl;
        } else
            return ImageUrl;
    }

    public String getAddTime() {
        return AddTime;
    }

    public static ArrayList<String> getImageUrlArrayList(ArrayList<ImageBean> imageBeans) {
        ArrayList<String> arrayList = new ArrayList<>();
        for (int i = 0; i < imageBeans.size(); i++) {
            arrayList.add(imageBeans.get(i).getImageUrl());
        }
        return arrayList;
    }

    /**
     * Same order as getImageUrlArrayList, but returns a fixed-size array sized to the input list.
     */
    public static String[] getImageUrls(ArrayList<ImageBean> imageList) {
        String[] lStrings = new String[imageList.size()];
        for (int i = 0; i < imageList.size(); i++) {
            lStrings[i] = imageList.get(i).getImageUrl();
        }
        return lStrings;
    }


}
