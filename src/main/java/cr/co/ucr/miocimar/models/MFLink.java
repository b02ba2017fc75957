/*
 * Holds a bilingual link title, a URL, an active flag and a sort order.
 */
package cr.co.ucr.miocimar.models;

public class MFLink {

    private boolean isAcive;
    private String titleES;
    private String titleEN;
    private String url;
    private long order;

    /**
     * New links start inactive with order 10, the same default MFInformation uses when an active
     * map has no "order" key.
     */
    public  MFLink(){
        isAcive = false;
        order = 10;
    }

    /**
     * Order is fixed at 10 here; only setOrder changes it.
     */
    public MFLink(boolean isAcive, String titleES, String titleEN, String url) {
        this.order = 10;
        this.isAcive = isAcive;
        this.titleES = titleES;
        this.titleEN = titleEN;
        this.url = url;
    }

    /**
     * Stays false unless it is passed in or set.
     */
    public boolean isAcive() {
        return isAcive;
    }

    public void setAcive(boolean acive) {
        isAcive = acive;
    }

    public String getTitleES() {
        return titleES;
    }

    public void setTitleES(String titleES) {
        this.titleES = titleES;
    }

    public String getTitleEN() {
        return titleEN;
    }

    public void setTitleEN(String titleEN) {
        this.titleEN = titleEN;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getOrder() {
        return order;
    }

    public void setOrder(long order) {
        this.order = order;
    }
}
