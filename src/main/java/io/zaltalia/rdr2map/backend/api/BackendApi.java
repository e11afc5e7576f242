/*
 * Declares the backend HTTP endpoints as a Retrofit interface, returning an RxJava Single where
 * the call yields a body and a Completable where it only succeeds or fails. Form-encoded calls
 * send their arguments as fields, while savePreset and verifyGooglePlayPurchase serialize a
 * request object as the body. Companion exposes the base URL taken from AppConfig's game
 * configuration. DefaultImpls fills in default arguments for register and getGameData from a bit
 * mask, then delegates to the interface method.
 */
package io.zaltalia.rdr2map.backend.api;

import io.zaltalia.rdr2map.AppConfig;
import io.zaltalia.rdr2map.backend.request.SavePresetRequestBody;
import io.zaltalia.rdr2map.backend.request.VerifyPurchaseRequestBody;
import io.zaltalia.rdr2map.model.GameData;
import io.zaltalia.rdr2map.model.Note;
import io.zaltalia.rdr2map.model.Preset;
import io.zaltalia.rdr2map.model.SearchResult;
import io.zaltalia.rdr2map.model.TagFilters;
import io.zaltalia.rdr2map.model.User;
import io.reactivex.Completable;
import io.reactivex.Single;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * A retrofit API wrapper for the backend API.
 */
public interface BackendApi {

    /**
     * Creating this instance triggers Companion's static initialization, which reads the base URL
     * from AppConfig's game configuration.
     */
    Companion Companion = new Companion();

    // Data
    @GET("/api/v1/games/{gameId}/full?expand=false")
    @NotNull Single<GameData> getGameData(
        @Path("gameId") int gameId,
        @Query("mapbox") boolean mapbox,
        @Nullable @Header("X-Recaptcha-Token") String recaptchaToken
    );

    // Auth
    @POST("/api/v1/login")
    @FormUrlEncoded
    @NotNull Single<User> login(
            @Field("email") @NotNull String email,
            @Field("password") @NotNull String password
    );

    /**
     * Sends the reCAPTCHA token as a form field, whereas getGameData passes its token in the
     * X-Recaptcha-Token header; platform can take a default through DefaultImpls.
     */
    @POST("/api/v1/register")
    @FormUrlEncoded
    @NotNull Single<User> register(
            @Field("username") @NotNull String username,
            @Field("email") @NotNull String email,
            @Field("password") @NotNull String password,
            @Field("password_confirmation") @NotNull String confirmPassword,
            @Field("recaptcha") @NotNull String recaptchaToken,
            @Field("referring_game_id") int referringGameId,
            @Field("platform") @NotNull String platform
    );

    @GET("/api/v1/user/full")
    @NotNull Single<User> getCurrentUser();

    /**
     * Category and tag ids are nullable; Retrofit skips a form field whose value is null, so a
     * null list is left out of the request.
     */
    @POST("/api/v1/account/reset")
    @FormUrlEncoded
    @NotNull Completable resetAccount(
            @Field("game_id") int gameId,
            @Nullable @Field("category_ids") String categoryIds,
            @Nullable @Field("tag_ids") String tagIds
    );

    // Search
    @GET("/api/v1/search")
    @NotNull Single<SearchResult> search(@NotNull @Query("query") String query, @Query("map_id") int mapId);

    // SubmitLocation
    @PUT("/api/v1/user/locations/{id}")
    @NotNull Completable updateLocation(@Path("id") int locationId);

    // Filter
    @POST("/api/v1/user/categories")
    @FormUrlEncoded
    @NotNull Completable createCategory(@Field("category") int categoryId);

    /**
     * Uses the same category id path as deleteCategory but POSTs to its reset sub-path instead of
     * deleting the category.
     */
    @POST("/api/v1/user/categories/{id}/reset")
    @NotNull Completable resetCategory(@Path("id") int categoryId);

    @DELETE("/api/v1/user/categories/{id}")
    @NotNull Completable deleteCategory(@Path("id") int categoryId);

    @GET("/api/v1/nazar-cycles")
    @NotNull Single<TagFilters> fetchNazarCycles();

    // Notes
    @POST("/api/v1/user/notes")
    @FormUrlEncoded
    @NotNull Single<Note> createNote(
            @Field("title") @NotNull String title,
            @Field("description") @NotNull String description,
            @Field("color") @Nullable String color,
            @Field("latitude") double latitude,
            @Field("longitude") double longitude,
            @Field("map_id") int mapId
    );

    /**
     * Note ids are strings here, unlike the int ids used for locations, categories and presets;
     * every field is sent again on each update.
     */
    @PUT("/api/v1/user/notes/{id}")
    @FormUrlEncoded
    @NotNull Single<Note> updateNote(
            @Path("id") @NotNull String noteId,
            @Field("title") @NotNull String title,
            @Field("description") @NotNull String description,
            @Field("color") @Nullable String color,
            @Field("latitude") double latitude,
            @Field("longitude") double longitude,
            @Field("map_id") int mapId
    );

    @DELETE("/api/v1/user/notes/{id}")
    @NotNull Completable deleteNote(@Path("id") @NotNull String noteId);

    // Presets
    @POST("/api/v1/user/presets")
    @NotNull Single<Preset> savePreset(@NotNull @Body SavePresetRequestBody body);

    @DELETE("/api/v1/user/presets/{id}")
    @NotNull Completable deletePreset(@Path("id") int presetId);

    // Purchases
    @POST("/api/v1/verify-purchase/google-play")
    @NotNull Completable verifyGooglePlayPurchase(@NotNull @Body VerifyPurchaseRequestBody body);

    /**
     * Same path as updateLocation; the two calls differ only in HTTP method.
     */
    @DELETE("/api/v1/user/locations/{id}")
    @NotNull Completable deleteLocation(@Path("id") int locationId);

    final class Companion {

        /**
         * Evaluated once when Companion is initialized; getBaseUrl returns this stored value.
         */
        @NotNull
        public static final String baseUrl = AppConfig.INSTANCE.getGameConfig().getBaseUrl();

        /**
         * Private so the interface's Companion field is the only instance.
         */
        private Companion() {
        }

        @NotNull
        public final String getBaseUrl() {
            return baseUrl;
        }
    }

    /**
     * Calls with default argument values; each bit of {@code mask} marks a parameter that takes its default.
     */
    final class DefaultImpls {

        /**
         * Bit 0x40 marks the seventh parameter, platform: with mask 0x40 the request sends
         * "android_app" whatever platform was passed, while with mask 0 the given platform is
         * sent.
         */
        public static Single<User> register(BackendApi api, String username, String email, String password,
                String confirmPassword, String recaptchaToken, int referringGameId, String platform, int mask,
                Object marker) {
            // A non-null marker signals a super call with defaults, which this helper rejects.
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: register");
            }
            return api.register(username, email, password, confirmPassword, recaptchaToken, referringGameId,
                    (mask & 0x40) != 0 ? "android_app" : platform);
        }

        public static Single<GameData> getGameData(BackendApi api, int gameId, boolean mapbox,
                String recaptchaToken, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getGameData");
            }
            // Bit 4 marks the third parameter, recaptchaToken: with mask 4 the token becomes null
            // and Retrofit leaves the X-Recaptcha-Token header out, while mask 0 sends the given
            // token.
            return api.getGameData(gameId, mapbox, (mask & 4) != 0 ? null : recaptchaToken);
        }
    }
}
