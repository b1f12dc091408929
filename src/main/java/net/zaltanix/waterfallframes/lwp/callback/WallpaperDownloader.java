package net.zaltanix.waterfallframes.lwp.callback;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Fetches a wallpaper set from the frames host into app storage and reads stored sets back.
 * A set is the pictures under wallpapers/TYPE/portrait/ and wallpapers/TYPE/landscape/ on the
 * host, whose folder URLs list their names one a line. A download fetches both orientations,
 * as the wallpaper shows the one the screen is turned to, into a ".part" folder that process()
 * puts in place, so a set is only found once it is whole.
 */
public class WallpaperDownloader {

	private static final String HOST = "http://cdn.example/wallpapers/";

	/** Folder of the finished download, handed to process(). */
	public String result;
	private File target;
	private volatile boolean cancelled;
	private Thread thread;

	private static File setDir(Context context, int type, boolean portrait) {
		return new File(context.getFilesDir(), "wallpapers/" + type + "/"
				+ (portrait ? "portrait" : "landscape"));
	}

	/**
	 * The stored pictures of a set in their order, or null when the set is not stored.
	 */
	public File[] getWallpaperFiles(Context context, int type, boolean portrait) {
		File[] files = setDir(context, type, portrait).listFiles();
		if (files == null || files.length == 0) {
			return null;
		}
		Arrays.sort(files, (a, b) -> Integer.compare(number(a), number(b)));
		return files;
	}

	private static int number(File file) {
		String name = file.getName();
		int dot = name.indexOf('.');
		try {
			return Integer.parseInt(dot < 0 ? name : name.substring(0, dot));
		} catch (NumberFormatException e) {
			return Integer.MAX_VALUE;
		}
	}

	/** The folder of a stored set, or null when it is not on the device. */
	public File findCached(Context context, int type, boolean portrait) {
		return getWallpaperFiles(context, type, portrait) == null ? null
				: setDir(context, type, portrait);
	}

	/**
	 * Starts fetching the set in both orientations, the given one first, on its own thread; the
	 * listener is called from that thread.
	 */
	public void download(Context context, final Callback listener, boolean portrait, final int type) {
		final Context app = context.getApplicationContext();
		target = setDir(app, type, portrait).getParentFile();
		final File part = new File(target.getPath() + ".part");
		final String[] orientations = portrait ? new String[] {"portrait", "landscape"}
				: new String[] {"landscape", "portrait"};
		cancelled = false;
		thread = new Thread(new Runnable() {
			@Override
			public void run() {
				ConnectivityManager manager = (ConnectivityManager) app
						.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo info = manager.getActiveNetworkInfo();
				if (info == null || !info.isConnected()) {
					listener.onNoConnection();
					return;
				}
				deleteDir(part);
				part.mkdirs();
				int count = 0;
				try {
					List<String> names = new ArrayList<String>();
					for (String orientation : orientations) {
						new File(part, orientation).mkdirs();
						for (String name : list(new URL(HOST + type + "/" + orientation + "/"))) {
							names.add(orientation + "/" + name);
						}
					}
					while (!cancelled && count < names.size()) {
						String name = names.get(count);
						fetch(new URL(HOST + type + "/" + name), new File(part, name));
						count++;
						listener.onProgress(count * 100 / names.size());
					}
				} catch (IOException e) {
					count = 0;
				}
				if (cancelled) {
					deleteDir(part);
				} else if (count == 0) {
					deleteDir(part);
					listener.onFailed();
				} else {
					result = part.getPath();
					listener.onComplete(result);
				}
			}
		}, "WallpaperDownloader");
		thread.start();
	}

	/** The picture names of a set: its folder URL lists them one a line. */
	private static List<String> list(URL url) throws IOException {
		List<String> names = new ArrayList<String>();
		HttpURLConnection connection = open(url);
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
			try {
				String line;
				while ((line = reader.readLine()) != null) {
					line = line.trim();
					// Only plain file names: a set's pictures lie in its own folder.
					if (line.length() > 0 && line.indexOf('/') < 0 && !line.startsWith(".")) {
						names.add(line);
					}
				}
			} finally {
				reader.close();
			}
			return names;
		} finally {
			connection.disconnect();
		}
	}

	private static HttpURLConnection open(URL url) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) url.openConnection();
		int code = connection.getResponseCode();
		if (code != HttpURLConnection.HTTP_OK) {
			connection.disconnect();
			throw new IOException("HTTP " + code + " for " + url);
		}
		return connection;
	}

	private static void fetch(URL url, File file) throws IOException {
		HttpURLConnection connection = open(url);
		try {
			InputStream in = connection.getInputStream();
			OutputStream out = new FileOutputStream(file);
			try {
				byte[] buffer = new byte[8192];
				int n;
				while ((n = in.read(buffer)) > 0) {
					out.write(buffer, 0, n);
				}
			} finally {
				out.close();
				in.close();
			}
		} finally {
			connection.disconnect();
		}
	}

	/** Puts a finished download in place of the stored set. */
	public void process(String path) {
		if (path == null || target == null) {
			return;
		}
		deleteDir(target);
		new File(path).renameTo(target);
	}

	/** Stops a running download; nothing of it is kept and the listener hears nothing more. */
	public void cancel() {
		cancelled = true;
		if (thread != null) {
			thread.interrupt();
		}
	}

	private static void deleteDir(File dir) {
		File[] files = dir.listFiles();
		if (files != null) {
			for (File file : files) {
				deleteDir(file);
			}
		}
		dir.delete();
	}
}
