/*
 * Robolectric tests that send each BackendApi call through the app's shared client to the local
 * BackendServer. They check the decoded models and the HTTP status of refusals. That server keeps
 * its data in memory for the whole run and treats whoever registered or logged in last as the
 * current user. So tests register a user first, with random emails so runs don't collide.
 */
package io.zaltalia.rdr2map

import io.zaltalia.rdr2map.backend.api.BackendApi
import io.zaltalia.rdr2map.backend.request.SavePresetRequestBody
import io.zaltalia.rdr2map.backend.request.VerifyPurchaseRequestBody
import io.zaltalia.rdr2map.model.GameMap
import io.zaltalia.rdr2map.model.SearchResult
import io.zaltalia.rdr2map.model.User
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.HttpException
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
class BackendApiTest {
    private lateinit var api: BackendApi

    @Before
    fun setUp() {
        startBackend()
        api = App.backendApi
    }

    /**
     * Gives 200 when the call returns, otherwise the code of Retrofit's HttpException; any other
     * error still fails the test.
     */
    private fun status(call: () -> Any) = try {
        call()
        200
    } catch (e: HttpException) {
        e.code()
    }

    /** Registers a new user as a caller that takes the default platform does; it becomes the current user. */
    private fun register(email: String = "${UUID.randomUUID()}@example.com", confirmation: String = "secret"): User =
        BackendApi.DefaultImpls.register(api, "ann", email, "secret", confirmation, "token", 8, "", 0x40, null).blockingGet()

    @Test
    fun gameData() {
        // Only game 8 exists on the server; any other id is answered with 404.
        val game = api.getGameData(8, false, null).blockingGet()
        assertEquals("https://map.example.com/", game.site.baseUrl)
        assertEquals(listOf(GameMap(1, "https://map.example.com/west"), GameMap(2, "https://map.example.com/east")), game.maps)
        assertEquals(404, status { api.getGameData(9, false, null).blockingGet() })
    }

    @Test
    fun registerThenLogin() {
        val user = register("ann@example.com")
        assertEquals("ann", user.username)
        // Expected refusals: 422 for a taken email or for a confirmation that differs, and 401 for
        // a wrong password.
        assertEquals(422, status { register("ann@example.com") })
        assertEquals(422, status { register(confirmation = "other") })
        assertEquals(401, status { api.login("ann@example.com", "wrong").blockingGet() })
        // Registering someone else makes them current, so the login below must switch back to ann
        // for currentUser to match.
        register()
        assertEquals(user.id, api.login("ann@example.com", "secret").blockingGet().id)
        assertEquals(user.id, api.currentUser.blockingGet().id)
    }

    @Test
    fun notes() {
        register()
        // The note is created for the fresh user; the update then changes description, colour (to
        // null), position and map.
        val note = api.createNote("Camp", "By the river", "668f56", 1.5, -2.5, 1).blockingGet()
        val changed = api.updateNote(note.id, "Camp", "Moved", null, 3.0, 4.0, 2).blockingGet()
        // The copy() states that id and title survive the update while every other field takes the
        // new value.
        assertEquals(note.copy(description = "Moved", color = null, latitude = 3.0, longitude = 4.0, mapId = 2), changed)
        assertEquals(listOf(changed), api.currentUser.blockingGet().notes)
        api.deleteNote(note.id).blockingAwait()
        // The note is gone after the first delete, so the second delete gets 404.
        assertEquals(404, status { api.deleteNote(note.id).blockingAwait() })
        assertEquals(emptyList<Any>(), api.currentUser.blockingGet().notes)
    }

    @Test
    fun presets() {
        register()
        // The server echoes the saved fields back with a new id, and the preset stays listed on
        // the user until it is deleted.
        val preset = api.savePreset(SavePresetRequestBody("Mills", listOf(10, 11))).blockingGet()
        assertEquals(listOf(10, 11), preset.categoryIds)
        assertEquals(listOf(preset), api.currentUser.blockingGet().presets)
        api.deletePreset(preset.id).blockingAwait()
        assertEquals(emptyList<Any>(), api.currentUser.blockingGet().presets)
    }

    @Test
    fun locationsAndCategories() {
        register()
        // Found 101, 102, 103 and 201, then 201 removed; tracked 10 and 11, then 11 removed.
        // Resetting category 10 is expected to leave only 102, so in the game 101 and 103 belong
        // to category 10.
        listOf(101, 102, 103, 201).forEach { api.updateLocation(it).blockingAwait() }
        api.deleteLocation(201).blockingAwait()
        api.createCategory(10).blockingAwait()
        api.createCategory(11).blockingAwait()
        api.deleteCategory(11).blockingAwait()
        api.resetCategory(10).blockingAwait()
        val user = api.currentUser.blockingGet()
        assertEquals(listOf(102), user.foundLocations)
        assertEquals(listOf(10), user.trackedCategories)

        api.updateLocation(101).blockingAwait()
        // With "2" as the last argument only 102 is cleared, leaving 101; with both lists null
        // every found location is cleared.
        api.resetAccount(8, null, "2").blockingAwait()
        assertEquals(listOf(101), api.currentUser.blockingGet().foundLocations)
        api.updateLocation(102).blockingAwait()
        api.resetAccount(8, null, null).blockingAwait()
        assertEquals(emptyList<Any>(), api.currentUser.blockingGet().foundLocations)
    }

    @Test
    fun search() {
        // The search is case-insensitive and limited to map 1, so "mill" finds both Old Mill and
        // Mill Pond.
        assertEquals(
            SearchResult(listOf(SearchResult.Location(101, "Old Mill"), SearchResult.Location(102, "Mill Pond"))),
            api.search("mill", 1).blockingGet()
        )
    }

    @Test
    fun nazarCycles() {
        // The tag ids come from the game data the server loaded.
        assertEquals(listOf(1, 3), api.fetchNazarCycles().blockingGet().tagIds)
    }

    @Test
    fun purchaseIsNeverVerified() {
        register()
        // The server refuses every purchase check, so 402 is the only outcome.
        assertEquals(402, status { api.verifyGooglePlayPurchase(VerifyPurchaseRequestBody("pro", "token")).blockingAwait() })
    }
}
