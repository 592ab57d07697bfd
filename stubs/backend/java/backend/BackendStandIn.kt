// Stand-in for the app's backend (the "mobile" registration API and the "app-sdu" screen API),
// which can't be reached here. It serves this machine's loopback on a free port: screens come
// from the JSON screen files in stubs/backend/screens, and every answer is computed from the
// request (paging, parameters, submitted values, validation rules, uploaded file names).
package backend

import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.databind.node.ArrayNode
import com.fasterxml.jackson.databind.node.ObjectNode
import com.fasterxml.jackson.databind.node.TextNode
import com.fasterxml.jackson.databind.JsonNode
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.Base64

class BackendStandIn(
    private val apiKey: String = System.getProperty("chargev.apiKey", ""),
    private val screens: File = File(System.getProperty("chargev.screens", "../stubs/backend/screens")),
) {
    private val mapper = ObjectMapper()
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
    private val knownDevices = HashSet<String>()

    /** Each request as received: its path, headers and body, for tests to read. */
    val requests: MutableList<Request> = java.util.Collections.synchronizedList(ArrayList())

    /** A deeplink action (JSON) that registration answers carry, when set. */
    var deeplinkAction: String? = null

    class Request(val path: String, val query: Map<String, String>, val headers: Map<String, String>, val body: ByteArray)

    val baseUrl: String get() = "http://${server.address.hostString}:${server.address.port}/"

    fun start(): BackendStandIn {
        server.createContext("/") { exchange -> exchange.use { handle(it) } }
        server.start()
        return this
    }

    fun stop() = server.stop(0)

    private fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.path
        val query = (exchange.requestURI.rawQuery ?: "").split("&").filter { it.contains("=") }.associate {
            val (k, v) = it.split("=", limit = 2)
            URLDecoder.decode(k, "UTF-8") to URLDecoder.decode(v, "UTF-8")
        }
        val headers = exchange.requestHeaders.entries.associate { it.key.lowercase() to it.value.first() }
        val request = Request(path, query, headers, exchange.requestBody.readBytes())
        requests.add(request)
        // Files a screen links to (animations, icons) come without the app's headers: files/<screen>/<name>.
        if (path.startsWith("/files/")) return path.split("/").let { file(exchange, screen(it[2]), it[3]) }
        if (headers["x-api-key"] != apiKey) return reply(exchange, 401, """{"message":"invalid API key"}""")
        val answer: Any = try {
            when (path.removePrefix("/")) {
                "mobile/user/register/id" -> register(request)
                "app-sdu/ui/screen/load" -> loadScreen(json(request))
                "app-sdu/ui/form/submit" -> submit(request)
                "app-sdu/ui/input/validation" -> validate(json(request))
                "app-sdu/ui/footer/load" -> screen(json(request).path("screen").asText()).path("footerContent")
                "app-sdu/ui/files/upload", "app-sdu/ui/file/upload" -> upload(request)
                "app-sdu/ui/error/upload" -> mapOf("success" to true, "message" to "error of ${json(request).path("screen").asText()} stored")
                else -> return reply(exchange, 404, """{"message":"no such endpoint"}""")
            }
        } catch (e: NoSuchFileException) {
            return reply(exchange, 404, mapper.writeValueAsString(mapOf("message" to "no screen ${e.file}")))
        }
        reply(exchange, 200, mapper.writeValueAsString(answer))
    }

    /** A screen's file after the screen's "delayMs": a data URI's bytes (an icon), else its JSON (an animation). */
    private fun file(exchange: HttpExchange, screen: JsonNode, name: String) {
        Thread.sleep(screen.path("delayMs").asLong(0))
        val file = screen.path("files").path(name)
        val uri = file.asText()
        if (!uri.startsWith("data:")) return reply(exchange, 200, file.toString())
        reply(exchange, 200, Base64.getDecoder().decode(uri.substringAfter(",")), uri.removePrefix("data:").substringBefore(";"))
    }

    private fun reply(exchange: HttpExchange, code: Int, body: String) = reply(exchange, code, body.toByteArray(), "application/json")

    private fun reply(exchange: HttpExchange, code: Int, bytes: ByteArray, type: String) {
        exchange.responseHeaders.add("Content-Type", type)
        exchange.sendResponseHeaders(code, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }

    private fun json(request: Request): JsonNode = mapper.readTree(request.body)

    private fun screen(name: String): JsonNode {
        val file = File(screens, "$name.json")
        if (!file.isFile) throw NoSuchFileException(file)
        return mapper.readTree(file)
    }

    /** A device id seen for the first time is a new user. */
    private fun register(request: Request): Map<String, Any?> {
        val deviceId = request.headers["deviceid"] ?: ""
        val isNewUser = synchronized(knownDevices) { knownDevices.add(deviceId) }
        val data = LinkedHashMap<String, Any>()
        data["isNewUser"] = isNewUser
        deeplinkAction?.let { data["deeplinkAction"] = it }
        return mapOf("code" to 200, "description" to "registered $deviceId", "data" to data)
    }

    /**
     * The screen file's "response", its content rows paged and "{{param}}" (and "{{baseUrl}}") filled in;
     * the file's "delayMs" holds the answer back as a slow backend would.
     */
    private fun loadScreen(body: JsonNode): JsonNode {
        val params = body.path("params").fields().asSequence().associate { it.key to it.value.asText() } + ("baseUrl" to baseUrl)
        val file = screen(body.path("screen").asText())
        Thread.sleep(file.path("delayMs").asLong(0))
        val response = substitute(file.path("response").deepCopy(), params)
        val rows = response.path("content").path("rows")
        val pageSize = body.path("pageSize").asInt(0)
        if (rows is ArrayNode && pageSize > 0) {
            val page = maxOf(body.path("pageNum").asInt(1), 1)
            val kept = rows.drop((page - 1) * pageSize).take(pageSize)
            rows.removeAll()
            kept.forEach { rows.add(it) }
        }
        return response
    }

    /** The form's action in the screen file, with "{{inputId}}" filled from the submitted values. */
    private fun submit(request: Request): JsonNode {
        val values = json(request).fields().asSequence().associate { it.key to it.value.asText() }.toMutableMap()
        request.query["inputId"]?.let { values[it] = request.query["inputValue"] ?: "" }
        val screenName = request.query["currentScreenName"] ?: ""
        val form = request.query["form"] ?: ""
        val action = screen(screenName).path("forms").path(form)
        if (action.isMissingNode) throw NoSuchFileException(File(screens, "$screenName.json#forms/$form"))
        return substitute(action.deepCopy(), values)
    }

    /** The input's rule in the screen file: a pattern and a minimum length, each with its message. */
    private fun validate(body: JsonNode): Map<String, String> {
        val inputId = body.path("inputId").asText()
        val value = body.path("inputValue").asText()
        val rule = screen(body.path("screenName").asText()).path("validation").path(inputId)
        val message = when {
            value.length < rule.path("minLength").asInt(0) -> rule.path("minLengthMessage").asText()
            rule.has("pattern") && !Regex(rule.path("pattern").asText()).matches(value) -> rule.path("patternMessage").asText()
            else -> null
        }
        return mapOf(
            "screenName" to body.path("screenName").asText(),
            "inputId" to inputId,
            "inputMode" to if (message == null) "valid" else "invalid",
            "messageText" to (message ?: ""),
            "timestamp" to body.path("timestamp").asText(),
        )
    }

    /** A toast naming the files the multipart body carried. */
    private fun upload(request: Request): Map<String, Any> {
        val names = Regex("filename=\"([^\"]*)\"").findAll(String(request.body, Charsets.ISO_8859_1)).map { it.groupValues[1] }.toList()
        return mapOf("type" to "action:toast", "id" to "upload-${request.query["form"]}", "version" to 1, "text" to "Stored ${names.joinToString(", ")}")
    }

    private fun substitute(node: JsonNode, values: Map<String, String>): JsonNode {
        when (node) {
            is ObjectNode -> node.fields().forEach { entry ->
                val value = entry.value
                if (value is TextNode) entry.setValue(TextNode(fill(value.asText(), values))) else substitute(value, values)
            }
            is ArrayNode -> for (i in 0 until node.size()) {
                val value = node[i]
                if (value is TextNode) node.set(i, TextNode(fill(value.asText(), values))) else substitute(value, values)
            }
        }
        return node
    }

    private fun fill(text: String, values: Map<String, String>) =
        Regex("\\{\\{(\\w+)\\}\\}").replace(text) { values[it.groupValues[1]] ?: "" }
}
