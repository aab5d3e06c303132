/*
 * Converts dp values to whole pixels using the context's display metrics, which are read once in
 * the constructor.
 */
package app.dimension;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;

public final class DensityConverter
  implements DimensionConverter
{
  public final DisplayMetrics metrics;
  
  public DensityConverter(Context paramContext)
  {
    this.metrics = paramContext.getResources().getDisplayMetrics();
  }
  
  public int toPixels(float paramFloat)
  {
    // Unit 1 is TypedValue.COMPLEX_UNIT_DIP; at density 2.0, 10.3 dp becomes 20.6 and Math.round
    // gives 21.
    return Math.round(TypedValue.applyDimension(1, paramFloat, this.metrics));
  }
}
