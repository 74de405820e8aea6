// Stand-in for the maker's shared packaging model: only what this project calls.
package com._1c.packaging.model.shared;

public final class CopyrightPeriod {

    private final int firstYear;
    private final int lastYear;

    public CopyrightPeriod(int firstYear, int lastYear) {
        this.firstYear = firstYear;
        this.lastYear = lastYear;
    }
}
