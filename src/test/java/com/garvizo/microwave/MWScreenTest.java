/*
 * Robolectric tests that drive the main screen as a returning user. They tap food buttons, drag
 * round the dial, press start and eject, and drag the food, popcorn pieces and the sponge. The
 * helpers play the device's part: they call the video view's prepared and completion listeners by
 * hand with chosen durations, render frames into a bitmap so drawing-driven code runs, and advance
 * the main looper through MWHost.idle. The assertions read visibility, drawables by resource id,
 * the video's file name and state, the gauge level and the analytics events logged under one tag.
 */
package com.garvizo.microwave;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

import com.garvizo.microwave.activities.MWMainActivity;
import com.garvizo.util.IabHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVideoView;

import java.util.ArrayList;
import java.util.List;

/** The microwave screen driven as a user drives it; the host gives the video its duration and callbacks. */
@RunWith(RobolectricTestRunner.class)
public class MWScreenTest {

    private MWMainActivity m_main;
    private int m_sounds;

    /** Sounds load as a device loads them, 100 ms clips, and are counted. */
    @Before
    public void countSounds() {
        // Tests compare m_sounds before and after a step to tell whether that step loaded a sound;
        // JUnit makes a new instance for each test, so the count starts at zero each time.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            m_sounds++;
            return new ShadowMediaPlayer.MediaInfo(100, 0);
        });
    }

    @After
    public void storeAnswersUnpaid() {
        IabHelper.setBillingForTest(true, false);
        // The provider is static, so it is cleared along with the billing answer.
        ShadowMediaPlayer.resetStaticState();
    }

    private View view(int id) {
        return m_main.findViewById(id);
    }

    private int image(int id) {
        return shadowOf(((ImageView) view(id)).getDrawable()).getCreatedFromResId();
    }

    private ShadowVideoView video() {
        return shadowOf((VideoView) view(R.id.videoView));
    }

    private String movie() {
        String uri = video().getVideoURIString();
        // Keeps only what follows the last slash, the raw resource name, for example
        // pink_chicken_cooking.
        return uri.substring(uri.lastIndexOf('/') + 1);
    }

    private void click(int id) {
        view(id).performClick();
        MWHost.idle(0);
    }

    private static void touch(View v, int action, float x, float y) {
        // The coordinates are in the view's own space, and the event and down times are both 0.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    /** Drags a view by (dx, dy) in small steps, as a finger does, and lets it go. */
    private static void drag(View v, float dx, float dy) {
        // Each MOVE goes to the same local point because the view moves with the finger: the
        // finger stays dx/4 ahead of where it grabbed, so four moves add up to dx. For example, 80
        // becomes four 20 px steps. The UP at the grab point adds no further movement.
        touch(v, MotionEvent.ACTION_DOWN, 5, 5);
        for (int i = 1; i <= 4; i++) {
            touch(v, MotionEvent.ACTION_MOVE, 5 + dx / 4, 5 + dy / 4);
        }
        touch(v, MotionEvent.ACTION_UP, 5, 5);
    }

    /** Drags a finger round the dial; clockwise is positive. */
    private void turnDial(float degrees) {
        // The finger goes 40 px from the centre, with x from the sine and y from the cosine, so
        // 170 and -170 start just right and just left of the top. Theta falls on a positive turn,
        // which moves clockwise on screen, in at most 9-degree steps; for example, 135 gives 15
        // steps from 170 down to 35.
        View dial = view(R.id.dialImageView);
        float cx = dial.getWidth() / 2, cy = dial.getHeight() / 2;
        double theta = degrees > 0 ? 170 : -170;
        int steps = (int) Math.ceil(Math.abs(degrees) / 9);
        touch(dial, MotionEvent.ACTION_DOWN, cx + 40 * (float) Math.sin(Math.toRadians(theta)), cy + 40 * (float) Math.cos(Math.toRadians(theta)));
        for (int i = 0; i < steps; i++) {
            theta -= degrees / steps;
            touch(dial, MotionEvent.ACTION_MOVE, cx + 40 * (float) Math.sin(Math.toRadians(theta)), cy + 40 * (float) Math.cos(Math.toRadians(theta)));
        }
        touch(dial, MotionEvent.ACTION_UP, cx, cy);
    }

    private int gaugeLevel() {
        return ((ImageView) view(R.id.gaugeImageView)).getDrawable().getLevel();
    }

    /** The image the gauge draws at its level. */
    private int gaugeBar() {
        // getCurrent is the child drawable shown at the current level, so two levels can be told
        // apart by their art.
        return shadowOf(((ImageView) view(R.id.gaugeImageView)).getDrawable().getCurrent()).getCreatedFromResId();
    }

    /** The host's part: the clip is loaded, it plays to a position, or it ends. */
    private void prepared(int duration) {
        // The duration is set before onPrepared runs, and the listener is handed null, so the
        // screen's listener must work without the player.
        video().setDuration(duration);
        video().getOnPreparedListener().onPrepared(null);
    }

    private void completed() {
        // Completion is also handed null, and the looper then runs whatever the listener posts.
        video().getOnCompletionListener().onCompletion(null);
        MWHost.idle(0);
    }

    /** Chooses the food, sets the dial to half, cooks, and opens the door at the given position. */
    private void cookAndOpen(int foodButton, int position) {
        // turnDial(135) takes the dial from -135 to 0, half its range, which the events record as
        // dial=0.5. The seek position, out of the 60000 ms clip, sets the stage the tests expect:
        // 30000 is 50 percent (cooked), 50000 is 83 (burnt) and 58000 is 96.7 (comedy). The door
        // movie then loads as a 1000 ms clip and ends.
        click(foodButton);
        turnDial(135);
        click(R.id.startButton);
        prepared(60000);
        MWHost.idle(1000);
        ((VideoView) view(R.id.videoView)).seekTo(position);
        click(R.id.ejectButton);
        prepared(1000);
        completed();
    }

    /** The host's part: a frame of the screen drawn, as a device's renderer draws it. */
    private void render() {
        // Draws the whole window into an off-screen bitmap the size of the decor view, which runs
        // the views' drawing as a frame would.
        View screen = m_main.getWindow().getDecorView();
        screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    private List<String> events() {
        List<String> events = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FlurryAgent")) {
            // Keeps only event lines and drops the 9-character "logEvent " prefix, leaving for
            // example "Cooking_Started {dial=0.5, type=chicken}".
            if (item.msg.startsWith("logEvent ")) {
                events.add(item.msg.substring(9));
            }
        }
        return events;
    }

    @Test
    public void choosingFoodSelectsItAndEnablesTheFlashingDial() {
        m_main = MWHost.startReturningUser();
        assertTrue(view(R.id.chickenButtonFlashImageView).isShown());
        assertFalse(view(R.id.dialImageView).isEnabled());
        click(R.id.chickenButton);
        // Choosing a food plays a sound at once.
        assertTrue(MWApp.getInstance().isSoundPlaying());
        assertTrue(view(R.id.chickenButton).isSelected());
        assertTrue(view(R.id.dialImageView).isEnabled());
        // Right after the choice, the gauge shows the glow art instead of the level gauge.
        assertEquals(R.drawable.glow_26, image(R.id.gaugeImageView));
        assertFalse(view(R.id.chickenButtonFlashImageView).isShown());

        // A turn stops the glow mid-fade; the next choice flashes it again: in, then out
        MWHost.idle(250);
        turnDial(10);
        click(R.id.chickenButton);
        MWHost.idle(750);
        // 750 ms into the new flash, the alpha has fallen below 0.9, which shows the fade started
        // again.
        assertTrue(view(R.id.gaugeImageView).getAlpha() < 0.9f);
    }

    @Test
    public void turningTheDialSetsTheGaugeAndArmsStart() {
        m_main = MWHost.startReturningUser();
        click(R.id.chickenButton);
        // Start stays disabled until the dial has been turned.
        assertFalse(view(R.id.startButton).isEnabled());
        turnDial(135);
        // 135 degrees from the lower stop is 0 degrees, which is level 13 by the rounding checked
        // in the dial rules.
        assertEquals(13, gaugeLevel());
        assertEquals(R.drawable.gauge, image(R.id.gaugeImageView));
        assertTrue(view(R.id.startButton).isEnabled());
        assertTrue(view(R.id.startButtonFlashImageView).isShown());
        // 300 is more than the range left, so the dial clamps at the top (level 25), and -300
        // clamps at the bottom (level 0), where the gauge shows different art.
        turnDial(300);
        assertEquals(25, gaugeLevel());
        int fullBar = gaugeBar();
        turnDial(-300);
        assertEquals(0, gaugeLevel());
        assertNotEquals(fullBar, gaugeBar());

        // Started with the dial at zero, the time is up at the first tick
        click(R.id.startButton);
        prepared(60000);
        MWHost.idle(200);
        assertEquals(ShadowVideoView.PAUSE, video().getCurrentVideoState());
        assertTrue(view(R.id.holdingImageView).isShown());
    }

    @Test
    public void cookingCountsTheDialDownAndFinishesWithTheHoldingImage() {
        m_main = MWHost.startReturningUser();
        click(R.id.chickenButton);
        turnDial(135);
        click(R.id.startButton);
        // Start sets the cooking movie and starts it before it has been prepared.
        assertEquals("pink_chicken_cooking", movie());
        assertEquals(ShadowVideoView.START, video().getCurrentVideoState());
        prepared(60000);
        // The countdown runs on the looper clock: after 15000 ms the level has dropped from 13 to
        // 6.
        MWHost.idle(15000);
        assertEquals(6, gaugeLevel());
        assertTrue(view(R.id.doorImageView).getVisibility() == View.GONE);
        ((VideoView) view(R.id.videoView)).seekTo(30000);
        MWHost.idle(15000);
        assertEquals(0, gaugeLevel());
        assertEquals(ShadowVideoView.PAUSE, video().getCurrentVideoState());
        View holding = view(R.id.holdingImageView);
        assertTrue(holding.isShown());
        assertEquals(1f, holding.getAlpha(), 0.001f);
        assertEquals(R.drawable.pink_chicken_cooked_holding, image(R.id.holdingImageView));
        // Exactly two events are logged: the start, with the dial as a fraction of its range, and
        // the finish, whose stage comes from position 30000 of 60000, which is cooked.
        assertEquals("[Cooking_Started {dial=0.5, type=chicken}, Cooking_Finished {stage=cooked, type=chicken}]", events().toString());

        // The timer has run out: opening the door is no pause, and the holding image goes
        click(R.id.ejectButton);
        prepared(1000);
        MWHost.idle(300);
        assertFalse(holding.isShown());
        assertEquals(2, events().size());
    }

    @Test
    public void openingTheDoorShowsTheFoodAtItsStage() {
        m_main = MWHost.startReturningUser();
        cookAndOpen(R.id.chickenButton, 30000);
        // 30000 of 60000 is 50 percent, in the cooked band, so the reveal movie, sprite and
        // background are the cooked ones.
        assertEquals("pink_chicken_cooked_reveal", movie());
        assertTrue(view(R.id.interiorImageView).isShown());
        assertTrue(view(R.id.interiorSpriteImageView).isShown());
        assertEquals(R.drawable.pink_chicken_cooked_sprite, image(R.id.interiorSpriteImageView));
        assertEquals(R.drawable.pink_chicken_cooked_bg, image(R.id.backgroundImageView));
        assertTrue(view(R.id.backgroundImageView).isShown());
        // Cooked chicken leaves no dirt, as the dirt rules require.
        assertFalse(view(R.id.interiorDirtyImageView).isShown());
        assertTrue(view(R.id.startButtonFlashImageView).isShown());
        // Index 0 is the start event; after 1 s of cooking the dial value has dropped below 0.5,
        // so only its leading digits are checked.
        assertTrue(events().get(1).startsWith("Cooking_Paused {dial=0.4"));
        assertTrue(events().get(1).endsWith("stage=cooked, type=chicken}"));

        // Choosing food with the door open closes it, and cooking does not resume
        click(R.id.chickenButton);
        // The close movie uses the uncooked stage because the new choice resets the progress, and
        // it is still the current movie after it completes.
        assertEquals("pink_chicken_uncooked_close", movie());
        completed();
        assertEquals("pink_chicken_uncooked_close", movie());
        assertTrue(view(R.id.chickenButtonFlashImageView).isShown());
        // Closing the door this way logs no event.
        assertEquals(2, events().size());
    }

    @Test
    public void startWithTheDoorOpenResumesCooking() {
        m_main = MWHost.startReturningUser();
        cookAndOpen(R.id.chickenButton, 30000);
        click(R.id.startButton);
        // Start with the door open first plays the close movie for the current stage.
        assertEquals("pink_chicken_cooked_close", movie());
        completed();
        // Cooking returns only after the close movie completes, at the saved 30000 position.
        assertEquals("pink_chicken_cooking", movie());
        assertEquals(30000, ((VideoView) view(R.id.videoView)).getCurrentPosition());
        assertEquals(ShadowVideoView.START, video().getCurrentVideoState());
        // The resume event is followed by a new start event.
        assertTrue(events().get(2).startsWith("Cooking_Resumed {dial=0.4"));
        assertTrue(events().get(3).startsWith("Cooking_Started"));
        prepared(60000);
        // The gauge keeps counting down from where it stood.
        int level = gaugeLevel();
        MWHost.idle(3000);
        assertTrue(gaugeLevel() < level);

        // Leaving the app ends the countdown with the screen
        MWHost.main.pause().stop().destroy();
        // 30 s is more than the time left on the dial, so a countdown still running would have
        // logged a finish.
        MWHost.idle(30000);
        assertFalse(events().toString().contains("Cooking_Finished"));
    }

    @Test
    public void draggingTheFoodOutClosesTheEmptyMicrowave() {
        m_main = MWHost.startReturningUser();
        cookAndOpen(R.id.chickenButton, 30000);
        View sprite = view(R.id.interiorSpriteImageView);
        float x = sprite.getX();
        int sounds = m_sounds;
        drag(sprite, 80, 40);
        // The sprite follows the finger 80 px to the right.
        assertEquals(x + 80, sprite.getX(), 0.5f);
        // The drag stops the prompt, and the prompt's sound with it
        assertEquals(sounds, m_sounds);
        MWHost.idle(1000);
        // Within a second the food is gone and the door closes with the empty movie.
        assertFalse(sprite.isShown());
        assertEquals("empty_close", movie());
        // Index 2 comes after the start and pause events.
        assertTrue(events().get(2).startsWith("Cooking_Removed"));
        completed();
        // Once the close completes, the screen is back to choosing food: the button flashes and
        // the dial is disabled.
        assertTrue(view(R.id.chickenButtonFlashImageView).isShown());
        assertFalse(view(R.id.dialImageView).isEnabled());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void burntFoodLeavesDirtToWipeClean() {
        m_main = MWHost.startReturningUser();
        // 50000 of 60000 is 83 percent, burnt, a stage at which chicken leaves dirt.
        cookAndOpen(R.id.chickenButton, 50000);
        assertTrue(view(R.id.interiorDirtyImageView).isShown());
        // Dragging the food out starts the cleaning game.
        drag(view(R.id.interiorSpriteImageView), 0, 100);
        MWHost.idle(1000);
        View sponge = view(R.id.cleanPromptImageView);
        assertTrue(sponge.isShown());
        assertTrue(view(R.id.endCleaningButton).isShown());
        MWHost.idle(2000);
        // The sponge is enabled only after a further 2 s.
        assertTrue(sponge.isEnabled());

        // Wipe the sponge's centre over a grid that covers the dirty image
        View dirt = view(R.id.interiorDirtyImageView);
        // The sponge moves by the finger's offset from the grab point (0, 0), so a move to the
        // target minus the current centre puts its centre on the target. The grid is 11 by 11 at
        // tenths of the dirty view's size, with a frame rendered after each move.
        touch(sponge, MotionEvent.ACTION_DOWN, 0, 0);
        for (int i = 0; i <= 10; i++) {
            for (int j = 0; j <= 10; j++) {
                float cx = sponge.getX() + sponge.getWidth() / 2f, cy = sponge.getY() + sponge.getHeight() / 2f;
                touch(sponge, MotionEvent.ACTION_MOVE, dirt.getWidth() * i / 10f - cx, dirt.getHeight() * j / 10f - cy);
                render();
            }
        }
        // Ten more frames make sure a tenth-draw report follows the last wipe.
        for (int k = 0; k < 10; k++) {
            render();
        }
        MWHost.idle(0);
        // Once the dirt counts as clean, the dirt and the end button go and the sparkles show.
        assertFalse(dirt.isShown());
        assertFalse(view(R.id.endCleaningButton).isShown());
        assertTrue(view(R.id.sparkle1ImageView).isShown());
        MWHost.idle(2500);
        // 2.5 s later the door closes with the empty movie, and the minigame event carries the
        // burnt stage.
        assertEquals("empty_close", movie());
        assertEquals("Mingame_cleaning {stage=burnt, type=chicken}", events().get(events().size() - 1));
    }

    @Test
    public void endCleaningButtonFinishesTheGame() {
        m_main = MWHost.startReturningUser();
        // 58000 of 60000 is 96.7 percent, comedy, which still leaves chicken dirt.
        cookAndOpen(R.id.chickenButton, 58000);
        drag(view(R.id.interiorSpriteImageView), 0, 100);
        MWHost.idle(1000);
        int sounds = m_sounds;
        click(R.id.endCleaningButton);
        // The sponge's demo stops without another wipe sound
        assertEquals(sounds, m_sounds);
        // Ending by button skips the wiping; the sponge and the button are both hidden.
        assertFalse(view(R.id.endCleaningButton).isShown());
        assertFalse(view(R.id.cleanPromptImageView).isShown());
        MWHost.idle(2500);
        assertEquals("empty_close", movie());
        // The minigame event is still logged, with the comedy stage, although nothing was wiped.
        assertEquals("Mingame_cleaning {stage=comedy, type=chicken}", events().get(events().size() - 1));
        completed();
        // After the close completes, no dirt is left and the food choice flashes again.
        assertFalse(view(R.id.interiorDirtyImageView).isShown());
        assertTrue(view(R.id.chickenButtonFlashImageView).isShown());
    }

    @Test
    public void popcornPiecesGoIntoTheBowlBeforeTheFoodComesOut() {
        // Popcorn is locked unless paid, so the store answers paid.
        IabHelper.setBillingForTest(true, true);
        m_main = MWHost.startReturningUser();
        // This tap makes the purchase; the tap inside cookAndOpen then selects popcorn.
        click(R.id.popcornButton);
        cookAndOpen(R.id.popcornButton, 30000);
        View sprite = view(R.id.interiorSpriteImageView);
        // The food cannot be dragged until the pieces are in the bowl.
        assertFalse(sprite.isEnabled());
        View container = view(R.id.videoViewContainer);
        // The bowl point is scaled from a 750 by 768 layout to the container's real size, at 300 /
        // 750 of its width and 200 / 768 of its height.
        float bowlX = container.getWidth() * 300f / 750f, bowlY = container.getHeight() * 200f / 768f;
        View[] pieces = new View[] {view(R.id.popcornPiece1ImageView), view(R.id.popcornPiece2ImageView), view(R.id.popcornPiece3ImageView),
                view(R.id.popcornPiece4ImageView), view(R.id.popcornPiece5ImageView)};
        assertTrue(pieces[4].isShown());

        // Let go outside the bowl: the piece springs back
        float x0 = pieces[0].getX(), y0 = pieces[0].getY();
        int sounds = m_sounds;
        drag(pieces[0], 0, -10);
        // Grab and drop; the prompt the grab stops plays nothing
        assertEquals(sounds + 2, m_sounds);
        MWHost.idle(1000);
        assertEquals(x0, pieces[0].getX(), 0.5f);
        assertEquals(y0, pieces[0].getY(), 0.5f);
        assertEquals(1f, pieces[0].getAlpha(), 0.001f);

        // Each piece's top-left is dragged onto the bowl point, and a piece that lands there is
        // disabled.
        for (View piece : pieces) {
            drag(piece, bowlX - piece.getX(), bowlY - piece.getY());
            MWHost.idle(1000);
            assertFalse(piece.isEnabled());
        }
        // Once all five pieces are in, the food sprite is enabled and the pickup event is logged.
        assertTrue(sprite.isEnabled());
        assertEquals("Mingame_pickup {stage=cooked, type=popcorn}", events().get(events().size() - 1));
        // The food can now be dragged out, and the door closes with the empty movie.
        drag(sprite, 0, 100);
        MWHost.idle(1000);
        assertEquals("empty_close", movie());
    }
}
