package com.taltelin.mobilecore;

import org.robolectric.annotation.Config;

/** The start of the VN build: the mcc452 resources, whose strings select the VN region. */
@Config(qualifiers = "mcc452")
public class AppStartVN extends AppStart {
}
