/* Stand-in of the maker's other module (not served anywhere): the date range an attendance-file F7 shows. */
package kd.wtc.wtbs.business.model.attfile;

import java.util.Date;

public class AttFileF7DateScope {
    private final Date startDate;
    private final Date endDate;
    private final boolean history;

    public AttFileF7DateScope(Date startDate, Date endDate, boolean history) {
        this.startDate = startDate;
        this.endDate = endDate;
        this.history = history;
    }

    public Date getStartDate() {
        return startDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public boolean isHistory() {
        return history;
    }
}
