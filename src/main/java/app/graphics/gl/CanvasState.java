package app.graphics.gl;

import com.scichart.drawing.opengl.MyGLRenderer;

import core.observable.AbstractDisposable;

/**
 * The save/restore state of a GL draw context. Disposing it at the end of a frame drops whatever
 * save() pushed that no restore took back, so the next frame starts with empty stacks.
 */
public final class CanvasState extends AbstractDisposable {
    public final GlDrawContext owner;

    public CanvasState(GlDrawContext owner) {
        this.owner = owner;
    }

    @Override
    public void dispose() {
        MyGLRenderer rend = owner.rend;
        rend.matrixStack.size = 0;
        rend.scissorStack.size = 0;
        rend.translationStack.size = 0;
        rend.rotationStack.size = 0;
    }
}
