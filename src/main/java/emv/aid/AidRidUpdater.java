/*
 * Loads a fixed set of application entries and key entries into a remote EMV service held in the
 * service field, or clears them. updateAids builds nine AidConfig objects, each holding a name, an
 * action, a kind and a list of tag/hex-value pairs, then serialises each with toTlvString and
 * passes it to checkCard. updateRids walks a built-in array of hex TLV strings, parses each one
 * tag by tag, and passes each string to checkPin. Both methods treat a flag of 3 as a clear
 * request: they send action 3 and return without loading anything. The only state the class keeps
 * between calls is the service reference.
 */
package emv.aid;

import android.os.RemoteException;
import android.util.Log;

import app.device.callback.Emv;
import app.hexcodec.emv.AidConfig;
import app.hexcodec.emv.EmvParamKeyCaseA;
import app.pos.ByteUtils;

/**
 * Every call rebuilds its data from the literals below, so calling a method twice resends the same
 * entries.
 */
public class AidRidUpdater {

    /**
     * Remote EMV service used for every load and clear. It is public and set here only by the
     * constructor. A null value fails with NullPointerException on the first call of either
     * method.
     */
    public Emv service;

    /**
     * Stores the given service without checking it. The service is not called until updateAids or
     * updateRids runs.
     */
    public AidRidUpdater(Emv service) {
        this.service = service;
    }

    /**
     * Loads the application table, or clears it when flag is 3. Any other value, including 0 or a
     * negative number, takes the load path. The flag itself is never passed to the service,
     * because every action and kind come from the configs.
     */
    public void updateAids(int flag) {

        // The clear path sends action 3 once for kind 1 and once for kind 2, the two kinds used by
        // the load path below. The return skips loading, so a clear never reloads anything.
        if (flag == 3 ) {
            try {
                // The boolean result of each clear is only logged. A false from the first call
                // does not stop the second one.
                Log.d("TAG","Clear AID (smart AID):" + service.checkCard(3,1,null));
                Log.d("TAG","Clear AID (CTLS):" + service.checkCard(3,2,null));
            } catch (RemoteException e) {
                // Both clears share one try block, so a RemoteException on the first call skips
                // the second, and the method still returns normally.
                e.printStackTrace();
            }
            return;
        }
        // The array size is fixed at nine. A tenth entry needs this size raised, or the assignment
        // to configs[9] throws ArrayIndexOutOfBoundsException. Any slot left unassigned stays null
        // and is skipped by the send loop.
        AidConfig[] configs = new AidConfig[9];
        configs[0] = new AidConfig();

        // Each entry sets a name, action 1 and a kind, then adds tag/value pairs. Tags are int
        // values written in decimal, and values are strings of hex digits, two per byte.
        configs[0].name = "Amex";
        // Every entry here sends action 1 to checkCard, while the clear branch above sends action
        // 3.
        configs[0].action = 1;
        // The clear branch logs kind 1 as "smart AID" and kind 2 as "CTLS". Only configs[1] uses
        // kind 2; all other entries use kind 1.
        configs[0].kind = 1;
        configs[0].addTag(40710, "A00000002501");
        configs[0].addTag(57089, "00");
        configs[0].addTag(40713, "0001");
        configs[0].addTag(40731, "00000000");
        configs[0].addTag(40768, "F200F0A001");
        configs[0].addTag(57108, "9F3704");
        configs[0].addTag(57110, "00");
        configs[0].addTag(57111, "00");
        configs[0].addTag(57109, "00000000");
        configs[0].addTag(57105, "DC50FC9800");
        configs[0].addTag(57107, "0010000000");
        configs[0].addTag(57106, "DE00FC9800");
        configs[0].addTag(57113, "000000000000");
        configs[0].addTag(57120, "000000000015");
        configs[0].addTag(57121, "000000000010");
        configs[0].addTag(24374, "02");
        configs[0].addTag(40705, "001234567890");
        // Tag 0x0097 is written in hex while the other tags are in decimal. addTag receives the
        // int 151 either way.
        configs[0].addTag(0x0097, "001234567890");
        configs[0].addTag(40730, "0356");
        configs[0].addTag(24362, "0356");
        configs[0].addTag(40755, "E0F8C8");
        configs[0].addTag(40757, "22");
        configs[0].addTag(40806, "3600C000");
        // Only the first entry's serialised form is logged at this point. The other entries are
        // logged in the send loop, and only after a successful load.
        Log.d("EMV-SetAidRid", configs[0].toTlvString());

        // This entry has the same name as configs[0] but uses kind 2, with its own tag order and
        // some different values. Tags 57089 and 57112 are each added twice here; what a repeat
        // does is decided by AidConfig, not by this class.
        configs[1] = new AidConfig();
        configs[1].name = "Amex";
        configs[1].action = 1;
        configs[1].kind = 2;
        configs[1].addTag(40710, "A00000002501");
        configs[1].addTag(57089, "00");
        configs[1].addTag(57108, "9F3704");
        configs[1].addTag(24362, "0356");
        configs[1].addTag(57105, "DC50FC9800");
        configs[1].addTag(57106, "DE00FC9800");
        configs[1].addTag(57107, "0010000000");
        configs[1].addTag(57109, "00000000");
        configs[1].addTag(57110, "01");
        configs[1].addTag(57111, "0001");
        configs[1].addTag(57112, "00");
        configs[1].addTag(57113, "000000000000");
        configs[1].addTag(57120, "000000000015");
        configs[1].addTag(57121, "000000000010");
        configs[1].addTag(40827, "000000100000");
        configs[1].addTag(40713, "0001");
        configs[1].addTag(40731, "00000000");
        configs[1].addTag(57092, "000000000000");
        configs[1].addTag(40755, "E0F8C8");
        configs[1].addTag(40768, "F200F0A001");
        configs[1].addTag(57089, "00");
        configs[1].addTag(40806, "3600C000");
        configs[1].addTag(40757, "22");
        configs[1].addTag(57112, "01");
        configs[1].addTag(40730, "0356");


        // Entries 2 to 4 share most of their values. They differ mainly in the 40710 value and in
        // which optional tags they carry. configs[2] is the only one of the three that adds
        // 0x0097.
        configs[2] = new AidConfig();
        configs[2].name = "visa";
        configs[2].action = 1;
        configs[2].kind = 1;
        configs[2].addTag(40710, "A0000000031010" );
        configs[2].addTag(57089, "00" );
        configs[2].addTag(40713, "008C" );
        configs[2].addTag(40731, "00000000" );
        configs[2].addTag(40806, "B6004000");
        configs[2].addTag(57108, "9F3704" );
        configs[2].addTag(57110, "00" );
        configs[2].addTag(57111, "00" );
        configs[2].addTag(57109, "00000000" );
        configs[2].addTag(57105, "DC4000A800" );
        configs[2].addTag(57107, "0010000000" );
        configs[2].addTag(57106, "DC4004F800" );
        configs[2].addTag(0x0097, "001234567890");
        configs[2].addTag(57113, "000000000000" );
        configs[2].addTag(57120, "000999999999" );
        configs[2].addTag(57121, "000000200001" );
        configs[2].addTag(24374, "02");
        configs[2].addTag(40705, "001234567890");
        configs[2].addTag(40730, "0356");
        configs[2].addTag(24362, "0356" );
        configs[2].addTag(40755, "E0F8C8" );
        configs[2].addTag(40757, "22" );

        // This entry omits 24374, 40705, 24362, 40755 and 40757, which its neighbours carry, so
        // only the tags added here reach the service for it.
        configs[3] = new AidConfig();
        configs[3].name = "Visa";
        configs[3].action = 1;
        configs[3].kind = 1;
        configs[3].addTag(40710, "A0000000032010");
        configs[3].addTag(57089, "00" );
        configs[3].addTag(40713, "008C" );
        configs[3].addTag(40731, "00000000" );
        configs[3].addTag(40806, "B6004000");
        configs[3].addTag(57108, "9F3704" );
        configs[3].addTag(57110, "00" );
        configs[3].addTag(57111, "00" );
        configs[3].addTag(57109, "00000000" );
        configs[3].addTag(57105, "DC4000A800" );
        configs[3].addTag(57107, "0010000000" );
        configs[3].addTag(57106, "DC4004F800" );
        configs[3].addTag(57113, "000000000000" );
        configs[3].addTag(40730, "0356");
        configs[3].addTag(57120, "000999999999" );
        configs[3].addTag(57121, "000000200001" );

        // This entry matches configs[2] except for the 40710 value and the missing 0x0097 tag.
        configs[4] = new AidConfig();
        configs[4].name = "visa";
        configs[4].action = 1;
        configs[4].kind = 1;
        configs[4].addTag(40710, "A0000000033010" );
        configs[4].addTag(57089, "00" );
        configs[4].addTag(40713, "008C" );
        configs[4].addTag(40731, "00000000" );
        configs[4].addTag(40806, "B6004000");
        configs[4].addTag(57108, "9F3704" );
        configs[4].addTag(57110, "00" );
        configs[4].addTag(57111, "00" );
        configs[4].addTag(57109, "00000000" );
        configs[4].addTag(57105, "DC4000A800" );
        configs[4].addTag(57107, "0010000000" );
        configs[4].addTag(57106, "DC4004F800" );
        configs[4].addTag(57113, "000000000000" );
        configs[4].addTag(57120, "000999999999" );
        configs[4].addTag(57121, "000000200001" );
        configs[4].addTag(24374, "02");
        configs[4].addTag(40705, "001234567890");
        configs[4].addTag(40730, "0356");
        configs[4].addTag(24362, "0356");
        configs[4].addTag(40755, "E0F8C8");
        configs[4].addTag(40757, "22");

        // Entries 5 to 8 put different values in 57105, 57106 and 57107 than the entries above,
        // and they add tag 40827. Only configs[5] carries 999999999999 in 57120 and adds 40806.
        configs[5] = new AidConfig();
        configs[5].name = "mastercard";
        configs[5].action = 1;
        configs[5].kind = 1;
        configs[5].addTag(40710, "A0000000041010" );
        configs[5].addTag(57089, "00" );
        configs[5].addTag(40713, "0002" );
        configs[5].addTag(40731, "00000000" );
        configs[5].addTag(40806, "B6004000");
        configs[5].addTag(57108, "9F3704" );
        configs[5].addTag(57110, "00" );
        configs[5].addTag(57111, "00" );
        configs[5].addTag(57109, "00000000" );
        configs[5].addTag(57105, "FC50BCA000" );
        configs[5].addTag(57107, "0000000000" );
        configs[5].addTag(57106, "FC50BCF800" );
        configs[5].addTag(57113, "000000000000" );
        configs[5].addTag(57120, "999999999999" );
        configs[5].addTag(57121, "000000200000" );
        configs[5].addTag(40827, "000000002000" );
        configs[5].addTag(24374, "02");
        configs[5].addTag(40705, "001234567890");
        configs[5].addTag(40730, "0356");
        configs[5].addTag(24362, "0356");
        configs[5].addTag(40755, "E0F8C8");
        configs[5].addTag(40757, "22");

        // This entry has no 40806 tag, unlike configs[5], and uses 000999999999 for 57120.
        configs[6] = new AidConfig();
        configs[6].name = "maestro";
        configs[6].action = 1;
        configs[6].kind = 1;
        configs[6].addTag(40710, "A0000000043060");
        configs[6].addTag(57089, "00" );
        configs[6].addTag(40713, "0002" );
        configs[6].addTag(40731, "00000000" );
        // configs[6] adds 57109 twice: first with an 8-byte value, then with the 4-byte value the
        // other entries use. As with configs[1], the effect of the repeat is left to AidConfig.
        configs[6].addTag(57109, "6C00000000000000" );
        configs[6].addTag(57108, "9F3704" );
        configs[6].addTag(57110, "00" );
        configs[6].addTag(57111, "00" );
        configs[6].addTag(57109, "00000000" );
        configs[6].addTag(57105, "FC50BCA000" );
        configs[6].addTag(57107, "0000000000" );
        configs[6].addTag(57106, "FC50BCF800" );
        configs[6].addTag(57113, "000000000000" );
        configs[6].addTag(57120, "000999999999" );
        configs[6].addTag(57121, "000000200001" );
        configs[6].addTag(40827, "000000002000" );
        configs[6].addTag(24374, "02");
        configs[6].addTag(40705, "001234567890");
        configs[6].addTag(40730, "0356");
        configs[6].addTag(24362, "0356");
        configs[6].addTag(40755, "E0F8C8");
        configs[6].addTag(40757, "22");

        // configs[7] and configs[8] repeat the tag set of configs[6] without the extra 57109
        // value, and they differ only in the 40710 value.
        configs[7] = new AidConfig();
        configs[7].name = "maestro";
        configs[7].action = 1;
        configs[7].kind = 1;
        configs[7].addTag(40710, "A0000000042203" );
        configs[7].addTag(57089, "00" );
        configs[7].addTag(40713, "0002" );
        configs[7].addTag(40731, "00000000" );
        configs[7].addTag(57108, "9F3704" );
        configs[7].addTag(57110, "00" );
        configs[7].addTag(57111, "00" );
        configs[7].addTag(57109, "00000000" );
        configs[7].addTag(57105, "FC50BCA000" );
        configs[7].addTag(57107, "0000000000" );
        configs[7].addTag(57106, "FC50BCF800" );
        configs[7].addTag(57113, "000000000000" );
        configs[7].addTag(57120, "000999999999" );
        configs[7].addTag(57121, "000000200001" );
        configs[7].addTag(40827, "000000002000" );
        configs[7].addTag(24374, "02");
        configs[7].addTag(40705, "001234567890");
        configs[7].addTag(40730, "0356");
        configs[7].addTag(24362, "0356");
        configs[7].addTag(40755, "E0F8C8");
        configs[7].addTag(40757, "22");

        configs[8] = new AidConfig();
        configs[8].name = "maestro";
        configs[8].action = 1;
        configs[8].kind = 1;
        configs[8].addTag(40710, "A0000000101030" );
        configs[8].addTag(57089, "00" );
        configs[8].addTag(40713, "0002" );
        configs[8].addTag(40731, "00000000" );
        configs[8].addTag(57108, "9F3704" );
        configs[8].addTag(57110, "00" );
        configs[8].addTag(57111, "00" );
        configs[8].addTag(57109, "00000000" );
        configs[8].addTag(57105, "FC50BCA000" );
        configs[8].addTag(57107, "0000000000" );
        configs[8].addTag(57106, "FC50BCF800" );
        configs[8].addTag(57113, "000000000000" );
        configs[8].addTag(57120, "000999999999" );
        configs[8].addTag(57121, "000000200001" );
        configs[8].addTag(40827, "000000002000" );
        configs[8].addTag(24374, "02");
        configs[8].addTag(40705, "001234567890");
        configs[8].addTag(40730, "0356");
        configs[8].addTag(24362, "0356");
        configs[8].addTag(40755, "E0F8C8");
        configs[8].addTag(40757, "22");

        // Sends each non-null entry in array order. A false result is logged with the entry's name
        // and the loop moves on. A RemoteException returns at once, so no entry after the failing
        // one is sent.
        for (int i = 0; i < configs.length; i++) {
            try {
                if(null != configs[i]) {
                    // Action and kind come from the entry itself, so checkCard handles both the
                    // loading here and the clearing in the branch above.
                    boolean result = service.checkCard(configs[i].action, configs[i].kind, configs[i].toTlvString());
                    Log.d("TAG",result+"");
                    if(result){
                        // toTlvString is called a second time just for this log, so the logged
                        // text is rebuilt rather than reused from the call above.
                        Log.d ( "TAG" ,"update AID success:" +configs[i].toTlvString());
                    }else{
                        Log.e ( "TAG" ,"updateAID false:" +configs[i].name );
                    }

                }
            } catch (RemoteException e) {
                // This return ends the whole method, whereas updateRids logs the exception and
                // continues with the next element.
                e.printStackTrace();
                return;
            }
        }

    }

    /**
     * Loads the key entries, or clears them when flag is 3; any other flag value takes the load
     * path. A RemoteException on one entry is logged and the loop continues, which differs from
     * updateAids.
     */
    public void updateRids(int flag) {

        // The clear is a single call with action 3 and a null string. It has no kind argument,
        // unlike the two clears in updateAids.
        if(flag == 3){
            try {
                Log.d("TAG", "Clear RID :"+service.checkPin(3, null));
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            return;
        }

        new EmvParamKeyCaseA();
        // Each element is a self-contained hex string of back-to-back TLV entries, two hex digits
        // per byte. A new element must use the same tag, length and value layout so the parser
        // below can walk it. An empty element is skipped.
        String[] rids = new String[]{"9F0605A0000000259F220162DF0260BA29DE83090D8D5F4DFFCEB98918995A768F41D0183E1ACA3EF8D5ED9062853E4080E0D289A5CEDD4DD96B1FEA2C53428436CE15A2A1BFE69D46197D3F5A79BCF8F4858BFFA04EDB07FC5BE8560D9CE38F5C3CA3C742EDFDBAE3B5E6DDA45557DF0314CCC7303FF295A9F35BA61BD31E27EABD59658265DF0403000003DF050420311214DF060101DF070101",
                "9F0605A0000000259F2201C1DF028190E69E319C34D1B4FB43AED4BD8BBA6F7A8B763F2F6EE5DDF7C92579A984F89C4A9C15B27037764C58AC7E45EFBC34E138E56BA38F76E803129A8DDEB5E1CC8C6B30CF634A9C9C1224BF1F0A9A18D79ED41EBCF1BE78087AE8B7D2F896B1DE8B7E784161A138A0F2169AD33E146D1B16AB595F9D7D98BE671062D217F44EB68C68640C7D57465A063F6BAC776D3E2DAC61DF0314DC79D6B5FC879362299BC5A637DAD2E0D99656B8DF0403000003DF050420311214DF060101DF070101",
                "9F0605A0000000259F2201C2DF0281B0B875002F38BA26D61167C5D440367604AD38DF2E93D8EE8DA0E8D9C0CF4CC5788D11DEA689E5F41D23A3DA3E0B1FA5875AE25620F5A6BCCEE098C1B35C691889D7D0EF670EB8312E7123FCC5DC7D2F0719CC80E1A93017F944D097330EDF945762FEE62B7B0BA0348228DBF38D4216E5A67A7EF74F5D3111C44AA31320F623CB3C53E60966D6920067C9E082B746117E48E4F00E110950CA54DA3E38E5453BD5544E3A6760E3A6A42766AD2284E0C9AFDF03148E748296359A7428F536ADDA8E2C037E2B697EF6DF0403000003DF050420311214DF060101DF070101",
                "9F0605A0000000259F2201C3DF0281F8B93182ABE343DFBF388C71C4D6747DCDEC60367FE63CFAA942D7D323E688D0832836548BF0EDFF1EDEEB882C75099FF81A93FA525C32425B36023EA02A8899B9BF7D7934E86F997891823006CEAA93091A73C1FDE18ABD4F87A22308640C064C8C027685F1B2DB7B741B67AB0DE05E870481C5F972508C17F57E4F833D63220F6EA2CFBB878728AA5887DE407D10C6B8F58D46779ECEC1E2155487D52C78A5C03897F2BB580E0A2BBDE8EA2E1C18F6AAF3EB3D04C3477DEAB88F150C8810FD1EF8EB0596866336FE2C1FBC6BEC22B4FE5D885647726DB59709A505F75C49E0D8D71BF51E4181212BE2142AB2A1E8C0D3B7136CD7B7708E4DDF031412F1790CB0273DC73C6E70784BC24C12E8DB71F6DF0403000003DF050420311214DF060101DF070101",
                "9F0605A0000000259F2201C8DF028190BF0CFCED708FB6B048E3014336EA24AA007D7967B8AA4E613D26D015C4FE7805D9DB131CED0D2A8ED504C3B5CCD48C33199E5A5BF644DA043B54DBF60276F05B1750FAB39098C7511D04BABC649482DDCF7CC42C8C435BAB8DD0EB1A620C31111D1AAAF9AF6571EEBD4CF5A08496D57E7ABDBB5180E0A42DA869AB95FB620EFF2641C3702AF3BE0B0C138EAEF202E21DDF031433BD7A059FAB094939B90A8F35845C9DC779BD50DF0403000003DF050420311214DF060101DF070101",
                "9F0605A0000000259F2201C9DF0281B0B362DB5733C15B8797B8ECEE55CB1A371F760E0BEDD3715BB270424FD4EA26062C38C3F4AAA3732A83D36EA8E9602F6683EECC6BAFF63DD2D49014BDE4D6D603CD744206B05B4BAD0C64C63AB3976B5C8CAAF8539549F5921C0B700D5B0F83C4E7E946068BAAAB5463544DB18C63801118F2182EFCC8A1E85E53C2A7AE839A5C6A3CABE73762B70D170AB64AFC6CA482944902611FB0061E09A67ACB77E493D998A0CCF93D81A4F6C0DC6B7DF22E62DBDF03148E8DFF443D78CD91DE88821D70C98F0638E51E49DF0403000003DF050420311214DF060101DF070101",
                "9F0605A0000000259F2201CADF0281F8C23ECBD7119F479C2EE546C123A585D697A7D10B55C2D28BEF0D299C01DC65420A03FE5227ECDECB8025FBC86EEBC1935298C1753AB849936749719591758C315FA150400789BB14FADD6EAE2AD617DA38163199D1BAD5D3F8F6A7A20AEF420ADFE2404D30B219359C6A4952565CCCA6F11EC5BE564B49B0EA5BF5B3DC8C5C6401208D0029C3957A8C5922CBDE39D3A564C6DEBB6BD2AEF91FC27BB3D3892BEB9646DCE2E1EF8581EFFA712158AAEC541C0BBB4B3E279D7DA54E45A0ACC3570E712C9F7CDF985CFAFD382AE13A3B214A9E8E1E71AB1EA707895112ABC3A97D0FCB0AE2EE5C85492B6CFD54885CDD6337E895CC70FB3255E3DF03146BDA32B1AA171444C7E8F88075A74FBFE845765FDF0403000003DF050420311214DF060101DF070101",
                "9F0605A0000000039F220199DF050420251231DF028180AB79FCC9520896967E776E64444E5DCDD6E13611874F3985722520425295EEA4BD0C2781DE7F31CD3D041F565F747306EED62954B17EDABA3A6C5B85A1DE1BEB9A34141AF38FCF8279C9DEA0D5A6710D08DB4124F041945587E20359BAB47B7575AD94262D4B25F264AF33DEDCF28E09615E937DE32EDC03C54445FE7E382777DF040103DF03144ABFFD6B1C51212D05552E431C5B17007D2F5E6DDF070101",
                "9F0605A0000000039F220195DF050420251231DF028190BE9E1FA5E9A803852999C4AB432DB28600DCD9DAB76DFAAA47355A0FE37B1508AC6BF38860D3C6C2E5B12A3CAAF2A7005A7241EBAA7771112C74CF9A0634652FBCA0E5980C54A64761EA101A114E0F0B5572ADD57D010B7C9C887E104CA4EE1272DA66D997B9A90B5A6D624AB6C57E73C8F919000EB5F684898EF8C3DBEFB330C62660BED88EA78E909AFF05F6DA627BDF040103DF0314EE1511CEC71020A9B90443B37B1D5F6E703030F6DF070101",
                "9F0605A0000000039F220192DF050420251231DF0281B0996AF56F569187D09293C14810450ED8EE3357397B18A2458EFAA92DA3B6DF6514EC060195318FD43BE9B8F0CC669E3F844057CBDDF8BDA191BB64473BC8DC9A730DB8F6B4EDE3924186FFD9B8C7735789C23A36BA0B8AF65372EB57EA5D89E7D14E9C7B6B557460F10885DA16AC923F15AF3758F0F03EBD3C5C2C949CBA306DB44E6A2C076C5F67E281D7EF56785DC4D75945E491F01918800A9E2DC66F60080566CE0DAF8D17EAD46AD8E30A247C9FDF040103DF0314429C954A3859CEF91295F663C963E582ED6EB253DF070101",
                "9F0605A0000000039F220190DF050420251231DF0240C26B3CB3833E42D8270DC10C8999B2DA18106838650DA0DBF154EFD51100AD144741B2A87D6881F8630E3348DEA3F78038E9B21A697EB2A6716D32CBF26086F1DF040103DF0314B3AE2BC3CAFC05EEEFAA46A2A47ED51DE679F823DF070101",
                "9F0605A0000000039F220194DF050420251231DF0281F8ACD2B12302EE644F3F835ABD1FC7A6F62CCE48FFEC622AA8EF062BEF6FB8BA8BC68BBF6AB5870EED579BC3973E121303D34841A796D6DCBC41DBF9E52C4609795C0CCF7EE86FA1D5CB041071ED2C51D2202F63F1156C58A92D38BC60BDF424E1776E2BC9648078A03B36FB554375FC53D57C73F5160EA59F3AFC5398EC7B67758D65C9BFF7828B6B82D4BE124A416AB7301914311EA462C19F771F31B3B57336000DFF732D3B83DE07052D730354D297BEC72871DCCF0E193F171ABA27EE464C6A97690943D59BDABB2A27EB71CEEBDAFA1176046478FD62FEC452D5CA393296530AA3F41927ADFE434A2DF2AE3054F8840657A26E0FC617DF040103DF0314C4A3C43CCF87327D136B804160E47D43B60E6E0FDF070101",
                "9F0605A0000000039F220196DF050420251231DF028180B74586D19A207BE6627C5B0AAFBC44A2ECF5A2942D3A26CE19C4FFAEEE920521868922E893E7838225A3947A2614796FB2C0628CE8C11E3825A56D3B1BBAEF783A5C6A81F36F8625395126FA983C5216D3166D48ACDE8A431212FF763A7F79D9EDB7FED76B485DE45BEB829A3D4730848A366D3324C3027032FF8D16A1E44D8DDF040103DF03147616E9AC8BE014AF88CA11A8FB17967B7394030EDF070101",
                "9F0605A0000000039F220197DF050420251231DF0260AF0754EAED977043AB6F41D6312AB1E22A6809175BEB28E70D5F99B2DF18CAE73519341BBBD327D0B8BE9D4D0E15F07D36EA3E3A05C892F5B19A3E9D3413B0D97E7AD10A5F5DE8E38860C0AD004B1E06F4040C295ACB457A788551B6127C0B29DF040103DF03148001CA76C1203955E2C62841CD6F201087E564BFDF070101",
                "9F0605A0000000039F220198DF050420251231DF0270CA026E52A695E72BD30AF928196EEDC9FAF4A619F2492E3FB31169789C276FFBB7D43116647BA9E0D106A3542E3965292CF77823DD34CA8EEC7DE367E08070895077C7EFAD939924CB187067DBF92CB1E785917BD38BACE0C194CA12DF0CE5B7A50275AC61BE7C3B436887CA98C9FD39DF040103DF0314E7AC9AA8EED1B5FF1BD532CF1489A3E5557572C1DF070101",
                "9F0605A0000000049F2201EFDF050420251231DF0281F8A191CB87473F29349B5D60A88B3EAEE0973AA6F1A082F358D849FDDFF9C091F899EDA9792CAF09EF28F5D22404B88A2293EEBBC1949C43BEA4D60CFD879A1539544E09E0F09F60F065B2BF2A13ECC705F3D468B9D33AE77AD9D3F19CA40F23DCF5EB7C04DC8F69EBA565B1EBCB4686CD274785530FF6F6E9EE43AA43FDB02CE00DAEC15C7B8FD6A9B394BABA419D3F6DC85E16569BE8E76989688EFEA2DF22FF7D35C043338DEAA982A02B866DE5328519EBBCD6F03CDD686673847F84DB651AB86C28CF1462562C577B853564A290C8556D818531268D25CC98A4CC6A0BDFFFDA2DCCA3A94C998559E307FDDF915006D9A987B07DDAEB3BDF040103DF031421766EBB0EE122AFB65D7845B73DB46BAB65427ADF070101",
                "9F0605A0000000049F2201FADF050420251231DF028190A90FCD55AA2D5D9963E35ED0F440177699832F49C6BAB15CDAE5794BE93F934D4462D5D12762E48C38BA83D8445DEAA74195A301A102B2F114EADA0D180EE5E7A5C73E0C4E11F67A43DDAB5D55683B1474CC0627F44B8D3088A492FFAADAD4F42422D0E7013536C3C49AD3D0FAE96459B0F6B1B6056538A3D6D44640F94467B108867DEC40FAAECD740C00E2B7A8852DDF040103DF03145BED4068D96EA16D2D77E03D6036FC7A160EA99CDF070101",
                "9F0605A0000000049F2201F0DF050420251231DF0281D0999EA2D430D60614E100706C7DA213E1C77AD18C11BD70BC42CEBD80A3C94EC5E736D345EA7ADE2B9E0BC8816E567D39412EB728C2B2CCE73DEBC9FA25D4919BF5420C986083FBC0750895AFBA6B9DAA62B1B7D8439CF29E720D085D5D0962A9443B1F738E6560EF0EED7572815EA87A1B07570F119867DD6CC5D4DE06AA5373847D17A610ECF932FA2C94234E68AF84A9E0DAA18116B326016B70136F493482FEAE98E4AE682BF96C59279752248DEC915ED6F9BB73F9206155D961B50865E1CA6D47322FCE22DCF1957182B6E99CBBDF040103DF0314B8EA49169B54F3B7FF0DF3A8B6388C82A1DBE730DF070101",
                "9F0605A0000000049F2201F3DF050420251231DF02819098F0C770F23864C2E766DF02D1E833DFF4FFE92D696E1642F0A88C5694C6479D16DB1537BFE29E4FDC6E6E8AFD1B0EB7EA0124723C333179BF19E93F10658B2F776E829E87DAEDA9C94A8B3382199A350C077977C97AFF08FD11310AC950A72C3CA5002EF513FCCC286E646E3C5387535D509514B3B326E1234F9CB48C36DDD44B416D23654034A66F403BA511C5EFA3DF040103DF0314A69AC7603DAF566E972DEDC2CB433E07E8B01A9ADF070101",
                "9F0605A0000000049F2201F4DF050420251231DF02709CFAD54B40297C1CDE23FCB3EF68D318341A4727AE1DAA2BEBE35872EF3DC90746297B066ED1CE3C07C1F234FF5490425E8B14674CC57E4397A51584FF5EBA6B5D54D99D2C9FC99D5E4CACB3487ABA790F28E304987AFA7F5F92E22D89FF510C1B581941166C7CCB11EFB08DE607460DDF040103DF031498CEB9E0E8ED52ABDD8549FD50ACECA3BF51A786DF070101",
                "9F0605A0000000049F2201F1DF050420251231DF0281B0A0DCF4BDE19C3546B4B6F0414D174DDE294AABBB828C5A834D73AAE27C99B0B053A90278007239B6459FF0BBCD7B4B9C6C50AC02CE91368DA1BD21AAEADBC65347337D89B68F5C99A09D05BE02DD1F8C5BA20E2F13FB2A27C41D3F85CAD5CF6668E75851EC66EDBF98851FD4E42C44C1D59F5984703B27D5B9F21B8FA0D93279FBBF69E090642909C9EA27F898959541AA6757F5F624104F6E1D3A9532F2A6E51515AEAD1B43B3D7835088A2FAFA7BE7DF040103DF0314D8E68DA167AB5A85D8C3D55ECB9B0517A1A5B4BBDF070101",
                "9F0605A0000000049F2201F8DF050420251231DF028180A1F5E1C9BD8650BD43AB6EE56B891EF7459C0A24FA84F9127D1A6C79D4930F6DB1852E2510F18B61CD354DB83A356BD190B88AB8DF04284D02A4204A7B6CB7C5551977A9B36379CA3DE1A08E69F301C95CC1C20506959275F41723DD5D2925290579E5A95B0DF6323FC8E9273D6F849198C4996209166D9BFC973C361CC826E1DF040103DF0314F06ECC6D2AAEBF259B7E755A38D9A9B24E2FF3DDDF070101",
                "9F0605A0000000049F2201FEDF050420251231DF028180A653EAC1C0F786C8724F737F172997D63D1C3251C44402049B865BAE877D0F398CBFBE8A6035E24AFA086BEFDE9351E54B95708EE672F0968BCD50DCE40F783322B2ABA04EF137EF18ABF03C7DBC5813AEAEF3AA7797BA15DF7D5BA1CBAF7FD520B5A482D8D3FEE105077871113E23A49AF3926554A70FE10ED728CF793B62A1DF040103DF03149A295B05FB390EF7923F57618A9FDA2941FC34E0DF070101"};



        // Elements are handled one at a time in array order. Each is parsed and then sent on its
        // own, so a false result for one element does not stop the others.
        for(int i=0; i<rids.length; i++){
            String rid = rids[i];
            try {
                if(rid.length() != 0){
                    EmvParamKeyCaseA keyInfo = new EmvParamKeyCaseA();
                    // The byte array is used for the bit tests on tag and length bytes, while tag
                    // and value text are cut from the hex string. Byte position index maps to hex
                    // characters index*2 up to index*2+2.
                    byte[] bytes = ByteUtils.hexStringToBytes(rid);
                    int index = 0;
                    // walk the TLV entries of the hex string: tag (1 or 2 bytes), length, value
                    while (index < bytes.length) {
                        int len = 1;
                        // A first tag byte whose low five bits are all set marks a two-byte tag.
                        // For example, 0x5F has low bits 11111, so four hex digits are read; 0x50
                        // has low bits 10000, so only two are read.
                        if ((bytes[index] & 0x1F) ==0x1F){
                            len = 2;
                        }
                        // The tag's hex digits are parsed as one int, so digits ABCD become 0xABCD
                        // = 43981. This is the same decimal form that updateAids passes to addTag.
                        int tag = Integer.parseInt(rid.substring(index * 2, (index + len) * 2), 16);
                        index = index + len;
                        len = 1;
                        // A length byte with both bit 7 and bit 0 set is treated as a marker:
                        // index skips past it and the next single byte is the length. For example,
                        // bytes 81 B0 give len 0xB0 = 176, and the value spans 352 hex characters.
                        // A byte such as 0x14 has bit 7 clear, so it is the length itself.
                        if ((bytes[index] & 0x81) == 0x81) {
                            len = 2;
                        }
                        if(len>1){
                            index++;
                        }

                        // Only one byte is read as the length in either form, so a value longer
                        // than 255 bytes cannot be described.
                        len = Integer.parseInt(rid.substring(index * 2, (index + 1) * 2), 16);
                        index++;

                        // The value is cut out as hex text, not bytes. If a value runs past the
                        // end of the string, substring throws StringIndexOutOfBoundsException. If
                        // a tag or length byte is expected past the end, bytes[index] throws
                        // ArrayIndexOutOfBoundsException. Neither exception is caught here, so the
                        // method stops at that element.
                        String value = rid.substring(index * 2, (index + len) * 2);
                        index = index + len;
                        keyInfo.addTag(tag, value);
                    }


                    // The service receives the element's hex string rid together with action 1.
                    boolean res = service.checkPin(1, rid);
                    // Both outcomes log the whole string. A success logs two debug lines, and a
                    // failure logs one error line followed by one debug line.
                    if (res) {
                        Log.d("EMV-SetAidRid", "update RID success ");
                        Log.d("EMV-SetAidRid", "update RID success for::: "+rid);
                    } else {
                        Log.e("EMV-SetAidRid", "update RID fails ");
                        Log.d("EMV-SetAidRid", "update RID fails for::: "+rid);
                    }
                }
            }catch (RemoteException e){
                // The catch is inside the loop body, so after this log the next element is still
                // tried.
                Log.e("EMV-SetAidRid", "update RID exception!");
                e.printStackTrace();
            }
        }

    }
}
