package net.zaltanix.waterfallframes.multiImagePicker;

import android.app.Activity;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import it.sephiroth.android.library.widget.HListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;

import net.zaltanix.waterfallframes.R;
import net.zaltanix.waterfallframes.cutpaste.util.utils.customgallery.GalleryController;

/**
 * Several-photo picker, twin of customgallery.GalleryController: albums beside a grid of the open
 * album's photos; in multi-selection a tapped photo is added to (or taken off) the strip of chosen
 * photos shown in the HListView, up to maxCount.
 */
public class MultiImagePickerController {
    final Activity activity;
    ImageLoader imageLoader;
    DisplayImageOptions displayOptions;
    boolean loadImages = true;
    ArrayList photoPaths = new ArrayList();
    ArrayList albums = new ArrayList();
    boolean multiSelect;
    /** True while the album list is shown and takes taps (GalleryController.albumView). */
    boolean albumView;
    int maxCount;
    HListView hListView;
    SelectedPhotoAdapter selectedAdapter;
    MultiPhotoAdapter multiPhotoAdapter;
    private AlbumAdapter albumAdapter;
    private LinkedHashMap<String, ArrayList<String>> folders = new LinkedHashMap<String, ArrayList<String>>();
    private String openFolder;

    public MultiImagePickerController(Activity activity, LinearLayout gallery, HListView hListView,
                                      LinearLayout bottom, int max, boolean isFilmStrip, boolean isFbCover) {
        this.activity = activity;
        this.hListView = hListView;
        this.maxCount = max;
        imageLoader = ImageLoader.getInstance();
        displayOptions = GalleryController.createDisplayOptions();
        ListView albumList = new ListView(activity);
        GridView grid = GalleryController.createPanes(activity, gallery, albumList, isFbCover);
        albumAdapter = new AlbumAdapter(this, activity, albums);
        albumList.setAdapter(albumAdapter);
        albumList.setOnItemClickListener(new ItemClickListener(this));
        albumList.setOnScrollListener(new ScrollStateListener(this));
        multiPhotoAdapter = new MultiPhotoAdapter(this, activity, photoPaths);
        grid.setAdapter(multiPhotoAdapter);
        grid.setOnItemClickListener(new FileItemClickListener(this, activity));
        selectedAdapter = new SelectedPhotoAdapter(this, activity, new ArrayList());
        hListView.setAdapter(selectedAdapter);
        bottom.findViewById(R.id.btnDone).setOnClickListener(new DoneClickListener(this));
    }

    public void setMultiSelection(boolean multi) {
        multiSelect = multi;
    }

    /** Reads the media store again (new photos since the last visit) and keeps the open album. */
    public void refresh() {
        folders = GalleryController.queryFolders(activity);
        albums.clear();
        for (String folder : folders.keySet()) {
            AlbumItem album = new AlbumItem(this);
            album.setName(new File(folder).getName());
            album.folderKey = folder;
            album.setPath(folders.get(folder).get(0));
            album.setSelected(folder.equals(openFolder));
            albums.add(album);
        }
        Collections.sort(albums, new ItemNameComparator(this));
        albumAdapter.notifyDataSetChanged();
        loadAlbumPhotos(this, openFolder);
        albumView = true;
    }

    /** Adds the path to the chosen photos, or takes it off when it is already there. */
    static void togglePhoto(MultiImagePickerController c, String path) {
        int index = c.selectedAdapter.photos.indexOf(path);
        if (index >= 0) {
            removeSelectedPhoto(c, index);
            return;
        }
        SelectedPhotoAdapter.addSelectedPhoto(c.selectedAdapter, path);
        if (c.selectedAdapter.photos.contains(path)) {
            c.multiPhotoAdapter.checkedStates.put(c.photoPaths.indexOf(path), true);
            c.multiPhotoAdapter.notifyDataSetChanged();
            c.hListView.post(new DeferredScrollRunnable(c, c.selectedAdapter.getCount() - 1));
        }
    }

    /** Marks the album at position as the open one and brings it into view. */
    static void openAlbum(MultiImagePickerController c, int position) {
        for (int i = 0; i < c.albums.size(); i++) {
            ((AlbumItem) c.albums.get(i)).setSelected(i == position);
        }
        c.albumAdapter.notifyDataSetChanged();
    }

    /** Shows the photos of the album folder in the grid, ticking those already chosen. */
    static void loadAlbumPhotos(MultiImagePickerController c, String folderKey) {
        c.openFolder = folderKey;
        c.photoPaths.clear();
        if (folderKey != null && c.folders.containsKey(folderKey)) {
            c.photoPaths.addAll(c.folders.get(folderKey));
        }
        c.multiPhotoAdapter.checkedStates.clear();
        for (int i = 0; i < c.photoPaths.size(); i++) {
            c.multiPhotoAdapter.checkedStates.put(i, c.selectedAdapter.photos.contains(c.photoPaths.get(i)));
        }
        c.multiPhotoAdapter.notifyDataSetChanged();
    }

    /** Takes the chosen photo at position off the strip. */
    static void removeSelectedPhoto(MultiImagePickerController c, int position) {
        String path = c.selectedAdapter.getPhotoPath(position);
        c.selectedAdapter.removePhoto(position);
        int index = c.photoPaths.indexOf(path);
        if (index >= 0) {
            c.multiPhotoAdapter.checkedStates.put(index, false);
            c.multiPhotoAdapter.notifyDataSetChanged();
        }
        if (c.activity instanceof MultiSelection_GalleryActivity) {
            ((MultiSelection_GalleryActivity) c.activity).showSelectedCount(c.selectedAdapter.getCount());
        }
        c.hListView.post(new DelayedScrollRunnable(c, Math.max(0, Math.min(position, c.selectedAdapter.getCount() - 1))));
    }
}
