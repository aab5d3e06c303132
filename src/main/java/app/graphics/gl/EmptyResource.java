/*
 * Disposable that holds nothing: its constructor ignores the draw context and dispose does
 * nothing.
 */
package app.graphics.gl;

import core.observable.AbstractDisposable;

/**
 * Пустой ресурс
 */
public final class EmptyResource extends AbstractDisposable
{

	public EmptyResource(GlDrawContext drawContext)
	{

	}

	@Override
	public void dispose()
	{

	}
}
