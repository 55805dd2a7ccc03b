// Stand-in for the app's back end, which can't be had here: a small HTTP server on this machine
// (com.sun.net.httpserver), keeping its state in memory. Every POST is answered in the envelope
// the app's Root reads ({"code", "msg", "data"}); files are uploaded and downloaded under /files/.
package stubs.server

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.util.concurrent.Executors

/**
 * The server on port (0: a free one). Endpoints come from ENDPOINTS: each is a function in its
 * own file that registers its paths with post(path) { call -> data }.
 */
class StandInServer(port: Int = 0) {
    val state = ServerState()
    private val routes = HashMap<String, (Call) -> Any?>()
    private val http = HttpServer.create(InetSocketAddress(port), 0)

    /** This server's address as the app's base URL setting takes it. */
    val baseUrl: String
        get() = "http://localhost:${http.address.port}/"

    init {
        ENDPOINTS.forEach { it(this) }
        http.createContext("/") { answerPost(it) }
        http.createContext("/files/") { answerFile(it) }
        http.executor = Executors.newCachedThreadPool { Thread(it, "stand-in-server").apply { isDaemon = true } }
    }

    /**
     * Serves path (as the app's services name it, without a leading "/"): handler gets the posted
     * JSON and returns the answer's data, or throws ServerError for a refusal.
     */
    fun post(path: String, handler: (Call) -> Any?) {
        routes[path] = handler
    }

    fun start(): StandInServer = apply { http.start() }

    fun stop() = http.stop(0)

    private fun answerPost(exchange: HttpExchange) {
        val handler = routes[exchange.requestURI.path.trimStart('/')].takeIf { exchange.requestMethod == "POST" }
            ?: return send(exchange, 404, envelope(NOT_FOUND, "no endpoint ${exchange.requestURI.path}", null))
        val root = try {
            val text = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
            val body = runCatching { JSON.parseObject(text) ?: JSONObject() }.getOrElse { throw ServerError(BAD_REQUEST, "not JSON") }
            envelope(SUCCESS, "success", handler(Call(this, body)))
        } catch (e: ServerError) {
            envelope(e.code, e.message, null)
        }
        send(exchange, 200, root)
    }

    /**
     * GET sends a stored file, or with "Range: bytes=a-b" (or "a-") that part of it; POST or PUT
     * stores the body as the file and answers its URL.
     */
    private fun answerFile(exchange: HttpExchange) {
        val key = exchange.requestURI.path.removePrefix("/files/")
        if (exchange.requestMethod != "GET") {
            state.files[key] = exchange.requestBody.readBytes()
            val url = "http://${exchange.requestHeaders.getFirst("Host")}/files/$key"
            return send(exchange, 200, envelope(SUCCESS, "success", mapOf("key" to key, "url" to url)))
        }
        val bytes = state.files[key]
        exchange.responseHeaders.add("Content-Type", "application/octet-stream")
        exchange.responseHeaders.add("Accept-Ranges", "bytes")
        val range = Regex("bytes=(\\d+)-(\\d*)").matchEntire(exchange.requestHeaders.getFirst("Range").orEmpty())
        if (bytes != null && range != null) {
            val from = range.groupValues[1].toLongOrNull() ?: Long.MAX_VALUE
            val to = minOf(range.groupValues[2].toLongOrNull() ?: Long.MAX_VALUE, bytes.size - 1L)
            exchange.responseHeaders.add("Content-Range", if (from > to) "bytes */${bytes.size}" else "bytes $from-$to/${bytes.size}")
            exchange.sendResponseHeaders(if (from > to) 416 else 206, if (from > to) -1 else to - from + 1)
            if (from <= to) exchange.responseBody.write(bytes, from.toInt(), (to - from + 1).toInt())
            return exchange.close()
        }
        exchange.sendResponseHeaders(if (bytes == null) 404 else 200, bytes?.size?.toLong()?.takeIf { it > 0 } ?: -1)
        bytes?.let { exchange.responseBody.write(it) }
        exchange.close()
    }

    private fun envelope(code: Int, msg: String?, data: Any?) = JSONObject().fluentPut("code", code).fluentPut("msg", msg).fluentPut("data", data)

    private fun send(exchange: HttpExchange, status: Int, root: JSONObject) {
        val bytes = JSON.toJSONString(root).toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.write(bytes)
        exchange.close()
    }

    companion object {
        const val SUCCESS = 200
        const val BAD_REQUEST = 400
        const val NOT_FOUND = 404
        const val INSUFFICIENT_BALANCE = 1002

        /** Every file's endpoints; add yours here. */
        val ENDPOINTS: List<(StandInServer) -> Unit> = listOf(::userEndpoints, ::coreEndpoints, ::makeEndpoints, ::mySingEndpoints, ::recordEndpoints)
    }
}

/** A refusal: the answer carries code and message and no data. */
class ServerError(val code: Int, message: String) : Exception(message)

/** One posted call: its JSON body, and the server's state. */
class Call(val server: StandInServer, val body: JSONObject) {
    val state: ServerState
        get() = server.state

    fun long(name: String): Long = body.getLong(name) ?: throw ServerError(StandInServer.BAD_REQUEST, "$name is missing")

    fun string(name: String): String = body.getString(name)?.takeIf { it.isNotBlank() }
        ?: throw ServerError(StandInServer.BAD_REQUEST, "$name is missing")
}

/** Runs the server as its own process; the port is the first argument, or -Dshimi.server.port, or 8080. */
fun main(args: Array<String>) {
    val port = args.firstOrNull()?.toInt() ?: System.getProperty("shimi.server.port", "8080").toInt()
    val server = StandInServer(port).start()
    println("stand-in server at ${server.baseUrl}")
    Thread.currentThread().join()
}
