package net.zaltanix.waterfallframes.frame;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ax;
import android.view.View;
import android.widget.ImageView;

import com.a.a.b.f_2;

import java.util.List;

public class FramePagerAdapter extends ax {
	
	private Context context;
	private f_2 imageLoader;
	List frames;
	
	public FramePagerAdapter(Context context, List frames){
		this.context = context;
		this.frames = frames;
		this.imageLoader = f_2.b();
	}
	
	@Override
	public int a() {
		return frames.size();
	}

	@Override
	public Object a(View container, final int position) {
		ImageView imageView = new ImageView(context);
		ViewPager.LayoutParams params = new ViewPager.LayoutParams();
		params.width = ViewPager.LayoutParams.MATCH_PARENT;
		params.height = ViewPager.LayoutParams.MATCH_PARENT;
		imageView.setLayoutParams(params);        
		imageLoader.a(((FrameInfo)frames.get(position)).getUrl(), imageView, new PageImageListener(this, position, imageView));
		((ViewPager) container).addView(imageView);
		return imageView;
	}

	@Override
	public void a(View container, int position, Object object) {
		((ViewPager) container).removeView((ImageView) object);
	}

	@Override
	public boolean a(View view, Object object) {
		// The page keys are the ImageViews themselves, so matching is by identity.
		return view == ((ImageView) object);
	}
	
	public void refresh(){
		c();
	}

}
