/*
 * Retrofit interface declaring the app's HTTP GET calls, each returning an RxJava rx.Observable
 * that emits the parsed body. The tide region, regional forecast and local forecast region lists
 * come wrapped in ListResponse, while the other calls return plain lists. Per-region calls put the
 * integer region id into the path. The tide and slide calls also send start and end query strings.
 */
package cr.co.ucr.miocimar.network;

import cr.co.ucr.miocimar.models.LocalForecastEntry;
import cr.co.ucr.miocimar.models.LocalForecastRegion;
import cr.co.ucr.miocimar.models.Notification;
import cr.co.ucr.miocimar.models.RegionalForecast;
import cr.co.ucr.miocimar.models.RegionalForecastSlide;
import cr.co.ucr.miocimar.models.TideEntry;
import cr.co.ucr.miocimar.models.TideRegion;
import cr.co.ucr.miocimar.models.api.ListResponse;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Service with definition of available API datapoints.
 */
public interface MIOService {

    /**
     * The warnings endpoint is read as a bare JSON list, unlike the three region lists wrapped in
     * ListResponse.
     */
    @GET("/api/warnings/")
    @Headers("Content-Type: application/json")
    Observable<List<Notification>> getNotifications();

    @GET("/api/regional_forecasts/")
    @Headers("Content-Type: application/json")
    Observable<ListResponse<RegionalForecast>> getRegionalForecastCategories();

    /**
     * region fills the {region} path segment. start and end go into the query string exactly as
     * given, so the caller decides their format.
     */
    @GET("/api/regional_forecasts/{region}/forecast_slides/")
    @Headers("Content-Type: application/json")
    Observable<List<RegionalForecastSlide>> getRegionalForecastSlides(@Path("region") int region, @Query("start") String start, @Query("end") String end);

    @GET("/api/tide_regions/")
    @Headers("Content-Type: application/json")
    Observable<ListResponse<TideRegion>> getTideRegions();

    @GET("/api/tide_regions/{region}/search_date/")
    @Headers("Content-Type: application/json")
    Observable<List<TideEntry>> getTideEntries(@Path("region") int region, @Query("start") String start, @Query("end") String end);

    /**
     * The language argument is sent as this call's Accept-Language header, next to the fixed
     * Content-Type header.
     */
    @GET("/api/local_forecasts/")
    @Headers("Content-Type: application/json")
    Observable<ListResponse<LocalForecastRegion>> getLocalForecastRegions(@Header("Accept-Language") String language);

    /**
     * Takes only the region id: unlike the tide and slide calls, it sends no date range.
     */
    @GET("/api/local_forecasts/{region}/weekly_view/")
    @Headers("Content-Type: application/json")
    Observable<List<LocalForecastEntry>> getLocalForecastEntries(@Path("region") int region);

}
