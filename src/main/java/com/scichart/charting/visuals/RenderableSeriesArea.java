package com.scichart.charting.visuals;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import annotations.AdornerLayer;
import annotations.AnnotationElement;
import annotations.AnnotationSurface;
import app.chart2.ChartSurfaceApi;
import app.chart2.ModifierSurfaceLayer;
import app.compat.StringUtils;
import core.observable.Modifier;

import java.util.ArrayList;

/**
 * One layer of a SciChartSurface (series area, annotation surface, modifier surface or adorner
 * layer): a view group placed by the layout manager over the plot rectangle, whose children are
 * the views attached to it.
 */
public class RenderableSeriesArea extends FrameLayout implements ChartSurfaceApi, ModifierSurfaceLayer, AnnotationSurface, AdornerLayer {
    public final Rect layoutRect = new Rect();
    public final ArrayList elements = new ArrayList(); // <AnnotationElement>

    public RenderableSeriesArea(Context context) {
        super(context);
        setWillNotDraw(false);
    }

    /**
     * Places the layer at the given rectangle, in the coordinates of the surface.
     */
    public final void place(int left, int top, int right, int bottom) {
        arrange(left, top, right, bottom);
    }

    @Override
    public void arrange(int left, int top, int right, int bottom) {
        layoutRect.set(left, top, right, bottom);
        measure(MeasureSpec.makeMeasureSpec(right - left, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(bottom - top, MeasureSpec.EXACTLY));
        layout(left, top, right, bottom);
    }

    @Override
    public Rect getLayoutRect() {
        return layoutRect;
    }

    @Override
    public int getLayoutHeight() {
        return layoutRect.height();
    }

    @Override
    public int getLayoutWidth() {
        return layoutRect.width();
    }

    /**
     * As everywhere in the chart code, attachView takes a view off the layer and detachView puts
     * one on it.
     */
    @Override
    public void attachView(View view) {
        removeView(view);
    }

    @Override
    public void detachView(View view) {
        if (view.getParent() == null) addView(view);
    }

    @Override
    public void addView(View view, ViewGroup.LayoutParams layoutParams) {
        super.addView(view, layoutParams);
    }

    @Override
    public void clear() {
        removeAllViews();
    }

    @Override
    public boolean hitTestXY(float x, float y) {
        return StringUtils.hitTestPoint(this, x, y);
    }

    @Override
    public boolean hitTestPoint(PointF point, Modifier modifier) {
        PointF local = new PointF(point.x, point.y);
        StringUtils.translatePoint(modifier.getView(), local, this);
        return hitTestXY(local.x, local.y);
    }

    @Override
    public boolean hitTestRect(RectF rect, Modifier modifier) {
        return StringUtils.hitTestRect(this, modifier, rect);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void addElement(AnnotationElement element) {
        if (!elements.contains(element)) elements.add(element);
        invalidate();
    }

    @Override
    public void removeElement(AnnotationElement element) {
        elements.remove(element);
        invalidate();
    }

    /**
     * Draws the attached views, then the adorner elements over them.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        for (int i = 0; i < elements.size(); i++) {
            ((AnnotationElement) elements.get(i)).draw2(canvas);
        }
    }
}
