/*
 * Spring Security user that also carries the database id; userDetailsService builds one on each
 * login.
 */
package com.dalsanex.demo.security;

import java.util.Collection;

import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.userdetails.User;

/**
 * The authenticated user, with the id that UserSecurity and AdminSecurity compare.
 */
public class UserPrincipal extends User {
	private final Long userId;

	public UserPrincipal(Long userId, String username, String password, boolean enabled,
						 Collection<? extends GrantedAuthority> authorities) {
		// Never expired or locked; only enabled varies, taken from the user's status.
		super(username, password, enabled, true, true, true, authorities);
		this.userId = userId;
	}

	public Long getUserId() {
		return userId;
	}
}
