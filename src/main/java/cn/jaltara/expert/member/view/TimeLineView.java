/*
 * Draws a horizontal step line. The width is split into equal cells, one per label, with a circle
 * at each cell centre, lines between neighbours and the label centred below. The Builder writes
 * the labels and the 1-based current step straight into the view's fields, and load asks for a new
 * layout and a redraw. onMeasure and onDraw use the same content height, so onDraw can centre that
 * content vertically.
 */
package cn.jaltara.expert.member.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import cn.jaltara.expert.member.R;

/**
 * 横向步骤时间轴：每个点下面一行文字，前 current 个点（已走到的步骤）高亮，当前步骤的点更大。
 * 用法：builder().pointStrings(文字列表, 当前第几步(从1开始)).load()
 */
public class TimeLineView extends View {

    private List<String> points = new ArrayList<>();
    /**
     * 1-based: 0 highlights nothing, and a value above the label count highlights every step and
     * enlarges none.
     */
    private int current;
    private float radius;
    private float textGap;
    private Paint normalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint normalTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint selectedTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public TimeLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = dp(5);
        textGap = dp(8);
        float lineWidth = dp(2);
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics());
        int normal = ContextCompat.getColor(context, R.color.colorNorm);
        int selected = ContextCompat.getColor(context, R.color.colorStaus);
        normalPaint.setColor(normal);
        normalPaint.setStrokeWidth(lineWidth);
        selectedPaint.setColor(selected);
        selectedPaint.setStrokeWidth(lineWidth);
        normalTextPaint.setColor(normal);
        normalTextPaint.setTextSize(textSize);
        normalTextPaint.setTextAlign(Paint.Align.CENTER);
        selectedTextPaint.setColor(selected);
        selectedTextPaint.setTextSize(textSize);
        selectedTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public Builder builder() {
        return new Builder();
    }

    public class Builder {

        //步骤文字和当前步骤（从1开始）
        public Builder pointStrings(List<String> points, int current) {
            // The list is kept by reference, not copied, so later changes to it appear at the next
            // draw.
            TimeLineView.this.points = points;
            TimeLineView.this.current = current;
            return this;
        }

        //显示
        public void load() {
            requestLayout();
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Paint.FontMetrics fm = normalTextPaint.getFontMetrics();
        // Height = padding + 3 × radius (the enlarged circle's diameter, radius × 1.5 × 2) +
        // textGap + one line of text; the width simply takes the parent's spec.
        int height = (int) (getPaddingTop() + getPaddingBottom() + radius * 2 * 1.5f + textGap + (fm.descent - fm.ascent));
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = points.size();
        if (count == 0) {
            return;
        }
        // Example: 4 labels in 400px of content give 100px cells with centres at 50, 150, 250 and
        // 350 past the left padding.
        float cellWidth = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) count;
        Paint.FontMetrics fm = normalTextPaint.getFontMetrics();
        // Points and labels are centred vertically in the space the layout gives.
        float contentHeight = radius * 2 * 1.5f + textGap + (fm.descent - fm.ascent);
        float top = getPaddingTop() + Math.max(0, (getHeight() - getPaddingTop() - getPaddingBottom() - contentHeight) / 2);
        float cy = top + radius * 1.5f;
        // Lines first, so the points are drawn over them.
        for (int i = 0; i < count - 1; i++) {
            float x1 = getPaddingLeft() + cellWidth * (i + 0.5f);
            // Segment i joins points i and i + 1 and is highlighted only when both are reached (i
            // + 1 < current). With current 3, segments 0 and 1 are highlighted and segment 2 is
            // not.
            canvas.drawLine(x1, cy, x1 + cellWidth, cy, i + 1 < current ? selectedPaint : normalPaint);
        }
        // ascent is negative, so subtracting it puts the top of the text textGap below the bottom
        // of the enlarged circle.
        float baseline = cy + radius * 1.5f + textGap - fm.ascent;
        for (int i = 0; i < count; i++) {
            float cx = getPaddingLeft() + cellWidth * (i + 0.5f);
            boolean reached = i < current;
            // The current step is drawn larger than the others.
            canvas.drawCircle(cx, cy, i == current - 1 ? radius * 1.5f : radius, reached ? selectedPaint : normalPaint);
            canvas.drawText(points.get(i), cx, baseline, reached ? selectedTextPaint : normalTextPaint);
        }
    }
}
