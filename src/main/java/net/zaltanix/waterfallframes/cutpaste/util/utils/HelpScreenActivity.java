/*
 * Runs the cut help. onCreate posts HelpStartRunnable, and startHelp registers this activity as
 * HelpCutView's listener and starts the view. The first onCut makes the help image visible and
 * posts slideRunnable; later loops are ignored while the image stays visible. onDestroy removes
 * any pending slideRunnable posts and releases the help view's bitmap.
 */
package net.zaltanix.waterfallframes.cutpaste.util.utils;

import android.app.Activity;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import java.util.List;

import net.zaltanix.waterfallframes.R;
import net.zaltanix.waterfallframes.helpview.CutListener;
import net.zaltanix.waterfallframes.helpview.HelpCutView;

/**
 * Cut help: HelpCutView replays a scripted lasso over a sample photo; when the loop closes, the
 * cut-out result is shown below it.
 */
public class HelpScreenActivity extends Activity implements CutListener {
    ImageView helpImage;
    Handler handler = new Handler();
    Runnable slideRunnable = new HelpSlideRunnable(this);
    private HelpCutView helpCutView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_screen_cp);
        helpImage = (ImageView) findViewById(R.id.helpImage);
        helpCutView = (HelpCutView) findViewById(R.id.helpCutView);
        // Posting to the main-thread handler runs the start only after onCreate has returned.
        handler.post(new HelpStartRunnable(this));
    }

    void startHelp() {
        helpCutView.setOnActionListener(this);
        helpCutView.initialize();
    }

    @Override
    public void onCut(RectF bounds, Path path, List points) {
        if (helpImage.getVisibility() != View.VISIBLE) {
            helpImage.setVisibility(View.VISIBLE);
            handler.post(slideRunnable);
        }
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(slideRunnable);
        helpCutView.releaseBitmap();
        super.onDestroy();
    }
}
