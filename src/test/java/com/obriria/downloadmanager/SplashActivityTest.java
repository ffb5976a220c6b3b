/*
 * Robolectric tests of SplashActivity. On a first launch it shows the privacy panel instead of the
 * logo and records consent through Preferences. Accepting stores policy_accepted, starts
 * MainActivity and finishes the splash. A second launch in the same test reads that stored flag
 * and goes straight on. The privacy text starts a view intent for the policy URL.
 */
package com.obriria.downloadmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import settings.Preferences;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * Setup drives the activity to resumed, then main-looper tasks due within the next second of
     * fake time run, so anything the splash posts with a short delay is seen.
     */
    private static SplashActivity launch() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return splash;
    }

    @Test
    public void firstLaunchShowsPolicyAndAcceptOpensMainScreen_laterLaunchGoesStraightThere() {
        SplashActivity splash = launch();
        assertEquals(View.VISIBLE, splash.findViewById(R.id.llPrivacyPolicy).getVisibility());
        assertEquals(View.GONE, splash.findViewById(R.id.rlSplashLogo).getVisibility());
        // Consent is already stored by the time launch returns, with no click needed.
        assertTrue("consent asked and stored", Preferences.hasConsent());
        assertFalse(splash.isFinishing());

        splash.findViewById(R.id.mbAcceptContinue).performClick();
        // This is the same static store the second launch reads, so state carries over between the
        // two launches.
        SharedPreferences prefs = Preferences.sharedPreferences;
        assertTrue(prefs.getBoolean("policy_accepted", false));
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // The policy_accepted flag from the click above makes this launch skip the panel.
        SplashActivity later = launch();
        assertEquals(View.GONE, later.findViewById(R.id.llPrivacyPolicy).getVisibility());
        assertEquals(MainActivity.class.getName(), shadowOf(later).getNextStartedActivity().getComponent().getClassName());
        assertTrue(later.isFinishing());
        // Two launches give 2, one count per launch starting from the default of 0.
        assertEquals(2, prefs.getInt("open_app", 0));
        // The defaults are set opposite to the expected values, so these pass only if the values
        // were actually stored.
        assertTrue(prefs.getBoolean("start_app", false));
        assertFalse(prefs.getBoolean("load_ads", true));
    }

    @Test
    public void privacyTextOpensThePolicyPage() {
        SplashActivity splash = launch();
        splash.findViewById(R.id.mtvPrivacy).performClick();
        Intent page = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        // The expected URL comes from the string resource, and the splash stays open after
        // starting the page.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.privacy_policy_url), page.getDataString());
        assertFalse(splash.isFinishing());
    }
}
