/* Plain stand-in of the host platform: one in-memory store of rows per entity, keyed by id; queries return copies. */
package kd.hr.hbp.business.servicehelper;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.id.ID;
import kd.bos.orm.query.QFilter;

public class HRBaseServiceHelper {
    private static final Map<String, Map<Long, DynamicObject>> STORE = new ConcurrentHashMap<>();
    private final String entityName;

    public HRBaseServiceHelper(String entityName) {
        this.entityName = entityName;
    }

    private Map<Long, DynamicObject> rows() {
        return STORE.computeIfAbsent(entityName, name -> new LinkedHashMap<>());
    }

    public DynamicObject generateEmptyDynamicObject() {
        return new DynamicObject(new DynamicObjectType(entityName));
    }

    public DynamicObject queryOne(Object pk) {
        return queryOne("", pk);
    }

    /** The fields are not narrowed: whole rows come back. */
    public DynamicObject queryOne(String fields, Object pk) {
        DynamicObject[] found = query(fields, new QFilter[]{new QFilter("id", "=", pk)});
        return found.length == 0 ? null : found[0];
    }

    public DynamicObject queryOriginalOne(String fields, Object pk) {
        return queryOne(fields, pk);
    }

    public DynamicObject[] query(String fields, QFilter[] filters) {
        return rows().values().stream().map(HRBaseServiceHelper::copy)
                .filter(row -> filters == null || Arrays.stream(filters).allMatch(filter -> filter == null || filter.test(row)))
                .toArray(DynamicObject[]::new);
    }

    /** A row without an id gets one; a row whose id is stored updates the stored row in place, so references to it stay current. */
    public Object saveOne(DynamicObject row) {
        if (row.getLong("id") == 0L) {
            row.set("id", ID.genLongId());
        }
        DynamicObject stored = rows().putIfAbsent(row.getLong("id"), row);
        if (stored != null && stored != row) {
            row.getDataEntityType().getProperties().forEach(p -> stored.set(p.getName(), row.get(p.getName())));
        }
        return row.getPkValue();
    }

    public void save(DynamicObject[] rows) {
        Arrays.stream(rows).forEach(this::saveOne);
    }

    /** A copy whose references are the stored rows they name, so reads through them are current. */
    private static DynamicObject copy(DynamicObject row) {
        DynamicObject copy = new DynamicObject(row.getDataEntityType());
        row.getDataEntityType().getProperties().forEach(p -> copy.set(p.getName(), stored(row.get(p.getName()))));
        return copy;
    }

    private static Object stored(Object value) {
        if (!(value instanceof DynamicObject)) {
            return value;
        }
        DynamicObject ref = (DynamicObject) value;
        Map<Long, DynamicObject> refRows = STORE.get(ref.getDataEntityType().getName());
        DynamicObject stored = refRows == null ? null : refRows.get(ref.getLong("id"));
        return stored == null ? value : stored;
    }
}
