/*
 * Draws a fixed donut chart on every redraw. Six hard-coded weights become pie slices sized by
 * their share of the total. Each slice gets a leader line running out from the middle of its arc
 * and then horizontally toward the side margin, with a rounded percentage at the line's end. A
 * white circle painted last hollows out the centre, and two centred text lines sit on it.
 */
package com.taltelin.mobilecore.tcuicomponent;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class UCChartTestView extends View {
    
    public UCChartTestView(Context context, AttributeSet atts) {
        super(context, atts);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Indexed in step with proportions, so both arrays must keep the same length or the slice
        // loop reads past the shorter one.
        int[] sliceColors = {
		    0xFF02B99A,
		    0xFF4CC4B7,
		    0xFFB1EAE0,
		    0xFFFFCAB1,
		    0xFFFF834C,
		    0xFFFF4F00
		};

		// These are weights, not percentages: they sum to 100.01, and each slice is its value
		// divided by that sum.
		double[] proportions = {1.15, 38.37, 11.1, 13.4, 30.44, 5.55};

	    float width = getWidth();
	    float height = getHeight();
	    float centerX = width / 2f;
	    float centerY = height / 2f;
	    float pieRadius = 200f;
	    float labelLineLength = 60f;
	    
	    // Horizontal distance from the view edge to where the label lines end
	    float labelMargin = (centerX - pieRadius) / 2f;

	    Paint piePaint = new Paint();
	    piePaint.setStyle(Paint.Style.FILL);
	    piePaint.setAntiAlias(true);

	    Paint circlePaint = new Paint();
	    circlePaint.setStyle(Paint.Style.FILL);
	    circlePaint.setAntiAlias(true);
	    circlePaint.setColor(Color.WHITE);

	    Paint percentagePaint = new Paint();
	    percentagePaint.setColor(Color.BLACK);
	    percentagePaint.setTextSize(40f);
	    
	    Paint textPaint = new Paint();
	    textPaint.setColor(Color.BLACK);
	    textPaint.setTextSize(40f);
	    textPaint.setTextAlign(Paint.Align.CENTER);
	    
	    Paint fundFlowPaint = new Paint();
	    fundFlowPaint.setColor(sliceColors[0]);
	    fundFlowPaint.setTextSize(40f);
	    fundFlowPaint.setTextAlign(Paint.Align.CENTER);
	    
	    Paint valuePaint = new Paint();
	    valuePaint.setColor(sliceColors[3]);
	    valuePaint.setTextSize(40f);
	    valuePaint.setTextAlign(Paint.Align.CENTER);
	    
	    
	    
	    double totalProportion = 0;
	    for (double proportion : proportions) {
	        totalProportion += proportion;
	    }

	    RectF pieRect = new RectF(
	        centerX - pieRadius,
	        centerY - pieRadius,
	        centerX + pieRadius,
	        centerY + pieRadius
	    );

	    float startAngle = -90f;  // PIE CHART'IN BAŞLAYACAĞI AÇI, örneğin 0 derece sağdan başlar
	    float currentAngle = 0;

	    // PASTA DİLİMLERİNİ ÇİZMEK
	    for (int i = 0; i < proportions.length; i++) {
	        // For the first slice, 1.15 / 100.01 * 360 is about 4.14 degrees.
	        float sweepAngle = (float) (proportions[i] / totalProportion * 360f);

	        // The last slice takes whatever remains of 360 degrees, so float rounding cannot leave
	        // a gap or overlap where the ring closes; currentAngle therefore only accumulates the
	        // earlier sweeps.
	        if (i == proportions.length - 1) {
	            sweepAngle = 360f - currentAngle;
	        } else {
	            currentAngle += sweepAngle;
	        }

	        piePaint.setColor(sliceColors[i]);
	        canvas.drawArc(pieRect, startAngle, sweepAngle, true, piePaint);

	        // Çizgi ve yüzde etiketlerini çizmek için GEREKLİ HESAPLAMALAR
	        float midAngle = startAngle + (sweepAngle / 2);
	        // Point on the rim at the slice's middle angle; the end point below lies on the same
	        // ray, labelLineLength further out.
	        float startLineX = (float) (centerX + pieRadius * Math.cos(Math.toRadians(midAngle)));
	        float startLineY = (float) (centerY + pieRadius * Math.sin(Math.toRadians(midAngle)));

	        float endLineX = (float) (centerX + (pieRadius + labelLineLength) * Math.cos(Math.toRadians(midAngle)));
	        float endLineY = (float) (centerY + (pieRadius + labelLineLength) * Math.sin(Math.toRadians(midAngle)));

	        // Çizginin başlangıç ve bitiş noktaları arasındaki yön belirleme
	        boolean goToLeft = startLineX > endLineX;

	        // Çizginin yolu
	        Path linePath = new Path();
	        linePath.moveTo(startLineX, startLineY);
	        linePath.lineTo(endLineX, endLineY);

	        // Çizginin (uzanımın) son bitiş noktası
	        float finalLineX;
	        
	        // goToLeft holds when the middle angle's cosine is negative. With a 1080-pixel-wide
	        // view, centerX is 540 and labelMargin is 170, so lines end at x 170 or x 910.
	        if (goToLeft) {
	            finalLineX = labelMargin;
	        } else {
	            finalLineX = width - labelMargin;
	        }
	        
	        linePath.lineTo(finalLineX, endLineY);

	        // Çizginin Paint ayarlarını temiz bir yaklaşımla yapın
	        Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	        
	        linePaint.setStyle(Paint.Style.STROKE);
	        // Çizginin rengini dilimin rengiyle eşleştirmek için:
	        linePaint.setColor(sliceColors[i]);
	        linePaint.setStrokeWidth(2f);
	        
	        canvas.drawPath(linePath, linePaint);

	        // Yüzdelik etiketinin Paint ayarını yapın
	        double percentage = proportions[i] / totalProportion * 100;
	        // Rounds to whole percent in the default locale, so the 1.15 weight prints "1%", and
	        // the printed labels need not add up to 100.
	        String percentageText = String.format("%.0f%%", percentage);
	        
	        float textPadding = 5f;
	        float textX = finalLineX + (goToLeft ? -textPadding : textPadding);
	        float textY = endLineY + 10;
	        // Alignment flips with the side, so text grows outward from the line end toward the
	        // view edge instead of back over the line.
	        percentagePaint.setTextAlign(goToLeft ? Paint.Align.RIGHT : Paint.Align.LEFT);

	        canvas.drawText(percentageText, textX, textY, percentagePaint);

	        // Canvas angles grow clockwise, so starting at -90 the slices run clockwise from the
	        // top.
	        startAngle += sweepAngle;
	    }

	    // ORTADAKİ BEYAZ DAİREYİ ÇİZMEK
	    float innerRadius = 100f;
	    // This must follow the slice loop. Painted over the wedges, it leaves a ring 100 pixels
	    // wide; drawn before them, it would be covered.
	    canvas.drawCircle(centerX, centerY, innerRadius, circlePaint);
	    
	    // The text baselines sit 10 pixels above and 30 pixels below the centre, which keeps both
	    // lines inside the white circle.
	    float textPosY = centerY - 10;
	    canvas.drawText("FundFlow", centerX, textPosY, textPaint);
	    canvas.drawText("-562.38",centerX,centerY+30,fundFlowPaint);
    }
  
}
