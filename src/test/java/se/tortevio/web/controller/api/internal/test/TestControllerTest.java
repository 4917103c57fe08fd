/*
 * Drives the internal test-support controller through MockMvc as one basic-auth user. It covers
 * label checks, models, link departments, logging, base stations, posters, server lifecycle,
 * files, environment variables, config values, logs and fresh-state restore. Successful calls are
 * checked by status or body, and refused ones by the exception MockMvc rethrows, which the refused
 * helper unwraps. File tests work only inside the JUnit temporary directory held in dir, and the
 * matching requests for the root path must come back 403. Several tests depend on the order of
 * their calls, for example stopping the server before asking whether it is active.
 */
package se.tortevio.web.controller.api.internal.test;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.catchThrowable;
import static org.hamcrest.Matchers.contains;
import static org.hamcrest.Matchers.containsString;
import static org.hamcrest.Matchers.matchesPattern;
import static org.springframework.security.test.web.servlet.request.SecurityMockMvcRequestPostProcessors.httpBasic;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import java.io.ByteArrayInputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.FileTime;
import java.rmi.RemoteException;
import java.util.zip.ZipInputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.system.CapturedOutput;
import org.springframework.boot.test.system.OutputCaptureExtension;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.ResultActions;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;
import org.springframework.util.Base64Utils;
import org.springframework.web.util.NestedServletException;

import se.tortevio.basesupport.pojo.exception.InvalidBarcodeException;

@SpringBootTest
@AutoConfigureMockMvc
@ExtendWith(OutputCaptureExtension.class)
class TestControllerTest {

    private static final String API = "/api/internal/test/";

    @Autowired
    MockMvc mvc;

    /**
     * JUnit creates a fresh temporary directory for each test and removes it afterwards. path
     * turns a name into an absolute path inside it for the file endpoints.
     */
    @TempDir
    Path dir;

    private ResultActions perform(MockHttpServletRequestBuilder request) throws Exception {
        return mvc.perform(request.with(httpBasic("manager", "manager-pass")));
    }

    /**
     * Returns the raw response body as text and does not check the status.
     */
    private String answer(MockHttpServletRequestBuilder request) throws Exception {
        return perform(request).andReturn().getResponse().getContentAsString();
    }

    /**
     * Expects the request to throw. MockMvc wraps a handler exception in NestedServletException,
     * so the cause is unwrapped before the type check. If nothing is thrown, thrown is null and
     * the assertion fails.
     */
    private void refused(MockHttpServletRequestBuilder request) {
        Throwable thrown = catchThrowable(() -> perform(request));
        assertThat(thrown instanceof NestedServletException ? thrown.getCause() : thrown).isInstanceOfAny(RemoteException.class, InvalidBarcodeException.class);
    }

    private String path(String name) {
        return dir.resolve(name).toString();
    }

    @Test
    void verifiesChecksumsAndLedState() throws Exception {
        // The reply text carries the request id, and the regex keeps only its first run of digits.
        // For example, a one-line reply "Request 42 sent" becomes 42.
        String id = answer(get(API + "verify-checksum?barcode=1001000001&page=0")).replaceAll("\\D*(\\d+).*", "$1");
        // The state is a JSON string, hence the quotes. It is still PENDING right after the
        // request is made.
        perform(get(API + "checksum-request-state?id=" + id)).andExpect(content().string("\"PENDING\""));
        perform(get(API + "verify-led-state?barcode=1001000001&active=true")).andExpect(jsonPath("$.requestId").isNumber());

        // An unknown request id and a too-short barcode must both end in one of the refused
        // exceptions.
        refused(get(API + "checksum-request-state?id=987654"));
        refused(get(API + "verify-checksum?barcode=12&page=0"));
    }

    @Test
    void findsModels() throws Exception {
        perform(get(API + "esl-model-name?id=1")).andExpect(content().string("Standard"));
        perform(get(API + "model-id?modelName=Promotion")).andExpect(content().string("2"));
        // An unknown model name gives -1 instead of an error.
        perform(get(API + "model-id?modelName=None")).andExpect(content().string("-1"));
        perform(get(API + "model-id-for-linked-esl?barcode=1001000001")).andExpect(jsonPath("$.id").value(1));

        // Asking for the model of an unlinked label is refused.
        refused(get(API + "model-id-for-linked-esl?barcode=1002000004"));
    }

    @Test
    void managesLinkDepartmentsAndIrKeys() throws Exception {
        // Creates the department frozen, mapped to transmission group 3, which the IR-key reply
        // then names.
        perform(post(API + "linkDepartments").contentType(MediaType.APPLICATION_JSON).content("{\"id\":\"frozen\",\"name\":\"Frozen\",\"trxGroup\":\"3\"}"));
        perform(post(API + "ir-keys?barcode=1001000001&linkDepartment=frozen")).andExpect(content().string(containsString("group 3")));
        // Removes the IR key and then the department. After that, deleting the department again
        // and adding an IR key for it are both refused.
        perform(delete(API + "ir-keys/1001000001?linkDepartment=frozen")).andExpect(content().string(containsString("removed")));
        perform(delete(API + "linkDepartments/frozen"));

        refused(delete(API + "linkDepartments/frozen"));
        refused(post(API + "ir-keys?barcode=1001000001&linkDepartment=frozen"));
    }

    @Test
    void setsTheLogLevel(CapturedOutput output) throws Exception {
        // Sets DEBUG so that the debug-log message is written, then sets INFO again so that later
        // tests run at that level.
        perform(put(API + "log-settings").contentType(MediaType.APPLICATION_JSON).content("{\"level\":\"DEBUG\"}")).andExpect(content().string("true"));
        perform(get(API + "log-settings")).andExpect(jsonPath("$.level").value("DEBUG"));
        perform(post(API + "debug-log?message=hello"));
        perform(put(API + "log-settings").contentType(MediaType.APPLICATION_JSON).content("{\"level\":\"INFO\"}"));

        assertThat(output).contains("L67166 : API Msg: [hello]");
    }

    @Test
    void managesBasestations() throws Exception {
        // A blank address is refused for a new name but accepted for bs-new, which was already
        // added.
        perform(put(API + "addBasestation?bsName=bs-new&bsAddress=bs-new.store&bsAlias=New")).andExpect(content().string("true"));
        perform(put(API + "addBasestation?bsName=bs-blank&bsAddress= &bsAlias=Blank")).andExpect(content().string("false"));
        perform(put(API + "addBasestation?bsName=bs-new&bsAddress= &bsAlias=New")).andExpect(content().string("true"));
        perform(post(API + "trigger-heavy-infra-command?bsAddress=bs-new.store")).andExpect(content().string("Heavy infra command sent to bs-new.store"));
        // An unknown address is reported in the reply text, not raised as an error.
        perform(post(API + "reboot-basestation?bsAddress=bs-none.store")).andExpect(content().string("No base station at bs-none.store"));
        // The transmitting transmission group is expected to be 1.
        perform(get(API + "current-transmitting-trx-group")).andExpect(content().string("1"));
    }

    @Test
    void requestsTransmissions(CapturedOutput output) throws Exception {
        // None of these three replies is checked; their effects are read from the log output
        // afterwards.
        perform(post(API + "force-recalibration"));
        perform(post(API + "force-update?barcode=1001000002"));
        perform(post(API + "execute-full-roaming"));

        assertThat(output).contains("L90003 : Calibration required", "Update update queued for label 1001000002", "L90004 : Full roaming");
    }

    @Test
    void managesPosters() throws Exception {
        // Registers a poster label and then gives it items under model 2, which the model lookup
        // for the linked label must report.
        perform(post(API + "posters?barcode=1001000050&ipAddress=poster.store&posterVersion=2"));
        perform(put(API + "posters/1001000050/items?modelId=2").contentType(MediaType.APPLICATION_JSON).content("[{\"itemId\":\"1001\"}]"));
        perform(get(API + "model-id-for-linked-esl?barcode=1001000050")).andExpect(jsonPath("$.id").value(2));
        perform(delete(API + "posters/1001000050"));

        // Deleting the poster a second time, or deleting a poster that was never added, is
        // refused.
        refused(delete(API + "posters/1001000050"));
        refused(delete(API + "posters/9999000050"));
    }

    @Test
    void readsLabels() throws Exception {
        // 1002000004 is unloaded and unlinked, so true. 1001000001 is linked, so false.
        perform(get(API + "unloaded-and-unlinked?barcode=1002000004")).andExpect(content().string("true"));
        perform(get(API + "unloaded-and-unlinked?barcode=1001000001")).andExpect(content().string("false"));
        // The display type comes back as a JSON string, so the body includes the quotes.
        perform(get(API + "display-type?barcode=1002000003")).andExpect(content().string("\"SEGMENT\""));
        perform(get(API + "pricerlabel-persistent/firmware-version/1001000001")).andExpect(content().string("312"));
        perform(get(API + "pricerlabel-persistent/hardware-revision/1001000002")).andExpect(content().string("3"));
        // A non-numeric barcode gives -1 for both persistent values rather than an error.
        perform(get(API + "pricerlabel-persistent/firmware-version/x1")).andExpect(content().string("-1"));
        perform(get(API + "pricerlabel-persistent/hardware-revision/x1")).andExpect(content().string("-1"));
    }

    @Test
    void stopsAndRestartsTheServer() throws Exception {
        perform(get(API + "alive")).andExpect(content().string("true"));
        // Stopping is bound to PUT only. A GET gets 405 and leaves the server running.
        perform(get(API + "stop-server")).andExpect(status().isMethodNotAllowed());
        perform(put(API + "stop-server"));
        // Each restart endpoint is tried after its own stop, and both must bring the server back
        // to active.
        perform(get(API + "server-active")).andExpect(content().string("false"));
        perform(put(API + "restartR3ServerDocker"));
        perform(get(API + "server-active")).andExpect(content().string("true"));
        perform(put(API + "stop-server"));
        perform(put(API + "restartR3Server"));
        perform(get(API + "server-active")).andExpect(content().string("true"));
        perform(get(API + "system-version")).andExpect(jsonPath("$.build").value("1450"));
        perform(get(API + "server-jar-versions")).andExpect(jsonPath("$[0].name").value("esl-server.jar"));
        // A system parameter set here must be visible through the config API's systemParameters
        // endpoint.
        perform(put(API + "system-parameters/TIME_ZONE?value=UTC"));
        perform(get("/esl-config-api/v1/systemParameters")).andExpect(jsonPath("$.TIME_ZONE").value("UTC"));
    }

    @Test
    void registersInTheCloud() throws Exception {
        // Registration returns the state REGISTERED and then counts as completed.
        perform(put(API + "cloud-registration?username=store&password=secret")).andExpect(content().string("REGISTERED"));
        perform(get(API + "cloud-registration-completed")).andExpect(content().string("true"));
    }

    @Test
    void readsItemsAndPostsImages() throws Exception {
        // Decodes the base64 literal into raw bytes, which are sent as the image body.
        byte[] png = Base64Utils.decodeFromString("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");
        perform(get(API + "items/1002")).andExpect(jsonPath("$.name").value("Rye bread"));
        perform(post(API + "items/1002/post-image?page=0&resize=FIT&updateTime=1").content(png)).andExpect(content().string("\"OK\""));

        // An unknown item and a body that is not an image are both refused.
        refused(get(API + "items/4711"));
        refused(post(API + "items/1002/post-image?page=0&resize=FIT&updateTime=1").content("no image"));
    }

    @Test
    void worksOnFiles() throws Exception {
        // The upload creates the missing in subdirectory under the temporary directory. The body
        // hello is 5 bytes, which fileLength must report.
        perform(put(API + "uploadFile?targetFilePath=" + path("in/a.txt")).content("hello")).andExpect(content().string("true"));
        perform(get(API + "fileExists?filePath=" + path("in/a.txt"))).andExpect(content().string("true"));
        perform(get(API + "listFiles?filePath=" + path("in"))).andExpect(jsonPath("$", contains("a.txt")));
        perform(get(API + "fileLength?filePath=" + path("in/a.txt"))).andExpect(content().string("5"));
        perform(get(API + "downloadFile?filePath=" + path("in/a.txt"))).andExpect(content().string("hello"));
        perform(delete(API + "deleteFile?filePath=" + path("in/a.txt"))).andExpect(content().string("true"));
        perform(get(API + "fileExists?filePath=" + path("in/a.txt"))).andExpect(content().string("false"));
        // The message file is written as three lines: header, data file path and result file path,
        // in that order.
        perform(put(API + "uploadPfiMessageFile?pfiHeader=HDR&messageFilePath=" + path("m.pfi") + "&dataFilePath=d.i1&resultFilePath=r.r7"));
        assertThat(Files.readAllLines(dir.resolve("m.pfi"))).containsExactly("HDR", "d.i1", "r.r7");
        // Requests for the root path are refused with 403 by upload, download and delete.
        perform(put(API + "uploadFile?targetFilePath=/")).andExpect(status().isForbidden());
        perform(get(API + "downloadFile?filePath=/")).andExpect(status().isForbidden());
        perform(delete(API + "deleteFile?filePath=/")).andExpect(status().isForbidden());
    }

    @Test
    void readsEnvironmentVariables() throws Exception {
        // A plain variable comes back as set, while the database password variable comes back
        // masked.
        perform(get(API + "get-env-variable-value?envVariableName=PRICER_CM_UUID")).andExpect(content().string("cm-test-uuid"));
        perform(get(API + "get-env-variable-value?envVariableName=STORE_DB_PASSWORD")).andExpect(content().string("******"));
        // A variable that does not exist gives false.
        perform(get(API + "env-variable/exist?envVariableName=NO_SUCH_VARIABLE_HERE")).andExpect(content().string("false"));
    }

    @Test
    void setsAndReadsConfigValues() throws Exception {
        // The properties file does not exist yet in the fresh temporary directory. Writing port
        // and reading it back must round-trip 4711.
        perform(put(API + "setConfigValue?filePath=" + path("c.properties") + "&parameter=port&value=4711")).andExpect(content().string("true"));
        perform(get(API + "getConfigValue?filePath=" + path("c.properties") + "&parameter=port")).andExpect(content().string("4711"));
        perform(put(API + "setConfigValue?filePath=/&parameter=port&value=1")).andExpect(status().isForbidden());
    }

    @Test
    void readsZipsAndDeletesLogs() throws Exception {
        // Three lines, with the marker MARK in the middle.
        Files.write(dir.resolve("server.log"), "one\nMARK\ntwo\n".getBytes());
        Files.write(dir.resolve("old.log"), "old\n".getBytes());
        // old.log is dated 1000 ms after the epoch, which is before testStartDate 5000. The zip
        // therefore leaves it out, while the freshly written server.log is included.
        Files.setLastModifiedTime(dir.resolve("old.log"), FileTime.fromMillis(1000));
        // With a mark, only the lines after it come back; without one, all lines do.
        perform(get(API + "getLogMessages?log=" + path("server.log") + "&mark=MARK")).andExpect(jsonPath("$", contains("two")));
        perform(get(API + "getLogMessages?log=" + path("server.log"))).andExpect(jsonPath("$", contains("one", "MARK", "two")));
        // The log date must be formatted as yyyy-MM-dd HH:mm:ss.SSS.
        perform(get(API + "getLogDate")).andExpect(content().string(matchesPattern("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d\\.\\d{3}")));

        // The zip is returned as raw bytes and read back with ZipInputStream, and it must hold
        // exactly one entry.
        byte[] zip = perform(get(API + "zipAndDownloadLogFiles?logDir=" + dir + "&zipFilename=logs.zip&testStartDate=5000")).andReturn().getResponse().getContentAsByteArray();
        try (ZipInputStream entries = new ZipInputStream(new ByteArrayInputStream(zip))) {
            assertThat(entries.getNextEntry().getName()).isEqualTo("server.log");
            assertThat(entries.getNextEntry()).isNull();
        }
        // Deletion is bound to DELETE only and refuses the root directory. A successful delete
        // must remove server.log.
        perform(get(API + "deleteLogFiles?logDir=" + dir)).andExpect(status().isMethodNotAllowed());
        perform(delete(API + "deleteLogFiles?logDir=/")).andExpect(status().isForbidden());
        perform(delete(API + "deleteLogFiles?logDir=" + dir)).andExpect(content().string("true"));
        assertThat(dir.resolve("server.log")).doesNotExist();
    }

    @Test
    void restoresTheFreshState() throws Exception {
        Files.write(dir.resolve("state.txt"), "fresh".getBytes());
        // Snapshots the temporary directory. resetFiles later restores changed files to their
        // saved content and deletes files created after the snapshot.
        perform(post(API + "saveFreshState?directories=" + dir)).andExpect(content().string("true"));
        Files.write(dir.resolve("state.txt"), "changed".getBytes());
        Files.write(dir.resolve("extra.txt"), "extra".getBytes());

        perform(post(API + "resetFiles")).andExpect(content().string("true"));

        assertThat(dir.resolve("state.txt")).hasContent("fresh");
        assertThat(dir.resolve("extra.txt")).doesNotExist();
    }
}
