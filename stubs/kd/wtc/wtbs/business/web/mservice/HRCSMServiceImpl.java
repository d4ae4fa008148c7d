/*
 * Stand-in of the maker's other module (not served anywhere): a data rule on a basedata field is the system
 * property kd.host.dataRule.<field>, the comma-separated boids the user may see; unset: no rule.
 */
package kd.wtc.wtbs.business.web.mservice;

import java.util.Arrays;
import java.util.Map;
import java.util.stream.Collectors;

import kd.bos.orm.query.QFilter;

public class HRCSMServiceImpl {
    private static final HRCSMServiceImpl INSTANCE = new HRCSMServiceImpl();

    public static HRCSMServiceImpl getInstance() {
        return INSTANCE;
    }

    public QFilter getDataRuleForBdProp(Long userId, String appId, String entityId, String propKey, String permItemId, Map<String, Object> params) {
        String boids = System.getProperty("kd.host.dataRule." + propKey);
        if (boids == null) {
            return null;
        }
        return new QFilter("boid", "in", Arrays.stream(boids.split(",")).map(String::trim).map(Long::valueOf).collect(Collectors.toList()));
    }
}
