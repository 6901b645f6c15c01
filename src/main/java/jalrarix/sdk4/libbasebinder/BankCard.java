/*
 * Gives apps one object for driving the terminal's card readers: magnetic stripe, contact IC,
 * contactless, PSAM, Mifare, DesFire, Felica and logic cards. Most methods pass their arguments
 * unchanged to mService, which the constructor binds once, and let any RemoteException reach the
 * caller. Six methods (sendAPDU, getCardSNFunction, openCloseCardReader, readContactlessInfo,
 * breakOffCommand, iccDetect) instead look up the "scservice" binder on every call and turn any
 * exception from the remote call into -1. parseART and parseMagnetic run locally and split
 * length-prefixed buffers that a read has already filled.
 */
package jalrarix.sdk4.libbasebinder;

import android.content.Context;
import android.os.RemoteException;
import android.util.Log;

import gedi.IBaseService;
import gedi.RandomService;

import java.util.List;

public class BankCard extends BinderConnector {
    /**
     * Log tag for every Log call in this class.
     */
    static final String TAG = "LibBankCard";
    //for psamIndex
    public static final byte CARD_TYPE_NORMAL = 0x00;
    public static final byte CARD_TYPE_INDUSTRY = 0x01;
    public static final byte CARD_TYPE_TEST = 0x01;
    //for Card Mode param for Complex Mode
    public static final int CARD_MODE_ICC = 0x0100;
    /**
     * Complex-mode flags use separate bits, so they combine by OR: ICC | MAG gives 0x0500.
     */
    public static final int CARD_MODE_PICC = 0x0200;
    public static final int CARD_MODE_MAG = 0x0400;
    /**
     * 0x0100 | 0x0200 | 0x0400 = 0x0700, which selects contact, contactless and stripe at once.
     */
    public static final int CARD_MODE_ALL = (CARD_MODE_ICC | CARD_MODE_PICC | CARD_MODE_MAG);
    /**
     * Both PSAM values keep the 0x0100 bit and add a high bit: 0x4000 for slot 1, 0x8000 for slot
     * 2.
     */
    public static final int CARD_MODE_PSAM1 = 0x4100;
    public static final int CARD_MODE_PSAM2 = 0x8100;
    /**
     * Evaluates to 0x0011.
     */
    public static final int CARD_MODE_NFC = 0x0010 + 0x0001;
    //composite mode
    public static final int CARD_NMODE_ICC = 0x01;
    /**
     * Composite-mode flags are single bits 1, 2 and 4, so ICC | MAG = 5.
     */
    public static final int CARD_NMODE_PICC = 0x02;
    public static final int CARD_NMODE_MAG = 0x04;

    //for readCard results
    public static final byte CARD_READ_BANKCARD = 0x00;
    public static final byte CARD_READ_MAGENC = 0x00;
    public static final byte CARD_READ_FAIL = 0x01;
    public static final byte CARD_READ_MAGENCFAIL = 0x02;
    public static final byte CARD_READ_TIMEOUT = 0x03;
    public static final byte CARD_READ_CANCELED = 0x04;
    public static final byte CARD_READ_ICDETACT = 0x05;
    public static final byte CARD_READ_MANUAL = 0x06;
    public static final byte CARD_READ_PICCDETACT = 0x07;
    public static final byte CARD_READ_PSAM1DETACT = 0x45;
    /**
     * Written as -123 because a Java byte only holds -128..127. -123 has the bit pattern 0x85,
     * which cannot be written directly as a byte literal.
     */
    public static final byte CARD_READ_PSAM2DETACT = -123;

    //for openCloseCardReader
    public static final byte CARD_READ_OPEN = 0x01;
    /**
     * OPEN (1) and CLOSE (2) are the operation values that openCloseCardReader passes on to the
     * service.
     */
    public static final byte CARD_READ_CLOSE = 0x02;

    //for Detact
    public static final int CARD_DETECT_EXIST = 1;
    public static final int CARD_DETECT_NOTEXIST = 0;

    /**
     * sendAPDU keeps only the high byte of these values as the slot. For example, 0x8100 gives
     * 0x81, 0x9100 gives 0x91 and 0xA100 gives 0xA1.
     */
    public static final int CARD_MODE_ICC_APDU = 0x8100;
    public static final int CARD_MODE_PSAM1_APDU = 0x9100;
    public static final int CARD_MODE_PSAM2_APDU = 0xA100;


    /**
     * Calls BinderConnector.getInstance before querying the binder and discards its result.
     * mService is set here and nowhere else, so every mService-backed method depends on this
     * lookup.
     */
    public BankCard(Context context) {
        BinderConnector.getInstance(context);
        mService = IBaseService.Stub.asInterface(queryBinder(BINDER_NONE));
    }

    /*************************************************************************************/
    /*******************************
     * 如下是刷卡函数实现的接口
     ******************************/
    /**
     * 刷卡函数说明<br>
     * 根据给定的超时时间和模式等待银行卡读写操作事件触发，完成读取银行卡信息和对IC卡的操作，或者返回读卡操作的原因
     *
     * @param CardType         选择交易的卡类型
     * @param CardMode    选择刷卡模式
     * @param TimeOut          超时时间
     * @param Data               输出数据
     * @param retlen2            输出数据长度
     * @param packageName      调用者包名
     * @return 服务返回的结果
     */
    public int readCard(byte CardType, int CardMode, int TimeOut, byte[] Data, int[] retlen2, String packageName) throws RemoteException {
        // Returns the service's result unchanged. Data and retlen2 are filled by the service, so
        // the caller must allocate Data large enough before calling.
        return mService.readCard(CardType, CardMode, TimeOut, Data, retlen2, packageName);
    }

    /**
     * 刷卡函数说明<br>
     * 根据给定的超时时间和模式等待银行卡读写操作事件触发，完成读取银行卡信息和对IC卡的操作，或者返回读卡操作的原因
     *
     * @param CardType         选择交易的卡类型
     * @param CardMode    选择刷卡模式
     * @param TimeOut          超时时间
     * @param Data               输出数据
     * @param retlen2            输出数据长度
     * @param pikIndex          PIK索引
     * @param makIndex          MAK索引
     * @param tdkIndex          TDK索引
     * @return 服务返回的结果
     */
    public int readCardIndex(byte CardType, int CardMode, int TimeOut, byte[] Data, int[] retlen2,
                             int pikIndex, int makIndex, int tdkIndex) throws RemoteException {
        // Same read flow as readCard, except that the PIK, MAK and TDK key indices are sent in
        // place of the caller's package name.
        return mService.readCardIndex(CardType, CardMode, TimeOut, Data, retlen2, pikIndex, makIndex, tdkIndex);
    }

    public int sendAPDU(int cardType, byte[] indata, int inlen, byte[] outdata, int[] outlen) throws RemoteException {
        Log.v(TAG, "-----sendAPDU---start--");
        // The binder is resolved again on every call and not cached. This lookup sits outside the
        // try, so only failures from the remote call itself are turned into -1.
        RandomService randomService = RandomService.Stub.asInterface(ServiceLookup.lookup("scservice"));
        try {
            // the card slot is carried in the second byte of cardType
            int result = randomService.sendAPDU(cardType >> 8 & 0xFF, indata, inlen, outdata, outlen, new byte[2]);
            Log.v(TAG, "-----sendAPDU---end--");
            return result;
        } catch (Exception e) {
            Log.e(TAG, "RemoteException " + e.toString());
        }
        return -1;
    }

    /**
     * outdata and len are handed to the remote call as is. On any exception from that call, the
     * method logs it and returns -1.
     */
    public int getCardSNFunction(byte[] outdata, int[] len) throws RemoteException {
        RandomService randomService = RandomService.Stub.asInterface(ServiceLookup.lookup("scservice"));
        try {
            Log.v(TAG, "-----getCardSNFunction-----");
            return randomService.getCardSNFunction(outdata, len);
        } catch (Exception e) {
            Log.e(TAG, "RemoteException " + e.toString());
        }
        return -1;
    }

    /**
     * readertype and operation are forwarded unchanged. -1 means the remote call threw, not
     * necessarily that the reader refused.
     */
    public int openCloseCardReader(int readertype, int operation) throws RemoteException {
        RandomService randomService = RandomService.Stub.asInterface(ServiceLookup.lookup("scservice"));
        try {
            Log.v(TAG, "-----sdkOpenCloseBankCardReader-----");
            return randomService.openCloseCardReader(readertype, operation);
        } catch (Exception e) {
            Log.e(TAG, "RemoteException " + e.toString());
        }
        return -1;
    }

    public int cardReaderDetact(int cardtype, int readertype, int cardmode, byte[] outdata, int[] datalength,
                                String packageName) throws RemoteException {
        // Goes through mService, so a RemoteException propagates instead of becoming -1. The
        // packageName is sent along with the detection request.
        return mService.cardReaderDetact(cardtype, readertype, cardmode, outdata, datalength, packageName);
    }

    /**
     * outdata and outlength are output buffers passed to the remote call. On exception the method
     * returns -1 and leaves them untouched by this code.
     */
    public int readContactlessInfo(byte[] outdata, int[] outlength) throws RemoteException {
        RandomService randomService = RandomService.Stub.asInterface(ServiceLookup.lookup("scservice"));
        try {
            Log.v(TAG, "-----readContactlessInfo----");
            return randomService.readContactlessInfo(outdata, outlength);
        } catch (Exception e) {
            Log.e(TAG, "RemoteException " + e.toString());
        }
        return -1;
    }

    /**
     * Logs before the try, so the log line appears even when the call then fails and -1 is
     * returned.
     */
    public int breakOffCommand() throws RemoteException {
        RandomService randomService = RandomService.Stub.asInterface(ServiceLookup.lookup("scservice"));
        Log.v(TAG, "-----breakOffCommand-----");
        try {
            return randomService.breakOffCommand();
        } catch (Exception e) {
            Log.e(TAG, "RemoteException " + e.toString());
        }
        return -1;
    }

    /**
     * PICC 检测是否有卡
     */
    public int piccDetect() throws RemoteException {
        // Uses mService, while iccDetect uses the per-call scservice binder. The two detection
        // calls therefore report failure differently: this one throws, iccDetect returns -1.
        return mService.piccDetect();
    }

    /**
     * Returns the remote result on success and -1 if the call throws. Unlike the other scservice
     * calls, it logs nothing on success.
     */
    public int iccDetect() throws RemoteException {
        RandomService randomService = RandomService.Stub.asInterface(ServiceLookup.lookup("scservice"));
        try {
            return randomService.iccDetect();
        } catch (Exception e) {
            Log.e(TAG, "RemoteException " + e.toString());
        }
        return -1;
    }

    /**
     * 将字节流数组转换为hex格式的字符串
     *
     * @param src 字节流数组
     * @param len 需转换的长度
     * @return 字符串
     */
    private static String bytesToHexString(byte[] src, int len) {
        // Returns null when len is zero or negative. Otherwise it reads src[0..len-1], so len must
        // not exceed src.length.
        Log.v(TAG, "-----bytesToHexString-----");
        StringBuilder stringBuilder = new StringBuilder();
        if (len <= 0) {
            return null;
        } else {
            for (int i = 0; i < len; i++) {
                // Masking with 0xFF turns a signed byte such as -1 into 255, so toHexString gives
                // "ff" instead of a sign-extended "ffffffff".
                int v = src[i] & 0xFF;
                String hv = Integer.toHexString(v);
                // toHexString drops leading zeros, so 0x0A gives "a". The prepended 0 keeps every
                // byte at two lowercase digits, for example "0a".
                if (hv.length() < 2) {
                    stringBuilder.append(0);
                }
                stringBuilder.append(hv);
            }
            return stringBuilder.toString();
        }
    }

    /**
     * <b>解析ART数组中的真实值</b>
     *
     * @param ART       ART
     * @param ARTLen    ART长度
     * @param outART    存放ART真实值的数组
     * @param outARTLen outART的长度
     * @return <font color="green"><b>成功:</b></font><br/>
     * 0<br>
     * <font color="red"><b>失败:</b></font><br/>
     * -1<br>
     */
    public int parseART(byte[] ART, int ARTLen, byte[] outART, int outARTLen[]) {
        Log.v(TAG, "-----getART-----");
        // Layout is byte 0 (skipped), byte 1 holding the payload length, then the payload from
        // index 2. For example, ART = {x, 3, a, b, c} with ARTLen 5 yields outARTLen[0] = 3 and
        // outART = {a, b, c}.
        if (ARTLen > 2) {
            // The length byte is widened from a signed byte to int. outART must hold at least that
            // many bytes, or arraycopy throws.
            outARTLen[0] = ART[1];
            System.arraycopy(ART, 2, outART, 0, outARTLen[0]);
            return 0;
        } else {
            return -1;
        }
    }

    /**
     * <b>解析3个磁道的数组中的真实值</b>
     *
     * @param Magnetic     磁道
     * @param MagneticLen  磁道长度
     * @param outStr1      存放Str1真实值的数组
     * @param outStr1Len   outStr1的长度
     * @param outStr2      存放Str2真实值的数组
     * @param outStr2Len   outStr2的长度
     * @param outStr3      存放Str3真实值的数组
     * @param outStr3Len   outStr3的长度
     * @return <font color="green"><b>成功:</b></font><br/>
     * 0<br>
     * <font color="red"><b>失败:</b></font><br/>
     * -1<br>
     */
    public int parseMagnetic(byte[] Magnetic, int MagneticLen, byte[] outStr1, int outStr1Len[],
                             byte[] outStr2, int outStr2Len[], byte[] outStr3, int outStr3Len[]) {
        Log.v(TAG, "-----parseMagnetic-----");
        // Expected buffer: byte 0 skipped, bytes 1 to 3 holding the lengths of tracks 1 to 3, then
        // the three tracks packed back to back from index 4.
        if (MagneticLen > 2) {
            outStr1Len[0] = Magnetic[1];
            outStr2Len[0] = Magnetic[2];
            outStr3Len[0] = Magnetic[3];
            // start moves past each track in turn. With lengths 2, 3 and 0, track 1 is
            // Magnetic[4..5], track 2 is Magnetic[6..8], and track 3 copies nothing.
            int start = 4;
            // A zero or negative length skips the copy, but start still advances by that value on
            // the next line.
            if (outStr1Len[0] > 0) {
                for (int i = 0; i < outStr1Len[0]; i++) {
                    outStr1[i] = Magnetic[i + start];
                }
            }
            start += outStr1Len[0];
            if (outStr2Len[0] > 0) {
                for (int i = 0; i < outStr2Len[0]; i++) {
                    outStr2[i] = Magnetic[i + start];
                }
            }
            start += outStr2Len[0];
            if (outStr3Len[0] > 0) {
                for (int i = 0; i < outStr3Len[0]; i++) {
                    outStr3[i] = Magnetic[i + start];
                }
            }
            start += outStr3Len[0];
            return 0;
        } else {
            return -1;
        }
    }

    public int icsLotPower(int slottype, int operationtype, int time, byte[] ATRData, int[] ATRLen)
            throws RemoteException {
        // Powers or otherwise operates the IC slot according to operationtype. The answer bytes
        // land in ATRData, with their count in ATRLen.
        return mService.icsLotPower(slottype, operationtype, time, ATRData, ATRLen);
    }

    public int m1CardKeyAuth(int keytype, int blocknum, int keylen, byte[] key, int SNlen, byte[] SN)
            throws RemoteException {
        // The service requires output buffers here, but this wrapper allocates throwaway ones.
        // Whatever the service writes into them is lost, and only the int result reaches the
        // caller.
        byte[] tmpData = new byte[255];
        int[] tmpLength = new int[1];
        return mService.m1CardKeyAuth(keytype, blocknum, keylen, key, SNlen, SN, tmpData, tmpLength);
    }

    public int m1CardReadBlockData(int blocknum, byte[] outdata, int[] datalen)
            throws RemoteException {
        return mService.m1CardReadBlockData(blocknum, outdata, datalen);
    }

    public int m1CardWriteBlockData(int blocknum, int indatalen, byte[] indata)
            throws RemoteException {
        // Same throwaway 255-byte buffer and length holder as in m1CardKeyAuth. A caller who needs
        // the response must use m1CardWriteAndReadBlockData.
        byte[] tmpData = new byte[255];
        int[] tmpLength = new int[1];
        return mService.m1CardWriteBlockData(blocknum, indatalen, indata, tmpData, tmpLength);
    }

    public int m1CardValueOperation(int opertype, int operblocknum, int operamount,
                                    int operwritblocknum) throws RemoteException {
        // The response to the value operation is discarded. m1CardValueOperationAndReadBlockData
        // instead returns the data through caller-supplied buffers.
        byte[] tmpData = new byte[255];
        int[] tmpLength = new int[1];
        return mService.m1CardValueOperation(opertype, operblocknum, operamount,
                operwritblocknum, tmpData, tmpLength);
    }

    public int ReadLogicCardData(int addr, int len, byte[] outdata, int[] datalen)
            throws RemoteException {
        return mService.ReadLogicCardData(addr, len, outdata, datalen);
    }

    public int WriteLogicCardData(byte[] pwd, int addr, int indatalen, byte[] indata)
            throws RemoteException {
        // A 10-byte status buffer and its length are passed for the service to fill and are then
        // dropped.
        byte[] tmpSw = new byte[10];
        int[] tmpLen = new int[1];
        return mService.WriteLogicCardData(pwd, addr, indatalen, indata, tmpSw, tmpLen);
    }

    public int NFCTagReadBlock(int blockaddr, byte[] outdata, int[] datalen)
            throws RemoteException {
        return mService.NFCTagReadBlock(blockaddr, outdata, datalen);
    }

    public int NFCTagWriteBlock(int blockaddr, byte[] indata) throws RemoteException {
        return mService.NFCTagWriteBlock(blockaddr, indata);
    }

    public int L1_Contactless_wupa() throws RemoteException {
        return mService.L1_Contactless_wupa();
    }

    public int Felica_Open(int cardSlotNums, int sysEncode, int respType,
                           int[] outCardNums, byte[] outData, int[] outDataLen) throws RemoteException {
        return mService.Felica_Open(cardSlotNums, sysEncode, respType,
                outCardNums, outData, outDataLen);
    }

    public int Felica_Transmit(byte[] inData, int inDataLen, byte[] outData, int[] outDataLen)
            throws RemoteException {
        return mService.Felica_Transmit(inData, inDataLen, outData, outDataLen);
    }

    public int CardActivation(byte[] outData, int[] outDataLen) throws RemoteException {
        // The two leading arguments to the service are always fixed at 0, so callers cannot choose
        // them through this wrapper.
        return mService.CardActivation(0, 0, outData, outDataLen);
    }

    public int VerifyLogicCardPwd(byte[] pwd) throws RemoteException {
        byte[] tmpSw = new byte[10];
        int[] tmpLen = new int[1];
        // As with WriteLogicCardData, the status bytes the service writes are discarded and only
        // the int result is returned.
        return mService.VerifyLogicCardPwd(pwd, tmpSw, tmpLen);
    }

    public int DesFire_Auth(int keyNo, int keyType, int keyLen, byte[] keyData)
            throws RemoteException {
        return mService.DesFire_Auth(keyNo, keyType, keyLen, keyData);
    }

    public int DesFire_SelApp(int aidLen, byte[] aidData, byte[] outData, int[] outDataLen)
            throws RemoteException {
        return mService.DesFire_SelApp(aidLen, aidData, outData, outDataLen);
    }

    public int DesFire_DelFile(int fileType, byte[] aid_fidData, byte[] outData, int[] outDataLen)
            throws RemoteException {
        return mService.DesFire_DelFile(fileType, aid_fidData, outData, outDataLen);
    }

    public int DesFire_GetCardInfo(int mode, int id, byte[] outData, int[] outDataLen)
            throws RemoteException {
        return mService.DesFire_GetCardInfo(mode, id, outData, outDataLen);
    }

    public int DesFire_ReadFile(int fileType, int fileId, int offset, int readLen, byte[] outData,
                                int[] outDataLen) throws RemoteException {
        return mService.DesFire_ReadFile(fileType, fileId, offset, readLen, outData, outDataLen);
    }

    public int DesFire_WriteFile(int fileType, int fileId, int offset, int writeLen,
                                 byte[] writeData, byte[] outData, int[] outDataLen) throws RemoteException {
        // writeLen and writeData go to the service unchanged. Any card response comes back in
        // outData and outDataLen.
        return mService.DesFire_WriteFile(fileType, fileId, offset, writeLen, writeData, outData, outDataLen);
    }

    public int DesFire_CreatApp(int keySet, int keyNo, int fileNums, byte[] aid_fidData,
                                byte[] outData, int[] outDataLen) throws RemoteException {
        return mService.DesFire_CreatApp(keySet, keyNo, fileNums, aid_fidData, outData, outDataLen);
    }

    public int DesFire_CreatFile(int fileType, int fileId, int fileSize, byte[] accessData,
                                 byte[] indata, byte[] outData, int[] outDataLen) throws RemoteException {
        return mService.DesFire_CreatFile(fileType, fileId, fileSize, accessData, indata, outData, outDataLen);
    }

    public int DesFire_CreatValueFile(int fileType, int fileId, int accessRights, byte[] accessData,
                                      byte[] lowLimitData, byte[] upperLimitData, byte[] value, int LimitCredit,
                                      byte[] outData, int[] outDataLen) throws RemoteException {
        // Every limit, value and access array is forwarded by reference. This wrapper neither
        // checks their lengths nor copies them.
        return mService.DesFire_CreatValueFile(fileType, fileId, accessRights, accessData, lowLimitData,
                upperLimitData, value, LimitCredit, outData, outDataLen);
    }

    public int DesFire_CreatLine_CycleFile(int fileType, int fileId, int accessRights, byte[] size,
                                           byte[] maxCount, byte[] indata, byte[] outData, int[] outDataLen)
            throws RemoteException {
        return mService.DesFire_CreatLine_CycleFile(fileType, fileId, accessRights, size, maxCount,
                indata, outData, outDataLen);
    }

    public int DesFire_Comfirm_Cancel(int cmd, byte[] outData, int[] outDataLen)
            throws RemoteException {
        return mService.DesFire_Comfirm_Cancel(cmd, outData, outDataLen);
    }

    public int DesFire_ValueFileOpr(int keyNo, int cmd, byte[] value, byte[] outData, int[] outDataLen)
            throws RemoteException {
        return mService.DesFire_ValueFileOpr(keyNo, cmd, value, outData, outDataLen);
    }

    public int DesFire_ISO7816(byte[] indata, byte[] outData, int[] outDataLen)
            throws RemoteException {
        // indata goes to the card's ISO 7816 interface without a separate length argument.
        return mService.DesFire_ISO7816(indata, outData, outDataLen);
    }

    public int Logic_ReadPWDegree(byte[] PWDegree) throws RemoteException {
        return mService.Logic_ReadPWDegree(PWDegree);
    }

    public int Logic_ModifyPW(int PWTYPE, byte[] pwData) throws RemoteException {
        return mService.Logic_ModifyPW(PWTYPE, pwData);
    }

    public int CLGetVersion(byte[] Version, int[] VersionLen, byte[] Year, int[] YearLen)
            throws RemoteException {
        return mService.CLGetVersion(Version, VersionLen, Year, YearLen);
    }

    public int ScrdGetVersion(byte[] Version, int[] VersionLen, byte[] Year, int[] YearLen)
            throws RemoteException {
        return mService.ScrdGetVersion(Version, VersionLen, Year, YearLen);
    }

    /**
     * The uid and its length are returned through uid and uid_len.
     */
    public int M0CardKeyAuth(byte[] indata, int inlen, byte[] uid, int[] uid_len)
            throws RemoteException {
        return mService.M0CardKeyAuth(indata, inlen, uid, uid_len);
    }

    public int M0GetSignData(int lenth, byte[] outdata, int[] outlen) throws RemoteException {
        return mService.M0GetSignData(lenth, outdata, outlen);
    }

    public int MifareULCAuthenticate(byte[] keychiper, int type) throws RemoteException {
        return mService.MifareULCAuthenticate(keychiper, type);
    }

    public int m1CardKeyAuthAndReadBlockData(int keytype, int blocknum, int keylen, byte[] key,
                                             int SNlen, byte[] SN,int readblocknum1, int readblocknum2, int readblocknum3,
                                             int[] len_readblocknum1,byte[] data_readblocknum1, int[] len_readblocknum2,
                                             byte[] data_readblocknum2, int[] len_readblocknum3, byte[] data_readblocknum3)
            throws RemoteException
    {
        // Authenticates once and then reads three blocks in one service call. Each block number is
        // paired with its own length and data output arrays, in the order given.
        return mService.m1CardKeyAuthAndReadBlockData(keytype, blocknum, keylen, key,
                SNlen, SN, readblocknum1, readblocknum2,  readblocknum3,
                len_readblocknum1, data_readblocknum1, len_readblocknum2,
                data_readblocknum2, len_readblocknum3,data_readblocknum3);
    }

    public int m1CardWriteAndReadBlockData(int blocknum, int indatalen, byte[] indata,
                                           byte[] outdata, int[] datalen) throws RemoteException
    {
        // Unlike m1CardWriteBlockData, this variant returns the service's output through the
        // caller's outdata and datalen.
        return mService.m1CardWriteAndReadBlockData(blocknum, indatalen, indata, outdata, datalen);
    }

    public int m1CardValueOperationAndReadBlockData(int opertype, int operblocknum, int operamount,
                                                    int operwritblocknum, byte[] outdata, int[] datalen)
            throws RemoteException
    {
        return mService.m1CardValueOperationAndReadBlockData(opertype, operblocknum, operamount,
                operwritblocknum, outdata, datalen);
    }

    public int readCardms(byte CardType, int CardMode, int TimeOut, byte[] Data, int[] retlen2, String packageName) throws RemoteException {
        // Takes the same parameters as readCard but calls a different service method, readCardms.
        return mService.readCardms(CardType, CardMode, TimeOut, Data, retlen2, packageName);
    }


    public int emvGuiHalt() throws RemoteException{
        return mService.emvGuiHalt();
    }

    public int rfRequst(int cmd,boolean repeat,int timeout,byte[] atqb,int[] len) throws RemoteException{
        // Forwards the request command, repeat flag and timeout. The answer bytes come back in
        // atqb and their count in len[0].
        return mService.rfRequst(cmd,repeat,timeout,atqb,len);
    }

    public int rfAnticoll(int cmd, int bcnt, byte[] snr, int[] len) throws RemoteException{
        return mService.rfAnticoll(cmd,bcnt,snr,len);
    }

    public int rfSelect(byte[] snr, int ncas, byte[] atqa, int[] len) throws RemoteException{
        // The selected card's answer is written to atqa, and its length to len.
        return mService.rfSelect(snr,ncas,atqa,len);
    }

    public void setCardTypeValidity(int CardType,int ValidFalg) throws RemoteException{
        // Returns nothing, so a caller has no result code to check. Only a RemoteException signals
        // failure.
        mService.setCardTypeValidity(CardType,ValidFalg);
    }

    public int getCardTypeValidity(int CardType) throws RemoteException{
        return mService.getCardTypeValidity(CardType);
    }

    public int enableAutoCheckCard(int waitconfirm,int enable) throws RemoteException{
        return mService.enableAutoCheckCard(waitconfirm, enable);
    }

    public int isMitec() throws RemoteException{
        return mService.isMitec();
    }

    public int waitCard(int cardMode, int timeout, byte[] extbuf, int extbuflen, int icno, byte[] data, int[] datalen) throws RemoteException {
        // extbuf and extbuflen are forwarded together. data and datalen receive the service's
        // output.
        return mService.waitCard(cardMode, timeout, extbuf, extbuflen, icno, data, datalen);
    }

    public int openFelica() throws RemoteException{
        return mService.openFelica();
    }

    public int transmitFelicaCmd(byte[] apdu, int apdulen, int icno,byte[] data, int[] datalen) throws RemoteException {
        // icno identifies the card for the command. closeCard uses the same number.
        return mService.transmitFelicaCmd(apdu, apdulen, icno,data,datalen);
    }

    public int closeCard(int icno) throws RemoteException {
        return mService.closeCard(icno);
    }

    public String getMagCardTrack2Data() throws RemoteException {
        return mService.getMagCardTrack2Data();
    }

    public int setEnableLog(boolean isLog) throws RemoteException {
        return mService.setEnableLog(isLog);
    }


    public int testSerialPort(int icno, List<String> apdu, int apdulen,byte[] data, int[] datalen) throws RemoteException {
        // The APDUs are passed as a list of strings together with the data and datalen output
        // arrays.
        return mService.testSerialPort(icno, apdu,data,datalen);
    }

    public int sendMultiAPDU(int psam, byte[] indata, int inDatalen, byte[] outData, int []outDataLen) throws RemoteException {
        // Goes through mService, and psam is forwarded as is. Unlike in sendAPDU, no byte is
        // shifted out of it.
        return mService.sendMultiAPDU(psam, indata,inDatalen,outData, outDataLen);
    }
}
