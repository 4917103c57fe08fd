/*
 * Exposes an internal HTTP test API under /api/internal/test, guarded at class level by ROLE_USER,
 * where each handler forwards its request to one injected service or singleton and returns that
 * result as the response body. Most handlers first wrap raw strings and ints in domain types such
 * as ValidESLBarcode, ESLBarcode or ConfigId. Many also turn checked domain exceptions into
 * RemoteException, so callers mostly see a single failure type. File and log endpoints send client
 * paths through insideFileRoot, which confines them to the configured file root. Apart from the
 * injected collaborators and that root, the controller keeps no state; resetFiles relies only on
 * what serverTestService recorded during an earlier saveFreshState.
 */
package se.tortevio.web.controller.api.internal.test;

import java.io.IOException;
import java.nio.file.Path;
import java.rmi.RemoteException;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.extern.log4j.Log4j2;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.actuate.endpoint.Sanitizer;
import org.springframework.security.access.AccessDeniedException;
import org.springframework.security.access.annotation.Secured;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

import se.tortevio.autotest.ServerTestService;
import se.tortevio.basesupport.misc.InitializationException;
import se.tortevio.basesupport.pojo.exception.InvalidBarcodeException;
import se.tortevio.basesupport.pojo.exception.LinkError;
import se.tortevio.basesupport.pojo.general.ChecksumResult;
import se.tortevio.basesupport.pojo.general.ChecksumState;
import se.tortevio.basesupport.pojo.general.SystemVersion;
import se.tortevio.basesupport.pojo.general.VersionEntry;
import se.tortevio.basesupport.pojo.globalenum.PostImageResult;
import se.tortevio.basesupport.pojo.globalenum.ResizePolicy;
import se.tortevio.basesupport.pojo.infrastructure.LinkDepartment;
import se.tortevio.basesupport.pojo.iteminfo.Item;
import se.tortevio.basesupport.pojo.labelinfo.ESLBarcode;
import se.tortevio.basesupport.pojo.labelinfo.ValidESLBarcode;
import se.tortevio.basesupport.pojo.poster.PosterItem;
import se.tortevio.basesupport.pojo.transmission.TransmissionPriority;
import se.tortevio.basesupport.util.ImageUtilsImpl;
import se.tortevio.basesupport.util.SystemParameters;
import se.tortevio.commons.enums.EslDisplayType;
import se.tortevio.dbaccess.util.SystemParameter;
import se.tortevio.esl.backoffice.BackOfficeService;
import se.tortevio.esl.cloud.CloudApiService;
import se.tortevio.esl.imageapi.ImageApiService;
import se.tortevio.esl.item.ItemService;
import se.tortevio.esl.server.ServiceWrapperService;
import se.tortevio.esl.type.DeviceCapabilityReader;
import se.tortevio.esl.type.UnknownDeviceTypeException;
import se.tortevio.eslconfig.configpojo.ESLModel;
import se.tortevio.infrastructure.InfrastructureService;
import se.tortevio.infrastructure.basestation.BasestationProxy;
import se.tortevio.jpa.exception.PricerDBException;
import se.tortevio.log.LogService;
import se.tortevio.plframetransmission.CalibrationService;
import se.tortevio.plframetransmission.LinkDepartmentService;
import se.tortevio.plframetransmission.TransmissionRequestService;
import se.tortevio.poster.PosterConfigurationService;
import se.tortevio.pricerlabel.ServerActivityService;
import se.tortevio.pricerlabel.plproductmanagement.ESLConfigurationService;
import se.tortevio.pricerlabel.service.PricerLabelPersistentPropertiesService;
import se.tortevio.pricerlabel.service.PricerLabelService;
import se.tortevio.pricerlabel.service.validation.PricerLabelValidationService;
import se.tortevio.server.LogSettings;
import se.tortevio.serverapi.ec.ConfigId;
import se.tortevio.util.VersionUtil;

@Log4j2
@RestController
@RequestMapping("/api/internal/test")
@Secured("ROLE_USER")
@AllArgsConstructor
public class TestController {

    private final PricerLabelService pricerLabelService;
    private final ESLConfigurationService eslConfigService;
    private final InfrastructureService infraService;
    private final BasestationProxy basestationProxy;
    private final BackOfficeService backOfficeService;
    private final PosterConfigurationService posterConfigService;
    private final PricerLabelValidationService validationService;
    private final TransmissionRequestService transmissionRequestService;
    private final SystemParameter systemParameterService;
    private final CloudApiService cloudApiService;
    private final ItemService itemService;
    private final ImageApiService imageApiService;
    private final VersionUtil versionUtil;
    private final DeviceCapabilityReader deviceCapabilityReader;
    private final CalibrationService calibrationService;
    private final LinkDepartmentService linkDepartmentService;
    private final ServerActivityService serverActivityService;
    private final ServerTestService serverTestService;
    private final ServiceWrapperService serviceWrapperService;
    private final PricerLabelPersistentPropertiesService pricerLabelPersistentPropertiesService;
    /**
     * The default "." makes the file root the process working directory when test-api.file-root is
     * unset; insideFileRoot makes it absolute and normalizes it on every call.
     */
    @Value("${test-api.file-root:.}")
    private final String fileRoot;


    @GetMapping("/verify-checksum")
    public ChecksumResult verifyChecksum(@RequestParam String barcode, @RequestParam int page)
    throws InvalidBarcodeException {
        // The barcode is wrapped in ValidESLBarcode before delegating; the InvalidBarcodeException
        // declared here is not translated, so it reaches the client unchanged.
        return pricerLabelService.verifyChecksum(new ValidESLBarcode(barcode), page, false);
    }

    @GetMapping("/verify-led-state")
    public ChecksumResult verifyLedState(@RequestParam String barcode, @RequestParam boolean active)
    throws InvalidBarcodeException {
        return pricerLabelService.verifyLedState(new ValidESLBarcode(barcode), active);
    }

    @GetMapping("/checksum-request-state")
    public ChecksumState getChecksumRequestState(@RequestParam Long id)
    throws RemoteException{
        return pricerLabelService.getChecksumRequestState(id);
    }

    @GetMapping("/esl-model-name")
    public String getEslModelName(@RequestParam int id)
    throws RemoteException {
        // Wraps the numeric id in ConfigId, looks the model up and returns only its name.
        return eslConfigService.getModel(new ConfigId(id)).getName();
    }

    @GetMapping("/model-id-for-linked-esl")
    public ConfigId getModelIdForLinkedESL(@RequestParam String barcode)
    throws RemoteException, InvalidBarcodeException {
        try {
            ConfigId modelId = pricerLabelService.getModelIdForLinkedESL(new ValidESLBarcode(barcode));
            // A null model id becomes an error, so the client gets a failure instead of an empty
            // body.
            if (modelId == null){
                throw new RemoteException("Model id not found");
            }
            return modelId;
        } catch (UnknownDeviceTypeException e) {
            // UnknownDeviceTypeException is rethrown as RemoteException with the original kept as
            // the cause.
            throw new RemoteException("Unknown device type", e);
        }
    }

    @PostMapping("/linkDepartments")
    public void createLinkDepartment(@RequestBody LinkDepartment linkDepartment){
        // The department is taken whole from the JSON request body and handed over unchanged.
        linkDepartmentService.createDepartment(linkDepartment);
    }

    @DeleteMapping("/linkDepartments/{linkDepartmentId}")
    public void deleteLinkDepartment(@PathVariable String linkDepartmentId)
    throws RemoteException{
        linkDepartmentService.deleteDepartment(linkDepartmentId);
    }

    @PutMapping("/log-settings")
    public boolean setLogSettings(@RequestBody LogSettings logSettings)
    throws RemoteException { 
        // Log settings go through the LogService singleton rather than an injected bean, and the
        // service's boolean result is returned as is.
        return LogService.getSingleton().setLogSettings(logSettings);
    }

    @GetMapping("/log-settings")
    public LogSettings getLogSettings() { 
        return LogService.getSingleton().getLogSettings();
    }

    @PostMapping("/trigger-heavy-infra-command")
    public String triggerHeavyInfraCommand(@RequestParam String bsAddress) {
        // The base station is addressed by the raw bsAddress string, and the proxy's string reply
        // becomes the response body.
        return basestationProxy.invokeHeavyInfraCommand(bsAddress);
    }

    @PostMapping("/force-recalibration")
    public void forceRecalibration()
    throws RemoteException {
        // Only marks calibration as required; nothing here waits for a recalibration to run.
        calibrationService.setCalibrationRequired();
    }

    @PostMapping("/force-update")
    public void forceUpdate(@RequestParam String barcode)
    throws RemoteException {
        try {
            // The update is queued at TransmissionPriority.Update; an invalid barcode is rethrown
            // as RemoteException carrying its message and cause.
            pricerLabelService.forcedUpdate(new ValidESLBarcode(barcode), TransmissionPriority.Update);
        } catch (InvalidBarcodeException e) {
            throw new RemoteException(e.getMessage(), e);
        }
    }

    @PostMapping("/reboot-basestation")
    public String rebootBasestation(@RequestParam String bsAddress)
    throws RemoteException {
        return basestationProxy.rebootBasestation(bsAddress);
    }

    @PostMapping("/debug-log")
    public void addDebugLogStatement(@RequestParam String message) {
        // Logged at debug level with the message as a {} argument, so it only appears when debug
        // logging is enabled for this logger, for example through setLogSettings.
        log.debug("L67166 : API Msg: [{}]", message);
    }

    @PostMapping("/posters")
    public void createPosterConfiguration(@RequestParam String barcode, @RequestParam String ipAddress,
            @RequestParam String posterVersion)
    throws RemoteException {
        try {
            // This path uses ESLBarcode rather than ValidESLBarcode, and any exception at all is
            // wrapped in RemoteException.
            posterConfigService.createPosterConfiguration(new ESLBarcode(barcode), ipAddress, posterVersion);
        } catch (Exception e) {
            throw new RemoteException(e.getMessage(), e);
        }
    }

    @DeleteMapping("/posters/{barcode}")
    public void deletePoster(@PathVariable String barcode)
    throws RemoteException {
        try {
            ValidESLBarcode validESLBarcode = new ValidESLBarcode(barcode);
            // A device-type check runs before deletion; a failure is thrown as
            // UnknownDeviceTypeException so the multi-catch below turns it into a RemoteException
            // that names the label id.
            if(!validationService.validateDeviceType(validESLBarcode)) {
                throw new UnknownDeviceTypeException("Unknown Device Type: " + validESLBarcode.getPLId());
            }
            posterConfigService.deletePoster(validESLBarcode);
        } catch (PricerDBException | InvalidBarcodeException | UnknownDeviceTypeException e) {
            throw new RemoteException(e.getMessage(), e);
        }
    }

    @PutMapping("/posters/{barcode}/items")
    public void updatePosterItems(@RequestBody List<PosterItem> posterItems, @PathVariable String barcode, 
    @RequestParam int modelId)
    throws RemoteException, LinkError, InvalidBarcodeException, UnknownDeviceTypeException {
        // None of the declared exceptions are caught here; they propagate to the caller as thrown.
        pricerLabelService.updatePosterItems(posterItems, new ESLBarcode(barcode), new ConfigId(modelId));
    }

    @PostMapping("/execute-full-roaming")
    public void executeFullRoaming() {
        transmissionRequestService.executeFullRoaming();
    }

    @GetMapping("/current-transmitting-trx-group")
    public String getCurrentTransmittingTrxGroup() {
        return infraService.getCurrentTransmittingTrxGroupId();
    }

    @GetMapping("/unloaded-and-unlinked")
    public boolean isUnloadedAndUnlinked(@RequestParam String barcode)
    throws InvalidBarcodeException {
        return backOfficeService.isUnloadedAndUnlinked(new ValidESLBarcode(barcode));
    }

    @GetMapping("/server-active")
    public boolean isServerActive()
    throws RemoteException {
        return serverActivityService.isServerActive();
    }

    @DeleteMapping("/ir-keys/{barcode}")
    public String removeIRKey(@PathVariable String barcode, @RequestParam String linkDepartment)
    throws RemoteException {
        try {
            // The department name is first resolved to its trx group, and the barcode is passed as
            // a plain string; both listed exceptions become RemoteException.
            return pricerLabelService.removeIRKey(barcode, linkDepartmentService.getLinkTrxGroupForDepartment(linkDepartment));
        } catch (InvalidBarcodeException | UnknownDeviceTypeException e) {
            throw new RemoteException(e.getMessage(), e);
        }
    }

    @PostMapping("/ir-keys")
    public String insertIRKey(@RequestParam String barcode, @RequestParam String linkDepartment)
    throws RemoteException {
        try {
            // Mirrors removeIRKey: the department resolves to its trx group and both listed
            // exceptions are wrapped the same way.
            return pricerLabelService.insertIRKey(barcode, linkDepartmentService.getLinkTrxGroupForDepartment(linkDepartment));
        } catch (InvalidBarcodeException | UnknownDeviceTypeException e) {
            throw new RemoteException(e.getMessage(), e);
        }
    }

    @PutMapping("/system-parameters/{systemParameter}")
    public void setSystemParameter(@PathVariable SystemParameters systemParameter, @RequestParam String value) {
        // Spring converts the path segment to a SystemParameters constant by name, so an unknown
        // name fails during argument conversion before update is ever called.
        systemParameterService.update(systemParameter, value);
    }

    @GetMapping("/cloud-registration-completed")
    public boolean isCloudRegistrationCompleted() {
        return cloudApiService.isCloudRegistrationCompleted();
    }

    @PutMapping("/cloud-registration")
    public String registerServerInCloud(@RequestParam String username, @RequestParam String password)
    throws RemoteException {
        try {
            // The client receives name() of the registration result, a plain string rather than
            // the object.
            return cloudApiService.registerServer(username, password).name();
        } catch (Exception e) {
            // The full exception goes only to the log, and the RemoteException below carries no
            // cause, so the client sees just the generic message.
            log.error("L45057 : Problem during registration.", e);
            throw new RemoteException("Failed to register server.");
        }
    }

    @GetMapping("/model-id")
    public int getModelId(@RequestParam String modelName)
    throws RemoteException {
        // Linear scan over all models in which the first exact, case-sensitive name match wins.
        for (ESLModel model : eslConfigService.getAllModels()) {
            if (model.getName().equals(modelName)) {
                return model.getId().getId();
            }
        }

        // An unmatched name yields -1 rather than an error, e.g. a misspelled model name returns
        // -1.
        return -1;
    }

    @GetMapping("/items/{itemId}")
    public Item getItem(@PathVariable String itemId)
    throws RemoteException {
        Item item = itemService.getItem(itemId);

        // A null item is reported as an error that includes the requested id.
        if (item == null) {
            throw new RemoteException("Item id does not exist, id: " + itemId);
        }

        return item;
    }

    @PostMapping("/items/{itemId}/post-image")
    public PostImageResult postImage(@PathVariable String itemId, @RequestBody byte[] image, @RequestParam byte page,
                                     @RequestParam ResizePolicy resize, @RequestParam Long updateTime)
    throws RemoteException {
        try {
            // The raw request body is the image; page arrives as a byte, and only
            // ImageParseException is wrapped.
            return imageApiService.postImage(itemId, page, image, resize, updateTime);
        } catch (ImageUtilsImpl.ImageParseException e) {
            throw new RemoteException("ImageParseException", e);
        }
    }

    @GetMapping("/alive")
    public boolean isAlive() {
        // Returns a constant true, so any successful response shows only that this controller is
        // reachable.
        return true;
    }

    @GetMapping("/system-version")
    public SystemVersion getSystemVersion()
    throws RemoteException {
        // Returns whatever versionUtil reports, passed through without any change.
        return versionUtil.getSystemVersion();
    }

    @GetMapping("/server-jar-versions")
    public List<VersionEntry> getServerJarVersions()
    throws RemoteException {
        return versionUtil.getServerJarVersions();
    }

    @GetMapping("/display-type")
    public EslDisplayType getDisplayType(@RequestParam String barcode)
    throws InvalidBarcodeException {
        // Reads the device capabilities for the barcode and returns the display type of its
        // default driver.
        return deviceCapabilityReader.getDeviceCapabilities(new ValidESLBarcode(barcode)).getDefaultDriver().getDisplayType();
    }

    @GetMapping("/pricerlabel-persistent/firmware-version/{eslBarcode}")
    public Integer getFirmwareVersion(@PathVariable String eslBarcode){
        try {
            final ValidESLBarcode esl = new ValidESLBarcode(eslBarcode);
            // Unlike most endpoints here, an invalid barcode yields -1 instead of an error.
            return pricerLabelPersistentPropertiesService.getFirmwareVersion(esl);
        } catch (InvalidBarcodeException e) {
            return -1;
        }
    }

    @GetMapping("/pricerlabel-persistent/hardware-revision/{eslBarcode}")
    public Integer getHardwareRevision(@PathVariable String eslBarcode){

        try {
            final ValidESLBarcode esl = new ValidESLBarcode(eslBarcode);
            // The service value is cast to int for the Integer response; an invalid barcode again
            // yields -1.
            return (int) pricerLabelPersistentPropertiesService.getHardwareRevision(esl);
        } catch (InvalidBarcodeException e) {
            return -1;
        }
    }

    /**
     * Stops the R3 server
     */
    @PutMapping("/stop-server")
    public boolean stopServer() throws RemoteException {
        return serverTestService.stopServer();
    }

    /**
     * Sends a file to the server. The content may be omitted.
     */
    @PutMapping("/uploadFile")
    public boolean uploadFile(@RequestParam String targetFilePath, @RequestBody(required = false) byte[] content) throws IOException {
        // With no request body, content is null and is passed to the service as null.
        return serverTestService.uploadFile(insideFileRoot(targetFilePath), content);
    }

    /**
     * Uploads PFI message files to the server.
     */
    @PutMapping("/uploadPfiMessageFile")
    public boolean uploadPfiMessageFile(@RequestParam String pfiHeader,
                                        @RequestParam String messageFilePath,
                                        @RequestParam String dataFilePath,
                                        @RequestParam String resultFilePath) throws IOException{
        return serverTestService.uploadPfiMessageFile(pfiHeader, insideFileRoot(messageFilePath), dataFilePath, resultFilePath);
    }

    /**
     * Checks whether the specified file exists or not
     */
    @GetMapping("/fileExists")
    public boolean fileExists(@RequestParam String filePath) throws IOException {
        // The path is confined to the file root before the existence check, so paths outside it
        // fail with AccessDeniedException rather than returning false.
        return serverTestService.fileExists(insideFileRoot(filePath));
    }

    /**
     * List the files under the specified path
     */
    @GetMapping("/listFiles")
    public List<String> listFiles(@RequestParam String filePath) throws IOException {
        return serverTestService.listFiles(insideFileRoot(filePath));
    }

    /**
     * Removes the file located at the given filepath
     */
    @DeleteMapping("/deleteFile")
    public boolean deleteFile(@RequestParam String filePath) throws IOException {
        return serverTestService.deleteFile(insideFileRoot(filePath));
    }

    /**
     * Returns the length of the specified file
     */
    @GetMapping("/fileLength")
    public long fileLength(@RequestParam String filePath) throws IOException {
        return serverTestService.fileLength(insideFileRoot(filePath));
    }

    /**
     * Gets the value of the specified environment variable
     */
    @GetMapping("/get-env-variable-value")
    public String getEnvVariableValue(@RequestParam String envVariableName) {
        // The value goes through Spring Boot's actuator Sanitizer keyed by the variable name, so
        // names that the sanitizer treats as sensitive come back masked.
        return (String) new Sanitizer().sanitize(envVariableName, serverTestService.getEnvVariable(envVariableName));
    }

    /**
     * Returns true if the provided env variable exists, otherwise false. 
     */
    @GetMapping("/env-variable/exist")
    public boolean checkForEnvVariable(@RequestParam String envVariableName) {
        // Only existence is reported, so this never exposes the variable's value.
        return serverTestService.checkIfEnvVariableExist(envVariableName);
    }

    /**
     * Downloads a file from the server.
     */
    @GetMapping("/downloadFile")
    public byte[] downloadFile(@RequestParam String filePath) throws IOException {
        // The whole file is returned as the response body in a byte array.
        return serverTestService.downloadFile(insideFileRoot(filePath));
    }

    /**
     * Zips the server logs in the provided logDir under the given zipFilename and returns the archive.
     */
    @GetMapping("/zipAndDownloadLogFiles")
    public byte[] zipAndDownloadLogFiles(@RequestParam String logDir, @RequestParam String zipFilename, @RequestParam long testStartDate) throws IOException {
        // The return value is discarded because this call only validates that the archive path,
        // logDir joined with zipFilename, also lies inside the file root; an outside path throws
        // before any zipping begins.
        insideFileRoot(Path.of(logDir).resolve(zipFilename).toString());
        return serverTestService.zipAndDownloadLogFiles(insideFileRoot(logDir), zipFilename, testStartDate);
    }

    /**
     * Deletes log files
     */
    @DeleteMapping("/deleteLogFiles")
    public boolean deleteLogFiles(@RequestParam String logDir) throws IOException {
        return serverTestService.deleteLogFiles(insideFileRoot(logDir));
    }

    /**
     * Adds a basestation to the server.
     */
    @PutMapping("/addBasestation")
    public boolean addBasestation(@RequestParam String bsName, @RequestParam String bsAddress, @RequestParam String bsAlias) throws RemoteException {
        // Adding is idempotent by name: an existing base station returns true without being added
        // again.
        if(infraService.basestationExists(bsName)){
            return true;
        }

        try{
            infraService.addBasestation(bsName, bsAddress, bsAlias);
        } catch (InitializationException e){
            // An InitializationException from adding is reported as false instead of an error.
            return false;
        }

        return true;
    }

    @PutMapping("/restartR3Server")
    public void restartR3Server(){
        // Restarts through the service wrapper and returns nothing, unlike restartR3ServerDocker,
        // which reports a boolean.
        serviceWrapperService.restartService();
    }

    /**
     * Restarts the R3 server
     */
    @PutMapping("/restartR3ServerDocker")
    public boolean restartR3ServerDocker() throws RemoteException {
        return serverTestService.restartServer();
    }

    /**
     * Gets properties from a config file. 
     */
    @GetMapping("/getConfigValue")
    public String getConfigValue(@RequestParam String filePath, @RequestParam String parameter) throws IOException {
        // The config file path is confined to the file root, while the parameter name is passed
        // through unchanged.
        return serverTestService.getConfigValue(insideFileRoot(filePath), parameter);
    }

    /**
     * Sets properties in a config file.
     */
    @PutMapping("/setConfigValue")
    public boolean setConfigValue(@RequestParam String filePath, @RequestParam String parameter, @RequestParam String value) throws IOException {
        return serverTestService.setConfigValue(insideFileRoot(filePath), parameter, value);
    }

    /**
     * Keeps a copy of the current state of the provided directories.
     */
    @PostMapping("/saveFreshState")
    public boolean saveFreshState(@RequestParam List<String> directories) throws Exception {
        // toList runs every directory through insideFileRoot before the service is called, so one
        // path outside the root rejects the whole request and nothing is saved.
        return serverTestService.saveFreshState(directories.stream().map(this::insideFileRoot).toList());
    }

    /**
     * Restores the directories provided in the saveFreshState call.
     */
    @PostMapping("/resetFiles")
    public boolean resetFiles() throws Exception {
        // Takes no arguments, since the directories to restore are whatever serverTestService kept
        // from the last saveFreshState.
        return serverTestService.resetFiles();
    }

    /**
     * Gets all log messages (or only messages following a mark if a mark is provided).
     */
    @GetMapping("/getLogMessages")
    public List<String> getLogMessages(@RequestParam String log, @RequestParam(required=false) String mark) throws Exception {
        // The log parameter is a file path confined to the root; mark is null when omitted.
        return serverTestService.getLogMessages(insideFileRoot(log), mark);
    }

    /**
     * Returns current date time in format ready for logs.
     */
    @GetMapping("/getLogDate")
    public String getLogDate() {
        return serverTestService.getLogDate();
    }

    /**
     * Resolves a path of the test API against the file root and refuses it outside that folder.
     */
    private String insideFileRoot(String filePath) {
        // Making the root absolute and normalized gives the prefix a fixed form, so "." and ".."
        // in the configured value cannot skew the comparison below.
        Path root = Path.of(fileRoot).toAbsolutePath().normalize();
        // resolve then normalize collapses ".." segments: with root /srv/test, "logs/a.txt"
        // becomes /srv/test/logs/a.txt while "../etc/x" becomes /srv/etc/x, and an absolute input
        // such as /tmp/x replaces the root entirely.
        Path path = root.resolve(filePath).normalize();
        // Path.startsWith compares whole name elements, so /srv/testing does not count as being
        // inside /srv/test.
        if (!path.startsWith(root)) {
            throw new AccessDeniedException("Path outside the file root: " + filePath);
        }
        // Callers receive the absolute normalized path, not the string the client sent.
        return path.toString();
    }

}
