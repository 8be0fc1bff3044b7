/*
 * Creates typed JSON-RPC client proxies for two endpoints, each read from a system property with a
 * built-in default. Every call builds a fresh HTTP transport and AndroidJsonRpcInvoker bound to
 * the context, so proxy results go through that invoker's file cache.
 */
package com.dalnevo.zybd.uitl;

import android.content.Context;

import java.net.URL;

import org.json.rpc.android.AndroidJsonRpcInvoker;
import org.json.rpc.android.HttpJsonRpcClientTransport;
import org.json.rpc.commons.AllowAllTypeChecker;

public class RpcUtils {
	static String url = System.getProperty("rpc.url", "http://rpc.example:8081/zhongyi2/v1");
	/**
	 * Returns null after printing the stack trace if the URL is malformed or proxy creation fails.
	 * No request is sent here; network traffic only happens when a method of the returned proxy is
	 * called.
	 */
	public static <T> T get(Class<T> classname, String name, Context cx) {
		T result = null;
		try {
			HttpJsonRpcClientTransport transport = new HttpJsonRpcClientTransport(
					new URL(url));
			AndroidJsonRpcInvoker invoker = new AndroidJsonRpcInvoker(
					new AllowAllTypeChecker(), cx);
			result = invoker.get(transport, name, classname);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	public static String url2=System.getProperty("rpc.url2", "http://rpc.example:8080/itingnew/v1");
	/**
	 * Same as get, but it targets url2 and takes the handle name first.
	 */
	public static <T> T getDao(String name,Class<T> cl,Context cx) {
		T result = null;
		try {
			HttpJsonRpcClientTransport transport = new HttpJsonRpcClientTransport(
					new URL(url2));
			AndroidJsonRpcInvoker invoker = new AndroidJsonRpcInvoker(
					new AllowAllTypeChecker(), cx);
			result = invoker.get(transport, name, cl);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	
}
