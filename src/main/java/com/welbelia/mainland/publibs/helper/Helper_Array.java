/*
 * Array joining built on Arrays.copyOf, so the result keeps the runtime element type of a.
 */
package com.welbelia.mainland.publibs.helper;

import java.util.Arrays;

public class Helper_Array {

    /**
     * 把b接在a後面，返回新數組（類型與a相同）。例如 [1,2] 和 [3] 得到 [1,2,3]。
     */
    public static <T> T[] concatenate(T[] a, T[] b) {
        // The copy is padded with nulls up to the combined length, and arraycopy then fills the
        // tail with b.
        T[] lResult = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, lResult, a.length, b.length);
        return lResult;
    }
}
