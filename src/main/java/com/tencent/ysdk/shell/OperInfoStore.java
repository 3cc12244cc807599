/*
 * Keeps up to eight string pairs in memory, mirrored into settings storage under a key built from
 * the app id. Every change made by put reserializes the whole map to storage, and the constructor
 * reloads it from there. All map access is synchronized on the map itself.
 */
package com.tencent.ysdk.shell;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class OperInfoStore {
	private final static int length = 8;
	/**
	 * The access-order flag is true, so get and put move an entry to the end. Once a ninth entry
	 * arrives, the least recently used one is dropped.
	 */
	private Map cache = new LinkedHashMap(length, 1, true) {
		@Override
		public final boolean removeEldestEntry(Map.Entry eldest) {
			return this.size() > length;
		}
	};
	private static volatile OperInfoStore instance;

	public static OperInfoStore getInstance() {
		if (instance == null) {
			synchronized(OperInfoStore.class) {
				if (instance == null) {
					instance = new OperInfoStore();
				}
			}
		}

		return instance;
	}

	private OperInfoStore() {
		// persist is false here because the text was just read from storage.
		this.load(SettingsStore.getString(getStorageKey(), "", true), false);
	}

	private static String getStorageKey() {
		return "HalleyOperInfo_" + AppInfo2.getAppId();
	}

	public final void put(String key, String value) {
		// Empty or "unknown" keys and values are ignored, and storing an unchanged value skips the
		// write.
		if (!IpValidator.isEmpty(key) && !"unknown".equals(key) && !IpValidator.isEmpty(value) && !"unknown".equals(value)) {
			synchronized(this.cache) {
				if (!value.equals((String)this.cache.get(key))) {
					this.cache.put(key, value);
					String serialize = this.serialize();
					SettingsStore.putString(getStorageKey(), serialize, true);
				}
			}
		}
	}

	public final String get(String key) {
		if (!IpValidator.isEmpty(key) && !"unknown".equals(key)) {
			synchronized(this.cache) {
				String result = (String)this.cache.get(key);
				return IpValidator.isEmpty(result) ? "" : result;
			}
		} else {
			return "";
		}
	}

	public final String serialize() {
		StringBuilder sb = new StringBuilder();
		synchronized(this.cache) {
			// keySet and values iterate in the same order, so index i pairs them. Entries a=1 and
			// b=2 serialize to "ah,l1h;lbh,l2h;l".
			List<String> keys = new ArrayList(this.cache.keySet());
			List<String> values = new ArrayList(this.cache.values());

			for(int i = 0; i < keys.size(); ++i) {
				String key = (String) keys.get(i);
				String value = (String)values.get(i);
				sb.append(key).append("h,l").append(value).append("h;l");
			}

			return sb.toString();
		}
	}

	public final void load(String serialize, boolean persist) {
		try {
			if (!IpValidator.isEmpty(serialize)) {
				synchronized(this.cache) {
					this.cache.clear();
					String[] pairs = serialize.split("h;l");
					if (pairs != null) {
						String[] pair = pairs;
						int pairSize = pairs.length;

						for(int i = 0; i < pairSize; ++i) {
							String line = pair[i];
							String[] keyValue = line.split("h,l");
							// Pieces that do not split into exactly two parts are dropped. Loading
							// more than eight pairs keeps only the last eight, and empty input
							// leaves the cache as it was.
							if (keyValue.length == 2) {
								String key = keyValue[0];
								String value = keyValue[1];
								this.cache.put(key, value);
							}
						}
					}
				}

				if (persist) {
					SettingsStore.putString(getStorageKey(), serialize, true);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
