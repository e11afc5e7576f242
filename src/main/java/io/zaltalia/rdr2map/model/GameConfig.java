/*
 * Holds a game's id and its backend base URL, both fixed when the object is built and read through
 * the getters. A non-null last constructor argument is refused with UnsupportedOperationException,
 * so callers pass null there.
 */
package io.zaltalia.rdr2map.model;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * One game's settings; each parameter whose bit is set in {@code mask} takes its default.
 */
public final class GameConfig {

    private final int gameId;
    @NotNull
    private final String baseUrl;

    /**
     * Only bit 4 of mask is read. With mask 6 the backend.url system property, or the built-in
     * local default when it is unset, replaces any baseUrl given; mask 3 keeps baseUrl as passed.
     * The property is read here, once, so setting it after construction changes nothing.
     */
    public GameConfig(int gameId, @NotNull String packageName, @Nullable String baseUrl, @Nullable String siteUrl,
            boolean option1, boolean option2, boolean option3, boolean option4, boolean option5,
            boolean option6, boolean option7, int mask, @Nullable Object marker) {
        if (marker != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: <init>");
        }
        this.gameId = gameId;
        // Bit 4 is the third parameter: by default the backend is the one the "backend.url" setting names.
        this.baseUrl = (mask & 4) != 0 ? System.getProperty("backend.url", "http://localhost:8080/") : baseUrl;
    }

    public final int getGameId() {
        return gameId;
    }

    @NotNull
    public final String getBaseUrl() {
        return baseUrl;
    }
}
