package com.garvizo.microwave.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.ImageView;

/**
 * An image the user wipes clean: each touch clears a circle, and the cleared share is reported
 * through Callbacks.
 */
public class MWDirtyImageView extends ImageView {

	private Bitmap m_bitmap;
	private Paint m_paint;
	private Canvas m_canvas;
	private float m_x;
	private float m_y;
	private Callbacks m_callbacks;
	private Rect m_dst;
	private int m_counter;
	private Bitmap m_scaledBitmap;


	public static interface Callbacks {
		public void percentageCleaned( float percentage );
	}

	public MWDirtyImageView(Context context) {
		super(context);
		init();
	}
	
	public MWDirtyImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	public MWDirtyImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	public void setCallbacks(Callbacks callbacks) {
		m_callbacks = callbacks;
	}
	
	// Constructor code common to all constructors
	private void init() {
		m_paint = new Paint();
		// CLEAR makes painted pixels fully transparent (value 0), so the paint colour has no
		// effect.
		m_paint.setXfermode( new PorterDuffXfermode(PorterDuff.Mode.CLEAR) );
		m_paint.setColor(0x00000000);
		m_paint.setAntiAlias(true);
		m_dst = new Rect();
	}

	@Override
	public void setImageResource(int resId){
		super.setImageResource(resId);
		BitmapDrawable bmd = (BitmapDrawable) this.getDrawable();
		Bitmap bitmap = bmd.getBitmap();
		// Drawing needs a mutable ARGB_8888 copy with an alpha channel. onDraw relies on m_bitmap,
		// which only this method sets.
		m_bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
		m_canvas = new Canvas(m_bitmap);
	}

	@Override
	public void onDraw( Canvas canvas ){

		// Work out X and Y scalers for the image view
		float w = m_bitmap.getWidth();
		float h = m_bitmap.getHeight();
		// Maps view coordinates to bitmap pixels. A 1000 px bitmap in a 500 px view gives 2, so a
		// touch at 100 clears at 200.
		float sw = w / getWidth();
		float sh = h / getHeight();
		
		// Scale the user's brush strokes appropriately
		float x = m_x * sw;
		float y = m_y * sh;
		if( x < 0 ) x = 0;
		if( y < 0 ) y = 0;
		if( x > w ) x = w;
		if( y > h ) y = h;
		
		// Clear a circle in the bitmap
		DisplayMetrics dm = this.getResources().getDisplayMetrics();
		// Radius is 25 dp. Every redraw clears at the last stored position, which is (0, 0) until
		// setXY is called.
		m_canvas.drawCircle( x, y, 25 * dm.density, m_paint );

		// Draw the bitmap to the image view
		m_dst.top = 0;
		m_dst.left = 0;
		m_dst.right = this.getWidth();
		m_dst.bottom = this.getHeight();
		canvas.drawBitmap( m_bitmap, null, m_dst, null );
		
		// Every 10 draws determine the percentage of the image that has been cleared
		m_counter++;
		if( m_counter % 10 == 0 ) {

			// Work on scaled down image for speed
			m_scaledBitmap = Bitmap.createScaledBitmap( m_bitmap, 100, 100, false );

			// Every 4th pixel is measured to speed things up a little
			float pc = percentageCleaned(4);

			// Report back to our client
			if( m_callbacks != null ) {
				m_callbacks.percentageCleaned(pc);
			}
		}
	}
	
	private float percentageCleaned(int sampleGap) {
		int w = m_scaledBitmap.getWidth();
		int h = m_scaledBitmap.getHeight();
		int count = 0;
		for( int x=0; x<w; x+=sampleGap ) {
			for( int y=0; y<h; y+=sampleGap ) {
				int pixel = m_scaledBitmap.getPixel(x,y);
				if( pixel == 0 ) {
					count++;
				}
			}
		}
		// With 100x100 and a gap of 4 there are 25 x 25 = 625 samples, so 125 cleared pixels gives
		// 20%.
		float pc = (float) count / (float) ((w / sampleGap) * (h / sampleGap)) * 100f;
		return pc;
	}

	public void setXY( float x, float y ) {
		m_x = x;
		m_y = y;
		// The clearing itself happens in the onDraw that this triggers.
		invalidate();
	}
}
