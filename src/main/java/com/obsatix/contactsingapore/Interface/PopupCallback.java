/*
 * Delivers a popup outcome object with its request type and status.
 */
package com.obsatix.contactsingapore.Interface;

public interface PopupCallback {

public abstract void popUpCallback (Object object, int reqtype, int status);
}
