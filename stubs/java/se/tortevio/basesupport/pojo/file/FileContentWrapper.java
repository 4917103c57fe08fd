// Stand-in for the ESL server's class (not rebuilt here): a stored file with its content.
package se.tortevio.basesupport.pojo.file;

import java.util.Date;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@NoArgsConstructor
public class FileContentWrapper extends FileWrapper {
    private String contentType;
    private Date modified;
    private byte[] data;

    public FileContentWrapper(FileType type, String name, String contentType, Date modified, String description, byte[] data) {
        super(type, name, description);
        this.contentType = contentType;
        this.modified = modified;
        this.data = data;
    }

    public FileContentWrapper(FileWrapper file, String contentType, byte[] data) {
        this(file.getType(), file.getName(), contentType, new Date(), file.getDescription(), data);
    }
}
