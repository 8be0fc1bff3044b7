/*
 * Stand-in for the recipe and questionnaire servers, which can't be had here: one small JSON-RPC
 * server on 127.0.0.1. It answers "handle.method" calls by reflection on its own RecipeDao, whose
 * recipes come from recipes.json beside this file, and QuestionnaireDao, which keeps and prints
 * each record. It listens on the ports and paths of the system properties rpc.url and rpc.url2.
 */
package rpcserver;

import com.baoyi.questionnaire.Questionnaire;
import com.baoyi.questionnaire.QuestionnaireDao;
import com.by.itingnew.dao.RecipeDao;
import com.by.itingnew.entity.Recipe;
import com.by.itingnew.rpc.RecipeRpc;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Each request body is read as a JSON-RPC request, and call splits its method name at the first
 * dot to pick a handle, then a public method of that handle with the same name and argument count,
 * converting each param with Gson to that method's declared parameter type. The reply echoes the
 * request id with either the result or an error of code -32000 that carries the thrown cause. The
 * two URLs share one HttpServer when their ports match, and the servers start only after both
 * contexts are added.
 */
public class StubServer {

	public final List<Questionnaire> questionnaires = new CopyOnWriteArrayList<Questionnaire>();
	private final Gson gson = new Gson();
	private final Map<String, Object> handles = new HashMap<String, Object>();
	private final Map<Integer, HttpServer> servers = new HashMap<Integer, HttpServer>();

	/** Binds and starts the server. */
	public StubServer() throws IOException {
		handles.put("recipeDao", new Recipes());
		handles.put("questionnaireDao", new QuestionnaireDao() {
			public void AddQue(Questionnaire questionnaire) {
				questionnaires.add(questionnaire);
				System.out.println("questionnaire: " + gson.toJson(questionnaire));
			}
		});
		listen(System.getProperty("rpc.url", "http://127.0.0.1:8081/zhongyi2/v1"));
		listen(System.getProperty("rpc.url2", "http://127.0.0.1:8080/itingnew/v1"));
		for (HttpServer server : servers.values()) {
			server.start();
		}
	}

	private void listen(String address) throws IOException {
		URL url = new URL(address);
		HttpServer server = servers.get(url.getPort());
		if (server == null) {
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", url.getPort()), 0);
			servers.put(url.getPort(), server);
		}
		server.createContext(url.getPath(), this::handle);
		System.out.println("stub server: http://127.0.0.1:" + url.getPort() + url.getPath());
	}

	public void stop() {
		for (HttpServer server : servers.values()) {
			server.stop(0);
		}
	}

	private void handle(HttpExchange exchange) throws IOException {
		JsonObject request = JsonParser.parseReader(
				new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)).getAsJsonObject();
		JsonObject reply = new JsonObject();
		reply.add("id", request.get("id"));
		try {
			Object result = call(request.get("method").getAsString(), request.getAsJsonArray("params"));
			reply.add("result", gson.toJsonTree(result));
		} catch (Exception e) {
			JsonObject error = new JsonObject();
			error.addProperty("code", -32000);
			error.addProperty("message", String.valueOf(e instanceof InvocationTargetException ? e.getCause() : e));
			reply.add("error", error);
		}
		byte[] body = reply.toString().getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private Object call(String name, JsonArray params) throws Exception {
		int dot = name.indexOf('.');
		Object handle = handles.get(name.substring(0, dot));
		if (handle != null) {
			for (Method method : handle.getClass().getMethods()) {
				if (method.getName().equals(name.substring(dot + 1)) && method.getParameterCount() == params.size()) {
					Object[] args = new Object[params.size()];
					for (int i = 0; i < args.length; i++) {
						args[i] = gson.fromJson(params.get(i), method.getGenericParameterTypes()[i]);
					}
					return method.invoke(handle, args);
				}
			}
		}
		throw new NoSuchMethodException(name);
	}

	private class Recipes implements RecipeDao {

		private final Map<Integer, List<Recipe>> bySort = new HashMap<Integer, List<Recipe>>();
		private final Map<Integer, Recipe> byId = new HashMap<Integer, Recipe>();

		Recipes() {
			JsonObject data = JsonParser.parseReader(new InputStreamReader(
					StubServer.class.getResourceAsStream("recipes.json"), StandardCharsets.UTF_8)).getAsJsonObject();
			for (String sort : data.keySet()) {
				List<Recipe> recipes = gson.fromJson(data.get(sort), new TypeToken<List<Recipe>>() {}.getType());
				bySort.put(Integer.valueOf(sort), recipes);
				for (Recipe recipe : recipes) {
					byId.put(recipe.getId(), recipe);
				}
			}
		}

		public RecipeRpc pageEssayBySort(int sort) {
			return new RecipeRpc(bySort.getOrDefault(sort, new ArrayList<Recipe>()));
		}

		public Recipe getEssayById(int id) {
			Recipe recipe = byId.get(id);
			if (recipe == null) {
				throw new IllegalArgumentException("no recipe " + id);
			}
			return recipe;
		}
	}

	public static void main(String[] args) throws IOException {
		new StubServer();
	}
}
