// Stand-in for the Baidu Map SDK's DrivingRouteLine (com.baidu.mapapi.search.route): a driving route made of one
// straight step from start to end.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PlaceData;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.core.RouteStep;

import java.util.ArrayList;

/**
 * Builds a one-step route whose distance is the rounded straight-line distance, unlike the SDK,
 * whose driving routes follow roads.
 */
public class DrivingRouteLine extends RouteLine<DrivingRouteLine.DrivingStep> {

    DrivingRouteLine(LatLng from, LatLng to) {
        starting = RouteNode.location(from);
        terminal = RouteNode.location(to);
        distance = (int) Math.round(PlaceData.distance(from, to));
        DrivingStep step = new DrivingStep();
        step.entrance = starting;
        step.instructions = "沿直线行驶" + distance + "米到达终点";
        steps = new ArrayList<DrivingStep>();
        steps.add(step);
    }

    public static class DrivingStep extends RouteStep {
        private RouteNode entrance;
        private String instructions;

        public RouteNode getEntrance() {
            return entrance;
        }

        public String getInstructions() {
            return instructions;
        }
    }
}
