/*
 * Holds canned configuration texts for the emulated server, one string per test scenario, each
 * made of newline-separated records. Each record starts with a two-letter tag and a colon (HD, PV,
 * PF, MN, PP, DL or CH) and carries semicolon-separated fields, with an empty field written as two
 * adjacent semicolons. All six constants share the same PV and MN content and differ in the second
 * HD field, a few PF and PP fields, the DL rows, the CH list and the line endings.
 */
package com.norvimex.vtolClientLib.junit.vtol;

/**
 * Every field is public, static and not final, so a test that reassigns one changes it for every
 * later reader in the same JVM.
 */
public class VTOLServerConstantV108 {

	/**
	 * Every record here ends with a bare \n; the five constants below end their PF and PP records
	 * with \r\n instead and keep \n on HD, PV, MN, DL and CH. This is the only constant whose
	 * PF:569 row has 1 in the 24th field and whose CH list holds both CH:3 and CH:17.
	 */
	public static String VISA_AMEX_MASTER_ENCRIPT = "HD:0000000001;000001;00000000;2019/02/01 11:29\n"+
								  "PV:AM;Amex;\n"+
								  "PV:VI;Visa;\n"+
								  "PV:MC;Master Card;\n" +
								  "PF:4;4;1;16;VI;;3;1;1;1;1;10000;1;0;0;;1;0;0;0;4;0;1;1;0;1;1;00;0\n" +
								  "PF:34;34;2;15;AM;;4;1;1;1;1;00;1;0;1;;1;0;0;0;4;0;0;0;0;1;9;00;0\n" +
								  "PF:37;37;2;15;AM;;4;1;1;1;1;00;1;0;1;;1;0;0;0;4;0;0;0;0;1;9;00;0\n" +
								  "PF:569;510;3;16;MC;;3;1;1;1;1;00;1;0;1;;1;0;0;0;4;0;0;1;0;1;0;00;0\n" +
								  "MN:$;PESOS ARGENTINOS\n" +
								  "PP:AM;$;;0;1;22334455;1;0000000000.00;0000000000.00;00.00;0\n" +
								  "PP:MC;$;;0;1;00000013;2;0000000000.00;0000000000.00;00.00;0\n" +
								  "PP:VI;$;;0;1;22334455;3;0000000000.00;0000000000.00;00.00;0\n" +
								  "DL:1;0000000001;00000001;9;0;7\nDL:2;0000000001;00000001;1;0;2\nDL:3;0000000001;00000001;0;0;1\nCH:1;Visa\nCH:2;Posnet\nCH:3;Diners\nCH:17;PrismaMC\nCH:7;Amex\n";

        /**
         * Uses the same PF rows as VISA_AMEX_MASTER_ENCRIPT except PF:569, which has 0 in the 24th
         * field. It is the only constant with three PP:AM rows: their fifth fields are 1, 2 and 3,
         * paired with 1, 3 and 2 in the seventh field.
         */
        public static String CROSS_HOST = "HD:0000000001;000008;00000000;2019/02/01 11:29\n" +
                "PV:AM;Amex;\n" +
                "PV:VI;Visa;\n" +
                "PV:MC;Master Card;\n" +
                "PF:4;4;1;16;VI;;3;1;1;1;1;10000;1;0;0;;1;0;0;0;4;0;1;1;0;1;1;00;0\r\n" +
                "PF:34;34;2;15;AM;;4;1;1;1;1;00;1;0;1;;1;0;0;0;4;0;0;0;0;1;9;00;0\r\n" +
                "PF:37;37;2;15;AM;;4;1;1;1;1;00;1;0;1;;1;0;0;0;4;0;0;0;0;1;9;00;0\r\n" +
                "PF:569;510;3;16;MC;;3;1;1;1;1;00;1;0;1;;1;0;0;0;4;0;0;0;0;1;0;00;0\r\n" +
                "MN:$;PESOS ARGENTINOS\n" +
                "PP:AM;$;;0;1;22334455;1;0000000000.00;0000000000.00;00.00;0\r\n" +
                "PP:AM;$;;0;2;22334455;3;0000000000.00;0000000000.00;00.00;0\r\n" +
                "PP:AM;$;;0;3;22334455;2;0000000000.00;0000000000.00;00.00;0\r\n" +
                "PP:MC;$;;0;1;00000013;2;0000000000.00;0000000000.00;00.00;0\r\n" +
                "PP:VI;$;;0;1;22334455;3;0000000000.00;0000000000.00;00.00;0\r\n" +
                "DL:1;0000000001;00000001;9;0;7\nDL:2;0000000001;00000001;5;0;17\nDL:3;0000000001;00000001;0;0;2\nCH:1;Visa\nCH:2;Posnet\nCH:17;PrismaMC\nCH:7;Amex\n";

        /**
         * In all four PF rows the 25th field is 1, the 26th is 0 and the 27th is empty, the
         * reverse of the 0 and 1 pair used by the ENCRIPT constants. The MN record is split over
         * two literals, but they join into the same "PESOS ARGENTINOS" text as in the first
         * constant.
         */
        public static String CROSS_HOST_PLAIN = 	"HD:0000000001;000005;00000000;2019/02/01 11:29\n"+
                "PV:AM;Amex;\n"+
                "PV:VI;Visa;\n"+
                "PV:MC;Master Card;\n" +
                "PF:4;4;1;16;VI;;3;1;1;1;1;10000;1;0;0;;1;0;0;0;4;0;1;1;1;0;;00;0\r\n" +
                "PF:34;34;2;15;AM;;4;1;1;1;1;00;1;0;1;;1;0;0;0;4;0;0;0;1;0;;00;0\r\n" +
                "PF:37;37;2;15;AM;;4;1;1;1;1;00;1;0;1;;1;0;0;0;4;0;0;0;1;0;;00;0\r\n" +
                "PF:569;510;3;16;MC;;3;1;1;1;1;00;1;0;1;;1;0;0;0;4;0;0;0;1;0;;00;0\r\n" +
                "MN:$;PESOS ARGENTINO" +
                "S\n" +
                "PP:AM;$;;0;1;22334455;1;0000000000.00;0000000000.00;00.00;0\r\n" +
                "PP:MC;$;;0;1;00000013;2;0000000000.00;0000000000.00;00.00;0\r\n" +
                "PP:VI;$;;0;1;22334455;3;0000000000.00;0000000000.00;00.00;0\r\n" +
                "DL:1;0000000001;00000001;9;0;7\nDL:2;0000000001;00000001;1;0;17\nDL:3;0000000001;00000001;0;0;2\nCH:1;Visa\nCH:2;Posnet\nCH:17;PrismaMC\nCH:7;Amex\n";

        /**
         * Its PF rows hold 0 in the 25th field and 1 in the 26th with an empty 27th, except
         * PF:569, which has 1 in both. Its DL rows match those of VISA_AMEX_MASTER_ENCRIPT.
         */
        public static String HOST_FULLENCRIPT = "HD:0000000001;000005;00000000;2019/02/01 11:29\n"+
                "PV:AM;Amex;\n"+
                "PV:VI;Visa;\n"+
                "PV:MC;Master Card;\n" +
                "PF:4;4;1;16;VI;;3;1;1;1;1;10000;1;0;0;;1;0;0;0;4;0;1;1;0;1;;00;0\r\n" +
                "PF:34;34;2;15;AM;;4;1;1;1;1;00;1;0;1;;1;0;0;0;4;0;0;0;0;1;;00;0\r\n" +
                "PF:37;37;2;15;AM;;4;1;1;1;1;00;1;0;1;;1;0;0;0;4;0;0;0;0;1;;00;0\r\n" +
                "PF:569;510;3;16;MC;;3;1;1;1;1;00;1;0;1;;1;0;0;0;4;0;0;0;1;1;;00;0\r\n" +
                "MN:$;PESOS ARGENTINO" +
                "S\n" +
                "PP:AM;$;;0;1;22334455;1;0000000000.00;0000000000.00;00.00;0\r\n" +
                "PP:MC;$;;0;1;00000013;2;0000000000.00;0000000000.00;00.00;0\r\n" +
                "PP:VI;$;;0;1;22334455;3;0000000000.00;0000000000.00;00.00;0\r\n" +
                "DL:1;0000000001;00000001;9;0;7\nDL:2;0000000001;00000001;1;0;2\nDL:3;0000000001;00000001;0;0;1\nCH:1;Visa\nCH:2;Posnet\nCH:17;PrismaMC\nCH:7;Amex\n";

        /**
         * Differs from HOST_FULLENCRIPT in two ways: every PF row has 1 in the 24th field and 0 in
         * the 25th, and the DL rows are the same as in CROSS_HOST_PLAIN.
         */
        public static String CROSS_HOST_ENCRIPT =	"HD:0000000001;000005;00000000;2019/02/01 11:29\n"+
                "PV:AM;Amex;\n"+
                "PV:VI;Visa;\n"+
                "PV:MC;Master Card;\n" +
                "PF:4;4;1;16;VI;;3;1;1;1;1;10000;1;0;0;;1;0;0;0;4;0;1;1;0;1;;00;0\r\n" +
                "PF:34;34;2;15;AM;;4;1;1;1;1;00;1;0;1;;1;0;0;0;4;0;0;1;0;1;;00;0\r\n" +
                "PF:37;37;2;15;AM;;4;1;1;1;1;00;1;0;1;;1;0;0;0;4;0;0;1;0;1;;00;0\r\n" +
                "PF:569;510;3;16;MC;;3;1;1;1;1;00;1;0;1;;1;0;0;0;4;0;0;1;0;1;;00;0\r\n" +
                "MN:$;PESOS ARGENTINO" +
                "S\n" +
                "PP:AM;$;;0;1;22334455;1;0000000000.00;0000000000.00;00.00;0\r\n" +
                "PP:MC;$;;0;1;00000013;2;0000000000.00;0000000000.00;00.00;0\r\n" +
                "PP:VI;$;;0;1;22334455;3;0000000000.00;0000000000.00;00.00;0\r\n" +
                "DL:1;0000000001;00000001;9;0;7\nDL:2;0000000001;00000001;1;0;17\nDL:3;0000000001;00000001;0;0;2\nCH:1;Visa\nCH:2;Posnet\nCH:17;PrismaMC\nCH:7;Amex\n";

        /**
         * The 26th PF field is 0 on every row and the 27th is filled (1, 9, 9 and 0). The DL rows
         * use the keys 101001 to 101003 instead of 1 to 3.
         */
        public static String VISA_AMEX_MASTER_NO_ENCRIPT = "HD:0000000001;000005;00000000;2019/02/01 11:29\n"+
                "PV:AM;Amex;\n"+
                "PV:VI;Visa;\n"+
                "PV:MC;Master Card;\n" +
                "PF:4;4;1;16;VI;;3;1;1;1;1;10000;1;0;0;;1;0;0;0;4;0;1;1;0;0;1;00;0\r\n" +
                "PF:34;34;2;15;AM;;4;1;1;1;1;00;1;0;1;;1;0;0;0;4;0;0;0;0;0;9;00;0\r\n" +
                "PF:37;37;2;15;AM;;4;1;1;1;1;00;1;0;1;;1;0;0;0;4;0;0;0;0;0;9;00;0\r\n" +
                "PF:569;510;3;16;MC;;3;1;1;1;1;00;1;0;1;;1;0;0;0;4;0;0;0;0;0;0;00;0\r\n" +
                "MN:$;PESOS ARGENTINO" +
                "S\n" +
                "PP:AM;$;;0;1;22334455;1;0000000000.00;0000000000.00;00.00;0\r\n" +
                "PP:MC;$;;0;1;00000013;2;0000000000.00;0000000000.00;00.00;0\r\n" +
                "PP:VI;$;;0;1;22334455;3;0000000000.00;0000000000.00;00.00;0\r\n" +
                "DL:101001;0000000001;00000001;9;0;7\nDL:101002;0000000001;00000001;1;0;2\nDL:101003;0000000001;00000001;0;0;1\nCH:1;Visa\nCH:2;Posnet\nCH:3;Diners\nCH:7;Amex\n";

}
