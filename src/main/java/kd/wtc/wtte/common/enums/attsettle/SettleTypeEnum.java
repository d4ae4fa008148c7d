/*
 * Describes six settlement operations in opposing pairs: freeze and unfreeze, lock and unlock,
 * store and unstore. Each constant ties the code stored in settletype to its operation key, the
 * form opened for it and a localized message. getSettleTypeByOpKey leads from an operation key
 * alone to the form id and code to record.
 */
package kd.wtc.wtte.common.enums.attsettle;

import kd.bos.dataentity.resource.MultiLangEnumBridge;

/**
 * @Description 结算类型：编码存于 settletype，操作标识，结算页面
 */
public enum SettleTypeEnum {
    FROZEN("1", "frozen", "wtte_settlefrozen", new MultiLangEnumBridge("冻结", "SettleTypeEnum_0", "wtc-wtte-common")),
    UNFROZEN("2", "unfrozen", "wtte_settleunfrozen", new MultiLangEnumBridge("解冻", "SettleTypeEnum_1", "wtc-wtte-common")),
    LOCK("3", "lock", "wtte_settlelock", new MultiLangEnumBridge("锁定", "SettleTypeEnum_2", "wtc-wtte-common")),
    UNLOCK("4", "unlock", "wtte_settleunlock", new MultiLangEnumBridge("解锁", "SettleTypeEnum_3", "wtc-wtte-common")),
    STORAGE("5", "storage", "wtte_settlestorage", new MultiLangEnumBridge("封存", "SettleTypeEnum_4", "wtc-wtte-common")),
    UNSTORAGE("6", "unstorage", "wtte_settleunstorage", new MultiLangEnumBridge("解封", "SettleTypeEnum_5", "wtc-wtte-common"));

    private final String settleType;
    private final String opKey;
    private final String formId;
    private final MultiLangEnumBridge msg;

    SettleTypeEnum(String settleType, String opKey, String formId, MultiLangEnumBridge msg) {
        this.settleType = settleType;
        this.opKey = opKey;
        this.formId = formId;
        this.msg = msg;
    }

    public String getSettleType() {
        return settleType;
    }

    public String getOpKey() {
        return opKey;
    }

    public String getFormId() {
        return formId;
    }

    public MultiLangEnumBridge getMsg() {
        return msg;
    }

    /**
     * Linear scan that returns null for an unknown or null key; for example "lock" gives LOCK,
     * whose stored code is "3".
     */
    public static SettleTypeEnum getSettleTypeByOpKey(String opKey) {
        for (SettleTypeEnum type : values()) {
            if (type.opKey.equals(opKey)) {
                return type;
            }
        }
        return null;
    }
}
