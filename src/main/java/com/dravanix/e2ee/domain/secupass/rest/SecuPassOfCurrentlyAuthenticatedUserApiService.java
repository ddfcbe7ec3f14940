/*
 * Exposes a GET endpoint that returns the caller's encrypted private key. Lookup is delegated to
 * an application service, and its result is folded into either a 200 or a 400 response.
 */
package com.dravanix.e2ee.domain.secupass.rest;

import com.dravanix.e2ee.domain.secupass.application.SecuPassOfCurrentlyAuthenticatedUserService;
import com.dravanix.e2ee.domain.secupass.model.SecuPass;
import com.dravanix.e2ee.domain.secupass.model.SecuPassError;

import lombok.RequiredArgsConstructor;

import org.springframework.http.ResponseEntity;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/api/2/key/v3")
@RequiredArgsConstructor
public class SecuPassOfCurrentlyAuthenticatedUserApiService {


    private final SecuPassOfCurrentlyAuthenticatedUserService secuPassOfCurrentlyAuthenticatedUserService;

    /**
     * Only callers holding ROLE_RECEIVER or ROLE_SENDER reach this method; Spring Security rejects
     * everyone else before the service runs.
     */
    @GetMapping("/private")
    @PreAuthorize("hasAnyAuthority('ROLE_RECEIVER', 'ROLE_SENDER')")
    public ResponseEntity<Object> getSecuPassOfAuthenticatedUser() {
        // The first fold function receives a SecuPassError and the second a SecuPass, and both
        // yield a ResponseEntity.
        return secuPassOfCurrentlyAuthenticatedUserService.getSecuPassOfCurrentlyAuthenticatedUser()
                .fold(this::mapToRestError, this::mapToResponse);
    }

    private ResponseEntity<Object> mapToResponse(SecuPass secuPass) {
        // The body holds only the encrypted private key, never the whole SecuPass.
        return ResponseEntity.ok(secuPass.getEncryptedPrivateKey());
    }

    private ResponseEntity<Object> mapToRestError(SecuPassError error) {
        // Metadata is always null here, so the body carries only the error's reason code.
        return ResponseEntity.badRequest().body(new GetSecuPassError(error.getReason(), null));
    }


}
