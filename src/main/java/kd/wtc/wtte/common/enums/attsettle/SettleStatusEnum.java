/*
 * Pairs each settlement status with the code stored in settlestatus; nothing maps a code back, so
 * callers compare getSettleStatus() codes.
 */
package kd.wtc.wtte.common.enums.attsettle;

/**
 * @Description 结算状态，编码存于 settlestatus
 */
public enum SettleStatusEnum {
    SETTLEMENTING("0"),
    SETTLEMENTSUCCEEDED("1"),
    PARTIALLYSUCCESSFUL("2"),
    SETTLEMENTFAILED("3");

    private final String settleStatus;

    SettleStatusEnum(String settleStatus) {
        this.settleStatus = settleStatus;
    }

    public String getSettleStatus() {
        return settleStatus;
    }
}
