/*
 * Callback whose success(picPath) does nothing until a subclass overrides it.
 */
package com.welbelia.mainland.publibs.imagemodule;

public class ImageBackListener {

    public void success(String picPath) {
    }

}
