/*
 * Stand-in for Google Maps v1's MapController (the add-on is not served by any registry):
 * moves the centre and the zoom that its MapView keeps.
 */
package com.google.android.maps;

public class MapController {

    private final MapView mapView;

    MapController(MapView mapView) {
        this.mapView = mapView;
    }

    public void setCenter(GeoPoint point) {
        mapView.center = point;
        mapView.invalidate();
    }

    public void animateTo(GeoPoint point) {
        setCenter(point);
    }

    public int setZoom(int zoomLevel) {
        mapView.zoom = Math.max(1, Math.min(zoomLevel, mapView.getMaxZoomLevel()));
        mapView.invalidate();
        return mapView.zoom;
    }
}
