/*
 * Single-method callback interface; implementers put their code in onFinished, which runs when a
 * caller invokes it.
 */
package net.zaltanix.waterfallframes.cutpaste.util.utils;

public interface FinishCallback {
	void onFinished();
}
