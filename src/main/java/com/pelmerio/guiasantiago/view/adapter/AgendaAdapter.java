/*
 * List adapter that draws agenda Node items as rows inflated from listado_agenda_item. getView
 * reuses recycled rows through an EventoHolder kept as the view tag. It fills the title (parsed as
 * HTML), the date and the place, and hides empty blocks and unset badges. It then asks the shared
 * ImageLoader to load the first photo asynchronously. The list starts empty and grows one item at
 * a time through the addAll overloads.
 */
package com.pelmerio.guiasantiago.view.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renmevio.app.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.pelmerio.beans.agenda.Node;

import java.util.ArrayList;
import java.util.Collection;

@SuppressLint("Override")
public class AgendaAdapter extends ArrayAdapter<Node> {

	/**
	 * Padding in pixels, read once per adapter instance. It is applied by getView so rows do not
	 * stack their top and bottom gaps.
	 */
	int padding = getContext().getResources().getDimensionPixelSize(R.dimen.padding);

	public AgendaAdapter(Context context) {
		// Resource id 0 is never used for inflating, because getView inflates its own layout.
		super(context, 0, new ArrayList<Node>());
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Obtenemos el evento
		Node evento = getItem(position);

		EventoHolder holder;
		// With no recycled row, a new one is inflated and its child views are looked up once and
		// cached in the holder.
		if (convertView == null) {
			// Si está null, tenemos que instanciar el item
			LayoutInflater inflater = (LayoutInflater) getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.listado_agenda_item, parent, false);
			holder = new EventoHolder();
			holder.titulo = (TextView) convertView.findViewById(R.id.titulo);
			holder.fecha = (TextView) convertView.findViewById(R.id.fecha);
			holder.lugar = (TextView) convertView.findViewById(R.id.lugar);
			holder.thumbnail = (ImageView) convertView.findViewById(R.id.thumbnail);
			convertView.setTag(holder);
		} else {
			holder = (EventoHolder) convertView.getTag();
		}

		holder.titulo.setText(Html.fromHtml(evento.getTitle()));

		holder.fecha.setText(evento.getFechaInicio());
		// Visibility is set in both branches because a recycled row keeps the state left by its
		// previous item. A null or empty date hides the whole date block.
		if (evento.getFechaInicio() != null && !evento.getFechaInicio().equals("")) {
			convertView.findViewById(R.id.fecha_lista_layout).setVisibility(View.VISIBLE);
		} else {
			convertView.findViewById(R.id.fecha_lista_layout).setVisibility(View.GONE);
		}
		holder.lugar.setText(evento.getLocalizacion());
		if (evento.getLocalizacion() != null && !evento.getLocalizacion().equals("")) {
			convertView.findViewById(R.id.lugar_lista_layout).setVisibility(View.VISIBLE);
		} else {
			convertView.findViewById(R.id.lugar_lista_layout).setVisibility(View.GONE);
		}

		// The placeholder is reset first so a recycled row does not show the previous event's
		// picture while the new one loads.
		holder.thumbnail.setImageResource(R.drawable.placeholder);
		// Only the first photo is shown, and getFotos must hold at least one entry or get(0)
		// throws. An empty string means no image is loaded.
		if (!evento.getFotos().get(0).equalsIgnoreCase(""))
			ImageLoader.getInstance().displayImage(evento.getFotos().get(0), holder.thumbnail,
					new ImageLoadingListener(holder.thumbnail));

		// Only row 0 gets top padding, so the gap between rows equals one padding.
		if (position == 0) {
			convertView.setPadding(padding, padding, padding, padding);
		} else {
			convertView.setPadding(padding, 0, padding, padding);
		}
		// The gratis and regalamos badges are shown only when their flags are true. Both are set
		// each time because of view recycling.
		if (!evento.isGratuito()) {
			convertView.findViewById(R.id.gratis).setVisibility(
					View.GONE);
		} else {
			convertView.findViewById(R.id.gratis).setVisibility(
					View.VISIBLE);
		}
		if (!evento.isRegalamos()) {
			convertView.findViewById(R.id.regalamos).setVisibility(
					View.GONE);
		} else {
			convertView.findViewById(R.id.regalamos).setVisibility(
					View.VISIBLE);
		}

		return convertView;
	}

	@Override
	public void addAll(Collection<? extends Node> datos) {
		
		// Each item goes through add one by one.
		for (Node evento: datos){
			add(evento);
		}
	}

	/**
	 * @see android.widget.ArrayAdapter#addAll(T[])
	 * @param datos
	 */

	public void addAll(Node... datos) {
		
		for (Node evento: datos){
			add(evento);
		}
	}

	/**
	 * Caches a row's child views so findViewById runs only when the row is inflated.
	 */
	private class EventoHolder {

		TextView titulo;
		TextView fecha;
		TextView lugar;
		ImageView thumbnail;
	}

	/**
	 * Every callback is empty, so the loader alone places the bitmap into the ImageView.
	 */
	private class ImageLoadingListener implements
			com.nostra13.universalimageloader.core.assist.ImageLoadingListener {

		private ImageView imageView;

		public ImageLoadingListener(ImageView imageView) {
			this.imageView = imageView;
		}

		@Override
		public void onLoadingStarted(String imageUri, View view) {

		}

		@Override
		public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

		}

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

		}

		@Override
		public void onLoadingCancelled(String imageUri, View view) {

		}
	};
}
