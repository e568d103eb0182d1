// Stand-in for the Baidu Map SDK's RouteStep (com.baidu.mapapi.search.core): one step of a route.
package com.baidu.mapapi.search.core;

public class RouteStep {
}
