// Stand-in for the ESL server's class (not rebuilt here): the labels of the data file. No label
// answers here, so requests and updates go into the stand-in's queues.
package se.tortevio.pricerlabel.service;

import java.rmi.RemoteException;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

import com.fasterxml.jackson.core.type.TypeReference;
import lombok.Data;
import lombok.extern.slf4j.Slf4j;
import org.springframework.stereotype.Service;

import se.tortevio.basesupport.pojo.exception.InvalidBarcodeException;
import se.tortevio.basesupport.pojo.exception.LinkError;
import se.tortevio.basesupport.pojo.general.ChecksumResult;
import se.tortevio.basesupport.pojo.general.ChecksumState;
import se.tortevio.basesupport.pojo.labelinfo.ESLBarcode;
import se.tortevio.basesupport.pojo.labelinfo.ValidESLBarcode;
import se.tortevio.basesupport.pojo.poster.PosterItem;
import se.tortevio.basesupport.pojo.transmission.TransmissionPriority;
import se.tortevio.esl.item.ItemService;
import se.tortevio.esl.type.DeviceCapabilityReader;
import se.tortevio.esl.type.UnknownDeviceTypeException;
import se.tortevio.pricerlabel.plproductmanagement.ESLConfigurationService;
import se.tortevio.serverapi.ec.ConfigId;
import se.tortevio.stub.StubData;

@Slf4j
@Service
public class PricerLabelService {
    private final Map<String, Label> labels = new ConcurrentHashMap<>();
    private final List<String> updateQueue = new CopyOnWriteArrayList<>();
    private final Map<Long, ChecksumState> checksumRequests = new ConcurrentHashMap<>();
    private final AtomicLong requestIds = new AtomicLong();
    private final Map<String, String> irKeys = new ConcurrentHashMap<>();
    private final DeviceCapabilityReader deviceCapabilityReader;
    private final ESLConfigurationService eslConfigurationService;
    private final ItemService itemService;

    public PricerLabelService(StubData data, DeviceCapabilityReader deviceCapabilityReader,
                              ESLConfigurationService eslConfigurationService, ItemService itemService) {
        data.get("labels", new TypeReference<List<Label>>() {}).forEach(label -> labels.put(label.getBarcode().getBarcode(), label));
        this.deviceCapabilityReader = deviceCapabilityReader;
        this.eslConfigurationService = eslConfigurationService;
        this.itemService = itemService;
    }

    @Data
    public static class Label {
        private ValidESLBarcode barcode;
        private Integer model;
        private Integer firmwareVersion;
        private short hardwareRevision;
        private List<PosterItem> items;
    }

    public Collection<Label> getLabels() {
        return labels.values();
    }

    public Label getLabel(ValidESLBarcode barcode) {
        return labels.get(barcode.getBarcode());
    }

    public void forceUpdate(List<ESLBarcode> barcodes) throws RemoteException, InvalidBarcodeException, UnknownDeviceTypeException {
        for (ESLBarcode barcode : barcodes) {
            forcedUpdate(supported(new ValidESLBarcode(barcode)), TransmissionPriority.Update);
        }
    }

    public void forcedUpdate(ValidESLBarcode barcode, TransmissionPriority priority) {
        updateQueue.add(barcode.getBarcode());
        log.info("L90002 : {} update queued for label {}", priority, barcode.getBarcode());
    }

    public ChecksumResult verifyChecksum(ValidESLBarcode barcode, int page, boolean force) {
        return newRequest(barcode);
    }

    public ChecksumResult verifyLedState(ValidESLBarcode barcode, boolean active) {
        return newRequest(barcode);
    }

    public ChecksumState getChecksumRequestState(Long requestId) throws RemoteException {
        ChecksumState state = checksumRequests.get(requestId);
        if (state == null) {
            throw new RemoteException("Unknown checksum request: " + requestId);
        }
        return state;
    }

    public ConfigId getModelIdForLinkedESL(ValidESLBarcode barcode) throws UnknownDeviceTypeException {
        Label label = getLabel(supported(barcode));
        return label == null || label.getModel() == null ? null : new ConfigId(label.getModel());
    }

    // Links the items to the label, which then shows the given model.
    public void updatePosterItems(List<PosterItem> items, ESLBarcode barcode, ConfigId modelId)
    throws RemoteException, LinkError, InvalidBarcodeException, UnknownDeviceTypeException {
        ValidESLBarcode esl = supported(new ValidESLBarcode(barcode));
        eslConfigurationService.getModel(modelId);
        for (PosterItem item : items) {
            if (itemService.getItem(item.getItemId()) == null) {
                throw new LinkError("Unknown item: " + item.getItemId());
            }
        }
        Label label = labels.computeIfAbsent(esl.getBarcode(), code -> new Label());
        label.setBarcode(esl);
        label.setModel(modelId.getId());
        label.setItems(items);
    }

    public String insertIRKey(String barcode, String trxGroup) throws RemoteException, InvalidBarcodeException, UnknownDeviceTypeException {
        supported(new ValidESLBarcode(barcode));
        irKeys.put(barcode, trxGroup);
        return "IR key of " + barcode + " inserted in transceiver group " + trxGroup;
    }

    public String removeIRKey(String barcode, String trxGroup) throws RemoteException, InvalidBarcodeException, UnknownDeviceTypeException {
        supported(new ValidESLBarcode(barcode));
        if (!irKeys.remove(barcode, trxGroup)) {
            throw new RemoteException("No IR key of " + barcode + " in transceiver group " + trxGroup);
        }
        return "IR key of " + barcode + " removed from transceiver group " + trxGroup;
    }

    private ChecksumResult newRequest(ValidESLBarcode barcode) {
        long requestId = requestIds.incrementAndGet();
        checksumRequests.put(requestId, ChecksumState.PENDING);
        return new ChecksumResult(requestId, barcode.getBarcode());
    }

    private ValidESLBarcode supported(ValidESLBarcode barcode) throws UnknownDeviceTypeException {
        if (!deviceCapabilityReader.isDeviceTypeSupported(barcode)) {
            throw new UnknownDeviceTypeException("Unknown device type: " + barcode.getPLTypeId());
        }
        return barcode;
    }
}
