package uk.co.altenia.podstennisfree;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.SurfaceHolder;
import java.util.Random;

public class PodsTennisActivity extends Activity {

	private Panel _panel;
	private Random rand;
	
	private boolean showAd = false;
	
	private long timer = 0;
	private long gameStartTime = 0;
	private boolean bmpsLoaded = false;
	private long lastFrameTime = 0;
	private String gameStage = "";
	private String gameEvent = "";
	private boolean readyToServe = false;
	private boolean serveRight = false;
	private float screenWidth = 0;
	private String courtType = "";
	private float courtVMid = 0;
	private float courtHMid = 0;
	private float courtTop = 0; //top limit of the court
	private float courtBottom = 0; //bottom limit of the court
	private float courtLeft = 0; //left edge of the court
	private float courtRight = 0; //right edge of the court
	private float courtHeight = 0; //the height (in pixels) of the court
	private float courtWidth = 0; //the width of the court
	private float courtTopServe = 0; //furthest limit for ball 
	private float courtBottomServe = 0;
	private String rallyWinner = "";
	private String gameWinner = "";
	private String setWinner = "";
	private String matchWinner = "";
	private boolean matchOver = false;
	private boolean goodGame1 = false;
	private boolean goodGame2 = false; //for playing nice sounds at end of match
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
	private float matchPower = 0;
	private float matchAccu = 0;
	private String matchType = "";
	
	private float serveBRX = 0;
	private float serveBRY = 0;
	private float serveBLX = 0;
	private float serveBLY = 0;
	private float serveTRX = 0;
	private float serveTRY = 0;
	private float serveTLX = 0;
	private float serveTLY = 0;
	private boolean serviceShot = false;
	private boolean secondServe = false;
	
	private SoundManager gameSounds = new SoundManager();
	
	private cButton btnQuickGame = null;
	private cButton btnHowToPlay = null;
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
	
	private Bitmap bmpSplash = null;
	//background bitmaps and sprites
	private Bitmap bmpNet = null;
	private Bitmap bmpHowToPlay = null;

	/**
	 * Each pass of the loop advances the game state held in the activity's fields and then draws
	 * one frame through _panel, until _run is false.
	 */
	class GameThread extends Thread {
		
		private boolean _run = false;
		private SurfaceHolder _surfaceHolder;
	    private Panel _panel;
	    
	    @Override
	    public void run() {
	      Canvas c;
	      
	      
	      while (_run) {
	        c = null;
	        
	        // State fields are strings compared with ==, which matches only the same instance.
	        // Every value assigned and compared here is a literal, so new state values must also
	        // be literals.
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
	        		playerScore = 0;
	        		cpuScore = 0;
	        		ball._inPlay = false;
					gameWinner = "";
					advantage = "";
					deuce = false;
	        		// A finished set clears both game counts. Reaching setsToWin replaces the menu
	        		// with "matchwin" and moves both pods to the centre.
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
		        		setWinner = "";
		        		playerGames = 0;
	        			cpuGames = 0;
	        		}
	        		timer = System.currentTimeMillis();
	        	}
	        	
	        	// Each new game hands the serve to the other side and starts from the right.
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
	        	
	        	if (gameEvent == "showstats" && btnContinue._instigate==true){
					btnContinue._instigate = false;
					// In a quick match, continuing from the final stats returns to the main menu.
					if((matchOver == true) && (matchType == "quick")){
						gameStage = "menu";
					}
					
					// After a pause, the saved event and ball state are restored instead of
					// starting the next game.
					if (isPaused){
	        			gameEvent = gameEventBackup;
						ball._inPlay = ballstateBackup;
						isPaused = false;
	        		} else {
					gameEvent = "nextgame";
	        		}
				}
	        	
	        	if (gameEvent == "ingamemenu"){
	        		
	        		// The menu appears 2 s after the end of the game.
	        		if (!showInGameMenu && System.currentTimeMillis() > (timer + 2000)){
						showInGameMenu = true;
	        		}
	        		
					if (btnViewStats._instigate==true){
						btnViewStats._instigate = false;
						showInGameMenu = false;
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
	        		if (matchWinner == "player"){
	        			gMsg.Show("matchwon");
	        		}
	        		if (matchWinner == "cpu"){
	        			gMsg.Show("matchlost");
	        		}
	        		// Each closing sound plays once, because goodGame1 and goodGame2 are cleared
	        		// only when a quick match starts. The stats screen follows at 6 s.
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
	        		
	        		if (gameEvent == "cpu_serve_start"){
	        			// timer holds the serve start. After 2 s the ball gets upward speed 0.4
	        			// and timer is set to 0, which from then on marks that the toss is in
	        			// flight.
	        			if ((timer != 0) && System.currentTimeMillis() > (timer + 2000)){
	        				ball._zspeed = 0.4f;
	        				timer = 0;
		        			gameSounds.playOof();
	        			} else {
	        			
	        			if (timer == 0){
	        				sboard.Hide();
	        				ball._zpos += ball._zspeed;
		    				ball._zspeed += ball._g;
		    				
		    				// The ball is struck once it falls faster than 0.3 per frame, just
		    				// past the top of the toss.
		    				if (ball._zspeed < -0.3f){
		    					// The CPU serve scatter: nextInt(21) - 10 gives -10..10 and
		    					// nextInt(11) - 5 gives -5..5, each multiplied by _accuracy. For
		    					// example, accuracy 2 gives up to ±20 px across and ±10 px deep.
		    					float i = podUpper._accuracy * (rand.nextInt(21) - 10);
		    					float j = podUpper._accuracy * (rand.nextInt(11) - 5);
		    					if (podUpper._accuracy <=2){
		    						//randomly make an error with less accurate opponents
		    						int e = rand.nextInt(5);
		    						if (e == 1){i *= 3;}
		    					}
		    					int r = rand.nextInt(2); //choose between two areas to blast ball at
		    					float pPlus = 0;
		    					// A second serve uses power +1 instead of +3, with half the
		    					// scatter.
		    					if (secondServe) {
		    						pPlus = podUpper._power + 1;
		    						i *= 0.5f;
		    						j *= 0.5f;
		    					} else {
		    						pPlus = podUpper._power + 3;
		    					}
		    					// Inner targets lie 1/8 of the court width from the centre and
		    					// outer ones 3/8. Both sit 5% of the court height inside
		    					// courtBottomServe.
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
				        			podLower._hitTime = 0;
				        			serviceShot = true;
				        			serveRec = false;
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
	        			
	        			ball._zpos += ball._zspeed;
	    				ball._zspeed += ball._g;
	    				
	    				sboard.Hide();
	    				if (ball._zspeed < -0.3f){
	    					// The player's serve spread: with screenWidth 800, -76 + nextInt(150)
	    					// gives -76..73 px, and matchAccu 0.5 scales it to about -38..37.
	    					// nextInt needs a positive bound, so screenWidth must be at least 6
	    					// before a match.
	    					float i = -(0.095f * screenWidth) + rand.nextInt((int)(0.188 * screenWidth));
	    					i *= matchAccu;
	    					serviceShot = true;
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
	        			
	        			// This offsets the receiver's spot. With screenWidth 800 it is -120 +
	        			// nextInt(150), so -120..29 px, mostly negative.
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
	        			// "play" shows only at 0-0 on a first serve, and only on the frame where
	        			// both pods have stopped but readyToServe is not yet set.
	        			if (podLower._state == "stopped" && podUpper._state == "stopped" && readyToServe == false && playerScore == 0 && cpuScore == 0 && !secondServe){
	        				//quick check that this isn't a rally or secondserve
	        				gMsg.Show("play");
	        			}
	        			if (podLower._state == "stopped" && podUpper._state == "stopped"){
	        				readyToServe = true;
	        			} //both pods have at least arrived at serve spots
	        			if (readyToServe){
	        				ball._zpos = 2.0f;
	        				// Until the serve starts, the ball is placed 2.0 high beside the
	        				// serving pod on every frame, so it follows the pod.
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
	        				ball._xpos = podUpper._xpos - (podUpper._bmp.getHeight() * 0.25f);
	        				ball._ypos = podUpper._ypos + (podUpper._bmp.getHeight() * 0.5f);
	        				timer = System.currentTimeMillis();
	        				// Once both pods are in position the CPU serve starts, and timer
	        				// stamps the 2 s wait before the toss.
	        				gameEvent = "cpu_serve_start";
	        			}
	        		}
	        	}
				
				//ball is in play: check net, returns, bounces and the rally result
				if (ball._inPlay == true){
					if (ball._nethit == true){
	        			// After a net hit the ball loses 0.035 speed per frame, and once it stops
	        			// the hitter loses the rally. For example, a speed of 0.35 stops after 10
	        			// frames.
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
	        		if (ball._nethit == false && RectX(ball._xpos,ball._ypos,(ball._height * 0.8f),(ball._height * 0.8f),courtHMid,courtVMid,bmpNet.getWidth(),(bmpNet.getHeight() * 0.5f))){
	        			//OK, the ball has hit the net bitmap's rectangular collision area
	        			float nh = 2.0f;
	        			if (ball._powerShot){nh = 1.4f;}
	        			// The net stops the ball only while its height is under 2.0, or under 1.4
	        			// for a power shot, so power shots can pass lower.
	        			if (ball._zpos < nh){
	        				//Now we know that the ball has hit the net vertically
	        				boolean madeit = false;
		        			if (ball._state == "playerhit" && ball._ypos < courtVMid){madeit = true;}
							if (ball._state == "cpuhit" && ball._ypos > courtVMid){madeit = true;}
							if (!madeit){
								//ball hit the net and bounces back
								ball._nethit = true;
								ball._ydelta *= -1;
								ball._speed *= 0.3f;
								gMsg.Show("fault");
								podUpper.MoveTo(screenWidth * 0.5f,courtTop);
								// A serve into the net counts like a fault: the first grants a
								// second serve, and the second clears the flag so the point is
								// scored normally.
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
	        				// The return spread is 3/4 of the serve spread. With screenWidth 800
	        				// it is about -57..54 px, or -28..27 at matchAccu 0.5, and the same
	        				// offset is added to both x and y.
	        				float i = (-(0.095f * screenWidth) + rand.nextInt((int)(0.188 * screenWidth))) * 0.75f;
	        				i *= matchAccu;
	        				// _hitX and _hitY are zeroed after every shot, so a positive sum means
	        				// a target was chosen since then. Without one, the return goes to the
	        				// centre ±60 px near the top at 75% power.
	        				if ((podLower._hitX + podLower._hitY) > 0){
	        					ball.Hit((podLower._hitX + i),(podLower._hitY + i), matchPower);
	        				} else {
	        					ball.Hit((courtHMid + (-60 + rand.nextInt(121))),(courtTop + (courtHeight * 0.1f)), matchPower - (matchPower * 0.25f));
	        				}
	        				serviceShot = false;
	        				secondServe = false;
	        				ball._state = "playerhit";
	        				podLower._hitX = 0;
	        				podLower._hitY = 0;
	        				pb._show = false;
	        				pb._clicked = false;
	        				podLower._hitTime = System.currentTimeMillis();
	        			}
	        			if (ball._ypos > courtVMid){
		        			if(ball._bounceCount == 1){
			        			//ball bounced once in player's court, check for out
			        			if (serviceShot){
			        				if (serveRight){
			        					// With serveRight, the CPU serve must first bounce between
			        					// courtHMid and courtRight and no lower than
			        					// courtBottomServe. This matches the targets set at the
			        					// serve.
			        					if ((ball._ballBounceX > courtRight || ball._ballBounceX < courtHMid || ball._ballBounceY > courtBottomServe) && ! ball._isOut){
			        						ball._isOut = true;
			        						gMsg.Show("fault");
			        						// The toggle counts faults. A first fault sets
			        						// secondServe, so the serve is retaken. A second fault
			        						// clears it, so the rally end below awards the point
			        						// to the receiver.
			        						secondServe = !secondServe;
			        					}
			        				} else {
			        					if ((ball._ballBounceX > courtHMid || ball._ballBounceX < courtLeft || ball._ballBounceY > courtBottomServe) && ! ball._isOut){
			        						ball._isOut = true;
			        						gMsg.Show("fault");
			        						secondServe = !secondServe;
			        					}
			        				}
			        				// This check runs on every frame while _bounceCount is 1.
			        				// serveRec makes the serve-in stat count only once per serve.
			        				if (!ball._isOut && !serveRec){
			        					if (secondServe){
			        						stats._sserveinCPU += 1;
			        					} else {
			        						stats._fserveinCPU += 1;
			        					}
			        					serveRec = true;
			        				}
			        			} else {
			        					if ((ball._ballBounceX > courtRight || ball._ballBounceX < courtLeft || ball._ballBounceY > courtBottom) && ! ball._isOut){
			        					ball._isOut = true;
			        					gMsg.Show("out");
			        				}
			        			}
		        			}
		        			// A second bounce on the receiver's side wins the rally for the
		        			// hitter, unless the first bounce was already marked out.
		        			if (ball._bounceCount >= 2){
		        				rallyWinner = "cpu";
		        				// An ace is a serve that bounced twice untouched, landed in and
		        				// never hit the net. Clearing secondServe makes the rally end
		        				// score it even on a second serve.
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
	        				long reactTime = podUpper._react;
	        				if (serviceShot){
	        					// The reaction delay is in ms; for example, a _react of 400 gives
	        					// 200 on a serve.
	        					reactTime = (long)(podUpper._react * 0.5f);//reacts quicker to a serve
	        				}
	        				if (System.currentTimeMillis() > (podLower._hitTime + reactTime)){
	        					//time taken has passed, time to head for the ball
	        					podUpper._recieving = false;
			        			podUpper.MoveTo(ball._xlead,ball._ylead);
			        			podLower._hitTime = 0;
	        				}
	        			}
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
			        					// With serveRight, the player's serve must land between
			        					// courtLeft and courtHMid and no higher than
			        					// courtTopServe. This is the area podLower.HitTo aims at
			        					// during serve setup.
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
						// If secondServe is still true here, the serve faulted once. The point is
						// replayed by the same server from the same side, with no score change, no
						// point stats and serveRight unchanged.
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
							if (rallyWinner == "player"){
								if (whoWasServing == "player"){
									stats._spointsPlayer += 1;
								} else {
									stats._rpointsPlayer += 1;
								}
								// Points step 0 → 15 → 30 by adding 15, then 30 → 40 by adding 10.
								// A point scored at 40 without deuce wins the game, so 40-30 plus
								// one more point ends it.
								if (playerScore < 30) {playerScore += 15;} else{
									// Deuce starts only when the scorer reaches 40 while the
									// opponent already holds 40. After that, each point moves the
									// advantage between "", "player" and "cpu".
									if (playerScore == 30) {playerScore += 10;
										if (cpuScore == 40){
											deuce = true;
											advantage = "";
										}
									} else{
										if (playerScore == 40 && !deuce) {gameWinner = "player";} else{
											if (playerScore == 40 && deuce) {
												// Under deuce, a point with no advantage gives this
												// side the advantage. A point against the opponent's
												// advantage cancels it back to "". A point while
												// holding the advantage wins the game.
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
							// serveRight flips after every scored point, so serves alternate
							// sides.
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
							// The score is called with the server's score first, and is not called
							// after a game-winning point.
							if(gameWinner == ""){
								if(whoWasServing == "player"){
		        					gameSounds.playScore(playerScore, cpuScore, (advantage != ""));
		        				}
								if(whoWasServing == "cpu"){
		        					gameSounds.playScore(cpuScore, playerScore, (advantage != ""));
		        				}
							}
							if (whoWasServing == "player"){
								gameEvent = "player_serve";
							} else {
								gameEvent = "cpu_serve";
							}
						}
					}
				}
	        }
	        
	        
	        if (gameStage == "quickmenu" && btnPlay._instigate==true){
	        	matchPower = 4;
	        	matchAccu = 0.5f;
	        	podLower._maxSpeed = (0.00625f * screenWidth);
	        	gMsg._alpha = 0;
	        	gameStage = "match";
	        	matchType = "quick";
	        	// Only 1 and 3 are mapped. Any other maxSets leaves setsToWin at its previous
	        	// value, which is 0 on the first match, and then the first set won ends the match.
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
	        	// Both pods start at 1.2 × screenWidth, beyond the right edge, and move in to
	        	// their serve spots.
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
	        	// Loading waits 1 s after start, and the splash bitmap is recycled in the same
	        	// frame that loading finishes.
	        	if (bmpsLoaded == false && System.currentTimeMillis() > (gameStartTime + 1000)){
					LoadBitmaps();
					LoadSounds();
					bmpsLoaded = true;
	        	}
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
	        	    // Frames are spaced at least 22 ms apart, about 45 per second. The wait
	        	    // happens while the canvas is locked and the holder is synchronized.
	        	    if (dt < 22) {
	        	      try {
						Thread.sleep(22-dt);
					} catch (InterruptedException e1) {
						e1.printStackTrace();
					}
	        	    }
	        	    lastFrameTime = System.currentTimeMillis();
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
	
}
