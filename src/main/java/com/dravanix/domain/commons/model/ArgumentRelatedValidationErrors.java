/*
 * A validation failure of one named argument.
 */
package com.dravanix.domain.commons.model;

import lombok.NonNull;
import lombok.Value;

@Value(staticConstructor = "from")
public class ArgumentRelatedValidationErrors {

    @NonNull
    DefaultArgumentNameCode argumentName;

    @NonNull
    ValidationErrorCode validationErrorCode;
}
