/*
 * Declares a model interface with no methods, so implementing it requires nothing.
 */
package com.brivotra.mysdk.restful.model;

public interface IGetParamRequest {

}
