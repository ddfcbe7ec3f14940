/*
 * Mutable input holding key-derivation salt bytes and an iteration count; only salt is
 * null-checked (constructor and setter), and iterations gets no range check here, so zero or
 * negative values pass through.
 */
package com.dravanix.e2ee.domain.secupass.application;

import java.util.List;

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
public class SymmetricKeyDerivationParametersInput {
    @NonNull
    List<Byte> salt;
    int iterations;
}
