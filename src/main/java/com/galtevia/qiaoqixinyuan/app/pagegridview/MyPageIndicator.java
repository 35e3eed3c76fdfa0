/*
 * Draws a row of centred dots, one per page index that onPageSelected or onPageUnSelected has
 * touched; selected dots use the theme colour and the rest are light grey. Indices it has not seen
 * are added unselected, and adding dots triggers a new layout because the width depends on the
 * count.
 */
package com.galtevia.qiaoqixinyuan.app.pagegridview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.galtevia.qiaoqixinyuan.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of page dots; the selected ones are drawn in the theme colour. A dot exists once its
 * page has been selected or unselected.
 */
public class MyPageIndicator extends View {
    /**
     * One entry per dot; true means selected.
     */
    private final List<Boolean> selected = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private final float gap;

    public MyPageIndicator(Context context) {
        this(context, null);
    }

    public MyPageIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyPageIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        // The radius and gap are in dp scaled to pixels; at a density of 2 they are 6 and 12
        // pixels.
        radius = 3 * density;
        gap = 6 * density;
    }

    public void onPageSelected(int index) {
        set(index, true);
    }

    public void onPageUnSelected(int index) {
        set(index, false);
    }

    private void set(int index, boolean value) {
        // Checked before padding, because requestLayout is needed only when the count, and so the
        // width, changes.
        boolean grown = index >= selected.size();
        // Fills every missing index up to this one with unselected dots, so setting index 3 first
        // gives four dots.
        while (selected.size() <= index) {
            selected.add(false);
        }
        selected.set(index, value);
        if (grown) {
            requestLayout();
        }
        // Always redraws, since a colour may have changed even when the size did not.
        invalidate();
    }

    private float dotsWidth() {
        int n = selected.size();
        // n dots of diameter 2r plus n - 1 gaps; with r = 6, gap = 12 and n = 3, this is 36 + 24 =
        // 60.
        return n == 0 ? 0 : n * 2 * radius + (n - 1) * gap;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width is rounded up so the last dot is not clipped, then resolveSize fits it to the
        // parent's spec.
        int width = (int) Math.ceil(dotsWidth()) + getPaddingLeft() + getPaddingRight();
        int height = (int) Math.ceil(2 * radius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Centres the row: x starts at the left edge of the row plus one radius, which is the
        // first dot's centre.
        float x = (getWidth() - dotsWidth()) / 2 + radius;
        float y = getHeight() / 2f;
        for (int i = 0; i < selected.size(); i++) {
            paint.setColor(selected.get(i) ? getResources().getColor(R.color.theme) : Color.LTGRAY);
            canvas.drawCircle(x, y, radius, paint);
            // Steps one diameter plus one gap to the next centre.
            x += 2 * radius + gap;
        }
    }
}
