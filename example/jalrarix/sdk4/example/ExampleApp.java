/*
 * The SDK's one example: a terminal app's run under Robolectric, against the terminal's stand-in
 * from stubs/. Run it with: mvn -q test -Dtest=ExampleApp
 */
package jalrarix.sdk4.example;

import android.app.Application;

import jalrarix.sdk4.base.service.Terminal;
import jalrarix.sdk4.libbasebinder.BankCard;
import jalrarix.sdk4.libbasebinder.Core;
import jalrarix.sdk4.libbasebinder.HexEncoder;
import jalrarix.sdk4.libbasebinder.Printer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ExampleApp {
    private static final String TRACK1 = "B4000123456789010^TEST/CARDHOLDER^2512101";
    private static final String TRACK2 = "4000123456789010=2512101";
    private static final String TRACK3 = "014000123456789010=724";

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Terminal.install(app);
        // The terminal has /sdcard, where the SDK puts a custom printer font.
        new File("/sdcard").mkdirs();

        // The constructors wait for the connection that the main looper delivers, so an app makes
        // them off the main thread.
        Terminal.offMain(() -> {
            Printer printer = new Printer(app);
            printer.printInit();
            printer.printString("Coffee x2                    7.00", Printer.Font.DEFAULT, 24,
                    Printer.Align.LEFT, true, false, false);
            printer.printQRCode("receipt 0001", 200, Printer.Align.CENTER);
            printer.setPrintFontType(app, "DejaVuSansMono.ttf");
            System.out.println("font copied to /sdcard/FontType.TTF: " + new File("/sdcard/FontType.TTF").length() + " bytes");
            printer.cutPaper();

            BankCard bankCard = new BankCard(app);
            Terminal.base.placeCard(swipe(TRACK1, TRACK2, TRACK3));
            byte[] data = new byte[128];
            int[] length = new int[1];
            int read = bankCard.readCard(BankCard.CARD_TYPE_NORMAL, BankCard.CARD_MODE_MAG, 30, data, length,
                    app.getPackageName());
            byte[][] tracks = new byte[3][128];
            int[][] lengths = new int[3][1];
            bankCard.parseMagnetic(data, length[0], tracks[0], lengths[0], tracks[1], lengths[1], tracks[2], lengths[2]);
            System.out.println("readCard: " + read);
            for (int i = 0; i < 3; i++) {
                System.out.println("track " + (i + 1) + ": " + new String(tracks[i], 0, lengths[i][0], "US-ASCII"));
            }

            Core core = new Core(app);
            byte[] random = new byte[8];
            core.genereateRandomNum(8, random);
            System.out.println("random: " + HexEncoder.toHex(random));
            System.out.println("fingerprint: " + core.getDeviceEncryptData("SN0001234567", HexEncoder.toHex(random)));
            return null;
        });
        System.out.println("the terminal recorded " + Terminal.base.calls.size() + " calls");
    }

    /** A swipe as the reader gives it: a status byte, the three track lengths, then the tracks. */
    private static byte[] swipe(String... tracks) {
        byte[] out = new byte[4];
        for (int i = 0; i < 3; i++) {
            out[i + 1] = (byte) tracks[i].length();
        }
        for (String track : tracks) {
            byte[] bytes = track.getBytes();
            out = Arrays.copyOf(out, out.length + bytes.length);
            System.arraycopy(bytes, 0, out, out.length - bytes.length, bytes.length);
        }
        return out;
    }
}
