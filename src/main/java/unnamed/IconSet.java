package unnamed;

import javax.microedition.lcdui.Image;

/**
 * Holder of public image fields, all null until assigned; imageFrames is the only array.
 */
public final class IconSet {

    public Image logoImage, imageFrames[], footImage, headImage,
            barImage, lineImage, selLineImage, yellowImage,
            blueImage, redImage, backImage, vScrollImage,
            hScrollImage, selImage, volumeImage, bookshelfImage;

    public IconSet() {
        this.logoImage = null;
        this.imageFrames = null;
        this.footImage = null;
        this.headImage = null;
        this.barImage = null;
        this.lineImage = null;
        this.selLineImage = null;
        this.yellowImage = null;
        this.blueImage = null;
        this.redImage = null;
        this.backImage = null;
        this.vScrollImage = null;
        this.hScrollImage = null;
        this.selImage = null;
        this.volumeImage = null;
        this.bookshelfImage = null;
    }
}
