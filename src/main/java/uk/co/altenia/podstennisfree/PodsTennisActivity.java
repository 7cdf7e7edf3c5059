package uk.co.altenia.podstennisfree;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import java.util.Random;

public class PodsTennisActivity extends Activity {
	/*
	 * --------------------------------------------------------------------------------------------------------------
	 * GENERAL
	 */	

	class myDetector extends GestureDetector.SimpleOnGestureListener {		
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			// Returning false reports the scroll as not handled.
			return false;
		}

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			// Returning false reports the tap as not handled.
			return false;
		}
	}

	/* -------------------------------------------------------------------------------------------------------------- */
	private Panel _panel;	
	private AdView adView;	
	private GestureDetector detector;
	private Random rand;
	/**
	 * A Handler built with no arguments binds to the looper of the thread that constructs the
	 * activity.
	 */
	final Handler adHandler = new Handler();
	private boolean showAd = false;
	private long timer = 0;
	private long gameStartTime = 0;
	private boolean bmpsLoaded = false;
	private long lastFrameTime = 0;
	private String gameStage = "";
	private String gameEvent = "";
	private boolean readyToServe = false;
	private boolean serveRight = false;
	private float screenHeight = 0;
	private float screenWidth = 0;
	private String courtType = "";
	private Rect rectOverlay = null;
	private float outerLeft = 0;
	private float outerRight = 0;
	private float courtVMid = 0;
	private float courtHMid = 0;
	private float courtTop = 0;
	private float courtBottom = 0;
	private float courtLeft = 0;
	private float courtRight = 0;
	private float courtHeight = 0;
	private float courtWidth = 0;
	private float courtTopServe = 0;
	private float courtBottomServe = 0;
	private String rallyWinner = "";
	private String gameWinner = "";
	private String setWinner = "";
	private String matchWinner = "";
	private boolean matchOver = false;
	private boolean goodGame1 = false;
	private boolean goodGame2 = false;
	private boolean showInGameMenu = false;
	private boolean isPaused = false;
	private String gameEventBackup = "";
	private boolean ballstateBackup = false;
	private boolean deuce = false;
	private String advantage = "";
	private int playerScore = 0;
	private int cpuScore = 0;
	private int playerGames = 0;
	private int cpuGames = 0;
	private int playerSets = 0;
	private int cpuSets = 0;
	private int maxSets = 0;
	private int setsToWin = 0;
	private String whoWasServing = "";
	private float tinyTextSize = 0;
	private float smallTextSize = 0;
	private float midTextSize = 0;
	// match player stats
	private float matchPower = 0;
	private float matchAccu = 0;
	private String matchType = "";
	// serve hint ball settings
	private float serveBRX = 0;
	private float serveBRY = 0;
	private float serveBLX = 0;
	private float serveBLY = 0;
	private float serveTRX = 0;
	private float serveTRY = 0;
	private float serveTLX = 0;
	private float serveTLY = 0;
	private float serveHintX = 0;
	private float serveHintY = 0;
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
	private cPower pb = null;
	private cChooser chsQuickPlayPod = null;
	private cChooser chsQuickPlayOpp = null;
	private cChooser chsVenue = null;
	private cPod podLower = null;
	private cPod podUpper = null;
	private cBall ball = null;
	private cMessage gMsg = null;
	private cScore sboard = null;
	private cStat stats = null;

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
	private Bitmap bmpServeHint = null;
	private Bitmap bmpPodShadow = null;
	private Bitmap bmpInGameMenu = null;
	private Bitmap bmpOneSetUp = null;
	private Bitmap bmpOneSetDown = null;
	private Bitmap bmpThreeSetUp = null;
	private Bitmap bmpThreeSetDown = null;
	private Bitmap bmpHowToPlay = null;
	
	/*
	 * --------------------------------------------------------------------------------------------------------------
	 * ACTIVITY LOAD
	 */	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
       
     	// set game layout to fullscreen
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    	
        // CREATE THE AD VIEW
		adView = new AdView(this, AdSize.BANNER, "YOUR_AD_UNIT_ID");
		adView.refreshDrawableState();

		// start loading the ad
		AdRequest req = new AdRequest();
		// The first ad starts loading while the activity is being built, before any game stage
		// runs.
		adView.loadAd(req);
		        
        // CREATE THE GAME SURFACE, ADD BOTH VIEWS
		_panel = new Panel(this);
		RelativeLayout layout = new RelativeLayout(this);
		
		layout.addView(_panel);
		// The ad view is added after the panel, so the RelativeLayout draws it on top of the game
		// surface.
		layout.addView(adView);
		// requestWindowFeature above must run before setContentView, because asking for a window
		// feature after content is set throws.
		setContentView(layout);

		// The gesture detector gets the listener whose handlers all return false, so no gesture
		// counts as consumed.
		detector = new GestureDetector(this, new myDetector());
		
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
		// The ad view is released here and the activity finishes, so leaving the screen ends the
		// game rather than keeping it stopped. Returning means a fresh onCreate.
		adView.destroy();
		finish();
	}		

	/*
	 * --------------------------------------------------------------------------------------------------------------
	 * SHOW MESSAGES
	 */	
	private void ShowMsg() {
		// Toasts must be shown from the UI thread, so the message is posted there and ShowMsg can
		// be called from any thread, such as the game thread.
		runOnUiThread(new Runnable() {
			public void run() {
				
				// nextInt(3) returns 0, 1 or 2, so exactly one of the three tips is shown each
				// call. A fourth tip needs the bound raised to 4.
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
		// View changes must also run on the UI thread, so showing the ad is posted there like the
		// toasts.
		runOnUiThread(new Runnable() {
			public void run() {
				adView.setVisibility(AdView.VISIBLE);
				adView.setEnabled(true);
				// Each time the banner is shown, a fresh request is made, so it does not keep
				// showing the same ad from the last load.
				AdRequest req = new AdRequest();
				adView.loadAd(req);
			}
		});
	}	
	private void HideAd() {
		// Posted to the UI thread for the same reason as ShowAd.
		runOnUiThread(new Runnable() {
			public void run() {
				// INVISIBLE keeps the banner's place in the layout, so the game surface does not
				// shift when the ad hides. Disabling it also stops it taking taps while hidden.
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
		gameSounds.addSound(2, R.raw.sfx_moveclick);
		gameSounds.addSound(3, R.raw.sfx_hitclick);
		gameSounds.addSound(4, R.raw.sfx_hit);
		gameSounds.addSound(5, R.raw.sfx_oof1);
		gameSounds.addSound(6, R.raw.sfx_oof2);
		gameSounds.addSound(7, R.raw.sfx_fault1);
		gameSounds.addSound(8, R.raw.sfx_fault2);
		gameSounds.addSound(9, R.raw.sfx_fault3);
		gameSounds.addSound(10, R.raw.sfx_fault4);
		// The integer is the key each clip is registered under. Keys 11 to 25 hold the score calls
		// from 15-0 to 40-40, and 26 holds advantage. Renumbering a line changes which clip that
		// key reaches.
		gameSounds.addSound(11, R.raw.sfx_15_0);
		gameSounds.addSound(12, R.raw.sfx_30_0);
		gameSounds.addSound(13, R.raw.sfx_40_0);
		gameSounds.addSound(14, R.raw.sfx_0_15);
		gameSounds.addSound(15, R.raw.sfx_0_30);
		gameSounds.addSound(16, R.raw.sfx_0_40);
		gameSounds.addSound(17, R.raw.sfx_15_15);
		gameSounds.addSound(18, R.raw.sfx_30_30);
		gameSounds.addSound(19, R.raw.sfx_15_30);
		gameSounds.addSound(20, R.raw.sfx_30_15);
		gameSounds.addSound(21, R.raw.sfx_15_40);
		gameSounds.addSound(22, R.raw.sfx_40_15);
		gameSounds.addSound(23, R.raw.sfx_40_30);
		gameSounds.addSound(24, R.raw.sfx_30_40);
		gameSounds.addSound(25, R.raw.sfx_40_40);
		gameSounds.addSound(26, R.raw.sfx_advantage);
		gameSounds.addSound(27, R.raw.sfx_cheer1);
		gameSounds.addSound(28, R.raw.sfx_cheer2);
		gameSounds.addSound(29, R.raw.sfx_cheer3);
		gameSounds.addSound(30, R.raw.sfx_cheer4);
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
		// Only the splash is decoded here, so it can be drawn before the larger LoadBitmaps work
		// has run.
		bmpSplash = BitmapFactory.decodeResource(getResources(), R.drawable.bmp_splash);
	}

	
	/*
	 * --------------------------------------------------------------------------------------------------------------
	 * LOAD ALL LARGE GRAPHICS
	 */
	public void LoadBitmaps() {
		// Every position below is computed from screenWidth, screenHeight, courtVMid and
		// courtHeight at call time. They must be set first, or each button and chooser is placed
		// at 0.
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
		Bitmap l = BitmapFactory.decodeResource(getResources(), R.drawable.bmp_quickgame_up);
		Bitmap m = BitmapFactory.decodeResource(getResources(), R.drawable.bmp_quickgame_down);
		// Menu buttons are centred horizontally and placed by fractions of the screen height. On a
		// 480x800 screen Quick Game sits at (240, 432), Career at 528, How To Play at 624 and Play
		// at 740.
		float bx = screenWidth * 0.5f;
		float by = screenHeight * 0.54f;
		btnQuickGame = new cButton(l, m, bx, by);
		l = BitmapFactory.decodeResource(getResources(), R.drawable.bmp_career_up);
		m = BitmapFactory.decodeResource(getResources(), R.drawable.bmp_career_down);
		bx = screenWidth * 0.5f;
		by = screenHeight * 0.66f;
		btnCareer = new cButton(m, l, bx, by);
		l = BitmapFactory.decodeResource(getResources(), R.drawable.bmp_howtoplay_up);
		m = BitmapFactory.decodeResource(getResources(), R.drawable.bmp_howtoplay_down);
		bx = screenWidth * 0.5f;
		by = screenHeight * 0.78f;
		btnHowToPlay = new cButton(l, m, bx, by);
		// menu options
		l = BitmapFactory.decodeResource(getResources(), R.drawable.bmp_playtennis);
		m = BitmapFactory.decodeResource(getResources(), R.drawable.bmp_playtennis_down);
		bx = screenWidth * 0.5f;
		by = screenHeight * 0.925f;
		btnPlay = new cButton(l, m, bx, by);
		l = BitmapFactory.decodeResource(getResources(), R.drawable.bmp_viewstats_up);
		m = BitmapFactory.decodeResource(getResources(), R.drawable.bmp_viewstats_down);
		bx = screenWidth * 0.5f;
		by = courtVMid - (courtHeight * 0.1f);
		btnViewStats = new cButton(l, m, bx, by);
		l = BitmapFactory.decodeResource(getResources(), R.drawable.bmp_continue_up);
		m = BitmapFactory.decodeResource(getResources(), R.drawable.bmp_continue_down);
		bx = screenWidth * 0.5f;
		by = courtVMid + (courtHeight * 0.1f);
		btnContinue = new cButton(l, m, bx, by);
		
		// create the menu choosers
		l = BitmapFactory.decodeResource(getResources(), R.drawable.bmp_mo);
		m = BitmapFactory.decodeResource(getResources(), R.drawable.bmp_chooseleft);
		Bitmap n = BitmapFactory.decodeResource(getResources(), R.drawable.bmp_chooseleft_down);
		Bitmap o = BitmapFactory.decodeResource(getResources(), R.drawable.bmp_chooseright);
		Bitmap p = BitmapFactory.decodeResource(getResources(), R.drawable.bmp_chooseright_down);
		// The chooser's position is taken from the screen height (0.25, 0.475 and 0.7 of it). All
		// three choosers share the same four arrow bitmaps m, n, o and p.
		bx = screenHeight * 0.25f;
		chsQuickPlayPod = new cChooser(m, n, o, p, bx);
		bx = screenHeight * 0.475f;		
		chsQuickPlayOpp = new cChooser(m, n, o, p, bx);
		
		// items for quick match chooser
		chsQuickPlayPod.AddItem(l, "mo", 0);
		l = BitmapFactory.decodeResource(getResources(), R.drawable.bmp_boris);
		chsQuickPlayPod.AddItem(l, "boris", 1);
		l = BitmapFactory.decodeResource(getResources(), R.drawable.bmp_aud);
		chsQuickPlayPod.AddItem(l, "aud", 2);
		l = BitmapFactory.decodeResource(getResources(), R.drawable.bmp_daisy);
		chsQuickPlayPod.AddItem(l, "daisy", 3);
		l = BitmapFactory.decodeResource(getResources(), R.drawable.bmp_neil);
		chsQuickPlayPod.AddItem(l, "neil", 4);
		l = BitmapFactory.decodeResource(getResources(), R.drawable.bmp_pip);
		chsQuickPlayPod.AddItem(l, "pip", 5);
		l = BitmapFactory.decodeResource(getResources(), R.drawable.bmp_psycho);
		chsQuickPlayPod.AddItem(l, "psycho", 6);
		l = BitmapFactory.decodeResource(getResources(), R.drawable.bmp_archie);
		chsQuickPlayPod.AddItem(l, "archie", 7);
		
		// items for quick match opposition
		l = BitmapFactory.decodeResource(getResources(), R.drawable.bmp_archie);
		// The opponent list holds the same eight names as the player list, in reverse order. The
		// index of a name here is therefore 7 minus its index in the player list.
		chsQuickPlayOpp.AddItem(l, "archie", 0);
		l = BitmapFactory.decodeResource(getResources(), R.drawable.bmp_psycho);
		chsQuickPlayOpp.AddItem(l, "psycho", 1);
		l = BitmapFactory.decodeResource(getResources(), R.drawable.bmp_pip);
		chsQuickPlayOpp.AddItem(l, "pip", 2);
		l = BitmapFactory.decodeResource(getResources(), R.drawable.bmp_neil);
		chsQuickPlayOpp.AddItem(l, "neil", 3);
		l = BitmapFactory.decodeResource(getResources(), R.drawable.bmp_daisy);
		chsQuickPlayOpp.AddItem(l, "daisy", 4);
		l = BitmapFactory.decodeResource(getResources(), R.drawable.bmp_aud);
		chsQuickPlayOpp.AddItem(l, "aud", 5);
		l = BitmapFactory.decodeResource(getResources(), R.drawable.bmp_boris);
		chsQuickPlayOpp.AddItem(l, "boris", 6);
		l = BitmapFactory.decodeResource(getResources(), R.drawable.bmp_mo);
		// Index 7 is "mo", the player chooser's index 0, and it is hidden below so the default
		// player is not also offered as the opponent. Reordering either list means changing the
		// hidden index.
		chsQuickPlayOpp.AddItem(l, "mo", 7);
		
		// hide the current player selection
		chsQuickPlayOpp.SetHidden(7);
		
		// items for venue chooser
		l = BitmapFactory.decodeResource(getResources(), R.drawable.bmp_venuegrass);
		bx = screenHeight * 0.7f;
		chsVenue = new cChooser(m, n, o, p, bx);
		chsVenue.AddItem(l, "grass", 0);
		l = BitmapFactory.decodeResource(getResources(), R.drawable.bmp_venueindoor);
		chsVenue.AddItem(l, "indoor", 1);

		// create tennis player objects
		l = BitmapFactory.decodeResource(getResources(), R.drawable.bmp_mo_lower);
		// Both pods start at an x of 1.2 × screenWidth, for example 576 on a 480-wide screen, and
		// a y of the court's vertical middle.
		bx = screenWidth * 1.2f;
		float by2 = courtVMid;
		podLower = new cPod(l, 13, bx, by2, true);

		// create tennis player objects
		l = BitmapFactory.decodeResource(getResources(), R.drawable.bmp_boris_upper);
		bx = screenWidth * 1.2f;
		float by3 = courtVMid;
		podUpper = new cPod(l, 13, bx, by3, false);
			
		// set skill levels for the upper pod (ai opponent)
		podUpper.SetSkillLevel(4, 3.5f, 5, 0.004f, 300L);
		
		l = BitmapFactory.decodeResource(getResources(), R.drawable.bmp_ballstrip_32);
		// The ball starts at the court's top-left corner.
		ball = new cBall(l, 14, courtLeft, courtTop);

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
			// A name matching no branch leaves the current bitmap, and for the CPU the current
			// skill level, unchanged. A null name throws on equals. Each call decodes a new bitmap
			// and drops the reference to the old one.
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
			// Some opponents share identical skill settings: boris and aud, daisy and neil, archie
			// and psycho. Changing one of a pair does not change the other.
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
		
		// The test is strict, so circles that only touch do not collide. For centres (0,0) and
		// (8,0) with radii 5 and 3, D is 8, which equals the sum of 8, so the result is false.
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
		// Both rectangles are given by their centre and full size, so each edge lies half the
		// width or height from the centre.
		float abottom = ay + (aH / 2f);
		float aleft = ax - (aW / 2f);
		float aright = ax + (aW / 2f);

		// get the sides of rectangle b
		float btop = by - (bH / 2f);
		float bbottom = by + (bH / 2f);
		float bleft = bx - (bW / 2f);
		float bright = bx + (bW / 2f);

		// The comparisons are strict, so rectangles whose edges only touch count as overlapping.
		// Unlike CircleX, a at x 0 with width 10 and b at x 10 with width 10 share the edge x = 5
		// and return true.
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
         * The thread keeps the holder and panel it is given. _run starts false until setRunning
         * changes it.
         */
        public GameThread(SurfaceHolder surfaceHolder, Panel panel) {
            _surfaceHolder = surfaceHolder;
            _panel = panel;
        }

        public SurfaceHolder getSurfaceHolder() {
            return _surfaceHolder;
        }

        public void setRunning(boolean run) {
            _run = run;
        }
    }	
}
