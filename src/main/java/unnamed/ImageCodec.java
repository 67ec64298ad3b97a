/*
 * Encodes images as JPEG at a chosen quality and decodes image bytes back, using one JPEG
 * ImageWriter and its parameters held in static fields. The static block takes the first writer
 * registered for the jpeg suffix and turns off ImageIO's disk cache, so streams are buffered in
 * memory.
 */
package unnamed;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Iterator;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;

public final class ImageCodec {
	private static ImageWriter writer;
	private static ImageWriteParam writeParam;

	static {
		ImageIO.setUseCache(false);
		Iterator imageWritersBySuffix = ImageIO.getImageWritersBySuffix("jpeg");
		(ImageCodec.writeParam = (ImageCodec.writer = (ImageWriter) imageWritersBySuffix.next())
				.getDefaultWriteParam()).setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
		// A quality can only be set under the explicit compression mode chosen just above;
		// otherwise setCompressionQuality throws.
		ImageCodec.writeParam.setCompressionQuality(1.0F);
	}

	public static byte[] encodeJpeg(BufferedImage image, float quality) {
		try {
			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			ImageOutputStream stream2 = ImageIO.createImageOutputStream(stream);
			// The shared writer gets a fresh in-memory output and the requested quality on every
			// call.
			ImageCodec.writer.setOutput(stream2);
			ImageCodec.writeParam.setCompressionQuality(quality);
			ImageCodec.writer.write(null, new IIOImage(image, null, null), ImageCodec.writeParam);
			// Closing flushes the image stream into the byte array before it is read.
			stream2.close();
			return stream.toByteArray();
		} catch (IOException e) {
			e.printStackTrace();
			return new byte[0];
		}
	}

	public static BufferedImage decodeImage(byte[] bytes, int offset, int length) {
		try {
			BufferedImage image;
			if ((image = ImageIO
					.read(new ByteArrayInputStream(bytes, offset, length))) == null) {
				// ImageIO.read returns null when no reader recognises the data, and this gives the
				// same null result as a read error.
				throw new IOException("Read fails");
			}
			return image;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
}
