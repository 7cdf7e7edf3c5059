package uk.co.altenia.podstennisfree;

import static org.junit.Assert.assertTrue;

import java.util.function.BooleanSupplier;
import org.robolectric.util.ReflectionHelpers;

/**
 * The game on its device, with a look at its fields: for rules that input can't reach in
 * reasonable time, a test sets them and lets the game's own thread act.
 */
class Game extends Device {
	static final long LIMIT = 30000;

	Game() {
		assertTrue(await("bmp_quickgame_up", LIMIT));
	}

	/** A field of the activity, or of one of its objects: "ball._inPlay". */
	@SuppressWarnings("unchecked")
	<T> T get(String path) {
		Object o = activity;
		for (String name : path.split("\\.")) o = ReflectionHelpers.getField(o, name);
		return (T) o;
	}

	void set(String path, Object value) {
		int dot = path.lastIndexOf('.');
		Object owner = dot < 0 ? activity : get(path.substring(0, dot));
		ReflectionHelpers.setField(owner, path.substring(dot + 1), value);
	}

	/** Waits, up to the limit, for the condition, running what the game posts meanwhile. */
	void until(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + LIMIT;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			idle();
			sleep(20);
		}
		idle();
	}

	void shows(String shown) {
		assertTrue("not shown: " + shown + "\n" + frame(), await(shown, LIMIT));
	}

	/** From the main menu, through the quick-match setup, into a match. */
	void quickMatch() {
		quickMatch(0);
	}

	/** The same, tapping the set button at this x first (0 for none). */
	void quickMatch(float sets) {
		tap(240, 432);
		shows("bitmap bmp_quickheader");
		if (sets > 0) tap(sets, 740);
		tap(240, 740);
		shows("bitmap bmp_net");
	}

	/** The player waits to serve, with both pods in place. */
	void readyToServe() {
		until(() -> get("gameEvent") == "player_serve" && (boolean) get("readyToServe"));
	}

	/** The player serves, aimed at x, y in the far half. */
	void serve(float x, float y) {
		readyToServe();
		tap(x, y);
		shows("bitmap bmp_servehint");
		tap((float) get("serveHintX") + 48, (float) get("serveHintY") + 20);
		until(() -> (boolean) get("ball._inPlay"));
	}

	/** After a game, the in-game menu's Continue goes on to the next. */
	void nextGame() {
		until(() -> (boolean) get("showInGameMenu"));
		tap(240, 450);
		until(() -> !(boolean) get("showInGameMenu"));
	}

	/** This side, at 40-0, wins the game. */
	void game(String winner) {
		set(winner == "player" ? "playerScore" : "cpuScore", 40);
		set(winner == "player" ? "cpuScore" : "playerScore", 0);
		point(winner);
	}

	/** The rally ends with this winner; the game's thread scores it. */
	void point(String winner) {
		until(() -> get("gameEvent") == "player_serve" || get("gameEvent") == "cpu_serve"
				|| get("gameEvent") == "cpu_serve_start" && (long) get("timer") != 0);
		set("rallyWinner", winner);
		set("ball._inPlay", true);
		until(() -> get("rallyWinner") == "" && !(boolean) get("ball._inPlay"));
	}
}
