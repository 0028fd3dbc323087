package com.lorrorex.courser.context;

import android.content.Context;

/**
 * Supplies a Context to its callers.
 *
 * @param <T>
 */
public interface ContextProvider<T> {
	
	/**
	 * Returns the Context an implementation supplies; no other contract is defined here.
	 */
	public Context getContext();

}
