/*
 * Pull-to-refresh scroll view whose children cannot take focus when the view asks them to, so the
 * content does not jump to a focused child; each constructor only passes its arguments to the
 * parent.
 */
package com.welbelia.mainland.publibs.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

public class NonFocusingPtrScrollView extends PullToRefreshScrollView {
	public NonFocusingPtrScrollView(Context context)
	{
		super(context);
	}
	
	public NonFocusingPtrScrollView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
	
	public NonFocusingPtrScrollView(Context context, Mode mode)
	{
		super(context, mode);
	}
	
	public NonFocusingPtrScrollView(Context context, Mode mode,
			AnimationStyle style)
	{
		super(context, mode, style);
	}
	
	// Keeps child views from grabbing focus (and scrolling the view to them)
	@Override
	protected boolean onRequestFocusInDescendants(int direction, Rect previouslyFocusedRect)
	{
		// Returning true tells the framework that focus was handled, so no descendant is offered
		// it.
		return true;
	}
}
