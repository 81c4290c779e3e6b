/*
 * Holds one static list of evacuation points shared across the client, which update replaces in
 * place.
 */
package com.example.examplemod.client;

import com.example.examplemod.data.EvacuationPoint;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ClientPointsCache {
    private static List<EvacuationPoint> points = new ArrayList<>();

    public static void update(Collection<EvacuationPoint> newPoints) {
        points.clear();
        points.addAll(newPoints);
    }

    public static List<EvacuationPoint> getPoints() {
        // Returns the live list, so later calls to update show through to earlier callers.
        return points;
    }
}
