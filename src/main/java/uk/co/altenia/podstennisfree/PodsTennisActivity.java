package uk.co.altenia.podstennisfree;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

public class PodsTennisActivity extends Activity {
	/*
	 * --------------------------------------------------------------------------------------------------------------
	 * GENERAL
	 */	

	class myDetector extends GestureDetector.SimpleOnGestureListener {		
		/**
		 * Both handlers return false, so these gestures are not reported as consumed and
		 * Panel.onTouchEvent goes on to its own per-stage touch handling.
		 */
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			return false;
		}

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			return false;
		}
	}

	/* -------------------------------------------------------------------------------------------------------------- */
	private Panel _panel;	
	private AdView adView;	
	private GestureDetector detector;
	/** Random number generator. */
	private Random rand;
	final Handler adHandler = new Handler();
	/**
	 * Mirrors whether ShowAd was last requested, so the game loop posts an ad show or hide only
	 * when showInGameMenu changes, not on every pass.
	 */
	private boolean showAd = false;
	/**
	 * Millisecond timestamp for timed match steps: the 2 s wait before the in-game menu, the 2 s
	 * pause before a CPU toss, and the 3, 4 and 6 s marks after a match is won. During
	 * cpu_serve_start a value of 0 means the wait is over and the toss is running.
	 */
	private long timer = 0;
	/**
	 * Set in onCreate; the splash stage waits until at least 1000 ms after it before loading
	 * bitmaps and sounds.
	 */
	private long gameStartTime = 0;
	/**
	 * Guards the one-time call to LoadBitmaps and LoadSounds during the splash stage.
	 */
	private boolean bmpsLoaded = false;
	/**
	 * Time the previous frame finished its pacing sleep; used to keep frames at least 22 ms apart.
	 */
	private long lastFrameTime = 0;
	/**
	 * Every test of gameStage and gameEvent uses ==, which compares references, so these fields
	 * must only be assigned string literals, which Java interns; a string built at runtime with
	 * the same text would never match.
	 */
	private String	gameStage		= "";			// menu, howtoplay, quickmenu, match
	/**
	 * Values set in this code: player_serve and cpu_serve while pods walk to their serve spots,
	 * player_serve_start and cpu_serve_start during the toss, the empty string while a rally runs,
	 * then nextgame, ingamemenu, showstats and matchwin.
	 */
	private String gameEvent		= "";			// e.g. player_serve_start, player_serve, showstats, ingamemenu
	/** Flag to indicate the pod is ready to serve. */
	private boolean readyToServe = false;
	/**
	 * True when the point is served from the right-hand spot. It flips after each point that is
	 * scored and is set to true at the start of every game; a replayed serve keeps the same side.
	 */
	private boolean serveRight = false;
	/**
	 * Both are read from the surface frame in Panel.surfaceCreated, and nearly every layout value
	 * is a fraction of them.
	 */
	private float screenHeight = 0;		// In pixels.
	private float screenWidth = 0;		// In pixels.
	private String courtType =	"";		// grass | clay | etc.
	private Rect rectOverlay = null;
	/**
	 * Edges of the wider court strip, 17% of the court width beyond courtLeft and courtRight; the
	 * baselines, net line and outer sidelines are drawn out to these.
	 */
	private float outerLeft = 0;
	private float outerRight = 0;
	private float courtVMid			= 0;			// The net position on screen
	private float courtHMid			= 0;			// Horizontal centre line of the court
	private float courtTop = 0; //top limit of the court
	private float courtBottom = 0; //bottom limit of the court
	private float courtLeft = 0; //left edge of the court
	private float courtRight = 0; //right edge of the court
	private float courtHeight = 0; //the height (in pixels) of the court
	private float courtWidth = 0; //the width of the court
	/**
	 * Each service line sits 23% of the court height inside its baseline; a serve must land
	 * between the net and this line, in the diagonal box.
	 */
	private float courtTopServe = 0; //furthest limit for ball 
	private float courtBottomServe = 0;	// Y value of bottom serve line.
	/**
	 * Winner fields hold "" while undecided, otherwise "player" or "cpu". rallyWinner is set and
	 * used in the same pass, gameWinner is used at the top of the next match pass, and setWinner
	 * is used straight after it is set.
	 */
	private String rallyWinner = "";
	private String gameWinner = "";
	private String setWinner = "";
	private String matchWinner = "";
	private boolean matchOver = false;
	/**
	 * Make each of the two end-of-match voice lines play only once while matchwin lasts; both are
	 * cleared when a new match starts.
	 */
	private boolean goodGame1 = false;
	private boolean goodGame2 = false; //for playing nice sounds at end of match
	private boolean showInGameMenu 	= false;		// Show > Continue / View stats menu in a match
	private boolean isPaused		= false;		// Pause any non-menu activity whilst the in-game menu is up
	/**
	 * Hold the gameEvent and ball._inPlay that were in force when Back paused the match, so
	 * Continue can restore both.
	 */
	private String gameEventBackup = "";
	private boolean ballstateBackup = false;
	/**
	 * deuce is set once both sides reach 40 and stays true for the rest of that game; advantage is
	 * then "", "player" or "cpu".
	 */
	private boolean deuce = false;
	private String advantage = "";
	/**
	 * Points are stored as tennis calls, 0, 15, 30 and 40: the step from 30 to 40 adds 10 and no
	 * score goes past 40, because advantage is held separately.
	 */
	private int playerScore = 0;
	private int cpuScore = 0;
	/**
	 * Games won in the current set, reset to 0 once a set is decided.
	 */
	private int playerGames = 0;
	private int cpuGames = 0;
	private int playerSets = 0;
	private int cpuSets = 0;
	private int maxSets = 0;				// 1 = one set, 3 = best of three sets.
	/**
	 * Sets needed to take the match, mapped from maxSets when a match starts: 1 gives 1 and 3
	 * gives 2.
	 */
	private int setsToWin = 0;
	/**
	 * Who served the current game; nextgame hands the serve to the other side.
	 */
	private String whoWasServing = "";
	/**
	 * Text sizes are 3.5%, 5% and 7% of the screen width, set in surfaceCreated.
	 */
	private float tinyTextSize = 0;
	private float smallTextSize = 0; // small text size
	private float midTextSize = 0;
	// match player stats
	private float matchPower = 0;
	/**
	 * Set to 4 and 0.5 when a quick match starts. matchPower is the base speed of the player's
	 * shots, with 3 added for serves; matchAccu scales the random aiming error, so smaller values
	 * aim more tightly.
	 */
	private float matchAccu = 0;
	private String 	matchType		= "";			// What sort of match? e.g. quick
	// serve hint ball settings
	private float serveBRX = 0;
	private float	serveBRY		= 0;			// Y position the pod is placed at before serving
	/**
	 * The four serve spots are set in surfaceCreated. T spots are above the top baseline and B
	 * spots below the bottom one, each 5% of the court height out; L and R spots are 30% of the
	 * half-court width in from the sidelines.
	 */
	private float serveBLX = 0;
	private float serveBLY = 0;
	private float serveTRX = 0;
	private float serveTRY = 0;
	private float serveTLX = 0;
	private float serveTLY = 0;
	/**
	 * Written by cPod.Draw on each frame that shows the hint, and read by the touch handler to
	 * test for a tap on it.
	 */
	private float serveHintX 	= 0;		// X position of the serve button
	private float serveHintY 	= 0;		// Y position
	// indicates service shot has been played and ball is in play
	private boolean serviceShot = false;
	// indicates second player serve shot
	private boolean secondServe = false;
	
	/*
	 * --------------------------------------------------------------------------------------------------------------
	 * SOUND DECLARATIONS
	 */		
	private SoundManager gameSounds = new SoundManager();
	
	/*
	 * --------------------------------------------------------------------------------------------------------------
	 * CLASS DECLARATIONS
	 */		
	private cButton btnQuickGame = null; // main menu
	private cButton btnCareer = null; // main menu
	private cButton btnHowToPlay = null; // main menu
	private cButton btnPlay = null;
	private cButton btnViewStats = null;
	private cButton btnContinue = null;
	private cPower 		pb				= null;		// Power bar
	private cChooser	chsQuickPlayPod	= null;		// PlayerChooser for pod name
	private cChooser	chsQuickPlayOpp	= null;		// PlayerChooser for CPU opponent
	private cChooser 	chsVenue		= null;		// Court type (grass, clay, indoor,cement)
	/**
	 * podLower is the touch-controlled player in the bottom half; podUpper is the CPU opponent in
	 * the top half.
	 */
	private cPod podLower = null;
	private cPod podUpper = null;
	private cBall ball = null;
	private cMessage gMsg = null;
	private cScore sboard = null;
	private cStat stats = null;

	/**
	 * Ensures a serve that lands in is counted only once in the serve-in statistics; cleared
	 * whenever a new serve is struck.
	 */
	private boolean serveRec = false;
	
	/*
	 * --------------------------------------------------------------------------------------------------------------
	 * BITMAP DECLARATIONS
	 */
	private Bitmap bmpSplash = null;
	private Bitmap bmpMenuBack = null;
	private Bitmap bmpQuickMenuHeader = null;
	private Bitmap bmpLock = null;
	private Bitmap bmpMoveTo = null;
	private Bitmap bmpHitTo = null;
	private Bitmap bmpNet = null;
	private Bitmap bmpBallHit = null;
	private Bitmap	bmpServeHint	= null;		// Serve button the user taps to start serving
	private Bitmap bmpPodShadow = null;
	private Bitmap bmpInGameMenu = null;
	private Bitmap bmpOneSetUp = null;
	private Bitmap bmpOneSetDown = null;
	private Bitmap bmpThreeSetUp = null;
	private Bitmap bmpThreeSetDown = null;
	/**
	 * Decoded only when the how-to-play stage opens, and recycled on later menu passes.
	 */
	private Bitmap bmpHowToPlay = null;
	
	/*
	 * --------------------------------------------------------------------------------------------------------------
	 * ACTIVITY LOAD
	 */	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must run before any content is added, so it has to stay ahead of
        // setContentView below.
        super.onCreate(savedInstanceState);
       
     	// set game layout to fullscreen
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    	
        // CREATE THE AD VIEW
		adView = new AdView(this, AdSize.BANNER, "YOUR_AD_UNIT_ID");
		adView.refreshDrawableState();

		// start loading the ad
		AdRequest req = new AdRequest();
		adView.loadAd(req);
		        
        // CREATE THE GAME SURFACE, ADD BOTH VIEWS
		_panel = new Panel(this);
		// Views added later are drawn on top, so the ad banner, added second, sits over the game
		// surface.
		RelativeLayout layout = new RelativeLayout(this);
		
		layout.addView(_panel);
		layout.addView(adView);
		setContentView(layout);

		detector = new GestureDetector(this, new myDetector());
		
		// This single Random feeds all of the game's randomness: tips, AI shots, serve scatter and
		// sound pitch choices.
		rand = new Random();

		// set the first game stage to splash to initialise the screen
		gameStage = "splash";
		
		// load the splash bitmap
		LoadSplash();
		
		// take a reading of the game start time
		gameStartTime = System.currentTimeMillis();
    }	
	
	@Override
	public void onStop() {
		super.onStop();
		adView.destroy();
		// Finishing here ends the activity whenever it leaves the foreground, so coming back
		// starts again from onCreate; the surface being destroyed then stops the game thread in
		// surfaceDestroyed.
		finish();
	}		

	/*
	 * --------------------------------------------------------------------------------------------------------------
	 * SHOW MESSAGES
	 */	
	private void ShowMsg() {
		// ShowMsg is called from the game thread, but a Toast must be made on the UI thread, hence
		// runOnUiThread. nextInt(3) returns 0, 1 or 2, one for each tip.
		runOnUiThread(new Runnable() {
			public void run() {
				
				int i = rand.nextInt(3);
				
				if (i == 0) {
					Toast.makeText(getBaseContext(), "You can pause the match by hitting your 'Back' key.", Toast.LENGTH_LONG).show();
				} else if (i == 1) {
					Toast.makeText(getBaseContext(), "To win a set, win at least 3 games and 2 more than your opponent.", Toast.LENGTH_LONG).show();
				} else if (i == 2) {
					Toast.makeText(getBaseContext(), "Power Shots are sure winners if done correctly.", Toast.LENGTH_LONG).show();
				}
			}
		});
	}		
	
	/*
	 * --------------------------------------------------------------------------------------------------------------
	 * CONTROL AD VISIBILITY AND LOADING
	 */	
	private void ShowAd() {
		// Called from the game thread, so the view changes are posted to the UI thread. A fresh ad
		// request is made each time the banner is shown.
		runOnUiThread(new Runnable() {
			public void run() {
				adView.setVisibility(AdView.VISIBLE);
				adView.setEnabled(true);
				AdRequest req = new AdRequest();
				adView.loadAd(req);
			}
		});
	}	
	private void HideAd() {
		runOnUiThread(new Runnable() {
			public void run() {
				adView.setVisibility(AdView.INVISIBLE);
				adView.setEnabled(false);				
			}
		});
	}	
	
	
	/*
	 * --------------------------------------------------------------------------------------------------------------
	 * LOAD SOUNDS
	 */
	public void LoadSounds() {
		// initialise sound engine
		gameSounds.initSounds(this);
		// add sounds to the game engine registry
		gameSounds.addSound(1, R.raw.sfx_click);
		// The play methods in SoundManager pass these keys straight to SoundPool.play as sound IDs
		// rather than looking them up in its map, so each key matches its clip only while the IDs
		// SoundPool returns match the keys; here the keys run from 1 to 39 in load order.
		gameSounds.addSound(2, R.raw.sfx_moveclick);
		gameSounds.addSound(3, R.raw.sfx_hitclick);
		gameSounds.addSound(SoundManager.BALL_HIT, R.raw.sfx_hit);
		gameSounds.addSound(SoundManager.OOF_1, R.raw.sfx_oof1);
		gameSounds.addSound(SoundManager.OOF_2, R.raw.sfx_oof2);
		gameSounds.addSound(SoundManager.BALL_FAULTED1, R.raw.sfx_fault1);
		gameSounds.addSound(SoundManager.BALL_FAULTED2, R.raw.sfx_fault2);
		gameSounds.addSound(SoundManager.BALL_FAULTED3, R.raw.sfx_fault3);
		gameSounds.addSound(SoundManager.BALL_FAULTED4, R.raw.sfx_fault4);
		// The first argument is the key each clip is registered under; SoundManager's constants
		// name the keys that it plays itself.
		gameSounds.addSound(SoundManager.SCORE_15LO, R.raw.sfx_15_0);
		gameSounds.addSound(SoundManager.SCORE_30LO, R.raw.sfx_30_0);
		gameSounds.addSound(SoundManager.SCORE_40LO, R.raw.sfx_40_0);
		gameSounds.addSound(SoundManager.SCORE_15LU, R.raw.sfx_0_15);
		gameSounds.addSound(SoundManager.SCORE_30LU, R.raw.sfx_0_30);
		gameSounds.addSound(SoundManager.SCORE_40LU, R.raw.sfx_0_40);
		gameSounds.addSound(SoundManager.SCORE_ALL, R.raw.sfx_15_15);
		gameSounds.addSound(SoundManager.SCORE_30A, R.raw.sfx_30_30);
		gameSounds.addSound(SoundManager.SCORE_1530, R.raw.sfx_15_30);
		gameSounds.addSound(SoundManager.SCORE_3015, R.raw.sfx_30_15);
		gameSounds.addSound(SoundManager.SCORE_1540, R.raw.sfx_15_40);
		gameSounds.addSound(SoundManager.SCORE_4015, R.raw.sfx_40_15);
		gameSounds.addSound(SoundManager.SCORE_4030, R.raw.sfx_40_30);
		gameSounds.addSound(SoundManager.SCORE_3040, R.raw.sfx_30_40);
		gameSounds.addSound(SoundManager.SCORE_DEUCE, R.raw.sfx_40_40);
		gameSounds.addSound(SoundManager.SCORE_ADV, R.raw.sfx_advantage);
		gameSounds.addSound(SoundManager.CHEER_1, R.raw.sfx_cheer1);
		gameSounds.addSound(SoundManager.CHEER_2, R.raw.sfx_cheer2);
		gameSounds.addSound(SoundManager.CHEER_3, R.raw.sfx_cheer3);
		gameSounds.addSound(SoundManager.CHEER_4, R.raw.sfx_cheer4);
		// Keys 31 to 39 are played by number elsewhere: 31 and 32 by cMessage.Show, 33 to 38 by
		// the end-of-match voice lines, and 39 when a power box is tapped.
		gameSounds.addSound(31, R.raw.sfx_letsplay);
		gameSounds.addSound(32, R.raw.sfx_getready);
		gameSounds.addSound(33, R.raw.sfx_goodgame);
		gameSounds.addSound(34, R.raw.sfx_wellplayed);
		gameSounds.addSound(35, R.raw.sfx_yeahright);
		gameSounds.addSound(36, R.raw.sfx_rasp);
		gameSounds.addSound(37, R.raw.sfx_notbad);
		gameSounds.addSound(38, R.raw.sfx_niceplay);
		gameSounds.addSound(39, R.raw.sfx_power);
	}
	
	/*
	 * --------------------------------------------------------------------------------------------------------------
	 * LOAD SPLASH SCREEN
	 */
	public void LoadSplash() {
		// Only the splash bitmap is decoded up front, so onDraw can show it while everything else
		// loads; it is recycled when the splash stage ends.
		bmpSplash = BitmapFactory.decodeResource(getResources(), R.drawable.bmp_splash);
	}

	
	/*
	 * --------------------------------------------------------------------------------------------------------------
	 * LOAD ALL LARGE GRAPHICS
	 */
	public void LoadBitmaps() {
		// Runs once on the game thread from the splash stage, after surfaceCreated has set the
		// screen and court fields. Every position below is derived from those fields, so calling
		// this any earlier would place everything at zero.
		bmpMenuBack = BitmapFactory.decodeResource(getResources(), R.drawable.bmp_menuback);
		bmpQuickMenuHeader = BitmapFactory.decodeResource(getResources(), R.drawable.bmp_quickheader);
		bmpLock = BitmapFactory.decodeResource(getResources(), R.drawable.bmp_lock);
		bmpMoveTo = BitmapFactory.decodeResource(getResources(), R.drawable.bmp_movepointer);
		bmpHitTo = BitmapFactory.decodeResource(getResources(), R.drawable.bmp_hitpointer);
		bmpNet = BitmapFactory.decodeResource(getResources(), R.drawable.bmp_net);
		bmpBallHit = BitmapFactory.decodeResource(getResources(), R.drawable.bmp_ballhit);
		bmpServeHint = BitmapFactory.decodeResource(getResources(), R.drawable.bmp_servehint);
		bmpPodShadow = BitmapFactory.decodeResource(getResources(), R.drawable.bmp_podshadow);
		bmpInGameMenu = BitmapFactory.decodeResource(getResources(), R.drawable.bmp_ingamemenu);
		bmpOneSetUp = BitmapFactory.decodeResource(getResources(), R.drawable.bmp_oneset_up);
		bmpOneSetDown = BitmapFactory.decodeResource(getResources(), R.drawable.bmp_oneset_down);
		bmpThreeSetUp = BitmapFactory.decodeResource(getResources(), R.drawable.bmp_threeset_up);
		bmpThreeSetDown = BitmapFactory.decodeResource(getResources(), R.drawable.bmp_threeset_down);
		// main menu
		Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.bmp_quickgame_up);
		Bitmap bmpDown = BitmapFactory.decodeResource(getResources(), R.drawable.bmp_quickgame_down);
		// Main-menu buttons are centred across the screen at 54%, 66% and 78% of its height, with
		// Play at 92.5%; on an 800-pixel-high surface that gives 432, 528, 624 and 740.
		float bx = screenWidth * 0.5f;
		float by = screenHeight * 0.54f;
		btnQuickGame = new cButton(bmp, bmpDown, bx, by);
		bmp = BitmapFactory.decodeResource(getResources(), R.drawable.bmp_career_up);
		bmpDown = BitmapFactory.decodeResource(getResources(), R.drawable.bmp_career_down);
		bx = screenWidth * 0.5f;
		by = screenHeight * 0.66f;
		btnCareer = new cButton(bmpDown, bmp, bx, by);
		bmp = BitmapFactory.decodeResource(getResources(), R.drawable.bmp_howtoplay_up);
		bmpDown = BitmapFactory.decodeResource(getResources(), R.drawable.bmp_howtoplay_down);
		bx = screenWidth * 0.5f;
		by = screenHeight * 0.78f;
		btnHowToPlay = new cButton(bmp, bmpDown, bx, by);
		// menu options
		bmp = BitmapFactory.decodeResource(getResources(), R.drawable.bmp_playtennis);
		bmpDown = BitmapFactory.decodeResource(getResources(), R.drawable.bmp_playtennis_down);
		bx = screenWidth * 0.5f;
		by = screenHeight * 0.925f;
		btnPlay = new cButton(bmp, bmpDown, bx, by);
		bmp = BitmapFactory.decodeResource(getResources(), R.drawable.bmp_viewstats_up);
		bmpDown = BitmapFactory.decodeResource(getResources(), R.drawable.bmp_viewstats_down);
		bx = screenWidth * 0.5f;
		by = courtVMid - (courtHeight * 0.1f);
		btnViewStats = new cButton(bmp, bmpDown, bx, by);
		bmp = BitmapFactory.decodeResource(getResources(), R.drawable.bmp_continue_up);
		bmpDown = BitmapFactory.decodeResource(getResources(), R.drawable.bmp_continue_down);
		bx = screenWidth * 0.5f;
		by = courtVMid + (courtHeight * 0.1f);
		btnContinue = new cButton(bmp, bmpDown, bx, by);
		
		// create the menu choosers
		bmp = BitmapFactory.decodeResource(getResources(), R.drawable.bmp_mo);
		Bitmap leftBmp = BitmapFactory.decodeResource(getResources(), R.drawable.bmp_chooseleft);
		Bitmap leftDownBmp = BitmapFactory.decodeResource(getResources(), R.drawable.bmp_chooseleft_down);
		Bitmap rightBmp = BitmapFactory.decodeResource(getResources(), R.drawable.bmp_chooseright);
		Bitmap rightDownBmp = BitmapFactory.decodeResource(getResources(), R.drawable.bmp_chooseright_down);
		// The chooser's position is taken from the screen height (0.25, 0.475 and 0.7 of it). All
		// three choosers share the same four arrow bitmaps.
		by = screenHeight * 0.25f;
		chsQuickPlayPod = new cChooser(leftBmp, leftDownBmp, rightBmp, rightDownBmp, by);
		by = screenHeight * 0.475f;		
		chsQuickPlayOpp = new cChooser(leftBmp, leftDownBmp, rightBmp, rightDownBmp, by);
		
		// items for quick match chooser
		chsQuickPlayPod.AddItem(bmp, "mo", 0);
		// The index argument is the item's slot. cItem lays items out one bitmap width plus 16
		// pixels apart, and cChooser matches _selected against the slot, so indexes must run 0, 1,
		// 2 and so on in the order items are added.
		bmp = BitmapFactory.decodeResource(getResources(), R.drawable.bmp_boris);
		chsQuickPlayPod.AddItem(bmp, "boris", 1);
		bmp = BitmapFactory.decodeResource(getResources(), R.drawable.bmp_aud);
		chsQuickPlayPod.AddItem(bmp, "aud", 2);
		bmp = BitmapFactory.decodeResource(getResources(), R.drawable.bmp_daisy);
		chsQuickPlayPod.AddItem(bmp, "daisy", 3);
		bmp = BitmapFactory.decodeResource(getResources(), R.drawable.bmp_neil);
		chsQuickPlayPod.AddItem(bmp, "neil", 4);
		bmp = BitmapFactory.decodeResource(getResources(), R.drawable.bmp_pip);
		chsQuickPlayPod.AddItem(bmp, "pip", 5);
		bmp = BitmapFactory.decodeResource(getResources(), R.drawable.bmp_psycho);
		chsQuickPlayPod.AddItem(bmp, "psycho", 6);
		bmp = BitmapFactory.decodeResource(getResources(), R.drawable.bmp_archie);
		chsQuickPlayPod.AddItem(bmp, "archie", 7);
		
		// items for quick match opposition
		bmp = BitmapFactory.decodeResource(getResources(), R.drawable.bmp_archie);
		// The opponent list runs in reverse order, so its default choice, the first item added,
		// differs from the player's default.
		chsQuickPlayOpp.AddItem(bmp, "archie", 0);
		bmp = BitmapFactory.decodeResource(getResources(), R.drawable.bmp_psycho);
		chsQuickPlayOpp.AddItem(bmp, "psycho", 1);
		bmp = BitmapFactory.decodeResource(getResources(), R.drawable.bmp_pip);
		chsQuickPlayOpp.AddItem(bmp, "pip", 2);
		bmp = BitmapFactory.decodeResource(getResources(), R.drawable.bmp_neil);
		chsQuickPlayOpp.AddItem(bmp, "neil", 3);
		bmp = BitmapFactory.decodeResource(getResources(), R.drawable.bmp_daisy);
		chsQuickPlayOpp.AddItem(bmp, "daisy", 4);
		bmp = BitmapFactory.decodeResource(getResources(), R.drawable.bmp_aud);
		chsQuickPlayOpp.AddItem(bmp, "aud", 5);
		bmp = BitmapFactory.decodeResource(getResources(), R.drawable.bmp_boris);
		chsQuickPlayOpp.AddItem(bmp, "boris", 6);
		bmp = BitmapFactory.decodeResource(getResources(), R.drawable.bmp_mo);
		// Slot 7 here is mo, the player's default, and SetHidden(7) below locks it so the same pod
		// can't start on both sides; AdjustHidden keeps this in step when the player's choice
		// changes.
		chsQuickPlayOpp.AddItem(bmp, "mo", 7);
		
		// hide the current player selection
		chsQuickPlayOpp.SetHidden(7);
		
		// items for venue chooser
		bmp = BitmapFactory.decodeResource(getResources(), R.drawable.bmp_venuegrass);
		by = screenHeight * 0.7f;
		chsVenue = new cChooser(leftBmp, leftDownBmp, rightBmp, rightDownBmp, by);
		chsVenue.AddItem(bmp, "grass", 0);
		bmp = BitmapFactory.decodeResource(getResources(), R.drawable.bmp_venueindoor);
		chsVenue.AddItem(bmp, "indoor", 1);

		// create tennis player objects
		bmp = BitmapFactory.decodeResource(getResources(), R.drawable.bmp_mo_lower);
		// Both pods start 1.2 screen widths across, off the right edge, and walk onto the court
		// when the first serve positions them with MoveTo.
		bx = screenWidth * 1.2f;
		podLower = new cPod(bmp, 13, bx, courtVMid, true);

		// create tennis player objects
		bmp = BitmapFactory.decodeResource(getResources(), R.drawable.bmp_boris_upper);
		bx = screenWidth * 1.2f;
		// The skill arguments below are skill, power, accuracy, movement and reaction time;
		// movement is a fraction of the screen width per frame and reaction is in ms. SetMatchPods
		// replaces them when a match starts.
		podUpper = new cPod(bmp, 13, bx, courtVMid, false);
			
		// set skill levels for the upper pod (ai opponent)
		podUpper.SetSkillLevel(4, 3.5f, 5, 0.004f, 300L);
		
		bmp = BitmapFactory.decodeResource(getResources(), R.drawable.bmp_ballstrip_32);
		// The ball strip has 14 frames, and cBall.Draw picks one by the ball's height.
		ball = new cBall(bmp, 14, courtLeft, courtTop);

		// create power bar
		pb = new cPower();
		// create match message
		gMsg = new cMessage();
		// create score board
		sboard = new cScore();
		// create stats stack
		stats = new cStat();
		
		// force garbage collection
		System.gc();
	}
	
	/*
	 * --------------------------------------------------------------------------------------------------------------
	 * SELECT PLAYER AND CPU IMAGE
	 */
	public void SetMatchPods(String player, String cpu) {
		// select the player pod image
		if (player.equals("mo")) {
			// A name matching no branch leaves the previous bitmap, and for the CPU also the
			// previous skill settings. cPod keeps the frame width and height it measured from its
			// first strip, so these replacement strips must have the same dimensions.
			podLower._bmp = BitmapFactory.decodeResource(getResources(), R.drawable.bmp_mo_lower);
		} else if (player.equals("boris")) {
			podLower._bmp = BitmapFactory.decodeResource(getResources(), R.drawable.bmp_boris_lower);
		} else if (player.equals("pip")) {
			podLower._bmp = BitmapFactory.decodeResource(getResources(), R.drawable.bmp_pip_lower);
		} else if (player.equals("daisy")) {
			podLower._bmp = BitmapFactory.decodeResource(getResources(), R.drawable.bmp_daisy_lower);
		} else if (player.equals("archie")) {
			podLower._bmp = BitmapFactory.decodeResource(getResources(), R.drawable.bmp_archie_lower);
		} else if (player.equals("psycho")) {
			podLower._bmp = BitmapFactory.decodeResource(getResources(), R.drawable.bmp_psycho_lower);
		} else if (player.equals("aud")) {
			podLower._bmp = BitmapFactory.decodeResource(getResources(), R.drawable.bmp_aud_lower);
		} else if (player.equals("neil")) {
			podLower._bmp = BitmapFactory.decodeResource(getResources(), R.drawable.bmp_neil_lower);
		}

		// select the cpu pod image
		if (cpu.equals("mo")) {
			// Lower skill values make corner shots more likely in cpuShotAI: skill 3 takes one
			// about half the time, skill 6 one time in five. Movement of 0.0058 of the screen
			// width per frame and a 90 ms reaction also make mo the quickest opponent here.
			podUpper._bmp = BitmapFactory.decodeResource(getResources(), R.drawable.bmp_mo_upper);
			// set according skill level
			podUpper.SetSkillLevel(3, 5f, 2, 0.0058f, 90L);			
		} else if (cpu.equals("boris")) {
			podUpper._bmp = BitmapFactory.decodeResource(getResources(), R.drawable.bmp_boris_upper);
			// set according skill level
			podUpper.SetSkillLevel(3, 4.5f, 3, 0.0054f, 150L);			
		} else if (cpu.equals("pip")) {
			podUpper._bmp = BitmapFactory.decodeResource(getResources(), R.drawable.bmp_pip_upper);
			// set according skill level
			podUpper.SetSkillLevel(4, 3.8f, 4, 0.0045f, 200L);		
		} else if (cpu.equals("daisy")) {
			podUpper._bmp = BitmapFactory.decodeResource(getResources(), R.drawable.bmp_daisy_upper);
			// set according skill level
			podUpper.SetSkillLevel(4, 4f, 3, 0.0048f, 175L);		
		} else if (cpu.equals("archie")) {
			podUpper._bmp = BitmapFactory.decodeResource(getResources(), R.drawable.bmp_archie_upper);
			// set according skill level
			podUpper.SetSkillLevel(6, 3.5f, 5, 0.004f, 300L);		
		} else if (cpu.equals("psycho")) {
			podUpper._bmp = BitmapFactory.decodeResource(getResources(), R.drawable.bmp_psycho_upper);
			// set according skill level
			podUpper.SetSkillLevel(6, 3.5f, 5, 0.004f, 300L);		
		} else if (cpu.equals("aud")) {
			podUpper._bmp = BitmapFactory.decodeResource(getResources(), R.drawable.bmp_aud_upper);
			// set according skill level
			podUpper.SetSkillLevel(3, 4.5f, 3, 0.0054f, 150L);		
		} else if (cpu.equals("neil")) {
			podUpper._bmp = BitmapFactory.decodeResource(getResources(), R.drawable.bmp_neil_upper);
			// set according skill level
			podUpper.SetSkillLevel(4, 4f, 3, 0.0048f, 175L);		
		}
		
		// force garbage collection
		System.gc();
	}
	
	/*
	 * --------------------------------------------------------------------------------------------------------------
	 * CIRCLE COLLISION EVENT
	 * 
	 * @param float ax 
	 * @param float ay 
	 * @param float aR
	 * @param float bx 
	 * @param float by 
	 * @param float bR
	 * @return boolean
	 */
	public boolean CircleX(float ax, float ay, float aR, float bx, float by, float bR) {
		// calculate the distance between the two points
		double D = Math.sqrt( ( (bx - ax) * (bx - ax)) + ( (by - ay) * (by - ay) ) );
		
		// Circles collide only when the distance between their centres is strictly less than the
		// sum of their radii. Example: (0,0) with radius 5 and (6,8) with radius 5 are 10 apart,
		// equal to the sum, so this returns false.
		if (D < (aR + bR)) {
			// collision detected
			return true;
		} else {
			return false;
		}
	}
	/*
	 * --------------------------------------------------------------------------------------------------------------
	 * RECTANGLE COLLISION EVENT
	 * 
	 * @param float ax 
	 * @param float ay 
	 * @param float aW
	 * @param float aH
	 * @param float bx 
	 * @param float by 
	 * @param float bW
	 * @param float bH
	 * @return boolean
	 */
	public boolean RectX(float ax, float ay, float aW, float aH, float bx, float by, float bW, float bH) {			
		// get the sides of rectangle a
		float atop = ay - (aH / 2f);
		float abottom = ay + (aH / 2f);
		float aleft = ax - (aW / 2f);
		float aright = ax + (aW / 2f);

		// get the sides of rectangle b
		float btop = by - (bH / 2f);
		float bbottom = by + (bH / 2f);
		float bleft = bx - (bW / 2f);
		float bright = bx + (bW / 2f);

		// Each box is given by its centre and size, so its edges lie half the size out on each
		// side, and boxes that only touch count as overlapping. Example: an 8 by 8 tap box at
		// (100,100) spans 96 to 104 across, while a 60-wide button centred at 140 spans 110 to
		// 170, so the tap misses.
		if (abottom < btop) {
			return false;
		} else if (atop > bbottom) {
			return false;
		} else if (aright < bleft) {
			return false;
		} else if (aleft > bright) {
			return false;
		} else {
			return true;
		}
	}	

	
	/*
	 * ---------------------------------------------------------------------------------------------------------
	 * GAME THREAD
	 */	
    class GameThread extends Thread {

        /** The surface holder that can access the physical surface */
        private SurfaceHolder _surfaceHolder;
        /** The Panel that actually draws on the canvas */
        private Panel _panel;
        /** Are we running or not */
        private boolean _run = false;

        /**
         * The thread keeps only the holder and the panel; all game state it updates lives in the
         * activity's fields.
         */
        public GameThread(SurfaceHolder surfaceHolder, Panel panel) {
            _surfaceHolder = surfaceHolder;
            _panel = panel;
        }

        public SurfaceHolder getSurfaceHolder() {
            return _surfaceHolder;
        }

        /**
         * The loop checks this flag once per pass, so clearing it lets the current pass finish
         * before run returns.
         */
        public void setRunning(boolean run) {
            _run = run;
        }

	    @Override
	    public void run() {
	      Canvas c;
	      
	      
	      // Each pass updates the current stage first and draws afterwards, so a stage change made
	      // during a pass is drawn in that same pass.
	      while (_run) {
	        c = null;
	        
	        // Match logic runs in a fixed order each pass: ad visibility, game and set results,
	        // timed menu steps, serves while the ball is dead, then rally checks and scoring.
	        // Scoring sets gameWinner near the end of a pass, so game and set results are applied
	        // at the top of the next one.
	        if (gameStage == "match"){
	        	//here's where we decide whether or not to show or hide the ingame menu Ad
	        	if (showInGameMenu && !showAd){
	        		showAd = true;
	        		ShowAd();
	        	}
	        	if (showAd && !showInGameMenu){
	        		showAd = false;
	        		HideAd();
	        	}
	        	// we're playing a match!
	        	if (gameWinner != ""){ //shows ingame menu after a finished game
	        		gameEvent = "ingamemenu";
	        		btnContinue._ycentre = courtVMid + (courtHeight * 0.1f);
	        		btnContinue._ypos = btnContinue._ycentre - (btnContinue._height * 0.5f);
	        		if (gameWinner == "cpu"){
	        			// A set needs at least 3 games and a 2-game lead: 3-1 and 4-2 take the
	        			// set, 3-2 does not.
	        			cpuGames ++;
	        			gMsg.Show("gamelost");
	        			//check if lost set
	        			if (cpuGames >= 3 && cpuGames >= (playerGames + 2)){
	        				setWinner = "cpu";
	        			}
	        		}
	        		if (gameWinner == "player"){
	        			playerGames ++;
	        			gMsg.Show("gamewon");
	        			//check if won set
	        			if (playerGames >= 3 && playerGames >= (cpuGames + 2)){
	        				setWinner = "player";
	        			}
	        		}
	        		// Points and deuce state are reset for the next game, and the ball is taken
	        		// out of play so the rally checks skip it until a new serve is struck.
	        		playerScore = 0;
	        		cpuScore = 0;
	        		ball._inPlay = false;
					gameWinner = "";
					advantage = "";
					deuce = false;
	        		if (setWinner != ""){ //shows ingame menu after finished set
		        		gameEvent = "ingamemenu";
		        		btnContinue._ycentre = courtVMid + (courtHeight * 0.1f);
		        		btnContinue._ypos = btnContinue._ycentre - (btnContinue._height * 0.5f);
		        		if (setWinner == "player"){
		        			playerSets ++;
		        			gMsg.Show("setwon");
		        			//check if won match
		        			if (playerSets >= setsToWin){
		        				matchWinner = "player";
		        				gameEvent = "matchwin";
		        				gameSounds.playCheer();
		        				// Both pods walk to just either side of the net's centre for the
		        				// end-of-match scene.
		        				podLower.MoveTo(courtHMid,(courtVMid + (courtHeight * 0.05f)));
		        				podUpper.MoveTo(courtHMid,(courtVMid - (courtHeight * 0.05f)));
		        			}
		        		}
		        		if (setWinner == "cpu"){
		        			cpuSets ++;
		        			gMsg.Show("setlost");
		        			//check if lost match
		        			if (cpuSets >= setsToWin){
		        				matchWinner = "cpu";
		        				gameEvent = "matchwin";
		        				gameSounds.playFault();
		        				podLower.MoveTo(courtHMid,(courtVMid + (courtHeight * 0.05f)));
		        				podUpper.MoveTo(courtHMid,(courtVMid - (courtHeight * 0.05f)));
		        			}
		        		}
		        		// Games are reset for the next set only after a set has been decided.
		        		setWinner = "";
		        		playerGames = 0;
	        			cpuGames = 0;
	        		}
	        		// Stamps the start of the delays that follow: the in-game menu appears 2 s
	        		// later, and the matchwin sounds and stats screen are timed from here.
	        		timer = System.currentTimeMillis();
	        	}
	        	
	        	// The serve passes to the other side each game, and each game starts from the
	        	// right-hand spot with both pods sent to new serve positions.
	        	if (gameEvent == "nextgame" && System.currentTimeMillis() > (timer + 2000)){
	        		if (whoWasServing == "player"){
	        			whoWasServing = "cpu";
	        			gameEvent = "cpu_serve";
	        		} else {
	        			whoWasServing = "player";
	        			gameEvent = "player_serve";
	        		}
					serveRight = true;
					podLower._serveInit = false;
					podUpper._serveInit = false;
					readyToServe = false;
					deuce = false;
	        	}
	        	
	        	// btnContinue._instigate only becomes true through GetBmp while the button is
	        	// drawn, about 450 ms after the tap. After a finished quick match the stage goes
	        	// back to the menu; otherwise a paused match resumes its saved event, or play
	        	// moves on to the next game.
	        	if (gameEvent == "showstats" && btnContinue._instigate==true){
					btnContinue._instigate = false;
					if((matchOver == true) && (matchType == "quick")){
						gameStage = "menu";
					}
					
					if (isPaused){
	        			gameEvent = gameEventBackup;
						ball._inPlay = ballstateBackup;
						isPaused = false;
	        		} else {
					gameEvent = "nextgame";
	        		}
				}
	        	
	        	if (gameEvent == "ingamemenu"){
	        		
	        		// The menu comes up only once 2 s have passed since the game or set result, so
	        		// the result message is seen first.
	        		if (!showInGameMenu && System.currentTimeMillis() > (timer + 2000)){
						showInGameMenu = true;
	        		}
	        		
					if (btnViewStats._instigate==true){
						btnViewStats._instigate = false;
						showInGameMenu = false;
						// Continue is moved down to the court's bottom line so it sits below the
						// stats table.
						btnContinue._ycentre = courtBottom;
						btnContinue._ypos = btnContinue._ycentre - (btnContinue._height * 0.5f);
						gameEvent = "showstats";
					}
					if (btnContinue._instigate==true){
						btnContinue._instigate = false;
						showInGameMenu = false;
						if (isPaused){
		        			gameEvent = gameEventBackup;
							ball._inPlay = ballstateBackup;
							isPaused = false;
		        		} else {
		        			gameEvent = "nextgame";
		        		}
					}
	        		
	        	}
	        	
	        	if (gameEvent == "matchwin"){
	        		// Show is called on every pass while matchwin lasts, which keeps restarting
	        		// the message's display time, so the message stays at full strength until
	        		// showstats replaces the match view.
	        		if (matchWinner == "player"){
	        			gMsg.Show("matchwon");
	        		}
	        		if (matchWinner == "cpu"){
	        			gMsg.Show("matchlost");
	        		}
	        		// Two voice lines are timed from the result, one of three at 3 s and one of
	        		// six at 4 s, each guarded to play once. At 6 s the stats screen takes over,
	        		// and matchOver lets Continue or Back leave a finished quick match.
	        		if (System.currentTimeMillis() > (timer + 3000) && !goodGame1){
						int i = rand.nextInt(3);
						if (i == 0){gameSounds.GoodGame(33);} else{
							if (i == 1){gameSounds.GoodGame(34);} else{
								gameSounds.GoodGame(38);
							}
						}
						goodGame1 = true;
					}
					if (System.currentTimeMillis() > (timer + 4000) && !goodGame2){
						int i = rand.nextInt(6);
						if (i == 0){gameSounds.GoodGame(33);} else{
							if (i == 1){gameSounds.GoodGame(34);} else{
								if (i == 2){gameSounds.GoodGame(35);} else{
									if (i == 3){gameSounds.GoodGame(36);} else{
										if (i == 4){gameSounds.GoodGame(37);} else{
											gameSounds.GoodGame(38);
										}
									}
								}
							}
						}
						goodGame2 = true;
					}
	        		
	        		if (System.currentTimeMillis() > (timer + 6000)){
	        			btnContinue._ycentre = courtBottom;
		        		btnContinue._ypos = btnContinue._ycentre - (btnContinue._height * 0.5f);
	        			gameEvent = "showstats";
	        			matchOver = true;
	        		}
	        		
	        	}
	        	
	        	
	        	//serves
	        	if (ball._inPlay == false){
	        		
	        		// While the ball is dead, gameEvent steps from positioning (player_serve or
	        		// cpu_serve) to the toss (player_serve_start or cpu_serve_start), and the toss
	        		// ends by hitting the ball and setting gameEvent to "".
	        		if (gameEvent == "cpu_serve_start"){
	        			// cpu_serve stamped timer on entering this step. After 2 s the toss is
	        			// launched and timer is set to 0, which lets the toss advance on each
	        			// later pass.
	        			if ((timer != 0) && System.currentTimeMillis() > (timer + 2000)){
	        				ball._zspeed = 0.4f;
	        				timer = 0;
		        			gameSounds.playOof();
	        			} else {
	        			
	        			if (timer == 0){
	        				sboard.Hide();
	        				// The toss is moved here rather than in cBall.Draw because the ball is
	        				// not yet in play. From an upward speed of 0.4 with gravity of -0.008
	        				// per pass, the speed first drops below -0.3 on the 88th pass, and the
	        				// ball is struck then.
	        				ball._zpos += ball._zspeed;
		    				ball._zspeed += ball._g;
		    				
		    				if (ball._zspeed < -0.3f){
		    					// Scatter grows with accuracy: up to 10 times _accuracy across and
		    					// 5 times down, in whole steps. For pods with _accuracy of 2 or
		    					// less, one toss in five (e == 1) triples the sideways error.
		    					float i = podUpper._accuracy * (rand.nextInt(21) - 10);
		    					float j = podUpper._accuracy * (rand.nextInt(11) - 5);
		    					if (podUpper._accuracy <=2){
		    						//randomly make an error with less accurate opponents
		    						int e = rand.nextInt(5);
		    						if (e == 1){i *= 3;}
		    					}
		    					int r = rand.nextInt(2); //choose between two areas to blast ball at
		    					float pPlus = 0;
		    					// A second serve is slower, power plus 1 instead of plus 3, and
		    					// its scatter is halved.
		    					if (secondServe) {
		    						pPlus = podUpper._power + 1;
		    						i *= 0.5f;
		    						j *= 0.5f;
		    					} else {
		    						pPlus = podUpper._power + 3;
		    					}
		    					// Targets lie 5% of the court height in front of the player's
		    					// service line, 12.5% or 37.5% of the court width from the centre
		    					// line: in the right half when serveRight, else the left. On a
		    					// 288-pixel-wide court that is 36 or 108 pixels.
		    					if (r == 0){
		    						//inner area
		    						if (serveRight){
		    							ball.Hit((courtHMid + (courtWidth * 0.125f))+ i,(courtBottomServe - (courtHeight * 0.05f) + j), pPlus);
		    						} else {
		    							ball.Hit((courtHMid - (courtWidth * 0.125f))+ i,(courtBottomServe - (courtHeight * 0.05f) + j), pPlus);
		    						}
		    					} else {
		    						//outer area
		    						if (serveRight){
		    							ball.Hit((courtHMid + (courtWidth * 0.375f))+ i,(courtBottomServe - (courtHeight * 0.05f) + j), pPlus);
		    						} else {
		    							ball.Hit((courtHMid - (courtWidth * 0.375f))+ i,(courtBottomServe - (courtHeight * 0.05f) + j), pPlus);
		    						}
		    					}
		    						// Clearing the player's hit target means a return without a
		    						// fresh tap uses the automatic return in the rally checks.
		    						podLower._hitX = 0;
		    						podLower._hitY = 0;
		    						ball._isOut = false;
		    						ball._inPlay = true;
		    						ball._state = "cpuhit";
		    						ball._nethit = false;
		    						rallyWinner = "";
		    						gameEvent = "";
		    						readyToServe = false;
		    						podLower._serveInit = false;
				        			podUpper._serveInit = false;
				        			// A _hitTime of 0 keeps the CPU's reaction timer idle; it only
				        			// runs after the player's shots.
				        			podLower._hitTime = 0;
				        			serviceShot = true;
				        			serveRec = false;
				        			// Counts serves struck; serves that land in are counted later,
				        			// when the first bounce is checked.
				        			if (secondServe){
			        					stats._sservesCPU += 1;
			        				} else {
			        					stats._fservesCPU += 1;
			        				}
		    					}
	        				}
	        			}
	        		}
	        			
	        		if (gameEvent == "player_serve_start"){
	        			
	        			// Same toss as the CPU's, started by the serve-hint tap in onTouchEvent.
	        			ball._zpos += ball._zspeed;
	    				ball._zspeed += ball._g;
	    				
	    				sboard.Hide();
	    				if (ball._zspeed < -0.3f){
	    					// Aim error runs from -9.5% to just under +9.4% of the screen width
	    					// and is then halved by matchAccu in a quick match. On a 480-pixel
	    					// screen that is (-45.6 + 0..89) × 0.5, about -23 to +22 pixels, added
	    					// across only.
	    					float i = -(0.095f * screenWidth) + rand.nextInt((int)(0.188 * screenWidth));
	    					i *= matchAccu;
	    					serviceShot = true;
	    					// The aim is the target tapped during positioning, or the default set
	    					// when the pod was first sent to its spot.
	    					ball.Hit((podLower._hitX + i),(podLower._hitY), matchPower + 3);
	    					ball._isOut = false;
	    					podLower._hitX = 0;
	    					podLower._hitY = 0;
	    					ball._inPlay = true;
	    					ball._state = "playerhit";
	    					ball._nethit = false;
	    					rallyWinner = "";
	    					gameEvent = "";
	    					readyToServe = false;
	    					podLower._serveInit = false;
		        			podUpper._serveInit = false;
		        			// Starts the CPU's reaction timer for this serve.
		        			podLower._hitTime = System.currentTimeMillis();
		        			serveRec = false;
		        			if (secondServe){
	        					stats._sservesPlayer += 1;
	        				} else {
	        					stats._fservesPlayer += 1;
	        				}
	    				}
	    				
	        		}
	        		
	        		if (gameEvent == "player_serve"){
	        			
	        			// i shifts the receiving pod's spot by -15% to about +3.8% of the screen
	        			// width; it is drawn on every pass but only used when the receiver is
	        			// first sent to its spot.
	        			float i = -(0.15f * screenWidth) + rand.nextInt((int)(0.188 * screenWidth));
	        			if (serveRight){
	        				// Server and receiver stand diagonally. Serving from the bottom-right
	        				// spot, the receiver goes to the top-left one, and the default aim is
	        				// a quarter of the court width in from the left sideline and 20% of
	        				// the court height beyond the net.
	        				if (podLower._serveInit == false){
		        				podLower.MoveTo(serveBRX,serveBRY);
		        				podLower._serveInit = true;
		        				podLower.HitTo(courtLeft + (courtWidth * 0.25f), courtVMid - (courtHeight * 0.2f));
		        			}
		        			if (podUpper._serveInit == false){
		        				podUpper.MoveTo(serveTLX + i,serveTLY);
		        				podUpper._serveInit = true;
		        			}
	        			} else {
	        				if (podLower._serveInit == false){
		        				podLower.MoveTo(serveBLX,serveBLY);
		        				podLower._serveInit = true;
		        				podLower.HitTo(courtRight - (courtWidth * 0.25f), courtVMid - (courtHeight * 0.2f));
		        			}
		        			if (podUpper._serveInit == false){
		        				podUpper.MoveTo(serveTRX + i,serveTRY);
		        				podUpper._serveInit = true;
		        			}
	        			}
	        			// Both pods stopped with readyToServe still false holds for one pass only,
	        			// since the next check sets it. Together with the 0-0 and first-serve
	        			// tests, this shows the message once, at the start of a game.
	        			if (podLower._state == "stopped" && podUpper._state == "stopped" && readyToServe == false && playerScore == 0 && cpuScore == 0 && !secondServe){
	        				//quick check that this isn't a rally or secondserve
	        				gMsg.Show("play");
	        			}
	        			if (podLower._state == "stopped" && podUpper._state == "stopped"){
	        				readyToServe = true;
	        			} //both pods have at least arrived at serve spots
	        			// The ball is held above the server's pod at height 2 until the toss, and
	        			// onDraw draws it while readyToServe is true.
	        			if (readyToServe){
	        				ball._zpos = 2.0f;
	        				ball._xpos = podLower._xpos + (podLower._bmp.getHeight() * 0.25f);
	        				ball._ypos = podLower._ypos - (podLower._bmp.getHeight() * 0.5f);
	        			}
	        		}
	        		if (gameEvent == "cpu_serve"){
	        			float i = -(0.15f * screenWidth) + rand.nextInt((int)(0.188 * screenWidth));
	        			if (serveRight){
		        			if (podLower._serveInit == false){
		        				podLower.MoveTo(serveBRX,serveBRY);
		        				podLower._serveInit = true;
		        				podLower.HitTo(courtLeft + (courtWidth * 0.25f), courtVMid - (courtHeight * 0.2f));
		        			}
		        			if (podUpper._serveInit == false){
		        				podUpper.MoveTo(serveTLX + i,serveTLY);
		        				podUpper._serveInit = true;
		        			}
	        			} else {
	        				if (podLower._serveInit == false){
		        				podLower.MoveTo(serveBLX,serveBLY);
		        				podLower._serveInit = true;
		        				podLower.HitTo(courtRight - (courtWidth * 0.25f), courtVMid - (courtHeight * 0.2f));
		        			}
		        			if (podUpper._serveInit == false){
		        				podUpper.MoveTo(serveTRX + i,serveTRY);
		        				podUpper._serveInit = true;
		        			}
	        			}
	        			if (podLower._state == "stopped" && podUpper._state == "stopped" && readyToServe == false && playerScore == 0 && cpuScore == 0 && !secondServe){
	        				//quick check that this isn't a rally or secondserve
	        				gMsg.Show("getready");
	        			}
	        			if (podLower._state == "stopped" && podUpper._state == "stopped"){
	        				readyToServe = true;
	        			} //both pods have at least arrived at serve spots
	        			if (readyToServe){
	        				ball._zpos = 2.0f;
	        				// Once the CPU is in place, the ball is held at its pod, timer starts
	        				// the 2 s wait, and cpu_serve_start takes over.
	        				ball._xpos = podUpper._xpos - (podUpper._bmp.getHeight() * 0.25f);
	        				ball._ypos = podUpper._ypos + (podUpper._bmp.getHeight() * 0.5f);
	        				timer = System.currentTimeMillis();
	        				gameEvent = "cpu_serve_start";
	        			}
	        		}
	        	}
				
				//ball is in play: check net, returns, bounces and the rally result
				if (ball._inPlay == true){
					// After a net hit the ball loses 0.035 of speed per pass. Once it stops, the
					// side that hit it loses the rally and it counts as their error; a ball slowed
					// to 1.8 stops after 52 passes.
					if (ball._nethit == true){
	        			ball._speed -= 0.035f;
						if (ball._speed < 0){
							ball._speed = 0;
						}
						if (ball._speed == 0){
							if (ball._state == "playerhit"){
								rallyWinner = "cpu";
								stats._errorsPlayer += 1;
							} else {
								rallyWinner = "player";
								stats._errorsCPU += 1;
							}
						}
						
	        		}
	        		// The net's collision box is the net bitmap's full width and half its height,
	        		// centred on the court centre, and the ball's is a square 80% of its height.
	        		// The test only runs until a net hit is recorded.
	        		if (ball._nethit == false && RectX(ball._xpos,ball._ypos,(ball._height * 0.8f),(ball._height * 0.8f),courtHMid,courtVMid,bmpNet.getWidth(),(bmpNet.getHeight() * 0.5f))){
	        			//OK, the ball has hit the net bitmap's rectangular collision area
	        			float nh = 2.0f;
	        			// The ball has to be lower than 2.0 for the net to stop it, or lower than
	        			// 1.4 for a power shot.
	        			if (ball._powerShot){nh = 1.4f;}
	        			if (ball._zpos < nh){
	        				//Now we know that the ball has hit the net vertically
	        				boolean madeit = false;
		        			// madeit is true when the ball is already past the net in the
		        			// direction it was hit, so an overlap at that point doesn't count as a
		        			// net hit.
		        			if (ball._state == "playerhit" && ball._ypos < courtVMid){madeit = true;}
							if (ball._state == "cpuhit" && ball._ypos > courtVMid){madeit = true;}
							if (!madeit){
								//ball hit the net and bounces back
								ball._nethit = true;
								ball._ydelta *= -1;
								ball._speed *= 0.3f;
								gMsg.Show("fault");
								podUpper.MoveTo(screenWidth * 0.5f,courtTop);
								// On a serve, the first net hit sets secondServe so the point is
								// replayed as a second serve; a net hit on the second serve clears
								// it, so the end of the rally scores the point.
								if (serviceShot && !secondServe){
									secondServe = true;
								} else if (serviceShot && secondServe){
									secondServe = false;
								}
							}
	        			}
	        		}
					
					if (ball._state == "cpuhit"){
						//need to see if player pod can effect a return	
	        			if (CircleX(podLower._xpos,podLower._ypos,(podLower._height * 0.5f),ball._xpos,ball._ypos,(ball._height * 0.25f)) && !ball._isOut){
	        				// The player's pod returns the ball when its circle, with radius half
	        				// the pod's height, meets the ball's, with radius a quarter of its
	        				// height, and the ball isn't already out. No bounce is needed, so
	        				// volleys count. The scatter is 75% of the serve scatter, scaled by
	        				// matchAccu and added to both x and y.
	        				float i = (-(0.095f * screenWidth) + rand.nextInt((int)(0.188 * screenWidth))) * 0.75f;
	        				i *= matchAccu;
	        				// A target tapped since the last shot is used, since 0,0 is the
	        				// cleared state. Otherwise the ball goes within 60 pixels of the
	        				// centre line, 10% of the court height inside the far baseline, at
	        				// three quarters of matchPower.
	        				if ((podLower._hitX + podLower._hitY) > 0){
	        					ball.Hit((podLower._hitX + i),(podLower._hitY + i), matchPower);
	        				} else {
	        					ball.Hit((courtHMid + (-60 + rand.nextInt(121))),(courtTop + (courtHeight * 0.1f)), matchPower - (matchPower * 0.25f));
	        				}
	        				// A return ends the serve phase, so service-box rules and ace checks
	        				// no longer apply to this rally.
	        				serviceShot = false;
	        				secondServe = false;
	        				ball._state = "playerhit";
	        				podLower._hitX = 0;
	        				podLower._hitY = 0;
	        				// The power box closes here; cBall.Hit above has already read
	        				// pb._clicked to decide on a power shot.
	        				pb._show = false;
	        				pb._clicked = false;
	        				podLower._hitTime = System.currentTimeMillis();
	        			}
	        			// On a serve, the first bounce in the player's half must land in the
	        			// diagonal box: when serveRight, between the centre line and the right
	        			// sideline and short of the service line. A fault flips secondServe, just
	        			// as a net hit does.
	        			if (ball._ypos > courtVMid){
		        			if(ball._bounceCount == 1){
			        			//ball bounced once in player's court, check for out
			        			if (serviceShot){
			        				if (serveRight){
			        					if ((ball._ballBounceX > courtRight || ball._ballBounceX < courtHMid || ball._ballBounceY > courtBottomServe) && ! ball._isOut){
			        						ball._isOut = true;
			        						gMsg.Show("fault");
			        						secondServe = !secondServe;
			        					}
			        				} else {
			        					if ((ball._ballBounceX > courtHMid || ball._ballBounceX < courtLeft || ball._ballBounceY > courtBottomServe) && ! ball._isOut){
			        						ball._isOut = true;
			        						gMsg.Show("fault");
			        						secondServe = !secondServe;
			        					}
			        				}
			        				// serveRec keeps a serve that lands in from being counted more
			        				// than once.
			        				if (!ball._isOut && !serveRec){
			        					if (secondServe){
			        						stats._sserveinCPU += 1;
			        					} else {
			        						stats._fserveinCPU += 1;
			        					}
			        					serveRec = true;
			        				}
			        			} else {
			        					// Outside a serve, the ball is out past either sideline of
			        					// the inner court or past the baseline.
			        					if ((ball._ballBounceX > courtRight || ball._ballBounceX < courtLeft || ball._ballBounceY > courtBottom) && ! ball._isOut){
			        					ball._isOut = true;
			        					gMsg.Show("out");
			        				}
			        			}
		        			}
		        			// The second bounce ends the rally. The CPU wins it unless the ball
		        			// was marked out, in which case the player does. An ace needs a serve
		        			// that landed in, was never returned (a return clears serviceShot) and
		        			// didn't touch the net.
		        			if (ball._bounceCount >= 2){
		        				rallyWinner = "cpu";
		        				if (!ball._isOut && serviceShot && ! ball._nethit){
		        					gMsg.Show("ace");
		        					stats._acesCPU += 1;
		        					secondServe = false;
		        				}
		        				if (ball._isOut){
		        					rallyWinner = "player"; //cpu hit the ball out
		        					stats._errorsCPU += 1;
		        				}
		        			}
	        			}
					}
					if (ball._state == "playerhit"){
						//need to see if cpu pod can effect a return
						if (CircleX(podUpper._xpos,podUpper._ypos,(podUpper._height * 0.5f),ball._xpos,ball._ypos,(ball._height * 0.25f)) && !ball._isOut){
	        				// cpuShotAI picks the target and power from the player's position, and
	        				// _recieving holds the CPU to 40% speed while it drifts back to the
	        				// centre.
	        				podUpper.cpuShotAI(podLower._xpos , podLower._ypos);
	        				ball.Hit(podUpper._bestX,podUpper._bestY,podUpper._bestPower);
	        				podUpper._recieving = true;
	        				ball._state = "cpuhit";
	        				podUpper.MoveTo(screenWidth * 0.5f,podUpper._ypos);//moves to the centre whilst waiting
	        				serviceShot = false;
	        				secondServe = false;
	        			}
	        			//cpu heads for the ball once its reaction time has passed
	        			if (podLower._hitTime != 0){
	        				// After each player shot the CPU waits its reaction time, halved for a
	        				// serve, then runs to the ball's lead point; clearing _hitTime makes
	        				// this happen once per shot. With a 300 ms reaction it sets off 150 ms
	        				// after a serve.
	        				long reactTime = podUpper._react;
	        				if (serviceShot){
	        					reactTime = (long)(podUpper._react * 0.5f);//reacts quicker to a serve
	        				}
	        				if (System.currentTimeMillis() > (podLower._hitTime + reactTime)){
	        					//time taken has passed, time to head for the ball
	        					podUpper._recieving = false;
			        			podUpper.MoveTo(ball._xlead,ball._ylead);
			        			podLower._hitTime = 0;
	        				}
	        			}
						// Mirror of the checks for the player's half, using the top service box.
						// When serveRight the player serves from the bottom right, so the ball
						// must land between the left sideline and the centre line and beyond
						// courtTopServe.
						if (ball._ypos < courtVMid){
		        			if (ball._bounceCount >= 2){
		        				rallyWinner = "player";
		        				if (!ball._isOut && serviceShot && !ball._nethit){
		        					gMsg.Show("ace");
		        					stats._acesPlayer += 1;
		        					secondServe = false;
		        				} else {
		        					if (ball._isOut){
		        						rallyWinner = "cpu"; //player hit the ball out
		        						stats._errorsPlayer += 1;
		        					}
		        				}
		        			}
		        			if(ball._bounceCount == 1){
			        			//ball bounced once in cpu's court, check for out
			        			if (serviceShot){
			        				if (serveRight){
			        					if ((ball._ballBounceX > courtHMid || ball._ballBounceX < courtLeft || ball._ballBounceY < courtTopServe) && ! ball._isOut){
			        						ball._isOut = true;
			        						gMsg.Show("fault");
			        						secondServe = !secondServe;
			        					}
			        				} else {
			        					if ((ball._ballBounceX > courtRight || ball._ballBounceX < courtHMid || ball._ballBounceY < courtTopServe) && ! ball._isOut){
			        						ball._isOut = true;
			        						gMsg.Show("fault");
			        						secondServe = !secondServe;
			        					}
			        				}
			        				if (!ball._isOut && !serveRec){
			        					if (secondServe){
			        						stats._sserveinPlayer += 1;
			        					} else {
			        						stats._fserveinPlayer += 1;
			        					}
			        					serveRec = true;
			        				}
			        			} else {
			        				if ((ball._ballBounceX > courtRight || ball._ballBounceX < courtLeft|| ball._ballBounceY < courtTop) && (! ball._isOut)){
			        					ball._isOut = true;
			        					gMsg.Show("out");
			        				}
			        			}
		        			}
	        			}
					}
					
					if (rallyWinner != ""){
						//stop the ball and move it on to another rally.
						pb._show = false;
						pb._clicked = false;
						sboard.Show();
						// A fault or net hit on a first serve leaves secondServe true at this
						// point, so the same server serves again from the same side and no point
						// is scored.
						if (secondServe){
							ball._nethit = false;
							ball._inPlay = false;
							ball._state = "stopped";
							podLower._hitX = 0;
							podLower._hitY = 0;
							podLower._serveInit = false;
							podUpper._serveInit = false;
							podUpper._recieving = false;
							readyToServe = false;
							rallyWinner = "";
							if (whoWasServing == "player"){
								gameEvent = "player_serve";
							} else {
								gameEvent = "cpu_serve";
							}
						} else {
							// Service points go to the server and return points to the receiver.
							if (rallyWinner == "player"){
								if (whoWasServing == "player"){
									stats._spointsPlayer += 1;
								} else {
									stats._rpointsPlayer += 1;
								}
								// Points below 30 add 15; 30 adds 10 to reach 40 and sets deuce if
								// the other side is at 40; 40 wins the game unless it is deuce. At
								// deuce a point gives advantage, cancels the opponent's advantage,
								// or wins the game if advantage is already held. Example: at 40-30
								// to the player, the CPU scores to reach deuce, the player takes
								// advantage, then a CPU point returns it to deuce.
								if (playerScore < 30) {playerScore += 15;} else{
									if (playerScore == 30) {playerScore += 10;
										if (cpuScore == 40){
											deuce = true;
											advantage = "";
										}
									} else{
										if (playerScore == 40 && !deuce) {gameWinner = "player";} else{
											if (playerScore == 40 && deuce) {
												if (advantage == ""){
													//player wins advantage
													advantage = "player";
												} else {
													if (advantage == "cpu"){
														advantage = "";
													} else {
														//player has adv so wins game
														if (advantage == "player"){
															gameWinner = "player";
														}
													}
												}
											}
										}
									}
								}
							} else {
								if (whoWasServing == "cpu"){
									stats._spointsCPU += 1;
								} else {
									stats._rpointsCPU += 1;
								}
								// Same point ladder for the CPU.
								if (cpuScore < 30) {cpuScore += 15;} else{
									if (cpuScore == 30) {cpuScore += 10;
										if (playerScore == 40){
											deuce = true;
											advantage = "";
										}
									} else{
										if (cpuScore == 40 && !deuce) {gameWinner = "cpu";} else{
											if (cpuScore == 40 && deuce) {
												if (advantage == ""){
													//cpu wins advantage
													advantage = "cpu";
												} else {
													if (advantage == "player"){
														advantage = "";
													} else {
														//cpu has adv so wins game
														if (advantage == "cpu"){
															gameWinner = "cpu";
														}
													}
												}
											}
										}
									}
								}
							}
							// Each scored point moves the next serve to the other side; replayed
							// serves above skip this.
							serveRight = !serveRight;
							ball._nethit = false;
							ball._inPlay = false;
							ball._state = "stopped";
							podLower._hitX = 0;
							podLower._hitY = 0;
							podLower._serveInit = false;
							podUpper._serveInit = false;
							podUpper._recieving = false;
							readyToServe = false;
							rallyWinner = "";
							// The score is announced with the server's score first, so the player
							// serving at 30-15 plays the 30-15 call; at 40-40 the advantage call
							// plays whenever either side holds it. Nothing is announced when the
							// point won the game.
							if(gameWinner == ""){
								if(whoWasServing == "player"){
		        					gameSounds.playScore(playerScore, cpuScore, (advantage != ""));
		        				}
								if(whoWasServing == "cpu"){
		        					gameSounds.playScore(cpuScore, playerScore, (advantage != ""));
		        				}
							}
							// If this point won the game, the gameWinner block at the top of the
							// next pass replaces this event with ingamemenu.
							if (whoWasServing == "player"){
								gameEvent = "player_serve";
							} else {
								gameEvent = "cpu_serve";
							}
						}
					}
				}
	        }
	        
	        
	        // Play's _instigate arrives through GetBmp about 450 ms after the tap, and the whole
	        // match state is reset here before the first serve.
	        if (gameStage == "quickmenu" && btnPlay._instigate==true){
	        	matchPower = 4;
	        	matchAccu = 0.5f;
	        	podLower._maxSpeed = (0.00625f * screenWidth);
	        	// An alpha of 0 hides any message left over from a previous match.
	        	gMsg._alpha = 0;
	        	gameStage = "match";
	        	matchType = "quick";
	        	// Any other maxSets value leaves setsToWin as it was.
	        	switch (maxSets){
	        		case 1 : setsToWin = 1;
	        		break;
	        		case 3 : setsToWin = 2;
	        		break;
	        	}
	        	matchOver = false;
	        	goodGame1 = false;
	        	goodGame2 = false;
	        	gameEvent = "player_serve";
	        	showInGameMenu = false;
	        	whoWasServing = "player";
	        	serveRight = true;
	        	podLower._serveInit = false;
	        	podUpper._serveInit = false;
	        	readyToServe = false;
	        	playerScore = 0;
	        	cpuScore = 0;
	        	playerGames = 0;
	        	cpuGames = 0;
	        	playerSets = 0;
	        	cpuSets = 0;
	        	stats.Reset();
	        	deuce = false;
	        	rallyWinner = "";
	        	gameWinner = "";
	        	setWinner = "";
	        	matchWinner = "";
	        	courtType = chsVenue._chosen;
	        	SetMatchPods(chsQuickPlayPod._chosen, chsQuickPlayOpp._chosen); //sets bmps and other stuff
	        	// The pods restart off the right edge at net height and walk in to their serve
	        	// spots.
	        	podLower._xpos = screenWidth * 1.2f;
	        	podLower._ypos = courtVMid;
	        	podUpper._xpos = screenWidth * 1.2f;
	        	podUpper._ypos = courtVMid;
	        	btnPlay._instigate = false;
	        	sboard.Show();
	        	ShowMsg();
	        }
	        
	        if (gameStage == "menu"){
	        	if (btnQuickGame._instigate==true){
					gameStage = "quickmenu";
					btnQuickGame._instigate = false;
				}
				// The how-to-play bitmap is decoded only on entry, and menu passes without that
				// request recycle it, so it holds no memory while unused.
				if (btnHowToPlay._instigate==true){
					gameStage = "howtoplay";
					bmpHowToPlay = BitmapFactory.decodeResource(getResources(), R.drawable.bmp_howtoplay);
					btnHowToPlay._instigate = false;
				} else{
					if (bmpHowToPlay != null){
						bmpHowToPlay.recycle();
						System.gc();
					}
				}
	        }
	        
	        if (gameStage == "splash"){
	        	// The splash stays up for at least 1 s. Loading then blocks this thread, so no
	        	// frames are drawn until it is done.
	        	if (bmpsLoaded == false && System.currentTimeMillis() > (gameStartTime + 1000)){
					LoadBitmaps();
					LoadSounds();
					bmpsLoaded = true;
	        	}
				// This runs in the same pass as loading, so the stage is already menu when onDraw
				// runs and the recycled splash bitmap is never drawn.
				if (bmpsLoaded == true){
					bmpSplash.recycle();
		        	System.gc();
					gameStage = "menu";
					HideAd();
				}
	        }
	        
	        try {
	          c = _surfaceHolder.lockCanvas(null);
	          synchronized (_surfaceHolder) {
	        	  long t = System.currentTimeMillis();
	        	    long dt = t-lastFrameTime;
	        	    // Frames are spaced at least 22 ms apart, about 45 a second at most. The sleep
	        	    // happens while the canvas is locked, and lastFrameTime is taken after it, so
	        	    // the next gap is measured from here.
	        	    if (dt < 22) {
	        	      try {
						Thread.sleep(22-dt);
					} catch (InterruptedException e1) {
						e1.printStackTrace();
					}
	        	    }
	        	    lastFrameTime = System.currentTimeMillis();
	            // onDraw is called directly on this thread with the locked canvas, not through the
	            // view system.
	            _panel.onDraw(c);
	          }
	        } finally {
	          // do this in a finally so that if an exception is thrown
	          // during the above, we don't leave the Surface in an
	          // inconsistent state
	          if (c != null) {
	            _surfaceHolder.unlockCanvasAndPost(c);
	          }
	        }
	      }
	    }
    }	

	// Panel - Graphical representation of the game and player input handler
	class Panel extends SurfaceView implements SurfaceHolder.Callback
	{
 		/**
 		 * Court textures are decoded as the panel is built in onCreate, before the game thread
 		 * starts, and are kept for the life of the panel.
 		 */
 		private final Bitmap bmpG = BitmapFactory.decodeResource(getResources(), R.drawable.bmp_grass);
 		private final Bitmap bmpC = BitmapFactory.decodeResource(getResources(), R.drawable.bmp_clay);
 		private final Bitmap bmpI = BitmapFactory.decodeResource(getResources(), R.drawable.bmp_indoor);
 		private final Bitmap bmpCm = BitmapFactory.decodeResource(getResources(), R.drawable.bmp_cement);
		/**
		 * The overlay originals are scaled once in surfaceCreated to the outer court width by the
		 * court height, and the unscaled originals are then dropped.
		 */
		private Bitmap bmpOverlayC 			= null;
		private Bitmap bmpOverlayI			= null;
		private Bitmap bmpIndoorOverlay		= BitmapFactory.decodeResource(getResources(),R.drawable.bmp_indoor_overlay);
		private Bitmap bmpCementOverlay		= BitmapFactory.decodeResource(getResources(),R.drawable.bmp_cement_overlay);
		private GameThread _thread;
		public Panel(Context context)
		{	
			// The thread is only created here; surfaceCreated, reached through the callback
			// registered below, starts it.
			super(context);
			// Register with the SurfaceHolder for session and rendering events
			getHolder().addCallback(this);
			
			// Create the gamelooper thread
			_thread = new GameThread(getHolder(),this);
			
			// Request focus so this view receives the input
			requestFocus();
			
			// Focusable and able to handle touch inputs
			setFocusable(true);
			setFocusableInTouchMode(true);
		}
		
		@Override
		public void surfaceCreated(SurfaceHolder holder)
		{
			_thread.setRunning(true);
			_thread.start();
			
			Rect surfaceSize=holder.getSurfaceFrame();
			
			// Court geometry for a 480 by 800 surface: courtLeft 96, courtRight 384, courtWidth
			// 288, courtHeight 288 × 1.75 = 504, courtTop 148, courtBottom 652, service lines at
			// 263.92 and 536.08, and outer lines at 47.04 and 432.96.
			screenWidth=surfaceSize.right;
			screenHeight=surfaceSize.bottom;
			
			tinyTextSize=screenWidth*0.035f;
			smallTextSize=screenWidth*0.05f;
			midTextSize=screenWidth*0.07f;
			
			courtHMid=screenWidth*0.5f;
			courtVMid=screenHeight*0.5f;
			courtLeft=screenWidth*0.2f;
			
			courtRight=screenWidth*0.8f;
			
			courtWidth=screenWidth*0.6f;
			
			courtHeight=(courtRight-courtLeft)*1.75f;
			courtTop=courtVMid-courtHeight*0.5f;
			courtBottom=courtVMid+courtHeight*0.5f;
			
			courtTopServe=courtTop+courtHeight*0.23f;
			courtBottomServe=courtBottom-courtHeight*0.23f;
			
			outerLeft=courtLeft-courtWidth*0.17f;
			outerRight=courtRight+courtWidth*0.17f;
			
			rectOverlay=new Rect();
			rectOverlay.top=(int)courtTop;
		    rectOverlay.left=(int)outerLeft;
		    rectOverlay.bottom=(int)courtBottom;
		    rectOverlay.right=(int)outerRight;
		    
		    // The overlays are scaled to the outer court rectangle, so onDraw can place them at
		    // outerLeft, courtTop without further scaling.
		    bmpOverlayC=Bitmap.createScaledBitmap(bmpCementOverlay, (int)(outerRight-outerLeft), (int)courtHeight, false);
		    bmpOverlayI=Bitmap.createScaledBitmap(bmpIndoorOverlay, (int)(outerRight-outerLeft), (int)courtHeight, false);
		    
		    bmpCementOverlay=null;
		    bmpIndoorOverlay=null;
		    
		    // Serve spots for a 480 by 800 surface: TL and BL at x 139.2, TR and BR at 340.8, the
		    // top spots at y 122.8 and the bottom ones at 677.2.
		    serveTLX=courtLeft+(courtHMid-courtLeft)*0.3f;
			serveTLY=courtTop-(courtHeight)*0.05f;
		    
		    serveTRX=courtRight-(courtHMid-courtLeft)*0.3f;
			serveTRY=serveTLY;
			
			serveBLX=courtLeft+(courtHMid-courtLeft)*0.3f;
			serveBLY=courtBottom+(courtHeight)*0.05f;
		    
		    serveBRX=courtRight-(courtHMid-courtLeft)*0.3f;
			serveBRY=serveBLY;
		}

 		/**
 		 * Geometry is fixed when the surface is created; later size changes are ignored.
 		 */
 		@Override
 		public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) { }
 		 		    	
		@Override
		public void surfaceDestroyed(SurfaceHolder holder)
		{
			boolean retry = true;
			// Stops the loop and waits for run to return, retrying join if interrupted, so the
			// thread never draws to a destroyed surface.
			_thread.setRunning(false);
			while (retry)
			{
				try
				{
					_thread.join();
					retry = false;
				}
				catch (InterruptedException e)
				{
					// we will try it again and again...
				}
			}
		}

		
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent msg)
	    {
			// Only the first Back event of a press acts, and held-key repeats are ignored. Other
			// keys, and Back in stages not handled here, return false and get default handling.
			if(keyCode == KeyEvent.KEYCODE_BACK && msg.getRepeatCount() == 0)
			{
				if(gameStage == "howtoplay")
				{
					gameStage 	= "menu";
					return true;
				}
				if(gameStage == "match")
				{
					// On the stats screen, Back leaves a finished quick match for the menu;
					// otherwise it returns to the in-game menu with Continue moved back under the
					// net.
					if(gameEvent == "showstats")
					{
						if(matchOver && matchType == "quick")
						{
							gameStage = "menu";
							HideAd();
							return true;
						}
						else
						{							
							gameEvent = "ingamemenu";
					    	btnContinue._ycentre = courtVMid + courtHeight * 0.1f;
							btnContinue._ypos = btnContinue._ycentre - btnContinue._height * 0.5f;
					    	showInGameMenu = true;
							return true;
						}
					}
					// With the in-game menu up, Back quits a quick match to the quick-match menu.
					if(showInGameMenu)
					{
						if(matchType == "quick")
						{
							gameStage = "quickmenu";
							HideAd();
							isPaused = false;
						}
						return true;
					}
					else
					{
				    	// Otherwise Back pauses: the current event and ball state are saved, the
				    	// ball stops so the serve and rally code is skipped, and cPod.Draw holds
				    	// the pods still while isPaused is set.
				    	btnContinue._ycentre = courtVMid + courtHeight * 0.1f;
						btnContinue._ypos = btnContinue._ycentre - btnContinue._height * 0.5f;
						gameEventBackup = gameEvent;
						gameEvent = "ingamemenu";
						ballstateBackup = ball._inPlay;
						ball._inPlay = false;
						showInGameMenu = true;
						isPaused = true;
						return true;
					}
				}
				if(gameStage == "quickmenu")
				{
					gameStage = "menu";
					return true;
				}
			}
			return false;
		}
		
		@Override
		public boolean onTouchEvent(MotionEvent event)
		{
			// The detector's listener returns false, so normally the else branch runs.
			if(detector.onTouchEvent(event))
			{
				// The gesture was passed into the gesturedetector so do nothing
			}
			else
			{
				// Start of match player input handler
		    	if(gameStage == "match")
				{
					// Match input acts only when a touch lifts.
					if(event.getAction() == MotionEvent.ACTION_UP)
					{
						// The stats screen only accepts Continue. The in-game menu checks View
						// stats before Continue, so if the two boxes overlap, View stats wins.
						if (gameEvent == "showstats")
						{
							if(RectX(event.getX(), event.getY(), 8,8,btnContinue._xcentre, btnContinue._ycentre, btnContinue._width, btnContinue._height))
							{
								btnContinue.Click();
								gameSounds.playSound(1);
							}
						}
						else if (showInGameMenu)
						{
							if(RectX(event.getX(), event.getY(), 8,8,btnViewStats._xcentre, btnViewStats._ycentre, btnViewStats._width, btnViewStats._height))
							{
								btnViewStats.Click();
								gameSounds.playSound(1);
							}
							else
							{
								if(RectX(event.getX(), event.getY(), 8, 8,btnContinue._xcentre, btnContinue._ycentre, btnContinue._width, btnContinue._height))
								{
									btnContinue.Click();
									gameSounds.playSound(1);
								}
							}
						}
			    		else
			    		{
							if(ball._inPlay)
							{
								// Check power bar boxes for click
								if(pb._show)
								{
									// Left
									if(pb._side == 1)
									{
										// A tap on the shown power box, tested with a 16 by 16
										// box, sets pb._clicked; cBall.Hit doubles the speed of
										// any shot made while it is set.
										if(RectX(event.getX(), event.getY(), 16,16,pb._centreXLeft, pb._centreY, pb._width, pb._height))
										{
											pb._clicked = true;
											gameSounds.playSound(39);
											return true;
										}															
									}
									// Right
									else if(pb._side == 2)
									{
										if(RectX(event.getX(), event.getY(), 16,16,pb._centreXRight, pb._centreY, pb._width, pb._height))
										{
											pb._clicked = true;
											gameSounds.playSound(39);
											return true;
										}
									}
								}
								// Taps at least 20% of a pod height below the middle of the screen
								// move the player, and taps above the middle set the return target
								// while the CPU's shot is coming. Taps in the gap between do
								// nothing.
								if(event.getY() > screenHeight * 0.5f + podLower._height*0.2f)
								{
									podLower.MoveTo(event.getX(), event.getY());
									gameSounds.playSound(2);
								}
								if(event.getY() < screenHeight * 0.5f)
								{
									// Hit the ball back once the CPU has hit it
									if(ball._state == "cpuhit")
									{
										// Where should the ball land?
										podLower.HitTo(event.getX(), event.getY());
										// The power box goes on the side away from the target:
										// aiming left of centre shows it on the right (side 2),
										// and aiming right of centre shows it on the left.
										if(event.getX() <= courtHMid)
										{
											pb._side = 2;
										}
										else
										{
											pb._side = 1;
										}
										pb._show = true;
										gameSounds.playSound(3);						
									}
								}
							}
							else if(gameEvent == "player_serve_start")
							{
								// Serve already started, ignore input
							}
							else
							{
								if(gameEvent == "player_serve")
								{
									// Ready to serve and touching the opponent's half
									if(readyToServe && event.getY() < screenHeight * 0.5f)
									{
										// Aiming is only allowed once both pods are in place and
										// the tap is in the top half.
										podLower.HitTo(event.getX(), event.getY());
										gameSounds.playSound(3);
									}
									else
									{
										// Check if player is pressing serve button to start service
										if(RectX(event.getX(), event.getY(),8,8,serveHintX + bmpServeHint.getWidth()*0.5f, serveHintY+bmpServeHint.getHeight()*0.5f, bmpServeHint.getWidth(),bmpServeHint.getHeight()))
										{
											// Player has clicked the serve initiator
											gameEvent = "player_serve_start";
											// Starts the toss; cBall.Draw isn't moving the ball
											// yet, so player_serve_start integrates this upward
											// speed itself.
											ball._zspeed = 0.4f;
											gameSounds.playOof();
										}
										else
										{
											// Move towards the touch point, kept on the serving side
											if(serveRight)
											{
												// Before the serve the pod moves only along the
												// baseline, with x clamped to the serving half:
												// serving from the right on a 480-wide screen, a tap
												// at x 50 moves it to the centre line at 240.
												float targetX = 0;
												// Don't allow the pod to be positioned outside the court perimeter prior to serve
												if(event.getX() < courtHMid)
												{
													targetX = courtHMid;
												}
												else if(event.getX() > courtRight)
												{
													targetX = courtRight;
												}
												else
												{
													targetX = event.getX();
												}
												podLower.MoveTo(targetX, serveBRY);
												gameSounds.playSound(2);
											}
											else
											{
												float targetX = 0;
												if(event.getX() > courtHMid)
												{
													targetX = courtHMid;
												}
												else if(event.getX() < courtLeft)
												{
													targetX = courtLeft;
												}
												else
												{
													targetX = event.getX();
												}									
												// serveBRY equals serveBLY, so either one gives the
												// height of the bottom serve spots.
												podLower.MoveTo(targetX, serveBRY);
												gameSounds.playSound(2);
											}
										}									
									}
								}
								else
								{
									// Any other event: move the pod within the player's half
									if(event.getY() > screenHeight * 0.5f + podLower._height*0.2f)
									{
										// Outside serves and rallies, a tap low enough in the
										// player's half just moves the pod.
										podLower.MoveTo(event.getX(), event.getY());									
										gameSounds.playSound(2);
									}
								}
							}
				    	}
					}
				}
		    	// END PLAYING MATCH (MULTI OR QUICK)
				else
				{
					if (gameStage == "quickmenu" && event.getAction() == MotionEvent.ACTION_UP)
					{
						// The one-set and three-set buttons sit at the screen edges on the Play
						// button's row. A click sounds when switching from three sets to one and
						// on any tap that sets three from a lower value.
						if(RectX(event.getX(), event.getY(),8,8, screenWidth * 0.05f + bmpOneSetDown.getWidth()*0.5f, btnPlay._ycentre, bmpOneSetDown.getWidth(),bmpOneSetDown.getHeight()))
						{
							if(maxSets == 3)
								gameSounds.playSound(1);
							maxSets = 1;
							return true;
						}
						else if(RectX(event.getX(), event.getY(),8,8, screenWidth * 0.95f - bmpOneSetDown.getWidth()*0.5f, btnPlay._ycentre, bmpThreeSetDown.getWidth(),bmpThreeSetDown.getHeight()))
						{
							if(maxSets <= 1)
								gameSounds.playSound(1);
							maxSets = 3;
							return true;
						}
						
						// Tap left or right of a choice for pod, opp and venue to change it
						// Pod name choice position
						if(event.getY() > chsQuickPlayPod._ypos && event.getY() < chsQuickPlayPod._ypos+ chsQuickPlayPod._height)
						{
							// The middle fifth of each row is dead space: the left 40% steps back
							// and the right 40% steps forward. Any tap inside the row is consumed.
							if(event.getX() < screenWidth * 0.4f)
							{
								chsQuickPlayPod.Shift(false);
							}
							if(event.getX() > screenWidth * 0.6f)
							{
								chsQuickPlayPod.Shift(true);
							}
							// Locks the player's new choice in the opponent list, so both sides
							// can't pick the same pod.
							chsQuickPlayOpp.AdjustHidden(chsQuickPlayPod._chosen);
							return true;
						}
						if(event.getY() > chsQuickPlayOpp._ypos && event.getY() < chsQuickPlayOpp._ypos+ chsQuickPlayOpp._height)
						{
							if(event.getX() < screenWidth * 0.4f)
							{
								chsQuickPlayOpp.Shift(false);
							}
							if(event.getX() > screenWidth * 0.6f)
							{
								chsQuickPlayOpp.Shift(true);
							}
							return true;
						}
						if(event.getY() > chsVenue._ypos && event.getY() < chsVenue._ypos+ chsVenue._height)
						{
							if(event.getX() < screenWidth * 0.4f)
							{
								chsVenue.Shift(false);
							}
							if(event.getX() > screenWidth * 0.6f)
							{
								chsVenue.Shift(true);
							}
							return true;
						}
						
						// Validity comes from the last DrawChooser pass, which marks a chooser
						// invalid when its selected item is locked.
						if(chsQuickPlayPod._invalid || chsQuickPlayOpp._invalid || chsVenue._invalid)
						{
							// Some choice is invalid, so the match can't start
						}
						else
						{
							if(RectX(event.getX(), event.getY(),8,8, btnPlay._xcentre, btnPlay._ycentre, btnPlay._width,btnPlay._height))
							{
								btnPlay.Click();
								gameSounds.playSound(1);
								return true;
							}									
						}
					}
					if (gameStage == "howtoplay" && event.getAction() == MotionEvent.ACTION_UP)
					{
						gameStage = "menu";
					}				
					else if (gameStage == "menu" && event.getAction() == MotionEvent.ACTION_UP)
					{
						// Only the quick game and how-to-play buttons respond on the main menu.
						if(RectX(event.getX(), event.getY(),8,8,btnQuickGame._xcentre, btnQuickGame._ycentre, btnQuickGame._width,btnQuickGame._height))
						{
							btnQuickGame.Click();
							gameSounds.playSound(1);
						}
						else if(RectX(event.getX(), event.getY(),8,8,btnHowToPlay._xcentre, btnHowToPlay._ycentre, btnHowToPlay._width,btnHowToPlay._height))
						{
							btnHowToPlay.Click();
							gameSounds.playSound(1);
						}
					}
				}
			}
			
			//Dont even let onTouch fall through to the other handler
			return true;							
		}
		
    	@Override
    	public void onDraw(Canvas canvas)
    	{
    		Paint p = new Paint();
    		p.setTextAlign(Paint.Align.CENTER);
    		p.setAntiAlias(true);
    		
    		if (gameStage == "howtoplay")
    		{
				// Draw background:
				canvas.drawBitmap(bmpG, 0, 0, null);
				// Backgrounds are one texture drawn four times down the left edge, so it must be
				// at least the screen's width and a quarter of its height to cover the surface.
				canvas.drawBitmap(bmpG, 0, bmpG.getHeight(), null);
				canvas.drawBitmap(bmpG, 0, bmpG.getHeight() * 2, null);
				canvas.drawBitmap(bmpG, 0, bmpG.getHeight() * 3, null);

				canvas.drawBitmap(bmpHowToPlay, 0, 0, null);
    		}
    		
    		if (gameStage == "match")
    		{
    			if (courtType == "grass")
    			{
    				canvas.drawBitmap(bmpG, 0, 0, null);
    				canvas.drawBitmap(bmpG, 0, bmpG.getHeight(), null);
    				canvas.drawBitmap(bmpG, 0, bmpG.getHeight() * 2, null);
    				canvas.drawBitmap(bmpG, 0, bmpG.getHeight() * 3, null);
    			}
    			else if (courtType == "clay")
    			{
    				canvas.drawBitmap(bmpC, 0, 0, null);
    				canvas.drawBitmap(bmpC, 0, bmpC.getHeight(), null);
    				canvas.drawBitmap(bmpC, 0, bmpC.getHeight() * 2, null);
    				canvas.drawBitmap(bmpC, 0, bmpC.getHeight() * 3, null);
    			}
    			else if (courtType == "indoor")
    			{
    				canvas.drawBitmap(bmpI, 0, 0, null);
    				canvas.drawBitmap(bmpI, 0, bmpI.getHeight(), null);
    				canvas.drawBitmap(bmpI, 0, bmpI.getHeight() * 2, null);
    				canvas.drawBitmap(bmpI, 0, bmpI.getHeight() * 3, null);
    			}
    			else if (courtType == "cement")
    			{
    				canvas.drawBitmap(bmpCm, 0, 0, null);
    				canvas.drawBitmap(bmpCm, 0, bmpCm.getHeight(), null);
    				canvas.drawBitmap(bmpCm, 0, bmpCm.getHeight() * 2, null);
    				canvas.drawBitmap(bmpCm, 0, bmpCm.getHeight() * 3, null);
    			}

    			// Draw statistics:
    			if (gameEvent == "showstats")
    			{
    				// The stats screen replaces the whole court view.
    				stats.Draw(canvas);
     				canvas.drawBitmap(btnContinue.GetBmp(), btnContinue._xpos, btnContinue._ypos, null);
    			}
    			else  // Draw the rest of the match objects:
    			{
    				// Draw overlay bitmap over court:
    				if (courtType == "indoor") canvas.drawBitmap(bmpOverlayI, outerLeft, courtTop, null);
    				if (courtType == "cement") canvas.drawBitmap(bmpOverlayC, outerLeft, courtTop, null);
    				
    				// Court lines:
    				p.setAlpha(255);
    				// The baselines, the net line and the outer sidelines span the outer width;
    				// the inner sidelines run between the baselines; the service lines span the
    				// inner court, joined by a centre line between them.
    				p.setColor(Color.rgb(200, 200, 200));
    				p.setStrokeWidth(screenWidth * 0.00625f);
    				canvas.drawLine(outerLeft, courtTop, outerRight, courtTop, p);
    				canvas.drawLine(courtLeft, courtTop, courtLeft, courtBottom, p);
    				canvas.drawLine(courtRight, courtBottom, courtRight, courtTop, p);
    				canvas.drawLine(outerLeft, courtBottom, outerRight, courtBottom, p);
    				canvas.drawLine(outerLeft, courtVMid, outerRight, courtVMid, p);
    				canvas.drawLine(courtLeft, courtTopServe, courtRight, courtTopServe, p);
    				canvas.drawLine(courtLeft, courtBottomServe, courtRight, courtBottomServe, p);
    				canvas.drawLine(courtHMid, courtTopServe, courtHMid, courtBottomServe, p);
    				canvas.drawLine(outerLeft, courtTop, outerLeft, courtBottom, p);
            		canvas.drawLine(outerRight, courtTop, outerRight, courtBottom, p);
            		// Short centre marks on each baseline, 2% of the court height long.
            		canvas.drawLine(courtHMid, courtTop, courtHMid, courtTop + (courtHeight * 0.02f), p); 
            		canvas.drawLine(courtHMid, courtBottom, courtHMid, courtBottom - (courtHeight * 0.02f), p);

            		// Net
            		canvas.drawBitmap(bmpNet, 0, courtVMid - (bmpNet.getHeight() * 0.5f), null);

    				// Draw order sets the layering: bounce mark, pods, ball, scoreboard, power
    				// box, message, then menu. The ball comes after the pods so it shows over
    				// them.
    				ball.DrawBounce(canvas);
    				
    				podLower.Draw(canvas);
    				podUpper.Draw(canvas);
    					
    				// cBall.Draw also moves the ball, so it is only called while the ball is in
    				// play or held for a serve.
    				if (ball._inPlay || (!ball._inPlay && readyToServe)) ball.Draw(canvas);
			
    				sboard.Draw(canvas);
    				
    				// Draw power bar for this pod:
    				if (pb._show)
    				{
    					if (pb._side == 1)
    					{
    						if (pb._clicked) canvas.drawBitmap(pb._bmpDown, pb._xposLeft, pb._ypos, null);
    						else canvas.drawBitmap(pb._bmpUp, pb._xposLeft, pb._ypos, null);
    					}
    					else if (pb._side == 2)
    					{
    						if (pb._clicked) canvas.drawBitmap(pb._bmpDown, pb._xposRight, pb._ypos, null);
    						else canvas.drawBitmap(pb._bmpUp, pb._xposRight, pb._ypos, null);
    					}
    				}
    					
    				// Draw message:
    				if (gMsg._showing) gMsg.Draw(canvas);
					
    				// Draw in-game menu buttons:
    				if (showInGameMenu)
    				{
    					canvas.drawBitmap(bmpInGameMenu, courtHMid - (bmpInGameMenu.getWidth() * 0.5f),  courtVMid - (bmpInGameMenu.getHeight() * 0.5f), null);
    					canvas.drawBitmap(btnViewStats.GetBmp(), btnViewStats._xpos, btnViewStats._ypos, null);
    					canvas.drawBitmap(btnContinue.GetBmp(), btnContinue._xpos, btnContinue._ypos, null);

    					// Only a pause made with Back offers quitting; the menu shown after a game
    					// doesn't show this hint.
    					if (isPaused)
    					{
    						p.setColor(Color.WHITE);
    						p.setTextSize(smallTextSize);
    						p.setAntiAlias(true);
    						canvas.drawText("Press 'Back' to quit match", courtHMid, btnContinue._ypos + (courtHeight * 0.26f), p);
    					}
    				}
    			}
    		}
    		
    		if (gameStage == "splash")
    		{
    			canvas.drawBitmap(bmpSplash, 0, 0, null);
    			
    			p.setColor(Color.WHITE);
				p.setTextSize(smallTextSize);
				p.setTextAlign(Paint.Align.CENTER);
				canvas.drawText("Loading ...", screenWidth * 0.5f, screenHeight * 0.55f, p);
				canvas.drawText("For more venues, and access", screenWidth * 0.5f, screenHeight * 0.65f, p);
				canvas.drawText("to Career Mode, try the full,", screenWidth * 0.5f, screenHeight * 0.70f, p);
				canvas.drawText("Ad-free version of Pods Tennis!", screenWidth * 0.5f, screenHeight * 0.75f, p);
			}
    		
    		if (gameStage == "menu")
    		{
    			// Draw background:
				canvas.drawBitmap(bmpG, 0, 0, null);
				canvas.drawBitmap(bmpG, 0, bmpG.getHeight(), null);
				canvas.drawBitmap(bmpG, 0, bmpG.getHeight() * 2, null);
				canvas.drawBitmap(bmpG, 0, bmpG.getHeight() * 3, null);

				// Draw menu background:
				canvas.drawBitmap(bmpMenuBack, 0, 0, null);
				
				// Draw version and website:
				p.setColor(Color.WHITE);
				p.setTextSize(smallTextSize);
    			canvas.drawText("Pods Tennis Free v1.8", screenWidth * 0.5f, screenHeight - (screenHeight * 0.07f), p);
    			canvas.drawText("www.gamestudio.example", screenWidth * 0.5f, screenHeight - (screenHeight * 0.03f), p);
				    			
    			// Draw buttons:
     			canvas.drawBitmap(btnQuickGame.GetBmp(), btnQuickGame._xpos, btnQuickGame._ypos, null);
     			canvas.drawBitmap(btnCareer.GetBmp(), btnCareer._xpos, btnCareer._ypos, null);
     			canvas.drawBitmap(btnHowToPlay.GetBmp(), btnHowToPlay._xpos, btnHowToPlay._ypos, null);
    		}
    		

    		if (gameStage == "quickmenu")
    		{
    			// Draw background:
				canvas.drawBitmap(bmpG, 0, 0, null);
				canvas.drawBitmap(bmpG, 0, bmpG.getHeight(), null);
				canvas.drawBitmap(bmpG, 0, bmpG.getHeight() * 2, null);
				canvas.drawBitmap(bmpG, 0, bmpG.getHeight() * 3, null);

				// Draw menu background:
				canvas.drawBitmap(bmpQuickMenuHeader, 0, 0, null);	

				p.setColor(Color.WHITE);
				p.setTextSize(midTextSize);
				p.setTextAlign(Paint.Align.LEFT);
				canvas.drawText("Choose your Pod ...", screenWidth * 0.05f, screenHeight * 0.225f, p);
				chsQuickPlayPod.DrawChooser(canvas);				
				
				// Set difficulty text for opponent header:
				String t = "";
				// The difficulty labels are text only; the opponent's actual settings come from
				// SetMatchPods.
				if (chsQuickPlayOpp._chosen.equals("mo")) t = "(V. Hard)";
				else if (chsQuickPlayOpp._chosen.equals("boris")) t = "(Hard)";
				else if (chsQuickPlayOpp._chosen.equals("aud")) t = "(Hard)";
				else if (chsQuickPlayOpp._chosen.equals("daisy")) t = "(Medium)";
				else if (chsQuickPlayOpp._chosen.equals("pip")) t = "(Medium)";
				else if (chsQuickPlayOpp._chosen.equals("neil")) t = "(Medium)";
				else if (chsQuickPlayOpp._chosen.equals("psycho")) t = "(Easy)";
				else if (chsQuickPlayOpp._chosen.equals("archie")) t = "(Easy)";
				canvas.drawText("Choose opponent " + t, screenWidth * 0.05f, screenHeight * 0.45f, p);
				chsQuickPlayOpp.DrawChooser(canvas);				

				canvas.drawText("Choose venue ...", screenWidth * 0.05f, screenHeight * 0.675f, p);
				chsVenue.DrawChooser(canvas);				

				// Draw 1 / 3 buttons:
				if (maxSets <= 1)
				{
					// maxSets starts at 0, which draws as one set selected.
					canvas.drawBitmap(bmpOneSetDown, screenWidth * 0.05f, btnPlay._ypos, null);
					canvas.drawBitmap(bmpThreeSetUp, (screenWidth * 0.95f) - (bmpThreeSetUp.getWidth()), btnPlay._ypos, null);
				}
				if (maxSets == 3)
				{
					canvas.drawBitmap(bmpOneSetUp, screenWidth * 0.05f, btnPlay._ypos, null);
					canvas.drawBitmap(bmpThreeSetDown, (screenWidth * 0.95f) - (bmpThreeSetDown.getWidth()), btnPlay._ypos, null);
				}

				// Draw 'play' button:
				if (!chsQuickPlayPod._invalid && !chsQuickPlayOpp._invalid && !chsVenue._invalid)
				{
					// Play is repositioned every frame and drawn only while all three choices are
					// valid; the touch handler applies the same test.
					btnPlay._xcentre = screenWidth * 0.5f;
					btnPlay._ycentre = screenHeight * 0.925f;
					btnPlay._xpos = btnPlay._xcentre - (btnPlay.GetBmp().getWidth() * 0.5f);
					btnPlay._ypos = btnPlay._ycentre - (btnPlay.GetBmp().getHeight() * 0.5f);
					canvas.drawBitmap(btnPlay.GetBmp(), btnPlay._xpos, btnPlay._ypos, null);
				}
    		}
    		
    }
	}	// End class panel

    // loads and plays the game sounds
    class SoundManager
    {
		// constants for locations in sound pool
		static final int BALL_HIT = 4;
		/**
		 * Keys used by the play methods below, each registered with a clip in LoadSounds; callers
		 * pass keys 1 to 3 and 31 to 39 as plain numbers.
		 */
		static final int BALL_FAULTED1 = 7;
		static final int BALL_FAULTED2 = 8;
		static final int BALL_FAULTED3 = 9;
		static final int BALL_FAULTED4 = 10;
		static final int OOF_1 = 5;
		static final int OOF_2 = 6;
		static final int SCORE_15LO = 11;
		static final int SCORE_30LO = 12;
		static final int SCORE_40LO = 13;
		static final int SCORE_15LU = 14;
		static final int SCORE_30LU = 15;
		static final int SCORE_40LU = 16;
		static final int SCORE_ALL = 17;
		static final int SCORE_30A = 18;
		static final int SCORE_1530 = 19;
		static final int SCORE_3015 = 20;
		static final int SCORE_1540 = 21;
		static final int SCORE_4015 = 22;
		static final int SCORE_4030 = 23;
		static final int SCORE_3040 = 24;
		static final int SCORE_DEUCE = 25;
		static final int SCORE_ADV = 26;
		static final int CHEER_1 = 27;
		static final int CHEER_2 = 28;
		static final int CHEER_3 = 29;
		static final int CHEER_4 = 30;

	    private SoundPool _SoundPool;
	    private HashMap<Integer, Integer> _SoundPoolMap;
	    private Context _Context;

	    public void initSounds(Context theContext)
	    {
	    	_Context = theContext;
	    	// Up to 12 clips can sound at once, on the music stream.
	    	_SoundPool = new SoundPool(12, AudioManager.STREAM_MUSIC, 0);
	    	_SoundPoolMap = new HashMap<Integer, Integer>();
	    }

	    public void addSound(int Index,int SoundID)
	    {
	    	// Loads the clip at priority 1 and maps the key to the ID that SoundPool returns; the
	    	// play methods below use their key directly and never read this map.
	    	_SoundPoolMap.put(Index, _SoundPool.load(_Context, SoundID, 1));
	    }

	    public void playSound(int index)
	    {
	    	// Full volume on both channels, priority 1, no loop, normal rate.
	    	_SoundPool.play(index,1,1,1,0,1f);
	    }

	    public void playFault()
	    {
	    	// Picks one of four fault clips and a playback rate from 1.0 to 1.4 in steps of 0.1,
	    	// so repeats sound different.
	    	int pitchOffset=rand.nextInt(5);
	    	int whichSound=rand.nextInt(4);

	    	if(whichSound==0)
	    		_SoundPool.play(BALL_FAULTED1,1,1,1,0,1f+(pitchOffset*0.1f));
	    	else if(whichSound==1)
	    		_SoundPool.play(BALL_FAULTED2,1,1,1,0,1f+(pitchOffset*0.1f));
	    	else if(whichSound==2)
	    		_SoundPool.play(BALL_FAULTED3,1,1,1,0,1f+(pitchOffset*0.1f));
	    	else if(whichSound==3)
	    		_SoundPool.play(BALL_FAULTED4,1,1,1,0,1f+(pitchOffset*0.1f));
	    }
	    
	    public void playCheer()
	    {
	    	int pitchOffset=rand.nextInt(5);
	    	int whichSound=rand.nextInt(4);

	    	if(whichSound==0)
	    		_SoundPool.play(CHEER_1,1,1,1,0,1f+(pitchOffset*0.1f));
	    	else if(whichSound==1)
	    		_SoundPool.play(CHEER_2,1,1,1,0,1f+(pitchOffset*0.1f));
	    	else if(whichSound==2)
	    		_SoundPool.play(CHEER_3,1,1,1,0,1f+(pitchOffset*0.1f));
	    	else if(whichSound==3)
	    		_SoundPool.play(CHEER_4,1,1,1,0,1f+(pitchOffset*0.1f));
	    }

        public void playOof()
	    {
	    	int pitchOffset=rand.nextInt(5);
	    	// Picks one of the two OOF clips, with the same rate spread as playFault.
	    	int whichSound=rand.nextInt(2);

	    	if(whichSound==0)
	    		_SoundPool.play(OOF_1,1,1,1,0,1f+(pitchOffset*0.1f));
	    	else
	    		_SoundPool.play(OOF_2,1,1,1,0,1f+(pitchOffset*0.1f));
	    }
        
        public void GoodGame(int whichSound)
        {
        	// Voice lines get a rate from 1.0 to 1.3.
        	int pitchOffset=rand.nextInt(4);
    		_SoundPool.play(whichSound,1,1,1,0,1f+(pitchOffset*0.1f));
        }
        
        public void AnnounceScore(int whichSound)
        {
        	int pitchOffset=rand.nextInt(5);
    		_SoundPool.play(whichSound,1,1,1,0,1f+(pitchOffset*0.1f));
        }
        
        public void playScore(int score1,int score2,boolean advantage)
	    {
	    	// score1 is the server's score. Pairs not listed, such as 0-0, play nothing, and at
	    	// 40-40 the advantage flag chooses the advantage call over deuce.
	    	if(score1==15 && score2==0)
	    		AnnounceScore(SCORE_15LO);
	    	else if(score1==30 && score2==0)
	    		AnnounceScore(SCORE_30LO);
	    	else if(score1==40 && score2==0)
	    		AnnounceScore(SCORE_40LO);
	    	else if(score1==0 && score2==15)
	    		AnnounceScore(SCORE_15LU);
	    	else if(score1==0 && score2==30)
	    		AnnounceScore(SCORE_30LU);
	    	else if(score1==0 && score2==40)
	    		AnnounceScore(SCORE_40LU);
	    	else if(score1==15 && score2==15)
	    		AnnounceScore(SCORE_ALL);
	    	else if(score1==30 && score2==30)
	    		AnnounceScore(SCORE_30A);
	    	else if(score1==15 && score2==30)
	    		AnnounceScore(SCORE_1530);
	    	else if(score1==30 && score2==15)
	    		AnnounceScore(SCORE_3015);
	    	else if(score1==15 && score2==40)
	    		AnnounceScore(SCORE_1540);
	    	else if(score1==40 && score2==15)
	    		AnnounceScore(SCORE_4015);
	    	else if(score1==40 && score2==30)
	    		AnnounceScore(SCORE_4030);
	    	else if(score1==30 && score2==40)
	    		AnnounceScore(SCORE_3040);
	    	else if(score1==40 && score2==40)
	    	{
	    		if(advantage==true)
	    			AnnounceScore(SCORE_ADV);
	    		else
	    			AnnounceScore(SCORE_DEUCE);
	    	}
	    }
        
        public void playHit()
	    {
	    	int pitchOffset=rand.nextInt(5);
	    	_SoundPool.play(BALL_HIT,1,1,1,0,1f+(pitchOffset*0.1f));
	    }
	}
    
    // animation class, video strip based
    class cAnim
    {
    	private Bitmap _bmp;
        private int _frameCount;
        private int _index;
        private float _frameWidth;
        private float _height;
        private long _speed;
        private long _time;
        private int _dir;
 
        public cAnim(Bitmap strip,int frames)
        {
        	// _frameCount holds the last frame index, and the frame width is the strip width
        	// divided by the frame count in integer arithmetic: a 450-pixel strip of 14 frames
        	// gives 32.
        	_bmp=strip;
        	_frameCount=frames-1;
        	_frameWidth=strip.getWidth()/frames;
        	_height=strip.getHeight();
        	_dir=1;
        	_index=0;
        }
        
        public void SetAnim(int dir,long speed,boolean reset)
        {
        	// Direction 1 plays forward and 0 plays backward, both wrapping around; any other
        	// value holds the current frame. speed is the number of ms between frames.
        	if(reset==true)
        		_index=0;
        	
        	_dir=dir;
        	_speed=speed;
        	_time=System.currentTimeMillis();
        }
 
        public void Draw(Canvas canvas,float xpos,float ypos)
        {       
        	// Frames advance only when Draw is called, and by at most one per call.
        	if(System.currentTimeMillis()>_time+_speed)
        	{
        		if(_dir==1)
        		{
        			_index++;
            		if(_index>_frameCount)
            			_index=0;
        		}
        		
        		if(_dir==0)
        		{
        			_index--;
            		if(_index<0)
            			_index=_frameCount;
        		}

        		_time=System.currentTimeMillis();
        	}
         
        	Rect src=new Rect();
        	src.top=0;
        	src.bottom=(int)_height;
        	// The cast applies to _frameWidth before the multiply; frame 3 of 32-pixel frames
        	// starts at x 96.
        	src.left=(int) _frameWidth*_index;
        	src.right=src.left+(int)_frameWidth;
         
        	Rect dst=new Rect();
        	// The frame is drawn centred on the given point.
        	dst.top=(int) (ypos-_height*0.5f);
        	dst.bottom=(int) (ypos+_height*0.5f);
        	dst.left=(int) (xpos-_frameWidth*0.5f);
        	dst.right=(int) (xpos+_frameWidth*0.5f);
         
        	canvas.drawBitmap(_bmp, src, dst,null);
        }
    }
    
    // ball class - 2d
    class cBall
    {
    	private Bitmap _bmp;
        private int _frameCount;
        private int _index;
        private float _frameWidth;
        private float _height;
        private float _xpos;
        private float _ypos;
        /**
         * _zpos is the height above the court in frame units and picks the strip frame, so a ball
         * held at 2.0 shows frame 2.
         */
        private float _zpos;
        private float _xdest;
        private float _ydest;
        /**
         * _xdelta and _ydelta form the unit direction set by Hit; each frame moves the ball by
         * that direction times _speed.
         */
        private float _xdelta;
        private float _ydelta;
        private float _speed;
        private String _state;
        private float _maxSpeed;
        /**
         * Lead point: the target pushed further along the flight line, where the CPU runs to meet
         * the ball.
         */
        private float _xlead;
        private float _ylead;
        private boolean _inPlay;
        /**
         * _g is the gravity added to _zspeed each frame.
         */
        private float _g;
        private float _zspeed;
        /**
         * _bounceCount restarts at 0 on every Hit, and the rally checks act on the first and
         * second bounce.
         */
        private int _bounceCount;
        private boolean _nethit;
        private boolean _isOut;
        /**
         * Where the last bounce happened, used for line calls and the fading mark.
         */
        private float _ballBounceX;
        private float _ballBounceY;
        private int _ballBounceAlpha;
        private boolean _powerShot;
 
        public cBall(Bitmap strip,int frames,float xpos,float ypos)
        {
        	_bmp=strip;
        	_frameCount=frames-1;
        	_frameWidth=strip.getWidth()/frames;
        	_height=strip.getHeight();
        	_index=0;
        	_xpos=xpos;
        	_ypos=ypos;
        	_zpos=5;
        	_xdest=xpos;
        	_ydest=ypos;
        	_speed=0;
        	_state="stopped";
        	_maxSpeed=0.0125f*screenWidth;
        	_inPlay=false;
        	_g=-0.008f;
        	_powerShot=false;
        }
        
        public void Hit(float xpos,float ypos,float speed)
        {
        	float predictAdj=30;
        	// Speed is scaled by 0.0021 of the screen height, capped at 1.5: an 800-pixel-high
        	// screen gives 1.68, capped to 1.5, and a 480-pixel one gives about 1.01.
        	float maxSpeedFactor=0.0021f*screenHeight;

        	_speed=speed;
        	
        	if(maxSpeedFactor>1.5f)
        		maxSpeedFactor=1.5f;
        	
        	_speed=_speed*maxSpeedFactor;
        	
        	_powerShot=false;
        	
        	// pb._clicked is the shared power box flag, so any Hit made while it is set doubles
        	// the speed and marks a power shot, which the net check then tests against a lower
        	// height.
        	if(pb._clicked)
        	{
        		_speed=_speed*2.0f;
        		_powerShot=true;
        		gameSounds.playOof();
        	}
        	
        	_xdest=xpos;
			_ydest=ypos;
			
			// The target must differ from the ball's position, since a length of 0 would make the
			// direction NaN.
			_xdelta=xpos-_xpos;
			_ydelta=ypos-_ypos;

			float length=(float)Math.sqrt((_xdelta*_xdelta)+(_ydelta*_ydelta));
			
			_xdelta=_xdelta/length;
			_ydelta=_ydelta/length;
			
			if(serviceShot==true)
				predictAdj=100f;//lead ball further for service arcs
			
			// The lead point is 30 pixels past the target, or 100 pixels on a serve.
			_xlead=xpos+_xdelta*predictAdj;
			_ylead=ypos+_ydelta*predictAdj;

			// Launch speed chosen so the ball comes down near the target. The flight takes t =
			// length/speed frames, and solving z0 + v t + g t²/2 = 0 gives v = -g t/2 - z0/t.
			// Example: length 300, speed 6 and z0 2 give t = 50 and v = 0.2 - 0.04 = 0.16, then
			// 0.156 after the 0.975 trim, so the ball comes down a little sooner.
			_zspeed=(-_g*length/(2*_speed))-((_speed*_zpos)/length);//quadratic gravity
			_zspeed=_zspeed*0.975f;

			_nethit=false;
			_bounceCount=0;
			// Each hit clears the net, bounce and out state so the rally checks start fresh.
			_isOut=false;

			gameSounds.playHit();
        }
 
        public void Draw(Canvas canvas)
        {
        	// The position advances here, once per drawn frame, and only while the ball is in
        	// play.
        	if(_inPlay==true)
        	{
	        	_xpos=_xpos+(_xdelta*_speed);
				_ypos=_ypos+(_ydelta*_speed);
				_zpos+=_zspeed;
				_zspeed+=_g;
				
				// On landing the ball keeps 70% of its vertical speed, reversed, records the
				// bounce spot, restarts the mark's fade and counts the bounce.
				if(_zpos<=0)
				{
					_zpos=0;
					_zspeed*=-0.70f;
					
					_ballBounceX=_xpos;
					_ballBounceY=_ypos;
					_ballBounceAlpha=255;
	
					_bounceCount++;
				}
        	}
        	
			// The frame follows the height, and heights of 13 or more all use the last frame, 13.
			_index=(int) _zpos;
			
			if(_index>13)
				_index=13;
         
        	Rect src=new Rect();
        	src.top=0;
        	src.bottom=(int)_height;
        	src.left=(int) _frameWidth*_index;
        	src.right=src.left+(int)_frameWidth;
         
        	Rect dst=new Rect();
        	dst.top=(int) (_ypos-_height*0.5f);
        	dst.bottom=(int) (_ypos+_height*0.5f);
        	dst.left=(int) (_xpos-_frameWidth*0.5f);
        	dst.right=(int) (_xpos+_frameWidth*0.5f);
        	
	   		canvas.drawBitmap(_bmp, src, dst,null);
        }
        
        public void DrawBounce(Canvas canvas)
        {
        	Paint paintS = new Paint();

        	// The bounce mark fades by 5 alpha per frame, from 255 to 0 in 51 frames, a little
        	// over a second at the 22 ms frame floor.
        	if(_ballBounceAlpha>0)
        	{
        		paintS.setAlpha(_ballBounceAlpha);
        		canvas.drawBitmap(bmpBallHit, _ballBounceX-(bmpBallHit.getWidth()*0.5f), _ballBounceY-(bmpBallHit.getHeight()*0.5f), paintS);
        		_ballBounceAlpha=_ballBounceAlpha-5;
        		
        		if(_ballBounceAlpha<0)
        			_ballBounceAlpha=0;
        	}
        }
    }
    
    class cButton
    {
		/**
		 * Click timing: _clicked shows the down image for 200 ms, then _trigger runs another 250
		 * ms before _instigate is set for the game loop to read and clear.
		 */
		private boolean _clicked=false;
		private boolean _trigger=false;
		private boolean _instigate=false;
		
		private long _triggerTime=0;
		private long _clickTime=0;
		private long _resetTime=0;
		
		private float _xpos=0;
		private float _ypos=0;
		private float _width=0;
		private float _height=0;
		private float _xcentre=0;
		private float _ycentre=0;
		
		private Bitmap _bmpUp; //unclicked bitmap
		private Bitmap _bmpDown; //clicked bitmap
 
        public cButton(Bitmap bmpU,Bitmap bmpD,float xpos,float ypos)
        {
        	_bmpUp=bmpU;        
        	_bmpDown=bmpD;
        	
        	// Size comes from the up image. The position given is the centre, while _xpos and
        	// _ypos are the top-left corner used for drawing.
        	_width=bmpU.getWidth();
        	_height=bmpU.getHeight();
        	_xpos=xpos-_width*0.5f;
        	_ypos=ypos-_height*0.5f;
        	_xcentre=xpos;
        	_ycentre=ypos;
        }
        
        public void Click()
        {
        	_clicked=true;
        	_clickTime=System.currentTimeMillis();
        	_resetTime=_clickTime+200L;
        }

        public Bitmap GetBmp()
        {
        	// GetBmp drives the click timers, so a clicked button only fires while it keeps being
        	// drawn. Example: a tap at time t shows the down image until t+200, and the first draw
        	// after about t+450 sets _instigate.
        	Bitmap bmp=_bmpUp;
        	
        	if(_clicked==true)
        		bmp=_bmpDown;

        	if(_trigger==true)
        	{
        		if(System.currentTimeMillis()>_triggerTime)
        		{
        			_trigger=false;
        			_instigate=true;
        		}
        	}

        	if(_clicked==true)
        	{
        		if(System.currentTimeMillis()>_resetTime)
        		{
        			_clicked=false;
        			_trigger=true;
        			_triggerTime=System.currentTimeMillis()+250L;
        		}
        	}
        	
        	return(bmp);
        }
    }

  //===================================================================================================
  // Inner Classes
  //===================================================================================================

  /** Pods: game objects representing players or CPU pods. */
  class cPod
  {

    private boolean _isPlayer;
    /** Pod bitmap (sprite). */
    private Bitmap _bmp;
    /** Index of the last frame in the sprite. */
    private int _frameCount;
    /** Sprite frame width. */
    private float _frameWidth;
    /** Sprite frame height. */
    private float _height;
    /** Sprite frame index (direction). */
    private int _index;
    /** X-axis position. */
    private float _xpos;
    /** Y-axis position. */
    private float _ypos;
    /** X-axis destination. */
    private float _xdest;
    /** Y-axis destination. */
    private float _ydest;
    /** Speed. */
    private float _speed;
    /** Movement state. */
    private String _state;
    /** X-axis direction. */
    private float _xdelta;
    /** Y-axis direction. */
    private float _ydelta;
    /** Hit to position. */
    private float _hitX, _hitY;
    /** CPU specific. */
    private float _bestX, _bestY, _bestPower;
    /**
     * _recieving holds the CPU pod to 40% speed while it drifts back after its own shot;
     * _serveInit marks that a pod has been sent to its spot for the current serve.
     */
    private boolean _recieving;
    private boolean _serveInit;
    /**
     * _maxSpeed is in pixels per frame, set by SetSkillLevel for the CPU and from the screen width
     * for the player.
     */
    private float _maxSpeed;
    /**
     * _react is the CPU's delay in ms before it chases a player shot.
     */
    private long _react;

    /**
     * _frameAdj scales horizontal speed into a sprite lean.
     */
    private float _frameAdj;
    private int _skill;
    private int _accuracy;
    private float _power;
    /**
     * _hitTime stamps the player's last shot so the CPU's reaction timer can run; 0 means idle.
     */
    private long _hitTime;

    //===================================================================================================
    // Constructor
    //===================================================================================================

    public cPod(Bitmap strip, int frames, float x, float y, boolean player)
    {

      _isPlayer = player;
      _bmp = strip;
      _frameCount = frames - 1;
      _frameWidth = strip.getWidth() / frames;
      _height = strip.getHeight();
      // Frame 6 is the middle of the 13 frames and is used when the pod stands still.
      _index = 6;
      _xpos = x;
      _ypos = y;
      _xdest = x;
      _ydest = y;
      _speed = 0;
      _state = "stopped";

      // The CPU pod's _maxSpeed stays 0 until SetSkillLevel sets it.
      if (_isPlayer)
        _maxSpeed = 0.00625f * screenWidth;

      _frameAdj = 0.005f * screenWidth;

    }

    //===================================================================================================
    // Pod Actions
    //===================================================================================================

    public void HitTo(float x, float y)
    {
      _hitX = x;
      _hitY = y;
    }

    public void MoveTo(float x, float y)
    {
      // Each MoveTo restarts acceleration from zero.
      _speed = 0;
      _xdest = x;
      _ydest = y;

      _xdelta = x - _xpos;
      _ydelta = y - _ypos;
      double mag = Math.sqrt((_xdelta * _xdelta) + (_ydelta * _ydelta));

      // Closer than half a pixel, the call returns before the direction is normalised, leaving the
      // state unchanged though the speed is already zeroed.
      if (mag < 0.5) //stay still
      {
        return;
      }

      _xdelta = _xdelta / (float) mag;
      _ydelta = _ydelta / (float) mag;

      _state = "moving";

    }

    //===================================================================================================
    // Draw Pod
    //===================================================================================================

    public void Draw(Canvas canvas)
    {
      Rect src, dst;

      //=======================================================
      //Stop the pod
      //=======================================================
      if (_state == "stopping" && !isPaused)
      {
        // Stopping sheds 0.5 of speed per frame: from speed 3 the pod slides 2.5 + 2 + 1.5 + 1 +
        // 0.5 = 7.5 pixels further.
        _speed = _speed - 0.50f;
        if (_speed < 0)
          _speed = 0;

        _xpos += _xdelta * _speed;
        _ypos += _ydelta * _speed;
        if (_speed == 0)
          _state = "stopped";
      }

      //=======================================================
      //Move the pod
      //=======================================================
      if (_state == "moving" && !isPaused)
      {
        // Moving gains 0.25 of speed per frame up to a cap. While pods take their serve spots the
        // cap for both is 0.008 of the screen width, 3.84 pixels on a 480-wide screen, which is
        // above every skill setting in this code.
        float check = _maxSpeed;
        float dx, dy;
        double dist;

        if (gameEvent == "player_serve" || gameEvent == "cpu_serve")
        {
          check = 0.008f * screenWidth;
        }
        _speed += 0.25f;

        if (_isPlayer)
        {
          if (_speed > check)
            _speed = check;
        }
        else
        {
          if (_recieving == true)
          {
            if (_speed > 0.4f * check)
              _speed = 0.4f * check;
          }
          else
          {
            if (_speed > check)
              _speed = check;
          }
        }

        _xpos += _xdelta * _speed;
        _ypos += _ydelta * _speed;

        dx = _xdest - _xpos;
        dy = _ydest - _ypos;
        dist = Math.sqrt((dx * dx) + (dy * dy));

        // Within 20 pixels of the target the pod switches to stopping, so it comes to rest near
        // the target rather than exactly on it.
        if (dist < 20)
        {
          _state = "stopping";
        }
      }

      //=======================================================
      //Pick the correct sprite frame
      //=======================================================
      _index = 6;
      if (_state == "moving" || _state == "stopping")
      {
        // The lean frame comes from horizontal speed: e = int(xdelta × speed × _frameAdj), clamped
        // to ±6 and added to 6, which gives frames 0 to 12. Moving straight right at speed 3 with
        // _frameAdj 2.4 gives int(7.2) = 7, clamped to 6, so frame 12.
        int e = (int) (_xdelta * _speed * _frameAdj);

        if (e > 6)
          e = 6;
        if (e < -6)
          e = -6;
        switch (e)
        {
          case 0:
            _index = 6;
            break;
          case 1:
          case -1:
            _index = 6 + e;
            break;
          case 2:
          case -2:
            _index = 6 + e;
            break;
          case 3:
          case -3:
            _index = 6 + e;
            break;
          case 4:
          case -4:
            _index = 6 + e;
            break;
          case 5:
          case -5:
            _index = 6 + e;
            break;
          case 6:
          case -6:
            _index = 6 + e;
            break;
        }

        if (_isPlayer)
        {
          canvas.drawBitmap(bmpMoveTo, _xdest - (bmpMoveTo.getWidth() * 0.5f),
              _ydest - (bmpMoveTo.getHeight() * 0.5f), null);
        }
      }

      //=======================================================
      //Draw hit to
      //=======================================================
      if (_isPlayer)
      {
        // The aim marker shows while the player can aim, that is while a CPU shot is coming or a
        // serve is ready; a 0,0 target means none is set.
        if ((ball._state == "cpuhit") || (gameEvent == "player_serve" && readyToServe))
        {
          if (_hitX + _hitY > 0)
          {
            canvas.drawBitmap(bmpHitTo, _hitX - (bmpHitTo.getWidth() * 0.5f),
                _hitY - (bmpHitTo.getHeight() * 0.5f), null);
          }
        }
      }

      //=======================================================
      //Draw the pod
      //=======================================================
      src = new Rect();
      src.top = 0;
      src.bottom = (int) _height;
      src.left = (int) _frameWidth * _index;
      src.right = src.left + (int) _frameWidth;

      dst = new Rect();
      dst.top = (int) (_ypos - (_height * 0.5f));
      dst.bottom = (int) (_ypos + (_height * 0.5f));
      dst.left = (int) (_xpos - (_frameWidth * 0.5f));
      dst.right = (int) (_xpos + (_frameWidth * 0.5f));

      //Draw shadow
      canvas.drawBitmap(bmpPodShadow, _xpos - (_frameWidth * 0.35f),
          _ypos - (_height * 0.35f), null);

      //Draw pod
      canvas.drawBitmap(_bmp, src, dst, null);

      //=======================================================
      //Serve hint for the player
      //=======================================================
      if (_isPlayer && gameEvent == "player_serve" && _state == "stopped" && readyToServe)
      {
          // The hint's corner, 35% of the court height above the pod, is stored for the touch
          // handler.
          serveHintX = _xpos - (bmpServeHint.getWidth() * 0.5f);
          serveHintY = _ypos - (courtHeight * 0.35f);
          canvas.drawBitmap(bmpServeHint, serveHintX, serveHintY, null);
      }
    }

    //===================================================================================================
    // Set up player skills
    //===================================================================================================
    public void SetSkillLevel(int skill, float power, int accuracy, float movement, long react)
    {
      _skill = skill; //intelligence
      _power = power; //max hit power
      _accuracy = accuracy; //accuracy

      // movement is a fraction of the screen width: 0.004 on 480 pixels gives 1.92 pixels per
      // frame.
      _maxSpeed = screenWidth * movement;
      _react = react; //reaction time
    }

    //===================================================================================================
    // Cpu player
    //===================================================================================================
    public void cpuShotAI(float xTarget, float yTarget)
    {
      // w is a margin of 5% of the court width from the lines. vxrand and vyrand are random errors
      // of 0 to 10 times _accuracy, each with a random sign.
      float w = courtWidth * 0.05f;
      float vxrand, vyrand, destx, desty;
      int roll;

      int n = rand.nextInt(2);

      if (n == 0)
        vxrand = rand.nextInt(11) * _accuracy;
      else
        vxrand = rand.nextInt(11) * _accuracy * -1.0f;

      n = rand.nextInt(2);

      if (n == 0)
        vyrand = rand.nextInt(11) * _accuracy;
      else
        vyrand = rand.nextInt(11) * _accuracy * -1.0f;

      // _skill must be at least 1, because nextInt throws for a bound of zero or less. The corner
      // shot below is taken when roll is 0, which is one time in (_skill - 1). For example, skill
      // 3 gives a half chance.
      if (_skill == 1)
        roll = 0;
      else
        roll = rand.nextInt(_skill - 1);

      if (roll == 0)
      {
        // A corner shot is aimed at the sideline away from the player's x.
        if (xTarget <= courtHMid)
        {
          _bestX = courtRight - w - vxrand * 0.5f;
        }
        if (xTarget > courtHMid)
        {
          _bestX = courtLeft + w + vxrand * 0.5f;
        }

        // When the CPU stands more than 20% of the court width behind its service line, the shot
        // goes deep at full power; otherwise it lands 3 margins inside the baseline at 60% power.
        if (_ypos < courtTopServe - courtWidth * 0.2f)
        {
          _bestY = courtBottom - w - vyrand * 0.5f;
          _bestPower = _power;
        }

        if (_ypos >= courtTopServe - courtWidth * 0.2f)
        {
          _bestY = courtBottom - 3 * w + vyrand * 0.5f;
          _bestPower = _power * 0.6f;
        }
        return;
      }

      else
      {
        n = rand.nextInt(3);
        _bestPower = _power;

        if (n == 0)
        {
          destx = _xpos;
          desty = courtBottom - (courtHeight * 0.075f);
          _bestX = destx + vxrand;
          _bestY = desty + vyrand;
        }
        else if (n == 1)
        {
          destx = courtHMid;
          desty = courtBottom - (courtHeight * 0.125f);
          _bestX = destx + vxrand;
          _bestY = desty + vyrand;
        }
        else if (n == 2)
        {
          destx = courtHMid;
          desty = courtBottom - (courtHeight * 0.25f);
          _bestX = destx + vxrand;
          _bestY = desty + vyrand;
        }
        else
        {
          destx = xTarget;
          desty = courtBottom - (courtHeight * 0.05f);
          _bestX = destx + vxrand;
          _bestY = desty + vyrand;
        }
      }
    }
  }

  //===================================================================================================
  // cChooser: player configuration selector
  //===================================================================================================

  class cChooser
  {
    /**
     * _height comes from the first item's bitmap and sets the tap row.
     */
    private float _height;
    /**
     * _canShift and _shift choose which arrow images show while items slide.
     */
    private boolean _canShift = true;
    /**
     * _invalid is recalculated in DrawChooser from the selected item's lock.
     */
    private boolean _invalid = false;
    private String _shift;
    private float _ypos;

    private ArrayList<cItem> _items;

    /**
     * _selected is a position in _items and must match the items' _index.
     */
    private int _selected;

    private Bitmap _leftBmp, _leftDownBmp, _rightBmp, _rightDownBmp;

    /**
     * _chosen is the id of the selected item.
     */
    private String _chosen;

    //===================================================================================================
    // Constructor
    //===================================================================================================

    public cChooser(Bitmap lbmp, Bitmap lbmpd, Bitmap rbmp, Bitmap rbmpd, float y)
    {
      _ypos = y;
      _items = new ArrayList<cItem>();
      _selected = 0;

      _leftBmp = lbmp;
      _leftDownBmp = lbmpd;
      _rightBmp = rbmp;
      _rightDownBmp = rbmpd;
    }

    //===================================================================================================
    // Chooser functions
    //===================================================================================================

    public void AddItem(Bitmap bmp, String id, int index)
    {
      // The first item added becomes the default choice and sets the row height.
      if (_items.isEmpty())
      {
        _chosen = id;
        _height = bmp.getHeight();
        _items.add(new cItem(bmp, id, index));
      }
      else
      {
        _items.add(new cItem(bmp, id, index));
      }
    }

    public void Shift(boolean up)
    {
      // Shifts are ignored while the first item is still sliding, so a new shift never starts
      // mid-animation.
      cItem chk = _items.get(0);

      if (chk._newxpos != chk._xpos)
        return;

      if (up) //shift left
      {
        // Moving forward slides every item one bitmap width plus 16 pixels to the left and fades
        // in only the newly selected one; at the last item nothing moves.
        if (_selected < _items.size() - 1)
        {
          _selected += 1;
          _canShift = false;
          _shift = "right";
          gameSounds.playSound(1);

          for (cItem itm : _items)
          {
            itm._newxpos = itm._xpos - itm._bmp.getWidth() - 16;
            if (itm._index == _selected)
            {
              _chosen = itm._id;
              itm._newalpha = 255;
            }
            else
            {
              itm._newalpha = 0;
            }
          }
        }
      }
      else
      {
        if (_selected > 0)
        {
          _selected -= 1;
          _canShift = false;
          _shift = "left";
          gameSounds.playSound(1);

          for (cItem itm : _items)
          {
            itm._newxpos = itm._xpos + itm._bmp.getWidth() + 16;
            if (itm._index == _selected)
            {
              _chosen = itm._id;
              itm._newalpha = 255;
            }
            else
            {
              itm._newalpha = 0;
            }
          }
        }
      }
      // Whenever a slide in progress doesn't block the call, _chosen ends up as the id at the
      // selected position, including at either end of the list.
      _chosen = _items.get(_selected)._id;
    }

    /**
     * Locks the first item with the given slot.
     */
    public void SetHidden(int n)
    {
      for (cItem itm : _items)
      {
        if (itm._index == n)
        {
          itm._hidden = true;
          break;
        }
      }
    }

    /**
     * Locks the item whose id is the same string object as id and unlocks all others; ids here
     * come from literals, so equal names compare equal.
     */
    public void AdjustHidden(String id)
    {
      for (cItem itm : _items)
      {
        if (itm._id == id)
          itm._hidden = true;
        else
          itm._hidden = false;
      }
    }

    //===================================================================================================
    // Draw the chooser
    //===================================================================================================
    public void DrawChooser(Canvas canvas)
    {
      Paint paint = new Paint();
      Bitmap bmpL = null;
      Bitmap bmpR = null;

      for (cItem itm : _items)
      {
        // Items slide 5 pixels per frame toward _newxpos and land on it exactly.
        if (itm._newxpos > itm._xpos)
        {
          if (itm._newxpos > itm._xpos + 5)
          {
            itm._xpos += 5;
          }
          else
          {
            itm._xpos += itm._newxpos - itm._xpos;
          }
        }

        if (itm._newxpos < itm._xpos)
        {
          if (itm._newxpos < itm._xpos - 5)
          {
            itm._xpos -= 5;
          }
          else
          {
            itm._xpos -= itm._xpos - itm._newxpos;
          }
        }

        // Alpha moves by 20 per frame, so a full fade takes 13 frames.
        if (itm._newalpha > itm._alpha)
        {
          itm._alpha += 20;
          if (itm._alpha > 255)
            itm._alpha = 255;
        }

        if (itm._newalpha < itm._alpha)
        {
          itm._alpha -= 20;
          if (itm._alpha < 0)
            itm._alpha = 0;
        }

        paint.setAlpha(itm._alpha);
        canvas.drawBitmap(itm._bmp, itm._xpos, _ypos, paint);

        // The selected item's lock decides _invalid here, during drawing.
        if (itm._index == _selected)
        {
          if (itm._hidden)
          {
            _invalid = true;
          }
          else
          {
            _invalid = false;
          }
        }

        if (itm._hidden)
        {
          canvas.drawBitmap(bmpLock, itm._xpos + (itm._bmp.getWidth() * 0.5f) - (bmpLock.getWidth() * 0.5f),
              _ypos + (itm._bmp.getHeight() * 0.5f) - (bmpLock.getHeight() * 0.5f), paint);
        }

        // The arrows return to their resting images as soon as any item sits on its target.
        if (itm._xpos == itm._newxpos)
          _canShift = true;
      }

      if (_canShift)
      {
        // At rest the pressed image marks an end of the list: at the first item the left arrow
        // shows down, and at the last item the right one does.
        if (_selected == 0)
          bmpL = _leftDownBmp;
        else
          bmpL = _leftBmp;
        if (_selected == _items.size() - 1)
          bmpR = _rightDownBmp;
        else
          bmpR = _rightBmp;
      }
      else
      {
        // While items slide, the arrow for the direction of movement shows pressed.
        if (_shift == "left")
        {
          bmpL = _leftDownBmp;
          bmpR = _rightBmp;
        }
        if (_shift == "right")
        {
          bmpL = _leftBmp;
          bmpR = _rightDownBmp;
        }
      }

      canvas.drawBitmap(bmpL, screenWidth * 0.1f, _ypos, null);
      canvas.drawBitmap(bmpR, screenWidth * 0.9f - _rightBmp.getWidth(), _ypos, null);
    }

    //===================================================================================================
    // cItem
    //===================================================================================================

    class cItem
    {
      private Bitmap _bmp;
      private String _id;
      private int _index;
      private float _xpos, _newxpos;
      private int _alpha, _newalpha;
      private boolean _hidden;

      public cItem(Bitmap bmp, String id, int index)
      {
        _bmp = bmp;
        _id = id;
        _index = index;
        // Items start in a row from the centre: on a 480-wide screen with 100-pixel bitmaps, slot
        // 0 is at x 190 and slot 1 at 306. Only slot 0 starts visible.
        _xpos = (int) ((screenWidth * 0.50f) - ((bmp.getWidth() * 0.5f)) + ((_index) * (bmp.getWidth() + 16.0f)));
        _newxpos = _xpos;
        if (_index == 0)
        {
          _alpha = 255;
        }
        else
        {
          _alpha = 0;
        }
        _newalpha = _alpha;
        _hidden = false;
      }
    }
  }

  //===================================================================================================
  // cMessage
  // Game status messages
  //===================================================================================================

  class cMessage
  {
    private Bitmap _bmpActive = null;
    private int _alpha = 255;
    private long _life = 0;
    private boolean _showing = false;

    /**
     * All message bitmaps are decoded when cMessage is built in LoadBitmaps.
     */
    private Bitmap _bmpAce = BitmapFactory.decodeResource(getResources(), R.drawable.bmp_ace);
    private Bitmap _bmpOut = BitmapFactory.decodeResource(getResources(), R.drawable.bmp_out);
    private Bitmap _bmpPlay = BitmapFactory.decodeResource(getResources(), R.drawable.bmp_play);
    private Bitmap _bmpFault = BitmapFactory.decodeResource(getResources(), R.drawable.bmp_fault);
    private Bitmap _bmpGetReady = BitmapFactory.decodeResource(getResources(), R.drawable.bmp_getready);
    private Bitmap _bmpGameWon = BitmapFactory.decodeResource(getResources(), R.drawable.bmp_gamewin);
    private Bitmap _bmpGameLost = BitmapFactory.decodeResource(getResources(), R.drawable.bmp_gamelost);
    private Bitmap _bmpSetLost = BitmapFactory.decodeResource(getResources(), R.drawable.bmp_setlost);
    private Bitmap _bmpSetWon = BitmapFactory.decodeResource(getResources(), R.drawable.bmp_setwin);
    private Bitmap _bmpMatchLost = BitmapFactory.decodeResource(getResources(), R.drawable.bmp_matchlost);
    private Bitmap _bmpMatchWon = BitmapFactory.decodeResource(getResources(), R.drawable.bmp_matchwin);

    public cMessage()
    {

    }

    public void Show(String m)
    {
      // A name matching no branch keeps the previous bitmap but restarts its display.
      if (m == "ace")
      {
        _bmpActive = _bmpAce;
      }
      else if (m == "play")
      {
        _bmpActive = _bmpPlay;
        gameSounds.playSound(31);
      }
      else if (m == "out")
      {
        _bmpActive = _bmpOut;
        gameSounds.playFault();
      }
      else if (m == "fault")
      {
        _bmpActive = _bmpFault;
        gameSounds.playFault();
      }
      else if (m == "getready")
      {
        _bmpActive = _bmpGetReady;
        gameSounds.playSound(32);
      }
      else if (m == "gamewon")
      {
        _bmpActive = _bmpGameWon;
        gameSounds.playCheer();
      }
      else if (m == "gamelost")
      {
        _bmpActive = _bmpGameLost;
        gameSounds.playFault();
      }
      else if (m == "setwon")
      {
        _bmpActive = _bmpSetWon;
        gameSounds.playCheer();
      }
      else if (m == "setlost")
      {
        _bmpActive = _bmpSetLost;
        gameSounds.playFault();
      }
      else if (m == "matchwon")
      {
        _bmpActive = _bmpMatchWon;
      }
      else if (m == "matchlost")
      {
        _bmpActive = _bmpMatchLost;
      }
      // A message shows at full strength for 1.5 s before it starts to fade.
      _alpha = 255;
      _life = System.currentTimeMillis() + 1500L;
      _showing = true;
    }

    public void Draw(Canvas canvas)
    {
      Paint paint = new Paint();
      paint.setAlpha(_alpha);

      // The fade removes 20 alpha per frame once the time runs out, 13 frames from 255; at 0 or
      // below _showing is cleared and onDraw stops calling Draw.
      if (_alpha <= 0)
      {
        _showing = false;
      }
      else if (_alpha > 0)
      {
        canvas.drawBitmap(_bmpActive, courtHMid - (_bmpActive.getWidth() * 0.5f),
            courtVMid - (_bmpActive.getHeight() * 0.5f), paint);

        if (System.currentTimeMillis() > _life)
        {
          _alpha -= 20;
        }
      }
    }
  }

  //===================================================================================================
  // Power shot display
  //===================================================================================================

  class cPower
  {
    /**
     * These fields are computed when cPower is built in LoadBitmaps, so they depend on screenWidth
     * and courtVMid already being set: the boxes sit 2% of the screen width in from each edge and
     * are centred on the net's height.
     */
    private Bitmap _bmpUp = BitmapFactory.decodeResource(getResources(), R.drawable.bmp_powershot_up);
    private Bitmap _bmpDown = BitmapFactory.decodeResource(getResources(), R.drawable.bmp_powershot_down);
    private float _width = _bmpUp.getWidth();
    private float _height = _bmpUp.getHeight();
    private float _xposLeft = screenWidth * 0.02f;
    private float _xposRight = screenWidth - (screenWidth * 0.02f) - _width;
    private float _ypos = courtVMid - (_height * 0.5f);
    private float _centreXLeft = _xposLeft + (_width * 0.5f);
    private float _centreXRight = _xposRight + (_width * 0.5f);
    private float _centreY = _ypos + (_height * 0.5f);
    /**
     * _show is set when the player aims a return and cleared after each player hit and at the end
     * of each rally; cBall.Hit reads _clicked.
     */
    private boolean _show = false;
    private boolean _clicked = false;
    /**
     * _side is 1 for the box on the left and 2 for the one on the right; 0 is neither.
     */
    private int _side = 0; //left/right

    public cPower()
    {

    }
  }

	class cScore
	{
		private Bitmap _bmpGrassBoard = BitmapFactory.decodeResource(getResources(), R.drawable.bmp_scoreboard_grass);
		private Bitmap _bmpClayBoard = BitmapFactory.decodeResource(getResources(), R.drawable.bmp_scoreboard_clay);
		private Bitmap _bmpIndoorBoard = BitmapFactory.decodeResource(getResources(), R.drawable.bmp_scoreboard_indoor);
		private Bitmap _bmpCementBoard = BitmapFactory.decodeResource(getResources(), R.drawable.bmp_scoreboard_cement);
		
		boolean _show;
		boolean _hide = true;
		int _alpha = 255;
		float _width = _bmpGrassBoard.getWidth();
		/**
		 * _slideX is how much of the board is on screen, from 0 up to the grass board's width.
		 */
		float _slideX = 0;
		
		public cScore()
		{
		}
		
		/**
		 * Show and Hide only set the direction; Draw slides the board 10 pixels per frame.
		 */
		public void Show()
		{
			_hide = false;
		}

		public void Hide()
		{
			_hide = true;
		}
		
		public void Draw(Canvas canvas)
		{
			// text drawing widget
			
			Paint textPaint = new Paint();
			textPaint.setColor(Color.WHITE);
			textPaint.setTextSize(smallTextSize);
			textPaint.setAntiAlias(true);
			textPaint.setTextAlign(Paint.Align.CENTER);
			textPaint.setTypeface(Typeface.DEFAULT_BOLD);			
			textPaint.setAlpha(_alpha);

			float wid, x, y;
			Bitmap bmpBoard;
			String txt = "";
			
			// slide in ...
			
			if (!_hide)
			{
				_slideX += 10;
				if (_slideX > _width)
					_slideX = _width;
			}

			// slide out ...

			if (_hide)
			{
				_slideX -= 10;
				if (_slideX < 0)
					_slideX = 0;
			}
			

			// only bother if anything to draw ...
			
			if (_slideX != 0)
			{
				// select appropriate bitmap to show ...
				
				bmpBoard = null;
				// A fully hidden board is skipped altogether, and the board shown matches the
				// venue.
				if (courtType == "grass")
					bmpBoard = _bmpGrassBoard;
				else if (courtType == "clay")
					bmpBoard = _bmpClayBoard;
				else if (courtType == "indoor")
					bmpBoard = _bmpIndoorBoard;
				else if (courtType == "cement")
					bmpBoard = _bmpCementBoard;
				
				// slide from left or right ... depending on serve ...
				
				if (serveRight)
				{
					// The board slides in from the right edge when serveRight, otherwise from the
					// left.
					x = screenWidth - _slideX;
					y = courtTop - (courtHeight * 0.05f);
				}
				else
				{
					x = -_width + _slideX;
					y = courtTop - (courtHeight * 0.05f);
				}

				// draw bitmap ...
				
				canvas.drawBitmap(bmpBoard, x, y, textPaint);
				
				// approx text scale is determined by board width ...
				
				wid = bmpBoard.getWidth();
				// Text positions are fractions of the board width: points at 17%, games at 49% and
				// sets at 81% across, with the CPU row 27.7% and the player row 45% down.
				if (advantage == "cpu")
				{
					canvas.drawText((cpuScore + "A"), x + (wid * 0.170f), y + (wid * 0.277f), textPaint);
					canvas.drawText("" + playerScore, x + (wid * 0.170f), y + (wid * 0.450f), textPaint);
				}
				else if (advantage == "player")
				{
					canvas.drawText("" + cpuScore, x + (wid * 0.170f), y + (wid * 0.277f), textPaint);
					canvas.drawText(playerScore + "A", x + (wid * 0.170f), y + (wid * 0.450f), textPaint);
				}
				else
				{
					canvas.drawText("" + cpuScore, x + (wid * 0.170f), y + (wid * 0.277f), textPaint);
					canvas.drawText("" + playerScore, x + (wid * 0.170f), y + (wid * 0.450f), textPaint);					
				}
				
				canvas.drawText("" + cpuGames, x + (wid * 0.490f), y + (wid * 0.277f), textPaint);
				canvas.drawText("" + playerGames, x + (wid * 0.490f), y + (wid * 0.450f), textPaint);
				
				canvas.drawText("" + cpuSets, x + (wid * 0.810f), y + (wid * 0.277f), textPaint);
				canvas.drawText("" + playerSets, x + (wid * 0.810f), y + (wid * 0.450f), textPaint);
				
				// A second line reads Deuce, Second Serve or both.
				if (deuce)
					txt = "Deuce ";
				if (secondServe)
					txt += "Second Serve";
				if (txt != "")
				{
					textPaint.setTextAlign(Paint.Align.LEFT);
					textPaint.setTypeface(Typeface.DEFAULT);

					canvas.drawText(txt, x + (courtWidth * 0.02f), y + (courtHeight * 0.285f), textPaint);
				}
			}
		}
	}

	class cStat
	{
		private int _acesPlayer;
		/**
		 * Serve counts are floats, so the serve-in percentages divide without integer truncation.
		 */
		private float _fservesPlayer;
		private float _sservesPlayer;
		private float _fserveinPlayer;
		private float _sserveinPlayer;
		private int _errorsPlayer;

		private int _acesCPU;
		private float _fservesCPU;
		private float _sservesCPU;
		private float _fserveinCPU;
		private float _sserveinCPU;
		private int _errorsCPU;
		
		private int _spointsPlayer;
		private int _rpointsPlayer;
		private int _spointsCPU;
		private int _rpointsCPU;
		
		public void Reset()
		{
			// Called when a match starts, and clears every counter.
			_acesPlayer = 0;
			_fservesPlayer = 0;
			_sservesPlayer = 0;
			_fservesCPU = 0;
			_sservesCPU = 0;
			_fserveinPlayer = 0;
			_sserveinPlayer = 0;
			_errorsPlayer = 0;
			
			_acesCPU = 0;
			_fserveinCPU = 0;
			_sserveinCPU = 0;
			_errorsCPU = 0;
			
			_spointsPlayer = 0;
			_rpointsPlayer = 0;
			_spointsCPU = 0;
			_rpointsCPU = 0;
		}
		
		public void Draw(Canvas canvas)
		{
			Paint textPaint = new Paint();
			textPaint.setColor(Color.WHITE);
			textPaint.setTextSize(smallTextSize);
			textPaint.setAntiAlias(true);
			
			float x = courtLeft;
			float y = courtTop;
			float per;

			String win;
			
			win = "";
			// The header names the result only once a match winner is set.
			if (matchWinner == "player")
				win = "  You Won!!";
			else if (matchWinner == "cpu")
				win = "  You Lost!!";
			
			canvas.drawText("Player stats :" + win, x, y, textPaint);
			
			// Rows are 5% of the court height apart, with 10% before each header; values sit 90%
			// of the court width right of the left sideline.
			y += courtHeight * 0.1f;
			canvas.drawText("Aces", x, y, textPaint);
			canvas.drawText("" + _acesPlayer, x + (courtWidth * 0.9f), y, textPaint);

			y += courtHeight * 0.05f;
			canvas.drawText("1st serves in", x, y, textPaint);
			per = 0;
			// A side that hasn't served shows 0% instead of dividing by zero; 7 first serves in
			// out of 10 shows 70%.
			if (_fservesPlayer > 0)
				per = (_fserveinPlayer / _fservesPlayer) * 100;
			canvas.drawText(((int)per) + "%", x + (courtWidth * 0.9f), y, textPaint);

			y += courtHeight * 0.05f;
			canvas.drawText("2nd serves in", x, y, textPaint);
			per = 0;
			if (_sservesPlayer > 0)
				per = (_sserveinPlayer / _sservesPlayer) * 100;
			canvas.drawText(((int)per) + "%", x + (courtWidth * 0.9f), y, textPaint);

			y += courtHeight * 0.05f;
			canvas.drawText("Errors", x, y, textPaint);
			canvas.drawText("" + _errorsPlayer, x + (courtWidth * 0.9f), y, textPaint);

			y += courtHeight * 0.05f;
			canvas.drawText("Service points won", x, y, textPaint);
			canvas.drawText("" + _spointsPlayer, x + (courtWidth * 0.9f), y, textPaint);

			y += courtHeight * 0.05f;
			canvas.drawText("Return points won", x, y, textPaint);
			canvas.drawText("" + _rpointsPlayer, x + (courtWidth * 0.9f), y, textPaint);
			
			y += courtHeight * 0.1f;
			canvas.drawText("Opponent stats :", x, y, textPaint);

			y += courtHeight * 0.1f;
			canvas.drawText("Aces", x, y, textPaint);
			canvas.drawText("" + _acesCPU, x + (courtWidth * 0.9f), y, textPaint);

			y += courtHeight * 0.05f;
			canvas.drawText("1st serves in", x, y, textPaint);
			per = 0;
			if (_fservesCPU > 0)
				per = (_fserveinCPU / _fservesCPU) * 100;
			canvas.drawText(((int)per) + "%", x + (courtWidth * 0.9f), y, textPaint);

			y += courtHeight * 0.05f;
			canvas.drawText("2nd serves in", x, y, textPaint);
			per = 0;
			if (_sservesCPU > 0)
				per = (_sserveinCPU / _sservesCPU) * 100;
			canvas.drawText(((int)per) + "%", x + (courtWidth * 0.9f), y, textPaint);

			y += courtHeight * 0.05f;
			canvas.drawText("Errors", x, y, textPaint);
			canvas.drawText("" + _errorsCPU, x + (courtWidth * 0.9f), y, textPaint);

			y += courtHeight * 0.05f;
			canvas.drawText("Service points won", x, y, textPaint);
			canvas.drawText("" + _spointsCPU, x + (courtWidth * 0.9f), y, textPaint);

			y += courtHeight * 0.05f;
			canvas.drawText("Return points won", x, y, textPaint);
			canvas.drawText("" + _rpointsCPU, x + (courtWidth * 0.9f), y, textPaint);
}
	}
}
