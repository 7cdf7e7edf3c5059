package uk.co.altenia.podstennisfree;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.SoundPool;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import java.util.HashMap;
import java.util.Random;

public class PodsTennisActivity extends Activity
{
	private Random rand;
	private float screenHeight=0;
	private float screenWidth=0;
	private Rect rectOverlay=null;
	private float outerLeft=0;
	private float outerRight=0;
	private float courtVMid=0;
	private float courtHMid=0;
	private float courtTop=0;
	private float courtBottom=0;
	private float courtLeft=0;
	private float courtRight=0;
	private float courtHeight=0;
	private float courtWidth=0;
	private float courtTopServe=0;
	private float courtBottomServe=0;
	private float tinyTextSize=0;
	private float smallTextSize=0;
	private float midTextSize=0;
	private float serveBRX=0;
	private float serveBRY=0;
	private float serveBLX=0;
	private float serveBLY=0;
	private float serveTRX=0;
	private float serveTRY=0;
	private float serveTLX=0;
	private float serveTLY=0;
	private boolean serviceShot=false;
	private SoundManager gameSounds=new SoundManager();
	private cPower pb=null;
	private Bitmap bmpBallHit=null;

    class Panel extends SurfaceView implements SurfaceHolder.Callback
    {

    	private GameThread _thread;
		private Bitmap bmpOverlayC=null;
		private Bitmap bmpOverlayI=null;
		private Bitmap bmpIndoorOverlay=BitmapFactory.decodeResource(getResources(), R.drawable.bmp_indoor_overlay);
		private Bitmap bmpCementOverlay=BitmapFactory.decodeResource(getResources(), R.drawable.bmp_cement_overlay);

		public Panel(Context context)
		{
			super(context);
			getHolder().addCallback(this);
		}
		
		@Override
		public void surfaceCreated(SurfaceHolder holder)
		{
			// The thread starts before the layout fields below are set, so it can see them at 0
			// until this method returns.
			_thread.setRunning(true);
			_thread.start();
			
			Rect surfaceSize=holder.getSurfaceFrame();
			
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
			
			// The court is 1.75 times as tall as it is wide. A 480 px wide screen gives a 288 px
			// court that is 504 px tall.
			courtHeight=(courtRight-courtLeft)*1.75f;
			courtTop=courtVMid-courtHeight*0.5f;
			courtBottom=courtVMid+courtHeight*0.5f;
			
			// Service lines sit 23% of the court height in from each baseline.
			courtTopServe=courtTop+courtHeight*0.23f;
			courtBottomServe=courtBottom-courtHeight*0.23f;
			
			// Side margins are 17% of the court width, so the overlay spans 1.34 court widths.
			outerLeft=courtLeft-courtWidth*0.17f;
			outerRight=courtRight+courtWidth*0.17f;
			
			rectOverlay=new Rect();
			rectOverlay.top=(int)courtTop;
		    rectOverlay.left=(int)outerLeft;
		    rectOverlay.bottom=(int)courtBottom;
		    rectOverlay.right=(int)outerRight;
		    
		    // Overlays are prescaled once to rectOverlay's size, so drawing them needs no
		    // per-frame scaling.
		    bmpOverlayC=Bitmap.createScaledBitmap(bmpCementOverlay, (int)(outerRight-outerLeft), (int)courtHeight, false);
		    bmpOverlayI=Bitmap.createScaledBitmap(bmpIndoorOverlay, (int)(outerRight-outerLeft), (int)courtHeight, false);
		    
		    // The unscaled sources are released once their scaled copies exist.
		    bmpCementOverlay=null;
		    bmpIndoorOverlay=null;
		    
		    // Serve positions are 30% of a half-court in from each sideline and 5% of the court
		    // height beyond each baseline.
		    serveTLX=courtLeft+(courtHMid-courtLeft)*0.3f;
			serveTLY=courtTop-(courtHeight)*0.05f;
		    
		    serveTRX=courtRight-(courtHMid-courtLeft)*0.3f;
			serveTRY=serveTLY;
			
			serveBLX=courtLeft+(courtHMid-courtLeft)*0.3f;
			serveBLY=courtBottom+(courtHeight)*0.05f;
		    
		    serveBRX=courtRight-(courtHMid-courtLeft)*0.3f;
			serveBRY=serveBLY;
		}

		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
		{
		}

		@Override
		public void surfaceDestroyed(SurfaceHolder holder)
		{
			boolean retry = true;
			_thread.setRunning(false);
			// Keeps joining until the thread has really ended, so it never draws to the surface
			// after it is destroyed.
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

	}

    // loads and plays the game sounds
    class SoundManager
    {
		// constants for locations in sound pool
		static final int BALL_HIT = 4;
		static final int BALL_FAULTED1 = 7;
		static final int BALL_FAULTED2 = 8;
		static final int BALL_FAULTED3 = 9;
		static final int BALL_FAULTED4 = 10;
		static final int POWERIO_1 = 5;
		static final int POWERIO_2 = 6;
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
	    	// At most 12 sounds play at once.
	    	_SoundPool = new SoundPool(12, AudioManager.STREAM_MUSIC, 0);
	    	_SoundPoolMap = new HashMap<Integer, Integer>();
	    }

	    public void addSound(int Index,int SoundID)
	    {
	    	_SoundPoolMap.put(Index, _SoundPool.load(_Context, SoundID, 1));
	    }

	    public void playSound(int index)
	    {
	    	_SoundPool.play(index,1,1,1,0,1f);
	    }

	    public void playFault()
	    {
	    	// Pitch rate is 1.0 to 1.4 in steps of 0.1.
	    	int pitchOffset=rand.nextInt(5);
	    	int whichSound=rand.nextInt(4);

	    	if(whichSound==0)
	    		_SoundPool.play(BALL_FAULTED1,1,1,1,0,1f+((float)pitchOffset*0.1f));
	    	else if(whichSound==1)
	    		_SoundPool.play(BALL_FAULTED2,1,1,1,0,1f+((float)pitchOffset*0.1f));
	    	else if(whichSound==2)
	    		_SoundPool.play(BALL_FAULTED3,1,1,1,0,1f+((float)pitchOffset*0.1f));
	    	else if(whichSound==3)
	    		_SoundPool.play(BALL_FAULTED4,1,1,1,0,1f+((float)pitchOffset*0.1f));
	    }
	    
	    public void playCheer()
	    {
	    	int pitchOffset=rand.nextInt(5);
	    	int whichSound=rand.nextInt(4);

	    	if(whichSound==0)
	    		_SoundPool.play(CHEER_1,1,1,1,0,1f+((float)pitchOffset*0.1f));
	    	else if(whichSound==1)
	    		_SoundPool.play(CHEER_2,1,1,1,0,1f+((float)pitchOffset*0.1f));
	    	else if(whichSound==2)
	    		_SoundPool.play(CHEER_3,1,1,1,0,1f+((float)pitchOffset*0.1f));
	    	else if(whichSound==3)
	    		_SoundPool.play(CHEER_4,1,1,1,0,1f+((float)pitchOffset*0.1f));
	    }

        public void playOof()
	    {
	    	int pitchOffset=rand.nextInt(5);
	    	int whichSound=rand.nextInt(2);

	    	if(whichSound==0)
	    		_SoundPool.play(POWERIO_1,1,1,1,0,1f+((float)pitchOffset*0.1f));
	    	else
	    		_SoundPool.play(POWERIO_2,1,1,1,0,1f+((float)pitchOffset*0.1f));
	    }
        
        public void GoodGame(int whichSound)
        {
        	// Only four pitch steps here, 1.0 to 1.3.
        	int pitchOffset=rand.nextInt(4);
    		_SoundPool.play(whichSound,1,1,1,0,1f+((float)pitchOffset*0.1f));
        }
        
        public void AnnounceScore(int whichSound)
        {
        	int pitchOffset=rand.nextInt(5);
    		_SoundPool.play(whichSound,1,1,1,0,1f+((float)pitchOffset*0.1f));
        }
        
        /**
         * Scores are tennis points with score1 said first. Pairs not listed, such as 0-0, play
         * nothing. At 40-40 the advantage flag picks advantage over deuce.
         */
        public void playScore(int score1,int score2,boolean advantage)
	    {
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
	    	_SoundPool.play(BALL_HIT,1,1,1,0,1f+((float)pitchOffset*0.1f));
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
        	_bmp=strip;
        	// _frameCount holds the last valid index, not the number of frames.
        	_frameCount=frames-1;
        	// Integer division: a 100 px strip with 3 frames gives 33 px frames and ignores the
        	// last pixel.
        	_frameWidth=strip.getWidth()/frames;
        	_height=strip.getHeight();
        	_dir=1;
        	_index=0;
        }
        
        public void SetAnim(int dir,long speed,boolean reset)
        {
        	if(reset==true)
        		_index=0;
        	
        	_dir=dir;
        	_speed=speed;
        	_time=System.currentTimeMillis();
        }
 
        public void Draw(Canvas canvas,float xpos,float ypos)
        {       
        	// Frames advance at most once per _speed ms, whatever the draw rate. A dir of 1 steps
        	// forward and 0 steps backward, wrapping at both ends; any other value holds the
        	// frame.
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
        	// The cast applies to _frameWidth before the multiply.
        	src.left=(int) _frameWidth*_index;
        	src.right=src.left+(int)_frameWidth;
         
        	Rect dst=new Rect();
        	// The frame is drawn centred on the given position.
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
        private float _zpos;
        private float _xdest;
        private float _ydest;
        private float _xdelta;
        private float _ydelta;
        private float _speed;
        private String _state;
        private float _maxSpeed;
        private float _xlead;
        private float _ylead;
        private boolean _inPlay;
        private float _g;
        private float _zspeed;
        private int _bounceCount;
        private boolean _nethit;
        private boolean _isOut;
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
        	// Scaled to screen width so play feels the same on any screen size.
        	_maxSpeed=0.0125f*screenWidth;
        	_inPlay=false;
        	_g=-0.008f;
        	_powerShot=false;
        }
        
        public void Hit(float xpos,float ypos,float speed)
        {
        	float predictAdj=30;
        	float gConst=_g;
        	float maxSpeedFactor=0.0021f*screenHeight;

        	_speed=speed;
        	
        	// Scales shot speed with screen height, capped at 1.5. At height 600 the factor is
        	// 1.26; at 800 it would be 1.68, so it is capped.
        	if(maxSpeedFactor>1.5f)
        		maxSpeedFactor=1.5f;
        	
        	_speed=_speed*maxSpeedFactor;
        	
        	_powerShot=false;
        	
        	if(pb._clicked)
        	{
        		// The doubled speed is also used in the height formula below, so a power shot
        		// halves the flight time and flattens the arc.
        		_speed=_speed*2.0f;
        		_powerShot=true;
        		gameSounds.playOof();
        	}
        	
        	_xdest=xpos;
			_ydest=ypos;
			
			_xdelta=xpos-_xpos;
			_ydelta=ypos-_ypos;

			float length=(float)Math.sqrt((_xdelta*_xdelta)+(_ydelta*_ydelta));
			
			// The target must differ from the ball's position; a zero length makes both deltas
			// NaN.
			_xdelta=_xdelta/length;
			_ydelta=_ydelta/length;
			
			if(serviceShot==true)
				predictAdj=100f;//lead ball further for service arcs
			
			// The lead point lies past the target along the direction of travel, by 30 px, or 100
			// px for a serve.
			_xlead=xpos+_xdelta*predictAdj;
			_ylead=ypos+_ydelta*predictAdj;

			// Solves z0 + v*t + g*t*t/2 = 0 for v, with flight time t = length/_speed frames, so
			// the ball returns to the ground near the target. With length 200, speed 4, z 5 and g
			// -0.008: t = 50, v = 0.2 - 0.1 = 0.1.
			_zspeed=(-gConst*length/(2*_speed))-((_speed*_zpos)/length);//quadratic gravity
			// Trims the launch speed slightly, so the first bounce falls a little short of the
			// target.
			_zspeed=_zspeed*0.975f;

			_nethit=false;
			_bounceCount=0;
			_isOut=false;

			gameSounds.playHit();
        }
 
        public void Draw(Canvas canvas)
        {
        	if(_inPlay==true)
        	{
	        	_xpos=_xpos+(_xdelta*_speed);
				_ypos=_ypos+(_ydelta*_speed);
				_zpos+=_zspeed;
				_zspeed+=_g;
				
				if(_zpos<=0)
				{
					_zpos=0;
					// Reversing and keeping 70% of the vertical speed makes each bounce lower than
					// the last.
					_zspeed*=-0.70f;
					
					_ballBounceX=_xpos;
					_ballBounceY=_ypos;
					_ballBounceAlpha=255;
	
					_bounceCount++;
				}
        	}
        	
			// The strip frame is chosen by height, one frame per unit of z, clamped to 13, so the
			// strip needs at least 14 frames.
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
        	
        	Paint paintS = new Paint();
        	paintS.setTextSize(12f);
	   		paintS.setColor(Color.WHITE);

	   		canvas.drawBitmap(_bmp, src, dst,null);
        }
        
        public void DrawBounce(Canvas canvas)
        {
        	Paint paintS = new Paint();

        	if(_ballBounceAlpha>0)
        	{
        		paintS.setAlpha(_ballBounceAlpha);
        		canvas.drawBitmap(bmpBallHit, _ballBounceX-(bmpBallHit.getWidth()*0.5f), _ballBounceY-(bmpBallHit.getHeight()*0.5f), paintS);
        		// Fades 5 alpha per draw, so a mark lasts 51 draws from 255.
        		_ballBounceAlpha=_ballBounceAlpha-5;
        		
        		if(_ballBounceAlpha<0)
        			_ballBounceAlpha=0;
        	}
        }
    }
    
    /**
     * Button with a timed press cycle. Its state only advances when GetBmp is called, so it must
     * be polled every frame.
     */
    class cButton
    {
		private boolean _clicked=false;
		private boolean _trigger=false;
		private boolean _instigate=false;
		
		private long _triggerTime=0;;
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
        	
        	_width=bmpU.getWidth();
        	_height=bmpU.getHeight();
        	_xpos=xpos-_width*0.5f;
        	_ypos=ypos-_height*0.5f;
        	_xcentre=xpos;
        	_ycentre=ypos;
        }
        
        /**
         * Shows the pressed bitmap for 200 ms.
         */
        public void Click()
        {
        	_clicked=true;
        	_clickTime=System.currentTimeMillis();
        	_resetTime=_clickTime+200L;
        }

        public Bitmap GetBmp()
        {
        	Bitmap _bmpTemp=_bmpUp;
        	
        	if(_clicked==true)
        		_bmpTemp=_bmpDown;

        	// 250 ms after release _instigate is set; nothing here clears it.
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
        	
        	return(_bmpTemp);
        }
    }

}
