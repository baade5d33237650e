/*
 * Serializable carrier of two independent boolean flags with plain getters and setters. Both are
 * primitives, so each reads false unless it has been set. Nothing here combines them; callers
 * decide how to read the pair.
 */
package com.welbelia.ecommerce.function.e_commerce.bean;

import java.io.Serializable;

/**
 * Answer of IsFavorite for a product or a shop. The flag comes as Result or as BoolResult
 * depending on the server version; either one true means the user has it in his favourites.
 */
public class FavoriteStateBean implements Serializable {

    private boolean Result;
    private boolean BoolResult;

    public boolean isResult() {
        return Result;
    }

    public void setResult(boolean result) {
        Result = result;
    }

    public boolean isBoolResult() {
        return BoolResult;
    }

    public void setBoolResult(boolean boolResult) {
        BoolResult = boolResult;
    }
}
