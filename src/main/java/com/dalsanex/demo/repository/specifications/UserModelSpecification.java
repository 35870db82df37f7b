/*
 * Filters users by the id of the implementing object, which must itself be a UserModel because
 * getModel casts this.
 */
package com.dalsanex.demo.repository.specifications;

import com.dalsanex.demo.repository.entities.UserModel;

import org.springframework.data.jpa.domain.Specification;

public interface UserModelSpecification extends BaseFilterSpecification<UserModel> {
	@Override
	default Specification<UserModel> getSpecificationFilter() {
		return (root, query, cb) -> {
			query.distinct(true);
			return Specification.where(isEqualsUserId(getModel().getId())).toPredicate(root, query, cb);
		};
	}

	@Override
	default UserModel getModel() {
		return (UserModel) this;
	}

	/**
	 * Forces distinct rows without adding any condition.
	 */
	static Specification<UserModel> specification() {
		return (root, criteriaQuery, criteriaBuilder) -> {
			criteriaQuery.distinct(true);
			return null;
		};
	}

	static Specification<UserModel> isEqualsUserId(Long userId) {
		// A null id yields a null predicate, so every user matches; id 7 yields root.id = 7.
		return (root, query, cb) -> userId == null ? null : cb.equal(root.get("id"), userId);
	}
}
