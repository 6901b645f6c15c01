/*
 * Gives an app one object for calling a remote IBaseService: PIN entry, encryption and MAC, buzzer
 * and LEDs, scanning, speech, security-chip storage and device info. The constructors get a binder
 * through the inherited connector methods, wrap it in mService and send the package name, and most
 * instance methods then pass their arguments straight to mService and return its status. The
 * static getButtonPosition* methods turn a key's screen rectangle into 8 little-endian bytes,
 * remapped by a rotation flag from 0 to 3. The generatePINPrepareData* methods place 13 or 14 such
 * rectangles after a leading zero byte; the Activity overloads read the rotation themselves, and
 * two of them retry up to 100 times. getDeviceEncryptData folds a serial and seed into one block
 * and sends it twice through the private SM4KeyEncrypt device call.
 */
package jalrarix.sdk4.libbasebinder;

import android.app.Activity;
import android.content.Context;
import android.os.Binder;
import android.os.Build;
import android.os.RemoteException;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import gedi.DecodeCallback;
import gedi.DecodeConfig;
import gedi.IBaseCallback;
import gedi.IBaseService;
import gedi.PinPrepareParams;
import gedi.RandomService;
import gedi.ScannerCallback;
import gedi.SecurityChipData;
import gedi.SpeechCallback;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class Core extends BinderConnector {
	static final String TAG = "LibCore";

	private Context context;

	/**
	 * Set in each constructor and sent to the service; the public setPackageName sends a new name
	 * to the service but leaves this field as it is.
	 */
	private String pkgName = "";

	// 加密算法 DES
	public static final int ALGORITHM_DES = 0x00000001;
	// 加密算法 3DES
	public static final int ALGORITHM_3DES = 0x00000002;
	// 加密算法 AES
	public static final int ALGORITHM_AES = 0x00000004;

	/**
	 * Sequential codes 0 to 3, not single bits like the GETMAC_ and EnDecrypt_ sets below.
	 */
	public static final byte IM_KEY_3DES = 0x00;
	public static final byte IM_KEY_AES = 0x01;
	public static final byte IM_KEY_SM4 = 0x02;
	public static final byte IM_KEY_DES = 0x03;  

	/**
	 * Same values as the EnDecrypt_ set: 0x01, 0x02 and 0x04, then 0x08 skipped and SM4 at 0x10.
	 */
	public static final byte GETMAC_DES = 0x01;  
	public static final byte GETMAC_3DES = 0x02; 
	public static final byte GETMAC_AES = 0x04;
	public static final byte GETMAC_SM4 = 0x10;

	/**
	 * EnDecrypt_SM4 is the algorithm byte that SM4KeyEncrypt sends to dataEnDecryptDeviceEx.
	 */
	public static final byte EnDecrypt_DES = 0x01;  
	public static final byte EnDecrypt_3DES = 0x02; 
	public static final byte EnDecrypt_AES = 0x04;  
	public static final byte EnDecrypt_SM4 = 0x10;  
	
	
	/**
	 * 加密数据
	 */
	public static final int ENCRYPT_MODE = 0;
	/**
	 * 解密数据
	 */
	public static final int DECRYPT_MODE = 1;

	/**
	 * 密码模式 ECB
	 */
	public static final int ENCRYPT_MODE_ECB = 1;
	/**
	 * 密码模式 CBC
	 */
	public static final int ENCRYPT_MODE_CBC = 2;
	/**
	 * 填充模式 None
	 */
	public static final int PDD_MODE_NONE = 0;
	/**
	 * 填充模式 9797
	 */
	public static final int PDD_MODE_9797 = 1;
	/**
	 * 填充模式 方式2
	 */
	public static final int PDD_MODE_2 = 2;

	/**
	 * PIN_CMD_PREPARE is also the first byte of the 4-byte records that
	 * setStartPinpadCallbackTimeout and setDelayPin build.
	 */
	public static final byte PIN_CMD_PREPARE = 1;
	public static final byte PIN_PREPARE_ONLINE = 1;
	public static final byte PIN_PREPARE_OFFLINE = 2;
	public static final byte PIN_PREPARE_APassword = 17;
	public static final byte PIN_PREPARE_BPAssword = 18;
	public static final byte PIN_PREPARE_APAsswordNew = 33;
	public static final byte PIN_PREPARE_BPAsswordNew = 34;
	public static final byte PIN_CMD_UPDATE = 2;
	public static final byte PIN_CMD_QUIT = 3;
	/**
	 * PIN_QUIT_SUCCESS and PIN_QUIT_NOUPLOAD share the value 0, so a 0 byte only has meaning once
	 * you know which field it came from.
	 */
	public static final byte PIN_QUIT_SUCCESS = 0;
	public static final byte PIN_QUIT_ERROR = -10;
	public static final byte PIN_QUIT_BYPASS = -11;
	public static final byte PIN_QUIT_TIMEOUT = -5;
	public static final byte PIN_QUIT_CANCEL = -4;
	public static final byte PIN_QUIT_ERRORPAN = -14;
	/**
	 * -112 fits a signed byte; read as unsigned, the same byte is 0x90.
	 */
	public static final byte PIN_QUIT_REMOVE_CARD = -112;
	public static final byte PIN_QUIT_NOUPLOAD = 0;
	public static final byte PIN_QUIT_PAINUPLOAD = 1;
	public static final byte PIN_QUIT_PINBLOCKUPLOAD = 2;
	public static final byte PMK_UPADATE_KEYTYPE = 1;
	public static final byte PMK_UPDATE_KEYINDEX = 1;
	public static final byte PMK_UPDATE_KEYLEN = 16;
	/**
	 * The request codes are not contiguous: 1, 3, 4, 5, 8, 9, 10, 25 and 26. DDEK is DEK plus 16
	 * (9 + 16 = 25), and DMAK is MAK plus 16 (10 + 16 = 26).
	 */
	public static final byte KEY_REQUEST_TLK = 1;
	public static final byte KEY_REQUEST_TMK = 3;
	public static final byte KEY_REQUEST_IPEK = 4;
	public static final byte KEY_REQUEST_KBPK = 5;
	public static final byte KEY_REQUEST_PEK = 8;
	public static final byte KEY_REQUEST_DEK = 9;
	public static final byte KEY_REQUEST_DDEK = 25;
	public static final byte KEY_REQUEST_MAK = 10;
	public static final byte KEY_REQUEST_DMAK = 26;
	/**
	 * KEY_PROTECT_TLK and KEY_PROTECT_TMK have the same values, 1 and 3, as KEY_REQUEST_TLK and
	 * KEY_REQUEST_TMK.
	 */
	public static final byte KEY_PROTECT_ZERO = 0;
	public static final byte KEY_PROTECT_TLK = 1;
	public static final byte KEY_PROTECT_TMK = 3;
	/**
	 * In hex these ids run from 0x0B01 to 0x0B09, then 0x0B0E and 0x0B21. Unlike the byte
	 * constants above they are int.
	 */
	public static final int CALLBACK_NOTIFY = 2817;
	public static final int CALLBACK_PIN = 2818;
	public static final int CALLBACK_AMOUNT = 2819;
	public static final int CALLBACK_APPREF = 2820;
	public static final int CALLBACK_ONLINE = 2821;
	public static final int CALLBACK_ADVICE = 2822;
	public static final int CALLBACK_PINRESULT = 2823;
	public static final int CALLBACK_UNKNOWNTLV = 2824;
	public static final int CALLBACK_VERIFYUSERIDCARD = 2825;
	public static final int CALLBACK_PINN = 2830;
	public static final int CALLBACK_PINPAD_ACCESSIBILITY = 2849;
	


	/**
	 * 构造函数，传入Activity环境
	 * 
	 * @param context
	 *            传入Activity环境
	 */
	public Core(Context context) {
		this.context = context;
		// Runs the inherited connector setup first; queryBinder is only called after it, on the
		// next line.
		this.getInstance(context);
		// asInterface wraps the raw binder from queryBinder(BINDER_NONE), and each forwarding
		// method below calls through this mService.
		mService = IBaseService.Stub.asInterface(queryBinder(BINDER_NONE));
		// Outside an incoming binder call, Binder.getCallingUid returns this process's own uid, so
		// this normally resolves to the app's own package name (or its shared-user name).
		pkgName = context.getPackageManager().getNameForUid(Binder.getCallingUid());
		try {
			mService.setPackageName(pkgName);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same as the one-argument constructor, plus an optional reset of the service first.
	 */
	public Core(Context context, boolean resetSp) {
		this.context = context;
		this.getInstance(context);
		mService = IBaseService.Stub.asInterface(queryBinder(BINDER_NONE));
		pkgName = context.getPackageManager().getNameForUid(Binder.getCallingUid());
		try {
			// reset runs before setPackageName, so the name is sent last. Both calls share one
			// try, so if reset throws, the name is not sent.
			if (resetSp)
				mService.reset();
			mService.setPackageName(pkgName);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Little-endian, low byte first: 300 (0x012C) gives {0x2C, 0x01}, and -2 gives {0xFE, 0xFF}.
	 * The shift sign-extends, but each step keeps only the low 8 bits.
	 */
	public static byte[] shortToByte(short number) {
		byte[] b = new byte[2];
		for (int i = 0; i < 2; i++) {
			b[i] = (byte) (number & 0xFF);
			number = (short) (number >> 8);
		}
		return b;
	}

	/**
	 * Writes one rectangle into outdata[0..7] as four little-endian shorts: first x, first y,
	 * second x, second y. outdata must hold at least 8 bytes. It returns 0 in every case; when
	 * portflag is not 0 to 3, no branch matches and outdata is left as it was.
	 */
	public static int getButtonPosition(Button btnnum, byte[] outdata, int portflag) {
		// The key's own context gives the display, as the passed one does in getButtonPosition_HS.
		WindowManager wm = (WindowManager) btnnum.getContext().getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getRealMetrics(dm);
		int widthPixels, heightPixels;
		// Flags 1 and 3 swap the measured width and height, and the zero fallbacks swap with them.
		// Example: real metrics of 1280x720 at flag 1 give widthPixels 720 and heightPixels 1280.
		if (portflag == 1 || portflag == 3) {
			heightPixels = dm.widthPixels;
			widthPixels = dm.heightPixels;
			if (widthPixels == 0) {
				// Only a zero size triggers these defaults; any non-zero measured value is used as
				// it is.
				widthPixels = 1366;
			}
			if (heightPixels == 0) {
				heightPixels = 768;
			}
		} else {
			widthPixels = dm.widthPixels;
			heightPixels = dm.heightPixels;
			if (widthPixels == 0) {
				widthPixels = 768;
			}
			if (heightPixels == 0) {
				heightPixels = 1366;
			}
		}
		int[] location = new int[2];
		// getLocationOnScreen gives the key's top-left corner in the screen's current orientation.
		// The branches below take it as x in location[0] and y in location[1].
		btnnum.getLocationOnScreen(location);
		// Flag 0 writes the top-left corner and then the top-left plus the key's size, with no
		// remapping. Example: a key at (100,200) of size 50x60 gives 100, 200, 150, 260.
		if (portflag == 0) {
			System.arraycopy(shortToByte((short) location[0]), 0, outdata, 0, 2);
			System.arraycopy(shortToByte((short) location[1]), 0, outdata, 2, 2);
			location[0] += btnnum.getWidth();
			location[1] += btnnum.getHeight();
			System.arraycopy(shortToByte((short) location[0]), 0, outdata, 4, 2);
			System.arraycopy(shortToByte((short) location[1]), 0, outdata, 6, 2);
			return 0;
		}

		// Flag 2 mirrors both axes, so the key's far corner becomes the first point. Example on
		// 720x1280: a key at (100,200) of size 50x60 gives (570,1020) then (620,1080).
		if (portflag == 2) {
			int[] topleft = new int[2];
			topleft[0] = location[0] + btnnum.getWidth();
			topleft[1] = location[1] + btnnum.getHeight();

			topleft[0] = widthPixels - topleft[0];
			topleft[1] = heightPixels - topleft[1];

			System.arraycopy(shortToByte((short) topleft[0]), 0, outdata, 0, 2);
			System.arraycopy(shortToByte((short) topleft[1]), 0, outdata, 2, 2);
			location[0] = widthPixels - location[0];
			location[1] = heightPixels - location[1];

			System.arraycopy(shortToByte((short) location[0]), 0, outdata, 4, 2);
			System.arraycopy(shortToByte((short) location[1]), 0, outdata, 6, 2);
		} else if (portflag == 3) {
			int[] topleft = new int[2];
			int[] buttom = new int[2];
			topleft[0] = location[1];
			topleft[1] = heightPixels - (location[0] + btnnum.getWidth());
			
			buttom[0] = location[1] + btnnum.getHeight();
			buttom[1] = heightPixels - location[0];

			System.arraycopy(shortToByte((short) topleft[0]), 0, outdata, 0, 2);
			System.arraycopy(shortToByte((short) topleft[1]), 0, outdata, 2, 2);
			System.arraycopy(shortToByte((short) buttom[0]), 0, outdata, 4, 2);
			System.arraycopy(shortToByte((short) buttom[1]), 0, outdata, 6, 2);
		} else if (portflag == 1) {
			int[] topleft = new int[2];
			int[] buttom = new int[2];
			topleft[0] = widthPixels - (location[1] + btnnum.getHeight());
			topleft[1] = location[0];

			buttom[0] = widthPixels - location[1];
			buttom[1] = location[0] + btnnum.getWidth();

			System.arraycopy(shortToByte((short) topleft[0]), 0, outdata, 0, 2);
			System.arraycopy(shortToByte((short) topleft[1]), 0, outdata, 2, 2);
			System.arraycopy(shortToByte((short) buttom[0]), 0, outdata, 4, 2);
			System.arraycopy(shortToByte((short) buttom[1]), 0, outdata, 6, 2);
		}
		return 0;
	}

	/**
	 * Same byte layout as getButtonPosition, but with the passed context's display and checks.
	 * Returns -1 if the key lies above or left of the screen. At rotation 0 only, it also returns -1
	 * if the far corner passes the screen size, and by then outdata[0..3] are already written.
	 */
	public static int getButtonPosition_HS(Button btnnum, byte[] outdata, Context mActivity, int portflag) {
		WindowManager wm = (WindowManager) mActivity.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getRealMetrics(dm);
		int widthPixels = 0;
		int heightPixels = 0;
		if (portflag == 1 || portflag == 3) {
			heightPixels = dm.widthPixels;
			widthPixels = dm.heightPixels;
			if (widthPixels == 0) {
				widthPixels = 1366;
			}
			if (heightPixels == 0) {
				heightPixels = 768;
			}
		} else {
			widthPixels = dm.widthPixels;
			heightPixels = dm.heightPixels;
			if (widthPixels == 0) {
				widthPixels = 768;
			}
			if (heightPixels == 0) {
				heightPixels = 1366;
			}
		}
		int[] location = new int[2];
		btnnum.getLocationOnScreen(location);
		// This check runs for every flag before any byte is written, so returning -1 here leaves
		// outdata as it was.
		if (location[0] < 0 || location[1] < 0) {
			Log.e("sdk4base", "button Width or Height out of minimum");
			Log.e("sdk4base", " width and hight position is " + widthPixels + "," + heightPixels + ",button position is " + location[0] + "," + location[1]);
			return -1;
		}

		if (portflag == 0) {
			System.arraycopy(shortToByte((short) location[0]), 0, outdata, 0, 2);
			System.arraycopy(shortToByte((short) location[1]), 0, outdata, 2, 2);
			location[0] += btnnum.getWidth();
			location[1] += btnnum.getHeight();
			// location now holds the far corner, which must be above 0 and at most the screen
			// size. Example: 650 on a 720-wide screen passes, 721 fails.
			if (location[0] > 0 && location[0] <= widthPixels && location[1] > 0 && location[1] <= heightPixels) {
				System.arraycopy(shortToByte((short) location[0]), 0, outdata, 4, 2);
				System.arraycopy(shortToByte((short) location[1]), 0, outdata, 6, 2);
			} else { // 键盘坐标点超越最大值
				Log.e("sdk4base", "button Width or Height out of maximum");
				Log.e("sdk4base", " width and hight position is " + widthPixels + "," + heightPixels + ",button position is " + location[0] + "," + location[1]);
				return -1;
			}

		} else if (portflag == 2) {
			int[] topleft = new int[2];
			topleft[0] = location[0] + btnnum.getWidth();
			topleft[1] = location[1] + btnnum.getHeight();
			topleft[0] = widthPixels - topleft[0];
			topleft[1] = heightPixels - topleft[1];

			System.arraycopy(shortToByte((short) topleft[0]), 0, outdata, 0, 2);
			System.arraycopy(shortToByte((short) topleft[1]), 0, outdata, 2, 2);
			location[0] = widthPixels - location[0];
			location[1] = heightPixels - location[1];

			System.arraycopy(shortToByte((short) location[0]), 0, outdata, 4, 2);
			System.arraycopy(shortToByte((short) location[1]), 0, outdata, 6, 2);

		} else if (portflag == 3) {
			int[] topleft = new int[2];
			int[] buttom = new int[2];
			topleft[0] = location[1];
			topleft[1] = heightPixels - (location[0] + btnnum.getWidth());
			buttom[0] = location[1] + btnnum.getHeight();
			buttom[1] = heightPixels - location[0];

			System.arraycopy(shortToByte((short) topleft[0]), 0, outdata, 0, 2);
			System.arraycopy(shortToByte((short) topleft[1]), 0, outdata, 2, 2);
			System.arraycopy(shortToByte((short) buttom[0]), 0, outdata, 4, 2);
			System.arraycopy(shortToByte((short) buttom[1]), 0, outdata, 6, 2);

		} else if (portflag == 1) {
			int[] topleft = new int[2];
			int[] buttom = new int[2];
			topleft[0] = widthPixels - (location[1] + btnnum.getHeight());
			topleft[1] = location[0];
			buttom[0] = widthPixels - location[1];
			buttom[1] = location[0] + btnnum.getWidth();

			System.arraycopy(shortToByte((short) topleft[0]), 0, outdata, 0, 2);
			System.arraycopy(shortToByte((short) topleft[1]), 0, outdata, 2, 2);
			System.arraycopy(shortToByte((short) buttom[0]), 0, outdata, 4, 2);
			System.arraycopy(shortToByte((short) buttom[1]), 0, outdata, 6, 2);
		}
		// Also returned for a portflag outside 0 to 3, where outdata is left untouched.
		return 0;
	}

	private static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

	/**
	 * Two uppercase digits per byte, high nibble first. Masking after the shift drops the sign
	 * extension of negative bytes, so (byte) 0xA5 gives "A5" and -1 gives "FF". An empty array
	 * gives an empty string.
	 */
	public static String bytesToHex(byte[] bytes) {
		char[] chars = new char[bytes.length * 2];
		int i = 0;
		for (byte b : bytes) {
			chars[i++] = HEX_DIGITS[(b >> 4) & 0x0F];
			chars[i++] = HEX_DIGITS[b >> 0 & 0x0F];
		}
		return new String(chars);
	}


	/**
	 * Same mapping as getButtonPosition, but for any View and with the display of the passed
	 * context. It has none of the range checks of the Button overload, so it always returns 0.
	 */
	public static int getButtonPosition_HS(View btnnum, byte[] outdata, Context mActivity, int portflag) {
		WindowManager wm = (WindowManager) mActivity.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		// Uses getMetrics, not getRealMetrics, so the size mirrored against for flags 1 to 3 can
		// leave out system decoration areas and differ from the Button overloads.
		wm.getDefaultDisplay().getMetrics(dm);

		int widthPixels, heightPixels;
		if (portflag == 1 || portflag == 3) {
			heightPixels = dm.widthPixels;
			widthPixels = dm.heightPixels;
			if (widthPixels == 0) {
				widthPixels = 1366;
			}
			if (heightPixels == 0) {
				heightPixels = 768;
			}
		} else {
			widthPixels = dm.widthPixels;
			heightPixels = dm.heightPixels;
			if (widthPixels == 0) {
				widthPixels = 768;
			}
			if (heightPixels == 0) {
				heightPixels = 1366;
			}
		}
		int[] location = new int[2];
		btnnum.getLocationOnScreen(location);
		if (portflag == 0) {
			System.arraycopy(shortToByte((short) location[0]), 0, outdata, 0, 2);
			System.arraycopy(shortToByte((short) location[1]), 0, outdata, 2, 2);
			location[0] += btnnum.getWidth();
			location[1] += btnnum.getHeight();
			System.arraycopy(shortToByte((short) location[0]), 0, outdata, 4, 2);
			System.arraycopy(shortToByte((short) location[1]), 0, outdata, 6, 2);

		} else if (portflag == 2) {
			int[] topleft = new int[2];
			topleft[0] = location[0] + btnnum.getWidth();
			topleft[1] = location[1] + btnnum.getHeight();
			topleft[0] = widthPixels - topleft[0];
			topleft[1] = heightPixels - topleft[1];

			System.arraycopy(shortToByte((short) topleft[0]), 0, outdata, 0, 2);
			System.arraycopy(shortToByte((short) topleft[1]), 0, outdata, 2, 2);
			location[0] = widthPixels - location[0];
			location[1] = heightPixels - location[1];

			System.arraycopy(shortToByte((short) location[0]), 0, outdata, 4, 2);
			System.arraycopy(shortToByte((short) location[1]), 0, outdata, 6, 2);

		} else if (portflag == 3) {
			int[] topleft = new int[2];
			int[] buttom = new int[2];
			topleft[0] = location[1];
			topleft[1] = heightPixels - (location[0] + btnnum.getWidth());
			
			buttom[0] = location[1] + btnnum.getHeight();
			buttom[1] = heightPixels - location[0];

			System.arraycopy(shortToByte((short) topleft[0]), 0, outdata, 0, 2);
			System.arraycopy(shortToByte((short) topleft[1]), 0, outdata, 2, 2);
			System.arraycopy(shortToByte((short) buttom[0]), 0, outdata, 4, 2);
			System.arraycopy(shortToByte((short) buttom[1]), 0, outdata, 6, 2);

		} else if (portflag == 1) {
			int[] topleft = new int[2];
			int[] butto = new int[2];
			topleft[0] = widthPixels - (location[1] + btnnum.getHeight());
			topleft[1] = location[0];

			butto[0] = widthPixels - location[1];
			butto[1] = location[0] + btnnum.getWidth();

			System.arraycopy(shortToByte((short) topleft[0]), 0, outdata, 0, 2);
			System.arraycopy(shortToByte((short) topleft[1]), 0, outdata, 2, 2);
			System.arraycopy(shortToByte((short) butto[0]), 0, outdata, 4, 2);
			System.arraycopy(shortToByte((short) butto[1]), 0, outdata, 6, 2);
		}
		return 0;
	}

	/**
	 * Encrypts one block on the device with key index 0x28, algorithm EnDecrypt_SM4, CBC flag 1
	 * and an 8-byte IV of zeros. The output buffer is a fixed 16 bytes, and both callers pass
	 * exactly 16 bytes. Any non-zero service result returns null instead of throwing.
	 */
	private byte[] SM4KeyEncrypt(byte[] inData) throws RemoteException {

		int cbcflag = 0x01;
		int keyIndex = 0x28;

		int enDecrypt = ENCRYPT_MODE;

		int ivLen = 8;

		byte[] ivData = new byte[ivLen];
		for (int i = 0; i < ivLen; i++) {
			ivData[i] = 0;
		}
		byte keyAlgo = EnDecrypt_SM4;
		int result = -1;
		byte[] outData = new byte[16];

		int[] outDataLen = new int[1];
		int inDatalen = 0;

		// A null input is not rejected; it is passed on with length 0.
		if (null != inData) {
			inDatalen = inData.length;
		}

		// Arguments in order: algorithm byte, direction ENCRYPT_MODE (0), key index, CBC flag, IV
		// length and IV, input length and input, padding 0, output buffer, and a one-element
		// length array.
		result = mService.dataEnDecryptDeviceEx(keyAlgo, enDecrypt, keyIndex, cbcflag, ivLen, ivData, inDatalen, inData, 0, outData, outDataLen);
		Log.e("send--", "dataEnDecryptDeviceEx.result==" + result);
		// outDataLen is not read here; on success the caller gets the whole 16-byte buffer.
		if (result == 0) {
			Log.e("send--", "dataEnDecryptDeviceEx.outData==" + HexEncoder.toHex(outData));
			return outData;
		} else {
			return null;

		}
	}

	/**
	 * XORs the second array into the first in place, over the first array's length. The second
	 * array must be at least that long, or an ArrayIndexOutOfBoundsException is thrown. Example:
	 * {0x0F} and {0xFF} leave {0xF0} in the first.
	 */
	private static void XOR(byte[] bytes_firtst_part, byte[] bytes_second_part) {

		int length = bytes_firtst_part.length;

		for (int i = 0; i < length; i++) {

			bytes_firtst_part[i] = (byte) (bytes_firtst_part[i] ^ bytes_second_part[i]);
		}
	}
	/**
	 * Writes the same 8-byte layout as getButtonPosition, but grows the key's rectangle by a
	 * margin on each side instead of remapping it for rotation, using the real display size
	 * without swapping. Parameter order is left, right, top, bottom. It always returns 0.
	 */
	public static int getButtonPositionInAccessibilityMode(Button btnNum, byte[] outData, Context mActivity,
														   int leftX, int rightX, int topY, int bottomY ) {
		WindowManager wm = (WindowManager) mActivity.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getRealMetrics(dm);
		int widthPixels = dm.widthPixels;
		int heightPixels = dm.heightPixels;
		if (widthPixels == 0) {
			widthPixels = 768;
		}
		if (heightPixels == 0) {
			heightPixels = 1366;
		}

		Log.v(TAG,btnNum.getText()+"--:widthPixels--heightPixels:  "+widthPixels +" -- "+heightPixels);	
		int[] location = new int[2];
		btnNum.getLocationOnScreen(location);
		short localX=0, localY=0;

		// The top-left is moved out by the margins and floored at 0. Example: a key at (100,200)
		// with leftX 10 and topY 10 gives (90,190); a key at x 5 with leftX 10 gives 0.
		if((location[0] -leftX) < 0)
			localX=0;
		else
			localX=(short) (location[0] -leftX);
		System.arraycopy(shortToByte(localX), 0, outData, 0, 2);	
		Log.v(TAG,"widthPixels--heightPixels: leftTop-X："+localX);
		
		if((location[1] -topY) < 0)
			localY=0;
		else
			localY=(short) (location[1] -topY);
		System.arraycopy(shortToByte(localY), 0, outData, 2, 2);	
		Log.v(TAG,"widthPixels--heightPixels: leftTop-y："+localY);

		// location becomes the far corner here, before the right and bottom margins are added.
		location[0] += btnNum.getWidth();
		location[1] += btnNum.getHeight();	
		
		// Capped at the full screen size. Example: on a 720-wide screen, a key ending at 710 with
		// rightX 20 gives 720, not 730; one ending at 150 with rightX 5 gives 155.
		if((location[0] +rightX) > widthPixels) 
			localX=(short)widthPixels;
		else 
			localX=(short) (location[0] +rightX);
		System.arraycopy(shortToByte(localX), 0, outData, 4, 2);
		Log.v(TAG,"widthPixels--heightPixels: rightBotton-X："+localX);
		
		if((location[1] +bottomY) > heightPixels) 	
			localY=(short)heightPixels;
		else 
			localY=(short) (location[1] +bottomY);
		System.arraycopy(shortToByte(localY), 0, outData, 6, 2);
		Log.v(TAG,"widthPixels--heightPixels: rightBotton-Y："+localY);


		return 0;
	}
	/**
	 * Thin pass-throughs start here: the caller's buffers and one-element length arrays go to the
	 * service as given, and its int status comes back unchanged.
	 */
	public int getDateTime(byte[] buf) throws RemoteException {
		return mService.getDateTime(buf);
	}

	public int setDateTime(byte[] buf) throws RemoteException {
		return mService.setDateTime(buf);
	}

	public int readSN(byte[] buf, int[] len) throws RemoteException {
		return mService.readSN(buf, len);
	}

	public int SerailDebugPort(int portstatus, int paramint) throws RemoteException {
		return mService.serialDebugPort(portstatus, paramint);
	}

	public int EmvLib_GetPrintStatus(byte[] data, int[] len) throws RemoteException {
		return mService.getPrintStatus(data, len);
	}

	/**
	 * Built here, not by the service: the fixed digits 0000, 10 and 04 followed by Build.SERIAL,
	 * so a serial of X gives 00001004X. No remote call is made, despite the throws clause.
	 */
	public String readDeviceSN() throws RemoteException {
		StringBuilder stringBuilder = new StringBuilder();
		return stringBuilder.append("0000").append("10").append("04").append(Build.SERIAL).toString();
	}

	public int getBatteryLevel(byte[] value) throws RemoteException {
		return mService.getBatteryLevel(value);
	}

	public int getTamper(byte[] statue, int[] time) throws RemoteException {
		return mService.getTamper(statue, time);
	}

	public int enableTamper(byte[] statue, int[] time) throws RemoteException {
		return mService.enableTamper(statue, time);
	}

	public int getDevicesVersion(byte[] version, int[] length) throws RemoteException {
		return mService.getDevicesVersion(version, length);
	}

	public int getGMStatus(byte[] data, int[] data_len) throws RemoteException {
		return mService.getGMStatus(data, data_len);
	}

	public int writeCallBackData(byte[] insData, int length) throws RemoteException {
		return mService.writeCallBackData(insData, length);
	}

	public int writeCallBackDataWithCommandID(int CommandID, byte[] insData, int length) throws RemoteException {
		return mService.writeCallBackDataWithCommandID(CommandID, insData, length);
	}

	public int buzzer() throws RemoteException {
		return mService.buzzer();
	}

	public int buzzerEx(int tims) throws RemoteException {
		return mService.buzzerEx(tims);
	}

	/**
	 * This overload takes frequencyLevel first and tims last, while buzzerFrequencyEx takes tims
	 * first and freq last; blockFlag is in the middle in both.
	 */
	public int buzzerEx(int frequencyLevel, int blockFlag, int tims) throws RemoteException {
		return mService.buzzerWithFrequencyLevel(frequencyLevel, blockFlag, tims);
	}

	// 蜂鸣器时间可控，频率可控，闭塞可控
	public int buzzerFrequencyEx(int tims, int blockFlag, int freq) throws RemoteException {
		return mService.buzzerFrequencyEx(tims, blockFlag, freq);
	}

	public int led(int led1, int led2, int led3, int led4, int open) throws RemoteException {
		return mService.led(led1, led2, led3, led4, open);
	}

	/**
	 * aidlCallback is passed to the service with the other arguments. configEMVPINSetting below
	 * passes a stub that returns 0 from every onCallback.
	 */
	public int startPinInput(int timeout, String lcdStr, int bypassflag, int pinminLen, int pinmaxLen, int pinflag, byte[] pinKey, int panLen, byte[] panData, IBaseCallback aidlCallback) throws RemoteException {
		return mService.startPinInput(timeout, lcdStr, bypassflag, pinminLen, pinmaxLen, pinflag, pinKey, panLen, panData, aidlCallback);
	}


	public int pinPadRotation() throws RemoteException {
		return mService.pinPadRotation();
	}

	public int writeSN(byte[] data, int data_len) throws RemoteException {
		return mService.writeSN(data, data_len);
	}

	public int dataEnDecrypt(byte[] cmd, int cmdLen, byte[] outdata, int[] procDeviceLen) throws RemoteException {
		return mService.dataEnDecrypt(cmd, cmdLen, outdata, procDeviceLen);
	}

	public int getMac(byte[] pbindata, int indatalen, byte[] pbOutdata, int[] pbOutdataLen) throws RemoteException {
		return mService.getMac(pbindata, indatalen, pbOutdata, pbOutdataLen);
	}

	/**
	 * Same argument list as dataEnDecryptExIndex, except that this one takes lcdStr where that one
	 * takes a keypos, which comes first there.
	 */
	public int dataEnDecryptEx(int algo, int encDec, String lcdStr, int cbcFlag, int ivlen, byte[] ivdata, int srclen, byte[] srcdata, int paddingtype, byte[] destdata,
			int[] destdatalen) throws RemoteException {
		return mService.dataEnDecryptEx(algo, encDec, lcdStr, cbcFlag, ivlen, ivdata, srclen, srcdata, paddingtype, destdata, destdatalen);
	}

	public int dataEnDecryptExIndex(int keypos, int algo, int encDec, int cbcFlag, int ivlen, byte[] ivdata, int srclen, byte[] srcdata, int paddingtype, byte[] destdata,
			int[] destdatalen) throws RemoteException {
		return mService.dataEnDecryptExIndex(keypos, algo, encDec, cbcFlag, ivlen, ivdata, srclen, srcdata, paddingtype, destdata, destdatalen);
	}

	/**
	 * getMacEx has no algorithm argument. getMacWithAlgorithm adds algo after lcdStr, and
	 * getMacExIndex puts keypos in place of lcdStr.
	 */
	public int getMacEx(String lcdStr, int ivlen, byte[] ivdata, int srclen, byte[] srcdata, int paddingtype, byte[] destdata, int[] destdatalen) throws RemoteException {
		return mService.getMacEx(lcdStr, ivlen, ivdata, srclen, srcdata, paddingtype, destdata, destdatalen);
	}

	public int getMacExIndex(int keypos, int algo, int ivlen, byte[] ivdata, int srclen, byte[] srcdata, int paddingtype, byte[] destdata, int[] destdatalen) throws RemoteException {
		return mService.getMacExIndex(keypos, algo, ivlen, ivdata, srclen, srcdata, paddingtype, destdata, destdatalen);
	}

	public int getMacWithAlgorithm(String lcdStr, int algo, int ivlen, byte[] ivdata, int srclen, byte[] srcdata, int paddingtype, byte[] destdata, int[] destdatalen) throws RemoteException {
		return mService.getMacWithAlgorithm(lcdStr, algo, ivlen, ivdata, srclen, srcdata, paddingtype, destdata, destdatalen);
	}

	/**
	 * Fills backdata with a 0 byte, then 8-byte rectangles for keys 1-9, 0, cancel, confirm and
	 * clean at offsets 1, 9, up to 97. The 13 required keys end at offset 104, hence the 105-byte
	 * minimum. An optional back key goes to offsets 105-112, so with one the minimum is 113 bytes.
	 * Returns -1 for a null or short buffer or a missing required key, otherwise 0.
	 */
	public int generatePINPrepareData(byte[] backdata, Button btnb1, Button btnb2, Button btnb3, Button btnb4, Button btnb5, Button btnb6, Button btnb7, Button btnb8, Button btnb9, Button btnb0,
			Button btncancel, Button btnconfirm, Button btnclean, Button btnback, int portflag) {

		if (backdata == null || backdata.length < (btnback == null ? 105 : 113)) 
			return -1;
		if ((btnb0 == null) || (btnb1 == null) || (btnb2 == null) || (btnb3 == null) || (btnb4 == null) || (btnb5 == null) || (btnb6 == null) || (btnb7 == null) || (btnb8 == null)
				|| (btnb9 == null) || (btncancel == null) || (btnconfirm == null) || (btnclean == null))
			return -1;

		// Byte 0 is always set to 0, and the rectangles follow from offset 1.
		backdata[0] = 0; 

		int iPos = 0; 
		int posLen = 0; 

		// One 8-byte scratch buffer is reused for every key, so each rectangle must be copied out
		// before the next call overwrites it.
		byte[] btnpos = new byte[8];
		posLen = btnpos.length;
		// The return value is not checked here; getButtonPosition returns 0 in every case.
		getButtonPosition(btnb1, btnpos, portflag);
		System.arraycopy(btnpos, 0, backdata, iPos + 1, posLen);

		getButtonPosition(btnb2, btnpos, portflag);
		System.arraycopy(btnpos, 0, backdata, iPos + posLen + 1, posLen);

		getButtonPosition(btnb3, btnpos, portflag);
		System.arraycopy(btnpos, 0, backdata, iPos + posLen * 2 + 1, posLen);

		getButtonPosition(btnb4, btnpos, portflag);
		System.arraycopy(btnpos, 0, backdata, iPos + posLen * 3 + 1, posLen);

		getButtonPosition(btnb5, btnpos, portflag);
		System.arraycopy(btnpos, 0, backdata, iPos + posLen * 4 + 1, posLen);

		getButtonPosition(btnb6, btnpos, portflag);
		System.arraycopy(btnpos, 0, backdata, iPos + posLen * 5 + 1, posLen);

		getButtonPosition(btnb7, btnpos, portflag);
		System.arraycopy(btnpos, 0, backdata, iPos + posLen * 6 + 1, posLen);

		getButtonPosition(btnb8, btnpos, portflag);
		System.arraycopy(btnpos, 0, backdata, iPos + posLen * 7 + 1, posLen);

		getButtonPosition(btnb9, btnpos, portflag);
		System.arraycopy(btnpos, 0, backdata, iPos + posLen * 8 + 1, posLen);

		getButtonPosition(btnb0, btnpos, portflag);
		System.arraycopy(btnpos, 0, backdata, iPos + posLen * 9 + 1, posLen);

		getButtonPosition(btncancel, btnpos, portflag);
		System.arraycopy(btnpos, 0, backdata, iPos + posLen * 10 + 1, posLen);

		getButtonPosition(btnconfirm, btnpos, portflag);
		System.arraycopy(btnpos, 0, backdata, iPos + posLen * 11 + 1, posLen);

		getButtonPosition(btnclean, btnpos, portflag);
		System.arraycopy(btnpos, 0, backdata, iPos + posLen * 12 + 1, posLen);

		// 13 * 8 + 1 = 105, the first offset after the clean key, where the optional back key
		// goes.
		iPos += posLen * 13 + 1;

		if (btnback != null) {	
			Log.e(TAG, "btnback not null");

			getButtonPosition(btnback, btnpos, portflag);
			Log.e(TAG, "btnpos lenth is " + posLen);

			System.arraycopy(btnpos, 0, backdata, iPos, posLen);
		} else {
			Log.e(TAG, "btnback is null");
		}

		return 0;
	}

	/**
	 * Same layout as the rotation-flag overload, but it goes through getButtonPosition_HS and
	 * stops at the first key that returns non-zero. On that early return, backdata holds byte 0
	 * and the keys before the failing one; the bytes after them keep their old contents.
	 */
	public int generatePINPrepareData_HS(byte[] backdata, Button btnb1, Button btnb2, Button btnb3, Button btnb4, Button btnb5, Button btnb6, Button btnb7, Button btnb8,
			Button btnb9, Button btnb0, Button btncancel, Button btnconfirm, Button btnclean, Button btnback, Context mActivity, int portflag) {

		if (backdata == null || backdata.length < (btnback == null ? 105 : 113)) {
			return -1;
		}

		if ((btnb0 == null) || (btnb1 == null) || (btnb2 == null) || (btnb3 == null) || (btnb4 == null) || (btnb5 == null) || (btnb6 == null) || (btnb7 == null) || (btnb8 == null)
				|| (btnb9 == null) || (btncancel == null) || (btnconfirm == null) || (btnclean == null))
			return -1;

		backdata[0] = 0; 

		int iPos = 0; // 起始偏移量
		int posLen = 0; // 每个数据的长度
		int result = -1;

		byte[] btnpos = new byte[8];
		posLen = btnpos.length;
		result = getButtonPosition_HS(btnb1, btnpos, mActivity, portflag);
		if (result != 0) {
			return result;
		}
		System.arraycopy(btnpos, 0, backdata, iPos + 1, posLen);

		result = getButtonPosition_HS(btnb2, btnpos, mActivity, portflag);
		if (result != 0) {
			return result;
		}
		System.arraycopy(btnpos, 0, backdata, iPos + posLen + 1, posLen);

		result = getButtonPosition_HS(btnb3, btnpos, mActivity, portflag);
		if (result != 0) {
			return result;
		}
		System.arraycopy(btnpos, 0, backdata, iPos + posLen * 2 + 1, posLen);

		result = getButtonPosition_HS(btnb4, btnpos, mActivity, portflag);
		if (result != 0) {
			return result;
		}
		System.arraycopy(btnpos, 0, backdata, iPos + posLen * 3 + 1, posLen);

		result = getButtonPosition_HS(btnb5, btnpos, mActivity, portflag);
		if (result != 0) {
			return result;
		}
		System.arraycopy(btnpos, 0, backdata, iPos + posLen * 4 + 1, posLen);

		result = getButtonPosition_HS(btnb6, btnpos, mActivity, portflag);
		if (result != 0) {
			return result;
		}
		System.arraycopy(btnpos, 0, backdata, iPos + posLen * 5 + 1, posLen);

		result = getButtonPosition_HS(btnb7, btnpos, mActivity, portflag);
		if (result != 0) {
			return result;
		}
		System.arraycopy(btnpos, 0, backdata, iPos + posLen * 6 + 1, posLen);

		result = getButtonPosition_HS(btnb8, btnpos, mActivity, portflag);
		if (result != 0) {
			return result;
		}
		System.arraycopy(btnpos, 0, backdata, iPos + posLen * 7 + 1, posLen);

		result = getButtonPosition_HS(btnb9, btnpos, mActivity, portflag);
		if (result != 0) {
			return result;
		}
		System.arraycopy(btnpos, 0, backdata, iPos + posLen * 8 + 1, posLen);

		result = getButtonPosition_HS(btnb0, btnpos, mActivity, portflag);
		if (result != 0) {
			return result;
		}
		System.arraycopy(btnpos, 0, backdata, iPos + posLen * 9 + 1, posLen);

		result = getButtonPosition_HS(btncancel, btnpos, mActivity, portflag);
		if (result != 0) {
			return result;
		}
		System.arraycopy(btnpos, 0, backdata, iPos + posLen * 10 + 1, posLen);

		result = getButtonPosition_HS(btnconfirm, btnpos, mActivity, portflag);
		if (result != 0) {
			return result;
		}
		System.arraycopy(btnpos, 0, backdata, iPos + posLen * 11 + 1, posLen);

		result = getButtonPosition_HS(btnclean, btnpos, mActivity, portflag);
		if (result != 0) {
			return result;
		}
		System.arraycopy(btnpos, 0, backdata, iPos + posLen * 12 + 1, posLen);

		iPos += posLen * 13 + 1;

		if (btnback != null) {	 // 如果回退键存在就写入坐标位置
			Log.e(TAG, "btnback not null");

			getButtonPosition_HS(btnback, btnpos, mActivity, portflag);
			Log.e(TAG, "btnpos lenth is " + posLen);

			System.arraycopy(btnpos, 0, backdata, iPos, posLen);
		} else {
			Log.e(TAG, "btnback is null");
		}
		// Logs the whole buffer in hex through bytesToHex, however long backdata is.
		Log.e("sdk4base", "button backdata = " + bytesToHex(backdata));
		return result;
	}

	/**
	 * Works on any View and takes both the context and the rotation as arguments. The View
	 * overload of getButtonPosition_HS always returns 0, so this returns 0 once the length and
	 * null checks pass.
	 */
	public int generatePINPrepareData_View(byte[] backdata, View btnb1, View btnb2, View btnb3, View btnb4, View btnb5, View btnb6, View btnb7, View btnb8, View btnb9, View btnb0,
			View btncancel, View btnconfirm, View btnclean, View btnback, Context mActivity, int portflag) {

		if (backdata == null || backdata.length < (btnback == null ? 105 : 113)) {
			return -1;
		}

		if ((btnb0 == null) || (btnb1 == null) || (btnb2 == null) || (btnb3 == null) || (btnb4 == null) || (btnb5 == null) || (btnb6 == null) || (btnb7 == null) || (btnb8 == null)
				|| (btnb9 == null) || (btncancel == null) || (btnconfirm == null) || (btnclean == null))
			return -1;

		backdata[0] = 0;

		int iPos = 0; // 起始偏移量
		int posLen = 0; // 每个数据的长度

		byte[] btnpos = new byte[8];
		posLen = btnpos.length;
		getButtonPosition_HS(btnb1, btnpos, mActivity, portflag);
		System.arraycopy(btnpos, 0, backdata, iPos + 1, posLen);

		getButtonPosition_HS(btnb2, btnpos, mActivity, portflag);
		System.arraycopy(btnpos, 0, backdata, iPos + posLen + 1, posLen);

		getButtonPosition_HS(btnb3, btnpos, mActivity, portflag);
		System.arraycopy(btnpos, 0, backdata, iPos + posLen * 2 + 1, posLen);

		getButtonPosition_HS(btnb4, btnpos, mActivity, portflag);
		System.arraycopy(btnpos, 0, backdata, iPos + posLen * 3 + 1, posLen);

		getButtonPosition_HS(btnb5, btnpos, mActivity, portflag);
		System.arraycopy(btnpos, 0, backdata, iPos + posLen * 4 + 1, posLen);

		getButtonPosition_HS(btnb6, btnpos, mActivity, portflag);
		System.arraycopy(btnpos, 0, backdata, iPos + posLen * 5 + 1, posLen);

		getButtonPosition_HS(btnb7, btnpos, mActivity, portflag);
		System.arraycopy(btnpos, 0, backdata, iPos + posLen * 6 + 1, posLen);

		getButtonPosition_HS(btnb8, btnpos, mActivity, portflag);
		System.arraycopy(btnpos, 0, backdata, iPos + posLen * 7 + 1, posLen);

		getButtonPosition_HS(btnb9, btnpos, mActivity, portflag);
		System.arraycopy(btnpos, 0, backdata, iPos + posLen * 8 + 1, posLen);

		getButtonPosition_HS(btnb0, btnpos, mActivity, portflag);
		System.arraycopy(btnpos, 0, backdata, iPos + posLen * 9 + 1, posLen);

		getButtonPosition_HS(btncancel, btnpos, mActivity, portflag);
		System.arraycopy(btnpos, 0, backdata, iPos + posLen * 10 + 1, posLen);

		getButtonPosition_HS(btnconfirm, btnpos, mActivity, portflag);
		System.arraycopy(btnpos, 0, backdata, iPos + posLen * 11 + 1, posLen);

		getButtonPosition_HS(btnclean, btnpos, mActivity, portflag);
		System.arraycopy(btnpos, 0, backdata, iPos + posLen * 12 + 1, posLen);

		iPos += posLen * 13 + 1;

		if (btnback != null) {	 
			Log.e(TAG, "btnback not null");

			getButtonPosition_HS(btnback, btnpos, mActivity, portflag);
			Log.e(TAG, "btnpos lenth is " + posLen);

			System.arraycopy(btnpos, 0, backdata, iPos, posLen);
		} else {
			Log.e(TAG, "btnback is null");
		}

		return 0;
	}

	/**
	 * Reads the rotation (0 to 3) from the activity's default display and passes it to
	 * generatePINPrepareData_View as portflag. A null activity returns -1 before anything is
	 * written.
	 */
	public int generatePINPrepareData(byte[] backdata, View btnb1, View btnb2, View btnb3, View btnb4, View btnb5, View btnb6, View btnb7, View btnb8, View btnb9, View btnb0,
			View btncancel, View btnconfirm, View btnclean, View btnback, Activity mActivity) {
		if (null == mActivity) {
			return -1;
		}
		int portflag = mActivity.getWindowManager().getDefaultDisplay().getRotation();
		Log.e("sdk4base", "current rotation is " + portflag);

		return generatePINPrepareData_View(backdata, btnb1, btnb2, btnb3, btnb4, btnb5, btnb6, btnb7, btnb8, btnb9, btnb0, btncancel, btnconfirm, btnclean, btnback, mActivity, portflag);
	}

	/**
	 * Same as the overload above but with no back key, so a 105-byte buffer is enough.
	 */
	public int generatePINPrepareData(byte[] backdata, View btnb1, View btnb2, View btnb3, View btnb4, View btnb5, View btnb6, View btnb7, View btnb8, View btnb9, View btnb0,
			View btncancel, View btnconfirm, View btnclean, Activity mActivity) {
		if (null == mActivity) {
			return -1;
		}
		int portflag = mActivity.getWindowManager().getDefaultDisplay().getRotation();
		Log.e("sdk4base", "current rotation is " + portflag);

		return generatePINPrepareData_View(backdata, btnb1, btnb2, btnb3, btnb4, btnb5, btnb6, btnb7, btnb8, btnb9, btnb0, btncancel, btnconfirm, btnclean, null, mActivity, portflag);
	}

	/**
	 * Unlike the View overloads, this retries generatePINPrepareData_HS up to 100 times, sleeping
	 * 20 ms after each failure, up to about 2 s of sleep in all. That method returns -1 while a
	 * key lies outside its checked range. This blocks the calling thread and returns the result of
	 * the last attempt.
	 */
	public int generatePINPrepareData(byte[] backdata, Button btnb1, Button btnb2, Button btnb3, Button btnb4, Button btnb5, Button btnb6, Button btnb7, Button btnb8, Button btnb9, Button btnb0,
			Button btncancel, Button btnconfirm, Button btnclean, Button btnback, Activity mActivity) {
		if (null == mActivity) {
			return -1;
		}
		// The rotation is read once, before the loop, so a rotation during the retries is not
		// picked up.
		int portflag = mActivity.getWindowManager().getDefaultDisplay().getRotation();
		Log.e("sdk4base", "current rotation is " + portflag);

		int overtime = 100;
		int resulttime = 20;
		int result = -1;

		for (int i = 0; i < overtime; i++) {
			result = generatePINPrepareData_HS(backdata, btnb1, btnb2, btnb3, btnb4, btnb5, btnb6, btnb7, btnb8, btnb9, btnb0, btncancel, btnconfirm, btnclean, btnback, mActivity, portflag);
			Log.e("sdk4base", "retry =  " + i + ", fgeneratePINPrepareData_HS is " + result);
			if (result == 0) {
				break;
			}
			// An interrupt is only printed and the loop goes on; Thread.sleep clears the thread's
			// interrupt flag when it throws.
			try {
				Thread.sleep(resulttime);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * Same retry loop as the overload above but with no back key, so 105 bytes are enough.
	 */
	public int generatePINPrepareData(byte[] backdata, Button btnb1, Button btnb2, Button btnb3, Button btnb4, Button btnb5, Button btnb6, Button btnb7, Button btnb8, Button btnb9, Button btnb0,
			Button btncancel, Button btnconfirm, Button btnclean, Activity mActivity) {
        if(null == mActivity) {
            return -1;
        }
        int portflag = mActivity.getWindowManager().getDefaultDisplay().getRotation();
        Log.e("sdk4base", "current rotation is " + portflag);

		int overtime = 100;
		int resulttime = 20;
		int result = -1;

		for (int i = 0; i < overtime; i++) {
			result = generatePINPrepareData_HS(backdata, btnb1, btnb2, btnb3, btnb4, btnb5, btnb6, btnb7, btnb8, btnb9, btnb0, btncancel, btnconfirm, btnclean, null, mActivity, portflag);
			Log.e("sdk4base", "retry =  " + i + ", fgeneratePINPrepareData_HS is " + result);
			if (result == 0) {
				break;
			}
			try {
				Thread.sleep(resulttime);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		return result;
	}
	
	/**
	 * Reads the rotation from para.activity and calls the overload that takes a rotation int, so
	 * this path uses getButtonPosition with no range checks and no retry. Returns -1 if para or
	 * its activity is null.
	 */
	public int GeneratePINPrepareData(PinPrepareParams para) {
		if(null == para || null == para.activity){
			return -1;
		}
        int portflag = para.activity.getWindowManager().getDefaultDisplay().getRotation();
        Log.e("sdk4base", "current rotation is " + portflag);

		return generatePINPrepareData(
				para.backData, 
				para.btnB1, 
				para.btnB2, 
				para.btnB3, 
				para.btnB4, 
				para.btnB5, 
				para.btnB6, 
				para.btnB7, 
				para.btnB8, 
				para.btnB9, 
				para.btnB0, 
				para.btnCancel, 
				para.btnConfirm, 
				para.btnClean, 
				para.btnBack,  
				portflag);
	}

	// 生成随机数
	public int genereateRandomNum(int width, byte[] outbuf) throws RemoteException {
		// The random service is looked up by name on each call, not reached through mService.
		RandomService randModule = RandomService.Stub.asInterface(ServiceLookup.lookup("scservice"));
		int result = -1;
		// Any exception from the call is logged and leaves result at -1. That includes a missing
		// service, since asInterface(null) returns null. Exceptions from the lookup line above are
		// outside the try and reach the caller.
		try {
            Log.v(TAG,"-----genereateRandomNum-----");
			result = randModule.generateRandom(width, outbuf);
		} catch (Exception e) {
			Log.e(TAG, "RemoteException " + e.toString());
		}
		return result;
	}

	/**
	 * Concatenates serial and seed, zero-pads to whole 16-byte blocks, and XORs all blocks into
	 * the first. It then encrypts the first 16 characters of that block's text on the device, XORs
	 * the result with the next 16 characters, encrypts again, and returns 8 characters of the
	 * final text. Example: a 6-character serial with an 8-character seed gives 14 bytes, padded to
	 * one block.
	 */
	public String getDeviceEncryptData(String deviceSerialNumber, String randomSeed) throws UnsupportedEncodingException, RemoteException {
		byte[] dataBytes;
		String combined = deviceSerialNumber + randomSeed;
		
		Log.d("send--", "getDeviceEncryptData.deviceSerialNumber==" + deviceSerialNumber + ":" + "randomSeed==" + randomSeed);

		// US-ASCII gives one byte per character; a character outside ASCII is encoded as '?'.
		dataBytes = combined.getBytes("US-ASCII");
		int blockLength = 16;

		// data 补齐到16的倍数（已对齐时仍补一整组 0）
		int padLength = blockLength - dataBytes.length % blockLength;
		// Example: 20 bytes give padLength 16 - 4 = 12 and a 32-byte buffer; 32 bytes give 16 and
		// a 48-byte buffer.
		if (padLength != 0) {
			byte[] pbData = new byte[dataBytes.length + padLength];
			Arrays.fill(pbData, (byte) 0x00);
			System.arraycopy(dataBytes, 0, pbData, 0, dataBytes.length);
			dataBytes = pbData;
		}
		// 初始化数据分组
		int groupCount = dataBytes.length / blockLength;
		Log.d("send--", "getDeviceEncryptData.groupCount==" + groupCount);

		// groupCount is at least 1, because the padding always adds bytes.
		byte[][] groupArray = new byte[groupCount][blockLength];
		for (int i = 0; i < groupCount; i++) {
			System.arraycopy(dataBytes, i * blockLength, groupArray[i], 0, blockLength);

		}
		// 异或操作

		for (int j = 1; j < groupCount; j++) {
			// Folds each later block into block 0 in place; with one block, nothing changes.
			// Example: 20 input bytes give two blocks, and block 0 becomes bytes 0-15 XOR (bytes
			// 16-19 followed by 12 zeros).
			XOR(groupArray[0], groupArray[j]);
		}

		// Only characters 0-15 and 16-31 of this text are used below, so it must be at least 32
		// characters long or substring throws.
		String result = HexEncoder.toHex(groupArray[0]);

		String substring_16 = result.substring(0, 16);
		Log.d("send--", "getDeviceEncryptData.result==" + result + ":substring_16==" + substring_16);

		// The 16 characters are encrypted as their 16 ASCII codes.
		byte[] encryptResult = SM4KeyEncrypt(substring_16.getBytes("US-ASCII"));

		// A failed device call gives an empty string here, not an exception.
		if (null == encryptResult) {
			return "";
		}

		Log.d("send--", "getDeviceEncryptData.encryptResult.length==" + encryptResult.length);

		String substring_32 = result.substring(16, 32);
		byte[] substring_32_data = substring_32.getBytes("US-ASCII");

		// The first cipher block is XORed in place with the ASCII codes of characters 16-31,
		// chaining both halves into the second encryption.
		XOR(encryptResult, substring_32_data);

		byte[] encryptResult_2;
		encryptResult_2 = SM4KeyEncrypt(encryptResult);

		if (null == encryptResult_2) {
			return "";
		}
		Log.d("send--", "getDeviceEncryptData.substring_32==" + substring_32 + ":encryptResult_2==" + HexEncoder.toHex(encryptResult_2).substring(0, 8));

		// Only the first 8 characters of the second cipher block's text form the result.
		return HexEncoder.toHex(encryptResult_2).substring(0, 8);

	}


	/**
	 * The ForIPEK methods take the same arguments as getMacWithAlgorithm, dataEnDecryptEx and
	 * startPinInput, and call separate service methods.
	 */
	public int getMacForIPEK(String lcdStr, int algo, int ivlen, byte[] ivdata, int srclen, byte[] srcdata, int paddingtype, byte[] destdata, int[] destdatalen) throws RemoteException {
		return mService.getMacForIPEK(lcdStr, algo, ivlen, ivdata, srclen, srcdata, paddingtype, destdata, destdatalen);
	}

	public int dataEnDecryptForIPEK(int algo, int encDec, String lcdStr, int cbcFlag, int ivlen, byte[] ivdata, int srclen, byte[] srcdata, int paddingtype, byte[] destdata, int[] destdatalen)
			throws RemoteException {
		return mService.dataEnDecryptForIPEK(algo, encDec, lcdStr, cbcFlag, ivlen, ivdata, srclen, srcdata, paddingtype, destdata, destdatalen);
	}

	public int startPinInputForIPEK(int timeout, String lcdStr, int bypassflag, int pinminLen, int pinmaxLen, int pinflag, byte[] pinKey, int panLen, byte[] panData, IBaseCallback aidlCallback)
			throws RemoteException {
		return mService.startPinInputForIPEK(timeout, lcdStr, bypassflag, pinminLen, pinmaxLen, pinflag, pinKey, panLen, panData, aidlCallback);
	}
	
	public int ledFlash(int ledRed, int ledYellow, int ledBlue, int ledGreen, int time1, int time2, int times)
            throws RemoteException {
        return mService.ledFlash(ledRed, ledYellow, ledBlue, ledGreen, time1, time2, times);
    }
	
	public int GetSPLog(int bForcedosAndCommand, int logLen, int[] outLen, byte[] outData) throws RemoteException {
        return mService.getSPLog(bForcedosAndCommand, logLen, outLen, outData);
    }
	public int SetKernel(int operation, int lenth, int jsonData) throws RemoteException {
        return mService.setKernel(operation, lenth, jsonData);
    }
	
	public int clearTamperStatus() throws RemoteException {
        return mService.clearTamperStatus();
    }
	
	/**
	 * The _unlock pair below takes the same arguments and calls sendDataUnlock and readDataUnlock
	 * instead.
	 */
	public int SDK_SendData(byte[] cmd, int cmdLen) throws RemoteException{
		return mService.sendData(cmd, cmdLen);
	}
	
	public int SDK_ReadData(byte[] outdata,int[] procDeviceLen) throws RemoteException{
		return mService.readData(outdata, procDeviceLen);
	}

	public int SDK_SendData_unlock(byte[] cmd, int cmdLen) throws RemoteException{
		return mService.sendDataUnlock(cmd, cmdLen);
	}
	
	public int SDK_ReadData_unlock(byte[] outdata,int[] procDeviceLen) throws RemoteException{
		return mService.readDataUnlock(outdata, procDeviceLen);
	}
	
	public String getSystemSn() throws RemoteException {
		return mService.getSystemSn();
	}
	
	public int Get_KeySign(int keyType, int keyIndex, int snLen, byte[] sn, int timeLen, byte[] time, byte[] outData) throws RemoteException {
		return mService.getKeySign(keyType, keyIndex, snLen, sn, timeLen, time, outData);
	}
	
	public int getSpID(byte[] keyId, int[] retuenCode) throws RemoteException {
        return mService.getSpID(keyId, retuenCode);
    }
	
	public String getSDKVersion() throws RemoteException {
		
		return mService.getSDKVersion();
	}

	 public int transmitPSAM(int operate, byte[] sendData, int sendDataLen, byte[] recvData, int[] recvDataLen) throws RemoteException {
			return mService.transmitPSAM(operate, sendData, sendDataLen, recvData, recvDataLen);
	 }
	 
	 public int decode_Init(DecodeCallback callback) throws RemoteException{

	    	return mService.decodeInit(callback);
	 }
	 
	 public int decode_Close() throws RemoteException{

	    	return mService.decodeClose();
	 }
	 
	 public int decode_StartSingleScan(int timeOutMs) throws RemoteException{
	    	return mService.decodeStartSingleScan(timeOutMs);
	 }
	 
	 public int decode_StartMultiScan(int timeOutMs) throws RemoteException{
		 return mService.decodeStartMultiScan(timeOutMs);
	 }
	 
	 public int decode_StartContinuousScan(int timeOutMs) throws RemoteException{
			return mService.decodeStartContinuousScan(timeOutMs);
	 }
	 
	 public int decode_StopScan() throws RemoteException{
			return mService.decodeStopScan();
	 }
	 
	 public int decode_SetMaxMultiReadCount(int count) throws RemoteException{
			return mService.decodeSetMaxMultiReadCount(count);
	 }
	 
	 public int decode_SetLightsMode(int mode) throws RemoteException{
		 return mService.decodeSetLightsMode(mode);
	 }
	 public int decode_setCameraId(int cameraId) throws RemoteException {
			return mService.decodeSetCameraId(cameraId);
	}
	 /**
	  * Init runs before the camera id is set. Only decodeInit's status is returned; the status
	  * from decodeSetCameraId is dropped.
	  */
	 public int decode_Init(int cameraId,DecodeCallback callback) throws RemoteException{

		    int ret= mService.decodeInit(callback);
			mService.decodeSetCameraId(cameraId);
			return ret;
	 }
	 public String getFirmWareNumber() throws RemoteException{
		 return mService.getFirmWareNumber();
	 }
	 public int checkSpeechServiceInstall() throws RemoteException{
	        return mService.checkSpeechServiceInstall();
	    }
	 public int speech(String text,SpeechCallback InformationCallback) throws RemoteException{
	        return mService.speech(text,InformationCallback);
	    }
	 public int speechStop() throws RemoteException{
	        return mService.speechStop();
	    }
	 public int speechInit(Map param) throws RemoteException{
        return mService.speechInit(param);
   }
	 public int getDevicesVersionSTM(byte[] version, int[] length) throws RemoteException {
			return mService.getDevicesVersionSTM(version, length);
		}

	public String getSCVersion() throws RemoteException {
		return mService.getSCVersion();
	}
	
	public int getDeviceStatus(byte[] Outdata, int[] len) throws RemoteException {
		return mService.getDeviceStatus(Outdata, len);
	}
	
	/**
	 * Starts one PIN entry with placeholder inputs: an 8-byte zero key, PAN length 0 with a
	 * 16-byte zero buffer, and a callback that returns 0 every time. DUKPT chooses
	 * startPinInputForIPEK over startPinInput. Returns the service's status, or -1 only after a
	 * RemoteException.
	 */
	public int configEMVPINSetting(String lcdStr, int timeout, int minPINLength, int maxPINLength, int pinBlockForm,
			boolean DUKPT, boolean cancel, boolean confirm, boolean reLayout, boolean buzzer,
			boolean clearButNotCancel) {

		// Only exactly 0 is replaced with 60; a negative timeout is passed on as it is.
		if(timeout == 0){
			timeout = 60;
		}
		
		int flag;

		// Bit 0x04 is always set and cancel adds 0x01. confirm, reLayout, buzzer and
		// clearButNotCancel add 0x10, 0x20, 0x40 and 0x80. Example: cancel, confirm and buzzer
		// give 0x05 | 0x10 | 0x40 = 0x55, and all options give 0xF5.
		if (cancel)
			flag = 0x05;
		else
			flag = 0x04;

		if (confirm)
			flag |= 0x10;
		if (reLayout)
			flag |= 0x20;
		if (buzzer)
			flag |= 0x40;
		if(clearButNotCancel)
			flag |= 0x80;

		try {
			return DUKPT ? startPinInputForIPEK(timeout, lcdStr, flag, minPINLength, maxPINLength, pinBlockForm,
					new byte[8], 0, new byte[16], new IBaseCallback.Stub() {
						@Override
						public int onCallback(int commandId, byte[] data, byte[] outData, int[] outDataLen) throws RemoteException {
							return 0;
						}
					})
					: startPinInput(timeout, lcdStr, flag, minPINLength, maxPINLength, pinBlockForm, new byte[8],
							0, new byte[16], new IBaseCallback.Stub() {
								@Override
								public int onCallback(int commandId, byte[] data, byte[] outData, int[] outDataLen) throws RemoteException {
									return 0;
								}

							
							});
		} catch (RemoteException e) {
			Log.d(TAG, "configEMVPINSetting: " + e.toString());
		}
		return -1;
	}
	
	public int getSPKernelVersion(byte[] data, int[] len) throws RemoteException {
        return mService.getSPKernelVersion(data, len);
    }
	
	
	/**
	 * dataRandom and pinblock are new local buffers, and 0 fills the fifth service argument, so
	 * nothing the service writes into them reaches the caller. In the service call, exponent and
	 * modeData come after the callback.
	 */
	public int startPinInputOff(int timeouttime, int supportbypass, int pinlenmin, int pinlenmax,int exponent,byte[] modeData, IBaseCallback aidlCallback) throws RemoteException{
		 byte[] dataRandom = new byte[256];
		 byte[] pinblock=new byte[8];
		return mService.startPinInputOff(timeouttime, supportbypass, pinlenmin, pinlenmax, 0,pinblock, aidlCallback,exponent,modeData,dataRandom);
	}
	
	
	public int spUpdate(int getAddrFlag, int downloadAll, int downloadOffset, int downloadLen, byte[] spData, byte[] outData, int[] outLen) throws RemoteException {
		return mService.spUpdate(getAddrFlag, downloadAll, downloadOffset, downloadLen, spData, outData, outLen);
	}

	public int startPinInputOffLineForSingle(int timeout, int bypassflag, int pinminLen, int pinmaxLen,
				int exponent, byte[] modeData, int plaint, byte[] dataRandom, int[] encLen, IBaseCallback aidlCallback)
			throws RemoteException {
      return mService.startPinInputOffLineForSingle(timeout, bypassflag, pinminLen, pinmaxLen, exponent, modeData, plaint, dataRandom, encLen, aidlCallback);
	}
	
	//For Off-Line
	public int getOfflinePINTryCounter(int getType,byte[] Value,int[] Len) throws RemoteException{
		return mService.getOfflinePINTryCounter(getType, Value, Len);
	}
	
	public int setSupportSM(boolean isSupport)throws RemoteException{
		return mService.setSupportSM(isSupport);		
	}
	
	public int decode_Init(DecodeConfig Decodecfg,DecodeCallback scanCallback)throws RemoteException{
		return mService.decodeInitWithConfig(Decodecfg, scanCallback);
	}

	public int writeDataToSecurityChip(String lcdStr, boolean isKey, SecurityChipData securityData)
			throws RemoteException {
		return mService.writeDataToSecurityChip( lcdStr,  isKey,  securityData);
	}

	public List<SecurityChipData> readDataFromSecurityChip(String lcdStr, boolean type) throws RemoteException {
		return mService.readDataFromSecurityChip( lcdStr,  type);
	}

	public int  deleteDataFromSecurityChip() throws RemoteException {
		return mService.deleteDataFromSecurityChip();
	}

	public int setCheckPackageName(boolean on) throws RemoteException {
		return mService.setCheckPackageName(on);
	}
	
	
	/**
	 * Sends a 4-byte config record: PIN_CMD_PREPARE, item 11, length 1, then the value. Only the
	 * low byte of timeout is kept, so 300 becomes 44.
	 */
	public int setStartPinpadCallbackTimeout(int timeout)throws RemoteException{
		Log.v(TAG,"-----setStartPinpadCallbackTimeout-----");
		byte[] data=new byte[4];  //LV-》L=1字节
		data[0]=PIN_CMD_PREPARE;
		data[1]=11;
		data[2]=1;//L
		data[3]=(byte)timeout;//V
		return mService.setPinpadConfig(data);	
	}

	public SecurityChipData readDataFromSecurityChipByID(String lcdStr, int dataIndex, boolean IsKey)
			throws RemoteException{
		return mService.readDataFromSecurityChipByID(lcdStr, dataIndex, IsKey);
	}

	public int deleteDataFromSecurityChipByID(int dataIndex) throws RemoteException{
		return mService.deleteDataFromSecurityChipByID(dataIndex);
	}

	public String getFinanCertVersion() throws RemoteException{
		return mService.getFinanCertVersion();
	}

	public void setPackageName(String packageName) throws RemoteException{
		mService.setPackageName(packageName);
	}

    public int checkHardwareScannerSupported() throws RemoteException {
        return mService.checkHardwareScannerSupported() ;
    }

    public int setScanMode(int mode) throws RemoteException {
        return mService.setScanMode(mode);
    }

    public int setScannerCallback(ScannerCallback cb) throws RemoteException {
        return mService.setScannerCallback(cb);
    }

    public int scanEnable() throws RemoteException {
        return mService.scanEnable();
    }

    public int scanDisable() throws RemoteException {
        return mService.scanDisable();
    }

    public int startScan() throws RemoteException {
        return mService.startScan();
    }

    public int stopScan() throws RemoteException {
        return mService.stopScan();
    }

    public int onDestroy() throws RemoteException {
        return mService.onDestroy();
    }
    
    public int startPinInputDelay(int timeouttime,int supportbypass,int pinlenmin,int pinlenmax,int pinflag,byte[] modeData,int plaint,byte[] dataRandom,int exponent,IBaseCallback aidlCallback) throws RemoteException
    {
    	return mService.startPinInputDelay(timeouttime, supportbypass, pinlenmin, pinlenmax, pinflag, modeData, plaint, dataRandom, exponent, aidlCallback);
    	
    }
    /**
     * A fixed 0 goes to the service between lcdStr and bufData.
     */
    public int getDelayPinBlock(String lcdStr,byte[] bufData)throws RemoteException{

    	return mService.getDelayPinBlock( lcdStr,0,bufData);
    	
    	
    }
    /**
     * Same 4-byte record shape as setStartPinpadCallbackTimeout, with item 15 and value 1 for true
     * or 0 for false.
     */
    public int setDelayPin(boolean support) throws RemoteException{
    	Log.v(TAG,"-----setSupportSM-----");
		byte[] data=new byte[4];  //LV-》L=1字节
		data[0]=PIN_CMD_PREPARE;
		data[1]=15;
		data[2]=1;//L
		if(support)
			data[3]=1;//V	
		else
			data[3]=0;
		return mService.setPinpadConfig(data);	
    }
    public int ledExpand(int red,int green,int blue)throws RemoteException{
    	return mService.ledExpand(red, green, blue);
    }
    
    public int ControlLedFlash(int coloyr,int LightUpTime,int LightOffTime,int TotalFlashingTime)throws RemoteException{
    	Log.v(TAG,"-----ControlLedFlash-----");
    	return mService.controlLedFlash(coloyr, LightUpTime, LightOffTime, TotalFlashingTime);
    }
    
    public int startPanOrDataInput(int timeout,int dataLenMin, int dataLenMax, int BehaviorConfiguration, IBaseCallback emvCallback) throws RemoteException {
    	Log.v(TAG,"-----startPanOrDataInput-----");
        return mService.startPanOrDataInput(timeout, dataLenMin, dataLenMax, BehaviorConfiguration, emvCallback);
    }

    /**
     * Each int is cut to its low byte, so an offset of 260 is sent as 4. The service's status is
     * not returned, as the method is void.
     */
    public void config8BINsSupport(int offset, int cut, int len8) throws RemoteException {

		byte[] infodata=new byte[3];
		infodata[0]=(byte)offset;
		infodata[1]=(byte)cut;
		infodata[2]=(byte)len8;
        mService.config8BINsSupport(infodata);
    }
    /**
     * Same argument list as startPinInput, calling a separate service method.
     */
    public int startPinInputInAccessibilityMode(int timeouttime, String lcdStr, int bypassflag, int pinminlen,
                                                int pinmaxlen, int pinBlockFormat, byte[] format, int panlen, byte[] pan, IBaseCallback aidlcallback) throws RemoteException {
        return mService.startPinInputInAccessibilityMode(timeouttime,lcdStr,bypassflag,pinminlen,pinmaxlen,pinBlockFormat,format,panlen,pan, aidlcallback);
    }
    /**
     * Lays out the 13 keys as generatePINPrepareData does, needs 105 bytes and takes no back key.
     * Each rectangle is grown by outInterval on sides facing the pad's outer edge and by interval
     * / 2 on sides shared with a neighbour. The margins fit a 3x3 grid of 1-9 with cancel, 0 and
     * confirm in the bottom row. Returns -1 for a short buffer, a null key or negative spacing,
     * otherwise 0.
     */
    public  int generatePINPrepareDataInAccessibilityMode(byte[] backdata, Button btnb1, Button btnb2, Button btnb3, Button btnb4, Button btnb5, Button btnb6,
                                                          Button btnb7, Button btnb8, Button btnb9, Button btnb0, Button btncancel, Button btnconfirm,
                                                          Button btnclean, int interval, int outInterval, Context mActivity) {

        if (backdata == null || backdata.length < 105)
            return -1;

        if ((btnb0 == null) || (btnb1 == null) || (btnb2 == null) || (btnb3 == null) || (btnb4 == null) || (btnb5 == null) || (btnb6 == null) || (btnb7 == null) || (btnb8 == null) || (btnb9 == null) || (btncancel == null) || (btnconfirm == null) || (btnclean == null))
            return -1;
        if (interval < 0 || outInterval < 0)
            return -1;

        backdata[0] = 0; 
        int iPos = 0; 

        byte[] btnpos = new byte[8];
        // Key 1 gets outInterval on its left and top and interval / 2 on its right and bottom. The
        // division is integer, so with interval 9 each shared side grows by 4 and two neighbours
        // together cover 8 of the 9.
        getButtonPositionInAccessibilityMode(btnb1, btnpos, mActivity, outInterval, interval / 2, outInterval, interval / 2);
        System.arraycopy(btnpos, 0, backdata, iPos + 1, btnpos.length);
        getButtonPositionInAccessibilityMode(btnb2, btnpos, mActivity, interval / 2, interval / 2, outInterval, interval / 2);
        System.arraycopy(btnpos, 0, backdata, iPos + btnpos.length + 1, btnpos.length);
        getButtonPositionInAccessibilityMode(btnb3, btnpos, mActivity, interval / 2, outInterval, outInterval, interval / 2);
        System.arraycopy(btnpos, 0, backdata, iPos + btnpos.length * 2 + 1, btnpos.length);
        getButtonPositionInAccessibilityMode(btnb4, btnpos, mActivity, outInterval, interval / 2, interval / 2, interval / 2);
        System.arraycopy(btnpos, 0, backdata, iPos + btnpos.length * 3 + 1, btnpos.length);
        getButtonPositionInAccessibilityMode(btnb5, btnpos, mActivity, interval / 2, interval / 2, interval / 2, interval / 2);
        System.arraycopy(btnpos, 0, backdata, iPos + btnpos.length * 4 + 1, btnpos.length);
        getButtonPositionInAccessibilityMode(btnb6, btnpos, mActivity, interval / 2, outInterval, interval / 2, interval / 2);
        System.arraycopy(btnpos, 0, backdata, iPos + btnpos.length * 5 + 1, btnpos.length);
        getButtonPositionInAccessibilityMode(btnb7, btnpos, mActivity, outInterval, interval / 2, interval / 2, interval / 2);
        System.arraycopy(btnpos, 0, backdata, iPos + btnpos.length * 6 + 1, btnpos.length);
        getButtonPositionInAccessibilityMode(btnb8, btnpos, mActivity, interval / 2, interval / 2, interval / 2, interval / 2);
        System.arraycopy(btnpos, 0, backdata, iPos + btnpos.length * 7 + 1, btnpos.length);
        getButtonPositionInAccessibilityMode(btnb9, btnpos, mActivity, interval / 2, outInterval, interval / 2, interval / 2);
        System.arraycopy(btnpos, 0, backdata, iPos + btnpos.length * 8 + 1, btnpos.length);
        getButtonPositionInAccessibilityMode(btnb0, btnpos, mActivity, interval / 2, interval / 2, interval / 2, outInterval);
        System.arraycopy(btnpos, 0, backdata, iPos + btnpos.length * 9 + 1, btnpos.length);
        getButtonPositionInAccessibilityMode(btncancel, btnpos, mActivity, outInterval, interval / 2, interval / 2, outInterval);
        System.arraycopy(btnpos, 0, backdata, iPos + btnpos.length * 10 + 1, btnpos.length);
        getButtonPositionInAccessibilityMode(btnconfirm, btnpos, mActivity, interval / 2, outInterval, interval / 2, outInterval);
        System.arraycopy(btnpos, 0, backdata, iPos + btnpos.length * 11 + 1, btnpos.length);
        // area outside the pinpad, taken without spacing
        getButtonPositionInAccessibilityMode(btnclean, btnpos, mActivity, 0, 0, 0, 0);
        System.arraycopy(btnpos, 0, backdata, iPos + btnpos.length * 12 + 1, btnpos.length);


        return 0;
    }

	/**
	 * The ForIPEKEx methods take a key index where the ForIPEK methods take lcdStr.
	 */
	public int startPinInputForIPEKEx(int timeout, int index, int bypassflag, int pinminLen, int pinmaxLen, int pinflag, byte[] pinKey, int panLen, byte[] panData, IBaseCallback aidlCallback) throws RemoteException {
		return mService.startPinInputForIPEKEx(timeout, index, bypassflag, pinminLen, pinmaxLen, pinflag, pinKey, panLen, panData, aidlCallback);
	}

	public int dataEnDecryptForIPEKEx(int algo, int encDec, int index, int cbcFlag, int ivlen, byte[] ivdata, int srclen, byte[] srcdata, int paddingtype, byte[] destdata, int[] destdatalen) throws RemoteException {
		return mService.dataEnDecryptForIPEKEx(algo, encDec, index, cbcFlag, ivlen, ivdata, srclen, srcdata, paddingtype, destdata, destdatalen);
	}

	public int getMacForIPEKEx(int index, int algo, int ivlen, byte[] ivdata, int srclen, byte[] srcdata, int paddingtype, byte[] destdata, int[] destdatalen) throws RemoteException {
		return mService.getMacForIPEKEx(index, algo, ivlen, ivdata, srclen, srcdata, paddingtype, destdata, destdatalen);
	}

	/**
	 * keySelect takes the place of algo from dataEnDecryptEx's argument list, and in
	 * getMacForAesDukpt it takes the place of algo from getMacWithAlgorithm's.
	 */
	public int dataEnDecryptForAesDukpt(int keySelect, int encDec, String lcdStr, int cbcFlag, int ivlen, byte[] ivdata, int srclen, byte[] srcdata, int paddingtype, byte[] destdata,
										int[] destdatalen) throws RemoteException {
		return mService.dataEnDecryptForAesDukpt(keySelect, encDec, lcdStr, cbcFlag, ivlen, ivdata, srclen, srcdata, paddingtype, destdata, destdatalen);
	}

	public int getMacForAesDukpt(String lcdStr, int keySelect, int ivlen, byte[] ivdata, int srclen, byte[] srcdata, int paddingtype, byte[] destdata, int[] destdatalen) throws RemoteException {
		return mService.getMacForAesDukpt(lcdStr, keySelect, ivlen, ivdata, srclen, srcdata, paddingtype, destdata, destdatalen);
	}

	public int managerSPLog(int lanenable) throws  RemoteException {
		return mService.managerSPLog(lanenable);
	}
}
