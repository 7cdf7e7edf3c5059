package uk.co.altenia.podstennisfree;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class PodsTennisActivity extends Activity
{
	private GestureDetector detector;
	
	/**
	 * Stage and event checks throughout compare references with ==, so these fields must only ever
	 * be assigned string literals, which Java interns; a built or copied string would match
	 * nothing.
	 */
	private String	gameStage		= "";			// menu, howtoplay, quickmenu, match
	private String gameEvent		= "";			// e.g. player_serve_start, player_serve, showstats, ingamemenu
	private boolean readyToServe	= false;
	private boolean serveRight		= false;
	private float screenHeight 		= 0, screenWidth = 0;
	private float courtVMid			= 0;			// The net position on screen
	private float courtHMid			= 0;			// Horizontal centre line of the court
	private float courtLeft			= 0, courtRight = 0, courtHeight = 0;
	
	private boolean matchOver		= false;
	private boolean showInGameMenu 	= false;		// Show > Continue / View stats menu in a match
	private boolean isPaused		= false;		// Pause any non-menu activity whilst the in-game menu is up
	private String	gameEventBackup	= "";
	private boolean ballstateBackup	= false;
	private int 	maxSets			= 0;			// What's the best of option.
	private String 	matchType		= "";			// What sort of match? e.g. quick
	private float	serveBRY		= 0;			// Y position the pod is placed at before serving
	private float serveHintX 	= 0;		// X position of the serve button
	private float serveHintY 	= 0;		// Y position
	
	private SoundManager gameSounds	= new SoundManager();
	
	// Menu items
	private cButton 	btnQuickGame	= null;
	private cButton 	btnHowToPlay	= null;
	private cButton 	btnPlay			= null;
	private cButton 	btnViewStats	= null;
	private cButton 	btnContinue		= null;
	
	// Match related variables
	private cPower 		pb				= null;		// Power bar
	//Quick play menu
	private cChooser	chsQuickPlayPod	= null;		// PlayerChooser for pod name
	private cChooser	chsQuickPlayOpp	= null;		// PlayerChooser for CPU opponent
	private cChooser 	chsVenue		= null;		// Court type (grass, clay, indoor,cement)
	
	private cPod		podLower		= null;
	private cBall		ball			= null;
	
	private Bitmap	bmpServeHint	= null;		// Serve button the user taps to start serving
	// Quickgame set select arrow indicators
	private Bitmap bmpOneSetDown	= null;
	private Bitmap bmpThreeSetDown	= null;
	
	// Panel - Graphical representation of the game and player input handler
	class Panel extends SurfaceView implements SurfaceHolder.Callback
	{
		private final Bitmap bmpG	= BitmapFactory.decodeResource(getResources(),R.drawable.bmp_grass);
		private final Bitmap bmpC	= BitmapFactory.decodeResource(getResources(),R.drawable.bmp_clay);
		private final Bitmap bmpI	= BitmapFactory.decodeResource(getResources(),R.drawable.bmp_indoor);
		private final Bitmap bmpCm	= BitmapFactory.decodeResource(getResources(),R.drawable.bmp_cement);	
		private Bitmap bmpOverlayC 			= null;
		private Bitmap bmpOverlayI			= null;
		private Bitmap bmpIndoorOverlay		= BitmapFactory.decodeResource(getResources(),R.drawable.bmp_indoor_overlay);
		private Bitmap bmpCementOverlay		= BitmapFactory.decodeResource(getResources(),R.drawable.bmp_cement_overlay);
		private GameThread _thread;
		public Panel(Context context)
		{	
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
		public boolean onKeyDown(int keyCode, KeyEvent msg)
	    {
			// Only the first press counts, so holding Back doesn't step through several states on
			// auto-repeat.
			if(keyCode == KeyEvent.KEYCODE_BACK && msg.getRepeatCount() == 0)
			{
				if(gameStage == "howtoplay")
				{
					gameStage 	= "menu";
					return true;
				}
				if(gameStage == "match")
				{
					if(gameEvent == "showstats")
					{
						// A finished quick match has nothing to resume, so Back from its stats
						// leaves for the main menu. Any other stats view drops back to the in-game
						// menu.
						if(matchOver && matchType == "quick")
						{
							gameStage = "menu";
							HideAd();
							return true;
						}
						else
						{							
							gameEvent = "ingamemenu";
					    	// The Continue button is centred 10% of the court height below the
					    	// net, and _ypos is its top edge. With courtVMid 400, courtHeight 600
					    	// and height 60: centre 460, top 430.
					    	btnContinue._ycentre = courtVMid + courtHeight * 0.1f;
							btnContinue._ypos = btnContinue._ycentre - btnContinue._height * 0.5f;
					    	showInGameMenu = true;
							return true;
						}
					}
					// With the menu already up, Back leaves a quick match for the quick menu and
					// is consumed without change for other match types.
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
				    	btnContinue._ycentre = courtVMid + courtHeight * 0.1f;
						btnContinue._ypos = btnContinue._ycentre - btnContinue._height * 0.5f;
						// The current event and the ball's in-play flag are saved before the menu
						// overwrites them.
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
		
		/**
		 * Always returns true, so no touch ever reaches another handler.
		 */
		@Override
		public boolean onTouchEvent(MotionEvent event)
		{
			// Gestures take priority, so a touch the detector consumes never acts as a tap.
			if(detector.onTouchEvent(event))
			{
				// The gesture was passed into the gesturedetector so do nothing
			}
			else
			{
				// Start of match player input handler
		    	if(gameStage == "match")
				{
					// Only finger-up acts, so each tap triggers one action.
					if(event.getAction() == MotionEvent.ACTION_UP)
					{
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
								// The pod moves only for touches below the halfway line by more
								// than 20% of its height. With screenHeight 800 and pod height 50,
								// y must exceed 410, so 400 to 410 is a dead band.
								if(event.getY() > screenHeight * 0.5f + podLower._height*0.2f)
								{
									podLower.MoveTo(event.getX(), event.getY());
									gameSounds.playSound(2);
								}
								// The top half is the aiming area and is honoured only after the
								// CPU has hit.
								if(event.getY() < screenHeight * 0.5f)
								{
									// Hit the ball back once the CPU has hit it
									if(ball._state == "cpuhit")
									{
										// Where should the ball land?
										podLower.HitTo(event.getX(), event.getY());
										// The power bar opens opposite the aimed side (1 is left,
										// 2 is right). A touch exactly on courtHMid counts as
										// left, so the bar goes right.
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
											ball._zspeed = 0.4f;
											gameSounds.playOof();
										}
										else
										{
											// Move towards the touch point, kept on the serving side
											if(serveRight)
											{
												// When serving from the right, x is clamped to
												// courtHMid..courtRight and y is fixed at serveBRY.
												// With 240..400, x 100 gives 240 and x 450 gives
												// 400.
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
												// Mirror of the right-hand clamp: x is kept within
												// courtLeft..courtHMid.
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
						// The set arrows sit at 5% and 95% of the width, level with the Play
						// button. The click sound plays only when maxSets actually changes, and <=
						// 1 also covers the unset 0.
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
							// Taps between 40% and 60% of the width fall in a dead zone and shift
							// nothing.
							if(event.getX() < screenWidth * 0.4f)
							{
								chsQuickPlayPod.Shift(false);
							}
							if(event.getX() > screenWidth * 0.6f)
							{
								chsQuickPlayPod.Shift(true);
							}
							// This runs after every tap in the pod row, even a dead-zone tap that
							// shifted nothing.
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
						
						// Chooser rows return before this point, so they can still be changed
						// while a choice is invalid; only Play is blocked.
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
					// Any tap on the how-to-play screen returns to the main menu.
					if (gameStage == "howtoplay" && event.getAction() == MotionEvent.ACTION_UP)
					{
						gameStage = "menu";
					}				
					else if (gameStage == "menu" && event.getAction() == MotionEvent.ACTION_UP)
					{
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
		
	}	// End class panel
}
