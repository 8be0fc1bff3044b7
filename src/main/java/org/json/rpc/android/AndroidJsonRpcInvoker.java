/*
 * Turns Java interface calls into JSON-RPC requests and caches each serializable result in a
 * private app file. get returns a dynamic proxy whose method calls all reach invoke, which checks
 * connectivity, calls work (send builds and posts the request, work decodes the reply with Gson)
 * and saves the result. A file name derived from the handle, method name and arguments is shared
 * by every such call. When offline, or when the call fails or yields null, the cached copy is
 * returned instead, with up to maxWorkTime attempts while the value stays null.
 */
package org.json.rpc.android;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.io.StringReader;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Random;
import java.util.UUID;

import org.json.rpc.client.JsonRpcClientTransport;
import org.json.rpc.commons.TypeChecker;
import org.json.rpc.commons.Utils;

public final class AndroidJsonRpcInvoker {

	private final Random rand = new Random();
	/**
	 * This is the number of attempts in invoke; the two-argument constructor sets it to 1, so the
	 * loop then runs once.
	 */
	public int maxWorkTime = 3;
	/**
	 * Never reassigned in this class, so when online invoke always calls the server and the cache
	 * only serves as a fallback.
	 */
	private boolean isRefresh = true;
	Gson gson = new Gson();
	private final TypeChecker typeChecker;
	private Context context;

	public AndroidJsonRpcInvoker(TypeChecker typeChecker, int maxCallTime,
			Context context) {
		this.typeChecker = typeChecker;
		this.maxWorkTime = maxCallTime;
		this.context = context;
	}

	public AndroidJsonRpcInvoker(TypeChecker typeChecker, Context context) {
		this(typeChecker, 1, context);
	}

	public <T> T get(final JsonRpcClientTransport transport,
			final String handle, Class<T>... classes) {
		for (Class<T> clazz : classes) {
			typeChecker.isValidInterface(clazz);
		}

		@SuppressWarnings("unchecked")
		final T proxy = (T) Proxy.newProxyInstance(AndroidJsonRpcInvoker.class
				.getClassLoader(), classes, new InvocationHandler() {
			@Override
			public Object invoke(Object proxy, Method method, Object[] args)
					throws Throwable {
				return AndroidJsonRpcInvoker.this.invoke(handle, transport,
						method, args);
			}
		});

		return proxy;
	}

	private boolean isReadDataCache(String cachefile) {
		return readObject(cachefile) != null;
	}

	private boolean isExistDataCache(String cachefile) {
		boolean exist = false;
		File data = context.getFileStreamPath(cachefile);
		if (data.exists())
			exist = true;
		return exist;
	}

	/**
	 * Returns null when the file is missing, unreadable or written by another class version. Each
	 * close sits in its own try so that a null stream left by a failed open is ignored.
	 */
	public Serializable readObject(String file) {
		if (!isExistDataCache(file))
			return null;
		FileInputStream fis = null;
		ObjectInputStream ois = null;
		try {
			fis = context.openFileInput(file);
			ois = new ObjectInputStream(fis);
			return (Serializable) ois.readObject();
		} catch (FileNotFoundException e) {
		} catch (Exception e) {
			e.printStackTrace();
			// 缓存类版本不兼容 - 删除缓存文件
			if (e instanceof InvalidClassException) {
				File data = context.getFileStreamPath(file);
				data.delete();
			}
		} finally {
			try {
				ois.close();
			} catch (Exception e) {
			}
			try {
				fis.close();
			} catch (Exception e) {
			}
		}
		return null;
	}

	public boolean saveObject(Serializable ser, String file) {
		FileOutputStream fos = null;
		ObjectOutputStream oos = null;
		try {
			// MODE_PRIVATE replaces any earlier file with the same name, so the newest result for
			// a key wins. The method returns false if writing throws.
			fos = context.openFileOutput(file, Context.MODE_PRIVATE);
			oos = new ObjectOutputStream(fos);
			oos.writeObject(ser);
			oos.flush();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				oos.close();
			} catch (Exception e) {
			}
			try {
				fos.close();
			} catch (Exception e) {
			}
		}
		return false;
	}

	private Object invoke(String handleName, final JsonRpcClientTransport transport,
			final Method method, final Object[] args) throws Throwable {
		Object value = null;
		boolean isNetwork = false;
		for (int i = 0; i < maxWorkTime; i++) {
			// Example: handle "svc", method "list" and args {3, "a"} give "svclist3/a/", which
			// Utils.getMD5Str turns into the cache file name, so identical calls share one file.
			String key = handleName + method.getName() + getKey(args);
			
			String file = Utils.getMD5Str(key);
			// This deserializes the whole file just to test for a value, and the result only
			// matters when isRefresh is false.
			boolean isRead = isReadDataCache(file);
			isNetwork = isNetworkConnected();
			// Offline: serve from cache; online: call the server unless a cached value exists and refresh is off
			if (!isNetwork) {
				value = readObject(file);
			} else {
				if (!isRead || isRefresh) {
					try {
						value = work(handleName, transport, method, args);
						if (value instanceof Serializable) {
							saveObject((Serializable) value, file);
						}
						// A null result (server error, void method or transport failure) falls
						// back to the cached value for this key.
						if (value == null) {
							value = readObject(file);
						}
					} catch (Exception e) {
						e.printStackTrace();
						value = readObject(file);
					}
				} else {
					value = readObject(file);
				}
			}
			// Only a non-null value ends the loop; otherwise the next pass repeats the
			// connectivity check and the call.
			if (value != null) {
				break;
			}
			Log.i("ada", "重新连接服务器" + i);
		}
		return value;
	}

	/**
	 * Joins String.valueOf of each argument with a trailing slash: null args give "" and a null
	 * element gives "null/". Arguments with the same text form map to the same key.
	 */
	public String getKey(Object[] args) {
		StringBuffer key = new StringBuffer();
		if (args != null) {
			for (int i = 0; i < args.length; i++) {
				key.append(String.valueOf(args[i])).append("/");
			}
		}
		return key.toString();
	}

	public boolean isNetworkConnected() {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		// A network that is still connecting also counts as online.
		return ni != null && ni.isConnectedOrConnecting();
	}

	private Object work(String handleName,
			final JsonRpcClientTransport transport, final Method method,
			final Object[] args) {
		// A fresh lowercase UUID is sent in the request's "key" field on every call.
		final String key = UUID.randomUUID().toString().toLowerCase();
		String responseString = send(handleName, transport, method, args, key, gson);
		if (null == responseString) {
			return null;
		}
		JsonParser parser = new JsonParser();
		final JsonObject responseObject = (JsonObject) parser.parse(new StringReader(
				responseString));
		JsonElement resultElement = responseObject.get("result");
		final JsonElement errorElement = responseObject.get("error");

		// An error in any form is only printed, and returning null makes invoke fall back to the
		// cache.
		if (errorElement != null && !errorElement.isJsonNull()) {
			if (errorElement.isJsonPrimitive()) {
				System.out.println("<<>>>>>" + errorElement.getAsString());
			} else if (errorElement.isJsonObject()) {
				String msgContent = null;
				final JsonObject errorObject = errorElement.getAsJsonObject();
				Integer code = null;
				if (errorObject.has("code")) {
					final JsonElement codeElement = errorObject.get("code");
					code = codeElement.getAsInt();
				}
				String msg = null;
				if (errorObject.has("message")) {
					final JsonElement messageElement = errorObject
							.get("message");
					msg = messageElement.getAsString();
				}
				JsonElement dataElement = null;
				if (errorObject.has("data")) {
					dataElement = errorObject.get("data");
					msgContent = dataElement instanceof JsonObject ? dataElement.toString() : dataElement.getAsString();
				}
				System.out.println(msg + "<<>>>>>" + msgContent);
			} else {
				System.out
						.println("<<>>>>>" + errorElement.toString());
			}
			return null;
		}
		// The proxied method's declared return type drives Gson decoding. Void methods return null
		// here, so invoke treats them like a failed call and reads the cache.
		Class<?> objClass = method.getReturnType();
		if (objClass == void.class) {
			return null;
		}
		return gson.fromJson(resultElement.toString(), objClass);
	}

	private String send(final String handleName, JsonRpcClientTransport transport,
			final Method method, final Object[] args, final String key, Gson gson) {
		String responseString = null;
		// The request id is a random value from 0 to Integer.MAX_VALUE - 1.
		final int id = rand.nextInt(Integer.MAX_VALUE);
		// The wire method name is the handle, a dot and the Java method name, for example
		// "svc.list".
		final String methodName = handleName + "." + method.getName();
		final JsonObject requestObject = new JsonObject();
		requestObject.addProperty("id", id);
		requestObject.addProperty("key", key);
		requestObject.addProperty("method", methodName);

		final JsonArray argsArray = new JsonArray();
		// Null args, as for a no-argument method, still send an empty params array.
		if (args != null) {
			for (Object o : args) {
				JsonElement element = gson.toJsonTree(o);
				argsArray.add(element);
			}
		}
		requestObject.add("params", argsArray);
		final String requestString = requestObject.toString();
		try {
			// A transport exception is printed and yields null, which work returns as a null
			// result.
			responseString = transport.call(requestString);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return responseString;
	}

}
