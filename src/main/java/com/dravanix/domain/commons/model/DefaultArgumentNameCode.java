/*
 * Names of arguments that validation errors refer to.
 */
package com.dravanix.domain.commons.model;

public enum DefaultArgumentNameCode {
    ID
}
