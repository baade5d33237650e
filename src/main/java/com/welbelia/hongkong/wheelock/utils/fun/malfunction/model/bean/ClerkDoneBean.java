/*
 * Holder for the job-closing reply; if the reply lacks ResultType, the field stays 0, which counts
 * as a failure.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunction.model.bean;

import java.io.Serializable;

/**
 * Reply of ClerkUserDoneVJ. ResultType 1 means the job was closed; any other value is a failure.
 */
public class ClerkDoneBean implements Serializable {

    private long ResultType;

    public long getResultType() {
        return ResultType;
    }
}
