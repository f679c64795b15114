/*
 * Callback pair for when a dialog is shown and when it is dismissed.
 */
package com.galsaza.jokefriends.view;

public interface DialogVisibleListener {
    void onDialogShow();

    void onDialogDismiss();
}
