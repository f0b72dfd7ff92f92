// Stand-in: replaces com.drarenor.athena.esp.sdk.util.StringUtil from the maker's ESP SDK, which
// no registry serves. Only the empty checks the project calls.
package com.drarenor.athena.esp.sdk.util;

public final class StringUtil {

    private StringUtil() {
    }

    /** True for null or "". */
    public static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }

    public static boolean isNotEmpty(String value) {
        return !isEmpty(value);
    }
}
