// Stand-in for the ESL server's class (not rebuilt here): keeps the posted images of items, in memory.
package se.tortevio.esl.imageapi;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

import lombok.RequiredArgsConstructor;
import org.springframework.stereotype.Service;

import se.tortevio.basesupport.pojo.globalenum.PostImageResult;
import se.tortevio.basesupport.pojo.globalenum.ResizePolicy;
import se.tortevio.basesupport.util.ImageUtilsImpl.ImageParseException;
import se.tortevio.esl.item.ItemService;

@Service
@RequiredArgsConstructor
public class ImageApiService {
    private final ItemService itemService;
    private final Map<String, byte[]> images = new ConcurrentHashMap<>();

    public PostImageResult postImage(String itemId, byte page, byte[] image, ResizePolicy resize, Long updateTime) throws ImageParseException {
        try {
            if (ImageIO.read(new ByteArrayInputStream(image)) == null) {
                throw new ImageParseException("Not an image");
            }
        } catch (IOException e) {
            throw new ImageParseException(e.getMessage());
        }
        if (itemService.getItem(itemId) == null) {
            return PostImageResult.ITEM_NOT_FOUND;
        }
        images.put(itemId + "/" + page, image);
        return PostImageResult.OK;
    }
}
