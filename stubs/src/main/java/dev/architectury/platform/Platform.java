// Stand-in for Architectury API's Platform: the mods a run loads (system property standin.mods, read at
// each call) and the game's config folder (under standin.gameDir, "run" by default).
package dev.architectury.platform;

import java.nio.file.Path;
import java.util.List;

public final class Platform {
    private Platform() {
    }

    public static boolean isModLoaded(String id) {
        return List.of(System.getProperty("standin.mods", "").split(",")).contains(id);
    }

    public static Path getConfigFolder() {
        return Path.of(System.getProperty("standin.gameDir", "run"), "config");
    }
}
