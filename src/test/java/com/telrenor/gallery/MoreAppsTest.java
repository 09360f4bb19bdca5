/*
 * Opens MoreAppsActivity, clicks the first child of the first child under the content frame, and
 * checks that the click fired an ACTION_VIEW intent carrying the expected store details link.
 */
package com.telrenor.gallery;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MoreAppsTest {

    @Test
    public void moreAppsLinkOpensTheStore() {
        MoreAppsActivity activity = Robolectric.buildActivity(MoreAppsActivity.class).setup().get();
        // The lookup content, then first child, then first child assumes the link list is the root
        // view and the entry under test comes first; reordering the layout breaks this path.
        ViewGroup links = activity.findViewById(android.R.id.content);
        ((ViewGroup) links.getChildAt(0)).getChildAt(0).performClick();

        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The data string is compared exactly, so the whole link, package id included, must match
        // character for character.
        assertEquals("market://details?id=com.example.hologramprojector", store.getDataString());
    }
}
