// Stand-in for the ESL server's class (not rebuilt here): does its work for real on this machine's
// files, at the paths given; stopping and restarting only set the server's activity flag.
package se.tortevio.autotest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import lombok.RequiredArgsConstructor;
import org.springframework.stereotype.Service;
import org.springframework.util.FileSystemUtils;

import se.tortevio.pricerlabel.ServerActivityService;

@Service
@RequiredArgsConstructor
public class ServerTestService {
    private final ServerActivityService serverActivityService;
    private final Map<Path, Path> freshState = new LinkedHashMap<>();

    public boolean stopServer() {
        serverActivityService.setServerActive(false);
        return true;
    }

    public boolean restartServer() {
        serverActivityService.setServerActive(true);
        return true;
    }

    public boolean uploadFile(String targetFilePath, byte[] content) throws IOException {
        Path target = Paths.get(targetFilePath).toAbsolutePath();
        Files.createDirectories(target.getParent());
        Files.write(target, content == null ? new byte[0] : content);
        return true;
    }

    // A PFI message file names the header, the data file to import and the file to write the result to.
    public boolean uploadPfiMessageFile(String pfiHeader, String messageFilePath, String dataFilePath, String resultFilePath) throws IOException {
        String message = String.join(System.lineSeparator(), pfiHeader, dataFilePath, resultFilePath) + System.lineSeparator();
        return uploadFile(messageFilePath, message.getBytes());
    }

    public boolean fileExists(String filePath) {
        return Files.exists(Paths.get(filePath));
    }

    public List<String> listFiles(String filePath) throws IOException {
        try (Stream<Path> files = Files.list(Paths.get(filePath))) {
            return files.map(file -> file.getFileName().toString()).sorted().collect(Collectors.toList());
        }
    }

    public boolean deleteFile(String filePath) throws IOException {
        return Files.deleteIfExists(Paths.get(filePath));
    }

    public long fileLength(String filePath) throws IOException {
        return Files.size(Paths.get(filePath));
    }

    public byte[] downloadFile(String filePath) throws IOException {
        return Files.readAllBytes(Paths.get(filePath));
    }

    public String getEnvVariable(String name) {
        return System.getenv(name);
    }

    public boolean checkIfEnvVariableExist(String name) {
        return System.getenv(name) != null;
    }

    // Zips the files of logDir changed since the given time (ms) into logDir/zipFilename.
    public byte[] zipAndDownloadLogFiles(String logDir, String zipFilename, long since) throws IOException {
        Path zip = Paths.get(logDir).resolve(zipFilename);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(bytes); Stream<Path> files = Files.list(Paths.get(logDir))) {
            for (Path file : files.filter(Files::isRegularFile).filter(file -> !file.equals(zip)).collect(Collectors.toList())) {
                if (Files.getLastModifiedTime(file).toMillis() >= since) {
                    out.putNextEntry(new ZipEntry(file.getFileName().toString()));
                    Files.copy(file, out);
                    out.closeEntry();
                }
            }
        }
        Files.write(zip, bytes.toByteArray());
        return bytes.toByteArray();
    }

    public boolean deleteLogFiles(String logDir) throws IOException {
        try (Stream<Path> files = Files.list(Paths.get(logDir))) {
            for (Path file : files.filter(file -> file.getFileName().toString().contains(".log")).collect(Collectors.toList())) {
                Files.delete(file);
            }
        }
        return true;
    }

    public String getConfigValue(String filePath, String parameter) throws IOException {
        return loadProperties(Paths.get(filePath)).getProperty(parameter);
    }

    public boolean setConfigValue(String filePath, String parameter, String value) throws IOException {
        Path file = Paths.get(filePath);
        Properties properties = Files.exists(file) ? loadProperties(file) : new Properties();
        properties.setProperty(parameter, value);
        try (OutputStream out = Files.newOutputStream(file)) {
            properties.store(out, null);
        }
        return true;
    }

    public synchronized boolean saveFreshState(List<String> directories) throws IOException {
        freshState.clear();
        for (String directory : directories) {
            Path copy = Files.createTempDirectory("fresh-state");
            FileSystemUtils.copyRecursively(Paths.get(directory), copy);
            freshState.put(Paths.get(directory), copy);
        }
        return true;
    }

    public synchronized boolean resetFiles() throws IOException {
        if (freshState.isEmpty()) {
            return false;
        }
        for (Map.Entry<Path, Path> directory : freshState.entrySet()) {
            FileSystemUtils.deleteRecursively(directory.getKey());
            FileSystemUtils.copyRecursively(directory.getValue(), directory.getKey());
        }
        return true;
    }

    // The lines of the log after the last line that holds the mark, or all lines without a mark.
    public List<String> getLogMessages(String log, String mark) throws IOException {
        List<String> lines = Files.readAllLines(Paths.get(log));
        if (mark == null) {
            return lines;
        }
        for (int i = lines.size() - 1; i >= 0; i--) {
            if (lines.get(i).contains(mark)) {
                return new ArrayList<>(lines.subList(i + 1, lines.size()));
            }
        }
        return lines;
    }

    public String getLogDate() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date());
    }

    private Properties loadProperties(Path file) throws IOException {
        Properties properties = new Properties();
        try (InputStream in = Files.newInputStream(file)) {
            properties.load(in);
        }
        return properties;
    }
}
