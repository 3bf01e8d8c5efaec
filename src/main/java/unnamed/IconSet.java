package unnamed;

import javax.microedition.lcdui.Image;

/**
 * Holder of public image fields, all null until assigned; imageFrames is the only array.
 */
public final class IconSet {

    public Image image1, imageFrames[], image3, image4,
            image5, image6, image7, image8,
            image9, image10, image11, image12,
            image13, image14, image15, image16;

    public IconSet() {
        this.image1 = null;
        this.imageFrames = null;
        this.image3 = null;
        this.image4 = null;
        this.image5 = null;
        this.image6 = null;
        this.image7 = null;
        this.image8 = null;
        this.image9 = null;
        this.image10 = null;
        this.image11 = null;
        this.image12 = null;
        this.image13 = null;
        this.image14 = null;
        this.image15 = null;
        this.image16 = null;
    }
}
