/*
 * Stand-in for the payment terminal's base service (a device, not rebuilt here). It records every
 * call and answers 0, false, the method's own name for a String, or null; a few calls do the
 * terminal's work because a job reads what they give back.
 */
package jalrarix.sdk4.base.service;

import android.os.Binder;
import android.os.IBinder;

import gedi.IBaseService;
import gedi.SecurityChipData;
import jalrarix.sdk4.libbasebinder.HexEncoder;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class BaseService implements InvocationHandler {
    /** One recorded call: the method's name and the arguments it got. */
    public static class Call {
        public final String method;
        public final Object[] args;

        Call(String method, Object[] args) {
            this.method = method;
            this.args = args == null ? new Object[0] : args;
        }

        /** Byte arrays show as hex, other arrays as lists. */
        @Override
        public String toString() {
            StringBuilder text = new StringBuilder(method).append('(');
            for (int i = 0; i < args.length; i++) {
                text.append(i == 0 ? "" : ", ");
                if (args[i] instanceof byte[]) {
                    text.append(HexEncoder.toHex((byte[]) args[i]));
                } else {
                    String one = Arrays.deepToString(new Object[]{args[i]});
                    text.append(one, 1, one.length() - 1);
                }
            }
            return text.append(')').toString();
        }
    }

    /** The JDK's AES under a fixed test key stands in for the terminal's SM4 key slot. */
    public static final SecretKeySpec DEVICE_KEY = new SecretKeySpec("stand-in key 128".getBytes(), "AES");

    public final List<Call> calls = Collections.synchronizedList(new ArrayList<>());
    /** Answers that replace a method's usual one; a Throwable is thrown instead. */
    public final Map<String, Object> answers = new ConcurrentHashMap<>();
    private final List<SecurityChipData> chip = Collections.synchronizedList(new ArrayList<>());
    private final Binder binder = new Binder();
    private volatile byte[] card;

    public BaseService() {
        IBaseService service = (IBaseService) Proxy.newProxyInstance(IBaseService.class.getClassLoader(),
                new Class<?>[]{IBaseService.class}, this);
        binder.attachInterface(service, IBaseService.class.getName());
    }

    public IBinder asBinder() {
        return binder;
    }

    /** Puts a card on the reader; the next readCard gets its bytes. */
    public void placeCard(byte[] card) {
        this.card = card;
    }

    /** The latest call of that name, or null. */
    public Call last(String method) {
        synchronized (calls) {
            for (int i = calls.size() - 1; i >= 0; i--) {
                if (calls.get(i).method.equals(method)) {
                    return calls.get(i);
                }
            }
        }
        return null;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        String name = method.getName();
        if (method.getDeclaringClass() == Object.class) {
            return name.equals("equals") ? proxy == args[0] : name.equals("hashCode")
                    ? System.identityHashCode(proxy) : "BaseService stand-in";
        }
        if (name.equals("asBinder")) {
            return binder;
        }
        Call call = new Call(name, args);
        calls.add(call);
        try {
            return answer(method, args);
        } finally {
            // Printed after the call, so what the terminal wrote into out arrays shows.
            System.out.println("terminal: " + call);
        }
    }

    private Object answer(Method method, Object[] args) throws Throwable {
        String name = method.getName();
        if (answers.containsKey(name)) {
            Object answer = answers.get(name);
            if (answer instanceof Throwable) {
                throw (Throwable) answer;
            }
            return answer;
        }
        switch (name) {
            case "dataEnDecryptDeviceEx":
                return encrypt((byte[]) args[7], (byte[]) args[9], (int[]) args[10]);
            case "readCard":
            case "readCardms":
            case "readCardIndex":
                byte[] placed = card;
                if (placed != null) {
                    System.arraycopy(placed, 0, (byte[]) args[3], 0, placed.length);
                    ((int[]) args[4])[0] = placed.length;
                }
                return 0;
            case "writeDataToSecurityChip":
                chip.add((SecurityChipData) args[2]);
                return 0;
            case "readDataFromSecurityChip":
                return new ArrayList<>(chip);
            case "readDataFromSecurityChipByID":
                int index = (Integer) args[1];
                return index >= 0 && index < chip.size() ? chip.get(index) : null;
            case "deleteDataFromSecurityChip":
                chip.clear();
                return 0;
            case "deleteDataFromSecurityChipByID":
                int id = (Integer) args[0];
                if (id >= 0 && id < chip.size()) {
                    chip.remove(id);
                }
                return 0;
            default:
                return answerFor(method);
        }
    }

    private static int encrypt(byte[] in, byte[] out, int[] outLen) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, DEVICE_KEY);
            byte[] result = cipher.doFinal(in);
            System.arraycopy(result, 0, out, 0, result.length);
            outLen[0] = result.length;
            return 0;
        } catch (Exception e) {
            return -1;
        }
    }

    private static Object answerFor(Method method) {
        Class<?> type = method.getReturnType();
        if (type == int.class) {
            return 0;
        }
        if (type == boolean.class) {
            return false;
        }
        if (type == String.class) {
            return method.getName();
        }
        return null;
    }
}
