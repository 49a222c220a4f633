/*
 * Holds one group's filters in file order; only FilterManager builds groups.
 */
package com.melnetor.filter;

public class FilterGroup {

    private final FilterItem[] filters;

    FilterGroup(FilterItem[] filters) {
        this.filters = filters;
    }

    public FilterItem[] getFilters() {
        return filters;
    }
}
