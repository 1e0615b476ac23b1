/*
 * Unit tests that need no activity. They cover MWMicrowave's mapping from cooking percentage to
 * stage and from bowl, food and stage to resource names, and its dirt and popcorn rules. They also
 * cover MWDial's angle limits, its wrap and its gauge levels, and how much MWDirtyImageView
 * reports as wiped after drawing.
 */
package com.garvizo.microwave;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.widget.ImageView;

import com.garvizo.microwave.dial.MWDial;
import com.garvizo.microwave.views.MWDirtyImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

/** The rules the screen's jobs rest on: cooking stages and names, the dial, the dirt. */
@RunWith(RobolectricTestRunner.class)
public class MWRulesTest {

    @Test
    public void stageBandsFollowThePercentageCooked() {
        MWMicrowave m = new MWMicrowave();
        // The pairs fix the bands: below 40 is uncooked, 40 up to 75 cooked, 75 up to 95 burnt,
        // and 95 or more comedy. Negative and NaN inputs fall to uncooked.
        float[] percentages = {-1f, Float.NaN, 39.9f, 40f, 74.9f, 75f, 94.9f, 95f, 100f};
        int[] stages = {MWMicrowave.UNCOOKED, MWMicrowave.UNCOOKED, MWMicrowave.UNCOOKED, MWMicrowave.COOKED, MWMicrowave.COOKED,
                MWMicrowave.BURNT, MWMicrowave.BURNT, MWMicrowave.COMEDY, MWMicrowave.COMEDY};
        for (int i = 0; i < percentages.length; i++) {
            assertEquals("at " + percentages[i], stages[i], m.getCookingStage(percentages[i]));
        }
        // A time of 9 out of a duration of 20 gives 9 / 20 × 100 = 45.
        m.setCookingDuration(20);
        m.setCookingCurrentTime(9);
        assertEquals(45f, m.getCookingPercentageComplete(), 0.001f);
        // Choosing a food brings the percentage back to 0, although neither the time nor the
        // duration was set again.
        m.setSelectFood(MWMicrowave.BEANS);
        assertEquals(0f, m.getCookingPercentageComplete(), 0.001f);
        // A zero duration with time already gone must give the top stage, comedy, rather than
        // fail.
        m.setCookingDuration(0);
        m.setCookingCurrentTime(5);
        assertEquals(MWMicrowave.COMEDY, m.getCookingStage());
    }

    @Test
    public void namesFollowBowlFoodAndStageAndEveryOneHasItsImages() {
        MWMicrowave m = new MWMicrowave();
        m.setSelectBowlColour(MWMicrowave.BLUE);
        m.setSelectFood(MWMicrowave.POPCORN);
        // The argument is read against the bands above: 80 is burnt, 50 cooked, 99 comedy and 0
        // uncooked.
        assertEquals("blue_popcorn_cooking", m.getCookingMovieName());
        assertEquals("blue_popcorn_burnt_sprite", m.getSpriteName(80));
        assertEquals("blue_popcorn_cooked_bg", m.getBackgroundImageName(50));
        assertEquals("blue_popcorn_comedy_holding", m.getHoldingImageName(99));
        // The dirt name is built with pink even though the bowl is blue.
        assertEquals("pink_popcorn_burnt_dirty", m.getDirtyImageName(80));
        // true gives the reveal movie used when the door opens, and false gives the close movie.
        assertEquals("blue_popcorn_comedy_reveal", m.getDoorMovieName(99, true));
        assertEquals("blue_popcorn_uncooked_close", m.getDoorMovieName(0, false));
        // Movie names resolve to a raw resource URI under the app's package.
        assertTrue(m.getMovieUri("blue_popcorn_cooking").toString().endsWith("com.garvizo.microwave/raw/blue_popcorn_cooking"));
        // With the food removed, even a request for the opening movie returns the empty close
        // movie.
        m.setFoodRemoved(true);
        assertTrue(m.isEmpty());
        assertEquals("empty_close", m.getDoorMovieName(50, true));

        Application app = RuntimeEnvironment.getApplication();
        // With a duration of 100, each time equals its percentage, so the four times hit one stage
        // each. The loops rely on the bowl constants running as consecutive ints from PINK to GREY
        // and the foods from CHICKEN to BEANS.
        m.setCookingDuration(100);
        for (int bowl = MWMicrowave.PINK; bowl <= MWMicrowave.GREY; bowl++) {
            for (int food = MWMicrowave.CHICKEN; food <= MWMicrowave.BEANS; food++) {
                for (int time : new int[] {0, 50, 80, 99}) {
                    m.setSelectBowlColour(bowl);
                    m.setSelectFood(food);
                    m.setCookingCurrentTime(time);
                    String name = m.getSpriteName(time);
                    // getIdentifier returns 0 for an unknown name, so any combination without a
                    // drawable, or with an id that does not match its name, fails here.
                    assertEquals(name, app.getResources().getIdentifier(name, "drawable", app.getPackageName()), m.getInteriorSpriteResourceId());
                    assertTrue(m.getBackgroundImageResourceId() != 0 && m.getHoldingImageResourceId() != 0);
                    for (String movie : new String[] {m.getCookingMovieName(), m.getDoorMovieName(time, true), m.getDoorMovieName(time, false)}) {
                        assertTrue(movie, app.getResources().getIdentifier(movie, "raw", app.getPackageName()) != 0);
                    }
                }
            }
        }
    }

    @Test
    public void dirtFollowsFoodAndStage() {
        MWMicrowave m = new MWMicrowave();
        m.setSelectBowlColour(MWMicrowave.BLUE);
        m.setCookingDuration(100);
        // Expected dirt: chicken and beans from the burnt band on, muffin only at comedy, and
        // popcorn not even at comedy.
        int[][] dirty = {
                // food, time, dirty
                {MWMicrowave.CHICKEN, 50, 0}, {MWMicrowave.CHICKEN, 80, 1}, {MWMicrowave.CHICKEN, 99, 1},
                {MWMicrowave.MUFFIN, 80, 0}, {MWMicrowave.MUFFIN, 99, 1},
                {MWMicrowave.POPCORN, 99, 0},
                {MWMicrowave.BEANS, 50, 0}, {MWMicrowave.BEANS, 80, 1}, {MWMicrowave.BEANS, 99, 1}};
        for (int[] row : dirty) {
            m.setSelectFood(row[0]);
            m.setCookingCurrentTime(row[1]);
            assertEquals(m.getSelectedFoodString() + " at " + row[1], row[2] == 1, m.isDirty());
            // The dirty image id is 0 exactly when the food leaves no dirt.
            assertEquals(row[2] == 1, m.getInteriorDirtyImageResourceId() != 0);
        }
        m.setSelectFood(MWMicrowave.CHICKEN);
        m.setCookingCurrentTime(80);
        assertEquals(R.drawable.pink_chicken_burnt_dirty, m.getInteriorDirtyImageResourceId());
        // Pieces show for popcorn at 50, but not at 80, and not for chicken at 80.
        assertFalse(m.showPopcornPieces());
        m.setSelectFood(MWMicrowave.POPCORN);
        assertFalse(m.showPopcornPieces());
        m.setCookingCurrentTime(50);
        assertTrue(m.showPopcornPieces());
    }

    @Test
    public void dialClampsWrapsAndSetsTheGaugeLevel() {
        Application app = RuntimeEnvironment.getApplication();
        ImageView gauge = new ImageView(app);
        gauge.setImageResource(R.drawable.gauge);
        MWDial dial = new MWDial(null, new ImageView(app), gauge);
        // A new dial starts at -135 degrees, its lower limit.
        assertEquals(-135f, dial.getDialAngle(), 0f);
        // Angles clamp to -135 to 135 and map onto levels 0 to 25, at 270 / 25 = 10.8 degrees per
        // level. 0 degrees is 135 / 10.8 = 12.5, which gives 13. -5.5 degrees is 129.5 / 10.8 ≈
        // 11.99, which gives 12, so the value is rounded to the nearest level.
        dial.setDialAngle(200);
        assertEquals(135f, dial.getDialAngle(), 0f);
        assertEquals(25, gauge.getDrawable().getLevel());
        dial.setDialAngle(-200);
        assertEquals(-135f, dial.getDialAngle(), 0f);
        assertEquals(0, gauge.getDrawable().getLevel());
        dial.setDialAngle(0);
        assertEquals(13, gauge.getDrawable().getLevel());
        dial.setDialAngle(-5.5f);
        assertEquals(12, gauge.getDrawable().getLevel());
        // A turn across the touch angle's seam is the short way round
        dial.setDialAngle(-100);
        // A turn of 358 is read as -2, so -100 goes to -102 instead of being pushed to the 135
        // limit.
        dial.rotateDial(358);
        assertEquals(-102f, dial.getDialAngle(), 0.001f);

        // A wide dial turns about the middle of its art, which stays centred
        ImageView wide = new ImageView(app);
        MWDial wideDial = new MWDial(null, wide, gauge);
        // Laid out at 300 by 100, after a 90-degree turn the art's centre must still map to (150,
        // 50).
        wide.layout(0, 0, 300, 100);
        wideDial.onGlobalLayout();
        wideDial.setDialAngle(90);
        RectF art = new RectF(0, 0, wide.getDrawable().getIntrinsicWidth(), wide.getDrawable().getIntrinsicHeight());
        wide.getImageMatrix().mapRect(art);
        assertEquals(150f, art.centerX(), 0.5f);
        assertEquals(50f, art.centerY(), 0.5f);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void dirtyImageReportsTheShareWipedCleanEveryTenthDraw() {
        MWDirtyImageView dirt = new MWDirtyImageView(RuntimeEnvironment.getApplication());
        dirt.setImageResource(R.drawable.pink_chicken_burnt_dirty);
        dirt.layout(0, 0, 200, 200);
        final List<Float> reports = new ArrayList<Float>();
        dirt.setCallbacks(new MWDirtyImageView.Callbacks() {
            public void percentageCleaned(float percentage) {
                reports.add(percentage);
            }
        });
        Canvas canvas = new Canvas(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888));
        // The first nine draws after a touch at the centre report nothing.
        dirt.setXY(100, 100);
        for (int i = 0; i < 9; i++) {
            dirt.draw(canvas);
        }
        assertTrue(reports.isEmpty());
        dirt.draw(canvas);
        // One brush of 25 px radius in the middle of the image
        int size = dirt.getDrawable().getIntrinsicWidth();
        assertEquals(1, reports.size());
        // A 25 px brush covers π × 25² ≈ 1963 px. Divided by the image area and times 100 that is
        // the percentage, with 1 point of slack; the width is used for both sides, so the image is
        // taken as square.
        assertEquals(100f * (float) Math.PI * 25 * 25 / (size * size), reports.get(0), 1f);
        // The report must be more than a trace, so a value in the wrong unit cannot pass within
        // the slack.
        assertTrue(reports.get(0) > 1f);
    }
}
