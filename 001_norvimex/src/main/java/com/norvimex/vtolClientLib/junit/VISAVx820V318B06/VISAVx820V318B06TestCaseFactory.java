/*
 * Builds scripted chip-card scenarios for the pinpad emulator that the tests in this package use.
 * Each public factory method fills one TestCaseData with tag and value pairs. It puts that data in
 * a SequenceTestCaseResolver and wraps the resolver, together with a fresh emulator, in a
 * PinpadTestCase. Some values are mirrored by test assertions, so a change here can break those
 * checks. getPinpadEmulator is static, so it hides the parent's method rather than overriding it.
 * Calls made inside this class therefore get this package's emulator.
 */
package com.norvimex.vtolClientLib.junit.VISAVx820V318B06;

import com.norvimex.vtol.ar.client.test.pinpad.visa.VISAVx820V318B06PinpadEmulator;
import com.norvimex.vtolClientLib.junit.PinpadTestCase;
import com.norvimex.vtolClientLib.junit.SequenceTestCaseResolver;
import com.norvimex.vtolClientLib.junit.VISAVx820V313B13.VISAVx820V313B13TestCaseFactory;
import com.norvimex.vtolClientLib.test.pinpad.emul.PinpadEmulator;
import com.norvimex.vtolClientLib.test.pinpad.emul.TestCaseData;

public class VISAVx820V318B06TestCaseFactory extends
		VISAVx820V313B13TestCaseFactory {
	
	public static PinpadTestCase AMEX_CHIP_OK(){
		SequenceTestCaseResolver tcr = new SequenceTestCaseResolver();
		
		// Parameters are keyed by pinpad field tags; the emulator answers the client with these
		// values when the tags are requested.
		TestCaseData tcd1 = new TestCaseData("BANDA OK 1","BANDA OK 1","4507990000977787","VISA");

//		Datos de tarjeta leida por banda
		tcd1.addParameters( "TJA",	"37424500***1007" );
		tcd1.addParameters( "CSE",	"201" );
		tcd1.addParameters( "CBC",	"000" );
		tcd1.addParameters( "NYA",	"AEIPS 20/VER 2.0" );
		tcd1.addParameters( "REG",	"000036" );
		tcd1.addParameters( "MDI",	"C" );
		tcd1.addParameters( "FDV",	"2103" );
		tcd1.addParameters( "TC1",	"B374245000001007^AEIPS 20/VER 2.0       ^21031019390000000008" );
		tcd1.addParameters( "TC2",	" 374245000001007=21031019390000000008" );
		tcd1.addParameters( "uNL",	"1" );
		
//		Datos de tarjeta leidos por insercion
		tcd1.addParameters( "NSF",	"325-429-672" );
		tcd1.addParameters( "CPG",	"C1C7D5E20001B6B6D69A691EF26A0706020103A4A002A1D51F9C001A000000800019122700000000001500003200323C000000000000000080" );
		// CRE here is what the pinpad reports. The Y03 values the tests check are what the client
		// sends back.
		tcd1.addParameters( "CRE",	"00" );
		tcd1.addParameters( "NSP",	"000" );
		tcd1.addParameters( "AID",	"A000000025010801" );
		tcd1.addParameters( "TDC",	"N" );
		tcd1.addParameters( "PVF",	"1" );
		// The resolver holds a single TestCaseData, so this scenario scripts exactly one card.
		tcr.addTestCaseData(  tcd1 );
		
		PinpadTestCase ret = new PinpadTestCase();
		// A new emulator is created on each call, so test cases built here do not share emulator
		// state.
		ret.setPinpadEmulator( getPinpadEmulator() );
		ret.setTestCaseResolver( tcr );
		return ret;
	}

	
	/**
	 * Tarjeta Master leida por chip con datos encriptados
	 * @return PinpadTestCase
	 */
	public static PinpadTestCase MASTER_CHIP_DES(){
		SequenceTestCaseResolver tcr = new SequenceTestCaseResolver();
		
		TestCaseData tcd1 = new TestCaseData("Master","MASTER CHIP DES","5123708104200992","MASTERCARD");
		tcd1.addParameters( "TJA", "5123708104200992" );	 
	 	tcd1.addParameters( "CDSo", "010" );
		
		// The track 2 value below carries the same four digits right after '=', so the two must
		// change together.
		tcd1.addParameters( "FDV", "1905" );	//poner el mismo Fecha de Vencimiento del Test Case
		// Sale_Master_Ruted_Prisma_DES expects this value back in response field 1115.
		tcd1.addParameters( "CSE", "101" );		//Codigo de servicio EMV
		tcd1.addParameters( "CBC", "000" );		//Codigo de banda
		tcd1.addParameters( "PIN", "01234567890123456" ); //PIN
		tcd1.addParameters( "NYA", "NOMBRE APELLIDO" );	 //Nombre de tarjeta
		tcd1.addParameters( "TC1", "B5123708104200992^PRUEBA PRUEBA POSNET3DES     ^1905101000000000000000000000" );//Pista1 de banda magnetica
		tcd1.addParameters( "TC2", " 5123708104200992=19051019390000000008" );//Pista2 de banda magnetica
		tcd1.addParameters( "MDI", "C" );//Tipo de lectura chip
		tcd1.addParameters( "IDE", "0259472000011071" );
		tcd1.addParameters( "TDC", "N" );
		tcd1.addParameters( "CPG", "ABCDF1234567890FCDBA" );
		tcd1.addParameters( "NSP", "001" );
		tcd1.addParameters( "PMK", "1" );
		// Sale_Master_Ruted_Prisma_DES expects this AID back in response field 1110.
		tcd1.addParameters( "AID", "A0000000031010" );	// valor que espera de respuesta
		tcd1.addParameters( "APN", "5649534120434C4153534943" );
	 
		// The leading "31" of this value is what Sale_Master_Ruted_Prisma_DES checks in the Y02
		// response.
		tcd1.addParameters( "EPT", "3175C86AB88401CA23F42EAAE29291FB78F2CF98446B03EEE2" );	//datos encriptados
		tcr.addTestCaseData(tcd1);
		
		PinpadTestCase ret = new PinpadTestCase();
		ret.setPinpadEmulator( getPinpadEmulator() );
		ret.setTestCaseResolver( tcr );
		return ret;
	}

	
	


	/**
	 * This static method hides the parent's method of the same signature. Unqualified calls in
	 * this class resolve here at compile time.
	 */
	protected static PinpadEmulator getPinpadEmulator(){
		return new VISAVx820V318B06PinpadEmulator();
	}

}
