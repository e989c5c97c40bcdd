/* Stand-in for the OpenUDID library: one random id for the device, the same on each call. */
package com.OpenUDID;

import java.util.UUID;

public class OpenUDIDManager {
    /**
     * A new random id on each start of the program, while OpenUDID keeps its id stored on the
     * device.
     */
    private static final String DEVICE_ID = UUID.randomUUID().toString();

    public static String getDeviceOpenUDID() {
        return DEVICE_ID;
    }
}
