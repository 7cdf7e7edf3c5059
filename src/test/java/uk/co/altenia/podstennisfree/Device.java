package uk.co.altenia.podstennisfree;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.SoundPool;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * Plays the device's part for PodsTennisActivity on its host: starts it, creates its surface,
 * gives it taps and the Back key, and reads back what it shows and plays.
 */
class Device {
	final ActivityController<PodsTennisActivity> controller;
	final PodsTennisActivity activity;
	final View panel;
	final View adView;
	final ShadowScreen.Screen screen;
	private final Map<Integer, Integer> played = new HashMap<>();
	private int toasts;
	private boolean left;

	Device() {
		// Robolectric shows its first activity slowly while it loads its classes; a device shows
		// the window at once, and the splash lasts only a second from onCreate.
		Robolectric.buildActivity(Activity.class).setup();
		controller = Robolectric.buildActivity(PodsTennisActivity.class).setup();
		activity = controller.get();
		ViewGroup content = activity.findViewById(android.R.id.content);
		ViewGroup layout = (ViewGroup) content.getChildAt(0);
		panel = layout.getChildAt(0);
		adView = layout.getChildAt(1);
		screen = ((ShadowScreen) Shadow.extract(panel)).screen;
		screen.create();
	}

	void tap(float x, float y) {
		long t = SystemClock.uptimeMillis();
		panel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		panel.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
	}

	void back() {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	/** Runs what the game posted to the main thread. */
	void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Gives the game this long, running what it posts meanwhile. */
	void run(long millis) {
		long end = System.currentTimeMillis() + millis;
		do {
			idle();
			sleep(20);
		} while (System.currentTimeMillis() < end);
		idle();
	}

	/** Waits, up to the limit, until the last frame shows the given text or bitmap name. */
	boolean await(String shown, long millis) {
		long end = System.currentTimeMillis() + millis;
		while (!frame().contains(shown)) {
			if (System.currentTimeMillis() > end) return false;
			idle();
			sleep(20);
		}
		idle();
		return true;
	}

	/** The last frame: its bitmaps by resource name and position, then its texts. */
	String frame() {
		StringBuilder b = new StringBuilder(screen.bitmaps().replace("Bitmap for resource:" + activity.getPackageName() + ":drawable/", "bitmap ")).append("\n");
		for (String t : screen.texts()) b.append("text: ").append(t).append("\n");
		return b.toString();
	}

	/** The text of the latest toast if one was shown since the last call, else null. */
	CharSequence newToast() {
		int count = ShadowToast.shownToastCount();
		if (count == toasts) return null;
		toasts = count;
		return ShadowToast.getTextOfLatestToast();
	}

	boolean adShown() {
		return adView.getVisibility() == View.VISIBLE;
	}

	/** The raw sounds played since the last call, by resource name. */
	List<String> newSounds() {
		List<String> names = new ArrayList<>();
		Object manager = ReflectionHelpers.getField(activity, "gameSounds");
		SoundPool pool = ReflectionHelpers.getField(manager, "_SoundPool");
		if (pool == null) return names;
		for (Field f : R.raw.class.getFields()) {
			int id = ReflectionHelpers.getStaticField(f);
			int count = shadowOf(pool).getResourcePlaybacks(id).size();
			Integer before = played.put(id, count);
			for (int i = before == null ? 0 : before; i < count; i++) names.add(f.getName());
		}
		return names;
	}

	/** The user leaves the screen: the activity stops and its surface goes. */
	void leave() {
		if (left) return;
		left = true;
		controller.pause().stop();
		screen.destroy();
	}

	static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
