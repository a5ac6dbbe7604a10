/*
 * Builds one text line from a measurement name followed by column=value pairs, added in order
 * through the chainable addPoint.
 */
package com.velberel.baseandroid.models;

import java.util.ArrayList;
import java.util.List;

public class MonitoringPoint {

    private String measurement;
    private List<String> columns = new ArrayList<>();
    private List<String> points = new ArrayList<>();

    public MonitoringPoint(String measurement) {
        this.measurement = measurement;
    }

    public MonitoringPoint addPoint(String column, String point) {
        columns.add(column);
        points.add(point);
        return this;
    }

    public String toInfluxDataFormat()
    {
        String data = measurement.concat(" ");
        for (int i = 0; columns.size() > i; i++)
            data = data.concat(columns.get(i)).concat("=").concat(points.get(i)).concat(" ");
        // Drops the trailing space, so "m" with a=1 and b=2 gives "m a=1 b=2", and no points gives
        // "m"; names and values are inserted verbatim.
        return data.substring(0, data.length() - 1);
    }
}
