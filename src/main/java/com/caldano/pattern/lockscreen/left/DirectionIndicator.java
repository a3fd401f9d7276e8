package com.caldano.pattern.lockscreen.left;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;

/**
 * Draws three concentric oval rings centered on one point, plus an optional triangular arrow that
 * shows a direction.
 */
public class DirectionIndicator extends Drawable
{

    /**
     * Ring colors for each state of the direction indicator. The last entry is
     * the initial default color.
     */
    public static final int[] ringColors =
    { 0xbfffffff, 0xff2ecc71, 0xff2ecc71, 0xff2ecc71, 0xffd64541, 0xbfffffff };

    /**
     * Relative radius of each ring indicators, relevant to the major radius of
     * the indicator drawable in pixels.
     */
    public static final float[] ringRadiusFractions =
    { 0.6f, 0.45f, 0.15f };

    public static final int[] gradientColors =
    { ringColors[0], 0xbfffffff, 0, 0xbf2ea07b };
    /**
     * Colors of the shape drawable of each ring indicator
     */
    public static final int[] shapeColors =
    { 0xbfffffff, 0, 0xbfffffff };

    /**
     * Rings are painted in this index order, so ring 2 (the smallest) lands on top of the others.
     */
    public static final int[] drawOrder =
    { 0, 1, 2 };

    /**
     * Color of the indicator used for state 5
     */
    protected int defaultColor;
    /**
     * Array of ring indicator drawables
     */
    protected ShapeDrawable[] ringDrawables = new ShapeDrawable[3];
    /**
     * Distances from indicator center to the arrow tip, arrow side and middle
     * of the indicator (still on arrow axis)
     */
    protected float tipRadius, midRadius, baseRadius;
    /**
     * Major radius of the indicator in pixels
     */
    private float radius;
    /**
     * Index into ringColors, 0..5. State 5 takes defaultColor instead of its table entry.
     */
    protected int state;
    /**
     * Angle of the arrow indicator in radians (PI rad = 180 degrees)
     */
    protected float angle;
    /**
     * Vector like path for the arrow indicator
     */
    protected Path arrowPath;
    /**
     * Center of the indicator
     */
    protected Point center;
    /**
     * Starts blue, but every setState call repaints it to match ring 0.
     */
    protected Paint arrowPaint;

    public DirectionIndicator(float radius, Point center)
    {
        this.center = center;
        this.radius = radius;

        state = 0;
        // NaN means no arrow. draw() skips the path, so arrowPath can stay null until setAngle
        // gets a real angle.
        angle = Float.NaN;

        setDefaultColor(ringColors[5]);

        arrowPaint = new Paint();
        arrowPaint.setStyle(Paint.Style.FILL);
        arrowPaint.setColor(Color.BLUE);
        arrowPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        // Ring bounds and arrow radii are computed once here, so later changes to center or radius
        // do not move them.
        layoutRings(radius, center);
    }

    /**
     * Fill up the {@link #ringDrawables} with pre-calculated Color and
     * measurement of indicator arrow
     * 
     * @param size
     *            Major radius of the indicator drawable
     * @param center
     */
    private void layoutRings(float size, Point center)
    {
        for (int i = 0; i < 3; ++i)
        {
            ringDrawables[i] = new ShapeDrawable(new OvalShape());
            final Paint p = ringDrawables[i].getPaint();
            p.setStyle(Paint.Style.FILL);

            // first ring is hollow shape
            if (i == 0)
            {
                // Ring 0 is the only hollow ring and the only one whose color setState changes. It
                // uses a 5 px stroke.
                p.setStyle(Paint.Style.STROKE);
                p.setStrokeWidth(5);
            }

            p.setColor(shapeColors[i]);
            p.setFlags(Paint.ANTI_ALIAS_FLAG);
            // Half the scaled size, because bounds span center ± r. For size 200, ring 0 gets r =
            // 60 and a 120 px diameter.
            final int r = (int) (size * ringRadiusFractions[i] / 2);
            ringDrawables[i].setBounds(center.x - r, center.y - r, center.x
                    + r, center.y + r);
        }
        // The arrow is scaled from the middle ring. For size 200, r / 2 = 45, giving tip 40.5, mid
        // 27 and base 13.5, so the arrow stays inside that ring.
        final float r = size * ringRadiusFractions[1];
        this.tipRadius = 0.9f * (r / 2);
        this.midRadius = 0.6f * (r / 2);
        this.baseRadius = 0.3f * (r / 2);
    }

    /**
     * @return Center point of the indicator drawable
     */
    public Point getCenter()
    {
        return center;
    }

    /**
     * Sets the angle for arrow indicator as a radian measurement. A NaN angle
     * hides the arrow.
     * 
     * @param radians
     *            Measurement for the arrow angle in radians.
     */
    public void setAngle(float radians)
    {
        if (!Float.isNaN(radians))
        {
            // calculate path for arrow
            // draws an arrow using radians as direction angle
            // from center using triangle path

            float tx, ty; // tip
            float mx, my; // mid
            float bx, by; // base

            // Subtracting cos/sin puts the tip opposite the given angle. Angle 0 puts the tip left
            // of center; canvas y grows downward.
            tx = center.x - tipRadius * (float) Math.cos(radians);
            ty = center.y - tipRadius * (float) Math.sin(radians);

            mx = center.x - midRadius * (float) Math.cos(radians);
            my = center.y - midRadius * (float) Math.sin(radians);

            // base 1
            bx = mx
                    - baseRadius
                    * (float) Math.cos(radians + Math.PI
                            / 2);
            by = my
                    - baseRadius
                    * (float) Math.sin(radians + Math.PI
                            / 2);
            // A fresh path is built on every call. The two base corners sit baseRadius to either
            // side of the mid point, perpendicular to the axis.
            arrowPath = new Path();
            arrowPath.moveTo(tx, ty);
            arrowPath.lineTo(bx, by);

            // base 2
            bx = mx
                    - baseRadius
                    * (float) Math.cos(radians - Math.PI / 2);
            by = my
                    - baseRadius
                    * (float) Math.sin(radians - Math.PI / 2);
            arrowPath.lineTo(bx, by);
            arrowPath.lineTo(tx, ty);
        }
        // A NaN is stored as well. The previous path is kept but no longer drawn.
        this.angle = radians;
    }

    /**
     * Sets the color of the indicator for the given state. State 5 uses
     * {@link #defaultColor}; state 0 also hides the arrow.
     * 
     * @param state
     *            Current state of the indicator
     */
    public void setState(int state)
    {
        // backup color to store it
        int color = defaultColor;
        // get color for new state
        if (state != 5)
        {
            // Any state other than 5 must be 0..4, or the array lookup throws.
            color = ringColors[state];
        }
        // Rings 1 and 2 keep their shapeColors; only ring 0 and the arrow follow the state.
        ringDrawables[0].getPaint().setColor(color);
        arrowPaint.setColor(color);
        if (state == 0)
            setAngle(Float.NaN);
        this.state = state;
    }

    /**
     * @return Major radius of the indicator drawable in pixels
     */
    public float getRadius()
    {
        return radius;
    }

    /**
     * Sets {@link #defaultColor}
     * 
     * @param defaultColor
     *            Color to set
     */
    public void setDefaultColor(int defaultColor)
    {
        // Only stores the value. The ring shows it on the next setState(5).
        this.defaultColor = defaultColor;
    }

    @Override
    public void draw(Canvas canvas)
    {
        for (int i = 0; i < 3; ++i)
            ringDrawables[drawOrder[i]].draw(canvas);
        if (!Float.isNaN(angle))
        {
            // arrowPath is non-null here, because setAngle builds the path before it stores any
            // non-NaN angle.
            canvas.drawPath(arrowPath, arrowPaint);
        }

    }

    @Override
    public int getOpacity()
    {
        // Reported from ring 0 alone.
        return ringDrawables[0].getOpacity();
    }

    @Override
    public void setAlpha(int alpha)
    {
        // Applied to the rings only; arrowPaint keeps its own alpha.
        for (int i = 0; i < 3; ++i)
            ringDrawables[i].setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf)
    {
        for (int i = 0; i < 3; ++i)
            ringDrawables[i].setColorFilter(cf);
    }
}
