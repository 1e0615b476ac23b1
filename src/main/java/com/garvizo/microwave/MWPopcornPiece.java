/*
 * Plain data holder for one popcorn piece's position, bowl and burnt state.
 */
package com.garvizo.microwave;

import android.graphics.PointF;

public class MWPopcornPiece {
    public PointF position;
    public boolean inBowl;
    public boolean burnt;
}
