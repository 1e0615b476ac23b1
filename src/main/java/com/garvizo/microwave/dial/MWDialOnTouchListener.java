package com.garvizo.microwave.dial;

import android.view.MotionEvent;
import android.view.View;

public class MWDialOnTouchListener implements View.OnTouchListener{

	private int m_dialWidth;
	private int m_dialHeight;
	private double m_startAngle;
	private Callbacks m_callbacks;
	
	public static interface Callbacks
	{
		public void onRotateDial( float degrees );
	}

	public MWDialOnTouchListener( Callbacks callbacks ) {
		m_callbacks = callbacks;
	}

	public void setWidthHeight( int width, int height ) {
		m_dialWidth = width;
		m_dialHeight = height;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		switch ( event.getAction() ) {
		case MotionEvent.ACTION_DOWN:{
			// Set the start angle
			float x = event.getX();
			float y = event.getY();
			// Integer division happens before the float conversion, so an odd width loses half a
			// pixel. Until setWidthHeight is called the centre is (0, 0).
			float widthHalf = m_dialWidth / 2;
			float hightHalf = m_dialHeight / 2;
			m_startAngle = calculateAngle(x, y, widthHalf, hightHalf);
		}
		break;

		case MotionEvent.ACTION_MOVE:{
			// Get the current angle and rotate by the change in angle
			float x = event.getX();
			float y = event.getY();
			float widthHalf = m_dialWidth / 2;
			float hightHalf = m_dialHeight / 2;
			double currentAngle = calculateAngle(x, y, widthHalf, hightHalf);
			// Reports only the change since the previous event, because the start angle moves on
			// each time.
			double dialAngle = m_startAngle - currentAngle;
			m_startAngle = currentAngle;
			// Report rotation of dial
			if (m_callbacks!=null) {
				m_callbacks.onRotateDial((float) dialAngle);
			}
		}
		break;
		}

		// Always report the touch as handled
		return true;
	}

	private double calculateAngle( double x, double y, double centreX, double centreY ) {
		double dialAngle;

		/* use the coordinates from the view centre to determine an angle */
		x -= centreX;
		y -= centreY;

		/* inverse tangent */
		dialAngle = Math.atan2( x, y );

		/* convert to degrees */
		dialAngle = Math.toDegrees( dialAngle );
		return dialAngle;
	}

}
