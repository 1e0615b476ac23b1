/*
 * Models the state of a toy microwave and turns it into the names and IDs of its images and
 * movies. Setters store the chosen food, bowl colour, cooking duration, elapsed time, door state
 * and a food-removed flag. Elapsed time over duration gives a percentage, the percentage gives one
 * of four cooking stages, and bowl, food and stage strings are joined as "bowl_food_stage_suffix".
 * These names are looked up in four static maps of drawable IDs, or turned into raw-resource movie
 * URIs. Every stage-based getter recomputes the percentage on each call, so the duration should be
 * set before any elapsed time is.
 */
package com.garvizo.microwave;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

public class MWMicrowave {
    private static final String TAG = "MWMicrowave";
    
    /**
     * Cooking stages, in the order of the percentage bands in getCookingStage(float); their string
     * forms become the third part of every sprite, background, holding, dirty and door-movie name.
     */
    public static final int UNCOOKED = 0;
    public static final int COOKED = 1;
    public static final int BURNT = 2;
    public static final int COMEDY = 3;
    
    /**
     * Food types; m_selectedFood starts at 0, so the object reports CHICKEN until setSelectFood is
     * called.
     */
    public static final int CHICKEN = 0;
    public static final int MUFFIN = 1;
    public static final int POPCORN = 2;
    public static final int BEANS = 3;
    
    /**
     * Bowl colours; the bowl string is the first part of every resource name except dirty images,
     * which always use "pink".
     */
    public static final int PINK = 0;
    public static final int BLUE = 1;
    public static final int GREY = 2;
    
    /**
     * Door states are only stored by setDoorState and compared by the isDoor* methods; nothing in
     * this class moves the door from one state to the next.
     */
    public static final int DOOR_CLOSED = 0;
    public static final int DOOR_OPENING = 1;
    public static final int DOOR_OPEN = 2;
    public static final int DOOR_CLOSING = 3;
    
    /**
     * Duration and current time must share a unit, since only their ratio is used, in
     * getCookingPercentageComplete.
     */
    private int m_cookingDuration; 
    private int m_cookingCurrentTime;
    /**
     * When true, getDoorMovieName returns "empty_close" whatever the food or stage, and isEmpty
     * reports it.
     */
    private boolean m_foodRemoved;
    private int m_selectedFood;
    private int m_selectedBowl = PINK;
    private int m_doorState;

    public boolean showPopcornPieces() {
        // True only for popcorn at 40% or more, i.e. the cooked, burnt or comedy stages; any other
        // food always gives false.
        boolean populatePieceState= (m_selectedFood == POPCORN && getCookingStage() != UNCOOKED); 
        return populatePieceState;
    }
    
    public void setSelectBowlColour(int bowlColour) {
        m_selectedBowl = bowlColour;
        // An unknown colour maps to null, and string concatenation then logs the word "null".
        MWLog.v(TAG, "setSelectBowlColour() " + getBowlColourString(m_selectedBowl));
    }

    public void setSelectFood(int food) {
        m_selectedFood = food;
        // Resetting the time puts a newly chosen food back at 0% and UNCOOKED; the duration stays
        // as it was.
        m_cookingCurrentTime = 0;
    }

    public void setCookingDuration(int duration) {
        m_cookingDuration = duration;
    }
    
    public void setCookingCurrentTime(int currentTime) {
        m_cookingCurrentTime = currentTime;
    }
    
    public int getCookingCurrentTime() {
        return m_cookingCurrentTime;
    }
    
    /**
     * Bands are half-open: below 40 is UNCOOKED, 40 up to 75 is COOKED, 75 up to 95 is BURNT, 95
     * and above is COMEDY. For example 74.9 gives COOKED and 75.0 gives BURNT.
     */
    public int getCookingStage(float percentageComplete) {
        int cookingState = UNCOOKED;
        
        if (percentageComplete >= 40 && percentageComplete < 75) {
            cookingState = COOKED;
        } else if (percentageComplete >= 75 && percentageComplete < 95) {
            cookingState = BURNT;        
        } else if(percentageComplete >= 95) {
            cookingState = COMEDY;
        }
        
        return cookingState;
    }
    
    /**
     * Uses the live percentage from the stored duration and current time, so the result changes as
     * setCookingCurrentTime is called.
     */
    public int getCookingStage() {
        float percentageComplete = getCookingPercentageComplete();
        return getCookingStage(percentageComplete);
    }

    public String getCookingStageString() {
        float percentageComplete = getCookingPercentageComplete();
        return getCookingStageString(percentageComplete);
    }
    
    /**
     * Callers pass a percentage so that names can be built for a stage other than the current one.
     */
    public String getCookingStageString(float percentageComplete) {
        int stage = getCookingStage(percentageComplete);

        String stageString = null;
        // getCookingStage only ever returns one of the four cases, so this switch always sets a
        // non-null string.
        switch(stage) {
        case UNCOOKED: 
            stageString = "uncooked";
            break;
        case COOKED:
            stageString = "cooked";
            break;
        case BURNT:
            stageString = "burnt";
            break;
        case COMEDY:
            stageString = "comedy";
            break;
        }
        return stageString;
    } 
    
    /**
     * An unknown colour returns null; String.format then writes "null" into a name, and that name
     * matches no key in the maps.
     */
    public String getBowlColourString(int bowlColour) {
        String bowlColourString = null;
        switch(bowlColour) {
        case PINK: 
            bowlColourString = "pink";
            break;
        case BLUE:
            bowlColourString = "blue";
            break;
        case GREY:
            bowlColourString = "grey";
            break;
        }
        return bowlColourString;
    }
    
    /**
     * Same pattern as the bowl lookup: an unknown food value returns null.
     */
    public String getFoodString(int food) {
        String foodString = null;
        switch(food) {
        case CHICKEN: 
            foodString = "chicken";
            break;
        case MUFFIN:
            foodString = "muffin";
            break;
        case POPCORN:
            foodString = "popcorn";
            break;
        case BEANS:
            foodString = "beans";
            break;
        }
        return foodString;
    }

    public String getSelectedFoodString() {
        return getFoodString(m_selectedFood);
    }

    /**
     * The percentage comes from the caller rather than the stored time. Example: a pink bowl of
     * muffin at 60% with open true gives "pink_muffin_cooked_reveal"; with open false it gives
     * "pink_muffin_cooked_close".
     */
    public String getDoorMovieName(float percentageComplete, boolean open) {
        String movieName;
        // The removed-food check comes first, so bowl, food and stage are ignored once the food is
        // out.
        if (m_foodRemoved) {
            movieName = "empty_close";
        } else {
            String bowlColourString = getBowlColourString(m_selectedBowl);
            String foodString = getFoodString(m_selectedFood);
            String stage = getCookingStageString(percentageComplete);
            String movieNameFormat = "%s_%s_%s_%s";
            movieName = String.format(movieNameFormat, bowlColourString, foodString, stage, open ? "reveal" : "close");
        }
        
        return movieName;
    }
    
    /**
     * The name has no stage part, so one name is used for the whole cook, e.g.
     * "blue_popcorn_cooking".
     */
    public String getCookingMovieName() {
        String bowlColourString = getBowlColourString(m_selectedBowl);
        String foodString = getFoodString(m_selectedFood);
        
        String movieNameFormat = "%s_%s_cooking";
        String movieName = String.format(movieNameFormat, bowlColourString, foodString);
        return movieName;
    }

    /**
     * Example: a grey chicken at 80% gives "grey_chicken_burnt_sprite", which is a key in
     * sprite2Resource.
     */
    public String getSpriteName(float percentageComplete) {
        String bowlColourString = getBowlColourString(m_selectedBowl);
        String foodString = getFoodString(m_selectedFood);
        String stage = getCookingStageString(percentageComplete);
        String spriteNameFormat = "%s_%s_%s_sprite";
        String spriteName = String.format(spriteNameFormat, bowlColourString, foodString, stage);
        return spriteName;
    }

    /**
     * Map.get returns an Integer that is unboxed to int, so a name missing from sprite2Resource
     * throws NullPointerException; names built from the listed bowl and food constants are always
     * present.
     */
    public int getSpriteResourceId(String spriteName) {
        return sprite2Resource.get(spriteName);
    }
    
    /**
     * Ties the sprite to the stored cooking time by taking the current percentage and building the
     * sprite name from it.
     */
    public int getInteriorSpriteResourceId(){
        float percentageComplete = getCookingPercentageComplete();
        String spriteName = getSpriteName(percentageComplete);
        return getSpriteResourceId(spriteName);
    }

    /**
     * The bowl part is fixed at "pink" whatever bowl is selected; the dirty2Resource keys all
     * start with "pink".
     */
    public String getDirtyImageName(float percentageComplete) {
        String bowlColourString = "pink";
        String foodString = getFoodString(m_selectedFood);
        String stage = getCookingStageString(percentageComplete);
        String dirtyNameFormat = "%s_%s_%s_dirty";
        
        String dirtyName = String.format(dirtyNameFormat, bowlColourString, foodString, stage);
        return dirtyName;
    }
    
    public int getInteriorDirtyImageResourceId() {
        float percentageComplete = getCookingPercentageComplete();
        String dirtyName = getDirtyImageName(percentageComplete);
        // Zero is returned when no dirty image exists for this food and stage, for example popcorn
        // or any cooked stage; Android never assigns 0 as a resource ID, so it can be tested for.
        int dirtyResourceId = 0;
        // Unlike the sprite, background and holding lookups, this one checks the key first because
        // dirty2Resource holds only a few combinations.
        if(dirty2Resource.containsKey(dirtyName)) {
            dirtyResourceId = dirty2Resource.get(dirtyName);
        }
        
        return dirtyResourceId;
    }

    /**
     * Example: a blue bowl of beans at 10% gives "blue_beans_uncooked_bg".
     */
    public String getBackgroundImageName(float percentageComplete) {
        String bowlColourString = getBowlColourString(m_selectedBowl);
        String foodString = getFoodString(m_selectedFood);
        String stage = getCookingStageString(percentageComplete);
        String bgNameFormat = "%s_%s_%s_bg";
        
        String bgName = String.format(bgNameFormat, bowlColourString, foodString, stage);
        return bgName;
    }
    
    public int getBackgroundImageResourceId() {
        float percentageComplete = getCookingPercentageComplete();
        String bgName = getBackgroundImageName(percentageComplete);
        // Unboxes the map value, so the same rule as getSpriteResourceId holds: bowl and food must
        // be listed constants or this throws NullPointerException.
        return bg2Resource.get(bgName);
    }
    
    /**
     * Builds the "_holding" name in the same bowl, food, stage form as the sprite and background
     * names.
     */
    public String getHoldingImageName(float percentageComplete) {
        String bowlColourString = getBowlColourString(m_selectedBowl);
        String foodString = getFoodString(m_selectedFood);
        String stage = getCookingStageString(percentageComplete);
        String holdingNameFormat = "%s_%s_%s_holding";
        
        String holdingName = String.format(holdingNameFormat, bowlColourString, foodString, stage);
        return holdingName;
    }

    public int getHoldingImageResourceId() {
        float percentageComplete = getCookingPercentageComplete();
        String bgName = getHoldingImageName(percentageComplete);
        // Looks the holding name up in holding2Resource and unboxes the value, which throws
        // NullPointerException if the name is missing.
        return holding2Resource.get(bgName);
    }
    
    /**
     * Read by getDoorMovieName and isEmpty; setSelectFood does not clear it.
     */
    public void setFoodRemoved(boolean foodRemoved) {
        m_foodRemoved = foodRemoved;
    }
    
    public boolean isDoorOpen() {
        return m_doorState == DOOR_OPEN;
    }
    
    public boolean isDoorOpening() {
        return m_doorState == DOOR_OPENING;
    }
    
    public boolean isDoorClosing() {
        return m_doorState == DOOR_CLOSING;
    }
    
    public boolean isDoorClosed() {
        return m_doorState == DOOR_CLOSED;
    }
    
    /**
     * Any int is stored; a value other than the four door constants makes every isDoor* method
     * return false.
     */
    public void setDoorState(int state) {
        m_doorState = state;    
    }
    
    /**
     * Example: duration 10000 and current time 6000 give 6000 / 10000.0 * 100 = 60.0, which is
     * COOKED.
     */
    public float getCookingPercentageComplete() {
        int duration = m_cookingDuration;
        int currentTime = m_cookingCurrentTime;
        float percentageComplete = 0;
        // The guard returns 0 for a current time of zero or less, so the division only runs once
        // time has advanced. With a zero duration and a positive time, float division gives
        // positive infinity, which getCookingStage treats as COMEDY.
        if (currentTime > 0)  {
            // Casting the duration to float makes the division floating-point; integer division
            // would round 6000 / 10000 down to 0.
            percentageComplete = (currentTime / (float)duration) * 100f;
        }
        
        // Logs on every call, and getCookingStage, isDirty, showPopcornPieces and the resource-ID
        // getters all call this method.
        MWLog.v(TAG, "Percentage complete " + percentageComplete);

        return percentageComplete;

    }
    
    public Uri getMovieUri(String movieName) {
        MWApp app = MWApp.getInstance();
        String uriPath = "android.resource://" + app.getPackageName() + "/raw/" + movieName;
        return Uri.parse(uriPath);
    }
    
    /**
     * Chicken and beans are dirty when BURNT or COMEDY, muffin only when COMEDY, and popcorn
     * never. These are exactly the food and stage pairs with keys in dirty2Resource.
     */
    public boolean isDirty() {
        boolean isDirty = false;
        if (m_selectedFood == CHICKEN) {
            // Each getCookingStage call recomputes the percentage and logs it again, so one check
            // can log up to twice.
            if (getCookingStage() == BURNT || getCookingStage() == COMEDY) {
                isDirty = true;
            }
        } else if (m_selectedFood == MUFFIN) {
            if (getCookingStage() == COMEDY) {
                isDirty = true;
            }
        } else if (m_selectedFood == BEANS) {
            if (getCookingStage() == BURNT || getCookingStage() == COMEDY) {
                isDirty = true;
            }            
        }
        
        return isDirty;
    }
    
    /**
     * Reports only the food-removed flag; it does not look at the cooking time or the selected
     * food.
     */
    public boolean isEmpty() {
        return m_foodRemoved;
    }

    /**
     * Built with double-brace initialisation, an anonymous HashMap subclass that fills itself in
     * an instance initialiser. It holds 48 entries: three bowls by four foods by four stages,
     * keyed by the names getSpriteName builds.
     */
    static final Map<String, Integer> sprite2Resource = new HashMap<String, Integer>() {{
        put("blue_beans_burnt_sprite", R.drawable.blue_beans_burnt_sprite);
        put("blue_beans_comedy_sprite", R.drawable.blue_beans_comedy_sprite);
        put("blue_beans_cooked_sprite", R.drawable.blue_beans_cooked_sprite);
        put("blue_beans_uncooked_sprite", R.drawable.blue_beans_uncooked_sprite);
        put("grey_beans_burnt_sprite", R.drawable.grey_beans_burnt_sprite);
        put("grey_beans_comedy_sprite", R.drawable.grey_beans_comedy_sprite);
        put("grey_beans_cooked_sprite", R.drawable.grey_beans_cooked_sprite);
        put("grey_beans_uncooked_sprite", R.drawable.grey_beans_uncooked_sprite);
        put("pink_beans_burnt_sprite", R.drawable.pink_beans_burnt_sprite);
        put("pink_beans_comedy_sprite", R.drawable.pink_beans_comedy_sprite);
        put("pink_beans_cooked_sprite", R.drawable.pink_beans_cooked_sprite);
        put("pink_beans_uncooked_sprite", R.drawable.pink_beans_uncooked_sprite);

        put("blue_chicken_burnt_sprite", R.drawable.blue_chicken_burnt_sprite);
        put("blue_chicken_comedy_sprite", R.drawable.blue_chicken_comedy_sprite);
        put("blue_chicken_cooked_sprite", R.drawable.blue_chicken_cooked_sprite);
        put("blue_chicken_uncooked_sprite", R.drawable.blue_chicken_uncooked_sprite);
        put("grey_chicken_burnt_sprite", R.drawable.grey_chicken_burnt_sprite);
        put("grey_chicken_comedy_sprite", R.drawable.grey_chicken_comedy_sprite);
        put("grey_chicken_cooked_sprite", R.drawable.grey_chicken_cooked_sprite);
        put("grey_chicken_uncooked_sprite", R.drawable.grey_chicken_uncooked_sprite);
        put("pink_chicken_burnt_sprite", R.drawable.pink_chicken_burnt_sprite);
        put("pink_chicken_comedy_sprite", R.drawable.pink_chicken_comedy_sprite);
        put("pink_chicken_cooked_sprite", R.drawable.pink_chicken_cooked_sprite);
        put("pink_chicken_uncooked_sprite", R.drawable.pink_chicken_uncooked_sprite);

        put("blue_muffin_burnt_sprite", R.drawable.blue_muffin_burnt_sprite);
        put("blue_muffin_comedy_sprite", R.drawable.blue_muffin_comedy_sprite);
        put("blue_muffin_cooked_sprite", R.drawable.blue_muffin_cooked_sprite);
        put("blue_muffin_uncooked_sprite", R.drawable.blue_muffin_uncooked_sprite);
        put("grey_muffin_burnt_sprite", R.drawable.grey_muffin_burnt_sprite);
        put("grey_muffin_comedy_sprite", R.drawable.grey_muffin_comedy_sprite);
        put("grey_muffin_cooked_sprite", R.drawable.grey_muffin_cooked_sprite);
        put("grey_muffin_uncooked_sprite", R.drawable.grey_muffin_uncooked_sprite);
        put("pink_muffin_burnt_sprite", R.drawable.pink_muffin_burnt_sprite);
        put("pink_muffin_comedy_sprite", R.drawable.pink_muffin_comedy_sprite);
        put("pink_muffin_cooked_sprite", R.drawable.pink_muffin_cooked_sprite);
        put("pink_muffin_uncooked_sprite", R.drawable.pink_muffin_uncooked_sprite);

        put("blue_popcorn_burnt_sprite", R.drawable.blue_popcorn_burnt_sprite);
        put("blue_popcorn_comedy_sprite", R.drawable.blue_popcorn_comedy_sprite);
        put("blue_popcorn_cooked_sprite", R.drawable.blue_popcorn_cooked_sprite);
        put("blue_popcorn_uncooked_sprite", R.drawable.blue_popcorn_uncooked_sprite);
        put("grey_popcorn_burnt_sprite", R.drawable.grey_popcorn_burnt_sprite);
        put("grey_popcorn_comedy_sprite", R.drawable.grey_popcorn_comedy_sprite);
        put("grey_popcorn_cooked_sprite", R.drawable.grey_popcorn_cooked_sprite);
        put("grey_popcorn_uncooked_sprite", R.drawable.grey_popcorn_uncooked_sprite);
        put("pink_popcorn_burnt_sprite", R.drawable.pink_popcorn_burnt_sprite);
        put("pink_popcorn_comedy_sprite", R.drawable.pink_popcorn_comedy_sprite);
        put("pink_popcorn_cooked_sprite", R.drawable.pink_popcorn_cooked_sprite);
        put("pink_popcorn_uncooked_sprite", R.drawable.pink_popcorn_uncooked_sprite);
    }};

    /**
     * Background names from getBackgroundImageName: the same 48 bowl, food and stage combinations,
     * with the "_bg" suffix.
     */
    static final Map<String, Integer> bg2Resource = new HashMap<String, Integer>() {{
        put("blue_beans_burnt_bg", R.drawable.blue_beans_burnt_bg);
        put("blue_beans_comedy_bg", R.drawable.blue_beans_comedy_bg);
        put("blue_beans_cooked_bg", R.drawable.blue_beans_cooked_bg);
        put("blue_beans_uncooked_bg", R.drawable.blue_beans_uncooked_bg);
        put("grey_beans_burnt_bg", R.drawable.grey_beans_burnt_bg);
        put("grey_beans_comedy_bg", R.drawable.grey_beans_comedy_bg);
        put("grey_beans_cooked_bg", R.drawable.grey_beans_cooked_bg);
        put("grey_beans_uncooked_bg", R.drawable.grey_beans_uncooked_bg);
        put("pink_beans_burnt_bg", R.drawable.pink_beans_burnt_bg);
        put("pink_beans_comedy_bg", R.drawable.pink_beans_comedy_bg);
        put("pink_beans_cooked_bg", R.drawable.pink_beans_cooked_bg);
        put("pink_beans_uncooked_bg", R.drawable.pink_beans_uncooked_bg);

        put("blue_chicken_burnt_bg", R.drawable.blue_chicken_burnt_bg);
        put("blue_chicken_comedy_bg", R.drawable.blue_chicken_comedy_bg);
        put("blue_chicken_cooked_bg", R.drawable.blue_chicken_cooked_bg);
        put("blue_chicken_uncooked_bg", R.drawable.blue_chicken_uncooked_bg);
        put("grey_chicken_burnt_bg", R.drawable.grey_chicken_burnt_bg);
        put("grey_chicken_comedy_bg", R.drawable.grey_chicken_comedy_bg);
        put("grey_chicken_cooked_bg", R.drawable.grey_chicken_cooked_bg);
        put("grey_chicken_uncooked_bg", R.drawable.grey_chicken_uncooked_bg);
        put("pink_chicken_burnt_bg", R.drawable.pink_chicken_burnt_bg);
        put("pink_chicken_comedy_bg", R.drawable.pink_chicken_comedy_bg);
        put("pink_chicken_cooked_bg", R.drawable.pink_chicken_cooked_bg);
        put("pink_chicken_uncooked_bg", R.drawable.pink_chicken_uncooked_bg);

        put("blue_muffin_burnt_bg", R.drawable.blue_muffin_burnt_bg);
        put("blue_muffin_comedy_bg", R.drawable.blue_muffin_comedy_bg);
        put("blue_muffin_cooked_bg", R.drawable.blue_muffin_cooked_bg);
        put("blue_muffin_uncooked_bg", R.drawable.blue_muffin_uncooked_bg);
        put("grey_muffin_burnt_bg", R.drawable.grey_muffin_burnt_bg);
        put("grey_muffin_comedy_bg", R.drawable.grey_muffin_comedy_bg);
        put("grey_muffin_cooked_bg", R.drawable.grey_muffin_cooked_bg);
        put("grey_muffin_uncooked_bg", R.drawable.grey_muffin_uncooked_bg);
        put("pink_muffin_burnt_bg", R.drawable.pink_muffin_burnt_bg);
        put("pink_muffin_comedy_bg", R.drawable.pink_muffin_comedy_bg);
        put("pink_muffin_cooked_bg", R.drawable.pink_muffin_cooked_bg);
        put("pink_muffin_uncooked_bg", R.drawable.pink_muffin_uncooked_bg);

        put("blue_popcorn_burnt_bg", R.drawable.blue_popcorn_burnt_bg);
        put("blue_popcorn_comedy_bg", R.drawable.blue_popcorn_comedy_bg);
        put("blue_popcorn_cooked_bg", R.drawable.blue_popcorn_cooked_bg);
        put("blue_popcorn_uncooked_bg", R.drawable.blue_popcorn_uncooked_bg);
        put("grey_popcorn_burnt_bg", R.drawable.grey_popcorn_burnt_bg);
        put("grey_popcorn_comedy_bg", R.drawable.grey_popcorn_comedy_bg);
        put("grey_popcorn_cooked_bg", R.drawable.grey_popcorn_cooked_bg);
        put("grey_popcorn_uncooked_bg", R.drawable.grey_popcorn_uncooked_bg);
        put("pink_popcorn_burnt_bg", R.drawable.pink_popcorn_burnt_bg);
        put("pink_popcorn_comedy_bg", R.drawable.pink_popcorn_comedy_bg);
        put("pink_popcorn_cooked_bg", R.drawable.pink_popcorn_cooked_bg);
        put("pink_popcorn_uncooked_bg", R.drawable.pink_popcorn_uncooked_bg);
    }};
    
    /**
     * Holding names from getHoldingImageName: all 48 combinations again, with the "_holding"
     * suffix.
     */
    static final Map<String, Integer> holding2Resource = new HashMap<String, Integer>() {{
        put("blue_chicken_burnt_holding", R.drawable.blue_chicken_burnt_holding);
        put("blue_chicken_comedy_holding", R.drawable.blue_chicken_comedy_holding);
        put("blue_chicken_cooked_holding", R.drawable.blue_chicken_cooked_holding);
        put("blue_chicken_uncooked_holding", R.drawable.blue_chicken_uncooked_holding);
        put("grey_chicken_burnt_holding", R.drawable.grey_chicken_burnt_holding);
        put("grey_chicken_comedy_holding", R.drawable.grey_chicken_comedy_holding);
        put("grey_chicken_cooked_holding", R.drawable.grey_chicken_cooked_holding);
        put("grey_chicken_uncooked_holding", R.drawable.grey_chicken_uncooked_holding);
        put("pink_chicken_burnt_holding", R.drawable.pink_chicken_burnt_holding);
        put("pink_chicken_comedy_holding", R.drawable.pink_chicken_comedy_holding);
        put("pink_chicken_cooked_holding", R.drawable.pink_chicken_cooked_holding);
        put("pink_chicken_uncooked_holding", R.drawable.pink_chicken_uncooked_holding);

        put("blue_muffin_burnt_holding", R.drawable.blue_muffin_burnt_holding);
        put("blue_muffin_comedy_holding", R.drawable.blue_muffin_comedy_holding);
        put("blue_muffin_cooked_holding", R.drawable.blue_muffin_cooked_holding);
        put("blue_muffin_uncooked_holding", R.drawable.blue_muffin_uncooked_holding);
        put("grey_muffin_burnt_holding", R.drawable.grey_muffin_burnt_holding);
        put("grey_muffin_comedy_holding", R.drawable.grey_muffin_comedy_holding);
        put("grey_muffin_cooked_holding", R.drawable.grey_muffin_cooked_holding);
        put("grey_muffin_uncooked_holding", R.drawable.grey_muffin_uncooked_holding);
        put("pink_muffin_burnt_holding", R.drawable.pink_muffin_burnt_holding);
        put("pink_muffin_comedy_holding", R.drawable.pink_muffin_comedy_holding);
        put("pink_muffin_cooked_holding", R.drawable.pink_muffin_cooked_holding);
        put("pink_muffin_uncooked_holding", R.drawable.pink_muffin_uncooked_holding);

        put("blue_popcorn_burnt_holding", R.drawable.blue_popcorn_burnt_holding);
        put("blue_popcorn_comedy_holding", R.drawable.blue_popcorn_comedy_holding);
        put("blue_popcorn_cooked_holding", R.drawable.blue_popcorn_cooked_holding);
        put("blue_popcorn_uncooked_holding", R.drawable.blue_popcorn_uncooked_holding);
        put("grey_popcorn_burnt_holding", R.drawable.grey_popcorn_burnt_holding);
        put("grey_popcorn_comedy_holding", R.drawable.grey_popcorn_comedy_holding);
        put("grey_popcorn_cooked_holding", R.drawable.grey_popcorn_cooked_holding);
        put("grey_popcorn_uncooked_holding", R.drawable.grey_popcorn_uncooked_holding);
        put("pink_popcorn_burnt_holding", R.drawable.pink_popcorn_burnt_holding);
        put("pink_popcorn_comedy_holding", R.drawable.pink_popcorn_comedy_holding);
        put("pink_popcorn_cooked_holding", R.drawable.pink_popcorn_cooked_holding);
        put("pink_popcorn_uncooked_holding", R.drawable.pink_popcorn_uncooked_holding);
        
        put("blue_beans_burnt_holding", R.drawable.blue_beans_burnt_holding);
        put("blue_beans_comedy_holding", R.drawable.blue_beans_comedy_holding);
        put("blue_beans_cooked_holding", R.drawable.blue_beans_cooked_holding);
        put("blue_beans_uncooked_holding", R.drawable.blue_beans_uncooked_holding);
        put("grey_beans_burnt_holding", R.drawable.grey_beans_burnt_holding);
        put("grey_beans_comedy_holding", R.drawable.grey_beans_comedy_holding);
        put("grey_beans_cooked_holding", R.drawable.grey_beans_cooked_holding);
        put("grey_beans_uncooked_holding", R.drawable.grey_beans_uncooked_holding);
        put("pink_beans_burnt_holding", R.drawable.pink_beans_burnt_holding);
        put("pink_beans_comedy_holding", R.drawable.pink_beans_comedy_holding);
        put("pink_beans_cooked_holding", R.drawable.pink_beans_cooked_holding);
        put("pink_beans_uncooked_holding", R.drawable.pink_beans_uncooked_holding);
    }};

    /**
     * Only five entries, all with a pink bowl, matching the food and stage pairs that isDirty
     * treats as dirty. Any other name misses, and getInteriorDirtyImageResourceId returns 0.
     */
    static final Map<String, Integer> dirty2Resource = new HashMap<String, Integer>() {{
        put("pink_beans_burnt_dirty", R.drawable.pink_beans_burnt_dirty);
        put("pink_beans_comedy_dirty", R.drawable.pink_beans_comedy_dirty);
        
        put("pink_chicken_burnt_dirty", R.drawable.pink_chicken_burnt_dirty);
        put("pink_chicken_comedy_dirty", R.drawable.pink_chicken_comedy_dirty);
        
        put("pink_muffin_comedy_dirty", R.drawable.pink_muffin_comedy_dirty);
    }};
}
