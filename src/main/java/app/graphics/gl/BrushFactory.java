/*
 * Turns render-API brushes, strokes, targets and images into GL-side objects. A ColorBrush becomes
 * a SolidColorShader and a SolidStroke becomes a ScaledColorBrush; neither uses a texture.
 * Gradient and radial brushes are drawn once into a 256x256 bitmap, uploaded as a Texture2D and
 * cached in shaderCache under the brush's hashCode. Each later call for an equal brush wraps that
 * cached texture in a new TextureBrush. dispose releases both caches after the base class.
 */
package app.graphics.gl;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.SparseArray;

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
import core.observable.AbstractDisposable;

public final class BrushFactory extends PaintCache
{
	/**
	 * Both caches map an int key to a Texture2D, and dispose frees every texture in them.
	 */
	public final SparseArray<Texture2D> bitmapCache = new SparseArray<>();
	public final SparseArray<Texture2D> shaderCache = new SparseArray<>();

	@Override
	public PathGeometry createShader(Brush brush, Scope bounds, float opacity)
	{
		if (brush instanceof ColorBrush)
			return new SolidColorShader((ColorBrush) brush, opacity);

		// The cache key is only brush.hashCode(), so any two brushes with the same hash share one
		// texture.
		final int hash = brush.hashCode();
		Texture2D texture = shaderCache.get(hash);
		if (texture == null)
		{
			if (brush instanceof GradientBrush || brush instanceof RadialBrush)
			{
				Paint paint = new Paint();
				// The gradient is rendered over the whole fixed 256x256 bitmap, because
				// applyToPaint receives the same rectangle that drawRect fills.
				Bitmap bitmap = Bitmap.createBitmap(256, 256, Bitmap.Config.ARGB_8888);
				Canvas canvas = new Canvas(bitmap);

				brush.applyToPaint(paint, 0, 0, 256, 256);

				canvas.drawRect(0, 0, 256, 256, paint);

				texture = new Texture2D(bitmap);

				// The bitmap is freed as soon as the Texture2D is built from it; only the texture
				// is kept in the cache.
				bitmap.recycle();
			} else if (brush instanceof BitmapBrush)
				texture = new Texture2D((Bitmap) null);
			else
				throw new IllegalArgumentException("Unsupported brush style"); //$NON-NLS-1$

			// SparseArray.append accepts keys in any order, so the hash needs no sorting.
			shaderCache.append(hash, texture);
		}

		// On a cache hit, the shared texture is wrapped in a new TextureBrush that carries this
		// call's bounds and opacity.
		return new TextureBrush(texture, bounds, opacity);
	}

	@Override
	public LineGeometry createStroke(StrokeStyle stroke, float opacity)
	{
		// Solid strokes take a color-only path and need no bitmap.
		if (stroke instanceof SolidStroke)
			return new ScaledColorBrush((SolidStroke) stroke, opacity);

		Paint paint;
		Bitmap bitmap;
		Canvas canvas;

		if (stroke instanceof DashedStroke)
		{
			paint = new Paint();
			bitmap = Bitmap.createBitmap(256, 256, Bitmap.Config.ARGB_8888);
			canvas = new Canvas(bitmap);

			DashedStroke dashed = (DashedStroke) stroke;
			throw null;
		} else if (stroke instanceof ShadowStroke)
		{
			paint = new Paint();
			bitmap = Bitmap.createBitmap(256, 256, Bitmap.Config.ARGB_8888);
			canvas = new Canvas(bitmap);

			ShadowStroke shadow = (ShadowStroke) stroke;
			throw null;
		} else if (stroke instanceof PatternStroke)
		{
			PatternStroke pattern = (PatternStroke) stroke;
			throw null;
		} else
		{
			throw new IllegalArgumentException("Unsupported brush style"); //$NON-NLS-1$
		}
	}

	@Override
	public Target createTarget(int width, int height)
	{
		return new SurfaceTextureHolder(width, height);
	}

	@Override
	public Texture createImage(Bitmap image, RectF region)
	{
		// The region is in fractions of the image size. For a 200x100 image with region (0.25, 0,
		// 0.75, 1), the crop is x=50, y=0, w=100, h=100; the int casts truncate any fractional
		// pixels.
		int sw = image.getWidth();
		int sh = image.getHeight();

		Bitmap texImage = Bitmap.createBitmap(image, (int) (region.left * sw), (int) (region.top * sh),
				(int) (region.width() * sw), (int) (region.height() * sh));

		return new Texture2D(texImage);
	}

	@Override
	public void dispose()
	{
		// The base class is disposed first, then every cached texture.
		super.dispose();
		AbstractDisposable.disposeAll(bitmapCache);
		AbstractDisposable.disposeAll(shaderCache);
	}

}
