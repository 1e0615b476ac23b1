package com.garvizo.microwave.animation;

import android.animation.Animator;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.garvizo.microwave.MWApp;
import com.garvizo.microwave.MWLog;
import com.garvizo.microwave.R;

import java.util.Random;

/**
 * Manager for the clean prompt animation (wiping up spills by moving clean sponge).
 */
public class MWCleanPromptAnimation implements Animator.AnimatorListener, ViewTreeObserver.OnGlobalLayoutListener, View.OnTouchListener {

    //////////////////////////////////////////////////////////////////////////////////////////////////
    ////////////////////////////////////////  CONSTANTS  //////////////////////////////////////////////
    //////////////////////////////////////////////////////////////////////////////////////////////////

    // animation states:
    private static final int        STATE_FADE_IN       = 0;
    /**
     * The moves run in this order. Their offsets -150, +300, -300, +300, -150 add up to 0, so the
     * sponge ends where the fade in left it.
     */
    private static final int        STATE_MOVE_LEFT     = 1;
    private static final int        STATE_MOVE_RIGHT    = 2;
    private static final int        STATE_MOVE_LEFT1    = 3;
    private static final int        STATE_MOVE_CENTER   = 4;
    private static final int        STATE_STOP          = 5;

    private static final String TAG = "MWCleanPromptAnimation";

    //////////////////////////////////////////////////////////////////////////////////////////////////
    /////////////////////////////////////////////  CALLBACKS  ///////////////////////////////////////
    //////////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * This callback is generated each time the user moves the sponge after the animation is started.
     * This is used to determine when the user has "wiped off" a hotspot.
     */
    public interface Callbacks {

        void cleanSpongeMoved(float spongeX, float spongeY);
    }

    //////////////////////////////////////////////////////////////////////////////////////////////////
    /////////////////////////////////////  CONSTRUCTION   ////////////////////////////////////////////
    //////////////////////////////////////////////////////////////////////////////////////////////////

    public MWCleanPromptAnimation(ImageView view, Callbacks callbacks) {

        m_promptView = view;

        // register for on layout change events, so we can get original view coords:
        m_promptView.getViewTreeObserver().addOnGlobalLayoutListener(this);

        // set touch handler:
        m_promptView.setOnTouchListener(this);

        // While disabled, Android does not pass touches to the touch listener, so the user cannot
        // drag until the demo reaches STATE_STOP.
        m_promptView.setEnabled(false); // start disabled

        // get the view's property animator:
        m_animator = m_promptView.animate();

        // set listener in order to track state:
        m_animator.setListener(this);

        m_downPoint = new PointF();
        m_currentPoint = new PointF();

        m_callbacks = callbacks;
    }

    //////////////////////////////////////////////////////////////////////////////////////////////////
    ////////////////////////////////////  STARTING/CANCELING   ///////////////////////////////////////
    //////////////////////////////////////////////////////////////////////////////////////////////////

    public void start() {

        // initialize to the right state:
        m_promptView.setAlpha(0.0f);
        m_promptView.setVisibility(View.VISIBLE);

        // Before the first layout pass m_initialPoint is null and the view stays where it is.
        // Afterwards this undoes any drag or wipe offset left from an earlier run.
        if (m_initialPoint != null) {

            m_promptView.setX(m_initialPoint.x);
            m_promptView.setY(m_initialPoint.y);
        }

        m_state = STATE_FADE_IN;
        // Disabled again until this run's demo reaches STATE_STOP.
        m_promptView.setEnabled(false);

        // set what we need, pass to animator...
        m_animator.setListener(this);
        m_animator.setDuration(250);
        m_animator.alpha(1.0f);
    }

    public void cancel() {

        // Without the listener, cancelling runs no onAnimationEnd step: no next move or sound.
        m_animator.setListener(null);
        m_animator.cancel();
        // INVISIBLE, unlike GONE, keeps the view's layout space.
        m_promptView.setVisibility(View.INVISIBLE);
    }

    //////////////////////////////////////////////////////////////////////////////////////////////////
    //////////////////////////////////////  LAYOUT CHANGE  ///////////////////////////////////////////
    //////////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * Called when the view's layout has changed, used to determine the view's original position.
     */
    @Override
    public void onGlobalLayout() {

        // record the view's initial location:
        if (m_initialPoint == null) {
            // Only the first layout is kept. getX/getY include translation, so this is the
            // position before any wipe or drag moves it.
            m_initialPoint = new PointF(m_promptView.getX(), m_promptView.getY());

            MWLog.v(TAG, "Set initial position");
        }

        // not needed anymore:
        m_promptView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }

    //////////////////////////////////////////////////////////////////////////////////////////////////
    /////////////////////////////////   ANIMATOR CALLBACKS   /////////////////////////////////////////
    //////////////////////////////////////////////////////////////////////////////////////////////////

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {

        // Each end queues the next move on the same animator. Every move runs at 1 px per ms: 150
        // px in 150 ms, 300 px in 300 ms.
        switch (m_state) {

            case STATE_FADE_IN:

                m_animator.setDuration(150);
                m_animator.translationXBy(-150.0f);
                m_state = STATE_MOVE_LEFT;

                // left wipe sound:
                MWApp.getInstance().playSound(R.raw.wipe09);
                break;

            case STATE_MOVE_LEFT:

                m_animator.setDuration(300);
                m_animator.translationXBy(300.0f);
                m_state = STATE_MOVE_RIGHT;

                // right wipe sound:
                MWApp.getInstance().playSound(R.raw.wipe10);
                break;

            case STATE_MOVE_RIGHT:

                m_animator.setDuration(300);
                m_animator.translationXBy(-300.0f);
                m_state = STATE_MOVE_LEFT1;

                // left wipe sound:
                MWApp.getInstance().playSound(R.raw.wipe11);
                break;

            case STATE_MOVE_LEFT1:

                m_animator.setDuration(300);
                m_animator.translationXBy(300.0f);
                m_state = STATE_MOVE_CENTER;

                // right wipe sound:
                MWApp.getInstance().playSound(R.raw.wipe12);
                break;

            case STATE_MOVE_CENTER:

                m_animator.setDuration(150);
                m_animator.translationXBy(-150.0f);
                m_state = STATE_STOP;

                // left wipe sound:
                MWApp.getInstance().playSound(R.raw.wipe09);
                break;

            case STATE_STOP:

                // No new property is animated here, so the chain stops. Enabling the view now
                // hands the sponge over to touch dragging.
                m_promptView.setEnabled(true);
                m_animator.cancel();
                break;
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

    //////////////////////////////////////////////////////////////////////////////////////////////////
    ////////////////////////////////////////  UTILITIES  //////////////////////////////////////////////
    //////////////////////////////////////////////////////////////////////////////////////////////////

    public static int randInt(int min, int max) {

        // Both ends are inclusive: randInt(1, 3) calls nextInt(3), gets 0..2 and returns 1..3. min
        // == max returns min. If max < min the bound is not positive and nextInt throws
        // IllegalArgumentException.
        Random rand = new Random();

        // nextInt is normally exclusive of the top value,
        // so add 1 to make it inclusive
        int randomNum = rand.nextInt((max - min) + 1) + min;

        return randomNum;
    }

    //////////////////////////////////////////////////////////////////////////////////////////////////
    ////////////////////////////////////////  TOUCH  //////////////////////////////////////////////
    //////////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * Touch-drag the sponge around after the animation is started. With each move, call the callback
     * with position of the sponge.
     * @param view Sponge view
     * @param event Touch event
     * @return True if touch was handled here or lower.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {

        // detect touch down and move:
        int id = event.getAction();
        switch (id) {

            // event.getX/getY are relative to the view, so the down point is the finger's offset
            // inside the sponge.
            case MotionEvent.ACTION_DOWN:

                m_downPoint.x = event.getX();
                m_downPoint.y = event.getY();

                m_currentPoint.x = view.getX();
                m_currentPoint.y = view.getY();
                break;

            case MotionEvent.ACTION_MOVE: {

                // The view follows the finger, so the finger stays near the same offset inside it.
                // This difference is therefore the movement since the last event, not since touch
                // down.
                PointF move = new PointF(event.getX() - m_downPoint.x, event.getY() - m_downPoint.y);

                // Only consider a wipe sound when the move exceeds a small threshold:

                if (Math.abs(move.x) > 15 || Math.abs(move.y) > 15){

                    // The 15 px threshold applies to that per-event step, so only quick strokes
                    // qualify. About one qualifying move in four (chance above 0.75) plays a
                    // sound, and only when no sound is already playing.
                    double chance = Math.random();

                    //If we are not playing the sound AND the chance is super good then play the sound

                    if (!MWApp.getInstance().isSoundPlaying()) {

                        if (chance > 0.75) {

                            // The low two bits cycle through the four wipe sounds. The counter is
                            // incremented first, so the first play is wipe10. The mask keeps 0..3
                            // even after int wraparound.
                            ++m_sound;

                            int resid = R.raw.wipe09;

                            switch (m_sound & 0x3) {

                                case 0:
                                    resid = R.raw.wipe09;
                                    break;
                                case 1:
                                    resid = R.raw.wipe10;
                                    break;
                                case 2:
                                    resid = R.raw.wipe11;
                                    break;
                                case 3:
                                    resid = R.raw.wipe12;
                                    break;
                            }

                            MWApp.getInstance().playSound(resid);
                        }
                    }
                }

                // Add the step to the stored position, then re-read it, so the next event builds
                // on where the view actually is.
                view.setX(m_currentPoint.x + move.x);
                view.setY(m_currentPoint.y + move.y);
                m_currentPoint.x = view.getX();
                m_currentPoint.y = view.getY();

                // let the callback know, if it exists:
                if (m_callbacks != null) {

                    // Report the sponge centre, e.g. a view at x 100 with width 80 gives 140.
                    float x = view.getX() + (0.5F * view.getWidth());
                    float y = view.getY() + (0.5F * view.getHeight());

                    m_callbacks.cleanSpongeMoved(x, y);
                }

            }
            break;
        }

        // Returning true on ACTION_DOWN is what keeps MOVE events coming to this listener.
        return true;
    }

    //////////////////////////////////////////////////////////////////////////////////////////////////
    //////////////////////////////////////  PRIVATE MEMBERS  /////////////////////////////////////////
    //////////////////////////////////////////////////////////////////////////////////////////////////

    private ImageView               m_promptView;           // view to animate
    private ViewPropertyAnimator    m_animator;             // view's animator
    private int                     m_state;                // animation step/state
    private Callbacks               m_callbacks;            // callbacks used for sponge position
    private PointF                  m_initialPoint;         // initial view point
    private PointF                  m_downPoint;            // new view point for touch/drag
    private PointF                  m_currentPoint;

    private int                     m_sound;
}
