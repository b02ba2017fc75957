/*
 * Empty message class whose type alone is the signal, since it carries no values.
 */
package cr.co.ucr.miocimar.models.events;

public class ScrollResetRequest {
}
