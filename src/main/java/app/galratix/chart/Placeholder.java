/*
 * Marker class that declares no fields or methods.
 */
package app.galratix.chart;

public class Placeholder 
{
}
