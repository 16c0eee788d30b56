/*
 * Shows a list of Entidad objects as rows whose only filled field is the title. The list passed to
 * the constructor is handed to ArrayAdapter and also kept here, and getView reads rows from it by
 * position.
 */
package com.pelmerio.guiasantiago.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.renmevio.app.R;
import com.pelmerio.guiasantiago.modelo.vo.Entidad;

import java.util.List;

/**
 * Adaptador para {@link com.pelmerio.guiasantiago.modelo.vo.Entidad}.
 * @see ArrayAdapter
 * @see Entidad
 *
 */
public class EntidadListViewAdapter extends ArrayAdapter<Entidad> {

	private List<Entidad> entidades;
	
	public EntidadListViewAdapter(Context context, int resource, List<Entidad> entidades) {
		super(context, resource, entidades);
		this.entidades = entidades;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		if (v == null) {
			LayoutInflater vi = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflates the row layout only when there is no recycled view to reuse.
			v = vi.inflate(R.layout.listado_entidades_item, null);
		}
		TextView tituloView =(TextView)v.findViewById(R.id.tituloListado);
		// Reads from the kept list, so position must be below its size; the title is set only when
		// the entity and the title view both exist.
		Entidad entidad = entidades.get(position);
		if (entidad != null && tituloView != null) {
			tituloView.setText(entidad.getTitulo());
		}
		return v;
	}

}
