/*
 * Checks the rules of play by setting the activity's fields through Game, letting the game's
 * thread score, and then reading fields, the last frame and the sounds played. Each test starts
 * from a fresh Game, which already waits for the main menu, and leaves it afterwards. score ties
 * each point to the score call that must be heard; returnServe and shift wait on the ball's and
 * the chooser's own fields, so that each tap lands in a known state.
 */
package uk.co.altenia.podstennisfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The rules that the jobs rest on: scoring, sets, serves, the chooser, Back and statistics. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowScreen.class)
public class RulesTest {
	Game g;

	@Before
	public void start() {
		g = new Game();
	}

	@After
	public void leave() {
		g.leave();
	}

	/**
	 * Plays one point and checks the scores after it. A null call means the point ends a game:
	 * both scores must then read 0, and none of the score-call sounds (sfx_N_N or sfx_advantage)
	 * may have played.
	 */
	private void score(String winner, int player, int cpu, String call) {
		g.newSounds();
		g.point(winner);
		// The scores are checked only after both have read 0, so the assertions below do not run
		// while they still hold 40.
		if (call == null) g.until(() -> (int) g.get("playerScore") + (int) g.get("cpuScore") == 0);
		assertEquals(player, (int) g.get("playerScore"));
		assertEquals(cpu, (int) g.get("cpuScore"));
		List<String> sounds = g.newSounds();
		assertTrue(call + " in " + sounds, call == null
				? sounds.stream().noneMatch(s -> s.matches("sfx_(\\d+_\\d+|advantage)")) : sounds.contains(call));
	}

	@Test
	public void pointsDeuceAdvantageAndScoreCalls() {
		g.quickMatch();
		score("player", 15, 0, "sfx_15_0");
		score("player", 30, 0, "sfx_30_0");
		score("cpu", 30, 15, "sfx_30_15");
		score("player", 40, 15, "sfx_40_15");
		score("cpu", 40, 30, "sfx_40_30");
		score("cpu", 40, 40, "sfx_40_40");
		assertTrue(g.get("deuce"));
		// Advantage keeps both scores at 40 and records the side in the advantage field, which the
		// frame shows as 40A.
		score("player", 40, 40, "sfx_advantage");
		assertEquals("player", g.get("advantage"));
		g.shows("text: 40A");
		score("cpu", 40, 40, "sfx_40_40");
		assertEquals("", g.get("advantage"));
		score("cpu", 40, 40, "sfx_advantage");
		g.shows("text: 40A");
		// From the opponent's advantage, their point wins the game: the scores go back to 0-0 and
		// cpuGames becomes 1.
		score("cpu", 0, 0, null);
		assertEquals(1, (int) g.get("cpuGames"));
		g.shows("bitmap bmp_gamelost");
		g.nextGame();
		// The call gives the server's score first. In the first game the player served, so 15-0 to
		// the player was called sfx_15_0; now the opponent serves, so the same score is called
		// sfx_0_15.
		score("player", 15, 0, "sfx_0_15");
		score("cpu", 15, 15, "sfx_15_15");
		score("player", 30, 15, "sfx_15_30");
		g.set("playerScore", 40);
		score("player", 0, 0, null);
		assertEquals(1, (int) g.get("playerGames"));
	}

	@Test
	public void gamesToSetsAndSetsToMatch() {
		// The set button at x 408 gives two sets to win.
		g.quickMatch(408);
		assertEquals(2, (int) g.get("setsToWin"));
		g.set("playerGames", 2);
		g.set("cpuGames", 2);
		g.newSounds();
		// From 2-2 in games, one game makes 3-2 and no set; the next makes 4-2, which wins the set
		// and resets both game counts to 0.
		g.game("player");
		g.shows("bitmap bmp_gamewin");
		assertTrue(g.newSounds().stream().anyMatch(s -> s.startsWith("sfx_cheer")));
		assertEquals(3, (int) g.get("playerGames"));
		assertEquals(0, (int) g.get("playerSets"));
		g.nextGame();
		g.game("player");
		g.shows("bitmap bmp_setwin");
		assertEquals(1, (int) g.get("playerSets"));
		assertEquals(0, (int) g.get("playerGames"));
		assertEquals(0, (int) g.get("cpuGames"));
		g.nextGame();
		g.set("cpuGames", 2);
		g.newSounds();
		g.game("cpu");
		g.shows("bitmap bmp_setlost");
		assertTrue(g.newSounds().stream().anyMatch(s -> s.startsWith("sfx_fault")));
		assertEquals(1, (int) g.get("cpuSets"));
		// After a set the in-game menu comes up, so nextGame's Continue is needed before play goes
		// on.
		assertEquals("ingamemenu", g.get("gameEvent"));
		g.nextGame();
		// With one set already won, 2-0 plus one more game wins the second set and the match.
		g.set("playerGames", 2);
		g.game("player");
		g.shows("bitmap bmp_matchwin");
		assertEquals("player", g.get("matchWinner"));
	}

	@Test
	public void faultSecondServeAndDoubleFault() {
		g.quickMatch();
		g.readyToServe();
		// _react is set to 1000000 before the serve, so the serve's outcome can be checked without
		// the upper pod playing the ball.
		g.set("podUpper._react", 1000000L);
		g.serve(400, 300);
		g.shows("bitmap bmp_fault");
		g.until(() -> (boolean) g.get("secondServe") && !(boolean) g.get("ball._inPlay"));
		g.shows("text: Second Serve");
		assertEquals(0, (int) g.get("cpuScore"));
		// A second fault from the same aim is a double fault: the opponent gets 15, secondServe is
		// cleared and both serves count as errors.
		g.serve(400, 300);
		g.until(() -> (int) g.get("cpuScore") == 15);
		assertFalse(g.get("secondServe"));
		assertEquals(2, (int) g.get("stats._errorsPlayer"));
	}

	@Test
	public void netThenAceOnTheSecondServeAndTheirStatistics() {
		g.quickMatch();
		g.readyToServe();
		g.set("podUpper._react", 1000000L);
		// Aimed at (170, 398), the serve hits the net and is a fault.
		g.serve(170, 398);
		g.until(() -> (boolean) g.get("ball._nethit"));
		g.shows("bitmap bmp_fault");
		g.until(() -> (boolean) g.get("secondServe") && !(boolean) g.get("ball._inPlay"));
		assertEquals(0, (int) g.get("cpuScore"));
		g.readyToServe();
		// With the upper pod moved to x 420, the second serve aimed at (130, 300) is an ace,
		// giving 0% first serves in, 100% second serves in and one service point won.
		g.set("podUpper._xpos", 420f);
		g.serve(130, 300);
		g.shows("bitmap bmp_ace");
		g.until(() -> (int) g.get("playerScore") == 15);
		assertFalse(g.get("secondServe"));
		g.back();
		g.shows("bitmap bmp_viewstats_up");
		g.tap(240, 350);
		g.shows("text: Aces\ntext: 1\ntext: 1st serves in\ntext: 0%\ntext: 2nd serves in\ntext: 100%\n"
				+ "text: Errors\ntext: 1\ntext: Service points won\ntext: 1\n");
	}

	/** The player returns the opponent's serve, aimed at x, y. */
	private void returnServe(float x, float y) {
		g.until(() -> g.get("ball._state") == "cpuhit");
		g.tap(x, y);
		// Putting the lower pod on the ball's destination lets the return be hit wherever the
		// serve lands.
		g.set("podLower._xpos", g.get("ball._xdest"));
		g.set("podLower._ypos", g.get("ball._ydest"));
	}

	@Test
	public void powerShotBoxThenABallOut() {
		g.quickMatch();
		g.set("podUpper._react", 1000000L);
		g.set("podUpper._accuracy", 0);
		// Hands the serve to the opponent directly, without playing a game first.
		g.set("whoWasServing", "cpu");
		g.set("gameEvent", "cpu_serve");
		returnServe(300, 60);
		g.shows("bitmap bmp_powershot_up");
		g.newSounds();
		// The tap at (50, 400) selects the power shot box, which then draws pressed and plays
		// sfx_power.
		g.tap(50, 400);
		g.shows("bitmap bmp_powershot_down");
		assertTrue(g.newSounds().contains("sfx_power"));
		g.until(() -> g.get("ball._state") == "playerhit");
		assertTrue(g.get("ball._powerShot"));
		g.until(() -> (int) g.get("cpuScore") == 15);
		// Aimed at (470, 200), the return lands out; with the point lost to the power shot, the
		// player has two errors.
		returnServe(470, 200);
		g.shows("bitmap bmp_out");
		g.until(() -> (int) g.get("cpuScore") == 30);
		assertEquals(2, (int) g.get("stats._errorsPlayer"));
	}

	/**
	 * Taps, then waits for the new choice and for the first item's _xpos to reach _newxpos, so
	 * every later tap starts from a chooser that has stopped moving.
	 */
	private void shift(String chooser, float x, float y, String chosen) {
		g.tap(x, y);
		g.until(() -> g.get(chooser + "._chosen") == chosen);
		g.until(() -> {
			List<?> items = g.get(chooser + "._items");
			return (float) org.robolectric.util.ReflectionHelpers.getField(items.get(0), "_xpos")
					== (float) org.robolectric.util.ReflectionHelpers.getField(items.get(0), "_newxpos");
		});
	}

	@Test
	public void chooserEndsAndTheLockedPod() {
		g.tap(240, 432);
		g.shows("bitmap bmp_playtennis at");
		shift("chsQuickPlayPod", 80, 240, "mo");
		shift("chsVenue", 80, 600, "grass");
		shift("chsVenue", 400, 600, "indoor");
		// At the end of the venue list a further right tap keeps indoor.
		shift("chsVenue", 400, 600, "indoor");
		String[] opponents = {"psycho", "pip", "neil", "daisy", "aud", "boris", "mo"};
		for (String o : opponents) shift("chsQuickPlayOpp", 400, 420, o);
		// At the end of the opponent list a further tap keeps mo, shown as V. Hard.
		shift("chsQuickPlayOpp", 400, 420, "mo");
		g.shows("text: Choose opponent (V. Hard)");
		// With mo as the opponent, the chooser is marked invalid and no play button is drawn, so
		// tapping its place leaves gameStage at quickmenu until the pod chooser moves to boris.
		assertTrue(g.get("chsQuickPlayOpp._invalid"));
		assertFalse(g.frame().contains("bmp_playtennis"));
		g.tap(240, 740);
		g.run(1000);
		assertEquals("quickmenu", g.get("gameStage"));
		shift("chsQuickPlayPod", 400, 240, "boris");
		g.shows("bitmap bmp_playtennis at");
		g.tap(240, 740);
		g.shows("bitmap bmp_net");
	}

	@Test
	public void backFromEachScreen() {
		g.quickMatch();
		g.back();
		g.shows("bitmap bmp_viewstats_up");
		g.tap(240, 350);
		g.shows("text: Opponent stats :");
		g.back();
		g.shows("bitmap bmp_viewstats_up");
		assertEquals("ingamemenu", g.get("gameEvent"));
		g.tap(240, 450);
		// Continue, then one game from 2-0 in games ends the match here and shows the player
		// statistics.
		g.set("playerGames", 2);
		g.game("player");
		g.shows("text: Player stats :  You Won!!");
		g.back();
		g.shows("bitmap bmp_quickgame_up");
		// Back from the main menu finishes the activity.
		g.back();
		assertTrue(g.activity.isFinishing());
	}
}
