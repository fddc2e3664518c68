package cn.alrovan.pppayment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;

import cn.alrovan.utils.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The pay-method plugins: packages the pp payment server hands out by version. The installed
 * ones live in files/pp_plugins/ with their versions in the "pp_plugins" preferences, and their
 * versions go with every request. {@link #update} downloads the ones the server lists in
 * "updatelist" ({name: {"version": n, "url": ..}}) into pending/ on a worker thread and tells
 * WaitingActivity (through its UiHandler) how far it got and when it is done; {@link #prepare},
 * run right before the pay method starts, installs what is pending.
 */
public final class PluginManager {
	private static final String TAG = "PluginManager";
	private static final String PENDING = "pending:";

	private static File dir;
	private static File pendingDir;
	private static SharedPreferences versions;
	private static volatile boolean updating;

	private PluginManager() {
	}

	/** @param dropPartial delete downloads that an earlier run left unfinished */
	public static void init(Context context, boolean dropPartial) {
		Context app = context.getApplicationContext();
		dir = new File(app.getFilesDir(), "pp_plugins");
		pendingDir = new File(dir, "pending");
		pendingDir.mkdirs();
		versions = app.getSharedPreferences("pp_plugins", Context.MODE_PRIVATE);
		File[] files = pendingDir.listFiles();
		if (dropPartial && !updating && files != null) {
			for (File file : files) {
				if (file.getName().endsWith(".part")) {
					file.delete();
				}
			}
		}
	}

	/**
	 * The resources the screen uses. The plugins carry no Android resources of their own, so
	 * these are the host's as they are. Needs nothing init sets: Activity.attach builds the
	 * window, which reads the resources, before onCreate runs init.
	 */
	public static Resources wrapResources(Context context, Resources res) {
		return res;
	}

	/** Installs the downloaded plugins, unless a download is still running. */
	public static void prepare(Activity activity) {
		if (updating || versions == null) {
			return;
		}
		File[] files = pendingDir.listFiles();
		if (files == null) {
			return;
		}
		SharedPreferences.Editor editor = versions.edit();
		for (File file : files) {
			String name = file.getName();
			if (!name.endsWith(".jar")) {
				continue;
			}
			String plugin = name.substring(0, name.length() - 4);
			File installed = new File(dir, name);
			installed.delete();
			if (file.renameTo(installed)) {
				editor.putInt(plugin, versions.getInt(PENDING + plugin, 0));
				editor.remove(PENDING + plugin);
				Logger.d(TAG, "installed " + plugin);
			}
		}
		editor.commit();
	}

	/** The installed plugins as "name:version,..." for the server; empty before init. */
	public static String installedVersions() {
		if (versions == null) {
			return "";
		}
		List<String> list = new ArrayList<String>();
		for (Map.Entry<String, ?> e : versions.getAll().entrySet()) {
			if (!e.getKey().startsWith(PENDING)) {
				list.add(e.getKey() + ":" + e.getValue());
			}
		}
		Collections.sort(list);
		StringBuilder s = new StringBuilder();
		for (String item : list) {
			s.append(s.length() > 0 ? "," : "").append(item);
		}
		return s.toString();
	}

	public static boolean isUpdating() {
		return updating;
	}

	/** Downloads the listed plugins on a worker thread; isUpdating() holds until it ends. */
	public static void update(Context context, Map updateMap) {
		if (updating || versions == null) {
			return;
		}
		updating = true;
		final Map<Object, Object> todo = new LinkedHashMap<Object, Object>(updateMap);
		new Thread(new Runnable() {
			@Override
			public void run() {
				boolean ok = true;
				int done = 0;
				for (Map.Entry<Object, Object> entry : todo.entrySet()) {
					String name = String.valueOf(entry.getKey());
					try {
						Map<?, ?> info = (Map<?, ?>) entry.getValue();
						int version = ((Number) info.get("version")).intValue();
						File part = new File(pendingDir, name + ".part");
						download((String) info.get("url"), part);
						File jar = new File(pendingDir, name + ".jar");
						jar.delete();
						if (!part.renameTo(jar)) {
							throw new IOException("cannot keep " + jar);
						}
						versions.edit().putInt(PENDING + name, version).commit();
					} catch (Exception e) {
						Logger.e(TAG, "update " + name + ": " + e);
						ok = false;
						break;
					}
					done++;
					tell(UiHandler.MSG_UPDATE_PROGRESS, done * 100 / todo.size());
				}
				updating = false;
				tell(ok ? UiHandler.MSG_UPDATE_DONE : UiHandler.MSG_UPDATE_FAILED, 0);
			}
		}, "pp-plugin-update").start();
	}

	private static void tell(int what, int arg1) {
		WaitingActivity waiting = WaitingActivity.getInstance();
		if (waiting != null) {
			waiting.sendMessage(what, arg1);
		}
	}

	private static void download(String url, File to) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(15000);
		conn.setReadTimeout(15000);
		if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
			throw new IOException("HTTP " + conn.getResponseCode() + " for " + url);
		}
		InputStream in = conn.getInputStream();
		OutputStream out = new FileOutputStream(to);
		try {
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) != -1; ) {
				out.write(buffer, 0, n);
			}
		} finally {
			out.close();
			in.close();
		}
	}
}
