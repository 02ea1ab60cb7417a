/*
 * Builds the pinpad-side fixtures for the A0809 tests. Each public static method fills one
 * TestCaseData with a label, a description, a card number and key/value parameters, and queues it
 * in a new SequenceTestCaseResolver. It then returns a PinpadTestCase that pairs that resolver
 * with a newly created emulator. Every call builds new objects, so no resolver, data or emulator
 * is shared between tests. The test classes in this package pick one of these methods in
 * getPinpadTestCase, and their assertions expect the outcome that the chosen parameters lead to.
 */
package com.norvimex.vtolClientLib.junit.POSNETVx820A0809;

import com.norvimex.vtol.ar.client.test.pinpad.posnet.POSNETVx820A0809PinpadEmulator;
import com.norvimex.vtol.ar.client.test.pinpad.posnet.POSNETVx820A0809PinpadEmulatorError;
import com.norvimex.vtolClientLib.junit.PinpadTestCase;
import com.norvimex.vtolClientLib.junit.SequenceTestCaseResolver;
import com.norvimex.vtolClientLib.test.pinpad.emul.PinpadEmulator;
import com.norvimex.vtolClientLib.test.pinpad.emul.TestCaseData;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class POSNETVx820A0809TestCaseFactory {

    private static Logger logger = LoggerFactory.getLogger(POSNETVx820A0809TestCaseFactory.class);

    /**
     * This is the only fixture backed by POSNETVx820A0809PinpadEmulatorError instead of the
     * regular emulator. Its data carries a single S02 parameter and none of the card fields that
     * the contactless fixtures set.
     */
    public static PinpadTestCase SYNC_ERROR() {
        SequenceTestCaseResolver tcr = new SequenceTestCaseResolver();
        TestCaseData tcd1 = new TestCaseData("Mastercard ContactLess"
            , "MASTERCARD CONTACTLESS 3DES", "5505683203512258", "MASTER CARD");
        tcd1.addParameters("S02", "08");
        tcr.addTestCaseData(tcd1);

        PinpadTestCase ret = new PinpadTestCase();
        ret.setPinpadEmulator(new POSNETVx820A0809PinpadEmulatorError());

        ret.setTestCaseResolver(tcr);
        return ret;
    }

    /**
     * Error variant of the contactless fixture: TJA holds "ERROR" instead of the card number and
     * COE is "25". The emulator is constructed inline instead of through getPinpadEmulator, which
     * still gives a new regular instance.
     */
    @SuppressWarnings("WeakerAccess")
    public static PinpadTestCase MASTER_CONTACTLESS_Y0E025() {
        SequenceTestCaseResolver tcr = new SequenceTestCaseResolver();
        TestCaseData tcd1 = new TestCaseData("Mastercard ContactLess CTLS"
            , "MASTERCARD CONTACTLESS Error", "5505683203512258", "MASTER CARD");
        tcd1.addParameters("TJA", "ERROR");
        tcd1.addParameters("COE", "25");
        tcr.addTestCaseData(tcd1);

        PinpadTestCase ret = new PinpadTestCase();
        ret.setPinpadEmulator(new POSNETVx820A0809PinpadEmulator());

        ret.setTestCaseResolver(tcr);
        return ret;
    }

    /**
     * The full approved-contactless fixture, used by Sale_Master_CTLS_Single_Interaction.
     * MASTER_CONTACTLESS_Y1 and MASTER_CONTACTLESS_Z1 repeat every parameter here and only add CAU
     * and CRE, so a change to a shared value has to be made in all three.
     */
    public static PinpadTestCase MASTER_CONTACTLESS() {
        SequenceTestCaseResolver tcr = new SequenceTestCaseResolver();
        TestCaseData tcd1 = new TestCaseData("Mastercard ContactLess"
            , "MASTERCARD CONTACTLESS 3DES", "5505683203512258", "MASTER CARD");
        tcd1.addParameters("MDI", "L");
        // TJA repeats the card number given to the TestCaseData constructor; the error fixtures
        // put "ERROR" under the same key.
        tcd1.addParameters("TJA", "5505683203512258");
        tcd1.addParameters("CBC", "027");
        tcd1.addParameters("REG", "000001");
        tcd1.addParameters("NSF", "526093595");
        tcd1.addParameters("IDE", "0227253000027024");
        tcd1.addParameters("TDC", "N");
        tcd1.addParameters("TDE", "T");
        // CSE is added with an empty value instead of being omitted; SALE_PEI sets the same key to
        // "221".
        tcd1.addParameters("CSE", "");
        // EPT and CPG are fixed hex strings and are passed through exactly as written.
        tcd1.addParameters("EPT",
            "DE05439B21534CB8882AF7E6E178F6802545F72016FD370A2985D6094C0BED9B");
        tcd1.addParameters("CPG",
            "820219809F260820481D8924F67FD19F2701809F3602010C9F10120110A04001220000000000000000000000FF9F1E083739313836343431950500000080009F33030008089F34031F03029F3704586F445C5F25031711029A031906139F02060000000015009F03060000000000009C01008407A0000000041010");
        tcd1.addParameters("NSP", "000");
        tcd1.addParameters("APN", "MasterCard");
        tcd1.addParameters("AID", "A0000000041010");
        tcd1.addParameters("CST", "1");
        tcd1.addParameters("SFT", "0");
        tcd1.addParameters("DPE", "00320000303000");

        tcr.addTestCaseData(tcd1);

        PinpadTestCase ret = new PinpadTestCase();
        ret.setPinpadEmulator(getPinpadEmulator());

        ret.setTestCaseResolver(tcr);
        return ret;
    }

    /**
     * Same shape as the Y0E025 fixture but with COE "07", and the label, description and card name
     * all read "Error Timeout". Unlike that fixture, it gets its emulator from getPinpadEmulator.
     */
    public static PinpadTestCase TIMEOUT() {
        SequenceTestCaseResolver tcr = new SequenceTestCaseResolver();

        TestCaseData tcd1 = new TestCaseData("Error Timeout",
            "Error Timeout", "5505683203512258", "Error Timeout");
        tcd1.addParameters("COE", "07");
        tcd1.addParameters("TJA", "ERROR");
        tcr.addTestCaseData(tcd1);

        PinpadTestCase ret = new PinpadTestCase();
        ret.setPinpadEmulator(getPinpadEmulator());
        ret.setTestCaseResolver(tcr);

        return ret;
    }

    /**
     * Fixture for SalePEI_PP_QueryPEI, built on card 4487790000000018. MDI is "B" where the
     * contactless fixtures use "L", and TDE is "R" where they use "T".
     */
    public static PinpadTestCase SALE_PEI() {
        SequenceTestCaseResolver tcr = new SequenceTestCaseResolver();

        TestCaseData tcd1 = new TestCaseData(
            "BANDA OK PEI", "ELECTRON DEBITO BANDA 3DES",
            "4487790000000018", "ELECTRON"
        );
        tcd1.addParameters("MDI", "B");
        tcd1.addParameters("TJA", "4487790000000018");
        tcd1.addParameters("CDSo", "010");
        tcd1.addParameters("NSF", "331962785");
        tcd1.addParameters("IDE", "0000000000000000");
        tcd1.addParameters("NYA", "");
        tcd1.addParameters("TDC", "N");
        tcd1.addParameters("TDE", "R");
        tcd1.addParameters("CSE", "221");
        tcd1.addParameters("EPT",
            "31857B758CBDF884FEE08938BBF407C2B774F5C8C0C40D8E670AF0729DD04ED2036FF1D8CE6C8BD3175B30BB50F4AEABB1B1C62DD83D61BD878CFCDE8A6A9B20EA4B18B2BE4CF19B5559A81AF249B8086E260DECB43A2A00C705678E9C4B9697");
        tcr.addTestCaseData(tcd1);

        PinpadTestCase ret = new PinpadTestCase();
        ret.setPinpadEmulator(getPinpadEmulator());
        ret.setTestCaseResolver(tcr);
        return ret;
    }
    
    public static PinpadTestCase MASTER_CONTACTLESS_Y1() {
        SequenceTestCaseResolver tcr = new SequenceTestCaseResolver();
        TestCaseData tcd1 = new TestCaseData("Mastercard ContactLess"
            , "MASTERCARD CONTACTLESS 3DES", "5505683203512258", "MASTER CARD");
        tcd1.addParameters("MDI", "L");
        tcd1.addParameters("TJA", "5505683203512258");
        tcd1.addParameters("CBC", "027");
        tcd1.addParameters("REG", "000001");
        tcd1.addParameters("NSF", "526093595");
        tcd1.addParameters("IDE", "0227253000027024");
        tcd1.addParameters("TDC", "N");
        tcd1.addParameters("TDE", "T");
        tcd1.addParameters("CSE", "");
        tcd1.addParameters("EPT",
            "DE05439B21534CB8882AF7E6E178F6802545F72016FD370A2985D6094C0BED9B");
        tcd1.addParameters("CPG",
            "820219809F260820481D8924F67FD19F2701809F3602010C9F10120110A04001220000000000000000000000FF9F1E083739313836343431950500000080009F33030008089F34031F03029F3704586F445C5F25031711029A031906139F02060000000015009F03060000000000009C01008407A0000000041010");
        tcd1.addParameters("NSP", "000");
        tcd1.addParameters("APN", "MasterCard");
        tcd1.addParameters("AID", "A0000000041010");
        tcd1.addParameters("CST", "1");
        tcd1.addParameters("SFT", "0");
        tcd1.addParameters("DPE", "00320000303000");
        // Only CAU "Y1" and CRE "00" differ from MASTER_CONTACTLESS. Sale_CTLS_MC_Y1 expects this
        // same "Y1" in field 22 of the server request and an approved "000" result.
        tcd1.addParameters("CAU", "Y1");
        tcd1.addParameters("CRE", "00");

        tcr.addTestCaseData(tcd1);

        PinpadTestCase ret = new PinpadTestCase();
        ret.setPinpadEmulator(getPinpadEmulator());

        ret.setTestCaseResolver(tcr);
        return ret;
    }
    
    /**
     * Identical to the Y1 fixture except that CAU is "Z1". With this data, Sale_CTLS_MC_Z1 expects
     * response code "732" instead of an approval.
     */
    public static PinpadTestCase MASTER_CONTACTLESS_Z1() {
        SequenceTestCaseResolver tcr = new SequenceTestCaseResolver();
        TestCaseData tcd1 = new TestCaseData("Mastercard ContactLess"
            , "MASTERCARD CONTACTLESS 3DES", "5505683203512258", "MASTER CARD");
        tcd1.addParameters("MDI", "L");
        tcd1.addParameters("TJA", "5505683203512258");
        tcd1.addParameters("CBC", "027");
        tcd1.addParameters("REG", "000001");
        tcd1.addParameters("NSF", "526093595");
        tcd1.addParameters("IDE", "0227253000027024");
        tcd1.addParameters("TDC", "N");
        tcd1.addParameters("TDE", "T");
        tcd1.addParameters("CSE", "");
        tcd1.addParameters("EPT",
            "DE05439B21534CB8882AF7E6E178F6802545F72016FD370A2985D6094C0BED9B");
        tcd1.addParameters("CPG",
            "820219809F260820481D8924F67FD19F2701809F3602010C9F10120110A04001220000000000000000000000FF9F1E083739313836343431950500000080009F33030008089F34031F03029F3704586F445C5F25031711029A031906139F02060000000015009F03060000000000009C01008407A0000000041010");
        tcd1.addParameters("NSP", "000");
        tcd1.addParameters("APN", "MasterCard");
        tcd1.addParameters("AID", "A0000000041010");
        tcd1.addParameters("CST", "1");
        tcd1.addParameters("SFT", "0");
        tcd1.addParameters("DPE", "00320000303000");
        tcd1.addParameters("CAU", "Z1");
        tcd1.addParameters("CRE", "00");

        tcr.addTestCaseData(tcd1);

        PinpadTestCase ret = new PinpadTestCase();
        ret.setPinpadEmulator(getPinpadEmulator());

        ret.setTestCaseResolver(tcr);
        return ret;
    }

    /**
     * Returns a new regular emulator on each call. Every fixture that uses it therefore gets its
     * own instance, so input data recorded by one emulator and read back by a test is not shared
     * across fixtures.
     */
    private static PinpadEmulator getPinpadEmulator() {
        return new POSNETVx820A0809PinpadEmulator();
    }

}
