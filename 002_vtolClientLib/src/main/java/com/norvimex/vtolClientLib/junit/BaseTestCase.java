package com.norvimex.vtolClientLib.junit;

import ar.com.synthesis.vtol.client.Message;
import ar.com.synthesis.vtol.client.NodeStatus;
import ar.com.synthesis.vtol.client.StaticVtolClient;
import ar.com.synthesis.vtol.client.TransactionField;
import ar.com.synthesis.vtol.client.VtolClient;
import ar.com.synthesis.vtol.client.VtolNode;

import com.norvimex.vtolClientLib.test.pinpad.emul.PinpadEmulator;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import junit.framework.TestCase;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class BaseTestCase extends TestCase implements GLOBALCONSTANT{
		
	protected Logger log = LoggerFactory.getLogger(BaseTestCase.class);
	
	/**
	 * startVTOLEmulator replaces this with a new repository on every start and passes it to the
	 * server emulator; tearDown drops it.
	 */
	protected MessageRepository vtolServerMessageRepo=null;
	/**
	 * setUp creates a new one for each test; closeSession reads field 24 of every stored response
	 * from it.
	 */
	protected MessageRepository posMessageRepo =null;
	protected VTOLServerEmulator vtolServerEmulator=null;
	protected Thread pinpadEmulatorThread = null;
	protected String sessionId;
	protected PinpadEmulator pinpadEmulator;
	
	/**
	 * The VTOL emulator starts before the pinpad emulator, and super.setUp runs only after both
	 * are up.
	 */
	protected void setUp() throws Exception {
		log.info("Start test case setup");
		posMessageRepo = new MessageRepository();
		startVTOLEmulator();
		try{
			startPinpadEmulator();
		}catch(RuntimeException | Error e){
			stopVTOLEmulator();
			throw e;
		}
		super.setUp();
		log.info("Finish test case setup");
	}
	
	/**
	 * Stops the VTOL emulator and then the pinpad emulator; pinpadEmulator must have been set by
	 * startPinpadEmulator.
	 */
	protected void tearDown(){
		log.info("Tear down test case");
		stopVTOLEmulator();
		stopPinpadEmulator();
		vtolServerMessageRepo = null;
		posMessageRepo = null;
	}

	protected void startPinpadEmulator() {
		log.info("Starting Pinpad Emulator");
		// The subclass decides which emulator and which resolver are used; this method only wires
		// them together.
		PinpadTestCase ptc = getPinpadTestCase();
		
		pinpadEmulator = ptc.getPinpadEmulator();
		
		pinpadEmulator.setTestCaseResolver(ptc.getTestCaseResolver());
		pinpadEmulator.setLocal(false);
		// The emulator is configured and initialized before its thread starts, so run() sees the
		// resolver and the non-local mode.
		pinpadEmulator.initialize();
		
		pinpadEmulatorThread = new Thread(pinpadEmulator,"RemotePinpadEmulator");
		pinpadEmulatorThread.start();
		log.info("Starting Pinpad Emulator");
	}
	
	protected void stopPinpadEmulator() {
		log.info("Stopping Pinpad Emulator");
		pinpadEmulator.close();
	}
	
	protected abstract PinpadTestCase getPinpadTestCase();
	
		
	/**
	 * A null processor disables the server emulator: no server is created, but
	 * vtolServerMessageRepo is still replaced.
	 */
	protected void startVTOLEmulator() throws com.norvimex.vtolClientLib.junit.TestClientLibException{
		VTOLEmulatorProcessor ep = getVTOLEmulatorProcessor();
		vtolServerMessageRepo = new MessageRepository();
		if(ep != null){
			vtolServerEmulator = new VTOLServerEmulator(VTOLSERVER_LISTENING_PORT,ep,vtolServerMessageRepo);
			vtolServerEmulator.start();
		}else{
			 log.info("VTOL Emulator is disabled");
		}
	}
	
	protected void stopVTOLEmulator() {
		log.info("Stopping VTOL Emulator");
		if(vtolServerEmulator!=null){
			vtolServerEmulator.stop();
		}
	}
	
	protected abstract VTOLEmulatorProcessor getVTOLEmulatorProcessor();
	
	/**
	 * The test body: the models send their POS requests through the client library and assert.
	 */
	public abstract void test();
	
	/**
	 * Checks one response; the tests that judge a single reply override it.
	 */
	public void assertTestCase(Message response){
	}
	
	/**
	 * Sends createSession for NODE and STORE. If field 1027 of the reply is "101", it sends
	 * closeSession with "CLOSE", asserts "000", and retries createSession once. The final reply
	 * must carry "000".
	 */
	protected void initSession() throws com.norvimex.vtolClientLib.junit.TestClientLibException{
		log.info("Init session");
		Message m = new Message();
		m.addField(25,VTOL_MESSAGE_DATE_FORMAT.format(new Date()));
		m.addField(1,NODE);
		m.addField(2,STORE);
		m.addField(11,"createSession");
		Message r = sendMessageToClientLib(m,true);
		if("101".equals(r.getField(1027).getValue())){
			log.info("Session is already open, closing it.");
			Message close = new Message();
			close.addField(25,VTOL_MESSAGE_DATE_FORMAT.format(new Date()));
			close.addField(1, NODE);
			close.addField(2, STORE);
			close.addField(11,"closeSession");
			close.addField(1008,"CLOSE");
			
			r = sendMessageToClientLib(close,true);
			assertEquals("No se puede cerrar session","000",r.getField(1027).getValue());
			log.info("Trying to init session again");
			r = sendMessageToClientLib(m,true);
		}
		assertEquals("No se puede iniciar session","000",r.getField(1027).getValue());
		log.info("Session opened succesfully");
		// The session id is read from field 1010 of the successful reply.
		sessionId = r.getField(1010).getValue();
	}
	
	/**
	 * sessionId is cleared before the request is sent, so it stays null even if the close fails.
	 */
	protected void closeSession() throws com.norvimex.vtolClientLib.junit.TestClientLibException{
		sessionId = null;
		log.info("Close session");
		Message m = new Message();
		m.addField(25,VTOL_MESSAGE_DATE_FORMAT.format(new Date()));
		m.addField(1,NODE);
		m.addField(2,STORE);
		m.addField(11,"closeSession");
		m.addField(1008,"CLOSE");
		//cargo el/los ids de las trx generadas
		List<String> trxIds = new ArrayList<String>();
		// Each getMessageInteraction call logs the whole repository, so n interactions produce n
		// full dumps.
		for(int i=0; i<posMessageRepo.getSize(); i++){
			MessageInteraction mi = posMessageRepo.getMessageInteraction(i);
			TransactionField tf = mi.getResponse().getField(24);
			if(tf !=null && tf.getValue()!=null){
				trxIds.add(tf.getValue());
			}
		}
		// Field 1009 carries the list of transaction ids; it is an empty list when no response had
		// field 24.
		m.addField(1009,trxIds);
		
		Message r = sendMessageToClientLib(m,true);
		assertEquals("No se puede cerrar session","000",r.getField(1027).getValue());
		// The 2000 ms pause only runs after the "000" assertion has passed.
		waitTime(2000);
	}
	
	/**
	 * Same close request as closeSession, but with "FORCED_CLOSE" and fields 250 and 251 set, and
	 * without the transaction id list.
	 */
	protected void closeSessionForced() throws com.norvimex.vtolClientLib.junit.TestClientLibException{
		sessionId = null;
		log.info("Close session");
		Message m = new Message();
		m.addField(25,VTOL_MESSAGE_DATE_FORMAT.format(new Date()));
		m.addField(1,NODE);
		m.addField(2,STORE);
		m.addField(11,"closeSession");
		m.addField(1008,"FORCED_CLOSE");
		m.addField(250,"02");
		m.addField(251,"Cierre de session forzada por JUNIT");
		
		Message r = sendMessageToClientLib(m,true);
		assertEquals("No se puede cerrar session","000",r.getField(1027).getValue());
		waitTime(2000);
	}
	
	/**
	 * Envia el mensaje a la cliente lib para ser procesado por esta y, si se pide, espera la resp
	 * @param requestMessage
	 * @param waitResponse
	 * @return
	 * @throws com.norvimex.vtolClientLib.junit.TestClientLibException
	 */
	public Message sendMessageToClientLib(Message requestMessage, boolean waitResponse) throws com.norvimex.vtolClientLib.junit.TestClientLibException{
		// The parameters are reapplied on every call, but init() only runs the first time, while
		// isInitialized() is false.
		try{	
			StaticVtolClient staticVtolClient = (StaticVtolClient)VtolClient.getStaticVtolClient(NODE);
			staticVtolClient.setParameter("HOSTIP","127.0.0.1");
			staticVtolClient.setParameter("HOSTPORT",Integer.toString(EMVKIT_LISTENING_PORT));
			staticVtolClient.setParameter("RESPONSETIMEOUT","50000");
			staticVtolClient.setParameter("TIMEOUTCONNECTIONHOST","0");
			staticVtolClient.setParameter("USEVTOLCLIENTFINDER","False");
			staticVtolClient.setParameter("CLIENTFINDER","C");
			staticVtolClient.setParameter("USEENCRYPTEDDATA","False");
			staticVtolClient.setParameter("ENCRYPT_KEY","synthesissynthesissynth");
			staticVtolClient.setParameter("ENCRYPTER","DESede");
			if(!staticVtolClient.isInitialized()){
				log.info("inicializing staticVtolClient");
				staticVtolClient.init();
			}else{
				 log.info("Client Socket is already initialize");
			}
			
			// Each call gets the node, marks it INUSE and starts a new transaction, so the request
			// goes into a fresh current transaction.
			VtolNode vtolNode = staticVtolClient.createNode(NODE);
			vtolNode.setStatus(NodeStatus.INUSE);	
			vtolNode.createTransaction();
			
			log.info("POS REQUEST MESSAGE:\n"+requestMessage.toString());
			vtolNode.getCurrentTransaction().setRequestMessage(requestMessage);
			
			// With waitResponse, sendTransaction blocks and the transaction's response is
			// returned. Otherwise the request is sent without a response and null is returned.
			if(waitResponse){
				vtolNode.sendTransaction();
				Message response = vtolNode.getCurrentTransaction().getResponseMessage();
				log.info("POS RESPONSE MESSAGE:\n"+response.toString());
				return response;
			}else{
				log.info("POS RESPONSE MESSAGE: NO RESPONSE");
				vtolNode.sendTransactionWithoutResponse();
			}
		}catch(Exception e){
			// Any exception, checked or not, is wrapped with its cause so that callers deal with a
			// single type.
			throw new com.norvimex.vtolClientLib.junit.TestClientLibException("Can not send message to lib",e);
		}
		return null;
	}
		
	/**
	 * Every exception from sleep is ignored, so an interrupt just ends the wait early with no
	 * error.
	 */
	public void waitTime(long time){
		try{Thread.sleep(time);}catch(Exception e){}
	}
	
	public void assertFieldsPresent(int[] fields, Message message){
		for(int i=0;i<fields.length;i++){
			TransactionField tf = message.getField(fields[i]); 
			// A field counts as present when it exists and has a scalar, list or map value. For
			// example, a field with all three null fails the check.
			boolean val = (tf != null && (tf.getValue()!=null || tf.getListValue()!=null || tf.getMapValue()!=null) );
			assertTrue("The field "+fields[i]+" is not present in message: \n"+message.toString(),val);
		}
	}
	
	public void assertFieldsNoPresent(int[] fields, Message message){
		for(int i=0;i<fields.length;i++){
			// This only checks that the field object is absent; a field whose values are all null
			// still fails.
			assertTrue("The field "+fields[i]+" should not be present in message: \n"+message.toString(),message.getField(fields[i]) ==null);
		}
	}
	
	/**
	 * Passes only for a non-null reply whose field 1027 equals "000".
	 */
	public void assertApproved(Message response){
		assertNotNull("respuesta no presente",response);
		assertNotNull("Codigo de repsuesta no presente",response.getField(1027));
		assertEquals("Respuesta no aprobada","000",response.getField(1027).getValue());
	}
	
	/**
	 * Works under the resources folder found by buldPath and fails with IOException if that folder
	 * is missing. Each flag acts on its own, and each extra name is resolved inside the same
	 * folder.
	 */
	protected void cleanResourcesFiles(boolean createRSA, boolean deleteRSA, boolean deleteOrEmptyApplication, boolean deleteOrEmptySession, String[] deleteOtherFiles) throws IOException{		
		String resourcesPath = buldPath(new File(""),"qa","dev\\vtol-pos-client-lib\\src\\main\\resources\\");
		if(! new File(resourcesPath).exists()){
			throw new IOException("Path does not exist");
		}
		// createRSA wins over deleteRSA because of the else-if. It writes the embedded PEM text
		// only when LAST_RSA.pem is absent.
		if(createRSA){
			File fileRSA = new File(resourcesPath+"LAST_RSA.pem");
			if(!fileRSA.exists()){
				String rsaKey = "-----BEGIN CERTIFICATE-----\nMIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAzMCM2lc6+qHGETPhBC43l0Np5Ig511nf\nyWAXGtj0pF9JqqjjyAW+6/40ZQn1JKKeno2l/0CvJRRXvb7WOdB7Mb+YbHcjug59wdOfoDsoiTT/\nSfjXeWMUXBcz+wXRfUJCYJ/mGy6HSlUnheXo3aD8yJQIQbPItlkcxJ521wuzhr5tRg4MfVEZkY/l\nOSf+VCg3nFmaLbIdhHEAU/ET3ZL9oua0xzCD4zU/af29HMC0L1ZGYmZl7Tp0vl6oxufreSg6g9sH\nDSyk+O1f54lx/hB+gLMicZfg00nuNDBoiPssA96pZt/uS2Wcw2NJe0Ybeby+qBdTwO2CK91fMoC6\nYm0JVwIDAQAB-----END CERTIFICATE-----\n";
				Files.write(Paths.get(fileRSA.getAbsolutePath()), rsaKey.getBytes());
			}
		}else if(deleteRSA){
			File fileRSA = new File(resourcesPath+"LAST_RSA.pem");
			// When delete() returns false, the file is truncated to zero bytes instead. The same
			// fallback is used for every file below.
			if(fileRSA.exists() && !fileRSA.delete())
				Files.write(Paths.get(fileRSA.getAbsolutePath()), "".getBytes());
		}
		
		if(deleteOrEmptyApplication){
			File applicationFile = new File(resourcesPath+"application.obj");
			if(applicationFile.exists() && ! applicationFile.delete())
				Files.write(Paths.get(applicationFile.getAbsolutePath()), "".getBytes());
		}
		
		if(deleteOrEmptySession){
			File sessionFile = new File(resourcesPath+ "session.obj");
			if(sessionFile.exists() && ! sessionFile.delete())
				Files.write(Paths.get(sessionFile.getAbsolutePath()), "".getBytes());
		}
		
		if(deleteOtherFiles!=null && deleteOtherFiles.length>0){
			for(String fileName: deleteOtherFiles){
				File file = new File(resourcesPath+ fileName);
				if(file.exists() && ! file.delete())
					Files.write(Paths.get(file.getAbsolutePath()), "".getBytes());
			}
		}
		
	}
	
	/**
	 * Keeps the segments of rootPath before the first one equal to till, then adds append. For
	 * example, C:\w\qa\x with till "qa" gives C:\\w\\ followed by append. If till never matches,
	 * the whole path is kept.
	 */
	protected String buldPath(File rootPath, String till, String append){
		String finalPath = "";
		// The regex splits on single backslashes only; each kept segment is then followed by two
		// backslash characters.
		String[] path = rootPath.getAbsolutePath().split("\\\\");
		for(String folder: path){
			if(folder.equals(till))
				break;
			finalPath += folder+"\\\\";
		}
		finalPath += append;
		return finalPath;
	}
}
