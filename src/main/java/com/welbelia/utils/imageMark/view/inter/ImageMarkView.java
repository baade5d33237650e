package com.welbelia.utils.imageMark.view.inter;

import com.welbelia.utils.imageMark.model.bean.ImageMarkResultObj;

import rx.Observable;

/**
 * A page whose picture grid (MultiImageMarkView) lets the user mark a picture: a tap on a picture
 * calls startImageMark, and the marked picture comes back through ImageMarkActivity's result
 * broadcast merged with {@link #createImageMarkResultObservable()}.
 */
public interface ImageMarkView {

    /** Opens the marking screen for the picture. */
    void startImageMark(String imagePath);

    /** Further mark results the page hands to the grid (results that are not marked are skipped). */
    Observable<ImageMarkResultObj> createImageMarkResultObservable();
}
