/*
 * Keeps an undo and redo history of bitmaps. Each step is a File whose path is the key in a
 * BitmapCacheManager: the bitmap lives in the memory cache, and the File only names it. pushBitmap
 * adds a step and empties the redo list. undo moves the newest step onto the redo list and returns
 * the new top, and redo moves a step back. The last entry of undoStack is always the current
 * bitmap.
 */
package net.zaltanix.waterfallframes.cutpaste.util.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class BitmapHistory {
    BitmapCacheManager cache;
    private List redoStack;
    private List undoStack;

    public BitmapHistory(Context context) {
        this.undoStack = new ArrayList();
        this.redoStack = new ArrayList();
        this.cache = new BitmapCacheManager(context);
    }

    /**
     * With two or more steps, the top moves to the redo list. With one step, nothing moves and
     * that step's bitmap is returned again. An empty list throws IndexOutOfBoundsException from
     * get(0).
     */
    public Bitmap undo() {
        if (this.undoStack.size() > 1) {
            this.redoStack.add(this.undoStack.get(this.undoStack.size() - 1));
            this.undoStack.remove(this.undoStack.size() - 1);
            return this.cache.getBitmap(((File) this.undoStack.get(this.undoStack.size() - 1)).getPath());
        }
        return this.cache.getBitmap(((File) this.undoStack.get(0)).getPath());
    }

    public void clearHistory(Context context) {
        for (int i = 0; i < this.redoStack.size(); i++) {
            ((File) this.redoStack.get(i)).delete();
        }
        for (int i = 0; i < this.undoStack.size(); i++) {
            ((File) this.undoStack.get(i)).delete();
        }
        this.cache.clearCache();
    }

    public void pushBitmap(Bitmap bitmap) {
        // The timestamp path serves only as the cache key and as the File's name.
        String path = Environment.getExternalStorageDirectory().toString() + File.separatorChar + System.currentTimeMillis() + ".png";
        this.redoStack.clear();
        // With four steps already held, the oldest is dropped from both the list and the cache
        // before the new one is added, so the list never exceeds four; sizes go 3 to 4, then 4 to
        // 3 to 4.
        if (this.undoStack.size() > 3) {
            this.cache.removeFromCache(((File) this.undoStack.get(0)).getPath());
            this.undoStack.remove(0);
        }
        this.cache.putBitmap(path, bitmap);
        this.undoStack.add(new File(path));
    }

    public Bitmap redo() {
        if (this.redoStack.size() > 0) {
            this.undoStack.add(this.redoStack.get(this.redoStack.size() - 1));
            this.redoStack.remove(this.redoStack.size() - 1);
            return this.cache.getBitmap(((File) this.undoStack.get(this.undoStack.size() - 1)).getPath());
        }
        // With nothing to redo, the current top is returned and neither list changes.
        return this.cache.getBitmap(((File) this.undoStack.get(this.undoStack.size() - 1)).getPath());
    }

    public boolean canRedo() {
        return this.redoStack.size() > 0;
    }

    public boolean canUndo() {
        return this.undoStack.size() > 0;
    }
}
