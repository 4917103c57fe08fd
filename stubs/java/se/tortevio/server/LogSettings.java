// Stand-in for the ESL server's class (not rebuilt here): the server's log settings.
package se.tortevio.server;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class LogSettings {
    private String level;
}
