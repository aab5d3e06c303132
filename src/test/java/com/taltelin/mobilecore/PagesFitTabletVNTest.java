package com.taltelin.mobilecore;

import org.robolectric.annotation.Config;

/** PagesFitTest in the VN build, at the tablet size. */
@Config(qualifiers = "mcc452-sw720dp-w1280dp-h800dp-land")
public class PagesFitTabletVNTest extends PagesFitTest {
}
