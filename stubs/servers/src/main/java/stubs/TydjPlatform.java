package stubs;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the TYDJ platform that tydj.url points at; it sends messages to intercom terminals,
 * which are not rebuilt. On 127.0.0.1:8082 it prints what was posted and answers code "1" with the
 * request's streamingNo and terminal.
 */
public class TydjPlatform {
	public static void main(String[] args) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8082), 0);
		server.createContext("/", exchange -> {
			String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			System.out.println("posted to " + exchange.getRequestURI() + ": " + body);
			JSONObject request = JSON.parseObject(body);
			JSONObject answer = new JSONObject();
			answer.put("code", "1");
			answer.put("streamingNo", request.get("streamingNo"));
			answer.put("terminal", request.get("terminal"));
			byte[] bytes = answer.toJSONString().getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "application/json");
			exchange.sendResponseHeaders(200, bytes.length);
			exchange.getResponseBody().write(bytes);
			exchange.close();
		});
		server.start();
	}
}
