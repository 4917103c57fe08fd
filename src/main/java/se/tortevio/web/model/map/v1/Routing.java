/*
 * Serializable Lombok bean with routing data: a resolution, zones, a grid of short cells with a
 * separate Dimension size, and an edge list.
 */
package se.tortevio.web.model.map.v1;

import java.awt.Dimension;
import java.io.Serializable;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class Routing implements Serializable {

    private static final long serialVersionUID = 1L;

    private double resolution;
    private List<Zone> zones;
    private short[][] grid;
    private Dimension gridSize;
    private List<Edge> optimalPath;

}
