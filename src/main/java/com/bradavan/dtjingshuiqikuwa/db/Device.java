package com.bradavan.dtjingshuiqikuwa.db;

import com.activeandroid.Model;
import com.activeandroid.annotation.Table;

/**
 * 设备. Application only keeps it as a type (device list, current device).
 */
@Table(name = "Devices")
public class Device extends Model {
}
