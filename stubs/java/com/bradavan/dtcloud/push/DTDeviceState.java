// Stand-in for the maker's device-cloud SDK (com.bradavan.dtcloud): a device state notice (no member is
// read by this app).
package com.bradavan.dtcloud.push;

public class DTDeviceState {
}
