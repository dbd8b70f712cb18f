/*
 * Marker interface adding nothing to ICountDownDialog, giving implementers a distinct type.
 */
package cybemex.werewolf.model;

import cybemex.project.common.dialog.ICountDownDialog;

public interface WereWolfDialog extends ICountDownDialog {
}
