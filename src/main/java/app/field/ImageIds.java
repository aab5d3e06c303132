/*
 * Holds one shared int array of fifty drawable resource ids, listed in numeric order from img0001
 * to img0050.
 */
package app.field;

import app.ui.DrawableRes;

public final class ImageIds {
	/**
	 * Index i holds the id for image number i+1. For example, imageIds[0] is DrawableRes.img0001
	 * and imageIds[49] is DrawableRes.img0050, while imageIds[50] throws
	 * ArrayIndexOutOfBoundsException. Adding an image means appending an entry so that existing
	 * indexes keep their ids.
	 */
	public static final int[] imageIds = new int[]{
		DrawableRes.img0001,
		DrawableRes.img0002,
		DrawableRes.img0003,
		DrawableRes.img0004,
		DrawableRes.img0005,
		DrawableRes.img0006,
		DrawableRes.img0007,
		DrawableRes.img0008,
		DrawableRes.img0009,
		DrawableRes.img0010,
		DrawableRes.img0011,
		DrawableRes.img0012,
		DrawableRes.img0013,
		DrawableRes.img0014,
		DrawableRes.img0015,
		DrawableRes.img0016,
		DrawableRes.img0017,
		DrawableRes.img0018,
		DrawableRes.img0019,
		DrawableRes.img0020,
		DrawableRes.img0021,
		DrawableRes.img0022,
		DrawableRes.img0023,
		DrawableRes.img0024,
		DrawableRes.img0025,
		DrawableRes.img0026,
		DrawableRes.img0027,
		DrawableRes.img0028,
		DrawableRes.img0029,
		DrawableRes.img0030,
		DrawableRes.img0031,
		DrawableRes.img0032,
		DrawableRes.img0033,
		DrawableRes.img0034,
		DrawableRes.img0035,
		DrawableRes.img0036,
		DrawableRes.img0037,
		DrawableRes.img0038,
		DrawableRes.img0039,
		DrawableRes.img0040,
		DrawableRes.img0041,
		DrawableRes.img0042,
		DrawableRes.img0043,
		DrawableRes.img0044,
		DrawableRes.img0045,
		DrawableRes.img0046,
		DrawableRes.img0047,
		DrawableRes.img0048,
		DrawableRes.img0049,
		DrawableRes.img0050
	};
}
