/*
 * Altitude sources, stored in preferences by name and read back with valueOf.
 */
package com.bradaza.travelaltimetercore;

public enum AltitudeSource {
	GPS, MAP_ELEVATION;
}
