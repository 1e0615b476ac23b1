/*
 * Fades a single view in and out endlessly using its ViewPropertyAnimator, with this object
 * registered as the animator's listener. start() resets the view to transparent and visible and
 * queues a 500 ms fade-in. Each onAnimationEnd then queues the opposite fade and toggles m_step
 * between 0 and 1, so the view flashes with a 1000 ms period. cancel() stops the running fade and
 * sets the view to GONE.
 */
package com.garvizo.microwave.animation;

import android.animation.Animator;
import android.view.View;
import android.view.ViewPropertyAnimator;

/**
 * Flashing animation for a button view: fade in, fade out, repeat.
 */
public class MWButtonFlashAnimation implements Animator.AnimatorListener {

    //////////////////////////////////////////////////////////////////////////////////////////////////
    /////////////////////////////////////  CONSTRUCTION   ////////////////////////////////////////////
    //////////////////////////////////////////////////////////////////////////////////////////////////

    public MWButtonFlashAnimation(View view) {

        m_view = view;

        // get the view's property animator:
        m_animator = m_view.animate();
        // set listener in order to track state:
        m_animator.setListener(this);
    }

    //////////////////////////////////////////////////////////////////////////////////////////////////
    ////////////////////////////////////  STARTING/CANCELING   ///////////////////////////////////////
    //////////////////////////////////////////////////////////////////////////////////////////////////

    public void start() {

        // Restart at step 0 so the end of the first fade-in queues a fade-out.
        m_step = 0;

        // initialize to the right state:
        m_view.setAlpha(0.0f);
        // Alpha is zeroed before the view is shown, so it never appears at full opacity first.
        m_view.setVisibility(View.VISIBLE);

        // set what we need, pass to animator...
        m_animator.setDuration(500);
        // The 500 ms duration stays on the animator and is reused by every later fade queued in
        // onAnimationEnd.
        m_animator.alpha(1.0f);
    }

    public void cancel() {

        m_animator.cancel();
        m_view.setVisibility(View.GONE);
    }

    //////////////////////////////////////////////////////////////////////////////////////////////////
    /////////////////////////////////   ANIMATOR CALLBACKS   /////////////////////////////////////////
    //////////////////////////////////////////////////////////////////////////////////////////////////

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {

        // Only steps 0 and 1 queue another fade; any other value would end the loop.
        switch (m_step) {

            case 0:  // fade out next:

                m_animator.alpha(0.0f);
                m_step = 1;
                break;

            case 1: // fade in next:

                m_animator.alpha(1.0f);
                m_step = 0;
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
    //////////////////////////////////////  PRIVATE MEMBERS  /////////////////////////////////////////
    //////////////////////////////////////////////////////////////////////////////////////////////////

    private View                    m_view;             // view to animate
    private ViewPropertyAnimator    m_animator;         // view's animator
    /**
     * 0 while fading in, with a fade-out next; 1 while fading out.
     */
    private int                     m_step;             // animation step/state
}
