/*
 * Stand-in for the (unavailable) Google Play services ConnectionResult: the result code
 * GooglePlayServicesUtil answers. Only SUCCESS is used.
 */
package com.google.android.gms.common;

public class ConnectionResult {

	public static final int SUCCESS = 0;
}
