/*
 * A user's email address; from rejects a blank or malformed address and keeps a valid one in lower
 * case, so two spellings of one address are equal.
 */
package com.dravanix.user.domain.user.model;

import com.dravanix.domain.commons.model.Result;
import com.dravanix.domain.commons.model.ValidationErrorCode;

import io.vavr.control.Either;

import java.util.Locale;
import java.util.regex.Pattern;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.NonNull;
import lombok.Value;

@Value
@AllArgsConstructor(access = AccessLevel.PRIVATE)
public class SecutransferUserEmail {

    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s.]+");

    @NonNull
    String email;

    public static Either<ValidationErrorCode, SecutransferUserEmail> from(String email) {
        if (email == null || !EMAIL.matcher(email.trim()).matches()) {
            return Result.fail(ValidationErrorCode.INVALID);
        }
        return Result.success(new SecutransferUserEmail(email.trim().toLowerCase(Locale.ROOT)));
    }
}
