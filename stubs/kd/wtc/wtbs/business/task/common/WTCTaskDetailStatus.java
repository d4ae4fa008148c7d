/* Stand-in of the maker's other module (not served anywhere): a person's state in a task, stored in taskdetailstate. */
package kd.wtc.wtbs.business.task.common;

public class WTCTaskDetailStatus {
    public static final String NOT_RUN = "0";
    public static final String SUCCESS = "1";
    public static final String FAILED = "2";
}
