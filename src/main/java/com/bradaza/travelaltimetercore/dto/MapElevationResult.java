package com.bradaza.travelaltimetercore.dto;

/**
 * Single result of a map elevation response
 */

public class MapElevationResult {

	/**
	 * Elevation value; its unit follows the service, not the app's unit setting.
	 */
	public double elevation;
	public double resolution;
	public Location location; 	

}
