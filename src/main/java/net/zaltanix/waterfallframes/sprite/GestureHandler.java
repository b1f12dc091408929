package net.zaltanix.waterfallframes.sprite;

import android.view.MotionEvent;

import net.zaltanix.waterfallframes.cutpaste.util.utils.MultiTouchHelper;
import net.zaltanix.waterfallframes.textoverimageview.DrawCallback;

/**
 * Turns touch events into item changes for an ItemController: one finger drags the item under it
 * by the finger's distance, two fingers also scale it by the ratio of the finger spans and turn it
 * by the change of the angle between them, and a short touch that does not move is a tap.
 */
public class GestureHandler {
	private static final float TAP_SLOP = 20;
	private static final long TAP_TIMEOUT = 500;

	private final ItemController controller;
	private final TouchPoint touch = new TouchPoint();
	private final DrawCallback start = new DrawCallback();
	private final DrawCallback current = new DrawCallback();
	private Object item;
	private float startX, startY, startSpan, startAngle;
	private float downX, downY;
	private long downTime;
	private boolean tap;

	public GestureHandler(ItemController controller) {
		this.controller = controller;
	}

	public boolean handleTouch(MotionEvent event) {
		touch.set(event, MultiTouchHelper.reflectionAvailable);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			item = controller.findItemAt(touch);
			downX = touch.getX();
			downY = touch.getY();
			downTime = event.getEventTime();
			tap = true;
			anchor();
			if (item != null)
				controller.moveItemToTop(item, touch);
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
		case MotionEvent.ACTION_POINTER_UP:
			// A finger more or less: the gesture starts again from where the item is now.
			tap = false;
			anchor();
			break;
		case MotionEvent.ACTION_MOVE:
			if (Math.hypot(touch.getX() - downX, touch.getY() - downY) > TAP_SLOP)
				tap = false;
			if (item != null)
				apply();
			break;
		case MotionEvent.ACTION_UP:
			if (tap && event.getEventTime() - downTime < TAP_TIMEOUT)
				controller.onItemTapped(item, touch);
			controller.moveItemToTop(null, touch);
			item = null;
			break;
		case MotionEvent.ACTION_CANCEL:
			controller.moveItemToTop(null, touch);
			item = null;
			break;
		default:
			break;
		}
		return true;
	}

	private void anchor() {
		if (item == null)
			return;
		controller.describeItem(item, start);
		startX = touch.getX();
		startY = touch.getY();
		startSpan = touch.getSpan();
		startAngle = touch.getAngle();
	}

	private void apply() {
		float ratio = 1;
		float turn = 0;
		if (touch.getPointerCount() >= 2 && startSpan > 0) {
			ratio = touch.getSpan() / startSpan;
			turn = touch.getAngle() - startAngle;
		}
		boolean scale = start.isUpdateScale();
		boolean scaleXY = start.isUpdateScaleXY();
		boolean rotate = start.isUpdateAngle();
		current.set(start.getX() + touch.getX() - startX, start.getY() + touch.getY() - startY,
				scale, scale ? start.getScale() * ratio : start.getScale(),
				scaleXY, scaleXY ? start.getScaleX() * ratio : start.getScaleX(),
				scaleXY ? start.getScaleY() * ratio : start.getScaleY(),
				rotate, rotate ? start.getAngle() + turn : start.getAngle());
		controller.transformItem(item, current, touch);
	}
}
