package com.draviza.mediation.helper;

public class DeviceUtils {

    /** The name of the method that called this one, read from the thread's stack. */
    public static String getMethodName() {
        StackTraceElement[] stack = Thread.currentThread().getStackTrace();
        // Stops at this class's first frame, so the next frame is the caller whatever the runtime
        // puts above.
        for (int i = 0; i < stack.length - 1; i++) {
            if (stack[i].getClassName().equals(DeviceUtils.class.getName())) {
                return stack[i + 1].getMethodName();
            }
        }
        return "";
    }
}
