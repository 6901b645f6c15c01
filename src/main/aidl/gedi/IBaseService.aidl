package gedi;

import android.bluetooth.BluetoothDevice;
import android.graphics.Bitmap;
import gedi.DecodeCallback;
import gedi.DecodeConfig;
import gedi.IBaseCallback;
import gedi.ScannerCallback;
import gedi.SecurityChipData;
import gedi.SpeechCallback;

// The terminal's base service, as Core, Printer and BankCard call it. Enum codes travel as ints.
interface IBaseService {
    // Core: caller, device information and clock
    int setPackageName(String packageName);
    int setCheckPackageName(boolean on);
    int reset();
    int getDateTime(out byte[] buf);
    int setDateTime(in byte[] buf);
    int readSN(out byte[] buf, out int[] len);
    int writeSN(in byte[] data, int data_len);
    String getSystemSn();
    int serialDebugPort(int portstatus, int paramint);
    int getPrintStatus(out byte[] data, out int[] len);
    int getBatteryLevel(out byte[] value);
    int getTamper(out byte[] statue, out int[] time);
    int enableTamper(in byte[] statue, in int[] time);
    int clearTamperStatus();
    int getDevicesVersion(out byte[] version, out int[] length);
    int getDevicesVersionSTM(out byte[] version, out int[] length);
    int getGMStatus(out byte[] data, out int[] data_len);
    int getDeviceStatus(out byte[] Outdata, out int[] len);
    int getSPKernelVersion(out byte[] data, out int[] len);
    String getSDKVersion();
    String getSCVersion();
    String getFirmWareNumber();
    String getFinanCertVersion();
    int onDestroy();

    // Core: raw channel, logs and firmware
    int writeCallBackData(in byte[] insData, int length);
    int writeCallBackDataWithCommandID(int CommandID, in byte[] insData, int length);
    int sendData(in byte[] cmd, int cmdLen);
    int readData(out byte[] outdata, out int[] procDeviceLen);
    int sendDataUnlock(in byte[] cmd, int cmdLen);
    int readDataUnlock(out byte[] outdata, out int[] procDeviceLen);
    int transmitPSAM(int operate, in byte[] sendData, int sendDataLen, out byte[] recvData, out int[] recvDataLen);
    int getSPLog(int bForcedosAndCommand, int logLen, out int[] outLen, out byte[] outData);
    int managerSPLog(int lanenable);
    int setKernel(int operation, int lenth, int jsonData);
    int spUpdate(int getAddrFlag, int downloadAll, int downloadOffset, int downloadLen, in byte[] spData, out byte[] outData, out int[] outLen);

    // Core: buzzer and LEDs
    int buzzer();
    int buzzerEx(int tims);
    int buzzerWithFrequencyLevel(int frequencyLevel, int blockFlag, int tims);
    int buzzerFrequencyEx(int tims, int blockFlag, int freq);
    int led(int led1, int led2, int led3, int led4, int open);
    int ledFlash(int ledRed, int ledYellow, int ledBlue, int ledGreen, int time1, int time2, int times);
    int ledExpand(int red, int green, int blue);
    int controlLedFlash(int coloyr, int LightUpTime, int LightOffTime, int TotalFlashingTime);

    // Core: PIN entry
    int startPinInput(int timeout, String lcdStr, int bypassflag, int pinminLen, int pinmaxLen, int pinflag, in byte[] pinKey, int panLen, in byte[] panData, IBaseCallback aidlCallback);
    int startPinInputForIPEK(int timeout, String lcdStr, int bypassflag, int pinminLen, int pinmaxLen, int pinflag, in byte[] pinKey, int panLen, in byte[] panData, IBaseCallback aidlCallback);
    int startPinInputForIPEKEx(int timeout, int index, int bypassflag, int pinminLen, int pinmaxLen, int pinflag, in byte[] pinKey, int panLen, in byte[] panData, IBaseCallback aidlCallback);
    int startPinInputOff(int timeouttime, int supportbypass, int pinlenmin, int pinlenmax, int pinflag, out byte[] pinblock, IBaseCallback aidlCallback, int exponent, in byte[] modeData, out byte[] dataRandom);
    int startPinInputOffLineForSingle(int timeout, int bypassflag, int pinminLen, int pinmaxLen, int exponent, in byte[] modeData, int plaint, in byte[] dataRandom, out int[] encLen, IBaseCallback aidlCallback);
    int startPinInputDelay(int timeouttime, int supportbypass, int pinlenmin, int pinlenmax, int pinflag, in byte[] modeData, int plaint, in byte[] dataRandom, int exponent, IBaseCallback aidlCallback);
    int startPinInputInAccessibilityMode(int timeouttime, String lcdStr, int bypassflag, int pinminlen, int pinmaxlen, int pinBlockFormat, in byte[] format, int panlen, in byte[] pan, IBaseCallback aidlcallback);
    int startPanOrDataInput(int timeout, int dataLenMin, int dataLenMax, int BehaviorConfiguration, IBaseCallback emvCallback);
    int getDelayPinBlock(String lcdStr, int mode, out byte[] bufData);
    int setPinpadConfig(in byte[] data);
    int pinPadRotation();
    int getOfflinePINTryCounter(int getType, out byte[] Value, out int[] Len);
    int config8BINsSupport(in byte[] infodata);
    int setSupportSM(boolean isSupport);

    // Core: encryption and MAC
    int dataEnDecrypt(in byte[] cmd, int cmdLen, out byte[] outdata, out int[] procDeviceLen);
    int dataEnDecryptEx(int algo, int encDec, String lcdStr, int cbcFlag, int ivlen, in byte[] ivdata, int srclen, in byte[] srcdata, int paddingtype, out byte[] destdata, out int[] destdatalen);
    int dataEnDecryptExIndex(int keypos, int algo, int encDec, int cbcFlag, int ivlen, in byte[] ivdata, int srclen, in byte[] srcdata, int paddingtype, out byte[] destdata, out int[] destdatalen);
    int dataEnDecryptDeviceEx(byte keyAlgo, int enDecrypt, int keyIndex, int cbcflag, int ivLen, in byte[] ivData, int inDatalen, in byte[] inData, int paddingtype, out byte[] outData, out int[] outDataLen);
    int dataEnDecryptForIPEK(int algo, int encDec, String lcdStr, int cbcFlag, int ivlen, in byte[] ivdata, int srclen, in byte[] srcdata, int paddingtype, out byte[] destdata, out int[] destdatalen);
    int dataEnDecryptForIPEKEx(int algo, int encDec, int index, int cbcFlag, int ivlen, in byte[] ivdata, int srclen, in byte[] srcdata, int paddingtype, out byte[] destdata, out int[] destdatalen);
    int dataEnDecryptForAesDukpt(int keySelect, int encDec, String lcdStr, int cbcFlag, int ivlen, in byte[] ivdata, int srclen, in byte[] srcdata, int paddingtype, out byte[] destdata, out int[] destdatalen);
    int getMac(in byte[] pbindata, int indatalen, out byte[] pbOutdata, out int[] pbOutdataLen);
    int getMacEx(String lcdStr, int ivlen, in byte[] ivdata, int srclen, in byte[] srcdata, int paddingtype, out byte[] destdata, out int[] destdatalen);
    int getMacExIndex(int keypos, int algo, int ivlen, in byte[] ivdata, int srclen, in byte[] srcdata, int paddingtype, out byte[] destdata, out int[] destdatalen);
    int getMacWithAlgorithm(String lcdStr, int algo, int ivlen, in byte[] ivdata, int srclen, in byte[] srcdata, int paddingtype, out byte[] destdata, out int[] destdatalen);
    int getMacForIPEK(String lcdStr, int algo, int ivlen, in byte[] ivdata, int srclen, in byte[] srcdata, int paddingtype, out byte[] destdata, out int[] destdatalen);
    int getMacForIPEKEx(int index, int algo, int ivlen, in byte[] ivdata, int srclen, in byte[] srcdata, int paddingtype, out byte[] destdata, out int[] destdatalen);
    int getMacForAesDukpt(String lcdStr, int keySelect, int ivlen, in byte[] ivdata, int srclen, in byte[] srcdata, int paddingtype, out byte[] destdata, out int[] destdatalen);
    int getKeySign(int keyType, int keyIndex, int snLen, in byte[] sn, int timeLen, in byte[] time, out byte[] outData);
    int getSpID(out byte[] keyId, out int[] retuenCode);

    // Core: barcode decoder and scanner
    int decodeInit(DecodeCallback callback);
    int decodeInitWithConfig(in DecodeConfig Decodecfg, DecodeCallback scanCallback);
    int decodeClose();
    int decodeStartSingleScan(int timeOutMs);
    int decodeStartMultiScan(int timeOutMs);
    int decodeStartContinuousScan(int timeOutMs);
    int decodeStopScan();
    int decodeSetMaxMultiReadCount(int count);
    int decodeSetLightsMode(int mode);
    int decodeSetCameraId(int cameraId);
    int checkHardwareScannerSupported();
    int setScanMode(int mode);
    int setScannerCallback(ScannerCallback cb);
    int scanEnable();
    int scanDisable();
    int startScan();
    int stopScan();

    // Core: speech
    int checkSpeechServiceInstall();
    int speechInit(in Map param);
    int speech(String text, SpeechCallback InformationCallback);
    int speechStop();

    // Core: security chip storage
    int writeDataToSecurityChip(String lcdStr, boolean isKey, in SecurityChipData securityData);
    List<SecurityChipData> readDataFromSecurityChip(String lcdStr, boolean type);
    SecurityChipData readDataFromSecurityChipByID(String lcdStr, int dataIndex, boolean IsKey);
    int deleteDataFromSecurityChip();
    int deleteDataFromSecurityChipByID(int dataIndex);

    // Printer
    int printInit();
    int printString(String content, int fontSize, int align, boolean isBold, boolean isItalic);
    int printStringBlockToWhite(String content, int fontSize, int align, boolean isBold, boolean isItalic, boolean isBlockToWhite);
    int printStringBase(String content, int letter_Indent, float line_lndent, float lineSpacing, int fontSize, int align, boolean isBold, boolean isItalic, boolean isUnderLine);
    int printStringExt(String content, int letter_Indent, float line_lndent, float lineSpacing, int font, int fontSize, int align, boolean isBold, boolean isItalic, boolean isUnderLine);
    int print2StringInLine(String Line1, String Line2, float lineSpacing, int font, int fontSize, int align, boolean isBold, boolean isItalic, boolean isUnderLine);
    int printStringWithScaleX(String content, int addPixels, float Leftpading, float lineSpacing, float scaleX, int font, int fontSize, int align, boolean isBold, boolean isItalic, boolean isUnderLine);
    int printMultiseriateString(in int[] Proportion, in String[] Content, int FontSize, int align, boolean IsBold, boolean IsItalic);
    int printImage(in Bitmap bitmap, int lineSpacingType, int align);
    int printImageBase(in Bitmap bitmap, int width, int height, int align, int offset);
    int printPhoto(in Bitmap bitmap, int width, int height, int align, int lineSpacingType);
    int printBarCodeBase(String content, int barCodeType, int barCodeWidth, int height, int lineSpacingType);
    int printBarCode(String content, int width, boolean displayValue);
    int printQRCode(String content);
    int printQRCodeWithEncoding(String content, String encoding, int width, int align);
    int printQRCodeWithPadding(String content, String encoding, int width, int align, boolean isHPadding);
    int printPDF417(String content, int width, int height, int align);
    int printPDF417WithSpace(String content, int width, int height, int align, int white_Space);
    int printPaper(int step);
    int printPaperTrade(int mode, int step);
    int printFinish();
    int clearPrintDataCache();
    int getPrinterStatus(out int[] status);
    int setGrayLevel(int graylevel);
    int setPrintType(int interval);
    int setPrintPaperType(int interval);
    int setPrintPaperWide(int interval);
    int setPrintLineSpacing(int step);
    int cutPaper();
    int getClearPrinterMileage(int Clear, out byte[] outData);
    int SDK_Printer_Test();
    int setCustomFont(in byte[] fontTypeCode);
    int bluetoothPrintInit(in BluetoothDevice mDevice);
    int printCommand(int command, SpeechCallback backSpeech);
    int escposPrint(in byte[] inputData);

    // BankCard: reading cards
    int readCard(byte CardType, int CardMode, int TimeOut, out byte[] Data, out int[] retlen2, String packageName);
    int readCardIndex(byte CardType, int CardMode, int TimeOut, out byte[] Data, out int[] retlen2, int pikIndex, int makIndex, int tdkIndex);
    int readCardms(byte CardType, int CardMode, int TimeOut, out byte[] Data, out int[] retlen2, String packageName);
    int waitCard(int cardMode, int timeout, in byte[] extbuf, int extbuflen, int icno, out byte[] data, out int[] datalen);
    int cardReaderDetact(int cardtype, int readertype, int cardmode, out byte[] outdata, out int[] datalength, String packageName);
    int piccDetect();
    int enableAutoCheckCard(int waitconfirm, int enable);
    int setCardTypeValidity(int CardType, int ValidFalg);
    int getCardTypeValidity(int CardType);
    String getMagCardTrack2Data();
    int emvGuiHalt();
    int isMitec();
    int setEnableLog(boolean isLog);

    // BankCard: contactless and memory cards
    int icsLotPower(int slottype, int operationtype, int time, out byte[] ATRData, out int[] ATRLen);
    int m1CardKeyAuth(int keytype, int blocknum, int keylen, in byte[] key, int SNlen, in byte[] SN, out byte[] outData, out int[] outLen);
    int m1CardReadBlockData(int blocknum, out byte[] outdata, out int[] datalen);
    int m1CardWriteBlockData(int blocknum, int indatalen, in byte[] indata, out byte[] outData, out int[] outLen);
    int m1CardValueOperation(int opertype, int operblocknum, int operamount, int operwritblocknum, out byte[] outData, out int[] outLen);
    int m1CardKeyAuthAndReadBlockData(int keytype, int blocknum, int keylen, in byte[] key, int SNlen, in byte[] SN, int readblocknum1, int readblocknum2, int readblocknum3, out int[] len_readblocknum1, out byte[] data_readblocknum1, out int[] len_readblocknum2, out byte[] data_readblocknum2, out int[] len_readblocknum3, out byte[] data_readblocknum3);
    int m1CardWriteAndReadBlockData(int blocknum, int indatalen, in byte[] indata, out byte[] outdata, out int[] datalen);
    int m1CardValueOperationAndReadBlockData(int opertype, int operblocknum, int operamount, int operwritblocknum, out byte[] outdata, out int[] datalen);
    int ReadLogicCardData(int addr, int len, out byte[] outdata, out int[] datalen);
    int WriteLogicCardData(in byte[] pwd, int addr, int indatalen, in byte[] indata, out byte[] sw, out int[] swLen);
    int VerifyLogicCardPwd(in byte[] pwd, out byte[] sw, out int[] swLen);
    int Logic_ReadPWDegree(out byte[] PWDegree);
    int Logic_ModifyPW(int PWTYPE, in byte[] pwData);
    int NFCTagReadBlock(int blockaddr, out byte[] outdata, out int[] datalen);
    int NFCTagWriteBlock(int blockaddr, in byte[] indata);
    int L1_Contactless_wupa();
    int CardActivation(int mode, int param, out byte[] outData, out int[] outDataLen);
    int M0CardKeyAuth(in byte[] indata, int inlen, out byte[] uid, out int[] uid_len);
    int M0GetSignData(int lenth, out byte[] outdata, out int[] outlen);
    int MifareULCAuthenticate(in byte[] keychiper, int type);
    int rfRequst(int cmd, boolean repeat, int timeout, out byte[] atqb, out int[] len);
    int rfAnticoll(int cmd, int bcnt, out byte[] snr, out int[] len);
    int rfSelect(in byte[] snr, int ncas, out byte[] atqa, out int[] len);

    // BankCard: DESFire and FeliCa
    int DesFire_Auth(int keyNo, int keyType, int keyLen, in byte[] keyData);
    int DesFire_SelApp(int aidLen, in byte[] aidData, out byte[] outData, out int[] outDataLen);
    int DesFire_DelFile(int fileType, in byte[] aid_fidData, out byte[] outData, out int[] outDataLen);
    int DesFire_GetCardInfo(int mode, int id, out byte[] outData, out int[] outDataLen);
    int DesFire_ReadFile(int fileType, int fileId, int offset, int readLen, out byte[] outData, out int[] outDataLen);
    int DesFire_WriteFile(int fileType, int fileId, int offset, int writeLen, in byte[] writeData, out byte[] outData, out int[] outDataLen);
    int DesFire_CreatApp(int keySet, int keyNo, int fileNums, in byte[] aid_fidData, out byte[] outData, out int[] outDataLen);
    int DesFire_CreatFile(int fileType, int fileId, int fileSize, in byte[] accessData, in byte[] indata, out byte[] outData, out int[] outDataLen);
    int DesFire_CreatValueFile(int fileType, int fileId, int accessRights, in byte[] accessData, in byte[] lowLimitData, in byte[] upperLimitData, in byte[] value, int LimitCredit, out byte[] outData, out int[] outDataLen);
    int DesFire_CreatLine_CycleFile(int fileType, int fileId, int accessRights, in byte[] size, in byte[] maxCount, in byte[] indata, out byte[] outData, out int[] outDataLen);
    int DesFire_Comfirm_Cancel(int cmd, out byte[] outData, out int[] outDataLen);
    int DesFire_ValueFileOpr(int keyNo, int cmd, in byte[] value, out byte[] outData, out int[] outDataLen);
    int DesFire_ISO7816(in byte[] indata, out byte[] outData, out int[] outDataLen);
    int Felica_Open(int cardSlotNums, int sysEncode, int respType, out int[] outCardNums, out byte[] outData, out int[] outDataLen);
    int Felica_Transmit(in byte[] inData, int inDataLen, out byte[] outData, out int[] outDataLen);
    int openFelica();
    int transmitFelicaCmd(in byte[] apdu, int apdulen, int icno, out byte[] data, out int[] datalen);
    int closeCard(int icno);

    // BankCard: reader versions and serial tests
    int CLGetVersion(out byte[] Version, out int[] VersionLen, out byte[] Year, out int[] YearLen);
    int ScrdGetVersion(out byte[] Version, out int[] VersionLen, out byte[] Year, out int[] YearLen);
    int testSerialPort(int icno, in List<String> apdu, out byte[] data, out int[] datalen);
    int sendMultiAPDU(int psam, in byte[] indata, int inDatalen, out byte[] outData, out int[] outDataLen);
}
