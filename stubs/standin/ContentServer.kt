// Stand-in for the app's content server, whose backend can't be had: it serves the JSON documents
// of a folder (default stubs/content) over HTTP on this machine, and points the app at itself
// through the system property "content.server.url". GET /search?q=word answers the tasks of the
// task documents (tasks/*.json) with a tag that starts with the word.
package standin

import com.google.gson.JsonArray
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder

object ContentServer {
    private var server: HttpServer? = null

    /** Starts serving root on the port (0: any free port) and returns the server's address. */
    @JvmStatic
    @JvmOverloads
    fun start(root: File = File("stubs/content"), port: Int = 0): String {
        stop()
        val http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
        http.createContext("/") { exchange ->
            val file = File(root, exchange.requestURI.path.removePrefix("/"))
            val body = if (file.isFile && file.canonicalPath.startsWith(root.canonicalPath)) file.readBytes() else null
            // The folder also holds the placeholder PNG images the documents name.
            exchange.responseHeaders.add("Content-Type", if (file.name.endsWith(".png")) "image/png" else "application/json; charset=utf-8")
            exchange.sendResponseHeaders(if (body == null) 404 else 200, body?.size?.toLong() ?: -1)
            body?.let { exchange.responseBody.write(it) }
            exchange.close()
        }
        http.createContext("/search") { exchange ->
            val word = exchange.requestURI.rawQuery.orEmpty().split('&').map { it.split('=', limit = 2) }
                .firstOrNull { it[0] == "q" }?.getOrNull(1)?.let { URLDecoder.decode(it, "UTF-8").trim().lowercase() }.orEmpty()
            val found = JsonArray()
            val ids = HashSet<String>()
            File(root, "tasks").listFiles { f -> f.name.endsWith(".json") }.orEmpty().sorted().forEach { file ->
                JsonParser().parse(file.readText()).asJsonArray.map { it.asJsonObject }.forEach { task ->
                    val tags = task.getAsJsonArray("tags")?.map { it.asString.lowercase() }.orEmpty()
                    if (word.isNotEmpty() && tags.any { it.startsWith(word) } && ids.add(task.get("id").asString)) found.add(task)
                }
            }
            val body = found.toString().toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.write(body)
            exchange.close()
        }
        http.start()
        server = http
        val url = "http://localhost:${http.address.port}/"
        System.setProperty("content.server.url", url)
        return url
    }

    @JvmStatic
    fun stop() {
        server?.stop(0)
        server = null
    }

    /** Runs the server alone: ContentServer [folder] [port]. */
    @JvmStatic
    fun main(args: Array<String>) {
        val url = start(File(args.getOrElse(0) { "stubs/content" }), args.getOrNull(1)?.toInt() ?: 8765)
        println("content server on $url")
    }
}
