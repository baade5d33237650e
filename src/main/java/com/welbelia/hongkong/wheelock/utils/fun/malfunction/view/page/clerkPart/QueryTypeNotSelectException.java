/*
 * A checked exception with a fixed message and no cause, used as an error signal.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.page.clerkPart;

/**
 * Ends the query-type stream when the popup is dismissed without a choice.
 */
public class QueryTypeNotSelectException extends Exception {

    public QueryTypeNotSelectException() {
        super("No query type was selected");
    }
}
