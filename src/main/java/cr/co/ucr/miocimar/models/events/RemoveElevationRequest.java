/*
 * Empty event class that carries no data and signals through its type alone.
 */
package cr.co.ucr.miocimar.models.events;

public class RemoveElevationRequest {
}
