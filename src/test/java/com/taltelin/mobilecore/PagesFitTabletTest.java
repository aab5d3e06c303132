package com.taltelin.mobilecore;

import org.robolectric.annotation.Config;

/** PagesFitTest at the tablet size. */
@Config(qualifiers = "sw720dp-w1280dp-h800dp-land")
public class PagesFitTabletTest extends PagesFitTest {
}
