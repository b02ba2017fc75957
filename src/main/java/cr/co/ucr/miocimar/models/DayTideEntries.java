/*
 * Wraps a list of tide entries and takes both the moon value and the date from the first entry in
 * that list.
 */
package cr.co.ucr.miocimar.models;

import java.util.Date;
import java.util.List;

public class DayTideEntries {

    private List<TideEntry> entries;
    private int moon;

    public DayTideEntries(List<TideEntry> entries) {
        setEntries(entries);
    }

    public List<TideEntry> getEntries() {
        return entries;
    }

    public void setEntries(List<TideEntry> entries) {
        this.entries = entries;
        // An empty list leaves moon unchanged, which is 0 on a new instance; a null list throws on
        // size().
        if (entries.size() > 0) {
            setMoon(entries.get(0).getMoon());
        }
    }

    public int getMoon() {
        return moon;
    }

    public void setMoon(int moon) {
        this.moon = moon;
    }

    public Date getDate() {
        // Returns null for an empty list.
        if (entries.size() > 0) {
            return entries.get(0).getDate();
        }

        return null;
    }
}
