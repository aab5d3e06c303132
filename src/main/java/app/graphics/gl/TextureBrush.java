package app.graphics.gl;

import android.graphics.Color;

import app.render.api.PathGeometry;
import app.render.api.Scope;
import core.observable.AbstractDisposable;

/**
 * A fill that samples a texture (a rasterised gradient or bitmap brush) over its scope. The draw
 * calls tint it with color, which is white with the opacity as alpha.
 */
public final class TextureBrush extends AbstractDisposable implements PathGeometry {
    public final Texture2D texture;
    public final Scope scope;
    public final float opacity;
    public final float[] color;

    public TextureBrush(Texture2D texture, Scope scope, float opacity) {
        this.texture = texture;
        this.scope = scope;
        this.opacity = opacity;
        this.color = new float[]{1f, 1f, 1f, opacity};
    }

    /**
     * The tint as a packed colour, as the other fills report their colour.
     */
    @Override
    public int getPointCount() {
        return Color.argb(Math.round(opacity * 255f), 255, 255, 255);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        TextureBrush other = (TextureBrush) o;
        return texture == other.texture && scope == other.scope && opacity == other.opacity;
    }

    @Override
    public int hashCode() {
        int result = System.identityHashCode(texture);
        result = 31 * result + (scope != null ? scope.hashCode() : 0);
        return 31 * result + Float.floatToIntBits(opacity);
    }

    /**
     * The texture belongs to the factory's cache, which releases it.
     */
    @Override
    public void dispose() {
    }
}
