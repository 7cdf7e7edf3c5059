package uk.co.altenia.podstennisfree;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.GestureDetector;
import android.view.MotionEvent;

public class PodsTennisActivity extends Activity {
	
	// court layout

	private boolean serveRight = false;
	private float screenWidth = 0;
	private String courtType = "";
	private float courtTop = 0;
	private float courtLeft = 0;
	private float courtHeight = 0;
	private float courtWidth = 0;

	// match & point scores, etc

	private String matchWinner = "";
	private boolean deuce = false;
	private String advantage = "";

	private int playerScore = 0;
	private int cpuScore = 0;
	private int playerGames = 0;
	private int cpuGames = 0;
	private int playerSets = 0;
	private int cpuSets = 0;
	private float smallTextSize = 0; // small text size
	private boolean secondServe = false;
	
	class cScore
	{
		private Bitmap _bmpGrassBoard = BitmapFactory.decodeResource(getResources(), R.drawable.bmp_scoreboard_grass);
		private Bitmap _bmpClayBoard = BitmapFactory.decodeResource(getResources(), R.drawable.bmp_scoreboard_clay);
		private Bitmap _bmpIndoorBoard = BitmapFactory.decodeResource(getResources(), R.drawable.bmp_scoreboard_indoor);
		private Bitmap _bmpCementBoard = BitmapFactory.decodeResource(getResources(), R.drawable.bmp_scoreboard_cement);
		
		boolean _show;
		boolean _hide = true;
		int _alpha = 255;
		/**
		 * The slide distance is the grass board's width, whichever court type is drawn.
		 */
		float _width = _bmpGrassBoard.getWidth();
		float _slideX = 0;
		
		public cScore()
		{
		}
		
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
			// This paint is also passed to drawBitmap, so _alpha fades the board as well as the
			// text.
			textPaint.setAlpha(_alpha);

			float wid, x, y;
			Bitmap bmpBoard;
			String txt = "";
			
			// slide in ...
			
			if (!_hide)
			{
				// Each Draw call moves the board 10 px, clamped to the range 0 to _width. A 300 px
				// board takes 30 frames to fully show or hide.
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
					// Serving right, the board enters from the right edge. At full slide x =
					// screenWidth - _width, so the board sits flush with the right edge.
					x = screenWidth - _slideX;
					y = courtTop - (courtHeight * 0.05f);
				}
				else
				{
					// Otherwise x runs from -_width to 0, sliding in from the left edge.
					x = -_width + _slideX;
					y = courtTop - (courtHeight * 0.05f);
				}

				// draw bitmap ...
				
				canvas.drawBitmap(bmpBoard, x, y, textPaint);
				
				// approx text scale is determined by board width ...
				
				wid = bmpBoard.getWidth();
				// An "A" after a score marks the side holding advantage.
				if (advantage == "cpu")
				{
					// Text offsets are fractions of the board width, so both axes scale with the
					// board. With wid = 200 the CPU row sits at y + 55.4 and the player row at y +
					// 90.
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
				
				// Both flags can be set, giving "Deuce Second Serve".
				if (deuce)
					txt = "Deuce ";
				if (secondServe)
					txt += "Second Serve";
				if (txt != "")
				{
					// Alignment and typeface change only after the score columns are drawn, so
					// this affects just the status line.
					textPaint.setTextAlign(Paint.Align.LEFT);
					textPaint.setTypeface(Typeface.DEFAULT);

					// The status line is placed from the court size rather than the board width.
					canvas.drawText(txt, x + (courtWidth * 0.02f), y + (courtHeight * 0.285f), textPaint);
				}
			}
		}
	}

	class cStat
	{
		private int _acesPlayer;
		/**
		 * Serve counters are floats so the in/total ratio below divides without integer
		 * truncation.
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
		
		/**
		 * Clears both sides' counters so a new match starts from zero.
		 */
		public void Reset()
		{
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
			if (matchWinner == "player")
				win = "  You Won!!";
			else if (matchWinner == "cpu")
				win = "  You Lost!!";
			
			canvas.drawText("Player stats :" + win, x, y, textPaint);
			
			// Section headings are followed by a gap of 10% of court height, and stat rows are 5%
			// apart.
			y += courtHeight * 0.1f;
			canvas.drawText("Aces", x, y, textPaint);
			canvas.drawText("" + _acesPlayer, x + (courtWidth * 0.9f), y, textPaint);

			y += courtHeight * 0.05f;
			canvas.drawText("1st serves in", x, y, textPaint);
			per = 0;
			// The guard keeps the percentage at 0 before any serve instead of dividing by zero.
			// The int cast truncates, so 2 of 3 shows 66%.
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


	// gesture listener that consumes neither taps nor scrolls ...
	class myDetector extends GestureDetector.SimpleOnGestureListener
	{
		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) 
		{
			// Returning false leaves the tap unconsumed for other handlers.
			return false;
		}
		
		@Override
	    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
	    {
			// Scrolls are likewise left unconsumed.
			return false;		
	    }	
	}  
}
