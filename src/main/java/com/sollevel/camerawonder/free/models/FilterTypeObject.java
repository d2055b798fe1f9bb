package com.sollevel.camerawonder.free.models;

import com.sollevel.camerawonder.free.filters.GPUImageFilterTools.FilterType;

/**
 * A filter list entry: label, filter type and preset value (an adjust percent when at most 100).
 */
public class FilterTypeObject {
    private String name;
    private FilterType filter;
    private int values;

    public FilterTypeObject(String name, FilterType filter, int values) {
        this.name = name;
        this.filter = filter;
        this.values = values;
    }

    public FilterType getFilter() {
        return filter;
    }

    public int getValues() {
        return values;
    }
}
