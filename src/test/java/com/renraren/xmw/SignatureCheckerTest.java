/*
 * Robolectric tests for SignatureChecker.enforceSignature. One test plants a foreign signature and
 * expects a main-looper task 2 to 6 seconds ahead. The other test makes the package lookup fail
 * and expects nothing scheduled.
 */
package com.renraren.xmw;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContextWrapper;
import android.content.pm.Signature;
import android.os.Looper;
import android.os.SystemClock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SignatureCheckerTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Milliseconds from now until the next queued main-looper task; the second test reads a
     * non-positive result as no pending task.
     */
    private long delayOfNextTask() {
        return shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis() - SystemClock.uptimeMillis();
    }

    @Test
    public void foreignSignatureSchedulesExit() {
        // Overwrites the app's signatures in the shadow package manager so they no longer match.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature("0123456789abcdef")};
        SignatureChecker.enforceSignature(app);
        assertTrue(delayOfNextTask() >= 2000 && delayOfNextTask() <= 6000);
    }

    @Test
    public void failedLookupSchedulesNothing() {
        // The wrapper reports a package name the package manager does not know, so the lookup
        // fails.
        SignatureChecker.enforceSignature(new ContextWrapper(app) {
            @Override
            public String getPackageName() {
                return "unknown.package";
            }
        });
        assertTrue(delayOfNextTask() <= 0);
    }
}
