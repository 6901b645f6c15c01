/*
 * Exercises Core against the terminal's base service and scservice. Each test calls one feature
 * group, then checks the service calls recorded through AppOnTerminal, their order and some of
 * their arguments. Several tests also pin values Core works out itself: fixed arguments, the EMV
 * PIN flag word, pinpad config records, the device fingerprint and readDeviceSN. Many SDK names
 * reach the service renamed, such as Get_KeySign as getKeySign or EmvLib_GetPrintStatus as
 * getPrintStatus.
 */
package jalrarix.sdk4.libbasebinder;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.os.Build;
import android.os.RemoteException;

import gedi.DecodeCallback;
import gedi.DecodeConfig;
import gedi.IBaseCallback;
import gedi.ScannerCallback;
import gedi.SecurityChipData;
import gedi.SpeechCallback;

import jalrarix.sdk4.base.service.BaseService;
import jalrarix.sdk4.base.service.Terminal;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowServiceManager;

import java.util.Collections;
import java.util.List;

import javax.crypto.Cipher;

@RunWith(RobolectricTestRunner.class)
public class CoreTest extends AppOnTerminal {
    private Core core;
    /**
     * One scratch buffer serves as both input and output in many calls, since only the recorded
     * calls are checked.
     */
    private final byte[] buf = new byte[32];
    private final int[] len = new int[1];
    /**
     * Returns 0 and is used only as an argument the service receives.
     */
    private final IBaseCallback callback = new IBaseCallback.Stub() {
        @Override
        public int onCallback(int commandId, byte[] data, byte[] outData, int[] outDataLen) {
            return 0;
        }
    };

    @Before
    public void startCore() throws Exception {
        core = Terminal.offMain(() -> new Core(app));
        // Construction itself sends setPackageName, so the record is emptied again after building
        // core.
        base.calls.clear();
    }

    /** Job 2: both constructors name the caller, the second after a reset when asked. */
    @Test
    public void coreStartSendsTheCallersName() throws Exception {
        // With true the constructor sends reset before setPackageName; with false it sends only
        // setPackageName.
        Terminal.offMain(() -> new Core(app, true));
        Terminal.offMain(() -> new Core(app, false));
        core.setPackageName("other.app");
        core.setCheckPackageName(true);
        assertCalls("reset", "setPackageName", "setPackageName", "setPackageName", "setCheckPackageName");
        assertEquals("other.app", args("setPackageName")[0]);
        // The plain constructor sends the app's own package name, which becomes the latest
        // setPackageName argument.
        Terminal.offMain(() -> new Core(app));
        assertEquals(app.getPackageName(), args("setPackageName")[0]);
    }

    /** Job 4: every PIN entry call reaches the PIN pad. */
    @Test
    public void pinEntry() throws Exception {
        byte[] key = new byte[8], pan = new byte[16];
        base.answers.put("startPinInput", 7);
        // The answer set for startPinInput comes back as 7.
        assertEquals(7, core.startPinInput(30, "PIN", 0, 4, 12, 0, key, 16, pan, callback));
        core.startPinInputForIPEK(30, "PIN", 0, 4, 12, 0, key, 16, pan, callback);
        core.startPinInputForIPEKEx(30, 2, 0, 4, 12, 0, key, 16, pan, callback);
        core.startPinInputOff(30, 0, 4, 12, 3, buf, callback);
        core.startPinInputOffLineForSingle(30, 0, 4, 12, 3, buf, 1, buf, len, callback);
        core.startPinInputDelay(30, 0, 4, 12, 0, buf, 1, buf, 3, callback);
        core.startPinInputInAccessibilityMode(30, "PIN", 0, 4, 12, 0, key, 16, pan, callback);
        core.startPanOrDataInput(30, 4, 19, 1, callback);
        core.configEMVPINSetting("PIN", 30, 4, 12, 0, false, true, true, false, false, false);
        core.setStartPinpadCallbackTimeout(20);
        core.setDelayPin(true);
        core.getDelayPinBlock("PIN", buf);
        core.pinPadRotation();
        core.getOfflinePINTryCounter(1, buf, len);
        core.config8BINsSupport(1, 2, 8);
        core.setSupportSM(true);
        // configEMVPINSetting appears as a second startPinInput, and both pinpad settings appear
        // as setPinpadConfig.
        assertCalls("startPinInput", "startPinInputForIPEK", "startPinInputForIPEKEx", "startPinInputOff",
                "startPinInputOffLineForSingle", "startPinInputDelay", "startPinInputInAccessibilityMode",
                "startPanOrDataInput", "startPinInput", "setPinpadConfig", "setPinpadConfig", "getDelayPinBlock",
                "pinPadRotation", "getOfflinePINTryCounter", "config8BINsSupport", "setSupportSM");
    }

    /** Offline entry sends pinflag 0, the delayed block mode 0, and 8-BIN settings as low bytes. */
    @Test
    public void pinEntryFixedArguments() throws Exception {
        core.startPinInputOff(30, 1, 4, 12, 3, buf, callback);
        // The pinflag passed as 1 is sent as 0 in the fifth argument.
        assertEquals(0, args("startPinInputOff")[4]);
        core.getDelayPinBlock("PIN", buf);
        assertEquals(0, args("getDelayPinBlock")[1]);
        // Each setting is cut to its low byte, so 264 is sent as 264 - 256 = 8.
        core.config8BINsSupport(6, 2, 264);
        assertArrayEquals(new byte[]{6, 2, 8}, (byte[]) args("config8BINsSupport")[0]);
    }

    /** configEMVPINSetting's flag word, 60 s default, DUKPT branch and RemoteException path. */
    @Test
    public void configEMVPINSettingFlagsTimeoutAndBranch() throws Exception {
        core.configEMVPINSetting("PIN", 0, 4, 12, 0, false, true, true, false, true, false);
        Object[] sent = args("startPinInput");
        // A timeout of 0 is sent as 60.
        assertEquals(60, sent[0]);
        // These flag values give the flag word 0x55.
        assertEquals(0x55, sent[2]);
        core.configEMVPINSetting("PIN", -5, 4, 12, 0, false, false, false, false, false, false);
        // A timeout of -5 is sent as given.
        assertEquals(-5, args("startPinInput")[0]);
        // All flags false give 0x04.
        assertEquals(0x04, args("startPinInput")[2]);
        // The fifth argument 1 routes the call to startPinInputForIPEK, with flag word 0xF5 and
        // timeout 30 unchanged.
        core.configEMVPINSetting("PIN", 30, 4, 12, 1, true, true, true, true, true, true);
        assertEquals(0xF5, args("startPinInputForIPEK")[2]);
        assertEquals(30, args("startPinInputForIPEK")[0]);
        base.answers.put("startPinInput", new RemoteException("pin pad gone"));
        // A RemoteException from the service turns into -1.
        assertEquals(-1, core.configEMVPINSetting("PIN", 30, 4, 12, 0, false, true, true, false, false, false));
    }

    /** The pinpad config records: command, item, length 1, then the value's low byte. */
    @Test
    public void pinpadConfigRecords() throws Exception {
        core.setStartPinpadCallbackTimeout(300);
        // 300 is 256 + 44, so the value byte is 44; the record is command 1, item 11, length 1.
        assertArrayEquals(new byte[]{1, 11, 1, 44}, (byte[]) args("setPinpadConfig")[0]);
        core.setDelayPin(true);
        // setDelayPin writes item 15 with 1 for true and 0 for false.
        assertArrayEquals(new byte[]{1, 15, 1, 1}, (byte[]) args("setPinpadConfig")[0]);
        core.setDelayPin(false);
        assertArrayEquals(new byte[]{1, 15, 1, 0}, (byte[]) args("setPinpadConfig")[0]);
    }

    /** Job 5: the fingerprint is 8 hex characters of the second device encryption. */
    @Test
    public void deviceFingerprint() throws Exception {
        String fingerprint = core.getDeviceEncryptData("SN0001234567", "1234");
        // Two device encryptions per fingerprint.
        assertCalls("dataEnDecryptDeviceEx", "dataEnDecryptDeviceEx");
        // The fingerprint is the first 8 hex characters of the latest call's output buffer, its
        // tenth argument.
        assertEquals(HexEncoder.toHex((byte[]) args("dataEnDecryptDeviceEx")[9]).substring(0, 8), fingerprint);
        base.answers.put("dataEnDecryptDeviceEx", 5);
        // A non-zero result from the device encryption gives an empty string.
        assertEquals("", core.getDeviceEncryptData("SN0001234567", "1234"));
    }

    /** Zero padding to whole 16-byte groups, the XOR fold, and both encryptions, worked by hand. */
    @Test
    public void deviceFingerprintPaddingAndFold() throws Exception {
        Cipher device = Cipher.getInstance("AES/ECB/NoPadding");
        device.init(Cipher.ENCRYPT_MODE, BaseService.DEVICE_KEY);
        // "SERIAL-0000000001" plus "seed" is 21 bytes, so bytes 16 to 20 wrap onto fold[0..4].
        // "SERIAL-0001" plus "seed" is 15 bytes, so fold[15] stays 0 as padding.
        for (String serial : new String[]{"SERIAL-0000000001", "SERIAL-0001"}) {
            byte[] data = (serial + "seed").getBytes("US-ASCII");
            byte[] fold = new byte[16];
            for (int i = 0; i < data.length; i++) {
                fold[i % 16] ^= data[i];
            }
            // 16 folded bytes become 32 hex characters, split into two 16-character ASCII blocks
            // that each fill one AES block, as NoPadding needs.
            String hex = HexEncoder.toHex(fold);
            byte[] first = device.doFinal(hex.substring(0, 16).getBytes("US-ASCII"));
            byte[] tail = hex.substring(16).getBytes("US-ASCII");
            for (int i = 0; i < 16; i++) {
                first[i] ^= tail[i];
            }
            // The first block is encrypted, XORed with the second block and encrypted again, and
            // the first 8 hex characters of that result are kept.
            String expected = HexEncoder.toHex(device.doFinal(first)).substring(0, 8);
            assertEquals(expected, core.getDeviceEncryptData(serial, "seed"));
        }
    }

    /** Job 6: random bytes come from scservice; -1 when scservice is absent. */
    @Test
    public void randomNumbers() throws Exception {
        byte[] random = new byte[8];
        assertEquals(0, core.genereateRandomNum(8, random));
        // Eight zero bytes would mean nothing was filled in.
        assertFalse(java.util.Arrays.equals(new byte[8], random));
        assertEquals(Collections.singletonList("generateRandom"), Terminal.scservice.calls);
        ShadowServiceManager.setServiceAvailability("scservice", false);
        // With scservice unregistered, no random bytes are fetched and the result is -1.
        assertEquals(-1, core.genereateRandomNum(8, random));
    }

    /** Job 7: encryption and MAC calls reach the key store and return its result. */
    @Test
    public void encryptionAndMac() throws Exception {
        byte[] iv = new byte[8];
        base.answers.put("getMac", 9);
        core.dataEnDecrypt(buf, 16, buf, len);
        core.dataEnDecryptEx(2, 0, "KEY", 1, 8, iv, 16, buf, 0, buf, len);
        core.dataEnDecryptExIndex(3, 2, 0, 1, 8, iv, 16, buf, 0, buf, len);
        core.dataEnDecryptForIPEK(2, 0, "KEY", 1, 8, iv, 16, buf, 0, buf, len);
        core.dataEnDecryptForIPEKEx(2, 0, 1, 1, 8, iv, 16, buf, 0, buf, len);
        core.dataEnDecryptForAesDukpt(1, 0, "KEY", 1, 8, iv, 16, buf, 0, buf, len);
        // The set answer 9 comes back from getMac.
        assertEquals(9, core.getMac(buf, 16, buf, len));
        core.getMacEx("KEY", 8, iv, 16, buf, 0, buf, len);
        core.getMacExIndex(3, 2, 8, iv, 16, buf, 0, buf, len);
        core.getMacWithAlgorithm("KEY", 2, 8, iv, 16, buf, 0, buf, len);
        core.getMacForIPEK("KEY", 2, 8, iv, 16, buf, 0, buf, len);
        core.getMacForIPEKEx(1, 2, 8, iv, 16, buf, 0, buf, len);
        core.getMacForAesDukpt("KEY", 1, 8, iv, 16, buf, 0, buf, len);
        core.Get_KeySign(1, 2, 4, buf, 4, buf, buf);
        core.getSpID(buf, len);
        assertCalls("dataEnDecrypt", "dataEnDecryptEx", "dataEnDecryptExIndex", "dataEnDecryptForIPEK",
                "dataEnDecryptForIPEKEx", "dataEnDecryptForAesDukpt", "getMac", "getMacEx", "getMacExIndex",
                "getMacWithAlgorithm", "getMacForIPEK", "getMacForIPEKEx", "getMacForAesDukpt", "getKeySign", "getSpID");
    }

    /** Job 8: device information and clock; readDeviceSN is built here without a service call. */
    @Test
    public void deviceInformationAndClock() throws Exception {
        core.getDateTime(buf);
        core.setDateTime(buf);
        core.readSN(buf, len);
        core.writeSN(buf, 8);
        // readDeviceSN is built locally from a fixed prefix and Build.SERIAL; it never appears in
        // the recorded calls.
        assertEquals("00001004" + Build.SERIAL, core.readDeviceSN());
        // String calls echo the method name when no answer is set.
        assertEquals("getSystemSn", core.getSystemSn());
        core.getBatteryLevel(buf);
        core.getTamper(buf, len);
        core.enableTamper(buf, len);
        core.clearTamperStatus();
        core.getDevicesVersion(buf, len);
        core.getDevicesVersionSTM(buf, len);
        assertEquals("getSDKVersion", core.getSDKVersion());
        assertEquals("getSCVersion", core.getSCVersion());
        assertEquals("getFirmWareNumber", core.getFirmWareNumber());
        assertEquals("getFinanCertVersion", core.getFinanCertVersion());
        core.getSPKernelVersion(buf, len);
        core.getGMStatus(buf, len);
        core.getDeviceStatus(buf, len);
        core.EmvLib_GetPrintStatus(buf, len);
        assertCalls("getDateTime", "setDateTime", "readSN", "writeSN", "getSystemSn", "getBatteryLevel", "getTamper",
                "enableTamper", "clearTamperStatus", "getDevicesVersion", "getDevicesVersionSTM", "getSDKVersion",
                "getSCVersion", "getFirmWareNumber", "getFinanCertVersion", "getSPKernelVersion", "getGMStatus",
                "getDeviceStatus", "getPrintStatus");
    }

    /** Job 9: buzzer and LEDs. */
    @Test
    public void buzzerAndLeds() throws Exception {
        core.buzzer();
        core.buzzerEx(3);
        core.buzzerEx(2, 1, 3);
        core.buzzerFrequencyEx(100, 0, 2000);
        core.led(1, 0, 1, 0, 1);
        core.ledFlash(1, 0, 0, 1, 100, 100, 3);
        core.ledExpand(255, 0, 0);
        core.ControlLedFlash(1, 100, 100, 1000);
        assertCalls("buzzer", "buzzerEx", "buzzerWithFrequencyLevel", "buzzerFrequencyEx", "led", "ledFlash",
                "ledExpand", "controlLedFlash");
        // The three-argument buzzerEx is sent as buzzerWithFrequencyLevel, with its arguments
        // unchanged.
        assertArrayEquals(new Object[]{2, 1, 3}, args("buzzerWithFrequencyLevel"));
    }

    /** Job 10: the decoder and the hardware scanner; decode_Init sets the camera after init. */
    @Test
    public void decoderAndScanner() throws Exception {
        DecodeCallback decoded = new DecodeCallback.Stub() {
        };
        // Without a camera id only decodeInit is sent; with one, decodeInit is followed by
        // decodeSetCameraId; with a config, decodeInitWithConfig is sent.
        core.decode_Init(decoded);
        core.decode_Init(1, decoded);
        core.decode_Init(new DecodeConfig(), decoded);
        core.decode_StartSingleScan(5000);
        core.decode_StartMultiScan(5000);
        core.decode_StartContinuousScan(5000);
        core.decode_SetMaxMultiReadCount(4);
        core.decode_SetLightsMode(1);
        core.decode_setCameraId(0);
        core.decode_StopScan();
        core.decode_Close();
        core.checkHardwareScannerSupported();
        core.setScanMode(1);
        core.setScannerCallback(new ScannerCallback.Stub() {
        });
        core.scanEnable();
        core.startScan();
        core.stopScan();
        core.scanDisable();
        assertSame(decoded, args("decodeInitWithConfig")[1]);
        assertCalls("decodeInit", "decodeInit", "decodeSetCameraId", "decodeInitWithConfig", "decodeStartSingleScan",
                "decodeStartMultiScan", "decodeStartContinuousScan", "decodeSetMaxMultiReadCount", "decodeSetLightsMode",
                "decodeSetCameraId", "decodeStopScan", "decodeClose", "checkHardwareScannerSupported", "setScanMode",
                "setScannerCallback", "scanEnable", "startScan", "stopScan", "scanDisable");
        base.answers.put("decodeInit", 3);
        base.answers.put("decodeSetCameraId", -1);
        // The result is decodeInit's 3, not decodeSetCameraId's -1, and camera id 2 is still sent.
        assertEquals(3, core.decode_Init(2, decoded));
        assertEquals(2, args("decodeSetCameraId")[0]);
    }

    /** Job 11: speech. */
    @Test
    public void speech() throws Exception {
        core.checkSpeechServiceInstall();
        core.speechInit(Collections.singletonMap("voice", "en"));
        core.speech("Approved", new SpeechCallback.Stub() {
        });
        core.speechStop();
        assertCalls("checkSpeechServiceInstall", "speechInit", "speech", "speechStop");
        // The spoken text is the first argument.
        assertEquals("Approved", args("speech")[0]);
    }

    /** Job 12: records written to the security chip read back with their data, and delete. */
    @Test
    public void securityChipStorage() throws Exception {
        core.writeDataToSecurityChip("PIN", true, new SecurityChipData(new byte[]{1}));
        core.writeDataToSecurityChip("PIN", false, new SecurityChipData(new byte[]{2, 2}));
        // Both records come back, in write order, whatever flag each was written with.
        List<SecurityChipData> all = core.readDataFromSecurityChip("PIN", true);
        assertEquals(2, all.size());
        assertArrayEquals(new byte[]{2, 2}, core.readDataFromSecurityChipByID("PIN", 1, false).data);
        // Deleting ID 0 removes the first record, so the two-byte record moves to the front.
        core.deleteDataFromSecurityChipByID(0);
        assertArrayEquals(new byte[]{2, 2}, core.readDataFromSecurityChip("PIN", true).get(0).data);
        core.deleteDataFromSecurityChip();
        assertEquals(0, core.readDataFromSecurityChip("PIN", true).size());
        // On an empty chip, reading by ID gives null.
        assertNull(core.readDataFromSecurityChipByID("PIN", 0, true));
    }

    /** Job 13: the raw channel, logs, kernel and firmware. */
    @Test
    public void rawChannelLogsAndFirmware() throws Exception {
        core.SDK_SendData(buf, 4);
        core.SDK_ReadData(buf, len);
        core.SDK_SendData_unlock(buf, 4);
        core.SDK_ReadData_unlock(buf, len);
        core.writeCallBackData(buf, 4);
        // The SDK's CALLBACK_PIN constant is passed as the command id.
        core.writeCallBackDataWithCommandID(Core.CALLBACK_PIN, buf, 4);
        core.transmitPSAM(1, buf, 4, buf, len);
        core.SerailDebugPort(1, 0);
        core.GetSPLog(0, 32, len, buf);
        core.managerSPLog(1);
        core.SetKernel(1, 2, 3);
        core.spUpdate(0, 1, 0, 16, buf, buf, len);
        // onDestroy is forwarded to the service as the last recorded call.
        core.onDestroy();
        assertCalls("sendData", "readData", "sendDataUnlock", "readDataUnlock", "writeCallBackData",
                "writeCallBackDataWithCommandID", "transmitPSAM", "serialDebugPort", "getSPLog", "managerSPLog",
                "setKernel", "spUpdate", "onDestroy");
    }
}
