/*
 * Wraps image URLs in records that all share one creation timestamp, and converts lists of those
 * records back into plain URL lists or arrays. Each record holds a main URL, an optional second
 * URL (ImageYsUrl) and the time string. getImageYsUrl falls back to the main URL when the second
 * one is null or empty, so records built with "" still return a usable URL. Two static joiners
 * turn a string list into one '|'- or ','-separated string. The class implements Serializable.
 */
package com.welbelia.panatta.circleUtils.fun.sportsCircle.scMessage.model.bean;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;

import org.joda.time.DateTime;

public class ImageBean implements Serializable{

    String ImageUrl;
    String AddTime;

    private String ImageYsUrl;

    /**
     * Pairs the two arrays by index, and imageList's length drives the loop, so extra entries in
     * imageYsList are ignored. A short or null imageYsList throws inside the try, and the catch
     * stores "" instead. With 3 URLs and 2 second URLs, the third record gets "" and reports its
     * main URL from getImageYsUrl.
     */
    @NonNull
    public static ArrayList<ImageBean> createImageBeanList(String[] imageList, String[] imageYsList) {
        final ArrayList<ImageBean> lImageBeans = new ArrayList<>();
        // Computed once before the loop so every record in one call gets the same AddTime string,
        // which is Joda's ISO-8601 form of the current time.
        final String addTime = new DateTime().toString();
        for (int lI = 0; lI < imageList.length; lI++) {
            final String lImageUrl = imageList[lI];
            ImageBean lImageBean;
            try {
                final String lImageYsUrl = imageYsList[lI];
                lImageBean = new ImageBean(lImageUrl, lImageYsUrl, addTime);
            } catch (Exception e) {
                e.printStackTrace();
                lImageBean = new ImageBean(lImageUrl, "", addTime);
            }
            lImageBeans.add(lImageBean);
        }
        return lImageBeans;
    }

    @NonNull
    public static ArrayList<ImageBean> createImageBeanList(String[] imageList) {
        final ArrayList<ImageBean> lImageBeans = new ArrayList<>();
        final String addTime = new DateTime().toString();
        for (String lImageUrl : imageList) {
            lImageBeans.add(new ImageBean(lImageUrl, "", addTime));
        }
        return lImageBeans;
    }

    public static ArrayList<ImageBean> createImageBeanList(ArrayList<String> messageImageList) {
        final ArrayList<ImageBean> lImageBeans = new ArrayList<>();
        final String addTime = new DateTime().toString();
        for (String lImageUrl : messageImageList) {
            lImageBeans.add(new ImageBean(lImageUrl, "", addTime));
        }
        return lImageBeans;
    }

    /**
     * Leaves ImageYsUrl null, which getImageYsUrl treats like an empty value.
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
     * Puts '|' between elements but not after the last one: ["a","b","c"] gives "a|b|c", a
     * one-element list gives the element alone, and an empty list gives "". A null element is
     * appended as the text "null".
     */
    public static String getListStringSpilt8VeticalLine(ArrayList<String> imageList) {
        String lImageUrl = "";
        for (int i = 0; i < imageList.size(); i++) {
            final String s = imageList.get(i);
            lImageUrl = lImageUrl + s;
            if (i != imageList.size() - 1) {
                lImageUrl = lImageUrl + "|";
            }
        }
        return lImageUrl;
    }

    /**
     * Same joining as the '|' variant but with ','. ["a","b"] gives "a,b".
     */
    public static String getListStringSpilt8Comma(ArrayList<String> imageList) {
        String mString = "";
        for (int i = 0; i < imageList.size(); i++) {
            final String s = imageList.get(i);
            mString = mString + s;
            if (i != imageList.size() - 1) {
                mString = mString + ",";
            }
        }
        return mString;
    }

    @Override
    public String toString() {
        // The output leaves out ImageYsUrl.
        return "LifeTipsImageBean{" +
                "ImageUrl='" + ImageUrl + '\'' +
                ", AddTime='" + AddTime + '\'' +
                '}';
    }

    public String getImageUrl() {
        return ImageUrl;
    }

    public String getImageYsUrl() {
        return !TextUtils.isEmpty(ImageYsUrl) ? ImageYsUrl : ImageUrl;
    }

    public String getAddTime() {
        return AddTime;
    }

    /**
     * Keeps list order and takes each record's main URL, never the second URL.
     */
    public static ArrayList<String> getImageUrlArrayList(ArrayList<ImageBean> imageBeans) {
        final ArrayList<String> arrayList = new ArrayList<>();
        for (int i = 0; i < imageBeans.size(); i++) {
            arrayList.add(imageBeans.get(i).getImageUrl());
        }
        return arrayList;
    }

    public static String[] getImageUrls(ArrayList<ImageBean> imageList) {
        final String[] lStrings = new String[imageList.size()];
        for (int i = 0; i < imageList.size(); i++) {
            lStrings[i] = imageList.get(i).getImageUrl();
        }
        return lStrings;
    }

}
