/*
 * Map overlay of balloon markers, each tied to an Entidad by its position in a parallel list.
 * Tapping a marker's balloon opens the FichaCorta screen with that entity's id.
 */
package com.pelmerio.guiasantiago.map;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;

import com.google.android.maps.MapView;
import com.google.android.maps.OverlayItem;
import com.renmevio.app.FichaCorta;
import com.readystatesoftware.mapviewballoons.BalloonItemizedOverlay;
import com.pelmerio.guiasantiago.modelo.vo.Entidad;

import java.util.ArrayList;

public class MapMarkerOverlay extends BalloonItemizedOverlay<OverlayItem> {

	/**
	 * m_overlays and entidades stay index-aligned only because addOverlay appends to both
	 * together; position i in onBalloonTap relies on this.
	 */
	private ArrayList<OverlayItem> m_overlays = new ArrayList<OverlayItem>();
	private ArrayList<Entidad> entidades = new ArrayList<Entidad>();

	private Context c;

	public MapMarkerOverlay(Drawable defaultMarker, MapView mapView) {
		super(boundCenter(defaultMarker), mapView);
		c=mapView.getContext();
		// populate() makes the base overlay re-read size() and createItem(). Calling it here with
		// no items lets the overlay be used before the first add, and addOverlay calls it again
		// after each append.
		populate();
	}

	public void addOverlay(OverlayItem overlay, Entidad ent) {
		m_overlays.add(overlay);
		entidades.add(ent);
		populate();
	}

	@Override
	protected OverlayItem createItem(int i) {
		return m_overlays.get(i);
	}

	@Override
	public int size() {
		return m_overlays.size();
	}

	@Override
	protected boolean onBalloonTap(int position, OverlayItem item) {
		// A null Entidad is allowed; its balloon opens nothing, but the tap is still reported as
		// handled.
		if (entidades.get(position)!=null) {
			Intent intent = new Intent(c,FichaCorta.class);
			intent.putExtra("id", entidades.get(position).getId());
			c.startActivity(intent);
		}
		return true;
	}
}
