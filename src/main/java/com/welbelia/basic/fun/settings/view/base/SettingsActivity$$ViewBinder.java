/*
 * Binds the two title-bar views of SettingsActivity for ButterKnife. bind looks up each view by
 * id, with the target field name in the message if it is missing, casts it and assigns it to the
 * activity's package-visible field. unbind sets both fields back to null, so no view references
 * remain.
 */
package com.welbelia.basic.fun.settings.view.base;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.welbelia.sino.theMediterranean.R;

public class SettingsActivity$$ViewBinder<T extends SettingsActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view = (View) finder.findRequiredView(source, R.id.toolbar_pub_title_bar, "field 'mToolbar'");
        target.mToolbar = (Toolbar) finder.castView(view, R.id.toolbar_pub_title_bar, "field 'mToolbar'");
        View view1 = (View) finder.findRequiredView(source, R.id.pageTitleTv_pub_title_bar, "field 'mTextView'");
        target.mTextView = (TextView) finder.castView(view1, R.id.pageTitleTv_pub_title_bar, "field 'mTextView'");
    }

    @Override
    public void unbind(T target) {
        target.mToolbar = null;
        target.mTextView = null;
    }
}
