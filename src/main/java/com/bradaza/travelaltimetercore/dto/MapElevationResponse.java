/*
 * Public fields pair a list of MapElevationResult entries with a status string.
 */
package com.bradaza.travelaltimetercore.dto;

import java.util.List;

public class MapElevationResponse {
	
	public List<MapElevationResult> results;
	public String status;


}
