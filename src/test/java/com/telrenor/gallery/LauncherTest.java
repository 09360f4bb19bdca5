/*
 * Checks that S, once created, started and resumed, at once starts an activity whose component
 * class is M and marks itself finishing.
 */
package com.telrenor.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    @Test
    public void launcherStartsTheGalleryAndFinishes() {
        S launcher = Robolectric.buildActivity(S.class).setup().get();
        // getNextStartedActivity removes and returns the oldest intent the shadow recorded, so
        // this is the first activity S started.
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(M.class.getName(), next.getComponent().getClassName());
        assertTrue(launcher.isFinishing());
    }
}
