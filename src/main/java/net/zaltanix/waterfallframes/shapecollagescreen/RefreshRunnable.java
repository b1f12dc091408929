/*
 * Posted to the UI thread by ShapeLoadTask to refresh the activity's shapes with argument 1.
 */
package net.zaltanix.waterfallframes.shapecollagescreen;

class RefreshRunnable implements Runnable {
    final ShapeLoadTask task;

    RefreshRunnable(ShapeLoadTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.activity.refreshShapes(1);
    }
}
