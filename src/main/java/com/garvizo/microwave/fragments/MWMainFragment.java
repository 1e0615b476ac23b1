/*
 * Drives the microwave screen as a state machine built from food buttons, a timer dial, Start and
 * Eject buttons, and a video view that plays either a cooking clip or a door opening or closing
 * clip. Button taps and dial turns call changeState, and onChangedState then enables, flashes,
 * shows or hides views for the new state. The application's microwave model holds the food, the
 * door state, the cooking time and the dirt. The prepare and completion callbacks of each clip
 * read the model's door state to tell whether cooking or a door movement has just started or
 * ended. While cooking, a handler turns the dial down ten times a second until it reaches its
 * minimum, which stops the clip; with the door open the user drags the food out, may first move
 * popcorn into a bowl, and may wipe a dirty interior before the door closes.
 */
package com.garvizo.microwave.fragments;

import android.graphics.PointF;
import android.graphics.RectF;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;

import com.flurry.android.FlurryAgent;
import com.garvizo.microwave.MWApp;
import com.garvizo.microwave.MWLog;
import com.garvizo.microwave.MWMainFragmentOutlets;
import com.garvizo.microwave.MWMicrowave;
import com.garvizo.microwave.MWPopcornOnTouchListener;
import com.garvizo.microwave.MWPopcornPiece;
import com.garvizo.microwave.R;
import com.garvizo.microwave.activities.MWMainActivity;
import com.garvizo.microwave.animation.MWButtonFlashAnimation;
import com.garvizo.microwave.animation.MWCleanPromptAnimation;
import com.garvizo.microwave.animation.MWCleanSparkleAnimation;
import com.garvizo.microwave.animation.MWDragPromptAnimation;
import com.garvizo.microwave.animation.MWPopcornPickupPromptAnimation;
import com.garvizo.microwave.dial.MWDial;
import com.garvizo.microwave.views.MWDirtyImageView;
import com.garvizo.util.IabHelper;
import com.garvizo.util.IabResult;
import com.garvizo.util.Purchase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements the callbacks of the dial, the sparkle and clean-prompt animations, the popcorn touch
 * listeners and the dirty interior view, so all those helpers report back into this one fragment.
 * It is also the layout listener that records the sprite's first position.
 */
public class MWMainFragment extends MWBaseFragment
        implements View.OnClickListener, MWDial.Callbacks, ViewTreeObserver.OnGlobalLayoutListener, MWCleanSparkleAnimation.Callbacks, MWPopcornOnTouchListener.Callbacks,
                   MWCleanPromptAnimation.Callbacks, MWDirtyImageView.Callbacks {

    /**
     * Values for m_currentState. The usual order is select food, select time, ready to cook,
     * cooking, door opening, door open, door closing, then back to select food. Pressing Start
     * with the door open leads to door closed instead. INITIAL_STATE equals the default value of
     * an int field.
     */
    private static final int INITIAL_STATE = 0;
    private static final int OFF_SELECT_FOOD_STATE = 1;
    private static final int OFF_SELECT_TIME_STATE = 2;
    private static final int OFF_READY_TO_COOK_STATE = 3;
    private static final int ON_COOKING_STATE = 4;
    private static final int ON_DOOR_OPENING_STATE = 5;
    private static final int ON_DOOR_OPEN_STATE = 6;
    private static final int ON_DOOR_CLOSING_STATE = 7;
    private static final int ON_DOOR_CLOSED_STATE = 8;

    private static final String TAG = "MWMainFragment";

    /**
     * View holder filled in onCreateView. Every view access goes through it, so any method that
     * touches views needs the view to exist.
     */
    private MWMainFragmentOutlets m_outlets;
    /**
     * The touch-down point in the sprite's own coordinates, and the sprite's position, which is
     * updated as the sprite is dragged.
     */
    private PointF m_down, m_start;
    /**
     * The sprite's position after its first layout. It is null until then, and the door-open state
     * leaves the sprite where it is in that case.
     */
    private PointF m_initial;
    /**
     * Container size in pixels, read once on the first layout. Popcorn, the bowl area and the
     * sparkles are placed as fractions of it, so they all land at 0,0 if used before that layout.
     */
    private float m_containerWidth;
    private float m_containerHeight;
    /**
     * Three fixed popcorn layouts of five pieces each, one per cooking stage.
     * m_currentPopcornPieces points at one of them, and its index matches the piece view index and
     * tag.
     */
    private List<MWPopcornPiece> m_popcornPiecesCooked;
    private List<MWPopcornPiece> m_popcornPiecesBurnt;
    private List<MWPopcornPiece> m_popcornPiecesComedy;
    private List<MWPopcornPiece> m_currentPopcornPieces;
    private MWDial m_dial;
    /**
     * Set by closeDoor. It is true only when Start closed an open door, and it tells onDoorClosed
     * to resume cooking.
     */
    private boolean m_continueCooking;
    /**
     * m_currentState selects the branch in onChangedState; m_previousState holds the state before
     * the last change.
     */
    private int m_currentState;
    private int m_previousState;
    private MWDragPromptAnimation m_dragPromptAnimation;
    private MWCleanPromptAnimation m_cleanPromptAnimation;
    private MWCleanSparkleAnimation m_cleanSparkle1Animation;
    private MWCleanSparkleAnimation m_cleanSparkle2Animation;
    private MWCleanSparkleAnimation m_cleanSparkle3Animation;
    /**
     * Bowl area shared by all popcorn touch listeners. It is created once and resized on each
     * reset.
     */
    private RectF m_popcornDropRect;
    /**
     * Guards percentageCleaned so that the finish sequence runs once per cleaning. It is cleared
     * when the last sparkle ends.
     */
    private boolean m_cleaned;
    private MWPopcornPickupPromptAnimation m_popcornPickupPromptAnimation;
    private MWButtonFlashAnimation m_ejectButtonFlashAnimation;
    private MWButtonFlashAnimation m_startButtonFlashAnimation;
    private MWButtonFlashAnimation m_chickenButtonFlashAnimation;
    private MWButtonFlashAnimation m_muffinButtonFlashAnimation;
    private MWButtonFlashAnimation m_popcornButtonFlashAnimation;
    private MWButtonFlashAnimation m_beansButtonFlashAnimation;
    /**
     * Runs m_dialUpdateRunnable. Calling removeCallbacksAndMessages(null) on it is how the
     * countdown is stopped.
     */
    private Handler m_handler;
    private Runnable m_dialUpdateRunnable;
    /**
     * Degrees added to the dial on each 100 ms tick. The value is negative so that the dial winds
     * down.
     */
    private float m_dialUpdateDelta;
    /**
     * m_cooking is true from startCooking until an eject or until the dial reaches its minimum.
     * m_timerDone marks that the dial ran out, as opposed to an eject.
     */
    private boolean m_cooking;
    private boolean m_timerDone;

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // m_currentState already starts at 0, so this call changes nothing and runs no state
        // handler. That matters because the views and the dial do not exist yet.
        changeState(INITIAL_STATE);

        m_down = new PointF();
        m_start = new PointF();

        // Piece positions depend only on constants, so they are built once here. The views receive
        // them on each door opening.
        initPopcornPieces();

        // Created on the thread that runs onCreate, which is the main thread for fragment
        // callbacks, so the ticks touch views on that thread.
        m_handler = new Handler();
        m_dialUpdateRunnable = new Runnable() {
            public void run() {
                // The runnable reposts itself before rotating, so it ticks every 100 ms until
                // removeCallbacksAndMessages(null) clears the handler, at the latest in
                // onDestroyView.
                m_handler.postDelayed(this, 100);
                // m_dial is created in onCreateView. The runnable is posted only after a cooking
                // clip is prepared, and by then the dial exists.
                m_dial.onRotateDial(m_dialUpdateDelta);
            }
        };
    }

    /**
     * Builds the three layouts from positions given in a 750 by 768 frame and stores them as
     * fractions; for example 133/750 is about 0.177 and 516/768 is 0.672. The cooked layout has no
     * burnt pieces, the burnt layout has pieces 0, 1 and 3 burnt, and the comedy layout is all
     * burnt. Each loop count of 5 matches its arrays.
     */
    private void initPopcornPieces() {
        float[] cookedx = {133, 141, 261, 431, 594};
        float[] cookedy = {516, 588, 536, 546, 506};
        m_popcornPiecesCooked = new ArrayList<MWPopcornPiece>();
        for (int i = 0; i < 5; i++) {
            MWPopcornPiece piece = new MWPopcornPiece();
            piece.burnt = false;
            piece.inBowl = false;
            float x = cookedx[i] / 750;
            float y = cookedy[i] / 768;
            piece.position = new PointF(x, y);
            m_popcornPiecesCooked.add(piece);
        }

        float[] burntx = {118, 203, 293, 473, 626};
        float[] burnty = {501, 536, 531, 536, 583};
        m_popcornPiecesBurnt = new ArrayList<MWPopcornPiece>();
        for (int i = 0; i < 5; i++) {
            MWPopcornPiece piece = new MWPopcornPiece();
            piece.burnt = (i == 0 || i == 1 || i == 3);
            piece.inBowl = false;
            float x = burntx[i] / 750;
            float y = burnty[i] / 768;
            piece.position = new PointF(x, y);
            m_popcornPiecesBurnt.add(piece);
        }

        float[] comedyx = { 193, 144, 353, 427, 582};
        float[] comedyy = {526, 591, 546, 531, 506};
        m_popcornPiecesComedy = new ArrayList<MWPopcornPiece>();
        for (int i = 0; i < 5; i++) {
            MWPopcornPiece piece = new MWPopcornPiece();
            piece.burnt = true;
            piece.inBowl = false;
            float x = comedyx[i] / 750;
            float y = comedyy[i] / 768;
            piece.position = new PointF(x, y);
            m_popcornPiecesComedy.add(piece);
        }
    }

    private void resetPopcornPieces() {
        // The cooked, burnt and comedy stages choose the layout. Any other stage leaves the
        // previous list in place.
        switch (getMicrowave().getCookingStage()) {
            case MWMicrowave.COOKED:
                m_currentPopcornPieces = m_popcornPiecesCooked;
                break;
            case MWMicrowave.BURNT:
                m_currentPopcornPieces = m_popcornPiecesBurnt;
                break;
            case MWMicrowave.COMEDY:
                m_currentPopcornPieces = m_popcornPiecesComedy;
                break;
        }
        // Needs at least as many piece views as there are pieces, because view i shows piece i.
        // Clearing inBowl restarts the bowl count on every opening.
        for (int i = 0; i < m_currentPopcornPieces.size(); i++) {
            ImageView pieceImageView = m_outlets.popcornPieces.get(i);
            MWPopcornPiece piece = m_currentPopcornPieces.get(i);
            piece.inBowl = false;
            float width = m_containerWidth;
            float height = m_containerHeight;
            // Each position is a fraction times the container size. At a width of 1500, the first
            // cooked piece lands at 0.177 * 1500, about 266 px.
            float x = piece.position.x * width;
            float y = piece.position.y * height;

            // The pickup prompt animation starts at piece 3's position.
            if (i == 3) {
                m_popcornPickupPromptAnimation.setStart(x, y);
            }

            MWLog.v(TAG, "x=" + x + " y=" + y + " w=" + width + " h=" + height);

            pieceImageView.setX(x);
            pieceImageView.setY(y);

            if (piece.burnt) {
                pieceImageView.setImageResource(R.drawable.burnt_popcorn_sprite);
            } else {
                pieceImageView.setImageResource(R.drawable.cooked_popcorn_sprite);
            }

            if (m_popcornDropRect == null) {
                m_popcornDropRect = new RectF();
            }
            // The bowl spans 220 to 531 across and 137 to 376 down in the 750 by 768 frame, so in
            // a container of exactly that size it covers those pixels. It depends only on the
            // container size, so every pass writes the same values.
            m_popcornDropRect.top = height * (137f / 768f);
            m_popcornDropRect.left = width * (220f / 750f);
            m_popcornDropRect.bottom = height * (376f / 768f);
            m_popcornDropRect.right = width * (531f / 750f);

            pieceImageView.setVisibility(View.VISIBLE);
            pieceImageView.setAlpha(1);
            // Each listener gets the piece's home position and the shared bowl rect. The tag set
            // below is the index that popcornDroppedInBowl receives.
            pieceImageView.setOnTouchListener(new MWPopcornOnTouchListener(new PointF(x, y), m_popcornDropRect, this));
            pieceImageView.setTag(i);
            pieceImageView.setEnabled(true);
        }
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View v = inflater.inflate(R.layout.fragment_main, container, false);
        m_outlets = new MWMainFragmentOutlets();
        m_outlets.findViews(v);
        // Passes the global resource flag to setFoodButtonsLockedState. The same flag decides in
        // onClick which buttons need the purchase.
        m_outlets.setFoodButtonsLockedState(getResources().getBoolean(R.bool.mw_global));
        m_outlets.setButtonsOnClickListener(this);
        m_outlets.disableButtonClickSoundEffects();

        // One-shot listener. It stores the container size on the first layout, then removes itself
        // so that later layouts do not overwrite the size.
        m_outlets.containerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override public void onGlobalLayout() {
                m_containerWidth = m_outlets.containerView.getWidth();
                m_containerHeight = m_outlets.containerView.getHeight();
                MWLog.v(TAG, "Container w=" + m_containerWidth + " h=" + m_containerHeight);
                m_outlets.containerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });

        // The dial reports rotation back through onRotateDial on this fragment.
        m_dial = new MWDial( this,
                             m_outlets.dialImageView,
                             m_outlets.dialTimerImageView );
        initVideoView();


        // The fragment's own onGlobalLayout records the sprite's starting position once.
        m_outlets.interiorSpriteImageView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        // Drag handler for the food sprite shown while the door is open. Letting go removes the
        // food.
        m_outlets.interiorSpriteImageView.setOnTouchListener(new View.OnTouchListener() {
            @Override public boolean onTouch(final View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // DOWN hides the background and makes the sprite fully opaque, since the
                        // door-open state set it to 0.1. It also stops the drag prompt and
                        // disables Start.
                        m_down.x = event.getX();
                        m_down.y = event.getY();
                        m_start.x = v.getX();
                        m_start.y = v.getY();
                        m_outlets.backgroundImageView.setVisibility(View.GONE);
                        m_outlets.interiorSpriteImageView.setAlpha(1f);
                        m_dragPromptAnimation.cancel();
                        flashStartButton(false, false);
                        break;

                    case MotionEvent.ACTION_MOVE:
                        // getX and getY are relative to the sprite, which moves with the finger,
                        // so each offset from m_down is the step since the last move. Adding that
                        // step to the current position and storing the new position keeps the
                        // sprite under the finger.
                        PointF move = new PointF(event.getX() - m_down.x, event.getY() - m_down.y);
                        v.setX(m_start.x + move.x);
                        v.setY(m_start.y + move.y);
                        m_start = new PointF(v.getX(), v.getY());
                        break;

                    case MotionEvent.ACTION_UP:
                        // Disabled so that no further touches arrive during the fade.
                        v.setEnabled(false);

                        // An AlphaAnimation only changes how the view draws, so the view is set to
                        // GONE when the fade ends.
                        Animation mFadeOut = new AlphaAnimation(1, 0);
                        mFadeOut.setDuration(500);

                        mFadeOut.setAnimationListener(new Animation.AnimationListener() {
                            public void onAnimationEnd(Animation animation) {
                                v.setVisibility(View.GONE);

                                getMicrowave().setFoodRemoved(true);
                                analyticsEventFoodRemoved();

                                // A dirty interior starts the cleaning game and shows its
                                // end-cleaning button, and the door closes later from the sparkle
                                // callback. A clean interior closes the door now, without resuming
                                // cooking.
                                if (getMicrowave().isDirty()) {
                                    m_cleanPromptAnimation.start();
                                    m_outlets.buttons.get(MWMainFragmentOutlets.BUTTON_END_CLEANING).setVisibility(View.VISIBLE);
                                } else {
                                    closeDoor(false);
                                    changeState(ON_DOOR_CLOSING_STATE);
                                }
                            }

                            public void onAnimationRepeat(Animation animation) {
                            }

                            public void onAnimationStart(Animation animation) {
                            }
                        });

                        v.startAnimation(mFadeOut);
                        break;
                }
                // Returns true for every action so that this view keeps receiving the MOVE and UP
                // events of the gesture.
                return true;
            }
        });

        // The animation helpers must exist before the state change below, because that change
        // starts or cancels them.
        m_dragPromptAnimation = new MWDragPromptAnimation(m_outlets.dragPromptImageView);
        m_cleanPromptAnimation = new MWCleanPromptAnimation(m_outlets.cleanPromptImageView, this);
        m_cleanSparkle1Animation = new MWCleanSparkleAnimation(m_outlets.sparkles.get(0), null);
        m_cleanSparkle2Animation = new MWCleanSparkleAnimation(m_outlets.sparkles.get(1), null);
        // Only the third sparkle, the last one to start, gets a callback; its end closes the door.
        m_cleanSparkle3Animation = new MWCleanSparkleAnimation(m_outlets.sparkles.get(2), this);
        m_popcornPickupPromptAnimation = new MWPopcornPickupPromptAnimation(m_outlets.popcornPickupPromptImageView);

        m_chickenButtonFlashAnimation = new MWButtonFlashAnimation(m_outlets.chickenButtonFlashImageView);
        m_muffinButtonFlashAnimation = new MWButtonFlashAnimation(m_outlets.muffinButtonFlashImageView);
        m_popcornButtonFlashAnimation = new MWButtonFlashAnimation(m_outlets.popcornButtonFlashImageView);
        m_beansButtonFlashAnimation = new MWButtonFlashAnimation(m_outlets.beansButtonFlashImageView);

        m_startButtonFlashAnimation = new MWButtonFlashAnimation(m_outlets.startButtonFlashImageView);
        m_ejectButtonFlashAnimation = new MWButtonFlashAnimation(m_outlets.ejectButtonFlashImageView);

        m_outlets.interiorDirtyImageView.setCallbacks(this);

        // Enters food selection, which flashes the food buttons. If the view is recreated while
        // the state is already this one, changeState skips the handler.
        changeState(OFF_SELECT_FOOD_STATE);

        return v;
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
        // Stop the dial updates with the views they drive
        m_handler.removeCallbacksAndMessages(null);
    }

    /**
     * The pink bowl is the default. A known set type overrides it, an unknown one keeps pink, and
     * no stored type opens set selection.
     */
    @Override public void onStart() {
        super.onStart();

        //set the default selected set
        getMicrowave().setSelectBowlColour(MWMicrowave.PINK);
        String setType = MWApp.getInstance().getPrefs().getDefaultSetType();
        if(setType != null) {
            if (setType.equalsIgnoreCase("blue")) {
                getMicrowave().setSelectBowlColour(MWMicrowave.BLUE);
            } else if (setType.equalsIgnoreCase("grey")) {
                getMicrowave().setSelectBowlColour(MWMicrowave.GREY);
            } else if (setType.equalsIgnoreCase("pink")) {
                getMicrowave().setSelectBowlColour(MWMicrowave.PINK);
            }
        }
        else {
           // Passes null, which is fine because onClickPlumbButton does not read its argument.
           onClickPlumbButton(null);
        }
    }

    /**
     * Called when the door opening clip ends. The state change then shows the interior, the food
     * sprite and any dirt or popcorn.
     */
    private void onDoorOpen() {
        changeState(ON_DOOR_OPEN_STATE);
        getMicrowave().setDoorState(MWMicrowave.DOOR_OPEN);

        MWLog.v(TAG, "Door open");
    }

    /**
     * Called when the door closing clip ends.
     */
    private void onDoorClosed() {
        getMicrowave().setDoorState(MWMicrowave.DOOR_CLOSED);

        if (m_continueCooking) {
            analyticsEventResumeCooking();
            // startCooking resumes from the saved time. ON_DOOR_CLOSED then enables Eject and
            // makes it flash.
            startCooking();
            m_continueCooking = false;
            changeState(ON_DOOR_CLOSED_STATE);
        } else {
            changeState(OFF_SELECT_FOOD_STATE);
        }
        MWLog.v(TAG, "Door closed");
    }

    /**
     * The end of a cooking clip only logs. The timer stop happens in onRotateDial.
     */
    private void onCookingComplete() {
        MWLog.v(TAG, "Cooking complete");
    }

    /**
     * Runs when a clip is ready. The model's door state, set in the same call that started the
     * clip, tells whether this is a cooking clip or a door clip.
     */
    private void onVideoPrepared() {
        if (!getMicrowave().isDoorOpening() && !getMicrowave().isDoorClosing()) {
            //Cooking
            int duration = m_outlets.videoView.getDuration();
            // The clip length goes into the model before the countdown is computed.
            getMicrowave().setCookingDuration(duration);

            // Hides the closed door 200 ms after the clip is prepared, so the clip now playing
            // shows through.
            m_outlets.doorImageView.postDelayed(new Runnable() {
                @Override public void run() {
                    m_outlets.doorImageView.setVisibility(View.GONE);
                    MWLog.v(TAG, "Hidden door");
                }
            }, 200);

            MWLog.v(TAG, "Playing cooking video of duration " + duration);

            float dialAngle = m_dial.getDialAngle();
            // Maps the dial angle to 0..1: -135 gives 0, 0 gives 0.5 and 135 gives 1.
            float dialAngleNormalized = (dialAngle + 135f) / 270f;
            // duration / 1000 is integer division, so whole seconds only: 60500 ms counts as 60.
            // At least one 100 ms tick: a zero time (dial at its minimum, or a clip under a
            // second) ends at the first tick rather than dividing by zero.
            float time = Math.max((duration / 1000) * dialAngleNormalized, 0.1f);
            // Degrees per second needed to bring the dial from its current angle to -135 in time
            // seconds. For example, a 60000 ms clip with the dial at 0 gives a time of 30 and
            // 135/30 = 4.5 degrees a second. That is 0.45 per tick, so 300 ticks take the dial to
            // its minimum.
            float decAngle = (dialAngle + 135f) / time;

            //Update ten times a second
            decAngle /= 10f;

            m_dialUpdateDelta = -decAngle;

            // Clears any earlier countdown so that only one chain of runnables is active.
            m_handler.removeCallbacksAndMessages(null);
            m_handler.postDelayed(m_dialUpdateRunnable, 100);
        } else {
            //Opening or closing
            MWLog.v(TAG, "Playing door video");
            if (getMicrowave().isDoorClosing()) {
                if (getMicrowave().isEmpty()) {
                    // For an empty microwave, the interior stays visible through the closing state
                    // and is hidden here once the closing clip is ready.
                    m_outlets.interiorImageView.postDelayed(new Runnable() {
                        @Override public void run() {
                            m_outlets.interiorImageView.setVisibility(View.GONE);
                            MWLog.v(TAG, "Hidden interior");
                        }
                    }, 200);
                }
            }
            if (getMicrowave().isDoorOpening()) {
                // The holding image is showing only after the timer ran out. In that case it is
                // hidden once the opening clip is ready.
                if (m_timerDone) {
                    m_outlets.holdingImageView.postDelayed(new Runnable() {
                        @Override public void run() {
                            m_outlets.holdingImageView.setVisibility(View.GONE);
                            MWLog.v(TAG, "Hidden holding");
                        }
                    }, 200);
                }
            }
        }
    }

    /**
     * Completion handler. The door state decides between the end of cooking, the door having
     * opened and the door having closed.
     */
    private void onVideoCompleted() {
        if (!getMicrowave().isDoorOpening() && !getMicrowave().isDoorClosing()) {
            onCookingComplete();
        } else if (getMicrowave().isDoorOpening()) {
            onDoorOpen();
        } else if (getMicrowave().isDoorClosing()) {
            onDoorClosed();
        }
    }

    /**
     * Passes request code 10001 and the fixed product id to the purchase helper, and the result
     * comes back in mPurchaseFinishedListener. When in-app purchase is not available, the user
     * gets an alert instead.
     */
    private void startInAppPurchaseAllContent() {
        if (MWMainActivity.iap_available) {
            MWMainActivity.inapp_helper.launchPurchaseFlow(getActivity(), "allcontent", 10001, mPurchaseFinishedListener, "");
        } else {
            getMWActivity().showAlert(getString(R.string.mw_iap_title), getString(R.string.mw_iap_unavailable_message));
        }
    }

    @Override public void onClick(View v) {
        boolean global = getResources().getBoolean(R.bool.mw_global);
        
        // Muffin, popcorn and beans are locked until all content is bought: tapping one buys it
        if (global && !MWApp.getInstance().getPrefs().getInAppPurchaseAllContent()
                && (v.getId() == R.id.muffinButton || v.getId() == R.id.popcornButton || v.getId() == R.id.beansButton)) {
            startInAppPurchaseAllContent();
            return;
        }

        // Buttons not listed here do nothing.
        switch (v.getId()) {
            case R.id.ejectButton:
                onClickEjectButton();
                break;

            case R.id.startButton:
                onClickStartButton();
                break;

            case R.id.chickenButton:
                onClickFoodButton((Button) v);
                break;

            case R.id.muffinButton:
                onClickFoodButton((Button) v);
                break;

            case R.id.popcornButton:
                onClickFoodButton((Button) v);
                break;

            case R.id.beansButton:
                onClickFoodButton((Button) v);
                break;

            case R.id.plumButton:
                onClickPlumbButton((Button) v);
                break;

            case R.id.endCleaningButton:
                onClickEndCleaningButton((Button) v);
                break;
        }
    }

    /**
     * Loads the food's cooking clip and seeks to the saved time, so a resume continues where Eject
     * stopped. The countdown starts when the clip is prepared, and dial sounds stay off while the
     * dial winds down.
     */
    private void startCooking() {
        analyticsEventStartCooking();

        String name = getMicrowave().getCookingMovieName();
        Uri uri = getMicrowave().getMovieUri(name);
        m_outlets.videoView.setVideoURI(uri);
        m_outlets.videoView.seekTo(getMicrowave().getCookingCurrentTime());
        m_outlets.videoView.start();
        m_cooking = true;
        m_dial.setPlaySound(false);
        MWLog.v(TAG, "Start cooking video " + name + " from " + getMicrowave().getCookingCurrentTime());
    }

    /**
     * Skips the rest of the wiping and runs the same sparkle sequence as a full clean. The
     * positions are given in the 750 by 768 frame, and the three sparkles start at staggered
     * offsets of 0, 1000 and 1500.
     */
    private void onClickEndCleaningButton(Button v) {
        v.setVisibility(View.GONE);
        m_cleanPromptAnimation.cancel();
        float x = 100f / 750f * m_containerWidth;
        float y = 535f / 768f * m_containerHeight;
        m_cleanSparkle1Animation.start(0, x, y);

        x = 370f / 750f * m_containerWidth;
        y = 475f / 768f * m_containerHeight;
        m_cleanSparkle2Animation.start(1000, x, y);

        x = 640f / 750f * m_containerWidth;
        y = 560f / 768f * m_containerHeight;
        m_cleanSparkle3Animation.start(1500, x, y);
    }

    /**
     * Clears m_timerDone for the new run. With the door open, it closes the door and asks
     * onDoorClosed to resume; with the door closed, it starts cooking now. While the door is
     * opening or closing neither branch runs, and only the sound plays.
     */
    private void onClickStartButton() {
        m_timerDone = false;
        if (getMicrowave().isDoorOpen()) {
            closeDoor(true);
            changeState(ON_DOOR_CLOSING_STATE);
        } else if (getMicrowave().isDoorClosed()) {
            startCooking();
            changeState(ON_COOKING_STATE);
        }
        MWApp.getInstance().playSound(R.raw.microwave_pressstartbutton);
    }

    /**
     * Acts only with the door closed. It pauses cooking and plays the door opening clip.
     */
    private void onClickEjectButton() {
        if (getMicrowave().isDoorClosed()) {
            MWApp.getInstance().playSound(R.raw.microwave_pressstopbutton);

            // startCooking seeks to this saved time when cooking resumes.
            int currentTime = m_outlets.videoView.getCurrentPosition();
            int duration = m_outlets.videoView.getDuration();

            //Clamp the position to the video length
            if (currentTime > duration) {
                currentTime = duration;
            }

            getMicrowave().setCookingCurrentTime(currentTime);

            MWLog.v(TAG, "Cooking video stopped at " + currentTime);

            //Stop the dial updates
            m_handler.removeCallbacksAndMessages(null);

            // The door clip depends on how far cooking got. Passing true picks the opening clip,
            // whereas closeDoor passes false.
            float percentageComplete = getMicrowave().getCookingPercentageComplete();
            String movieName = getMicrowave().getDoorMovieName(percentageComplete, true);
            Uri uri = getMicrowave().getMovieUri(movieName);
            m_outlets.videoView.setVideoURI(uri);
            m_outlets.videoView.start();
            getMicrowave().setDoorState(MWMicrowave.DOOR_OPENING);
            changeState(ON_DOOR_OPENING_STATE);
            // A finished timer has already logged a finish, so only an early eject logs a pause.
            if (!m_timerDone) {
                analyticsEventPauseCooking();
            }
            m_cooking = false;
        }
    }

    /**
     * Opens set selection through the hosting activity, which must be an MWMainActivity because of
     * the cast.
     */
    private void onClickPlumbButton(Button v) {
        MWMainActivity act = (MWMainActivity) getActivity();

        act.showSelectSetFragment();
    }

    /**
     * Deselects the buttons, then selects the tapped one and stores its food. An open door is
     * closed first, and onDoorClosed then returns to food selection; otherwise the dial is
     * offered.
     */
    private void onClickFoodButton(Button v) {
        MWApp.getInstance().playSound(R.raw.microwave_selectfoodbutton);
        resetFoodButtons();
        v.setSelected(true);
        switch (v.getId()) {
            case R.id.chickenButton:
                getMicrowave().setSelectFood(MWMicrowave.CHICKEN);
                break;

            case R.id.muffinButton:
                getMicrowave().setSelectFood(MWMicrowave.MUFFIN);
                break;

            case R.id.popcornButton:
                getMicrowave().setSelectFood(MWMicrowave.POPCORN);
                break;

            case R.id.beansButton:
                getMicrowave().setSelectFood(MWMicrowave.BEANS);
                break;
        }

        if (getMicrowave().isDoorOpen()) {
            closeDoor(false);
            changeState(ON_DOOR_CLOSING_STATE);
        } else {
            changeState(OFF_SELECT_TIME_STATE);
        }

        // Marks new food in the oven, undoing the flag that is set when food is dragged out.
        getMicrowave().setFoodRemoved(false);
    }

    /**
     * Called by the dial for user turns and for countdown ticks alike. While not cooking, any turn
     * moves the screen to ready to cook, and changeState ignores repeated turns.
     */
    @Override public void onRotateDial(float delta) {
        if (!m_cooking) {
            changeState(OFF_READY_TO_COOK_STATE);
        }

        float angle = m_dial.getDialAngle();
        float angleNormalized = (135f + angle) / 270f;
        // A normalized value below 0.01 means an angle under -132.3, because 0.01 * 270 = 2.7
        // above -135. While cooking, that ends the countdown.
        if (angleNormalized < 0.01 && m_cooking) {
            m_outlets.videoView.pause();
            m_handler.removeCallbacksAndMessages(null);

            m_timerDone = true;
            m_cooking = false;
            MWApp.getInstance().playSound(R.raw.microwave_pressstopbutton);
            // The stage of the finished food: the holding image and the event read it
            getMicrowave().setCookingCurrentTime(m_outlets.videoView.getCurrentPosition());

            analyticsEventFinishCooking();

            // Fades in the image for the finished stage over 500 ms, starting from an alpha of
            // zero.
            m_outlets.holdingImageView.setAlpha(0);
            m_outlets.holdingImageView.setVisibility(View.VISIBLE);
            m_outlets.holdingImageView.setImageResource(getMicrowave().getHoldingImageResourceId());
            m_outlets.holdingImageView.animate().setDuration(500);
            m_outlets.holdingImageView.animate().alpha(1f);
        }
    }

    /**
     * Clears the selection on every button in the outlets list, which holds more than the food
     * buttons, since it also includes the end-cleaning button.
     */
    private void resetFoodButtons() {
        for (Button button : m_outlets.buttons) {
            button.setSelected(false);
        }
    }

    /**
     * Plays the door closing clip for the current cooking progress and records whether
     * onDoorClosed should resume cooking.
     */
    private void closeDoor(boolean continueCooking) {
        m_continueCooking = continueCooking;
        float percentageComplete = getMicrowave().getCookingPercentageComplete();
        String movieName = getMicrowave().getDoorMovieName(percentageComplete, false);
        Uri uri = getMicrowave().getMovieUri(movieName);
        m_outlets.videoView.setVideoURI(uri);
        m_outlets.videoView.start();
        // Set in the same call as start, so the prepared and completion callbacks see a closing
        // door.
        getMicrowave().setDoorState(MWMicrowave.DOOR_CLOSING);
    }

    /**
     * Runs onChangedState only on a real change. Repeated calls with the same state, such as one
     * on each dial turn, therefore do not restart animations.
     */
    private void changeState(int newState) {
        if (m_currentState != newState) {
            m_previousState = m_currentState;
            m_currentState = newState;

            onChangedState();

            MWLog.v(TAG, "Changed to state " + m_currentState);
        }
    }

    /**
     * Applies the view settings for the state just entered. States without a case, such as
     * INITIAL_STATE, change nothing.
     */
    private void onChangedState() {
        switch (m_currentState) {
            case OFF_SELECT_FOOD_STATE:
                flashEjectButton(false, false);
                flashStartButton(false, false);

                m_dial.flashDialTimer(false);
                m_dial.enable(false);

                flashFoodButtons(true, true);
                break;

            // The dial becomes usable and flashes. The food buttons stay enabled but stop
            // flashing, so the choice can still change.
            case OFF_SELECT_TIME_STATE:
                m_dial.enable(true);
                m_dial.setPlaySound(true);
                m_dial.flashDialTimer(true);
                flashFoodButtons(false, true);
                break;

            case OFF_READY_TO_COOK_STATE:
                flashStartButton(true, true);
                break;

            case ON_COOKING_STATE:
                flashStartButton(false, false);
                flashEjectButton(true, true);
                m_dial.flashDialTimer(false);
                m_dial.enable(false);
                flashFoodButtons(false, false);
                break;

            case ON_DOOR_OPENING_STATE:
                flashEjectButton(false, false);
                break;

            case ON_DOOR_OPEN_STATE:
                // After an early eject, Start flashes so that cooking can resume. After the timer
                // ran out, Start stays disabled from the cooking state.
                if(!m_timerDone) { flashStartButton(true, true); }

                m_outlets.interiorImageView.setVisibility(View.VISIBLE);

                int resourceId = getMicrowave().getInteriorSpriteResourceId();
                // Puts a previously dragged sprite back at its laid-out position.
                if (m_initial != null) {
                    m_outlets.interiorSpriteImageView.setX(m_initial.x);
                    m_outlets.interiorSpriteImageView.setY(m_initial.y);
                    m_outlets.interiorSpriteImageView.invalidate();
                    MWLog.v(TAG, "Reset sprite to " + m_initial.x + "," + m_initial.y);
                }
                m_outlets.interiorSpriteImageView.setImageResource(resourceId);
                m_outlets.interiorSpriteImageView.setVisibility(View.VISIBLE);
                // The sprite starts almost transparent, and the touch DOWN handler makes it
                // opaque.
                m_outlets.interiorSpriteImageView.setAlpha(0.1f);
                m_outlets.interiorSpriteImageView.setEnabled(true);
                int dirtyResourceId = getMicrowave().getInteriorDirtyImageResourceId();
                // A positive id means there is a dirt image to show. Zero or less leaves the dirty
                // view as it is.
                if (dirtyResourceId > 0) {
                    m_outlets.interiorDirtyImageView.setImageResource(dirtyResourceId);
                    m_outlets.interiorDirtyImageView.setVisibility(View.VISIBLE);
                }
                int backgroundResourceId = getMicrowave().getBackgroundImageResourceId();
                m_outlets.backgroundImageView.setImageResource(backgroundResourceId);
                m_outlets.backgroundImageView.setVisibility(View.VISIBLE);

                // With popcorn, the sprite cannot be dragged until every piece is in the bowl;
                // popcornDroppedInBowl enables it.
                if (getMicrowave().showPopcornPieces()) {
                    resetPopcornPieces();
                    m_outlets.interiorSpriteImageView.setEnabled(false);
                    m_popcornPickupPromptAnimation.start();
                } else {
                    m_dragPromptAnimation.start();
                }
                break;

            case ON_DOOR_CLOSING_STATE:
                // Hides every piece, both prompts and the interior images as the door closes. For
                // an empty microwave the plain interior stays visible until onVideoPrepared hides
                // it.
                for (ImageView imageView : m_outlets.popcornPieces) {
                    imageView.setVisibility(View.GONE);
                }

                flashStartButton(false, false);
                flashFoodButtons(false, false);
                m_dragPromptAnimation.cancel();
                m_popcornPickupPromptAnimation.cancel();

                if (!getMicrowave().isEmpty()) {
                    m_outlets.interiorImageView.setVisibility(View.GONE);
                }
                m_outlets.interiorSpriteImageView.setVisibility(View.GONE);
                m_outlets.interiorDirtyImageView.setVisibility(View.GONE);
                m_outlets.backgroundImageView.setVisibility(View.GONE);
                break;

            case ON_DOOR_CLOSED_STATE:
                flashEjectButton(true, true);
                break;
        }
    }

    /**
     * Sets the food buttons' enabled state and starts or cancels their flashing. Starting the
     * flash also deselects them.
     */
    private void flashFoodButtons(boolean flash, boolean enabled) {
        m_outlets.enableFoodButtons(enabled);

        boolean global = getResources().getBoolean(R.bool.mw_global);

        if (flash) {
            m_outlets.selectFoodButtons(false);

            if(global) {
                m_chickenButtonFlashAnimation.start();
                m_muffinButtonFlashAnimation.start();
                m_popcornButtonFlashAnimation.start();
                m_beansButtonFlashAnimation.start();
            }
            else {
                m_chickenButtonFlashAnimation.start();
                m_muffinButtonFlashAnimation.start();
                m_popcornButtonFlashAnimation.start();
                m_beansButtonFlashAnimation.start();
            }
        } else {
            m_chickenButtonFlashAnimation.cancel();
            m_muffinButtonFlashAnimation.cancel();
            m_popcornButtonFlashAnimation.cancel();
            m_beansButtonFlashAnimation.cancel();
        }
    }

    /**
     * Sets Start's enabled state and its flash together; flashEjectButton does the same for Eject.
     */
    private void flashStartButton(boolean flash, boolean enabled) {
        m_outlets.enableButton(MWMainFragmentOutlets.BUTTON_START, enabled);

        if (flash) {
            m_startButtonFlashAnimation.start();
        } else {
            m_startButtonFlashAnimation.cancel();
        }
    }

    private void flashEjectButton(boolean flash, boolean enabled) {
        m_outlets.enableButton(MWMainFragmentOutlets.BUTTON_EJECT, enabled);
        if (flash) {
            m_ejectButtonFlashAnimation.start();
        } else {
            m_ejectButtonFlashAnimation.cancel();
        }
    }

    /**
     * Every read and write of cooking, door and food state goes through the application's model.
     */
    private MWMicrowave getMicrowave() {
        return MWApp.getInstance().getMicrowave();
    }

    /**
     * Sends both clip callbacks into the handlers that dispatch on door state.
     */
    private void initVideoView() {
        m_outlets.videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override public void onPrepared(MediaPlayer mp) {
                onVideoPrepared();
            }
        });

        m_outlets.videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override public void onCompletion(MediaPlayer mp) {
                onVideoCompleted();
            }
        });
    }

    /**
     * Records the sprite's first laid-out position once, then unregisters.
     */
    @Override public void onGlobalLayout() {
        if (m_initial == null) {
            m_initial = new PointF(m_outlets.interiorSpriteImageView.getX(), m_outlets.interiorSpriteImageView.getY());
            m_outlets.interiorSpriteImageView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
    }

    /**
     * Fires when the third sparkle ends, whether cleaning finished by wiping or through the
     * end-cleaning button. It closes the door and clears m_cleaned for the next game.
     */
    @Override public void onCleanSparkleAnimationEnd() {
        closeDoor(false);
        changeState(ON_DOOR_CLOSING_STATE);
        analyticsCompleteCleaningMiniGame();
        m_cleaned = false;
    }

    /**
     * Returns the normalized dial value as text, for example 0.5 for an angle of 0.
     */
    private String getDialValueString() {
        float angle = m_dial.getDialAngle();
        return Float.valueOf((angle + 135f) / 270f).toString();
    }

    /**
     * Each event carries the selected food and, where relevant, the cooking stage and the
     * normalized dial value.
     */
    private void analyticsEventStartCooking() {
        String selectedFood = getMicrowave().getSelectedFoodString();
        String dialString = getDialValueString();

        Map<String, String> articleParams = new HashMap<String, String>();
        articleParams.put("type", selectedFood);
        articleParams.put("dial", dialString);
        FlurryAgent.logEvent("Cooking_Started",articleParams);
        MWLog.v(TAG, "Cooking_started:" + selectedFood + " at dial:" + dialString);
    }

    private void analyticsEventPauseCooking() {
        String selectedFood = getMicrowave().getSelectedFoodString();
        String dialString = getDialValueString();
        String stage = getMicrowave().getCookingStageString();

        Map<String, String> articleParams = new HashMap<String, String>();
        articleParams.put("type", selectedFood);
        articleParams.put("stage", stage);
        articleParams.put("dial", dialString);
        FlurryAgent.logEvent("Cooking_Paused",articleParams);
        MWLog.v(TAG, "Cooking_Paused:" + selectedFood + " at stage:" + stage + " at dial:" + dialString);
    }

    /**
     * A finish event sends no dial value.
     */
    private void analyticsEventFinishCooking() {
        String selectedFood = getMicrowave().getSelectedFoodString();
        String stage = getMicrowave().getCookingStageString();

        Map<String, String> articleParams = new HashMap<String, String>();
        articleParams.put("type", selectedFood);
        articleParams.put("stage", stage);
        FlurryAgent.logEvent("Cooking_Finished",articleParams);
        MWLog.v(TAG, "Cooking_Finished:" + selectedFood + " at stage:" + stage);
    }

    private void analyticsEventResumeCooking() {
        String selectedFood = getMicrowave().getSelectedFoodString();
        String dialString = getDialValueString();
        String stage = getMicrowave().getCookingStageString();

        Map<String, String> articleParams = new HashMap<String, String>();
        articleParams.put("type", selectedFood);
        articleParams.put("stage", stage);
        articleParams.put("dial", dialString);
        FlurryAgent.logEvent("Cooking_Resumed",articleParams);
        MWLog.v(TAG, "Cooking_Resumed:" + selectedFood + " at stage:" + stage + " at dial:" + dialString);
    }

    private void analyticsEventFoodRemoved() {
        String selectedFood = getMicrowave().getSelectedFoodString();
        String dialString = getDialValueString();
        String stage = getMicrowave().getCookingStageString();

        Map<String, String> articleParams = new HashMap<String, String>();
        articleParams.put("type", selectedFood);
        articleParams.put("stage", stage);
        articleParams.put("dial", dialString);
        FlurryAgent.logEvent("Cooking_Removed",articleParams);
        MWLog.v(TAG, "Cooking_Removed:" + selectedFood + " at stage:" + stage + " at dial:" + dialString);
    }

    private void analyticsCompleteCleaningMiniGame() {
        String selectedFood = getMicrowave().getSelectedFoodString();
        String stage = getMicrowave().getCookingStageString();

        Map<String, String> articleParams = new HashMap<String, String>();
        articleParams.put("type", selectedFood);
        articleParams.put("stage", stage);
        FlurryAgent.logEvent("Mingame_cleaning",articleParams);
        MWLog.v(TAG, "Mingame_cleaning:" + selectedFood + " at stage:" + stage);
    }

    private void analyticsCompletePickupMiniGame() {
        String selectedFood = getMicrowave().getSelectedFoodString();
        String stage = getMicrowave().getCookingStageString();

        Map<String, String> articleParams = new HashMap<String, String>();
        articleParams.put("type", selectedFood);
        articleParams.put("stage", stage);
        FlurryAgent.logEvent("Mingame_pickup",articleParams);
        MWLog.v(TAG, "Mingame_pickup:" + selectedFood + " at stage:" + stage);
    }

    /**
     * Starting a drag stops the Start button and the pickup prompt.
     */
    @Override
    public void startedDraggningPopcorn() {
        flashStartButton(false, false);
        m_popcornPickupPromptAnimation.cancel();
    }

    /**
     * tag is the piece index set in resetPopcornPieces. Dropping the same piece twice only sets
     * its flag again, so the game ends only once all five flags are true.
     */
    @Override
    public void popcornDroppedInBowl(int tag) {
        MWPopcornPiece piece = m_currentPopcornPieces.get(tag);
        piece.inBowl = true;

        boolean allPiecesInBowl = true;
        for (MWPopcornPiece currentPiece : m_currentPopcornPieces) {
            allPiecesInBowl &= currentPiece.inBowl;
        }

        if (allPiecesInBowl) {
            m_dragPromptAnimation.start();
            m_outlets.interiorSpriteImageView.setEnabled(true);
            analyticsCompletePickupMiniGame();
        }
        MWLog.v(TAG, "Dropped popcorn piece into bowl " + tag);
    }

    @Override
    public void cleanSpongeMoved(float x, float y) {
        // Moves the dirty view's wipe position to the sponge's x and y.
        m_outlets.interiorDirtyImageView.setXY(x, y);
    }

    /**
     * At 99.2 percent or more, the finish sequence runs once, posted with runOnUiThread. It shows
     * the same sparkles as the end-cleaning button, then hides the dirty view and the button.
     */
    @Override
    public void percentageCleaned(float percentage) {

        if (!m_cleaned) {
            if (percentage >= 99.2) {
                m_cleaned = true;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        m_cleanPromptAnimation.cancel();
                        float x = 100f / 750f * m_containerWidth;
                        float y = 535f / 768f * m_containerHeight;
                        m_cleanSparkle1Animation.start(0, x, y);

                        x = 370f / 750f * m_containerWidth;
                        y = 475f / 768f * m_containerHeight;
                        m_cleanSparkle2Animation.start(1000, x, y);

                        x = 640f / 750f * m_containerWidth;
                        y = 560f / 768f * m_containerHeight;
                        m_cleanSparkle3Animation.start(1500, x, y);

                        m_outlets.interiorDirtyImageView.setVisibility(View.GONE);
                        m_outlets.buttons.get(MWMainFragmentOutlets.BUTTON_END_CLEANING).setVisibility(View.GONE);
                        MWLog.v(TAG, "Microwave clean!");
                    }
                });
            } else {
                MWLog.v(TAG, "Percentage clean " + percentage);
            }
        }
    }


    // Called when a purchase flow finishes
    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
            // Stops on a disposed helper, a failed purchase or a payload that does not verify.
            // Otherwise it consumes the bought item: allcontent when the global flag is set, and
            // beans when it is not.
            public void onIabPurchaseFinished(IabResult result, Purchase purchase) {

                // if we were disposed of in the meantime, quit.
                if (MWMainActivity.inapp_helper == null)
                    return;

                if (result.isFailure()) {
                    MWLog.e(TAG, "Error while purchasing the product" + result);
                    return;
                }
                if (!MWMainActivity.verifyDeveloperPayload(purchase)) {
                    MWLog.e(TAG, "Error purchasing... Authentication failed...");
                    return;
                }

                MWLog.v(TAG, "Purchasing successful");

                boolean global = getResources().getBoolean(R.bool.mw_global);

                //checking for all purchases
                if(global) {
                    if (purchase.getSku().equals("allcontent")) {
                            // consume the all content purchase
                            MWMainActivity.inapp_helper.consumeAsync(purchase, mConsumeFinishedListener);
                    }
                }
                //checking for beans purchase
                else {
                    if (purchase.getSku().equals("beans")) {
                            // consume the beans
                            MWMainActivity.inapp_helper.consumeAsync(purchase, mConsumeFinishedListener);
                    }
                }
            }
    };


    // Called when consumption is complete
    IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
        // On success, a global build stores the all-content flag and refreshes the locks;
        // otherwise it stores the other in-app flag and changes the background of button 3. In
        // both cases the food buttons then flash. A failure shows an alert.
        public void onConsumeFinished(Purchase purchase, IabResult result) {

            MWLog.v(TAG, "Purchasing finished. Purchase Details: " + purchase + ", result: " + result);

            // if we were disposed of in the meantime, quit.
            if (MWMainActivity.inapp_helper == null)
            { return; }

            boolean global = getResources().getBoolean(R.bool.mw_global);

            //checking for all purchases
            if(global) {

                        if (result.isSuccess()) {
                            //Unlocking the locked buttons
                            MWApp.getInstance().getPrefs().setInAppPurchaseAllContent(true);
                            m_outlets.setFoodButtonsLockedState(global);
                            flashFoodButtons(true, true);

                            MWLog.d(TAG, "Purchase successful.");
                        } else {
                            getMWActivity().showAlert("Error while purchasing: " + result);
                        }

            }

            //checking for beans purchase
            else {

                        if (result.isSuccess()) {
                            //Displaying the soup button.
                            MWApp.getInstance().getPrefs().setInAppStatus(true);
                            m_outlets.buttons.get(3).setBackgroundResource(R.drawable.button_soup_selector);
                            flashFoodButtons(true, true);

                            MWLog.d(TAG, "Purchase successful.");
                        } else {
                            getMWActivity().showAlert("Error while purchasing: " + result);
                        }

            }
        }
    };


}
