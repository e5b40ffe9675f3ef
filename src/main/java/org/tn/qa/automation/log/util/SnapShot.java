/*
 * Captures the whole screen at construction time and keeps the moment of capture, then writes the
 * image on demand as a jpg under the report snapshot folder. The constructor sets the timestamp
 * before it tries the capture, so getTimestamp works even when no image was taken. save builds the
 * file name from that timestamp and remembers the path for getSnapshotPath.
 */
package org.tn.qa.automation.log.util;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.imageio.ImageIO;

import org.tn.qa.automation.config.Path;
import org.tn.qa.automation.data.config.BrowserCompatTest;
import org.tn.qa.automation.log.ILogger;
import org.tn.qa.automation.log.Logger;

/**
 * Full screen capture taken at construction time, which can be saved as a jpg file.
 */
public class SnapShot {
    private static ILogger   logger        = Logger.getLogger();

    /**
     * The formatted value becomes the file name in save, so a capture is saved as a name of the
     * form yyyy-MM-dd HH.mm.ss.SSS.jpg.
     */
    private static SimpleDateFormat moDateFormat = new SimpleDateFormat(
            "yyyy-MM-dd HH.mm.ss.SSS");

    /**
     * Captured screen image; stays null for mobile tests.
     */
    private BufferedImage moImage;

    public BufferedImage getImage() {
        return moImage;
    }

    public void setImage(BufferedImage image) {
        this.moImage = image;
    }

    private Date         moTimestamp;

    public Date getTime() {
        return moTimestamp;
    }
    
    public String getTimestamp(){
    	  return moDateFormat.format(moTimestamp);
    	}

    public void setTime(Date timestamp) {
        this.moTimestamp = timestamp;
    }

    private String msImagePath;

    public SnapShot() {
        try {
            moTimestamp = new java.util.Date();
            Dimension size = Toolkit.getDefaultToolkit().getScreenSize();
            // no desktop capture when running mobile tests
            if(!BrowserCompatTest.getMobileType().equals(BrowserCompatTest.PROTYPE.MOBILE)){
            	// The capture rectangle runs from the origin to the full toolkit screen size, with
            	// the double width and height cut down to int.
            	moImage = new Robot().createScreenCapture(new Rectangle(0, 0,
                    (int) size.getWidth(), (int) size.getHeight()));
            }
        } catch (Exception e) {
        	// Any failure here, such as no display being available, is only logged; moImage stays
        	// null while the timestamp is kept.
        	logger.error("Failed to snapShot screen.",e);
        }
    }

    /**
     * Saves the image as a jpg in the report snapshot folder, named after the timestamp.
     */
    public String save() {
        try {
        	// The path is assigned before the write, so after an IOException getSnapshotPath still
        	// returns the attempted path even though save returns null.
        	msImagePath = Path.getReportSnapshotPath() + getTimestamp() + ".jpg";
            ImageIO.write(moImage, "jpg", new File(msImagePath));
        } catch (IOException e) {
        	logger.error("Failed to save snapshot file.",e);
            return null;
        }

        return msImagePath;
    }
    
    public void setSnapshotPath(String psImagePath) {
        this.msImagePath = psImagePath;
    }
    
    public String getSnapshotPath() {
        return msImagePath;
    }

}
