package com.drarenor.cross.domain.utils;

import com.drarenor.cross.domain.service.IFilterHeaderService;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * Filters http headers by the names the IFilterHeaderService lists; the service registers itself
 * here when Spring creates it.
 */
public class FilterHeaderUtil {

    private static IFilterHeaderService filterHeaderService;

    public static void setFilterHeaderService(IFilterHeaderService service) {
        filterHeaderService = service;
    }

    /**
     * Keeps only the headers named in the callback header list, compared without regard to case;
     * null gives an empty map. The given map is not changed.
     */
    public static Map<String, String> passHeaders(Map<String, String> headers) {
        if (null == filterHeaderService) {
            // Fails loudly instead of passing no headers when the service was never registered.
            throw new IllegalStateException("FilterHeaderUtil: no IFilterHeaderService has been set");
        }
        Map<String, String> tPassHeaders = new HashMap<>();
        if (null == headers) {
            return tPassHeaders;
        }
        // Case-insensitive, so "CallbackUrl" matches "callbackurl" in the list. The kept entry
        // keeps the header's own spelling.
        Set<String> tNames = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
        tNames.addAll(filterHeaderService.getCallbackHeaderList());
        headers.forEach((headerName, headerValue) -> {
            // The null check comes first because a TreeSet with this comparator throws on
            // contains(null).
            if (headerName != null && tNames.contains(headerName)) {
                tPassHeaders.put(headerName, headerValue);
            }
        });
        return tPassHeaders;
    }
}
