package com.norvimex.vtolClientLib.test.pinpad.emul;

/**
 * Starts a non-local pinpad emulator on its own thread
 * 
 */
public abstract class RemotePinpadEmulatorStarter {

	/**
	 * The emulator is configured before its thread starts, so run sees setLocal(false) and a
	 * completed initialize. Each call uses a fresh instance.
	 */
	public void start(){
		PinpadEmulator emul = this.getNewInstance();
		emul.setLocal(false);
		emul.initialize();
		Thread thread = new Thread(emul, 
				"RemotePinpadEmulator");
		thread.start();
	}
	
	public abstract PinpadEmulator getNewInstance();

}
