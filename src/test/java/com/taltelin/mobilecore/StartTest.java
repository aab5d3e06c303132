package com.taltelin.mobilecore;

/**
 * The start as CI runs it: the same run as the README's start command (AppStart), under the default region.
 */
public class StartTest extends AppStart {
}
