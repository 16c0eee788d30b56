/*
 * Static pass-through that hands the agenda request and its response receiver to APICliente.
 */
package com.pelmerio.guiasantiago.modelo.dao;

import com.renmevio.app.APICliente;

public class AgendaDAO {

	public static void getAgenda(APICliente.apiResponseReceiver receiver) {
		APICliente.getAgenda(receiver );
	}
	
}
