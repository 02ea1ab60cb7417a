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

	/**
	 * Starts the emulator whose class is the first argument (a model's ...PinpadEmulator) on port
	 * 8000; it asks for its test cases in the PinpadGUI window.
	 */
	public static void main(String[] args) throws Exception {
		final Class<?> emulatorClass = Class.forName(args[0]);
		new RemotePinpadEmulatorStarter() {
			@Override
			public PinpadEmulator getNewInstance() {
				try {
					PinpadEmulator emul = (PinpadEmulator) emulatorClass.newInstance();
					emul.setTestCaseResolver(new GUITestCaseResolver());
					return emul;
				} catch (ReflectiveOperationException e) {
					throw new IllegalArgumentException("Can not create " + emulatorClass, e);
				}
			}
		}.start();
	}

}
