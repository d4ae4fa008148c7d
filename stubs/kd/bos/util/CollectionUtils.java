/* Plain stand-in of the host platform: the same as the orm one. */
package kd.bos.util;

public class CollectionUtils extends kd.bos.orm.util.CollectionUtils {
}
