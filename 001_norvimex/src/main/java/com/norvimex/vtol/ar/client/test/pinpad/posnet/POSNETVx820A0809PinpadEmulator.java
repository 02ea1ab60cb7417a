/*
 * Emulates the pinpad side of a command/response protocol for tests. processNewRequest parses the
 * raw request with a fresh interpreter, routes on the request's CID to one getXxx handler, and
 * re-encodes the returned message. Most handlers fill response fields from parameters of the
 * currently selected test case. getY01 and getY41 select that test case and store the entry mode
 * MDI in the session, which getY02 later reads, so one of them must come before Y02. getY00 keeps
 * the last RSA_PUB in the rsa field as the fallback result of getEtp, and getY0T steps a static
 * counter through the voucher chunks.
 */
package com.norvimex.vtol.ar.client.test.pinpad.posnet;

import com.norvimex.fwk.util.io.FileUtilities;
import com.norvimex.vtol.ar.client.devices.pinpad.PosnetVx690FieldDefinitionFactory;
import com.norvimex.vtol.ar.client.devices.pinpad.Vx820PinpadInterpreter;
import com.norvimex.vtol.ar.client.test.pinpad.AbtractVX820PinpadEmulator;
import com.norvimex.vtol.ar.client.utils.LibUtils;
import com.norvimex.vtol.ar.client.utils.RSAUtils;
import com.norvimex.vtolClientLib.pinpad.PinpadMessage;
import com.norvimex.vtolClientLib.utils.ByteUtils;

import java.math.BigInteger;
import java.security.interfaces.RSAPublicKey;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Supplies the field handlers and the serial number; test-case selection, session storage and
 * input/output recording come from the AbtractVX820PinpadEmulator base methods it calls.
 */
public class POSNETVx820A0809PinpadEmulator extends AbtractVX820PinpadEmulator {

	private static Logger logger = LoggerFactory.getLogger(POSNETVx820A0809PinpadEmulator.class);
	/**
	 * Sent back as the APP field of the Y00 response; the field is not final, so it can be
	 * reassigned.
	 */
	protected static String PP_FMW_VERSION = "A0809";
	
	/**
	 * CID values compared in processNewRequest and written back as the response CID; Y0E is only
	 * used as the CID of error responses.
	 */
	protected static String S00 = "S00";
	protected static String S01 = "S01";
	protected static String S02 = "S02";
	protected static String S03 = "S03";
	
	/**
	 * Y06 has a constant and a branch in processNewRequest, but that branch returns no response.
	 */
	protected static String Y00 = "Y00";
	protected static String Y01 = "Y01";
	protected static String Y02 = "Y02";
	protected static String Y03 = "Y03";
	protected static String Y05 = "Y05";
	protected static String Y06 = "Y06";
	protected static String Y07 = "Y07";
	protected static String Y41 = "Y41";
	protected static String Y0T = "Y0T";
	protected static String Y0S = "Y0S";
	protected static String Y0E = "Y0E";
	/**
	 * Index of the next voucher chunk sent by getY0T, cycling 0 to 10; being static, it is shared
	 * by every emulator instance rather than kept per instance.
	 */
	protected static int count = 0;
	
	/**
	 * Raw RSA_PUB value of the most recent Y00 request (possibly null or "B"); getEtp returns it
	 * when building the encrypted EPT fails.
	 */
	protected String rsa ; 
	
	/**
	 * Used directly as NSF in the manual, MSR and chip responses, and through
	 * getPinpadSerialNumber in S00 and S02.
	 */
	protected static final String PINPAD_SERIAL_NUMBER = "190590064789";
	/**
	 * Returned as VPR in the S03 response.
	 */
	protected static final String PINPAD_PROTOCOL_VERSION = "V02";
	
	/**
	 * Holds whatever list arrived as the BRS02 object of the last S02 request; it is stored but
	 * not read elsewhere in this class.
	 */
	protected  List BrS02;
	
	 /**
	  * Eleven hex strings sent one per Y0T request in array order, indexed by count; their number
	  * must stay in step with the constant 11 used in getY0T for CDB and for the wrap-around.
	  */
	 protected String[] voucher = {
			    "2D69FCB66D1E4380A35A49F1C317C70BB53C76E8E12B20307F347AD3A81D18E73792A5C529482CBD0FFFF5EBE2D860A3942E407B89CF70A227B6653B459504ECFFBEEC300C8348D9EE9856F3FAACAC3E583DF1DBE25BE3E7895217509A4719C3EDCF05F430A8CD8161E3633C7213A52B5B34387A52CD57443D0C5EF4C4D57364EA52A24068AB712E61783DFEA020F33BAA3F960882E9A2544D4DF9A01D05BB42CF299C877A3A710BFE1CABDFAF484B4BCB15E30A7E54F3CEDFC77F387D39ACE6B98504C06EE8A6A0F1AB005CC10458CB7E3770E4E39519BA40A52915E088E3EE8462568B517A9A037F18787B03BEA567C30A062DE85923DB5B64255E7C843C2B4B23F1CE9C42C8D552B811B846338E3D800E569957FB93963D4048193AC717A79C884CF8EA745E4CF554200C05BDD3A7A4B9B682F51887180E29A9674F62141FFF4041118567F26A7C7FC3D6FBF938319686F08F1B25E121A4F453A8FEB64E0E99807B3D29064DFDE5917B9472563315E5C3999D19D2067CDF8C7E489796B8177D183D78DBDD4A203E3243D04797659BE1EAE16B32D7B175549207D86301D254B1801E758A7526D4E29B42A4C85EE5F99EF6A3CE1199CDE1C37A009CAA39F40EBA96A66E268498B266A822DB981F536FCED24C3867876C59B87269021D7ADE7C1CD7FBF087123720546C82BCDD49059A65F787E0321C666A11C1640C90C5E94B",
			    "1FA2E758833FF2ED32BF59D175D49DBCED03B50118A67E7E84F27AA3B275807C3A044C362CFD75393DC5611250C14359370B5C20165A24489FC15FFA6603DE7BEE53E16F3F58EA36D6AB386016D5AC991BAE92BEAE03FAAA9101FEC840F1DBC8E442048B9788A005ADA5D409550B0448FB78FAF6E30B23CD790B97ED003AADE331DD0A8A63E64CB212993E9B958F289FC88DEB00C9495D60A5AB8E582F4ABB325F53BCC25749ADE428C8F9AE325D870E8ED3CD9D7486F08C4427BDA5C0B0693721046D3FA5F8A5486C8B2AFAFAC5DE6183C6CA0399DC5A081329B40DA75E38D859ADD2FBAF9D388FCB12C60D1C628DB58374D12536EBA7FFF6DCCC02817086F089DE90B03D45D047FAD9418BD13C95F897D2AEECC4BB712DDE550A3D60C598E4F74C91DE45D3FA259243F23C1020E1D82E809E80860210EDE847BBE50007C06790D69A35DC6D12DA358954D0B0DCA7F0E1F61C2137A52A6B8FCAE8B2B0AF6C59AE5E46171772976900793C3F196FE5509FCED298FB013C995D9C8D27FF9B4900259C2CFF41ABCB093A6F7AED7D25359FD3E0E66AB96EA0CA1FB6C6FBE5D4CA9DF9750B3F41053642C85EB176AF84ED465A378B7ED64EFD748B802FDAD676BE9F7759D481E96DE972B2C8C3991C60FA22C1E4CADED1F8386AB2CAA54E8D1B8451820CFA1903D8B3CE49B300C7F0A7A5C71CFE1767086E86A98A6B72F1F50604A6",
			    "563F910D0AFB978D967F397BEC1A605AB32F2840DC23362238D837D1091CBBF5BD25A9923C9EE7F18E340DFD314F08FFF6AF7AADEF17ACA66113E75860746B59CCB9CC7A24194B35A3EF16D5FA4630485DD13383162A0C1ADFAA14B790A60B5A531E98985B9C4944A0B71B6FE834063CEE3A77D8B064077E9E02B4C1077FAED4C3C026348BFF49DAA343F5E5BEEA6960BB9A060E9BD3309711367F97C51CEB81EC719F5DFC023692D637799A83EDD90F7D465C4A88B843BE40DDCCDE431C07D663FC10579B34F8537E22980576D88E25132CECBB4173E267779A633EEC9B932C401B0D8F553372FE10DA5F910EF4E7F64285213DAC34114E577FE426EC8C95960DF865CFBCEC92126EF78F3E5B37F3C47552CEC9D43ADE850BE4ECE195BC992981535E9B792DF1D0BBC5D5B025FFDBFA5AD2A883D0C29130788339D1F83F22709D17F42DDC1A951BD2D484033B4BF72E91670E7B11A4EF3E005E9F1A508A42884E3CED3CACF2D309AEC3F458794B29BE61697CF0C589B4A6E0F6EE869D1F93ACC0C2DDF1C3E81D9F697758646311C5036877B00DA5CD9328C9B12D42388F28999514664E654AE6A89FBB92394E8444FC83B3E4A2D0F9E31FDE3098EA7DEA5E7152340123D3DBA4B93F238DD5635792FFEFC4A07126B702B810F07D313B6C0C6D2D5F8453600C69C726D3659DE5655FA1EA03281C00CC9D8733DB899B968CB617",
			    "C76E271FEE095B1C5904024AB0C7F5B6C92E304CF1B72B6A22A83E1E81E5BC1AD16943671E47DC9F5C6E4A50CF71798B8EAD47082B24CF08A4F9585B2636A00CFB44FD4E580AB2441572B29310A0A2978E652EDF95FA7B62C8E58AB7C6D3D197BCABA9DAE572895AEC984F9427CAB1B0068FEE5AC25040371DBB5D1034C0BAC66BE098F0CEF5C1E0A448348CE3228A1160A0B0764E851C2C1785EFB97884009035A8091EC7D9D9930A16BC3B712CEBF40FF715C824C626EB8406F949CE111DEBFEF842415EBB0ACDD3EBE75F37B77467EC373E0C79ECB2DDD7942530E77DFA45DFD7F4DEBCF21EF1A9403BAE60E5D899DEB544ECB262902E4F8A1D760542E771EB1961B6B4565B455CDD86C402CDB1C90C4CB0CE5FE5BCF95AE630BE2241735E2A17353AADDD07D3A1D45BCE7E2ED0A2639F8F061164130558476AFD99E2B81E5761CDDFB35332D0454B676294E942177B066BEDF13C335B77F401A72DE2CB70CAEA6EFDE300CFAFEC7A20F6F326196F78A1C5FB667A748AAE4637B440E37D8494D9D204556C70B574D5EA54D60754BD56623AB580FADE8BDD72FFB57D9CAE641BB8720001FD7F1A2E6ABA79C569C73F935EA75E337A307FF7D6F532A2D56238C23679C7658594BAB50B937B0C0A06CD4AE382D694B9980CA231BF0CDE53245E0601A542D6512ABE528E27F5B3836AF95CA56B6B9046185ECCC8E0CED89F6203",
			    "4A2C31D49A07044883D8055BAD17A0EFACA0896B5D1C1D7F5F5D1C4A0AD0A217F29828E74ECE37E5F362DC00C698828FCFFFC1789595A9D5B02C09238FFF41D7AD2882CC2923812623F806D4C683EA950116B48BF981107BBBCC6027A5A094693CA82DD1DAEA0E13C12D300BD6ECD7DF83697F5AFBB65C0ED3663F805CCFCB86B602A36DEAA201F7EA39B9D2E985C604254A3FA57CFE58D6FAF0AE72C4C23EC711910C188D523B2968B1CE347EF835DBC344EF2CE9C6430EF3FDC5A03330317EC53574BCE207C3F87681A11D17F78F142520676701C360AD38F0F0C2A93C37EDC4860029DA33213F9379379535A52574E178EF68F38D28057DD434E19AE3D3DF07F59F2EE1AF6B89E670371589B34BC8A023E2226E464806B2187B2D235FFCD1964D16B46E2B5F798493DC8C4AF16AB2C088680202B0D8891E3298FF5C0C64123BAE3C7EAB688E7D032226A14B1663ABF6281DCB97905ACFEDE81CBBCAF1A08CC7DA3D7062F45D763BCEAC57CCC8A9122146A666C68A1BA3F8642774F30D0F0D1083953030AE6C0CFBDC53619BFA29B6D8826DE426B7E4A5C9056FAADEA95C7787510BA7D3D6306625A357253E77941CED1C7414E9DB296B302187D0E1E9155F37B75000BBFF2929AF3AAB67EADD7ADDB578283866FE297FBEB7778AECE86B320F4CC7440260AF7BDD4761FEA231E365566FEBD5BA07A9251A417D46D51B3BDD",
			    "3C79D1B84F90C7A07007DB6B3F1C820214E9D0220DD774F64728478E6C1262A52F1108F2A6FD7BEC291E2450DFF22C2F54C47148D37BD633B10A33C7A880DDBC88E8DCC0B4C45FC646457CC6267B80712F541B70C212CD01918871B44189D16DC8B3E9C50AE2693D4F435524C34CFA3B0C44140CB4DDF4E137F1687A76FE91EEB8BA01C2A6734529A568534FBA010B5F75ABAC99A1E6651174E1AD25E0927F9ACE0969658E8ADDC9C8F767D9A733DC07CEE8E5110FE9C2190D4E6CE71F1E55FC5EC7E0D6E097994CD7B368F97A5337462ED40C9638AC31DDCB54CFE5014F247BFFF2D1F05F78BFA23A498F88E1A2155F8FBDA8C9AB3CC39F38CB726438EC7AAADA238D28B74E4B680629C26ADFDE9BF7A4C00F3D9764EC5D34D211346CD280E9E242858C457A02590E8BA4DA72D3A52B53F1140FC85FF6AEDF15A30724B658892FD1FD9AEF01E46F0F09149C9940716FB5E0335EC8F3D5C3F20C4636136550D712FD407D0CBE53B574BC617FA8A19E1DE250B146873FE1546B6F3C31D6A34DC8C425369DB34BB0E1F4F7569F7D927F32D0AE06CE750C0ED760F61553CD52A78CE2A3CCA36B29CA0B254D31981F776D3E7C060D7B67818501E48E961675C04DCD47887CFFBCCA9B1AA9CCCF5A8D55E6E5AE8187F5AB296AF95A52FA2C86A05645CF4AD9016F2B4B61C42C1570A728439CD8377E9693EE0FD6F7B30E9A2787C479",
			    "AB3028E709C039996E561DA32B94C44631035D06120F12C623A69B4EB4B3D168CB3AD236542ED9E63867AEEEDC754988EE9AED3F6FF8380F1504DBEDA570761C70275D49904F9B7B9BA06C7A355244BE3FAAF2AA680DB3F78A25BCA8666CCC541B04BFCD99A9E35EF9CEF0277EBB5D18DDBAB5B05590B0798938DC05FA82C82A0A9C24A706972AD58BA14441264B218A5421ED8992485A1E05209ABAE66DBCF9FE215FF9EB0F067F5F0F1B5A96814D8A9507686A8A728D9DAB33DAFD8D8328C70BC7D2536659BBFC77351D7BC39BF1C96C2543D9C981FCAC56485EA9B2B6906F4E3C57CA732F42EFB23D52B723608AE21019840DAD821F35B674920BD82DD998C362793215324C00A0219A53090BA7C0E287FCC5ADFE9B870C3B19F22008789ACD077389F016DBB5DA0921FD7E913CE3E06883DBAFAA43FEF5980FB69AD38D18043CDA6FE2D1A8914BE0DA54D3E93024C230BCB6DED41E9449CD1F3BCBBC3557BEE156DC5956FCA2AEA6E817AC73B2BB875E29A86EE6B12FDA46E25E6017C43D4C446FC975538343B89BBEEB2B847404B3EC5753AF3A12CCABFE1D85CF3A0D106DAB61E874BD2B74F5C37C263E6E50D3133720CE5AA3D11F8223D971AA5E72F2E5062A5BB3A3D3EFE190C5B00A47F08A84E1E641B9818D38E4F3252E2BD103C0C86345DDEE7E886B9630D5FB2AE4DF1C985D7BE44CB7402A037B70D5570CC579",
			    "0F21B359FE7AD70534D43CB6C99012853581ED9F2C877E86073825CE5662A7E875EC57DD9AB8DC138F4CF5696499B634964AE513709C4231B51411579EC005E2C7A75C7931598E298C8622F2148607F63FF97A3AAC9934F428FF2B65F6E98914539C2DAD3FC3A5CCAC8D801D2AC9DA09579D078B64C4E13C7DF9353B2A4CADFA01284A1F575930CDEFEC344B51924B406F0366341A5BCD91F44C93E604F1CE9EBABABA6E6AF7D3CC07E5A23452BD5F2D9F027F7632DC7E9CBB7CE93888BD6676821EF76BFCB9AA55B190D907D4B8238816D97725B4D7243FC457EB97C24AB20DB72C31C6808C2EA0D0AA442AE72A6E584C1DC85FC3B8EB04FEFC804FC7CDBFD3787305603301A20028A944754456CB6C58BE4B0961834A5945C8204A6E9C97AF523C3FE15ACDCDAA5DF6CE7636A9D2CBAAEA52418FEEE708123B49C7AF2CA51D356CD1208E94B8134623E053719A867DC732B5B70902820EE5092741CF1B705F5D81850C27ED5553374E5748A87EBB04A5E11690E95BC38434B8B0A1DECC331FD2B68C4435C41981D2A318FB40AF529224971F5347BD890A05836784C2147D4728F49E649218C0260C8A29707DE58C22C83364F467F11C71824A089F84346D9279C416503F9DA22C0595405791ADEEB5A67BDE0344A778916B739DA150366E5C48C03A65E94DBA8E76B21A40ADC6531ECABC3D9052B990BE38A6C378F36EB0D3",	
			    "E2B5A7936E38CA68D6578CEAC37862D041C3BBB1033FF0A49C24D6BCF4612C8F3A5123C4277A575F121EAFAF3E2E2B850DD44FC8B786F7F8C8E09C52923FFE98ABB01B62494FA8A86AEA0315D02454C120C0842D10474114C8873708B51DEA17DBE2BC2E2BC7B75A1EB8731C5015E33A6D48275E9E9355F6A46FCCADC183C0F013BC6F4DA63A42C77E91F62E6FD338F7555D3CD1DF84CF0F558378F49CBAA00642F521E5F7AEE82086DA57971EF50DF7937460D702B89AB6672990C9AE031F85D2A69CC895D4850E3775C91E930FF2A153E30E97EA8E033F0F4D6D9460B0AF2F14A67A67B6EA9AD1461B5B2CF66DBF73082C1D918B604D45D29622D51D3C9D680161951B41C5EE54994254D994DE6BB0C92A7FFAA4C0CAB68504CF95037B5B4AEA475F4EECF35B5830B00CDA4BAA25CDA4CB38752DA22350A8A8B8113B9494E7E95E3A5515DB36B24E7EEA35EC396CFA4ACFA109845ED049034D6424F2EDF9B6F197C6B68574D149DC8D06BE311D9EC99984BA9CE9B87862F6B416B28332635DEDAE51682B90655F76F221B503012A46F3CA48F386086B00F55C492B2E85E5EAA0ADEA96C9CF66C85060105C276FF30AFBC32DB47A64B03AB474BAE20707A1E68B42A5649E28C4DFE85AF77FA44B7459F4A1DA6747F68501CEA8D1BCF62C52DD4FD3B1C1E617C3304200BD18913364AFDE276A5938DEE9A4725DE8CFA29967E1",
			    "30668E79ED004B97EA78413CAAF73BC2EFF7D79CF7F7C0DCA646DBDA089A5F74D4C483ABCCE4DBCB3865993B7721B029E3ECD2CA748B5263880A0803E72730197B556A093E6F949B2CF1E86DA2DF0041E56574318C761065B70B2E546DA5968EAA44FBDCE67CD3C07DCCFFF9E16114B2F69A9DBFF831BDAE00A67C0A705AE802A69445698401C906E8F83A6CD35A70A2A79E6714871D20EA89AA87823F4BA9F8AB36AE2B174283E26D1B62BCBFD8415BEA35A7471EE6B8D454053CA7C53333D17453401FA914801C725214CC7FCF411FB8F679AF10202CC314C4637092E495F8627E1ABC9BF996659AD8B20551871E3D5E08AAB495A13DDFA2AB4B50B0FB862A000BE1E1E9F5DF5D712276BF161AA3D85F2D113FF653362FC58754EF4B37E6DD17B1529F934EEB8787B8291943F19FBED315D5F9B50F147DFC064A28C0E8F1C92B5E15B10B076BD94EA9B5190E913CD31512C731E30BE2D4C0983E1751373D631E16548288B0584401F69226AEC3810348D6714C65322F6AB53C574E85589ECFBD1CFAD62D4AE6B413BC5F27CAF459900FFE0D423E2E8138AA1C9F502C218645EA7B93C2AD5646401242EC0CA7A23EE0B50CCE8CC3B10910167EDB4F6B35F40E1475A793D4067DAA18069CCAC0B6542C285D14B855AB40912935A39ED7757F7753071E051C173D08082230A839FAC67FE8D98AD99C5185DD59A747E070082022",
			    "49EB20ACD9AAF790526082C8297E7380444F976D992E9D4597F8D17085CFD8FE16B05178F0E41D17B62193867BAF0A955B19C2206EB347A534BF8B59C01D2F595969195A8A48DEE73C355D13F187AB2121832547DC59D46AEAB9E4F51A3C520F09CA3E7430658CC084EE3BCAB37873BBE13FDA608C24BA0D906F5A9BBD7D9168D892D428C84566FC5AC593A7D36D9B497718815A7025221546F18AB304B190E89F0204315831FD3BFC396787084F8C40" };

	/**
	 * Builds a new interpreter on every call, so no parse state carries from one request to the
	 * next.
	 */
	@Override
	protected Vx820PinpadInterpreter getPinpadInterpreter() {
		logger.debug("processNewRequest  A0809");
		POSNETVx820A0809PinpadInterpreter interpreter = new POSNETVx820A0809PinpadInterpreter();
		logger.debug("factory  A0809");
		PosnetVx690FieldDefinitionFactory factory = new PosnetVx690FieldDefinitionFactory();
		logger.debug("setFieldDefinition  A0809");
		// The field definitions are attached before returning so that parseMessage and
		// createMessage in processNewRequest both use the same Vx690 field layout.
		interpreter.setFieldDefinition(factory.getFieldDefinition());
		return interpreter;
	}

	
	
	/**
	 * Each request runs parse, record input, dispatch on CID, record output, encode. Handlers
	 * mostly mutate and return the parsed request itself, so request fields they do not overwrite
	 * are echoed in the response.
	 */
	@Override
	public byte[] processNewRequest(byte[] request) throws Exception {
		Vx820PinpadInterpreter interpreter = getPinpadInterpreter();
		
		PinpadMessage pinpadMessage = interpreter.parseMessage(null, request);
		logger.debug("After interpreter.parseMessage  A0809");
		// The request CID is kept here because handlers overwrite the CID field; setOutputData
		// still receives the request CID even when the handler answers with Y0E.
		String cid = pinpadMessage.get("CID");
		// Input is recorded before dispatch, so it reflects the message as parsed, before any
		// handler changes it.
		setInputData(cid, pinpadMessage);
		logger.debug("POSNETVx820A0809PinpadEmulator");
		if (S00.equals(cid)) {
			pinpadMessage = getS00(pinpadMessage);
		} else if (S01.equals(cid)) {
			pinpadMessage = getS01(pinpadMessage);
		} else if (S02.equals(cid)) {
			pinpadMessage = getS02(pinpadMessage);
		} else if (Y05.equals(cid)) {
			pinpadMessage = getY05(pinpadMessage);
		} else if (S03.equals(cid)) {
			pinpadMessage = getS03(pinpadMessage);
		} else if (Y00.equals(cid)) {
			pinpadMessage = getY00(pinpadMessage);
		} else if (Y01.equals(cid)) {
			pinpadMessage = getY01(pinpadMessage);
		} else if (Y02.equals(cid)) {
			pinpadMessage = getY02(pinpadMessage);
		} else if (Y03.equals(cid)) {
			pinpadMessage = getY03(pinpadMessage);
		} else if (Y06.equals(cid)) {
			// Y06 gets no response: returning null also skips setOutputData and createMessage.
			return null;
		} else if (Y07.equals(cid)) {
			pinpadMessage = getY07(pinpadMessage);
		} else if (Y0S.equals(cid)) {
			pinpadMessage = getY0S(pinpadMessage);
		} else if (Y0T.equals(cid)) {
			pinpadMessage = getY0T(pinpadMessage);
		} else if (Y41.equals(cid)) {
			pinpadMessage = getY41(pinpadMessage);
		}  else {
			// An unrecognised CID closes the current test case, and the parsed request is then
			// encoded and returned unchanged.
			closeTestCase();
		}

		setOutputData(cid, pinpadMessage);
		return interpreter.createMessage(pinpadMessage);
	}


	
	/**
	 * Waits 500 ms, selects a test case, then answers in one of two ways. With MDI "L" it returns
	 * the full card data at once. Otherwise it behaves like getY01: an error reply when TJA is
	 * "ERROR", else card detection fields plus MDI stored in the session for getY02.
	 */
	protected PinpadMessage getY41(PinpadMessage pinpadMessage) throws Exception {

		Thread.sleep(500);
		selectTestCase();
		logger.debug("setting response for CID Y41");
		logger.debug("Hash code: " + this.hashCode());

		// Set first; the error path below replaces it with Y0E.
		pinpadMessage.put("CID", Y41);
		
		// Comparing from the literal side means a missing MDI parameter takes the else branch
		// instead of throwing.
		if ("L".equals(getCurrentTestCase().getParameter("MDI"))) {
			pinpadMessage.put("MDI", getCurrentTestCase().getParameter("MDI"));
			pinpadMessage.put("TJA", getCurrentTestCase().getParameter("TJA"));

			pinpadMessage.put("CSE", getCurrentTestCase().getParameter("CSE"));
			pinpadMessage.put("CBC", getCurrentTestCase().getParameter("CBC"));

			pinpadMessage.put("REG", getCurrentTestCase().getParameter("REG"));
			pinpadMessage.put("NSF", getCurrentTestCase().getParameter("NSF"));
			pinpadMessage.put("IDE", getCurrentTestCase().getParameter("IDE"));
			
			// TDE and TDC in this branch are fixed literals, not test-case parameters.
			pinpadMessage.put("TDE", "T");

			pinpadMessage.put("EPT", getCurrentTestCase().getParameter("EPT"));
			pinpadMessage.put("CPG", getCurrentTestCase().getParameter("CPG"));
			pinpadMessage.put("CAU", getCurrentTestCase().getParameter("CAU"));
			pinpadMessage.put("CRE", getCurrentTestCase().getParameter("CRE"));
			pinpadMessage.put("NSP", getCurrentTestCase().getParameter("NSP"));

			pinpadMessage.put("TDC", "N");
			
			pinpadMessage.put("PIN", getCurrentTestCase().getParameter("PIN"));

			pinpadMessage.put("APN", getCurrentTestCase().getParameter("APN"));
			pinpadMessage.put("AID", getCurrentTestCase().getParameter("AID"));
			
			pinpadMessage.put("NYA", getCurrentTestCase().getParameter("NYA"));

			pinpadMessage.put("CST", getCurrentTestCase().getParameter("CST"));
			pinpadMessage.put("SFT", getCurrentTestCase().getParameter("SFT"));
			pinpadMessage.put("DPE", getCurrentTestCase().getParameter("DPE"));
			
		} else {

			// Example: TJA "ERROR" with COE "05" gives CID Y0E, CRI Y41, COE "05". CRI names the
			// command being answered.
			if ("ERROR".equals(getCurrentTestCase().getParameter("TJA"))) {
				String codigo = getCurrentTestCase().getParameter("COE");
				logger.info("RESPONDIENDO ERROR: " + codigo);
				pinpadMessage.put("CID", "Y0E");
				pinpadMessage.put("CRI", "Y41");
				pinpadMessage.put("COE", codigo);
				
				// Unlike getY01, CEX is only added when the test case defines it.
				if(getCurrentTestCase().getParameter("CEX")!=null){
					pinpadMessage.put("CEX",  getCurrentTestCase().getParameter("CEX") );
				}
				
				// The test case is closed only on the error path; the success path leaves it
				// current for the Y02 and Y03 handlers that read it.
				closeTestCase();
				return pinpadMessage;
			}

			pinpadMessage.put("CID", Y41);
			pinpadMessage.put("MDI", getCurrentTestCase().getParameter("MDI"));
			// getY02 reads MDI from the session, not from the test case, so this store is what
			// lets it pick the entry mode.
			this.putParameterInSession("MDI", getCurrentTestCase().getParameter("MDI"));
			pinpadMessage.put("TJA", getCurrentTestCase().getParameter("TJA"));
			pinpadMessage.put("CSE", getCurrentTestCase().getParameter("CSE"));
			pinpadMessage.put("CBC", getCurrentTestCase().getParameter("CBC"));
			pinpadMessage.put("REG", getCurrentTestCase().getParameter("REG"));
			pinpadMessage.put("ABR", getCurrentTestCase().getParameter("ABR"));
			pinpadMessage.put("APL", getCurrentTestCase().getParameter("APL"));

		}

		return pinpadMessage;
	}

	/**
	 * Answers with an error when the current test case's Y0T parameter is "ERROR", otherwise with
	 * the next voucher chunk. A missing test case counts as no error.
	 */
	protected PinpadMessage getY0T(PinpadMessage pinpadMessage) throws InterruptedException {

		Thread.sleep(10);
		logger.debug("Y0T - Count " + count);

		String y0t = getCurrentTestCase() != null ? getCurrentTestCase().getParameter(Y0T) : null;

		if (y0t != null && "ERROR".equals(y0t)) {

			pinpadMessage.put("CID", Y0E);
			pinpadMessage.put("CRI", Y0T);
			// The error code here is the literal "27", not a test-case parameter.
			pinpadMessage.put("COE", "27");

		} else {

			// Sends the voucher chunk by chunk, CDB counts the remaining chunks
			pinpadMessage.put("CID", Y0T);
			pinpadMessage.put("SEPARATOR", "0");
			pinpadMessage.put("ACK", "1");
			// LTP and RFU are fixed literals and do not change with the chunk being sent.
			pinpadMessage.put("LTP", "0010592");
			pinpadMessage.put("RFU", "00000000");
			// CDB counts the chunks still to send, including this one. Example: count 0 gives
			// "0000011" with voucher[0]; count 10 gives "0000001" with voucher[10].
			pinpadMessage.put("CDB", String.format("%07d", 11 - count));
			pinpadMessage.put("DAT", voucher[count]);
			count++;
			// After the eleventh chunk the counter returns to 0, so the next Y0T starts again from
			// voucher[0].
			if (count == 11)
				count = 0;
		}

		return pinpadMessage;
	}

	/**
	 * The response is constant apart from echoed request fields: KEY is always "1".
	 */
	protected PinpadMessage getY07(PinpadMessage pinpadMessage) throws InterruptedException {

		pinpadMessage.put("CID", Y07);
		pinpadMessage.put("KEY", "1");

		return pinpadMessage;
	}

	/**
	 * Only acknowledges: CID, SEPARATOR "0" and ACK "1" are set, and the other request fields are
	 * echoed.
	 */
	protected PinpadMessage getY0S(PinpadMessage pinpadMessage) {
		logger.debug("Recive Y0S");

		pinpadMessage.put("CID", Y0S);
		pinpadMessage.put("SEPARATOR", "0");
		pinpadMessage.put("ACK", "1");

		return pinpadMessage;
	}

	/**
	 * Fills CAU, CRE and CPG from the current test case. CAU uses the Y03-keyed lookup when a CAU
	 * parameter exists, else CAU2, and otherwise keeps the request's CAU. Because the whole test
	 * case is read, a test case must be current.
	 */
	protected PinpadMessage getY03(PinpadMessage pinpadMessage) {

		pinpadMessage.put("CID", Y03);
		if (getCurrentTestCase().getParameter("CAU") != null) {
			pinpadMessage.put("CAU", getCurrentTestCase().getParameter(Y03, "CAU", null, true));
		}
		else if (getCurrentTestCase().getParameter("CAU2") !=null){
			pinpadMessage.put("CAU", getCurrentTestCase().getParameter("CAU2"));
		}
		
		// The request must carry CRE, since the comparison is made on its value. When CRE is "00"
		// it is replaced by the Y03-keyed lookup; otherwise CRE2 overrides it only if present.
		if (pinpadMessage.get("CRE").equals("00")){
			pinpadMessage.put("CRE", getCurrentTestCase().getParameter(Y03, "CRE", null, true));
		}
		else if (getCurrentTestCase().getParameter("CRE2") != null){
			pinpadMessage.put("CRE", getCurrentTestCase().getParameter("CRE2"));
		}

		// CPG is always overwritten, here with an empty string as the lookup's default argument.
		pinpadMessage.put("CPG", getCurrentTestCase().getParameter(Y03, "CPG", "", true));

		return pinpadMessage;

	}

	/**
	 * Builds the manual-entry reply. Plain mode sends FDV, the optional CDSo and TDC. Encrypted
	 * mode sends IDE, TDC, TDE and EPT instead.
	 */
	protected PinpadMessage getManualInput(PinpadMessage pinpadMessage, boolean encrypted, boolean cvcRequested, String encryptionType) throws Exception {

		pinpadMessage.put("TJA", getCurrentTestCase().getParameter("TJA"));
		pinpadMessage.put("NSF", PINPAD_SERIAL_NUMBER);

		if (!encrypted) {
			pinpadMessage.put("FDV", getCurrentTestCase().getParameter("FDV"));
			if (cvcRequested) {
				logger.info("+CVC");
				pinpadMessage.put("CDSo", getCurrentTestCase().getParameter("CDSo"));
			}

			pinpadMessage.put("TDC", getCurrentTestCase().getParameter("TDC"));
		} else {
			pinpadMessage.put("IDE", getCurrentTestCase().getParameter("IDE"));
			pinpadMessage.put("TDC", getCurrentTestCase().getParameter("TDC"));
			pinpadMessage.put("TDE", encryptionType);

			// The null check comes first so equals is never called on null. ENC "1" leaves the
			// type null, and ENC "3" gives "R"; both build EPT with getEtp. ENC "2" ("T") takes
			// EPT from the test case.
			if (encryptionType == null || encryptionType.equals("R")) {
				// LEAR Y ARMAR EL EPT
				pinpadMessage.put("EPT", getEtp());

			} else {
				pinpadMessage.put("EPT", getCurrentTestCase().getParameter("EPT"));
			}
		}
		return pinpadMessage;
	}

	/**
	 * Builds the magnetic-stripe reply. NYA, TDC, IDE, NSF and TJA are sent in both modes. Plain
	 * mode adds FDV, TC1 (only when track 1 was asked for), TC2, uNL and the optional CDSo.
	 * Encrypted mode replaces those with TDE and EPT.
	 */
	protected PinpadMessage getMSRInput(PinpadMessage pinpadMessage, boolean encrypted, boolean track1Requested, boolean cvcRequested, String encryptionType)
			throws Exception {

		pinpadMessage.put("NYA", getCurrentTestCase().getParameter("NYA"));
		pinpadMessage.put("TDC", getCurrentTestCase().getParameter("TDC"));
		pinpadMessage.put("IDE", getCurrentTestCase().getParameter("IDE"));
		pinpadMessage.put("NSF", PINPAD_SERIAL_NUMBER);
		pinpadMessage.put("TJA", getCurrentTestCase().getParameter("TJA"));

		if (!encrypted) {

			pinpadMessage.put("FDV", getCurrentTestCase().getParameter("FDV"));

			if (track1Requested) {
				logger.info("+TC1");
				pinpadMessage.put("TC1", getCurrentTestCase().getParameter("TC1"));
			}

			pinpadMessage.put("TC2", getCurrentTestCase().getParameter("TC2"));
			pinpadMessage.put("uNL", getCurrentTestCase().getParameter("uNL"));

			if (cvcRequested) {
				logger.info("+CVC");
				pinpadMessage.put("CDSo", getCurrentTestCase().getParameter("CDSo"));
			}
		} else {
			// TDE is written as given, so ENC "1" puts a null TDE while still building EPT through
			// getEtp.
			pinpadMessage.put("TDE", encryptionType);

			if (encryptionType == null || encryptionType.equals("R")) {

				// LEAR Y ARMAR EL EPT
				pinpadMessage.put("EPT", getEtp());

			} else {
				pinpadMessage.put("EPT", getCurrentTestCase().getParameter("EPT"));
			}

		}

		return pinpadMessage;
	}

	/**
	 * Builds the chip reply with the EMV-related fields CPG, CAU, CRE, NSP, APN and AID. The
	 * parameter order here is (track1Requested, encrypted), the reverse of getMSRInput, so callers
	 * must match it.
	 */
	protected PinpadMessage getChipInput(PinpadMessage pinpadMessage, boolean track1Requested, boolean encrypted, String encryptionType) throws Exception {

		pinpadMessage.put("TJA", getCurrentTestCase().getParameter("TJA"));

		if (track1Requested) {
			logger.info("+TC1");
			pinpadMessage.put("TC1", getCurrentTestCase().getParameter("TC1"));
		}

		pinpadMessage.put("TC2", getCurrentTestCase().getParameter("TC2"));
		pinpadMessage.put("uNL", getCurrentTestCase().getParameter("uNL"));
		pinpadMessage.put("CPG", getCurrentTestCase().getParameter("CPG"));
		pinpadMessage.put("CAU", getCurrentTestCase().getParameter("CAU"));
		pinpadMessage.put("CRE", getCurrentTestCase().getParameter("CRE"));
		pinpadMessage.put("NSP", getCurrentTestCase().getParameter("NSP"));
		pinpadMessage.put("TDC", getCurrentTestCase().getParameter("TDC"));
		pinpadMessage.put("APN", getCurrentTestCase().getParameter("APN"));
		pinpadMessage.put("AID", getCurrentTestCase().getParameter("AID"));
		pinpadMessage.put("NYA", getCurrentTestCase().getParameter("NYA"));

		if (!encrypted) {
			pinpadMessage.put("FDV", getCurrentTestCase().getParameter("FDV"));
			// Unlike the manual and MSR replies, NSF is only sent here when the reply is not
			// encrypted.
			pinpadMessage.put("NSF", PINPAD_SERIAL_NUMBER);
		} else {
			pinpadMessage.put("IDE", getCurrentTestCase().getParameter("IDE"));
			pinpadMessage.put("TDE", encryptionType);

			if (encryptionType == null || encryptionType.equals("R")) {
				// LEAR Y ARMAR EL EPT
				pinpadMessage.put("EPT", getEtp());

			} else {
				pinpadMessage.put("EPT", getCurrentTestCase().getParameter("EPT"));
			}
		}

		return pinpadMessage;
	}

	/**
	 * Answers the card-data request using the entry mode stored in the session by getY01 or
	 * getY41, and the request flags CDSi, ET1 and SPI, each true only when "1". It needs a current
	 * test case, because the first log line calls its toString.
	 */
	protected PinpadMessage getY02(PinpadMessage pinpadMessage) throws Exception {

		logger.info(getCurrentTestCase().toString());
		logger.info("TestCase ShortName:" + getCurrentTestCase().getShortName());
		logger.info("TestCase BrandName:" + getCurrentTestCase().getCardBrand());
		
		Thread.sleep(500);

		String MDI = (String) getParameterFromSession("MDI");

		boolean cvcRequested = "1".equals(pinpadMessage.get("CDSi"));
		boolean track1Requested = "1".equals(pinpadMessage.get("ET1"));
		boolean pinRequested = "1".equals(pinpadMessage.get("SPI"));
		
		pinpadMessage.put("CID", Y02);
		pinpadMessage.put("MDI", MDI);
		
		// Example: ENC "1" means encrypted with a null type, "2" means "T", "3" means "R"; any
		// other value, or none, means plain.
		boolean encrypted = "1".equals(pinpadMessage.get("ENC")) || "2".equals(pinpadMessage.get("ENC")) || "3".equals(pinpadMessage.get("ENC"));
		String encryptionType = null;

		if ("2".equals(pinpadMessage.get("ENC"))) {
			encryptionType = "T";
		} else if ("3".equals(pinpadMessage.get("ENC"))) {
			encryptionType = "R";
		}

		// M, B and C select manual, stripe and chip. Any other MDI, including null or the "L" that
		// getY41 answers directly, throws, and the exception leaves processNewRequest.
		if ("M".equals(MDI)) {

			pinpadMessage = getManualInput(pinpadMessage, encrypted, cvcRequested, encryptionType);

		} else if ("B".equals(MDI)) {

			pinpadMessage = getMSRInput(pinpadMessage, encrypted, track1Requested, cvcRequested, encryptionType);
			

		} else if ("C".equals(MDI)) {

			pinpadMessage = getChipInput(pinpadMessage, track1Requested, encrypted, encryptionType);
			

		} else {
			throw new Exception("Modo de ingreso no soportado: " + MDI);
		}

		// PIN is added after the mode-specific fields, whatever the mode.
		if (pinRequested) {
			logger.info("+PIN");
			pinpadMessage.put("PIN", getCurrentTestCase().getParameter("PIN"));
		}

		return pinpadMessage;
	}

	/**
	 * Waits 500 ms, selects a test case and answers the card detection request. The error reply
	 * when TJA is "ERROR" always includes CEX, even when that parameter is missing.
	 */
	protected PinpadMessage getY01(PinpadMessage pinpadMessage) throws InterruptedException {

		Thread.sleep(500);
		selectTestCase();

		if ("ERROR".equals(getCurrentTestCase().getParameter("TJA"))) {
			String codigo = getCurrentTestCase().getParameter("COE");
			logger.info("RESPONDIENDO ERROR: " + codigo);
			pinpadMessage.put("CID", Y0E);
			pinpadMessage.put("CRI", Y01);
			pinpadMessage.put("COE", codigo);
			pinpadMessage.put("CEX", getCurrentTestCase().getParameter("CEX"));
			// As in getY41, the test case is closed only on the error path.
			closeTestCase();
			return pinpadMessage;
		}

		pinpadMessage.put("CID", Y01);
		pinpadMessage.put("MDI", getCurrentTestCase().getParameter("MDI"));
		// Stored so that the following Y02 can choose between manual, stripe and chip.
		this.putParameterInSession("MDI", getCurrentTestCase().getParameter("MDI"));
		pinpadMessage.put("TJA", getCurrentTestCase().getParameter("TJA"));
		pinpadMessage.put("CSE", getCurrentTestCase().getParameter("CSE"));
		pinpadMessage.put("CBC", getCurrentTestCase().getParameter("CBC"));
		pinpadMessage.put("REG", getCurrentTestCase().getParameter("REG"));
		pinpadMessage.put("ABR", getCurrentTestCase().getParameter("ABR"));
		pinpadMessage.put("APL", getCurrentTestCase().getParameter("APL"));

		return pinpadMessage;
	}

	/**
	 * Answers the identification request with fixed version strings, then reports in KRSA whether
	 * the request brought a new RSA public key.
	 */
	protected PinpadMessage getY00(PinpadMessage pinpadMessage) {

		pinpadMessage.put("CID", Y00);
		pinpadMessage.put("SOP", "QT081021");
		pinpadMessage.put("APP", PP_FMW_VERSION);
		pinpadMessage.put("KRL", "VER 6.2.0");
		pinpadMessage.put("KCL", "VxCTLS 01.2_VX-CTLS-2-01.16.04A1-690PCD2_L1NXP v.05.05.01 CS:72AF");
		pinpadMessage.put("CCL", "1");
		pinpadMessage.put("CIM", "1");
		
		String rsaString=pinpadMessage.get("RSA_PUB");
		
		// Example: RSA_PUB of "B", empty or absent gives KRSA "0"; any other value gives KRSA "1"
		// and is also saved in the session as RSASTRING.
		if (rsaString !=null && rsaString.length() > 0 && (!rsaString.equals("B"))){
			logger.info("NUEVA RSA");
			pinpadMessage.put("KRSA", "1");
			this.putParameterInSession("RSASTRING",rsaString);
		}else{
			pinpadMessage.put("KRSA", "0");
		}

		// Stored whatever its value, including null or "B", and getEtp may return it verbatim.
		rsa = pinpadMessage.get("RSA_PUB");

		pinpadMessage.put("PTH", "0");
		pinpadMessage.put("RFU", "0");

		return pinpadMessage;
	}

	protected PinpadMessage getS03(PinpadMessage pinpadMessage) {

		pinpadMessage.put("CID", S03);
		pinpadMessage.put("VPR", PINPAD_PROTOCOL_VERSION);

		return pinpadMessage;
	}

	/**
	 * CLI is the fixed "01".
	 */
	protected PinpadMessage getY05(PinpadMessage pinpadMessage) {

		pinpadMessage.put("CID", Y05);
		pinpadMessage.put("CLI", "01");
		logger.debug(Y05 + ": " + pinpadMessage.toString());

		return pinpadMessage;
	}

	/**
	 * Keeps the request's BRS02 object list in the BrS02 field. It answers CRP "00" whatever that
	 * list holds.
	 */
	protected PinpadMessage getS02(PinpadMessage pinpadMessage) {
		List brS02 = (List) pinpadMessage.getObject("BRS02");
		setBrS02(brS02);
		pinpadMessage.put("CID", S02);
		pinpadMessage.put("CRP", "00");
		pinpadMessage.put("NSF", getPinpadSerialNumber());
		logger.debug(S02 + ": " + pinpadMessage.toString());
		return pinpadMessage;

	}

	/**
	 * CMK is set to the size of the list from getBr01, which is 1.
	 */
	protected PinpadMessage getS01(PinpadMessage pinpadMessage) {

		pinpadMessage.put("CID", S01);
		List<PinpadMessage> brS01 = getBr01();
		pinpadMessage.put("BRS01", brS01);
		pinpadMessage.put("CMK", brS01.size());
		logger.debug(S01 + ": " + pinpadMessage.toString());
		return pinpadMessage;
	}

	/**
	 * CRP is "00" only when the request's NSF equals getPinpadSerialNumber() and is not blank. A
	 * null or different serial gives "02".
	 */
	protected PinpadMessage getS00(PinpadMessage pinpadMessage) {
		pinpadMessage.put("CID", S00);
		String NSF = pinpadMessage.get("NSF");
		if ((NSF != null) && NSF.equals(getPinpadSerialNumber()) && (NSF.trim().length() != 0)) {
			pinpadMessage.put("CRP", "00");
		} else {
			pinpadMessage.put("CRP", "02");
		}
		logger.debug(S00 + ": " + pinpadMessage.toString());

		return pinpadMessage;
	}

	/**
	 * Builds the EPT value. The card fields from the current test case are joined with the
	 * interpreter's FS character, RSA-encrypted with the public key read from LAST_RSA.pem, and
	 * hex-encoded. Any failure in reading, parsing or encrypting returns the rsa field from the
	 * last Y00 instead.
	 */
	protected String getEtp() throws Exception{

		String nsf = getCurrentTestCase().getParameter("NSF");

		String tja = getCurrentTestCase().getParameter("TJA");
		String fdv = getCurrentTestCase().getParameter("FDV");
		String tc1 = getCurrentTestCase().getParameter("TC1");
		String tc2 = getCurrentTestCase().getParameter("TC2");
		String unl = getCurrentTestCase().getParameter("uNL");

		String cds = getCurrentTestCase().getParameter("CDSo");

		char file_separator = Vx820PinpadInterpreter.FS;

		// NSF must be set in the test case, because the StringBuffer constructor throws on a null
		// string. The later appends write a null parameter as the text "null".
		StringBuffer etpStb = new StringBuffer(nsf);
		etpStb.append(file_separator);// NSF
		etpStb.append(tja);
		etpStb.append(file_separator);
		etpStb.append(fdv);
		etpStb.append(file_separator);
		// TC2 is placed before TC1, and CDSo is followed directly by the literal "RSA" with no
		// separator.
		etpStb.append(tc2);
		etpStb.append(file_separator);
		etpStb.append(tc1);
		etpStb.append(file_separator);
		etpStb.append(unl);
		etpStb.append(file_separator);
		etpStb.append(cds);
		etpStb.append("RSA");
		etpStb.append(file_separator);
		
		try{
			logger.debug("Busco la ruta de la llave");
			// The key file is located relative to the library path, not the working directory.
			String lastRSAPem = LibUtils.relativeToLibPath("LAST_RSA.pem");
			logger.debug("Leo el contenido del archivo");
			String rsaFromFile = FileUtilities.getStringFromFile(lastRSAPem);
			logger.debug("Obtengo la llave publica RSA para encriptar");
			RSAPublicKey pk = RSAUtils.getRSAPublicKey(rsaFromFile);
		
			logger.debug("Encripto los campos para el campo ETP");
			// getBytes() uses the platform default charset, so non-ASCII parameter values can
			// encode differently on different hosts.
			return ByteUtils.toHexaString(cryptWithPublicKey(etpStb.toString().getBytes(), pk.getModulus(), pk.getPublicExponent()));
		}catch(Exception e){
			logger.error("Fallo la encripcion, Espero 1 seg y reintento", e);
			return  rsa;
		}
	}
	

	/**
	 * Public pass-through to RSAUtils, kept as a separate method so getEtp's encryption step can
	 * be overridden.
	 */
	public byte[] cryptWithPublicKey(byte[] value, BigInteger modulus, BigInteger publicExponent) throws Exception {
		return RSAUtils.cryptWithPublicKey(value, modulus, publicExponent);
	}

	/**
	 * Returns a new one-entry list on each call, with fixed NOH, PMK and IDE values.
	 */
	protected List<PinpadMessage> getBr01() {

		List<PinpadMessage> brS01List = null;
		brS01List = new ArrayList<PinpadMessage>();
		PinpadMessage brS01 = new PinpadMessage();
		String noh = "POSNET";
		String pmk = "1";
		String ide = "0259472000011061";
		brS01.put("NOH", noh);
		brS01.put("PMK", pmk);
		brS01.put("IDE", ide);
		brS01List.add(brS01);
		return brS01List;
	}

	@Override
	public String getTestCasePrefix() {
		return "POSNETVx820VA0809";
	}



	/**
	 * Used by getS00 and getS02. The manual, MSR and chip replies read the constant directly, so
	 * an override changes only the S00 check and the S02 NSF.
	 */
	@Override
	public String getPinpadSerialNumber() {
		return PINPAD_SERIAL_NUMBER;
	}

	/**
	 * Returns the list stored by the last getS02, or null before any S02.
	 */
	public List getBrS02() {
		return BrS02;
	}

	public void setBrS02(List brS02) {
		BrS02 = brS02;
	}

}
