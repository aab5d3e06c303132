package app.render.canvas;

import android.graphics.Bitmap;
import android.graphics.RectF;

import app.render.api.BitmapBrush;
import app.render.api.Brush;
import app.render.api.ColorBrush;
import app.render.api.DashedStroke;
import app.render.api.GradientBrush;
import app.render.api.LineGeometry;
import app.render.api.PaintCache;
import app.render.api.PatternStroke;
import app.render.api.PathGeometry;
import app.render.api.RadialBrush;
import app.render.api.Scope;
import app.render.api.ShadowStroke;
import app.render.api.SolidStroke;
import app.render.api.StrokeStyle;
import app.render.api.Target;
import app.render.api.Texture;

/**
 * Maps the API's brush and stroke styles to canvas-backed shader and pen objects; unknown styles
 * are rejected rather than given a fallback.
 */
public final class ObjectFactory extends PaintCache {
    @Override
    public Target createTarget(int width, int height) {
        // Creates a new bitmap image with the specified width and height.
        return new BitmapImage(width, height);
    }

    @Override
    public Texture createImage(Bitmap map, RectF bounds) {
        // Creates a new bitmap image from the given bitmap and bounds.
        // The bounds are used to define the rectangular area within the bitmap to be used as the image.
        return new BitmapImage(map, bounds);
    }

    /**
     * The check order has no effect because each branch tests a distinct brush type; a brush
     * matching none of them throws IllegalArgumentException.
     */
    @Override
    public PathGeometry createShader(Brush brush, Scope scope, float alpha) {
        // Creates a shader object based on the given brush, scope, and alpha value.
        // The brush type determines the type of shader object created.
        if (brush instanceof ColorBrush color)
            // If the brush is a color brush, create a fill brush with the given color brush, alpha value, and scope.
            return new FillBrush(color, alpha, scope);
        else if (brush instanceof GradientBrush gradient)
            // If the brush is a gradient brush, create a solid brush with the given gradient brush, alpha value, and scope.
            return new SolidBrush(gradient, alpha, scope);
        else if (brush instanceof RadialBrush radial)
            // If the brush is a radial brush, create a shader brush with the given radial brush, alpha value, and scope.
            return new ShaderBrush(radial, alpha, scope);
        else if (brush instanceof BitmapBrush texture)
            // If the brush is a bitmap brush, create a texture brush with the given bitmap brush, alpha value, and scope.
            return new TextureBrush(texture, alpha, scope);
        else
            // If the brush type is not supported, throw an exception with an appropriate error message.
            throw new IllegalArgumentException("Unsupported brush style");
    }

    /**
     * Unlike createShader, an unmatched stroke style throws UnsupportedOperationException, so
     * callers catching one exception type will not catch the other.
     */
    @Override
    public LineGeometry createStroke(StrokeStyle info, float alpha) {
        // Creates a stroke object based on the given stroke style and alpha value.
        // The stroke style determines the type of stroke object created.
        if (info instanceof SolidStroke basic)
           // If the stroke style is a solid stroke, create a basic pen with the given solid stroke and alpha value.
            return new BasicPen(basic, alpha);
          else if (info instanceof DashedStroke stroke)
            // If the stroke style is a dashed stroke, create a stroke pen with the given dashed stroke and alpha value.
            return new StrokePen(stroke, alpha);
        else if (info instanceof ShadowStroke canvas)
            // If the stroke style is a shadow stroke, create a dotted pen with the given shadow stroke and alpha value.
            return new DottedPen(canvas, alpha);
        else if (info instanceof PatternStroke painter)
            // If the stroke style is a pattern stroke, create a custom pen with the given pattern stroke and alpha value.
            return new CustomPen(painter, alpha);
        else
            // If the stroke style is not supported, throw an exception with an appropriate error message.
            throw new UnsupportedOperationException("Unsupported pen style");
    }
}
