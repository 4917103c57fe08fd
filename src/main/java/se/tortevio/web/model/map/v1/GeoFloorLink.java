/*
 * Contract for a connection between floors, with a per-floor position, accessibility and cost.
 */
package se.tortevio.web.model.map.v1;

public interface GeoFloorLink {
	
	boolean isLinked(int floorFrom, int floorTo);
	GeoStorePosition getLinkPosition(int floor);
	boolean isAdaptedForTheDisabled();
	float getCost();
}
