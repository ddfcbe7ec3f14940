/*
 * Mutable input that pairs a key-derivation function description with its parameters; Lombok's
 * @NonNull makes the all-args constructor and both setters reject null, but the no-args
 * constructor leaves both fields null.
 */
package com.dravanix.e2ee.domain.secupass.application;

import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.NonNull;
import lombok.Setter;
import lombok.ToString;

@AllArgsConstructor
@NoArgsConstructor
@Getter
@Setter
@EqualsAndHashCode
@ToString
public class SymmetricKeyDerivationInput {
    @NonNull
    SymmetricKeyDerivationFunctionInput function;
    @NonNull
    SymmetricKeyDerivationParametersInput parameters;
}
