/*
 * Plain stand-in of the host platform's rule-engine condition:
 * {"conditionList":[{"field":"atttag.attendstatus","operator":"=","value":"1"}]}, the operators those of QFilter.
 */
package kd.bos.ext.hr.ruleengine.infos;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RuleConditionInfo {
    private List<Map<String, Object>> conditionList = new ArrayList<>();

    public List<Map<String, Object>> getConditionList() {
        return conditionList;
    }

    public void setConditionList(List<Map<String, Object>> conditionList) {
        this.conditionList = conditionList;
    }
}
