// Stand-in for the ESL server's class (not rebuilt here): names a stored file.
package se.tortevio.basesupport.pojo.file;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class FileWrapper {
    private FileType type;
    private String name;
    private String description;
}
