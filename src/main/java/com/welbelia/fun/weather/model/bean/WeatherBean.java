/*
 * Bean for one weather open data set that also serves as a page item. Besides the fields read from
 * the reply, it holds a pagination and a row number that are set only through the PageBuzObj
 * setters. It reports the reply's server time as its start tag and the weather id as its id.
 */
package com.welbelia.fun.weather.model.bean;

import com.welbelia.Module.moduleImpl.model.buzObj.PageBuzObj;

import java.util.ArrayList;
import java.util.List;

/**
 * One set of Hong Kong Observatory open data, e.g. the current weather or the weather warnings.
 * The weather id is the open data type the set was asked for (see GetWeatherDetailArg), and Item
 * holds its entries: each with a title, an HTML description, an icon and, for the current weather,
 * the air temperature and the humidity.
 */
public class WeatherBean implements PageBuzObj {

    /**
     * The capitalised fields match the reply keys; the m-prefixed fields below are not part of the
     * reply.
     */
    private String WeatherId;
    private String Name;
    private String CurrentServerTime;
    private List<Item> Item;

    private int mPagination;
    private int mRowNumber;

    public WeatherBean() {
    }

    public String getWeatherId() {
        return WeatherId;
    }

    public String getName() {
        return Name;
    }

    /**
     * Never null: a set without entries gives an empty list.
     */
    public List<Item> getItem() {
        // Creates the list lazily and stores it, so later calls return the same instance and items
        // added through it are kept.
        if (Item == null) {
            Item = new ArrayList<>();
        }
        return Item;
    }

    @Override
    public int getPagination() {
        return mPagination;
    }

    @Override
    public void setPagination(int pagination) {
        mPagination = pagination;
    }

    @Override
    public int getRowNumber() {
        return mRowNumber;
    }

    @Override
    public void setRowNumber(int rowNumber) {
        mRowNumber = rowNumber;
    }

    @Override
    public String getStartTag() {
        // The start tag is the server time of the reply, not a value taken from any item.
        return CurrentServerTime;
    }

    @Override
    public String getIdStr() {
        // Returns the same value as getWeatherId.
        return WeatherId;
    }

    /**
     * One entry of the set.
     */
    public static class Item {
        /**
         * Every value is a string, temperature and humidity included, so WeatherDetailFragment
         * appends the unit signs itself when it shows them.
         */
        private String Title;
        private String Description;
        private String Image;
        private String AirTemperature;
        private String Humidity;

        public String getTitle() {
            return Title;
        }

        public String getDescription() {
            return Description;
        }

        public String getImage() {
            return Image;
        }

        public String getAirTemperature() {
            return AirTemperature;
        }

        public String getHumidity() {
            return Humidity;
        }
    }
}
