package com.norvimex.vtol.ar.client.example;

import ar.com.synthesis.vtol.client.Message;
import ar.com.synthesis.vtol.client.NodeStatus;
import ar.com.synthesis.vtol.client.StaticVtolClient;
import ar.com.synthesis.vtol.client.TransactionField;
import ar.com.synthesis.vtol.client.VtolClient;
import ar.com.synthesis.vtol.client.VtolNode;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs one sale against a local EMVKit: open a session, read the card, authorize, then close the
 * session.
 */
public class SaleOKExample
{

	public static void main(String[] args) 
	{
		SaleOKExample example = new SaleOKExample();
		example.run();
	}
	
	public void run()
	{
		//StaticVtolClient es la version de la libreria para cliente local
		//VtolClient es la version para usar si el cliente esta por fuera del dominio del EMVKit (ej servlet, otra maquina, etc)
		StaticVtolClient vtolClient = null;
		
		//Direccion donde esta corriendo el la aplcicacion emvkit
		String EMVKIT_IP = "127.0.0.1";
		String EMVKIT_PORT = "3500";
		
		//Identificador de la tienda.
		String store = "1";
		//Identificador del nodo. Cada transaccion debe estar identificada por un nodo
		String terminal = "1";
		
		VtolNode vtolNode = null;

		try
		{

			//Inicializamos el cliente

			System.out.println("1-Inicializando librería cliente VTOL THIN");

			// The client is obtained per store, and all setParameter calls must come before
			// init().
			vtolClient = VtolClient.getStaticVtolClient(store);

			//IP donde corre el EMVKit
			vtolClient.setParameter("HOSTIP", EMVKIT_IP);
			//Puerto del EMVKit
			vtolClient.setParameter("HOSTPORT",EMVKIT_PORT); 
			//Timeout de espera de conexion al EMVKit
			vtolClient.setParameter("TIMEOUTCONNECTIONHOST","3000"); 
			//Timeout de espera de respuesta del EMVKit
			vtolClient.setParameter("RESPONSETIMEOUT","65000");
			//Si se deja en true y se usa con estatica el cliente debe conocer opcionalmente el id de terminal. 
			//Leer más en StaticVTOLClient#init() 
			vtolClient.setParameter("USEVTOLCLIENTFINDER", "False");
			//Tipo de cliente. "C" (Cliente comun) "S" (Terminal servidor que MANTIENE procesos). Leer más en StaticVTOLClient#init()
			vtolClient.setParameter("CLIENTFINDER","C");
			vtolClient.setParameter("USEENCRYPTEDDATA","False");
			
			//Inicia la librería.
			vtolClient.init();

			System.out.println("Librería cliente VTOL THIN iniciada correctamente.");
			
			System.out.println("2-Creando nodo/caja para operar");

			vtolNode = vtolClient.createNode(terminal);
			// The node stays INUSE while its transactions run, and the finally block returns it to
			// AVAILABLE.
			vtolNode.setStatus(NodeStatus.INUSE); //El nodo debe pasar a estado INUSE

			System.out.println("3-Iniciando sesion en EMVkit");

			// Each createTransaction starts a new request; addField and sendTransaction act on it,
			// and the reply is read from getCurrentTransaction afterwards.
			vtolNode.createTransaction();

			vtolNode.addField(11, "createSession");  //Define el tipo de transacción
			vtolNode.addField(1025, "1"); //Requiere Host

			vtolNode.sendTransaction(); //Envía

			Message responseMessage = vtolNode.getCurrentTransaction().getResponseMessage();
			TransactionField rc = responseMessage.getField(1027);

			// Field 1027 equal to "000" means the session was created; any other value goes to the
			// CANCEL branch.
			if ("000".equals(rc.getValue()))
			{

				TransactionField currentSessionId = responseMessage.getField(1010);

				System.out.println("4-Sesion iniciada correctamente. ID: " + currentSessionId.getValue());

				System.out.println("5-Iniciando sesion en librería full");

				// This Sale carries only the transaction type; its reply supplies the card context
				// id (1103) used by the authorization below.
				vtolNode.createTransaction();

				vtolNode.addField(11, "Sale"); //Define el tipo de transacción.

				vtolNode.sendTransaction();

				responseMessage = vtolNode.getCurrentTransaction().getResponseMessage();
				rc = responseMessage.getField(1027);

				if ("000".equals(rc.getValue()))
				{
					TransactionField cardsList = responseMessage.getField(1102);					
					List<String> values = cardsList.getListValue();
					TransactionField cardContextId = responseMessage.getField(1103);

					vtolNode.createTransaction();
					vtolNode.addField(11, "Sale"); //Define el tipo de transacción.
					vtolNode.addField(12, "1000"); // Monto
					vtolNode.addField(13, "$"); //Moneda
					vtolNode.addField(14, "1");
					vtolNode.addField(15, "0");

					// Sends the card context id from the previous reply so the authorization uses
					// the same card.
					vtolNode.addField(1103, cardContextId.getValue());

					System.out.println("6-Enviando autorizacion de venta...");

					vtolNode.sendTransaction();

					//Procesamos el response de salida.
					responseMessage = vtolNode.getCurrentTransaction().getResponseMessage();

					rc = responseMessage.getField(1027);
					TransactionField vtolRC = responseMessage.getField(27);
					TransactionField libFullRC = responseMessage.getField(28);

					// Stays empty unless the sale is approved, so closeSession is then sent with
					// an empty 1009 list.
					List<String> closeTrxIdList = new ArrayList<String>();

					// Approval needs both the library code 1027 = "000" and field 27 = "00".
					if ("000".equals(rc.getValue()) && "00".equals(vtolRC.getValue()))
					{
						System.out.println("Venta aprobada: " + libFullRC.getValue());
						TransactionField trxId = responseMessage.getField(24);
						closeTrxIdList.add(trxId.getValue());
					}
					else
					{
						System.out.println("Venta rechazada: " + rc.getValue());
					}

					Thread.sleep(5000);

					System.out.println("7-Cerrando sesion...");

					vtolNode.createTransaction();
					vtolNode.addField(11, "closeSession");
					vtolNode.addField(1008, "CLOSE");
					vtolNode.addField(1009, closeTrxIdList);

					vtolNode.sendTransaction();

					System.out.println("Sesion cerrada, FIN!");
					System.out.println("Modificar AHORA!!!!!!!!!!!!");


				}
				else
				{
					System.out.println( "Error al solicitar venta. Codigo de error: " + rc.getValue());

					vtolNode.createTransaction();
					vtolNode.addField(11, "closeSession");  //Define el tipo de transacción
					vtolNode.addField(1008, "CANCEL");

					vtolNode.sendTransaction(); //Envía
				}


			}
			else
			{
				System.out.println( "No se puedo incializar la sesion. Codigo de error: " + rc.getValue() );

				// When session creation fails, the session is closed with CANCEL instead of CLOSE
				// and sends no transaction ids.
				vtolNode.createTransaction();
				vtolNode.addField(11, "closeSession");  //Define el tipo de transacción
				vtolNode.addField(1008, "CANCEL");

				vtolNode.sendTransaction(); //Envía
			}
		}
		catch (Exception e)
		{
			// Exceptions are only printed; the finally block still releases the node.
			e.printStackTrace();
		}
		finally
		{
			// vtolNode is still null if the failure happened before createNode, so there is no
			// node to release.
			if (vtolNode != null)
			{
				//El nodo debe devolverse a estado AVAILABLE
				//Tiempos de timeouts pueden ocacionar ConcurrentTransactionException
				//Lo mismo si se bloquea una caja del ciente Thin y se vuelve intentar iniciar la transaccion
				//cuando la otra operacion se blokeó en la sincronización de la comunicación con el nodo.
				vtolNode.setStatus(NodeStatus.AVAILABLE);
			}

			//TODO shutdown y demás cosas de limpieza deben ir aca si son necesarias!
		}
	}
}
