/*
 * Device-admin receiver with no overrides, so every callback keeps the inherited
 * DeviceAdminReceiver behaviour.
 */
package com.ixteren.smanultracbt;

import android.app.admin.DeviceAdminReceiver;

public class ExambroDeviceAdminReceiver extends DeviceAdminReceiver {
}
