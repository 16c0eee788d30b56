/*
 * Displays one agenda event taken from a list adapter held statically by AgendaActivity or
 * BuscadorActivity; which adapter is used depends on which intent extra carries the position.
 * onCreate copies each event field into its TextView and shows that field's row only when the text
 * is non-empty. Most blocks are wrapped so that a failing getter is printed and the remaining rows
 * still fill. limpiarHTML converts newline forms to <br> for the address and the extra-info HTML.
 * The action bar offers search, which opens BuscadorActivity, and share, which sends the event's
 * share text.
 */
package com.renmevio.app;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.pelmerio.beans.agenda.Node;
import com.pelmerio.util.Log;

import greendroid.app.GDActivity;
import greendroid.widget.ActionBarItem;

public class FichaEvento extends GDActivity {  
    /**
     * Holds the event being shown; the share action reads it again.
     */
    private Node evento;  
    
  	/**
  	 * Item ids given to the action bar items and matched in onHandleActionBarItemClick.
  	 */
  	private  final int AGENDA_SEARCH = 1;
	private  final int AGENDA_SHARE = 2;
	WebView cuerpo;
 
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.ficha_evento);		
	    	// When "eventoDestacado" is absent, the "evento" extra is a position in the agenda
	    	// adapter; otherwise "eventoDestacado" is a position in the search adapter. The chosen
	    	// adapter must still hold that item.
	    	if(this.getIntent().getExtras().get("eventoDestacado") == null){	
	    		evento = AgendaActivity.agendaLista.getItem((Integer)this.getIntent().getExtras().get("evento")); 	
	    	}else{	    		
	    		evento = BuscadorActivity.adapterBuscador.getItem((Integer)this.getIntent().getExtras().get("eventoDestacado"));	
	    	}	
		
		this.addActionBarItem(ActionBarItem.Type.Search, AGENDA_SEARCH);
		 this.addActionBarItem(ActionBarItem.Type.Share, AGENDA_SHARE);
		((TextView)findViewById(R.id.titulo)).setText(Html.fromHtml(evento.getTitle())); 
		((TextView)findViewById(R.id.cuerpo)).setText(evento.getCuerpo());  
		 ((TextView)findViewById(R.id.calendario)).setText(evento.getFecha()); 
	    // Every row follows one pattern: set the text, then show the row's layout only if the
	    // resulting text is non-empty.
	    if (!((TextView)findViewById(R.id.calendario)).getText().equals("")) {
	    	 setVisible(R.id.calendario_layout);  	
	    }  
		((TextView)findViewById(R.id.precio)).setText(evento.getPrecio());
	    if (!((TextView)findViewById(R.id.precio)).getText().equals("")) { 
	    	 setVisible(R.id.precio_layout);  	
	    } 			
	    try{
		    ((TextView)findViewById(R.id.entradas)).setText(evento.getEntradas()); 
			if (!((TextView)findViewById(R.id.entradas)).getText().equals(""))
		    {
		    	 setVisible(R.id.entradas_layout);  	
		    } 	
	    }catch(Exception e){
	    	e.printStackTrace();
	    }
	    ((TextView)findViewById(R.id.horario)).setText(evento.getHorario());
	    if (!((TextView)findViewById(R.id.horario)).getText().equals("")) {
	    	 setVisible(R.id.horario_layout);
	    }
	    ((TextView)findViewById(R.id.localidad)).setText(evento.getCiudad());
	    if (!((TextView)findViewById(R.id.localidad)).getText().equals("")) {
	    	 setVisible(R.id.localidad_layout);
	    }
	    try{
		    ((TextView)findViewById(R.id.lugar)).setText(evento.getLocalizacion());
		    if (!((TextView)findViewById(R.id.lugar)).getText().equals("")) {
		    	setVisible(R.id.lugar_layout);
		    }
	    }catch(Exception e){
	    	e.printStackTrace();
	    }
	    
	    try{
	    	 String dir = evento.getDireccion(); 
			    try{ 
			    	// Address cleanup drops the leading and trailing lines; if it throws, the
			    	// assignment is skipped and the raw address is kept.
			    	dir = limpiarHTML(dir,true); 
					Log.d("Direccion: " + dir); 
			    }catch(Exception e){
			    		e.printStackTrace();
			    }
			    	
			    // A null address becomes an empty string, so Html.fromHtml gets a string and the
			    // row stays hidden.
			    if (dir==null) {
			    	dir = "";
			    }
			    ((TextView)findViewById(R.id.direccion)).setText(Html.fromHtml(dir));
			    if (!((TextView)findViewById(R.id.direccion)).getText().toString().equalsIgnoreCase("")) {
			    	setVisible(R.id.direccion_layout);
			    }
	    }catch(Exception e){
	    	e.printStackTrace();
	    }
	    
	    try{
		    // The coordinates row is built only when latitude and longitude are both non-null and
		    // non-empty.
		    if (evento.getLatitud()!=null && evento.getLongitud()!=null && !(evento.getLatitud().equalsIgnoreCase("")) && !(evento.getLongitud().equalsIgnoreCase(""))) {
			    Log.d("Enlace coordenadas: " + evento.getEnlaceCoordenadas()); 
			    
			    ((TextView)findViewById(R.id.gps)).setText(Html.fromHtml(evento.getEnlaceCoordenadas()));
			    ((TextView)findViewById(R.id.gps)).setMovementMethod(LinkMovementMethod.getInstance());
			    // LinkMovementMethod makes the parsed anchor tappable; the row appears only if the
			    // link text is non-empty.
			    if (!((TextView)findViewById(R.id.gps)).getText().equals("")) {
			    	setVisible(R.id.gps_layout); 
			    }
		    }
	    }catch(Exception e){
	    	e.printStackTrace();
	    }
    
	    try{
	    	// When getWeb is null the text is not set, and the check below uses whatever text the
	    	// view already holds.
	    	if (evento.getWeb() != null){ 
	    		((TextView)findViewById(R.id.web)).setText(Html.fromHtml("<a href=\"" + evento.getWeb() + "\">" + evento.getWebTitulo() + "</a>")); 
	    		((TextView)findViewById(R.id.web)).setMovementMethod(LinkMovementMethod.getInstance()); 
	    	}  
	    	if (!((TextView)findViewById(R.id.web)).getText().equals("")) {
	    		setVisible(R.id.web_layout); 
	    	}  
	    }catch(Exception e){
	    	e.printStackTrace();
	    }
	    
	    try{
	    	// The free-entry row carries no text; it is shown purely from the flag.
	    	if (evento.isGratuito()) {  
	    		setVisible(R.id.gratis_layout);  	
	    	}
	    }catch(Exception e){ 
	    	e.printStackTrace();
	    }
	    
	    try{
		    // Null extra info is replaced by an empty string, so the web view below is made
		    // visible and loaded even when there is no info.
		    if (evento.getInfoAdicional()==null){
		    	evento.setInfoAdicional(""); 
		    }
		    if(evento.getInfoAdicional()!=null){
		    		String html = evento.getInfoAdicional();
		    		try{
		    			// If cleanup throws, the raw info string is loaded without the coloured
		    			// wrapper.
		    			html = limpiarHTML(html,false);
			    		html = "<html><body style='background-color:#efe7ce;'>" + html + "<html>";
		    		}catch(Exception e){
		    			e.printStackTrace();
		    		}
		    		cuerpo = (WebView)findViewById(R.id.cuerpo_evento); 
			    	cuerpo.setVisibility(View.VISIBLE);	
			    	cuerpo.loadDataWithBaseURL("", html, "text/html", "UTF-8", null);
			    	try{
				    	// Styling failures, Errors included, are caught on their own so they do
				    	// not affect the content already loaded.
				    	cuerpo.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);  
				    	cuerpo.setBackgroundColor(getResources().getColor(R.color.fondo_ficha));
			    	}catch(Exception e){ e.printStackTrace();}
			    	catch(Error er){er.printStackTrace();}  
		    }  
	    }catch(Exception e){
	    	e.printStackTrace();
	    }
    }  
    @Override 
    protected void onDestroy() {
       Log.d("> FichaEvento onDestroy");
       finish();
       super.onDestroy();
    }
    
    	@Override
    	public boolean onHandleActionBarItemClick(ActionBarItem item, int position) {
    	    Log.d("FichaEvento: onHandleActionBarItemClick");
    	    if(item.getItemId()==AGENDA_SEARCH)
    		{
    			Intent myIntent = new Intent(this, BuscadorActivity.class);
    			startActivity(myIntent);
    	 
    		}
    		else if (item.getItemId()==AGENDA_SHARE)
    		{
    		    Intent intent = new Intent(Intent.ACTION_SEND);
    		    intent.setType("text/plain");
    		    // The share target is cleared from the task when the task is reset, so relaunching
    		    // the app does not land in it.
    		    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
    		    intent.putExtra(Intent.EXTRA_SUBJECT, evento.getTextoCompartir());
    		    intent.putExtra(Intent.EXTRA_TEXT, evento.getTextoCompartir());
    		    // Subject and body both carry the share text, and the chooser lets the user pick
    		    // the receiving app.
    		    startActivity(Intent.createChooser(intent, "Compartir"));
    		}

    		else
    		{  
    		    // Any other item, such as the back item, closes the screen and then defers to the
    		    // base class handler.
    		    Log.d("FichaEvento: finish");                	
    		    finish();
    		    return super.onHandleActionBarItemClick(item, position);     		    	
    		}
    		return true;
    	}

   
        private void setVisible(int id) {
      	   // Helper for the show-if-non-empty pattern; the id must exist in the ficha_evento
      	   // layout, or findViewById returns null and this throws.
      	   findViewById(id).setVisibility(View.VISIBLE);
         }
        
        /**
         * Converts literal backslash-n sequences and real newlines to <br>, then trims. With
         * direccion true it also strips <br/> tags and keeps only the text between the second <br>
         * and the second-to-last one; for example, "a<br>b<br>c<br>d<br>e" becomes "c". Null input
         * is returned as is.
         */
        public String limpiarHTML(String dir,boolean direccion	){
        	if(dir!=null){ 
				dir = dir.replaceAll("\\\\n", "<br>").replaceAll("\\\n", "<br>").replaceAll("\\n", "<br>").replaceAll("\\\\n *", "<br>");
				if(direccion){
					dir = dir.replaceAll("<br/>", "");
					// The +4 skips the four characters of "<br>"; the two cuts drop the first two
					// lines.
					dir = dir.substring(dir.indexOf("<br>")+4);
					dir = dir.substring(dir.indexOf("<br>")+4);
					// Two cuts at the last "<br>" drop the final two lines; if too few remain,
					// lastIndexOf gives -1 and substring throws to the caller.
					dir = dir.substring(0,dir.lastIndexOf("<br>"));
					dir = dir.substring(0,dir.lastIndexOf("<br>"));
				}
				dir = dir.trim();  
        	}
        	return dir;
        }
      
    }
