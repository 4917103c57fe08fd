/*
 * Tests the private map API of the geo store through MockMvc, using an API key as the basic-auth
 * password. Only floor 0 exists in the loaded store. Requests for floor 1 must fail with 400 and a
 * JSON error body that names the exception and carries a message. Obstacles, default shelf length,
 * map layers and floor boundary are written with PUT and read back with GET, and images are
 * uploaded as multipart and compared byte for byte. Two tests also read through the autowired
 * GeoStoreService and FileService to check state that the HTTP reads do not return.
 */
package se.tortevio.web.controller.api.priv.map.v1;

import static org.assertj.core.api.Assertions.assertThat;
import static org.hamcrest.Matchers.hasSize;
import static org.springframework.security.test.web.servlet.request.SecurityMockMvcRequestPostProcessors.httpBasic;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.multipart;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.ResultActions;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

import se.tortevio.basesupport.file.FileService;
import se.tortevio.basesupport.pojo.file.FileType;
import se.tortevio.esl.geo.GeoStoreService;

@SpringBootTest
@AutoConfigureMockMvc
class MapApiControllerTest {

    private static final String STORE = "/api/private/map/v1/geo-store";
    /**
     * Three corners on floor 0: (0,0), (0,2) and (2,2). EDGES gives one shelf length per side,
     * with side i running from corner i to the next corner.
     */
    private static final String TRIANGLE = "[{\"x\":0,\"y\":0,\"floor\":0},{\"x\":0,\"y\":2,\"floor\":0},{\"x\":2,\"y\":2,\"floor\":0}]";
    private static final String EDGES = "[{\"shelfLength\":1},{\"shelfLength\":2},{\"shelfLength\":3}]";

    @Autowired
    MockMvc mvc;

    @Autowired
    GeoStoreService geoStoreService;

    @Autowired
    FileService fileService;

    private ResultActions perform(MockHttpServletRequestBuilder request) throws Exception {
        return mvc.perform(request.with(httpBasic("manager", "manager-api-key")));
    }

    private ResultActions putJson(String path, String json) throws Exception {
        return perform(put(STORE + path).contentType(MediaType.APPLICATION_JSON).content(json));
    }

    /**
     * Sends the bytes as a multipart part named image with filename map.png. contentType is the
     * declared type and is set independently of the bytes.
     */
    private ResultActions upload(String path, String contentType, byte[] bytes) throws Exception {
        return mvc.perform(multipart(STORE + path).file(new MockMultipartFile("image", "map.png", contentType, bytes))
            .with(httpBasic("manager", "manager-api-key")));
    }

    /**
     * Builds a 3x2 ARGB image whose top-left pixel is red with alpha 0x80. Every other pixel stays
     * 0, which is fully transparent. The image is then encoded as PNG.
     */
    private static byte[] png() throws Exception {
        BufferedImage image = new BufferedImage(3, 2, BufferedImage.TYPE_INT_ARGB);
        image.setRGB(0, 0, 0x80FF0000);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ImageIO.write(image, "png", bytes);
        return bytes.toByteArray();
    }

    @Test
    void readsTheStoreAndFloorZeroOnly() throws Exception {
        perform(get(STORE)).andExpect(status().isOk()).andExpect(jsonPath("$.floors", hasSize(1)));
        perform(get(STORE + "/floors")).andExpect(status().isOk()).andExpect(jsonPath("$", hasSize(1)));
        perform(get(STORE + "/floors/0")).andExpect(status().isOk()).andExpect(jsonPath("$.blueprintMapLayer").exists());
        // Floor 1 is answered with 400, and the exception and message fields of the JSON error are
        // checked literally.
        perform(get(STORE + "/floors/1")).andExpect(status().isBadRequest())
            .andExpect(jsonPath("$.exception").value("se.tortevio.web.ExceptionHandler.FloorNotFoundException"))
            .andExpect(jsonPath("$.message").value("Unknown floor: 1"));
    }

    @Test
    void replacesObstaclesTurnedClockwiseAndKeepsEntrancesAndExits() throws Exception {
        // The order read back is (2,2), (0,2), (0,0), which means the corners were reversed. The
        // shelf lengths follow their sides: side (2,2)-(0,2) keeps 2, side (0,2)-(0,0) keeps 1 and
        // side (0,0)-(2,2) keeps 3, giving [2,1,3].
        putJson("/floors/0/obstacles", "[{\"polygon\":" + TRIANGLE + ",\"edges\":" + EDGES + "}]").andExpect(status().isOk());

        perform(get(STORE + "/floors/0/obstacles")).andExpect(status().isOk())
            .andExpect(jsonPath("$[0].polygon[0].x").value(2.0))
            .andExpect(jsonPath("$[0].polygon[2].y").value(0.0))
            .andExpect(jsonPath("$[0].edges[*].shelfLength").value(org.hamcrest.Matchers.contains(2.0, 1.0, 3.0)));
        // Replacing the obstacles must leave the store's entrances and exits, two of each, in
        // place. This is checked by loading the stored geo store through the service directly.
        assertThat(geoStoreService.loadGeoStore(false).getGeoStore().getStoreEntrances()).hasSize(2);
        assertThat(geoStoreService.loadGeoStore(false).getGeoStore().getStoreExits()).hasSize(2);

        // An empty list removes all obstacles.
        putJson("/floors/0/obstacles", "[]").andExpect(status().isOk());
        perform(get(STORE + "/floors/0/obstacles")).andExpect(jsonPath("$", hasSize(0)));
    }

    @Test
    void setsTheDefaultShelfLength() throws Exception {
        putJson("/default-shelf-length", "2.5").andExpect(status().isOk());

        perform(get(STORE + "/default-shelf-length")).andExpect(content().string("2.5"));
    }

    @Test
    void setsTheBlueprintAndGraphicalMapLayers() throws Exception {
        // Both layers take the same rectangle body, and its values are read back as doubles.
        for (String layer : new String[] {"blueprint-map-layer", "graphical-map-layer"}) {
            putJson("/floors/0/" + layer, "{\"x\":1,\"y\":2,\"width\":30,\"height\":20}").andExpect(status().isOk());

            perform(get(STORE + "/floors/0/" + layer)).andExpect(jsonPath("$.y").value(2.0)).andExpect(jsonPath("$.width").value(30.0));
        }
    }

    @Test
    void setsTheFloorBoundary() throws Exception {
        putJson("/floors/0/floor-boundary", "{\"polygon\":" + TRIANGLE + "}").andExpect(status().isOk());

        perform(get(STORE + "/floors/0/floor-boundary")).andExpect(jsonPath("$.polygon", hasSize(3)))
            .andExpect(jsonPath("$.polygon[1].y").value(2.0));
    }

    @Test
    void validationErrors() throws Exception {
        String square = "[{\"x\":0,\"y\":0,\"floor\":0},{\"x\":0,\"y\":2,\"floor\":0},{\"x\":2,\"y\":2,\"floor\":0},{\"x\":2,\"y\":0,\"floor\":0}]";
        // A four-corner polygon given only three edges is rejected as malformed.
        putJson("/floors/0/obstacles", "[{\"polygon\":" + square + ",\"edges\":" + EDGES + "}]").andExpect(status().isBadRequest())
            .andExpect(jsonPath("$.exception").value("se.tortevio.web.ExceptionHandler.MalformedPolygonException"));
        // A shelf length of 0, or a missing one, is invalid.
        putJson("/floors/0/obstacles", "[{\"polygon\":" + TRIANGLE + ",\"edges\":[{\"shelfLength\":1},{\"shelfLength\":0},{}]}]")
            .andExpect(status().isBadRequest()).andExpect(jsonPath("$.exception").value("se.tortevio.web.ExceptionHandler.InvalidShelfLengthException"));
        // The replace only changes the last corner, because only that corner is followed by the
        // closing bracket. A polygon with just one corner on floor 1 is therefore refused as an
        // unknown floor.
        putJson("/floors/0/obstacles", "[{\"polygon\":" + TRIANGLE.replace("\"floor\":0}]", "\"floor\":1}]") + ",\"edges\":" + EDGES + "}]")
            .andExpect(status().isBadRequest()).andExpect(jsonPath("$.message").value("Unknown floor: 1"));
        putJson("/default-shelf-length", "0").andExpect(status().isBadRequest())
            .andExpect(jsonPath("$.exception").value("se.tortevio.web.ExceptionHandler.InvalidShelfLengthException"));
        // An empty boundary is reported as missing, while a single point is reported as malformed.
        putJson("/floors/0/floor-boundary", "{\"polygon\":[]}").andExpect(status().isBadRequest())
            .andExpect(jsonPath("$.exception").value("se.tortevio.web.ExceptionHandler.MissingBoundaryException"));
        putJson("/floors/0/floor-boundary", "{\"polygon\":[{\"x\":0,\"y\":0,\"floor\":0}]}").andExpect(status().isBadRequest())
            .andExpect(jsonPath("$.exception").value("se.tortevio.web.ExceptionHandler.MalformedPolygonException"));
    }

    @Test
    void storesTheBlueprintImage() throws Exception {
        // No blueprint exists before the upload, so the GET answers 404.
        perform(get(STORE + "/floors/0/blueprint.png")).andExpect(status().isNotFound());
        // The declared content type decides the check: PNG bytes labelled image/jpeg are refused.
        upload("/floors/0/blueprint.png", "image/jpeg", png()).andExpect(status().isBadRequest())
            .andExpect(jsonPath("$.exception").value("se.tortevio.web.ExceptionHandler.ImageTypeNotSupportedException"));

        upload("/floors/0/blueprint.png", "image/png", png()).andExpect(status().isOk());

        // The test relies on png() encoding the same image to the same bytes on each call, since
        // the stored file is compared with a fresh encoding.
        perform(get(STORE + "/floors/0/blueprint.png")).andExpect(status().isOk()).andExpect(content().bytes(png()));
    }

    @Test
    void storesTheGraphicalImageAndItsGreyShadow() throws Exception {
        upload("/floors/0/graphical.png", "image/png", png()).andExpect(status().isOk());

        perform(get(STORE + "/floors/0/graphical.png")).andExpect(status().isOk()).andExpect(content().bytes(png()));
        // Uploading the graphical image also stores a shadow image under its own file name, which
        // is read here straight from FileService.
        BufferedImage shadow = ImageIO.read(new ByteArrayInputStream(
            fileService.getFile(FileType.Image, "working_store-image-floor-0-graphical-shadow.png").getData()));
        assertThat(shadow.getWidth()).isEqualTo(3);
        assertThat(shadow.getHeight()).isEqualTo(2);
        // The shadow keeps the image size and each pixel's alpha, 0x80 and 0x00 here, while the
        // colour channels become 0x55 grey.
        assertThat(shadow.getRGB(0, 0)).isEqualTo(0x80555555);
        assertThat(shadow.getRGB(1, 0)).isEqualTo(0x00555555);
    }
}
