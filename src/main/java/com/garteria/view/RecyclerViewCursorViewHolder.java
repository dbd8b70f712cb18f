/*
 * Abstract RecyclerView view holder that only passes its item view to the base class.
 */
package com.garteria.view;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class RecyclerViewCursorViewHolder extends RecyclerView.ViewHolder {

	protected RecyclerViewCursorViewHolder(View itemView) {
		super(itemView);
	}
}
