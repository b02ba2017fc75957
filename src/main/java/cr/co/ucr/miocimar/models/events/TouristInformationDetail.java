package cr.co.ucr.miocimar.models.events;

import cr.co.ucr.miocimar.models.MFInformation;

/**
 * Asks to open the detail of one information item, in the language it was listed in.
 */
public class TouristInformationDetail {
    private MFInformation mfInformation;
    private boolean isSpanish;

    public TouristInformationDetail(MFInformation mfInformation, boolean isSpanish) {
        this.mfInformation = mfInformation;
        this.isSpanish = isSpanish;
    }

    public MFInformation getMfInformation() {
        return mfInformation;
    }

    public boolean isSpanish() {
        return isSpanish;
    }

    /**
     * Asks to show one image of an information item full screen.
     */
    public static class Image {
        private String url;

        public Image(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }
    }
}
