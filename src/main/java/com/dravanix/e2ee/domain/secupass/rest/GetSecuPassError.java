/*
 * Serves as the error body sent by the REST layer: an error code plus optional string metadata.
 */
package com.dravanix.e2ee.domain.secupass.rest;

import com.dravanix.e2ee.domain.secupass.model.SecuPassErrorCode;

import java.util.Map;

import org.jspecify.annotations.Nullable;

public record GetSecuPassError(
        SecuPassErrorCode errorCode,
        @Nullable
        Map<String, String> metadata
) {
}
