/*
 * STAND-IN for the program's sign-in service and user directory, which are outside services and
 * not part of this repository. Users are listed in the settings under stand-in.users (UUID id,
 * email, password, roles SENDER/RECEIVER) and sign in with HTTP Basic, their email being the
 * name. GraphQL requests may also come without sign-in, the resolvers decide; every other path
 * needs it. The same list answers SecutransferUsers.findAllByEmail.
 */
package com.dravanix.standin;

import com.dravanix.user.domain.user.model.SecutransferUser;
import com.dravanix.user.domain.user.model.SecutransferUserEmail;
import com.dravanix.user.domain.user.model.SecutransferUserId;
import com.dravanix.user.domain.user.model.SecutransferUsers;

import java.util.List;
import java.util.UUID;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.security.config.Customizer;
import org.springframework.security.config.annotation.web.builders.HttpSecurity;
import org.springframework.security.config.annotation.web.configurers.AbstractHttpConfigurer;
import org.springframework.security.core.userdetails.User;
import org.springframework.security.provisioning.InMemoryUserDetailsManager;
import org.springframework.security.web.SecurityFilterChain;

@Configuration(proxyBeanMethods = false)
@EnableConfigurationProperties(SignInStandIn.StandInUsers.class)
public class SignInStandIn {

    @ConfigurationProperties("stand-in")
    public record StandInUsers(List<StandInUser> users) {
    }

    public record StandInUser(UUID id, String email, String password, List<String> roles) {
    }

    @Bean
    SecurityFilterChain securityFilterChain(HttpSecurity http) throws Exception {
        return http.csrf(AbstractHttpConfigurer::disable)
                .authorizeHttpRequests(requests -> requests.requestMatchers("/graphql").permitAll().anyRequest().authenticated())
                .httpBasic(Customizer.withDefaults())
                .build();
    }

    @Bean
    InMemoryUserDetailsManager userDetailsService(StandInUsers standInUsers) {
        return new InMemoryUserDetailsManager(standInUsers.users().stream()
                .map(user -> User.withUsername(user.email())
                        .password("{noop}" + user.password())
                        .roles(user.roles().toArray(String[]::new))
                        .build())
                .toList());
    }

    @Bean
    SecutransferUsers secutransferUsers(StandInUsers standInUsers) {
        return emails -> standInUsers.users().stream()
                .filter(user -> emails.contains(SecutransferUserEmail.from(user.email()).get()))
                .map(user -> SecutransferUser.from(SecutransferUserId.from(user.id())))
                .toList();
    }
}
