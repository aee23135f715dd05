// Stand-in for com.dspread.xpos.a_2, the closed (vendor-obfuscated) software EMV kernel of the
// QPOS card reader SDK, kept under the vendor's own names because it has no public API. It keeps
// the terminal data, KSNs, amount and start mode it is given and hands out the kernel's requests
// through ap()/aq()/ar(). With no card inside it, no request is ever pending: ap() answers 0 and
// a run ends at once.
package com.dspread.xpos;

import java.util.ArrayDeque;
import java.util.Arrays;

public class a_2 {
    private static final a_2 INSTANCE = new a_2();

    private byte[] terminalInfo = new byte[0];
    private byte[] ksn = new byte[0];
    private byte[] pinKsn = new byte[0];
    private byte[] amount = new byte[0];
    private byte[] lastReply = new byte[0];
    private byte[] pin = new byte[0];
    private int startMode;
    private byte transactionType;
    private int selectedApp = -1;
    private int state;
    private final ArrayDeque<byte[]> requests = new ArrayDeque<>();
    private final ArrayDeque<Integer> requestCodes = new ArrayDeque<>();
    private byte[] current = new byte[0];

    public static a_2 b() {
        return INSTANCE;
    }

    /** Terminal capabilities and configuration. */
    public void b(byte[] info, int len) {
        terminalInfo = Arrays.copyOf(info, Math.min(len, info.length));
    }

    /** Kernel initialisation: 0 when terminal data was given, -1 otherwise. */
    public int ak() {
        return terminalInfo.length > 0 ? 0 : -1;
    }

    /** Application list preparation: 0 when initialised. */
    public int al() {
        return terminalInfo.length > 0 ? 0 : -1;
    }

    /** Clears the transaction data of the previous run. */
    public void am() {
        requests.clear();
        requestCodes.clear();
        lastReply = new byte[0];
        pin = new byte[0];
        selectedApp = -1;
    }

    public void an() {
        state = 1;
    }

    public void ao() {
        state = 0;
    }

    public void c(byte[] data, int len) {
        ksn = Arrays.copyOf(data, Math.min(len, data.length));
    }

    public void d(byte[] data, int len) {
        pinKsn = Arrays.copyOf(data, Math.min(len, data.length));
    }

    /** Start mode: 0 normal, 1 forced online. */
    public void e(int mode) {
        startMode = mode;
    }

    public void e(byte[] amountBcd, int len) {
        amount = Arrays.copyOf(amountBcd, Math.min(len, amountBcd.length));
    }

    /** The session key unwrapped with the kernel's key (XOR with the KSN). */
    public byte[] e(byte[] wrapped) {
        byte[] out = new byte[wrapped.length];
        for (int i = 0; i < wrapped.length; i++) {
            out[i] = (byte) (wrapped[i] ^ (ksn.length == 0 ? 0 : ksn[i % ksn.length]));
        }
        return out;
    }

    /** The transaction type byte. */
    public void f(byte type) {
        transactionType = type;
    }

    /** The PIN entry outcome. */
    public void f(byte[] pinData, int len) {
        pin = Arrays.copyOf(pinData, Math.min(len, pinData.length));
    }

    /** The chosen application. */
    public void g(int index) {
        selectedApp = index;
    }

    /** The reply to the current request. */
    public void g(byte[] reply, int len) {
        lastReply = Arrays.copyOf(reply, Math.max(0, Math.min(len, reply.length)));
    }

    /** Request handling state: 0 taken, 13 answered. */
    public void h(int s) {
        state = s;
        if (s == 0 && !requests.isEmpty()) {
            current = requests.poll();
        }
    }

    /** The code of the next pending kernel request (0: none). */
    public int ap() {
        Integer code = requestCodes.poll();
        return code == null ? 0 : code;
    }

    public int aq() {
        return requests.isEmpty() ? current.length : requests.peek().length;
    }

    public byte[] ar() {
        return requests.isEmpty() ? current : requests.peek();
    }
}
