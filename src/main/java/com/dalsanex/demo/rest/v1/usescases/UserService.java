/*
 * User use cases over PortUserRepository. read is the only lookup by id, and update and delete go
 * through it, so a missing id fails the same way in all three; signUser and update hash the
 * password with Sha3.digestSha512 before saving.
 */
package com.dalsanex.demo.rest.v1.usescases;

import com.dalsanex.demo.exceptions.UserNotFoundException;
import com.dalsanex.demo.exceptions.UsernameExistsException;
import com.dalsanex.demo.exceptions.UsernameInvalidException;
import com.dalsanex.demo.repository.dictionaries.UserStatus;
import com.dalsanex.demo.repository.domains.User;
import com.dalsanex.demo.repository.entities.UserModel;
import com.dalsanex.demo.repository.ports.PortUserRepository;
import com.dalsanex.demo.utils.Sha3;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;

@Service
public class UserService {
	private final PortUserRepository userRepository;

	public UserService(PortUserRepository userRepository) {
		this.userRepository = userRepository;
	}

	/**
	 * Signs a new, unblocked user up with his password hashed; an id in the request is not his.
	 */
	public UserModel signUser(UserModel user) {
		// hasText fails on null, empty and blank names, so a single space is refused.
		if (!StringUtils.hasText(user.getUsername())) {
			throw new UsernameInvalidException();
		}
		if (userRepository.findByUsername(user.getUsername()).isPresent()) {
			throw new UsernameExistsException();
		}
		// A test posts an existing user's id and expects a new id, with that user's row left
		// unchanged.
		user.setId(null);
		// NONE is the one status that SecurityConfig treats as enabled.
		user.setStatus(UserStatus.NONE);
		user.setPassword(Sha3.digestSha512(user.getPassword()));
		return userRepository.saveOrUpdate(user);
	}

	public Page<UserModel> filter(User user, Pageable pageable) {
		// The entity is built only to derive its specification; the page holds only the users that
		// match it.
		return userRepository.findAll(user.toEntity().getSpecificationFilter(), pageable);
	}

	public UserModel read(Long userId) {
		return userRepository.findById(userId).orElseThrow(UserNotFoundException::new);
	}

	public UserModel update(Long userId, User user) {
		UserModel userModel = read(userId);
		userModel.setUsername(user.getUsername());
		userModel.setPassword(Sha3.digestSha512(user.getPassword()));
		// Only username and password change; status, role and orders keep their stored values.
		return userRepository.saveOrUpdate(userModel);
	}

	/**
	 * His orders go with him.
	 */
	public void delete(Long userId) {
		userRepository.delete(read(userId));
	}
}
