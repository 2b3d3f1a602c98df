/*
 * Data holder with two package-private doubles, lat and lng, and no methods.
 */
package com.bradaza.travelaltimetercore.dto;

public class Location {
	double lat;
	double lng;
}
