package com.taltelin.mobilecore;

import org.robolectric.annotation.Config;

/** PagesFitTest in the VN build, at the phone size. */
@Config(qualifiers = "mcc452")
public class PagesFitVNTest extends PagesFitTest {
}
