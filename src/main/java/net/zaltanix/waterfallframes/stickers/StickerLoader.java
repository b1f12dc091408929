/*
 * Starts a DownloadTask for one JSON URL and, when it finishes, parses the body by the type given
 * to startDownload: Index yields category items, any other type yields stickers reported under
 * that type as the name. Both parsers need a top-level base key and turn any JSON error into a
 * possibly empty list, and an empty result calls no listener method.
 */
package net.zaltanix.waterfallframes.stickers;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class StickerLoader {

	StickerListener listener;
	LoadingDialog loadingDialog;
	DownloadTask task;
	private String type;

	public static ArrayList parseCategories(String jsonResponse) {

		ArrayList items = new ArrayList();

		try {

			JSONObject obj = new JSONObject(jsonResponse);

			// Without base nothing is parsed; every item gets the same base, which the adapter
			// prefixes to icon and the click listener to url.
			if (obj.has("base")) {

				JSONArray array = obj.getJSONArray("categories");

				for (int i = 0; i < array.length(); i++) {

					JSONObject tempObj = array.getJSONObject(i);

					StickerCategoryItem item = new StickerCategoryItem();

					if (tempObj.has("icon")) {

						item.setIcon(tempObj.getString("icon"));
					}
					if (tempObj.has("name")) {

						item.setName(tempObj.getString("name"));
					}

					if (tempObj.has("url")) {

						item.setUrl(tempObj.getString("url"));
					}

					item.setBase(obj.getString("base"));

					items.add(item);

				}

			}

		} catch (Exception ex) {

			Log.e("test", "Exception" + ex);
		}
		return items;

	}

	/**
	 * Each URL is base plus the entry's url. An entry without "url" is still added, with no URL.
	 */
	private ArrayList parseStickers(String jsonResponse) {

		ArrayList items = new ArrayList();

		try {

			JSONObject obj = new JSONObject(jsonResponse);

			if (obj.has("base")) {

				JSONArray array = obj.getJSONArray("stickers");

				for (int i = 0; i < array.length(); i++) {

					JSONObject tempObj = array.getJSONObject(i);

					StickerTag item = new StickerTag();

					if (tempObj.has("url")) {
						item.setUrl(obj.getString("base")
								+ tempObj.getString("url"));

					}

					items.add(item);

				}

			}

		} catch (Exception ex) {

			Log.e("test", "Exception" + ex);
		}
		return items;

	}

	// ---------------------------------------Response Parser---------------
	public void parseResponse(Context context, StickerListener listener,
			String jsonResponse) {

		this.listener = listener;

		if (this.type.equalsIgnoreCase("Index")) {

			ArrayList items = parseCategories(jsonResponse);
			// An empty list, from bad JSON or no entries, leaves the listener uncalled, though the
			// dialog was already dismissed.
			if (items != null && items.size() > 0) {

				this.listener.onCategoriesLoaded(items);
			}

		} else {
			ArrayList items = parseStickers(jsonResponse);
			if (items != null && items.size() > 0) {

				this.listener.onStickersLoaded(this.type, items);
			}

		}

	}

	public void startDownload(Context context, StickerListener listener,
			String type, String jsonPath) {

		task = new DownloadTask(this, context, listener);
		// type is set before execute; onPostExecute reads it later in parseResponse.
		this.type = type;
		task.execute(new String[] { jsonPath });

	}

}
