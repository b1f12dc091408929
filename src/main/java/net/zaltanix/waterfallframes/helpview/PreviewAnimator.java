/*
 * Animation tick: advances the view's step, plays it, and reposts itself after 100 ms.
 */
package net.zaltanix.waterfallframes.helpview;

class PreviewAnimator implements Runnable {
    final HelpCutView view;

    PreviewAnimator(HelpCutView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.step++;
        view.playStep();
        view.handler.postDelayed(view.animator, 100);
    }
}
