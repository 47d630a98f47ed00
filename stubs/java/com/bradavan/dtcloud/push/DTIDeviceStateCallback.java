// Stand-in for the maker's device-cloud SDK (com.bradavan.dtcloud): device online/offline notices.
package com.bradavan.dtcloud.push;

public interface DTIDeviceStateCallback {

    void onDeviceOnlineNotice(DTDeviceState state);

    void onDeviceOfflineNotice(DTDeviceState state);
}
