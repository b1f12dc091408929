/*
 * Pairs a file path with a modification time; the boxed timestamp stays null until setTimestamp is
 * called.
 */
package net.zaltanix.waterfallframes.cutpaste.util.utils;

public class TimestampedFile {
	private Long timestamp;
	private String path;

	public Long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(long time) {
		this.timestamp = time;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getPath() {
		return path;
	}

}
