/*
 * Round-trips a picture, red on the left half and blue on the right, through ImageCodec's JPEG
 * encoder and decoder, checking size, colours away from the seam and that higher quality yields
 * more bytes; bytes that are no image decode to null.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;

import org.junit.Test;

public class ImageCodecTest {
  @Test
  public void encodesToJpegAndDecodesBack() {
    BufferedImage picture = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
    Graphics g = picture.getGraphics();
    g.setColor(Color.RED);
    g.fillRect(0, 0, 32, 48);
    g.setColor(Color.BLUE);
    g.fillRect(32, 0, 32, 48);
    byte[] jpeg = ImageCodec.encodeJpeg(picture, 0.5F);
    // The first two bytes must be 0xFFD8, the JPEG start-of-image marker.
    assertEquals(0xFFD8, (jpeg[0] & 0xFF) << 8 | jpeg[1] & 0xFF);
    BufferedImage decoded = ImageCodec.decodeImage(jpeg, 0, jpeg.length);
    assertEquals(64, decoded.getWidth());
    assertEquals(48, decoded.getHeight());
    // Both sample points lie 24 pixels from the colour boundary at x=32, so artifacts along the
    // seam cannot fail the check.
    assertNear(Color.RED, decoded.getRGB(8, 24));
    assertNear(Color.BLUE, decoded.getRGB(56, 24));
    assertTrue(ImageCodec.encodeJpeg(picture, 1.0F).length > ImageCodec.encodeJpeg(picture, 0.1F).length);
  }

  private static void assertNear(Color expected, int rgb) {
    Color actual = new Color(rgb);
    // The tolerance is a sum of absolute channel differences under 60; for example (230,20,10)
    // against pure red gives 25+20+10=55 and passes.
    assertTrue(actual.toString(), Math.abs(actual.getRed() - expected.getRed()) + Math.abs(actual.getGreen() - expected.getGreen())
        + Math.abs(actual.getBlue() - expected.getBlue()) < 60);
  }

  @Test
  public void bytesThatAreNoImageGiveNull() {
    assertNull(ImageCodec.decodeImage("no image".getBytes(), 0, 8));
  }
}
