/*
 * Base callback class whose five methods all do nothing, so a subclass overrides only the dialog
 * events it needs; MessageDialogBuilder forwards its button, cancel and dismiss events here.
 */
package com.brivotra.mysdk.widget.messageDialog;

import android.content.DialogInterface;

public class DialogListener {

  public void onPositiveClick(DialogInterface dialog, int which) {
  }

  public void onNegativeClick(DialogInterface dialog, int which) {
  }

  public void onNeutralClick(DialogInterface dialog, int which) {
  }

  public void onCancel(DialogInterface dialog) {
  }
  
  public void onDismiss(DialogInterface dialog) {
  }

}
