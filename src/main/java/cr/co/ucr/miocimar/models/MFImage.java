package cr.co.ucr.miocimar.models;

import java.io.Serializable;

/**
 * An image of an MFInformation. Serializable, since it travels inside MFInformation in a Bundle.
 */
public class MFImage implements Serializable {

    private String url;

    public MFImage(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
