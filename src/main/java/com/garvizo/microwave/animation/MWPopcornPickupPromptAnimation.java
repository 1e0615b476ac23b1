package com.garvizo.microwave.animation;

import android.animation.Animator;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.ImageView;

import com.garvizo.microwave.MWApp;
import com.garvizo.microwave.R;

/**
 * This runs the same cycle as the drag prompt but moves up 500 px. Its start point comes from
 * setStart() rather than from layout.
 */
public class MWPopcornPickupPromptAnimation implements Animator.AnimatorListener  {

    //////////////////////////////////////////////////////////////////////////////////////////////////
    /////////////////////////////////////  CONSTRUCTION   ////////////////////////////////////////////
    //////////////////////////////////////////////////////////////////////////////////////////////////

    public MWPopcornPickupPromptAnimation(ImageView view) {

        // Save the view:
        m_dragPromptView = view;

        // Get the view's property animator:
        m_animator = m_dragPromptView.animate();

        // Set listener in order to track state:
        m_animator.setListener(this);
    }

    //////////////////////////////////////////////////////////////////////////////////////////////////
    ////////////////////////////////////  STARTING/CANCELING   ///////////////////////////////////////
    //////////////////////////////////////////////////////////////////////////////////////////////////

    public void setStart(float x, float y) {

        // Call this before start(); otherwise start() places the view at 0, 0, the fields'
        // default.
        m_startX = x;
        m_startY = y;
    }

    public void start() {

        // Must correctly image @ start to make sure layout is correct when animation kicks in
        m_dragPromptView.setImageResource(R.drawable.drop_prompt_up);

        // initialize to the right state:
        m_dragPromptView.setAlpha(0.0f);
        m_dragPromptView.setVisibility(View.VISIBLE);
        // setX/setY undo the translation left by a previous run.
        m_dragPromptView.setX(m_startX);
        m_dragPromptView.setY(m_startY);

        m_state = STATE_FADE_IN;
        m_repeatCount = 0;

        // set what we need, pass to animator...
        m_animator.setListener(this);
        // A cancel during the 8000 ms rest leaves that delay on the animator.
        m_animator.setStartDelay(0);
        m_animator.setDuration(250);
        m_animator.alpha(1.0f);
    }

    public void cancel() {

        // Without the listener, cancelling runs no onAnimationEnd step: no next step or sound.
        m_animator.setListener(null);
        m_animator.cancel();
        m_dragPromptView.setVisibility(View.INVISIBLE);
    }

    //////////////////////////////////////////////////////////////////////////////////////////////////
    /////////////////////////////////   ANIMATION CALLBACKS   ///////////////////////////////////////
    //////////////////////////////////////////////////////////////////////////////////////////////////

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {

        // One cycle is a 250 ms fade in, a 750 ms rise and a 250 ms fade out: 1250 ms.
        switch (m_state) {

            case STATE_FADE_IN:

                m_dragPromptView.setImageResource(R.drawable.drag_prompt_down);

                m_animator.setDuration(750);
                m_animator.translationYBy(-500.0f);
                // This clears the 8000 ms delay. The animator starts on the next frame, so setting
                // it after translationYBy still applies to this rise.
                m_animator.setStartDelay(0);
                m_state = STATE_MOVE_UP;

                // Play pick-up sound when animation goes up:
                MWApp.getInstance().playSound(R.raw.grabpopcorn);
                break;

            case STATE_MOVE_UP:

                m_animator.setDuration(250);
                m_animator.alpha(0.0f);
                m_state = STATE_FADE_OUT;
                break;

            case STATE_FADE_OUT:

                // The view moves back down while alpha is 0, so the jump is not seen.
                m_dragPromptView.setY(m_startY);
                m_dragPromptView.setImageResource(R.drawable.drop_prompt_up);
                m_animator.alpha(1.0f);
                m_animator.setDuration(250);
                m_state = STATE_FADE_IN;

                // After two cycles (2500 ms) the next fade in waits 8000 ms, and the count starts
                // over.
                m_repeatCount++;

                // After every two repeats, put in a delay:
                if (m_repeatCount == 2) {

                    m_animator.setStartDelay(8000);
                    m_repeatCount = 0;
                }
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
    //////////////////////////////////////////////////////////////////////////////////////////////////
    //////////////////////////////////////  PRIVATE MEMBERS  /////////////////////////////////////////
    //////////////////////////////////////////////////////////////////////////////////////////////////

    private ImageView               m_dragPromptView;       // view to animate
    private ViewPropertyAnimator    m_animator;             // view's animator
    private int                     m_state;                // animation step/state
    private float                   m_startY;               // start Y coord
    private float                   m_startX;               // start X coord
    private int                     m_repeatCount;          // repeat counter

    //////////////////////////////////////////////////////////////////////////////////////////////////
    ////////////////////////////////////////  CONSTANTS  //////////////////////////////////////////////
    //////////////////////////////////////////////////////////////////////////////////////////////////

    // animation states:
    private static final int STATE_FADE_IN  = 0;
    private static final int STATE_MOVE_UP= 1;
    private static final int STATE_FADE_OUT = 2;

    private static final String TAG = "MWPopcornPickupPromptAnimation";
}
