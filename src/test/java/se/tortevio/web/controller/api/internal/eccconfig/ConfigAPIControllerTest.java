/*
 * Exercises the JSON config API end to end through MockMvc, with every call authenticated as one
 * basic-auth user by the perform helper. The main scenario edits the label configuration and
 * tracks its version counter across the edits. Other tests read items, labels, versions, files,
 * device capabilities, passwords and parameters against the data loaded into the application
 * context. Two tests assert on log lines from CapturedOutput. The tests that add product 20 or the
 * logo file also remove them before they finish.
 */
package se.tortevio.web.controller.api.internal.eccconfig;

import static org.assertj.core.api.Assertions.assertThat;
import static org.hamcrest.Matchers.contains;
import static org.hamcrest.Matchers.containsString;
import static org.hamcrest.Matchers.hasItem;
import static org.hamcrest.Matchers.hasSize;
import static org.hamcrest.Matchers.not;
import static org.springframework.security.test.web.servlet.request.SecurityMockMvcRequestPostProcessors.httpBasic;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.patch;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.system.CapturedOutput;
import org.springframework.boot.test.system.OutputCaptureExtension;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.ResultActions;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

@SpringBootTest
@AutoConfigureMockMvc
@ExtendWith(OutputCaptureExtension.class)
class ConfigAPIControllerTest {

    private static final String API = "/esl-config-api/v1/";
    // A 1x1 PNG, base64.
    private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==";

    @Autowired
    MockMvc mvc;

    /**
     * Adds the same basic-auth user to every request. send builds on this and also marks the body
     * as JSON.
     */
    private ResultActions perform(MockHttpServletRequestBuilder request) throws Exception {
        return mvc.perform(request.with(httpBasic("manager", "manager-pass")));
    }

    private ResultActions send(MockHttpServletRequestBuilder request, String json) throws Exception {
        return perform(request.contentType(MediaType.APPLICATION_JSON).content(json));
    }

    /**
     * Reads the plain-text version counter and parses it as a long. A non-numeric body throws
     * NumberFormatException and fails the test.
     */
    private long configVersion() throws Exception {
        return Long.parseLong(perform(get(API + "configVersion")).andReturn().getResponse().getContentAsString());
    }

    @Test
    void changesTheEslConfigurationAndRaisesItsVersion() throws Exception {
        // Captures the whole configuration as returned, after checking that it holds four models.
        // The POST below then writes it back unchanged, as the first of four version-raising
        // writes.
        String config = perform(get(API + "eslConfig")).andExpect(jsonPath("$.models", hasSize(4))).andReturn().getResponse().getContentAsString();
        long version = configVersion();

        send(post(API + "eslConfig"), config).andExpect(status().isOk());
        // The PATCH adds product 20 with model 4, which puts model 4 in use.
        send(patch(API + "eslConfig"), "{\"id\":{\"id\":20},\"name\":\"Spare label\",\"model\":{\"id\":4}}").andExpect(status().isOk());
        perform(get(API + "isModelInUse?id=4")).andExpect(content().string("true"));
        // updateProducts moves product 20 to model 2, so model 4 is unused again.
        send(post(API + "updateProducts"), "[{\"id\":{\"id\":20},\"name\":\"Spare label\",\"model\":{\"id\":2}}]").andExpect(status().isOk());
        perform(get(API + "isModelInUse?id=4")).andExpect(content().string("false"));
        // A PUT carrying only a product id removes that product, as the later read confirms.
        send(put(API + "eslConfig"), "{\"id\":{\"id\":20}}").andExpect(status().isOk());

        perform(get(API + "eslConfig")).andExpect(jsonPath("$.products[*].id.id", not(hasItem(20))));
        // Four successful writes happen between the two readings: POST, PATCH, updateProducts and
        // PUT. The version must therefore have grown by exactly 4, and adding or removing a write
        // step changes this number.
        assertThat(configVersion()).isEqualTo(version + 4);
        // The answer maps each model name to its in-use flag. Models 1 and 3 are still used by
        // loaded products. Model 4 is not, since product 20 was moved off it and then removed.
        send(post(API + "isModelslInUse"), "[{\"id\":{\"id\":1},\"name\":\"Standard\"},{\"id\":{\"id\":3},\"name\":\"Sticker\"},{\"id\":{\"id\":4},\"name\":\"Spare\"}]")
            .andExpect(jsonPath("$.Standard").value(true)).andExpect(jsonPath("$.Sticker").value(true)).andExpect(jsonPath("$.Spare").value(false));
    }

    @Test
    void eslConfigurationErrors() throws Exception {
        // A write naming model 99, which is not among the models, gets 400 with the reason in the
        // body rather than a thrown exception. Removing product 77, which does not exist, is
        // handled the same way.
        send(patch(API + "eslConfig"), "{\"id\":{\"id\":21},\"name\":\"Odd\",\"model\":{\"id\":99}}").andExpect(status().isBadRequest())
            .andExpect(content().string(containsString("unknown model")));
        send(post(API + "updateProducts"), "[{\"id\":{\"id\":21},\"name\":\"Odd\",\"model\":{\"id\":99}}]").andExpect(status().isBadRequest());
        send(put(API + "eslConfig"), "{\"id\":{\"id\":77}}").andExpect(status().isBadRequest())
            .andExpect(content().string(containsString("Unknown product")));
    }

    @Test
    void pagesThroughItems() throws Exception {
        // With first=1 and count=5, exactly items 1002 and 1003 must come back, in that order, so
        // count only caps the page size.
        perform(get(API + "items?first=1&count=5")).andExpect(jsonPath("$[*].itemId", contains("1002", "1003")));
        perform(get(API + "items/1003")).andExpect(jsonPath("$.name").value("Coffee 500 g"));
    }

    @Test
    void readsItemProperties() throws Exception {
        perform(get(API + "itemProperties")).andExpect(jsonPath("$[*].name", contains("Name", "Price")));
    }

    @Test
    void listsLinkedLabelsOnly() throws Exception {
        // ALL_LINKED must include the linked label 1001000001 and leave out 1002000004, which the
        // test controller reports as unloaded and unlinked.
        perform(get(API + "esls?subset=ALL_LINKED")).andExpect(jsonPath("$[*].barcode", hasItem("1001000001")))
            .andExpect(jsonPath("$[*].barcode", not(hasItem("1002000004"))));
    }

    @Test
    void readsVersions() throws Exception {
        perform(get(API + "serverVersion")).andExpect(jsonPath("$.version").value("3.12.0"));
        perform(get(API + "serverJarVersions")).andExpect(jsonPath("$", hasSize(2)));
    }

    @Test
    void storesListsValidatesReadsAndDeletesFiles() throws Exception {
        // Identifies the file by type and name only. The same body serves the validate, content
        // and delete calls.
        String file = "{\"type\":\"Image\",\"name\":\"logo.png\"}";
        // Stores the image together with its base64 data; the endpoint answers with a plain true.
        send(post(API + "files"), "{\"type\":\"Image\",\"name\":\"logo.png\",\"contentType\":\"image/png\",\"data\":\"" + PNG + "\"}")
            .andExpect(content().string("true"));

        perform(get(API + "files?type=Image")).andExpect(jsonPath("$[*].name", hasItem("logo.png")));
        send(post(API + "validateFile"), file).andExpect(content().string("true"));
        // The content comes back as the same base64 string that was stored.
        send(post(API + "getFileContent"), file).andExpect(jsonPath("$.data").value(PNG));

        // DELETE takes a JSON body here. Afterwards, validation reports false and the content
        // lookup returns a placeholder named empty instead of failing.
        send(delete(API + "files"), file).andExpect(status().isOk());
        send(post(API + "validateFile"), file).andExpect(content().string("false"));
        send(post(API + "getFileContent"), file).andExpect(jsonPath("$.name").value("empty"));
    }

    @Test
    void readsDeviceCapabilities() throws Exception {
        perform(get(API + "deviceCapabilities/1002")).andExpect(jsonPath("$.defaultDriver.displayType").value("SEGMENT"));
        perform(get(API + "deviceCapabilities")).andExpect(jsonPath("$", hasSize(2)));
        // Only device type 1001 is offered for client configuration.
        perform(get(API + "deviceCapabilitiesForClientConfiguration")).andExpect(jsonPath("$[*].typeId", contains(1001)));
        // Validation answers false rather than an error in two cases: a barcode that matches no
        // known device type, and one that is not all digits.
        perform(get(API + "deviceCapabilitiesValidation?barcode=1001000009")).andExpect(content().string("true"));
        perform(get(API + "deviceCapabilitiesValidation?barcode=9999000009")).andExpect(content().string("false"));
        perform(get(API + "deviceCapabilitiesValidation?barcode=10a1")).andExpect(content().string("false"));
    }

    @Test
    void checksAUsersPassword() throws Exception {
        // Only the user's password is accepted as the token; the same user's API key gets false.
        perform(get(API + "isAuthorized?user=clerk&token=clerk-pass")).andExpect(content().string("true"));
        perform(get(API + "isAuthorized?user=clerk&token=clerk-api-key")).andExpect(content().string("false"));
    }

    @Test
    void readsGlobalAndSystemParameters() throws Exception {
        // Global parameters come back as an ordered list of named entries. System parameters come
        // back as one JSON object keyed by parameter name.
        perform(get(API + "globalParameters")).andExpect(jsonPath("$[*].name", contains("storeName", "currency")));
        perform(get(API + "systemParameters")).andExpect(jsonPath("$.STORE_ID").value("store-1"));
    }

    @Test
    void forceUpdatesTheLinkedLabelsOfTheGivenTypes(CapturedOutput output) throws Exception {
        // The body is a JSON array of device type ids.
        send(post(API + "forceUpdate"), "[1002]").andExpect(status().isOk());

        // Only the linked label of type 1002 may be queued. Label 1002000004 is unlinked and label
        // 1001000001 belongs to another type, and the negated checks catch updates leaking to
        // either of them.
        assertThat(output).contains("update queued for label 1002000003").doesNotContain("label 1002000004").doesNotContain("label 1001000001");
    }

    @Test
    void printsStickersAndLogsARefusedBatch(CapturedOutput output) throws Exception {
        // A batch of known items must produce no L45496 error.
        send(post(API + "printStickers?saveStickers=true"), "{\"itemIds\":[\"1001\"]}").andExpect(status().isOk());
        assertThat(output).doesNotContain("L45496");

        // An unknown item does not fail the request: the call still returns 200, and the error is
        // only logged together with the item id.
        send(post(API + "printStickers?saveStickers=false"), "{\"itemIds\":[\"4711\"]}").andExpect(status().isOk());
        assertThat(output).contains("L45496 : Error when printing stickers Unknown item: 4711");
    }
}
