/*
 * A mutable 2D float vector with public fields, offering a null-tolerant difference, a Euclidean
 * length and fixed-format text.
 */
package app.common;

import java.util.Locale;

public class Vec2 {
      public float x;
      public float y;

      public Vec2() {
            this.x = 0.0f;
            this.y = 0.0f;
      }

      public Vec2(float x, float y) {
            this.x = x;
            this.y = y;
      }

      /**
       * Returns null if either argument is null rather than throwing; for example (5,7) minus
       * (2,3) gives (3,4).
       */
      public static Vec2 subtract(Vec2 first, Vec2 second) {
            if (first != null && second != null) {
                  float dx = first.x - second.x;
                  float dy = first.y - second.y;
                  return new Vec2(dx, dy);
            } else {
                  return null;
            }
      }

      public float length() {
            float x = this.x;
            float y = this.y;
            // Squares are summed in float and only then widened for the root, so (3,4) yields 5.
            return (float)Math.sqrt((double)(x * x + y * y));
      }

      public String toString() {
            // Locale.US keeps a dot as the decimal separator whatever the default locale.
            return String.format(Locale.US, "(%.4f, %.4f)", this.x, this.y);
      }
}
