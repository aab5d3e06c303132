/*
 * Index kinds. BackgroundUpdater picks the control to highlight from these values.
 */
package app.index.view;

public enum IndexType
{
	LOCAL_INDEX,
	WORLD_INDEX_DELAY,
	WORLD_INDEX_LTD, HSI_INDUSTRY, None,
}
