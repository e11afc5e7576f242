/*
 * Holds the app-wide game configuration in one static GameConfig and creates ad providers;
 * BackendApi reads its base URL from this config through INSTANCE.
 */
package io.zaltalia.rdr2map;

import io.zaltalia.rdr2map.model.GameConfig;
import io.zaltalia.rdr2map.utils.ads.AdProvider;
import io.zaltalia.rdr2map.utils.ads.DefaultAdProvider;

import org.jetbrains.annotations.NotNull;

public final class AppConfig {

    @NotNull
    public static final AppConfig INSTANCE = new AppConfig();

    // Game id and package, all other settings left at their defaults (mask 2044).
    @NotNull
    public static final GameConfig gameConfig = new GameConfig(
            8,
            "io.zaltalia.acodysseymap.pro",
            null, null, false, false, false, false, false,
            false, false, 2044, null
    );

    private AppConfig() { }

    @NotNull
    public final GameConfig getGameConfig() {
        return gameConfig;
    }

    /**
     * Builds a new DefaultAdProvider on every call, so callers wanting one shared provider must
     * keep it.
     */
    @NotNull
    public final AdProvider createAdProvider() {
        return new DefaultAdProvider();
    }
}
