// Stand-in for the ad consent SDK (com.google.android.ump): see UserMessagingPlatform. The
// stand-in never fails, so it never makes one.
package com.google.android.ump;

/**
 * Has no error code or message, unlike the SDK's FormError.
 */
public class FormError {
}
