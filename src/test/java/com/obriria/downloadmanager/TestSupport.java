/*
 * Static helpers for Robolectric tests. waitFor alternates draining the main looper with real-time
 * sleeps until a condition holds. texts walks a view tree collecting strings. file writes a
 * zero-filled file of a chosen size.
 */
package com.obriria.downloadmanager;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Helpers shared by the tests and the launcher: waiting on background work, reading a screen.
 */
final class TestSupport {

    private TestSupport() {
    }

    /**
     * Runs the main looper until the condition holds, for up to ten seconds of background work.
     */
    static void waitFor(BooleanSupplier condition) {
        // The deadline is wall-clock time, not looper time.
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            // Only tasks already due on the main looper run here, while background threads make
            // progress during the sleep.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // This is checked after the condition, so a round that both passes the deadline and
            // meets the condition still returns.
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interruption becomes a test failure rather than being swallowed.
                throw new AssertionError(e);
            }
        }
    }

    /**
     * The texts of the visible text views under the view, in layout order.
     */
    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        // A hidden view drops its whole subtree, because its children are never visited.
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            // The walk is depth-first, with a parent's text before its children's and children in
            // index order.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    /**
     * The folder and its parents are created if missing, and an existing file is truncated. For
     * example, a size of 10 gives exactly ten zero bytes.
     */
    static File file(File folder, String name, int size) throws IOException {
        folder.mkdirs();
        File file = new File(folder, name);
        // The stream is closed even if the write throws, and the IOException reaches the caller.
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
        return file;
    }
}
