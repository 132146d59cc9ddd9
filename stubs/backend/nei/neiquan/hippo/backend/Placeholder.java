// Stand-in for the app's backend (part of the HTTP stand-in in this package): the plain pictures the
// image store holds for the images the seed data names (banners, goods, avatars), one flat colour
// each, made from the key.
package nei.neiquan.hippo.backend;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

final class Placeholder {

    private Placeholder() {
    }

    static byte[] png(String key) {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int rgb = 0x808080 | (key.hashCode() & 0x7f7f7f);
        for (int y = 0; y < 64; y++) {
            for (int x = 0; x < 64; x++) {
                img.setRGB(x, y, rgb);
            }
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
