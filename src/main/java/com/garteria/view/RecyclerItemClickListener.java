/*
 * Touch listener for a RecyclerView that turns taps and long presses on its child views into
 * OnItemClickListener calls carrying the child and its adapter position. Taps are found in
 * onInterceptTouchEvent by feeding events to a GestureDetector; long presses arrive through the
 * detector's own callback, which looks up the child under the press point.
 */
package com.garteria.view;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {
	
	public final OnItemClickListener listener;

	public final GestureDetector gestureDetector;
	
	public interface OnItemClickListener {
		void onItemClick(View v, int position);
		void onItemLongClick(View v, int position);
	}
	
	public RecyclerItemClickListener(Context context, final RecyclerView recyclerView, OnItemClickListener listener) {
		this.listener = listener;
		
		this.gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				return true;
			}

			@Override
			public void onLongPress(MotionEvent e) {
				if (null != recyclerView) {
					View childView = recyclerView.findChildViewUnder(e.getX(), e.getY());
					if (null != childView) {
						// getChildAdapterPosition can return RecyclerView.NO_POSITION, which is
						// -1, for a child without a known adapter position, and that value is
						// passed on unchanged.
						RecyclerItemClickListener.this.listener.onItemLongClick(childView,recyclerView.getChildAdapterPosition(childView) );
					}
				}
			}
		});
	}

	@Override
	public final void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
		// 不处理
	}

	@Override
	public final boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent e) {
		
		View childView = recyclerView.findChildViewUnder(e.getX(), e.getY());
		// Because of the short-circuit, events reach the detector only while a child lies under
		// the touch, so a tap that lands between items gives no click.
		if (null != childView && gestureDetector.onTouchEvent(e) ) {
			int position = recyclerView.getChildAdapterPosition(childView);
			listener.onItemClick(childView, position);
		}

		// Returning false never takes the gesture from the RecyclerView, so its scrolling and
		// child views still get every event.
		return false;
	}

	@Override
	public final void onTouchEvent(RecyclerView recyclerView, MotionEvent e) {
		// 不处理
	}
}
