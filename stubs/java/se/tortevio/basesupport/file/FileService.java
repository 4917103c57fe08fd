// Stand-in for the ESL server's class (not rebuilt here): keeps files in memory, by type and name.
package se.tortevio.basesupport.file;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

import org.springframework.stereotype.Service;

import se.tortevio.basesupport.pojo.file.FileContentWrapper;
import se.tortevio.basesupport.pojo.file.FileType;
import se.tortevio.basesupport.pojo.file.FileWrapper;

@Service
public class FileService {
    private final Map<FileType, Map<String, FileContentWrapper>> files = new ConcurrentHashMap<>();

    public boolean storeFile(FileContentWrapper file) {
        if (file.getType() == null || file.getName() == null || file.getData() == null) {
            return false;
        }
        files.computeIfAbsent(file.getType(), type -> new ConcurrentHashMap<>()).put(file.getName(), file);
        return true;
    }

    public FileContentWrapper getFile(FileType type, String name) {
        return files.getOrDefault(type, Map.of()).get(name);
    }

    public FileContentWrapper getFile(FileWrapper file) {
        return getFile(file.getType(), file.getName());
    }

    public List<FileWrapper> getFileList(FileType type, String filter) {
        return files.getOrDefault(type, Map.of()).values().stream()
            .map(file -> new FileWrapper(file.getType(), file.getName(), file.getDescription()))
            .collect(Collectors.toList());
    }

    public void deleteFile(FileWrapper file) {
        files.getOrDefault(file.getType(), new ConcurrentHashMap<>()).remove(file.getName());
    }

    // A stored image is valid when its bytes can be read as an image.
    public boolean validateFile(FileWrapper file) {
        FileContentWrapper stored = getFile(file);
        try {
            return stored != null && ImageIO.read(new ByteArrayInputStream(stored.getData())) != null;
        } catch (IOException e) {
            return false;
        }
    }
}
