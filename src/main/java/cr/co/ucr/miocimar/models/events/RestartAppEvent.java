/*
 * Empty message class: receivers react to its type, because it holds no fields.
 */
package cr.co.ucr.miocimar.models.events;

public class RestartAppEvent {
}
