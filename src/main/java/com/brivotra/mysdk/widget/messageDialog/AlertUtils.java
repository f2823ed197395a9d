/*
 * Holds an empty class with no fields or methods, in the same package as the dialog builders.
 */
package com.brivotra.mysdk.widget.messageDialog;

public class AlertUtils {

}
