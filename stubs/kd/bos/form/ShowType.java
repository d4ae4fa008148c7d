/* Plain stand-in of the host platform. */
package kd.bos.form;

public enum ShowType {
    Modal, InContainer, MainNewTabPage
}
