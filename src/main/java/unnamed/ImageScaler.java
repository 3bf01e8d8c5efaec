package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Stretches an image to a given size by nearest-neighbour sampling, columns first, then rows.
 * Used for the background (mode 1) and the header and footer bars (mode 0); both modes stretch
 * the same way.
 */
public final class ImageScaler {

	public final Image scaleImage(Image src, int width, int height, int mode) {
		int srcWidth = src.getWidth();
		int srcHeight = src.getHeight();
		Image stretched = Image.createImage(width, srcHeight);
		Graphics g = stretched.getGraphics();
		int step = (srcWidth << 16) / width;
		int offset = step / 2;
		for (int pos = 0; pos < width; ++pos) {
			g.setClip(pos, 0, 1, srcHeight);
			g.drawImage(src, pos - (offset >> 16), 0, Graphics.TOP | Graphics.LEFT);
			offset += step;
		}
		Image scaled = Image.createImage(width, height);
		g = scaled.getGraphics();
		step = (srcHeight << 16) / height;
		offset = step / 2;
		for (int pos = 0; pos < height; ++pos) {
			g.setClip(0, pos, width, 1);
			g.drawImage(stretched, 0, pos - (offset >> 16), Graphics.TOP | Graphics.LEFT);
			offset += step;
		}
		return scaled;
	}
}
