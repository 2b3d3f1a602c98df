/*
 * Metric or imperial unit choice, two constants with no extra data.
 */
package com.bradaza.travelaltimetercore;

public enum MeasurementUnit {	
    METRIC, IMPERIAL;	
}
