/*
 * Declares the app's custom cloud-messaging permission name as a string constant.
 */
package com.bradaza.travelaltimeter;

public final class Manifest {
	public static final class permission {
		public static final String C2D_MESSAGE = "com.bradaza.travelaltimeter.permission.C2D_MESSAGE";
	}
}
