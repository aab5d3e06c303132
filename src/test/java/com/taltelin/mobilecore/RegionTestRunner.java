package com.taltelin.mobilecore;

import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Locale;

/**
 * Runs the app with the resources of the region that -Dregion names: HK (the default resources)
 * or VN (the mcc452 resource set, whose strings set the VN build).
 */
public class RegionTestRunner extends RobolectricTestRunner {
    public RegionTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    public static String region() {
        return System.getProperty("region", "HK").trim().toUpperCase(Locale.US);
    }

    @Override
    protected Config buildGlobalConfig() {
        return new Config.Builder().setQualifiers(region().equals("VN") ? "mcc452" : "").build();
    }
}
