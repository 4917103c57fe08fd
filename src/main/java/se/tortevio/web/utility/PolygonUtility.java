/*
 * Normalises a polygon's winding by summing an edge term over every edge, including the closing
 * edge. If the sum is positive, it reverses the vertex list and reorders the edge list to match,
 * so the polygon is changed in place.
 */
package se.tortevio.web.utility;

import java.util.Collections;
import java.util.List;

import org.springframework.stereotype.Component;

import se.tortevio.web.ExceptionHandler.MalformedPolygonException;
import se.tortevio.web.model.map.v1.GeoEdgeData;
import se.tortevio.web.model.map.v1.GeoStorePolygon;

@Component
public class PolygonUtility {

    public void checkCCWandCorrectIfNecessary(GeoStorePolygon polygon) {

        float total = 0;

        int size = polygon.getPolygon().size();
        if (size < 3)
            throw new MalformedPolygonException();

        for (int i = 0; i < size; i++) {

            // The last index wraps to point 0 so that the closing edge is counted. For example,
            // the square (0,0),(1,0),(1,1),(0,1) sums to 0+0-2+0 = -2, so it is not reversed.
            if (i == size -1) {
                total = getTotal(polygon, total, i, 0);
            }  else if (i+1 < size) {
                total = getTotal(polygon, total, i, i+1);
            }
        }

        boolean counterClockWise = total>0;

        // The list of positions in the polygon
        if (counterClockWise) {
            Collections.reverse(polygon.getPolygon());
            // The list of ordered edges with data for each edge, order is the same as for the list of positions


            List<GeoEdgeData> edges = polygon.getEdges();
            // Assuming edge k joins point k to point k+1 and the last edge closes the loop,
            // reversing all edges except the last keeps each edge next to its points. For four
            // points, e0,e1,e2,e3 becomes e2,e1,e0,e3.
            GeoEdgeData last = edges.remove(edges.size()-1);

            Collections.reverse(edges);

            edges.add(last);
        }
    }

    private float getTotal(GeoStorePolygon polygon, float total, int i, int j) {
        float x1 = polygon.getPolygon().get(i).getX();
        float x2 = polygon.getPolygon().get(j).getX();
        float y1 = polygon.getPolygon().get(i).getY();
        float y2 = polygon.getPolygon().get(j).getY();
        // Summed over all edges, this term equals minus twice the polygon's signed (shoelace)
        // area.
        total += (x2-x1)*(y2+y1);
        return total;
    }

}
