/*
 * Runs the launch screen. onCreate sets the start_app flag, increments the open_app counter and
 * resets load_ads to false. If no consent is stored, it loads the consent form and uses a 1000 ms
 * delay instead of NO_VALUE. It then posts NavigateRunnable on the main looper after that delay.
 * checkPolicyAndNavigate branches on the stored policy_accepted flag: either it opens MainActivity
 * and finishes, or it swaps the splash logo for the privacy policy layout and attaches
 * PolicyClickListener to the accept button and the privacy text.
 */
package com.obriria.downloadmanager;

import tasks.NavigateRunnable;

import app.ColorRes;
import app.IdRes;
import app.LayoutRes;
import ui.PolicyClickListener;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import utils.ScreenUtils;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;
import com.google.android.ump.ConsentInformation;

import consent.ConsentFormHelper;
import settings.Preferences;

@SuppressLint("CustomSplashScreen")
public class SplashActivity extends AppCompatActivity {

    public Preferences prefs;

    public ConsentInformation consentInfo;

    public MaterialButton acceptButton;

    public RelativeLayout splashLogoLayout;

    public LinearLayout privacyPolicyLayout;

    public MaterialTextView privacyText;

    /**
     * Default post delay. Zero still queues the runnable, so it runs only after onCreate returns.
     */
    public static final int NO_VALUE = 0;

    public final void checkPolicyAndNavigate() {

        // The flag defaults to false, so a first launch always shows the policy layout.
        if (Preferences.sharedPreferences.getBoolean("policy_accepted", false)) {

            // The splash finishes even when canNavigate refuses, so a blocked navigation still
            // closes this screen.
            if (ScreenUtils.canNavigate(this)) {

                // Launch the next activity
                ScreenUtils.openScreen(SplashActivity.this, MainActivity.class);

            }

            // Finish the current activity
            SplashActivity.this.finish();

        } else {

            // Hide splash layout
            if (splashLogoLayout.getVisibility() == View.VISIBLE) {

                // The visibility checks make repeated calls harmless, because each layout is
                // switched only once.
                splashLogoLayout.setVisibility(View.GONE);

            }

            // Show privacy policy layout
            if (privacyPolicyLayout.getVisibility() == View.GONE) {

                privacyPolicyLayout.setVisibility(View.VISIBLE);

            }

            // Clicks to accept button
            acceptButton.setOnClickListener(new PolicyClickListener(this, 0));

            // Clicks to privacy text
            privacyText.setOnClickListener(new PolicyClickListener(this, 1));

        }

    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenUtils.prepareWindow(this);
        setContentView(LayoutRes.activity_splash);

        // Preferences is constructed before any static Preferences access below.
        prefs = new Preferences(this);

        boolean nightMode = Preferences.isDarkMode();
        ScreenUtils.colorSystemBars(this, ColorRes.black, ColorRes.white, ColorRes.black_background, ColorRes.dark_light, nightMode);

        privacyPolicyLayout = findViewById(IdRes.llPrivacyPolicy);
        splashLogoLayout = findViewById(IdRes.rlSplashLogo);
        acceptButton = findViewById(IdRes.mbAcceptContinue);
        // checkPolicyAndNavigate dereferences these four views, so it must not run before they are
        // looked up here.
        privacyText = findViewById(IdRes.mtvPrivacy);

        // Mark the app as started
        SharedPreferences.Editor startEditor = Preferences.sharedPreferences.edit();
        startEditor.putBoolean("start_app", true);
        startEditor.apply();

        // Get count opens app
        int open_app = Preferences.sharedPreferences.getInt("open_app", 0);
        // A missing key yields 0, so the first launch stores 1; a stored 4 becomes 5.
        open_app++;

        // Set count opens app
        SharedPreferences.Editor openEditor = Preferences.sharedPreferences.edit();
        openEditor.putInt("open_app", open_app);
        openEditor.apply();

        // Set default value
        SharedPreferences.Editor adsEditor = Preferences.sharedPreferences.edit();
        // Reset to false on every launch, whatever the previous session stored.
        adsEditor.putBoolean("load_ads", false);
        adsEditor.apply();

        // Initialize variables
        int delay = NO_VALUE;

        // If there is no consent
        if (!Preferences.hasConsent()) {

            // Load consent
            ConsentFormHelper.load(this);

            // Delay for consent
            delay = 1000;

        }

        // Add delay if required
        new Handler(Looper.getMainLooper()).postDelayed(new NavigateRunnable(this, 15), delay);
    }

    /**
     * Back closes the splash directly, without checking the policy or navigating.
     */
    @Override
    public final void onBackPressed() {
        // Close the splash screen
        finish();
    }

}
