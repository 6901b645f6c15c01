/*
 * Wraps the remote IBaseService printing interface: each public method converts Align, Font and
 * barcode enums to their int codes and forwards the call through the static mService that
 * BinderConnector fills. The constructor first makes sure the shared connection exists, then
 * fetches the service binder from the pool again. Most methods are one-line pass-throughs that
 * return the service's int result and let RemoteException propagate. The measured printString
 * computes a line spacing locally, the right-to-left overload swaps alignment before delegating,
 * and the font methods copy a font file and then toggle the custom font with a one-byte flag.
 */
package jalrarix.sdk4.libbasebinder;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.RemoteException;
import android.text.TextPaint;
import android.util.Log;

import gedi.IBaseService;
import gedi.SpeechCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Printer extends BinderConnector {

    static final String TAG = "Printer";
    /**
     * Default width and height for the PDF417 overloads that take no size, and the paper width
     * that the measured printString divides its text width by.
     */
    public static final int PAPER_WIDTH = 384;
    private String pkgName = "";

    /**
     * getInstance may block until the pool is bound when none exists; the query then replaces the
     * shared mService, which every Printer and the static method use.
     */
    public Printer(Context context) {
        BinderConnector.getInstance(context);
        mService = IBaseService.Stub.asInterface(queryBinder(BINDER_NONE));
    }

    /**
     * 字符串打印对齐对方式
     */
    public enum Align {
        /**
         * Only the codes 0, 1 and 2 reach the service; the enum name is never sent.
         */
        LEFT(0), CENTER(1), RIGHT(2);
        private int mAlign;

        private Align(int align) {
            this.mAlign = align;
        }
    }

    /**
     * Static, so it depends on mService having been set by an earlier Printer construction or
     * connection; with none the call throws NullPointerException.
     */
    public static int printMultiseriateString(int[] Proportion, String[] Content, int FontSize,
                                              Align Align, boolean IsBold, boolean IsItalic) throws RemoteException {
        return mService
                .printMultiseriateString(Proportion, Content, FontSize, Align.mAlign, IsBold, IsItalic);
    }

    /**
     * BarCode类型
     */
    public enum BarcodeType {
        /**
         * Only mType is sent, so each number, not the constant's position, must stay in step with
         * the service.
         */
        AZTEC(0), CODABAR(1), CODE_39(2), CODE_93(3), CODE_128(4), DATA_MATRIX(5), EAN_8(6), EAN_13(7),
        ITF(8), MAXICODE(9), PDF_417(10), QR_CODE(11), RSS_14(12), RSS_EXPANDED(13), UPC_A(14),
        UPC_E(15), UPC_EAN_EXTENSION(16);
        private int mType;

        private BarcodeType(int type) {
            this.mType = type;
        }
    }

    /**
     * BarCode 窄宽
     */
    public enum BarcodeWidth {
        /**
         * Codes 2 to 5 go to printBarCodeBase as its width argument.
         */
        SMALL(2), NORMAL(3), LARGE(4), HUGE(5);
        private final int mValue;

        private BarcodeWidth(int value) {
            mValue = value;
        }
    }

    public enum Font {
        DEFAULT(0), // Typeface.DEFAULT
        MONOSPACE(1), // Typeface.MONOSPACE
        SERIF(2), // Typeface.SERIF
        SANS_SERIF(3), // Typeface.SANS_SERIF
        DEFAULT_BOLD(4), // Typeface .DEFAULT_BOLD
        /**
         * SONG has no local Typeface, so the measured printString keeps Typeface.DEFAULT for
         * measuring while still sending code 5.
         */
        SONG(5);
        private final int mFont;

        private Font(int font) {
            mFont = font;
        }
    }

    /**
     * 打印机状态查询
     *
     * @param status 打印机状态
     * @throws RemoteException
     */
    public int getPrinterStatus(int[] status) throws RemoteException {
        return mService.getPrinterStatus(status);
    }

    /**
     * 清除打印数据缓存
     */
    public int clearPrintDataCache() throws RemoteException {
        return mService.clearPrintDataCache();
    }

    public int printInit() throws RemoteException {
        return mService.printInit();
    }

    /**
     * Takes the device object directly, unlike initBlueToothPrint, which sends a command code with
     * a callback.
     */
    public int bluetoothPrintInit(BluetoothDevice mDevice) throws RemoteException {
        return mService.bluetoothPrintInit(mDevice);
    }

    /**
     * 走纸 step为走纸的步进数
     */
    public int printPaper(int step) throws RemoteException {
        return mService.printPaper(step);
    }

    public int printFinish() throws RemoteException {
        return mService.printFinish();
    }

    /**
     * 打印文字
     */
    public int printString(String content, int fontSize, Align align,
                           boolean isBold, boolean isItalic) throws RemoteException {
        return mService.printString(content, fontSize, align.mAlign, isBold,
                isItalic);
    }

    /**
     * 打印文字
     * 打印阴文小字
     */
    public int printString(String content, int fontSize, Align align,
                           boolean isBold, boolean isItalic,
                           boolean isBlockToWhite) throws RemoteException {
        // Routed to a separate remote method; isBlockToWhite is the only difference from the
        // five-argument overload.
        return mService.printStringBlockToWhite(content, fontSize, align.mAlign, isBold,
                isItalic, isBlockToWhite);
    }

    /**
     * 打印文字，行间距按文字在纸宽上所占的行数计算
     */
    public int printString(String content, Font font, int fontSize,
                           Align align, boolean isBold, boolean isItalic, boolean isUnderLine)
            throws RemoteException {

        // The paint exists only to measure the text width locally; none of its settings are sent,
        // and the style flags go to the service as separate arguments.
        TextPaint paint = new TextPaint();
        paint.setTextSize(fontSize);
        if (isBold) {
            paint.setFakeBoldText(true); // Set the text as
            // bold
        }
        if (isItalic) {
            paint.setTextSkewX(-0.5f); // Set the text as
            // italic
        }
        if (isUnderLine) {
            paint.setFlags(Paint.UNDERLINE_TEXT_FLAG); // Set
            // the text as underlined.
        }

        Typeface typeface = Typeface.DEFAULT;
        // Maps each Font to the platform typeface used for measuring; SONG breaks out leaving
        // DEFAULT.
        switch (font) {
            case DEFAULT:
                typeface = Typeface.DEFAULT;
                break;
            case MONOSPACE:
                typeface = Typeface.MONOSPACE;
                break;
            case SERIF:
                typeface = Typeface.SERIF;
                break;
            case SANS_SERIF:
                typeface = Typeface.SANS_SERIF;
                break;
            case DEFAULT_BOLD:
                typeface = Typeface.DEFAULT_BOLD;
                break;
            case SONG:
                break;
        }
        paint.setTypeface(typeface);


        // Width of the text at fontSize in the chosen face, compared with the 384-wide paper to
        // count how many paper widths it spans.
        float contentSize = paint.measureText(content);
        float lineSpacing = 1.0f;
        if (contentSize <= PAPER_WIDTH) {
            lineSpacing = 1.0f;
        } else {
            // The cast binds to contentSize only, so this is integer division while the remainder
            // below still uses the float. Example: width 900.5 gives 900 / 384 = 2, remainder
            // 132.5 > 0, so spacing 3.5; width exactly 768.0 gives 2 with remainder 0, so spacing
            // stays 2.0.
            lineSpacing = (int) contentSize / PAPER_WIDTH;
            if (contentSize % PAPER_WIDTH > 0) {
                // A partial width adds 1.5, not 1, so text just over one paper width (say 385)
                // already gets spacing 2.5.
                lineSpacing += 1.5;
            }
        }

        Log.d("send--BasePrint", "fontSize==" + fontSize
                + "\ncontentSize==" + contentSize
                + "\nlineSpacing==" + lineSpacing
                + "\nalign==" + align
                + "\nisBold==" + isBold
                + "\nisItalic==" + isItalic);

        // Letter and line indent are fixed at 0 here; printStringExt lets a caller set them.
        return mService
                .printStringExt(content, 0, 0, lineSpacing, font.mFont,
                        fontSize, align.mAlign, isBold, isItalic, isUnderLine);


    }

    /**
     * 打印文字，支持RtoL打印
     */
    public int printString(String content, Font font, int fontSize,
                           Align align, boolean isBold, boolean isItalic,
                           boolean isUnderLine, boolean isRtoL) throws RemoteException {
        Align mAlign = align;
        if (isRtoL) { // RtoL 时左右对齐互换
            // CENTER passes through unchanged; only LEFT and RIGHT are swapped, and the measured
            // overload then computes its line spacing as usual.
            if (Align.RIGHT == align) {
                mAlign = Align.LEFT;
            } else if (Align.LEFT == align) {
                mAlign = Align.RIGHT;
            }
        }

        return printString(content, font, fontSize, mAlign, isBold, isItalic, isUnderLine);
    }

    /**
     * 打印文字(可指定缩进和行间距)
     *
     * @param lineSpacing 行间距
     * @param fontSize    字体大小
     * @param align       对齐方式(参看{@link Align})
     */
    public int printStringBase(String content, int letter_Indent, float line_lndent,
                               float lineSpacing, int fontSize, Align align,
                               boolean isBold, boolean isItalic, boolean isUnderLine) throws RemoteException {

        // No Font is sent here, unlike printStringExt; the indents and spacing go through
        // unchanged.
        return mService
                .printStringBase(content, letter_Indent, line_lndent, lineSpacing,
                        fontSize, align.mAlign, isBold, isItalic, isUnderLine);
    }

    public int printStringExt(String content, int letter_Indent, float line_lndent,
                              float lineSpacing, Font font,
                              int fontSize, Align align,
                              boolean isBold, boolean isItalic, boolean isUnderLine) throws RemoteException {

        // Same arguments as printStringBase plus the font code.
        return mService
                .printStringExt(content, letter_Indent, line_lndent, lineSpacing, font.mFont,
                        fontSize, align.mAlign, isBold, isItalic, isUnderLine);
    }

    /**
     * 一行打印两个字符串(比如商品名+价格 比如日期+单号)
     */
    public int print2StringInLine(String Line1, String Line2,
                                  float lineSpacing, Font font, int fontSize, Align align,
                                  boolean isBold, boolean isItalic, boolean isUnderLine)
            throws RemoteException {
        return mService.print2StringInLine(Line1, Line2, lineSpacing, font.mFont, fontSize, align.mAlign, isBold, isItalic, isUnderLine);
    }

    /**
     * 打印字符串，支持横向缩放
     */
    public int printStringWithScaleX(String content, int addPixels, float Leftpading,
                                     float lineSpacing, float scaleX, Font font, int fontSize,
                                     Align align, boolean isBold, boolean isItalic, boolean isUnderLine)
            throws RemoteException {
        // scaleX, addPixels and Leftpading pass through unchanged; only Font and Align are
        // converted.
        return mService.printStringWithScaleX(content, addPixels, Leftpading, lineSpacing, scaleX, font.mFont, fontSize, align.mAlign, isBold, isItalic, isUnderLine);

    }

    /**
     * 打印位图
     *
     * @param align 参见{@link Align}
     */
    public int printImage(Bitmap bitmap, int lineSpacingType, Align align)
            throws RemoteException {
        return mService.printImage(bitmap, lineSpacingType, align.mAlign);
    }

    /**
     * 打印位图
     *
     * @param width  位图显示的宽度
     * @param height 位图显示的高度
     * @param align  对齐方式 参看 {@link Align}
     */
    public int printImageBase(Bitmap bitmap, int width, int height, Align align, int offset) throws RemoteException {
        return mService.printImageBase(bitmap, width, height, align.mAlign, offset);
    }

    /**
     * 打印位图
     *
     * @param bitmap    位图
     * @param width     打印位图显示的宽度
     * @param height    打印图片显示的高度
     * @param alignType 对齐 参看 {@link Align}
     */
    public int printPhoto(Bitmap bitmap, int width, int height,
                          Align alignType, int lineSpacingType) throws RemoteException {
        return mService.printPhoto(bitmap, width, height, alignType.mAlign,
                lineSpacingType);
    }

    /**
     * 打印条形码
     *
     * @param barCodeType 条形码类型 参看{@link BarcodeType}
     */
    public int printBarCodeBase(String content, BarcodeType barCodeType, BarcodeWidth barCodeWidth, int height,
                                int lineSpacingType) throws RemoteException {
        // Both enums are reduced to their int codes; height and lineSpacingType pass through
        // unchecked.
        return mService.printBarCodeBase(content, barCodeType.mType, barCodeWidth.mValue, height, lineSpacingType);
    }

    /**
     * 打印条形码
     *
     * @param displayValue true打印字符 false不打印字符
     */
    public int printBarCode(String content, int width, boolean displayValue)
            throws RemoteException {
        return mService.printBarCode(content, width, displayValue);
    }

    /**
     * 打印二维码 采用默认二维码尺寸
     *
     * @param content 二维码内容
     */
    public int printQRCode(String content) throws RemoteException {
        // Size, encoding and alignment are left entirely to the service; the other QR overloads
        // choose UTF-8 and an alignment themselves.
        return mService.printQRCode(content);
    }

    /**
     * 打印二维码 指定二维码矩阵的宽度，居中
     *
     * @param content 二维码内容
     * @param width   二维码矩阵的宽度
     */
    public int printQRCode(String content, int width) throws RemoteException {
        // Same remote call as the three-argument overload with CENTER fixed, so both use UTF-8.
        return mService.printQRCodeWithEncoding(content, "UTF-8", width,
                Align.CENTER.mAlign);
    }

    /**
     * 打印二维码
     *
     * @param content   二维码内容
     * @param width     二维码矩阵的宽度
     * @param alignType 对齐方式参照 {@link Align}
     */
    public int printQRCode(String content, int width, Align alignType)
            throws RemoteException {
        return mService.printQRCodeWithEncoding(content, "UTF-8", width,
                alignType.mAlign);
    }


    /**
     * 打印pdf417二维码，使用纸宽作为宽高，居中
     */
    public int printPDF417(String content) throws RemoteException {
        // Width and height both equal PAPER_WIDTH, giving a 384 by 384 area.
        return mService.printPDF417(content, PAPER_WIDTH, PAPER_WIDTH, Align.CENTER.mAlign);
    }

    /**
     * 打印pdf417二维码，使用纸宽作为宽高，居中，指定留白
     */
    public int printPDF417(String content, int white_Space) throws RemoteException {
        // Overloads that take white_Space go to printPDF417WithSpace; the rest use printPDF417.
        return mService.printPDF417WithSpace(content, PAPER_WIDTH, PAPER_WIDTH,
                Align.CENTER.mAlign, white_Space);
    }


    /**
     * 打印pdf417二维码，居中
     */
    public int printPDF417(String content, int width, int height)
            throws RemoteException {
        return mService.printPDF417(content, width, height, Align.CENTER.mAlign);
    }

    /**
     * 打印pdf417二维码，指定对齐方式和留白
     */
    public int printPDF417(String content, int width, int height, Align alignType, int white_Space)
            throws RemoteException {
        return mService.printPDF417WithSpace(content, width, height, alignType.mAlign, white_Space);
    }

    /**
     * 打印pdf417二维码
     *
     * @param alignType 对齐方式
     */
    public int printPDF417(String content, int width, int height, Align alignType)
            throws RemoteException {
        return mService.printPDF417(content, width, height, alignType.mAlign);
    }

    /**
     * Alignment is fixed to CENTER; an int fourth argument means white space, which the compiler
     * tells apart from the Align overload by parameter type.
     */
    public int printPDF417(String content, int width, int height, int white_Space)
            throws RemoteException {
        return mService.printPDF417WithSpace(content, width, height, Align.CENTER.mAlign, white_Space);
    }

    /**
     * 修改打印灰度
     *
     * @param graylevel 灰度等级
     */
    public int setGrayLevel(int graylevel) throws RemoteException {
        return mService.setGrayLevel(graylevel);
    }

    /**
     * SDK 打印测试接口
     *
     * @throws RemoteException
     */
    public int SDK_Printer_Test() throws RemoteException {
        return mService.SDK_Printer_Test();
    }

    /**
     * 该接口为蓝牙打印机的初始化 接口
     */
    public int initBlueToothPrint(SpeechCallback backSpeech) throws RemoteException {
        // Bluetooth and USB initialisation differ only in command code, 1 versus 4, and only these
        // two pass a callback; the start, finish and status calls below send the same codes 2, 10
        // and 12 for both printer kinds.
        return mService.printCommand(1, backSpeech);
    }

    /**
     * 该接口为蓝牙打印机的开启打印接口
     */
    public int startBlueToothPrint() throws RemoteException {
        return mService.printCommand(2, null);
    }

    /**
     * 该接口为蓝牙打印机的结束打印接口
     */
    public int finishBlueToothPrint() throws RemoteException {
        return mService.printCommand(10, null);
    }

    /**
     * 该接口为蓝牙打印机检测打印机状态接口
     */
    public void CheckBlueToothPrintStatus() throws RemoteException {
        // Unlike the other commands, the remote return value is dropped here, as in
        // CheckUSBPrintStatus.
        mService.printCommand(12, null);
    }

    /**
     * 该接口为USB接口外置打印机的初始化 接口
     */
    public int initUSBPrint(SpeechCallback backSpeech) throws RemoteException {
        return mService.printCommand(4, backSpeech);
    }

    /**
     * 该接口为USB接口外置打印机的开启打印接口
     */
    public int startUSBPrint() throws RemoteException {
        return mService.printCommand(2, null);
    }

    /**
     * 该接口为USB接口外置打印机的结束打印接口
     */
    public int finishUSBPrint() throws RemoteException {
        return mService.printCommand(10, null);
    }

    /**
     * 该接口为USB接口外置打印机检测打印机状态接口
     */
    public void CheckUSBPrintStatus() throws RemoteException {
        mService.printCommand(12, null);
    }

    /**
     * 该接口为蓝牙接口外置Escpos打印机的支持接口
     */
    public int escposBlueToothPrint(byte[] inputData) throws RemoteException {
        // The raw bytes go straight to the service with no framing or checks in this wrapper.
        return mService.escposPrint(inputData);
    }

    /**
     * 获取打印机走纸的里程并根据参数清除打印机的里程
     *
     * @param outData 查询到的打印机里程值
     */
    public int Get_ClearPrinterMileage(int Clear, byte[] outData) throws RemoteException {
        // Clear is forwarded as an int; this wrapper neither reads nor checks outData.
        return mService.getClearPrinterMileage(Clear, outData);
    }

    /**
     * 打印机 交易凭条走纸打印接口
     */
    public int printPaper_trade(int mode, int step) throws RemoteException {
        return mService.printPaperTrade(mode, step);
    }

    /**
     * 打印机 设置自定义TTF字体打印文件接口
     * 将 assets 中的字体文件复制到 /sdcard/FontType.TTF 并启用自定义字体；路径为空时关闭自定义字体
     *
     * @throws RemoteException
     */
    public void setPrintFontType(Context mContext, String filePath) throws IOException, RemoteException {
        // One-byte flag: 0x00 turns the custom font off, 0x01 turns it on after the copy.
        byte[] fontTypeCode = new byte[1];

        // Only the empty string disables; a null path fails the equals test and then throws
        // NullPointerException from new File(null).
        if ("".equals(filePath)) {

            fontTypeCode[0] = 0x00;
            mService.setCustomFont(fontTypeCode);

        } else {
            // The copy always targets this fixed path and overwrites any file already there.
            File mFile = new File("/sdcard/FontType.TTF");
            // The path is resolved inside the app's assets, not on the file system. Both streams
            // are closed whether or not the copy succeeds.
            try (InputStream assets = mContext.getAssets().open(new File(filePath).getPath());
                 OutputStream mOutputStream = new FileOutputStream(mFile)) {

                int readLen;

                byte[] buffer = new byte[1024];


                // read returns -1 only at end of stream; a zero-length read falls back to one
                // single-byte read so the loop still makes progress, and -1 there ends the copy.
                while ((readLen = assets.read(buffer)) != -1) {
                    if (readLen != 0) {
                        mOutputStream.write(buffer, 0, readLen);
                    } else {
                        int value = assets.read();
                        if (value < 0) {
                            break;
                        }
                        mOutputStream.write(value);
                    }
                }
            }

            // Reached only after both streams close without an exception, so a failed copy leaves
            // the font setting untouched and the IOException propagates.
            fontTypeCode[0] = 0x01;
            mService.setCustomFont(fontTypeCode);
        }

    }

    /**
     * 打印机 设置使能自定义字体接口
     *
     * @throws RemoteException
     */
    public void enableCustomFont(boolean enable) throws RemoteException {
        // A new byte array starts at zero, so false sends 0x00 without an explicit assignment.
        byte[] fontTypeCode = new byte[1];
        if (enable) fontTypeCode[0] = 0x01;
        mService.setCustomFont(fontTypeCode);
    }

    /**
     * 打印机 设置打印类型接口
     *
     * @throws RemoteException
     */
    public int setPrintType(int interval) throws RemoteException {
        return mService.setPrintType(interval);
    }

    /**
     * 打印机 设置纸张类型接口
     */
    public int setPrintPaperType(int interval) throws RemoteException {
        return mService.setPrintPaperType(interval);
    }

    /**
     * 打印二维码 支持指定二维码的宽度
     *
     * @param content   二维码内容
     * @param width     二维码矩阵的宽度
     * @param alignType 对齐方式
     * @throws RemoteException
     */
    public int printQRCode(String content, int width, Align alignType, boolean isHPadding)
            throws RemoteException {
        // The only QR overload that forwards isHPadding, through printQRCodeWithPadding; the
        // encoding is still fixed to UTF-8.
        return mService.printQRCodeWithPadding(content, "UTF-8", width, alignType.mAlign, isHPadding);
    }


    /**
     * 设置打印机的打印行间距接口
     *
     * @throws RemoteException
     */
    public int setPrintLineSpacing(int step) throws RemoteException {
        return mService.setPrintLineSpacing(step);
    }

    /**
     * 打印机下发打印机切纸指令接口
     *
     * @throws RemoteException
     */
    public int cutPaper() throws RemoteException {
        return mService.cutPaper();
    }


    /**
     * 打印机 设置纸张宽度接口
     */
    public int setPrintPaperWide(int interval) throws RemoteException {
        return mService.setPrintPaperWide(interval);
    }


}
