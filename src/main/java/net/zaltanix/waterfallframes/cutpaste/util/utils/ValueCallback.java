/*
 * Callback that receives the new int value whenever it changes.
 */
package net.zaltanix.waterfallframes.cutpaste.util.utils;

public interface ValueCallback {

    void onValueChanged(int newValue);

}
