// Part of the ESL server stand-ins: reads their starting data from stubs/esl-server-data.json.
package se.tortevio.stub;

import java.io.IOException;
import java.io.InputStream;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import org.springframework.stereotype.Component;

@Component
public class StubData {
    private final ObjectMapper mapper = new ObjectMapper();
    private final JsonNode root;

    public StubData() throws IOException {
        try (InputStream in = getClass().getResourceAsStream("/esl-server-data.json")) {
            root = mapper.readTree(in);
        }
    }

    public <T> T get(String field, Class<T> type) {
        return mapper.convertValue(root.get(field), type);
    }

    public <T> T get(String field, TypeReference<T> type) {
        return mapper.convertValue(root.get(field), type);
    }
}
