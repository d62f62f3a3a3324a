/*
 * Custom view that draws a horizontal progress bar: a white rounded rectangle over the full size,
 * overlaid by a red one from the left edge to progressWidth. setMax and setProgress recompute
 * progressWidth through getThumbPosition and call invalidate, and onMeasure recomputes it as well.
 * progressWidth stays 0 while max is 0 or negative.
 */
package com.quavelia.maadurgaringtones.helper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class ProgressSeekbar extends View{

    public Paint backgroundPaint, progressPaint;
    public float progressWidth = 0;
    public long progress = 0;
    public long max = 0;

    public ProgressSeekbar(Context context) {
        super(context);
        initPaints(context);
    }

    public ProgressSeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints(context);
    }

    public ProgressSeekbar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaints(context);
    }

    /**
     * Scales progress to the view width; for example, progress 30, max 120 and width 400 give 25%,
     * which is 100 px. A progress above max extends past the width.
     */
    private float getThumbPosition() {
        if (max > 0) {
            float percentage = (float) progress / max * 100;
            return getWidth() / 100f * percentage;
        } else return 0;
    }

    public final void initPaints(Context context) {
        progressPaint = new Paint();
        progressPaint.setColor(Color.parseColor("#8b0415"));
        // Only the progress paint is anti-aliased.
        progressPaint.setAntiAlias(true);

       backgroundPaint=new Paint();
        backgroundPaint.setColor(Color.parseColor("#ffffff"));


    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Maintenant on appelle la méthode drawRoundRect pour dessiner le rectangle
        canvas.drawRoundRect(0,0,canvas.getWidth(),canvas.getHeight(),20,20,backgroundPaint);
        canvas.drawRoundRect(0,0,progressWidth,canvas.getHeight(),20,20,progressPaint);


    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        // The long cast drops fractional pixels, so 100.8 becomes 100.
        progressWidth = (long) getThumbPosition();
        setMeasuredDimension(width, height);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    public void setMax(long max) {
        this.max = max;
        progressWidth = getThumbPosition();
        this.invalidate();
    }

    public void setProgress(long progress) {
        this.progress = progress;
        progressWidth = getThumbPosition();
        this.invalidate();
    }

}
