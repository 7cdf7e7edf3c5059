package uk.co.altenia.podstennisfree;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * Stands in for the device's screen, which Robolectric does not give a SurfaceView: a 480 x 800
 * surface whose holder keeps the callbacks, hands out a new recording Canvas for each frame and
 * keeps what the last posted frame drew.
 */
@Implements(SurfaceView.class)
public class ShadowScreen extends ShadowSurfaceView {
	final Screen screen = new Screen();

	@Implementation
	@Override
	protected SurfaceHolder getHolder() {
		return screen;
	}

	static class Screen implements SurfaceHolder {
		final List<Callback> callbacks = new CopyOnWriteArrayList<>();
		private volatile Canvas last;

		/** The device creates the surface: each callback hears of it. */
		void create() {
			for (Callback c : callbacks) c.surfaceCreated(this);
		}

		/** The device takes the surface away, as when the activity's window goes. */
		void destroy() {
			for (Callback c : callbacks) c.surfaceDestroyed(this);
		}

		/** The last posted frame's bitmaps, by resource name with position. */
		String bitmaps() {
			Canvas c = last;
			return c == null ? "" : ((ShadowLegacyCanvas) Shadow.extract(c)).getDescription();
		}

		/** The last posted frame's texts, in the order drawn. */
		List<String> texts() {
			List<String> texts = new ArrayList<>();
			Canvas c = last;
			if (c == null) return texts;
			ShadowLegacyCanvas s = Shadow.extract(c);
			for (int i = 0; i < s.getTextHistoryCount(); i++) texts.add(s.getDrawnTextEvent(i).text);
			return texts;
		}

		@Override public void addCallback(Callback callback) { callbacks.add(callback); }
		@Override public void removeCallback(Callback callback) { callbacks.remove(callback); }
		@Override public boolean isCreating() { return false; }
		@Override public void setType(int type) { }
		@Override public void setFixedSize(int width, int height) { }
		@Override public void setSizeFromLayout() { }
		@Override public void setFormat(int format) { }
		@Override public void setKeepScreenOn(boolean screenOn) { }
		@Override public Canvas lockCanvas() { return new Canvas(); }
		@Override public Canvas lockCanvas(Rect dirty) { return new Canvas(); }
		@Override public void unlockCanvasAndPost(Canvas canvas) { last = canvas; }
		@Override public Rect getSurfaceFrame() { return new Rect(0, 0, 480, 800); }
		@Override public Surface getSurface() { return null; }
	}
}
