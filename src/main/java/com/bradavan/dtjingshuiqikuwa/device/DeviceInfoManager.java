/*
 * Fans raw device messages out to listeners across the whole process. One eagerly created instance
 * keeps the listener list. dispatchMessage calls each listener in turn on the caller's thread,
 * passing the same mac, sub-device id and byte array.
 */
package com.bradavan.dtjingshuiqikuwa.device;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 设备消息分发: hands each device message on to the registered listeners.
 */
public class DeviceInfoManager {

    private static final DeviceInfoManager instance = new DeviceInfoManager();

    /**
     * Because the list is copy-on-write, dispatch iterates a snapshot. A listener can therefore
     * add or remove listeners, itself included, during onMessage.
     */
    private final List<OnMessageListener> listeners = new CopyOnWriteArrayList<>();

    public static DeviceInfoManager getInstance() {
        return instance;
    }

    public void addMessageListener(OnMessageListener listener) {
        // contains uses equals, so registering the same listener twice keeps a single entry.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeMessageListener(OnMessageListener listener) {
        listeners.remove(listener);
    }

    /**
     * 分发设备消息
     */
    public void dispatchMessage(String mac, String subDevId, byte[] message) {
        for (OnMessageListener listener : listeners) {
            listener.onMessage(mac, subDevId, message);
        }
    }

    public interface OnMessageListener {
        void onMessage(String mac, String subDevId, byte[] message);
    }
}
