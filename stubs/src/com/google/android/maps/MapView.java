/*
 * Stand-in for Google Maps v1's MapView (the add-on is not served by any registry, and no map
 * tiles are drawn): a plain view that keeps its centre, zoom, satellite and zoom-controls flags
 * and its overlays, draws the overlays on a flat background, and passes taps to the overlays.
 * Points are placed on a flat projection around the centre, 256 * 2^zoom pixels to 360 degrees.
 */
package com.google.android.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class MapView extends FrameLayout {

    private static final int MAX_ZOOM = 21;

    private final List<Overlay> overlays = new ArrayList<Overlay>();
    private final MapController controller = new MapController(this);
    GeoPoint center = new GeoPoint(0, 0);
    int zoom = 1;
    private boolean satellite;
    private boolean builtInZoomControls;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public MapController getController() {
        return controller;
    }

    public List<Overlay> getOverlays() {
        return overlays;
    }

    public GeoPoint getMapCenter() {
        return center;
    }

    public int getZoomLevel() {
        return zoom;
    }

    public int getMaxZoomLevel() {
        return MAX_ZOOM;
    }

    public boolean isSatellite() {
        return satellite;
    }

    public void setSatellite(boolean on) {
        satellite = on;
        invalidate();
    }

    public void setBuiltInZoomControls(boolean on) {
        builtInZoomControls = on;
    }

    private double pixelsPerMicrodegree() {
        return 256.0 * Math.pow(2, zoom) / 360e6;
    }

    Point toPixels(GeoPoint p) {
        double scale = pixelsPerMicrodegree();
        return new Point(
                (int) Math.round(getWidth() / 2.0 + (p.getLongitudeE6() - center.getLongitudeE6()) * scale),
                (int) Math.round(getHeight() / 2.0 - (p.getLatitudeE6() - center.getLatitudeE6()) * scale));
    }

    GeoPoint fromPixels(int x, int y) {
        double scale = pixelsPerMicrodegree();
        return new GeoPoint(
                (int) Math.round(center.getLatitudeE6() - (y - getHeight() / 2.0) / scale),
                (int) Math.round(center.getLongitudeE6() + (x - getWidth() / 2.0) / scale));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(satellite ? Color.rgb(0x3a, 0x4a, 0x2a) : Color.rgb(0xee, 0xe8, 0xd8));
        for (Overlay overlay : new ArrayList<Overlay>(overlays)) {
            overlay.draw(canvas, this, false);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            GeoPoint p = fromPixels((int) event.getX(), (int) event.getY());
            for (int i = overlays.size() - 1; i >= 0; i--) {
                if (overlays.get(i).onTap(p, this)) {
                    break;
                }
            }
        }
        return true;
    }
}
