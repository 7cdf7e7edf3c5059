package uk.co.altenia.podstennisfree;

import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowScreen.class)
public class StartTest {
	Device d;

	@Before public void start() { d = new Device(); }
	@After public void leave() { d.leave(); }

	@Test
	public void splashThenMainMenu() {
		assertTrue(d.await("Loading ...", 3000));
		System.out.println("SPLASH\n" + d.frame());
		assertTrue(d.await("bmp_quickgame_up", 5000));
		System.out.println("MENU\n" + d.frame());
		d.tap(240, 624);
		assertTrue(d.await("drawable/bmp_howtoplay\n", 3000));
		System.out.println("HTP\n" + d.frame() + d.newSounds());
		d.back();
		assertTrue(d.await("bmp_quickgame_up", 3000));
		System.out.println("BACK\n" + d.frame());
	}
}
