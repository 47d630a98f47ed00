// Stand-in for the maker's device-cloud SDK (com.bradavan.dtcloud): keeps the subscribed device macs and
// the registered state callbacks. With no cloud here, no device state notice is ever sent.
package com.bradavan.dtcloud;

import com.bradavan.dtcloud.push.DTIDeviceStateCallback;

import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

public final class DeviceManager {

    private static final Set<String> subscribed = new CopyOnWriteArraySet<>();
    private static final List<DTIDeviceStateCallback> callbacks = new CopyOnWriteArrayList<>();

    private DeviceManager() {
    }

    /**
     * Subscribing the same mac again changes nothing.
     */
    public static void subscribeDevice(String mac) {
        if (mac != null) {
            subscribed.add(mac);
        }
    }

    public static void registerDeviceStateCallback(DTIDeviceStateCallback callback) {
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public static void unregisterDeviceStateCallback(DTIDeviceStateCallback callback) {
        callbacks.remove(callback);
    }
}
