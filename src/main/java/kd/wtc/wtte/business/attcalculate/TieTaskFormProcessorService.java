/*
 * Builds an attendance-file query from a serialized rule condition and a date range, both taken
 * from the params map, and returns the matching rows. The map is read under configJson, startdate,
 * enddate and needQueryColumn. The caller's filter is added last. A blank config, or a config with
 * no condition rows, returns an empty list without any query.
 */
package kd.wtc.wtte.business.attcalculate;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.ext.hr.ruleengine.infos.RuleConditionInfo;
import kd.bos.orm.query.QFilter;
import kd.wtc.wtbs.business.web.file.AttFileQueryServiceImpl;
import kd.wtc.wtbs.common.model.attfile.AttFileQueryParam;
import kd.wtc.wtbs.common.util.third.util.StringUtils;

/**
 * @Description 按查询条件取考勤档案
 */
public class TieTaskFormProcessorService {

    /**
     * 满足全部条件行、在生效日期内有效的当前版本考勤档案；没有条件时为空
     */
    public List<DynamicObject> getMergeAttFile(Map<String, Object> params, QFilter qFilter) {
        String configJson = (String) params.get("configJson");
        if (StringUtils.isBlank(configJson)) {
            return new ArrayList<>();
        }
        RuleConditionInfo condition = SerializationUtils.fromJsonString(configJson, RuleConditionInfo.class);
        if (condition.getConditionList().isEmpty()) {
            return new ArrayList<>();
        }
        // The date test keeps files whose validity overlaps the range. For example, with the range
        // running from the 1st to the 15th, a file valid from the 10th onward passes, because its
        // bsed is not after the 15th and its bsled is not before the 1st.
        QFilter filter = new QFilter("iscurrentversion", "=", Boolean.TRUE)
                .and(new QFilter("bsed", "<=", params.get("enddate")))
                .and(new QFilter("bsled", ">=", params.get("startdate")));
        // Each condition row is read as field, operator and value. A missing key gives null.
        for (Map<String, Object> row : condition.getConditionList()) {
            filter.and(new QFilter((String) row.get("field"), (String) row.get("operator"), row.get("value")));
        }
        if (qFilter != null) {
            filter.and(qFilter);
        }
        AttFileQueryParam queryParam = new AttFileQueryParam(false);
        queryParam.setqFilter(filter);
        // needQueryColumn names the properties loaded for each file.
        queryParam.setProperties((String) params.get("needQueryColumn"));
        return AttFileQueryServiceImpl.getInstance().queryAttFiles(queryParam);
    }
}
