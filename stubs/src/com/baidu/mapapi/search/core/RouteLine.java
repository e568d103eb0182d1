// Stand-in for the Baidu Map SDK's RouteLine (com.baidu.mapapi.search.core): start, end, steps and length of a route.
package com.baidu.mapapi.search.core;

import java.util.List;

public class RouteLine<T extends RouteStep> {
    protected RouteNode starting;
    protected RouteNode terminal;
    protected List<T> steps;
    protected int distance;

    public RouteNode getStarting() {
        return starting;
    }

    public RouteNode getTerminal() {
        return terminal;
    }

    public List<T> getAllStep() {
        return steps;
    }

    /** Length of the route in metres. */
    public int getDistance() {
        return distance;
    }
}
