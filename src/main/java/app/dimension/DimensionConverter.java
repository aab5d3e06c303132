/*
 * Converts a float dimension to whole pixels, and DensityConverter reads the input as dp.
 */
package app.dimension;

public abstract interface DimensionConverter
{
  public abstract int toPixels(float paramFloat);
}
