/*
 * A GestureDetector built in the constructor is fed every touch from onInterceptTouchEvent. Its
 * tap and long-press callbacks find the row under the touch point and hand it, with its adapter
 * position, to the caller's OnItemClickListener.
 */
package com.solrobex.tafheemqurane.Utils;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Reports taps and long presses on RecyclerView rows with their adapter position. It never
 * intercepts, so the row's own views (such as note links) still get the touch.
 */
public class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

    private final GestureDetector gestureDetector;

    public RecyclerItemClickListener(Context context, final RecyclerView recyclerView, final OnItemClickListener listener) {
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // findChildViewUnder returns null over padding or the empty space below the last
                // row, so those touches report nothing. getChildAdapterPosition can give
                // RecyclerView.NO_POSITION (-1) for a row whose data changed but has not been laid
                // out again.
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (child != null) {
                    listener.onItemClick(child, recyclerView.getChildAdapterPosition(child));
                }
                return false;
            }

            // Once a long press has fired, GestureDetector does not also report a single tap when
            // the finger lifts, so a touch yields one callback or the other.
            @Override
            public void onLongPress(MotionEvent e) {
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (child != null) {
                    listener.onItemLongClick(child, recyclerView.getChildAdapterPosition(child));
                }
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent e) {
        gestureDetector.onTouchEvent(e);
        // Returning false keeps scrolling and clicks on the row's own views working. As a result
        // onTouchEvent below never receives events, because RecyclerView sends it events only
        // after an interception.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView view, MotionEvent motionEvent) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
