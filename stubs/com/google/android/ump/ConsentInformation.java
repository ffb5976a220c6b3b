// Stand-in for the ad consent SDK (com.google.android.ump): see UserMessagingPlatform. The update
// answers at once that no consent form is required, after which ads may be requested.
package com.google.android.ump;

import android.app.Activity;

public class ConsentInformation {

    private boolean updated;

    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError error);
    }

    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters parameters,
                                         OnConsentInfoUpdateSuccessListener onSuccess,
                                         OnConsentInfoUpdateFailureListener onFailure) {
        updated = true;
        // This calls back at once and never calls onFailure, unlike the SDK, which updates
        // asynchronously.
        onSuccess.onConsentInfoUpdateSuccess();
    }

    public boolean canRequestAds() {
        return updated;
    }
}
