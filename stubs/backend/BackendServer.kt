/*
 * A small working replacement of the app's backend server, which can't be had here. It answers each
 * BackendApi endpoint on 127.0.0.1 from in-memory state, its game read from game.json beside it.
 * Sign-in is a plain stand-in: the user who signed in last is the current user, with no tokens.
 * Billing too: a purchase is never verified.
 */
package backend

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder

class BackendServer {
    private class Refused(val status: Int, message: String) : Exception(message)

    private class Location(val id: Int, val mapId: Int, val title: String, val categoryId: Int, val tagIds: List<Int>)

    private class Game(val id: Int, val site: JsonObject, val maps: List<JsonObject>, val locations: List<Location>, val nazarTagIds: List<Int>)

    private class User(val id: Int, val username: String, val email: String, @Transient val password: String) {
        val foundLocations = mutableSetOf<Int>()
        val trackedCategories = mutableSetOf<Int>()
        val notes = mutableListOf<Map<String, String>>()
        val presets = mutableListOf<JsonObject>()
    }

    private val gson = Gson()
    private val game = gson.fromJson(File("stubs/backend/game.json").readText(), Game::class.java)
    private val users = mutableListOf<User>()
    private var current: User? = null
    private var nextId = 1

    /** Starts the server on a free port of this machine and gives its base URL. */
    fun start(): String {
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/api/v1/", ::respond)
        server.start()
        return "http://127.0.0.1:${server.address.port}/"
    }

    private fun respond(exchange: HttpExchange) {
        val (status, body) = try {
            200 to route(exchange)
        } catch (e: Refused) {
            e.status to mapOf("message" to e.message)
        }
        val bytes = body?.let { gson.toJson(it).toByteArray() }
        exchange.sendResponseHeaders(if (bytes == null) 204 else status, bytes?.size?.toLong() ?: -1)
        bytes?.let { exchange.responseBody.write(it) }
        exchange.close()
    }

    /** Gives the answer's body, or null for none. */
    private fun route(exchange: HttpExchange): Any? {
        val path = exchange.requestURI.path.removePrefix("/api/v1/").split("/").toMutableList()
        val idAt = if (path[0] == "games") 1 else 2
        val id = path.getOrNull(idAt)?.also { path[idAt] = "*" }
        val text = exchange.requestBody.reader().readText()
        val form = parse(exchange.requestURI.rawQuery) + if (text.startsWith("{")) emptyMap() else parse(text)
        return when ("${exchange.requestMethod} ${path.joinToString("/")}") {
            "GET games/*/full" -> if (id == "${game.id}") game else throw Refused(404, "No game $id")
            "POST register" -> register(form)
            "POST login" -> users.firstOrNull { it.email == form["email"] && it.password == form["password"] }
                ?.also { current = it } ?: throw Refused(401, "Wrong email or password")
            "GET user/full" -> user()
            "POST account/reset" -> resetFound(form["category_ids"], form["tag_ids"])
            "GET search" -> mapOf("locations" to game.locations
                .filter { "${it.mapId}" == form["map_id"] && it.title.contains(form["query"]!!, ignoreCase = true) }
                .map { mapOf("id" to it.id, "title" to it.title) })
            "PUT user/locations/*" -> user().foundLocations.add(id!!.toInt()).let { null }
            "DELETE user/locations/*" -> user().foundLocations.remove(id!!.toInt()).let { null }
            "POST user/categories" -> user().trackedCategories.add(form["category"]!!.toInt()).let { null }
            "POST user/categories/*/reset" -> resetFound(id, null)
            "DELETE user/categories/*" -> user().trackedCategories.remove(id!!.toInt()).let { null }
            "GET nazar-cycles" -> mapOf("tagIds" to game.nazarTagIds)
            "POST user/notes" -> note("${nextId++}", form).also { user().notes.add(it) }
            "PUT user/notes/*" -> note(id!!, form).also { user().notes[noteIndex(id)] = it }
            "DELETE user/notes/*" -> user().notes.removeAt(noteIndex(id!!)).let { null }
            "POST user/presets" -> gson.fromJson(text, JsonObject::class.java)
                .apply { addProperty("id", nextId++) }.also { user().presets.add(it) }
            "DELETE user/presets/*" -> user().presets.removeIf { "${it["id"]}" == id }
                .let { if (it) null else throw Refused(404, "No preset $id") }
            "POST verify-purchase/google-play" -> throw Refused(402, "Purchases are not verified here")
            else -> throw Refused(404, "No such endpoint")
        }
    }

    private fun parse(text: String?) = text.orEmpty().split("&").filter { "=" in it }
        .associate { pair -> pair.split("=", limit = 2).map { URLDecoder.decode(it, "UTF-8") }.let { it[0] to it[1] } }

    private fun user() = current ?: throw Refused(401, "Not signed in")

    private fun register(form: Map<String, String>): User {
        if (form["password"] != form["password_confirmation"]) throw Refused(422, "The passwords differ")
        if (users.any { it.email == form["email"] }) throw Refused(422, "The email is taken")
        return User(nextId++, form["username"]!!, form["email"]!!, form["password"]!!).also { users.add(it); current = it }
    }

    /** Clears the found locations: all, or those of the categories or tags given. */
    private fun resetFound(categoryIds: String?, tagIds: String?): Any? {
        val categories = categoryIds?.split(",").orEmpty()
        val tags = tagIds?.split(",").orEmpty()
        user().foundLocations.removeAll(game.locations
            .filter { categoryIds == null && tagIds == null || "${it.categoryId}" in categories || it.tagIds.any { "$it" in tags } }
            .map { it.id })
        return null
    }

    private fun noteIndex(id: String) = user().notes.indexOfFirst { it["id"] == id }
        .also { if (it < 0) throw Refused(404, "No note $id") }

    private fun note(id: String, form: Map<String, String>) = form.mapKeys { it.key.replace("map_id", "mapId") } + ("id" to id)
}
