/*
 * Serializable pair of two short node indices; Lombok generates accessors, value equality and both
 * constructors.
 */
package se.tortevio.web.model.map.v1;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@AllArgsConstructor
@NoArgsConstructor
@Data
public class Edge implements Serializable {
    private static final long serialVersionUID = 1L;
    short node1;
    short node2;
}
