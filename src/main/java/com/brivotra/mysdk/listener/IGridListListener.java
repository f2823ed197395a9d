/*
 * Declares a listener interface with no methods, so implementing it requires nothing.
 */
package com.brivotra.mysdk.listener;

public interface IGridListListener {
}
