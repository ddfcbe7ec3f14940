/*
 * Holds the function name and hash of a symmetric key derivation as typed values; the generated
 * setters and the all-args constructor reject null for both.
 */
package com.dravanix.e2ee.domain.secupass.application;

import com.dravanix.e2ee.domain.secupass.model.SymmetricKeyDerivationFunctionHash;
import com.dravanix.e2ee.domain.secupass.model.SymmetricKeyDerivationFunctionName;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.NonNull;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class SymmetricKeyDerivationFunctionInput {
	@NonNull
	SymmetricKeyDerivationFunctionName name;
	@NonNull
	SymmetricKeyDerivationFunctionHash hash;
}
