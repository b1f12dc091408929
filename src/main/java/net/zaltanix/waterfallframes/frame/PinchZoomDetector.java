/*
 * Tracks a two-finger pinch and keeps a running scale, starting at 1 and never below minScale. The
 * first finger down and the latest extra finger are followed by pointer id. Each move with both
 * ids set and two or more pointers updates the scale from the change in finger distance, then
 * calls the ScaleListener. The scale is kept across gestures, so a new pinch continues from it.
 */
package net.zaltanix.waterfallframes.frame;

import android.view.MotionEvent;

public class PinchZoomDetector {
	
	/**
	 * Current distance between the two tracked fingers.
	 */
	private float span;
 	private float scale;
 	private float minScale = 0;
 	private float scaleStep;
	/**
	 * Distance at the last scale change, the base for the next step.
	 */
	private float lastSpan;
	private float x1,x2,y1,y2;
	public float getScale() {
		return scale;
	}
	public void setScale(float scale) {
		this.scale = scale;
	}

	private int pointerId1;
	private int pointerId2;
	private int pointerCount = 0;  
	private ScaleListener listener;
	
	public PinchZoomDetector(ScaleListener listener) {
		this.scale = 1.0f;
		this.lastSpan = 0.0f;
		this.span = 0.0f;
		// Default floor of 1, so pinching in cannot shrink below the start until setMinScale
		// lowers it.
		this.minScale = 1.0f;
	    this.listener = listener;	    
	    this.pointerId1 = -1;
	    this.pointerId2 = -1;
	}
	
	public boolean onTouchEvent(MotionEvent ev) {
		 
	    pointerCount = ev.getPointerCount(); 
	     
	    switch (ev.getActionMasked()) {
	    	case MotionEvent.ACTION_DOWN: 
	    		pointerId1 = ev.getPointerId(ev.getActionIndex());
    			break;
	    	case MotionEvent.ACTION_POINTER_DOWN: 
	    		// Any later finger down replaces the second tracked id.
	    		pointerId2 = ev.getPointerId(ev.getActionIndex()); 
			    x1 = ev.getX(ev.findPointerIndex(pointerId1));
		        y1 = ev.getY(ev.findPointerIndex(pointerId1));
		        x2 = ev.getX(ev.findPointerIndex(pointerId2));
		        y2 = ev.getY(ev.findPointerIndex(pointerId2));
			    // Both distances start equal, so the first move compares against the real starting
			    // gap rather than 0.
			    span = (float) Math.sqrt(Math.pow(Math.abs(x1 - x2), 2) + Math.pow(Math.abs(y1 - y2), 2));
			    lastSpan = (float) Math.sqrt(Math.pow(Math.abs(x1 - x2), 2) + Math.pow(Math.abs(y1 - y2), 2));
			    break;
	    	case MotionEvent.ACTION_MOVE: 
	    		if(pointerId1 != -1 && pointerId2 != -1 && pointerCount > 1) {
	    			x1 = ev.getX(ev.findPointerIndex(pointerId1));
	    	        y1 = ev.getY(ev.findPointerIndex(pointerId1));
	    	        x2 = ev.getX(ev.findPointerIndex(pointerId2));
	    	        y2 = ev.getY(ev.findPointerIndex(pointerId2));
	    	        span = (float) Math.sqrt(Math.pow(Math.abs(x1 - x2), 2) + Math.pow(Math.abs(y1 - y2), 2));
	    	        // Scale moves by the ratio minus one: a distance growing from 100 to 110 adds
	    	        // 0.1, and shrinking from 110 back to 100 subtracts 0.1, returning 1.1 to 1.0.
	    	        // An unchanged distance leaves it as is.
	    	        if(lastSpan < span) {
	    	            scaleStep = span / lastSpan;
	    	            scale += (scaleStep - 1);
	    	            lastSpan = span;
	    	        } else if(lastSpan > span) {
	    	            scaleStep = lastSpan / span;
	    	            scale -= (scaleStep - 1);
	    	            lastSpan = span;
	    	        }
	    	         
	    	        if(scale < minScale){
	    	            scale = minScale;
	    	        }
	    	        
	    	        // Called after every two-finger move, even when the scale did not change.
	    	        if (listener != null) {
	    	            listener.onScale(this);
	    	        }
	            }
	    		break;
	        case MotionEvent.ACTION_POINTER_UP: 
	        	// When pointer 1 lifts, a pointer still down takes its place.
	        	if (ev.getPointerId(ev.getActionIndex()) == pointerId1)
	        		pointerId1 = ev.getPointerId(ev.getActionIndex() == 0 ? 1 : 0);
	        	// Clearing the second id and both distances stops scaling until another finger
	        	// goes down.
	        	pointerId2 = -1; 
		    	lastSpan = 0.0f;
		    	span = 0.0f;
	    		break;
	    	case MotionEvent.ACTION_UP: 
	    		// Last finger up clears the tracked id and distances; the scale value is kept.
	    		pointerId1 = -1;
	    		lastSpan = 0.0f;
	    		span = 0.0f;
	        break;
	    }
	     
	     
	    // Always reports the event as handled to its caller.
	    return true;
	}
	
	public void setMinScale(float minScale) {
		this.minScale = minScale;
	}

}
