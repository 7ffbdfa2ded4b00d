package com.handmark.pulltorefresh.library2;

import android.view.View;

public interface EmptyViewMethodAccessor {

	/**
	 * Sets the Empty View on the underlying view for internal use.
	 */
	public void setEmptyViewInternal(final View emptyView);

	/**
	 * Sets the Empty View on the underlying Adapter View.
	 */
	public void setEmptyView(final View emptyView);

}
