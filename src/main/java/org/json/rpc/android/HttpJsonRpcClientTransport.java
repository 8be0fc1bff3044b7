/*
 * Sends each JSON-RPC request text over a new HttpURLConnection as a UTF-8 POST body and returns
 * the whole reply body decoded as UTF-8.
 */
package org.json.rpc.android;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.rpc.client.JsonRpcClientTransport;

/**
 * POSTs each JSON-RPC request to one URL and returns the reply text.
 */
public class HttpJsonRpcClientTransport implements JsonRpcClientTransport {

	private final URL url;

	public HttpJsonRpcClientTransport(URL url) {
		this.url = url;
	}

	@Override
	public String call(String requestData) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) url.openConnection();
		try {
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
			OutputStream out = connection.getOutputStream();
			out.write(requestData.getBytes("utf-8"));
			out.close();

			// HttpURLConnection throws an IOException here for an HTTP error status, so such
			// replies reach the caller as exceptions rather than as text.
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream reply = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			// Reads in 4 KB chunks until end of stream and buffers the whole reply in memory.
			for (int n; (n = in.read(buffer)) != -1;) {
				reply.write(buffer, 0, n);
			}
			in.close();
			// Decodes as UTF-8 whatever charset the reply declares.
			return reply.toString("utf-8");
		} finally {
			// Runs whether the call returns or throws, so each call gives up its connection.
			connection.disconnect();
		}
	}
}
