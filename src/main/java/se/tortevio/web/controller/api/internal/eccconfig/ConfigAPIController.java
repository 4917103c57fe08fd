/*
 * Exposes a REST API under esl-config-api/v1 for ROLE_USER callers, covering label configuration,
 * items, files, device capabilities and parameters. Most endpoints pass their input to one
 * injected service and return its result or exception unchanged. A few add logic of their own. The
 * model-in-use checks also count the default print model. forceUpdate filters linked labels by
 * type before handing them on. getFileContent swaps a missing file for an empty placeholder. Some
 * endpoints catch service errors, log them and return normally, so callers get 200 even on
 * failure.
 */
package se.tortevio.web.controller.api.internal.eccconfig;

import java.rmi.RemoteException;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.access.annotation.Secured;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PatchMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

import se.tortevio.basesupport.file.FileService;
import se.tortevio.basesupport.pojo.exception.InvalidBarcodeException;
import se.tortevio.basesupport.pojo.file.FileContentWrapper;
import se.tortevio.basesupport.pojo.file.FileType;
import se.tortevio.basesupport.pojo.file.FileWrapper;
import se.tortevio.basesupport.pojo.general.GlobalParameter;
import se.tortevio.basesupport.pojo.general.SystemVersion;
import se.tortevio.basesupport.pojo.general.VersionEntry;
import se.tortevio.basesupport.pojo.globalenum.ESLSubset;
import se.tortevio.basesupport.pojo.iteminfo.Item;
import se.tortevio.basesupport.pojo.labelinfo.ESLBarcode;
import se.tortevio.basesupport.pojo.labelinfo.ValidESLBarcode;
import se.tortevio.basesupport.pojo.prc.ItemProperty;
import se.tortevio.basesupport.util.SystemParameters;
import se.tortevio.dbaccess.util.SystemParameter;
import se.tortevio.esl.item.ItemService;
import se.tortevio.esl.item.itemproperty.ItemPropertyService;
import se.tortevio.esl.type.DeviceCapabilities;
import se.tortevio.esl.type.DeviceCapabilityReader;
import se.tortevio.esl.type.UnknownDeviceTypeException;
import se.tortevio.esl.usermanagement.UserService;
import se.tortevio.eslconfig.configpojo.ESLModel;
import se.tortevio.eslconfig.configpojo.ESLProduct;
import se.tortevio.eslconfig.factories.ESLConfig;
import se.tortevio.global.ServerPropertyService;
import se.tortevio.pricerlabel.ESLSubsetService;
import se.tortevio.pricerlabel.plproductmanagement.ESLConfigurationService;
import se.tortevio.pricerlabel.service.PricerLabelService;
import se.tortevio.printstickers.PrintStickersException;
import se.tortevio.printstickers.PrinterConfigurationService;
import se.tortevio.printstickers.StickersService;
import se.tortevio.serverapi.ec.ConfigId;
import se.tortevio.serverapi.exception.ApiConstraintViolationException;
import se.tortevio.serverapi.exception.RuleConversionSetupViolation;
import se.tortevio.serverapi.print.PrintBatch;
import se.tortevio.util.VersionUtil;

@RestController
@RequestMapping("/esl-config-api/v1/")
@Secured("ROLE_USER")
public class ConfigAPIController
{
    private static final Logger log = LoggerFactory.getLogger(ConfigAPIController.class);

    private final ESLConfigurationService eslConfigService;
    private final ItemService itemService;
    private final ESLSubsetService eslSubsetService;
    private final PricerLabelService pricerLabelService;
    private final PrinterConfigurationService printerConfigurationService;
    private final StickersService stickersService;
    private final VersionUtil versionUtil;
    private final FileService fileService;
    private final UserService userService;
    private final DeviceCapabilityReader devCap;
    private final SystemParameter systemParameter;
    private final ItemPropertyService itemPropertyService;
    private final ServerPropertyService serverPropertyService;

    /**
     * Spring injects all thirteen collaborators here, and each is stored in a final field; the
     * parameter order differs from the field order.
     */
    @Autowired
    public ConfigAPIController(ItemPropertyService itemPropertyService, ServerPropertyService serverPropertyService, SystemParameter systemParameter, DeviceCapabilityReader deviceCapabilityReader,
                               UserService userService, FileService fileService, VersionUtil versionUtil, StickersService stickersService, PrinterConfigurationService printerConfigurationService,
                               PricerLabelService pricerLabelService, ESLSubsetService eslSubsetService, ItemService itemService, ESLConfigurationService eslConfigurationService)
    {
        this.eslConfigService = eslConfigurationService;
        this.itemService = itemService;
        this.eslSubsetService = eslSubsetService;
        this.pricerLabelService = pricerLabelService;
        this.printerConfigurationService = printerConfigurationService;
        this.stickersService = stickersService;
        this.versionUtil = versionUtil;
        this.fileService = fileService;
        this.userService = userService;
        this.devCap = deviceCapabilityReader;
        this.systemParameter = systemParameter;
        this.serverPropertyService = serverPropertyService;
        this.itemPropertyService = itemPropertyService;
    }

    /**
     * Returns the whole configuration as one object; on the same path, POST replaces it, PATCH
     * updates one product and PUT removes one.
     */
    @GetMapping("eslConfig")
    public ESLConfig getEslConfig()
    {
        return eslConfigService.getFullConfig();
    }

    /**
     * Constraint and rule-conversion violations propagate, and the exception handler advice turns
     * them into a 400 whose body is the message.
     */
    @PostMapping("eslConfig")
    public void postEslConfig(@RequestBody ESLConfig eslConfig) throws ApiConstraintViolationException, RuleConversionSetupViolation
    {
        eslConfigService.storeFullConfig(eslConfig);
    }

    /**
     * Applies a single product change with the flag false, the same call that the batch endpoint
     * below makes for each product.
     */
    @PatchMapping("eslConfig")
    public void updateEslConfig(@RequestBody ESLProduct eslProduct) throws ApiConstraintViolationException, RuleConversionSetupViolation
    {
        eslConfigService.updateEslConfig(eslProduct, false);
    }

    /**
     * Shares its method name with the PATCH handler but has its own route and takes a list.
     * Products are updated one at a time in list order; if one throws, the ones after it are not
     * attempted and the error propagates.
     */
    @PostMapping("updateProducts")
    public void updateEslConfig(@RequestBody List<ESLProduct> eslProducts) throws ApiConstraintViolationException, RuleConversionSetupViolation
    {
        for (ESLProduct eslProduct : eslProducts)
        {
            eslConfigService.updateEslConfig(eslProduct, false);
        }
    }

    /**
     * Removal is mapped to PUT rather than DELETE, and the product comes in the body.
     */
    @PutMapping("eslConfig")
    public void removeEslProduct(@RequestBody ESLProduct eslProduct) throws ApiConstraintViolationException, RuleConversionSetupViolation
    {
        eslConfigService.removeEslProduct(eslProduct);
    }

    /**
     * Both paging parameters are required query parameters and are passed on unchanged; their
     * bounds are checked by the item service, not here.
     */
    @GetMapping("items")
    public List<Item> getItems(@RequestParam("first") int first, @RequestParam("count") int count)
    {
        return itemService.getItems(first, count);
    }

    @GetMapping("items/{itemId}")
    public Item getItem(@PathVariable("itemId") String itemId)
    {
        return itemService.getItem(itemId);
    }

    @GetMapping("itemProperties")
    public List<ItemProperty> getItemProperties()
    {
        return this.itemPropertyService.getProperties();
    }

    /**
     * The null first argument and the false flag are fixed here, the same values that forceUpdate
     * uses when it reads linked labels.
     */
    @GetMapping("esls")
    public List<ValidESLBarcode> getESLs(@RequestParam ESLSubset subset)
    {
        return eslSubsetService.getSubset(null, subset, false);
    }

    @GetMapping("serverVersion")
    public SystemVersion getServerVersion()
    {
        return versionUtil.getSystemVersion();
    }

    /**
     * The file to delete is identified by the request body, so clients must send a body with
     * DELETE.
     */
    @DeleteMapping("files")
    public void deleteFile(@RequestBody FileWrapper file)
    {
        fileService.deleteFile(file);
    }

    @GetMapping("serverJarVersions")
    public List<VersionEntry> getServerJarVersions()
    {
        return versionUtil.getServerJarVersions();
    }

    /**
     * The whole file content arrives in the JSON body, and the boolean from storeFile becomes the
     * response.
     */
    @PostMapping("files")
    public boolean uploadFile(@RequestBody FileContentWrapper file)
    {
        return fileService.storeFile(file);
    }

    @GetMapping("files")
    public List<FileWrapper> getFiles(@RequestParam FileType type)
    {
        return fileService.getFileList(type, null);
    }

    @PostMapping("validateFile")
    public boolean validateFile(@RequestBody FileWrapper file)
    {
        return fileService.validateFile(file);
    }

    /**
     * One of three capability reads: a single type by numeric id, all types, or the set used for
     * client configuration.
     */
    @GetMapping("deviceCapabilities/{typeId}")
    public DeviceCapabilities getDeviceCapabilities(@PathVariable int typeId)
    {
        return devCap.getDeviceCapabilities(typeId);
    }

    @GetMapping("deviceCapabilities")
    public Collection<DeviceCapabilities> getAllDeviceCapabilities()
    {
        return devCap.getAllDeviceCapabilities();
    }

    @GetMapping("deviceCapabilitiesForClientConfiguration")
    public Collection<DeviceCapabilities> getAllDeviceCapabilitiesForClientConfiguration()
    {
        return devCap.getAllDeviceCapabilitiesForClientConfiguration();
    }

    /**
     * User and token come as query parameters, and the service's verdict is returned as a plain
     * boolean.
     */
    @GetMapping("isAuthorized")
    public boolean isAuthorized(@RequestParam String user, @RequestParam String token)
    {
        return userService.isAuthorized(user, token);
    }

    @GetMapping("globalParameters")
    public List<GlobalParameter> getGlobalParameters()
    {
        return serverPropertyService.getAllGlobalParameters();
    }

    /**
     * Returned to the client as a JSON object keyed by the enum constants.
     */
    @GetMapping("systemParameters")
    public Map<SystemParameters, Object> getSystemParameters()
    {
        return systemParameter.getSystemParameters();
    }

    /**
     * The unannotated ConfigId is bound by Spring as a model attribute from request parameters. A
     * model counts as in use if it is the default print model or the configuration service reports
     * it. For example, with default print model 5, id 5 gives true.
     */
    @GetMapping("isModelInUse")
    public boolean isEslModelInUse(ConfigId modelId)
    {
        // A null default print model means no print use, and the id comparison is skipped.
        boolean usedByPrint = printerConfigurationService.getDefaultPrintModel() != null && printerConfigurationService.getDefaultPrintModel().getModel() == modelId.getId();
        // Because of short-circuiting, the configuration service is asked only when the print
        // model did not match.
        return usedByPrint || eslConfigService.isModelInUse(modelId);
    }

    /**
     * Reuses the single-model check for each model in the body. Results are keyed by model name,
     * so models that share a name keep only the last result.
     */
    @PostMapping("isModelslInUse")
    public Map<String, Boolean> isModelsInUse(@RequestBody List<ESLModel> models)
    {
        Map<String, Boolean> inUseMap = new HashMap<>();
        for (ESLModel model : models)
        {
            inUseMap.put(model.getName(), isEslModelInUse(model.getId()));
        }
        return inUseMap;
    }

    /**
     * The type ids in the body choose which linked labels are refreshed; an empty set chooses
     * none.
     */
    @PostMapping("forceUpdate")
    public void forceUpdate(@RequestBody Set<Integer> eslTypes)
    {
        try
        {
            // Keeps the linked labels whose type id is in the set and rebuilds each barcode as an
            // ESLBarcode. For example, types {3} over labels of types 3, 3 and 7 sends two
            // barcodes.
            List<ESLBarcode> eslsToUpdate = eslSubsetService.getSubset(null, ESLSubset.ALL_LINKED, false).stream()
                .filter(esl -> eslTypes.contains(esl.getPLTypeId()))
                .map(ValidESLBarcode::getBarcode)
                .map(ESLBarcode::new)
                .collect(Collectors.toList());
            pricerLabelService.forceUpdate(eslsToUpdate);
        }
        catch (RemoteException | InvalidBarcodeException | UnknownDeviceTypeException e)
        {
            // The error is logged with its message only and not rethrown, so the client gets 200
            // even when the update failed.
            log.error("L45495 : Error in esl-api controller when calling forceUpdate " + e.getMessage());
        }
    }

    @PostMapping("printStickers")
    public void printStickers(@RequestBody PrintBatch batch, @RequestParam boolean saveStickers)
    {
        try
        {
            // saveStickers is forwarded unchanged to the stickers service.
            stickersService.printStickers(batch, saveStickers);
        }
        catch (PrintStickersException e)
        {
            // A print failure is logged and swallowed, so the client gets 200 either way.
            log.error("L45496 : Error when printing stickers " + e.getMessage());
        }
    }

    @GetMapping("deviceCapabilitiesValidation")
    public boolean isDeviceTypeSupported(@RequestParam ESLBarcode barcode)
    {
        try
        {
            // If validating the barcode or the lookup throws InvalidBarcodeException, the endpoint
            // logs it and answers false, so an invalid barcode looks the same as an unsupported
            // type.
            return devCap.isDeviceTypeSupported(new ValidESLBarcode(barcode));
        }
        catch (InvalidBarcodeException e)
        {
            log.error("L45503 : Invalid bar code in eslconfigcontroller : " + e.getMessage());
            return false;
        }
    }

    @PostMapping("getFileContent")
    public FileContentWrapper getFileContent(@RequestBody FileWrapper file)
    {
        FileContentWrapper returnFile = fileService.getFile(file);

        // A missing file produces a placeholder instead of an empty response: an Image-typed
        // wrapper built from the literal "empty" and empty strings, with null as the last content
        // argument.
        if (returnFile == null)
        {
            FileWrapper fileWrapper = new FileWrapper(FileType.Image, "empty", "");
            return new FileContentWrapper(fileWrapper, "", null);
        }
        else
        {
            return returnFile;
        }
    }

    @GetMapping("configVersion")
    public Long getConfigVersion()
    {
        // The version number comes straight from the configuration service, boxed as a Long.
        return this.eslConfigService.getConfigVersion();
    }
}
