/*
 * Handles the two buttons of the privacy policy screen, chosen by the action number given at
 * construction: 0 records acceptance and asks the splash screen to move on, and any other value
 * opens the policy link.
 */
package ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.obriria.downloadmanager.R;
import com.obriria.downloadmanager.SplashActivity;

import settings.Preferences;

/**
 * Clicks on the privacy policy screen: 0 accepts the policy and moves on, 1 opens the policy page.
 */
public class PolicyClickListener implements View.OnClickListener {

    private final SplashActivity activity;
    private final int action;

    public PolicyClickListener(SplashActivity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public void onClick(View view) {
        if (action == 0) {
            // The flag is written before checkPolicyAndNavigate runs so that the check sees the
            // policy as accepted; apply() updates the in-memory preferences at once.
            Preferences.sharedPreferences.edit().putBoolean("policy_accepted", true).apply();
            activity.checkPolicyAndNavigate();
        } else {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(activity.getString(R.string.privacy_policy_url))));
        }
    }
}
