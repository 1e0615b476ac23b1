package com.garvizo.microwave.dial;

import android.animation.Animator;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.garvizo.microwave.MWApp;
import com.garvizo.microwave.R;

/**
 * This object handles the dial on the microwave control panel. It registers on touch listeners
 * and rotates the dial. When the dial is rotated we call a callback if one has been registered.
 */
public class MWDial implements MWDialOnTouchListener.Callbacks, ViewTreeObserver.OnGlobalLayoutListener, Animator.AnimatorListener {

    /**
     * The dial turns at most 135 degrees either side of centre, 270 degrees in all.
     */
    private static final int MAX_ANGLE = 135;
    /**
     * The gauge has 26 levels, numbered 0 to 25.
     */
    private static final int MAX_LEVELS = 26;
    private ImageView m_dialImageView;
    private MWDialOnTouchListener m_dialTouchListener;
    private int m_dialWidth;
    private int m_dialHeight;
    private float m_dialAngle;
    private Matrix m_dialMatrix;
    private float m_dialPivotX;
    private float m_dialPivotY;
    private float m_dialOffsetX;
    private float m_dialOffsetY;
    private Callbacks m_callbacks;
    private ImageView m_dialTimerImageView;
    private int m_animStep;
    private boolean m_playSound;
    private int m_lastLevel;

    public static interface Callbacks {
        public void onRotateDial(float degrees);
    }


    public MWDial(Callbacks callbacks, ImageView dialImageView, ImageView dialTimerImageView) {

        m_callbacks = callbacks;

        // Create the matrix that will be used to rotate the dial
        m_dialMatrix = new Matrix();
        
        // Create a rotary touch listener and register it with our dial image view
        m_dialImageView = dialImageView;
        m_dialTimerImageView = dialTimerImageView;
        m_dialTouchListener = new MWDialOnTouchListener(this);
        m_dialImageView.setOnTouchListener(m_dialTouchListener);

        // This image view's scale type will be handled by the matrix above
        m_dialImageView.setScaleType(ImageView.ScaleType.MATRIX);
        // The view has no size yet in the constructor, so the bitmap and pivot setup waits for the
        // first layout.
        m_dialImageView.getViewTreeObserver().addOnGlobalLayoutListener(this);

        // Default dial angle
        m_dialAngle = -MAX_ANGLE;
        
        setPlaySound(true);
        // -1 matches no level, so the first setDialAngle call always clicks when sound is on.
        m_lastLevel = -1;
    }

    public void setPlaySound(boolean playSound) {
		m_playSound = playSound;
	}

	public float getDialAngle() {
        return m_dialAngle;
    }

    public void enable(boolean enabled) {
        m_dialImageView.setEnabled(enabled);
    }

    /**
     * Showing fades the glow in over 500 ms. onAnimationEnd then keeps fading it out and back in
     * until it is hidden here.
     */
    public void flashDialTimer(boolean show) {
        if (show) {
            // Step 0 matches the fade in queued below.
            m_animStep = 0;
            m_dialTimerImageView.setAlpha(0f);
            m_dialTimerImageView.setImageResource(R.drawable.glow_26);
            m_dialTimerImageView.animate().setDuration(500);
            m_dialTimerImageView.animate().alpha(1f);
            m_dialTimerImageView.animate().setListener(this);
        } else {
            // Without the listener, cancelling starts no new fade in onAnimationEnd.
            m_dialTimerImageView.animate().setListener(null);
            m_dialTimerImageView.animate().cancel();
            m_dialTimerImageView.setImageResource(R.drawable.gauge);
            m_dialTimerImageView.setAlpha(1f);
        }
    }

    public void rotateDial(float degrees) {

        m_dialAngle += degrees;

        // A touch delta can be close to ±360 when the finger crosses the atan2 seam. Wrapping
        // turns -100 + 358 = 258 into -102, so the dial moves 2 degrees instead of jumping to a
        // limit.
        while (m_dialAngle < -180) {
            m_dialAngle += 360;
        }
        while (m_dialAngle > 180) {
            m_dialAngle -= 360;
        }

        setDialAngle(m_dialAngle);
   }


    public void setDialAngle(float angle) {

        m_dialAngle = angle;
        if (m_dialAngle < -MAX_ANGLE) {
            m_dialAngle = -MAX_ANGLE;
        }
        if (m_dialAngle > MAX_ANGLE) {
            m_dialAngle = MAX_ANGLE;
        }

        // Maps -135..135 to 0..1 and rounds to a level 0..25. For example, 0 degrees gives 0.5 *
        // 25 + 0.5 = 13.
        float fLevel = (m_dialAngle + MAX_ANGLE) / (MAX_ANGLE * 2);
        int level = (int) (fLevel * (MAX_LEVELS - 1) + 0.5f);

        // Play sound when the timer image changes
        if (m_playSound && m_lastLevel != level) {
        	MWApp.getInstance().playSound(R.raw.rotarydial_click);
        	m_lastLevel = level;
        }
        
        // Display the new gauge graphic
        m_dialTimerImageView.setImageLevel(level);
        
        // Rotate the dial, then centre it again as onGlobalLayout does
        m_dialMatrix.setRotate(m_dialAngle, m_dialPivotX, m_dialPivotY);
        m_dialMatrix.postTranslate(m_dialOffsetX, m_dialOffsetY);
        m_dialImageView.setImageMatrix(m_dialMatrix);
    }


    @Override
    // Callback from our touch listener
    public void onRotateDial(float degrees) {
        // Any touch rotation stops the flashing glow and restores the plain gauge.
        flashDialTimer(false);
        rotateDial(degrees);
        if (m_callbacks != null) {
            m_callbacks.onRotateDial(degrees);
        }
    }


    @Override
    public void onGlobalLayout() {

        // If we have not yet been layed out and created our matrix do it now
        // This will cause the image view to load and resize (in the matrix) the rotary dial bitmap.
        if (m_dialWidth == 0 || m_dialHeight == 0) {

            m_dialWidth = m_dialImageView.getWidth();
            m_dialHeight = m_dialImageView.getHeight();

            m_dialTouchListener.setWidthHeight(m_dialWidth, m_dialHeight);


            Bitmap dialBitmap = BitmapFactory.decodeResource(MWApp.getInstance().getResources(), R.drawable.dial);
            Matrix resize = new Matrix();
            // Scales each axis so the bitmap becomes min(width, height) square. For example, a
            // 300x400 view with a 200x250 bitmap gives 300x300. The pivot is scaled the same way.
            float scaleX = (float) Math.min(m_dialWidth, m_dialHeight) / (float) dialBitmap.getWidth();
            float scaleY = (float) Math.min(m_dialWidth, m_dialHeight) / (float) dialBitmap.getHeight();
            resize.postScale(scaleX, scaleY);
            Bitmap resizedBitmap = Bitmap.createBitmap(dialBitmap, 0, 0, dialBitmap.getWidth(), dialBitmap.getHeight(), resize, false);


            // Centres the resized bitmap in the view. A 300x400 view with a 300x300 bitmap gives
            // dx 0 and dy 50.
            float dx = (m_dialWidth / 2 - resizedBitmap.getWidth() / 2);
            float dy = (m_dialHeight / 2 - resizedBitmap.getHeight() / 2);
            m_dialOffsetX = dx;
            m_dialOffsetY = dy;

            float density = MWApp.getInstance().getResources().getDisplayMetrics().density;

            // Pivot offsets are in dp and are converted to pixels with the screen density.
            float rx = 109 * density;
            float ry = 122 * density;

            m_dialPivotX = rx * scaleX;
            m_dialPivotY = ry * scaleY;

            // Starts at -MAX_ANGLE to match the default m_dialAngle.
            m_dialMatrix.postRotate(-MAX_ANGLE, m_dialPivotX, m_dialPivotY);
            m_dialMatrix.postTranslate(dx, dy);
            m_dialImageView.setImageBitmap(resizedBitmap);
            m_dialImageView.setImageMatrix(m_dialMatrix);

            // After this has been called once we don't need to keep getting notified about global layout changes
            m_dialImageView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
    }


    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // The listener stays on the animator, so each finished fade starts the opposite one,
        // giving a steady pulse.
        switch (m_animStep) {
            case 0:
                m_dialTimerImageView.animate().alpha(0);
                m_animStep = 1;
                break;

            case 1:
                m_dialTimerImageView.animate().alpha(1);
                m_animStep = 0;
                break;

            default:
                break;
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
