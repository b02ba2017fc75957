/*
 * Turns one local forecast entry into three cards, each a string resource id paired with a
 * drawable id. Wind speed, significant wave height and wave period are first rounded to one
 * decimal. They are then matched against ordered if-else ranges in which the first true branch
 * wins. The Caribbean variants look only at wave height and end in a plain else, so they never
 * return null. The other variants can fail every range, log an error and return null.
 */
package cr.co.ucr.miocimar.utils;

import android.util.Log;

import cr.co.ucr.miocimar.R;
import cr.co.ucr.miocimar.models.LocalForecastEntry;

import java.util.ArrayList;
import java.util.List;

public class CommentUtils {

    /**
     * Builds the wave, sail and dock cards. Outside the Caribbean, a card whose
     * ranges don't match falls back to the Caribbean ranges.
     */
    public static List<CommentCardsResponse> dataForEntry(LocalForecastEntry entry, boolean isCaribbean) {
        // Thresholds compare the rounded values: a wave height of 2.25 becomes 2.3, which fails
        // hsx > 2.3 in waveCard and lands in its second band when tmpx is 15 or more.
        double wwm = roundedDoubles(entry.getWindSpeed());
        double hsx = roundedDoubles(entry.getWaveHeightSig());
        double tmpx = roundedDoubles(entry.getWavePeriod());
        // Both branches add exactly three non-null cards, in the order wave, sail, dock.
        List<CommentCardsResponse> cards = new ArrayList<>(3);

        if (isCaribbean) {
            cards.add(waveCaribbeanCard(hsx));
            cards.add(sailCaribbeanCard(hsx));
            cards.add(dockCaribbeanCard(hsx));
        } else {
            CommentCardsResponse waveCard = waveCard(hsx, tmpx);
            cards.add(waveCard != null ? waveCard : waveCaribbeanCard(hsx));

            CommentCardsResponse sailCard = sailCard(wwm, hsx);
            cards.add(sailCard != null ? sailCard : sailCaribbeanCard(hsx));

            CommentCardsResponse dockCard = dockCard(hsx, tmpx);
            cards.add(dockCard != null ? dockCard : dockCaribbeanCard(hsx));

        }

        return cards;
    }

    /**
     * Checks wind wwm together with hsx. Combinations outside every band return null, for example
     * wwm 35 with hsx 0.5, because the 30 to 40 wind bands need hsx of at least 1. Wind above 50
     * with hsx of 2.5 or less also returns null, as does any negative wind.
     */
    private static CommentCardsResponse sailCard(double wwm, double hsx) {
        int drawable;
        int stringResource;
        if (wwm >= 40 && hsx > 2.5) {                       //extreme precaution
            stringResource = R.string.card1_level1;
            drawable = R.drawable.ic_pronosticos_locales_embarcaciones_extrema_precaucion;
        } else if (wwm > 40 && wwm <= 50 && hsx >= 1.5 && hsx < 2.5) {
            stringResource = R.string.card1_level2;
            drawable = R.drawable.ic_pronosticos_locales_embarcaciones_extrema_precaucion;
        } else if (wwm > 30 && wwm <= 40 && hsx >= 2.0 && hsx < 4.5) {
            stringResource = R.string.card1_level3_2;
            drawable = R.drawable.ic_pronosticos_locales_embarcaciones_alta_precaucion;

        } else if (wwm > 30 && wwm <= 40 && hsx >= 1 && hsx < 2) { //High precaution

            stringResource = R.string.card1_level3;
            drawable = R.drawable.ic_pronosticos_locales_embarcaciones_alta_precaucion;

        } else if (wwm > 20 && wwm <= 30 && hsx > 2 && hsx < 3.5) {
            stringResource = R.string.card1_level4;
            drawable = R.drawable.ic_pronosticos_locales_embarcaciones_precaucion;

        } else if (wwm > 20 && wwm <= 30 && hsx >= 1 && hsx <= 2) { //Precaution
            stringResource = R.string.card1_level5;
            drawable = R.drawable.ic_pronosticos_locales_embarcaciones_precaucion;

        } else if (wwm >= 0 && wwm <= 20 && hsx >= 1 && hsx <= 3.5) { // Favorable conditions
            stringResource = R.string.card1_level6;
            drawable = R.drawable.ic_pronosticos_locales_embarcaciones_condiciones_favorables;

        } else if (wwm >= 0 && wwm <= 20 && hsx < 1) { //Favorable conditions
            stringResource = R.string.card1_level7;
            drawable = R.drawable.ic_pronosticos_locales_embarcaciones_condiciones_favorables;
        } else {
            Log.e("Calculations", "Card 1: Not in ranges: V=" + wwm + " & Hs=" + hsx);
            return null;
        }
        return new CommentCardsResponse(stringResource, drawable);
    }

    /**
     * Bands by hsx alone: 3.0 or more; above 2.7; 1.8 to 2.7; 1.0 up to 1.8. Everything lower
     * falls to the else.
     */
    private static CommentCardsResponse sailCaribbeanCard(double hsx) {
        int drawable;
        int stringResource;
        if (hsx >= 3.0) {         //extreme precaution
            stringResource = R.string.card1_caribbean_level1;
            drawable = R.drawable.ic_pronosticos_locales_embarcaciones_extrema_precaucion;
        } else if (hsx > 2.7 && hsx < 3.0) {
            stringResource = R.string.card1_caribbean_level2;
            drawable = R.drawable.ic_pronosticos_locales_embarcaciones_extrema_precaucion;
        } else if (hsx >= 1.8 && hsx <= 2.7) {
            stringResource = R.string.card1_caribbean_level3;
            drawable = R.drawable.ic_pronosticos_locales_embarcaciones_alta_precaucion;
        } else if (hsx >= 1.0 && hsx < 1.8) {
            stringResource = R.string.card1_caribbean_level4;
            drawable = R.drawable.ic_pronosticos_locales_embarcaciones_precaucion;
        } else {
            stringResource = R.string.card1_caribbean_level5;
            drawable = R.drawable.ic_pronosticos_locales_embarcaciones_condiciones_favorables;
        }
        return new CommentCardsResponse(stringResource, drawable);
    }

    /**
     * Splits on tmpx at 15, then on hsx. For example, hsx 2.2 with tmpx 10 skips the first two
     * bands and takes the third. hsx 0.8 with tmpx 10 takes the fifth band even though the sixth
     * would also match. hsx 0.5 with tmpx 22 fails every band and returns null.
     */
    private static CommentCardsResponse waveCard(double hsx, double tmpx) {
        int drawable;
        int stringResource;
        if ( hsx> 2.3 &&  tmpx>=15) { //extreme precaution
            stringResource = R.string.card2_pacific_level1;
            drawable = R.drawable.swimmer_red;

        } else if (( hsx >  1.8 && hsx <= 2.3) &&  tmpx>=15 ) {
            stringResource = R.string.card2_pacific_level2;
            drawable = R.drawable.swimmer_yellow;

        } else if (( hsx >=2.1) && ( tmpx<15)) {
            stringResource = R.string.card2_pacific_level2_2;
            drawable =R.drawable.swimmer_yellow;

        } else if (( hsx >= 1.0 && hsx <= 1.8) && ( tmpx>=15)) {
            stringResource = R.string.card2_pacific_level3;
            drawable = R.drawable.swimmer_green;

        } else if (( hsx >= 0.75 && hsx < 2.1) && ( tmpx<15)) {
            stringResource = R.string.card2_pacific_level4;
            drawable = R.drawable.swimmer_lightblue;

        } else if (( hsx < 1)  && ( tmpx<20)) {
            stringResource = R.string.card2_pacific_level5;
            drawable = R.drawable.swimmer_lightblue;
        } else {
            Log.e("Calculations", "Card 2: Not in ranges: Hs=" + hsx + " & T=" + tmpx);
            return null;
        }
        return new CommentCardsResponse(stringResource, drawable);
    }

    /**
     * Uses the same hsx bands as sailCaribbeanCard, and the two top bands share the red drawable.
     * The debug log runs on every call.
     */
    private static CommentCardsResponse waveCaribbeanCard(double hsx) {
        int drawable;
        int stringResource;
        Log.d("CARRIBEAN", "Hs="+hsx);
        if ( hsx >= 3.0) {         //extreme precaution
            stringResource = R.string.card2_caribbean_level1;
            drawable = R.drawable.swimmer_red;

        } else if ( hsx > 2.7 &&  hsx < 3.0) {
            stringResource = R.string.card2_caribbean_level2;
            drawable = R.drawable.swimmer_red;
        } else if (( hsx >= 1.8 && hsx <= 2.7)) {
            stringResource = R.string.card2_caribbean_level3;
            drawable = R.drawable.swimmer_yellow;

        } else if ( hsx >= 1.0 && hsx < 1.8) {
            stringResource = R.string.card2_caribbean_level4;
            drawable = R.drawable.swimmer_green;

        } else {
            stringResource = R.string.card2_caribbean_level5;
            drawable = R.drawable.swimmer_lightblue;
        }
        return new CommentCardsResponse(stringResource, drawable);
    }

    /**
     * Uses exactly the same hsx and tmpx bands as waveCard, so the same inputs return null. The
     * second and third bands share card3_pacific_level2, and the last two share
     * card3_pacific_level4.
     */
    private static CommentCardsResponse dockCard(double hsx, double tmpx) {
        int drawable;
        int stringResource;
        if ( hsx> 2.3 &&  tmpx>=15) { //extreme precaution
            stringResource = R.string.card3_pacific_level1;
            drawable = R.drawable.port_red;

        } else if (( hsx > 1.8 && hsx <= 2.3) &&  tmpx>=15) {
            stringResource = R.string.card3_pacific_level2;
            drawable = R.drawable.port_yellow;

        } else if (( hsx >=2.1) &&  tmpx<15) {
            stringResource = R.string.card3_pacific_level2;
            drawable = R.drawable.port_yellow;

        } else if (( hsx >= 1.0 && hsx <= 1.8) &&  tmpx>=15) {
            stringResource = R.string.card3_pacific_level3;
            drawable = R.drawable.port_green;

        } else if (( hsx >= 0.75 && hsx < 2.1 ) &&  tmpx<15) {
            stringResource = R.string.card3_pacific_level4;
            drawable = R.drawable.port_lightblue;

        } else if (( hsx < 1) &&  tmpx<20) {
            stringResource = R.string.card3_pacific_level4;
            drawable = R.drawable.port_lightblue;
        } else {
            Log.e("Calculations", "Card 3: Not in ranges: Hs=" + hsx + " & T=" + tmpx);
            return null;
        }
        return new CommentCardsResponse(stringResource, drawable);
    }

    /**
     * Same bands as the other Caribbean cards. The last two bands share card3_caribbean_level4 and
     * differ only in drawable.
     */
    private static CommentCardsResponse dockCaribbeanCard(double hsx) {
        int drawable;
        int stringResource;
        if (hsx >= 3.0) {        //extreme precaution
            stringResource = R.string.card3_caribbean_level1;
            drawable = R.drawable.port_red;
        } else if (hsx > 2.7 && hsx < 3.0) {
            stringResource = R.string.card3_caribbean_level2;
            drawable = R.drawable.port_red;
        } else if (hsx >= 1.8 && hsx <= 2.7) {
            stringResource = R.string.card3_caribbean_level3;
            drawable = R.drawable.port_yellow;
        } else if (hsx >= 1.0 && hsx < 1.8) {
            stringResource = R.string.card3_caribbean_level4;
            drawable = R.drawable.port_green;
        } else {
            stringResource = R.string.card3_caribbean_level4;
            drawable = R.drawable.port_lightblue;
        }
        return new CommentCardsResponse(stringResource, drawable);
    }

    /**
     * Pairs a string resource id with a drawable id. The fields are package-private with no
     * setters, so code outside this package can only read a card.
     */
    public static class CommentCardsResponse {

        public int getStringResource() {
            return stringResource;
        }

        public int getAssetResource() {
            return assetResource;
        }

        int stringResource;

        public CommentCardsResponse(int stringResource, int assetResource) {
            this.stringResource = stringResource;
            this.assetResource = assetResource;
        }

        int assetResource;
    }


    /**
     * Rounds half up to one decimal. For 2.25, times 10 gives 22.5, Math.round gives 23, and
     * dividing by 10.0 gives 2.3. For -2.25 the result is -2.2. Dividing by 10 instead of 10.0
     * would divide the long integer and drop the decimal.
     */
    public static double roundedDoubles(double number) {
        return Math.round(number*10)/10.0;
    }
}
