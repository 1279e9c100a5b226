// Device stand-in: the phone around an AndroidApplication under Robolectric. It plays the display
// (a 480x800 surface), the GL thread (surface created and changed, then frames) and the touch screen
// and keys, as Android would hand them to libGDX's view.
package com.obdetix.device;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import javax.microedition.khronos.egl.EGLConfig;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class Device<T extends AndroidApplication> {

	public static final int WIDTH = 480, HEIGHT = 800;

	public final ActivityController<T> controller;
	public final T activity;
	public final AndroidGraphics graphics;
	long downTime;

	Device(ActivityController<T> controller) {
		this.controller = controller;
		activity = controller.get();
		graphics = (AndroidGraphics) activity.getGraphics();
	}

	/** Creates and shows the activity, then its GL surface, which creates the game, and draws a frame. */
	public static <T extends AndroidApplication> Device<T> start(Class<T> type) {
		Device<T> device = new Device<T>(Robolectric.buildActivity(type).setup());
		device.graphics.setGL20(DeviceGL.GLES20);
		device.graphics.onSurfaceCreated(DeviceGL.GLES10, new EGLConfig() {
		});
		device.graphics.onSurfaceChanged(DeviceGL.GLES10, WIDTH, HEIGHT);
		device.frame();
		return device;
	}

	/** One frame: posted runnables, queued input, render; then the main looper's due work. */
	public void frame() {
		graphics.onDrawFrame(DeviceGL.GLES10);
		shadowOf(getMainLooper()).idle();
	}

	/** Frames for the given time, the Android clock keeping up with them. */
	public void run(float seconds) {
		long end = System.nanoTime() + (long) (seconds * 1e9);
		while (System.nanoTime() < end) {
			step();
		}
	}

	/** Frames until the condition holds; fails after maxSeconds. */
	public void runUntil(BooleanSupplier condition, float maxSeconds) {
		long end = System.nanoTime() + (long) (maxSeconds * 1e9);
		while (!condition.getAsBoolean()) {
			if (System.nanoTime() > end) {
				throw new AssertionError("not reached in " + maxSeconds + " s");
			}
			step();
		}
	}

	void step() {
		long start = System.nanoTime();
		try {
			Thread.sleep(10);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
		graphics.onDrawFrame(DeviceGL.GLES10);
		shadowOf(getMainLooper()).idleFor(Duration.ofNanos(System.nanoTime() - start));
	}

	/** A touch at screen pixels (y grows downwards), delivered with the next frame. */
	public void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		if (action == MotionEvent.ACTION_DOWN) {
			downTime = now;
		}
		MotionEvent event = MotionEvent.obtain(downTime, now, action, x, y, 0);
		graphics.getView().dispatchTouchEvent(event);
		event.recycle();
		frame();
	}

	public void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	/** Taps the middle of a scene2d actor where it stands on the screen. */
	public void tap(Actor actor) {
		Vector2 at = screenPoint(actor, actor.getWidth() / 2, actor.getHeight() / 2);
		tap(at.x, at.y);
	}

	/** Drags from one screen point to another in a few moves. */
	public void drag(float x1, float y1, float x2, float y2) {
		touch(MotionEvent.ACTION_DOWN, x1, y1);
		for (int i = 1; i <= 5; i++) {
			touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 5, y1 + (y2 - y1) * i / 5);
		}
		touch(MotionEvent.ACTION_UP, x2, y2);
	}

	/** The screen pixel of a point given in the actor's own coordinates. */
	public static Vector2 screenPoint(Actor actor, float x, float y) {
		Vector2 at = actor.localToStageCoordinates(new Vector2(x, y));
		return actor.getStage().stageToScreenCoordinates(at);
	}

	/** A key press and release, delivered with the next frame. */
	public void key(int keyCode) {
		View view = graphics.getView();
		view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
		frame();
	}

	/** Pauses the activity; libGDX waits for a frame, so frames go on meanwhile. */
	public void pause() {
		whileFramesRun(new Runnable() {
			public void run() {
				controller.pause();
			}
		});
	}

	public void resume() {
		controller.resume();
		frame();
	}

	/** Finishes and destroys the activity, with frames going on while libGDX waits for them. */
	public void destroy() {
		activity.finish();
		whileFramesRun(new Runnable() {
			public void run() {
				controller.pause().stop().destroy();
			}
		});
	}

	void whileFramesRun(Runnable action) {
		final AtomicBoolean done = new AtomicBoolean();
		Thread glThread = new Thread(new Runnable() {
			public void run() {
				while (!done.get()) {
					graphics.onDrawFrame(DeviceGL.GLES10);
					try {
						Thread.sleep(5);
					} catch (InterruptedException e) {
						return;
					}
				}
			}
		});
		glThread.start();
		try {
			action.run();
		} finally {
			done.set(true);
			try {
				glThread.join();
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}
}
