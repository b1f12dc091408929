/*
 * Builds a single photo picker inside the given LinearLayout from one media-store query: an album
 * list beside or above a photo grid. The constructor groups photo paths by parent folder with
 * queryFolders and makes one album per folder, using that folder's newest photo as the cover. It
 * then attaches adapters and click and scroll listeners to both views. Later calls only change
 * state in place: selectPosition moves the highlight and scroll, and selectAlbumPath refills the
 * grid's list and notifies its adapter.
 */
package net.zaltanix.waterfallframes.cutpaste.util.utils.customgallery;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;

import net.zaltanix.waterfallframes.R;

/**
 * Single photo picker: the device's albums (one per folder of the media store) in a list beside a
 * grid of the chosen album's photos; a tapped photo goes to the PathListener.
 * multiImagePicker.MultiImagePickerController is its twin and shares the static parts below.
 */
public class GalleryController {
    public boolean scrolling = true;
    boolean albumView;
    public ImageLoader imageLoader;
    public DisplayImageOptions displayOptions;
    ArrayList photoPaths = new ArrayList();
    ArrayList albums = new ArrayList();
    PathListener pathListener;
    ListView listView;
    private LinkedHashMap<String, ArrayList<String>> folders;
    private AlbumAdapter albumAdapter;
    private MultiPhotoAdapter photoAdapter;

    public GalleryController(Context context, LinearLayout layout, PathListener listener, boolean landscape) {
        pathListener = listener;
        imageLoader = ImageLoader.getInstance();
        displayOptions = createDisplayOptions();
        listView = new ListView(context);
        GridView gridView = createPanes(context, layout, listView, landscape);
        folders = queryFolders(context);
        for (String folder : folders.keySet()) {
            AlbumItem album = new AlbumItem(this);
            album.setAlbumName(new File(folder).getName());
            album.path = folder;
            // Index 0 always exists because queryFolders creates a folder's list only when it adds
            // a path to it. Each list is newest first, so the cover is the folder's newest photo.
            album.setImagePath(folders.get(folder).get(0));
            albums.add(album);
        }
        // Sorting after the loop replaces the map's newest-folder-first order with the
        // comparator's order, so list positions follow the sorted albums rather than the map.
        Collections.sort(albums, new AlbumNameComparator(this));
        albumAdapter = new AlbumAdapter(this, context, albums);
        listView.setAdapter(albumAdapter);
        listView.setOnItemClickListener(new SelectItemClickListener(this));
        listView.setOnScrollListener(new GalleryScrollListener(this));
        photoAdapter = new MultiPhotoAdapter(this, context, photoPaths);
        gridView.setAdapter(photoAdapter);
        gridView.setOnItemClickListener(new PathItemClickListener(this));
        albumView = true;
    }

    /** Marks the album at position as the open one and brings it into view. */
    public void selectPosition(int position) {
        // A position outside 0..size-1 clears every highlight; for example, -1 leaves no album
        // selected.
        for (int i = 0; i < albums.size(); i++) {
            ((AlbumItem) albums.get(i)).setSelected(i == position);
        }
        albumAdapter.notifyDataSetChanged();
        // Posted rather than run at once, so the scroll is queued on the list's message queue
        // behind the data change just announced.
        listView.post(new ScrollToPositionRunnable(this, position));
    }

    /** Shows the photos of the album folder in the grid. */
    public void selectAlbumPath(String path) {
        // Refilled in place because this is the same list object handed to photoAdapter in the
        // constructor.
        photoPaths.clear();
        // An unknown path leaves the grid empty instead of failing.
        if (folders.containsKey(path)) {
            photoPaths.addAll(folders.get(path));
        }
        photoAdapter.notifyDataSetChanged();
    }

    /** Thumbnail options shared by both pickers. */
    public static DisplayImageOptions createDisplayOptions() {
        return new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.loader)
                .showImageOnFail(R.drawable.loader).cacheInMemory(true)
                .imageScaleType(ImageScaleType.EXACTLY).build();
    }

    /**
     * Fills layout with the album list and a photo grid (side by side in landscape, stacked
     * otherwise) and returns the grid.
     */
    public static GridView createPanes(Context context, LinearLayout layout, AbsListView albumList, boolean landscape) {
        layout.setOrientation(landscape ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
        GridView gridView = new GridView(context);
        gridView.setNumColumns(landscape ? 4 : 3);
        int match = ViewGroup.LayoutParams.MATCH_PARENT;
        // Weights 1 and 2 with zero length along the layout's axis split its space one third to
        // the albums and two thirds to the grid. For example, 900 px of width in landscape gives
        // 300 and 600.
        layout.addView(albumList, landscape ? new LinearLayout.LayoutParams(0, match, 1)
                : new LinearLayout.LayoutParams(match, 0, 1));
        layout.addView(gridView, landscape ? new LinearLayout.LayoutParams(0, match, 2)
                : new LinearLayout.LayoutParams(match, 0, 2));
        return gridView;
    }

    /** The media store's photos by folder, each folder's photos newest first. */
    public static LinkedHashMap<String, ArrayList<String>> queryFolders(Context context) {
        LinkedHashMap<String, ArrayList<String>> result = new LinkedHashMap<String, ArrayList<String>>();
        // Sorted newest first, and the LinkedHashMap keeps first-seen order, so folders come out
        // ordered by their newest photo.
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC");
        // A null cursor yields an empty map, so the constructor builds no albums.
        if (cursor == null) {
            return result;
        }
        // The finally closes the cursor even when getColumnIndexOrThrow throws for a missing
        // column.
        try {
            int column = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            while (cursor.moveToNext()) {
                String path = cursor.getString(column);
                // Rows without a file path are skipped rather than grouped.
                if (path == null) {
                    continue;
                }
                String folder = new File(path).getParent();
                if (!result.containsKey(folder)) {
                    result.put(folder, new ArrayList<String>());
                }
                result.get(folder).add(path);
            }
        } finally {
            cursor.close();
        }
        return result;
    }
}
