// Stand-in for Google Play Games services, kept on this device.
package com.google.android.gms.common.api;

public class Api {
}
