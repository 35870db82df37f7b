/*
 * Spring component that serves user persistence through PortUserRepository: it hands the JPA
 * repository and specification executor for UserModel to JpaPortRepository and adds a lookup by
 * username.
 */
package com.dalsanex.demo.repository.repositories;

import com.dalsanex.demo.repository.entities.UserModel;
import com.dalsanex.demo.repository.jpa.JpaUsersRepository;
import com.dalsanex.demo.repository.ports.JpaPortRepository;
import com.dalsanex.demo.repository.ports.PortUserRepository;

import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.stereotype.Component;

@Component
public class UserRepository extends JpaPortRepository<UserModel, Long> implements PortUserRepository {
	public UserRepository(JpaRepository<UserModel, Long> repository,
			JpaSpecificationExecutor<UserModel> jpaSpecificationExecutor) {
		super(repository, jpaSpecificationExecutor);
	}

	/**
	 * Casts the superclass's repository to JpaUsersRepository, so the injected bean must be that
	 * type or each call throws ClassCastException.
	 */
	@Override
	public Optional<UserModel> findByUsername(String username) {
		return ((JpaUsersRepository) getRepository()).findByUsername(username);
	}
}
