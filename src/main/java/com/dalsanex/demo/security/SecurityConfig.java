/*
 * Security beans: the filter chain sets which routes need a login and how a failed Basic login is
 * answered, userDetailsService turns a stored user into a UserPrincipal, and passwordEncoder
 * compares SHA3-512 digests. On login Spring loads the user by name, then checks the enabled flag
 * and the password through these beans.
 */
package com.dalsanex.demo.security;

import com.dalsanex.demo.exceptions.UsernameDisabledException;
import com.dalsanex.demo.repository.dictionaries.UserRole;
import com.dalsanex.demo.repository.dictionaries.UserStatus;
import com.dalsanex.demo.repository.ports.PortUserRepository;
import com.dalsanex.demo.utils.Sha3;

import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.http.HttpMethod;
import org.springframework.security.authentication.DisabledException;
import org.springframework.security.config.annotation.method.configuration.EnableGlobalMethodSecurity;
import org.springframework.security.config.annotation.web.builders.HttpSecurity;
import org.springframework.security.core.authority.AuthorityUtils;
import org.springframework.security.core.userdetails.UserDetailsService;
import org.springframework.security.core.userdetails.UsernameNotFoundException;
import org.springframework.security.crypto.password.PasswordEncoder;
import org.springframework.security.web.SecurityFilterChain;
import org.springframework.security.web.authentication.www.BasicAuthenticationEntryPoint;
import org.springframework.web.servlet.HandlerExceptionResolver;

/**
 * HTTP Basic over the users table. Sign-up, the CSRF token and the API docs are open; a blocked
 * user is answered by the advice as UsernameDisabledException.
 */
@Configuration
@EnableGlobalMethodSecurity(prePostEnabled = true)
public class SecurityConfig {

	/**
	 * The MVC resolver is injected by bean name so that an error raised in the filter chain,
	 * before any controller runs, still reaches the exception advice.
	 */
	@Bean
	public SecurityFilterChain securityFilterChain(HttpSecurity http,
			@Qualifier("handlerExceptionResolver") HandlerExceptionResolver resolver) throws Exception {
		BasicAuthenticationEntryPoint basicEntryPoint = new BasicAuthenticationEntryPoint();
		basicEntryPoint.setRealmName("demo");
		// Rules are checked in order; POST /users is open, while GET /users and every other route
		// not listed needs a login.
		http.authorizeRequests()
				.antMatchers(HttpMethod.POST, "/users").permitAll()
				.antMatchers("/csrf", "/v3/api-docs/**").permitAll()
				.anyRequest().authenticated()
				.and()
				.httpBasic().authenticationEntryPoint((request, response, exception) -> {
					// Spring raises DisabledException when the principal is not enabled, that is
					// when the status is not NONE; the advice then writes 401 with
					// UsernameDisabledException, as the blocked-user test reads.
					if (exception instanceof DisabledException) {
						// No handler has been chosen yet, hence null.
						resolver.resolveException(request, response, null, new UsernameDisabledException(exception));
					} else {
						// Unknown names and wrong passwords end here, with 401 and the Basic
						// challenge for the demo realm.
						basicEntryPoint.commence(request, response, exception);
					}
				});
		return http.build();
	}

	@Bean
	public UserDetailsService userDetailsService(PortUserRepository userRepository) {
		// Example: status NONE and role USER_ADMIN give an enabled principal with ROLE_USER and
		// ROLE_ADMIN; any other role gives ROLE_USER only. A missing name throws
		// UsernameNotFoundException, which Spring reports as a failed login.
		return username -> userRepository.findByUsername(username)
				.map(user -> new UserPrincipal(user.getId(), user.getUsername(), user.getPassword(),
						user.getStatus() == UserStatus.NONE,
						user.getRole() == UserRole.USER_ADMIN
								? AuthorityUtils.createAuthorityList("ROLE_USER", "ROLE_ADMIN")
								: AuthorityUtils.createAuthorityList("ROLE_USER")))
				.orElseThrow(() -> new UsernameNotFoundException(username));
	}

	/**
	 * Passwords are kept as SHA3-512 hex.
	 */
	@Bean
	public PasswordEncoder passwordEncoder() {
		return new PasswordEncoder() {
			@Override
			public String encode(CharSequence rawPassword) {
				return Sha3.digestSha512(rawPassword.toString());
			}

			@Override
			public boolean matches(CharSequence rawPassword, String encodedPassword) {
				// Digests the raw password again and compares the two hex strings with equals.
				return encode(rawPassword).equals(encodedPassword);
			}
		};
	}
}
