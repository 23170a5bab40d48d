// Stand-in for the Bukkit API: the server's ban list, kept in memory.
package org.bukkit;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class BanList {
    public enum Type { NAME }

    private final Map<String, String> reasons = new HashMap<>();

    /** Bans target for good; expires and source are not kept by the stand-in. */
    public void addBan(String target, String reason, Date expires, String source) {
        reasons.put(target.toLowerCase(), reason);
    }

    public void pardon(String target) {
        reasons.remove(target.toLowerCase());
    }

    public boolean isBanned(String target) {
        return reasons.containsKey(target.toLowerCase());
    }

    String getReason(String target) {
        return reasons.get(target.toLowerCase());
    }
}
