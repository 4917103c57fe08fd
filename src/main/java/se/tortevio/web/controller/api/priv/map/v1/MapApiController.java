/*
 * Serves a REST API for reading and editing the map of a store that has one floor: the whole store
 * model, the floor list, the floor boundary, obstacles, the default shelf length, the placement of
 * the map layers, and the blueprint and graphical PNG images. Reads load the stored base model
 * through geoStoreService and convert it with eslApiProxyMapper. Writes run in a fixed order:
 * load, convert, check the floor, edit the web model, convert back, copy entrances and exits from
 * the loaded base model, then save. Every endpoint that takes a floor id first rejects any id
 * other than the fixed floor 0. Images are stored and read through fileService under names that
 * getStoreImageName builds with a "working_" prefix.
 */
package se.tortevio.web.controller.api.priv.map.v1;

import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Base64;
import java.util.Date;
import java.util.List;

import javax.imageio.ImageIO;
import javax.servlet.annotation.MultipartConfig;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.security.access.annotation.Secured;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

import se.tortevio.basesupport.file.FileService;
import se.tortevio.basesupport.pojo.file.FileContentWrapper;
import se.tortevio.basesupport.pojo.file.FileType;
import se.tortevio.basesupport.pojo.geo.GeoStoreWrapper;
import se.tortevio.esl.geo.GeoStoreService;
import se.tortevio.web.ExceptionHandler.FloorNotFoundException;
import se.tortevio.web.ExceptionHandler.ImageTypeNotSupportedException;
import se.tortevio.web.ExceptionHandler.InvalidShelfLengthException;
import se.tortevio.web.ExceptionHandler.MalformedPolygonException;
import se.tortevio.web.ExceptionHandler.MissingBoundaryException;
import se.tortevio.web.ExceptionHandler.PolygonsMissingException;
import se.tortevio.web.mapper.EslApiProxyMapper;
import se.tortevio.web.model.map.v1.GeoEdgeData;
import se.tortevio.web.model.map.v1.GeoFloor;
import se.tortevio.web.model.map.v1.GeoFloorLayer;
import se.tortevio.web.model.map.v1.GeoStore;
import se.tortevio.web.model.map.v1.GeoStoreFloorBoundary;
import se.tortevio.web.model.map.v1.GeoStorePolygon;
import se.tortevio.web.model.map.v1.GeoStorePosition;
import se.tortevio.web.utility.ObstacleUtility;

@MultipartConfig
@RestController
@RequestMapping("/api/private/map/v1/geo-store")
@Secured("ROLE_API_USER")
public class MapApiController {

	private static final Logger log = LoggerFactory.getLogger(MapApiController.class);
	/**
	 * Collaborators used together: geoStoreService loads and saves the store, and
	 * eslApiProxyMapper converts between the base model and the web model in both directions.
	 */
	private final GeoStoreService geoStoreService;
	private final FileService fileService;
	private final EslApiProxyMapper eslApiProxyMapper;
	private final ObstacleUtility obstacleUtility;
	// Fixed floor id, only floor 0 is supported
	private static final int floor = 0;

	@Autowired
	public MapApiController(GeoStoreService geoStoreService, FileService fileService,
			EslApiProxyMapper eslApiProxyMapper, ObstacleUtility obstacleUtility) {
		this.geoStoreService = geoStoreService;
		this.fileService = fileService;
		this.eslApiProxyMapper = eslApiProxyMapper;
		this.obstacleUtility = obstacleUtility;
	}

	@ApiOperation(value = "/api/private/map/v1/geo-store", notes = "An endpoint to retrieve the full geo store object.")
	@GetMapping(value = "")
	public GeoStore getStore() {
		// Passes false to loadGeoStore, as every endpoint here does, and returns the whole store
		// converted to the web model.
		return eslApiProxyMapper.toModel(geoStoreService.loadGeoStore(false).getGeoStore());
	}

	@ApiOperation(value = "/api/private/map/v1/geo-store"
			+ "/floors", notes = "An endpoint to retrieve the floors of the geo store.")
	@GetMapping(value = "/floors")
	public List<GeoFloor> getFloors() {

		// Returns the converted floor list as it is, with no filtering by floor id.
		return eslApiProxyMapper.toModel(geoStoreService.loadGeoStore(false).getGeoStore()).getFloors();
	}

	@ApiOperation(value = "/api/private/map/v1/geo-store"
			+ "/floors/{id}", notes = "An endpoint to retrieve a specific floor of the geo store.Parameter 'id' represents the floor id, starting with 0.")
	@GetMapping(value = "/floors/{id}")
	public GeoFloor getFloorById(@ApiParam(name = "id") @PathVariable int id) {

		// The id check runs before anything is loaded, so an id such as 1 or -1 fails with
		// FloorNotFoundException without touching the store.
		if (id != floor) {
			throw new FloorNotFoundException(id);
		}

		GeoStore geoStore = eslApiProxyMapper.toModel(geoStoreService.loadGeoStore(false).getGeoStore());
		// Guards get(0) against a store whose floor list is empty; since id is fixed at 0, this
		// passes whenever at least one floor exists.
		if (id < geoStore.getFloors().size()) {
			return geoStore.getFloors().get(id);
		}
		throw new FloorNotFoundException(id);

	}

	@ApiOperation(value = "/api/private/map/v1/geo-store"
			+ "/floors/{id}/obstacles", notes = "An endpoint to retrieve the obstacles of a specific floor id of the geo store."
					+ "Parameter 'id' represents the floor id, starting with 0.")
	@GetMapping(value = "/floors/{id}/obstacles")
	public List<GeoStorePolygon> getObstaclesById(@ApiParam(name = "id") @PathVariable int id) {

		// Any exception inside this block ends as FloorNotFoundException for the requested id.
		// That includes the one thrown for a wrong id and any failure while loading or converting.
		try {
			if (id != floor) {
				throw new FloorNotFoundException(id);
			}

			GeoStore geoStore = eslApiProxyMapper.toModel(geoStoreService.loadGeoStore(false).getGeoStore());
			validateFloor(id, geoStore);

			return geoStore.getFloors().get(id).getFloorObstacles();
		} catch (Exception e) {
			throw new FloorNotFoundException(id);
		}

	}

	@ApiOperation(value = "/api/private/map/v1/geo-store"
			+ "/default-shelf-length", notes = "An endpoint to set the default shelf length of the geo store. ")
	@PutMapping(value = "/default-shelf-length")
	public ResponseEntity setDefaultShelfLength(@RequestBody float defaultShelfLength) {
		// Rejects NaN, zero and negative values, for example 0.0 or -2.5. NaN needs its own test
		// because every comparison with NaN is false, so NaN <= 0 alone would let it through.
		if (Float.isNaN(defaultShelfLength) || defaultShelfLength <= 0) {
			throw new InvalidShelfLengthException();
		}

		// The loaded base model is kept so that its entrances and exits can be copied onto the
		// converted-back model before saving.
		se.tortevio.basesupport.pojo.geo.GeoStore geoStoreBaseModel = geoStoreService.loadGeoStore(false).getGeoStore();
		GeoStore geoStore = eslApiProxyMapper.toModel(geoStoreBaseModel);
		geoStore.setDefaultShelfLength(defaultShelfLength);

		// Maps the edited web model back to the base model type that GeoStoreWrapper and
		// saveGeoStore take.
		se.tortevio.basesupport.pojo.geo.GeoStore geoStoreBackToBaseModel = eslApiProxyMapper.toModel(geoStore);
		// Entrances and exits come from the model as loaded, not from the reverse mapping. Every
		// write endpoint here repeats these two lines before saving.
		geoStoreBackToBaseModel.setStoreEntrances(geoStoreBaseModel.getStoreEntrances());
		geoStoreBackToBaseModel.setStoreExits(geoStoreBaseModel.getStoreExits());

		geoStoreService.saveGeoStore(new GeoStoreWrapper(geoStoreBackToBaseModel));
		return new ResponseEntity(HttpStatus.OK);

	}

	@ApiOperation(value = "/api/private/map/v1/geo-store"
			+ "/default-shelf-length", notes = "An endpoint to retrieve the default shelf length of the geo store. ")
	@GetMapping(value = "/default-shelf-length")
	public float getDefaultShelfLength() {
		GeoStore geoStore = eslApiProxyMapper.toModel(geoStoreService.loadGeoStore(false).getGeoStore());
		return geoStore.getDefaultShelfLength();
	}

	@ApiOperation(value = "/api/private/map/v1/geo-store"
			+ "/floors/{id}/obstacles", notes = "An endpoint to completely replace the obstacles of a specific floor id of the geo store. The obstacles will replace the existing list of obstacles . An empty list will delete the current obstacles."
					+ "Every obstacle must contain atleast 3 edges and vertices each, and the number of vertices must equal the number of obstacles. Parameter 'id' represents the floor id, starting with 0.")
	@PutMapping(value = "/floors/{id}/obstacles")
	public ResponseEntity updateObstacles(@ApiParam(name = "id") @PathVariable int id, @RequestBody List<GeoStorePolygon> floorObstacles) {
		if (id != floor) {
			throw new FloorNotFoundException(id);
		}
		// An empty list skips polygon validation and goes straight to deleteObstacles, which
		// clears the floor's obstacles and saves. A non-empty list is validated first.
		if (floorObstacles.isEmpty()) {
			deleteObstacles(id, floorObstacles);
			return new ResponseEntity(HttpStatus.OK);

		}

		// Each polygon is checked before the store is loaded, so one bad polygon rejects the whole
		// request and nothing is saved.
		floorObstacles.stream().forEach(polygon -> validatePolygon(polygon, id));

		if (floorObstacles.get(0).getPolygon() == null || floorObstacles.get(0).getPolygon().isEmpty()) {
			throw new PolygonsMissingException();
		}

		se.tortevio.basesupport.pojo.geo.GeoStore geoStoreBaseModel = geoStoreService.loadGeoStore(false).getGeoStore();
		GeoStore geoStore = eslApiProxyMapper.toModel(geoStoreBaseModel);
		// validateFloor makes sure floor 0 exists before obstacleUtility indexes into the floor
		// list.
		validateFloor(id, geoStore);

		// The replacement is handed to obstacleUtility along with the floor id, the validated
		// polygons and the converted model. Nothing it returns is used; the same geoStore instance
		// is mapped back and saved next.
		obstacleUtility.validateAndUpdateObstacles(id, floorObstacles, geoStore);

		se.tortevio.basesupport.pojo.geo.GeoStore geoStoreBackToBaseModel = eslApiProxyMapper.toModel(geoStore);
		geoStoreBackToBaseModel.setStoreEntrances(geoStoreBaseModel.getStoreEntrances());
		geoStoreBackToBaseModel.setStoreExits(geoStoreBaseModel.getStoreExits());

		geoStoreService.saveGeoStore(new GeoStoreWrapper(geoStoreBackToBaseModel));
		return new ResponseEntity(HttpStatus.OK);

	}

	@ApiOperation(value = "/api/private/map/v1/geo-store"
			+ "/floors/{id}/blueprint-map-layer", notes = "An endpoint to retrieve the Geo floor layer of a specific floor id of the geo store."
					+ "Parameter 'id' represents the floor id, starting with 0.")
	@GetMapping(value = "/floors/{id}/blueprint-map-layer")
	public GeoFloorLayer getBlueprintMapLayer(@ApiParam(name = "id") @PathVariable int id) {

		if (id != floor) {
			throw new FloorNotFoundException(id);
		}
		GeoStore geoStore = eslApiProxyMapper.toModel(geoStoreService.loadGeoStore(false).getGeoStore());

		validateFloor(id, geoStore);
		return geoStore.getFloors().get(id).getBlueprintMapLayer();
	}

	@ApiOperation(value = "/api/private/map/v1/geo-store"
			+ "/floors/{id}/blueprint-map-layer", notes = "An endpoint to update the Geo floor layer of a specific floor id of the geo store."
					+ "Parameter 'id' represents the floor id, starting with 0.")
	@PutMapping(value = "/floors/{id}/blueprint-map-layer")
	public void updateBlueprintMapLayer(@ApiParam(name = "id") @PathVariable int id, @RequestBody GeoFloorLayer blueprintMapLayer) {

		if (id != floor) {
			throw new FloorNotFoundException(id);
		}


		se.tortevio.basesupport.pojo.geo.GeoStore geoStoreBaseModel = geoStoreService.loadGeoStore(false).getGeoStore();
		GeoStore geoStore = eslApiProxyMapper.toModel(geoStoreBaseModel);

		validateFloor(id, geoStore);
		// setBlueprintMapLayer copies only x, y, height and width onto the existing layer, so any
		// other fields of the stored layer keep their values.
		setBlueprintMapLayer(id, blueprintMapLayer, geoStore);

		se.tortevio.basesupport.pojo.geo.GeoStore geoStoreBackToBaseModel = eslApiProxyMapper.toModel(geoStore);
		geoStoreBackToBaseModel.setStoreEntrances(geoStoreBaseModel.getStoreEntrances());
		geoStoreBackToBaseModel.setStoreExits(geoStoreBaseModel.getStoreExits());

		geoStoreService.saveGeoStore(new GeoStoreWrapper(geoStoreBackToBaseModel));

	}

	@ApiOperation(value = "/api/private/map/v1/geo-store"
			+ "/floors/{id}/blueprint.png", notes = "An endpoint to replace the current blueprint map image (*.png) of a specific floor id of the geo store."
					+ "Despite the POST method, the endpoint will replace the current blueprint map image."
					+ "Parameter 'id' represents the floor id, starting with 0.")
	@PostMapping(value = "/floors/{id}/blueprint.png")
	public void putBlueprintPicture(@ApiParam(name = "id") @PathVariable int id, @RequestParam("image") MultipartFile image) throws IOException {
		if (id != floor) {
			throw new FloorNotFoundException(id);
		}

		// The content type must equal image/png exactly; the image bytes themselves are not
		// inspected here.
		if (!image.getContentType().equals("image/png")) {
			throw new ImageTypeNotSupportedException();
		}

		// For floor 0 this gives working_store-image-floor-0-blueprint.png, the same name that
		// getLayerImage reads back.
		String fileName = "working_" + getStoreImageName(floor, "blueprint");

		// An empty upload passes the checks above but stores nothing, and the request still
		// returns normally.
		if (!image.isEmpty()) {
			byte[] bytes = image.getBytes();
			FileContentWrapper file = new FileContentWrapper(FileType.Image, fileName, image.getContentType(), new Date(), null, bytes);
			fileService.storeFile(file);

		}
	}

	@ApiOperation(value = "/api/private/map/v1/geo-store"
			+ "/floors/{id}/graphical.png", notes = "An endpoint to replace the current graphical map image (*.png) of a specific floor id of the geo store."
					+ "Despite the POST method, the endpoint will replace the current graphical map image."
					+ "Parameter 'id' represents the floor id, starting with 0.")
	@PostMapping(value = "/floors/{id}/graphical.png")
	public void putGraphicalPicture(@ApiParam(name = "id") @PathVariable int id, @RequestParam("image") MultipartFile image) throws IOException {

		if (id != floor) {
			throw new FloorNotFoundException(id);
		}
		if (!image.getContentType().equals("image/png")) {
			throw new ImageTypeNotSupportedException();
		}

		if (!image.isEmpty()) {
			String fileName = "working_" + getStoreImageName(floor, "graphical");
			byte[] bytes = image.getBytes();
			FileContentWrapper file = new FileContentWrapper(FileType.Image, fileName, image.getContentType(), new Date(), null, bytes);
			fileService.storeFile(file);
			// Also stores a gray shadow variant built from the same upload under the
			// graphical-shadow name. The original is stored first, so a failure while building the
			// shadow leaves the new graphical image stored without a matching shadow.
			file = createShadowImage(floor, image);
			fileService.storeFile(file);
		}
	}

	@ApiOperation(value = "/api/private/map/v1/geo-store"
			+ "/floors/{id}/blueprint.png", notes = "An endpoint to retrieve the blueprint map image (*.png) of a specific floor id of the geo store."
					+ "Parameter 'id' represents the floor id, starting with 0.")
	@GetMapping(value = "/floors/{id}/blueprint.png")
	public ResponseEntity getBlueprintPicture(@ApiParam(name = "id") @PathVariable int id) {
		if (id != floor) {
			throw new FloorNotFoundException(id);
		}

		// The two image getters differ only in the layer name. The floor in the file name comes
		// from the constant, after the id has been checked to equal it.
		return getLayerImage("blueprint");
	}

	@ApiOperation(value = "/api/private/map/v1/geo-store"
			+ "/floors/{id}/graphical.png", notes = "An endpoint to retrieve the graphical map image (*.png) of a specific floor id of the geo store."
					+ "Parameter 'id' represents the floor id, starting with 0.")
	@GetMapping(value = "/floors/{id}/graphical.png")
	public ResponseEntity getGraphicalPicture(@ApiParam(name = "id") @PathVariable int id) {
		if (id != floor) {
			throw new FloorNotFoundException(id);
		}

		return getLayerImage("graphical");
	}

	@ApiOperation(value = "/api/private/map/v1/geo-store"
			+ "/floors/{id}/graphical-map-layer", notes = "An endpoint to retrieve the graphical map layer of a specific floor id of the geo store."
					+ "Parameter 'id' represents the floor id, starting with 0.")
	@GetMapping(value = "/floors/{id}/graphical-map-layer")
	public GeoFloorLayer getGraphicalMapLayer(@ApiParam(name = "id") @PathVariable int id) {
		if (id != floor) {
			throw new FloorNotFoundException(id);
		}
		// Only IndexOutOfBoundsException is turned into FloorNotFoundException here; other
		// exceptions pass through unchanged.
		try {
			GeoStore geoStore = eslApiProxyMapper.toModel(geoStoreService.loadGeoStore(false).getGeoStore());
			validateFloor(id, geoStore);

			return geoStore.getFloors().get(id).getGraphicalMapLayer();

		} catch (IndexOutOfBoundsException e) {
			throw new FloorNotFoundException(id);
		}
	}

	@ApiOperation(value = "/api/private/map/v1/geo-store"
			+ "/floors/{id}/graphical-map-layer", notes = "An endpoint to update the graphical map layer of a specific floor id of the geo store."
					+ "Parameter 'id' represents the floor id, starting with 0.")
	@PutMapping(value = "/floors/{id}/graphical-map-layer")
	public void updateGraphicalMapLayer(@ApiParam(name = "id") @PathVariable int id, @RequestBody GeoFloorLayer graphicalMapLayer) {

		if (id != floor) {
			throw new FloorNotFoundException(id);
		}

		try {
			se.tortevio.basesupport.pojo.geo.GeoStore geoStoreBaseModel = geoStoreService.loadGeoStore(false).getGeoStore();
			GeoStore geoStore = eslApiProxyMapper.toModel(geoStoreBaseModel);

			validateFloor(id, geoStore);
			setGraphicalMapLayer(id, graphicalMapLayer, geoStore);

			se.tortevio.basesupport.pojo.geo.GeoStore geoStoreBackToBaseModel = eslApiProxyMapper.toModel(geoStore);
			geoStoreBackToBaseModel.setStoreEntrances(geoStoreBaseModel.getStoreEntrances());
			geoStoreBackToBaseModel.setStoreExits(geoStoreBaseModel.getStoreExits());

			geoStoreService.saveGeoStore(new GeoStoreWrapper(geoStoreBackToBaseModel));
		} catch (IndexOutOfBoundsException e) {
			throw new FloorNotFoundException(id);
		}
	}

	@ApiOperation(value = "/api/private/map/v1/geo-store"
			+ "/floors/{id}/floor-boundary", notes = "An endpoint to retrieve the floor boundary of a specific floor id of the geo store."
					+ "Parameter 'id' represents the floor id, starting with 0.")
	@GetMapping(value = "/floors/{id}/floor-boundary")
	public GeoStoreFloorBoundary getFloorBoundary(@ApiParam(name = "id") @PathVariable int id) {
		if (id != floor) {
			throw new FloorNotFoundException(id);
		}
		GeoStore geoStore = eslApiProxyMapper.toModel(geoStoreService.loadGeoStore(false).getGeoStore());
		validateFloor(id, geoStore);

		return geoStore.getFloors().get(id).getFloorBoundary();
	}

	@ApiOperation(value = "/api/private/map/v1/geo-store"
			+ "/floors/{id}/floor-boundary", notes = "An endpoint to update the floor boundary of a specific floor id of the geo store.The boundary polygon must contain atleast 3 edges and vertices each, and the number of vertices must equal the number of obstacles."
					+ "Parameter 'id' represents the floor id, starting with 0.")
	@PutMapping(value = "/floors/{id}/floor-boundary")
	public void setFloorBoundary(@ApiParam(name = "id") @PathVariable int id, @RequestBody GeoStoreFloorBoundary floorBoundary) {
		if (id != floor) {
			throw new FloorNotFoundException(id);
		}
		// A null body, a null polygon or an empty polygon counts as a missing boundary. One or two
		// positions pass this check but then fail validateBoundary as malformed.
		if (boundaryDoesNotExist(floorBoundary)) {
			throw new MissingBoundaryException();
		}
		validateBoundary(floorBoundary, id);
		se.tortevio.basesupport.pojo.geo.GeoStore geoStoreBaseModel = geoStoreService.loadGeoStore(false).getGeoStore();
		GeoStore geoStore = eslApiProxyMapper.toModel(geoStoreBaseModel);
		// setNewBoundaryAndEdges calls validateFloor itself before changing the model.
		setNewBoundaryAndEdges(id, floorBoundary, geoStore);

		se.tortevio.basesupport.pojo.geo.GeoStore geoStoreBackToBaseModel = eslApiProxyMapper.toModel(geoStore);
		geoStoreBackToBaseModel.setStoreEntrances(geoStoreBaseModel.getStoreEntrances());
		geoStoreBackToBaseModel.setStoreExits(geoStoreBaseModel.getStoreExits());

		geoStoreService.saveGeoStore(new GeoStoreWrapper(geoStoreBackToBaseModel));

	}

	/**
	 * Requires at least three positions, each on the given floor. The floor parameter shadows the
	 * constant, but callers pass the already checked id, which equals it.
	 */
	private void validateBoundary(GeoStoreFloorBoundary floorBoundary, int floor) {

		if (floorBoundary.getPolygon() != null && floorBoundary.getPolygon().size() >= 3) {

			for (GeoStorePosition position : floorBoundary.getPolygon()) {
				if (position.getFloor() != floor) {
					throw new FloorNotFoundException(position.getFloor());
				}
			}
		} else {
			throw new MalformedPolygonException();
		}

	}

	private boolean boundaryDoesNotExist(GeoStoreFloorBoundary floorBoundary) {
		// True when nothing usable was sent. The null test on the polygon runs first, so isEmpty
		// is only reached for a non-null list.
		return floorBoundary == null || floorBoundary.getPolygon() == null || (floorBoundary.getPolygon() != null && floorBoundary.getPolygon().isEmpty());
	}

	/**
	 * Accepts a polygon only when both lists are present, hold the same number of entries and have
	 * at least three each. For example, three positions with three edges pass, while four
	 * positions with three edges throw MalformedPolygonException.
	 */
	private void validatePolygon(GeoStorePolygon polygon, int floor) {
		if (polygon.getPolygon() != null && polygon.getEdges() != null && polygon.getEdges().size() == polygon.getPolygon().size()
				&& polygon.getEdges().size() >= 3) {

			for (GeoEdgeData edge : polygon.getEdges()) {
				// getShelfLength is compared with null, so it is a boxed Float that may be absent.
				// The null test must come first, or unboxing for isNaN would throw. A length that
				// is given must be a positive number.
				if (edge.getShelfLength() != null && (Float.isNaN(edge.getShelfLength()) || edge.getShelfLength() <= 0)) {

					throw new InvalidShelfLengthException();
				}

			}

			for (GeoStorePosition position : polygon.getPolygon()) {
				// A position on another floor is reported with that position's floor number, not
				// with the requested id.
				if (position.getFloor() != floor) {
					throw new FloorNotFoundException(position.getFloor());
				}
			}
		} else {
			throw new MalformedPolygonException();
		}

	}

	/**
	 * Writes onto the layer object already in the model instead of replacing it, so the floor must
	 * already hold a non-null graphical layer; only the four position and size values change.
	 */
	private void setGraphicalMapLayer(int id, GeoFloorLayer graphicalMapLayer, GeoStore geoStore) {
		geoStore.getFloors().get(id).getGraphicalMapLayer().setY(graphicalMapLayer.getY());
		geoStore.getFloors().get(id).getGraphicalMapLayer().setX(graphicalMapLayer.getX());
		geoStore.getFloors().get(id).getGraphicalMapLayer().setHeight(graphicalMapLayer.getHeight());
		geoStore.getFloors().get(id).getGraphicalMapLayer().setWidth(graphicalMapLayer.getWidth());
	}

	private void setBlueprintMapLayer(int id, GeoFloorLayer blueprintMapLayer, GeoStore geoStore) {
		geoStore.getFloors().get(id).getBlueprintMapLayer().setY(blueprintMapLayer.getY());
		geoStore.getFloors().get(id).getBlueprintMapLayer().setX(blueprintMapLayer.getX());
		geoStore.getFloors().get(id).getBlueprintMapLayer().setHeight(blueprintMapLayer.getHeight());
		geoStore.getFloors().get(id).getBlueprintMapLayer().setWidth(blueprintMapLayer.getWidth());
	}

	private ResponseEntity getLayerImage(String layer) {
		// base64 is a local constant set to false, so the raw PNG bytes branch is the one that
		// runs. The other branch would send the data Base64-encoded with a
		// Content-Transfer-Encoding header.
		final boolean base64 = false;
		FileContentWrapper file = getImage("working_" + getStoreImageName(floor, layer));
		// A missing file becomes an empty 404 response rather than an exception.
		if (file == null) {
			return new ResponseEntity(HttpStatus.NOT_FOUND);
		}
		HttpHeaders headers = new HttpHeaders();
		headers.setContentType(MediaType.IMAGE_PNG);
		if (base64) {
			headers.add("Content-Transfer-Encoding", "BASE64");
			return new ResponseEntity(Base64.getEncoder().encode(file.getData()), headers, HttpStatus.OK);
		} else {
			return new ResponseEntity(file.getData(), headers, HttpStatus.OK);
		}
	}

	private void setNewBoundaryAndEdges(int id, GeoStoreFloorBoundary floorBoundary, GeoStore geoStore) {

		validateFloor(id, geoStore);
		// Clears the existing polygon list in place, then appends the new positions in request
		// order. The list object held by the floor boundary is kept and only its contents change,
		// so that list must be mutable.
		geoStore.getFloors().get(id).getFloorBoundary().getPolygon().clear();
		floorBoundary.getPolygon().stream().forEachOrdered(geoStore.getFloors().get(id).getFloorBoundary().getPolygon()::add);

	}

	private void validateFloor(int id, GeoStore geoStore) {
		// Because 0 is the only accepted id, a floor list with at least one entry is enough for a
		// later get(id) to succeed.
		if (geoStore.getFloors().size() < 1 || id != floor) {
			throw new FloorNotFoundException(id);
		}
	}

	private FileContentWrapper getImage(String fileName) {
		// Removes every ../ sequence from the name before the lookup. The names built in this
		// class never contain one, so for them this changes nothing.
		fileName = fileName.replaceAll("\\.\\./", "");
		FileContentWrapper file = fileService.getFile(FileType.Image, fileName);
		if (file == null) {
			// Only logs the miss; null is returned and the caller decides the response.
			log.info("I70099 : Image does not exist '" + fileName + "'");
		}
		return file;
	}

	private String getStoreImageName(int floor, String layer) {

		// Example: floor 0 and layer "graphical" give store-image-floor-0-graphical.png, which
		// callers prefix with working_.
		return "store-image-floor-" + floor + "-" + layer + ".png";
	}

	private FileContentWrapper createShadowImage(int floor, MultipartFile image) throws IOException {

		// Decodes the uploaded PNG into pixels that can be rewritten one at a time.
		BufferedImage shadowImage = ImageIO.read(image.getInputStream());

		for (int x = 0; x < shadowImage.getWidth(); x++) {

			for (int y = 0; y < shadowImage.getHeight(); y++) {

				// Keeps each pixel's alpha and replaces its color with gray 85,85,85. getRGB
				// returns ARGB, so shifting right by 24 and masking with 0xff yields the alpha. A
				// red pixel 0x80FF0000 has alpha 0x80, that is 128, and becomes 0x80555555, a
				// half-transparent gray; fully transparent pixels stay transparent.
				Color shadowColor = new Color(85, 85, 85, (shadowImage.getRGB(x, y) >> 24) & 0xff);
				shadowImage.setRGB(x, y, shadowColor.getRGB());
			}
		}

		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		// Re-encodes the recolored pixels as PNG in memory. The wrapper reuses the upload's
		// content type, which is image/png after the caller's check.
		ImageIO.write(shadowImage, "png", outputStream);
		byte[] bytes = outputStream.toByteArray();

		// For floor 0 the shadow is named working_store-image-floor-0-graphical-shadow.png.
		return new FileContentWrapper(FileType.Image, "working_" + getStoreImageName(floor, "graphical-shadow"), image.getContentType(), new Date(), null, bytes);

	}

	private void deleteObstacles(int id, List<GeoStorePolygon> floorObstacles) {

		se.tortevio.basesupport.pojo.geo.GeoStore geoStoreBaseModel = geoStoreService.loadGeoStore(false).getGeoStore();
		GeoStore geoStore = eslApiProxyMapper.toModel(geoStoreBaseModel);
		validateFloor(id, geoStore);

		// Clears the obstacle list on the converted model; the save below then writes the floor
		// with no obstacles.
		geoStore.getFloors().get(id).getFloorObstacles().clear();

		se.tortevio.basesupport.pojo.geo.GeoStore geoStoreBackToBaseModel = eslApiProxyMapper.toModel(geoStore);
		geoStoreBackToBaseModel.setStoreEntrances(geoStoreBaseModel.getStoreEntrances());
		geoStoreBackToBaseModel.setStoreExits(geoStoreBaseModel.getStoreExits());

		geoStoreService.saveGeoStore(new GeoStoreWrapper(geoStoreBackToBaseModel));

	}

}
