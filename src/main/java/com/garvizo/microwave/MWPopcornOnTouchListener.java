/*
 * Lets the user drag a popcorn view and, on release, either drops it into a bowl area or fades it
 * out and sends it back to a reset position. onTouch moves the view while the finger moves. On
 * release it starts a view animation with this object as listener and stores the view and a stage
 * number. onAnimationEnd reads that stage to run the next step. The callbacks report a started
 * drag and, by the view's Integer tag, a piece landing in the bowl.
 */
package com.garvizo.microwave;

import android.animation.Animator;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

public class MWPopcornOnTouchListener implements View.OnTouchListener, Animator.AnimatorListener {

    private final static String TAG = "MWPopcornOnTouchListener";
    
    /**
     * Finger position relative to the view at touch down; it stays fixed for the whole drag
     * because each move shifts the view back under the finger.
     */
    private PointF m_down;
    private PointF m_start;
    
    private PointF m_reset;
    
    private RectF m_dropRect;
    private View m_view;
    
    /**
     * Stage read by onAnimationEnd: 0 after the miss fade-out, 1 after the fade-in at the reset
     * point, 2 after the bowl drop.
     */
    private int m_step;
    
    private Callbacks m_callbacks;
        
    public interface Callbacks {
        public void startedDraggningPopcorn();
        public void popcornDroppedInBowl(int tag);
    }
    
    public MWPopcornOnTouchListener(PointF reset, RectF dropRect, Callbacks callbacks) {
        m_dropRect = dropRect;
        m_callbacks = callbacks;
        
        m_reset = reset;
        
        m_down = new PointF();
        m_start = new PointF();
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        
        final int touchAction = event.getAction();
        
        switch (touchAction) {
            case MotionEvent.ACTION_DOWN: {
                MWApp.getInstance().playSound(R.raw.grabpopcorn);
                
                m_down.x = event.getX();
                m_down.y = event.getY();
                
                m_start.x = view.getX();
                m_start.y = view.getY();
                
                if (m_callbacks != null) {
                    m_callbacks.startedDraggningPopcorn();
                }
                
            } break;
            case MotionEvent.ACTION_UP: {
                MWApp.getInstance().playSound(R.raw.droppopcorn01);                
                
                m_view = view;
                float x_pos = view.getX();
                float y_pos = view.getY();
                
                // Only the view's top-left corner is tested against the bowl area. A hit slides
                // the view to the bowl's bottom while fading it over 500 ms, and disables it so it
                // cannot be grabbed again.
                if (m_dropRect.contains(x_pos, y_pos)) {
                    view.animate().y(m_dropRect.bottom);
                    view.animate().alpha(0f);
                    view.animate().setDuration(500);
                    view.animate().setListener(this);
                    
                    view.setEnabled(false);
                    
                    m_step = 2;
                    
                    // The tag must be an Integer or this cast throws.
                    int piece = (Integer) view.getTag();
                    
                    MWLog.v(TAG, "Dropped piece " + piece + " in bowl");
                } else {
                    // On a miss the view only fades out over 250 ms; onAnimationEnd then moves it
                    // back to the reset point.
                    view.animate().alpha(0f);
                    view.animate().setDuration(250);
                    view.animate().setListener(this);
                    
                    m_step = 0;
                }
                
            } break;
            case MotionEvent.ACTION_MOVE: {
                
                PointF cur = new PointF(event.getX(), event.getY());
                // The coordinates are relative to the view. For example, grabbed at (10,10) with
                // the view at (100,100), a move to (15,12) puts the view at (105,102), and the
                // finger is again at (10,10) inside it.
                PointF diff = new PointF(cur.x - m_down.x, cur.y - m_down.y);

                view.setX(m_start.x + diff.x);
                view.setY(m_start.y + diff.y);
                
                m_start = new PointF(view.getX(), view.getY());
                                
            } break;
            default:
                break;
        }
        
        return true;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        
    }

    @Override
    public void onAnimationEnd(Animator animation) {

        switch (m_step) {
            case 0: {
                // Reset animation
                m_view.animate().alpha(1f);
                m_view.setX(m_reset.x);
                m_view.setY(m_reset.y);
                
                // The fade-in keeps this object as its listener, so its end returns here as step
                // 1.
                m_step = 1;
            } break;
            
            case 1: {
                // Done with animation
                m_view.animate().cancel();
            } break;
            
            case 2: {
                // Finished dropping in bowl animation
                if (m_callbacks != null) {
                    Integer tag = (Integer) m_view.getTag();
                    m_callbacks.popcornDroppedInBowl(tag);
                }
                
                // Done with animation
                m_view.animate().cancel();
            } break;
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
        
    }
}
