/*
 * Holds one drawn path with its brush size and mode; mode can be changed after construction, but
 * this class has no getter for it.
 */
package net.zaltanix.waterfallframes.cutpaste.util.utils;

import android.graphics.Path;

public class StrokePath
{

	private Path path;

	private int size;

	private int mode;

	public StrokePath(Path _path, int _size, int _mode)
	{
		path = _path;
		size = _size;
		setMode(_mode);
	}

	public Path getPath()
	{
		return path;
	}

	public void setMode(int mode)
	{
		this.mode = mode;
	}

	public int getSize()
	{
		return size;
	}

}
