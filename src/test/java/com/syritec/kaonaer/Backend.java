package com.syritec.kaonaer;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import org.json.JSONObject;

/**
 * Starts the backend replacement (stubs/server/server.py) once per test JVM on a free port of 127.0.0.1 and points
 * the app's setting (kaonaer.base_url, read by ConstantUtil.BASE_URL) at it. Call start() before any app class loads.
 */
public final class Backend {
	private static String baseUrl;
	/** The server's log, where it writes the SMS codes it would send (AUTHCODE phone code). */
	public static File log;

	static { // Robolectric loads this class again inside its sandbox: there, take the server the runner started
		if (System.getProperty("kaonaer.server_log") != null) {
			log = new File(System.getProperty("kaonaer.server_log"));
			baseUrl = System.getProperty("kaonaer.base_url");
		}
	}

	public static synchronized String start() {
		if (baseUrl != null)
			return baseUrl;
		try {
			File state = java.nio.file.Files.createTempDirectory("kaonaer-server").toFile();
			log = new File(state, "server.log");
			final Process p = new ProcessBuilder("python3", "stubs/server/server.py", "--port", "0", "--state",
					state.getAbsolutePath()).redirectError(log).start();
			BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream(), "UTF-8"));
			String line;
			while ((line = r.readLine()) != null && !line.startsWith("PORT "))
				;
			if (line == null)
				throw new IllegalStateException("backend did not start: see " + log);
			Runtime.getRuntime().addShutdownHook(new Thread() {
				public void run() {
					p.destroy();
				}
			});
			baseUrl = "http://127.0.0.1:" + line.substring(5).trim() + "/";
			System.setProperty("kaonaer.server_log", log.getAbsolutePath());
			System.setProperty("kaonaer.base_url", baseUrl);
			return baseUrl;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** Posts the fields (name, value, ...) to an endpoint of the backend; returns the reply's data, failing on a refusal. */
	public static JSONObject api(String endpoint, String... fields) throws Exception {
		StringBuilder body = new StringBuilder();
		for (int i = 0; i < fields.length; i += 2)
			body.append(i == 0 ? "" : "&").append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8"));
		HttpURLConnection c = (HttpURLConnection) new URL(start() + endpoint).openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		try (OutputStream out = c.getOutputStream()) {
			out.write(body.toString().getBytes(StandardCharsets.UTF_8));
		}
		try (Scanner in = new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A")) {
			JSONObject reply = new JSONObject(in.next());
			if (!reply.getBoolean("ret"))
				throw new AssertionError(reply.toString());
			return reply.getJSONObject("data");
		}
	}

	/** Registers a phone account with password 123456 on the backend, as RegistActivity does; returns its uId. */
	public static String register(String phone) throws Exception {
		String code = api("getAuthCode", "phoneNum", phone, "act", "3").getString("authCode");
		return api("quickReg", "loginId", phone, "pwd", "e10adc3949ba59abbe56e057f20f883e", "authCode", code).getString("uid");
	}
}
