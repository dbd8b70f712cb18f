/*
 * Abstract RecyclerView adapter for view holders of a RecyclerViewCursorViewHolder subtype. It
 * keeps a framework CursorAdapter, built with a null context and null cursor, in the protected
 * field mCursorAdapter for subclasses to reach.
 */
package com.garteria.view;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;

import androidx.recyclerview.widget.RecyclerView;

public abstract class RecyclerViewCursorAdapter<T extends RecyclerViewCursorViewHolder> extends RecyclerView.Adapter<T> {

	protected CursorAdapter mCursorAdapter = new CursorAdapter(null, null) {
		@Override
		public void bindView(View view, Context context, Cursor cursor) {
			throw new NullPointerException();
		}
		
		@Override
		public View newView(Context context, Cursor cursor, ViewGroup parent) {
			// The inflater comes from the context passed in, and attachToRoot false leaves adding
			// the new view to the parent to the caller.
			LayoutInflater inflater = LayoutInflater.from(context);
			
			return inflater.inflate(0, parent, false);
		}
	};

	@Override
	public final int getItemCount() {
		throw new NullPointerException();
	}
}
