package net.zaltanix.waterfallframes.sprite;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;

import java.io.IOException;

public class BitmapUtils {
	/**
	 * Rounds the ratio down to a power of two. Example: 4 becomes 2, 6 becomes 4, and anything
	 * above 16 becomes 16; 1 and 2 stay.
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight, int orientation) {
		// Raw height and width of image
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;

		// EXIF orientations 6 and 8 mean the image is stored turned 90 or 270 degrees, so its
		// height is matched against reqWidth. In every other case it is matched against reqHeight.
		if ((height > reqWidth || width > reqHeight) && (orientation == 8 || orientation == 6)) {
			// Calculate ratios of height and width to requested height and
			// width
			final int heightRatio = Math.round((float) height / (float) reqWidth);
			final int widthRatio = Math.round((float) width / (float) reqHeight);
			// Choose the smallest ratio as inSampleSize value.
			inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
		} else if (height > reqHeight || width > reqWidth) {
			// Calculate ratios of height and width to requested height and
			// width
			final int heightRatio = Math.round((float) height / (float) reqHeight);
			final int widthRatio = Math.round((float) width / (float) reqWidth);
			// Choose the smallest ratio as inSampleSize value.
			inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
		}

		if (inSampleSize > 16) {
			inSampleSize = 16;
		} else if (inSampleSize > 8) {
			inSampleSize = 8;
		} else if (inSampleSize > 4) {
			inSampleSize = 4;
		} else if (inSampleSize > 2) {
			inSampleSize = 2;
		}

		return inSampleSize;
	}

	/**
	 * Decodes a file scaled toward the requested size and turned upright by EXIF. With no
	 * filePath, a content URI is resolved through its "_data" column and any other URI through its
	 * path.
	 */
	public static Bitmap decodeSampledBitmap(Context context, int reqWidth, int reqHeight, boolean isContentUri, Uri uri, String filePath) {
		if (filePath == null) {
			if (isContentUri) {
				String path = null;
				String[] projection = {"_data"};
				Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);

				try {
					if (cursor.moveToFirst()) {
						int column_index = cursor.getColumnIndexOrThrow("_data");
						path = cursor.getString(column_index);
					}
				} finally {
					cursor.close();
				}
				filePath = path;
			} else {
				filePath = uri.getPath();
			}
		}

		// First decode with inJustDecodeBounds=true to check dimensions
		final BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass reads only the dimensions, and the second decodes pixels at the chosen
		// sample size.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, options);
		// Stays undefined when EXIF cannot be read.
		int orientation = ExifInterface.ORIENTATION_UNDEFINED;

		try {
			ExifInterface exif = new ExifInterface(filePath);
			orientation = exif.getAttributeInt("Orientation", ExifInterface.ORIENTATION_NORMAL);
		} catch (IOException e) {
			;
		}

		// Calculate inSampleSize
		options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight, orientation);
		// Decode bitmap with inSampleSize set
		options.inJustDecodeBounds = false;
		return applyExifRotation(BitmapFactory.decodeFile(filePath, options), filePath);
	}

	/**
	 * Rotates by the EXIF tag and leaves flips and other values as they are. After a rotation the
	 * passed bitmap is recycled, so only the returned one may be used. On any exception the input
	 * comes back unchanged.
	 */
	public static Bitmap applyExifRotation(Bitmap bmp, String path) {
		int orientation;

		try {
			ExifInterface exif = new ExifInterface(path);
			orientation = exif.getAttributeInt("Orientation", ExifInterface.ORIENTATION_NORMAL);
			Matrix matrix = new Matrix();
			float mAngle = 0;

			if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
				mAngle = 90;
			} else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
				mAngle = 180;
			} else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
				mAngle = 270;
			}

			if (mAngle != 0) {
				matrix.postRotate(mAngle);
				Bitmap bmRotated = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
				bmp.recycle();
				bmp = bmRotated;
			}
		} catch (Exception e) {
			;
		}

		return bmp;
	}
}
