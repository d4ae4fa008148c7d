/* Plain stand-in of the host platform: a multi-select value, rows holding fbasedataid and fbasedataid_id. */
package kd.bos.dataentity.entity;

public class MulBasedataDynamicObjectCollection extends DynamicObjectCollection {
}
