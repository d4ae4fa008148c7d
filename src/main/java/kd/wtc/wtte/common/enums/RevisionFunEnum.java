/*
 * Maps each single-adjustment page id to one of six adjustment functions and its localized display
 * name. getByOpenPage turns a page id back into its function with a linear scan over the
 * constants.
 */
package kd.wtc.wtte.common.enums;

import kd.bos.dataentity.resource.MultiLangEnumBridge;

/**
 * @Description 批量调整的功能，按单条页面区分
 */
public enum RevisionFunEnum {
    DAY_DETAIL_TRIM("wtte_daydetailtrim", new MultiLangEnumBridge("日明细调整", "RevisionFunEnum_0", "wtc-wtte-common")),
    DAY_DETAIL_RESET("wtte_daydetailreset", new MultiLangEnumBridge("日明细重置", "RevisionFunEnum_1", "wtc-wtte-common")),
    DAY_DETAIL_MOVE("wtte_daydetailmove", new MultiLangEnumBridge("日明细调入", "RevisionFunEnum_2", "wtc-wtte-common")),
    PERIOD_TRIM("wtte_periodtrim", new MultiLangEnumBridge("期间调整", "RevisionFunEnum_3", "wtc-wtte-common")),
    PERIOD_MOVE("wtte_periodmove", new MultiLangEnumBridge("期间调入", "RevisionFunEnum_4", "wtc-wtte-common")),
    PERIOD_RESET("wtte_periodreset", new MultiLangEnumBridge("期间重置", "RevisionFunEnum_5", "wtc-wtte-common"));

    private final String openPage;
    private final MultiLangEnumBridge name;

    RevisionFunEnum(String openPage, MultiLangEnumBridge name) {
        this.openPage = openPage;
        this.name = name;
    }

    /**
     * Resolves the text through the bridge on every call instead of keeping a loaded string.
     */
    public String getName() {
        return name.loadKDString();
    }

    /**
     * Returns null for an unknown or null page id; the stored openPage is the receiver of equals,
     * so a null argument raises no exception. Example: "wtte_periodmove" gives PERIOD_MOVE.
     */
    public static RevisionFunEnum getByOpenPage(String openPage) {
        for (RevisionFunEnum fun : values()) {
            if (fun.openPage.equals(openPage)) {
                return fun;
            }
        }
        return null;
    }
}
