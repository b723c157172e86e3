/*
 * Draws a row of five-pointed stars as a rating, filling each star partly or fully from the left
 * by clipping. onMeasure sizes the view from a default star size and spacing in density-scaled
 * pixels. onDraw recomputes the star size from the laid-out size and rebuilds one shared Path per
 * star through buildStar. setMark changes the star count and so needs a new layout, while
 * setStarMark only changes the fill and just redraws.
 */
package com.pelnefen.game.base.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * 评分星条：共 mark 颗星，点亮 starMark 颗（可以是小数，最后一颗亮一部分）
 */
public class StarBar extends View {
    private int mark = 5;
    private float starMark;
    /**
     * Gap between stars and the preferred star edge length, both fixed at construction from the
     * screen density.
     */
    private final float spacing;
    private final float defaultSize;
    private final Paint litPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Reused for every star in a draw pass, so buildStar must run right before each drawPath that
     * depends on it.
     */
    private final Path path = new Path();

    public StarBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        spacing = 2 * density;
        defaultSize = 14 * density;
        litPaint.setColor(0xFFFFB400);
        dimPaint.setColor(0xFFDDDDDD);
    }

    public void setMark(int mark) {
        this.mark = mark;
        requestLayout();
        invalidate();
    }

    public void setStarMark(float starMark) {
        this.starMark = starMark;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // At density 2 with 5 stars, the content width is 5*28 + 4*4 = 156 px plus horizontal
        // padding; max keeps the spacing term at zero when mark is 0 or negative.
        int width = (int) Math.ceil(mark * defaultSize + Math.max(mark - 1, 0) * spacing) + getPaddingLeft() + getPaddingRight();
        int height = (int) Math.ceil(defaultSize) + getPaddingTop() + getPaddingBottom();
        // resolveSize lets an exact or at-most parent constraint override the preferred size,
        // which is why onDraw sizes the stars from the final dimensions.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mark <= 0) {
            return;
        }
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        // Stars are square and must fit both the height and the width left after spacing; for
        // example, w=156, h=40, spacing=4 and mark=5 give min(40, 28) = 28.
        float size = Math.min(h, (w - (mark - 1) * spacing) / mark);
        if (size <= 0) {
            return;
        }
        // Centres the row vertically when the height exceeds the star size; horizontally the row
        // stays left-aligned after the padding.
        float top = getPaddingTop() + (h - size) / 2;
        for (int i = 0; i < mark; i++) {
            float left = getPaddingLeft() + i * (size + spacing);
            buildStar(left, top, size);
            canvas.drawPath(path, dimPaint);
            // Fill fraction for star i, clamped to 0..1; starMark 3.5 gives 1 for stars 0 to 2,
            // 0.5 for star 3 and 0 for star 4.
            float lit = Math.max(0f, Math.min(1f, starMark - i));
            if (lit > 0) {
                canvas.save();
                // Clipping to the left part of the star's box lets the lit paint cover only that
                // fraction of the dim star already drawn; save and restore remove the clip before
                // the next star.
                canvas.clipRect(left, top, left + size * lit, top + size);
                canvas.drawPath(path, litPaint);
                canvas.restore();
            }
        }
    }

    // 五角星：外圈 5 个点与内圈 5 个点交替相连
    private void buildStar(float left, float top, float size) {
        float cx = left + size / 2;
        float cy = top + size / 2;
        float outer = size / 2;
        float inner = outer * 0.382f;
        path.reset();
        for (int i = 0; i < 10; i++) {
            // Points step by 36 degrees starting at -90, which is straight up in screen
            // coordinates where y grows downward; even indices lie on the outer radius and odd
            // indices on the inner one.
            double angle = Math.toRadians(-90 + i * 36);
            float r = i % 2 == 0 ? outer : inner;
            float x = cx + (float) (r * Math.cos(angle));
            float y = cy + (float) (r * Math.sin(angle));
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        path.close();
    }
}
