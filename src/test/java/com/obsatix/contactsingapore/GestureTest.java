package com.obsatix.contactsingapore;

import static com.obsatix.contactsingapore.TestSupport.touchEvent;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.obsatix.contactsingapore.TouchImage.MoveGestureDetector;
import com.obsatix.contactsingapore.TouchImage.RotateGestureDetector;

/** The gesture rules the bubble and sticker screens rest on: the delta of a drag and of a twist. */
@RunWith(RobolectricTestRunner.class)
public class GestureTest {

	private static final int SECOND_DOWN = MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
	private static final int FIRST_UP = MotionEvent.ACTION_POINTER_UP;

	@Test
	public void moveReportsTheDragDeltaOfTheFocusOnly() {
		List<String> deltas = new ArrayList<>();
		MoveGestureDetector detector = new MoveGestureDetector(RuntimeEnvironment.getApplication(),
				new MoveGestureDetector.SimpleOnMoveGestureListener() {
					@Override
					public boolean onMove(MoveGestureDetector d) {
						deltas.add(d.getFocusDelta().x + "," + d.getFocusDelta().y);
						return true;
					}
				});
		detector.onTouchEvent(touchEvent(MotionEvent.ACTION_DOWN, 10, 10));
		detector.onTouchEvent(touchEvent(MotionEvent.ACTION_MOVE, 25, 5));
		detector.onTouchEvent(touchEvent(MotionEvent.ACTION_MOVE, 25, 5));
		// A second finger moves the focus to (65, 5) without counting; then both move by (4, 6).
		detector.onTouchEvent(touchEvent(SECOND_DOWN, 25, 5, 105, 5));
		detector.onTouchEvent(touchEvent(MotionEvent.ACTION_MOVE, 29, 11, 109, 11));
		// Lifting the first finger leaves the focus on the second.
		detector.onTouchEvent(touchEvent(FIRST_UP, 29, 11, 109, 11));
		detector.onTouchEvent(touchEvent(MotionEvent.ACTION_MOVE, 110, 11));
		detector.onTouchEvent(touchEvent(MotionEvent.ACTION_UP, 110, 11));
		assertEquals(List.of("15.0,-5.0", "0.0,0.0", "4.0,6.0", "1.0,0.0"), deltas);
	}

	@Test
	public void rotateReportsTheTwistDeltaInDegreesTheShortWayRound() {
		List<Float> deltas = new ArrayList<>();
		RotateGestureDetector detector = new RotateGestureDetector(RuntimeEnvironment.getApplication(),
				new RotateGestureDetector.SimpleOnRotateGestureListener() {
					@Override
					public boolean onRotate(RotateGestureDetector d) {
						deltas.add(d.getRotationDegreesDelta());
						return true;
					}
				});
		detector.onTouchEvent(touchEvent(MotionEvent.ACTION_DOWN, 0, 0));
		// One finger alone is no twist.
		detector.onTouchEvent(touchEvent(MotionEvent.ACTION_MOVE, 5, 0));
		detector.onTouchEvent(touchEvent(SECOND_DOWN, 0, 0, 100, 0));
		// A quarter turn anticlockwise on the screen (y grows downwards), then across the ±180° seam.
		detector.onTouchEvent(touchEvent(MotionEvent.ACTION_MOVE, 0, 0, 0, -100));
		detector.onTouchEvent(touchEvent(MotionEvent.ACTION_MOVE, 0, 0, -100, -1));
		detector.onTouchEvent(touchEvent(MotionEvent.ACTION_MOVE, 0, 0, -100, 1));
		detector.onTouchEvent(touchEvent(MotionEvent.ACTION_UP, 0, 0));
		assertEquals(3, deltas.size());
		assertEquals(90f, deltas.get(0), 0.01f);
		assertEquals(89.43f, deltas.get(1), 0.01f);
		assertEquals(1.15f, deltas.get(2), 0.01f);
	}
}
