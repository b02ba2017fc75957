/*
 * Holds a bilingual informational item with titles, subtitles, descriptions, images, a link and a
 * sort order, built either from explicit values or from a key/value map. The map constructor fills
 * the object only when the map's isActive value is true; otherwise every field keeps its default
 * and isActive stays false. Because the class implements Serializable, serializing an instance
 * also serializes the image list, so the list's elements must be serializable too.
 */
package cr.co.ucr.miocimar.models;

import com.google.firebase.Timestamp;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class MFInformation implements Serializable {

    private String descriptionTextEN;
    private String descriptionTextES;
    private List<MFImage> imagesValues;
    /**
     * Defaults to false, which is how an object built from an inactive map can be recognized.
     */
    private boolean isActive = false;

    private boolean sendPushNotification;
    private String subtitleEN;
    private String subtitleES;
    private String titleEN;
    private String titleES;
    private String link;
    /**
     * Sort order: 10 when an active map has no "order" key, and 0 when never set.
     */
    private long order;

    /**
     * Leaves all strings and the image list null.
     */
    public MFInformation(){}

    /**
     * Sets every field except link and order, so order stays 0 and link stays null.
     */
    public MFInformation(String descriptionTextEN, String descriptionTextES,
                         List<MFImage> imagesValues,
                         boolean isActive, Timestamp timestamp, boolean sendPushNotification,
                         String subtitleEN, String subtitleES, String titleEN,
                         String titleES) {
        this.descriptionTextEN = descriptionTextEN;
        this.descriptionTextES = descriptionTextES;
        this.imagesValues = imagesValues;
        this.isActive = isActive;
        this.sendPushNotification = sendPushNotification;
        this.subtitleEN = subtitleEN;
        this.subtitleES = subtitleES;
        this.titleEN = titleEN;
        this.titleES = titleES;
    }

    public MFInformation(Map<String, Object> map, List<MFImage> mfImageList) {
        // Unboxes the isActive value, so a missing key or a null value throws, and a non-Boolean
        // value fails the cast.
        if (  (boolean)map.get("isActive")){
            this.setDescriptionTextEN((String)map.get("descriptionTextEN"));
            this.setDescriptionTextES((String)map.get("descriptionTextES"));
            this.setSubtitleEN((String)map.get("subtitleEN"));
            this.setSubtitleES((String)map.get("subtitleES"));
            this.setTitleEN((String)map.get("titleEN"));
            this.setTitleES((String)map.get("titleES"));
            this.setLink((String)map.get("link"));
            // Stores the caller's list reference itself rather than a copy.
            this.setImagesValues(mfImageList);
            // The stored value must be a Long, because the cast unboxes it and another boxed
            // number type fails; for example, a map with no "order" key gives order 10.
            if(map.containsKey("order"))
                this.setOrder((long) map.get("order"));
            else
                this.setOrder(10L);
            // sendPushNotification is not read from the map, so it stays false.
            this.setActive(true);
        }
    }

    public String getDescriptionTextEN() {
        return descriptionTextEN;
    }

    public void setDescriptionTextEN(String descriptionTextEN) {
        this.descriptionTextEN = descriptionTextEN;
    }

    public String getDescriptionTextES() {
        return descriptionTextES;
    }

    public void setDescriptionTextES(String descriptionTextES) {
        this.descriptionTextES = descriptionTextES;
    }

    public List<MFImage> getImagesValues() {
        return imagesValues;
    }

    public void setImagesValues(List<MFImage> imagesValues) {
        this.imagesValues = imagesValues;
    }

    public boolean isActive() {
        return isActive;
    }

    public void setActive(boolean active) {
        isActive = active;
    }

    public boolean isSendPushNotification() {
        return sendPushNotification;
    }

    public void setSendPushNotification(boolean sendPushNotification) {
        this.sendPushNotification = sendPushNotification;
    }

    public String getSubtitleEN() {
        return subtitleEN;
    }

    public void setSubtitleEN(String subtitleEN) {
        this.subtitleEN = subtitleEN;
    }

    public String getSubtitleES() {
        return subtitleES;
    }

    public void setSubtitleES(String subtitleES) {
        this.subtitleES = subtitleES;
    }

    public String getTitleEN() {
        return titleEN;
    }

    public void setTitleEN(String titleEN) {
        this.titleEN = titleEN;
    }

    public String getTitleES() {
        return titleES;
    }

    public void setTitleES(String titleES) {
        this.titleES = titleES;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public long getOrder() {
        return order;
    }

    public void setOrder(long order) {
        this.order = order;
    }
}
