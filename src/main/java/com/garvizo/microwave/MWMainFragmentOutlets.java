/*
 * Collects references to the main microwave screen's views after layout inflation and wraps common
 * operations on its buttons. findViews must run first: it fills the buttons list in a fixed order
 * so the BUTTON_ constants work as list indices, and fills the sparkle and popcorn-piece lists
 * with three and five views. The other methods then index into buttons, reading purchase flags
 * from the application's preferences to choose locked or unlocked backgrounds.
 */
package com.garvizo.microwave;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.VideoView;

import com.garvizo.microwave.views.MWDirtyImageView;

import java.util.ArrayList;
import java.util.List;

public class MWMainFragmentOutlets
{
    /**
     * Each constant is the position at which findViews appends that button, so reordering the
     * findButton calls or these values breaks every indexed lookup; chicken through beans (0 to 3)
     * are the food buttons covered by the range loops below.
     */
    public static final int BUTTON_CHICKEN = 0;
    public static final int BUTTON_MUFFIN = 1;
    public static final int BUTTON_POPCORN = 2;
    public static final int BUTTON_BEANS = 3;
    public static final int BUTTON_EJECT = 4;
    public static final int BUTTON_START = 5;
    public static final int BUTTON_PLUMB = 6;
    public static final int BUTTON_END_CLEANING = 7;

    public View             containerView;

    public VideoView        videoView;
    public ImageView        backgroundImageView;
    public ImageView        gaugeBackgroundImageView;
    public ImageView        dialImageView;
    public ImageView        dialTimerImageView;
    public ImageView        doorImageView;
    public ImageView        interiorImageView;
    public ImageView        interiorSpriteImageView;
    public MWDirtyImageView interiorDirtyImageView;    // For drawing the dirt in
    public ImageView        ejectButtonFlashImageView;
    public ImageView        chickenButtonFlashImageView;
    public ImageView        muffinButtonFlashImageView;
    public ImageView        popcornButtonFlashImageView;
    public ImageView        beansButtonFlashImageView;
    public ImageView        startButtonFlashImageView;
    public ImageView        dragPromptImageView;
    public ImageView        popcornPickupPromptImageView;
    public ImageView        holdingImageView;
    public ImageView        cleanPromptImageView;
    /**
     * Filled only by appending in findViews, so a second call adds views after the first set and
     * indexed lookups keep returning the first ones.
     */
    public List<Button>     buttons = new ArrayList<>();
    public List<ImageView>  sparkles = new ArrayList<>();
    public List<ImageView>  popcornPieces = new ArrayList<>();

    public MWMainFragmentOutlets()
    {

    }

    /**
     * Casts throw ClassCastException if a layout id refers to a different view type; a missing id
     * gives null, which is still stored and only fails when later used.
     */
    public void findViews(View root)
    {
        // The order of these calls defines the indices named by the BUTTON_ constants.
        findButton(root, R.id.chickenButton);
        findButton(root, R.id.muffinButton);
        findButton(root, R.id.popcornButton);
        findButton(root, R.id.beansButton);
        findButton(root, R.id.ejectButton);
        findButton(root, R.id.startButton);
        findButton(root, R.id.plumButton);
        findButton(root, R.id.endCleaningButton);

        findSparkle(root, R.id.sparkle1ImageView);
        findSparkle(root, R.id.sparkle2ImageView);
        findSparkle(root, R.id.sparkle3ImageView);

        findPopcornPiece(root, R.id.popcornPiece1ImageView);
        findPopcornPiece(root, R.id.popcornPiece2ImageView);
        findPopcornPiece(root, R.id.popcornPiece3ImageView);
        findPopcornPiece(root, R.id.popcornPiece4ImageView);
        findPopcornPiece(root, R.id.popcornPiece5ImageView);


        gaugeBackgroundImageView = (ImageView)root.findViewById(R.id.gaugeBackgroundImageView);
        dialImageView = (ImageView)root.findViewById(R.id.dialImageView);
        dialTimerImageView = (ImageView)root.findViewById(R.id.gaugeImageView);
        doorImageView = (ImageView)root.findViewById(R.id.doorImageView);
        interiorImageView = (ImageView)root.findViewById(R.id.interiorImageView);
        interiorSpriteImageView = (ImageView)root.findViewById(R.id.interiorSpriteImageView);
        interiorDirtyImageView = (MWDirtyImageView)root.findViewById(R.id.interiorDirtyImageView);
        backgroundImageView = (ImageView)root.findViewById(R.id.backgroundImageView);
        dragPromptImageView = (ImageView)root.findViewById(R.id.dragPromptImageView);
        cleanPromptImageView = (ImageView)root.findViewById(R.id.cleanPromptImageView);
        popcornPickupPromptImageView = (ImageView)root.findViewById(R.id.popcornPickupPromptImageView);

        chickenButtonFlashImageView = (ImageView)root.findViewById(R.id.chickenButtonFlashImageView );
        muffinButtonFlashImageView = (ImageView)root.findViewById(R.id.muffinButtonFlashImageView);
        popcornButtonFlashImageView = (ImageView)root.findViewById(R.id.popcornButtonFlashImageView);
        beansButtonFlashImageView = (ImageView)root.findViewById(R.id.beansButtonFlashImageView);
        startButtonFlashImageView = (ImageView)root.findViewById(R.id.startButtonFlashImageView);
        ejectButtonFlashImageView = (ImageView)root.findViewById(R.id.ejectButtonFlashImageView  );

        holdingImageView = (ImageView)root.findViewById(R.id.holdingImageView);
        videoView = (VideoView)root.findViewById(R.id.videoView);
        containerView = root.findViewById(R.id.videoViewContainer);
    }

    public void setButtonsOnClickListener(View.OnClickListener l)
    {
        for(Button button : buttons) {
            button.setOnClickListener(l);
        }
    }


    /**
     * Backgrounds are reset on every call, so calling again after a purchase flag changes updates
     * the buttons; the chicken button's background is never touched here, and in the non-global
     * case cupcake and popcorn keep whatever they had.
     */
    public void setFoodButtonsLockedState(boolean global)
    {
        if(global)  // Soup, cupcake and popcorn follow the All-Content purchase
        {
            Button b = buttons.get(MWMainFragmentOutlets.BUTTON_BEANS);
            boolean allContent;
            allContent = MWApp.getInstance().getPrefs().getInAppPurchaseAllContent();
            b.setBackgroundResource(allContent ? R.drawable.button_soup_selector : R.drawable.button_soup_locked);

            b = buttons.get(MWMainFragmentOutlets.BUTTON_MUFFIN);
            b.setBackgroundResource(allContent ? R.drawable.button_cupcake_selector : R.drawable.button_cupcake_locked);

            b = buttons.get(MWMainFragmentOutlets.BUTTON_POPCORN);
            b.setBackgroundResource(allContent ? R.drawable.button_popcorn_selector : R.drawable.button_popcorn_locked);
        }
        else    // Soup follows the InApp purchase
        {
            Button b = buttons.get(MWMainFragmentOutlets.BUTTON_BEANS);
            boolean hasBeans;
            hasBeans = MWApp.getInstance().getPrefs().getInAppStatus();
            b.setBackgroundResource(hasBeans ? R.drawable.button_soup_selector : R.drawable.button_soup_locked);
        }
    }

    /**
     * id must be a BUTTON_ constant from 0 to 7; other values throw IndexOutOfBoundsException from
     * List.get.
     */
    public void enableButton(int id, boolean enabled)
    {
        Button button = buttons.get(id);
        button.setEnabled(enabled);
    }

    public boolean isButtonEnabled(int id)
    {
        Button button = buttons.get(id);
        return button.isEnabled();
    }

    public void enableFoodButtons(boolean enabled)
    {
        // Runs over indices 0 to 3, so the eject, start, plumb and end-cleaning buttons keep their
        // state.
        for(int i = MWMainFragmentOutlets.BUTTON_CHICKEN; i <= MWMainFragmentOutlets.BUTTON_BEANS; i++)
        {
            enableButton(i, enabled);
        }
    }

    public void selectFoodButtons(boolean selected)
    {
        for(int i = MWMainFragmentOutlets.BUTTON_CHICKEN; i <= MWMainFragmentOutlets.BUTTON_BEANS; i++) {
            Button button = buttons.get(i);
            button.setSelected(selected);
        }
    }

    /**
     * resid must name an animation-list drawable, since the new background is cast to
     * AnimationDrawable; setVisible with restart true starts it from its first frame.
     */
    public void startButtonAnim(int id, int resid)
    {
        Button b = buttons.get(id);
        b.setBackgroundResource(resid);
        AnimationDrawable animationDrawable = (AnimationDrawable) b.getBackground();
        animationDrawable.setVisible(true, true);
    }

    /**
     * Swapping the background drops the animation drawable, which ends the animation; resid is the
     * still image shown instead.
     */
    public void stopButtonAnim(int id, int resid)
    {
        Button b = buttons.get(id);
        b.setBackgroundResource(resid);
    }

    public void disableButtonClickSoundEffects()
    {
        // Covers indices 0 to 5, leaving click sounds on for the plumb and end-cleaning buttons.
        for(int i = BUTTON_CHICKEN; i <= BUTTON_START; i++) {
            buttons.get(i).setSoundEffectsEnabled(false);
        }
    }

    /**
     * Appends even when findViewById returns null, so every later button still lands at its
     * expected index.
     */
    private void findButton(View root, int id)
    {
        Button button = (Button)root.findViewById(id);
        buttons.add(button);
    }

    private void findSparkle(View root, int id)
    {
        ImageView sparkle = (ImageView)root.findViewById(id);
        sparkles.add(sparkle);
    }

    private void findPopcornPiece(View root, int id)
    {
        ImageView piece = (ImageView)root.findViewById(id);
        popcornPieces.add(piece);
    }
}
