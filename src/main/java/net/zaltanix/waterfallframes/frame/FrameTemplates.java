/*
 * Holds the built-in frame templates as parallel tables indexed by frame row: image address, spot
 * for a first photo, spot for a second photo, and design size. buildFrameList copies frameUrls
 * into the shared urlCache on first use and builds one FrameInfo per cached address, taking spots
 * from the first one or two layers. buildSingleFrame instead derives one or two spots from the
 * photo's own size. Row k of every table describes the same frame, so the tables must stay the
 * same length and order.
 */
package net.zaltanix.waterfallframes.frame;

import android.content.Context;
import android.graphics.Rect;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.zaltanix.waterfallframes.R;

public class FrameTemplates {
	public final static int[] frameDrawables = {
		R.drawable.waterfall0,
		R.drawable.waterfall1,
		R.drawable.waterfall2,
		R.drawable.waterfall3,
		R.drawable.waterfall4
	};
	
	
	/**
	 * Filled from frameUrls when empty. Its size sets how many frames buildFrameList returns, and
	 * each entry's index is the row read from the spot and size tables.
	 */
	public static ArrayList<String> urlCache = new ArrayList<String>();
	/**
	 * 14 entries; entry k pairs with row k of primarySpots, secondarySpots and frameSizes.
	 */
	public static String[] frameUrls =  {
		"drawable://2130837859",
		"drawable://2130837860",
		"drawable://2130837861",
		"drawable://2130837862",
		"drawable://2130837863",
		"http://cdn.example/frames/waterfall5.jpg",
		"http://cdn.example/frames/waterfall6.jpg",
		"http://cdn.example/frames/waterfall7.jpg",
		"http://cdn.example/frames/waterfall8.jpg",
		"http://cdn.example/frames/waterfall9.jpg",
		"http://cdn.example/frames/waterfall10.jpg",
		"http://cdn.example/frames/waterfall11.jpg",
		"http://cdn.example/frames/waterfall12.jpg",
		"http://cdn.example/frames/waterfall13.jpg",
	};
	
	public static String[] shortFrameUrls =  {
		"drawable://2130837859",
		"drawable://2130837860",
		"drawable://2130837861",
		"drawable://2130837862",
		"drawable://2130837863",
		"http://cdn.example/frames/waterfall5.jpg",
		"http://cdn.example/frames/waterfall6.jpg",
		"http://cdn.example/frames/waterfall7.jpg",
		"http://cdn.example/frames/waterfall8.jpg",
		"http://cdn.example/frames/waterfall9.jpg",
		"http://cdn.example/frames/waterfall13.jpg",
	};
	

	/**
	 * Each row is {centerX, centerY, radius, feather} in pixels of the frame's design size. Every
	 * radius here is 100 and every feather 0.
	 */
	public final static int[][] primarySpots = {
		{650, 130, 100, 0},
		{120, 120, 100, 0},
		{680, 270, 100, 0},
		{130, 135, 100, 0},
		{120, 130, 100, 0},
		{120, 130, 100, 0},
		{600, 130, 100, 0},
		{140, 140, 100, 0},
		{120, 130, 100, 0},
		{130, 270, 100, 0},
		{340, 130, 100, 0},
		{150, 130, 100, 0},
		{150, 130, 100, 0},
		{660, 130, 100, 0},
	};
	
	/**
	 * Spot for a second photo in the same frame, read only when two spots per image are requested.
	 */
	public final static int[][] secondarySpots = {
		{110, 260, 100, 0},
		{660, 120, 100, 0},
		{130, 130, 100, 0},
		{690, 270, 100, 0},
		{690, 270, 100, 0},
		{690, 270, 100, 0},
		{110, 270, 100, 0},
		{680, 270, 100, 0},
		{680, 270, 100, 0},
		{500, 130, 100, 0},
		{120, 540, 100, 0},
		{350, 580, 100, 0},
		{120, 570, 100, 0},
		{110, 130, 100, 0}
	};
	
	/**
	 * {width, height} per frame. Rows 10 to 12 are portrait 480 by 800, the rest landscape 800 by
	 * 480, which PageImageListener center-crops.
	 */
	public final static int[][] frameSizes = {
		{800, 480},
		{800, 480},
		{800, 480},
		{800, 480},
		{800, 480},
		{800, 480},
		{800, 480},
		{800, 480},
		{800, 480},
		{800, 480},
		{480, 800},
		{480, 800},
		{480, 800},
		{800, 480},
	};
	
	
	/**
	 * Layer i holds the spot for photo i, so layer order decides which photo goes where.
	 */
	private static final int[][][] spotLayers = {
		primarySpots,
		secondarySpots
	};
	
	public static List<FrameInfo> buildFrameList(Context ctx, int spotsPerImageDesired) {
		List<FrameInfo> frames = new ArrayList<FrameInfo>();
		
		FrameInfo info = new FrameInfo();
		// Only an empty cache is filled, so repeated calls do not duplicate addresses.
		if(urlCache.size() <= 0)
			Collections.addAll(urlCache, frameUrls);
		for(int k = 0; k < urlCache.size(); k++){
			info = new FrameInfo();
			info.setUrl(urlCache.get(k));
			List adjustedRectList = new ArrayList();
			List spots = new ArrayList();
			/**Don't proceed for n-spots until that has been requested**/
			for(int i = 0; i < spotLayers.length && i < spotsPerImageDesired; i++) {
				Rect originalRect;
				// Bounding square is center ± (radius + feather); e.g. primary row 0
				// {650,130,100,0} gives (550,30)-(750,230).
				originalRect = new Rect((int)(spotLayers[i][k][0] - (spotLayers[i][k][2] + spotLayers[i][k][3])),
						(int)(spotLayers[i][k][1] - (spotLayers[i][k][2] + spotLayers[i][k][3])),
						(int)(spotLayers[i][k][0] + (spotLayers[i][k][2] + spotLayers[i][k][3])),
						(int)(spotLayers[i][k][1] + (spotLayers[i][k][2] + spotLayers[i][k][3])));
				Spot spot = new Spot();
				spot.setCenterX(spotLayers[i][k][0]);
				spot.setCenterY(spotLayers[i][k][1]);
				spot.setRadius(spotLayers[i][k][2]);
				spot.setFeather(spotLayers[i][k][3]);
				spots.add(spot);
				// Empty or inverted squares are left out, so rects can be shorter than spots;
				// radius 100 here always gives 200 by 200.
				if(originalRect.width() > 0 && originalRect.height() > 0)
					adjustedRectList.add(originalRect);
			}
			info.setSpots(spots);
			info.setRects(adjustedRectList);
			info.setWidth(frameSizes[k][0]);
			info.setHeight(frameSizes[k][1]);
			frames.add(info);
		}
		
		return frames;
		
	}
	
	public static FrameInfo buildSingleFrame(Context ctx, int imageWidth, int imageHeight, String photoPath, boolean isCollage) {
		// Integer division comes first: width 1000 gives 333, times 0.7 is 233.1, cast to 233.
		int width = (int)((imageWidth/3)*0.7f);
		int xShift = 0;
		int yShift = 0;
		int padding = 10;
		FrameInfo info;
		info = new FrameInfo();
		info.setUrl(photoPath);
		List adjustedRectList = new ArrayList();
		List spots = new ArrayList();

		/**Creating a rect for a single spot**/
		
		Rect originalRect;
		// For width 233 this is (10,10)-(476,243), centered at (243,126). The spot goes 40 pixels
		// lower at (243,166) with radius 116.
		originalRect = new Rect(padding, padding, (width + xShift)*2 + padding, width + yShift + padding);
		
		Spot spot = new Spot();
		spot.setCenterX(originalRect.centerX());
		spot.setCenterY(originalRect.centerY() + 40);
		spot.setRadius(width/2);
		spot.setFeather(0);
		spots.add(spot);
		if(originalRect.width() > 0 && originalRect.height() > 0)
			adjustedRectList.add(originalRect);


		/**Creating a rect for a collage**/
		if(isCollage) {
			// Mirror of the first rectangle at the right edge: for imageWidth 1000 it is
			// (524,10)-(990,243).
			originalRect = new Rect(imageWidth - ((width + xShift)*2 + padding), padding, imageWidth - padding, width + yShift + padding);
			spot = new Spot();
			spot.setCenterX(originalRect.centerX());
			spot.setCenterY(originalRect.centerY() + 40);
			spot.setRadius(width/2);
			spot.setFeather(0);
			spots.add(spot);
			if(originalRect.width() > 0 && originalRect.height() > 0)
				adjustedRectList.add(originalRect);
		}

		info.setSpots(spots);
		info.setRects(adjustedRectList);
		// The photo's own size is used, so when FrameCreateTask renders with the photo width the
		// ratio is 1 and the spots stay as computed.
		info.setWidth(imageWidth);
		info.setHeight(imageHeight);

		return info;
	}
}
