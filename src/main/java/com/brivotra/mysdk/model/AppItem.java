package com.brivotra.mysdk.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * One entry of the more-apps asset list; nothing reads its fields yet.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AppItem {
}
