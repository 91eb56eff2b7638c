/*
 * Draws five stars in a row from one reused Path. Each star is first painted whole in the empty
 * colour, then the part the rating covers is painted again in the fill colour under a clip
 * rectangle. setRating only stores the value and invalidates; onDraw turns it into a fraction per
 * star, and onMeasure sizes the view from the fixed dp star size and gap plus padding.
 */
package cn.jaltara.expert.member.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import cn.jaltara.expert.member.R;

/**
 * 星级评分条：5颗星，按 setRating(0-5，可带小数) 填充，只用于显示
 */
public class SimpleRatingBar extends View {

    private static final int NUMBER_OF_STARS = 5;
    @Dimension(unit = Dimension.DP)
    private static final float STAR_SIZE = 14;
    @Dimension(unit = Dimension.DP)
    private static final float STARS_SEPARATION = 4;

    private float rating;
    private float starSize;
    private float separation;
    private Paint emptyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Path starPath = new Path();

    public SimpleRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        starSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, STAR_SIZE, getResources().getDisplayMetrics());
        separation = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, STARS_SEPARATION, getResources().getDisplayMetrics());
        emptyPaint.setColor(ContextCompat.getColor(context, R.color.line));
        fillPaint.setColor(ContextCompat.getColor(context, R.color.colorStaus));
    }

    public void setRating(float rating) {
        this.rating = rating;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example: 5 × 14dp stars plus 4 × 4dp gaps give 86dp plus padding; resolveSize then
        // yields to an EXACTLY spec or a smaller AT_MOST spec.
        int width = (int) (getPaddingLeft() + getPaddingRight() + NUMBER_OF_STARS * starSize + (NUMBER_OF_STARS - 1) * separation);
        int height = (int) (getPaddingTop() + getPaddingBottom() + starSize);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float top = getPaddingTop();
        for (int i = 0; i < NUMBER_OF_STARS; i++) {
            float left = getPaddingLeft() + i * (starSize + separation);
            buildStar(left, top);
            canvas.drawPath(starPath, emptyPaint);
            // Part of this star that the rating covers.
            float fill = Math.max(0, Math.min(1, rating - i));
            // Example: rating 3.5 gives fills 1, 1, 1, 0.5 and 0 for stars 0 to 4, so the fourth
            // star is clipped to its left half. Ratings below 0 or above 5 clamp to all empty or
            // all full.
            if (fill > 0) {
                // save and restore confine the clip to this star, so the next star's empty shape
                // is drawn unclipped.
                canvas.save();
                canvas.clipRect(left, top, left + starSize * fill, top + starSize);
                canvas.drawPath(starPath, fillPaint);
                canvas.restore();
            }
        }
    }

    private void buildStar(float left, float top) {
        float cx = left + starSize / 2;
        float cy = top + starSize / 2;
        float outer = starSize / 2;
        float inner = outer * 0.4f;
        starPath.reset();
        // Ten vertices 36° apart, starting straight up at -π/2, alternate between the outer radius
        // and an inner radius of 0.4 × outer to trace a five-pointed star.
        for (int i = 0; i < 10; i++) {
            double angle = Math.PI / 5 * i - Math.PI / 2;
            float r = i % 2 == 0 ? outer : inner;
            float x = (float) (cx + r * Math.cos(angle));
            float y = (float) (cy + r * Math.sin(angle));
            if (i == 0) {
                starPath.moveTo(x, y);
            } else {
                starPath.lineTo(x, y);
            }
        }
        starPath.close();
    }
}
