package com.obsatix.contactsingapore.TouchImage;

import android.content.Context;
import android.view.MotionEvent;

/**
 * Follows the line between the first two pointers and reports how far it turned since the last
 * event, in degrees: positive when it turns anticlockwise on the screen.
 */
public class RotateGestureDetector {

	/**
	 * Told when a twist starts, at each move event and when it ends.
	 */
	public interface OnRotateGestureListener {
		boolean onRotateBegin(RotateGestureDetector detector);

		boolean onRotate(RotateGestureDetector detector);

		void onRotateEnd(RotateGestureDetector detector);
	}

	/**
	 * Override only what is needed.
	 */
	public static class SimpleOnRotateGestureListener implements OnRotateGestureListener {
		public boolean onRotateBegin(RotateGestureDetector detector) {
			return true;
		}

		public boolean onRotate(RotateGestureDetector detector) {
			return false;
		}

		public void onRotateEnd(RotateGestureDetector detector) {
		}
	}

	private final OnRotateGestureListener listener;
	private boolean inProgress = false;
	private double previousAngle;
	private float rotationDegreesDelta = 0f;

	public RotateGestureDetector(Context context, OnRotateGestureListener listener) {
		this.listener = listener;
	}

	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_POINTER_DOWN:
			if (event.getPointerCount() >= 2) {
				previousAngle = angle(event, -1);
				rotationDegreesDelta = 0f;
				if (!inProgress) {
					inProgress = listener.onRotateBegin(this);
				}
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (inProgress && event.getPointerCount() >= 2) {
				double angle = angle(event, -1);
				double delta = Math.toDegrees(angle - previousAngle);
				// Across the ±180° seam the shorter way round is taken.
				while (delta > 180) {
					delta -= 360;
				}
				while (delta <= -180) {
					delta += 360;
				}
				rotationDegreesDelta = (float) delta;
				listener.onRotate(this);
				previousAngle = angle;
			}
			break;
		case MotionEvent.ACTION_POINTER_UP:
			if (event.getPointerCount() - 1 >= 2) {
				// Two fingers remain: the line between them is the new start.
				previousAngle = angle(event, event.getActionIndex());
			} else {
				end();
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			end();
			break;
		}
		return true;
	}

	/**
	 * The turn of the line between the two pointers since the previous event, in degrees.
	 */
	public float getRotationDegreesDelta() {
		return rotationDegreesDelta;
	}

	private void end() {
		if (inProgress) {
			listener.onRotateEnd(this);
		}
		inProgress = false;
	}

	/** Angle of the line from the first to the second pointer (leaving out index skip), y up. */
	private static double angle(MotionEvent event, int skip) {
		int first = -1, second = -1;
		for (int i = 0; i < event.getPointerCount() && second < 0; i++) {
			if (i == skip) {
				continue;
			}
			if (first < 0) {
				first = i;
			} else {
				second = i;
			}
		}
		float dx = event.getX(second) - event.getX(first);
		float dy = event.getY(second) - event.getY(first);
		return Math.atan2(-dy, dx);
	}
}
