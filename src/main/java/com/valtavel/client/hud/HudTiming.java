package com.valtavel.client.hud;


/**
 * When a HUD element shows up.
 */
public enum HudTiming {
    /** Always fully awake. */
    ALWAYS,
    /** Awake only while active. */
    ACTIVE,
    /** Full while active or just changed, fading out once idle past the delay; dimmed to the idle level at rest. */
    CHANGED;

    /** How long the {@link #CHANGED} fade takes once the idle delay has passed. */
    public static final long FADE_MS = 500;

    /** Translation key prefix for timing names. */
    private static final String LANG_PREFIX = "valtavel.hud.timing.";

    public String lang() {
        return LANG_PREFIX + HudLayout.id(this);
    }

    /**
     * {@code awake} (0 to 1) mapped to the element's level: for {@link #CHANGED} it lies between
     * {@code idleAlpha} and fully on, otherwise it is {@code awake} itself.
     */
    public float level(float awake, float idleAlpha) {
        // With idleAlpha 0.3, awake 0.5 gives 0.65, and awake 0 stays at 0.3.
        return this == CHANGED ? idleAlpha + (1 - idleAlpha) * awake : awake;
    }

    /** {@code overdue} ms past the fade delay to opacity: 1 until the delay passes, 0 at {@link #FADE_MS}. */
    public static float fade(long overdue) {
        // The fade is linear: 250 ms overdue gives 0.5, and 500 ms or more gives 0.
        return overdue <= 0 ? 1 : Math.max(0, 1 - overdue / (float) FADE_MS);
    }

    /**
     * Per-element wake state: activity or a changed {@code signature} restarts the idle timer.
     */
    public static class Tracker {
        private boolean signed;
        private int signature;
        private long wokeAt;

        /** How awake the element is, from 0 to 1, under the given timing. */
        public float awake(HudTiming timing, long now, boolean active, int signature, float idleSeconds) {
            // The first call after construction or reset, or a new signature, restarts the idle
            // timer.
            if (!signed || signature != this.signature) {
                signed = true;
                this.signature = signature;
                wokeAt = now;
            }
            if (active) {
                // Activity keeps restarting the timer, so CHANGED stays at 1 while active.
                wokeAt = now;
            }
            return switch (timing) {
                case ALWAYS -> 1;
                case ACTIVE -> active ? 1 : 0;
                // With idleSeconds 2, 2250 ms since waking leaves 250 ms overdue, giving 0.5.
                case CHANGED -> fade(now - wokeAt - (long) (idleSeconds * 1000));
            };
        }

        public void reset() {
            signed = false;
        }
    }
}
