/*
 * Drives HudTiming.Tracker with time stamps in milliseconds to check how CHANGED and ACTIVE
 * elements fade. It also checks how level maps an awake fraction onto an idle alpha.
 */
package com.valtavel.client.hud;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class HudTimingTest {

    @Test
    void changedFadesAfterTheIdleDelayAndWakesOnANewSignature() {
        HudTiming.Tracker tracker = new HudTiming.Tracker();
        assertEquals(1f, tracker.awake(HudTiming.CHANGED, 1000, false, 7, 2f));
        assertEquals(1f, tracker.awake(HudTiming.CHANGED, 3000, false, 7, 2f), "full until the delay passes");
        // Taking the 2f delay as seconds, 3250 is 250 ms past the 3000 deadline. The values fit a
        // linear fade over 500 ms, which gives 0.5 here and 0 by 3600.
        assertEquals(0.5f, tracker.awake(HudTiming.CHANGED, 3250, false, 7, 2f));
        assertEquals(0f, tracker.awake(HudTiming.CHANGED, 3600, false, 7, 2f));
        assertEquals(1f, tracker.awake(HudTiming.CHANGED, 3700, false, 8, 2f), "a new signature wakes it");
        assertEquals(1f, tracker.awake(HudTiming.CHANGED, 9000, true, 8, 2f), "activity keeps it awake");
        // At rest a CHANGED element dims to its idle level rather than vanishing.
        assertEquals(0.3f, HudTiming.CHANGED.level(0f, 0.3f));
        // The level is idle + (1 - idle) * awake: 0.3 + 0.7 * 0.5 = 0.65.
        assertEquals(0.65f, HudTiming.CHANGED.level(0.5f, 0.3f), 1e-6);
    }

    @Test
    void activeFollowsActivityOnly() {
        HudTiming.Tracker tracker = new HudTiming.Tracker();
        assertEquals(0f, tracker.awake(HudTiming.ACTIVE, 0, false, 0, 3f));
        assertEquals(1f, tracker.awake(HudTiming.ACTIVE, 0, true, 0, 3f));
        assertEquals(0f, HudTiming.ACTIVE.level(0f, 0.3f), "idle alpha applies only to CHANGED");
    }
}
