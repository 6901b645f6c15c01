/*
 * Stand-in for the terminal's scservice system service (a device, not rebuilt here): random bytes
 * come from SecureRandom, sendAPDU answers the status word 90 00, and every call is recorded.
 */
package jalrarix.sdk4.base.service;

import gedi.RandomService;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ScService extends RandomService.Stub {
    private final SecureRandom random = new SecureRandom();
    /** Each call's name, and for sendAPDU the slot it got, as "sendAPDU slot=0x81". */
    public final List<String> calls = Collections.synchronizedList(new ArrayList<>());

    private int record(String call) {
        calls.add(call);
        System.out.println("scservice: " + call);
        return 0;
    }

    @Override
    public int generateRandom(int width, byte[] outbuf) {
        byte[] bytes = new byte[width];
        random.nextBytes(bytes);
        System.arraycopy(bytes, 0, outbuf, 0, width);
        return record("generateRandom");
    }

    @Override
    public int sendAPDU(int slot, byte[] indata, int inlen, byte[] outdata, int[] outlen, byte[] sw) {
        // indata and inlen are ignored and sw is left untouched, so every command gets the same
        // two-byte reply, unlike the terminal, which passes the command to the card in that slot.
        outdata[0] = (byte) 0x90;
        outdata[1] = 0x00;
        outlen[0] = 2;
        return record(String.format("sendAPDU slot=0x%02X", slot));
    }

    @Override
    public int getCardSNFunction(byte[] outdata, int[] len) {
        return record("getCardSNFunction");
    }

    @Override
    public int openCloseCardReader(int readertype, int operation) {
        return record("openCloseCardReader");
    }

    @Override
    public int readContactlessInfo(byte[] outdata, int[] outlength) {
        return record("readContactlessInfo");
    }

    @Override
    public int breakOffCommand() {
        return record("breakOffCommand");
    }

    @Override
    public int iccDetect() {
        return record("iccDetect");
    }
}
