package com.elvolio.wujiesq;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

/**
 * Starts the app as a person would on a phone: the server stand-in, then the launcher activity, then the
 * steps given with -Dsteps='tap 登录;type et_phone 13800000000' or -DstepsFile=path (one per line),
 * printing the screen after each:
 * <pre>mvn -q test -Dtest=Start -Dsteps='wait 3000;show'</pre>
 * Steps: wait [ms], tap ID|TEXT, type ID TEXT, enter ID, item ID N, back, shot NAME, show,
 * js [interface.]METHOD ARGS..., push JSON, scan TEXT.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {

    @Test
    public void start() throws Exception {
        List<String> steps = Device.stepsFromProperties();
        Device device = new Device();
        try {
            device.startServer();
            device.openLauncher();
            System.out.print(device.report("start"));
            int n = 0;
            for (String step : steps) {
                n++;
                try {
                    device.step(step);
                    System.out.print(device.report(n + " " + step));
                } catch (Device.StepError e) {
                    System.out.print(device.report(n + " " + step + "  ! " + e.getMessage()));
                }
            }
        } catch (Throwable t) {
            System.out.println("== the app crashed: " + t);
            for (Throwable c = t; c != null; c = c.getCause() == c ? null : c.getCause()) {
                if (c != t) System.out.println("  caused by: " + c);
                int shown = 0;
                for (StackTraceElement e : c.getStackTrace()) {
                    if (shown < 3 || e.getClassName().startsWith("com.elvolio.wujiesq") && !e.getClassName().startsWith(Device.class.getName())) {
                        System.out.println("    at " + e);
                        shown++;
                    }
                    if (shown >= 12) break;
                }
            }
            try {
                System.out.print(device.report("screen at the crash"));
            } catch (RuntimeException ignored) {
            }
            throw t;
        } finally {
            device.stopServer();
        }
    }
}
