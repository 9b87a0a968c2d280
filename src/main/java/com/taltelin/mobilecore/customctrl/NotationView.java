package com.taltelin.mobilecore.customctrl;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import app.base2.NotationType;
import app.res.AttrIds;
import app.util.MarketUtils;

/**
 * The trending notation type view
 */
public class NotationView extends View
{
	public Paint paint;
	public Path path;
	// the required notation type
	public NotationType notationType = NotationType.FILLED_CIRCLE;
	public int notationColor = Color.WHITE;

	// the margin kept around the shape, half of it on each side
	public final int shapeSize = 6;
	// the notation size in pixels, can be set by XML
	public int notationSize = MarketUtils.settings.dpToPx(10);
	// the stroke size
	public final int strokeWidth = 2;

	public NotationView(Context c, AttributeSet attrs)
	{
		super(c, attrs);

		if (attrs != null) {   
			TypedArray a = super.getContext().obtainStyledAttributes(attrs, AttrIds.NotationView);   

			try {
				// get the settings from XML
				int typeID = a.getInteger(AttrIds.NotationView_notationType, 1);

				// Any typeID outside 1..7 keeps this FRAMED_CIRCLE fallback, so the XML default of
				// 1 and an unset attribute give FILLED_CIRCLE, while an unknown value gives a
				// framed circle.
				NotationType typeRequested = NotationType.FRAMED_CIRCLE;
				switch (typeID) {
				case 1: typeRequested = NotationType.FILLED_CIRCLE; break;
				case 2: typeRequested = NotationType.LINE; break;
				case 3: typeRequested = NotationType.FRAMED_TRIANGLE; break;
				case 4: typeRequested = NotationType.FILLED_TRIANGLE_UP; break;
				case 5: typeRequested = NotationType.FILLED_TRIANGLE_DOWN; break;
				case 6: typeRequested = NotationType.FILLED_TRIANGLE_LEFT; break;
				case 7: typeRequested = NotationType.FILLED_TRIANGLE_RIGHT; break;
				}

				notationType = typeRequested;

				notationColor = a.getColor(AttrIds.NotationView_notationColor, Color.WHITE);   
				// The XML size is read in dp and converted once here; notationSize always holds
				// pixels afterwards.
				notationSize = MarketUtils.settings.dpToPx(a.getInteger(AttrIds.NotationView_notationSizeInDP, 10));
			} finally {   
				// The TypedArray is recycled in finally so it is returned even when reading an
				// attribute throws.
				a.recycle();   
			}   
		}
		
		// Paint and path must exist before the first onDraw, which uses them without null checks
		// in the triangle branches.
		initPaint();
		initPath();	
	}

	/**
	 * set the paint as FILL or STROKE
	 */
	private void setPaintFramedOrFilled(NotationType _typeRequested)
	{
		// Only the FILLED_* types fill; LINE, FRAMED_CIRCLE and FRAMED_TRIANGLE fall to the
		// default and are stroked.
		switch (_typeRequested) {
		case FILLED_CIRCLE:
		case FILLED_TRIANGLE_DOWN:
		case FILLED_TRIANGLE_LEFT:
		case FILLED_TRIANGLE_RIGHT:			
		case FILLED_TRIANGLE_UP:
			paint.setStyle(Paint.Style.FILL);
			break;
		default:
			paint.setStyle(Paint.Style.STROKE);
		}
	}

	/**
	 * create or reset the paint
	 */
	public final void initPaint()
	{
		if (paint == null)
		{
			paint = new Paint();
		}
		else
		{
			// clear any path effect of the reused paint
            paint.setPathEffect(null);			
		}

		// turn ON the anti alias
		paint.setAntiAlias(true);
	}

	/**
	 * create the path if it does not exist yet
	 */
	public final void initPath()
	{
		if (path == null) path = new Path();
	}

	/**
	 * set the paint's stroke and coloration
	 */
	public final void applyStrokeAndColor(int strokeWidth,int notationColor)
	{
		// Width and color are applied after paint.reset() in onDraw, since reset clears them back
		// to defaults.
		paint.setStrokeWidth(strokeWidth);
		paint.setColor(notationColor);
		// clear any path effect
		paint.setPathEffect(null);
	}

	@Override
	public final void onDraw(Canvas canvas)
	{	
		super.onDraw(canvas);

		int strokeSize = strokeWidth;
		int notationingSize = notationSize;
		int shapeSize = this.shapeSize;
		int viewWidth = this.getWidth(), viewHeight = this.getHeight();
		int leftEdge = 0;
		int topEdge = 0;
		int lineWidth = strokeWidth;
		int viewColor = notationColor;

		// setup the object to be visualized
		switch (notationType) {
		case LINE: 
			leftEdge = shapeSize / 2;
			// Despite its name, topEdge holds the right end x of the line: the line spans the
			// width less half of shapeSize at each end, e.g. width 40 gives x from 3 to 37.
			topEdge = this.getWidth() - shapeSize / 2;
			// lineWidth is reused as the y of the horizontal line, placing it at the vertical
			// middle of the view.
			lineWidth = viewHeight / 2;

			strokeSize = strokeWidth;
			viewColor = notationColor;
			NotationType lNotationType = notationType;			

			/*********************/
			/* draw the object   */
			/*********************/

			// init the paint
			initPaint();  
			// reset() drops style, width, color and anti-aliasing, so everything set by initPaint
			// is cleared here and only the later calls take effect.
			paint.reset();

			// set the stroke and color
			applyStrokeAndColor(strokeSize,viewColor);

			setPaintFramedOrFilled(lNotationType);

			canvas.drawLine(leftEdge, lineWidth, topEdge, lineWidth, paint); 			
			return ;
		case FILLED_CIRCLE:
		case FRAMED_CIRCLE:

			leftEdge = this.getWidth() / 2;
			topEdge = this.getHeight() / 2;		
			lineWidth = strokeWidth;

			viewColor = notationColor;
			lNotationType = notationType;			

			/*****************************************************/
			/* Set up the paint to be used for this object       */
			/*****************************************************/

			initPaint();  
			paint.reset();

			// set the stroke and color
			applyStrokeAndColor(lineWidth,viewColor);			
			setPaintFramedOrFilled(lNotationType);

			// draw the circle object
			notationingSize = notationSize / 2;
			canvas.drawCircle(leftEdge, topEdge, notationingSize, paint);		
			return ;			
		case FILLED_TRIANGLE_DOWN:
		case FRAMED_TRIANGLE:			
			/*******************************************************/
			/* Setup the triangle data path to be drawn for view   */
			/*******************************************************/

			// register the frame
			viewWidth = this.getWidth();
			viewHeight = this.getHeight();
			notationingSize = notationSize;
			lineWidth = strokeWidth;

			shapeSize = this.shapeSize;
			final int halfShapeSize = shapeSize / 2;
			final int halfSize = notationingSize / 2;
			viewColor = notationColor;
			lNotationType = notationType;

			// setup the path
			initPath();
			// rewind() empties the reused path so each draw does not append to the previous
			// triangle.
			path.rewind();

			// initialize the paint
			initPaint();
			paint.reset();

			// calculate the drawing positions
			final int halfWidth = (viewWidth - notationingSize - shapeSize) / 2;
			final int halfHeight = (viewHeight - notationingSize - shapeSize) / 2;

			// add path data
			path.moveTo(halfWidth + halfShapeSize, halfHeight + halfShapeSize);			
			path.lineTo(halfWidth + halfShapeSize + notationingSize, halfHeight + halfShapeSize);			
			path.lineTo(halfWidth + halfShapeSize + notationingSize - halfSize, halfHeight + halfShapeSize + notationingSize);	
			// The fourth point returns to the start, closing the downward triangle: top-left,
			// top-right, bottom-middle, top-left.
			path.lineTo(halfWidth + halfShapeSize + notationingSize - halfSize - halfSize, halfHeight + halfShapeSize + notationingSize - notationingSize);	

			// set the stroke and color
			applyStrokeAndColor(lineWidth,viewColor);

			setPaintFramedOrFilled(lNotationType);
			break;
		case FILLED_TRIANGLE_UP:
			/*******************************************************/
			/* Setup the triangle data path to be drawn for view   */
			/*******************************************************/

			// register the frame
			viewWidth = this.getWidth();
			viewHeight = this.getHeight();
			notationingSize = notationSize;
			lineWidth = strokeWidth;

			shapeSize = this.shapeSize;
			final int halfShapeSize2 = shapeSize / 2;
			final int halfSize2 = notationingSize / 2;
			viewColor = notationColor;
			lNotationType = notationType;

			// setup the path
			initPath();
			path.rewind();

			// initialize the paint
			initPaint();
			paint.reset();

			// calculate the drawing positions
			final int halfWidth2 = (viewWidth - notationingSize - shapeSize) / 2;
			final int halfHeight2 = (viewHeight - notationingSize - shapeSize) / 2;

			// add the path data
			path.moveTo(halfWidth2 + halfShapeSize2, halfHeight2 + halfShapeSize2 + notationingSize);			
			path.lineTo(halfWidth2 + halfShapeSize2 + halfSize2, halfHeight2 + halfShapeSize2 + notationingSize - notationingSize);			
			// Points go bottom-left, top-middle, bottom-right and back to bottom-left, giving an
			// upward triangle.
			path.lineTo(halfWidth2 + halfShapeSize2 + halfSize2 + halfSize2, halfHeight2 + halfShapeSize2 + notationingSize - notationingSize + notationingSize);	
			path.lineTo(halfWidth2 + halfShapeSize2 + halfSize2 + halfSize2 - halfSize2, halfHeight2 + halfShapeSize2 + notationingSize - notationingSize + notationingSize);	

			// set the stroke and color
			applyStrokeAndColor(lineWidth,viewColor);
			setPaintFramedOrFilled(lNotationType);
			break;
		case FILLED_TRIANGLE_LEFT:
			/*******************************************************/
			/* Setup the triangle data path to be drawn for view   */
			/*******************************************************/

			// register the frame
			viewWidth = this.getWidth();
			viewHeight = this.getHeight();
			notationingSize = notationSize;
			lineWidth = strokeWidth;

			shapeSize = this.shapeSize;
			final int halfShapeSize3 = shapeSize / 2;
			final int halfSize3 = notationingSize / 2;
			viewColor = notationColor;
			lNotationType = notationType;

			// setup the path
			initPath();
			path.rewind();

			// initialize the paint
			initPaint();
			paint.reset();

			// calculate the drawing positions
			final int halfWidth3 = (viewWidth - notationingSize - shapeSize) / 2;
			// The left triangle centers on the view's vertical middle directly, unlike the other
			// triangles which use the margin formula.
			final int halfHeight3 = viewHeight / 2;

			// add the path data
			path.moveTo(halfWidth3 + halfShapeSize3, halfHeight3);			
			// Tip sits at the left, then the base runs from half a size above to half a size below
			// the middle at the right edge of the box.
			path.lineTo(halfWidth3 + halfShapeSize3 + notationingSize, halfHeight3 - halfSize3);			
			path.lineTo(halfWidth3 + halfShapeSize3 + notationingSize, halfHeight3 - halfSize3 + notationingSize);	
			path.lineTo(halfWidth3 + halfShapeSize3 + notationingSize - notationingSize, halfHeight3 - halfSize3 + notationingSize - halfSize3);	

			// set the stroke and color
			applyStrokeAndColor(lineWidth,viewColor);

			setPaintFramedOrFilled(lNotationType);
			break;
		case FILLED_TRIANGLE_RIGHT:
			/*******************************************************/
			/* Setup the triangle data path to be drawn for view   */
			/*******************************************************/

			// register the frame
			viewWidth = this.getWidth();
			viewHeight = this.getHeight();
			notationingSize = notationSize;
			lineWidth = strokeWidth;

			shapeSize = this.shapeSize;
			final int halfShapeSize4 = shapeSize / 2;
			final int halfSize4 = notationingSize / 2;
			viewColor = notationColor;
			lNotationType = notationType;

			// setup the path
			initPath();
			path.rewind();

			// initialize the paint
			initPaint();
			paint.reset();

			// calculate the drawing positions
			final int halfWidth4 = (viewWidth - notationingSize - shapeSize) / 2;
			final int halfHeight4 = (viewHeight - notationingSize - shapeSize) / 2;

			// add the path data
			path.moveTo(halfWidth4 + halfShapeSize4, halfHeight4 + halfShapeSize4);			
			// Points go top-left, middle-right tip, bottom-left, then back to top-left, so the tip
			// points right.
			path.lineTo(halfWidth4 + halfShapeSize4 + notationingSize, halfHeight4 + halfShapeSize4 + halfSize4);			
			path.lineTo(halfWidth4 + halfShapeSize4 + notationingSize - notationingSize, halfHeight4 + halfShapeSize4 + halfSize4 + halfSize4);	
			path.lineTo(halfWidth4 + halfShapeSize4 + notationingSize - notationingSize, halfHeight4 + halfShapeSize4 + halfSize4 + halfSize4 - notationingSize);	

			// set the stroke and color
			applyStrokeAndColor(lineWidth,viewColor);			
			setPaintFramedOrFilled(lNotationType);
			break;
		// Types not handled above draw nothing, and the shared drawPath below is skipped.
		default: return ;
		}

		/*******************************************************/
		/* Draw the prepared path                              */
		/*******************************************************/		
		canvas.drawPath(path, paint);
	}

	/**
	 * set the notationSize
	 * @param _notationSize in dp unit
	 */
	public void setNotationSize(int _notationSize)
	{
		// Callers pass dp; the value is stored in pixels, matching the XML path in the
		// constructor. The view is not invalidated here.
		notationSize = MarketUtils.settings.dpToPx(_notationSize);
	}

	/**
	 * set the notation type, a null type is ignored
	 * @param _notationType
	 */
	public void setNotationType(NotationType _notationType)
	{
		// A null type is ignored so onDraw's switch never receives null.
		if (_notationType != null)
			notationType = _notationType;
	}

	/**
	 * set the notation color
	 * @param _notationColorValue the color value, for example -65536, not a color resource ID
	 */
	public void setNotationColor(int _notationColorValue)
	{
		notationColor = _notationColorValue;
	}
}
