// Stand-in for the ad consent SDK (com.google.android.ump): see UserMessagingPlatform.
package com.google.android.ump;

public class ConsentRequestParameters {

    public static class Builder {
        public ConsentRequestParameters build() {
            // Carries no settings, unlike the SDK's parameters.
            return new ConsentRequestParameters();
        }
    }
}
