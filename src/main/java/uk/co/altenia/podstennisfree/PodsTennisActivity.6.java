package uk.co.altenia.podstennisfree;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import java.util.ArrayList;
import java.util.Random;

/*
 * Game activity. The inner classes below draw and handle the selection chooser,
 * the on-screen messages, the player and CPU pods, and the power shot indicator.
 */
public class PodsTennisActivity extends Activity 
{
  //===================================================================================================
  // Widgets
  //===================================================================================================

  /** Random number generator. */
  private Random rand;

  /** Flag for any game event taking place, eg. a serve, or a point being won. */
  private String gameEvent = "";

  /** Flag to indicate the pod is ready to serve. */
  private boolean readyToServe = false;

  /** Screen width in pixels. */
  private float screenWidth = 0.0f;

  /** Court boundaries, determined at runtime according to current screen size. */
  private float courtVMid = 0.0f, courtHMid = 0.0f, courtBottom = 0.0f, courtLeft = 0.0f, courtRight = 0.0f, courtHeight = 0.0f, courtWidth = 0.0f, courtTopServe = 0.0f;

  /** Game paused state. */
  private boolean isPaused = false;

  /** Game hint for serve. */
  private float serveHintX = 0.0f;
  private float serveHintY = 0.0f;

  //===================================================================================================
  // Sound
  //===================================================================================================

  private SoundManager gameSounds = new SoundManager();

  //===================================================================================================
  // Objects
  //===================================================================================================

  private cBall ball = null;

  //===================================================================================================
  // Bitmaps
  //===================================================================================================

  private Bitmap bmpLock = null;
  private Bitmap bmpMoveTo = null;
  private Bitmap bmpHitTo = null;
  private Bitmap bmpServeHint = null;
  private Bitmap bmpPodShadow = null;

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
    private boolean _recieving;
    private boolean _serveInit;
    private float _maxSpeed;
    private long _react;

    private float _frameAdj;
    private int _skill;
    private int _accuracy;
    private float _power;
    private long _hitTime;

    //===================================================================================================
    // Constructor
    //===================================================================================================

    public cPod(Bitmap strip, int frames, float x, float y, boolean player)
    {

      // _maxSpeed is set here only for the player; a CPU pod gets it from SetSkillLevel.
      // screenWidth must already be set, or every speed derived from it here is zero.
      _isPlayer = player;
      _bmp = strip;
      // Index 6 is the straight-ahead frame, and Draw picks indexes from 0 to 12, so the strip
      // needs at least 13 frames.
      _frameCount = frames - 1;
      // Integer division of the strip width. For example, a 1300 px strip with 13 frames gives 100
      // px frames.
      _frameWidth = strip.getWidth() / frames;
      _height = strip.getHeight();
      _index = 6;
      _xpos = x;
      _ypos = y;
      _xdest = x;
      _ydest = y;
      _speed = 0;
      _state = "stopped";

      if (_isPlayer)
        _maxSpeed = 0.00625f * screenWidth;

      // This scales the speed-to-frame mapping with the screen. At screenWidth 800 it is 4, so
      // moving right at speed 1 picks frame 10.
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
      // Every new destination restarts acceleration from zero.
      _speed = 0;
      _xdest = x;
      _ydest = y;

      _xdelta = x - _xpos;
      _ydelta = y - _ypos;
      double mag = Math.sqrt((_xdelta * _xdelta) + (_ydelta * _ydelta));

      // For a target within half a pixel, _state is left unchanged and the deltas are left
      // unnormalised.
      if (mag < 0.5) //stay still
      {
        return;
      }

      // After normalising, the deltas form a unit vector, so _speed is pixels moved per frame
      // along it.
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
        // The pod coasts along its last direction, slowing by 0.5 px per frame. It does not aim
        // for the exact destination.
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
        float check = _maxSpeed;
        float dx, dy;
        double dist;

        // During either serve, this cap replaces _maxSpeed. At screenWidth 800 it is 6.4 px per
        // frame.
        if (gameEvent == "player_serve" || gameEvent == "cpu_serve")
        {
          check = 0.008f * screenWidth;
        }
        // The pod accelerates 0.25 px per frame each frame until it reaches its cap.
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
            // A receiving CPU pod is held to 40% of the cap. At screenWidth 800 during a serve
            // that is 2.56 px per frame.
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

        // Braking starts 20 px short of the target, and the coast after it can carry the pod past
        // that point.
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
        // The horizontal velocity is scaled into a lean of -6 to 6. The clamp keeps _index within
        // 0 to 12.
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
        // The hit-to marker is drawn only while the CPU's shot is in play, or while the player is
        // ready to serve.
        if ((ball._state == "cpuhit") || (gameEvent == "player_serve" && readyToServe))
        {
          // A sum of zero or less is read as "no target chosen", so (0,0) hides the marker.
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
      // The cast applies to _frameWidth alone, so the source offset is a whole-pixel multiple of
      // the frame index.
      src.left = (int) _frameWidth * _index;
      src.right = src.left + (int) _frameWidth;

      dst = new Rect();
      // Destination rectangles are centred on _xpos and _ypos, so the position is the pod's
      // centre, not its corner.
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
          serveHintX = _xpos - (bmpServeHint.getWidth() * 0.5f);
          // The hint is placed above the pod at 35% of the court height.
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

      // movement is a fraction of the screen width per frame. For example, 0.005 at width 800
      // gives 4 px per frame.
      _maxSpeed = screenWidth * movement;
      _react = react; //reaction time
    }

    //===================================================================================================
    // Cpu player
    //===================================================================================================
    public void cpuShotAI(float xTarget, float yTarget)
    {
      // This is a margin of 5% of court width, which keeps the aimed corners inside the lines.
      float w = courtWidth * 0.05f;
      float vxrand, vyrand, destx, desty;
      int temp;

      float a = 0, b = 0;
      int n = rand.nextInt(1);

      if (n == 0)
        a = rand.nextInt(11) * _accuracy;
      else
        a = rand.nextInt(11) * _accuracy * -1.0f;

      n = rand.nextInt(1);

      if (n == 0)
        b = rand.nextInt(11) * _accuracy;
      else
        b = rand.nextInt(11) * _accuracy * -1.0f;

      vxrand = a;
      vyrand = b;

      // _skill must be at least 1, because nextInt throws for a bound of zero or less. The corner
      // shot below is taken when temp is 0, which is one time in (_skill - 1). For example, skill
      // 3 gives a half chance.
      if (_skill == 1)
        temp = 0;
      else
        temp = rand.nextInt(_skill - 1);

      if (temp == 0)
      {
        // The shot goes to the corner on the side away from xTarget.
        if (xTarget <= courtHMid)
        {
          _bestX = courtRight - w - vxrand * 0.5f;
        }
        if (xTarget > courtHMid)
        {
          _bestX = courtLeft + w + vxrand * 0.5f;
        }

        // From deeper in the court, the aim is near the far line at full power. Closer in, the aim
        // is three margins short at 60% power.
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
        // These are preset targets measured up from courtBottom, each offset by the random spread.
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
    private float _height;
    private boolean _canShift = true;
    private boolean _invalid = false;
    private String _shift;
    private float _ypos;

    private ArrayList<cItem> _items;

    private int _selected;

    private Bitmap _leftBmp, _leftDownBmp, _rightBmp, _rightDownBmp;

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
      // The first item becomes the initial choice and sets the chooser height.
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
      // Shifts are ignored while item 0 is still sliding. All items move by the same step, so item
      // 0 stands for all of them.
      cItem chk = _items.get(0);

      if (chk._newxpos != chk._xpos)
        return;

      // up selects the next index, so the items slide left by one item width plus a 16 px gap.
      if (up) //shift left
      {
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
      // This reads by list position, so each item's index must equal its position in _items.
      _chosen = _items.get(_selected)._id;
    }

    public void SetHidden(int n)
    {
      for (cItem itm : _items)
      {
        // Only the first item with this index is locked.
        if (itm._index == n)
        {
          itm._hidden = true;
          break;
        }
      }
    }

    public void AdjustHidden(String id)
    {
      for (cItem itm : _items)
      {
        // Ids are compared by reference, so id must be the same String instance given to AddItem.
        // Every other item is unlocked.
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
        if (itm._newxpos > itm._xpos)
        {
          // Items slide 5 px per frame, and the last step snaps exactly onto _newxpos so the
          // equality checks can succeed.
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

        if (itm._newalpha > itm._alpha)
        {
          // The fade runs 20 per frame and is clamped to 0 to 255. A full fade takes 13 frames.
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

        // _invalid tracks whether the selected item is locked.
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

        // Every item moves the same distance at the same rate, so one arriving means all have
        // arrived.
        if (itm._xpos == itm._newxpos)
          _canShift = true;
      }

      if (_canShift)
      {
        // At either end of the list, that side's arrow is shown pressed. During a slide, the arrow
        // for the direction taken is shown pressed.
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
      // This is placed using _rightBmp's width, so the pressed right bitmap is expected to be the
      // same width.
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
        // Items are laid out in a row by index, with item 0 centred on screen. For example, at
        // screen 800 and item width 200, index 0 sits at 300 and index 1 at 516.
        _xpos = (int) ((screenWidth * 0.50f) - ((bmp.getWidth() * 0.5f)) + ((_index) * (bmp.getWidth() + 16.0f)));
        _newxpos = _xpos;
        // Only item 0 starts visible. The others fade in when selected.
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
     * Each cMessage decodes its own copy of every message bitmap when it is created.
     */
    private Bitmap _bmpAce = BitmapFactory.decodeResource(PodsTennisActivity.this.getResources(), R.drawable.bmp_ace);
    private Bitmap _bmpOut = BitmapFactory.decodeResource(PodsTennisActivity.this.getResources(), R.drawable.bmp_out);
    private Bitmap _bmpPlay = BitmapFactory.decodeResource(PodsTennisActivity.this.getResources(), R.drawable.bmp_play);
    private Bitmap _bmpFault = BitmapFactory.decodeResource(PodsTennisActivity.this.getResources(), R.drawable.bmp_fault);
    private Bitmap _bmpGetReady = BitmapFactory.decodeResource(PodsTennisActivity.this.getResources(), R.drawable.bmp_getready);
    private Bitmap _bmpGameWon = BitmapFactory.decodeResource(PodsTennisActivity.this.getResources(), R.drawable.bmp_gamewin);
    private Bitmap _bmpGameLost = BitmapFactory.decodeResource(PodsTennisActivity.this.getResources(), R.drawable.bmp_gamelost);
    private Bitmap _bmpSetLost = BitmapFactory.decodeResource(PodsTennisActivity.this.getResources(), R.drawable.bmp_setlost);
    private Bitmap _bmpSetWon = BitmapFactory.decodeResource(PodsTennisActivity.this.getResources(), R.drawable.bmp_setwin);
    private Bitmap _bmpMatchLost = BitmapFactory.decodeResource(PodsTennisActivity.this.getResources(), R.drawable.bmp_matchlost);
    private Bitmap _bmpMatchWon = BitmapFactory.decodeResource(PodsTennisActivity.this.getResources(), R.drawable.bmp_matchwin);

    public cMessage()
    {

    }

    public void Show(String m)
    {
      // Messages are compared by reference, so they must be passed as literals. An unmatched m
      // keeps the previous bitmap, but still resets the fade and timer.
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
      _alpha = 255;
      // The message stays fully opaque for 1.5 s, then fades 20 per frame.
      _life = System.currentTimeMillis() + 1500L;
      _showing = true;
    }

    public void Draw(Canvas canvas)
    {
      Paint paint = new Paint();
      paint.setAlpha(_alpha);

      // _showing is cleared on the first draw after the fade ends, and nothing is drawn from then
      // on.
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
    private Bitmap _bmpUp = BitmapFactory.decodeResource(PodsTennisActivity.this.getResources(), R.drawable.bmp_powershot_up);
    private Bitmap _bmpDown = BitmapFactory.decodeResource(PodsTennisActivity.this.getResources(), R.drawable.bmp_powershot_down);
    /**
     * Field initialisers run in order, so _bmpUp must be decoded before its size is read here.
     */
    private float _width = _bmpUp.getWidth();
    private float _height = _bmpUp.getHeight();
    private float _xposLeft = screenWidth * 0.02f;
    private float _xposRight = screenWidth - (screenWidth * 0.02f) - _width;
    /**
     * screenWidth and courtVMid must be set before a cPower is created, because these positions
     * are fixed at construction.
     */
    private float _ypos = courtVMid - (_height * 0.5f);
    private float _centreXLeft = _xposLeft + (_width * 0.5f);
    private float _centreXRight = _xposRight + (_width * 0.5f);
    private float _centreY = _ypos + (_height * 0.5f);
    private boolean _show = false;
    private boolean _clicked = false;
    /**
     * _side is 0 for left and 1 for right, matching the two arrow positions above.
     */
    private int _side = 0; //left/right

    public cPower()
    {

    }
  }
}
