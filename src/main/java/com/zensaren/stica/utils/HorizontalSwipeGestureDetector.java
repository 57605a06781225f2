/*
 * Touch listener that reports at most one left or right swipe per touch gesture. It records where
 * and when the touch went down, then on each move or up compares the displacement. It fires on the
 * first event where horizontal travel beats vertical travel and exceeds 10 pixels. Every event is
 * consumed.
 */
package com.zensaren.stica.utils;

import android.view.MotionEvent;
import android.view.View;

public class HorizontalSwipeGestureDetector implements View.OnTouchListener {
	
	public interface SwipeGestureListener {
		public void onSwipeRight();
		public void onSwipeLeft();
	}
	
	private long downTime = -1;
	private float downX = -1;
	private float downY = -1;
	private SwipeGestureListener listener;
	/**
	 * True from touch-down until a swipe fires or the finger lifts, which keeps one gesture from
	 * firing twice.
	 */
	private boolean swiping = false;
	
	public HorizontalSwipeGestureDetector(SwipeGestureListener listener) {
		this.listener = listener;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		  case MotionEvent.ACTION_DOWN:
			  swiping = true;
			  downTime = event.getEventTime();
			  downX = event.getX();
			  downY = event.getY();
			  break;
		  case MotionEvent.ACTION_MOVE:
		  case MotionEvent.ACTION_UP:
			  if(swiping){
				  long elapsedTime = event.getEventTime() - downTime;
				  float diff = event.getX() - downX;
				  float diffv = event.getY() - downY;
				  // Example: down at (100,100) and a move to (115,104) gives dx 15, which beats dy
				  // 4 and exceeds 10, so onSwipeRight fires; a negative dx fires onSwipeLeft.
				  if(Math.abs(diff)>Math.abs(diffv) && Math.abs(diff) > 10f*1f && Math.abs(diff / elapsedTime) > 0 * 1f){
			    	  if(listener != null) {
			    		  if(diff > 0) {
			    			  listener.onSwipeRight();
			    		  } else {
			    			  listener.onSwipeLeft();
			    		  }
			    	  }
			    	  swiping = false;	
			    	  return true;
				  }	    		    	  
			  }
			  // Lifting without a swipe also ends tracking, so later moves need a fresh
			  // touch-down.
			  if(event.getAction() == MotionEvent.ACTION_UP){
				  swiping = false;
			  }
			  break;
		}
		// Returning true for every event consumes the whole touch stream, so the view's own touch
		// handling does not run.
		return true;
	}
}
