/*
 * Stand-in for the JSON-RPC client library, which no registry serves: the transport that sends
 * one request text and returns the reply text.
 */
package org.json.rpc.client;

public interface JsonRpcClientTransport {

	String call(String requestData) throws Exception;
}
