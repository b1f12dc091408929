/*
 * Accepts file names ending in ".png" in any letter case, so "A.PNG" passes; the held activity is
 * never read.
 */
package net.zaltanix.waterfallframes.cutpaste.util.utils;

import java.io.File;
import java.io.FilenameFilter;

class EditGalleryPngFilter implements FilenameFilter
{

	final EditGalleryActivity activity;

	EditGalleryPngFilter(EditGalleryActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public boolean accept(File dir, String name)
	{
		return name.toLowerCase().endsWith(".png");
	}

}
