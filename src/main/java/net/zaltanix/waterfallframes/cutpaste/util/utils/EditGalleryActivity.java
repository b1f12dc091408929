/*
 * Shows the PNG files of the cut folder as a grid of thumbnails labelled with their modification
 * time. onCreate wires the grid and its click listener once. Each onResume rescans the folder,
 * sorts the files newest first, builds a fresh item list and a new adapter, and shows the warning
 * text only when no file was found.
 */
package net.zaltanix.waterfallframes.cutpaste.util.utils;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import net.zaltanix.waterfallframes.R;

/**
 * Grid of the saved cuts (the PNGs of the cut folder), newest first. A tap opens the cut in
 * AdvancedImageDisplayScreen; the grid is rebuilt on every resume, so deleted cuts drop out.
 */
public class EditGalleryActivity extends Activity {
    ImageListAdapter adapter;
    ArrayList galleryItems = new ArrayList();
    private GridView grid;
    private TextView warningText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layoutgrid_cp);
        grid = (GridView) findViewById(R.id.gridView);
        warningText = (TextView) findViewById(R.id.textWarn);
        grid.setOnItemClickListener(new GalleryItemClickListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        galleryItems = new ArrayList();
        File[] files = new File(CutPasteConstants.cutDirectory).listFiles(new EditGalleryPngFilter(this));
        // listFiles gives null when the folder is missing or can't be read; the grid is then empty
        // and the warning is shown.
        if (files != null) {
            Arrays.sort(files, new FileDateComparator(this));
            // Twelve-hour time with an AM/PM marker in the default locale; no year is shown.
            SimpleDateFormat format = new SimpleDateFormat("MMM dd hh:mm aaa");
            for (File file : files) {
                galleryItems.add(new GalleryItem(format.format(new Date(file.lastModified())), file.getAbsolutePath()));
            }
        }
        adapter = new ImageListAdapter(this, R.layout.row_grid_cp, galleryItems);
        grid.setAdapter(adapter);
        warningText.setVisibility(galleryItems.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
