/*
 * Stand-in for the update server and the cloud-sync server (hosts this code does not hold): a small
 * HTTP server on 127.0.0.1 that serves the files of a folder for GET and keeps the bodies of PUT and
 * POST requests, by path.
 */
package stubs

import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress

class StubServer(private val folder: File) : AutoCloseable {
    val received = mutableMapOf<String, String>()
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/") { exchange ->
            val path = exchange.requestURI.path
            val file = File(folder, path)
            if (exchange.requestMethod != "GET") {
                synchronized(received) { received[path] = exchange.requestBody.readBytes().decodeToString() }
                exchange.sendResponseHeaders(204, -1)
            } else if (file.isFile) {
                exchange.sendResponseHeaders(200, file.length())
                exchange.responseBody.use { it.write(file.readBytes()) }
            } else {
                exchange.sendResponseHeaders(404, -1)
            }
            exchange.close()
        }
        start()
    }

    val url get() = "http://127.0.0.1:${server.address.port}"

    override fun close() = server.stop(0)
}
