// Stand-in for the ESL server's class (not rebuilt here): the server's activity flag.
package se.tortevio.pricerlabel;

import lombok.Getter;
import lombok.Setter;
import org.springframework.stereotype.Service;

@Service
public class ServerActivityService {
    @Getter
    @Setter
    private volatile boolean serverActive = true;
}
