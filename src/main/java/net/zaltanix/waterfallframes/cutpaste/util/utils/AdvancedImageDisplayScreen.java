/*
 * Shows the image at the path in the "imgPath" extra. onDelete and onEdit are click handlers: one
 * asks for confirmation and passes a yes to CutPhotoDeleteListener, the other hands the same path
 * to EditActivity as "editimagepath".
 */
package net.zaltanix.waterfallframes.cutpaste.util.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import net.zaltanix.waterfallframes.R;

/**
 * Shows one saved cut (extra "imgPath"); it can be deleted or opened in the advanced editor.
 */
public class AdvancedImageDisplayScreen extends Activity {
    String imagePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advanced_display_cp);
        imagePath = getIntent().getStringExtra("imgPath");
        ((ImageView) findViewById(R.id.imageview_showimage)).setImageBitmap(BitmapFactory.decodeFile(imagePath));
    }

    public void onDelete(View v) {
        // "No" has no listener, so it only dismisses the dialog.
        new AlertDialog.Builder(this).setIcon(android.R.drawable.ic_dialog_alert).setTitle("Delete File ?")
                .setMessage("Are you sure you want to delete this Cut Photo? You will lose it permanently.")
                .setPositiveButton("Yes", new CutPhotoDeleteListener(this)).setNegativeButton("No", null).show();
    }

    public void onEdit(View v) {
        Intent intent = new Intent(this, EditActivity.class);
        intent.putExtra("editimagepath", imagePath);
        startActivity(intent);
        // Finishing takes this screen off the back stack, so pressing back in the editor does not
        // return here.
        finish();
    }
}
