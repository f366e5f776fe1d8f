/*
 * Turns lists of CPU ABI names, system feature names and screen density strings into long bit
 * masks, each through mask() against its own fixed list of known names. A name's bit is its index
 * in that list, so the order of each list is part of every mask value. Inserting or reordering
 * entries moves the bits of all later names.
 */
package net.melsafen.jhub;

import java.util.Arrays;
import java.util.List;

/**
 * Device capability masks: bit i is set when the i-th known name is in the list. Unknown names,
 * empty strings and repeats add nothing.
 */
public class MaskCalculator {

    private static final List<String> ABIS = Arrays.asList(
            "armeabi", "armeabi-v7a", "arm64-v8a", "x86", "x86_64", "mips", "mips64");

    private static final List<String> FEATURES = Arrays.asList(
            "android.hardware.bluetooth", "android.hardware.camera", "android.hardware.camera.autofocus",
            "android.hardware.camera.flash", "android.hardware.camera.front", "android.hardware.location",
            "android.hardware.location.gps", "android.hardware.location.network", "android.hardware.microphone",
            "android.hardware.nfc", "android.hardware.screen.landscape", "android.hardware.screen.portrait",
            "android.hardware.sensor.accelerometer", "android.hardware.sensor.compass",
            "android.hardware.sensor.gyroscope", "android.hardware.sensor.light",
            "android.hardware.sensor.proximity", "android.hardware.telephony", "android.hardware.telephony.cdma",
            "android.hardware.telephony.gsm", "android.hardware.touchscreen",
            "android.hardware.touchscreen.multitouch", "android.hardware.usb.host", "android.hardware.wifi");

    /**
     * Densities match only as these exact decimal strings, so "480" counts and "xxhdpi" does not.
     */
    private static final List<String> DENSITIES = Arrays.asList(
            "120", "160", "213", "240", "280", "320", "360", "400", "420", "480", "560", "640");

    public static long calculateNativeMask(List<String> abis) {
        return mask(ABIS, abis);
    }

    public static long calculateFeatureMask(List<String> features) {
        return mask(FEATURES, features);
    }

    public static long calculateDensityMask(List<String> densities) {
        return mask(DENSITIES, densities);
    }

    /**
     * Example: ["arm64-v8a", "x86", "x86", "riscv"] against ABIS sets bit 2 and bit 3 once each
     * and skips riscv, giving 4 | 8 = 12. A null list throws NullPointerException, while null
     * entries match nothing.
     */
    private static long mask(List<String> known, List<String> names) {
        long mask = 0;
        for (String name : names) {
            int bit = known.indexOf(name);
            if (bit >= 0)
                mask |= 1L << bit;
        }
        return mask;
    }
}
