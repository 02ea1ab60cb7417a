/*
 * Runs both dialogs in turn. It asks for an amount and a number of payments, builds VTOL field
 * descriptors from those answers, and opens the fields screen with a new instance of itself as the
 * listener, which prints the map it receives.
 */
package com.norvimex.vtol.ar.client.example;

import com.norvimex.vtol.ar.client.test.devices.util.MessageDataGetter;
import com.norvimex.vtol.ar.client.test.devices.util.RequestVTOLFieldListener;
import com.norvimex.vtol.ar.client.test.devices.util.RequestVTOLFieldsScreen;
import com.norvimex.vtolClientLib.test.posemul.FieldDescriptor;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Ejemplo de los dialogos de test.devices.util: MessageDataGetter pide valores y espera el OK;
 * RequestVTOLFieldsScreen entrega los campos VTOL cargados al listener de quien lo abre.
 */
public class DataDialogsExample implements RequestVTOLFieldListener {

	public static void main(String[] args) {
		MessageDataGetter getter = new MessageDataGetter();
		getter.addFieldDescriptor("12", "Monto", "1000");
		getter.addFieldDescriptor("14", "Cuotas", "1");
		// getValue is called only after this returns, and each value is looked up by the string
		// key given above.
		getter.startMessageDataGetter("Datos de la venta");
		System.out.println("Monto: " + getter.getValue("12") + " Cuotas: " + getter.getValue("14"));

		List<FieldDescriptor> fields = new ArrayList<FieldDescriptor>();
		// Numbers 11, 12 and 14 match TRX_TYPE, AMOUNT and PAYMENTS in VTOLServerCrDbRequestField.
		fields.add(new FieldDescriptor(11, "TrxType", "Sale"));
		fields.add(new FieldDescriptor(12, "Monto", getter.getValue("12")));
		fields.add(new FieldDescriptor(14, "Cuotas", getter.getValue("14")));
		new RequestVTOLFieldsScreen("Request", "Campos VTOL", new DataDialogsExample(), fields).run();
	}

	public void callProcessCardOperation(Map fields) {
		System.out.println("Campos VTOL: " + fields);
	}
}
