/*
 * Stand-in for the map balloons library's BalloonItemizedOverlay (not served by any registry):
 * a tapped item shows its balloon, its title and snippet, at the top of the map, and a tap on
 * that balloon calls onBalloonTap(index, item).
 */
package com.readystatesoftware.mapviewballoons;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.MapView;
import com.google.android.maps.OverlayItem;

public abstract class BalloonItemizedOverlay<Item extends OverlayItem> extends ItemizedOverlay<Item> {

    private final MapView mapView;
    private LinearLayout balloon;

    public BalloonItemizedOverlay(Drawable defaultMarker, MapView mapView) {
        super(defaultMarker);
        this.mapView = mapView;
    }

    protected boolean onBalloonTap(int index, Item item) {
        return false;
    }

    @Override
    protected boolean onTap(final int index) {
        final Item item = getItem(index);
        if (balloon != null) {
            mapView.removeView(balloon);
        }
        balloon = new LinearLayout(mapView.getContext());
        balloon.setOrientation(LinearLayout.VERTICAL);
        balloon.setBackgroundColor(Color.WHITE);
        balloon.setPadding(12, 8, 12, 8);
        TextView title = new TextView(mapView.getContext());
        title.setText(item.getTitle());
        title.setTextColor(Color.BLACK);
        TextView snippet = new TextView(mapView.getContext());
        snippet.setText(item.getSnippet());
        snippet.setTextColor(Color.DKGRAY);
        balloon.addView(title);
        balloon.addView(snippet);
        balloon.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBalloonTap(index, item);
            }
        });
        mapView.addView(balloon, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        return true;
    }
}
