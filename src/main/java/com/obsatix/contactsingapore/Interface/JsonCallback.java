/*
 * Receives either a result with its request type and status, or an error with its request type.
 */
package com.obsatix.contactsingapore.Interface;

	public interface JsonCallback {

	public abstract void jsonCallback(Object object, int reqtype, int status);

	public abstract void jsonError(String errortype, int reqtype);

	

	 
}
