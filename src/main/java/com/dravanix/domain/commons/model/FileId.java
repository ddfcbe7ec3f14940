/*
 * Identifies a file by its UUID.
 */
package com.dravanix.domain.commons.model;

import java.util.UUID;

import lombok.NonNull;
import lombok.Value;

@Value(staticConstructor = "from")
public class FileId {

    @NonNull
    UUID id;
}
