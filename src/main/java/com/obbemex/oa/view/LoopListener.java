/*
 * Callback that receives a selected item index through onItemSelect.
 */
package com.obbemex.oa.view;

public interface LoopListener {

	public abstract void onItemSelect(int item);

}
