// Stand-in for the ad consent SDK (com.google.android.ump), which no package registry here
// serves: only the members that consent.ConsentFormHelper calls. There is no consent server
// behind it, so no consent form is ever required.
package com.google.android.ump;

import android.content.Context;

public final class UserMessagingPlatform {

    private UserMessagingPlatform() {
    }

    public static ConsentInformation getConsentInformation(Context context) {
        // Returns a new, not-yet-updated object on each call, while the SDK keeps consent state
        // across calls.
        return new ConsentInformation();
    }
}
