/*
 * Copies everything written to System.out into an in-memory buffer and still passes it through to
 * the console. Verification codes the server prints can then be looked up by phone number. listen
 * must run before the code is sent. code scans the whole buffer and throws AssertionError when no
 * line for that phone exists. The byte writes and both methods lock on the class, so a read never
 * sees a half-appended write.
 */
package com.elvolio.wujiesq.login;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Reads the server stand-in's log as a person would: the last code sent to a phone ("SMS to <phone> ..."). */
public final class SmsLog {
    /**
     * Stays null until listen runs. After that it only grows and is shared by every test in the
     * JVM, which is why code keeps the last match.
     */
    private static ByteArrayOutputStream log;

    /** Starts keeping what the JVM prints (the log still reaches the console). */
    public static synchronized void listen() {
        // A repeated call returns early, so System.out is not wrapped twice and each byte is
        // stored once.
        if (log != null) return;
        log = new ByteArrayOutputStream();
        // Keeps the previous System.out so that output still reaches the console.
        final PrintStream console = System.out;
        System.setOut(new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
                console.write(b);
                synchronized (SmsLog.class) {
                    log.write(b);
                }
            }

            @Override
            public void write(byte[] b, int off, int len) {
                console.write(b, off, len);
                synchronized (SmsLog.class) {
                    log.write(b, off, len);
                }
            }
        }, true, StandardCharsets.UTF_8));
    }

    /**
     * Looks for lines of the form "SMS to <phone> ..." that end in 4 to 6 digits, optionally
     * followed by spaces. For example, "SMS to 13800000001: 482913" yields 482913. Pattern.quote
     * makes the phone match literally, and MULTILINE lets $ end each line. The loop keeps the last
     * match, so a resent code replaces an earlier one.
     */
    public static synchronized String code(String phone) {
        Matcher m = Pattern.compile("SMS to " + Pattern.quote(phone) + " .*?(\\d{4,6})\\s*$", Pattern.MULTILINE)
                .matcher(new String(log.toByteArray(), StandardCharsets.UTF_8));
        String code = null;
        while (m.find()) code = m.group(1);
        if (code == null) throw new AssertionError("no SMS to " + phone + " in the server's log");
        return code;
    }

    private SmsLog() {
    }
}
