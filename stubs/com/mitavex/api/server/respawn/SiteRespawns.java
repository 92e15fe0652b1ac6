package com.mitavex.api.server.respawn;

/** Stand-in for the Mitavex respawn API: holds the policy that the server's respawn side asks. */
public final class SiteRespawns {

    /** Whether a site comes back, and after how long. */
    public interface Policy {
        boolean respawns(String configuredFeatureId);

        long delayMillis(String configuredFeatureId, long registeredDelayMillis);
    }

    private static Policy policy;

    private SiteRespawns() {}

    public static void setPolicy(Policy policy) {
        SiteRespawns.policy = policy;
    }

    public static Policy policy() {
        return policy;
    }

}
