/* Stand-in of the maker's other module (not served anywhere): checks a rule condition's JSON. */
package kd.wtc.wtbs.business.personfilter.utils;

import java.util.HashMap;
import java.util.Map;

import com.alibaba.fastjson.JSON;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.ext.hr.ruleengine.infos.RuleConditionInfo;

public class JudgeConditionService {
    public static Map<String, Object> checkConfigJson(String configJson) {
        Map<String, Object> result = new HashMap<>();
        String error = null;
        try {
            RuleConditionInfo info = JSON.parseObject(configJson, RuleConditionInfo.class);
            for (Map<String, Object> row : info.getConditionList()) {
                if (row.get("field") == null || row.get("operator") == null || row.get("value") == null) {
                    error = ResManager.loadKDString("条件行缺少字段、比较符或值。", "JudgeConditionService_0", "wtc-wtbs-business");
                }
            }
        } catch (RuntimeException e) {
            error = ResManager.loadKDString("条件配置无法解析。", "JudgeConditionService_1", "wtc-wtbs-business");
        }
        result.put("isSucess", error == null ? Boolean.TRUE : Boolean.FALSE);
        result.put("errorMsg", error);
        return result;
    }
}
