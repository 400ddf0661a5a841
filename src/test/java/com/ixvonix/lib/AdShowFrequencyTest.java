/*
 * Runs under Robolectric, which provides an Android environment. It checks how needToShowAd counts
 * calls per ad name through PrefsProvider.frequencyStore.
 */
package com.ixvonix.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdShowFrequencyTest {

    /**
     * Sets adName after construction; a null name is allowed and tested below.
     */
    private static AdShowFrequency frequency(int interval, String adName) {
        AdShowFrequency f = new AdShowFrequency(interval);
        f.adName = adName;
        return f;
    }

    @Test
    public void intervalZeroNeverAndOneAlways() {
        assertFalse(frequency(0, "banner").needToShowAd(true));
        assertTrue(frequency(1, "banner").needToShowAd(true));
    }

    @Test
    public void intervalCountsCallsPerAdNameInTheAppPrefs() {
        // With interval 3 the first two calls give false and the third gives true. The stored
        // count for the key AdSystemShowFrequencyinter is then 2.
        AdShowFrequency inter = frequency(3, "inter");
        assertFalse(inter.needToShowAd(true));
        assertFalse(inter.needToShowAd(true));
        assertTrue(inter.needToShowAd(true));
        assertEquals(2, PrefsProvider.frequencyStore.getCount("AdSystemShowFrequencyinter"));
        // another ad's counter starts on its own
        assertFalse(frequency(3, "reward").needToShowAd(true));
    }

    @Test
    public void withoutUpdateNothingIsCounted() {
        // Passing false leaves the stored count at 0, so no call reaches the interval and each
        // returns false.
        AdShowFrequency f = frequency(2, "video");
        assertFalse(f.needToShowAd(false));
        assertFalse(f.needToShowAd(false));
        assertEquals(0, PrefsProvider.frequencyStore.getCount("AdSystemShowFrequencyvideo"));
    }

    @Test
    public void noAdNameAlwaysShows() {
        assertTrue(frequency(5, null).needToShowAd(true));
    }
}
