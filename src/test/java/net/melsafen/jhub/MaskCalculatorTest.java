/*
 * Checks that MaskCalculator maps names to single, distinct bits and ignores unusable entries.
 */
package net.melsafen.jhub;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MaskCalculatorTest {

    @Test
    public void eachKnownNameSetsOneBitOfItsOwnAndOthersNone() {
        long arm = MaskCalculator.calculateNativeMask(Collections.singletonList("arm64-v8a"));
        long x86 = MaskCalculator.calculateNativeMask(Collections.singletonList("x86"));
        assertEquals(1, Long.bitCount(arm));
        assertEquals(1, Long.bitCount(x86));
        // Empty, repeated, unknown and null names add no bits, so this mixed list must give
        // exactly the union of the two single-name masks.
        assertEquals(arm | x86, MaskCalculator.calculateNativeMask(
                Arrays.asList("arm64-v8a", "", "arm64-v8a", "x86", "sparc", null)));
        // Two set bits in the union show that the two names map to different positions.
        assertEquals(2, Long.bitCount(arm | x86));
        // A feature name the calculator does not know gives a zero mask.
        assertEquals(0, MaskCalculator.calculateFeatureMask(Collections.singletonList("com.example.feature")));
        assertEquals(1, Long.bitCount(MaskCalculator.calculateDensityMask(Collections.singletonList("480"))));
    }
}
