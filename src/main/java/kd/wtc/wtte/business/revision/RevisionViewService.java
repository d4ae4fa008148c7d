/*
 * Holds what the revision pages share: the move page ids, which RevisionBatchViewService uses to
 * show and check target items, and the item filter for a date range.
 */
package kd.wtc.wtte.business.revision;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import kd.bos.orm.query.QFilter;

/**
 * @Description 调整页面公用服务
 */
public class RevisionViewService {
    /**
     * 调入页面
     */
    public static final Set<String> MOVE_ITEM_SET = Collections.unmodifiableSet(new HashSet<>(Arrays.asList("wtte_batchdaydetailmove", "wtte_batchperiodmove")));
    private static final RevisionViewService INSTANCE = new RevisionViewService();

    public static RevisionViewService getInstance() {
        return INSTANCE;
    }

    /**
     * 整个日期范围内有效，且为日明细或期间的考勤项目
     */
    public QFilter getItemQFilter(Date startDate, Date endDate, boolean isDayDetail) {
        // With the seeded items, isDayDetail true matches 21 and 22, and false matches only 23.
        return new QFilter("bsed", "<=", startDate)
                .and(new QFilter("bsled", ">=", endDate))
                .and(new QFilter("itemtype", "=", isDayDetail ? "day" : "period"));
    }
}
