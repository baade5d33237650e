/*
 * Holds one long Score value behind a plain getter and setter, defaulting to 0.
 */
package com.welbelia.ecommerce.function.e_commerce.bean;

import java.io.Serializable;

public class UserIntergralBean implements Serializable {


    /**
     * Score : 0
     */

    private long Score;

    public long getScore() {
        return Score;
    }

    public void setScore(long score) {
        Score = score;
    }
}
