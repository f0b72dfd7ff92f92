// Stand-in: replaces com.drarenor.http.client.DWRequestOption from the maker's HTTP client SDK,
// which no registry serves. A plain holder for the one boolean option the project passes.
package com.drarenor.http.client;

public class DWRequestOption {

    private final boolean option;

    public DWRequestOption(boolean option) {
        this.option = option;
    }
}
