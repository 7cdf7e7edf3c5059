package uk.co.altenia.podstennisfree;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * Holds the game state as fields that the inner Panel reads when drawing. gameStage picks which
 * screen onDraw paints, and gameEvent picks what the match screen shows.
 */
public class PodsTennisActivity extends Activity
{
	
	//
	// Game globals:
    //
	private String gameStage = "";
	private String gameEvent = "";
	private boolean readyToServe = false;
	private float screenHeight = 0;		// In pixels.
	private float screenWidth = 0;		// In pixels.
	private String courtType =	"";		// grass | clay | etc.
	private float outerLeft = 0;
	private float outerRight = 0;
	private float courtVMid = 0;			// Y value of v. mid point of court.
	private float courtHMid = 0;			// X value of h. mid point of court.
	private float courtTop = 0;			// In pixels.
	private float courtBottom = 0;		// In pixels.
	private float courtLeft = 0;			// In pixels.
	private float courtRight = 0;		// In pixels.
	private float courtHeight = 0;		// In pixels.
	private float courtTopServe = 0;		// Y value of top serve line.
	private float courtBottomServe = 0;	// Y value of bottom serve line.
	private boolean showInGameMenu = false;
	private boolean isPaused = false;
	/**
	 * Drawing treats 0 and 1 alike as one set. Any value other than 1 or 3 above 1 highlights
	 * neither set button.
	 */
	private int maxSets = 0;				// 1 = one set, 3 = best of three sets.
	private float smallTextSize = 0;
	private float midTextSize = 0;
	
	//
	// Game objects:
	//
	private cButton btnQuickGame = null;
	private cButton btnCareer = null;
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
	
	//
	// Bitmaps:
	//
	private Bitmap bmpSplash = null;
	private Bitmap bmpMenuBack = null;
	private Bitmap bmpQuickMenuHeader = null;
	private Bitmap bmpNet = null;
	private Bitmap bmpInGameMenu = null;
	private Bitmap bmpOneSetUp = null;
	private Bitmap bmpOneSetDown = null;
	private Bitmap bmpThreeSetUp = null;
    private Bitmap bmpThreeSetDown = null;
    private Bitmap bmpHowToPlay = null;
		
	/*
	 * *****************************************************************************
	 * INNER PANEL CLASS ***********************************************************
	 * *****************************************************************************
     */
    
    class Panel extends SurfaceView implements SurfaceHolder.Callback
    {    		
 		/**
 		 * Court bitmaps are decoded once when a Panel is built, using the enclosing activity's
 		 * resources.
 		 */
 		private final Bitmap bmpG = BitmapFactory.decodeResource(getResources(), R.drawable.bmp_grass);
 		private final Bitmap bmpC = BitmapFactory.decodeResource(getResources(), R.drawable.bmp_clay);
 		private final Bitmap bmpI = BitmapFactory.decodeResource(getResources(), R.drawable.bmp_indoor);
 		private final Bitmap bmpCm = BitmapFactory.decodeResource(getResources(), R.drawable.bmp_cement);
 		private Bitmap bmpOverlayC = null;
 		private Bitmap bmpOverlayI = null;
 		 		
 		/**
 		 * Size changes are ignored here. Layout comes from the screen and court fields already
 		 * held by the activity.
 		 */
 		@Override
 		public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) { }
 		 		    	
    	@Override
    	public void onDraw(Canvas canvas)
    	{
    		// A new Paint each frame keeps the colour, size and alignment set on one screen from
    		// carrying into the next frame.
    		Paint p = new Paint();
    		p.setTextAlign(Paint.Align.CENTER);
    		p.setAntiAlias(true);
    		
    		// Stages are matched by reference with ==, so gameStage must hold the very literal
    		// being compared, not an equal string built at run time.
    		if (gameStage == "howtoplay")
    		{
				// Draw background:
				canvas.drawBitmap(bmpG, 0, 0, null);
				// The background is one bitmap tiled four times down the screen. It covers the
				// screen only while four tile heights reach screenHeight; for example, 200 px
				// tiles cover 800 px.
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
    				// The statistics view replaces every court object, but the court background
    				// behind it is still drawn.
    				stats.Draw(canvas);
     				canvas.drawBitmap(btnContinue.GetBmp(), btnContinue._xpos, btnContinue._ypos, null);
    			}
    			else  // Draw the rest of the match objects:
    			{
    				// Draw overlay bitmap over court:
    				if (courtType == "indoor") canvas.drawBitmap(bmpOverlayI, outerLeft, courtTop, null);
    				// Draw order sets the layering: overlay, then lines, net, bounce mark, pods,
    				// ball, scoreboard, power bar and message, with the menu drawn last and on
    				// top.
    				if (courtType == "cement") canvas.drawBitmap(bmpOverlayC, outerLeft, courtTop, null);
    				
    				// Court lines:
    				p.setAlpha(255);
    				p.setColor(Color.rgb(200, 200, 200));
    				// The line width scales with the screen: 480 px wide gives 3 px lines.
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
            		// Short centre marks at each baseline are 2% of the court height; a 600 px
            		// court gives 12 px.
            		canvas.drawLine(courtHMid, courtTop, courtHMid, courtTop + (courtHeight * 0.02f), p); 
            		canvas.drawLine(courtHMid, courtBottom, courtHMid, courtBottom - (courtHeight * 0.02f), p);

            		// Net
            		canvas.drawBitmap(bmpNet, 0, courtVMid - (bmpNet.getHeight() * 0.5f), null);

    				ball.DrawBounce(canvas);
    				
    				podLower.Draw(canvas);
    				podUpper.Draw(canvas);
    					
    				// This condition reduces to drawing the ball while it is in play or while a
    				// serve is pending.
    				if (ball._inPlay || (!ball._inPlay && readyToServe)) ball.Draw(canvas);
			
    				sboard.Draw(canvas);
    				
    				// Draw power bar for this pod:
    				if (pb._show)
    				{
    					// Side 1 draws the bar on the left and side 2 on the right. Any other side
    					// draws nothing even when _show is set.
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
    					// The menu panel is centred on the court's midpoint.
    					canvas.drawBitmap(bmpInGameMenu, courtHMid - (bmpInGameMenu.getWidth() * 0.5f),  courtVMid - (bmpInGameMenu.getHeight() * 0.5f), null);
    					canvas.drawBitmap(btnViewStats.GetBmp(), btnViewStats._xpos, btnViewStats._ypos, null);
    					canvas.drawBitmap(btnContinue.GetBmp(), btnContinue._xpos, btnContinue._ypos, null);

    					if (isPaused)
    					{
    						p.setColor(Color.WHITE);
    						p.setTextSize(smallTextSize);
    						p.setAntiAlias(true);
    						// The hint sits 26% of the court height below the Continue button.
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
				// Left alignment lasts only for the rest of this frame, because the Paint is
				// rebuilt on every call.
				p.setTextAlign(Paint.Align.LEFT);
				canvas.drawText("Choose your Pod ...", screenWidth * 0.05f, screenHeight * 0.225f, p);
				chsQuickPlayPod.DrawChooser(canvas);				
				
				// Set difficulty text for opponent header:
				String t = "";
				// An opponent id not in this list leaves the header as "Choose opponent " with no
				// difficulty.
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
					// The set buttons share the Play button's row. They read btnPlay._ypos as it
					// stood before the update below, so they use the previous frame's value.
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
					// The Play button appears only once all three choosers are valid. Its position
					// is recomputed each frame from its bitmap size. For example, an 800 px screen
					// centres it at y 740.
					btnPlay._xcentre = screenWidth * 0.5f;
					btnPlay._ycentre = screenHeight * 0.925f;
					btnPlay._xpos = btnPlay._xcentre - (btnPlay.GetBmp().getWidth() * 0.5f);
					btnPlay._ypos = btnPlay._ycentre - (btnPlay.GetBmp().getHeight() * 0.5f);
					canvas.drawBitmap(btnPlay.GetBmp(), btnPlay._xpos, btnPlay._ypos, null);
				}
    		}
    		
    }

    }
    
}
