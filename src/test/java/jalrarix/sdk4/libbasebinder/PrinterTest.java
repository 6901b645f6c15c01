/*
 * Drives Printer's public calls and checks what reaches the terminal, through the calls the base
 * service records and the arguments args returns for a method name. The text tests trace how one
 * Java call picks a terminal method (plain, inverse or measured) and turns alignment and fonts
 * into integers. The image and code tests cover the defaults that the short overloads fill in.
 * Each test builds a fresh Printer, and the width checks rely on Robolectric measuring one pixel a
 * character.
 */
package jalrarix.sdk4.libbasebinder;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.graphics.Bitmap;

import gedi.SpeechCallback;

import jalrarix.sdk4.base.service.Terminal;
import jalrarix.sdk4.libbasebinder.Printer.Align;
import jalrarix.sdk4.libbasebinder.Printer.Font;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

/** Robolectric measures text one pixel a character, so a string's length is its width. */
@RunWith(RobolectricTestRunner.class)
public class PrinterTest extends AppOnTerminal {
    private Printer printer;

    @Before
    public void startPrinter() throws Exception {
        printer = Terminal.offMain(() -> new Printer(app));
    }

    /** Job 14: text printing. */
    @Test
    public void printText() throws Exception {
        // The base service answers 4 instead of 0, so the later assertion shows printFinish
        // returns the terminal's value unchanged.
        base.answers.put("printFinish", 4);
        printer.printInit();
        // Plain text goes to printString; the trailing true in the next call switches to
        // printStringBlockToWhite, and calls that take a Font go to printStringExt.
        printer.printString("plain", 24, Align.LEFT, false, false);
        printer.printString("inverse", 16, Align.RIGHT, true, false, true);
        printer.printString("measured", Font.MONOSPACE, 24, Align.CENTER, true, true, true);
        printer.printString("rtl", Font.SERIF, 24, Align.LEFT, false, false, false, true);
        printer.printStringBase("base", 2, 1.5f, 1.0f, 24, Align.LEFT, false, false, false);
        printer.printStringExt("ext", 2, 1.5f, 1.0f, Font.SONG, 24, Align.RIGHT, false, false, true);
        printer.print2StringInLine("Coffee", "3.50", 1.0f, Font.DEFAULT, 24, Align.LEFT, false, false, false);
        printer.printStringWithScaleX("wide", 0, 0f, 1.0f, 2.0f, Font.SANS_SERIF, 24, Align.CENTER, false, false, false);
        Printer.printMultiseriateString(new int[]{2, 1}, new String[]{"item", "1.00"}, 24, Align.LEFT, false, false);
        printer.printPaper(3);
        assertEquals(4, printer.printFinish());
        printer.clearPrintDataCache();
        printer.getPrinterStatus(new int[1]);
        assertCalls("printInit", "printString", "printStringBlockToWhite", "printStringExt", "printStringExt",
                "printStringBase", "printStringExt", "print2StringInLine", "printStringWithScaleX",
                "printMultiseriateString", "printPaper", "printFinish", "clearPrintDataCache", "getPrinterStatus");
        // RIGHT arrives as 2; the printStringExt check sees the last such call, where Font.SONG
        // became 5.
        assertArrayEquals(new Object[]{"inverse", 16, 2, true, false, true}, args("printStringBlockToWhite"));
        assertArrayEquals(new Object[]{"ext", 2, 1.5f, 1.0f, 5, 24, 2, false, false, true}, args("printStringExt"));
    }

    /** Line spacing: 1.0 when the text fits 384 px, else whole paper widths plus 1.5 for a remainder. */
    @Test
    public void measuredLineSpacing() throws Exception {
        // 384 characters fill one 384-px line, giving 1.0; 800 is two whole widths plus a
        // remainder, 2 + 1.5 = 3.5; 768 is exactly two widths, 2.0.
        int[] widths = {384, 800, 768};
        float[] spacing = {1.0f, 3.5f, 2.0f};
        for (int i = 0; i < widths.length; i++) {
            printer.printString("x".repeat(widths[i]), Font.DEFAULT, 24, Align.LEFT, false, false, false);
            // Argument 3 of printStringExt carries the spacing and is read after each call, so it
            // belongs to that iteration's text.
            assertEquals(spacing[i], (float) args("printStringExt")[3], 0f);
        }
    }

    /** Right-to-left swaps LEFT and RIGHT and keeps CENTER. */
    @Test
    public void rightToLeftSwapsAlignment() throws Exception {
        Align[] given = {Align.LEFT, Align.RIGHT, Align.CENTER};
        // Left to right sends the ordinals LEFT 0, CENTER 1 and RIGHT 2; right to left sends LEFT
        // as 2 and RIGHT as 0.
        int[] sent = {2, 0, 1};
        for (int i = 0; i < given.length; i++) {
            printer.printString("rtl", Font.DEFAULT, 24, given[i], false, false, false, true);
            assertEquals(sent[i], args("printStringExt")[6]);
            printer.printString("ltr", Font.DEFAULT, 24, given[i], false, false, false, false);
            assertEquals(given[i].ordinal(), args("printStringExt")[6]);
        }
    }

    /** Job 15: images, bar codes and the QR and PDF417 forms with their defaults. */
    @Test
    public void printImagesAndCodes() throws Exception {
        Bitmap logo = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        printer.printImage(logo, 1, Align.CENTER);
        printer.printImageBase(logo, 8, 8, Align.LEFT, 4);
        printer.printPhoto(logo, 8, 8, Align.RIGHT, 1);
        // CODE_128 goes out as 4 and NORMAL as 3; printBarCode is recorded under its own name, so
        // the check still sees this call.
        printer.printBarCodeBase("123456", Printer.BarcodeType.CODE_128, Printer.BarcodeWidth.NORMAL, 80, 1);
        printer.printBarCode("123456", 300, true);
        assertArrayEquals(new Object[]{"123456", 4, 3, 80, 1}, args("printBarCodeBase"));
        printer.printQRCode("qr");
        // The short QR overloads fill in UTF-8 and CENTER (1); the padding flag routes to
        // printQRCodeWithPadding.
        printer.printQRCode("qr", 200);
        assertArrayEquals(new Object[]{"qr", "UTF-8", 200, 1}, args("printQRCodeWithEncoding"));
        printer.printQRCode("qr", 200, Align.RIGHT);
        assertArrayEquals(new Object[]{"qr", "UTF-8", 200, 2}, args("printQRCodeWithEncoding"));
        printer.printQRCode("qr", 200, Align.LEFT, true);
        assertArrayEquals(new Object[]{"qr", "UTF-8", 200, 0, true}, args("printQRCodeWithPadding"));
        // PDF417 defaults to 384 by 384 and CENTER; any space value routes to
        // printPDF417WithSpace.
        printer.printPDF417("p");
        assertArrayEquals(new Object[]{"p", 384, 384, 1}, args("printPDF417"));
        printer.printPDF417("p", 5);
        assertArrayEquals(new Object[]{"p", 384, 384, 1, 5}, args("printPDF417WithSpace"));
        printer.printPDF417("p", 300, 100);
        assertArrayEquals(new Object[]{"p", 300, 100, 1}, args("printPDF417"));
        printer.printPDF417("p", 300, 100, Align.LEFT, 6);
        assertArrayEquals(new Object[]{"p", 300, 100, 0, 6}, args("printPDF417WithSpace"));
        printer.printPDF417("p", 300, 100, Align.RIGHT);
        assertArrayEquals(new Object[]{"p", 300, 100, 2}, args("printPDF417"));
        printer.printPDF417("p", 300, 100, 7);
        assertArrayEquals(new Object[]{"p", 300, 100, 1, 7}, args("printPDF417WithSpace"));
        assertCalls("printImage", "printImageBase", "printPhoto", "printBarCodeBase", "printBarCode", "printQRCode",
                "printQRCodeWithEncoding", "printQRCodeWithEncoding", "printQRCodeWithPadding", "printPDF417",
                "printPDF417WithSpace", "printPDF417", "printPDF417WithSpace", "printPDF417", "printPDF417WithSpace");
    }

    /** Job 16: printer settings. */
    @Test
    public void printerSettings() throws Exception {
        printer.setGrayLevel(3);
        printer.setPrintType(1);
        printer.setPrintPaperType(2);
        printer.setPrintPaperWide(58);
        printer.setPrintLineSpacing(4);
        printer.cutPaper();
        // The recorded names differ: printPaper_trade arrives as printPaperTrade and
        // Get_ClearPrinterMileage as getClearPrinterMileage.
        printer.printPaper_trade(1, 20);
        printer.Get_ClearPrinterMileage(1, new byte[8]);
        printer.SDK_Printer_Test();
        assertCalls("setGrayLevel", "setPrintType", "setPrintPaperType", "setPrintPaperWide", "setPrintLineSpacing",
                "cutPaper", "printPaperTrade", "getClearPrinterMileage", "SDK_Printer_Test");
    }

    /** Job 17: the asset is copied to /sdcard/FontType.TTF before the font is enabled; "" disables it. */
    @Test
    public void customFont() throws Exception {
        // The terminal has /sdcard.
        new File("/sdcard").mkdirs();
        File copy = new File("/sdcard/FontType.TTF");
        // Deleted first, so the comparison below can only pass on a copy made by this call.
        copy.delete();
        printer.setPrintFontType(app, "DejaVuSansMono.ttf");
        // The copy must match the asset byte for byte, and setCustomFont gets the one-byte flag
        // {1}.
        assertArrayEquals(Files.readAllBytes(Paths.get("example/assets/DejaVuSansMono.ttf")),
                Files.readAllBytes(copy.toPath()));
        assertArrayEquals(new byte[]{1}, (byte[]) args("setCustomFont")[0]);
        copy.delete();
        // An empty name sends {0} and copies nothing, which the exists check confirms.
        printer.setPrintFontType(app, "");
        assertArrayEquals(new byte[]{0}, (byte[]) args("setCustomFont")[0]);
        assertFalse(copy.exists());
        // enableCustomFont sends the same flag without touching the file.
        printer.enableCustomFont(true);
        printer.enableCustomFont(false);
        assertArrayEquals(new byte[]{0}, (byte[]) args("setCustomFont")[0]);
        assertCalls("setCustomFont", "setCustomFont", "setCustomFont", "setCustomFont");
        try {
            // The missing asset throws IOException before any terminal call, so the recorded calls
            // stay at four.
            printer.setPrintFontType(app, "missing.ttf");
            fail("a missing asset throws");
        } catch (IOException expected) {
            assertCalls("setCustomFont", "setCustomFont", "setCustomFont", "setCustomFont");
        }
    }

    /** Job 18: Bluetooth and USB printers share start, finish and status commands. */
    @Test
    public void externalPrinters() throws Exception {
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55");
        // An empty Stub is enough, since the callback is only passed on and compared.
        SpeechCallback status = new SpeechCallback.Stub() {
        };
        printer.bluetoothPrintInit(device);
        printer.initBlueToothPrint(status);
        printer.startBlueToothPrint();
        printer.finishBlueToothPrint();
        printer.CheckBlueToothPrintStatus();
        printer.initUSBPrint(status);
        printer.startUSBPrint();
        printer.finishUSBPrint();
        printer.CheckUSBPrintStatus();
        printer.escposBlueToothPrint(new byte[]{0x1B, 0x40});
        assertEquals(device, args("bluetoothPrintInit")[0]);
        // The first argument of each printCommand in call order: Bluetooth init sends 1 and USB
        // init 4, then both send 2, 10 and 12 for start, finish and status; i + 1 skips
        // bluetoothPrintInit.
        int[] commands = {1, 2, 10, 12, 4, 2, 10, 12};
        for (int i = 0; i < commands.length; i++) {
            assertEquals(commands[i], base.calls.get(i + 1).args[0]);
        }
        // Call 5 is initUSBPrint, which passes the callback as its second argument.
        assertEquals(status, base.calls.get(5).args[1]);
        assertCalls("bluetoothPrintInit", "printCommand", "printCommand", "printCommand", "printCommand",
                "printCommand", "printCommand", "printCommand", "printCommand", "escposPrint");
    }
}
