/*
 * Drives the game through Game and Device the way a user would, tapping fixed points of the 480 x
 * 800 surface and waiting on what the last frame drew, and reads fields by reflection only to
 * confirm state. Each test except the splash test keeps its Game in g, so the @After method can
 * leave it. Waits are bounded by time, because frames come from the game's own thread and not from
 * the test.
 */
package uk.co.altenia.podstennisfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** One test for each job that the game offers, driven as the launcher drives it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowScreen.class)
public class JobsTest {
	/**
	 * Stays null in the splash test, which is why leave checks it.
	 */
	Game g;

	@After
	public void leave() {
		if (g != null) g.leave();
	}

	@Test
	public void startShowsSplashThenMainMenu() {
		// A plain Device, because the Game constructor already waits for the main menu, by which
		// time "Loading ..." is no longer in the last frame.
		Device d = new Device();
		try {
			assertTrue(d.await("text: Loading ...", 3000));
			assertTrue(d.await("bitmap bmp_quickgame_up", 5000));
			String menu = d.frame();
			assertTrue(menu.contains("bitmap bmp_career_"));
			assertTrue(menu.contains("bitmap bmp_howtoplay_up"));
			assertTrue(menu.contains("text: Pods Tennis Free v1.8"));
		} finally {
			// The Device is not in g, so it is left here, even when an assertion fails.
			d.leave();
		}
	}

	@Test
	public void howToPlayOpensAndReturns() {
		g = new Game();
		g.tap(240, 624);
		// The trailing newline means the name must end its entry, so a frame that holds only the
		// menu's bmp_howtoplay_up does not match.
		g.shows("bitmap bmp_howtoplay\n");
		g.tap(100, 100);
		g.shows("bitmap bmp_quickgame_up");
		g.tap(240, 624);
		g.shows("bitmap bmp_howtoplay\n");
		g.back();
		g.shows("bitmap bmp_quickgame_up");
	}

	@Test
	public void quickMatchSetupChoosesAndStarts() {
		g = new Game();
		g.tap(240, 432);
		g.shows("text: Choose opponent (Easy)");
		// Tapping right of the pod row at y 240 moves the pod chooser one step, to boris.
		g.tap(400, 240);
		g.until(() -> g.get("chsQuickPlayPod._chosen") == "boris");
		g.tap(400, 420);
		g.shows("text: Choose opponent (Easy)");
		assertEquals("psycho", g.get("chsQuickPlayOpp._chosen"));
		g.tap(400, 600);
		g.until(() -> g.get("chsVenue._chosen") == "indoor");
		g.tap(400, 740);
		g.shows("bitmap bmp_threeset_down");
		// Back leaves setup for the main menu; on re-entry the choices made before are still in
		// force: indoor venue, boris pod and setsToWin 2 from the three-set button.
		g.back();
		g.shows("bitmap bmp_quickgame_up");
		g.tap(240, 432);
		g.shows("bitmap bmp_playtennis at");
		g.tap(240, 740);
		g.shows("bitmap bmp_indoor_overlay");
		assertTrue(g.frame().contains("bitmap bmp_boris_lower"));
		assertEquals(2, (int) g.get("setsToWin"));
	}

	@Test
	public void playerServesAPoint() {
		g = new Game();
		g.quickMatch();
		g.run(100);
		// The tip toast is posted once the match starts, so run(100) gives it time to appear.
		assertNotNull("tip", g.newToast());
		g.readyToServe();
		// Clears the playback counts, so the check at the end sees only the sounds of this serve.
		g.newSounds();
		g.tap(100, 700);
		g.until(() -> (float) g.get("podLower._xdest") == 240f);
		g.shows("bitmap bmp_servehint");
		g.tap(180, 300);
		g.shows("bitmap bmp_hitpointer");
		// Same offsets from the serve hint as Game.serve uses.
		float x = (float) g.get("serveHintX") + 48, y = (float) g.get("serveHintY") + 20;
		g.tap(x, y);
		g.until(() -> (boolean) g.get("ball._inPlay"));
		// The serve ends either in a point or in a fault that leaves secondServe set.
		g.until(() -> (int) g.get("playerScore") + (int) g.get("cpuScore") > 0 || (boolean) g.get("secondServe"));
		assertTrue(g.newSounds().containsAll(java.util.List.of("sfx_moveclick", "sfx_hitclick", "sfx_hit")));
	}

	@Test
	public void matchEndsWithStatisticsThenMenu() {
		g = new Game();
		// The set button at x 72 gives one set to win, as the next line checks.
		g.quickMatch(72);
		assertEquals(1, (int) g.get("setsToWin"));
		g.set("playerGames", 2);
		g.set("playerScore", 40);
		g.point("player");
		g.shows("bitmap bmp_matchwin");
		g.shows("text: Player stats :  You Won!!");
		g.tap(240, 652);
		g.shows("bitmap bmp_quickgame_up");
	}

	@Test
	public void inGameMenuAfterAGameAndOnBack() {
		g = new Game();
		g.quickMatch();
		g.set("playerScore", 40);
		g.point("player");
		g.shows("bitmap bmp_gamewin");
		g.shows("bitmap bmp_viewstats_up");
		g.tap(240, 450);
		g.until(() -> g.get("gameEvent") == "cpu_serve" || g.get("gameEvent") == "cpu_serve_start");
		// Kept so that, after a pause and resume, play is checked to go on from the same event, or
		// from cpu_serve_start.
		String event = g.get("gameEvent");
		g.back();
		// Back during play pauses it and shows this hint; a second Back quits to the quick-match
		// setup.
		g.shows("text: Press 'Back' to quit match");
		g.tap(240, 450);
		g.until(() -> !(boolean) g.get("isPaused"));
		assertTrue(g.get("gameEvent") == event || g.get("gameEvent") == "cpu_serve_start");
		g.back();
		g.shows("text: Press 'Back' to quit match");
		g.back();
		g.shows("bitmap bmp_quickheader");
	}

	@Test
	public void statisticsFromTheInGameMenu() {
		g = new Game();
		g.quickMatch();
		g.back();
		g.shows("bitmap bmp_viewstats_up");
		g.tap(240, 350);
		g.shows("text: Opponent stats :");
		String stats = g.frame();
		assertTrue("0% before any serve", stats.contains("text: 1st serves in\ntext: 0%\ntext: 2nd serves in\ntext: 0%"));
		for (String row : new String[] {"Aces", "1st serves in", "2nd serves in", "Errors", "Service points won", "Return points won"}) {
			assertTrue(row, stats.contains("text: " + row));
		}
		g.tap(240, 652);
		// No point was played, so closing the statistics returns to the player's serve.
		g.until(() -> g.get("gameEvent") == "player_serve");
	}

	@Test
	public void adShowsOnlyWithTheInGameMenu() {
		g = new Game();
		g.quickMatch();
		g.run(100);
		assertFalse(g.adShown());
		g.back();
		g.until(g::adShown);
		g.tap(240, 450);
		g.until(() -> !g.adShown());
	}

	@Test
	public void leavingTheScreenEndsTheGame() {
		g = new Game();
		g.leave();
		assertTrue(g.activity.isFinishing());
	}
}
