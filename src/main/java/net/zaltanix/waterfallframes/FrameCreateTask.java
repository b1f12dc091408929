/*
 * Picks the frame template for the edit screen off the UI thread and renders its spot mask with
 * CollageRenderer at the photo's size. On the UI thread it then sets the photo into the draw view
 * and adds the mask as an overlay. A non-cancelable progress dialog is created in onPreExecute and
 * dismissed in showFrame. The task reads and writes screen fields such as frameIndex, isCollage,
 * photoBitmap and currentFrame from the worker thread.
 */
package net.zaltanix.waterfallframes;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import java.util.List;

import net.zaltanix.waterfallframes.frame.CollageRenderer;
import net.zaltanix.waterfallframes.frame.FrameInfo;
import net.zaltanix.waterfallframes.frame.FrameTemplates;

class FrameCreateTask extends AsyncTask<Integer, Void, Bitmap> {

	final EditScreen screen;
	ProgressDialog progressDialog;
	
	FrameCreateTask(EditScreen screen) {
		this.screen = screen;
	}
	
	protected Bitmap createFrame(Integer... arg0) {
		// frameIndex -1 selects a frame derived from the photo's own size instead of one of the
		// listed templates.
		if(screen.frameIndex==-1){
			/**Single frame created here**/
			screen.currentFrame = FrameTemplates.buildSingleFrame(screen, screen.photoBitmap.getWidth(), screen.photoBitmap.getHeight(), screen.imageUrl, screen.isCollage);
		}else{
			// Collages use templates carrying two spots each and single photos use one; frameIndex
			// is the row in that list.
			if(screen.isCollage) {
				List<FrameInfo> frameInfoList = FrameTemplates.buildFrameList(screen, 2);
				screen.currentFrame = frameInfoList.get(screen.frameIndex);
			} else {
				List<FrameInfo> frameInfoList = FrameTemplates.buildFrameList(screen, 1);
				screen.currentFrame = frameInfoList.get(screen.frameIndex);
			}
		}
		// Passing the photo width as the target width makes the spot scale equal to the photo
		// width over the template width. shapeType is the drawable stamped into each spot.
		return CollageRenderer.renderCollage(screen.getBaseContext(), screen.currentFrame.getSpots(), screen.photoBitmap.getWidth(), screen.photoBitmap.getHeight(), screen.shapeType, screen.currentFrame.getWidth(), screen.currentFrame.getHeight());
	}
	
	protected void showFrame(Bitmap frame){
		if(frame!=null){
			screen.drawView.setBitmap(screen.photoBitmap);
			screen.addFrameOverlay(frame);
			screen.drawView.invalidate();
		} 
		// Dismissed whether or not a bitmap came back, so the dialog never stays on screen.
		progressDialog.dismiss();
		super.onPostExecute(frame);
	}



	@Override
	protected Bitmap doInBackground(Integer... params) {
		return createFrame(params);
	}



	@Override
	protected void onPostExecute(Bitmap result) {
		showFrame(result);
	}

	@Override
	protected void onPreExecute() {
		progressDialog = new ProgressDialog(screen);
		progressDialog.setCancelable(false);
		progressDialog.setMessage("Frame Creating...");
	    progressDialog.show();
	    super.onPreExecute();
	}
	
	
}
