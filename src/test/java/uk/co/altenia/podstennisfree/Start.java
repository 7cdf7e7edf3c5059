package uk.co.altenia.podstennisfree;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Starts the game on its host and plays the device's part from standard input, a line at a time
 * until it ends: "X Y" taps there, "back" presses Back, an empty line only looks. After each line
 * the game gets about a second, then the screen is printed. Not a test: the README's start
 * command runs it with JUnitCore.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowScreen.class)
public class Start {
	@Test
	public void play() throws IOException {
		Device d = new Device();
		d.await("bmp_quickgame_up", 10000);
		print(d);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null; ) {
			String[] xy = line.trim().split("\\s+");
			if (line.trim().equals("back")) {
				d.back();
			} else if (xy.length == 2) {
				d.tap(Float.parseFloat(xy[0]), Float.parseFloat(xy[1]));
			}
			d.run(1000);
			print(d);
		}
		d.leave();
	}

	private static void print(Device d) {
		System.out.println("--- screen ---");
		System.out.print(d.frame());
		CharSequence toast = d.newToast();
		if (toast != null) System.out.println("toast: " + toast);
		System.out.println("ad: " + (d.adShown() ? "shown" : "hidden"));
		System.out.println("sounds: " + String.join(" ", d.newSounds()));
	}
}
