/*
 * Requests an update of the consent information through the User Messaging Platform and, on
 * success, stores whether ads may be requested under the key hasConsent reads.
 */
package consent;

import android.app.Activity;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;

import settings.Preferences;

/**
 * Asks the ad consent service for the user's consent and stores the answer that
 * Preferences.hasConsent() reads.
 */
public final class ConsentFormHelper {

    private ConsentFormHelper() {
    }

    public static void load(Activity activity) {
        ConsentInformation info = UserMessagingPlatform.getConsentInformation(activity);
        // Errors are ignored, so the stored answer stays as it was, or false if none was ever
        // stored.
        info.requestConsentInfoUpdate(activity, new ConsentRequestParameters.Builder().build(),
                () -> Preferences.sharedPreferences.edit().putBoolean("has_consent", info.canRequestAds()).apply(),
                error -> { });
    }
}
