/*
 * Drives BankCard against the terminal's base service and scservice. Each test calls one group of
 * reader methods and then checks, through AppOnTerminal's record, which service methods were
 * reached and in what order. It also checks a few values BankCard works out itself. Card reads
 * return the card placed on the base service. ART and magnetic parsing run locally and record no
 * call, while APDU and reader-control calls go to scservice instead of the base service. The
 * BankCard is built off the main thread before each test because its constructor waits for the
 * connection that the main looper delivers.
 */
package jalrarix.sdk4.libbasebinder;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import jalrarix.sdk4.base.service.Terminal;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowServiceManager;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class BankCardTest extends AppOnTerminal {
    private BankCard bankCard;
    private final byte[] buf = new byte[64];
    private final int[] len = new int[1];

    @Before
    public void startBankCard() throws Exception {
        // offMain hands back the lambda's result, here the connected BankCard.
        bankCard = Terminal.offMain(() -> new BankCard(app));
    }

    /** Job 19: the three reads give the card on the reader; the other reader calls pass through. */
    @Test
    public void readCard() throws Exception {
        // A raw swipe of 9 bytes: status 0, track lengths 2, 3 and 0, then "AB" and "123" back to
        // back. It fits each 32-byte buffer below.
        byte[] card = {0, 2, 3, 0, 'A', 'B', '1', '2', '3'};
        base.placeCard(card);
        String pkg = app.getPackageName();
        byte[][] data = new byte[3][32];
        int[][] lengths = new int[3][1];
        assertEquals(BankCard.CARD_READ_BANKCARD, bankCard.readCard(BankCard.CARD_TYPE_NORMAL, BankCard.CARD_MODE_ALL,
                30, data[0], lengths[0], pkg));
        bankCard.readCardms(BankCard.CARD_TYPE_NORMAL, BankCard.CARD_MODE_MAG, 30000, data[1], lengths[1], pkg);
        bankCard.readCardIndex(BankCard.CARD_TYPE_NORMAL, BankCard.CARD_MODE_ICC, 30, data[2], lengths[2], 1, 2, 3);
        // All three reads, whatever mode, timeout or index arguments they get, copy the same 9
        // bytes and report length 9.
        for (int i = 0; i < 3; i++) {
            assertEquals(card.length, lengths[i][0]);
            assertArrayEquals(card, Arrays.copyOf(data[i], card.length));
        }
        bankCard.waitCard(BankCard.CARD_NMODE_PICC, 30, buf, 0, 0, buf, len);
        bankCard.cardReaderDetact(1, 0, BankCard.CARD_MODE_PICC, buf, len, pkg);
        bankCard.piccDetect();
        bankCard.enableAutoCheckCard(0, 1);
        bankCard.setCardTypeValidity(1, 0);
        bankCard.getCardTypeValidity(1);
        // With no answer set, the base service answers a string call with the method's own name,
        // which shows the value is passed straight back.
        assertEquals("getMagCardTrack2Data", bankCard.getMagCardTrack2Data());
        bankCard.emvGuiHalt();
        bankCard.isMitec();
        bankCard.setEnableLog(true);
        assertCalls("readCard", "readCardms", "readCardIndex", "waitCard", "cardReaderDetact", "piccDetect",
                "enableAutoCheckCard", "setCardTypeValidity", "getCardTypeValidity", "getMagCardTrack2Data",
                "emvGuiHalt", "isMitec", "setEnableLog");
        // The caller's package name reaches the service unchanged as readCard's sixth argument.
        assertEquals(pkg, args("readCard")[5]);
    }

    /** Job 20: ART is a length byte then the value; tracks follow their three length bytes back to back. */
    @Test
    public void parseCardData() {
        byte[] art = new byte[3];
        int[] artLen = new int[1];
        // Byte 1 gives the length 3, and the three bytes after it are copied into art, with 3 in
        // artLen.
        assertEquals(0, bankCard.parseART(new byte[]{9, 3, 'a', 'b', 'c'}, 5, art, artLen));
        assertEquals(3, artLen[0]);
        assertArrayEquals(new byte[]{'a', 'b', 'c'}, art);
        // The second input declares 3 value bytes but carries none after its length byte, so
        // parsing fails with -1.
        assertEquals(-1, bankCard.parseART(new byte[]{9, 3}, 2, art, artLen));

        // t3 is prefilled with 7s so the check can show that a zero-length track leaves its buffer
        // untouched.
        byte[] t1 = new byte[4], t2 = new byte[4], t3 = {7, 7, 7, 7};
        int[] l1 = new int[1], l2 = new int[1], l3 = new int[1];
        byte[] swipe = {0, 2, 3, 0, 'A', 'B', '1', '2', '3'};
        assertEquals(0, bankCard.parseMagnetic(swipe, swipe.length, t1, l1, t2, l2, t3, l3));
        assertArrayEquals(new int[]{2, 3, 0}, new int[]{l1[0], l2[0], l3[0]});
        // Track bytes are copied into the front of each buffer; the rest of t1 and t2 keeps its
        // zeros.
        assertArrayEquals(new byte[]{'A', 'B', 0, 0}, t1);
        assertArrayEquals(new byte[]{'1', '2', '3', 0}, t2);
        assertArrayEquals(new byte[]{7, 7, 7, 7}, t3);
        // The length byte is 0xFF, read as the signed value -1. Parsing still returns 0 and
        // reports l1 = -1, but nothing is copied, so the trailing 'x' is ignored.
        byte[] negative = {0, -1, 0, 0, 'x'};
        // A fresh t1 makes sure any copy into it would show.
        t1 = new byte[4];
        assertEquals(0, bankCard.parseMagnetic(negative, negative.length, t1, l1, t2, l2, t3, l3));
        assertEquals(-1, l1[0]);
        assertArrayEquals(new byte[4], t1);
        // A given length of 2 is shorter than the 4-byte header, so nothing is parsed and the
        // result is -1.
        assertEquals(-1, bankCard.parseMagnetic(swipe, 2, t1, l1, t2, l2, t3, l3));
    }

    /** Job 21: smart cards through scservice; the APDU slot is cardType's second byte. */
    @Test
    public void smartCardsThroughScservice() throws Exception {
        byte[] response = new byte[2];
        // scservice answers 90 00 with length 2, and its record names the slot that BankCard took
        // from cardType.
        assertEquals(0, bankCard.sendAPDU(BankCard.CARD_MODE_PSAM1_APDU, new byte[]{0, (byte) 0xA4, 4, 0}, 4, response, len));
        assertArrayEquals(new byte[]{(byte) 0x90, 0}, response);
        assertEquals(2, len[0]);
        bankCard.getCardSNFunction(buf, len);
        bankCard.openCloseCardReader(1, BankCard.CARD_READ_OPEN);
        bankCard.readContactlessInfo(buf, len);
        bankCard.breakOffCommand();
        bankCard.iccDetect();
        assertEquals(Arrays.asList("sendAPDU slot=0x91", "getCardSNFunction",
                "openCloseCardReader", "readContactlessInfo", "breakOffCommand", "iccDetect"), Terminal.scservice.calls);
        // An empty call list proves none of these smart-card calls went to the base service.
        assertCalls();
    }

    /** Every scservice call gives -1 when scservice is absent. */
    @Test
    public void scserviceAbsentGivesMinusOne() throws Exception {
        // With scservice unregistered the lookup finds no binder, so each call below returns -1
        // and reaches neither service.
        ShadowServiceManager.setServiceAvailability("scservice", false);
        int[] results = {bankCard.sendAPDU(BankCard.CARD_MODE_ICC_APDU, buf, 4, buf, len),
                bankCard.getCardSNFunction(buf, len), bankCard.openCloseCardReader(1, 1),
                bankCard.readContactlessInfo(buf, len), bankCard.breakOffCommand(), bankCard.iccDetect()};
        assertArrayEquals(new int[]{-1, -1, -1, -1, -1, -1}, results);
        assertEquals(Collections.emptyList(), Terminal.scservice.calls);
    }

    /** Job 22: contactless and memory cards. */
    @Test
    public void contactlessAndMemoryCards() throws Exception {
        byte[] key = new byte[6];
        // A set answer replaces the base service's result, and BankCard returns it unchanged as 3.
        base.answers.put("m1CardKeyAuth", 3);
        bankCard.icsLotPower(1, 1, 100, buf, len);
        assertEquals(3, bankCard.m1CardKeyAuth(0x60, 4, 6, key, 4, buf));
        bankCard.m1CardReadBlockData(4, buf, len);
        bankCard.m1CardWriteBlockData(4, 16, buf);
        bankCard.m1CardValueOperation(1, 4, 100, 5);
        bankCard.m1CardKeyAuthAndReadBlockData(0x60, 4, 6, key, 4, buf, 4, 5, 6, len, buf, len, buf, len, buf);
        bankCard.m1CardWriteAndReadBlockData(4, 16, buf, buf, len);
        bankCard.m1CardValueOperationAndReadBlockData(1, 4, 100, 5, buf, len);
        bankCard.ReadLogicCardData(0, 16, buf, len);
        bankCard.WriteLogicCardData(key, 0, 16, buf);
        bankCard.VerifyLogicCardPwd(key);
        bankCard.Logic_ReadPWDegree(buf);
        bankCard.Logic_ModifyPW(1, key);
        bankCard.NFCTagReadBlock(4, buf, len);
        bankCard.NFCTagWriteBlock(4, buf);
        bankCard.L1_Contactless_wupa();
        bankCard.CardActivation(buf, len);
        bankCard.M0CardKeyAuth(key, 6, buf, len);
        bankCard.M0GetSignData(32, buf, len);
        bankCard.MifareULCAuthenticate(key, 1);
        bankCard.rfRequst(0x52, false, 100, buf, len);
        bankCard.rfAnticoll(0x93, 0, buf, len);
        bankCard.rfSelect(buf, 1, buf, len);
        assertCalls("icsLotPower", "m1CardKeyAuth", "m1CardReadBlockData", "m1CardWriteBlockData", "m1CardValueOperation",
                "m1CardKeyAuthAndReadBlockData", "m1CardWriteAndReadBlockData", "m1CardValueOperationAndReadBlockData",
                "ReadLogicCardData", "WriteLogicCardData", "VerifyLogicCardPwd", "Logic_ReadPWDegree", "Logic_ModifyPW",
                "NFCTagReadBlock", "NFCTagWriteBlock", "L1_Contactless_wupa", "CardActivation", "M0CardKeyAuth",
                "M0GetSignData", "MifareULCAuthenticate", "rfRequst", "rfAnticoll", "rfSelect");
        // The app passes only a buffer and its length, but BankCard sends two leading zeros ahead
        // of them.
        assertEquals(Arrays.asList(0, 0), Arrays.asList(args("CardActivation")).subList(0, 2));
    }

    /** Job 23: DESFire and FeliCa. */
    @Test
    public void desFireAndFelica() throws Exception {
        byte[] aid = {1, 2, 3};
        // Each DESFire and FeliCa call goes through under its own name, in call order, with no
        // local work.
        bankCard.DesFire_Auth(0, 1, 16, buf);
        bankCard.DesFire_SelApp(3, aid, buf, len);
        bankCard.DesFire_DelFile(1, aid, buf, len);
        bankCard.DesFire_GetCardInfo(0, 0, buf, len);
        bankCard.DesFire_ReadFile(0, 1, 0, 16, buf, len);
        bankCard.DesFire_WriteFile(0, 1, 0, 3, aid, buf, len);
        bankCard.DesFire_CreatApp(0x0F, 1, 2, aid, buf, len);
        bankCard.DesFire_CreatFile(0, 1, 32, aid, aid, buf, len);
        bankCard.DesFire_CreatValueFile(2, 1, 0, aid, aid, aid, aid, 1, buf, len);
        bankCard.DesFire_CreatLine_CycleFile(3, 1, 0, aid, aid, aid, buf, len);
        bankCard.DesFire_Comfirm_Cancel(1, buf, len);
        bankCard.DesFire_ValueFileOpr(1, 2, aid, buf, len);
        bankCard.DesFire_ISO7816(aid, buf, len);
        bankCard.Felica_Open(1, 0, 0, len, buf, len);
        bankCard.Felica_Transmit(aid, 3, buf, len);
        bankCard.openFelica();
        bankCard.transmitFelicaCmd(aid, 3, 0, buf, len);
        // closeCard is the last call in the record, after the FeliCa calls.
        bankCard.closeCard(0);
        assertCalls("DesFire_Auth", "DesFire_SelApp", "DesFire_DelFile", "DesFire_GetCardInfo", "DesFire_ReadFile",
                "DesFire_WriteFile", "DesFire_CreatApp", "DesFire_CreatFile", "DesFire_CreatValueFile",
                "DesFire_CreatLine_CycleFile", "DesFire_Comfirm_Cancel", "DesFire_ValueFileOpr", "DesFire_ISO7816",
                "Felica_Open", "Felica_Transmit", "openFelica", "transmitFelicaCmd", "closeCard");
    }

    /** Job 24: reader versions and serial tests. */
    @Test
    public void readerVersionsAndSerialTests() throws Exception {
        bankCard.CLGetVersion(buf, len, buf, len);
        bankCard.ScrdGetVersion(buf, len, buf, len);
        bankCard.testSerialPort(1, Collections.singletonList("00A40400"), 1, buf, len);
        bankCard.sendMultiAPDU(1, buf, 4, buf, len);
        assertCalls("CLGetVersion", "ScrdGetVersion", "testSerialPort", "sendMultiAPDU");
        // The command list passes through unchanged as testSerialPort's second argument.
        assertEquals(Collections.singletonList("00A40400"), args("testSerialPort")[1]);
    }
}
