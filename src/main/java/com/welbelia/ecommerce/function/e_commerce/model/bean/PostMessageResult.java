/*
 * Result type for post requests; the constructor stores nothing from the response text.
 */
package com.welbelia.ecommerce.function.e_commerce.model.bean;

public class PostMessageResult{

    public PostMessageResult(String resultData) {
    }
}
