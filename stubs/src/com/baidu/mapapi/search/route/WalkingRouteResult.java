// Stand-in for the Baidu Map SDK's WalkingRouteResult (com.baidu.mapapi.search.route): never produced by the stand-in search.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class WalkingRouteResult extends SearchResult {
}
