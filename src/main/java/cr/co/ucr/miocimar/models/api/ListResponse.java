package cr.co.ucr.miocimar.models.api;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A list endpoint's answer, with its items under "results".
 */
public class ListResponse<T> {

    @SerializedName("results")
    private List<T> results;

    public List<T> getResults() {
        return results;
    }
}
