/*
 * Checks how touches on the game surface are merged per frame and handed to the engine's
 * handleTouch0. Events are dispatched while holding the renderer's touch lock, the queue is then
 * left to drain, and the engine call log is read; @Before empties that log so calls from the
 * launch don't count. Each check reads the type, the pointer count and the copied points of one
 * call.
 */
package com.ralvevia.happypirate;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TouchTest {
	Main main;

	@Before
	public void startGame() throws Exception {
		main = Game.start().get();
		ShadowRenderer.calls.clear();
	}

	static MotionEvent event(int action, float... xy) {
		// xy holds x,y pairs, so n is half its length, and each pointer id equals its index.
		int n = xy.length / 2;
		MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
		for (int i = 0; i < n; ++i) {
			props[i] = new MotionEvent.PointerProperties();
			props[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
		}
		long now = SystemClock.uptimeMillis();
		// Both precisions are set to 1 and every other field to 0. Down time and event time are
		// the same moment.
		return MotionEvent.obtain(now, now, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	/** Touches that arrive between two frames: the GL thread cannot drain the queue meanwhile. */
	List<ShadowRenderer.Call> touches(MotionEvent... events) throws InterruptedException {
		synchronized (main.renderer.touchLock) {
			for (MotionEvent e : events)
				main.gameSurface.dispatchTouchEvent(e);
		}
		Game.settle(main);
		return ShadowRenderer.calls("handleTouch0");
	}

	static void assertTouch(ShadowRenderer.Call call, int type, float... xy) {
		// args[0] is the engine handle, so the checks start at args[1]. The points are compared
		// exactly, with a delta of 0.
		assertEquals(type, call.args[1]);
		assertEquals(xy.length / 2, call.args[2]);
		float[][] points = (float[][]) call.args[3];
		for (int i = 0; i < xy.length / 2; ++i)
			assertArrayEquals(new float[] { xy[2 * i], xy[2 * i + 1] }, points[i], 0f);
	}

	@Test
	public void touchesReachTheEngineEachFrame() throws Exception {
		List<ShadowRenderer.Call> seen = touches(
				event(MotionEvent.ACTION_DOWN, 10, 20),
				event(MotionEvent.ACTION_MOVE, 11, 21),
				event(MotionEvent.ACTION_MOVE, 12, 22));
		// Three events give two calls: the down, then the two moves merged into one.
		assertEquals(2, seen.size());
		assertTouch(seen.get(0), Renderer.TOUCH_TYPE_DOWN, 10, 20);
		// the moves of one frame come as one, with the last points
		assertTouch(seen.get(1), Renderer.TOUCH_TYPE_MOVE, 12, 22);
	}

	@Test
	public void pointerRulesOfTheQueue() throws Exception {
		// at most three points go to the engine
		List<ShadowRenderer.Call> seen = touches(event(MotionEvent.ACTION_DOWN, 1, 1, 2, 2, 3, 3, 4, 4));
		assertTouch(seen.get(0), Renderer.TOUCH_TYPE_DOWN, 1, 1, 2, 2, 3, 3);

		// a pointer up reports every pointer, the lifted one too
		ShadowRenderer.calls.clear();
		// The pointer index 1 is shifted into the action's index bits, so the second of the two
		// pointers is the one lifted.
		seen = touches(event(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 5, 5, 6, 6));
		assertTouch(seen.get(0), Renderer.TOUCH_TYPE_UP, 5, 5, 6, 6);

		// the last finger up drops what the engine has not seen yet
		ShadowRenderer.calls.clear();
		seen = touches(event(MotionEvent.ACTION_DOWN, 7, 7), event(MotionEvent.ACTION_MOVE, 8, 8), event(MotionEvent.ACTION_UP, 8, 8));
		// The queued down and move are dropped, and only an up carrying no points reaches the
		// engine.
		assertEquals(1, seen.size());
		assertTouch(seen.get(0), Renderer.TOUCH_TYPE_UP);
	}
}
