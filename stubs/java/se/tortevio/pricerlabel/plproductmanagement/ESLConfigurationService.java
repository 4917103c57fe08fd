// Stand-in for the ESL server's class (not rebuilt here): the ESL configuration, in memory.
package se.tortevio.pricerlabel.plproductmanagement;

import java.rmi.RemoteException;
import java.util.List;

import org.springframework.stereotype.Service;

import se.tortevio.eslconfig.configpojo.ESLModel;
import se.tortevio.eslconfig.configpojo.ESLProduct;
import se.tortevio.eslconfig.factories.ESLConfig;
import se.tortevio.serverapi.ec.ConfigId;
import se.tortevio.serverapi.exception.ApiConstraintViolationException;
import se.tortevio.stub.StubData;

@Service
public class ESLConfigurationService {
    private ESLConfig config;
    private long configVersion = 1;

    public ESLConfigurationService(StubData data) {
        config = data.get("eslConfig", ESLConfig.class);
    }

    public synchronized ESLConfig getFullConfig() {
        return config;
    }

    public synchronized void storeFullConfig(ESLConfig eslConfig) throws ApiConstraintViolationException {
        for (ESLProduct product : eslConfig.getProducts()) {
            checkModel(eslConfig, product);
        }
        config = eslConfig;
        configVersion++;
    }

    public synchronized void updateEslConfig(ESLProduct product, boolean notifyClients) throws ApiConstraintViolationException {
        checkModel(config, product);
        config.getProducts().removeIf(existing -> existing.getId().equals(product.getId()));
        config.getProducts().add(product);
        configVersion++;
    }

    public synchronized void removeEslProduct(ESLProduct product) throws ApiConstraintViolationException {
        if (!config.getProducts().removeIf(existing -> existing.getId().equals(product.getId()))) {
            throw new ApiConstraintViolationException("Unknown product: " + product.getId());
        }
        configVersion++;
    }

    public synchronized boolean isModelInUse(ConfigId modelId) {
        return config.getProducts().stream().anyMatch(product -> modelId.equals(product.getModel()));
    }

    public synchronized Long getConfigVersion() {
        return configVersion;
    }

    public synchronized ESLModel getModel(ConfigId modelId) throws RemoteException {
        return config.getModels().stream().filter(model -> model.getId().equals(modelId)).findFirst()
            .orElseThrow(() -> new RemoteException("Unknown model: " + modelId));
    }

    public synchronized List<ESLModel> getAllModels() {
        return config.getModels();
    }

    private void checkModel(ESLConfig eslConfig, ESLProduct product) throws ApiConstraintViolationException {
        if (eslConfig.getModels().stream().noneMatch(model -> model.getId().equals(product.getModel()))) {
            throw new ApiConstraintViolationException("Product " + product.getName() + " uses an unknown model: " + product.getModel());
        }
    }
}
